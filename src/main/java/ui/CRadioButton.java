/*
 * Holds one radio choice's value and text; its first child must be a CCSprite cut from a
 * horizontal strip of equal frames, and the image id selects the frame.
 */
package ui;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGRect;

public class CRadioButton extends CCNode {
	
	int value=0;
	String text = "";
	
	public CRadioButton(String _text, int _value)
	{
		value = _value;
		text = _text;
	}
	
	public int getValue()
	{
		return value;
	}
	
	public void setImageId(int _id)
	{
		CCNode _image = children_.get(0);
		CCSprite image = (CCSprite) _image;
		// Frame x = id × frame width; an id of 2 with 20-wide frames gives x 40, and getImageId
		// divides back, 40/20 = 2.
		image.setTextureRect(CGRect.make(_id*image.getContentSize().width, 0, image.getContentSize().width, image.getContentSize().height));
	}
	
	public int getImageId()
	{
		CCNode _image = children_.get(0);
		CCSprite image = (CCSprite) _image;
		return (int) (image.getTextureRect().origin.x/image.getContentSize().width);
	}
}

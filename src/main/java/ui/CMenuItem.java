/*
 * A menu entry whose first child sprite shows a two-frame strip: a frame offset of 0 means
 * unselected and one frame width means selected.
 */
package ui;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGRect;

public class CMenuItem extends CCLayer{

	int _id;
	String text;
	
	public CMenuItem(int __id, String _text)
	{
		_id = __id;
		text = _text;
	}
	
	public void setMISeledted(boolean selected)
	{
				
		// The caller must add a CCSprite as the first child before this is used.
		CCSprite image = (CCSprite) children_.get(0);
		int _idImg = selected?1:0;
		image.setTextureRect(CGRect.make(_idImg*image.getContentSize().width, 0, image.getContentSize().width, image.getContentSize().height));
	}
	
	public boolean getMISelected()
	{
		CCSprite image = (CCSprite) children_.get(0);
		// Reads the frame back from the texture offset divided by the frame width.
		return image.getTextureRect().origin.x/image.getContentSize().width == 1.0f;
		
	}

	public int getId(){
		return _id;
	}

}

/*
 * Holds one menu row's id, text and icon sprite, and switches its highlight by reading the first
 * two children that COptionMenu.addItem attaches: the background strip and the icon. The highlight
 * state is kept only in which frame of the strip is shown, so it is not stored in a field.
 */
package ui;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGRect;

public class COptionMenuItem extends CCNode 
{
  int _id;
  String text;
  CCSprite image;
  public CCLabel label;
  
  public COptionMenuItem(int __id, String _text, String _imageFile){
    _id = __id;
    text = _text;
    image = CCSprite.sprite(_imageFile);
  }

  public COptionMenuItem(int __id, String _text, String _imageFile, int _imagePart, int _imagePartCount){
    _id = __id;
    text = _text;
    image = CCSprite.sprite(_imageFile);
    
    // Crops the icon to one of _imagePartCount equal frames. A 120-wide sheet with a count of 4
    // and part 2 gives tw 30 and a crop starting at x 60.
    float tw = image.getContentSize().width / _imagePartCount;
    image.setTextureRect(CGRect.make(
        _imagePart * tw,
        0,
        tw,
        image.getContentSize().height));
  }

  /**
   * Shows frame 1 (selected) or frame 0 of the strip and shrinks the icon to 0.9 while selected.
   */
  public void setMISeledted(boolean selected){
    CCNode _imageS = children_.get(0);
    CCSprite imageS = (CCSprite)_imageS;
    int _idImg = 0;
    if(selected){
      _idImg = 1;
    }
    // the background sheet holds the normal frame first and the selected frame second
    imageS.setTextureRect(CGRect.make(_idImg * imageS.getContentSize().width, 0, imageS.getContentSize().width, imageS.getContentSize().height));

    CCNode _imageSprite = children_.get(1);
    CCSprite imageSprite = (CCSprite)_imageSprite;
    if(selected){
      imageSprite.setScale(0.9f);
    }else{
      imageSprite.setScale(1f);
    }
  }
  
  public boolean getMISelected(){
    CCNode _imageS = children_.get(0);
    CCSprite imageS = (CCSprite)_imageS;
    // Reads the state back: the crop offset equals one frame width only when frame 1 is shown.
    return imageS.getTextureRect().origin.x / imageS.getContentSize().width == 1;
  }
  
  public int getId(){
    return _id;
  }

  public String getText(){
    return text;
  }

  public void setText(){
    
  }
  
  public CCSprite getImageSprite(){
    return image;
  }
}

/*
 * Builds a list row for a news entry: an optional three-slice background, room for an avatar, a
 * description label, a main text label, an arrow marker and a media marker. The background and
 * arrow exist only when has_child is 1, and a negative id picks a different background texture.
 * The constructor places the description at the bottom and the text above it. It then derives the
 * row height from both labels, raised to the avatar height when an icon is set, and moves the text
 * up to the top. The selection callbacks tint the background yellow and back to white, onAppear
 * attaches the icon from BO1Cache, and the two setters rewrap existing labels.
 */
package blog;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CListViewItem;
import ui.CMultiLineLabel;

public class BO1CNewsItem extends CListViewItem {
	private CCSprite image;
	public CMultiLineLabel text=null;

	public CMultiLineLabel description=null;
	
	/**
	 * Set to false when the row has no text, a blank description and no icon.
	 */
	private boolean canSelect=true;
	
	
	public int _id;
	public byte media_type;
	public int icon_node_id;
	
	public int parent_id;
	public byte has_child;
	private CCSprite topBg;
	private CCSprite middleBg;
	private CCSprite bottomBg;
	

	public BO1CNewsItem(int __id,byte _media_type,int _icon_node_id,String _text,String _description,int _parent_id,byte _has_child){
		super();
		_id = __id;
		media_type = _media_type;
		icon_node_id = _icon_node_id;
		parent_id = _parent_id;
		has_child = _has_child;
		// backBg is never added as a child; it only supplies the reference width for the layout.
		CCSprite backBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
		// The background slices exist only for rows with children. Otherwise all three stay null,
		// and every later use checks for null.
		if (_has_child==1){
			 // Non-negative ids use the standard texture and negative ids the other one; each of
			 // the three slices repeats this choice.
			 if (_id>=0)
				 topBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
			 else
				 topBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLbloeRBlAVlY="));
			
			 topBg.setTextureRect(CGRect.make(0, 0, topBg.getContentSize().width,10*ContextB1.hdScale));
			 topBg.setAnchorPoint(CGPoint.ccp(0,0));
			 
			 if (_id>=0)
				 middleBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
			 else
				 middleBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLbloeRBlAVlY="));
			
			 middleBg.setTextureRect(CGRect.make(0, 10*ContextB1.hdScale, middleBg.getContentSize().width ,middleBg.getContentSize().height-20*ContextB1.hdScale));
			 middleBg.setAnchorPoint(CGPoint.ccp(0,0));
			 
			 if (_id>=0)
				 bottomBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
			 else
				 bottomBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLbloeRBlAVlY="));
			 
			 bottomBg.setTextureRect(CGRect.make(0,bottomBg.getContentSize().height-10*ContextB1.hdScale, bottomBg.getContentSize().width,10*ContextB1.hdScale));
			 bottomBg.setAnchorPoint(CGPoint.ccp(0,0));
			 
			 
			 addChild(topBg);
			 addChild(middleBg);
			 addChild(bottomBg);
		}else{
			topBg = null;
			middleBg = null;
			bottomBg = null;
		}
		
		// When an icon id is set, left and width reserve the avatar area: labels start at
		// avatarWidth and are narrower by avatarWidth*hdScale.
		float left = 0;
		float width = backBg.getContentSize().width; 
		if (_icon_node_id!=-1){
			left = BO1Blog.avatarWidth;
		}
		
		if (_icon_node_id!=-1)	
			width = backBg.getContentSize().width - BO1Blog.avatarWidth*ContextB1.hdScale;
		
		if (_has_child==1){
			CCSprite nextIcon = CCSprite.sprite(EncryptManager.getInstance().decode("H1VPRGddWwJEQVldRhwBXlA="));
			nextIcon.setAnchorPoint(CGPoint.ccp(0,0));
			// The arrow marker is right-aligned one point inside the row's right edge and 5 points
			// up.
			nextIcon.setPosition(CGPoint.ccp(backBg.getContentSize().width*ContextB1.hdPosition-1-nextIcon.getContentSize().width*ContextB1.hdPosition,5));
			addChild(nextIcon);
		}
		
		byte itemPaddingLeft = BO1Blog.ITEMPADDINGLEFT;
		// An empty description skips the label and leaves description null. The text placement and
		// the media switch both check for that.
		if (!_description.equals("")){
		    description = new CMultiLineLabel(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), ccColor3B.ccc3(255, 255, 255), 14, width, 0, 20);
		    description.setEmoParse(true);
			description.setText(_description);
			description.setMargin(0, 0);
			description.setPosition(CGPoint.ccp(itemPaddingLeft+left,2));
			addChild(description);
		}

		if (!_text.equals("")){
		    text = new CMultiLineLabel(EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), ccColor3B.ccc3(255, 255, 255), 14, width, 1000, 20);
		    text.setEmoParse(true);
		    text.setText(_text);
			text.setMargin(0, 0);
			float yText = 0;
			// With a description, the text starts just above it: the description's scaled y plus
			// its height, converted back by hdPosition.
			if (description!=null) 
				yText = description.getPosition().y*ContextB1.hdScale+description.getContentSize().height;
			
			text.setPosition(CGPoint.ccp(itemPaddingLeft+left,ContextB1.hdPosition*yText));
			addChild(text);
		}
		
		// Only the description is trimmed here, so a whitespace-only text still counts as content.
		if (_text.equals("")&&_description.trim().equals("")&&_icon_node_id==-1) canSelect=false;
		
		switch(media_type){
		case 1:
		{
			// Media type 1 adds its marker to the right of the description, and only when a
			// description exists.
			if (description==null) break;
			CCSprite imgNews = CCSprite.sprite(EncryptManager.getInstance().decode("H1VAQ2dYXxYeR15f"));
			imgNews.setAnchorPoint(CGPoint.ccp(0,0));
			imgNews.setPosition(CGPoint.ccp(description.getPosition().x+description.getContentSize().width*ContextB1.hdPosition+2,description.getPosition().y));
			addChild(imgNews);
			break;
		}
		}
		// Only labels with non-blank text count toward the height, so a whitespace-only label adds
		// 0.
		int text_height = (int)((text!=null && text.getText().trim().length()!=0 ? (text.getContentSize().height) : 0) +
							   (description!=null && description.getText().trim().length()!=0 ? (description.getContentSize().height) : 0));
		// With an icon, the row is at least as tall as the avatar. For example, avatarWidth 40,
		// hdScale 1 and 25 points of text give a text_height of 40.
		if (icon_node_id!=-1&BO1Blog.avatarWidth*ContextB1.hdScale>text_height){
			text_height = BO1Blog.avatarWidth*ContextB1.hdScale;
		}
		// The height adds the bottom margin and the bottom padding around text_height.
		float _iHeight = BO1Blog.CONTROLMARGINBOTTOM*ContextB1.hdScale+text_height+BO1Blog.ITEMPADDINGBOTTOM*ContextB1.hdScale;
		setContentSize(CGSize.make(backBg.getContentSize().width, _iHeight));
		// If the text's top edge would sit more than 4 points below the row's top, the text is
		// moved up to 4 points under the top. This keeps the text at the top when the avatar made
		// the row taller.
		if (text!=null && text.getPosition().y*ContextB1.hdScale<getContentSize().height - text.getContentSize().height- ContextB1.hdScale*4)
		text.setPosition(CGPoint.ccp(text.getPosition().x,getContentSize().height*ContextB1.hdPosition-text.getContentSize().height*ContextB1.hdPosition-4));
		if (topBg!=null && middleBg!=null && bottomBg!=null ){
			// Same slice layout as the other rows: the top is pinned, the middle is scaled to the
			// height minus 20*hdScale, and the bottom sits at 0.
			topBg.setPosition(CGPoint.ccp(0,getContentSize().height*ContextB1.hdPosition-topBg.getContentSize().height*ContextB1.hdPosition));
			
			 middleBg.setScaleY((getContentSize().height-20*ContextB1.hdScale)/middleBg.getContentSize().height);
			 middleBg.setPosition(CGPoint.ccp(0,10));
			 bottomBg.setPosition(CGPoint.ccp(0,0));
		}
	}

	@Override
	public void onBeginSelect() {
		// The yellow tint marks the pressed row; rows without children have no background, so they
		// show no tint.
		super.onBeginSelect();
		if(topBg!=null) topBg.setColor(ccColor3B.ccc3(255,255,0));
		if(middleBg!=null) middleBg.setColor(ccColor3B.ccc3(255,255,0));
		if(bottomBg!=null) bottomBg.setColor(ccColor3B.ccc3(255,255,0));
		
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		if(topBg!=null) topBg.setColor(ccColor3B.ccc3(255,255,255));
		if(middleBg!=null) middleBg.setColor(ccColor3B.ccc3(255,255,255));
		if(bottomBg!=null) bottomBg.setColor(ccColor3B.ccc3(255,255,255));
	}
	
	/**
	 * Restores the white background after the base reset, matching onEndSelect.
	 */
	public void resetState(){
		super.resetState();
		if(topBg!=null) topBg.setColor(ccColor3B.ccc3(255,255,255));
		if(middleBg!=null) middleBg.setColor(ccColor3B.ccc3(255,255,255));
		if(bottomBg!=null) bottomBg.setColor(ccColor3B.ccc3(255,255,255));
	}


	@Override
	public void onAppear() {
		// The icon is fetched once and reused; a cache miss leaves image null, so the next
		// onAppear tries again.
		if (icon_node_id!=-1&&image==null){
			image = BO1Cache.getInstance().findCPhoto(icon_node_id,(byte)1);
			if (image!=null) {
				image.setAnchorPoint(CGPoint.ccp(0,0));
				image.setPosition(CGPoint.ccp(3, getContentSize().height*ContextB1.hdPosition-image.getContentSize().height*ContextB1.hdPosition-4));
				addChild(image);
			}
		}
		
	}


	public void setHeight(){
		
	}
	
	/**
	 * Rewraps the description to the current row width, less the avatar area when an icon is set.
	 * The row must have been built with a non-empty description, since only then does the label
	 * exist.
	 */
	public void setTextForDesc(String _text){
		float width = getContentSize().width;
		if (icon_node_id!=-1)	
			width = getContentSize().width - BO1Blog.avatarWidth*ContextB1.hdScale;
		description.setWidth(width);
		description.setText(_text);
	}
	
	/**
	 * Same rewrap for the main text, which exists only when the row was built with non-empty text.
	 */
	public void setTextForText(String _text){
		float width = getContentSize().width;
		if (icon_node_id!=-1)	
			width = getContentSize().width - BO1Blog.avatarWidth*ContextB1.hdScale;
		text.setWidth(width);
		text.setText(_text);
	}

}

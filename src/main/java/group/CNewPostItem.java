/*
 * A list row for writing a new group post: a caption, a multi-line text area with emoticon
 * parsing, and a send button over the same three-slice background that member rows use. Layout is
 * done in two passes: the children are built first, the row height is derived from the text area
 * plus the caption, and then everything is positioned against that height. Pressing the button
 * calls back into this item, which forwards to GroupPostScreen's sendNewPostReq. The author avatar
 * is fetched lazily in onAppear.
 */
package group;

import big.game.group.ContextB1;

import blog.BO1Blog;
import blog.BO1Cache;

import encrypt.EncryptManager;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CListViewItem;
import ui.CTextArea;

public class CNewPostItem extends CListViewItem{
	private CCSprite author_image = null;
	private CTextArea textarea;
	private int _id;
	private int author_photo_node_id;
	
	/**
	 * __id is returned by getId; -1 as _author_photo_node_id means no avatar is loaded.
	 */
	public CNewPostItem(int __id, int _author_photo_node_id){
		 _id = __id;
		 author_photo_node_id = _author_photo_node_id;
		 
		 CCSprite topBg = CCSprite.sprite(
			EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
		 topBg.setTextureRect(CGRect.make(0, 0, topBg.getContentSize().width, 10*ContextB1.hdScale));
		 topBg.setAnchorPoint(CGPoint.ccp(0, 0));
		
		CCSprite middleBg = CCSprite.sprite(
				EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
		 // Middle slice skips the 10*hdScale top and bottom caps; it is stretched to the final
		 // height further down.
		 middleBg.setTextureRect(CGRect.make(0, 10*ContextB1.hdScale, middleBg.getContentSize().width, middleBg.getContentSize().height- 20*ContextB1.hdScale));
		 middleBg.setAnchorPoint(CGPoint.ccp(0, 0));
		
		 CCSprite bottomBg = CCSprite.sprite(
				 EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
		 bottomBg.setTextureRect(CGRect.make(0, bottomBg.getContentSize().height-10*ContextB1.hdScale , bottomBg.getContentSize().width, 10*ContextB1.hdScale));
		 bottomBg.setAnchorPoint(CGPoint.ccp(0, 0));
		
		addChild(topBg);
		addChild(middleBg);
		addChild(bottomBg);
		
		CCLabel lbPost = CCLabel.makeLabel("Nội dung đăng",
				EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 14);
		lbPost.setColor(ccColor3B.ccc3(255, 255, 255));
		lbPost.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(lbPost);
		
		
	
		textarea =  new CTextArea(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 300);
		textarea.setAnchorPoint(CGPoint.ccp(0, 0));
		textarea.setEmoParse(true);
		// Width is fixed at 300*hdScale; the height kept is whatever CTextArea chose, and the row
		// height below depends on it.
		textarea.setContentSize(300*ContextB1.hdScale, textarea.getContentSize().height);
		addChild(textarea);


		CButton btPost = new CButton(EncryptManager.getInstance().decode("E0VDRFdfbRZCWEVIH0IfVw=="), 1);
		btPost.setTitle("Gửi");
		// The button calls back on this item through the method named by the decoded string.
		btPost.setClickTarget(this, EncryptManager.getInstance().decode("Hl51RGheQQVzW1lTVFY="));
		btPost.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(btPost);
		
		// Height is the text area plus the caption plus 12*hdScale of padding. Every position
		// below reads this value, so the children can only be placed after it is set.
		setContentSize(CGSize.make(topBg.getContentSize().width , textarea.getContentSize().height + lbPost.getContentSize().height + 12*ContextB1.hdScale));
		
		 textarea.setPosition(CGPoint.ccp(BO1Blog.avatarWidth + 5, 5));
		 // Caption sits 3 above the text area's top edge; the button goes 8 to the right of it,
		 // near the row bottom.
		 lbPost.setPosition(CGPoint.ccp(textarea.getPosition().x, textarea.getPosition().y + textarea.getContentSize().height*ContextB1.hdPosition + 3));
		 btPost.setPosition(CGPoint.ccp(textarea.getPosition().x + textarea.getContentSize().width*ContextB1.hdPosition + 8, 1));
		 
		 
		 topBg.setPosition(CGPoint.ccp(0, getContentSize().height*ContextB1.hdPosition - topBg.getContentSize().height*ContextB1.hdPosition));
		 
		 // Stretches the middle to cover the row height minus both 10*hdScale caps, starting just
		 // above the bottom cap.
		 middleBg.setScaleY((getContentSize().height - 20*ContextB1.hdScale)/middleBg.getContentSize().height);
		 middleBg.setPosition(CGPoint.ccp(0, 10));
			
		
		 bottomBg.setPosition(CGPoint.ccp(0, 0));
		
	}
	public int getId(){
		return _id;
	}
	public CTextArea getTextarea(){
		return textarea;
	}

	public CCSprite getAuthor_image() {
		return author_image;
	}
	public void setAuthor_image(CCSprite _author_image) {
		author_image = _author_image;
	}
	
	public void onAppear(){
		// Lazy, one-time avatar load: a null result from the cache leaves author_image null, so
		// the lookup runs again on the next appearance.
		if(author_photo_node_id != -1 && author_image == null){
			author_image = BO1Cache.getInstance().findCPhoto(author_photo_node_id,
					(byte) 1);
			if(author_image != null){
				author_image.setAnchorPoint(CGPoint.ccp(0, 0));
					author_image.setPosition(CGPoint.ccp(
							3,
							getContentSize().height*ContextB1.hdPosition - author_image.getContentSize().height*ContextB1.hdPosition - 4));
				addChild(author_image);
			}
			
		}
	}
	public void onBtPostCliked(Object sender){
		GroupPostScreen.getInstance().sendNewPostReq();
	}
}

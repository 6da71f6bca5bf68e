/*
 * Builds the list row for writing a new comment: a 360-wide text area with emoticon parsing and a
 * post button over a three-slice stretchable background, plus an author photo attached lazily from
 * BO1Cache in onAppear. The height comes from the text area and the button, floored at the avatar
 * minimum, before anything is positioned. Pressing the button hands the whole row to the
 * BO1CommentScreen singleton, which can reach the typed text through getTextarea.
 */
package blog;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

import ui.CButton;
import ui.CListViewItem;
import ui.CTextArea;

public class BO1CNewCommentItem extends CListViewItem{
	private CCSprite author_image = null;
	private int _id;
	private int author_photo_node_id;
	private CTextArea textarea;
	
	public BO1CNewCommentItem(int __id, int _author_photo_node_id){
		_id = __id;
		author_photo_node_id = _author_photo_node_id;
		
		//Background
		CCSprite topBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
		topBg.setTextureRect(CGRect.make(0, 0, topBg.getContentSize().width, ContextB1.hdScale * 10));
		topBg.setAnchorPoint(CGPoint.ccp(0, 0));
		
		CCSprite middleBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
		middleBg.setTextureRect(CGRect.make(0, 10 * ContextB1.hdScale, middleBg.getContentSize().width, middleBg.getContentSize().height - 20 * ContextB1.hdScale));
		middleBg.setAnchorPoint(CGPoint.ccp(0, 0));
				
		CCSprite bottomBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
		bottomBg.setTextureRect(CGRect.make(0, bottomBg.getContentSize().height - 10 * ContextB1.hdScale, bottomBg.getContentSize().width, 10 * ContextB1.hdScale));
		bottomBg.setAnchorPoint(CGPoint.ccp(0, 0));
		
		addChild(topBg);
		addChild(middleBg);
		addChild(bottomBg);
		
		textarea = new CTextArea(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 360);
		textarea.setAnchorPoint(CGPoint.ccp(0, 0));
		textarea.setEmoParse(true);
		textarea.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(textarea);
		
		CButton btPost = new CButton(EncryptManager.getInstance().decode("E0VDRFdfbRZCWEVIH0IfVw=="), 1);
		btPost.setTitle("Bình luận");
		// A click goes to a method of this item whose name is given by the decoded string.
		btPost.setClickTarget(this, EncryptManager.getInstance().decode("Hl51RGheQQVzW1lTVFY="));
		btPost.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(btPost);
		
		// The height is the text area plus the button plus 13*hdScale, floored at
		// avatarWidth*hdScale + 7*hdScale; for example, hdScale 1, a 60-high area and a 30-high
		// button give 103.
		float iHeight = textarea.getContentSize().height + btPost.getContentSize().height + 13 * ContextB1.hdScale;
		if(iHeight < BO1Blog.avatarWidth * ContextB1.hdScale + 7 * ContextB1.hdScale) {
			iHeight = BO1Blog.avatarWidth * ContextB1.hdScale + 7 * ContextB1.hdScale;
		}
		
		setContentSize(CGSize.make(topBg.getContentSize().width, iHeight));
		
		textarea.setPosition(CGPoint.ccp(BO1Blog.avatarWidth + 10, getContentSize().height * ContextB1.hdPosition - textarea.getContentSize().height * ContextB1.hdPosition - 5));
		// The button's right edge lines up with the text area's right edge, and its bottom sits 3
		// above the row's bottom.
		btPost.setPosition(CGPoint.ccp(textarea.getPosition().x + textarea.getContentSize().width * ContextB1.hdPosition - btPost.getContentSize().width * ContextB1.hdPosition, 3));
		
		//Background
		topBg.setPosition(CGPoint.ccp(0, getContentSize().height * ContextB1.hdPosition - topBg.getContentSize().height * ContextB1.hdPosition));
		middleBg.setScaleY( (getContentSize().height - 20 * ContextB1.hdScale)/ middleBg.getContentSize().height );
		middleBg.setPosition(CGPoint.ccp(0, 10));
		bottomBg.setPosition(CGPoint.ccp(0, 0));;
	}
	
	public int getId() {
		return _id;
	}
	
	public CTextArea getTextarea() {
		return textarea;
	}
	
	public void setAuthor_image(CCSprite _author_image) {
		author_image = _author_image;
	}
	
	/**
	 * This uses the same lazy lookup as the other rows: it is skipped for id -1 or when a sprite
	 * is already held, including one given through setAuthor_image, which is not added as a child
	 * here.
	 */
	public void onAppear() {
		if(author_photo_node_id != -1 && author_image == null) {
			author_image = BO1Cache.getInstance().findCPhoto(author_photo_node_id, (byte) 1);
			if(author_image != null) {
				author_image.setAnchorPoint(CGPoint.ccp(0, 0));
				author_image.setPosition(CGPoint.ccp(3, getContentSize().height * ContextB1.hdPosition - author_image.getContentSize().height * ContextB1.hdPosition - 4));
				addChild(author_image);
			}
		}
	}
	
	/**
	 * The whole row is passed, not just its text, so the screen can use both getId and
	 * getTextarea.
	 */
	public void onBtPostCliked(Object obj) {
		BO1CommentScreen.getInstance().createNewComment(this);
	}
}

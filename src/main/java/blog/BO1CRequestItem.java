/*
 * Builds a selectable list row that announces a friend request from a named author, with the
 * author's avatar on the left and wrapped text to its right, inside the three-strip framed
 * background. The row height follows the text but never drops below what the avatar needs.
 * onBeginSelect tints the frame yellow, and onEndSelect and resetState return it to white. The
 * avatar is loaded lazily from BO1Cache with dimension type 1.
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

public class BO1CRequestItem extends CListViewItem {

	private int request_node_id;
	private CCSprite topBg, middleBg, bottomBg;
	private int author_photo_node_id;
	private CCSprite author_image = null;
	private CMultiLineLabel requestText;
	
	public BO1CRequestItem(int _request_node_id, int _author_id, String _author_name, int _author_photo_node_id) { 
		request_node_id = _request_node_id;
		author_photo_node_id = _author_photo_node_id;
		topBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
		topBg.setTextureRect(CGRect.make(0, 0, 
				topBg.getContentSize().width, 10*ContextB1.hdScale));
		topBg.setAnchorPoint(CGPoint.ccp(0,0));
		
		middleBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
		middleBg.setTextureRect(CGRect.make(0, 10*ContextB1.hdScale,
				middleBg.getContentSize().width, middleBg.getContentSize().height-20*ContextB1.hdScale));
		middleBg.setAnchorPoint(CGPoint.ccp(0,0));		
		
		bottomBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
		bottomBg.setTextureRect(CGRect.make(0, bottomBg.getContentSize().height-10*ContextB1.hdScale, 
				bottomBg.getContentSize().width, 10*ContextB1.hdScale));
		bottomBg.setAnchorPoint(CGPoint.ccp(0,0));	
		
		addChild(topBg);
		addChild(middleBg);
		addChild(bottomBg);
		
		// The label is as wide as the row less the avatar width and an 8*hdScale gap, so the text
		// wraps beside the avatar.
		requestText = new CMultiLineLabel(
			EncryptManager.getInstance().decode("MEJeUVR8Zg=="),
			ccColor3B.ccc3(255, 255, 255), 
			14, 
			topBg.getContentSize().width-BO1Blog.avatarWidth*ContextB1.hdScale-8*ContextB1.hdScale,
			1000,
			20);
		requestText.setEmoParse(true);
		// The fixed Vietnamese notice ends with the author name appended.
		requestText.setText("Bạn nhận được yêu cầu kết bạn từ " + _author_name);
		requestText.setMargin(0, 0);
		requestText.setAnchorPoint(CGPoint.ccp(0,0));
		addChild(requestText);
		
		// chieu cao toi thieu du cho avatar
		float iHeight = requestText.getContentSize().height+3*ContextB1.hdScale;
		
		// Keeps the row tall enough for the avatar plus margin. For example, avatarWidth 40 and
		// hdScale 1 give a floor of 47, so a 20-high label (23 with padding) still yields a
		// 47-high row.
		if (iHeight < BO1Blog.avatarWidth*ContextB1.hdScale+7*ContextB1.hdScale) {
			iHeight = BO1Blog.avatarWidth*ContextB1.hdScale+7*ContextB1.hdScale;
		}
		
		//set kich co
		setContentSize(CGSize.make(
			topBg.getContentSize().width,
			iHeight));
		
		//set vi tri cho requestText, sat mep tren
		requestText.setPosition(CGPoint.ccp(
			BO1Blog.avatarWidth+4, 
			getContentSize().height*ContextB1.hdPosition-
			requestText.getContentSize().height*ContextB1.hdPosition-5));
		
		// Like the label just above, the top cap is pinned to the row's top edge, which is why the
		// content size is set before any positioning.
		topBg.setPosition(CGPoint.ccp(0, 
			getContentSize().height*ContextB1.hdPosition-
			topBg.getContentSize().height*ContextB1.hdPosition));
		
		//do do dai vao
		middleBg.setScaleY((getContentSize().height-20*ContextB1.hdScale)/
			middleBg.getContentSize().height);
		middleBg.setPosition(CGPoint.ccp(0,10));
		
		bottomBg.setPosition(CGPoint.ccp(0,0));
	}
	
	public int getId() {
		return request_node_id;
	}
	
	/**
	 * An avatar set here makes onAppear skip the cache lookup; this method does not add it as a
	 * child.
	 */
	public void setAuthor_image(CCSprite _author_image) {
		author_image = _author_image;
	}
	
	@Override
	public void onBeginSelect(){
		super.onBeginSelect();
		
		// All three strips change together so the frame stays one uniform colour while pressed.
		topBg.setColor(ccColor3B.ccc3(255, 255, 0));
		middleBg.setColor(ccColor3B.ccc3(255, 255, 0));
		bottomBg.setColor(ccColor3B.ccc3(255, 255, 0));
	}
	
	@Override
	public void onEndSelect(){
		super.onEndSelect();
		
		topBg.setColor(ccColor3B.ccc3(255, 255, 255));
		middleBg.setColor(ccColor3B.ccc3(255, 255, 255));
		bottomBg.setColor(ccColor3B.ccc3(255, 255, 255));
	}
	
	@Override
	public void resetState(){
		super.resetState();

		topBg.setColor(ccColor3B.ccc3(255, 255, 255));
		middleBg.setColor(ccColor3B.ccc3(255, 255, 255));
		bottomBg.setColor(ccColor3B.ccc3(255, 255, 255));
	}
	
	@Override
	public void onAppear() {
		// -1 means the row has no avatar. A null lookup result is retried on the next appearance,
		// and once the avatar is found it is added as a child only once.
		if (author_photo_node_id != -1 && author_image == null) {
			author_image = BO1Cache.getInstance().findCPhoto(author_photo_node_id, 
					(byte)1);
			
			if (author_image != null) {
				author_image.setAnchorPoint(CGPoint.ccp(0, 0));
				// The avatar sits 3 from the left and 4 below the top edge, level with the top of
				// the text.
				author_image.setPosition(CGPoint.ccp(3,
						getContentSize().height*ContextB1.hdPosition-
						author_image.getContentSize().height*ContextB1.hdPosition-4));
				addChild(author_image);
			}
		}
	}
}

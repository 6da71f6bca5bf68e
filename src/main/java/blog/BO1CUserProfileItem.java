/*
 * Builds a selectable list row showing a user's profile photo on the left and their feed text to
 * its right, inside the three-strip framed background. The row height follows the text but never
 * falls below the photo's height plus margin. Selection tints the frame yellow, and ending or
 * resetting it restores white. The photo is fetched from BO1Cache with dimension type 3 on the
 * first onAppear where the lookup succeeds.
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

public class BO1CUserProfileItem extends CListViewItem {

	private CCSprite topBg, middleBg, bottomBg;
	private int user_photo_node_id;
	private CCSprite user_photo;
	private CMultiLineLabel label_lastFeedText;
	private String user_name;

	public BO1CUserProfileItem(int user_id, String _user_name, String _feedText,
			int _user_photo_node_id) {
		user_name = _user_name;
		
		topBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
		topBg.setTextureRect(CGRect.make(0, 0,
				topBg.getContentSize().width, 10*ContextB1.hdScale));
		topBg.setAnchorPoint(CGPoint.ccp(0,0));
		
		middleBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
		middleBg.setTextureRect(CGRect.make(0, 10*ContextB1.hdScale,
				middleBg.getContentSize().width,
				middleBg.getContentSize().height-20*ContextB1.hdScale));
		middleBg.setAnchorPoint(CGPoint.ccp(0,0));		
				
		bottomBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
		bottomBg.setTextureRect(CGRect.make(0, bottomBg.getContentSize().height-10*ContextB1.hdScale, 
				bottomBg.getContentSize().width,
				10*ContextB1.hdScale));
		bottomBg.setAnchorPoint(CGPoint.ccp(0,0));	
		
		addChild(topBg);
		addChild(middleBg);
		addChild(bottomBg);

		user_photo_node_id = _user_photo_node_id;
		// The text column is the row width less the photo width and an 8*hdScale gap.
		float lastFeedText_Width = 
				topBg.getContentSize().width-BO1Blog.userProfileImg_Width*ContextB1.hdScale-8*ContextB1.hdScale;
		
		// This label is given 50 as its fourth size argument, where the other rows pass 1000.
		this.label_lastFeedText = new CMultiLineLabel(
				EncryptManager.getInstance().decode("MEJeUVR8Zg=="),
				ccColor3B.ccc3(255, 255, 255), 15, 
				lastFeedText_Width,
				50, 20);
		this.label_lastFeedText.setEmoParse(true);
		this.label_lastFeedText.setText(_feedText);
		this.label_lastFeedText.setMargin(0, 0);
		this.label_lastFeedText.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(label_lastFeedText);

		float iHeight = label_lastFeedText.getContentSize().height
				+ 7 * ContextB1.hdScale;
		
		// This is the minimum height the left-hand photo needs. For example, userProfileImg_Width
		// 50 and hdScale 1 give 57, so a 30-high label (37 with padding) still yields a 57-high
		// row.
		float leftRegionHigh = BO1Blog.userProfileImg_Width*ContextB1.hdScale + 7 * ContextB1.hdScale;

		if (iHeight < leftRegionHigh) {
			iHeight = leftRegionHigh;
		}

		// set kich co
		setContentSize(CGSize.make(
				topBg.getContentSize().width,
				iHeight));

		// set vi tri cho label_lastFeedText, sat mep tren
		label_lastFeedText.setPosition(CGPoint.ccp(
				BO1Blog.userProfileImg_Width+5,
				getContentSize().height*ContextB1.hdPosition - 
				label_lastFeedText.getContentSize().height*ContextB1.hdPosition - 6));

		// The text above and this top cap are both pinned to the top edge, so the content size
		// must be set before either is positioned.
		topBg.setPosition(CGPoint.ccp(0, getContentSize().height*ContextB1.hdPosition -
				topBg.getContentSize().height*ContextB1.hdPosition));

		// do do dai vao
		middleBg.setScaleY((getContentSize().height-20*ContextB1.hdScale)/middleBg.getContentSize().height);
		middleBg.setPosition(CGPoint.ccp(0,10));
		
		bottomBg.setPosition(CGPoint.ccp(0, 0));
	}

	@Override
	public void onBeginSelect(){
		super.onBeginSelect();
		
		// All three strips are tinted together so the frame reads as one pressed block.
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
		// -1 means the row has no photo. While the lookup returns null it is retried on each
		// appearance, and a found photo is added as a child once.
		if (user_photo_node_id != -1 && user_photo == null) {
			user_photo = BO1Cache.getInstance().findCPhoto(
					user_photo_node_id, (byte)3);
			if (user_photo != null) {
				user_photo.setAnchorPoint(CGPoint.ccp(0, 0));
				// The photo sits 3 from the left and 4 below the top edge, beside the text.
				user_photo.setPosition(CGPoint.ccp(3, 
						getContentSize().height*ContextB1.hdPosition -
						user_photo.getContentSize().height*ContextB1.hdPosition - 4));
				addChild(user_photo);
			}
		}
	}
}

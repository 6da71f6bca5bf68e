/*
 * Builds a fixed-height list row for one friend: three background slices, the name, a status icon
 * cut from a six-frame strip, and an avatar loaded later. The row height is the avatar width plus
 * 7, scaled by hdScale, and every child is placed from it. Selection tints the slices yellow, and
 * onEndSelect and resetState restore white. onAppear asks BO1Cache for the avatar on each call
 * until it returns one.
 */
package blog;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CListViewItem;

public class BO1CFriendItem extends CListViewItem
{
	private CCSprite friend_image;
	public int friend_user_id;
	public String friend_name;
	private int photo_node_id;
	private byte relationship;
	
	// index of the frame shown from the status icon strip
	public byte status;
	
	/**
	 * This is stored but not used anywhere in the layout.
	 */
	public byte gameId;
	
	private CCSprite topBg,middleBg,bottomBg;
	
	public BO1CFriendItem(int _friend_user_id, String _friend_name, int _photo_node_id, byte _relationship, byte _status, byte _gameId)
	{
		friend_image = null;
		
		friend_user_id = _friend_user_id;
		friend_name = _friend_name;
		photo_node_id = _photo_node_id;
		relationship = _relationship;
		status = _status;
		gameId = _gameId;
		
		topBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
		topBg.setTextureRect(CGRect.make(0, 0, topBg.getContentSize().width, 10 * ContextB1.hdScale));
		topBg.setAnchorPoint(CGPoint.ccp(0, 0));
		
		middleBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
		middleBg.setTextureRect(CGRect.make(0, 10 * ContextB1.hdScale, middleBg.getContentSize().width, middleBg.getContentSize().height-20 * ContextB1.hdScale));
		middleBg.setAnchorPoint(CGPoint.ccp(0, 0));
		
		bottomBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
		bottomBg.setTextureRect(CGRect.make(0, bottomBg.getContentSize().height - 10 * ContextB1.hdScale, bottomBg.getContentSize().width, 10 * ContextB1.hdScale));
		bottomBg.setAnchorPoint(CGPoint.ccp(0, 0));
		
		addChild(topBg);
		addChild(middleBg);
		addChild(bottomBg);
		
		// The height is fixed at (avatarWidth + 7) * hdScale, whatever the length of the name.
		setContentSize(CGSize.make(topBg.getContentSize().width,BO1Blog.avatarWidth * ContextB1.hdScale + 7 *ContextB1.hdScale));
		
		CCLabel lbUserName = CCLabel.makeLabel(_friend_name, EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 14);
		lbUserName.setAnchorPoint(CGPoint.ccp(0, 0));
		// The name sits right of the avatar column, 23 below the top edge.
		lbUserName.setPosition(CGPoint.ccp(BO1Blog.avatarWidth + 4, getContentSize().height*ContextB1.hdPosition - 23));
		addChild(lbUserName);
		
		CCSprite stateS = CCSprite.sprite(EncryptManager.getInstance().decode("AkRWRF1CHAFeUA==")); 
		// The strip is split into 6 equal frames, so status should be 0 to 5. For example, a
		// 120-wide strip gives frames 20 wide, and status 2 starts at x = 40.
		float stateW = stateS.getContentSize().width / 6;
		stateS.setTextureRect(CGRect.make(_status*stateW, 0, stateW, stateS.getContentSize().height));
		stateS.setAnchorPoint(CGPoint.ccp(0, 0));
		// After setTextureRect the sprite's size is one frame, so this right-aligns that frame 3
		// in from the edge and 15 above the bottom.
		stateS.setPosition(CGPoint.ccp(getContentSize().width*ContextB1.hdPosition - stateS.getContentSize().width*ContextB1.hdPosition - 3, 15));
		addChild(stateS);
		
		topBg.setPosition(CGPoint.ccp(0, getContentSize().height*ContextB1.hdPosition - topBg.getContentSize().height*ContextB1.hdPosition));
		middleBg.setScaleY((getContentSize().height - 20 * ContextB1.hdScale)/middleBg.getContentSize().height);
		middleBg.setPosition(CGPoint.ccp(0,  10));
		bottomBg.setPosition(CGPoint.ccp(0, 0));
	}
	
	public int getId()
	{
		return friend_user_id;
	}
	
	/**
	 * This only stores the sprite and does not add it as a child. A non-null value also stops
	 * onAppear from loading the avatar.
	 */
	public void setFriend_image(CCSprite _friend_image) 
	{
		this.friend_image = _friend_image ;
	}
	
	public byte getRelationship(){
		return relationship;
	}
	public void onBeginSelect() 
	{
		super.onBeginSelect();
		topBg.setColor(ccColor3B.ccc3(255, 255, 0));
		middleBg.setColor(ccColor3B.ccc3(255, 255, 0));
		bottomBg.setColor(ccColor3B.ccc3(255, 255, 0));
	}
	
	public void onEndSelect() 
	{
		super.onEndSelect();
		topBg.setColor(ccColor3B.ccc3(255, 255, 255));
		middleBg.setColor(ccColor3B.ccc3(255, 255, 255));
		bottomBg.setColor(ccColor3B.ccc3(255, 255, 255));
	}
	
	public void resetState()
	{
		super.resetState();
		topBg.setColor(ccColor3B.ccc3(255, 255, 255));
		middleBg.setColor(ccColor3B.ccc3(255, 255, 255));
		bottomBg.setColor(ccColor3B.ccc3(255, 255, 255));
	}
	
	public void onAppear()
	{
		super.onAppear();
		
		// The lookup uses the same cache type 1 and the same top-left placement as the feed row's
		// avatar.
		if(photo_node_id != -1 && friend_image == null) 
		{
			friend_image = BO1Cache.getInstance().findCPhoto(photo_node_id, (byte) 1);
			if(friend_image != null)
			{
				friend_image.setAnchorPoint(CGPoint.ccp(0, 0));
				friend_image.setPosition(CGPoint.ccp(3, getContentSize().height*ContextB1.hdPosition - friend_image.getContentSize().height*ContextB1.hdPosition - 4));
				addChild(friend_image);
			}
		}
	}
	
}

/*
 * A list row showing one group member: a three-slice stretched background, a name label, a yellow
 * points label, a status icon cut from a strip of six frames, and an avatar loaded lazily. The
 * constructor builds and lays everything out once; setPoint and setIsOnline only retexture or
 * relabel existing nodes. The selection hooks tint or restore the three background slices, and
 * onAppear fetches the avatar from BO1Cache on first show.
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

import ui.CListViewItem;

public class CMemberItem extends CListViewItem{

	private CCSprite member_image = null;
	public int member_user_id;
	public String member_name;
	
	private int photo_node_id;
	public byte status;
	public byte isOnline;
	public byte gameId;
	private CCSprite topBg;
	private CCSprite middleBg;
	private CCSprite bottomBg;
	private CCLabel lbPoint;
	private CCSprite stateS;
	public CMemberItem(int _member_user_id , String _member_name , int _photo_node_id , byte _status, int _point, byte _isOnline, byte _gameId ){
		member_user_id = _member_user_id;
		member_name = _member_name;
		photo_node_id = _photo_node_id;
		status = _status;
		isOnline = _isOnline;
		gameId = _gameId;
		String str_point = "Điểm:"+_point;
		
		 // Top slice: a strip 10*hdScale tall taken from the start of the texture rect; middle and
		 // bottom slices come from the same texture.
		 topBg = CCSprite.sprite(
				 EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
		 topBg.setTextureRect(CGRect.make(0, 0, topBg.getContentSize().width, 10*ContextB1.hdScale));
		 topBg.setAnchorPoint(CGPoint.ccp(0, 0));
		

		
		 middleBg = CCSprite.sprite(
				 EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
		 // The middle slice skips 10*hdScale at each end; it is stretched later to fill whatever
		 // height the row ends up with.
		 middleBg.setTextureRect(CGRect.make(0, 10*ContextB1.hdScale, middleBg.getContentSize().width, middleBg.getContentSize().height- 20*ContextB1.hdScale));
		 middleBg.setAnchorPoint(CGPoint.ccp(0, 0));

		
		 bottomBg = CCSprite.sprite(
				 EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
		 bottomBg.setTextureRect(CGRect.make(0, bottomBg.getContentSize().height-10*ContextB1.hdScale , bottomBg.getContentSize().width, 10*ContextB1.hdScale));
		 bottomBg.setAnchorPoint(CGPoint.ccp(0, 0));
			
			addChild(topBg);
			addChild(middleBg);
			addChild(bottomBg);
		
		// Row height follows the avatar size: for example, with hdScale 1 and avatarWidth 50 the
		// row is 57 tall.
		setContentSize(CGSize.make(topBg.getContentSize().width , BO1Blog.avatarWidth*ContextB1.hdScale+7*ContextB1.hdScale));
		
		
		CCLabel lbUserName = CCLabel.makeLabel(_member_name,
				EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 14);
		
		lbUserName.setAnchorPoint(CGPoint.ccp(0, 0));
		// The name sits right of the avatar column, 23 below the row top, and the points label is
		// placed 20 below it.
		lbUserName.setPosition(CGPoint.ccp(BO1Blog.avatarWidth+6, getContentSize().height*ContextB1.hdPosition-23));
		addChild(lbUserName);
		
		lbPoint = CCLabel.makeLabel(str_point,
				EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 14);
		lbPoint.setColor(ccColor3B.ccc3(255, 255, 0));
		lbPoint.setAnchorPoint(CGPoint.ccp(0, 0));
		lbPoint.setPosition(CGPoint.ccp(lbUserName.getPosition().x, lbUserName.getPosition().y - 20));
		addChild(lbPoint);
		
		 stateS =  CCSprite.sprite(EncryptManager.getInstance().decode("AkRWRF1CHAFeUA=="));
		// the state texture holds 6 frames side by side, picked by the online state
		float stateW = stateS.getContentSize().width / 6;
		// Frame x is _isOnline*stateW. For a 120-wide strip, stateW is 20, so _isOnline 2 picks x
		// 40..60; values outside 0..5 fall off the strip.
		stateS.setTextureRect(CGRect.make(_isOnline*stateW, 0, stateW , stateS.getContentSize().height));
		stateS.setAnchorPoint(CGPoint.ccp(0, 0));
		// After the rect is clipped, the content width is one frame wide, so this right-aligns the
		// icon with a 3-point margin.
		stateS.setPosition(CGPoint.ccp(getContentSize().width*ContextB1.hdPosition - stateS.getContentSize().width*ContextB1.hdPosition -3, 15));
		addChild(stateS);
		
		// The background is placed only after setContentSize, because top and middle depend on the
		// final row height; with height 57, the middle is scaled to fill 37 starting at y 10.
		topBg.setPosition(CGPoint.ccp(0, getContentSize().height*ContextB1.hdPosition - topBg.getContentSize().height*ContextB1.hdPosition));
		 
		 middleBg.setScaleY((getContentSize().height - 20*ContextB1.hdScale)/middleBg.getContentSize().height);
		 middleBg.setPosition(CGPoint.ccp(0, 10));
			
		
		 bottomBg.setPosition(CGPoint.ccp(0, 0));
		 
	}
	
	public void setPoint(int _point){
		// Same prefix as the constructor, so the label reads identically after an update.
		String str_point = "Điểm:"+_point;
		lbPoint.setString(str_point);
	}
	
	
	public int getId(){
		return member_user_id;
	}
	public void setMember_image(CCSprite friend_image){
		member_image = friend_image;
	}
	public void setIsOnline(byte _isOnline){
		isOnline = _isOnline;
		// Uses the texture width rather than the content size, because the constructor's
		// setTextureRect already shrank the content to one frame; dividing that by 6 would pick
		// the wrong frame.
		float stateW = stateS.getTexture().getWidth() / 6;
		stateS.setTextureRect(CGRect.make(_isOnline*stateW, 0, stateW , stateS.getContentSize().height));

	}
	public void onBeginSelect(){
		super.onBeginSelect();
		// Yellow tint marks the pressed row; onEndSelect and resetState restore white, which
		// leaves the texture untinted.
		topBg.setColor(ccColor3B.ccc3(255, 255, 0));
		 middleBg.setColor(ccColor3B.ccc3(255, 255, 0));
		 bottomBg.setColor(ccColor3B.ccc3(255, 255, 0));
		 
	}
	public void onEndSelect(){
		super.onEndSelect();
		topBg.setColor(ccColor3B.ccc3(255, 255, 255));
		 middleBg.setColor(ccColor3B.ccc3(255, 255, 255));
		 bottomBg.setColor(ccColor3B.ccc3(255, 255, 255));
	}
	public void resetState(){
		super.resetState();
		topBg.setColor(ccColor3B.ccc3(255, 255, 255));
		 middleBg.setColor(ccColor3B.ccc3(255, 255, 255));
		 bottomBg.setColor(ccColor3B.ccc3(255, 255, 255));
	}
	public void onAppear(){
		// -1 means there is no photo. If the cache returns null, member_image stays null, so the
		// lookup is retried on the next onAppear; once it is set, it is never added twice.
		if(photo_node_id != -1 && member_image == null){
			member_image = BO1Cache.getInstance().findCPhoto(photo_node_id, (byte) 1);
			if(member_image != null){
				member_image.setAnchorPoint(CGPoint.ccp(0, 0));
				
				// Pins the avatar 3 from the left and 4 below the row top.
				member_image.setPosition(CGPoint.ccp(3, getContentSize().height*ContextB1.hdPosition - member_image.getContentSize().height*ContextB1.hdPosition - 4));
				
				addChild(member_image);
			}
		}
	}
	public byte isOnline(){
		return isOnline;
	}
}

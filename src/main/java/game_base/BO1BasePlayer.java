/*
 * A cocos2d layer that shows one seated player: it holds the account values and draws the avatar
 * frame, name, balance, level stars, owner and ready icons, countdown ring and win-order badge.
 * The constructor only stores values, and renderPlayer builds every node. renderGeneral must run
 * first because the later steps place nodes through mAvatarBg. The avatar picture is loaded lazily
 * in visit, and Timer callbacks drive the countdown ring of the seat whose position matches. Many
 * methods are empty or return fixed defaults such as null, 0, -1 or 9.
 */
package game_base;

import android.view.MotionEvent;

import big.game.group.ContextB1;
import big.game.group.Utils;

import blog.BO1Cache;

import dalrivio.BO1CChessPlayer;

import coup.BO1CoupPlayer;

import encrypt.EncryptManager;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import utils.GraphicUtil;

/**
 * Implementing ITimerCallback lets the Timer call onTimerTick, onTimeOut and onTimerVisible once
 * renderPlayer has registered this instance.
 */
public class BO1BasePlayer extends CCLayer implements IPlayerMenu,ITimerCallback {
	
	public static final int ADD_CONTACT_ICON = 4;
	public static final int CHAT_ICON = 3;
	public static final int BP_MAKE_FRIEND_ICON = 2; 
	public static final int KICK_USER_ICON = 5;
	public static final int VIEW_USER_ICON = 1;  
	
	public BO1PlayerMenu playerMenu;
	public int maxCountDownTime; 	
	public static final int BOARD_STATUS_WAITING = 0;
	public static final int BOARD_STATUS_READY = 1;
	public static final int BOARD_STATUS_PLAYING = 2;	
	public static final int BOARD_STATUS_GAME_FINISHED = 3;	
	public int userid;
	public String username; 
	public byte sex;
	public byte level; 
	public int iBalance;
	public String balance;
	public  int avatarId;
	public  byte position;
	public boolean isHost; 
	public byte winOrder;
	public boolean isBot;
	public int dBalance;
	
	public int boardStatus;
	public byte[] data;
	
	public CCSprite avatar;
	private CCLabel lbBalance;
	public boolean bAvatarTouched = false;
	
	public BO1MessageBox messageBox;

	public  static final int REMAIN_CARD_RENDER_TAG = 1;
 
	/**
	 * Only indexes 0, 1 and 2 are read: index 0 is the avatar picture's z, index 1 is used for the
	 * icons and labels, and index 2 for the countdown ring. The values are 0, 1, 2 and 3.
	 */
	protected int[] mAvatarChildZOrder = new int[] { AVATAR_BACKGROUND , VIEW_USER_ICON, BP_MAKE_FRIEND_ICON,CHAT_ICON };
 
	protected int[] mPlayerChildZOrder = new int[] { AVATAR_BACKGROUND , VIEW_USER_ICON, BP_MAKE_FRIEND_ICON,CHAT_ICON };
 
	
	protected CCSprite mWinFrame; 
	protected CCSprite mAvatarBg;
	protected CCSprite mTickerIcon;
	public CCSprite userBackground = null;
	protected CCSprite mOwnerIcon;
	protected CCProgressTimer mTimeLine; 
	protected CCLabel mRemainCardLabel;
	
	protected CCSprite mAvatar;
	protected CCSprite mWinOrderIcon;
	
	public static final int AVATAR_BACKGROUND = 0;
	
	public  static final int POSITION_1 = 1;
	  
	public  static final int POSITION_2 = 2;
	  
	public  static final int POSITION_3 = 3;
	  
	public  static final int POSITION_4 = 4;
	  
	public  static final int POSITION_5 = 5;
	  
	public  static final int POSITION_6 = 6;
	public static int ZORDER_MESAGER_BOX = 2;
	public static int ZORDER_CARD  = 1;
	public BO1BasePlayer() {
	}
	
	public void AvatarClickHandle()
	{
		bAvatarTouched = true;
	}
	
	/**
	 * Only the part after the first dash is kept as the name, so "12-bob" becomes "bob" and
	 * "a-b-c" becomes "b"; a name with no dash is kept whole. winOrder starts at -1, which
	 * updateWinOrder treats as no result, so the badge stays hidden. Touch is enabled so that
	 * ccTouchesBegan receives events.
	 */
	public BO1BasePlayer(int userid,
					String username, 
					byte sex, 
					byte level,
					int iBalance, 
					int avatarId, 
					byte position,
					boolean isHost) {
		this.userid = userid;
		 String[] listItems = username.split("-");
		 if (listItems.length > 1){
			username = listItems[1];
		 }
		this.username = username;
		this.sex = sex;
		this.level = level;
		this.iBalance = iBalance;
		this.balance = Utils.getDisplayAmount(iBalance, '.')+ "$";
		this.avatarId = avatarId;    	
		this.position = position;    	
		this.isHost = isHost;  
		this.winOrder =-1;  
		this.isBot = false;
		this.dBalance = 0; 
		this.setIsTouchEnabled(true);
		
	}
	
	public void render(){

	}
	/**
	 * The order matters: renderGeneral creates mAvatarBg, which the later steps size and place
	 * against, and renderPlayerMenu must come before renderWinOrder and the message box because
	 * both are added to playerMenu. The layer is added hidden, so something else must make it
	 * visible. The Timer registration is undone in onExit.
	 */
	public void renderPlayer(CCNode parent,int zOrder,int tag){
		renderGeneral();
		renderTimeLine();
		this.renderPlayerMenu(parent);
		
		renderWinOrder();
		this.setVisible(false);
		parent.addChild(this,zOrder,tag);	
 
		messageBox = new BO1MessageBox(getMesageBoxPos(),getAlign(),getHintAlign());
		messageBox.setVisible(false);
		playerMenu.addChild(messageBox, 20);
	 
		Timer.registerListener(this);	
	}
	
	 /**
	  * The menu is a child of the parent node, not of this layer, so it is removed on its own
	  * before this layer is cleaned up and detached. Any exception from these steps is caught and
	  * ignored.
	  */
	 public void clearupPlayerView(){
	  	try
		{
		  removePlayerMenu();
		  cleanup(); 
		  this.removeFromParentAndCleanup(true);
	
		} catch (Exception e){}
		  
	 }
	 public void resetPlayerValue(){						
			
						
				 
	 }
	 
	 /**
	  * Returns null here, so callers must allow for no card list.
	  */
	 public Vector<BO1Card> getCardList(){
		return null;
		 
	 }
	 
	 
	 public CGPoint getAvatarPos(){
		 return CGPoint.zero();
	 }
	 
	 public void addMessage(BO1BoardMessage message){
 
		 
	 }
	 public  int getPlayerMenuAlign(){
		 return -1;
	 }

	public void renderOwnerIcon(boolean isOwner){
	 mOwnerIcon.setVisible(isOwner);
	 
	 }
	   
	    
    public void onClickViewInfo(){
    	ContextB1.gameCmd.sendGetGamePlayerInfo(userid, (byte)ContextB1.currentGame);
    }
    
	 public void onClickMakeFriend(){	      
       	ContextB1.gameCmd.sendMakeFriendRequestReq(ContextB1.user.userid, userid);
	}
	 
	 /**
	  * The request is sent only when bit 0x10 of the local user's rights is set; otherwise the
	  * click does nothing.
	  */
	 public void onClickChat(){	
		    int rights = ContextB1.user.rights;
		    	if ((rights & 0x10) > 0)
		   ContextB1.gameCmd.sendOnOffChatOnBoardReq(0, userid);
	}

	 public void onClickAddContact(){
			ContextB1.gameCmd.sendAddToContactList(userid);

	 }
	 
	 /**
	  * Nothing happens when no board screen is current. The board's host is never kicked, and a
	  * notice is shown in that case.
	  */
	 public void onClickKickUser(){
		 BO1BaseBoard boardScreen = BO1BaseBoard.getCurrentBoardScreen();
		 if (null != boardScreen)
		 {
			 if (boardScreen.getHostId() == userid) 
			 {
				 ContextB1.showCNotifyMessage(-1, "Không thể kick chủ bàn",null);
			 } else {
				 ContextB1.gameCmd.sendKickPlayer(userid);
			 }
			 
		 }
	 }

	 /**
	  * Every node goes under the same z-order and gets no tag.
	  */
	 protected void addChilds(CCNode parent, int z, CCNode... nodes){
		 for (int i = 0; i < nodes.length; i++) {
			 CCNode node = nodes[i];
			 parent.addChild(node, z);
		}
	 }
	 /**
	  * The avatar is resolved on the first frame that has an avatarId other than -1. If the cache
	  * lookup returns null, avatar stays null and the lookup is retried on each frame. Chess and
	  * coup seats scale the picture to 45 by 45 points. Other seats scale it to 60 by 48 points
	  * and crop r*scaleY from its top. For a 96x96 picture at hdScale 1: scaleX is 0.625, scaleY
	  * is 0.5, and the rect starts at 3 with a height of 93.
	  */
	 public void visit(GL10 gl){
		 super.visit(gl);
		 if (avatarId != -1 && avatar == null){
			 if (avatarId != ContextB1.defaultAvatarId){
				 avatar = BO1Cache.getInstance().findCPhoto(avatarId, (byte)1);
			 } else {
				 avatar = CCSprite.sprite(EncryptManager.getInstance().decode("EEZWRFlDbRVVUVFNXUZfQFlX"));			 
			 }

			 if (avatar != null){
				 CGSize s = avatar.getContentSize();
				 if (this instanceof BO1CChessPlayer || this instanceof BO1CoupPlayer){
					 avatar.setScaleX(45 / s.width * ContextB1.hdScale);
					 avatar.setScaleY(45 / s.height * ContextB1.hdScale);
					 avatar.setPosition(28.3f, 37.2f);
					 
				 } else {				
					 float w_ = 60;
					 float h_ = 48;
					 float r =6f;
					 float scaleX = w_ / s.width * ContextB1.hdScale;
					 float scaleY = h_ / s.height* ContextB1.hdScale;
					 avatar.setTextureRect(CGRect.make(0, r * scaleY, s.width, s.height - r * scaleY));
					 avatar.setScaleX(scaleX);
					 avatar.setScaleY(scaleY);
					 avatar.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
					 avatar.setPosition(CGPoint.ccp(getAvatarSize().width * ContextB1.hdPosition / 2, getAvatarSize().height * ContextB1.hdPosition / 2 + 0.5f));				 
				 }
				 mAvatarBg.addChild(avatar,mAvatarChildZOrder[AVATAR_BACKGROUND]);
			 }					
		 }
	 }
	 public CGSize getAvatarSize(){
		 return mAvatarBg.getContentSize();
		 
	 }
	 /**
	  * Depends on mAvatarBg from renderGeneral. The ring starts full at 100 percent and hidden. It
	  * is centred horizontally, with its top one point below the top of the background. Its z
	  * comes from index 2 of the z-order array.
	  */
	 public void renderTimeLine()
     {
         mTimeLine = CCProgressTimer.progress(EncryptManager.getInstance().decode("BVlaVWddWx9VGUBWVg=="));

         mTimeLine.setType(2);
         mTimeLine.setPercentage(100.0f);
         mTimeLine.setVisible(false);
         
         mTimeLine.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
 		mTimeLine.setPosition(getAvatarSize().width * ContextB1.hdPosition / 2, getAvatarSize().height * ContextB1.hdPosition - mTimeLine.getContentSize().height * ContextB1.hdPosition / 2 - 1);
 		
         mAvatarBg.addChild(mTimeLine, mAvatarChildZOrder[2]);
 		
     } 
	/**
	 * Every icon and label is parented to mAvatarBg, so all positions are in its local space,
	 * scaled by hdPosition.
	 */
	protected void renderGeneral() {
		 
	    if (this instanceof BO1CChessPlayer || this instanceof BO1CoupPlayer)
	    	mAvatarBg = CCSprite.sprite(EncryptManager.getInstance().decode("ElNfVUtCbRBGVkRZQxwBXlA="));
		else
			mAvatarBg = CCSprite.sprite(EncryptManager.getInstance().decode("EEZWRFlDbRNXGUBWVg=="));

		mAvatarBg.setAnchorPoint(0.5f, 0.5f);
		GraphicUtil.setPos(mAvatarBg, CGPoint.ccp(0,0));
		addChild(mAvatarBg) ;
 
		mWinFrame =  CCSprite.sprite(EncryptManager.getInstance().decode("BllZb1RYVRlEGUBWVg=="));
		mWinFrame.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		mWinFrame.setPosition(CGPoint.ccp(mAvatarBg.getContentSize().width * ContextB1.hdPosition / 2, mAvatarBg.getContentSize().height * ContextB1.hdPosition / 2));
		mWinFrame.setVisible(false);
		mAvatarBg.addChild(mWinFrame, 2); 

		mOwnerIcon = CCSprite.sprite(EncryptManager.getInstance().decode("GFNYXmdFUxNcUm9XRlwUQhlAVlY="));
		mOwnerIcon.setPosition(getAvatarSize().width * ContextB1.hdPosition - 12, getAvatarSize().height * ContextB1.hdPosition / 2 - 12);
		mOwnerIcon.setVisible(false);
		
	   
		mTickerIcon = CCSprite.sprite(EncryptManager.getInstance().decode("GFNYXmdFWxJbUkIWQVwW"));
		mTickerIcon.setPosition(getAvatarSize().width * ContextB1.hdPosition - 12, getAvatarSize().height * ContextB1.hdPosition / 2 + 12);
		mTickerIcon.setVisible(false);

		CCSprite mIconLevel = CCSprite.sprite(EncryptManager.getInstance().decode("A1FZW2dCRhBCRB5IX1U="));		 

		// the level sprite sheet holds three star kinds side by side
		float levelIconWidth = mIconLevel.getContentSize().width / 3;
		
		// levelIndex cycles through 1 to 3 stars, and levelIconIndex picks the sheet column. Level
		// 5 gives (4 % 3) + 1 = 2 stars from column 1, and level 7 gives 1 star from column 2.
		// Level 0 gives zero stars, because (-1) % 3 is -1.
		int levelIndex = (level - 1) % 3 + 1;
		
		int levelIconIndex = (int)Math.floor((level - 1) / 3);
	     
        CCNode mLevelIcon = CCNode.node();
		// Each extra star overlaps the one before it by 9 points, so the width is (n-1)*(w-9)+w;
		// with 3 stars that are 20 wide, this is 2*11+20 = 42.
		mLevelIcon.setContentSize(CGSize.make((levelIndex - 1) * (levelIconWidth - 9) + levelIconWidth, mIconLevel.getContentSize().height));
		for (int j = 0; j < levelIndex; j++) {
			CCSprite mIconLevel1 = CCSprite.sprite(EncryptManager.getInstance().decode("A1FZW2dCRhBCRB5IX1U="));
			mIconLevel1.setTextureRect(CGRect.make(levelIconIndex * levelIconWidth, 0, levelIconWidth, mIconLevel.getContentSize().height));
			mIconLevel1.setAnchorPoint(CGPoint.ccp(0,0));
			mIconLevel1.setPosition(CGPoint.ccp(j * (levelIconWidth * ContextB1.hdPosition - 9), 0));
			mLevelIcon.addChild(mIconLevel1);
		}
		// The align bits place the nodes. Bit 2 puts the stars left of the avatar, otherwise they
		// go right of it. Bit 1 left-anchors the balance. The default of 9 has bit 1 set and bit 2
		// clear.
		final int _align = getAlign();
	 
			if (( _align & 2) == 2) {
				mLevelIcon.setAnchorPoint(CGPoint.ccp(1,0));
				mLevelIcon.setPosition(CGPoint.ccp(-3, getAvatarSize().height * ContextB1.hdPosition- 17));
				
			} else {
				mLevelIcon.setAnchorPoint(CGPoint.ccp(0,0));
				mLevelIcon.setPosition(CGPoint.ccp(getAvatarSize().width * ContextB1.hdPosition+ 3, getAvatarSize().height * ContextB1.hdPosition - 17));

			}	
		
			
	 
		// The name is a yellow label 4 points narrower than the background, anchored at its bottom
		// centre one point above the background's bottom edge.
		CCLabel lbUserName = CCLabel.makeLabel(username, getAvatarSize().width * ContextB1.hdPosition - 4, 15, 
				CCLabel.TextAlignment.LEFT, EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 11.f);
		
		
		lbUserName.setColor(ccColor3B.ccc3(255, 255, 0));
		lbUserName.setAnchorPoint(CGPoint.ccp(0.5f,0.f));
		lbUserName.setPosition(CGPoint.ccp(getAvatarSize().width * ContextB1.hdPosition / 2, 1));
		
			// The balance sits 15 points below the background, and its horizontal anchor follows
			// the align bits checked below.
			lbBalance = CCLabel.makeLabel(balance, EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 13.f);
			lbBalance.setColor(ccColor3B.ccc3(0, 255, 255));
			if (( _align & 1) == 1 ) {
				lbBalance.setAnchorPoint(CGPoint.ccp(0.f,0.f));
				lbBalance.setPosition(CGPoint.ccp(0,   -15));
			} else 	if (( _align & 2) == 2) {
				lbBalance.setAnchorPoint(CGPoint.ccp(1,0));
				lbBalance.setPosition(CGPoint.ccp(getAvatarSize().width * ContextB1.hdPosition,   -15));
			} else 
			{
				lbBalance.setAnchorPoint(CGPoint.ccp(0.5f,0));
				lbBalance.setPosition(CGPoint.ccp(getAvatarSize().width * ContextB1.hdPosition / 2,   -15));
				
			}
		 
		mAvatarBg.addChild(mOwnerIcon, mAvatarChildZOrder[1]);
		mAvatarBg.addChild(mTickerIcon, mAvatarChildZOrder[1]);
		mAvatarBg.addChild(mLevelIcon, mAvatarChildZOrder[1]);
		mAvatarBg.addChild(lbBalance, mAvatarChildZOrder[1]);
	 
		mAvatarBg.addChild(lbUserName, mAvatarChildZOrder[1]);
}
	public void renderReadyIcon(boolean isReady){
		 mTickerIcon.setVisible(isReady);
	} 
	public CGPoint getPlayerPostion(){
		 return mAvatarBg.getPosition();
	}
	
	
	 protected  CGPoint getMesageBoxPos(){
		 return CGPoint.ccp(0,0);
		 
	 }


	public static final int PMA_LEFT = 0;

	public static final int PMA_RIGHT = 1;

	public static final int PMA_TOP = 2;

	public static final int PMA_BOTTOM = 3;

	public static final int PMA_CONNER_BOTTOM_LEFT = 4;

	public static final int PMA_CONNER_BOTTOM_RIGHT = 5;

	public static final int PMA_CONNER_TOP_LEFT = 6;

	public static final int PMA_CONNER_TOP_RIGHT = 7;

	public boolean isMyself() {
		return userid == ContextB1.user.userid;
	}
	
	public int getBet(){
		return 0;

	}
 
	public void setBet(int bet){
	 
	}
	
	public  int getAlign(){
		return 9;
		
	}
 
	public int getHintAlign(){
		return -1;
	}

	public Vector<Integer> getCardValues() {
		return null;
	}
	
	 public void getCardFromDealer(BO1Card card){
		 
		 
	 }
	 
	 public void getForceCardFromDealer(BO1Card card){
		 
		 
	 }

	/**
	 * Only the label is refreshed; balance is not recomputed from iBalance, so callers must set
	 * the string first.
	 */
	public void updateBalanceLabel() {
		 lbBalance.setString(balance);
		
	}
	
	 public void showBalance (boolean isShow){
		 lbBalance.setVisible(isShow);
	 }
	
	/**
	 * Picks OT, a row of the seven-row badge sheet. Two-player games always use the win/lose/draw
	 * rows. Otherwise the game id chooses win/lose, win/lose/draw or ranking. In ranking, winOrder
	 * 1 to 4 maps to rows 0 to 3 and anything else stays 0. In win/lose/draw, 1 maps to 4, 0 to 5
	 * and any other value to 6.
	 */
	public void updateWinOrder() {
		int OT = 0;

		int mpGame = BO1BaseBoard.maxPlayerCountGame(ContextB1.currentGame);
		boolean isWinLoose = false;
		boolean isWinLooseDraw = false;

		if (mpGame==2) {
			isWinLooseDraw = true;
		} else
		switch(ContextB1.currentGame)
		{
		case 7:
		case 10:
		case 13:
		case 14:
		case 15:
		case 17:
			isWinLoose =true;
			break;
		case 8: 
		case 9: 
		case 11: 
		case 12: 
		case 16:
		case 20:
		case 22:
			isWinLooseDraw = true;
			break;
		}

		if (isWinLoose){
			if (winOrder == 1){
				OT = 4;
			} else{
				OT = 5;
			}
		} else if (isWinLooseDraw) {
			if (winOrder == 1){
				OT = 4;
			} else if (winOrder == 0){
				OT = 5;
			} else {
				OT = 6;
			}
			
		} else { 
			switch (winOrder) {
			case 1:
				OT = 0;
				break;
			case 2:
				OT = 1;
				break;
			case 3:
				OT = 2;
				break;
			case 4:
				OT = 3;
				break;
			}
		}
		// OT is stored as user data so that animateWinOrder can later choose its animation.
		mWinOrderIcon.setUserData(OT);

		// A ranking game with winOrder 0 hides the badge and stops the win frame, as does winOrder
		// -1 in any mode.
		if ((winOrder > 0 || isWinLoose  || isWinLooseDraw) 
				&& winOrder != -1)
			updateWinOrderIcon(OT);
		else {
			mWinOrderIcon.setVisible(false);
			mWinFrame.stopAllActions();
			mWinFrame.setVisible(false);
		}
	}
	
	/**
	 * Once renderWinOrder has cropped the sprite, its content height is one row. With a 350-high
	 * sheet each row is 50, so index 4 selects y 200.
	 */
	public void updateWinOrderIcon(int _indexWO) {
		 
		float woPartHeight = mWinOrderIcon.getContentSize().height;
		
		mWinOrderIcon.setTextureRect(CGRect.make(0,
				_indexWO * woPartHeight,
				mWinOrderIcon.getContentSize().width, woPartHeight));
		mWinOrderIcon.setUserData(_indexWO);
		mWinOrderIcon.setVisible(true);
	}
	 
	public void showWinOrderIcon(boolean isShow){
		 mWinOrderIcon.setVisible(isShow);
		 if(isShow == false){
			 mWinFrame.stopAllActions();
			 mWinFrame.setVisible(isShow);
		 } 
		 
	 }
	 
	 public boolean isWinOrderIconShow(){
		 return (mWinOrderIcon.getVisible());
	 }
	/**
	 * Rows 0 and 4 get a rise of 40 points over 1s, a 5s hold and a hide, while the frame spins
	 * 480 degrees over 6s. Any other row, including missing user data read as -1, pops from 0.3 to
	 * 1.5 to 1.0 over 0.4s and hides after 5.6s more.
	 */
	public void animateWinOrder(){
		Integer OT = -1;
		 
		if (mWinOrderIcon.getUserData() != null)
		{
			OT = (Integer) mWinOrderIcon.getUserData();	 
		}
		
		if (OT == 0 || OT == 4)
		{
			mWinOrderIcon.setVisible(true);
			mWinOrderIcon.stopAllActions();
	
			mWinOrderIcon.setPosition(CGPoint.ccp(getAvatarPos().x, getAvatarPos().y - 25));
			CCMoveTo aMoveto = CCMoveTo.action(1.0f, CGPoint.ccp(getAvatarPos().x, getAvatarPos().y + 15));
			CCHide aHide = CCHide.action();
			CCSequence sequence = CCSequence.actions(aMoveto, CCDelayTime.action(5.0f), aHide);
			
			mWinOrderIcon.runAction(sequence);
	
			
			mWinFrame.stopAllActions();
			mWinFrame.setVisible(true);
			CCRotateBy aRotate = CCRotateBy.action(6.0f, 480.0f);		
			mWinFrame.runAction(CCSequence.actions(aRotate, CCHide.action()));			
			 
		} else {

			mWinOrderIcon.setVisible(true);
			mWinOrderIcon.setScale(0.3f);
			CCScaleTo scaleUp  = CCScaleTo.action(0.2f, 1.5f);
			CCScaleTo scaleOwn = CCScaleTo.action(0.2f, 1.0f);
			mWinOrderIcon.stopAllActions();
			mWinOrderIcon.runAction(CCSequence.actions(scaleUp, scaleOwn, CCDelayTime.action(5.6f), CCHide.action()));	
 
		}	
		 
	}

	/**
	 * Must run after renderPlayerMenu, because the badge is added to playerMenu. The sprite is
	 * cropped to the first of seven equal rows.
	 */
	public void renderWinOrder(){
		mWinOrderIcon = CCSprite.sprite(EncryptManager.getInstance().decode("BllZb1dDVhRCGUBWVg=="));
		mWinOrderIcon.setTextureRect(CGRect.make(0,0,mWinOrderIcon.getContentSize().width,mWinOrderIcon.getContentSize().height / 7));
		mWinOrderIcon.setAnchorPoint(CGPoint.ccp(0.5f,0));
		mWinOrderIcon.setPosition(CGPoint.ccp(getAvatarPos().x, getAvatarPos().y + 15));
		mWinOrderIcon.setVisible(false);
		playerMenu.addChild(mWinOrderIcon);
	}
	
	/**
	 * The Timer calls this on every player, so only the matching seat shows its ring. For example,
	 * time 15 with maxCountDownTime 30 gives 50 percent. If maxCountDownTime is 0, the float
	 * division gives infinity instead of throwing.
	 */
	public void onTimerTick(int position, float time) {
		if(mTimeLine != null ){
		 
				
				if (this.position == position ){
					mTimeLine.setVisible(true);
					mTimeLine.setPercentage(100 * time / maxCountDownTime);
					 
				} else{
					mTimeLine.setVisible(false);
					}
			
		}
	}      
	/**
	 * Every registered player receives this call and hides its ring.
	 */
	public void onTimeOut (int position) {
		if( mTimeLine != null ){
			mTimeLine.setVisible(false);
			BO1BaseBoard currentBoard = BO1BaseBoard.getCurrentBoardScreen();
			int currentIndex = currentBoard.getCurrentPlayerIndex();
			// only the seated local player handles the timeout, not a spectator
			if (currentIndex == 0 && BO1BaseBoard.viewedPlayerId == -1){
				currentBoard.doWhenTimeOut();
			}
		}
		
	}
	public void onTimerVisible (boolean visible) { 
		if (mTimeLine != null ){
		mTimeLine.setVisible(visible);
		}
	}
	
	 
   /**
    * The menu is added to p, not to this layer, so hiding this layer does not hide the menu.
    */
   protected void renderPlayerMenu(CCNode p){
    	playerMenu = new BO1PlayerMenu(this);
    	p.addChild(playerMenu, BO1BaseBoard.ZORDER_PLAYER_MENU, BO1BaseBoard.TAG_RENDER_PLAYER_MENU);
    }
 	
 	protected void removePlayerMenu(){
 		if (playerMenu != null){
 		playerMenu.removeFromParentAndCleanup(true);
 		}
 	}
	public void updateMenuItemStatus(boolean isChatVisible, boolean isContactVisible, boolean isKickVisible){
		if ( playerMenu != null) {
			playerMenu.updateMenuItemStatus(isChatVisible,isContactVisible,isKickVisible);
		}
		
	}

	/**
	 * A touch inside the avatar background requests the player's info. The method returns true
	 * whether or not the touch hit.
	 */
	@Override   
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint uiLocation = GraphicUtil.convertToRealCoor(event.getX(), event.getY());
		if (CGRect.containsPoint(mAvatarBg.getBoundingBox(), uiLocation)) {
			  this.onClickViewInfo();

		}
		return true;
	}
	/**
	 * Removes the listener that renderPlayer registered before the layer leaves the scene.
	 */
	public void onExit(){
		Timer.removeListener(this);
		super.onExit();
	}
	public CCSprite getAvatarBg() {
		return mAvatarBg;
	}

	 

}

/*
 * Builds and runs the lobby main menu: one cached instance draws the background, a bottom account
 * bar with avatar, name and balance, a horizontal grid of 14 entries, a row of bottom buttons,
 * animated alert badges and a context menu. Bits 0x40 and 0x80 of ContextB1.user.status decide
 * which of these are built or shown. Handlers are registered with setClickTarget under name
 * strings, and most of them send a numbered request through ContextB1.c_request or switch screens.
 * onEnter restarts the badge animation, and onActivate refreshes the room state, labels, badge and
 * menu entries each time the screen comes back. Server switching runs from showServerList to
 * onOptionMenuServerList, which drops the connection and schedules a delayed callback.
 */
package big.game.group;

import big.mobi.bigone.data.item.BO1ItemServer;

import blog.BO1BlogMainMenuScreen;
import blog.BO1ContactListScreen;

import encrypt.EncryptManager;

import game_base.BO1GSound;

import item.EventItem;

import java.util.ArrayList;
import java.util.Vector;

import marketing.BO1FreeXuScreen;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

import ui.CButton;
import ui.CContextMenu;
import ui.CEventPanel;
import ui.CHorGridView;
import ui.CHorGridViewItem;
import ui.CImageControl;
import ui.COptionMenu;
import ui.CPopupPanel;
import ui.SheetObject;

import utils.FBUtils;
import utils.GPSUtils;
import utils.SpriteUtil;

public class BO1MainMenuScreen extends BO1Screen{
	
	/**
	 * Widgets kept as fields because onActivate, updateBalanceLabel and the alert setters change
	 * them after construction; everything else lives only in the node tree.
	 */
	CButton playButton;
	/**
	 * Event shown by showEventGame; null means no event, and showEventGame then only removes the
	 * old banner.
	 */
	EventItem eventGame = null;
	BO1CImageSprite cisAccount;
	CCLabel labelAccountName;
	CCLabel labelBalance;
	CButton plusMoneyButton;
	CHorGridView gvGame;
	CCSprite alertKM;
	CCLabel alertHotEvent;
	CCSprite sNewGameAlert;
	
	/**
	 * Ids are shared by the shortcut grid (as button user data), the game grid items and the
	 * context menu, and onContextMenuClick and chooseExecute switch on them. BUTTON_NEW_GAME and
	 * BUTTON_HELP both equal 9, so a switch can hold only one of them, and 16 is not used.
	 */
	public static final int BUTTON_GAMES = 0;
	public static final int BUTTON_CHAT = 1;
	public static final int BUTTON_BLOG = 2;
	public static final int BUTTON_ENTERTAIMENT = 3;
	public static final int BUTTON_ACCOUNT = 4;
	public static final int BUTTON_TOPUP = 5;
	public static final int BUTTON_SHOP = 6;
	public static final int BUTTON_RANKING = 7;
	public static final int BUTTON_NEWS = 8;
	public static final int BUTTON_HELP = 9;
	public static final int BUTTON_NEW_GAME = 9;
	public static final int BUTTON_SEND_TO_FRIEND = 10;
	public static final int BUTTON_SEARCH_AROUND = 11;
	public static final int BUTTON_COMMENT = 12;
	public static final int BUTTON_UPDATE_VERSION = 13;
	public static final int BUTTON_SETTINGS = 14;
	public static final int BUTTON_ACTIVATE_USER = 15;
	public static final int BUTTON_CHANGE_SERVER = 17;
	public static final int BUTTON_SEARCH = 18;
	public static final int BUTTON_FACEBOOK = 19;
	public static final int BUTTON_BUY_VIP = 20;
	public static final int BUTTON_CONTACT_LIST = 21;
	public static final int BUTTON_DIEN_DAN = 22;
	
	CContextMenu _contextMenu;
	
	public static final int OPTION_MENU_SERVER_LIST = 1;
	
	/**
	 * Lazily created shared instance; clearInstance drops it so the next getInstance builds a new
	 * screen with status flags read afresh.
	 */
	private static BO1MainMenuScreen inStance = null;
	
	/**
	 * Builds the screen on first call and returns the same object afterwards. The constructor is
	 * also public, so other instances can exist outside this cache.
	 */
	public static BO1MainMenuScreen getInstance() {
		if(inStance == null) {
			inStance = new BO1MainMenuScreen();
		}
	
		return inStance;
	}
	
	public static void clearInstance() {
		inStance = null;
	}
	
	/**
	 * Reads ContextB1.user.status once here, so a later change to bits 0x40 or 0x80 only shows
	 * after the instance is cleared and rebuilt. onActivate re-reads some bits for the context
	 * menu.
	 */
	public BO1MainMenuScreen() {
		super();
		type = 5;
		
		CCSprite bgS = CCSprite.sprite(EncryptManager.getInstance().decode("E1FUW19DXQReUx5SQVU="));
		float width = ContextB1.getWidth();
		float height = ContextB1.getHeight();
		bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bgS.setPosition(width/2, height/2);
		addChild(bgS);
		
		// Empties the shared parent-reference list on construction, and onActivate does the same
		// again each time the screen is shown.
		ContextB1.listParentRef.removeAllElements();
		
		// accounts with status flag 0x40 get a grid of shortcut buttons instead of the game list
		if((ContextB1.user.status & 0x40) > 0) {			
			// Of these nine ids, BUTTON_SHOP and BUTTON_NEWS are skipped by the check below;
			// BUTTON_BUY_VIP is not in the list. That leaves seven buttons.
			int[] bIds = new int[]{BUTTON_CHAT,BUTTON_BLOG,BUTTON_ENTERTAIMENT,BUTTON_RANKING,BUTTON_SHOP,BUTTON_SEARCH_AROUND,BUTTON_HELP,BUTTON_NEWS,BUTTON_SEARCH};
			CButton button;
			int k = 0;
			// Walks the 3x3 list but places only the kept buttons, using the separate counter k in
			// rows of four. For example, k = 5 gives row 1, x = 14 + 1*120 = 134 and y = height -
			// 200.
			for(int i = 0; i < 3; i++) {
				for(int j = 0; j < 3; j++) {
					if(bIds[i * 3 + j] != BUTTON_SHOP && bIds[i * 3 + j] != BUTTON_BUY_VIP && bIds[i * 3 + j] != BUTTON_NEWS) {

						button = new CButton(EncryptManager.getInstance().decode("HG9VRUxFXR9DGUBWVg=="),i * 3 + j,5,2);
						button.setAnchorPoint(CGPoint.ccp(0,0));
						int row = k/4;
						button.setPosition(CGPoint.ccp(14+(k % 4) * 120,height-100 - row*100));
						k++;
						// chooseExecute reads this Integer back to decide what the button does, so
						// it must stay an Integer of a BUTTON_ id.
						button.setUserData(bIds[i * 3 + j]);
						addChild(button);	
						button.setClickTarget(this, EncryptManager.getInstance().decode("ElhYX0tUdwlVVEVMVA=="));
					}
				}
			}
		}

		CCSprite bottomPanel = CCSprite.sprite(EncryptManager.getInstance().decode("E19DRFdcbQFRWVVUH0IfVw=="));
		bottomPanel.setAnchorPoint(CGPoint.ccp(0, 0));
		bottomPanel.setPosition(CGPoint.ccp(0, 0));
	
		addChild(bottomPanel);
		
		CCSprite avatarPanel = CCSprite.sprite(EncryptManager.getInstance().decode("EEZWRFlDbQFRWVVUH0IfVw=="));
		avatarPanel.setAnchorPoint(CGPoint.ccp(0, 0));
		avatarPanel.setPosition(CGPoint.ccp(1, 1));
		bottomPanel.addChild(avatarPanel);
		
		cisAccount = new BO1CImageSprite(ContextB1.user.avatarId,EncryptManager.getInstance().decode("EEZWRFlDbRVVUVFNXUZfQFlX"));
		// Avatar is 49 by 49 points, scaled by hdScale for high-resolution assets.
		cisAccount.setCSize(CGSize.make(49 * ContextB1.hdScale,49 * ContextB1.hdScale));
		CImageControl ic_photo = new CImageControl(cisAccount);
		ic_photo.setClickTarget(this, EncryptManager.getInstance().decode("Hl5+c2hZXQVfdFxRUlkUVA=="));
		ic_photo.setAnchorPoint(CGPoint.ccp(0, 0));
		ic_photo.setPosition(CGPoint.ccp(1, 1));
		bottomPanel.addChild(ic_photo);
		
		labelAccountName = CCLabel.makeLabel("", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 12);
		labelAccountName.setAnchorPoint(CGPoint.ccp(0, 0));
		labelAccountName.setPosition(CGPoint.ccp(58,30));
		labelAccountName.setColor(ccColor3B.ccc3(255, 255, 255));

		bottomPanel.addChild(labelAccountName);
		
		CCSprite xuIcon = CCSprite.sprite(EncryptManager.getInstance().decode("CUVoV1ddVl9AWVc="));
		// Uses only the right half of the texture: the rectangle starts at half the width and is
		// half the width wide.
		xuIcon.setTextureRect(CGRect.make(xuIcon.getContentSize().width / 2,0,xuIcon.getContentSize().width / 2,xuIcon.getContentSize().height));
		xuIcon.setAnchorPoint(CGPoint.ccp(0, 0));
		xuIcon.setPosition(CGPoint.ccp(58,5));
		bottomPanel.addChild(xuIcon);
		
		labelBalance = CCLabel.makeLabel("", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 11);
		labelBalance.setAnchorPoint(CGPoint.ccp(0, 0));
		labelBalance.setPosition(CGPoint.ccp(77,5));
		labelBalance.setColor(ccColor3B.ccc3(255, 255, 255));
		bottomPanel.addChild(labelBalance);

		plusMoneyButton = new CButton(EncryptManager.getInstance().decode("AVxCQ2dcXR9VTh5IX1U="), 1);
		plusMoneyButton.setAnchorPoint(CGPoint.ccp(0, 0));
		plusMoneyButton.setPosition(CGPoint.ccp(122,5));
		plusMoneyButton.setClickTarget(this, EncryptManager.getInstance().decode("AVxCQ3VeXBRJdFxRUlkUVA=="));
		bottomPanel.addChild(plusMoneyButton);

		// Accounts with bit 0x40 hide the currency icon, balance and top-up button, leaving only
		// the avatar and name.
		if((ContextB1.user.status & 0x40) > 0) {
			xuIcon.setVisible(false);
			labelBalance.setVisible(false);
			plusMoneyButton.setVisible(false);
		}
		
		CCNode gamePanel = CCNode.node();
		// Grid area is the screen width by the height minus 80, both scaled by hdScale, so it sits
		// clear of the bottom bar.
		gamePanel.setContentSize(width * ContextB1.hdScale, (height - 80) * ContextB1.hdScale);
		gamePanel.setAnchorPoint(CGPoint.ccp(0,0));
		gamePanel.setPosition(CGPoint.ccp(5,25));
		
		gvGame = new CHorGridView(2,gamePanel,0,0,0,5);

		gvGame.setItemSelectedTarget(this,EncryptManager.getInstance().decode("Hl5wZn9QXxR5Q1VVYlcdVVREXVU="));

		// Fourteen entries, each built into a BO1CGameItemMain from a BUTTON_ id.
		// onGVGameItemSelected reads the selected item's getId() into ContextB1.currentGame.
		int gameIds[] = new int[14];
		gameIds[0] = BUTTON_TOPUP;
		gameIds[1] = BUTTON_SHOP;
		gameIds[2] = BUTTON_BUY_VIP;
		gameIds[3] = BUTTON_RANKING;
		gameIds[4] = BUTTON_DIEN_DAN;
		gameIds[5] = BUTTON_SEND_TO_FRIEND;
		gameIds[6] = BUTTON_NEW_GAME;
		gameIds[7] = BUTTON_CHANGE_SERVER;
		gameIds[8] = BUTTON_SEARCH_AROUND;
		gameIds[9] = BUTTON_BLOG;
		gameIds[10] = BUTTON_CONTACT_LIST;
		gameIds[11] = BUTTON_FACEBOOK;
		gameIds[12] = BUTTON_ACCOUNT;
		gameIds[13] = BUTTON_COMMENT;

		Vector<CHorGridViewItem> gameGVI = new Vector<CHorGridViewItem>();
		
		for(int i = 0; i < gameIds.length; i++) {
			BO1CGameItemMain gItem = new BO1CGameItemMain(gameIds[i]);
			gItem.seperatorWidth = 10;
			gItem.seperatorHeight = 25;
			gameGVI.add(gItem);
		}
		// With bit 0x40 the whole grid panel is hidden, and the 3x3 shortcut buttons built earlier
		// take its place.
		if((ContextB1.user.status & 0x40) > 0) {			
			gamePanel.setVisible(false);
		}
		
		addChild(gamePanel);
		
		// setList is called before gvGame is added to gamePanel, and it receives gamePanel again,
		// which the grid was also constructed with.
		gvGame.setList(gameGVI,gamePanel);
		gvGame.setAnchorPoint(CGPoint.ccp(0,0));
		gvGame.setPosition(CGPoint.ccp(0,0));
		gamePanel.addChild(gvGame);

		CButton napXuButton = new CButton(EncryptManager.getInstance().decode("E0RZb1ZQQglFGUBWVg=="), 1);
		napXuButton.setTouchSwallow(true);
		napXuButton.setAnchorPoint(CGPoint.ccp(1,0));
		napXuButton.setAnchorPointScale(CGPoint.ccp(1,0));
		// Right edge at the screen width plus 2, minus the button's scaled width. With width 480,
		// a 60-pixel button and hdPosition 1, x is 422.
		napXuButton.setPosition(CGPoint.ccp(ContextB1.getWidth() + 2 - napXuButton.getContentSize().width * ContextB1.hdPosition,0));
		napXuButton.setShrinkParameter(0.95f,0.95f,0.97f);
		napXuButton.setClickTarget(this, EncryptManager.getInstance().decode("AVxCQ3VeXBRJdFxRUlkUVA=="));
		
		if((ContextB1.user.status & 0x40) > 0) {	
			napXuButton.setVisible(false);
		}		
		
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
		CCSprite sp;
		// Cuts two 40x40 cells from row 1 of the sheet and registers them in the shared frame
		// cache under the sheet name plus 1 and 2. onEnter repeats this under the same keys.
		SheetObject sObj = new SheetObject(EncryptManager.getInstance().decode("GFNYXmdaX19AWVc="),40,40);
		for(int i=1;i<=2;i++){
			 sp = SpriteUtil.createSpriteFromAtlas(sObj, 1, i);
			 CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrame(CCSpriteFrame.frame(sp.getTexture(), sp.getTextureRect(),CGPoint.zero()), EncryptManager.getInstance().decode("GFNYXmdaX19AWVc=")+i);
	    	 frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(EncryptManager.getInstance().decode("GFNYXmdaX19AWVc=")+i));
		 }
		
		alertKM = CCSprite.sprite(frames.get(0));
		alertKM.setAnchorPoint(CGPoint.ccp(0,0));
		// Places the badge in the top-right corner of the top-up button: the button's scaled size
		// minus the badge's scaled size on each axis.
		alertKM.setPosition(CGPoint.ccp(napXuButton.getContentSize().width * ContextB1.hdPosition - alertKM.getContentSize().width * ContextB1.hdPosition, napXuButton.getContentSize().height * ContextB1.hdPosition - alertKM.getContentSize().height * ContextB1.hdPosition));
		CCAnimation animation = CCAnimation.animation(EncryptManager.getInstance().decode("GFNYXmdaX19AWVc="), frames);		
		// Loops both frames over 0.5 seconds, restoring the original frame at the end of each
		// pass.
		CCRepeatForever repeateAnim = CCRepeatForever.action(CCAnimate.action(0.5f, animation, true));	
		napXuButton.addChild(alertKM);
		alertKM.runAction(repeateAnim);
		// Initial visibility comes from ContextB1.isShowKM; setNewKMAlertVisible and onEnter
		// change it later.
		alertKM.setVisible(ContextB1.isShowKM);
		addChild(napXuButton,1);
		// Bit 0x80 also hides the top-up button, on top of the 0x40 case above.
		if((ContextB1.user.status & 0x40) > 0 
				|| (ContextB1.user.status & 0x80) > 0) {	
			napXuButton.setVisible(false);
		}
		// Bottom-row buttons are placed at x = 360, 320, 280, 240 and 200 along y = 10. Their
		// anchors differ (some (0,0), some (1,0)), so their visual spacing is not a flat 40.
		CButton gamesButton = new CButton(EncryptManager.getInstance().decode("E0RZb19QXxQeR15f"),1);
		gamesButton.setTouchSwallow(true);
		gamesButton.setAnchorPoint(CGPoint.ccp(0,0));
		gamesButton.setAnchorPointScale(CGPoint.ccp(0.5f,1));
		gamesButton.setPosition(CGPoint.ccp(360,10));
		gamesButton.setShrinkParameter(0.95f,0.95f,0.97f);
		gamesButton.setClickTarget(this, EncryptManager.getInstance().decode("H1VAd1lcVwJzW1lbWlcV"));
		addChild(gamesButton,1);
		
		
		
		CButton freeXuButton = new CButton(EncryptManager.getInstance().decode("E0RZb15DVxRIQh5IX1U="),1);
		freeXuButton.setTouchSwallow(true);
		freeXuButton.setAnchorPoint(CGPoint.ccp(1,0));
		freeXuButton.setAnchorPointScale(CGPoint.ccp(1,0));
		freeXuButton.setPosition(CGPoint.ccp(320,10));
		freeXuButton.setShrinkParameter(0.95f,0.95f,0.97f);
		freeXuButton.setClickTarget(this, EncryptManager.getInstance().decode("F0JSVWBEcR1ZVFtdVQ=="));
		addChild(freeXuButton,1);
		
		
		
		
		CButton mxhButton = new CButton(EncryptManager.getInstance().decode("E0RZb1xYVx9UVl4WQVwW"),1);
		mxhButton.setTouchSwallow(true);
		mxhButton.setAnchorPoint(CGPoint.ccp(1,0));
		mxhButton.setAnchorPointScale(CGPoint.ccp(1,0));
		mxhButton.setPosition(CGPoint.ccp(280,10));
		mxhButton.setShrinkParameter(0.95f,0.95f,0.97f);
		mxhButton.setClickTarget(this, EncryptManager.getInstance().decode("HFFZV2B5cR1ZVFtdVQ=="));
		addChild(mxhButton,1);
		
		CButton entButton = new CButton(EncryptManager.getInstance().decode("E0RZb19YUxhERVkWQVwW"),1);
		entButton.setTouchSwallow(true);
		entButton.setAnchorPoint(CGPoint.ccp(0,0));
		entButton.setAnchorPointScale(CGPoint.ccp(0.5f,1));
		entButton.setPosition(CGPoint.ccp(240,10));
		entButton.setShrinkParameter(0.95f,0.95f,0.97f);
		entButton.setClickTarget(this, EncryptManager.getInstance().decode("FF5DVUpFUxheWlVWRXEdWVRbXVU="));
		addChild(entButton,1);
		
		
		CButton changeServerButton = new CButton(EncryptManager.getInstance().decode("E0RZb1tZUx9XUm9LVEAHVUUeSF9V"),1);
		changeServerButton.setTouchSwallow(true);
		changeServerButton.setAnchorPoint(CGPoint.ccp(0,0));
		changeServerButton.setAnchorPointScale(CGPoint.ccp(0.5f,1));
		changeServerButton.setPosition(CGPoint.ccp(200,10));
		changeServerButton.setShrinkParameter(0.95f,0.95f,0.97f);
		changeServerButton.setClickTarget(this, EncryptManager.getInstance().decode("ElhWXl9UYRRCQVVKcl4YU1xVXA=="));
		addChild(changeServerButton,1);
		
		CButton newsButton = new CButton(EncryptManager.getInstance().decode("Fm9VRUxFXR9vWVVPQhwBXlA="),1);
		newsButton.setTouchSwallow(true);
		newsButton.setAnchorPoint(CGPoint.ccp(0,0));
		// Top-left button whose top edge sits 38 points plus one below the screen top, using its
		// own scaled height.
		newsButton.setPosition(CGPoint.ccp(0 ,height - 38 - newsButton.getContentSize().height * ContextB1.hdPosition - 1));
		newsButton.setClickTarget(this, EncryptManager.getInstance().decode("H1VAQ3tdWxJbUlQ="));
		addChild(newsButton,1);
		
		// Both flag branches hide the same six bottom buttons. Under 0x40 the shortcut grid
		// remains; under 0x80 the game grid stays visible.
		if((ContextB1.user.status & 0x40) > 0) {	
			mxhButton.setVisible(false);
			entButton.setVisible(false);
			freeXuButton.setVisible(false);
			gamesButton.setVisible(false);
			newsButton.setVisible(false);
			changeServerButton.setVisible(false);
		}else if( (ContextB1.user.status & 0x80) > 0){
			mxhButton.setVisible(false);
			entButton.setVisible(false);
			freeXuButton.setVisible(false);
			gamesButton.setVisible(false);
			newsButton.setVisible(false);
			changeServerButton.setVisible(false);
		}
		CCSprite alertS = CCSprite.sprite(EncryptManager.getInstance().decode("EFxSQkxuWwVVWh5IX1U="));
		
		// Count label centred on the badge sprite. onActivate sets its text and toggles the badge
		// through getParent(), so the label must stay a direct child of alertS.
		alertHotEvent = CCLabel.makeLabel("0", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 12);
		alertHotEvent.setColor(ccColor3B.ccc3(255, 255, 255));
		alertHotEvent.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		alertHotEvent.setPosition(CGPoint.ccp( alertS.getContentSize().width * ContextB1.hdPosition / 2,alertS.getContentSize().height * ContextB1.hdPosition / 2));
		alertS.addChild(alertHotEvent);
		alertS.setAnchorPoint(CGPoint.ccp(0, 0));
		// Hangs the badge half off the right edge of the news button, inset 5 points.
		alertS.setPosition(CGPoint.ccp( newsButton.getContentSize().width * ContextB1.hdPosition - alertS.getContentSize().width * ContextB1.hdPosition / 2  - 5, alertS.getContentSize().height * ContextB1.hdPosition / 2 -5));
		alertS.setVisible(false);
		newsButton.addChild(alertS);
		
		sNewGameAlert = CCSprite.sprite(EncryptManager.getInstance().decode("BVFeV1lcVy5eUkcVU0cFRFheFkFcFg=="));
		sNewGameAlert.setAnchorPoint(CGPoint.ccp(0, 0));
		// New-game marker sits half over the top-right corner of the games button, inset 5 points,
		// hidden until setNewGameAlertVisible(true).
		sNewGameAlert.setPosition(CGPoint.ccp(gamesButton.getContentSize().width * ContextB1.hdPosition - sNewGameAlert.getContentSize().width * ContextB1.hdPosition / 2  - 5, gamesButton.getContentSize().height * ContextB1.hdPosition - sNewGameAlert.getContentSize().height * ContextB1.hdPosition / 2 -5));
		sNewGameAlert.setVisible(false);
		gamesButton.addChild(sNewGameAlert);
		
		/********* Context Menu ****************/
		_contextMenu = new CContextMenu();
		
		// Entries are keyed by BUTTON_ id, which onContextMenuClick switches on and onActivate
		// uses to show or hide them.
		_contextMenu.addItem(BUTTON_SEARCH,"Tìm kiếm người chơi");
		_contextMenu.addItem(BUTTON_ACTIVATE_USER,"Kích hoạt tài khoản");
		_contextMenu.addItem(BUTTON_CHANGE_SERVER,"Chuyển server");
		_contextMenu.addItem(BUTTON_FACEBOOK,"Mời chơi Facebook");
		_contextMenu.addItem(BUTTON_DIEN_DAN,"Diễn đàn");
		_contextMenu.addItem(BUTTON_CONTACT_LIST,"Sổ liên hệ");
		// Send-to-friend and buy-VIP entries exist only when bit 0x80 is set at construction.
		if((ContextB1.user.status & 0x80) > 0){
			_contextMenu.addItem(BUTTON_SEND_TO_FRIEND,"Tặng bạn bè");
		}
		_contextMenu.addItem(BUTTON_UPDATE_VERSION,"Cập nhật phiên bản");	
		if((ContextB1.user.status & 0x80) > 0){
			_contextMenu.addItem(BUTTON_BUY_VIP,"Mua VIP");
		}
		_contextMenu.addItem(BUTTON_COMMENT,"Góp ý");	
		_contextMenu.onActivate();
		_contextMenu.setClickTarget(this,EncryptManager.getInstance().decode("Hl50X1ZFVwlEelVWRHEdWVRb"));
		// Z order 95 keeps the menu above the other children, but onEnter re-adds it without a z
		// value.
		addChild(_contextMenu,95);
		
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		// Removes the menu without cleanup, so its actions and state survive, then adds it again
		// as the newest child.
		removeChild(_contextMenu,false);
		addChild(_contextMenu);
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
		CCSprite sp;
		// Rebuilds the same two frames and animation as the constructor, overwriting the cache
		// entries under the same keys.
		SheetObject sObj = new SheetObject(EncryptManager.getInstance().decode("GFNYXmdaX19AWVc="),40,40);
		for(int i=1;i<=2;i++){
			 sp = SpriteUtil.createSpriteFromAtlas(sObj, 1, i);
			 CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrame(CCSpriteFrame.frame(sp.getTexture(), sp.getTextureRect(),CGPoint.zero()), EncryptManager.getInstance().decode("GFNYXmdaX19AWVc=")+i);
	    	 frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(EncryptManager.getInstance().decode("GFNYXmdaX19AWVc=")+i));
		 }
		CCAnimation animation = CCAnimation.animation(EncryptManager.getInstance().decode("GFNYXmdaX19AWVc="), frames);		
		CCAnimate animate = CCAnimate.action(0.5f, animation, true);
		CCRepeatForever repeateAnim = CCRepeatForever.action(animate);	
		// Stops earlier actions first so repeated entries do not stack several endless animations
		// on the badge.
		alertKM.stopAllActions();
		alertKM.runAction(repeateAnim);
		alertKM.setVisible(ContextB1.isShowKM);
	}
	
	@Override
	public void onActivate() {
		// Clears room, room number, room type and game state, marking the user as back in the
		// lobby.
		ContextB1.user.roomNo = 0;
		ContextB1.user.room = 0;
		ContextB1.user.roomType = 0;
		ContextB1.user.gstate = 0;
		// With a count of 3 the badge shows "3"; a count of zero or less hides it.
		if(ContextB1.hot_event_count > 0){
			alertHotEvent.setString(""+(int)ContextB1.hot_event_count);
			alertHotEvent.getParent().setVisible(true);
		}else{
			alertHotEvent.getParent().setVisible(false);
		}
		ContextB1.listParentRef.removeAllElements();	
		// Each context-menu entry is set both ways here, because the instance is reused and the
		// flags may have changed since the last visit.
		if(ContextB1.user.isLoginByFacebook){
			_contextMenu.setVisibled(BUTTON_FACEBOOK, true);
		}else{
			_contextMenu.setVisibled(BUTTON_FACEBOOK, false);
		}
		// Bit 4 set hides the activate-account entry; bit 0x20 set shows the change-server entry.
		if( ( ((ContextB1.user.status & 4)  > 0)  )){
			_contextMenu.setVisibled(BUTTON_ACTIVATE_USER, false);
		}else{
			_contextMenu.setVisibled(BUTTON_ACTIVATE_USER, true);	
		}
		if(((ContextB1.user.status & 0x20)  > 0)){
			_contextMenu.setVisibled(BUTTON_CHANGE_SERVER, true);	
		}else{
			_contextMenu.setVisibled(BUTTON_CHANGE_SERVER, false);
		}
		// Checked after the bit-4 branch so that bit 0x40 hides activate-account even when bit 4
		// is clear.
		if((ContextB1.user.status & 0x40) > 0) {		
			_contextMenu.setVisibled(BUTTON_ACTIVATE_USER, false);	
			_contextMenu.setVisibled(BUTTON_BUY_VIP, false);
		} 
		// Called after every visibility change so the menu re-lays out its visible entries.
		_contextMenu.resetPosition();
		// Name is fitted to 150 points in the 12-point font before display.
		labelAccountName.setString(Utils.adaptTextByWidth(ContextB1.user.username, 150, EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"),12));
		labelBalance.setString(Utils.getDisplayAmount(ContextB1.user.balance,'.'));
		// Top-up button follows the balance text: x = 77 + scaled label width + 4. A 40-point
		// label at hdPosition 1 puts it at 121. This must run after setString so the width is
		// current.
		plusMoneyButton.setPosition(labelBalance.getPosition().x + labelBalance.getContentSize().width * ContextB1.hdPosition + 4,5);
		
		gvGame.onActivate();
		cisAccount.resetPhoto(ContextB1.user.avatarId);
		
		super.onActivate();
	}
	
	/**
	 * Same two steps as in onActivate, for use when the balance changes while the screen is
	 * showing.
	 */
	public void updateBalanceLabel() {
		labelBalance.setString(Utils.getDisplayAmount(ContextB1.user.balance,'.'));
		plusMoneyButton.setPosition(labelBalance.getPosition().x + labelBalance.getContentSize().width * ContextB1.hdPosition + 4,5);
	}
	
	public void freeXuClicked(Object sender){
		ContextB1.setScreen(BO1FreeXuScreen.getInstance(), 1);		
	}
	public void mangXHClicked(Object sender){
		BO1BlogMainMenuScreen.getInstance().goToBlogMainMenu(1);
	}
	
	
	public void changeServerClicked(Object sender){
		ContextB1.c_request(this, 135,true,null);
	}
	
	@Override
	public void backToPreviousScreen() {
		// Only asks for confirmation through the notify box with the exit-confirm type and this
		// screen as target; it does not leave the screen itself.
		ContextB1.showCNotifyMessage(BO1CNotifyBox.NB_EXIT_CONFIRM,"Bạn thực sự muốn thoát?",this);
	}
	
	@Override
	public void messageBoxInputExecute(String text) {

		if(messageBoxInputType == 3) // goi y, gop y dv
		{
			ContextB1.c_request(this, 25 , true , new Object[]{text});
			// Clears the shared text editor after sending so the next input starts empty.
			ContextB1.mainTextEdit.setText("");			
		} else if(messageBoxInputType == 2) {
			// Trims, then rejects an empty or invalid number with a notice and no request. For
			// example, "  " becomes "" and shows the enter-number message.
			String friendPhone = text.trim();
			if(friendPhone.length() == 0) {
				ContextB1.showCNotifyMessage(-1,"Vui lòng nhập số điện thoại người nhận",this);
				return;
			}
			
			if(!Utils.isPhoneNumber(friendPhone)) {
				ContextB1.showCNotifyMessage(-1,"Số điện thoại không hợp lệ",this);
				return;
			}
			ContextB1.c_request(this, 40, true, new Object[]{friendPhone});
		}
	};
	
	/**
	 * Builds a menu with one item per server, keyed by serverId. The same array is stored as user
	 * data so onOptionMenuServerList can find the chosen entry; an empty array gives an empty
	 * menu.
	 */
	public void showServerList(BO1ItemServer[] servers) {
		COptionMenu _optionMenu = new COptionMenu("Lựa chọn");
		BO1ItemServer itemServer;
		for(int i=0;i<servers.length;i++) {
			itemServer = servers[i];
			_optionMenu.addItem(itemServer.serverId,itemServer.serverName,EncryptManager.getInstance().decode("Hl0ZQFZW"));
		}
		_optionMenu.setData(servers);
		_optionMenu.onActivate();
		_optionMenu.setClickTarget(this,EncryptManager.getInstance().decode("Hl54QExYXR99Ul5NYlcDRlJCdFhBBQ=="));
		_optionMenu.setUserData(servers);
		_optionMenu.openOptionMenu(ContextB1.mainCCScene);
	}
	
	/**
	 * Dispatches on the selected entry's BUTTON_ id; ids with no case, such as BUTTON_NEW_GAME,
	 * which has no entry added here, fall through to the empty default.
	 */
	public void onContextMenuClick(Object _sender) {
		CContextMenu sender = (CContextMenu) _sender;
		int item = sender.selectedId;
		switch(item) {
		case BUTTON_UPDATE_VERSION: {
			ContextB1.c_request(this, 52,true,null);
		} break;
		case BUTTON_COMMENT: {
			// Caps input at 100 characters before opening the comment box of type 3, which
			// messageBoxInputExecute sends as request 25.
			ContextB1.mainTextEdit.setMaxLength(100);
			showMessageInput(0,"Nội dung góp ý",3);
		} break;
		case BUTTON_ACTIVATE_USER: {
			ContextB1.c_request(this,127,true,null);	
		} break;
		case BUTTON_NEW_GAME: {
			ContextB1.c_request(this,754,true,null);	
		} break;
		case BUTTON_SEND_TO_FRIEND: {
			// Selects tab 2 of the account panel before the request so the panel opens on that tab
			// when the reply arrives.
			BO1AccountPanel accountPanel = BO1AccountPanel.getInstance();
			accountPanel.setActiveTab(2);
			ContextB1.c_request(this, 18,true,new Object[] { ContextB1.user.userid });
		} break;
		case BUTTON_CHANGE_SERVER: {
			ContextB1.c_request(this, 135,true,null);
		}break;
		case BUTTON_SEARCH: {
			BO1SearchPanel searchPanel = BO1SearchPanel.getInstance();
			CPopupPanel popupPanel = new CPopupPanel();
			popupPanel.setPanel(searchPanel);
			popupPanel.setTitle("Tìm kiếm");
			popupPanel.showPopup(ContextB1.mainCCScene);		
		}break;
		case BUTTON_FACEBOOK: {
			FBUtils.getInstance().inviteFriendNoLogin();
		}break;
		case BUTTON_BUY_VIP: {
			// Notify type 29 carries 80 as data for the confirmation's follow-up.
			ContextB1.showCNotifyMessage(29,"Bạn có muốn mua bảo bối này không?",this).setData(new Object[]{80});
		} break;
		case BUTTON_CONTACT_LIST: {
			// Registers this screen as the contact list's parent before requesting the list with
			// argument 0.
			BO1ContactListScreen.getInstance().setParentB1(this);
			ContextB1.c_request(this, 27, true, new Object[]{0});
			
		}break;
		case BUTTON_DIEN_DAN: {
			ContextB1.c_request(null,128,true,new Object[]{2000242,(byte)1});
		}break;
		default: {
			
		} break;
			
		}
	} 
	
	@Override
	public void onMenuButtonClicked(Object sender) {
		// Menu button only toggles the context menu open or closed.
		_contextMenu.onToggleMenu(sender);
	}
	
	/**
	 * Finds the server whose serverId equals the selected id, then switches to it. With no match
	 * the current connection is left alone.
	 */
	public void onOptionMenuServerList(Object _sender) {
		COptionMenu sender = (COptionMenu) _sender;
		
		BO1ItemServer[] servers = (BO1ItemServer[])sender.getUserData();

		for(int i=0;i<servers.length;i++) {
			BO1ItemServer itemServer = servers[i];
			if(itemServer.serverId == sender.selectedId) {
				ContextB1.serverIP = itemServer.serverIP;
		        ContextB1.serverPort = itemServer.serverPort;
		        // Order matters: the old connection is closed before gameCmd is cleared, and the
		        // login state is reset so the next connection logs in again.
		        ContextB1.gameCmd.closeConnection(-1);
		        ContextB1.gameCmd = null;
		        ContextB1.isLogined = false;
		        ContextB1.user.loginType = 0;
		        ContextB1.c_request();
		        CCCallFunc connectServer = CCCallFunc.action(this,EncryptManager.getInstance().decode("Hl50X1ZfVxJEZFVKR1cD"));
		        // Waits 3 seconds, then calls the callback registered by name.
		        runAction(CCSequence.actions(CCDelayTime.action(3), connectServer));
			}
		}
	}
	
	public void onConnectServer() {
		ContextB1.c_request(this, 1, true,null);	
	}
	
	public void onICPhotoClicked(Object _sender) {
		// Requests the user's own account details with a null target.
		Object tmp[] = { ContextB1.user.userid };
		ContextB1.c_request(null, 18,true,tmp);
	}
	
	public void plusMoneyClicked(Object _sender) {
		// Opens the shop on tab 0 before request 5, the same as the top-up path for accounts
		// without bit 0x80.
		BO1ShopPanel.getInstance().setActiveTab(0);
		ContextB1.c_request(null,5,true,null);
	}
	
	/**
	 * Plays sound 13, clears the cached table list, stores the selected item's id as the current
	 * game with room -1, and requests its room list with request 2.
	 */
	public void onGVGameItemSelected(Object sender) {
		BO1CGameItemMain item = (BO1CGameItemMain) gvGame.selectedItem;
		 
		int gameId = -1;
		BO1GSound.playSound(13);	
		BO1RoomListScreen.getInstance().clearTableList();
		gameId = item.getId();
		ContextB1.currentGame = gameId;
		ContextB1.user.room = -1;
		ContextB1.c_request(this,2,true,new Object[]{ContextB1.currentGame});
	}
	public void entertainmentClicked(Object _sender) {
		// Both this handler and newsClicked send request 132 with the same arguments except the
		// first: -1 here, -4 for news. chooseExecute repeats them for the shortcut buttons.
		ContextB1.c_request(this, 132, true, new Object[] { -1 , 0 , (byte)0 , "" , -1 , (byte)-1 });
	}
	public void newsClicked(Object _sender) {
		ContextB1.c_request(this, 132, true, new Object[] { -4 , 0 , (byte)0 , "" , -1 , (byte)-1 });
	}
	public void newGamesClicked(Object _sender) {
		ContextB1.c_request(this,754,true,null);	
	}

	public void setNewGameAlertVisible(boolean isVisible) {
		sNewGameAlert.setVisible(isVisible);
	}
	public void setNewKMAlertVisible(boolean isVisible) {
		alertKM.setVisible(isVisible);
	}
	public void searchAround() {
		// Calls the no-argument c_request before starting the GPS player search with all-zero
		// arguments.
		ContextB1.c_request();
		GPSUtils.getInstance().requestSearchGPSPlayer("",0,0,0,0,0,false);
	}
	
	public void chooseExecute(Object _sender) {
		// Sender must be a CButton whose user data is an Integer id, as set on the shortcut
		// buttons; ids without a case do nothing.
		CButton _button = (CButton) _sender;
		int _id = (Integer) _button.getUserData();
		switch(_id) {
			case BUTTON_CHAT: {
				ContextB1.c_request(this,47,true,new Object[]{-1,-1});
			} break;
			case BUTTON_TOPUP: {
				BO1ShopPanel shopPanel = BO1ShopPanel.getInstance();
				// Bit 0x80 changes the starting shop tab: top-up opens tab 0 or 3, the shop opens
				// tab 2 or 1. Both then send request 5.
				if((ContextB1.user.status & 0x80) == 0) {
					shopPanel.setActiveTab(0);
				} else {
					shopPanel.setActiveTab(3);
				}
				ContextB1.c_request(null,5,true,null);
			} break;
			case BUTTON_SHOP: {
				BO1ShopPanel shopPanel = BO1ShopPanel.getInstance();
				if((ContextB1.user.status & 0x80) == 0) {
					shopPanel.setActiveTab(2);
				} else {
					shopPanel.setActiveTab(1);
				}
				ContextB1.c_request(null,5,true,null);
			} break;
			case BUTTON_BLOG: {
				BO1BlogMainMenuScreen.getInstance().goToBlogMainMenu(1);
			} break;
			case BUTTON_RANKING: {
				BO1RankingScreen rankingScreen = BO1RankingScreen.getInstance();
				// Resets the ranking screen to offset 0 and turns off its online-only filter
				// before requesting rankings.
				rankingScreen.option_offset = 0;
				rankingScreen.option_showOnline = false;
				ContextB1.c_request(this,54,true,null);
			} break;
			case BUTTON_ENTERTAIMENT: {
				ContextB1.c_request(this, 132, true, new Object[] { -1 , 0 , (byte)0 , "" , -1 , (byte)-1 });
			} break;
			case BUTTON_NEWS:
				ContextB1.c_request(this, 132, true, new Object[] { -4 , 0 , (byte)0 , "" , -1 , (byte)-1 });
			{
				
			} break;
			case BUTTON_ACCOUNT: {
				BO1AccountPanel accountPanel = BO1AccountPanel.getInstance();
				accountPanel.setActiveTab(0);
				ContextB1.c_request(this, 18,true,new Object[] { ContextB1.user.userid });
			} break;
			case BUTTON_HELP: {
				ContextB1.setScreen(BO1HelpScreen.getInstance(),1);
			} break;
			case BUTTON_SEARCH_AROUND: {
				searchAround();
			} break;
			case BUTTON_SEARCH: {
				BO1SearchPanel searchPanel = BO1SearchPanel.getInstance();
				CPopupPanel popupPanel = new CPopupPanel();
				popupPanel.setPanel(searchPanel);
				popupPanel.setTitle("Tìm kiếm");
				popupPanel.showPopup(ContextB1.mainCCScene);		
			}break;
		}
	};
	
	public void setEventItem(EventItem _item) {
		// Keeps its own EventItem built from the five fields of the argument, which must be
		// non-null.
		eventGame = null;
		eventGame = new EventItem(_item.eventType,_item.eventImage,_item.eventLink,_item.eventDescription,_item.eventTitle);
	}
	
	public void showEventGame() {
		// Removes any previous banner from the scene and any label from this screen by tag first,
		// so repeated calls do not pile up. A null event stops after this removal.
		ContextB1.mainCCScene.removeChildByTag(ContextB1.TAG_EVENT, true);
		removeChildByTag(ContextB1.TAG_LABEL_EVENT, true);
		if(eventGame == null) {
			return;
		}

		final CCSprite btnEventGame = CCSprite.sprite(eventGame.eventImage);
		// Transparent panel sized to the event image, centred horizontally at the top of the
		// screen, with z 10 on the main scene.
		final CEventPanel panelEvent = new CEventPanel(ccColor4B.ccc4(0,0,0,0),btnEventGame.getContentSize().width,btnEventGame.getContentSize().height);
		panelEvent.setEventItem(eventGame);
		panelEvent.setTag(ContextB1.TAG_EVENT);
		btnEventGame.setAnchorPoint(CGPoint.ccp(0,0));
		btnEventGame.setPosition(CGPoint.ccp(0,0));
		panelEvent.addChild(btnEventGame);
		panelEvent.setPosition(CGPoint.ccp(ContextB1.getWidth()/2 - panelEvent.getContentSize().width * ContextB1.hdPosition / 2 , ContextB1.getHeight() - panelEvent.getContentSize().height * ContextB1.hdPosition));
		ContextB1.mainCCScene.addChild(panelEvent,10);
		// The image fades in, waits 0.5 s, fades in again, holds 5 s and fades out, repeating
		// every 7 seconds.
		CCSequence sEvent = CCSequence.actions(CCFadeIn.action(0.500f),CCDelayTime.action(0.5f),CCFadeIn.action(0.500f),CCDelayTime.action(5f),CCFadeOut.action(0.500f));
		CCRepeatForever rEvent = CCRepeatForever.action(sEvent);
		btnEventGame.runAction(rEvent);

		CCLabel lEventGame = CCLabel.makeLabel(eventGame.eventDescription,EncryptManager.getInstance().decode("MEJeUVR8Zg=="),14);
		lEventGame.setTag(ContextB1.TAG_LABEL_EVENT);
		lEventGame.setAnchorPoint(0,0);
		// Label sits at x = 30, just below the top bar: screen height minus 38, minus its scaled
		// height, minus 10.
		lEventGame.setPosition(CGPoint.ccp(30,getHeight() - 38 - lEventGame.getContentSize().height * ContextB1.hdPosition-10));
		
		addChild(lEventGame);
		float waytStartX = lEventGame.getPosition().x;
		float waytWidthView = ContextB1.getWidth() * ContextB1.hdScale - 50;
		boolean waytNeedRun;
		// Scrolls only when the label is wider than the view, which is the screen width times
		// hdScale minus 50.
		if(lEventGame.getContentSize().width > waytWidthView) {
			waytNeedRun = true;
		} else {
			waytNeedRun = false;
		}
		if(waytNeedRun) {
			float runW = lEventGame.getContentSize().width - waytWidthView;
			lEventGame.cleanup();
			lEventGame.setPosition(CGPoint.ccp(waytStartX,lEventGame.getPosition().y));
			// Scrolls left until the label's right end meets the view edge, taking 3*runW/170
			// seconds. For example, runW = 340 gives 6 seconds, then a 3-second pause and a
			// 1-second move back to the start, repeated.
			CCMoveTo move = CCMoveTo.action(3*runW/170,CGPoint.ccp( - lEventGame.getContentSize().width * ContextB1.hdPosition + ContextB1.hdPosition * waytWidthView + waytStartX,lEventGame.getPosition().y));
			CCDelayTime delay = CCDelayTime.action(3.0f);
			CCMoveTo moveBack = CCMoveTo.action(1.0f,CGPoint.ccp(waytStartX ,lEventGame.getPosition().y) );
			CCSequence slEvent = CCSequence.actions(move,delay,moveBack);
			CCRepeatForever rlEvent = CCRepeatForever.action(slEvent);
			lEventGame.runAction(rlEvent);
		}
	}
}

/*
 * Builds and runs a room-list screen with three parts: a top bar with three group tabs and room
 * actions, a front panel, and a bottom bar. The front panel shows either a two-row table grid or a
 * 4x3 grid of bet buttons. The bottom bar shows the user's avatar, name and balance and up to five
 * room buttons. The constructor builds every node once and selects group 1. onEnter and
 * processRoomGroup then switch which panels are visible, driven by the shared
 * ContextB1.curentGroup and ContextB1.currentGame. User actions become ContextB1.c_request calls
 * with numeric codes. setRoomList, setTableList and setChoosenRoomGame fill the room buttons, the
 * table grid and the room marker from the data they are given.
 */
package big.game.group;

import encrypt.EncryptManager;

import game_base.BO1BaseBoard;

import java.util.List;
import java.util.Vector;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

import ui.CButton;
import ui.CContextMenu;
import ui.CHorGridView;
import ui.CHorGridViewItem;
import ui.CImageControl;
import ui.COptionMenu;
import ui.CPopupPanel;
import ui.CTabButton;

public class BO1RoomListScreen extends BO1Screen
{
	/**
	 * Cached single instance. clearInstance drops it so that the next getInstance builds a fresh
	 * screen.
	 */
	private static BO1RoomListScreen roomListScreen = null;
	/**
	 * Twelve bet amounts read row by row by the 4x3 bet grid in the constructor at index i*4+j.
	 * For example, row i=1, column j=2 reads index 6, which is 5000.
	 */
	private static final int[] BASE_BET_LIST = new int[]
	{
		50, 100, 200,
		500, 1000, 2000,
		5*1000, 10*1000, 20*1000,
		50*1000, 100*1000, 200*1000
	};

	public static BO1RoomListScreen getInstance()
	{
		if (roomListScreen == null)
			roomListScreen = new BO1RoomListScreen();
		return roomListScreen;
	}
	
	public static void clearInstance()
	{
		roomListScreen = null;
	}
	
	/**
	 * Ids of the context menu items, matched again in onContextMenuClick.
	 */
	public static final int BUTTON_PLAY_RANDOM = 2;
	public static final int BUTTON_INVITE_PLAYER = 3;
	public static final int BUTTON_GAME_RANKING = 4;
	public static final int BUTTON_GAME_HELP = 5;
	public static final int BUTTON_GAME_SETTINGS = 6;
	public static final int BUTTON_ROOM_LIST_REFRESH = 7;
	
	CTabButton tbFree;
	CTabButton tbSolo;
	CTabButton tbRandom;
	CCNode roomButtonPanel;
	CButton btViewBoard;
	CCSprite frontPanel;
	private CHorGridView gvTable;
	CCLabel labelNoTableReport;
	CCNode randomGroupPanel;
	
	CCSprite bottomPanel;
	BO1CImageSprite cisAccount;
	CCLabel labelAccountName;
	CCLabel labelBalance;
	CButton plusMoneyButton;
	private CCSprite gameRoomSelect;
	CCNode roomListPanel;
	
	private CContextMenu _contextMenu;
	
	/**
	 * Top bar height in unscaled points. The constructor scales it by hdScale for the layer's size
	 * but uses it unscaled for vertical positions.
	 */
	public static final int ROOM_HEIGHT_TOP_PANEL = 35;
	
	/**
	 * Game this screen was last entered for. Starting at -1 makes the first onEnter always reset
	 * the group to 1.
	 */
	private int curentGame = -1;
	
	@Override
	public void onActivate()
	{
		super.onActivate();
		
		// Tutorial step 0 is shown only while the user's isTutotialRoom flag is false.
		if(ContextB1.user.isTutotialRoom) {}
		else
			ContextB1.showTutorial(0);
		
		// Group 3 uses the bet grid instead of the table grid. onEnter sets the full visibility of
		// every panel.
		if(ContextB1.curentGroup != 3)
			gvTable.setVisible(true);
		else
		{
			gvTable.setVisible(false);
			randomGroupPanel.setVisible(true);
		}
		// The username is fitted to 100 points of width at font size 12 before it is shown.
		labelAccountName.setString(Utils.adaptTextByWidth(ContextB1.user.username, 100, EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 12));
		labelBalance.setString(Utils.getDisplayAmount(ContextB1.user.balance, '.'));
		// The plus button follows the balance label's scaled width, so a longer amount pushes it
		// right, with a 4-point gap and the same y of 5 as the label.
		plusMoneyButton.setPosition(labelBalance.getPosition().x + (labelBalance.getContentSize().width * ContextB1.hdPosition) + 4, 5);
		cisAccount.resetPhoto(ContextB1.user.avatarId);
		// View stays disabled until a single table selection enables it in onTableItemSelected.
		btViewBoard.isEnabled = false;
		btViewBoard.updateImagesVisibilit();
	}

	/**
	 * Repeats onActivate's balance refresh, so the plus button is repositioned whenever the
	 * amount's width changes.
	 */
	public void updateBalanceLabel()
	{
		labelBalance.setString(Utils.getDisplayAmount(ContextB1.user.balance, '.'));
		plusMoneyButton.setPosition(labelBalance.getPosition().x + (labelBalance.getContentSize().width * ContextB1.hdPosition) + 4, 5);
	}
	
	public BO1RoomListScreen()
	{
		type = 2;

		CCSprite bgS = CCSprite.sprite(EncryptManager.getInstance().decode("E1FUW19DXQReUx5SQVU="));
		float width = this.getWidth();
		float height = this.getHeight();

		bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bgS.setPosition(CGPoint.ccp(width / 2, height / 2));
		addChild(bgS);

		// The top bar is scaled by hdScale and sits with its top edge 38 points below the screen's
		// top.
		CCColorLayer topPanel = CCColorLayer.node(ccColor4B.ccc4(50, 9,
				5, 150), ContextB1.hdScale * width,
				ContextB1.hdScale * ROOM_HEIGHT_TOP_PANEL);
		topPanel.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		topPanel.setPosition(CGPoint.ccp(0.0f, height
				- 38.0f - ROOM_HEIGHT_TOP_PANEL));
		addChild(topPanel);

		// Tab button
		// Tab button free
		tbFree = new CTabButton(EncryptManager.getInstance().decode("E0VDRFdfbQNfWF1nRVMTHkdeXw=="), "Tự do",
				ccColor3B.ccc3(221, 0, 39), ccColor3B.ccc3(255, 255, 255));
		// User data 1, 2 and 3 is the group number that onClickRoomGroup parses back from
		// toString.
		tbFree.setUserData(1);
		tbFree.setAnimatedWhenClick(false);
		tbFree.setPosition(CGPoint.ccp(2, 0));
		tbFree.setClickTarget(this, EncryptManager.getInstance().decode("Hl50XFFSWSNfWF1/Q10EQA=="));
		topPanel.addChild(tbFree);

		// Tab button solo
		tbSolo = new CTabButton(EncryptManager.getInstance().decode("E0VDRFdfbQNfWF1nRVMTHkdeXw=="), "Solo",
				ccColor3B.ccc3(221, 0, 39), ccColor3B.ccc3(255, 255, 255));
		tbSolo.setUserData(2);
		tbSolo.setAnimatedWhenClick(false);
		// Tabs run left to right, each starting 2 points after the previous tab's scaled width.
		tbSolo.setPosition(CGPoint.ccp(tbFree.getPosition().x + (tbFree.getContentSize().width * ContextB1.hdPosition) + 2, 0));
		tbSolo.setClickTarget(this, EncryptManager.getInstance().decode("Hl50XFFSWSNfWF1/Q10EQA=="));
		topPanel.addChild(tbSolo);

		// Tab button random
		tbRandom = new CTabButton(EncryptManager.getInstance().decode("E0VDRFdfbQNfWF1nRVMTHkdeXw=="), "Mức cược", ccColor3B.ccc3(221, 0,
				39), ccColor3B.ccc3(255, 255, 255));
		tbRandom.setUserData(3);
		tbRandom.setAnimatedWhenClick(false);
		tbRandom.setPosition(CGPoint.ccp(tbSolo.getPosition().x + (tbSolo.getContentSize().width * ContextB1.hdPosition) + 2, 0));
		tbRandom.setClickTarget(this, EncryptManager.getInstance().decode("Hl50XFFSWSNfWF1/Q10EQA=="));
		topPanel.addChild(tbRandom);
		
		// The room button panel covers the right half of the top bar; its buttons are placed right
		// to left from its right edge.
		roomButtonPanel = CCNode.node();
		roomButtonPanel.setContentSize(CGSize.make(topPanel.getContentSize().width/2, topPanel.getContentSize().height));
		roomButtonPanel.setAnchorPoint(CGPoint.ccp(0, 0));
		roomButtonPanel.setPosition(CGPoint.ccp(topPanel.getContentSize().width*ContextB1.hdPosition / 2, 0));
		// Room button
		CButton btPlayRandom = new CButton(EncryptManager.getInstance().decode("E0VDRFdfbQNfWF1nWVsWWFtZVlQcAV5Q"), 1);
		btPlayRandom.setTouchSwallow(true);
		btPlayRandom.setClickTarget(this, EncryptManager.getInstance().decode("Hl5nXFlIYBBeU19Vc0Yfc1tZW1o="));
		btPlayRandom.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		// Right-aligned inside roomButtonPanel, 2 points from its edge and 3 points up.
		btPlayRandom.setPosition(CGPoint.ccp(roomButtonPanel.getContentSize().width*ContextB1.hdPosition - btPlayRandom.getContentSize().width*ContextB1.hdPosition - 2, 3));
		roomButtonPanel.addChild(btPlayRandom);
		
		// Nut tao ban
		CButton btCreateBoard = new CButton(EncryptManager.getInstance().decode("E0VDRFdfbRJCUlFMVG0FUVVcXR9CH1c="), 1);
		btCreateBoard.setTitle("Tạo bàn", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 11, ccColor3B.ccc3(255, 255, 255));
		btCreateBoard.setTouchSwallow(true);
		btCreateBoard.setClickTarget(this, EncryptManager.getInstance()
			.decode("Hl50Ql1QRhRyWFFKVXAFXnRcUVJZ"));
		btCreateBoard.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		// Placed 5 points left of the play button, using its own scaled width.
		btCreateBoard.setPosition(CGPoint.ccp(btPlayRandom.getPosition().x - (btCreateBoard.getContentSize().width * ContextB1.hdPosition) - 5, 3));
		roomButtonPanel.addChild(btCreateBoard);
		
		// Nut view ban
		btViewBoard = new CButton(EncryptManager.getInstance().decode("E0VDRFdfbRJCUlFMVG0FUVVcXR9CH1c="), 1);
		btViewBoard.setTouchSwallow(true);
		btViewBoard.setTitle("Xem bàn", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 11, ccColor3B.ccc3(255, 255, 255));
		btViewBoard.setClickTarget(this, EncryptManager.getInstance().decode("Hl5hWV1GcB5RRVR6RVwyXF5TUw=="));
		btViewBoard.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		// Uses btCreateBoard's width to sit 5 points to the left of it, because both buttons are
		// built from the same image.
		btViewBoard.setPosition(CGPoint.ccp(btCreateBoard.getPosition().x - (btCreateBoard.getContentSize().width * ContextB1.hdPosition) - 5, 3));
		btViewBoard.isEnabled = false;
		btViewBoard.updateImagesVisibilit();
		roomButtonPanel.addChild(btViewBoard);
		topPanel.addChild(roomButtonPanel);
		
		// Front Panel
		frontPanel = CCSprite.sprite(EncryptManager.getInstance().decode("A19YXWdTUxJbUEJXRFwVb1FCV19GX0BZVw=="));
		frontPanel.setAnchorPoint(CGPoint.ccp(0f, 0f));
		// The front panel's top edge meets the bottom of the top bar: height - 38 - 35 - its own
		// scaled height.
		frontPanel.setPosition(CGPoint.ccp(0f, height - 38.0f - ROOM_HEIGHT_TOP_PANEL - (frontPanel.getContentSize().height*ContextB1.hdPosition)));
		addChild(frontPanel);
		
		//Table listview
		int row = 2;
		gvTable = new CHorGridView(row, frontPanel, 0, 0, 0, 0);
		gvTable.setItemSelectedTarget(this, EncryptManager.getInstance().decode("Hl5jUVpdVzhEUl1rVF4UU0NVXA=="));
		gvTable.setAnchorPoint(CGPoint.ccp(0, 0));
		gvTable.setPosition(CGPoint.ccp(3, 2));
		frontPanel.addChild(gvTable);
		
		// No board label
		labelNoTableReport = CCLabel.makeLabel("Không có bàn nào trong phòng này", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"),
			14);
		labelNoTableReport.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		// Centered at y 120 and hidden until setTableList receives an empty list.
		labelNoTableReport.setPosition(CGPoint.ccp(width / 2, 120));
		labelNoTableReport.setColor(ccColor3B.ccc3(255, 255, 255));
		labelNoTableReport.setVisible(false);
		frontPanel.addChild(labelNoTableReport);
		
		randomGroupPanel = CCNode.node();
		randomGroupPanel.setContentSize(frontPanel.getContentSize());
		randomGroupPanel.setAnchorPoint(CGPoint.ccp(0, 0));
		randomGroupPanel.setPosition(CGPoint.ccp(0, 0));
		
		int numberW = 4;
		int numberH = 3;
		float widthB = 0;
		float heigtB = 0;
		float offsetBH = 25;
		float offsetBW = 22;
		// Bet buttons are placed downward from the panel's top, using its height in points.
		float heightG = randomGroupPanel.getContentSize().height * ContextB1.hdPosition;
		for(int i = 0; i < numberH; i++)
			for(int j = 0; j < numberW; j++)
			{
				int bet = BASE_BET_LIST[i*numberW + j];
				CButton btnRandom = new CButton(EncryptManager.getInstance().decode("E0VDRFdfbRZCWEVIbkAQXlNfVR9CH1c="), 1);
				// The size is read once from the first button and reused for all twelve, which
				// share the same image.
				if((widthB == 0) && (heigtB == 0)) 
				{ 
					widthB = btnRandom.getContentSize().width * ContextB1.hdPosition; 
					heigtB = btnRandom.getContentSize().height * ContextB1.hdPosition; 
				}
				// x = (j+1)*22 + j*w and y = top - (i+1)*(h+25). With w=100, column j=1 is at
				// x=144, and row i=0 sits one button height plus 25 below the top.
				btnRandom.setPosition(CGPoint.ccp((j + 1)*offsetBW + j*widthB, heightG - (i + 1)*heigtB - (i + 1)*offsetBH));
				CCLabel labelBet = CCLabel.makeLabel(String.valueOf(bet), EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14);
				labelBet.setAnchorPoint(CGPoint.ccp(0, 0.5f));
				labelBet.setPosition(CGPoint.ccp(30, heigtB/2)); 
				// The bet amount itself, not an index into BASE_BET_LIST, is stored here;
				// onClickRandom parses it back and sends it.
				btnRandom.setUserData(bet);
				btnRandom.addChild(labelBet);
				btnRandom.setClickTarget(this, EncryptManager.getInstance().decode("Hl50XFFSWSNRWVRXXA=="));
				randomGroupPanel.addChild(btnRandom);
			}
		frontPanel.addChild(randomGroupPanel);
		// Hidden by default; it is shown only for group 3 by onActivate, onEnter or
		// processRoomGroup.
		randomGroupPanel.setVisible(false);
		
		//BOTTOM Panel
		bottomPanel = CCSprite.sprite(EncryptManager.getInstance().decode("E19DRFdcbQFRWVVUH0IfVw=="));
		bottomPanel.setAnchorPoint(CGPoint.ccp(0, 0));
		bottomPanel.setPosition(CGPoint.ccp(0,0));
		addChild(bottomPanel);
		
		// image panel
		CCSprite avatarPanel = CCSprite.sprite(EncryptManager.getInstance().decode("EEZWRFlDbQFRWVVUH0IfVw=="));
		avatarPanel.setAnchorPoint(CGPoint.ccp(0, 0));
		avatarPanel.setPosition(CGPoint.ccp(1, 1));
		bottomPanel.addChild(avatarPanel);
		
		// Image account
		cisAccount = new BO1CImageSprite(ContextB1.user.avatarId, EncryptManager.getInstance().decode("EEZWRFlDbRVVUVFNXUZfQFlX"));
		// The avatar is drawn at 49x49 points scaled by hdScale.
		cisAccount.setCSize(CGSize.make(49*ContextB1.hdScale, 49*ContextB1.hdScale));
		
		CImageControl ic_photo = new CImageControl(cisAccount);
		ic_photo.setClickTarget(this, EncryptManager.getInstance().decode("Hl5+c2hZXQVfdFxRUlkUVA=="));
		ic_photo.setAnchorPoint(CGPoint.ccp(0, 0));
		ic_photo.setPosition(avatarPanel.getPosition());
		bottomPanel.addChild(ic_photo);
		
		// labelusername
		labelAccountName = CCLabel.makeLabel("", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 12);
		labelAccountName.setAnchorPoint(CGPoint.ccp(0, 0));
		labelAccountName.setPosition(CGPoint.ccp(58, 30));
		labelAccountName.setColor(ccColor3B.ccc3(255, 255, 255));
		bottomPanel.addChild(labelAccountName);
		
		// balanceIcon
		CCSprite xuIcon = CCSprite.sprite(EncryptManager.getInstance().decode("CUVoV1ddVl9AWVc="));
		// Shows only the right half of the icon image: the rect starts at half the width and spans
		// half the width.
		xuIcon.setTextureRect(CGRect.make(xuIcon.getContentSize().width/2, 0, xuIcon.getContentSize().width/2, xuIcon.getContentSize().height));
		xuIcon.setAnchorPoint(CGPoint.ccp(0, 0));
		xuIcon.setPosition(CGPoint.ccp(58, 5));
		bottomPanel.addChild(xuIcon);
		
		//labelbalance
		labelBalance = CCLabel.makeLabel("", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 11);
		labelBalance.setAnchorPoint(CGPoint.ccp(0, 0));
		labelBalance.setPosition(CGPoint.ccp(77, 5));
		labelBalance.setColor(ccColor3B.ccc3(255, 255, 255));
		bottomPanel.addChild(labelBalance);
		
		//PlusButton
		plusMoneyButton = new CButton(EncryptManager.getInstance().decode("AVxCQ2dcXR9VTh5IX1U="), 1);
		plusMoneyButton.setTouchMargin(5, 5);
		plusMoneyButton.setAnchorPoint(CGPoint.ccp(0, 0));
		plusMoneyButton.setPosition(CGPoint.ccp(122, 5));
		plusMoneyButton.setClickTarget(this, EncryptManager.getInstance().decode("AVxCQ3VeXBRJdFxRUlkUVA=="));
		bottomPanel.addChild(plusMoneyButton);
		// When bit 0x40 of the user's status is set, the balance icon, label and plus button are
		// all hidden.
		if ((ContextB1.user.status & 0x40) > 0)
		{
			xuIcon.setVisible(false);
			labelBalance.setVisible(false);
			plusMoneyButton.setVisible(false);
		}
		//Game room select
		gameRoomSelect = CCSprite.sprite(EncryptManager.getInstance().decode("FlFaVWdDXR5daENdXVcSRBlAVlY="));
		gameRoomSelect.setAnchorPoint(CGPoint.ccp(0, 0));
		gameRoomSelect.setVisible(false);
		// The room marker starts hidden at x=width, past the right edge; setChoosenRoomGame moves
		// it under the chosen room button.
		gameRoomSelect.setPosition(CGPoint.ccp(width , 0));
		bottomPanel.addChild(gameRoomSelect);
		
		// Holds only the room buttons, so setRoomList can clear them without touching the avatar
		// or balance nodes.
		roomListPanel = CCNode.node();
		roomListPanel.setContentSize(bottomPanel.getContentSize());
		roomListPanel.setAnchorPoint(CGPoint.ccp(0, 0));
		roomListPanel.setPosition(CGPoint.ccp(0, 0));
		bottomPanel.addChild(roomListPanel);
		
		_contextMenu = new CContextMenu();
		_contextMenu.addItem(BUTTON_ROOM_LIST_REFRESH, "Làm mới");
		_contextMenu.addItem(BUTTON_PLAY_RANDOM, "Chơi ngay");
		_contextMenu.addItem(BUTTON_INVITE_PLAYER, "Mời người chơi");
		_contextMenu.addItem(BUTTON_GAME_RANKING, "Cao thủ");
		_contextMenu.addItem(BUTTON_GAME_HELP, "Hướng dẫn");
		_contextMenu.addItem(BUTTON_GAME_SETTINGS, "Cấu hình");
		// Activated before being added at z-order 95, which draws it above the other children
		// added here.
		_contextMenu.onActivate();
		addChild(_contextMenu, 95);
		_contextMenu.setClickTarget(this, EncryptManager.getInstance().decode("Hl50X1ZFVwlEelVWRHEdWVRb"));
		
		// Select tab free
		tbFree.setImageSelectTab();
		tbRandom.unSelectTab();
		tbSolo.unSelectTab();
		ContextB1.curentGroup = 1;
	}

	/**
	 * Rebuilds at most five room buttons from roomsType1, placed from the right edge leftward.
	 * With an 80-point button, i=0 sits at width-80 and i=1 at width-160. Tags TAG_ROOM_BUTTON+i
	 * let setChoosenRoomGame find them again.
	 */
	public void setRoomList(Vector<BO1CRoomItem> roomsType1,
			Vector<BO1CRoomItem> roomsType2, Vector<BO1CRoomItem> roomsType3)
	{

		int roomShowCount = roomsType1.size();

		if (roomShowCount > 5)
			roomShowCount = 5;

		// Old buttons are removed first, so repeated calls replace the row instead of stacking
		// buttons on top of it.
		roomListPanel.removeAllChildren(true);

		float width = getWidth();
		CButton roomButton;
		for (int i = 0; i < roomShowCount; i++)
		{
			BO1CRoomItem roomItem = roomsType1.get(i);
			
			roomButton = new CButton(EncryptManager.getInstance().decode("FlFaVWdDXR5daF5XQ18QXBlAVlY="), 1);

			roomButton.setClickTarget(this, EncryptManager.getInstance()
					.decode("Hl50XFFSWSNfWF16REYFX1k="));
			roomButton.setTitle("Phòng " + roomItem.roomNumber);
			roomButton.setUserData(roomItem);
			roomButton.setAnchorPoint(CGPoint.ccp(0, 0));
			roomButton.setPosition(CGPoint.ccp(
				width - ((i + 1) * (roomButton.getContentSize().width * ContextB1.hdPosition)), 0));
			roomListPanel.addChild(roomButton, 1, ContextB1.TAG_ROOM_BUTTON + i);
		}
	}

	@Override
	public void backToPreviousScreen()
	{
		ContextB1.setScreen(BO1MainMenuScreen.getInstance(),
			2);
	}

	/**
	 * selectedId is the chosen player. When the current screen is a board, the board sends the
	 * invite; otherwise PlayerOption.invitePlayer2 does.
	 */
	public void onOptionMenuInvite(Object _sender)
	{
		COptionMenu sender = (COptionMenu)_sender;
		// Check if this board
		if (ContextB1.currentScreen instanceof BO1BaseBoard)
		{
			BO1BaseBoard boardB1 = (BO1BaseBoard)ContextB1.currentScreen;
			boardB1.sendInvitePlayer(sender.selectedId);
		}
		else
		{
			PlayerOption.invitePlayer2(this, sender.selectedId);
		}
	}

	/**
	 * Stores the room id and type on the user before sending request 3 with the room id and no
	 * callback target.
	 */
	public void gotoRoom(BO1CRoomItem roomItem)
	{
		ContextB1.user.room = roomItem.roomId;
		ContextB1.user.roomType = roomItem.roomType;
		ContextB1.c_request(null, 3, true, new Object[]
			{ roomItem.roomId });
	}

	@Override
	public void onEnter()
	{
		super.onEnter();
		setTitleU(BO1BaseBoard.getGameTitle(ContextB1.currentGame));
		// Switching to a different game resets the group to 1 before the tabs are set.
		if (curentGame != ContextB1.currentGame)
		{
			ContextB1.curentGroup = 1;   // chon muc phong tu do
			curentGame = ContextB1.currentGame;
		}
		// These three branches match processRoomGroup's layout changes but send no request and
		// leave currentGame unchanged.
		if (ContextB1.curentGroup == 2)
		{
			ContextB1.curentRoomType = 101;
			tbFree.unSelectTab();
			tbRandom.unSelectTab();
			tbSolo.setImageSelectTab();
			randomGroupPanel.setVisible(false);
			gvTable.setVisible(true);
			roomListPanel.setVisible(true);
			roomButtonPanel.setVisible(true);
		}
		else if (ContextB1.curentGroup == 3)
		{
			ContextB1.curentRoomType = 1;
			tbSolo.unSelectTab();
			tbFree.unSelectTab();
			tbRandom.setImageSelectTab();
			gvTable.setVisible(false);
			randomGroupPanel.setVisible(true);
			roomListPanel.setVisible(false);
			roomButtonPanel.setVisible(false);
			labelNoTableReport.setVisible(false);
			gameRoomSelect.setVisible(false);
		}
		else 
		{
			ContextB1.curentRoomType = 1;
			tbSolo.unSelectTab();
			tbFree.setImageSelectTab();
			tbRandom.unSelectTab();
			randomGroupPanel.setVisible(false);
			gvTable.setVisible(true);
			roomListPanel.setVisible(true);
			roomButtonPanel.setVisible(true);
		}
		// Games 2, 21, 23 and 24 get different titles on the first two tabs. processRoomGroup
		// switches 2↔23 and 21↔24 when moving between groups 1 and 2.
		if (ContextB1.currentGame == 2 
				|| ContextB1.currentGame == 21
				|| ContextB1.currentGame == 23
				|| ContextB1.currentGame == 24)
		{
			tbFree.setTitle("Cờ chậm");
			tbSolo.setTitle("Cờ nhanh");
		}
		else
		{
			tbFree.setTitle("Tự do");
			tbSolo.setTitle("Solo");
		}
	}

	/**
	 * Dispatches on the menu's selectedId. Each case either sends a request with a fixed code or
	 * opens a popup.
	 */
	public void onContextMenuClick(Object sender)
	{
		CContextMenu cContextMenu = (CContextMenu)sender;
		switch (cContextMenu.selectedId)
		{
		case BUTTON_PLAY_RANDOM:
			// Same request as onPlayRandomBtnClick: code 10 with the current game and -1.
			ContextB1.c_request(this, 10, false, new Object[]
				{ ContextB1.currentGame, -1 });
			break;
		case BUTTON_INVITE_PLAYER:
			ContextB1.c_request(this, 55, true, null);
			break;

		case BUTTON_ROOM_LIST_REFRESH:
			ContextB1.c_request(this, 11, true, null);
			break;

		case BUTTON_GAME_SETTINGS:
		{
			// The shared settings panel is wrapped in a new popup on the main scene, with the
			// panel itself as the close-box target.
			CPopupPanel popupPanel = new CPopupPanel();
			BO1SettingsPanel settingsPanel = BO1SettingsPanel.getInstance();
			popupPanel.setPanel(settingsPanel);
			popupPanel.setClosedBoxTarget(settingsPanel, EncryptManager.getInstance()
				.decode("Hl5nX0hEQiFRWVVUcl4eQ1JU"));
			popupPanel.setTitle("Cấu hình");
			popupPanel.showPopup(ContextB1.mainCCScene);
		}
			break;
		case BUTTON_GAME_HELP: 
			{
				// Registers this screen as the text screen's parent before sending request 46 for
				// the current game.
				BO1TextScreen.getInstance().setParentB1(this); 
				ContextB1.c_request(this, 46, true, new Object[]{ ContextB1.currentGame });
			}
			break;
		case BUTTON_GAME_RANKING:
		{
			BO1GameRankingScreen gameRankingScreen = BO1GameRankingScreen.getInstance();
			// Paging is reset to offset 0 with showOnline false, matching the 0 and false sent in
			// request 45.
			gameRankingScreen.offset = 0;
			gameRankingScreen.showOnline = false;
			gameRankingScreen.setParentB1(this);
			ContextB1.c_request(this, 45, true, new Object[]
				{ 0, false, ContextB1.currentGame });
		}
			break;
		}
	}

	@Override
	public void onMenuButtonClicked(Object sender)
	{
		_contextMenu.onToggleMenu(sender);
	}
	
	public void onPlayRandomBtnClick(Object sender)
	{
		ContextB1.c_request(this, 10, false, new Object[]
			{ ContextB1.currentGame, -1 });
	}

	public void onInvitePlayBtnClick(Object sender)
	{
		ContextB1.c_request(this, 55, true, null);
	}
	
	public void onHelpBtnClick(Object sender)
	{
		BO1TextScreen.getInstance().setParentB1(this); 
		ContextB1.c_request(this, 46, true, new Object[]{ ContextB1.currentGame });
	}
	
	/**
	 * Sends request 179 with the bet stored on the button. If parsing fails, the bet sent is 0.
	 */
	public void onClickRandom(Object _sender)
	{
		CButton btnRand = (CButton)_sender;
		int betIndex = 0;
		try
		{
			betIndex = Integer.parseInt(btnRand.getUserData().toString());
		}catch(Exception e){}
		ContextB1.c_request(this, 179, false, new Object[]{ ContextB1.currentGame, -1, betIndex });
	}
	
	/**
	 * Group 2 sets room type 101. Game 2 becomes 23 and game 21 becomes 24, each followed by
	 * request 2; any other game sends request 178 with 101. Group 3 shows the bet grid, maps 23→2
	 * and 24→21, and sends nothing. Any other value selects group 1, maps the games back, and
	 * sends request 2.
	 */
	public void processRoomGroup(int group)
	{
		if (group == 2)
		{
			ContextB1.curentRoomType = 101;
			tbFree.unSelectTab();
			tbRandom.unSelectTab();
			tbSolo.setImageSelectTab();
			randomGroupPanel.setVisible(false);
			gvTable.setVisible(true);
			roomListPanel.setVisible(true);
			roomButtonPanel.setVisible(true);
			if (ContextB1.currentGame == 2)
			{
				ContextB1.currentGame = 23;
				ContextB1.c_request(this, 2, true, new Object[]
					{ ContextB1.currentGame });
			}
			else if (ContextB1.currentGame == 21)
			{
				ContextB1.currentGame = 24;
				ContextB1.c_request(this, 2, true, new Object[]
					{ ContextB1.currentGame });
			}
			else
				ContextB1.c_request(this, 178, true, new Object[]
					{ ContextB1.currentGame, 101 });
		}
		else if (group == 3)
		{
			ContextB1.curentRoomType = 1;
			tbSolo.unSelectTab();
			tbFree.unSelectTab();
			tbRandom.setImageSelectTab();
			gvTable.setVisible(false);
			randomGroupPanel.setVisible(true);
			roomListPanel.setVisible(false);
			roomButtonPanel.setVisible(false);
			labelNoTableReport.setVisible(false);
			gameRoomSelect.setVisible(false);
			
			if (ContextB1.currentGame == 23)
			{
				ContextB1.currentGame = 2;
			}
			else if (ContextB1.currentGame == 24)
			{
				ContextB1.currentGame = 21;
			}
			
		}
		else
		{
			ContextB1.curentRoomType = 1;
			tbSolo.unSelectTab();
			tbFree.setImageSelectTab();
			tbRandom.unSelectTab();
			randomGroupPanel.setVisible(false);
			gvTable.setVisible(true);
			roomListPanel.setVisible(true);
			roomButtonPanel.setVisible(true);
			if (ContextB1.currentGame == 23)
			{
				ContextB1.currentGame = 2;
			}
			else if (ContextB1.currentGame == 24)
			{
				ContextB1.currentGame = 21;
			}
			ContextB1.c_request(this, 2, true, new Object[]
				{ ContextB1.currentGame });
		}
	}
	
	/**
	 * Clicking the tab that is already selected does nothing. If parsing fails, tabIndex stays 0;
	 * curentGroup becomes 0, and processRoomGroup falls into its group 1 branch.
	 */
	public void onClickRoomGroup(Object _sender)
	{
		CTabButton groupButton = (CTabButton)_sender;
		int tabIndex = 0;
		// Get user data tabid
		try
		{
			tabIndex = Integer.parseInt(groupButton.getUserData()
				.toString());
		}
		catch (Exception e)
		{
		}
		
		if (ContextB1.curentGroup != tabIndex)
		{
			ContextB1.curentGroup = tabIndex;
			processRoomGroup(tabIndex);
		}
		
	}

	public void onClickRoomButton(Object sender)
	{
		CButton roomButton = (CButton)sender;
		// The room item was attached as user data by setRoomList; buttons without an item are
		// ignored.
		BO1CRoomItem roomItem = (BO1CRoomItem)roomButton.getUserData();

		if (roomItem != null)
		{
			gotoRoom(roomItem);
		}
	}

	/**
	 * Viewing needs a selected table. Request 41 carries the owner id and the game narrowed to a
	 * byte, and viewedPlayerId is set to that owner.
	 */
	public void onViewBoardBtnClick(Object sender)
	{
		BO1CTableItem table = (BO1CTableItem)gvTable.selectedItem;

		if (table == null)
		{
			ContextB1.showCNotifyMessage(-1, "Vui lòng chọn bàn chơi", this);
		}
		else
		{
			BO1BaseBoard.viewedPlayerId = table.ownerid;
			ContextB1.c_request(this, 41, false, new Object[]
				{ table.ownerid, (byte)ContextB1.currentGame });
		}
	}

	public void onCreateBoardBtnClick(Object sender)
	{
		createBoard();
	}

	public void onTableUpdateBtnClick(Object sender)
	{
		ContextB1.c_request(this, 11, true, null);
	}
	
	/**
	 * Unselected items have their movement cancelled. A double click joins the table and disables
	 * View; a single click enables View.
	 */
	public void onTableItemSelected(Object sender)
	{
		List<CHorGridViewItem> array = gvTable.getListItem();
		for(CHorGridViewItem item: array)
		{
			if(!item.isSelecting)
			{
				item.cancelMove();
			}
		}
		BO1CTableItem item = (BO1CTableItem)gvTable.selectedItem;
		if (item.isDoubleClick)
		{
			btViewBoard.isEnabled = false;
			btViewBoard.updateImagesVisibilit();
			joinBoardByTable();
		}
		else
		{
			btViewBoard.isEnabled = true;
			btViewBoard.updateImagesVisibilit();
		}
	}

	/**
	 * A table without a password is joined at once with request 12 and an empty password. With a
	 * password, an input box of type 4 opens and messageBoxInputExecute sends the same request
	 * with the typed text.
	 */
	public void joinBoardByTable()
	{
		BO1CTableItem table = (BO1CTableItem)gvTable.selectedItem;
		
		if(table == null)
		{
			ContextB1.showCNotifyMessage(-1, "Vui lòng chọn bàn chơi", this);
		}
		else
		{
			// Chọn bàn tự do nhập mật khẩu nếu bàn có mật khẩu
			if(!table.passwordEnabled)
			{
				BO1BaseBoard.viewedPlayerId = -1;
				ContextB1
					.c_request(this, 12, false, new Object[]
						{ table.ownerid, "", (byte)ContextB1.currentGame });
			}
			else
			{
				showMessageInput(0, "Mật khẩu:", 4);			
			}
		}
	}

	/**
	 * The shared setup panel is set to create a new board with no opponent (-1) before it is shown
	 * in a new popup.
	 */
	public void createBoard()
	{
		BO1TableSetupPanel tableSetupPanel = BO1TableSetupPanel.getInstance();
		tableSetupPanel.setOpponentId(-1);
		tableSetupPanel.setIsCreateBoard(true);
		tableSetupPanel.setTable();
		CPopupPanel popupPanel = new CPopupPanel();
		popupPanel.setPanel(tableSetupPanel);
		popupPanel.setTitle("Cấu hình bàn");
		popupPanel.showPopup(ContextB1.mainCCScene);
	}

	/**
	 * The empty-table label follows the list size: shown for zero items, hidden otherwise.
	 */
	public void setTableList(Vector<CHorGridViewItem> tables)
	{
		gvTable.setList(tables, frontPanel);
		gvTable.onActivate();
		if (tables.size() > 0)
		{
			labelNoTableReport.setVisible(false);
		}
		else
		{
			labelNoTableReport.setVisible(true);
		}
	}

	/**
	 * Empties the grid but leaves the empty-table label as it was.
	 */
	public void clearTableList()
	{
		gvTable.clearList(frontPanel);
		gvTable.onActivate();
	}
	
	/**
	 * Checks tags TAG_ROOM_BUTTON+0..4, resets each button's title color, and picks the button
	 * whose room id equals user.room; if several match, the last one wins. The marker then goes to
	 * the same x that setRoomList used, width - (bIndex+1)*buttonWidth, either over 0.2 seconds or
	 * at once.
	 */
	public void setChoosenRoomGame(boolean isEaseMove)
	{
		float width = getWidth();
		int bIndex = -1;
		CButton choosenButton = null;
		for(int i = 0; i < 5; i++)
		{
			CButton roomButton = (CButton)roomListPanel.getChildByTag(ContextB1.TAG_ROOM_BUTTON + i);
			if(roomButton != null) 
			{
				roomButton.setTitleColor(ccColor3B.ccc3(255, 255, 255));
				BO1CRoomItem roomItem = (BO1CRoomItem)roomButton.getUserData();
				if((roomItem != null) && (roomItem.roomId == ContextB1.user.room)) 
				{
					bIndex = i;
					choosenButton = roomButton;
				}
			}
		}
		if(bIndex != -1)
		{
			if(choosenButton != null)
				choosenButton.setTitleColor(ccColor3B.ccc3(255, 255, 255));
			// In group 3 the marker is still moved but not made visible.
			if(ContextB1.curentGroup != 3)
				gameRoomSelect.setVisible(true);
			if(isEaseMove)
			{
				CCMoveTo move = CCMoveTo.action(0.2f, CGPoint.ccp(width - ((bIndex + 1) * (choosenButton.getContentSize().width * ContextB1.hdPosition)), 0));
				gameRoomSelect.runAction(move);
			}
			else
				gameRoomSelect.setPosition(CGPoint.ccp(width - ((bIndex + 1) * (choosenButton.getContentSize().width * ContextB1.hdPosition)), 0));
		}
	}
	
	/**
	 * Request 18 is sent with the user's own id and no callback target.
	 */
	public void onICPhotoClicked(Object _sender)
	{
		Object[] tmp = new Object[1];
		tmp[0] = ContextB1.user.userid;
		ContextB1.c_request(null, 18, true, tmp);
	}
	
	/**
	 * The shop panel is set to tab 0 before request 5 is sent.
	 */
	public void plusMoneyClicked(Object _sender)
	{
		BO1ShopPanel.getInstance().setActiveTab(0);
		ContextB1.c_request(null, 5, true, null);
	}
	
	@Override
	public void messageBoxInputExecute(String text)
	{
		// Only input type 4, the table password from joinBoardByTable, is handled. If no table is
		// selected, nothing is sent.
		if(messageBoxInputType == 4) 
		{
			BO1CTableItem table = (BO1CTableItem)gvTable.selectedItem;
			if(table != null)
			{ 
				BO1BaseBoard.viewedPlayerId = -1;
				ContextB1.c_request(this, 12, false, new Object[]{ table.ownerid, text, (byte)ContextB1.currentGame });
			}
		}
	}
}

/*
 * Shows one owner's friend list a page at a time on a single shared screen. setFriendList stores
 * the owner, page count, page index and items, then refreshes the title, the list view and the
 * page buttons. Page changes from buttons, swipes or a typed page number all update page_index,
 * refresh the title and send request 71 with the owner id and page index. Selecting a friend
 * stores it as currentFriend and opens an option menu filtered by that friend's relationship and
 * status. The chosen item then acts on a player item built from that friend by getCurrentPlayer.
 */
package blog;

import big.game.group.BO1CPlayerItem;
import big.game.group.BO1FeedScreen;
import big.game.group.BO1Screen;
import big.game.group.ContextB1;
import big.game.group.PlayerOption;

import encrypt.EncryptManager;

import game_base.BO1BaseBoard;

import java.util.Vector;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

import ui.CButton;
import ui.CContextMenu;
import ui.CListView;
import ui.CListViewItem;
import ui.COptionMenu;

public class BO1FriendScreen extends BO1Screen {
	
	/**
	 * Shared instance, created lazily by getInstance; clearInstance drops it so the next
	 * getInstance call builds a fresh screen.
	 */
	private static BO1FriendScreen inStance;
	
	private String ownerName;
	private CCNode bg,pageNavi;
	
	private COptionMenu optionMenuPlayer;
	
	/**
	 * Zero-based page index; the title and page buttons show it plus one.
	 */
	private int page_index;

	/**
	 * Number of items on the current page only, taken from the list size in setFriendList;
	 * chooseExecute and onOptionMenuFriend do nothing while it is zero.
	 */
	private int friend_count 		;
	private int page_count 			;
	
	public static final int OPTION_MENU_ACTIONS_ON_FRIEND = 102;
	
	private CContextMenu _contextMenu;
	private CListView lvFriend;
	private CCLabel titleFriend;
	
	private BO1CFriendItem currentFriend;
	/**
	 * Filled by setParentB1 with mixed element types: an Integer user id when the parent is a
	 * profile screen, otherwise the parent screen itself.
	 */
	private Vector listOwner;
	
	public static BO1FriendScreen getInstance() {
		if (inStance == null) {
			inStance = new BO1FriendScreen();
		}
		return inStance;
	}
	
	public static void clearInstance() {
		inStance = null;
	}
	
	
	/**
	 * Rebuilds the page bar left to right: page 1, up to three buttons around the current page,
	 * the last page, then "?". Each button's user data is its zero-based target page. For example,
	 * with page_count 5 and page_index 2 the labels are 1, 2, 3, 4, 5 with data 0 to 4.
	 */
	public void buildNaviButtons()
	{
		// Removes the previous buttons so repeated calls replace the bar instead of stacking
		// buttons.
		if (pageNavi != null)
			pageNavi.removeAllChildren(true);
				
		CButton btn1,btn2,btn3,btn4,btn5, btn6;

		
		//trang 1
		if (page_index == 0)
			btn1 = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 1, 2);
		else
			btn1 = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 0, 2);
		
		btn1.setTitle("1");
		btn1.setUserData(0);
		btn1.setClickTarget(this, EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		btn1.setAnchorPoint(CGPoint.ccp(0f, 0f));
		btn1.setPosition(CGPoint.ccp( 5f, 8f));
		pageNavi.addChild(btn1);
		
		// cW is the next button's x: a 5-pixel margin, plus each placed button's width scaled by
		// hdPosition, plus a 5-pixel gap.
		float cW = 5f + btn1.getContentSize().width*ContextB1.hdPosition+5f;
		
		// The previous-page button only appears from the third page on, since on page index 1 the
		// previous page is page 1, already shown by btn1.
		if (page_count > 1 && page_index > 1)
		{
			btn2 = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 0, 2, ""+page_index);
			btn2.setUserData(page_index-1);
			btn2.setClickTarget(this, EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		}
		else
			btn2 = null;
		
		if (btn2 != null)
		{
			btn2.setAnchorPoint(CGPoint.ccp(0f, 0f));
			btn2.setPosition(CGPoint.ccp( cW, 8f ));
			pageNavi.addChild(btn2);
			
			cW += btn2.getContentSize().width*ContextB1.hdPosition+5f;
		}
				
		if (page_count > 1 && page_index > 0)
		{
			btn3 = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 1, 2, ""+ (page_index+1) );
			btn3.setUserData(page_index);
			btn3.setClickTarget(this, EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		}
		else
			btn3 = null;
		if (btn3 != null)
		{
			btn3.setAnchorPoint(CGPoint.ccp(0f, 0f));
			btn3.setPosition(CGPoint.ccp( cW, 8f ));
			pageNavi.addChild(btn3);
			
			cW += btn3.getContentSize().width*ContextB1.hdPosition+5f;
		}
		
		// Shows the next page when one exists; its label is page_index+2 because labels are
		// one-based.
		if (page_count > 1 && (page_index+1) < page_count)
		{
			btn4 = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 0, 2, ""+(page_index+2));
			btn4.setUserData(page_index+1);
			btn4.setClickTarget(this, EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		}
		else
			btn4 = null;
		if (btn4 != null)
		{
			btn4.setAnchorPoint(CGPoint.ccp(0f, 0f));
			btn4.setPosition(CGPoint.ccp( cW, 8f ) );
			pageNavi.addChild(btn4);
			
			cW += btn4.getContentSize().width*ContextB1.hdPosition+5f;
		}
		
		
		// The last-page button is skipped when the last page is current or is already shown by
		// btn4 as the next page, which avoids a duplicate.
		if ( page_count > 1 && page_index != (page_count-1) && (page_index+1) != (page_count-1))
		{
			btn5 = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 0, 2, ""+(page_count));
			btn5.setUserData(page_count-1);
			btn5.setClickTarget(this, EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		}
		else
			btn5 = null;
		if (btn5 != null)
		{
			btn5.setAnchorPoint(CGPoint.ccp(0f, 0f));
			btn5.setPosition(CGPoint.ccp(cW, 8f));
			pageNavi.addChild(btn5);
			
			cW += btn5.getContentSize().width*ContextB1.hdPosition+5f;
		}
			
		// The "?" button always comes last; its user data -1 selects the typed-page path in
		// onNaviButtonClicked.
		btn6 = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 0, 2);
		btn6.setTitle("?");
		btn6.setUserData(-1);
		btn6.setClickTarget(this, EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		btn6.setAnchorPoint(CGPoint.ccp(0f, 0f));
		btn6.setPosition(CGPoint.ccp(cW, 8f));
		pageNavi.addChild(btn6);
				
	}
	
	/**
	 * A button's user data gives the target page. A value of -1 opens input box type 28, which
	 * messageBoxInputExecute routes to toPage.
	 */
	public void onNaviButtonClicked(Object _sender)
	{
		CButton sender = (CButton) _sender;
		int toPage = (Integer) (sender.getUserData());
		
		if (toPage != -1)
		{
			page_index = toPage;
			setTitle();
			
			//yeu cau lay danh sach ban be
			ContextB1.c_request(this, 71, true, new Object[] { getOwnerId(), page_index });
		}
		else
		{
			showMessageInput(2, "Chuyển đến trang:", 28, 10, false);
		}
		
	}
	

	/**
	 * With one page the counter is omitted; with more it shows page_index+1 over page_count, so
	 * index 1 of 3 shows "2/3". With zero pages "(0)" is appended.
	 */
	public void setTitle()
	{
		if (page_count > 0)
		{
			if (page_count == 1)
				titleFriend.setString( "Bạn bè:" + getOwnerName());
			else
				titleFriend.setString( "Bạn bè:" + getOwnerName()+ " " + (page_index+1) + "/" + page_count);
		}
		else
			titleFriend.setString( "Bạn bè:" + getOwnerName()+ "(0)");
	}
	
	/**
	 * Direction 2 steps back and 3 steps forward, each only within 0 to page_count-1; other values
	 * do nothing. fly maps true to 2 and false to 3.
	 */
	public void gotoNewPage(int direction)
	{
		switch( direction ){
			case 2:
			{
				if (page_index > 0)
				{
					page_index--;
					
					setTitle();
				
					//yeu cau lay danh sach ban be
					ContextB1.c_request(this, 71, true, new Object[] { getOwnerId(), page_index });
					
				}
				break;
			}
			case 3:
			{
				if (page_index < (page_count-1))
				{
					page_index++;
					
					setTitle();
				
					//yeu cau lay danh sach ban be
					ContextB1.c_request(this, 71, true, new Object[] { getOwnerId(), page_index });
					
				}
				
				break;
			}
		}
	}
	
	/**
	 * Stores the selection, then sets the visibility of option items 1 and 3 to 10 before opening
	 * the menu. mkFriend is true when the relationship is not 1 and the friend is not the current
	 * user. Items 3 and 10 only show when the list belongs to the current user.
	 */
	public void chooseExecute(Object _sender){
		CListView sender = (CListView) _sender;
		BO1CFriendItem seletedItem = (BO1CFriendItem) sender.selectedItem;
		currentFriend = seletedItem;
				
		if(friend_count > 0)
		{
			boolean mkFriend = (seletedItem.getRelationship() != 1)&((seletedItem.getId() != ContextB1.user.userid));
			optionMenuPlayer.setVisibled(1, mkFriend);
			optionMenuPlayer.setVisibled(3, owner_id == ContextB1.user.userid);
			optionMenuPlayer.setVisibled(4, (ContextB1.has_group == 1)|(ContextB1.has_group == 2));
			
			// Status 0 hides items 5 and 6. Otherwise item 5's text depends on the status: 1 or 4,
			// 2, or any other value.
			int status = seletedItem.status;
			boolean isMe = seletedItem.getId() == ContextB1.user.userid;
			optionMenuPlayer.setVisibled(5, status != 0 && !isMe);
			optionMenuPlayer.setVisibled(6, status != 0 && !isMe);
			if (status != 0)
				if (status == 1 || status == 4)
				{
					optionMenuPlayer.setItemText(5, "Mời chơi");
				}
				else if (status == 2)
				{
					optionMenuPlayer.setItemText(5, "Tham gia");
				}
				else
				{
					optionMenuPlayer.setItemText(5, "Xem chơi");
				}
			optionMenuPlayer.setVisibled(7, mkFriend);
			optionMenuPlayer.setVisibled(8, !isMe);
			optionMenuPlayer.setVisibled(9, !isMe);
			optionMenuPlayer.setVisibled(10, 
					(owner_id == ContextB1.user.userid) );
			
			// When bit 0x40 of the current user's status is set, items 5, 8 and 9 are hidden. This
			// must run after the per-friend settings above, which would otherwise show them again.
			if ((ContextB1.user.status & 0x40) > 0) {
				optionMenuPlayer.setVisibled(5, false);
				optionMenuPlayer.setVisibled(8, false);
				optionMenuPlayer.setVisibled(9, false);
			}
							
			optionMenuPlayer.onActivate();
			
			optionMenuPlayer.openOptionMenu(ContextB1.mainCCScene);
		}
	}
	
	/**
	 * Dispatches on the option item's id. Each branch uses a player item copied from
	 * currentFriend. Items 5 to 9 are passed to PlayerOption with action codes 1, 2, 6, 8 and 9.
	 */
	public void onOptionMenuFriend(Object _sender)
	{
		COptionMenu sender = (COptionMenu) _sender;
		
		if (friend_count > 0) {
			int optSelectedId = sender.selectedId;
						
			BO1CPlayerItem player = getCurrentPlayer();
			
			if (optSelectedId == 0)
			{
				// This screen is set as the profile screen's parent before request 69 is sent with
				// the friend's id.
				BO1UserProfileScreen userProfileScreen = BO1UserProfileScreen.getInstance();
				userProfileScreen.setParentB1(this);
				
				ContextB1.c_request(this, 69, true, new Object[] { player.userid });
			}
			else if (optSelectedId == 1)
			{
				ContextB1.c_request(this, 72, true, new Object[] { ContextB1.user.userid, player.userid });
			}
			else if (optSelectedId == 2)
			{
				BO1FeedScreen.getInstance().setParentB1(this);
				BO1FeedScreen.getInstance().displayHome = 1;
				
				ContextB1.c_request(this, 61, true, new Object[]{player.userid, 0, (byte)1, -1});	
			}
			else if (optSelectedId == 3)
			{				
				// Only shows a confirmation with notify id 27; no delete request is sent here.
				ContextB1.showCNotifyMessage(27, "Bạn có đồng ý xóa người bàn này?", this);
			}
			else if (optSelectedId == 4)
			{
				ContextB1.c_request(this, 117, true, new Object[]{player.userid, -1, (byte) 6});			
			}
			else if (optSelectedId == 5)
			{
				//cho moi choi || xem choi || tham gia choi
				PlayerOption.getInstance().c_playerMenuExecute(this, 1, player);

			}
			else if (optSelectedId == 6)
			{
				PlayerOption.getInstance().c_playerMenuExecute(this, 2, player);
			}
			else if (optSelectedId == 7)
			{
				PlayerOption.getInstance().c_playerMenuExecute(this, 6, player);
			}
			else if (optSelectedId == 8)
			{
				PlayerOption.getInstance().c_playerMenuExecute(this, 8, player);
			}
			else if (optSelectedId == 9)
			{
				PlayerOption.getInstance().c_playerMenuExecute(this, 9, player);
			}
			else if (optSelectedId == 10)
			{
				// tao man hinh soan tin nhan moi
				BO1NewMessageScreen mScreen = BO1NewMessageScreen.getInstance();
				mScreen.setNewScreen(player.userid, player.username, "", (byte) 0);
				mScreen.setParentB1(this);
				
				ContextB1.setScreen(mScreen, 1);
			}
			
		}
		
		
	}
	
	/**
	 * Sets screen type 25 and builds the option menu and the context menu (z order 95). It then
	 * lays out a centered background and a bg node centered horizontally 7 pixels up, holding a
	 * title strip, a navigation strip with pageNavi, the title label and the list view.
	 */
	public BO1FriendScreen() {
		type = 25;
		listOwner = new Vector();	
		
		//tao option menu
		optionMenuPlayer = new COptionMenu("Lựa chọn");
		
		BO1Blog.setCActionsOnFriendOptionMenu(optionMenuPlayer);
		
		optionMenuPlayer.onActivate();
		optionMenuPlayer.setClickTarget(this, EncryptManager.getInstance().decode("Hl54QExYXR99Ul5Nd0AYVVlU"));
		
		PlayerOption.setMessageBoxInput(this);
		
		// tao context menu

		_contextMenu = new CContextMenu();
		_contextMenu.addItem(0, "Màn hình chính");
		_contextMenu.onActivate();
		addChild(_contextMenu, 95);
		_contextMenu.setClickTarget(this, EncryptManager.getInstance().decode("Hl50X1ZFVwlEelVWRHEdWVRb"));
		
		currentFriend = null;
		
		CCSprite bgS;
		bgS = CCSprite.sprite(EncryptManager.getInstance().decode("E1FUW19DXQReUx5SQVU="));

		float screenWidth = getWidth();
		float screenHeight = getHeight();
		bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bgS.setPosition(CGPoint.ccp(screenWidth / 2, screenHeight / 2));
		addChild( bgS );
		
		
		CCSprite bg_0 = CCSprite.sprite(EncryptManager.getInstance().decode("E1doQFlfVx0CGUBWVg==") );
		bg_0.setAnchorPoint(CGPoint.ccp(0f, 0f));
		bg_0.setPosition(CGPoint.ccp( 0, 0  ) );
		
		bg = org.cocos2d.nodes.CCNode.node();
		// bg takes the size of its background sprite; the children below are sized and placed from
		// this size, so it must be set first.
		bg.setContentSize(CGSize.make(bg_0.getContentSize().width,bg_0.getContentSize().height));
		bg.setAnchorPoint(CGPoint.ccp(0f, 0f));
		bg.setPosition(CGPoint.ccp( (getContentSize().width-bg.getContentSize().width*ContextB1.hdPosition)/2 , 7 ));
		bg.addChild(bg_0);		
		
		addChild( bg);
		
		// tao thanh tieu de phia tren
		CCSprite styleNextMenuItem = CCSprite.sprite(EncryptManager.getInstance().decode("BVFVAhZBXBY="));		
		float styleNextMenuItem_w = styleNextMenuItem.getContentSize().width;		
		// Keeps the right half of the texture; scaleX then stretches that half across bg's width.
		// For example, a 200-wide texture becomes 100 wide, and with bg 480 wide the scale is 4.8.
		styleNextMenuItem.setTextureRect(CGRect.make(styleNextMenuItem_w/2,0, 
				styleNextMenuItem_w/2,
				styleNextMenuItem.getContentSize().height));
		styleNextMenuItem.setScaleX(bg.getContentSize().width/styleNextMenuItem.getContentSize().width);
		styleNextMenuItem.setAnchorPoint(CGPoint.ccp(0f, 0f));
				
		// Placed at bg's scaled height, so the strip starts at bg's top edge.
		styleNextMenuItem.setPosition(CGPoint.ccp(
				0, 
				bg.getContentSize().height*ContextB1.hdPosition
				) 
				);					
		bg.addChild( styleNextMenuItem);
				
		// tao khu vuc dieu huong trang
				
		CCSprite titleBg, search;
		
		CCNode menu; 
		
		titleBg = CCSprite.sprite(EncryptManager.getInstance().decode("BVlDXF1uQRRRRVNQH0IfVw=="));
		search = titleBg;
		
		search.setAnchorPoint(CGPoint.ccp(0f, 0f));
		search.setPosition(CGPoint.ccp( 0, 0));
		
		menu = CCNode.node();
		menu.setContentSize(CGSize.make(search.getContentSize().width, search.getContentSize().height));
		menu.setAnchorPoint(CGPoint.ccp(0f, 0f));
		// y is the strip's y minus the menu's scaled height, so the navigation strip's top meets
		// the title strip's bottom.
		menu.setPosition(CGPoint.ccp( 0, styleNextMenuItem.getPosition().y - menu.getContentSize().height * ContextB1.hdPosition));
		menu.addChild(search);

		bg.addChild( menu );
		
		pageNavi = org.cocos2d.nodes.CCNode.node();
		pageNavi.setContentSize(menu.getContentSize());
		pageNavi.setAnchorPoint(CGPoint.ccp(0f, 0f));
		pageNavi.setPosition(CGPoint.ccp( 0, 0));
		menu.addChild( pageNavi );
		
		// tao tieu de
		
		titleFriend = CCLabel.makeLabel(" ",
			EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 
			15.0f);
			
		titleFriend.setAnchorPoint(CGPoint.ccp(0.5f, 0f));
		// Centered horizontally on bg, 5 pixels above the title strip's baseline.
		titleFriend.setPosition(CGPoint.ccp(bg.getContentSize().width*ContextB1.hdPosition/2,5+styleNextMenuItem.getPosition().y));
		
		bg.addChild(titleFriend);
		
		//tao khu vuc hien thi danh sach ban be
		
		lvFriend = new CListView(bg, 0, 0, menu.getContentSize().height*ContextB1.hdPosition,0);
		lvFriend.setItemSelectedTarget(this, EncryptManager.getInstance().decode("ElhYX0tUdwlVVEVMVA=="));
		lvFriend.setAnchorPoint(CGPoint.ccp(0f, 0f));
		lvFriend.setPosition(CGPoint.ccp(0,0));
		
		bg.addChild(lvFriend);

	}
	
	@Override
	public void onMenuButtonClicked(Object sender) {
		_contextMenu.onToggleMenu(sender);
	}
	

	/**
	 * Context item 0 returns to the blog main menu with argument 2; any other id is ignored.
	 */
	public void onContextMenuClick(Object _sender){
		CContextMenu sender = (CContextMenu) _sender;
		
		switch (sender.selectedId){
		case 0 : {
			BO1BlogMainMenuScreen mainMenuScreen = BO1BlogMainMenuScreen.getInstance();
			mainMenuScreen.goToBlogMainMenu(2);
			break;
		}
		default : {
			break;
		}
		}
	}
	
	/**
	 * Input type 28 goes to toPage. Types 5 and 14 pass the text and the selected friend to
	 * PlayerOption. Type 4 clears viewedPlayerId to -1, then sends request 12 with the friend's
	 * id, the text and the game id, with the flag false.
	 */
	@Override
	public void messageBoxInputExecute(String text) 
	{
				
		if (messageBoxInputType == 28)
		{
			toPage(text);
		}
		else
		{
			if (messageBoxInputType == 5)
			{
				//chuyen tien cho nguoi khac
				PlayerOption.c_transferMoney(this, getCurrentPlayer(), text);
			}
			
			if (messageBoxInputType == 14)
			{
				//gui yeu cau hack
				PlayerOption.c_badAccountInform(this, getCurrentPlayer(), text);
			}
			
			if (messageBoxInputType == 4)
			{			
				//goi cho thang duoc moi
				BO1BaseBoard.viewedPlayerId = -1;
				BO1CPlayerItem player = getCurrentPlayer();
				ContextB1.c_request(this, 12, false, new Object[] { player.userid, text, player.gameId });
			}
		}
		
	}
	public void invitePlayer()
	{
		PlayerOption.c_invitePlayer(this, getCurrentPlayer());
	}
	
	/**
	 * Returns owner id and page index, the same layout the page requests send, so loadingScreen
	 * can pass them back to request 71 to reload this page.
	 */
	@Override
	public Object[] getParentParams() {
		return new Object[] {getOwnerId(), page_index};
	}
	
	/**
	 * Sets beingBackScreen before re-requesting the list with the supplied data.
	 */
	@Override
	public void loadingScreen(Object[] data) {
		super.loadingScreen(data);
		BO1Blog.beingBackScreen = true;
		ContextB1.c_request(this, 71, true, data);
	}
	
	@Override
	public void fly(boolean direction) {
		super.fly(direction);
		if (direction) {
			gotoNewPage(2);
		} else {
			gotoNewPage(3);
		}
	}
	
	/**
	 * Each call appends to listOwner; nothing here removes entries.
	 */
	@Override
	public void setParentB1(BO1Screen parent) {
		super.setParentB1(parent);
		if (parent instanceof BO1UserProfileScreen){
			BO1UserProfileScreen profile = (BO1UserProfileScreen) parent;
			this.listOwner.add(Integer.valueOf(profile.getUser_id()));
		} else {
			this.listOwner.add(parent);
		}
	}
	
	/**
	 * Takes a one-based page number: "3" with 5 pages sets page_index 2. Text that fails to parse
	 * leaves c_index at -1, so it fails the range check like "0" or a number above page_count, and
	 * a notify message is shown instead.
	 */
	public void toPage(String text)
	{
		int c_index = -1;
		
		try {
			c_index = Integer.parseInt(text);		
		} catch (Exception e) {
			
		}
		
		if (c_index >= 1 && c_index <= page_count)
		{
			page_index = c_index -1;
			setTitle(); //thiet lap lai title
			
			//yeu cau lay danh sach ban be
			ContextB1.c_request(this, 71, true, new Object[] { getOwnerId(), page_index });
		}
		else
		{
			ContextB1.showCNotifyMessage(-1, "Số trang bạn nhập không đúng", this);
		}
	}
	
	/**
	 * Returns null when nothing is selected. Otherwise it builds a new item on each call, copying
	 * status into state along with the friend's id, name and game id.
	 */
	public BO1CPlayerItem getCurrentPlayer() {
		
		BO1CPlayerItem player = null;
		if (currentFriend != null) {
			player = new BO1CPlayerItem();		
			player.state = currentFriend.status;		
			player.userid = currentFriend.friend_user_id;
			player.username = currentFriend.friend_name;
			player.gameId = currentFriend.gameId;
		}
		return player;
	}
	
	
	public int getOwnerId() {
		return owner_id;
	}
	
	public String getOwnerName() {
		return ownerName;
	}
	
	/**
	 * With a selection, sends a delete for the current user and the friend's getId(), then
	 * re-requests the current page.
	 */
	public void deleteFriend() {
		if (currentFriend != null) {
			ContextB1.gameCmd.sendDeleteFriendReq(ContextB1.user.userid, currentFriend.getId());
			
			//yeu cau lay danh sach ban be
			ContextB1.c_request(this, 71, true, new Object[] { getOwnerId(), page_index });
		}
	}
	
	/**
	 * The page fields and friend_count must be set before setTitle and buildNaviButtons, since
	 * both read them.
	 */
	public void setFriendList( int _user_id, String _user_name, Vector<CListViewItem> _itemList, int _page_count, int _page_index )
	{
		owner_id = _user_id;
		ownerName = _user_name;
		
		page_count = _page_count;
		page_index = _page_index;
		friend_count = _itemList.size();
		
		setTitle();					
		lvFriend.setList(_itemList, bg);
		lvFriend.onActivate();
		
		buildNaviButtons();
	}
};

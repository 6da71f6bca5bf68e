/*
 * Shows a single contact-list screen that fills a list view from player records and opens a
 * per-player option menu when a row is selected. Text typed into a message box goes to the action
 * chosen by messageBoxInputType. A context menu, toggled by the menu button, re-requests the
 * current page with request 27, advances the offset and requests the next page, or opens a search
 * popup. The offset field is the paging state these requests share, and outside code can overwrite
 * it through setContactOffset.
 */
package blog;

import big.game.group.BO1CPlayerItem;
import big.game.group.BO1Screen;
import big.game.group.BO1SearchPanel;
import big.game.group.ContextB1;
import big.game.group.PlayerOption;
import big.mobi.bigone.data.item.BO1ItemPlayer;

import encrypt.EncryptManager;

import game_base.BO1BaseBoard;

import java.util.Vector;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

import ui.CContextMenu;
import ui.CListView;
import ui.CListViewItem;
import ui.COptionMenu;
import ui.CPopupPanel;

public class BO1ContactListScreen extends BO1Screen{
	private static BO1ContactListScreen contactListScreen;
	private CListView lvPlayer;
	public static final int BUTTON_CONTACT_UPDATE = 1;
	public static final int BUTTON_CONTACT_NEXT = 2;
	private CContextMenu _contextMenu;
	public static final int BUTTON_CONTACT_SEARCH = 5;
	private int offset;
	/**
	 * Builds the screen lazily on first call. After clearInstance the next call builds a fresh
	 * screen, so its offset starts again at zero.
	 */
	public static BO1ContactListScreen getInstance(){
		if (contactListScreen == null){
			contactListScreen = new BO1ContactListScreen();
		}
		return contactListScreen;
	}
	public static void clearInstance(){
		contactListScreen = null;
	}
	public BO1ContactListScreen(){
		type = 9;
		
		CCSprite bgS = CCSprite.sprite(EncryptManager.getInstance().decode("E1FUW19DXQReUx5SQVU="));
		float width = getWidth();
		float height = getHeight();
		bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bgS.setPosition(CGPoint.ccp(width / 2, height/2));
		addChild(bgS);
		// The background is centred using the unscaled size first; only afterwards is the content
		// size multiplied by the HD scale.
		setContentSize(getContentSize().width * ContextB1.hdScale, getContentSize().height* ContextB1.hdScale);
		
		lvPlayer = new CListView(this, 7, 3, 3, 7);
		lvPlayer.setItemSelectedTarget(this,  EncryptManager.getInstance().decode("Hl5nXFlIVwN5Q1VVYlcdVVREXVU="));
		lvPlayer.setAnchorPoint(CGPoint.ccp(0, 0));
		lvPlayer.setPosition(CGPoint.ccp(0, 0));
		addChild(lvPlayer);
		
		_contextMenu = new CContextMenu();
		
		_contextMenu.addItem(BUTTON_CONTACT_UPDATE, "Cập nhật");
		_contextMenu.addItem(BUTTON_CONTACT_NEXT, "Xem thêm");
		_contextMenu.addItem(BUTTON_CONTACT_SEARCH, "Tìm kiếm");
		// The menu is added at z-order 95, while the list view was added without one, so the menu
		// is drawn above the list.
		addChild(_contextMenu, 95);
		_contextMenu.setClickTarget(this, EncryptManager.getInstance().decode("Hl50X1ZFVwlEelVWRHEdWVRb"));
		_contextMenu.onActivate();
		offset = 0;
		setTitleU("S. liên hệ");
	}
	
	@Override
	public void messageBoxInputExecute(String text) {
		// The selected row is read once. Each input type acts only when a row is selected, and any
		// other input type does nothing.
		BO1CPlayerItem player = (BO1CPlayerItem)lvPlayer.selectedItem;
		if (messageBoxInputType == 5){
			if (player != null){
				PlayerOption.c_transferMoney(this,player, text);
			}
		}
		else if (messageBoxInputType == 4){
			if (player != null){
				// viewedPlayerId is reset before request 12 is sent with the player's user id, the
				// typed text and the player's game id.
				BO1BaseBoard.viewedPlayerId = -1;
				ContextB1.c_request(this, 12, false, new Object[] { Integer.valueOf(player.userid),text,Byte.valueOf(player.gameId) });
			}
		}
		else if (messageBoxInputType == 14){
			if (player!= null)
			PlayerOption.c_badAccountInform( this,player,text);
		}
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		lvPlayer.onActivate();
	}
	
	public void setPlayerList(BO1ItemPlayer[] players, boolean isShowRank){
		Vector<CListViewItem> _playerList = new Vector<CListViewItem>();
		// Each record becomes one row in the same order, so an empty array gives an empty list.
		// The whole list is replaced and then reactivated.
		for (int i=0; i< players.length;i++)
		{
			BO1ItemPlayer ip = players[i];
			BO1CPlayerItem player = new BO1CPlayerItem(ip.user_id,
					ip.username,
					ip.sex, ip.state,
					ip.level, ip.balance, ip.avatar_id,ip.wayt,ip.gameId,ip.relationship,isShowRank);
			_playerList.add(player);
		}
		lvPlayer.setList(_playerList, this);
		lvPlayer.onActivate();
	}
	
	public void onPlayerItemSelected(Object sender){
		Vector<CListViewItem> array =  lvPlayer.getListItem();
		// Every row that is not the one being selected has its move cancelled before the option
		// menu opens for the selected row.
		for (CListViewItem item : array) {
			if (!item.isSelecting){
				item.cancelMove();
			}
		}
		BO1CPlayerItem item = (BO1CPlayerItem) lvPlayer.selectedItem;
		if (item!=null){
			COptionMenu cOptionMenuPlayer = PlayerOption.getInstance().createPlayerOptionMenu();
			cOptionMenuPlayer.setUserData(item);
			PlayerOption.c_updatePlayerOptionMenu(this,cOptionMenuPlayer, item);
			cOptionMenuPlayer.openOptionMenu(ContextB1.mainCCScene);
		}
	}
	
	@Override
	public void onMenuButtonClicked(Object sender) {
		_contextMenu.onToggleMenu(sender);
	}
	
	public void onContextMenuClick(Object sender){
		CContextMenu menu = (CContextMenu) sender;
		switch (menu.selectedId) {
		
		case BUTTON_CONTACT_NEXT: {
			// The offset is raised before the request, so from 0 the first Next asks for page 1,
			// while Update resends the current offset unchanged.
			offset ++;
			ContextB1.c_request(this,27,true,new Object[]{Integer.valueOf(offset)});
		}
			break;
		case BUTTON_CONTACT_UPDATE:
			ContextB1.c_request(this,27,true,new Object[]{Integer.valueOf(offset)});
			break;
			
		case BUTTON_CONTACT_SEARCH:{
			BO1SearchPanel searchPanel = BO1SearchPanel.getInstance();
			CPopupPanel popupPanel = new CPopupPanel();
			popupPanel.setPanel(searchPanel);
			popupPanel.setTitle("Tìm kiếm");
			popupPanel.showPopup(ContextB1.mainCCScene);
		}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Replaces the paging state, so the next Update or Next request is based on newOffset.
	 */
	public void setContactOffset(int newOffset){
		offset = newOffset;
	}
}

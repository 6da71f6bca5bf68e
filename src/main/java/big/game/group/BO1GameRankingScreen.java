/*
 * Shows a paged ranking of players for the current game and lets the user act on them. It is a
 * lazily created singleton, so the page offset and the online filter persist between visits until
 * clearInstance drops it. onEnter reads the current game. The context-menu handler then sends
 * ranking requests through ContextB1.c_request with the offset, the online filter and the game id.
 * setPlayerList rebuilds the rows from player records, and selecting a row opens a player option
 * menu. Text typed in that menu's input boxes returns through messageBoxInputExecute, which picks
 * an action by messageBoxInputType.
 */
package big.game.group;

import big.mobi.bigone.data.item.BO1ItemPlayer;

import encrypt.EncryptManager;

import game_base.BO1BaseBoard;

import java.util.Enumeration;
import java.util.Vector;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import ui.CContextMenu;
import ui.CListView;
import ui.CListViewItem;
import ui.COptionMenu;
import ui.CPopupPanel;

public class BO1GameRankingScreen extends BO1Screen {

	/**
	 * These ids tie each context-menu item added in the constructor to its branch in
	 * onContextMenuClick, so both must change together.
	 */
	public static final int BUTTON_RANKING_UPDATE = 1;
	public static final int BUTTON_RANKING_NEXT = 2;
	public static final int BUTTON_RANKING_MY_POS = 3;
	public static final int BUTTON_RANKING_ONLINE_SHOW = 4;
	public static final int BUTTON_RANKING_SEARCH = 5;

	private CListView lvPlayer;
	private CContextMenu _contextMenu;
	/**
	 * Page index sent with every ranking request. It starts at 0, "next" raises it by one, and
	 * flipping the online filter resets it to 0; refresh resends the current page unchanged.
	 */
	public int offset;
	public boolean showOnline;
	private int gameId;

	static private BO1GameRankingScreen gameRankingScreen = null;

	/**
	 * Builds the screen on first use and returns the same object afterwards; after clearInstance
	 * the next call builds a fresh one with offset 0 and the filter off.
	 */
	static public BO1GameRankingScreen getInstance() {
		if (gameRankingScreen == null) {
			gameRankingScreen = new BO1GameRankingScreen();
		}
		return gameRankingScreen;
	}

	public static void clearInstance() {
		gameRankingScreen = null;
	}

	@Override
	public void messageBoxInputExecute(String text) {
		// All three input types act on the row selected in the list; with no selection the typed
		// text is ignored.
		BO1CPlayerItem player = (BO1CPlayerItem) lvPlayer.selectedItem;
		if (messageBoxInputType == 5) {
			if (player != null) {
				PlayerOption.c_transferMoney(this, player, text);
			}
		} else if (messageBoxInputType == 4) {
			if (player != null) {
				// Request 12 sends the player's own gameId, not the screen's gameId.
				BO1BaseBoard.viewedPlayerId = -1;
				ContextB1.c_request(this, 12, false, new Object[] {
						player.userid, text, player.gameId });
			}
		} else if (messageBoxInputType == 14) {
			if (player != null) {
				PlayerOption.c_badAccountInform(this, player, text);
			}
		}
	}

	public BO1GameRankingScreen() {
		super();
		type = 9;
		CCSprite bgS = CCSprite.sprite(EncryptManager.getInstance().decode("E1FUW19DXQReUx5SQVU="));
		float width = getWidth();
		float height = getHeight();
		// The background is centred using the width and height read before this scaling.
		setContentSize(CGSize.make(getContentSize().width * ContextB1.hdScale, getContentSize().height
				* ContextB1.hdScale));
		bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bgS.setPosition(CGPoint.ccp(width / 2, height / 2));
		addChild(bgS);

		lvPlayer = new CListView(this, 7f, 3f, 3f, 7f);
		lvPlayer.setItemSelectedTarget(this, EncryptManager.getInstance().decode("Hl5nXFlIVwN5Q1VVYlcdVVREXVU="));
		lvPlayer.setAnchorPoint(CGPoint.ccp(0, 0));
		lvPlayer.setPosition(CGPoint.ccp(0, 0));
		addChild(lvPlayer);

		_contextMenu = new CContextMenu();
		_contextMenu.addItem(1, "Cập nhật");
		_contextMenu.addItem(2, "Xem thêm");
		_contextMenu.addItem(3, "Tôi đang ở đâu");
		_contextMenu.addItem(4, "Hiển thị online");
		_contextMenu.addItem(5, "Tìm kiếm");

		// Z-order 95 draws the menu above the background and the list, which are added at the
		// default order.
		addChild(_contextMenu, 95);
		_contextMenu.setClickTarget(this, EncryptManager.getInstance().decode("Hl50X1ZFVwlEelVWRHEdWVRb"));
		_contextMenu.onActivate();

		this.offset = 0;
		this.showOnline = false;
		// gameId still holds its default 0 here, so this title stands only until onEnter calls
		// takeCurrentGame.
		this.setTitleU("Cao thủ " + BO1BaseBoard.getGameTitleAgg(gameId));
	}

	@Override
	public void onEnter() {
		super.onEnter();
		lvPlayer.onActivate();
		// The label is re-synced on entry because showOnline survives on the singleton between
		// visits.
		_contextMenu.setItemText(BUTTON_RANKING_ONLINE_SHOW, showOnline ? "Hiển thị toàn bộ" : "Hiển thị online");
		takeCurrentGame();
	}

	/**
	 * Taken from the current game on every entry, and by "where am I" in a game while this screen
	 * is shown. All later ranking requests send this value.
	 */
	public void takeCurrentGame() {
		this.gameId = ContextB1.currentGame;
		this.setTitleU("Cao thủ " + BO1BaseBoard.getGameTitleAgg(gameId));
	}

	public void setPlayerList(BO1ItemPlayer[] array, boolean isShowRank) {
		// One row is built per record and every row gets the same isShowRank flag; an empty array
		// leaves the list empty.
		Vector<CListViewItem> _playerList = new Vector<CListViewItem>(array.length);
		for (int i = 0; i < array.length; i++) {
			BO1ItemPlayer ip = array[i];
			BO1CPlayerItem player = new BO1CPlayerItem(ip.user_id, ip.username, ip.sex, ip.state, ip.level, ip.balance,
					ip.avatar_id, ip.wayt, ip.gameId, ip.relationship, isShowRank);
			_playerList.add(player);
		}
		lvPlayer.setList(_playerList, this);
		lvPlayer.onActivate();
	}

	public void onPlayerItemSelected(Object sender) {
		Vector<CListViewItem> array = lvPlayer.getListItem();
		CListViewItem item;
		// Every row not currently being selected has its movement cancelled, so only the touched
		// row keeps its state.
		for (Enumeration<CListViewItem> e = array.elements(); e.hasMoreElements();) {
			item = e.nextElement();
			if (!item.isSelecting) {
				item.cancelMove();
			}
		}
		BO1CPlayerItem item_i = (BO1CPlayerItem) lvPlayer.selectedItem;
		if (item_i != null) {
			COptionMenu cOptionMenuPlayer = PlayerOption.getInstance().createPlayerOptionMenu();
			// The menu carries the chosen row as user data so its later actions know which player
			// they target.
			cOptionMenuPlayer.setUserData(item_i);
			PlayerOption.c_updatePlayerOptionMenu(this, cOptionMenuPlayer, item_i);
			cOptionMenuPlayer.openOptionMenu(ContextB1.mainCCScene);
		}
	}

	@Override
	public void onMenuButtonClicked(Object sender) {
		_contextMenu.onToggleMenu(sender);
	}

	public void onContextMenuClick(Object _sender) {
		CContextMenu sender = (CContextMenu) _sender;
		switch (sender.selectedId) {
		case BUTTON_RANKING_UPDATE:
			// Ranking request 45 always takes offset, showOnline and gameId in this order; all
			// three ranking branches build the same array.
			ContextB1.c_request(this, 45, true, new Object[] { Integer.valueOf(offset),
					Boolean.valueOf(showOnline), Integer.valueOf(gameId) });
			break;
		case BUTTON_RANKING_NEXT:
			// For example, offset 2 becomes 3 and page 3 is requested with the same filter.
			offset++;
			ContextB1.c_request(this, 45, true, new Object[] { Integer.valueOf(offset),
					Boolean.valueOf(showOnline), Integer.valueOf(gameId) });
			break;
		case BUTTON_RANKING_MY_POS:
			// Request 92 sends the game and the logged-in user's id instead of a page offset.
			ContextB1.c_request(this, 92, true, new Object[] { Integer.valueOf(gameId),
					Integer.valueOf(ContextB1.user.userid) });
			break;
		case BUTTON_RANKING_ONLINE_SHOW:
			showOnline = !showOnline;
			if (showOnline) {
				_contextMenu.setItemText(BUTTON_RANKING_ONLINE_SHOW, "Hiển thị toàn bộ");
			} else
				_contextMenu.setItemText(BUTTON_RANKING_ONLINE_SHOW, "Hiển thị online");
			// Changing the filter restarts paging: viewing page 3 of all players and switching to
			// online-only requests page 0 with showOnline true.
			offset = 0;
			ContextB1.c_request(this, 45, true, new Object[] { Integer.valueOf(offset),
					Boolean.valueOf(showOnline), Integer.valueOf(gameId) });
			break;
		case BUTTON_RANKING_SEARCH:
			// The search panel is one shared instance, wrapped in a new popup on each click.
			BO1SearchPanel searchPanel = BO1SearchPanel.getInstance();
			CPopupPanel popupPanel = new CPopupPanel();
			popupPanel.setPanel(searchPanel);
			popupPanel.setTitle("Tìm kiếm");
			popupPanel.showPopup(ContextB1.mainCCScene);
			break;
		default:
			break;
		}
	}

	@Override
	public void backToPreviousScreen() {
		// Back always returns to the room list screen, passing 2 to setScreen.
		ContextB1.setScreen(BO1RoomListScreen.getInstance(), 2);
	}
}

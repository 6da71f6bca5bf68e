/*
 * Shows the players returned by a search and acts on the one the user picks. setPlayerList turns
 * BO1ItemPlayer records into BO1CPlayerItem rows. Selecting a row opens the shared player option
 * menu for it. Text confirmed in a message box is routed by messageBoxInputType to a money
 * transfer, request 12 or a bad-account report for the selected row. The context menu has one
 * command, which reopens the search panel in a popup. One screen instance is kept in a static
 * field and reused until clearInstance.
 */
package big.game.group;

import big.mobi.bigone.data.item.BO1ItemPlayer;

import encrypt.EncryptManager;

import game_base.BO1BaseBoard;

import java.util.Vector;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import ui.CContextMenu;
import ui.CListView;
import ui.CListViewItem;
import ui.COptionMenu;
import ui.CPopupPanel;

public class BO1SearchResultScreen extends BO1Screen {
    //commands
    public static final int BUTTON_SEARCH_SEARCH = 1;
    /**
     * Created on the first getInstance call and reused after that; clearInstance drops it, so the
     * next getInstance builds a new screen with an empty list.
     */
    private static BO1SearchResultScreen searchResultScreen;

    //gui
    private CListView lvPlayer;
    private CContextMenu _contextMenu;

    public BO1SearchResultScreen() {
        type = 17;
        //background
        CCSprite bgS = CCSprite.sprite(EncryptManager.getInstance().decode("E1FUW19DXQReUx5SQVU="));
        float width = getWidth();
        float height = getHeight();

        bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        bgS.setPosition(CGPoint.ccp(width / 2, height / 2));
        addChild(bgS);
        // Multiplies the current content size by ContextB1.hdScale in both dimensions after the
        // background is added.
        setContentSize(CGSize.make(getContentSize().width * ContextB1.hdScale, getContentSize().height * ContextB1.hdScale));
        //init assets
        lvPlayer = new CListView(this, 7f, 3f, 3f, 7f);
        lvPlayer.setItemSelectedTarget(this, EncryptManager.getInstance().decode("Hl5nXFlIVwN5Q1VVYlcdVVREXVU="));
        lvPlayer.setAnchorPoint(CGPoint.ccp(0, 0));
        lvPlayer.setPosition(CGPoint.ccp(0, 0));
        addChild(lvPlayer);
        //init contextmenu
        _contextMenu = new CContextMenu();
        _contextMenu.addItem(BUTTON_SEARCH_SEARCH, "Tìm kiếm");
        addChild(_contextMenu, 95);
        _contextMenu.setClickTarget(this, EncryptManager.getInstance().decode("Hl50X1ZFVwlEelVWRHEdWVRb"));
        _contextMenu.onActivate();
    }

    public static BO1SearchResultScreen getInstance() {
        if (searchResultScreen == null) {
            searchResultScreen = new BO1SearchResultScreen();
        }
        return searchResultScreen;
    }

    public static void clearInstance() {
        searchResultScreen = null;
    }

    @Override
    public void messageBoxInputExecute(String text) {
        // Every branch acts on whichever row is selected when the box is confirmed. With no
        // selection nothing is sent, and input types other than 5, 4 and 14 are ignored.
        BO1CPlayerItem player = (BO1CPlayerItem) lvPlayer.selectedItem;
        if (messageBoxInputType == 5) {
            if (player != null) {
                PlayerOption.c_transferMoney(this, player, text);
            }
        } else if (messageBoxInputType == 4) {
            if (player != null) {
                // Reset first; request 12 then carries the player's user id, the typed text and
                // the player's game id, in that order.
                BO1BaseBoard.viewedPlayerId = -1;
                ContextB1.c_request(this, 12, false,
                        new Object[]{Integer.valueOf(player.userid), text, Byte.valueOf(player.gameId)});
            }
        } else if (messageBoxInputType == 14) {
            if (player != null) {
                PlayerOption.c_badAccountInform(this, player, text);
            }
        }
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // Reactivates the list each time the screen enters, not only after setPlayerList fills it.
        lvPlayer.onActivate();
    }

    public void setPlayerList(BO1ItemPlayer[] players, boolean isShowRank) {
        // Builds one row per record in array order, and passes isShowRank to each row unchanged.
        // An empty array gives an empty list; a null array throws.
        Vector<CListViewItem> _playerList = new Vector<CListViewItem>();
        for (int i = 0; i < players.length; i++) {
            BO1ItemPlayer ip = players[i];
            BO1CPlayerItem player = new BO1CPlayerItem(ip.user_id, ip.username, ip.sex, ip.state, ip.level, ip.balance, ip.avatar_id, ip.wayt, ip.gameId, ip.relationship, isShowRank);
            _playerList.add(player);
        }
        // Replaces the whole list instead of appending to it, then reactivates it.
        lvPlayer.setList(_playerList, this);
        lvPlayer.onActivate();
    }

    public void onPlayerItemSelected(Object sender) {
        Vector<CListViewItem> array = lvPlayer.getListItem();
        // Calls cancelMove on every row whose isSelecting flag is false, so only the row being
        // selected is left as it is.
        for (CListViewItem item : array) {
            if (!item.isSelecting) {
                item.cancelMove();
            }
        }
        BO1CPlayerItem item = (BO1CPlayerItem) lvPlayer.selectedItem;
        if (item != null) {
            // The menu comes from the shared PlayerOption instance. The row is stored as the
            // menu's user data, and the menu is updated for that player before it opens on the
            // main scene.
            COptionMenu cOptionMenuPlayer = PlayerOption.getInstance().createPlayerOptionMenu();
            cOptionMenuPlayer.setUserData(item);
            PlayerOption.c_updatePlayerOptionMenu(this, cOptionMenuPlayer, item);
            cOptionMenuPlayer.openOptionMenu(ContextB1.mainCCScene);
        }
    }

    @Override
    public void onMenuButtonClicked(Object sender) {
        _contextMenu.onToggleMenu(sender);
    }

    public void onContextMenuClick(Object _sender) {
        CContextMenu sender = (CContextMenu) _sender;
        // Only BUTTON_SEARCH_SEARCH has an action. Each click wraps the single BO1SearchPanel
        // instance in a new CPopupPanel.
        switch (sender.selectedId) {
            case BUTTON_SEARCH_SEARCH: {
                BO1SearchPanel searchPanel = BO1SearchPanel.getInstance();
                CPopupPanel popupPanel = new CPopupPanel();
                popupPanel.setPanel(searchPanel);
                popupPanel.setTitle("Tìm kiếm");
                popupPanel.showPopup(ContextB1.mainCCScene);
                break;
            }
            default:
                break;
        }
    }
}

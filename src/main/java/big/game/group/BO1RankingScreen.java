/*
 * Shows a player ranking screen: a list of players, a popup for choosing which top ranking to
 * view, and a context menu for refresh, paging, online filtering, search and finding the current
 * user's position. The popup and the menu change the shared fields isTopBalanceShow,
 * currentTopRankingId, option_offset and option_showOnline. Each refresh or paging path reads
 * those fields to choose between request 22, which sends offset and online flag, and request 21,
 * which also sends the ranking id. Results come back through setPlayerList and setTopRankingList.
 * The popup is shrunk and detached from bg after each close, and it is re-attached when it is next
 * opened.
 */
package big.game.group;

import big.mobi.bigone.data.item.BO1ItemPlayer;

import encrypt.EncryptManager;

import game_base.BO1BaseBoard;

import java.util.Vector;

import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CContextMenu;
import ui.CControl;
import ui.CListView;
import ui.CListViewItem;
import ui.COptionMenu;
import ui.CPopupPanel;

public class BO1RankingScreen extends BO1Screen {

    private static BO1RankingScreen rankingScreen;

    /**
     * Lazily builds the single screen on first call; after clearInstance the next call builds a
     * fresh one, running the whole constructor again.
     */
    public static BO1RankingScreen getInstance() {
        if (rankingScreen == null) {
            rankingScreen = new BO1RankingScreen();
        }
        return rankingScreen;
    }

    public static void clearInstance() {
        BO1RankingScreen.rankingScreen = null;
    }
    public int balance_offset;
    public boolean balance_showOnline;
    // option
    private short currentTopRankingId;
    private final int BUTTON_OPTION_UPDATE = 1;
    private final int BUTTON_OPTION_NEXT = 2;
    private final int BUTTON_OPTION_ONLINE_SHOW = 3;
    private final int BUTTON_SEARCH = 4;
    private final int BUTTON_OPTION_MY_POS = 8;
    private CCLayer bg;
    private CListView lvPlayer;
    private CCLabel lbTopDesc;
    public CControl popupMoreItem;
    private CListView lvMoreItem;
    private CContextMenu _contextMenu;

    public BO1RankingScreen() {
        super();
        type = 9;
        CCSprite bgS = CCSprite.sprite(EncryptManager.getInstance().decode("E1FUW19DXQReUx5SQVU="));
        float width = getWidth();
        float height = getHeight();
        bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        bgS.setPosition(width / 2, height / 2);
        addChild(bgS);
        CCSprite roomBg = CCSprite.sprite(EncryptManager.getInstance().decode("A19YXWdTRi5AVl5dXRwBXlA="));
        roomBg.setAnchorPoint(CGPoint.ccp(0f, 0f));
        roomBg.setPosition(CGPoint.ccp(0, 0));

        // Bg Screen
        bg = CCLayer.node();
        bg.setAnchorPoint(CGPoint.ccp(0, 0));
        bg.setContentSize(CGSize.make(roomBg.getContentSize().width, roomBg.getContentSize().height));
        // Centers bg horizontally using its size scaled by hdPosition, 7 points above the bottom;
        // e.g. a screen 800 wide with bg 300 wide and hdPosition 2 gives x = (800 - 600) / 2 =
        // 100.
        bg.setPosition(CGPoint.ccp((getContentSize().width - bg.getContentSize().width * ContextB1.hdPosition) / 2, 7));
        bg.addChild(roomBg);
        addChild(bg);
        // Player ListView
        lvPlayer = new CListView(bg, 0, 0, 34, 0);
        lvPlayer.setItemSelectedTarget(this, EncryptManager.getInstance().decode("Hl5nXFlIVwN5Q1VVYlcdVVREXVU="));
        lvPlayer.setAnchorPoint(CGPoint.ccp(0f, 0f));
        lvPlayer.setPosition(CGPoint.ccp(0, 0));
        bg.addChild(lvPlayer);
        // Top Desc Sprite
        CCSprite topDesc = CCSprite.sprite(EncryptManager.getInstance().decode("BVFVAhZBXBY="));
        // Crops the sprite to the left half of its texture before scaling.
        topDesc.setTextureRect(CGRect.make(0, 0, topDesc.getContentSize().width / 2, topDesc.getContentSize().height));
        // scaleX is hdScale * width / (2 * content width); e.g. width 800, a cropped width of 200
        // and hdScale 1 give 2, stretching the strip across half the screen.
        topDesc.setScaleX(ContextB1.hdScale * width / (2 * topDesc.getContentSize().width));
        topDesc.setAnchorPoint(CGPoint.ccp(0, 0));
        topDesc.setPosition(CGPoint.ccp(0, bg.getContentSize().height * ContextB1.hdPosition));
        bg.addChild(topDesc);
        // Top Desc Label
        lbTopDesc = CCLabel.makeLabel("Đại gia", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 15);
        lbTopDesc.setColor(ccColor3B.ccc3(255, 255, 255));
        lbTopDesc.setAnchorPoint(CGPoint.ccp(0.5f, 0));
        // Offsetting by width / 4 puts the centered label in the middle of that half-screen strip.
        lbTopDesc.setPosition(CGPoint.ccp(topDesc.getPosition().x + width / 4, topDesc.getPosition().y + 4));
        bg.addChild(lbTopDesc);
        // Top Ranking Items
        CButton moreTopRank = new CButton(EncryptManager.getInstance().decode("HF9FVWdYRhRdaFhXQxwBXlA="), 1);
        moreTopRank.setAnchorPoint(CGPoint.ccp(0, 0));
        moreTopRank.setPosition(CGPoint.ccp(width / 2 + 5, topDesc.getPosition().y + 4));
        moreTopRank.setClickTarget(this, EncryptManager.getInstance().decode("Hl56X0pUZh5AZVFWWnEdWVRbXVU="));
        bg.addChild(moreTopRank);
        // frame Items
        CCSprite popupMoreItemBg = CCSprite.sprite(EncryptManager.getInstance().decode("AV9HRUhuXx5CUm9RRVccQxlAVlY="));
        popupMoreItemBg.setAnchorPoint(CGPoint.ccp(0, 0));
        popupMoreItemBg.setPosition(CGPoint.ccp(0, 0));
        popupMoreItem = new CControl();
        popupMoreItem.setIsTouchEnabled(true);
        popupMoreItem.setTouchSwallow(true);
        popupMoreItem.addChild(popupMoreItemBg);
        // The content size must be set before positioning, because the y formula below subtracts
        // the popup's scaled height.
        popupMoreItem.setContentSize(popupMoreItemBg.getContentSize());
        popupMoreItem.setAnchorPoint(CGPoint.ccp(0, 1));
        // x sits 2 points past the right edge of the moreTopRank button; y is the button's bottom
        // plus its scaled height minus the popup's scaled height.
        popupMoreItem.setPosition(CGPoint.ccp(moreTopRank.getPosition().x + moreTopRank.getContentSize().width * ContextB1.hdPosition + 2,
                moreTopRank.getPosition().y + moreTopRank.getContentSize().height * ContextB1.hdPosition - popupMoreItem.getContentSize().height * ContextB1.hdPosition));
        // Starts hidden; onMoreTopRankClicked checks visibility to decide whether to grow or
        // shrink it.
        popupMoreItem.setVisible(false);
        bg.addChild(popupMoreItem);
        // item ListView
        lvMoreItem = new CListView(popupMoreItem, 28, 5, 15, 0);
        lvMoreItem.setItemSelectedTarget(this, EncryptManager.getInstance().decode("Hl5jX0h8XQNVfkRdXGEUXFJTTFRW"));
        lvMoreItem.setAnchorPoint(CGPoint.ccp(0f, 0f));
        lvMoreItem.setPosition(CGPoint.ccp(0, 0));
        popupMoreItem.addChild(lvMoreItem);
        // more next left
        CButton btMorePlayers = new CButton(EncryptManager.getInstance().decode("E0VDRFdfbQNfWF0WQVwW"), 3);
        btMorePlayers.setIsTouchEnabled(true);
        btMorePlayers.setTitle("Xem thêm", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 12, ccColor3B.ccc3(255, 255, 255));
        btMorePlayers.setClickTarget(this, EncryptManager.getInstance().decode("Hl5nXFlIVwN+UkhMc0Yfc1tZW1o="));
        btMorePlayers.setAnchorPoint(CGPoint.ccp(0, 0));
        btMorePlayers.setPosition(CGPoint.ccp(2, lvPlayer.getContentSize().height * ContextB1.hdPosition + 7));
        bg.addChild(btMorePlayers);
        // player update
        CButton btPlayerUpdate = new CButton(EncryptManager.getInstance().decode("E0VDRFdfbQNfWF0WQVwW"), 3);
        btPlayerUpdate.setTouchSwallow(true);
        btPlayerUpdate.setTitle("Cập nhật", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 12, ccColor3B.ccc3(255, 255, 255));
        btPlayerUpdate.setClickTarget(this, EncryptManager.getInstance().decode("Hl5nXFlIVwNlR1RZRVczRFlzVFhRGg=="));
        btPlayerUpdate.setAnchorPoint(CGPoint.ccp(0, 0));

        btPlayerUpdate.setPosition(CGPoint.ccp(5 + btMorePlayers.getPosition().x + btMorePlayers.getContentSize().width * ContextB1.hdPosition, lvPlayer.getContentSize().height * ContextB1.hdPosition + 7));
        bg.addChild(btPlayerUpdate);


        // Item ids are the BUTTON_* constants, which onContextMenuClick matches against
        // selectedId.
        _contextMenu = new CContextMenu();
        _contextMenu.addItem(BUTTON_OPTION_UPDATE, "Cập nhật");
        _contextMenu.addItem(BUTTON_OPTION_NEXT, "Xem thêm");
        _contextMenu.addItem(BUTTON_OPTION_MY_POS, "Tôi đang ở đâu");
        _contextMenu.addItem(BUTTON_OPTION_ONLINE_SHOW, "Hiển thị online");
        _contextMenu.addItem(BUTTON_SEARCH, "Tìm kiếm");
        // z-order 95 keeps the menu above children added with the default order.
        addChild(_contextMenu, 95);
        // The click target is a decoded selector name on this screen.
        _contextMenu.setClickTarget(this, EncryptManager.getInstance().decode("Hl50X1ZFVwlEelVWRHEdWVRb"));
        _contextMenu.onActivate();

        // The first request starts at offset zero with all players, not only online ones.
        option_offset = 0;
        option_showOnline = false;
        // set Title
        setTitleU("Bảng xếp hạng");
        // Set Top Ranking
        isTopBalanceShow = true;
        currentTopRankingName = "Đại gia";
    }

    /**
     * Stores the page offset; the Next paths send option_offset + 1 without storing it, so
     * option_offset changes only here or through a ranking switch.
     */
    public void setOffset(int offset) {
        this.option_offset = offset;
    }

    /**
     * Rebuilds the ranking choices with a leading item of id -1 labelled like the default view, so
     * selecting it returns to the balance ranking. An empty array leaves only that item.
     */
    public void setTopRankingList(CListViewItem[] topRankings) {
        Vector<CListViewItem> temp = new Vector();
        CListViewItem tempItem = new BO1CTopRankingItem((short) -1, "Đại gia");
        temp.add(tempItem);
        for (int i = 0; i < topRankings.length; i++) {
            temp.add(topRankings[i]);
        }
        lvMoreItem.setList(temp, popupMoreItem);
        lvMoreItem.onActivate();
    }
    // Option

    public int option_offset;
    public boolean option_showOnline;
    private boolean isTopBalanceShow;
    private String currentTopRankingName;

    /**
     * Re-syncs the screen with the chosen mode: it reactivates both lists, sets the online menu
     * text from option_showOnline, hides the popup and shows currentTopRankingName in the header
     * label.
     */
    public void showTopRankingListView(boolean _isBalanceShow) {
        this.isTopBalanceShow = _isBalanceShow;
        lvPlayer.onActivate();
        lvMoreItem.onActivate();
        // re check Option
        _contextMenu.setItemText(BUTTON_OPTION_ONLINE_SHOW, option_showOnline ? "Hiển thị toàn bộ" : "Hiển thị online");
        popupMoreItem.setVisible(false);
        lbTopDesc.setString(currentTopRankingName);
    }

    @Override
    public void messageBoxInputExecute(String text) {
        // Each case acts on the row currently selected in lvPlayer and does nothing when no row is
        // selected.
        final BO1CPlayerItem player = (BO1CPlayerItem) lvPlayer.selectedItem;
        if (messageBoxInputType == 5) {
            if (player != null) {
                PlayerOption.c_transferMoney(this, player, text);
            }
        } else if (messageBoxInputType == 4) {
            if (player != null) {
                // Resets viewedPlayerId to -1 before request 12, which sends the user id, the
                // typed text and the player's game id.
                BO1BaseBoard.viewedPlayerId = -1;
                ContextB1.c_request(this, 12, false, new Object[]{player.userid, text, player.gameId});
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
        lvPlayer.onActivate();
        // re check Option
        _contextMenu.setItemText(BUTTON_OPTION_ONLINE_SHOW, option_showOnline ? "Hiển thị toàn bộ" : "Hiển thị online");
        // Entering the screen sets currentGame to -1 and returns to the balance mode with the
        // popup hidden, but keeps option_offset and option_showOnline.
        ContextB1.currentGame = -1;
        isTopBalanceShow = true;
        popupMoreItem.setVisible(false);
    }

    /**
     * Converts each server record into a BO1CPlayerItem, passing isShowRank to every row, and
     * replaces the list contents; an empty array leaves the list empty.
     */
    public void setPlayerList(BO1ItemPlayer[] players, boolean isShowRank) {
        Vector<CListViewItem> _playerList = new Vector();
        for (int i = 0, size = players.length; i < size; i++) {
            BO1ItemPlayer ip = players[i];
            CListViewItem player = new BO1CPlayerItem(ip.user_id,
                    ip.username, ip.sex, ip.state, ip.level,
                    ip.balance, ip.avatar_id, ip.wayt, ip.gameId, ip.relationship, isShowRank);
            _playerList.add(player);
        }
        lvPlayer.setList(_playerList, bg);
        lvPlayer.onActivate();

        // re-add so the context menu stays on top of the list
        removeChild(_contextMenu, false);
        addChild(_contextMenu, 95);

    }

    /**
     * Calls cancelMove on every row except the one being selected, then opens a player option menu
     * for the selection if there is one.
     */
    public void onPlayerItemSelected(Object sender) {
        
        Vector<CListViewItem> array = lvPlayer.getListItem();
        for (CListViewItem item:array){

            if(!item.isSelecting)
                item.cancelMove();

        }
        BO1CPlayerItem item = (BO1CPlayerItem) lvPlayer.selectedItem;
        if (item != null) {
            COptionMenu cOptionMenuPlayer = PlayerOption.getInstance().createPlayerOptionMenu();
            // The selected row is attached as user data and used to update the menu before it
            // opens on the main scene.
            cOptionMenuPlayer.setUserData(item);
            PlayerOption.c_updatePlayerOptionMenu(this, cOptionMenuPlayer, item);
            cOptionMenuPlayer.openOptionMenu(ContextB1.mainCCScene);
        }
    }

    /**
     * Shrinks the popup from scale 1 to 0 over 0.5 s with ease rate 4, then runs a decoded
     * callback.
     */
    public void onTopMoreItemSelected(Object sender) {
        popupMoreItem.setScale(1);
        CCCallFunc popupTopRankShowFinised = CCCallFunc.action(this, EncryptManager.getInstance().decode("Hl5nX0hEQiVfR2JZX1kiWFhHflhcGENSVA=="));
        popupMoreItem.runAction(CCSequence.actions(CCEaseInOut.action(CCScaleTo.action(0.5f, 0), 4), popupTopRankShowFinised));
        BO1CTopRankingItem topRankingItem = (BO1CTopRankingItem) lvMoreItem.selectedItem;
        currentTopRankingId = topRankingItem.topRankingId;
        currentTopRankingName = topRankingItem.topRankingName;
        // Id -1 comes from the leading item added in setTopRankingList and selects the balance
        // request; any other id selects request 21 for that ranking.
        if (currentTopRankingId == -1) {
            isTopBalanceShow = true;
        } else {
            isTopBalanceShow = false;
        }
        // Send request to updateNet
        option_offset = 0;
        option_showOnline = false;
        if (isTopBalanceShow) {
            // Request 22 sends {offset, online flag}, and request 21 appends the ranking id as a
            // short.
            ContextB1.c_request(this, 22, true, new Object[]{option_offset, option_showOnline});
        } else {
            ContextB1.c_request(this, 21, true, new Object[]{option_offset, option_showOnline, currentTopRankingId});
        }
    }

    @Override
    public void onMenuButtonClicked(Object sender) {
        // The menu decides whether to open or close.
        _contextMenu.onToggleMenu(sender);
    }

    public void onContextMenuClick(Object _sender) {
        CContextMenu sender = (CContextMenu) _sender;
        switch (sender.selectedId) {

            case BUTTON_OPTION_UPDATE:
                // Send request to updateNet
                if (isTopBalanceShow) {
                    ContextB1.c_request(this, 22, true, new Object[]{option_offset, option_showOnline});
                } else {
                    ContextB1.c_request(this, 21, true, new Object[]{option_offset, option_showOnline, currentTopRankingId});
                }
                break;
            // Asks for the next page as option_offset + 1; option_offset itself stays unchanged
            // here.
            case BUTTON_OPTION_NEXT:
                // Send request to updateNet
                if (isTopBalanceShow) {
                    ContextB1.c_request(this, 22, true, new Object[]{option_offset + 1, option_showOnline});
                } else {
                    ContextB1.c_request(this, 21, true, new Object[]{option_offset + 1, option_showOnline, currentTopRankingId});
                }
                break;
            case BUTTON_OPTION_ONLINE_SHOW:
                // change option
                option_showOnline = !option_showOnline;
                // change context menu
                if (option_showOnline) {
                    _contextMenu.setItemText(BUTTON_OPTION_ONLINE_SHOW, "Hiển thị toàn bộ");
                } else {
                    _contextMenu.setItemText(BUTTON_OPTION_ONLINE_SHOW, "Hiển thị online");
                }
                // Send request to updateNet
                if (isTopBalanceShow) {
                    // The request is for page 0 using a literal 0, while option_offset keeps its
                    // previous value.
                    ContextB1.c_request(this, 22, true, new Object[]{0, option_showOnline});
                } else {
                    ContextB1.c_request(this, 21, true, new Object[]{0, option_showOnline, currentTopRankingId});
                }
                break;
            case BUTTON_SEARCH:
                // The search panel is a shared instance wrapped in a new popup each time.
                BO1SearchPanel searchPanel = BO1SearchPanel.getInstance();
                CPopupPanel popupPanel = new CPopupPanel();
                popupPanel.setPanel(searchPanel);
                popupPanel.setTitle("Tìm kiếm");
                popupPanel.showPopup(ContextB1.mainCCScene);
                break;
            case BUTTON_OPTION_MY_POS:
                // Request 92 sends -2 for the balance ranking; other rankings send their id
                // widened to int, together with the current user's id.
                if (isTopBalanceShow) {
                    ContextB1.c_request(this, 92, true, new Object[]{-2, ContextB1.user.userid});
                } else {
                    ContextB1.c_request(this, 92, true, new Object[]{(int) currentTopRankingId, ContextB1.user.userid});
                }
                break;
        }
    }

    /**
     * Duplicates the Next menu case: it sends option_offset + 1 to the current ranking.
     */
    public void onPlayerNextBtnClick(Object sender) {
        // Send request to updateNet
        if (isTopBalanceShow) {
            ContextB1.c_request(this, 22, true, new Object[]{option_offset + 1, option_showOnline});
        } else {
            ContextB1.c_request(this, 21, true, new Object[]{option_offset + 1, option_showOnline, currentTopRankingId});
        }
    }

    /**
     * Duplicates the Update menu case: it resends the current offset and filter.
     */
    public void onPlayerUpdateBtnClick(Object sender) {
        // Send request to updateNet
        if (isTopBalanceShow) {
            ContextB1.c_request(this, 22, true, new Object[]{option_offset, option_showOnline});
        } else {
            ContextB1.c_request(this, 21, true, new Object[]{option_offset, option_showOnline, currentTopRankingId});
        }
    }

    /**
     * Re-attaches the popup when the close callback has detached it, then grows it from 0 to 1 if
     * hidden, or shrinks it and detaches it if shown.
     */
    public void onMoreTopRankClicked(Object sender) {
        if (popupMoreItem.getParent() == null) {
            bg.addChild(popupMoreItem);
            popupMoreItem.setVisible(false);
        }
        if (!popupMoreItem.getVisible()) {
            popupMoreItem.setScale(0);
            popupMoreItem.setVisible(true);
            popupMoreItem.runAction(CCEaseInOut.action(CCScaleTo.action(0.5f, 1), 4));
        } else {
            popupMoreItem.setScale(1);
            CCCallFunc popupTopRankShowFinised = CCCallFunc.action(this, EncryptManager.getInstance().decode("Hl5nX0hEQiVfR2JZX1kiWFhHflhcGENSVA=="));
            popupMoreItem.runAction(CCSequence.actions(CCEaseInOut.action(CCScaleTo.action(0.5f, 0), 4), popupTopRankShowFinised));
        }
        // Reactivates the item list after each toggle.
        lvMoreItem.onActivate();
    }

    public void onPopupTopRankShowFinised() {
        // Detaching without cleanup keeps the popup reusable for the next re-attach.
        bg.removeChild(popupMoreItem, false);
    }

    @Override
    public void backToPreviousScreen() {
        // Back navigation always goes to the main menu screen, passing 2 to setScreen.
        ContextB1.setScreen(BO1MainMenuScreen.getInstance(), 2);
    }
}

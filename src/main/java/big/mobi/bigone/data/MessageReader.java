package big.mobi.bigone.data;

import big.game.group.AppDelegate;
import big.game.group.BO1CNotifyBox;
import big.game.group.BO1CRoomItem;
import big.game.group.BO1CTableItem;
import big.game.group.BO1CTopRankingItem;
import big.game.group.BO1CWaitingBox;
import big.game.group.BO1GameCmd;
import big.game.group.BO1GameRankingScreen;
import big.game.group.BO1LuckyCirclePanel;
import big.game.group.BO1MainMenuScreen;
import big.game.group.BO1RankingScreen;
import big.game.group.BO1RoomListScreen;
import big.game.group.BO1SearchResultScreen;
import big.game.group.BO1ShopPanel;
import big.game.group.BO1TextScreen;
import big.game.group.ContextB1;
import big.game.group.Language;
import big.game.group.PlayerOption;
import big.game.group.SmsComms;
import big.game.group.User;
import big.game.group.Utils;
import big.mobi.bigone.data.item.BO1ItemDailyTask;
import big.mobi.bigone.data.item.BO1ItemNewGame;
import big.mobi.bigone.data.item.BO1ItemPlayer;
import big.mobi.bigone.data.item.BO1ItemServer;
import blog.BO1ContactListScreen;
import encrypt.EncryptManager;
import game_base.BO1BaseBoard;
import game_base.BO1BasePlayer;
import item.EventItem;
import marketing.BO1DailyTaskScreen;
import marketing.Marketing;
import more_games.DownloadNewGameScreen;

import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class MessageReader {

    public static void onSMessage(BO1RMessage msg) throws Exception {
        // a notice of the given box type (-1 plain, -2 login refused)
        short type = msg.readShort();
        String text = msg.readUTF();
        if (type == BO1CNotifyBox.NB_HELP_SHOP && BO1ShopPanel.isShopItemClick) {
            // help for the card just picked (request 106): into its description panel
            BO1ShopPanel.isShopItemClick = false;
            BO1ShopPanel.getInstance().addDescriptCard(text);
            return;
        }
        BO1CNotifyBox box = ContextB1.showCNotifyMessage(type, text, ContextB1.currentScreen);
        if (type == BO1CNotifyBox.NB_SMS_BUY_CONTENT_INFORM && box != null) {
            // paid SMS content: {destination, body, text on success, text on failure}
            box.setData(new Object[] {msg.readUTF(), msg.readUTF(), msg.readUTF(), msg.readUTF()});
        }
    }

    public static void onSUserInfo(BO1RMessage msg) throws Exception {
        // login accepted: own account, then the main menu
        User user = ContextB1.user;
        user.userid = msg.readInt();
        user.username = msg.readUTF();
        user.balance = msg.readInt();
        user.avatarId = msg.readInt();
        user.sex = msg.readByte();
        user.level = msg.readByte();
        user.status = msg.readInt();
        ContextB1.defaultAvatarId = msg.readInt();
        ContextB1.photoServerIP = msg.readUTF();
        ContextB1.hot_event_count = msg.readShort();
        ContextB1.has_group = msg.readByte();
        ContextB1.isShowKM = msg.readByte() == 1;
        big.mobi.bigone.data.item.BO1ItemSystemIcon[] icons = new big.mobi.bigone.data.item.BO1ItemSystemIcon[msg.readShort()];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = new big.mobi.bigone.data.item.BO1ItemSystemIcon();
            icons[i].node_id = msg.readInt();
            icons[i].icon_index = msg.readShort();
            icons[i].metaData = msg.readBytes(msg.readInt());
        }
        ContextB1.systemIconIds = icons;
        ContextB1.isLogined = true;
        ContextB1.saveUserDataStore();
        BO1MainMenuScreen.clearInstance();
        ContextB1.setScreen(BO1MainMenuScreen.getInstance(), 1);
    }

    public static void onSNews(BO1RMessage msg) throws Exception {
        // start-page news newer than the init's lastNewsId, newest first
        big.mobi.bigone.data.item.BO1ItemNews[] news = new big.mobi.bigone.data.item.BO1ItemNews[msg.readByte()];
        for (int i = 0; i < news.length; i++) {
            news[i] = new big.mobi.bigone.data.item.BO1ItemNews();
            news[i].news_id = msg.readShort();
            news[i].news_date = msg.readUTF();
            news[i].news_data = msg.readUTF();
        }
        ContextB1.saveNews(news);
        if (news.length > 0) {
            ContextB1.lastNewsId = news[0].news_id;
        }
    }

    public static void onSRoomListRsp(BO1RMessage msg) throws Exception {
        // the game's rooms (request 2, 178 for the solo group), all in the first list, the one shown
        msg.readByte(); // game id
        java.util.Vector<BO1CRoomItem> rooms = new java.util.Vector<BO1CRoomItem>();
        int n = msg.readByte();
        for (int i = 0; i < n; i++) {
            rooms.add(new BO1CRoomItem(i, msg.readInt(), msg.readShort(), msg.readShort(), msg.readShort(), msg.readByte(), msg.readByte()));
        }
        BO1RoomListScreen list = BO1RoomListScreen.getInstance();
        list.setRoomList(rooms, new java.util.Vector<BO1CRoomItem>(), new java.util.Vector<BO1CRoomItem>());
        if (!list.isBeingChangeScreen) {
            ContextB1.setScreen(list, 1);
        }
    }

    public static void onSPlayerListRsp(BO1RMessage msg) throws Exception {
        // one list for many screens: the request it answers (its tag comes first) tells which
        int tag = msg.readShort();
        int offset = msg.readInt();
        BO1ItemPlayer[] players = new BO1ItemPlayer[msg.readByte()];
        for (int i = 0; i < players.length; i++) {
            BO1ItemPlayer p = new BO1ItemPlayer();
            p.user_id = msg.readInt();
            p.username = msg.readUTF();
            p.avatar_id = msg.readInt();
            p.gameId = msg.readByte();
            p.sex = msg.readByte();
            p.level = msg.readByte();
            p.wayt = msg.readUTF();
            p.balance = msg.readInt();
            p.relationship = msg.readByte();
            p.state = msg.readByte();
            players[i] = p;
        }
        // "where am I" (92) in a game (its ranking, its achievement in BO1AccountPanel) shows that game's ranking
        int ranking = tag == 92 ? msg.readByte() : 0;
        if (tag == 45 || ranking > 0) {
            BO1GameRankingScreen screen = BO1GameRankingScreen.getInstance();
            if (ranking > 0) {
                ContextB1.currentGame = ranking;
                screen.takeCurrentGame(); // a shown ranking is only activated, not entered
            }
            screen.offset = offset;
            screen.setPlayerList(players, true);
            ContextB1.setScreen(screen, 1);
        } else if (tag == 21 || tag == 22 || tag == 54 || tag == 92) {
            BO1RankingScreen screen = BO1RankingScreen.getInstance();
            screen.setOffset(offset);
            screen.setPlayerList(players, true);
            if (tag != 92) {
                // "where am I" keeps the ranking shown
                screen.showTopRankingListView(tag != 21);
            }
            ContextB1.setScreen(screen, 1);
        } else if (tag == 27 || tag == 31) {
            BO1ContactListScreen screen = BO1ContactListScreen.getInstance();
            screen.setContactOffset(offset);
            screen.setPlayerList(players, false);
            ContextB1.setScreen(screen, 1);
        } else if (tag == 28 || tag == 750) {
            if (players.length == 0) {
                ContextB1.showCNotifyMessage(-1, Language._SEARCH_RESULT_NO_RECORD, ContextB1.currentScreen);
            } else {
                BO1SearchResultScreen.getInstance().setPlayerList(players, false);
                ContextB1.setScreen(BO1SearchResultScreen.getInstance(), 1);
            }
        } else if (tag == 55) {
            PlayerOption.getInstance().showFreePlayersToInvite(ContextB1.currentScreen, players);
        }
    }

    public static void onSShopListRsp(BO1RMessage msg) throws Exception {
        // card top-ups, SMS top-ups, Facebook top-ups and game items, then the shop popup
        java.util.Vector<ui.CHorListViewItem> topups = new java.util.Vector<ui.CHorListViewItem>();
        big.mobi.bigone.data.item.BO1ItemCard[] cards = new big.mobi.bigone.data.item.BO1ItemCard[msg.readByte()];
        for (int i = 0; i < cards.length; i++) {
            cards[i] = new big.mobi.bigone.data.item.BO1ItemCard();
            cards[i]._id = msg.readShort();
            cards[i].header = msg.readUTF();
            cards[i].labels = msg.readUTF();
            cards[i].validationRequire = msg.readUTF();
            cards[i].validationType = msg.readShort();
            big.game.group.BO1CShopTopupItem item = new big.game.group.BO1CShopTopupItem(cards[i]._id, 1, cards[i].header);
            item.setUserData(cards[i]);
            topups.add(item);
        }
        java.util.Vector<ui.CHorListViewItem> topupsSMS = new java.util.Vector<ui.CHorListViewItem>();
        for (int i = msg.readByte(); i > 0; i--) {
            topupsSMS.add(new big.game.group.BO1CShopTopupItem(msg.readInt(), msg.readInt(), msg.readInt(), msg.readUTF()));
        }
        for (int i = msg.readByte(); i > 0; i--) {
            topups.add(new big.game.group.BO1CShopTopupItem(msg.readInt(), msg.readInt()));
        }
        ui.CHorListViewItem[] gameItems = new ui.CHorListViewItem[msg.readByte()];
        for (int i = 0; i < gameItems.length; i++) {
            gameItems[i] = new big.game.group.BO1CShopGameItem(msg.readInt(), msg.readUTF(), msg.readUTF(), msg.readInt(), msg.readInt(), msg.readByte());
        }
        big.game.group.BO1ShopPanel shop = BO1ShopPanel.getInstance();
        shop.setShopData(topups, topupsSMS, gameItems, cards);
        if (shop.getParent() == null || shop.getParent().getParent() != ContextB1.mainCCScene) {
            ui.CPopupPanel popupPanel = new ui.CPopupPanel();
            popupPanel.setPanel(shop);
            popupPanel.setTitle("C\u1eeda h\u00e0ng");
            popupPanel.showPopup(ContextB1.mainCCScene);
        }
    }

    public static void onSInvitePlayReq(BO1RMessage msg) throws Exception {
        // another player invites this one (box 4: accept sends 9)
        int inviterId = msg.readInt();
        String name = msg.readUTF();
        int bet = msg.readInt();
        int gameId = msg.readByte();
        PlayerOption.getInvite(ContextB1.currentScreen, inviterId, name, bet, gameId);
    }

    public static void onSTableListRsp(BO1RMessage msg) throws Exception {
        // the tables of a room (3 enter / leave a table, 11 refresh, after a room list)
        ContextB1.user.room = msg.readInt();
        ContextB1.user.roomNo = msg.readShort();
        ContextB1.user.roomType = msg.readByte();
        java.util.Vector<ui.CHorGridViewItem> tables = new java.util.Vector<ui.CHorGridViewItem>();
        int n = msg.readShort();
        for (int i = 0; i < n; i++) {
            tables.add(new BO1CTableItem(msg.readInt(), msg.readShort(), msg.readInt(), msg.readByte(), msg.readByte() == 1, msg.readByte(), msg.readByte()));
        }
        BO1BaseBoard.viewedPlayerId = BO1BaseBoard.PLAY_USER;
        BO1BaseBoard.isPlayWithBot = false;
        BO1RoomListScreen list = BO1RoomListScreen.getInstance();
        list.setTableList(tables);
        list.setChoosenRoomGame(true);
        if (!list.isBeingChangeScreen) {
            ContextB1.setScreen(list, ContextB1.currentScreen instanceof BO1BaseBoard ? 2 : 1);
        }
    }

    public static void onSOpponentReadyInform(BO1RMessage msg) throws Exception {
        BO1BaseBoard.getCurrentBoardScreen().onOpponentReady(msg.readInt());
    }

    public static void onSChatOnboardInform(BO1RMessage msg) throws Exception {
        int playerId = msg.readInt();
        BO1BaseBoard.getCurrentBoardScreen().addChatMessage(playerId, msg.readUTF());
    }

    public static void onSOpponentExitPlayInform(BO1RMessage msg) throws Exception {
        // a player left or was sent away; the host may have changed
        int playerId = msg.readInt();
        int ownerId = msg.readInt();
        byte[] data = msg.readBytes(msg.readShort());
        BO1BaseBoard board = BO1BaseBoard.getCurrentBoardScreen();
        if (playerId == ContextB1.user.userid) {
            ContextB1.showCNotifyMessage(BO1CNotifyBox.NB_OPPONENT_EXIT_BOARD, "Bạn đã bị mời ra khỏi bàn.", board);
        } else {
            board.onOpponentExitBoard(playerId, ownerId, data);
        }
    }

    public static void onSCreateTableRsp(BO1RMessage msg) throws Exception {
        // a new table of this user's (16, or a random play that found none)
        BO1BaseBoard board = BO1BaseBoard.getBoardScreen(ContextB1.currentGame);
        board.tableNumber = msg.readShort();
        BO1BaseBoard.betValue = msg.readInt();
        BO1BaseBoard.passwordEnabled = msg.readByte() == 1; // the board's first construction clears it
        BO1BaseBoard.viewedPlayerId = BO1BaseBoard.PLAY_USER;
        BO1BaseBoard.isPlayWithBot = false;
        board.removeAllPlayers();
        board.addHostPlayerToList();
        board.onCreateBoard();
        ContextB1.setScreen(board, 1);
    }

    public static void onSUserDataRsp(BO1RMessage msg) throws Exception {
        // one account, in the order of BO1AccountPanel.setUserData
        big.game.group.BO1AccountPanel.getInstance().setUserData(msg.readInt(), msg.readUTF(), msg.readUTF(), msg.readByte(),
                msg.readInt(), msg.readByte(), msg.readInt(), msg.readByte(), msg.readInt(), msg.readInt(),
                msg.readUTF(), msg.readByte(), msg.readByte(), msg.readByte(), msg.readUTF(), msg.readUTF(), msg.readUTF(), msg.readUTF(),
                msg.readByte(), msg.readInt(), msg.readInt());
    }

    public static void onSUserRateRsp(BO1RMessage msg) throws Exception {
        // level, rate and win percent per game
        big.game.group.BO1CRatingItem[] rates = new big.game.group.BO1CRatingItem[msg.readByte()];
        for (int i = 0; i < rates.length; i++) {
            rates[i] = new big.game.group.BO1CRatingItem(msg.readByte(), msg.readByte(), msg.readInt(), msg.readByte());
        }
        big.game.group.BO1AccountPanel.getInstance().setUserRates(rates);
    }

    public static void onSUserGiftRsp(BO1RMessage msg) throws Exception {
        // gifts the account received, from the offset on
        int offset = msg.readShort();
        ui.CHorListViewItem[] gifts = new ui.CHorListViewItem[msg.readByte()];
        for (int i = 0; i < gifts.length; i++) {
            gifts[i] = new big.game.group.BO1CGiftItem(msg.readInt(), msg.readUTF(), msg.readUTF(), msg.readInt(), msg.readUTF());
        }
        big.game.group.BO1AccountPanel.getInstance().setUserGifts(offset, gifts);
    }

    public static void onSUserAvatarRsp(BO1RMessage msg) throws Exception {
        // avatars the account holds, from the offset on
        int offset = msg.readShort();
        ui.CHorListViewItem[] avatars = new ui.CHorListViewItem[msg.readByte()];
        for (int i = 0; i < avatars.length; i++) {
            avatars[i] = new big.game.group.BO1CAvatarItem(msg.readInt(), msg.readUTF(), msg.readUTF());
        }
        big.game.group.BO1AccountPanel.getInstance().setUserAvatars(offset, avatars);
    }

    public static void onSBetList(BO1RMessage msg) throws Exception {
        // (min, max) pairs per room type, as ContextB1.getBetRange reads them
        item.BetItem[] bets = new item.BetItem[msg.readByte()];
        for (int i = 0; i < bets.length; i++) {
            bets[i] = new item.BetItem(msg.readInt(), msg.readByte());
        }
        ContextB1.betList = bets;
    }

    public static void onSChat(BO1RMessage msg) throws Exception {
        // a private chat line from another player: box 7, whose "Chat" button answers the sender
        int senderId = msg.readInt();
        String senderName = msg.readUTF();
        String content = msg.readUTF();
        BO1CNotifyBox box = ContextB1.showCNotifyMessage(BO1CNotifyBox.NB_CHAT_MSG, senderName + ": " + content, ContextB1.currentScreen);
        if (box != null) {
            box.setData(new Object[] {Integer.valueOf(senderId), senderName});
        }
    }

    public static void onSUserDataEndRsp(BO1RMessage msg) throws Exception {
        // the account's frames are in: show the account popup
        big.game.group.BO1AccountPanel.getInstance().setUserDataFinish();
    }

    public static void onSEndGameInform(BO1RMessage msg) throws Exception {
        // the result: places, money won or lost, new balances, what each shows
        BO1BaseBoard board = BO1BaseBoard.getCurrentBoardScreen();
        byte reason = msg.readByte();
        int n = msg.readByte();
        for (int i = 0; i < n; i++) {
            int id = msg.readInt();
            byte winOrder = msg.readByte();
            int dBalance = msg.readInt();
            int balance = msg.readInt();
            byte[] data = msg.readBytes(msg.readShort());
            if (id == ContextB1.user.userid) {
                ContextB1.user.balance = balance;
            }
            BO1BasePlayer p = board.getGamePlayerById(id);
            if (p != null) {
                p.winOrder = winOrder;
                p.dBalance = dBalance;
                p.iBalance = balance;
                p.balance = Utils.getDisplayAmount(balance, '.') + "$";
                p.data = data;
            }
        }
        board.setEndGameData(reason, msg.readBytes(msg.readInt()));
        board.onEndGame();
    }

    public static void onSOpponentTurnPosInform(BO1RMessage msg) throws Exception {
        // a move, the user's own one included (the board applies it only now)
        int playerId = msg.readInt();
        int st = msg.readByte();
        byte[] data = msg.readBytes(msg.readByte() & 0xFF);
        BO1BaseBoard.getCurrentBoardScreen().onOpponentTurnPos(playerId, st, data, msg.readInt());
    }

    public static void onSCreateBoardWithBotRsp(BO1RMessage msg) throws Exception {
        // a board with a bot (36): as a board info, with the bot flag
        onSBoardInfo(msg);
        BO1BaseBoard.isPlayWithBot = true;
    }

    public static void onSExitPlayWithBotRsp(BO1RMessage msg) throws Exception {
        // left the bot's board (56): as the tables of the room
        onSTableListRsp(msg);
    }

    public static void onSDisconnectReq(BO1RMessage msg) throws Exception {
        // the server ends this login (e.g. the account logged in elsewhere)
        String text = msg.readUTF();
        ContextB1.isLogined = false;
        ContextB1.gameCmd.stop();
        ContextB1.showCNotifyMessage(BO1CNotifyBox.NB_LOGIN_FAIL, text, ContextB1.currentScreen);
    }

    public static void onSQueryEndGameInform(BO1RMessage msg) throws Exception {
        // an opponent offers a draw (2) or to lose (0): box 13, Yes sends 39
        byte nWin = msg.readByte();
        msg.readInt(); // who asks
        ContextB1.showCNotifyMessage(BO1CNotifyBox.NB_OPPONENT_END_GAME_REQ, nWin == 2 ? Language._OPPONENT_DRAW_REQUEST : Language._OPPONENT_LOOSE_REQUEST,
                BO1BaseBoard.getCurrentBoardScreen()).setData(new Object[] {Integer.valueOf(nWin)});
    }

    public static void onSNewVersionInform(BO1RMessage msg) throws Exception {
        // box 14: "yes" opens the download link; "no" quits when the update is forced (1)
        byte forced = msg.readByte();
        String url = msg.readUTF();
        String text = msg.readUTF();
        BO1CNotifyBox box = ContextB1.showCNotifyMessage(BO1CNotifyBox.NB_NEW_VERSION_INFORM, text, ContextB1.currentScreen);
        if (box != null) {
            box.setData(new Object[] {url, Integer.valueOf(forced)});
        }
    }

    public static void onSGetClientUrlInvitationRsp(BO1RMessage msg) throws Exception {
        // request 40: the invitation SMS {phone, body} goes out through the SMS app
        byte ok = msg.readByte();
        String phone = msg.readUTF();
        String body = msg.readUTF();
        if (ok == 1) {
            new SmsComms(phone, body, ContextB1.currentScreen,
                    Language._ACCOUNT_INVITE_FRIEND_SUCC1 + " " + phone + " " + Language._ACCOUNT_INVITE_FRIEND_SUCC2,
                    Language._ACCOUNT_INVITE_FRIEND_FAILD1 + " " + phone + " " + Language._ACCOUNT_INVITE_FRIEND_FAILD2).sendSms();
        } else {
            ContextB1.showCNotifyMessage(-1, body, ContextB1.currentScreen);
        }
    }

    public static void onSRoomChatHistoryRsp(BO1RMessage msg) throws Exception {
        // the chat room joined and its last lines; the tree has no chat-room screen to show them
        ContextB1.chatRoomId = msg.readInt();
        ContextB1.chatRoomName = msg.readUTF();
        ContextB1.chatRoomOwnerId = msg.readInt();
        for (int n = msg.readByte(), i = 0; i < n; i++) {
            readChatItem(msg);
        }
    }

    public static void onSRoomChatListRsp(BO1RMessage msg) throws Exception {
        // own custom room (-1: none), then the rooms {id, name, size}; nothing in the tree lists them
        ContextB1.myChatRoomId = msg.readShort();
        for (int n = msg.readByte(), i = 0; i < n; i++) {
            msg.readInt();
            msg.readUTF();
            msg.readShort();
        }
    }

    public static void onSChatRoomChat(BO1RMessage msg) throws Exception {
        // one line said in the joined chat room (no chat-room screen in the tree)
        readChatItem(msg);
    }

    public static void onSBoardInfo(BO1RMessage msg) throws Exception {
        // the whole table: join (12), watch (41), random play (10/179), invitation (7/9)
        int gameId = msg.readByte();
        ContextB1.currentGame = gameId;
        BO1BaseBoard board = BO1BaseBoard.getBoardScreen(gameId);
        board.tableNumber = msg.readShort();
        int ownerId = msg.readInt();
        BO1BaseBoard.betValue = msg.readInt();
        BO1BaseBoard.passwordEnabled = msg.readByte() == 1;
        int status = msg.readByte();
        board.basePosition = msg.readByte();
        int currentId = msg.readInt();
        board.turnCount = msg.readInt();
        board.removeAllPlayers();
        BO1BaseBoard.viewedPlayerId = ownerId;
        int n = msg.readByte();
        for (int i = 0; i < n; i++) {
            BO1BasePlayer p = readPlayer(board, msg, ownerId);
            if (p.userid == ContextB1.user.userid) {
                BO1BaseBoard.viewedPlayerId = BO1BaseBoard.PLAY_USER;
            }
            board.addPlayer(p);
        }
        BO1BaseBoard.isPlayWithBot = false;
        board.resetPlayersPosition();
        board.setCurrentPlay(currentId);
        board.setBoardData(status, msg.readBytes(msg.readInt()));
        board.setIsJointBoardRequesting(false);
        board.onParseData(false);
        if (ContextB1.currentScreen != board) {
            ContextB1.setScreen(board, 1);
        }
        board.onBoardInfo();
    }

    public static void onSNewPlayerJoinBoardInform(BO1RMessage msg) throws Exception {
        // another player sits down at this table
        BO1BaseBoard board = BO1BaseBoard.getCurrentBoardScreen();
        BO1BasePlayer p = readPlayer(board, msg, -1);
        board.onNewOpponentJoin(p, msg.readBytes(msg.readShort()));
    }

    public static void onSStartGameInform(BO1RMessage msg) throws Exception {
        // a fresh deal: each player's data, the first to move, the board's data
        BO1BaseBoard board = BO1BaseBoard.getCurrentBoardScreen();
        int firstId = msg.readInt();
        int turnCount = msg.readInt();
        int n = msg.readByte();
        for (int i = 0; i < n; i++) {
            BO1BasePlayer p = board.getGamePlayerById(msg.readInt());
            byte[] data = msg.readBytes(msg.readShort());
            if (p != null) {
                p.data = data;
            }
        }
        board.setCurrentPlay(firstId);
        board.setBoardData(msg.readBytes(msg.readInt()));
        board.onParseData(true);
        board.onStartPlay();
        board.turnCount = turnCount; // after onStartPlay, whose reset sets -1
    }

    public static void onSPlayOldGameReq(BO1RMessage msg) throws Exception {
        // a game left unfinished: go back to it (42)
        msg.readByte(); // game id
        msg.readUTF();
        ContextB1.c_request(ContextB1.currentScreen, 42, false, new Object[] {Integer.valueOf(1)});
    }

    public static void onSTurnBackReq(BO1RMessage msg) throws Exception {
        // an opponent asks to take back a move: box 18
        int playerId = msg.readInt();
        ContextB1.showCNotifyMessage(BO1CNotifyBox.NB_OPPONENT_TURN_BACK_REQ, Language._OPPONENT_TURN_BACK_REQUEST,
                BO1BaseBoard.getCurrentBoardScreen()).setData(new Object[] {Integer.valueOf(playerId)});
    }

    public static void onSGameChatHistoryRsp(BO1RMessage msg) throws Exception {
        // the table's chat so far (after a board info)
        BO1BaseBoard board = BO1BaseBoard.getCurrentBoardScreen();
        int n = msg.readByte();
        for (int i = 0; i < n; i++) {
            big.mobi.bigone.data.item.BO1ItemChat chat = new big.mobi.bigone.data.item.BO1ItemChat();
            chat.user_id = msg.readInt();
            chat.username = msg.readUTF();
            chat.content = msg.readUTF();
            chat.hour = msg.readByte();
            chat.minute = msg.readByte();
            chat.state = msg.readByte();
            board.addChatMessage(chat.user_id, chat.content);
        }
    }

    public static void onSMessageOnBoard(BO1RMessage msg) throws Exception {
        // kind 1: a seated player's info (box 70, its keys as the player's menu allows); else a board message
        int kind = msg.readByte();
        int playerId = msg.readInt();
        String text = msg.readUTF();
        BO1BaseBoard board = BO1BaseBoard.getCurrentBoardScreen();
        if (kind == 1) {
            boolean[] keys = board.getPlayerMenuStatus(playerId);
            BO1CNotifyBox box = ContextB1.showCNotifyMessage(BO1CNotifyBox.NB_PLAYER_INFO_EX, text, board);
            if (box != null) {
                box.setUserData(Integer.valueOf(playerId));
                // left adds the contact, right mutes the chat, middle sends the player away (BO1CNotifyBox)
                box.setSoftKey(keys[1] ? 1 : -1, keys[0] ? 1 : -1, keys[2] ? 1 : -1, Language._PLAYER_MENU_ADD_CONTACT,
                        Language._PLAYER_MENU_BAN_CHAT, Language._PLAYER_MENU_KICK);
            }
        } else {
            board.addBoardMessage(playerId, text);
        }
    }

    public static void onSGameRuleRsp(BO1RMessage msg) throws Exception {
        int n = msg.readByte();
        String[] titles = new String[n];
        String[] texts = new String[n];
        for (int i = 0; i < n; i++) {
            titles[i] = msg.readUTF();
            texts[i] = msg.readUTF();
        }
        BO1TextScreen.getInstance().setText(n, titles, texts);
        ContextB1.setScreen(BO1TextScreen.getInstance(), 1);
    }

    public static void onSTurnBackAcceptRsp(BO1RMessage msg) throws Exception {
        int playerId = msg.readInt();
        BO1BaseBoard.getCurrentBoardScreen().onOpponentTurnBackAccepted(playerId, msg.readByte());
    }

    public static void onSListFeedsRsp(BO1RMessage msg) throws Exception {
        // a wall page: owner, paging, focus, the wall's privacy, then its feeds
        int ownerId = msg.readInt();
        String ownerName = msg.readUTF();
        int pageCount = msg.readInt();
        int pageIndex = msg.readInt();
        byte focusIndex = msg.readByte();
        byte permissionView = msg.readByte();
        byte permissionPost = msg.readByte();
        blog.BO1CFeedItem[] feeds = new blog.BO1CFeedItem[msg.readByte()];
        for (int i = 0; i < feeds.length; i++) {
            feeds[i] = new blog.BO1CFeedItem(msg.readInt(), msg.readInt(), msg.readInt(), msg.readUTF(), msg.readUTF(),
                    msg.readInt(), msg.readShort(), msg.readShort(), msg.readInt(), msg.readUTF(), msg.readInt(),
                    msg.readByte());
        }
        big.game.group.BO1FeedScreen screen = big.game.group.BO1FeedScreen.getInstance();
        screen.setFeedList(ownerId, ownerName, pageCount, pageIndex, feeds, focusIndex, permissionView, permissionPost);
        showGroupScreen(screen);
    }

    public static void onSPhotoRsp(BO1RMessage msg, byte[] data) throws Exception {
        // node id, dimension type, likes, comments, image length, image: the cache keeps it whole
        blog.BO1Cache.getInstance().updateCacheItem(data);
    }

    public static void onSListCommentsRsp(BO1RMessage msg) throws Exception {
        // the comments of one node (feed, photo, album, group post), a page of them
        int objectNodeId = msg.readInt();
        int pageCount = msg.readInt();
        int pageIndex = msg.readInt();
        byte nodeType = msg.readByte();
        java.util.Vector<ui.CListViewItem> items = new java.util.Vector<ui.CListViewItem>();
        for (int i = msg.readByte(); i > 0; i--) {
            items.add(new blog.BO1CCommentItem(msg.readInt(), msg.readInt(), msg.readUTF(), msg.readUTF(), msg.readInt(),
                    msg.readInt(), msg.readByte()));
        }
        blog.BO1CommentScreen screen = blog.BO1CommentScreen.getInstance();
        screen.setCommentList(objectNodeId, pageCount, pageIndex, items, nodeType);
        showGroupScreen(screen);
    }

    public static void onSPingReq(BO1RMessage msg) throws Exception {
        ContextB1.gameCmd.sendPingRsp();
    }

    public static void onSBlogGetUserProfileRsp(BO1RMessage msg) throws Exception {
        // a user's profile page
        blog.BO1UserProfileScreen screen = blog.BO1UserProfileScreen.getInstance();
        screen.SetUserProfile(msg.readInt(), msg.readUTF(), msg.readInt(), msg.readUTF(), msg.readByte(), msg.readUTF());
        showGroupScreen(screen);
    }

    public static void onSBlogMainmenuRsp(BO1RMessage msg) throws Exception {
        // the blog main menu's badges: new messages, friend requests, notifications
        short messages = msg.readShort();
        short requests = msg.readShort();
        short notifications = msg.readShort();
        blog.BO1BlogMainMenuScreen.getInstance().setMainmenuParams(messages, requests, notifications);
    }

    public static void onSBlogGetListFriendRsp(BO1RMessage msg) throws Exception {
        // a user's friends, a page of them
        int userId = msg.readInt();
        String userName = msg.readUTF();
        int pageCount = msg.readInt();
        int pageIndex = msg.readInt();
        java.util.Vector<ui.CListViewItem> items = new java.util.Vector<ui.CListViewItem>();
        for (int i = msg.readByte(); i > 0; i--) {
            items.add(new blog.BO1CFriendItem(msg.readInt(), msg.readUTF(), msg.readInt(), msg.readByte(), msg.readByte(),
                    msg.readByte()));
        }
        blog.BO1FriendScreen screen = blog.BO1FriendScreen.getInstance();
        screen.setFriendList(userId, userName, items, pageCount, pageIndex);
        showGroupScreen(screen);
    }

    public static void onSBlogGetListRequestRsp(BO1RMessage msg) throws Exception {
        // the friend requests waiting for the user, a page of them
        int requestCount = msg.readInt();
        int pageCount = msg.readInt();
        int pageIndex = msg.readInt();
        java.util.Vector<ui.CListViewItem> items = new java.util.Vector<ui.CListViewItem>();
        for (int i = msg.readByte(); i > 0; i--) {
            items.add(new blog.BO1CRequestItem(msg.readInt(), msg.readInt(), msg.readUTF(), msg.readInt()));
        }
        blog.BO1RequestScreen screen = blog.BO1RequestScreen.getInstance();
        screen.setRequestList(requestCount, items, pageCount, pageIndex);
        showGroupScreen(screen);
    }

    public static void onSBlogGetListAlbumPhotoRsp(BO1RMessage msg) throws Exception {
        // one album: its owner, node, title and photo node ids
        int userId = msg.readInt();
        int albumNodeId = msg.readInt();
        String title = msg.readUTF();
        int[] photos = new int[msg.readShort()];
        for (int i = 0; i < photos.length; i++) {
            photos[i] = msg.readInt();
        }
        blog.BO1GridAlbumScreen screen = blog.BO1GridAlbumScreen.getInstance();
        screen.setAlbum(userId, albumNodeId, title, photos, photos.length);
        showGroupScreen(screen);
    }

    public static void onSBlogGetListAlbumRsp(BO1RMessage msg) throws Exception {
        // a user's albums (or the hot albums), a page of them
        int userId = msg.readInt();
        int pageCount = msg.readInt();
        int pageIndex = msg.readInt();
        java.util.Vector<ui.CListViewItem> items = new java.util.Vector<ui.CListViewItem>();
        for (int i = msg.readByte(); i > 0; i--) {
            items.add(new blog.BO1CListAlbumItem(msg.readInt(), msg.readUTF(), msg.readShort(), msg.readInt(),
                    msg.readByte()));
        }
        blog.BO1ListAlbumScreen screen = blog.BO1ListAlbumScreen.getInstance();
        screen.setAlbumList(userId, items, pageCount, pageIndex);
        showGroupScreen(screen);
    }

    public static void onSBlogGetListMessageRsp(BO1RMessage msg) throws Exception {
        // the inbox, a page of it
        short newCount = msg.readShort();
        int pageCount = msg.readInt();
        int pageIndex = msg.readInt();
        byte permissionSendPm = msg.readByte();
        java.util.Vector<ui.CListViewItem> items = new java.util.Vector<ui.CListViewItem>();
        for (int i = msg.readByte(); i > 0; i--) {
            items.add(new blog.BO1CMessageItem(msg.readInt(), msg.readInt(), msg.readUTF(), msg.readUTF(), msg.readInt(),
                    msg.readUTF(), msg.readByte()));
        }
        blog.BO1ListMessageScreen screen = blog.BO1ListMessageScreen.getInstance();
        screen.setMessageList(items, newCount, pageCount, pageIndex, permissionSendPm);
        showGroupScreen(screen);
    }

    public static void onSBlogGetMessageRsp(BO1RMessage msg) throws Exception {
        // one private message: there is no screen for it, so a notice shows it
        msg.readInt(); // node id
        msg.readInt(); // author id
        String author = msg.readUTF();
        String subject = msg.readUTF();
        String content = msg.readUTF();
        String created = msg.readUTF();
        ContextB1.showCNotifyMessage(-1, author + " (" + created + ")\n" + subject + "\n" + content,
                ContextB1.currentScreen);
    }

    public static void onSReconnectRsp(BO1GameCmd gameCmd, BO1RMessage msg) throws Exception {
        if (msg.readByte() == 1) {
            ContextB1.isConnecting = false;
            BO1GameCmd.attemptConnectCount = 0;
        } else {
            ContextB1.errorAlert(msg.readUTF());
        }
    }

    public static void onSPingRsp(BO1RMessage msg) throws Exception {
        // nothing to read: BO1GameCmd drops the answered ping and resets the keep-alive timers
    }

    public static void onSValidationCode(BO1GameCmd gameCmd, BO1RMessage msg) throws Exception {
        // first frame on every new connection: the code every request header and password uses
        short code = msg.readShort();
        ContextB1.validateCode = code;
        gameCmd.validateCode = code;
        if (!ContextB1.isLogined) {
            // the waiting box's pending request (init, terms, forgot password...) goes out now
            ContextB1.isConnecting = false;
            BO1CWaitingBox.getInstance().onActivate();
            if (ContextB1.user.isLoginByFacebook) {
                // a Facebook init went out: its token (FBUtils keeps it as the password) follows
                gameCmd.sendFacebookToken(ContextB1.APP_ID, ContextB1.user.password);
            }
        }
    }

    public static void onSChangeBetRsp(BO1RMessage msg) throws Exception {
        BO1BaseBoard.getCurrentBoardScreen().changeBet(msg.readInt());
    }

    public static void onSNotifyUploadingProgress(BO1RMessage msg) throws Exception {
        // bytes of the upload the server has received so far
        int received = msg.readInt();
        int total = big.game.group.BO1ListFileScreen.getInstance().getTotalFileLength();
        if (total > 0) {
            BO1CWaitingBox.getInstance().setStrUploadedPercent(big.game.group.Language._UPLOADING + " " + (int) (received * 100L / total) + "%");
        }
    }

    public static void onSShopCategoryRsp(BO1RMessage msg) throws Exception {
        // avatar categories
        item.ItemAvatarCategory[] categories = new item.ItemAvatarCategory[msg.readByte()];
        for (int i = 0; i < categories.length; i++) {
            categories[i] = new item.ItemAvatarCategory();
            categories[i].category_id = msg.readInt();
            categories[i].category_name = msg.readUTF();
        }
        BO1ShopPanel.getInstance().showAvatarCategory(categories);
    }

    public static void onSShopGiftRsp(BO1RMessage msg) throws Exception {
        // gifts on sale: id, name, price
        java.util.Vector<ui.CHorListViewItem> gifts = new java.util.Vector<ui.CHorListViewItem>();
        for (int i = msg.readByte(); i > 0; i--) {
            gifts.add(new big.game.group.BO1CGiftItem(msg.readInt(), msg.readUTF(), "", msg.readInt(), ""));
        }
        BO1ShopPanel.getInstance().setShopGiftData(gifts);
    }

    public static void onSShopAvatarRsp(BO1RMessage msg) throws Exception {
        // avatars on sale: id, name
        java.util.Vector<ui.CHorListViewItem> avatars = new java.util.Vector<ui.CHorListViewItem>();
        for (int i = msg.readByte(); i > 0; i--) {
            avatars.add(new big.game.group.BO1CAvatarItem(msg.readInt(), msg.readUTF(), ""));
        }
        BO1ShopPanel.getInstance().setShopAvatarData(avatars);
    }

    public static void onSUserRights(BO1RMessage msg) throws Exception {
        ContextB1.user.rights = msg.readInt();
    }

    public static void onSUserValidateRsp(BO1RMessage msg) throws Exception {
        // box 35: "yes" sends the activation SMS {destination, body}
        String destination = msg.readUTF();
        String body = msg.readUTF();
        String text = msg.readUTF();
        BO1CNotifyBox box = ContextB1.showCNotifyMessage(35, text, ContextB1.currentScreen);
        if (box != null) {
            box.setData(new Object[] {destination, body});
        }
    }

    public static void onSBlogGetListNotificationRsp(BO1RMessage msg) throws Exception {
        // the user's notifications, a page of them
        short newCount = msg.readShort();
        int pageCount = msg.readInt();
        int pageIndex = msg.readInt();
        java.util.Vector<ui.CListViewItem> items = new java.util.Vector<ui.CListViewItem>();
        for (int i = msg.readByte(); i > 0; i--) {
            items.add(new blog.BO1CNotificationItem(msg.readUTF(), msg.readByte() == 1, msg.readInt(), msg.readByte(),
                    msg.readByte(), msg.readInt(), msg.readByte(), msg.readUTF()));
        }
        blog.BO1ListNotificationScreen screen = blog.BO1ListNotificationScreen.getInstance();
        screen.setNotificationList(items, newCount, pageCount, pageIndex);
        showGroupScreen(screen);
    }

    public static void onSSendGroupInfoRsp(BO1RMessage msg) throws Exception {
        // a group's settings: kind 0 opens the leader's edit panel (114), kind 1 = saved (113)
        byte kind = msg.readByte();
        int groupId = msg.readInt();
        String name = msg.readUTF();
        String slogan = msg.readUTF();
        int fee = msg.readInt();
        byte role = msg.readByte();
        String shortName = msg.readUTF();
        String text = msg.readUTF();
        if (kind == 0) {
            group.NewGroupPanel panel = group.NewGroupPanel.getInstance();
            panel.setGroupScreen(groupId, name, slogan, fee, role, shortName);
            ui.CPopupPanel popupPanel = new ui.CPopupPanel();
            popupPanel.setPanel(panel);
            popupPanel.setTitle(name);
            popupPanel.showPopup(ContextB1.mainCCScene);
        } else {
            ContextB1.has_group = 1;
            ContextB1.showCNotifyMessage(-1, text, ContextB1.currentScreen);
        }
    }

    public static void onSListGroupsRsp(BO1RMessage msg) throws Exception {
        // a page of groups with the sort and search it was made with; has_group 1 = leads a group
        byte sortType = msg.readByte();
        byte sortDirection = msg.readByte();
        byte searchType = msg.readByte();
        int pageCount = msg.readInt();
        int pageIndex = msg.readInt();
        ContextB1.has_group = msg.readByte();
        java.util.Vector<ui.CListViewItem> groups = new java.util.Vector<ui.CListViewItem>();
        for (int i = msg.readByte(); i > 0; i--) {
            // id, name, slogan, author id, photo, members, views, role, created, author name,
            // joined, point, fee, fund, level, percent, online
            groups.add(new group.CGroupItem(msg.readInt(), msg.readUTF(), msg.readUTF(), msg.readInt(), msg.readInt(),
                    msg.readInt(), msg.readInt(), msg.readByte(), msg.readUTF(), msg.readUTF(), msg.readByte(),
                    msg.readInt(), msg.readInt(), msg.readInt(), msg.readShort(), msg.readShort(), msg.readInt()));
        }
        group.GroupScreen screen = group.GroupScreen.getInstance();
        screen.setGroupList(sortType, sortDirection, searchType, pageCount, pageIndex, groups);
        showGroupScreen(screen);
    }

    /** Shows a group screen as the blog's lists do: backwards when it was reloaded on the way back. */
    private static void showGroupScreen(big.game.group.BO1Screen screen) {
        ContextB1.setScreen(screen, blog.BO1Blog.beingBackScreen ? 2 : 1);
        blog.BO1Blog.beingBackScreen = false;
    }

    public static void onSListGroupPostRsp(BO1RMessage msg) throws Exception {
        // a page of a group's wall; a non-member gets the offer to join ("" for a member)
        int groupId = msg.readInt();
        String groupName = msg.readUTF();
        int leaderId = msg.readInt();
        int pageCount = msg.readInt();
        int pageIndex = msg.readInt();
        byte focusIndex = msg.readByte();
        String joinOffer = msg.readUTF();
        java.util.Vector<ui.CListViewItem> posts = new java.util.Vector<ui.CListViewItem>();
        for (int i = msg.readByte(); i > 0; i--) {
            // node id, author id, author name, text, comments, likes, author photo, created
            posts.add(new group.CGroupPostItem(msg.readInt(), msg.readInt(), msg.readUTF(), msg.readUTF(),
                    msg.readShort(), msg.readShort(), msg.readInt(), msg.readUTF()));
        }
        group.GroupPostScreen screen = group.GroupPostScreen.getInstance();
        screen.setPostList(groupId, groupName, leaderId, pageCount, pageIndex, posts, focusIndex);
        showGroupScreen(screen);
        if (joinOffer.length() > 0) {
            ContextB1.showCNotifyMessage(BO1CNotifyBox.NB_IS_NOT_GROUP_MEMBER, joinOffer, screen);
        }
    }

    public static void onSGroupGetListMemberdRsp(BO1RMessage msg) throws Exception {
        // a page of a group's members for the filter it was made with
        int authorId = msg.readInt();
        int groupId = msg.readInt();
        String groupName = msg.readUTF();
        byte hasBanedUser = msg.readByte();
        byte hasAwaitingUser = msg.readByte();
        byte searchType = msg.readByte();
        int pageCount = msg.readInt();
        int pageIndex = msg.readInt();
        java.util.Vector<ui.CListViewItem> members = new java.util.Vector<ui.CListViewItem>();
        for (int i = msg.readByte(); i > 0; i--) {
            // user id, name, photo, status, point, online, game
            members.add(new group.CMemberItem(msg.readInt(), msg.readUTF(), msg.readInt(), msg.readByte(),
                    msg.readInt(), msg.readByte(), msg.readByte()));
        }
        group.MemberScreen screen = group.MemberScreen.getInstance();
        screen.setMemberList(authorId, groupId, groupName, hasBanedUser, hasAwaitingUser, members, searchType,
                pageCount, pageIndex);
        showGroupScreen(screen);
    }

    public static void onSForgotPasswordRsp(BO1RMessage msg) throws Exception {
        // box 47: "yes" sends the SMS {destination, body} that gets the password back
        byte ok = msg.readByte();
        String text = msg.readUTF();
        String destination = msg.readUTF();
        String body = msg.readUTF();
        BO1CNotifyBox box = ContextB1.showCNotifyMessage(ok == 1 ? 47 : -1, text, ContextB1.currentScreen);
        if (box != null && ok == 1) {
            box.setData(new Object[] {destination, body});
        }
    }

    public static void onSQuestionYesNoInform(BO1RMessage msg) throws Exception {
        // box 49: "yes" answers 128 with 1, "no" asks again
        int questionId = msg.readInt();
        String text = msg.readUTF();
        BO1CNotifyBox box = ContextB1.showCNotifyMessage(BO1CNotifyBox.NB_QUESTION_YES_NO_INFORM, text, ContextB1.currentScreen);
        if (box != null) {
            box.setData(new Object[] {Integer.valueOf(questionId)});
        }
    }

    public static void onSQuestionSelectInform(BO1RMessage msg) throws Exception {
        // box 50: {question id, time asked, options...}; the chosen option is answered with 129
        int questionId = msg.readInt();
        String question = msg.readUTF();
        Object[] data = new Object[2 + msg.readByte()];
        data[0] = Integer.valueOf(questionId);
        data[1] = Long.valueOf(System.currentTimeMillis());
        for (int i = 2; i < data.length; i++) {
            data[i] = msg.readUTF();
        }
        BO1CNotifyBox box = ContextB1.showCNotifyMessage(BO1CNotifyBox.NB_QUESTION_SELECT_INFORM, question, ContextB1.currentScreen);
        if (box != null) {
            box.setData(data);
        }
    }

    public static void onSChangeServerIP(BO1RMessage msg) throws Exception {
        // the same steps as BO1MainMenuScreen.onOptionMenuServerList, then the login on that server
        ContextB1.serverIP = msg.readUTF();
        ContextB1.serverPort = msg.readShort();
        ContextB1.gameCmd.closeConnection(-1);
        ContextB1.gameCmd = null;
        ContextB1.isLogined = false;
        ContextB1.user.loginType = 0;
        BO1MainMenuScreen.getInstance().onConnectServer();
    }

    public static void onSJoinLuckyCircleRsp(BO1RMessage msg) throws Exception {
        onSJoinLuckyCircleExRsp(msg);
    }

    public static void onSRollLuckyCircleRsp(BO1RMessage msg) throws Exception {
        onSRollLuckyCircleExRsp(msg);
    }

    public static void onSBlogGetListNewsRsp(BO1RMessage msg) throws Exception {
        // a list of news articles (a folder of them), a page of it
        int parentId = msg.readInt();
        int pageCount = msg.readInt();
        int pageIndex = msg.readInt();
        byte isRefresh = msg.readByte();
        String optionMenuStr = msg.readUTF();
        String listTitle = msg.readUTF();
        int selectedIndex = msg.readInt();
        int userId = msg.readInt();
        byte blogViewType = msg.readByte();
        byte mediaType = msg.readByte();
        java.util.Vector<ui.CListViewItem> items = new java.util.Vector<ui.CListViewItem>();
        for (int i = msg.readByte(); i > 0; i--) {
            items.add(new blog.BO1CNewsItem(msg.readInt(), msg.readByte(), msg.readInt(), msg.readUTF(), msg.readUTF(),
                    msg.readInt(), msg.readByte()));
        }
        blog.BO1ListNewsScreen screen = blog.BO1ListNewsScreen.getInstance();
        if (ContextB1.currentScreen == screen && !blog.BO1Blog.beingBackScreen && parentId != screen.owner_id) {
            // going into a folder: the list shown now is kept for the way back (loadingScreen)
            if (screen.listNewsScreenCache == null) {
                screen.listNewsScreenCache = new java.util.Vector<blog.BO1NewsScreenCacheItem>();
            }
            screen.listNewsScreenCache.add(new blog.BO1NewsScreenCacheItem(screen.owner_id, screen.getListOfNewsItem(),
                    screen.page_count, screen.page_index, (byte) 1, screen.optionMenuStr, screen.list_title,
                    screen.getSelectedIndex(), screen.user_id, screen.blog_view_tyte, screen.media_type));
        }
        screen.setNewsList(parentId, items, pageCount, pageIndex, isRefresh, optionMenuStr, listTitle, selectedIndex,
                userId, blogViewType, mediaType);
        showGroupScreen(screen);
    }

    public static void onSSendIntRsp(BO1RMessage msg) throws Exception {
        // one value the server sets: 1 hot events, 2 promotion badge, 3 ads
        byte key = msg.readByte();
        int value = msg.readInt();
        if (key == 1) {
            ContextB1.hot_event_count = (short) value;
        } else if (key == 2) {
            ContextB1.isShowKM = value == 1;
            BO1MainMenuScreen.getInstance().setNewKMAlertVisible(ContextB1.isShowKM);
        } else if (key == 3) {
            ContextB1.isShowAds = value == 1;
        }
    }

    public static void onSGetServerListRsp(BO1RMessage msg) throws Exception {
        // the servers to choose from; choosing one logs in there
        BO1ItemServer[] servers = new BO1ItemServer[msg.readByte()];
        for (int i = 0; i < servers.length; i++) {
            servers[i] = new BO1ItemServer();
            servers[i].serverId = msg.readInt();
            servers[i].serverName = msg.readUTF();
            servers[i].serverIP = msg.readUTF();
            servers[i].serverPort = msg.readShort();
        }
        BO1MainMenuScreen.getInstance().showServerList(servers);
    }

    public static void onSTopRankingListRsp(BO1RMessage msg) throws Exception {
        // the ranking screen's categories; its balance entry comes first by itself
        BO1CTopRankingItem[] items = new BO1CTopRankingItem[msg.readByte()];
        for (int i = 0; i < items.length; i++) {
            short id = msg.readShort();
            items[i] = new BO1CTopRankingItem(id, msg.readUTF());
        }
        BO1RankingScreen.getInstance().setTopRankingList(items);
    }

    public static void onSNofityRun(BO1RMessage msg) throws Exception {
        // the running notice: the hidden strip AppDelegate made, with the text moving across it
        ContextB1.notifyRunMsg = msg.readUTF();
        CCNode strip = ContextB1.mainCCScene.getChildByTag(ContextB1.TAG_NOTIFY_RUN);
        if (strip == null) {
            return;
        }
        strip.removeAllChildren(true);
        CCLabel label = CCLabel.makeLabel(ContextB1.notifyRunMsg, EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 12);
        ContextB1.notifyRunWidth = (int) label.getContentSize().width;
        ContextB1.notifyRunTick = (int) ((ContextB1.getWidth() + ContextB1.notifyRunWidth) * 1000 / 60);
        label.setAnchorPoint(CGPoint.ccp(0, 0));
        label.setPosition(CGPoint.ccp(ContextB1.getWidth(), 2));
        strip.addChild(label);
        label.runAction(CCSequence.actions(CCMoveTo.action(ContextB1.notifyRunTick / 1000f,
                CGPoint.ccp(-ContextB1.notifyRunWidth, 2)), CCHide.action()));
        strip.setVisible(true);
        strip.runAction(CCSequence.actions(CCDelayTime.action(ContextB1.notifyRunTick / 1000f), CCHide.action()));
    }

    public static void onSShowActivePhoneRsp(BO1RMessage msg) throws Exception {
        // the box that asks for the phone number to verify (request 761)
        ContextB1.showActiveAccount(false, msg.readUTF(), ContextB1.currentScreen);
    }

    public static void onSSendedPhoneRep(BO1RMessage msg) throws Exception {
        // request 761: the code went to the phone, the box now asks for it (request 762)
        byte ok = msg.readByte();
        String text = msg.readUTF();
        if (ok == 1) {
            ContextB1.showActiveAccount(true, text, ContextB1.currentScreen);
        } else {
            ContextB1.showCNotifyMessage(-1, text, ContextB1.currentScreen);
        }
    }

    public static void onSAndroidGetProductIdsRsp(BO1RMessage msg) throws Exception {
        // Google Play products for the shop's in-app tab
        java.util.Vector<ui.CHorListViewItem> products = new java.util.Vector<ui.CHorListViewItem>();
        for (int i = msg.readByte(); i > 0; i--) {
            big.mobi.bigone.data.item.BO1ItemIOSProduct p = new big.mobi.bigone.data.item.BO1ItemIOSProduct(msg.readUTF(), msg.readInt(), msg.readInt(), msg.readUTF(), msg.readUTF());
            products.add(new big.game.group.BO1CShopPurchaseItem(p.productId, p.shortName, p.description, p.purchaseDolar, p.receivedXu));
        }
        BO1ShopPanel.getInstance().setShopInappPurchaseData(products);
    }

    public static void onSListGameRsp(BO1RMessage msg) throws Exception {
        // games to install for xu
        BO1ItemNewGame[] games = new BO1ItemNewGame[msg.readByte()];
        for (int i = 0; i < games.length; i++) {
            games[i] = new BO1ItemNewGame(msg.readUTF(), msg.readUTF(), msg.readUTF(), msg.readUTF(), msg.readUTF(), msg.readUTF(), msg.readByte());
        }
        DownloadNewGameScreen screen = DownloadNewGameScreen.getInstance();
        screen.setNewGameList(games);
        BO1MainMenuScreen.getInstance().setNewGameAlertVisible(games.length > 0);
        ContextB1.setScreen(screen, 1);
    }

    public static void onFacebookIdInform(BO1GameCmd gameCmd, BO1RMessage msg) throws Exception {
        // the server's account name for this Facebook login; later Facebook inits send it
        ContextB1.user.realUsername = msg.readUTF();
    }

    public static void onSUpdateTimeTreasureRsp(BO1RMessage msg) throws Exception {
        int money = msg.readInt();
        int time = msg.readInt();
        boolean canReceive = msg.readByte() == 1;
        BO1BaseBoard board = BO1BaseBoard.getCurrentBoardScreen(); // seated: the screen may still be on its way
        if (board != null) {
            board.onUpdateTimeTreasure(money, time, canReceive);
        }
    }

    public static void onSFinishTimeTreasureRsp(BO1RMessage msg) throws Exception {
        int money = msg.readInt();
        int time = msg.readInt();
        BO1BaseBoard board = BO1BaseBoard.getCurrentBoardScreen(); // seated: the screen may still be on its way
        if (board != null) {
            board.onFinishTimeTreasure(money, time);
        }
    }

    public static void onSJoinLuckyCircleExRsp(BO1RMessage msg) throws Exception {
        // the wheel opens with the player's tickets
        BO1LuckyCirclePanel panel = BO1LuckyCirclePanel.getInstance();
        panel.onJoinLuckyCircle(msg.readInt());
        panel.showPopup(ContextB1.mainCCScene);
    }

    public static void onSRollLuckyCircleExRsp(BO1RMessage msg) throws Exception {
        // tickets left, the sector the server drew (prize = the panel's resList[sector]), the balance with the prize
        int ticketCount = msg.readInt();
        int rollResult = msg.readByte();
        ContextB1.user.balance = msg.readInt();
        BO1LuckyCirclePanel.getInstance().onGetLuckyCircleResult(ticketCount, rollResult);
    }

    public static void onSFreeLuckyCircleTicketExRsp(BO1RMessage msg) throws Exception {
        // a ticket bought (box 69): tickets now, the balance after its price
        int ticketCount = msg.readInt();
        ContextB1.user.balance = msg.readInt();
        BO1LuckyCirclePanel.getInstance().onGetFreeTicket(ticketCount);
    }

    public static void onSUpdateUserBalanceRsp(BO1RMessage msg) throws Exception {
        // the user's balance after a change (a game's end, a claim)
        ContextB1.user.balance = msg.readInt();
        BO1MainMenuScreen.getInstance().updateBalanceLabel();
        BO1RoomListScreen.getInstance().updateBalanceLabel();
        if (ContextB1.currentScreen instanceof BO1BaseBoard) {
            BO1BasePlayer me = ((BO1BaseBoard) ContextB1.currentScreen).getMainPlayer();
            if (me != null) {
                me.iBalance = ContextB1.user.balance;
                me.balance = Utils.getDisplayAmount(me.iBalance, '.') + "$";
                me.updateBalanceLabel();
            }
        }
    }

    public static void onSReceiveBonusTimeTreasureRsp(BO1RMessage msg) throws Exception {
        int money = msg.readInt();
        int nextMoney = msg.readInt();
        int nextTime = msg.readInt();
        BO1BaseBoard board = BO1BaseBoard.getCurrentBoardScreen(); // seated: the screen may still be on its way
        if (board != null) {
            board.onGetBonusTimeTreasure(money, nextMoney, nextTime);
        }
    }

    public static void onSQuitAdvertiseMessageRsp(BO1RMessage msg) throws Exception {
        // shown as box 71 when the user quits from the login screen
        ContextB1.quitUrl = msg.readUTF();
        ContextB1.quitMessage = msg.readUTF();
    }

    public static void onSDailyTaskRsp(BO1RMessage msg) throws Exception {
        BO1ItemDailyTask[] tasks = new BO1ItemDailyTask[msg.readByte()];
        for (int i = 0; i < tasks.length; i++) {
            tasks[i] = new BO1ItemDailyTask(msg.readInt(), msg.readUTF(), msg.readUTF(), msg.readUTF(), msg.readByte());
        }
        BO1DailyTaskScreen.getInstance().setTaskList(tasks);
        ContextB1.setScreen(BO1DailyTaskScreen.getInstance(), 1);
    }

    public static void onSDailyRewardRsp(BO1RMessage msg) throws Exception {
        // the coins of each login day and today's day (1-based); the button claims it with 2059
        int[] coins = new int[msg.readByte()];
        for (int i = 0; i < coins.length; i++) {
            coins[i] = msg.readInt();
        }
        ContextB1.getInstance().showDailyReward(coins, msg.readByte());
    }

    public static void onSActionEventRep(BO1RMessage msg) throws Exception {
        // the event banner at the top of the main menu (CEventPanel runs it when touched), or,
        // as the answer to a share or free-xu offer (128), what the offer does
        EventItem item = new EventItem(msg.readInt(), msg.readUTF(), msg.readUTF(), msg.readUTF(), msg.readUTF());
        switch (item.eventType) {
            case 7: // share on Facebook (the board's share too)
                ContextB1.getInstance().showSharePanel(item.eventTitle);
                return;
            case 8: // share a link
                Marketing.Share(item.eventDescription, item.eventLink, item.eventTitle);
                return;
            case 9: // like the fan page
                AppDelegate.getInstance().openPage(item.eventLink);
                return;
            case 10: // rate the app
                Marketing.openIntent(0, item.eventLink);
                return;
            case 11: // share on Google+
                Marketing.googleplus(item.eventLink);
                return;
        }
        BO1MainMenuScreen menu = BO1MainMenuScreen.getInstance();
        menu.setEventItem(item);
        if (ContextB1.currentScreen == menu) {
            menu.showEventGame();
        }
    }

    /** One chat-room line (BO1ItemChat): user id, name, text, hour, minute, state. */
    private static void readChatItem(BO1RMessage msg) throws Exception {
        msg.readInt();
        msg.readUTF();
        msg.readUTF();
        msg.readByte();
        msg.readByte();
        msg.readByte();
    }

    /** A player record of S_BOARD_INFO / S_NEW_PLAYER_JOIN_BOARD_INFORM. */
    private static BO1BasePlayer readPlayer(BO1BaseBoard board, BO1RMessage msg, int ownerId) throws Exception {
        int id = msg.readInt();
        BO1BasePlayer p = board.initPlayer(id, msg.readUTF(), msg.readByte(), msg.readByte(), msg.readInt(), msg.readInt(), msg.readByte(), id == ownerId);
        p.boardStatus = msg.readByte() & 0xFF;
        p.winOrder = msg.readByte();
        p.isBot = msg.readByte() == 1;
        p.data = msg.readBytes(msg.readShort());
        return p;
    }
}

package big.mobi.bigone.data;

import big.game.group.BO1CNotifyBox;
import big.game.group.BO1CRoomItem;
import big.game.group.BO1CTableItem;
import big.game.group.BO1CWaitingBox;
import big.game.group.BO1GameCmd;
import big.game.group.BO1MainMenuScreen;
import big.game.group.BO1RoomListScreen;
import big.game.group.BO1TextScreen;
import big.game.group.ContextB1;
import big.game.group.Language;
import big.game.group.PlayerOption;
import big.game.group.User;
import big.game.group.Utils;
import game_base.BO1BaseBoard;
import game_base.BO1BasePlayer;

public class MessageReader {

    public static void onSMessage(BO1RMessage msg) throws Exception {
        // a notice of the given box type (-1 plain, -2 login refused)
        short type = msg.readShort();
        String text = msg.readUTF();
        ContextB1.showCNotifyMessage(type, text, ContextB1.currentScreen);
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
        // filled by issue 13 (Rankings, player lists, search and contacts)
    }

    public static void onSShopListRsp(BO1RMessage msg) throws Exception {
        // filled by issue 14 (Shop, account, settings and help)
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
        // filled by issue 14 (Shop, account, settings and help)
    }

    public static void onSUserRateRsp(BO1RMessage msg) throws Exception {
        // filled by issue 14 (Shop, account, settings and help)
    }

    public static void onSUserGiftRsp(BO1RMessage msg) throws Exception {
        // filled by issue 14 (Shop, account, settings and help)
    }

    public static void onSUserAvatarRsp(BO1RMessage msg) throws Exception {
        // filled by issue 14 (Shop, account, settings and help)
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
        // filled by issue 17 (Rewards, more games, chat, server prompts and push)
    }

    public static void onSUserDataEndRsp(BO1RMessage msg) throws Exception {
        // filled by issue 14 (Shop, account, settings and help)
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
        ContextB1.showCNotifyMessage(-2, text, ContextB1.currentScreen);
    }

    public static void onSQueryEndGameInform(BO1RMessage msg) throws Exception {
        // an opponent offers a draw (2) or to lose (0): box 13, Yes sends 39
        byte nWin = msg.readByte();
        msg.readInt(); // who asks
        ContextB1.showCNotifyMessage(BO1CNotifyBox.NB_OPPONENT_END_GAME_REQ, nWin == 2 ? Language._OPPONENT_DRAW_REQUEST : Language._OPPONENT_LOOSE_REQUEST,
                BO1BaseBoard.getCurrentBoardScreen()).setData(new Object[] {Integer.valueOf(nWin)});
    }

    public static void onSNewVersionInform(BO1RMessage msg) throws Exception {
        // filled by issue 6 (Account access and the main menu)
    }

    public static void onSGetClientUrlInvitationRsp(BO1RMessage msg) throws Exception {
        // filled by issue 6 (Account access and the main menu)
    }

    public static void onSRoomChatHistoryRsp(BO1RMessage msg) throws Exception {
        // filled by issue 17 (Rewards, more games, chat, server prompts and push)
    }

    public static void onSRoomChatListRsp(BO1RMessage msg) throws Exception {
        // filled by issue 17 (Rewards, more games, chat, server prompts and push)
    }

    public static void onSChatRoomChat(BO1RMessage msg) throws Exception {
        // filled by issue 17 (Rewards, more games, chat, server prompts and push)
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
        // filled by issue 15 (The social network (blog))
    }

    public static void onSPhotoRsp(BO1RMessage msg, byte[] data) throws Exception {
        // filled by issue 14 (Shop, account, settings and help)
    }

    public static void onSListCommentsRsp(BO1RMessage msg) throws Exception {
        // filled by issue 15 (The social network (blog))
    }

    public static void onSPingReq(BO1RMessage msg) throws Exception {
        ContextB1.gameCmd.sendPingRsp();
    }

    public static void onSBlogGetUserProfileRsp(BO1RMessage msg) throws Exception {
        // filled by issue 15 (The social network (blog))
    }

    public static void onSBlogMainmenuRsp(BO1RMessage msg) throws Exception {
        // filled by issue 15 (The social network (blog))
    }

    public static void onSBlogGetListFriendRsp(BO1RMessage msg) throws Exception {
        // filled by issue 15 (The social network (blog))
    }

    public static void onSBlogGetListRequestRsp(BO1RMessage msg) throws Exception {
        // filled by issue 15 (The social network (blog))
    }

    public static void onSBlogGetListAlbumPhotoRsp(BO1RMessage msg) throws Exception {
        // filled by issue 15 (The social network (blog))
    }

    public static void onSBlogGetListAlbumRsp(BO1RMessage msg) throws Exception {
        // filled by issue 15 (The social network (blog))
    }

    public static void onSBlogGetListMessageRsp(BO1RMessage msg) throws Exception {
        // filled by issue 15 (The social network (blog))
    }

    public static void onSBlogGetMessageRsp(BO1RMessage msg) throws Exception {
        // filled by issue 15 (The social network (blog))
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
        // filled by issue 14 (Shop, account, settings and help)
    }

    public static void onSShopCategoryRsp(BO1RMessage msg) throws Exception {
        // filled by issue 14 (Shop, account, settings and help)
    }

    public static void onSShopGiftRsp(BO1RMessage msg) throws Exception {
        // filled by issue 14 (Shop, account, settings and help)
    }

    public static void onSShopAvatarRsp(BO1RMessage msg) throws Exception {
        // filled by issue 14 (Shop, account, settings and help)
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
        // filled by issue 15 (The social network (blog))
    }

    public static void onSSendGroupInfoRsp(BO1RMessage msg) throws Exception {
        // filled by issue 16 (Groups)
    }

    public static void onSListGroupsRsp(BO1RMessage msg) throws Exception {
        // filled by issue 16 (Groups)
    }

    public static void onSListGroupPostRsp(BO1RMessage msg) throws Exception {
        // filled by issue 16 (Groups)
    }

    public static void onSGroupGetListMemberdRsp(BO1RMessage msg) throws Exception {
        // filled by issue 16 (Groups)
    }

    public static void onSForgotPasswordRsp(BO1RMessage msg) throws Exception {
        // filled by issue 6 (Account access and the main menu)
    }

    public static void onSQuestionYesNoInform(BO1RMessage msg) throws Exception {
        // filled by issue 17 (Rewards, more games, chat, server prompts and push)
    }

    public static void onSQuestionSelectInform(BO1RMessage msg) throws Exception {
        // filled by issue 17 (Rewards, more games, chat, server prompts and push)
    }

    public static void onSChangeServerIP(BO1RMessage msg) throws Exception {
        // filled by issue 6 (Account access and the main menu)
    }

    public static void onSJoinLuckyCircleRsp(BO1RMessage msg) throws Exception {
        // filled by issue 17 (Rewards, more games, chat, server prompts and push)
    }

    public static void onSRollLuckyCircleRsp(BO1RMessage msg) throws Exception {
        // filled by issue 17 (Rewards, more games, chat, server prompts and push)
    }

    public static void onSBlogGetListNewsRsp(BO1RMessage msg) throws Exception {
        // filled by issue 15 (The social network (blog))
    }

    public static void onSSendIntRsp(BO1RMessage msg) throws Exception {
        // filled by issue 17 (Rewards, more games, chat, server prompts and push)
    }

    public static void onSGetServerListRsp(BO1RMessage msg) throws Exception {
        // filled by issue 6 (Account access and the main menu)
    }

    public static void onSTopRankingListRsp(BO1RMessage msg) throws Exception {
        // filled by issue 13 (Rankings, player lists, search and contacts)
    }

    public static void onSNofityRun(BO1RMessage msg) throws Exception {
        // filled by issue 6 (Account access and the main menu)
    }

    public static void onSShowActivePhoneRsp(BO1RMessage msg) throws Exception {
        // filled by issue 6 (Account access and the main menu)
    }

    public static void onSSendedPhoneRep(BO1RMessage msg) throws Exception {
        // filled by issue 6 (Account access and the main menu)
    }

    public static void onSAndroidGetProductIdsRsp(BO1RMessage msg) throws Exception {
        // filled by issue 14 (Shop, account, settings and help)
    }

    public static void onSListGameRsp(BO1RMessage msg) throws Exception {
        // filled by issue 17 (Rewards, more games, chat, server prompts and push)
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
        // filled by issue 17 (Rewards, more games, chat, server prompts and push)
    }

    public static void onSRollLuckyCircleExRsp(BO1RMessage msg) throws Exception {
        // filled by issue 17 (Rewards, more games, chat, server prompts and push)
    }

    public static void onSFreeLuckyCircleTicketExRsp(BO1RMessage msg) throws Exception {
        // filled by issue 17 (Rewards, more games, chat, server prompts and push)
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
        // filled by issue 17 (Rewards, more games, chat, server prompts and push)
    }

    public static void onSDailyTaskRsp(BO1RMessage msg) throws Exception {
        // filled by issue 17 (Rewards, more games, chat, server prompts and push)
    }

    public static void onSDailyRewardRsp(BO1RMessage msg) throws Exception {
        // filled by issue 17 (Rewards, more games, chat, server prompts and push)
    }

    public static void onSActionEventRep(BO1RMessage msg) throws Exception {
        // filled by issue 6 (Account access and the main menu)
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

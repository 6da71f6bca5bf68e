package big.mobi.bigone.data;

import big.game.group.BO1CNotifyBox;
import big.game.group.BO1CWaitingBox;
import big.game.group.BO1GameCmd;
import big.game.group.BO1MainMenuScreen;
import big.game.group.ContextB1;
import big.game.group.User;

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
        // filled by issue 7 (Rooms, tables and the table)
    }

    public static void onSPlayerListRsp(BO1RMessage msg) throws Exception {
        // filled by issue 13 (Rankings, player lists, search and contacts)
    }

    public static void onSShopListRsp(BO1RMessage msg) throws Exception {
        // filled by issue 14 (Shop, account, settings and help)
    }

    public static void onSInvitePlayReq(BO1RMessage msg) throws Exception {
        // filled by issue 7 (Rooms, tables and the table)
    }

    public static void onSTableListRsp(BO1RMessage msg) throws Exception {
        // filled by issue 7 (Rooms, tables and the table)
    }

    public static void onSOpponentReadyInform(BO1RMessage msg) throws Exception {
        // filled by issue 7 (Rooms, tables and the table)
    }

    public static void onSChatOnboardInform(BO1RMessage msg) throws Exception {
        // filled by issue 7 (Rooms, tables and the table)
    }

    public static void onSOpponentExitPlayInform(BO1RMessage msg) throws Exception {
        // filled by issue 7 (Rooms, tables and the table)
    }

    public static void onSCreateTableRsp(BO1RMessage msg) throws Exception {
        // filled by issue 7 (Rooms, tables and the table)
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
        // filled by issue 7 (Rooms, tables and the table)
    }

    public static void onSOpponentTurnPosInform(BO1RMessage msg) throws Exception {
        // filled by issue 7 (Rooms, tables and the table)
    }

    public static void onSCreateBoardWithBotRsp(BO1RMessage msg) throws Exception {
        // filled by issue 7 (Rooms, tables and the table)
    }

    public static void onSExitPlayWithBotRsp(BO1RMessage msg) throws Exception {
        // filled by issue 7 (Rooms, tables and the table)
    }

    public static void onSDisconnectReq(BO1RMessage msg) throws Exception {
        // the server ends this login (e.g. the account logged in elsewhere)
        String text = msg.readUTF();
        ContextB1.isLogined = false;
        ContextB1.gameCmd.stop();
        ContextB1.showCNotifyMessage(-2, text, ContextB1.currentScreen);
    }

    public static void onSQueryEndGameInform(BO1RMessage msg) throws Exception {
        // filled by issue 7 (Rooms, tables and the table)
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
        // filled by issue 7 (Rooms, tables and the table)
    }

    public static void onSNewPlayerJoinBoardInform(BO1RMessage msg) throws Exception {
        // filled by issue 7 (Rooms, tables and the table)
    }

    public static void onSStartGameInform(BO1RMessage msg) throws Exception {
        // filled by issue 7 (Rooms, tables and the table)
    }

    public static void onSPlayOldGameReq(BO1RMessage msg) throws Exception {
        // filled by issue 7 (Rooms, tables and the table)
    }

    public static void onSTurnBackReq(BO1RMessage msg) throws Exception {
        // filled by issue 7 (Rooms, tables and the table)
    }

    public static void onSGameChatHistoryRsp(BO1RMessage msg) throws Exception {
        // filled by issue 7 (Rooms, tables and the table)
    }

    public static void onSMessageOnBoard(BO1RMessage msg) throws Exception {
        // filled by issue 7 (Rooms, tables and the table)
    }

    public static void onSGameRuleRsp(BO1RMessage msg) throws Exception {
        // filled by issue 7 (Rooms, tables and the table)
    }

    public static void onSTurnBackAcceptRsp(BO1RMessage msg) throws Exception {
        // filled by issue 7 (Rooms, tables and the table)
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
        showBlogScreen(screen);
    }

    public static void onSPhotoRsp(BO1RMessage msg, byte[] data) throws Exception {
        // filled by issue 14 (Shop, account, settings and help)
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
        showBlogScreen(screen);
    }

    public static void onSPingReq(BO1RMessage msg) throws Exception {
        ContextB1.gameCmd.sendPingRsp();
    }

    public static void onSBlogGetUserProfileRsp(BO1RMessage msg) throws Exception {
        // a user's profile page
        blog.BO1UserProfileScreen screen = blog.BO1UserProfileScreen.getInstance();
        screen.SetUserProfile(msg.readInt(), msg.readUTF(), msg.readInt(), msg.readUTF(), msg.readByte(), msg.readUTF());
        showBlogScreen(screen);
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
        showBlogScreen(screen);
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
        showBlogScreen(screen);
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
        showBlogScreen(screen);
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
        showBlogScreen(screen);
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
        showBlogScreen(screen);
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
        // filled by issue 7 (Rooms, tables and the table)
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
        showBlogScreen(screen);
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
        showBlogScreen(screen);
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
        // filled by issue 7 (Rooms, tables and the table)
    }

    public static void onSFinishTimeTreasureRsp(BO1RMessage msg) throws Exception {
        // filled by issue 7 (Rooms, tables and the table)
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
        // filled by issue 7 (Rooms, tables and the table)
    }

    public static void onSReceiveBonusTimeTreasureRsp(BO1RMessage msg) throws Exception {
        // filled by issue 7 (Rooms, tables and the table)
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

    /** A blog list is filled: its screen is shown, backwards when a screen's loadingScreen asked (0.4). */
    private static void showBlogScreen(big.game.group.BO1Screen screen) {
        ContextB1.setScreen(screen, blog.BO1Blog.beingBackScreen ? 2 : 1);
        blog.BO1Blog.beingBackScreen = false;
    }
}

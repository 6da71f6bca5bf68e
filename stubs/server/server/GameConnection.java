// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Random;

/**
 * One app connection to the game server. It sends the validation code first, then reads the
 * app's requests (header len(4) tag(2) status(1) m_sequence(4) s_sequence(4) validate(2), see
 * WMessage.writeHeader) and handles each by its tag in {@link #handle}, one method per request,
 * each writing its reply in the layout the matching MessageReader handler reads.
 */
final class GameConnection implements Runnable {
    private static final Random RANDOM = new Random();

    private final World world;
    final Socket socket;
    private OutputStream out;
    /** This connection's validation code: passwords arrive as Utils.hashCodeStr(code, pw). */
    final short code = (short) (1 + RANDOM.nextInt(0x7FFE));
    private Player.Session session = new Player.Session();
    /** The player logged in on this connection, or null. */
    Player player;
    /** The last Facebook token sent on this connection (757). */
    private String facebookToken;
    /** m_sequence of the request being handled; replies echo it. */
    private int mSeq = -1;
    /** Tag of the request being handled. */
    int request;

    World world() {
        return world;
    }

    GameConnection(World world, Socket socket) {
        this.world = world;
        this.socket = socket;
    }

    @Override
    public void run() {
        try {
            out = socket.getOutputStream();
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            send(Tags.S_VALIDATION_CODE, 0, -1, new Out().s(code));
            while (true) {
                socket.setSoTimeout(StandInServer.pingMillis);
                int len;
                try {
                    len = in.readInt();
                } catch (SocketTimeoutException idle) {
                    synchronized (world) {
                        if (player != null) {
                            push(Tags.S_PING_REQ, new Out());
                        }
                    }
                    continue;
                }
                byte[] body = new byte[len - 4];
                in.readFully(body);
                DataInputStream r = new DataInputStream(new ByteArrayInputStream(body));
                int tag = r.readShort() & 0xFFFF;
                r.readByte();
                int m = r.readInt();
                int clientSSeq = r.readInt();
                r.readShort(); // validate: not checked
                synchronized (world) {
                    mSeq = m;
                    request = tag;
                    handle(tag, clientSSeq, r);
                }
            }
        } catch (IOException e) {
            // closed by the app or by stop()
        } finally {
            synchronized (world) {
                if (player != null && player.conn == this) {
                    player.conn = null;
                }
            }
            close();
        }
    }

    private void handle(int tag, int clientSSeq, DataInputStream r) throws IOException {
        switch (tag) {
            case Tags.M_INIT_REQ:
            case Tags.M_INIT_QUICK_REQ:
            case Tags.M_INIT_FACEBOOK_REQ:
                onInit(tag, r);
                break;
            case Tags.M_RECONNECT_REQ:
                onReconnect(clientSSeq, r);
                break;
            case Tags.M_PING_REQ:
            case Tags.M_PING_RSP: // the app's answer to S_PING_REQ waits in its request list until answered
                reply(Tags.S_PING_RSP, new Out());
                break;
            case Tags.M_FACEBOOK_TOKEN: // sent after a 747 init, {app id, token}; the app's writes may overtake it
                r.readUTF();
                facebookToken = r.readUTF();
                if (player != null) {
                    player.facebookToken = facebookToken;
                }
                break;
            case Tags.M_ACTIVATE_USER_REQ:
                onActivateUser();
                break;
            case Tags.M_USER_DATA_REQ:
                Profile.userData(this, r);
                break;
            case Tags.M_UPDATE_USER_INFO_REQ:
                Profile.updateInfo(this, r);
                break;
            case Tags.M_UPDATE_USER_PASSWORD_REQ:
                Profile.password(this, r);
                break;
            case Tags.M_CHANGE_SETTINGS_REQ:
                Profile.settings(this, r);
                break;
            case Tags.M_SHOP_LIST_REQ:
                Shop.list(this, r);
                break;
            case Tags.M_SHOP_HELP_TOPUP_REQ:
                Shop.help(this, r);
                break;
            case Tags.M_CARD_INPUT:
                Shop.card(this, r);
                break;
            case Tags.M_TOPUP_SMS:
                Shop.sms(this, r);
                break;
            case Tags.M_PURCHASE_VERIFY_REQ:
                Shop.verify(this, r);
                break;
            case Tags.M_SHOP_CATEGORY_REQ:
                Shop.category(this, r);
                break;
            case Tags.M_BLOG_GET_PHOTO_REQ:
                Photos.photo(this, r);
                break;
            case Tags.M_UP_USER_IMAGE_REQ:
                Photos.avatar(this, r);
                break;
            case Tags.M_LIST_FEEDS_REQ:
            case Tags.M_CREATE_NEW_FEED_REQ:
            case Tags.M_LIST_COMMENTS_REQ:
            case Tags.M_CREATE_NEW_COMMENT_REQ:
            case Tags.M_BLOG_LIKE_REQ:
            case Tags.M_BLOG_DELETE_OBJECT_REQ:
            case Tags.M_BLOG_GET_USER_PROFILE_REQ:
            case Tags.M_BLOG_MAIN_MENU_REQ:
            case Tags.M_BLOG_GET_LIST_FRIEND_REQ:
            case Tags.M_BLOG_LIST_REQUESTS_REQ:
            case Tags.M_BLOG_CONFIRM_REQUEST_REQ:
            case Tags.M_BLOG_REJECT_REQUEST_REQ:
            case Tags.M_BLOG_DELETE_FRIEND_REQ:
            case Tags.M_BLOG_GET_ALBUM_REQ:
            case Tags.M_BLOG_UP_ALBUM_PHOTO_REQ:
            case Tags.M_BLOG_LIST_ALBUMS_REQ:
            case Tags.M_BLOG_CREATE_NEW_ALBUM_REQ:
            case Tags.M_BLOG_EDIT_ALBUM_TITLE_REQ:
            case Tags.M_BLOG_LIST_MESSAGES_REQ:
            case Tags.M_BLOG_GET_MESSAGE_REQ:
            case Tags.M_BLOG_CREATE_NEW_MESSAGE_REQ:
            case Tags.M_SET_PHOTO_AS_AVATAR_REQ:
            case Tags.M_NOTIFY_BAD_PHOTO_REQ:
            case Tags.M_BLOG_SET_PERMISSION:
            case Tags.M_BLOG_LIST_NOTIFICATIONS_REQ:
            case Tags.M_BLOG_UPDATE_NOTIFICATION_REQ:
            case Tags.M_UNIVERSAL_MSG_REQ:
            case Tags.M_GROUP_SEND_MSG_ALL_MEMBER_REQ:
            case Tags.M_BLOG_LIST_NEWS_REQ:
                new Blog(this, world).handle(tag, r);
                break;
            case Tags.M_TERM_OF_USE_REQ:
                Account.termsOfUse(this, world);
                break;
            case Tags.M_FORGOT_PASSWORD_REQ:
                Account.forgotPassword(this, world, r);
                break;
            case Tags.M_FACEBOOK_ERROR_REQ:
                Account.facebookError(this, world);
                break;
            case Tags.M_COMMENT_REQ:
                Account.comment(this, world, r);
                break;
            case Tags.M_UPDATE_VERSION_REQ:
                Account.updateVersion(this, world, r);
                break;
            case Tags.M_GET_SERVER_LIST_REQ:
                Account.serverList(this, world);
                break;
            case Tags.M_BUY_GAME_ITEM_REQ:
                Account.buyItem(this, world, r);
                break;
            case Tags.M_GET_CLIENT_URL_INVITATION:
                Account.invite(this, world, r);
                break;
            case Tags.M_REQUEST_ACTION_BY_TYPE_REQ:
                Account.action(this, r);
                break;
            case Tags.M_ACTIVE_PHONE_REQ:
                Account.activePhone(this, r);
                break;
            case Tags.M_ACTIVE_CODE_REQ:
                Account.activeCode(this, r);
                break;
            case Tags.M_DAILY_REWARD_REWARD_REQ:
                Rewards.claimDailyReward(this, world);
                break;
            case Tags.M_LIST_DAILY_TASK_REQ:
                Rewards.listDailyTasks(this, world);
                break;
            case Tags.M_JOIN_LUCKY_CIRCLE_EX_REQ:
                Rewards.joinLuckyCircle(this, Tags.S_JOIN_LUCKY_CIRCLE_EX_RSP);
                break;
            case Tags.M_JOIN_LUCKY_CIRCLE_REQ:
                Rewards.joinLuckyCircle(this, Tags.S_JOIN_LUCKY_CIRCLE_RSP);
                break;
            case Tags.M_ROLL_LUCKY_CIRCLE_EX_REQ:
                Rewards.rollLuckyCircle(this, world, Tags.S_ROLL_LUCKY_CIRCLE_EX_RSP);
                break;
            case Tags.M_ROLL_LUCKY_CIRCLE_REQ:
                Rewards.rollLuckyCircle(this, world, Tags.S_ROLL_LUCKY_CIRCLE_RSP);
                break;
            case Tags.M_BUY_LUCKY_CIRCLE_TICKET_EX_REQ:
                Rewards.buyTicket(this, world);
                break;
            case Tags.M_LIST_NEW_GAME_REQ:
                Rewards.listNewGames(this, world);
                break;
            case Tags.M_LIST_EXIST_GAME_REQ:
                Rewards.existGames(this, r);
                break;
            case Tags.M_CHAT:
                Chat.chat(this, world, r);
                break;
            case Tags.M_JOIN_ROOM_CHAT_REQ:
                Chat.join(this, world, r);
                break;
            case Tags.M_CHAT_ROOM_CHAT:
                Chat.roomSay(this, world, r);
                break;
            case Tags.M_CREATE_ROOM_CHAT_REQ:
                Chat.create(this, world, r);
                break;
            case Tags.M_DELETE_ROOM_CHAT:
                Chat.close(this, world);
                break;
            case Tags.M_QUESTION_YES_NO_RSP:
                Prompts.yesNoAnswer(this, world, r);
                break;
            case Tags.M_QUESTION_SELECT_RSP:
                Prompts.selectAnswer(this, r);
                break;
            case Tags.M_SEND_NOTIFICATION_ID:
                Prompts.pushId(this, r);
                break;
            case Tags.M_TOP_PLAYER_LIST_REQ:
            case Tags.M_TOP_BALANCE_PLAYER_LIST_REQ:
            case Tags.M_TOP_RATE_PLAYER_LIST_REQ:
            case Tags.M_TOP_RATE_BY_GAME_PLAYER_LIST_REQ:
            case Tags.M_GET_GAME_ORDER_REQ:
            case Tags.M_GET_CONTACT_LIST_REQ:
            case Tags.M_ADD_TO_CONTACT_LIST_REQ:
            case Tags.M_DELETE_CONTACT_REQ:
            case Tags.M_BLOG_MAKE_FRIEND_REQUEST_REQ:
            case Tags.M_TRANSFER_BALANCE_REQ:
            case Tags.M_CHANGE_SERVER_REQ:
            case Tags.M_SEARCH_PLAYER_REQ:
            case Tags.M_SEARCH_GPS_PLAYER_REQ:
                Rankings.handle(this, world, tag, r);
                break;
            case Tags.M_CREATE_OR_UPDATE_GROUP_REQ:
            case Tags.M_GET_GROUP_INFO_REQ:
            case Tags.M_LIST_GROUPS_REQ:
            case Tags.M_JOIN_GROUP_REQ:
            case Tags.M_LIST_GROUP_POST_REQ:
            case Tags.M_CREATE_NEW_GROUP_POST_REQ:
            case Tags.M_GROUP_GET_LIST_MEMBER_REQ:
            case Tags.M_DELETE_GROUP_REQ:
            case Tags.M_GROUP_TRANSFER_MONEY_REQ:
                Groups.handle(tag, this, world, r);
                break;
            case Tags.M_GAME_ROOM_LIST_REQ:
                Tables.roomList(this, r);
                break;
            case Tags.M_GAME_ROOM_INFO_REQ:
                Tables.roomInfo(this, r);
                break;
            case Tags.M_TABLE_LIST_REQ:
                Tables.tableListAgain(this);
                break;
            case Tags.M_JOIN_BOARD_REQ:
                Tables.join(this, r);
                break;
            case Tags.M_VIEW_BOARD_REQ:
                Tables.view(this, r);
                break;
            case Tags.M_RANDOM_PLAY_REQ:
                Tables.random(this, r);
                break;
            case Tags.M_CREATE_TABLE_REQ:
                Tables.create(this, r);
                break;
            case Tags.M_PLAY_READY_REQ:
                Tables.ready(this);
                break;
            case Tags.M_TURN_POS_REQ:
                Tables.turn(this, r);
                break;
            case Tags.M_END_GAME_REQ:
                Tables.endGame(this, r);
                break;
            case Tags.M_QUERY_END_GAME_REQ:
                Tables.queryEnd(this, r);
                break;
            case Tags.M_ACCEPT_END_GAME_CNF:
                Tables.acceptEnd(this, r);
                break;
            case Tags.M_TURN_BACK_REQ:
                Tables.turnBack(this);
                break;
            case Tags.M_TURN_BACK_ACCEPT_CNF:
                Tables.turnBackAnswer(this, r);
                break;
            case Tags.M_CHAT_ON_BOARD_REQ:
                Tables.chat(this, r);
                break;
            case Tags.M_CHANGE_BET_REQ:
                Tables.changeBet(this, r);
                break;
            case Tags.M_KICK_REQ:
                Tables.kick(this, r);
                break;
            case Tags.M_GAME_PLAYER_INFO_REQ:
                Tables.playerInfo(this, r);
                break;
            case Tags.M_ON_OFF_MESSAGE_ON_BOARD_REQ:
                Tables.doNotDisturb(this, r);
                break;
            case Tags.M_ON_OFF_CHAT_ON_BOARD_REQ:
                Tables.mute(this, r);
                break;
            case Tags.M_GAME_RULE_REQ:
                Tables.gameRule(this, r);
                break;
            case Tags.M_INVITE_PLAY_GAME_REQ:
                Tables.invite(this, r);
                break;
            case Tags.M_INVITE_PLAY_GAME_CANCEL_REQ:
                Tables.cancelInvite(this, r);
                break;
            case Tags.M_INVITE_PLAY_GAME_RSP:
                Tables.inviteAnswer(this, r);
                break;
            case Tags.M_GET_FREE_PLAYER_LIST_TO_INVITE_REQ:
                Tables.freePlayers(this);
                break;
            case Tags.M_STOP_INVITE_NEXT:
                Tables.stopInvites(this);
                break;
            case Tags.M_COUP_ALL_TAKE_PIECES_REQ:
                Tables.takenPieces(this);
                break;
            case Tags.M_RECEIVE_BONUS_TIME_TREASURE_REQ:
                Tables.claimTreasure(this);
                break;
            case Tags.M_TURN_POS_RECEIVED_CONFIRM: // the turn reached the app: nothing to answer
                break;
            default:
                System.err.println("stand-in server: no handler for request " + tag);
        }
    }

    // ---- connection and login -------------------------------------------------------------

    /**
     * Init (MessageWriter.createMInitReq) for login and register (1, first byte = loginType: 0
     * login, 2 register), quick login (2048) and Facebook login (747). A new name registers, save
     * in a plain login; a registered name needs its password (Facebook: its token replaces the
     * stored one).
     */
    private void onInit(int tag, DataInputStream r) throws IOException {
        int loginType = r.readByte();
        r.readByte(); // client version
        int lastNewsId = r.readShort();
        r.readInt(); // device state
        String name = r.readUTF();
        String password = unhash(code, r.readUTF());
        session = new Player.Session(); // every init restarts the app's sequences

        boolean facebook = tag == Tags.M_INIT_FACEBOOK_REQ;
        Player p = world.find(name);
        if (p == null && tag == Tags.M_INIT_REQ && loginType != 2) {
            reply(Tags.S_MESSAGE, new Out().s(-2).utf("Tên đăng nhập \"" + name + "\" không tồn tại."));
            return;
        } else if (p == null) {
            p = world.add(name, password, World.START_BALANCE);
        } else if (loginType == 2) {
            reply(Tags.S_MESSAGE, new Out().s(-2).utf("Tên đăng nhập \"" + name + "\" đã có người dùng."));
            return;
        } else if (facebook) {
            p.password = password;
        } else if (!p.password.equals(password)) {
            reply(Tags.S_MESSAGE, new Out().s(-2).utf("Sai mật khẩu."));
            return;
        }

        if (p.conn != null && p.conn != this) {
            try {
                p.conn.push(Tags.S_DISCONNECT_REQ, new Out().utf("Tài khoản của bạn vừa đăng nhập ở máy khác."));
            } catch (IOException gone) {
                // that app has gone already
            }
            p.conn.player = null;
        }
        player = p;
        p.conn = this;
        p.code = code;
        p.session = session;

        if (facebook) {
            p.facebookToken = facebookToken;
            more(Tags.S_FACEBOOK_ID_INFORM, new Out().utf(p.name));
        }
        more(Tags.S_USER_RIGHTS_RSP, new Out().i(p.rights));
        Out bets = new Out().b(world.bets.size() * 2);
        for (int[] b : world.bets) {
            bets.i(b[1]).b(b[0]).i(b[2]).b(b[0]);
        }
        more(Tags.S_BET_LIST, bets);
        ArrayList<String[]> fresh = new ArrayList<>();
        for (String[] item : world.news) {
            if (Integer.parseInt(item[0]) > lastNewsId) {
                fresh.add(item);
            }
        }
        Out news = new Out().b(fresh.size());
        for (String[] item : fresh) {
            news.s(Integer.parseInt(item[0])).utf(item[1]).utf(item[2]);
        }
        more(Tags.S_NEWS, news);
        reply(Tags.S_USER_INFO, new Out().i(p.id).utf(p.name).i(p.balance).i(p.avatarId).b(p.sex)
                .b(p.level).i(p.status).i(World.DEFAULT_AVATAR).utf("") // "": photos through request 63
                .s(0).b(0).b(0) // hot events, has group, show KM
                .s(0)); // system icons
    }

    /**
     * Reconnect (createMReconnectReq): user id, password hashed with the code of the connection the
     * player was on, first buffered m_sequence. The login goes on with its sequence numbers and the
     * frames the app has not seen are sent again.
     */
    private void onReconnect(int clientSSeq, DataInputStream r) throws IOException {
        Player p = world.byId(r.readInt());
        String hashed = r.readUTF();
        if (p == null || p.session == null || !p.password.equals(unhash(p.code, hashed))) {
            reply(Tags.S_RECONNECT_RSP, new Out().b(0).utf("Phiên đăng nhập đã hết. Vui lòng đăng nhập lại."));
            return;
        }
        player = p; // a request still on the old connection is answered through this one
        p.conn = this;
        p.code = code;
        session = p.session;
        reply(Tags.S_RECONNECT_RSP, new Out().b(1).utf(""));
        for (byte[] f : session.sent.toArray(new byte[0][])) {
            if (ByteBuffer.wrap(f).getInt(11) > clientSSeq) {
                write(f);
            }
        }
    }

    /** Activate account (127): the app offers to send this SMS (notify box 35). */
    private void onActivateUser() throws IOException {
        if (player == null) {
            return;
        }
        String body = "KH " + player.name;
        reply(Tags.S_USER_VALIDATE_RSP, new Out().utf(World.SMS_NUMBER).utf(body)
                .utf("Soạn tin " + body + " gửi " + World.SMS_NUMBER + " để kích hoạt tài khoản."));
    }

    /** Utils.hashCodeStr is an XOR, its own inverse. */
    static String unhash(short code, String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            b.append((char) (s.charAt(i) ^ code ^ 0x1D));
        }
        return b.toString();
    }

    // ---- frames ---------------------------------------------------------------------------

    /** The (last) reply to the request being handled: the app closes its waiting box on it. */
    void reply(int tag, Out payload) throws IOException {
        send(tag, 0, mSeq, payload);
    }

    /** A reply frame that more frames of the same reply follow. */
    void more(int tag, Out payload) throws IOException {
        send(tag, 1, mSeq, payload);
    }

    /** A frame the app did not ask for. */
    void push(int tag, Out payload) throws IOException {
        send(tag, 0, -1, payload);
    }

    private void send(int tag, int status, int m, Out payload) throws IOException {
        if (Tags.unsequenced(tag)) {
            write(payload.frame(tag, status, m, session.sSeq));
            return;
        }
        byte[] f = payload.frame(tag, status, m, ++session.sSeq);
        session.sent.add(f);
        if (session.sent.size() > 100) {
            session.sent.remove(0);
        }
        (player != null && player.conn != null ? player.conn : this).write(f);
    }

    private synchronized void write(byte[] frame) throws IOException {
        out.write(frame);
        out.flush();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}

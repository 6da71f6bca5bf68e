// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

/**
 * Account access and the main menu: terms of use, forgotten password and the Facebook problem
 * report (all three before login, on a fresh connection), feedback, client update, the server
 * list, the forum, buying VIP, inviting a friend by SMS and the phone-number activation.
 * Each writes its reply in the layout of the MessageReader handler named on it.
 */
final class Account {
    private static final Random RANDOM = new Random();
    /** The question id the main menu's forum entry answers (BO1MainMenuScreen BUTTON_DIEN_DAN). */
    static final int FORUM_QUESTION = 2000242;
    /** CEventPanel's event types: 3 phone activation, 5 a link. */
    static final int EVENT_ACTIVE = 3;
    static final int EVENT_LINK = 5;

    private Account() {
    }

    /** Terms of use (124): onSMessage shows them in box 46. */
    static void termsOfUse(GameConnection c, World world) throws IOException {
        c.reply(Tags.S_MESSAGE, new Out().s(46).utf(world.termsOfUse));
    }

    /**
     * Forgotten password (125, name): onSForgotPasswordRsp {ok, text, SMS number, SMS body}; box 47
     * offers to send the SMS that gets the password back.
     */
    static void forgotPassword(GameConnection c, World world, DataInputStream r) throws IOException {
        String name = r.readUTF();
        if (world.find(name) == null) {
            c.reply(Tags.S_FORGOT_PASSWORD_RSP, new Out().b(0).utf("Tài khoản \"" + name + "\" không tồn tại.")
                    .utf("").utf(""));
            return;
        }
        String body = "MK " + name;
        c.reply(Tags.S_FORGOT_PASSWORD_RSP, new Out().b(1)
                .utf("Soạn tin " + body + " gửi " + World.SMS_NUMBER + " để lấy lại mật khẩu.")
                .utf(World.SMS_NUMBER).utf(body));
    }

    /** Facebook login problem (2053): counted, and a plain notice. */
    static void facebookError(GameConnection c, World world) throws IOException {
        world.facebookErrorReports++;
        c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Chúng tôi đã nhận được báo lỗi đăng nhập Facebook của bạn."));
    }

    /** Feedback (25, text): kept unless empty. */
    static void comment(GameConnection c, World world, DataInputStream r) throws IOException {
        String text = r.readUTF().trim();
        if (c.player == null) {
            return;
        }
        if (text.isEmpty()) {
            c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Vui lòng nhập nội dung góp ý."));
            return;
        }
        world.feedback.add(new String[] {c.player.name, text});
        c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Cảm ơn bạn đã góp ý."));
    }

    /**
     * Client update (52, the client's version): onSNewVersionInform {forced, link, text} when a
     * newer version exists (forced when the client's is older than the oldest allowed).
     */
    static void updateVersion(GameConnection c, World world, DataInputStream r) throws IOException {
        int version = r.readByte();
        if (version >= world.clientVersion) {
            c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Bạn đang dùng phiên bản mới nhất."));
            return;
        }
        boolean forced = version < world.minClientVersion;
        c.reply(Tags.S_NEW_VERSION_INFORM, new Out().b(forced ? 1 : 0).utf(world.clientUrl)
                .utf(forced ? "Để tiếp tục sử dụng chương trình bạn phải tải phiên bản mới"
                        : "Đã có phiên bản mới. Bạn có muốn tải về?"));
    }

    /** Server list (135): this machine's game server, under the address the app reached it at. */
    static void serverList(GameConnection c, World world) throws IOException {
        c.reply(Tags.S_GET_SERVER_LIST_REQ, new Out().b(1).i(1).utf(world.serverName)
                .utf(c.socket.getLocalAddress().getHostAddress()).s(c.socket.getLocalPort()));
    }

    /**
     * The forum entry answers yes/no question FORUM_QUESTION (128) with yes: the reply is an event
     * banner (onSActionEventRep) that links to the forum. False for any other answer.
     */
    static boolean forum(GameConnection c, World world, int id, int answer) throws IOException {
        if (id != FORUM_QUESTION || answer != 1) {
            return false;
        }
        c.reply(Tags.S_ACTION_EVENT_RSP, new Out().i(EVENT_LINK).utf("event_forum.png").utf(world.forumUrl)
                .utf("Diễn đàn: chia sẻ kinh nghiệm chơi bài cùng mọi người").utf("Diễn đàn"));
        return true;
    }

    /**
     * Buy a game item (94, item id; items other than VIP: Shop.buyItem); here VIP: its price comes off the balance, or box 21 (not
     * enough money) offers the shop. Everyone online sees the news in the running notice.
     */
    static void buyItem(GameConnection c, World world, DataInputStream r) throws IOException {
        int item = r.readInt();
        Player p = c.player;
        if (p != null && item != world.vipItem) {
            Shop.buyItem(c, item); // the shop's other game items
        }
        if (p == null || item != world.vipItem) {
            return;
        }
        if (p.balance < world.vipPrice) {
            c.reply(Tags.S_MESSAGE, new Out().s(21).utf("Bạn không đủ tiền để mua VIP. Bạn có muốn nạp thêm?"));
            return;
        }
        p.balance -= world.vipPrice;
        p.status |= 0x80;
        p.tellBalance();
        c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Bạn đã mua VIP thành công. Số dư còn " + p.balance + "."));
        for (Player other : world.players.values()) {
            if (other.conn != null) {
                other.conn.push(Tags.S_NOTIFY_RUN_RSP, new Out().utf(p.name + " vừa trở thành thành viên VIP!"));
            }
        }
    }

    /** Invite a friend by SMS (40, phone): onSGetClientUrlInvitationRsp {ok, phone, SMS body}. */
    static void invite(GameConnection c, World world, DataInputStream r) throws IOException {
        String phone = r.readUTF();
        if (c.player == null) {
            return;
        }
        world.invitations.add(new String[] {c.player.name, phone});
        c.reply(Tags.S_GET_CLIENT_URL_INVITATION_RSP, new Out().b(1).utf(phone)
                .utf(c.player.name + " mời bạn chơi game bài: " + world.clientUrl));
    }

    /** An action asked for by type (177): EVENT_ACTIVE asks for the phone number to verify. */
    static void action(GameConnection c, DataInputStream r) throws IOException {
        int type = r.readInt();
        if (c.player == null) {
            return;
        }
        if (type == EVENT_ACTIVE && c.player.phone == null) {
            c.reply(Tags.S_SHOW_ACTIVE_PHONE_RSP, new Out().utf(""));
        } else {
            c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Tài khoản của bạn đã được xác thực."));
        }
    }

    /** Phone number to verify (761): a code is "sent" to it; onSSendedPhoneRep {ok, text}. */
    static void activePhone(GameConnection c, DataInputStream r) throws IOException {
        String phone = r.readUTF();
        Player p = c.player;
        if (p == null) {
            return;
        }
        p.pendingPhone = phone;
        p.phoneCode = String.valueOf(100000 + RANDOM.nextInt(900000));
        c.reply(Tags.S_ACTIVE_PHONE_RSP, new Out().b(1).utf("Mã xác thực đã được gửi tới số " + phone + "."));
    }

    /** The code sent to the phone (762): a right one verifies the number; a notice either way. */
    static void activeCode(GameConnection c, DataInputStream r) throws IOException {
        String code = r.readUTF();
        Player p = c.player;
        if (p == null) {
            return;
        }
        if (p.phoneCode == null || !p.phoneCode.equals(code)) {
            c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Mã xác thực không đúng."));
            return;
        }
        p.phone = p.pendingPhone;
        p.pendingPhone = null;
        p.phoneCode = null;
        c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Xác thực số điện thoại " + p.phone + " thành công."));
    }
}

// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Account requests: an account's data (18), profile edits (19), password (157) and settings (32).
 * Called from GameConnection.handle under the world's lock.
 */
final class Profile {
    private Profile() {
    }

    /** Account data (createMUserDataReq): the account, its rates per game, gifts, avatars, end. */
    static void userData(GameConnection c, DataInputStream r) throws IOException {
        Player p = StandInServer.world().byId(r.readInt());
        if (p == null) {
            c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Không tìm thấy người chơi này."));
            return;
        }
        c.more(Tags.S_USER_DATA_RSP, data(p));
        Out rates = new Out().b(p.rates.size());
        for (int[] g : p.rates) {
            rates.b(g[0]).b(g[1]).i(g[2]).b(g[3]);
        }
        c.more(Tags.S_USER_RATE_RSP, rates);
        c.more(Tags.S_USER_GIFT_RSP, new Out().s(0).b(0)); // the server keeps no gifts per account
        c.more(Tags.S_USER_AVATAR_RSP, new Out().s(0).b(0)); // nor bought avatars
        c.reply(Tags.S_USER_DATA_END_RSP, new Out());
    }

    /** S_USER_DATA_RSP as BO1AccountPanel.setUserData takes it; rate and percent over all games. */
    static Out data(Player p) {
        int rate = 0;
        int percent = 0;
        for (int[] g : p.rates) {
            rate += g[2];
            percent += g[3];
        }
        percent = p.rates.isEmpty() ? 0 : percent / p.rates.size();
        return new Out().i(p.id).utf(p.name).utf(p.wayt).b(p.sex).i(p.avatarId).b(p.level).i(rate).b(percent)
                .i(p.balance).i(p.gold).utf("").b(-1).b(-1).b(-1) // full name, birthday: not kept
                .utf("").utf("").utf("").utf("") // mobile, email, address, about me: not kept
                .b(0).i(0).i(0); // generated account, likes, dislikes
    }

    /** Profile edit (createMUpdateUserInfoReq): the account panel sends sex and status text. */
    static void updateInfo(GameConnection c, DataInputStream r) throws IOException {
        r.readUTF(); // display name
        r.readUTF(); // password (hashed), "" from the account panel
        int sex = r.readByte();
        r.readUTF(); // full name
        r.readByte(); // birthday
        r.readByte();
        r.readByte();
        r.readUTF(); // email
        r.readUTF(); // phone
        r.readUTF(); // location
        r.readUTF(); // about me
        String wayt = r.readUTF();
        if (c.player == null) {
            return;
        }
        c.player.sex = sex;
        c.player.wayt = wayt;
        c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Cập nhật thông tin thành công."));
    }

    /** New password (createMUpdateUserPasswordReq), hashed with the connection's code. */
    static void password(GameConnection c, DataInputStream r) throws IOException {
        String password = GameConnection.unhash(c.code, r.readUTF());
        if (c.player == null) {
            return;
        }
        if (password.length() < 4) {
            c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Mật khẩu phải có ít nhất 4 ký tự."));
            return;
        }
        c.player.password = password;
        c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Đổi mật khẩu thành công."));
    }

    /** Settings (createMChangeSettingsReq): allowed games, block private chat (8), refuse invitations (0x10). */
    static void settings(GameConnection c, DataInputStream r) throws IOException {
        r.readByte(); // room chat
        int allowGames = r.readInt();
        boolean block = r.readByte() == 1;
        boolean refuse = r.readByte() == 1;
        if (c.player == null) {
            return;
        }
        Player p = c.player;
        p.allowGames = allowGames;
        p.status = block ? p.status | 8 : p.status & ~8;
        p.status = refuse ? p.status | 0x10 : p.status & ~0x10;
        c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Đã lưu cấu hình."));
    }
}

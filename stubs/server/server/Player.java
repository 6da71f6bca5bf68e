// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.util.ArrayList;

/** One account held by the server, and its login session while it has one. */
public final class Player {
    public final int id;
    public final String name;
    public String password;
    public int balance;
    public int avatarId = World.DEFAULT_AVATAR;
    public int sex = -1;
    public int level = 1;
    /** User.status bits: 4 activated, 0x20 may change server, 0x40 limited mode, 0x80 VIP. */
    public int status;
    /** User.rights: bit n = User.RIGHT_* position n. */
    public int rights;
    /** Status text ("Bạn đang nghĩ gì?"), gold balance, allowed-invitation game bits (User.allowGames). */
    public String wayt = "";
    public int gold;
    public int allowGames = -1;
    /** Per game: {game id, level, rate, win percent}. */
    public final ArrayList<int[]> rates = new ArrayList<>();
    /** The Facebook token the app sent after its last Facebook login (757). */
    public String facebookToken;

    /** The connection the player is logged in on; null when offline. */
    GameConnection conn;
    /** Validation code of that connection: a reconnect request hashes its password with it. */
    short code;
    /** Sequence numbers and sent frames of the current login, kept across reconnects. */
    Session session;

    Player(int id, String name, String password, int balance) {
        this.id = id;
        this.name = name;
        this.password = password;
        this.balance = balance;
    }

    public boolean isOnline() {
        return conn != null;
    }

    /** Closes the player's connection without a word, as a network drop does. */
    public void drop() {
        if (conn != null) {
            conn.close();
        }
    }

    /** The server's side of one login: its s_sequence and the frames a reconnect may replay. */
    static final class Session {
        int sSeq;
        final ArrayList<byte[]> sent = new ArrayList<>();
    }
}

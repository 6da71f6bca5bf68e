// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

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
    /** The phone number the player verified (761, 762), and the one and code waiting for it. */
    public String phone;
    public String pendingPhone;
    public String phoneCode;
    /** Daily login reward: the last day taken (1-based, in a row) and its date. */
    public int rewardDay;
    public LocalDate rewardDate;
    /** Lucky-wheel tickets, and the date of the last free one. */
    public int tickets;
    public LocalDate ticketDate;
    /** Free-xu offers (128 ids) already rewarded. */
    public final Set<Integer> takenOffers = new HashSet<>();
    /** Answers to the server's questions: question id to answer. */
    public final Map<Integer, Integer> answers = new HashMap<>();
    /** Packages of the offered games the app reported installed (755). */
    public final Set<String> installedGames = new HashSet<>();
    /** The device's push registration id (751). */
    public String pushId;
    /** Age in years, 0 unknown (player search). */
    public int age;
    /** Where the player last searched from (search around me, 750); NaN unknown. */
    public double latitude = Double.NaN;
    public double longitude = Double.NaN;
    /** Games won, by game id (rankings). */
    public final Map<Integer, Integer> wins = new HashMap<>();
    /** Ids of this player's contacts (30, 31), in the order added. */
    public final Set<Integer> contacts = new LinkedHashSet<>();
    /** Ids of the players who asked this player to become friends (72). */
    public final Set<Integer> friendRequests = new LinkedHashSet<>();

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

    /** Tells the player's app its balance (S_UPDATE_USER_BALANCE_RSP) while it is online. */
    void tellBalance() throws IOException {
        if (conn != null) {
            conn.push(Tags.S_UPDATE_USER_BALANCE_RSP, new Out().i(balance));
        }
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

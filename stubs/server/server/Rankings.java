// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Rankings, player lists, search and contacts. Every list goes out as one S_PLAYER_LIST_RSP
 * (MessageReader.onSPlayerListRsp): {@code short request tag, int offset, byte n} then per player {@code int id,
 * UTF name, int avatar, byte gameId (of his table), byte sex, byte level, UTF wayt, int balance
 * (distance in metres for 750), byte relationship (2 contact, 8 VIP), byte state (0 offline,
 * 1 free, 2 at a table, 3 at a table whose game is under way; 0x80 the table has a password)}, and
 * for 92 the ranking asked. Ranked lists come in pages of {@link #PAGE}; the offset is the page's index.
 */
final class Rankings {
    static final int PAGE = 5;
    /** Search results and players around: at most this many. */
    static final int MAX_FOUND = 30;
    /** Search around: players farther than this (metres) are not around. */
    static final double AROUND = 100000;

    private Rankings() {
    }

    /** The requests of this area, from a logged-in player. */
    static void handle(GameConnection c, World w, int tag, DataInputStream r) throws IOException {
        if (c.player == null) {
            return;
        }
        switch (tag) {
            case Tags.M_TOP_PLAYER_LIST_REQ:
                top(c, w);
                break;
            case Tags.M_TOP_BALANCE_PLAYER_LIST_REQ:
                balance(c, w, r);
                break;
            case Tags.M_TOP_RATE_PLAYER_LIST_REQ:
                category(c, w, r);
                break;
            case Tags.M_TOP_RATE_BY_GAME_PLAYER_LIST_REQ:
                game(c, w, r);
                break;
            case Tags.M_GET_GAME_ORDER_REQ:
                order(c, w, r);
                break;
            case Tags.M_GET_CONTACT_LIST_REQ:
                contacts(c, w, r);
                break;
            case Tags.M_ADD_TO_CONTACT_LIST_REQ:
                addContact(c, w, r);
                break;
            case Tags.M_DELETE_CONTACT_REQ:
                removeContact(c, w, r);
                break;
            case Tags.M_BLOG_MAKE_FRIEND_REQUEST_REQ:
                friendRequest(c, w, r);
                break;
            case Tags.M_TRANSFER_BALANCE_REQ:
                transfer(c, w, r);
                break;
            case Tags.M_CHANGE_SERVER_REQ:
                changeServer(c, w, r);
                break;
            default:
                search(c, w, r, tag == Tags.M_SEARCH_GPS_PLAYER_REQ);
        }
    }

    /** 54: the ranking categories (S_TOP_RANKING_LIST_RSP), then the balance ranking's first page. */
    private static void top(GameConnection c, World w) throws IOException {
        Out categories = new Out().b(w.rankings.size());
        for (Object[] k : w.rankings) {
            categories.s((Integer) k[0]).utf((String) k[1]);
        }
        c.more(Tags.S_TOP_RANKING_LIST_RSP, categories);
        list(c, page(ranked(w, -2, false), 0), 0);
    }

    /** 22 balance ranking {int offset, byte onlineOnly}. */
    private static void balance(GameConnection c, World w, DataInputStream r) throws IOException {
        int offset = r.readInt();
        list(c, page(ranked(w, -2, r.readByte() == 1), offset), offset);
    }

    /** 21 ranking of a category {int offset, byte onlineOnly, short category}. */
    private static void category(GameConnection c, World w, DataInputStream r) throws IOException {
        int offset = r.readInt();
        boolean online = r.readByte() == 1;
        list(c, page(ranked(w, r.readShort(), online), offset), offset);
    }

    /** 45 ranking of one game {byte gameId, int offset, byte onlineOnly}. */
    private static void game(GameConnection c, World w, DataInputStream r) throws IOException {
        int game = r.readByte();
        int offset = r.readInt();
        list(c, page(ranked(w, game, r.readByte() == 1), offset), offset);
    }

    /** 92 where am I {byte ranking (-2 balance, else as 21/45), int playerId}: the page holding him. */
    private static void order(GameConnection c, World w, DataInputStream r) throws IOException {
        int ranking = r.readByte();
        List<Player> all = ranked(w, ranking, false);
        int offset = Math.max(0, all.indexOf(w.byId(r.readInt()))) / PAGE;
        c.reply(Tags.S_PLAYER_LIST_RSP, entries(c, page(all, offset), offset).b(ranking));
    }

    /** 27 contact list {int offset}. */
    private static void contacts(GameConnection c, World w, DataInputStream r) throws IOException {
        int offset = r.readInt();
        list(c, page(contacts(c, w), offset), offset);
    }

    /** 30 add a contact {int playerId}. */
    private static void addContact(GameConnection c, World w, DataInputStream r) throws IOException {
        Player p = w.byId(r.readInt());
        if (p == null || p == c.player) {
            notice(c, "Không thêm được người chơi này vào sổ liên hệ.");
        } else if (!c.player.contacts.add(p.id)) {
            notice(c, p.name + " đã có trong sổ liên hệ của bạn.");
        } else {
            notice(c, "Đã thêm " + p.name + " vào sổ liên hệ.");
        }
    }

    /** 31 remove a contact {int playerId}: the contact list's first page again, without him. */
    private static void removeContact(GameConnection c, World w, DataInputStream r) throws IOException {
        c.player.contacts.remove(r.readInt());
        list(c, page(contacts(c, w), 0), 0);
    }

    /** 72 friend request {int senderId, int receiverId}. */
    private static void friendRequest(GameConnection c, World w, DataInputStream r) throws IOException {
        r.readInt(); // the sender: the player of this connection
        Player p = w.byId(r.readInt());
        if (p == null || p == c.player) {
            notice(c, "Không gửi được lời mời kết bạn.");
        } else if (!p.friendRequests.add(c.player.id)) {
            notice(c, "Bạn đã gửi lời mời kết bạn đến " + p.name + " rồi.");
        } else {
            notice(c, "Đã gửi lời mời kết bạn đến " + p.name + ".");
        }
    }

    /** 58 transfer money {int playerId, int amount}: from this player's balance to the other's. */
    private static void transfer(GameConnection c, World w, DataInputStream r) throws IOException {
        Player to = w.byId(r.readInt());
        int amount = r.readInt();
        Player from = c.player;
        if (to == null || to == from) {
            notice(c, "Không chuyển được tiền cho người chơi này.");
        } else if (amount <= 0 || amount > from.balance) {
            notice(c, "Số dư của bạn không đủ để chuyển " + amount + "$.");
        } else {
            from.balance -= amount;
            to.balance += amount;
            from.tellBalance();
            notice(c, "Bạn đã chuyển " + amount + "$ cho " + to.name + ".");
            if (to.conn != null) {
                to.conn.push(Tags.S_MESSAGE, new Out().s(-1).utf(from.name + " đã chuyển cho bạn " + amount + "$."));
            }
            to.tellBalance();
        }
    }

    /**
     * 147 go to a player's server {int playerId}: S_CHANGE_SERVER_IP {UTF host, short port}. This
     * stand-in is the only server, so an online player is on this one; an offline one on none.
     */
    private static void changeServer(GameConnection c, World w, DataInputStream r) throws IOException {
        Player p = w.byId(r.readInt());
        if (p == null || p.conn == null) {
            notice(c, "Người chơi này hiện không trực tuyến.");
        } else {
            c.reply(Tags.S_CHANGE_SERVER_IP, new Out().utf(c.socket.getLocalAddress().getHostAddress())
                    .s(c.socket.getLocalPort()));
        }
    }

    /**
     * 28 search {UTF name, byte sex, byte ageFrom, byte ageTo, int minBalance, byte minLevel,
     * byte onlineOnly}; 750 around me: the same, then {UTF latitude, UTF longitude}, nearest first.
     * Sex -1 is any, 0 men, 1 women; the main menu's grid (searchAround) sends a name "" (which the
     * search panel never sends) and zeros for no filter at all.
     */
    private static void search(GameConnection c, World w, DataInputStream r, boolean around) throws IOException {
        String name = r.readUTF().toLowerCase();
        int sex = r.readByte();
        int ageFrom = r.readByte();
        int ageTo = r.readByte();
        int minBalance = r.readInt();
        int minLevel = r.readByte();
        boolean online = r.readByte() == 1;
        Player me = c.player;
        if (around) {
            try {
                me.latitude = Double.parseDouble(r.readUTF());
                me.longitude = Double.parseDouble(r.readUTF());
            } catch (NumberFormatException none) {
                notice(c, "Chưa xác định được vị trí của bạn.");
                return;
            }
        }
        List<Player> found = new ArrayList<>();
        for (Player p : w.players.values()) {
            if (p.name.toLowerCase().contains(name) && (sex < 0 || name.isEmpty() || p.sex == sex)
                    && (ageFrom <= 0 || p.age >= ageFrom) && (ageTo <= 0 || p.age > 0 && p.age <= ageTo)
                    && p.balance >= minBalance && p.level >= minLevel && (!online || p.conn != null)
                    && (!around || p != me && distance(me, p) <= AROUND)) {
                found.add(p);
            }
        }
        if (around) {
            found.sort(Comparator.comparingDouble(p -> distance(me, p)));
        }
        found = found.subList(0, Math.min(found.size(), MAX_FOUND));
        Out out = new Out().s(c.request).i(0).b(found.size());
        for (Player p : found) {
            entry(out, me, p, around ? (int) distance(me, p) : p.balance);
        }
        c.reply(Tags.S_PLAYER_LIST_RSP, out);
    }

    /**
     * All players, best first: ranking -2 (or -1) by balance, 0 by level then all wins, a game id
     * by wins in that game; ties by id.
     */
    private static List<Player> ranked(World w, int ranking, boolean onlineOnly) {
        List<Player> all = new ArrayList<>();
        for (Player p : w.players.values()) {
            if (!onlineOnly || p.conn != null) {
                all.add(p);
            }
        }
        Comparator<Player> best = Comparator.comparingLong((Player p) -> -score(p, ranking));
        all.sort(best.thenComparingInt(p -> p.id));
        return all;
    }

    private static long score(Player p, int ranking) {
        if (ranking < 0) {
            return p.balance;
        }
        if (ranking > 0) {
            return p.wins.getOrDefault(ranking, 0);
        }
        int wins = 0;
        for (int n : p.wins.values()) {
            wins += n;
        }
        return p.level * 1000000L + wins;
    }

    private static List<Player> contacts(GameConnection c, World w) {
        List<Player> list = new ArrayList<>();
        for (int id : c.player.contacts) {
            list.add(w.byId(id));
        }
        return list;
    }

    private static List<Player> page(List<Player> all, int offset) {
        int from = Math.min(all.size(), Math.max(0, offset) * PAGE);
        return all.subList(from, Math.min(all.size(), from + PAGE));
    }

    static void list(GameConnection c, List<Player> players, int offset) throws IOException {
        c.reply(Tags.S_PLAYER_LIST_RSP, entries(c, players, offset));
    }

    private static Out entries(GameConnection c, List<Player> players, int offset) {
        Out out = new Out().s(c.request).i(offset).b(players.size());
        for (Player p : players) {
            entry(out, c.player, p, p.balance);
        }
        return out;
    }

    /** A player's entry; a seat the server plays for an offline player (a bot's) is not his. */
    private static void entry(Out out, Player viewer, Player p, int balance) {
        int relationship = (viewer.contacts.contains(p.id) ? 2 : 0) | ((p.status & 0x80) != 0 ? 8 : 0);
        Table t = StandInServer.world().tables.tableOf(p);
        Table.Seat seat = t == null ? null : t.seatOf(p);
        int state = p.conn == null ? 0 : t == null || seat != null && seat.bot ? 1
                : (t.playing() ? 3 : 2) | (t.password.isEmpty() ? 0 : 0x80);
        out.i(p.id).utf(p.name).i(p.avatarId).b(state > 1 ? t.room.gameId : 0).b(p.sex).b(p.level).utf(p.wayt)
                .i(balance).b(relationship).b(state);
    }

    private static void notice(GameConnection c, String text) throws IOException {
        c.reply(Tags.S_MESSAGE, new Out().s(-1).utf(text));
    }

    /** Metres between two players' places (haversine); infinite when one is unknown. */
    private static double distance(Player a, Player b) {
        if (Double.isNaN(a.latitude) || Double.isNaN(b.latitude)) {
            return Double.POSITIVE_INFINITY;
        }
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}

// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Rooms, tables and the table: the requests of the room list and of a board, for every
 * game. A game's own part is its {@link GameRules} (see {@link #rules}); the rest is the same for
 * all. Each handler answers the request through {@code c.reply} (m_sequence echoed) and tells the
 * table's other players through {@link #tell}.
 */
public final class Tables {
    /** Games with rooms: BO1BaseBoard.isGameSupported. */
    static final int[] GAMES = {4, 5, 6, 7, 9, 10, 11, 12, 17, 19, 20, 21, 22, 2, 23, 24};
    /** Money of the time treasure, claimable after each game played. */
    static final int TREASURE = 500;

    public final List<Room> rooms = new ArrayList<>();
    /** The room each player is in (request 2 / 3). */
    final Map<Player, Room> roomOf = new HashMap<>();
    /** Players who turned board messages off (53) or invitations (134), and whom each player muted (14). */
    public final Set<Player> doNotDisturb = new HashSet<>();
    final Map<Player, Set<Integer>> muted = new HashMap<>();
    /** Invitations waiting for an answer: invited -> {inviter, bet, game, maxPlayer}. */
    final Map<Player, int[]> invites = new HashMap<>();
    /** Games played since the last time-treasure claim. */
    final Map<Player, Integer> treasure = new HashMap<>();
    /** Game rules texts (46): game id -> {title, text} pairs. */
    final Map<Integer, String[][]> ruleTexts = new HashMap<>();
    private final World world;
    /** Where the deals come from; the tests seed it, so that a game replays the same deal. */
    public Random random = new Random();
    private int nextRoomId = 1;

    Tables(World world) {
        this.world = world;
    }

    /** The rules class of a game, or null for a game whose rules are not written yet. */
    static GameRules rules(int gameId) {
        switch (gameId) {
            case 2:
            case 23:
                return new ChessRules();
            case 4:
                return new TlmbRules();
            case 5:
            case 19:
                return new TlmnRules();
            case 6:
                return new TalaRules();
            case 7:
                return new SeldarelRules();
            case 9:
                return new LiengRules();
            case 10:
                return new XitoRules();
            case 11:
                return new BinhRules();
            case 12:
                return new ChanRules();
            case 17:
                return new PokerRules();
            case 20:
                return new XamRules();
            case 22:
                return new ChanBachThuRules();
            case 21:
            case 24:
                return new CoupRules();
            default:
                return null;
        }
    }

    // ---- starting data (World's constructor) ---------------------------------------------

    Room room(int gameId, int type, int maxSize) {
        int number = 1;
        for (Room r : rooms) {
            number += r.gameId == gameId ? 1 : 0;
        }
        Room r = new Room(nextRoomId++, number, gameId, type, maxSize);
        rooms.add(r);
        return r;
    }

    /** A standing table whose seats the named (offline) players take as bots. */
    Table table(Room room, int bet, String password, int maxPlayer, String... bots) {
        Table t = newTable(room, bet, password, maxPlayer, true);
        for (String name : bots) {
            t.sit(world.find(name), true);
        }
        t.host = t.seats[0].player;
        return t;
    }

    private Table newTable(Room room, int bet, String password, int maxPlayer, boolean standing) {
        int number = 1;
        for (Table t : room.tables) {
            number = Math.max(number, t.number + 1);
        }
        Table t = new Table(room, number, bet, password, maxPlayer, standing);
        room.tables.add(t);
        return t;
    }

    // ---- lookups --------------------------------------------------------------------------

    public Table tableOf(Player p) {
        for (Room r : rooms) {
            for (Table t : r.tables) {
                if (t.seatOf(p) != null || t.viewers.contains(p)) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The table of that host, else the one that player sits at or watches (a player list's join or watch). */
    private Table tableByHost(int hostId, int gameId) {
        for (Room r : rooms) {
            for (Table t : r.tables) {
                if (t.host != null && t.host.id == hostId && (r.gameId == gameId || gameId < 0)) {
                    return t;
                }
            }
        }
        Table t = tableOf(world.byId(hostId));
        return t != null && (t.room.gameId == gameId || gameId < 0) ? t : null;
    }

    private Room roomById(int id) {
        for (Room r : rooms) {
            if (r.id == id) {
                return r;
            }
        }
        return null;
    }

    private List<Room> roomsOf(int gameId, boolean solo) {
        List<Room> l = new ArrayList<>();
        for (Room r : rooms) {
            if (r.gameId == gameId && (r.type == 101) == solo) {
                l.add(r);
            }
        }
        return l;
    }

    /** An offline player sitting nowhere, to be a bot. */
    private Player freeBot() {
        for (Player p : world.players.values()) {
            if (p.conn == null && tableOf(p) == null && p.balance > 0) {
                return p;
            }
        }
        return null;
    }

    // ---- room list, table list ------------------------------------------------------------

    /** 2 (and 178: room type 101): the game's rooms, then the tables of its first room. */
    static void roomList(GameConnection c, DataInputStream r) throws IOException {
        Tables w = c.world().tables;
        int gameId = r.readByte();
        boolean solo = r.available() >= 4 && r.readInt() == 101;
        List<Room> list = w.roomsOf(gameId, solo);
        Out o = new Out().b(gameId).b(list.size());
        for (Room room : list) {
            o.i(room.id).s(room.number).s(w.players(room)).s(room.maxSize).b(room.type).b(0);
        }
        if (list.isEmpty()) {
            c.reply(Tags.S_ROOM_LIST_RSP, o);
            return;
        }
        c.more(Tags.S_ROOM_LIST_RSP, o);
        w.roomOf.put(c.player, list.get(0));
        c.reply(Tags.S_TABLE_LIST_RSP, w.tableList(list.get(0)));
    }

    /** 3: enter a room; from a table, leave it first. */
    static void roomInfo(GameConnection c, DataInputStream r) throws IOException {
        Tables w = c.world().tables;
        Room room = w.roomById(r.readShort());
        w.leave(c.player, false);
        if (room == null) {
            room = w.roomOf.get(c.player);
        }
        if (room == null) {
            c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Phòng không tồn tại."));
            return;
        }
        w.roomOf.put(c.player, room);
        c.reply(Tags.S_TABLE_LIST_RSP, w.tableList(room));
    }

    /** 11: the tables of the player's room again. */
    static void tableListAgain(GameConnection c) throws IOException {
        Tables w = c.world().tables;
        Room room = w.roomOf.get(c.player);
        if (room == null) {
            c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Vui lòng chọn phòng."));
            return;
        }
        c.reply(Tags.S_TABLE_LIST_RSP, w.tableList(room));
    }

    private int players(Room room) {
        int n = 0;
        for (Room r : roomOf.values()) {
            n += r == room ? 1 : 0;
        }
        for (Table t : room.tables) {
            n += t.seated().size() - t.humans();
        }
        return n;
    }

    private Out tableList(Room room) {
        Out o = new Out().i(room.id).s(room.number).b(room.type).s(room.tables.size());
        for (Table t : room.tables) {
            o.i(t.host.id).s(t.number).i(t.bet).b(t.seated().size()).b(t.password.isEmpty() ? 0 : 1)
                    .b(t.seats.length).b(t.playing() ? 1 : 0);
        }
        return o;
    }

    // ---- sitting down ---------------------------------------------------------------------

    /** 12: join the table of that host (a viewer of it sits down), with its password. */
    static void join(GameConnection c, DataInputStream r) throws IOException {
        Tables w = c.world().tables;
        int hostId = r.readInt();
        String password = r.readUTF();
        int gameId = r.readByte();
        Table t = w.tableByHost(hostId, gameId);
        if (t == null) {
            c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Bàn chơi không còn."));
        } else if (!t.password.equals(password)) {
            c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Sai mật khẩu bàn chơi."));
        } else if (t.seatOf(c.player) == null && t.seated().size() == t.seats.length) {
            c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Bàn chơi đã đủ người."));
        } else if (c.player.balance < t.bet) {
            c.reply(Tags.S_MESSAGE, new Out().s(21).utf("Bạn không đủ tiền để chơi bàn này. Nạp thêm tiền?"));
        } else {
            w.seat(c, t);
        }
    }

    /** Seats the player at the table and sends the board: to it as the reply, to the others as a join. */
    private void seat(GameConnection c, Table t) throws IOException {
        if (t.seatOf(c.player) == null) {
            leave(c.player, false);
            Table.Seat s = t.sit(c.player, false);
            tell(t, c.player, Tags.S_NEW_PLAYER_JOIN_BOARD_INFORM, null, to -> tableData(player(new Out(), t, s, to), t));
        }
        roomOf.put(c.player, t.room);
        c.more(Tags.S_BOARD_INFO, boardInfo(t, c.player));
        c.reply(Tags.S_GAME_CHAT_HISTORY_RSP, chatHistory(t));
        treasure(c.player, false);
    }

    /** 41: watch the table of that host. */
    static void view(GameConnection c, DataInputStream r) throws IOException {
        Tables w = c.world().tables;
        Table t = w.tableByHost(r.readInt(), r.readByte());
        if (t == null) {
            c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Bàn chơi không còn."));
            return;
        }
        if (t.seatOf(c.player) == null && !t.viewers.contains(c.player)) {
            w.leave(c.player, false);
            t.viewers.add(c.player);
        }
        c.more(Tags.S_BOARD_INFO, w.boardInfo(t, c.player));
        c.reply(Tags.S_GAME_CHAT_HISTORY_RSP, w.chatHistory(t));
    }

    /**
     * 10 (and 179 with a base bet): a table of the game with a free seat, no password and a bet
     * the player can pay (179: that bet), else a new table of the player's own.
     */
    static void random(GameConnection c, DataInputStream r) throws IOException {
        Tables w = c.world().tables;
        int gameId = r.readByte();
        r.readShort(); // room: -1 from every caller
        int bet = r.available() >= 4 ? r.readInt() : -1;
        if (bet > c.player.balance) {
            c.reply(Tags.S_MESSAGE, new Out().s(21).utf("Bạn không đủ tiền để chơi mức cược này. Nạp thêm tiền?"));
            return;
        }
        for (Room room : w.roomsOf(gameId, false)) {
            for (Table t : room.tables) {
                if (!t.playing() && t.password.isEmpty() && t.seated().size() < t.seats.length
                        && (bet < 0 ? t.bet <= c.player.balance : t.bet == bet) && t.seatOf(c.player) == null) {
                    w.seat(c, t);
                    return;
                }
            }
        }
        List<Room> rooms = w.roomsOf(gameId, false);
        if (rooms.isEmpty()) {
            c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Trò chơi chưa có phòng."));
            return;
        }
        Room room = rooms.get(0);
        int[] range = c.world().bets.get(0);
        w.create(c, room, bet < 0 ? range[1] : bet, "", maxPlayers(gameId));
    }

    static int maxPlayers(int gameId) {
        switch (gameId) {
            case 2: case 21: case 23: case 24:
                return 2;
            case 7: case 9: case 17:
                return 6;
            case 10:
                return 5;
            default:
                return 4;
        }
    }

    /** 16: a new table in the player's room: bet, password, seats. */
    static void create(GameConnection c, DataInputStream r) throws IOException {
        Tables w = c.world().tables;
        int bet = r.readInt();
        String password = r.readUTF();
        int maxPlayer = r.readByte();
        Room room = w.roomOf.get(c.player);
        if (room == null) {
            c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Vui lòng chọn phòng."));
        } else if (bet > c.player.balance) {
            c.reply(Tags.S_MESSAGE, new Out().s(21).utf("Bạn không đủ tiền để đặt mức cược này. Nạp thêm tiền?"));
        } else {
            int max = maxPlayers(room.gameId);
            w.create(c, room, bet, password, maxPlayer < 2 || maxPlayer > max ? max : maxPlayer);
        }
    }

    private void create(GameConnection c, Room room, int bet, String password, int maxPlayer) throws IOException {
        leave(c.player, false);
        Table t = newTable(room, bet, password, maxPlayer, false);
        t.sit(c.player, false);
        t.host = c.player;
        roomOf.put(c.player, room);
        c.reply(Tags.S_CREATE_TABLE_RSP, new Out().s(t.number).i(bet).b(password.isEmpty() ? 0 : 1));
        treasure(c.player, false);
    }

    // ---- leaving --------------------------------------------------------------------------

    /**
     * The player leaves its table (seat or watch). Leaving a game under way forfeits its stake to
     * the game's winner; a table left with no human goes (a standing one keeps its bots).
     */
    void leave(Player p, boolean kicked) throws IOException {
        Table t = tableOf(p);
        if (t == null) {
            return;
        }
        if (t.viewers.remove(p)) {
            return;
        }
        Table.Seat s = t.seatOf(p);
        t.seats[s.index] = null;
        if (t.host == p) {
            Table.Seat next = null;
            for (Table.Seat o : t.seated()) {
                if (next == null || (next.bot && !o.bot)) {
                    next = o;
                }
            }
            t.host = next == null ? p : next.player;
        }
        tell(t, null, Tags.S_OPPONENT_EXIT_PLAY_INFORM, kicked ? p : null,
                to -> tableData(new Out().i(p.id).i(t.host.id), t));
        if (t.playing() && s.status == 2) {
            int stake = Math.min(t.game.stake(t, s, null), p.balance);
            p.balance -= stake;
            t.forfeit += stake;
            p.tellBalance();
            t.game.leave(s);
            if (t.game.ended()) {
                end(t, 1, null, null);
            } else {
                bots(t);
            }
        }
        if (t.humans() == 0 && !t.standing) {
            t.room.tables.remove(t);
            for (Player v : t.viewers) {
                tell(v, Tags.S_OPPONENT_EXIT_PLAY_INFORM, new Out().i(p.id).i(p.id).s(0));
            }
        } else if (t.humans() == 0) {
            t.game = null;
            for (Table.Seat o : t.seated()) {
                o.status = 0;
            }
        }
    }

    /** 90: the host sends a player away. */
    static void kick(GameConnection c, DataInputStream r) throws IOException {
        Tables w = c.world().tables;
        Player p = c.world().byId(r.readInt());
        Table t = w.tableOf(c.player);
        if (t == null || t.host != c.player || p == null || t.seatOf(p) == null || t.playing()) {
            c.reply(Tags.S_MESSAGE_ON_BOARD, new Out().b(0).i(c.player.id).utf("Không thể mời người chơi ra."));
            return;
        }
        w.leave(p, true);
        tell(p, Tags.S_TABLE_LIST_RSP, w.tableList(t.room));
    }

    // ---- the game -------------------------------------------------------------------------

    /** 13: ready. A player alone gets a bot; all ready (bots always are) starts the game. */
    static void ready(GameConnection c) throws IOException {
        Tables w = c.world().tables;
        Table t = w.tableOf(c.player);
        Table.Seat s = t == null ? null : t.seatOf(c.player);
        if (s == null || t.playing()) {
            return;
        }
        s.status = 1;
        w.tell(t, null, Tags.S_OPPONENT_READY_INFORM, null, to -> new Out().i(c.player.id));
        if (t.seated().size() < 2 && rules(t.room.gameId) != null) {
            Player bot = w.freeBot();
            if (bot != null) {
                Table.Seat b = t.sit(bot, true);
                w.tell(t, null, Tags.S_NEW_PLAYER_JOIN_BOARD_INFORM, null, to -> tableData(w.player(new Out(), t, b, to), t));
            }
        }
        w.startIfReady(t);
    }

    private void startIfReady(Table t) throws IOException {
        List<Table.Seat> seated = t.seated();
        GameRules game = rules(t.room.gameId);
        if (seated.size() < 2 || game == null) {
            return;
        }
        for (Table.Seat s : seated) {
            if (!s.bot && s.status != 1) {
                return;
            }
            if (s.bot) {
                tell(t, null, Tags.S_OPPONENT_READY_INFORM, null, to -> new Out().i(s.player.id));
            }
        }
        for (Table.Seat s : seated) {
            s.status = 2;
            s.winOrder = -1;
        }
        t.game = game;
        t.turnCount = 0;
        game.deal(t, random);
        tell(t, null, Tags.S_START_GAME_INFORM, null, to -> {
            Table.Seat me = t.seatOf(to);
            Out o = new Out().i(game.current().player.id).i(t.turnCount).b(seated.size());
            for (Table.Seat s : seated) {
                byte[] d = game.seatData(s, me);
                o.i(s.player.id).s(d.length).bytes(d);
            }
            byte[] b = game.boardData();
            return o.i(b.length).bytes(b);
        });
        bots(t);
    }

    /** 34: a move of the player whose turn it is, echoed to all (to the mover as the reply). */
    static void turn(GameConnection c, DataInputStream r) throws IOException {
        Tables w = c.world().tables;
        int st = r.readByte();
        byte[] data = new byte[r.readByte() & 0xFF];
        r.readFully(data);
        r.readInt(); // the mover's turn count
        Table t = w.tableOf(c.player);
        Table.Seat s = t == null ? null : t.seatOf(c.player);
        if (s == null || !t.playing() || !t.game.move(s, st, data)) {
            c.reply(Tags.S_MESSAGE_ON_BOARD, new Out().b(0).i(c.player.id).utf("Chưa tới lượt bạn!"));
            return;
        }
        w.echo(c, t, s, data);
        w.afterMove(t);
    }

    private void echo(GameConnection mover, Table t, Table.Seat s, byte[] data) throws IOException {
        t.turnCount++;
        data = t.game.echoData(s, data);
        Out o = new Out().i(s.player.id).b(t.game.echoStatus()).b(data.length).bytes(data).i(t.turnCount);
        if (mover != null) {
            mover.reply(Tags.S_OPPONENT_TURN_POS_INFORM, o);
        }
        tell(t, s.player, Tags.S_OPPONENT_TURN_POS_INFORM, null, to -> o);
    }

    private void afterMove(Table t) throws IOException {
        if (t.game.ended()) {
            end(t, 0, null, null);
        } else {
            bots(t);
        }
    }

    /** The bots move while it is their turn. */
    private void bots(Table t) throws IOException {
        while (t.playing() && t.game.current() != null && t.game.current().bot) {
            Table.Seat s = t.game.current();
            byte[] m = t.game.botMove(s);
            byte[] data = java.util.Arrays.copyOfRange(m, 1, m.length);
            if (!t.game.move(s, m[0], data)) {
                return;
            }
            echo(null, t, s, data);
            if (t.game.ended()) {
                end(t, 0, null, null);
                return;
            }
        }
    }

    /**
     * 35: a client-detected end. nWin 1: the sender won (TLMN: reason 3, an instant win), if the
     * hand confirms it. nWin 0: the sender lost (Cờ tướng, Cờ úp: reason 0 its clock ran out,
     * reason 1 no move left), which ends the game as its resignation.
     */
    static void endGame(GameConnection c, DataInputStream r) throws IOException {
        Tables w = c.world().tables;
        int nWin = r.readByte();
        int reason = r.readByte();
        Table t = w.tableOf(c.player);
        Table.Seat s = t == null ? null : t.seatOf(c.player);
        if (s != null && t.playing() && nWin == 0) {
            w.end(t, 1, other(t, s), null);
        } else if (s != null && t.playing() && t.game.instantWin(s, reason)) {
            w.end(t, reason, s, null);
        }
    }

    /** 38: resign (0): the game ends with the others ahead; draw offer (2): asked of the others, bots agree. */
    static void queryEnd(GameConnection c, DataInputStream r) throws IOException {
        Tables w = c.world().tables;
        int nWin = r.readByte();
        Table t = w.tableOf(c.player);
        Table.Seat s = t == null ? null : t.seatOf(c.player);
        if (s == null || !t.playing()) {
            c.reply(Tags.S_MESSAGE_ON_BOARD, new Out().b(0).i(c.player.id).utf("Ván chơi chưa bắt đầu."));
            return;
        }
        if (nWin == 0) {
            w.end(t, 1, other(t, s), c);
        } else if (t.humans() == 1) {
            w.end(t, 2, null, c);
        } else {
            w.tell(t, c.player, Tags.S_QUERY_END_GAME_REQ, null, to -> new Out().b(nWin).i(c.player.id));
        }
    }

    /** The first other seat in the game: the winner when s gives up, the asker of s's take-back. */
    private static Table.Seat other(Table t, Table.Seat s) {
        Table.Seat o = null;
        for (Table.Seat i : t.inGame()) {
            o = o == null && i != s ? i : o;
        }
        return o;
    }

    /** 39: a draw (or resignation) accepted by an opponent. */
    static void acceptEnd(GameConnection c, DataInputStream r) throws IOException {
        Tables w = c.world().tables;
        int nWin = r.readByte();
        Table t = w.tableOf(c.player);
        if (t != null && t.playing() && t.seatOf(c.player) != null) {
            w.end(t, nWin == 2 ? 2 : 1, null, null);
        }
    }

    /**
     * Ends the game: reason 0 moves, 1 resignation/leave, 2 draw (no money moves), 3 instant win.
     * Each other player pays the winner its stake (at most its balance); the winner also takes the
     * stakes of who left the game. {@code asker} (resign, draw with bots) gets the result as the
     * reply to its request.
     */
    private void end(Table t, int reason, Table.Seat winner, GameConnection asker) throws IOException {
        GameRules game = t.game;
        List<Table.Seat> in = t.inGame();
        if (reason == 2) {
            for (Table.Seat s : in) {
                s.winOrder = 0;
            }
        } else {
            game.rank(t, winner);
        }
        Map<Table.Seat, Integer> delta = new HashMap<>();
        Table.Seat first = null;
        for (Table.Seat s : in) {
            delta.put(s, 0);
            first = s.winOrder == 1 ? s : first;
        }
        if (first != null) {
            for (Table.Seat s : in) {
                if (s != first) {
                    int pay = Math.min(game.stake(t, s, first), s.player.balance);
                    s.player.balance -= pay;
                    first.player.balance += pay;
                    delta.put(s, -pay);
                    delta.put(first, delta.get(first) + pay);
                }
            }
            first.player.balance += t.forfeit;
            delta.put(first, delta.get(first) + t.forfeit);
        }
        t.forfeit = 0;
        t.game = null;
        for (Table.Seat s : t.seated()) {
            s.status = 0;
            if (!s.bot) {
                treasure.merge(s.player, 1, Integer::sum);
            }
        }
        Out o = new Out().b(reason).b(in.size());
        for (Table.Seat s : in) {
            byte[] d = game.endData(s);
            o.i(s.player.id).b(s.winOrder).i(delta.get(s)).i(s.player.balance).s(d.length).bytes(d);
        }
        byte[] e = game.endBoardData(t);
        o.i(e.length).bytes(e);
        tell(t, asker == null ? null : asker.player, Tags.S_END_GAME_INFORM, null, to -> o);
        if (asker != null) {
            asker.reply(Tags.S_END_GAME_INFORM, o);
        }
        for (Table.Seat s : in) {
            if (!s.bot) {
                s.player.tellBalance();
                treasure(s.player, true);
            }
        }
    }

    /** 43: ask the others to take back a move; a bot refuses. */
    static void turnBack(GameConnection c) throws IOException {
        Tables w = c.world().tables;
        Table t = w.tableOf(c.player);
        if (t == null || !t.playing() || t.seatOf(c.player) == null) {
            return;
        }
        for (Table.Seat s : t.inGame()) {
            if (s.player == c.player) {
                continue;
            }
            if (s.bot) {
                c.reply(Tags.S_TURN_BACK_ACCEPT_RSP, new Out().i(s.player.id).b(0));
            } else {
                tell(s.player, Tags.S_TURN_BACK_REQ, new Out().i(c.player.id));
            }
        }
    }

    /** 44: the answer to a take-back request (1: the opponent's moves are undone), to the table's other players. */
    static void turnBackAnswer(GameConnection c, DataInputStream r) throws IOException {
        Tables w = c.world().tables;
        int code = r.readByte();
        Table t = w.tableOf(c.player);
        Table.Seat s = t == null ? null : t.seatOf(c.player);
        if (s != null && t.playing() && code == 1) {
            t.game.takeBack(other(t, s));
        }
        if (t != null) {
            w.tell(t, c.player, Tags.S_TURN_BACK_ACCEPT_RSP, null, to -> new Out().i(c.player.id).b(code));
        }
    }

    // ---- at the table ---------------------------------------------------------------------

    /** 15: table chat, to the others (not to who muted the sender). */
    static void chat(GameConnection c, DataInputStream r) throws IOException {
        Tables w = c.world().tables;
        String text = r.readUTF();
        Table t = w.tableOf(c.player);
        if (t == null) {
            return;
        }
        t.chat.add(new Object[] {c.player.id, c.player.name, text});
        for (Player p : w.audience(t)) {
            if (p != c.player && !w.muted.getOrDefault(p, Set.of()).contains(c.player.id)) {
                tell(p, Tags.S_CHAT_ON_BOARD_INFORM, new Out().i(c.player.id).utf(text));
            }
        }
    }

    private Out chatHistory(Table t) {
        Out o = new Out().b(t.chat.size());
        for (Object[] m : t.chat) {
            o.i((Integer) m[0]).utf((String) m[1]).utf((String) m[2]).b(0).b(0).b(0);
        }
        return o;
    }

    /** 89: the host changes the stake while waiting; everyone is un-readied. */
    static void changeBet(GameConnection c, DataInputStream r) throws IOException {
        Tables w = c.world().tables;
        int bet = r.readInt();
        Table t = w.tableOf(c.player);
        if (t == null || t.host != c.player || t.playing()) {
            c.reply(Tags.S_MESSAGE_ON_BOARD, new Out().b(0).i(c.player.id).utf("Chỉ chủ bàn được đổi mức cược."));
            return;
        }
        for (Table.Seat s : t.seated()) {
            if (!s.bot && s.player.balance < bet) {
                c.reply(Tags.S_MESSAGE, new Out().s(21).utf("Mức cược lớn hơn số tiền của " + s.player.name + "."));
                return;
            }
        }
        t.bet = bet;
        for (Table.Seat s : t.seated()) {
            s.status = 0;
        }
        w.tell(t, null, Tags.S_CHANGE_BET_RSP, null, to -> new Out().i(bet));
    }

    /** 37: a seated player's info, in the player box (S_MESSAGE_ON_BOARD kind 1). */
    static void playerInfo(GameConnection c, DataInputStream r) throws IOException {
        Player p = c.world().byId(r.readInt());
        r.readByte();
        if (p == null) {
            return;
        }
        c.reply(Tags.S_MESSAGE_ON_BOARD, new Out().b(1).i(p.id).utf(p.name + "\nCấp: " + p.level + "\nTiền: " + p.balance + "$"));
    }

    /** 53: board messages (invitations) off (0) or on (1). */
    static void doNotDisturb(GameConnection c, DataInputStream r) throws IOException {
        Tables w = c.world().tables;
        boolean off = r.readByte() == 0;
        if (off) {
            w.doNotDisturb.add(c.player);
        } else {
            w.doNotDisturb.remove(c.player);
        }
        c.reply(Tags.S_MESSAGE_ON_BOARD, new Out().b(0).i(c.player.id)
                .utf(off ? "Đã tắt lời mời." : "Đã bật lời mời."));
    }

    /** 14: mute (0) or hear again (1) a player's table chat. */
    static void mute(GameConnection c, DataInputStream r) throws IOException {
        Tables w = c.world().tables;
        int onOff = r.readByte();
        int target = r.readInt();
        Set<Integer> set = w.muted.computeIfAbsent(c.player, k -> new HashSet<>());
        if (onOff == 0) {
            set.add(target);
        } else {
            set.remove(target);
        }
        c.reply(Tags.S_MESSAGE_ON_BOARD, new Out().b(0).i(c.player.id).utf(onOff == 0 ? "Đã chặn chat." : "Đã bỏ chặn chat."));
    }

    /** 46: the game's rules. */
    static void gameRule(GameConnection c, DataInputStream r) throws IOException {
        String[][] texts = c.world().tables.ruleTexts.getOrDefault((int) r.readByte(), new String[0][]);
        Out o = new Out().b(texts.length);
        for (String[] t : texts) {
            o.utf(t[0]).utf(t[1]);
        }
        c.reply(Tags.S_GAME_RULE_RSP, o);
    }

    // ---- invitations ----------------------------------------------------------------------

    /**
     * 7: invite a player; from a board (maxPlayer -1) to the inviter's table, else to a new table
     * of that bet. An offline or busy player refuses at once, and one whose settings refuse
     * invitations (0x10) or this game (allowGames bit gameId - 1).
     */
    static void invite(GameConnection c, DataInputStream r) throws IOException {
        Tables w = c.world().tables;
        Player p = c.world().byId(r.readInt());
        int bet = r.readInt();
        int gameId = r.readByte();
        int maxPlayer = r.readByte();
        if (w.refuses(p, gameId)) {
            c.reply(Tags.S_MESSAGE, new Out().s(-1).utf((p == null ? "Người chơi" : p.name) + " đã từ chối lời mời."));
            return;
        }
        if (bet > c.player.balance || bet > p.balance) {
            c.reply(Tags.S_MESSAGE, new Out().s(21).utf("Không đủ tiền cho mức cược này. Nạp thêm tiền?"));
            return;
        }
        w.invites.put(p, new int[] {c.player.id, bet, gameId, maxPlayer});
        tell(p, Tags.S_INVITE_PLAY_REQ, new Out().i(c.player.id).utf(c.player.name).i(bet).b(gameId));
    }

    /**
     * An offline or busy player (a seat the server plays for him, a bot's, is not his, as in his
     * player entry), or one who turned invitations off or does not play that game (its settings),
     * refuses an invitation.
     */
    private boolean refuses(Player p, int gameId) {
        Table t = tableOf(p);
        return p == null || p.conn == null || doNotDisturb.contains(p) || t != null && (t.seatOf(p) == null || !t.seatOf(p).bot)
                || (p.status & 0x10) != 0 || (p.allowGames & 1 << gameId - 1) == 0;
    }

    /** 55: the players an invitation can reach (the room list's and a free seat's invite). */
    static void freePlayers(GameConnection c) throws IOException {
        Tables w = c.world().tables;
        Room room = w.roomOf.get(c.player);
        List<Player> free = new ArrayList<>();
        for (Player p : c.world().players.values()) {
            if (p != c.player && room != null && !w.refuses(p, room.gameId)) {
                free.add(p);
            }
        }
        Rankings.list(c, free, 0);
    }

    /** 134: an invitation refused with "refuse all": later invitations are refused as with 53 off. */
    static void stopInvites(GameConnection c) {
        c.world().tables.doNotDisturb.add(c.player);
    }

    /** 8: the inviter withdraws. */
    static void cancelInvite(GameConnection c, DataInputStream r) throws IOException {
        Tables w = c.world().tables;
        Player p = c.world().byId(r.readInt());
        int[] inv = w.invites.get(p);
        if (inv != null && inv[0] == c.player.id) {
            w.invites.remove(p);
        }
    }

    /** 9: the answer to an invitation: to the inviter's table, or a new one for both. */
    static void inviteAnswer(GameConnection c, DataInputStream r) throws IOException {
        Tables w = c.world().tables;
        Player inviter = c.world().byId(r.readInt());
        boolean yes = r.readByte() == 1;
        int[] inv = w.invites.remove(c.player);
        if (inv == null || inviter == null || inv[0] != inviter.id) {
            c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Lời mời không còn."));
            return;
        }
        if (!yes) {
            tell(inviter, Tags.S_MESSAGE, new Out().s(-1).utf(c.player.name + " đã từ chối lời mời."));
            return;
        }
        Table t = w.tableOf(inviter);
        if (t == null || t.seatOf(inviter) == null) {
            Room room = w.roomOf.get(inviter);
            if (room == null || room.gameId != inv[2]) {
                List<Room> rooms = w.roomsOf(inv[2], false);
                room = rooms.isEmpty() ? null : rooms.get(0);
            }
            if (room == null) {
                c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Trò chơi chưa có phòng."));
                return;
            }
            int max = maxPlayers(room.gameId);
            t = w.newTable(room, inv[1], "", inv[3] < 2 || inv[3] > max ? max : inv[3], false);
            t.sit(inviter, false);
            t.host = inviter;
            w.roomOf.put(inviter, room);
            tell(inviter, Tags.S_BOARD_INFO, w.boardInfo(t, inviter));
        } else if (t.seated().size() == t.seats.length) {
            c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Bàn chơi đã đủ người."));
            return;
        }
        w.seat(c, t);
    }

    /** 176: the pieces each side of a Cờ úp game has taken, as a notice. */
    static void takenPieces(GameConnection c) throws IOException {
        Table t = c.world().tables.tableOf(c.player);
        if (t != null && t.game instanceof CoupRules) {
            c.reply(Tags.S_MESSAGE, new Out().s(-1).utf(((CoupRules) t.game).taken(t)));
        }
    }

    // ---- time treasure --------------------------------------------------------------------

    /** The treasure's state to the player: claimable after a game played since the last claim. */
    private void treasure(Player p, boolean finished) throws IOException {
        int games = treasure.getOrDefault(p, 0);
        if (finished && games == 1) {
            tell(p, Tags.S_FINISH_TIME_TREASURE_RSP, new Out().i(TREASURE).i(0));
        } else if (!finished) {
            tell(p, Tags.S_UPDATE_TIME_TREASURE_RSP, new Out().i(TREASURE).i(games > 0 ? 0 : 60).b(games > 0 ? 1 : 0));
        }
    }

    /** 2052: claim the treasure. */
    static void claimTreasure(GameConnection c) throws IOException {
        Tables w = c.world().tables;
        if (w.treasure.getOrDefault(c.player, 0) == 0) {
            c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Chưa đến lúc nhận rương báu."));
            return;
        }
        w.treasure.put(c.player, 0);
        c.player.balance += TREASURE;
        c.reply(Tags.S_RECEIVE_BONUS_TIME_TREASURE_RSP, new Out().i(TREASURE).i(TREASURE).i(60));
        c.player.tellBalance();
    }

    // ---- board info and sending -----------------------------------------------------------

    /** S_BOARD_INFO as {@code to} sees it (a viewer from the host's seat). */
    private Out boardInfo(Table t, Player to) {
        Table.Seat me = t.seatOf(to);
        Table.Seat base = me != null ? me : t.seatOf(t.host);
        GameRules game = t.game;
        Out o = new Out().b(t.room.gameId).s(t.number).i(t.host.id).i(t.bet).b(t.password.isEmpty() ? 0 : 1)
                .b(game == null ? 0 : 1).b(base == null ? 1 : base.index + 1)
                .i(game == null || game.current() == null ? -1 : game.current().player.id).i(t.turnCount);
        List<Table.Seat> seated = t.seated();
        o.b(seated.size());
        for (Table.Seat s : seated) {
            player(o, t, s, to);
        }
        byte[] b = game == null ? new byte[0] : game.boardData();
        return o.i(b.length).bytes(b);
    }

    /** The game's board data for a join or an exit (GameRules.tableData), with its length. */
    private static Out tableData(Out o, Table t) {
        GameRules g = t.game != null ? t.game : rules(t.room.gameId);
        byte[] d = g == null ? new byte[0] : g.tableData(t);
        return o.s(d.length).bytes(d);
    }

    /** A player record: its display seat (1 = the one who looks) as BO1BaseBoard places seats. */
    private Out player(Out o, Table t, Table.Seat s, Player to) {
        Table.Seat me = t.seatOf(to);
        Table.Seat base = me != null ? me : t.seatOf(t.host);
        int n = t.seats.length;
        int rel = ((s.index - (base == null ? 0 : base.index)) % n + n) % n;
        int pos = n == 2 ? (rel == 0 ? 1 : (maxPlayers(t.room.gameId) > 5 ? 4 : 3)) : rel + 1;
        Player p = s.player;
        byte[] d = t.game != null && s.status >= 2 ? t.game.seatData(s, me) : new byte[0];
        int status = s.status | (t.game != null ? t.game.statusFlags(s) : 0);
        return o.i(p.id).utf(p.name).b(p.sex).b(p.level).i(p.balance).i(p.avatarId).b(pos).b(status)
                .b(s.winOrder).b(s.bot ? 1 : 0).s(d.length).bytes(d);
    }

    /** Seated humans and viewers. */
    private List<Player> audience(Table t) {
        List<Player> l = new ArrayList<>();
        for (Table.Seat s : t.seated()) {
            if (!s.bot) {
                l.add(s.player);
            }
        }
        l.addAll(t.viewers);
        return l;
    }

    interface Payload {
        Out of(Player to);
    }

    /** Sends to the table's audience but {@code except}, and also to {@code extra}. */
    private void tell(Table t, Player except, int tag, Player extra, Payload payload) throws IOException {
        List<Player> to = audience(t);
        if (extra != null && !to.contains(extra)) {
            to.add(extra);
        }
        for (Player p : to) {
            if (p != except) {
                tell(p, tag, payload.of(p));
            }
        }
    }

    private static void tell(Player p, int tag, Out o) throws IOException {
        if (p.conn != null) {
            p.conn.push(tag, o);
        }
    }
}

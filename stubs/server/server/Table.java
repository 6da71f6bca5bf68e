// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.util.ArrayList;
import java.util.List;

/**
 * A table of a room, for every game: seats (humans or bots), host, bet, password, viewers,
 * ready and the game under way, whose own rules are a {@link GameRules}.
 */
public final class Table {
    /** One seat: who sits there and the seat's state in the game. */
    public static final class Seat {
        public final int index;
        public final Player player;
        public final boolean bot;
        /** 0 waiting, 1 ready, 2 playing, 3 finished (BO1BasePlayer.boardStatus). */
        public int status;
        public int winOrder = -1;
        /** The seat's cards (or other game data) in the game under way. */
        public List<Integer> hand = new ArrayList<>();

        Seat(int index, Player player, boolean bot) {
            this.index = index;
            this.player = player;
            this.bot = bot;
        }
    }

    public final Room room;
    public final int number;
    public int bet;
    public String password;
    public final Seat[] seats;
    public Player host;
    public final List<Player> viewers = new ArrayList<>();
    /** Table chat, oldest first: {user id, name, text}. */
    public final List<Object[]> chat = new ArrayList<>();
    /** The game under way, or null while waiting. */
    public GameRules game;
    public int turnCount;
    /** The stakes of the seats that left the game under way: its winner takes them. */
    int forfeit;
    /** A starting table: it stays when its last human leaves. */
    final boolean standing;

    Table(Room room, int number, int bet, String password, int maxPlayer, boolean standing) {
        this.room = room;
        this.number = number;
        this.bet = bet;
        this.password = password;
        this.seats = new Seat[maxPlayer];
        this.standing = standing;
    }

    public boolean playing() {
        return game != null;
    }

    public Seat seatOf(Player p) {
        for (Seat s : seats) {
            if (s != null && s.player == p) {
                return s;
            }
        }
        return null;
    }

    /** Seats taken, in seat order. */
    public List<Seat> seated() {
        List<Seat> l = new ArrayList<>();
        for (Seat s : seats) {
            if (s != null) {
                l.add(s);
            }
        }
        return l;
    }

    /** Seats in the game under way (status 2 or 3), in seat order. */
    public List<Seat> inGame() {
        List<Seat> l = new ArrayList<>();
        for (Seat s : seats) {
            if (s != null && s.status >= 2) {
                l.add(s);
            }
        }
        return l;
    }

    /** Seats the player at the first free seat; null when the table is full. */
    Seat sit(Player p, boolean bot) {
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] == null) {
                seats[i] = new Seat(i, p, bot);
                viewers.remove(p);
                return seats[i];
            }
        }
        return null;
    }

    int humans() {
        int n = 0;
        for (Seat s : seated()) {
            n += s.bot ? 0 : 1;
        }
        return n;
    }
}

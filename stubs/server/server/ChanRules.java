// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Chắn (games.md §11): 100 cards (value = rank*3 + suit, 24 = Chi chi, four of each), 19 each and
 * 20 to the first, who plays; 23 in the pile. A turn: eat the card at the front door (2) or draw
 * (3); a drawn card is eaten (4) or passed on (5); after an eat the seat plays a card (1). The
 * order is the board's (BO1ChanScreen.getNextPlay). The game ends with no Ù when the pile runs
 * out (end data [0]): nobody wins. A bot draws and passes, and plays its first card.
 */
class ChanRules implements GameRules {
    static final int PLAY = 0;
    private static final int FRONT = 1;
    private static final int CHI = 2;
    List<Table.Seat> order = new ArrayList<>();
    final List<Integer> pile = new ArrayList<>();
    final Map<Table.Seat, List<Integer>> melds = new HashMap<>();
    private final Map<Table.Seat, List<Integer>> played = new HashMap<>();
    Table.Seat current;
    int phase;
    int echo;
    byte[] echoData;
    boolean ended;

    @Override
    public void deal(Table t, Random random) {
        order = t.inGame();
        List<Integer> deck = new ArrayList<>();
        for (int c = 0; c < 100; c++) {
            deck.add(c / 4);
        }
        Collections.shuffle(deck, random);
        current = first(t, random);
        int next = 0;
        for (Table.Seat s : order) {
            int n = s == current ? 20 : 19;
            s.hand = new ArrayList<>(deck.subList(next, next + n));
            next += n;
            melds.put(s, new ArrayList<>());
            played.put(s, new ArrayList<>());
        }
        pile.addAll(deck.subList(next, next + 23));
        phase = PLAY;
    }

    /** Who gets 20 cards and plays first: a seat drawn at random. */
    Table.Seat first(Table t, Random random) {
        return order.get(random.nextInt(order.size()));
    }

    @Override
    public Table.Seat current() {
        return ended ? null : current;
    }

    /** Self at the start: 10 bytes, the count, the cards; else the melds and the played cards. */
    @Override
    public byte[] seatData(Table.Seat s, Table.Seat to) {
        java.io.ByteArrayOutputStream o = new java.io.ByteArrayOutputStream();
        if (s == to && s.hand.size() >= 19 && played.get(s).isEmpty() && melds.get(s).isEmpty()) {
            o.write(new byte[10], 0, 10);
            o.write(s.hand.size());
            s.hand.forEach(o::write);
            return o.toByteArray();
        }
        o.write(melds.get(s).size());
        melds.get(s).forEach(o::write);
        o.write(played.get(s).size());
        played.get(s).forEach(o::write);
        return o.toByteArray();
    }

    @Override
    public boolean move(Table.Seat s, int st, byte[] data) {
        if (s != current || ended) {
            return false;
        }
        int action = st & 0xF;
        int card = data.length > 0 ? data[0] : -1;
        List<Integer> mine = played.get(s);
        echoData = null;
        if (action == 1 && phase == PLAY && s.hand.remove((Integer) card)) {
            mine.add(card);
            current = next(s);
            phase = FRONT;
            ended = pile.isEmpty();
        } else if (action == 2 && phase == FRONT && eat(s, played.get(previous(s)), card)) {
            phase = PLAY;
        } else if (action == 3 && phase == FRONT && !pile.isEmpty()) {
            int drawn = pile.remove(0);
            mine.add(drawn);
            echoData = new byte[] {(byte) drawn};
            phase = CHI;
        } else if (action == 4 && phase == CHI && eat(s, mine, card)) {
            phase = PLAY;
        } else if (action == 5 && phase == CHI) {
            current = next(s);
            phase = FRONT;
            ended = pile.isEmpty();
        } else {
            return false;
        }
        echo = action;
        return true;
    }

    /** Takes the last card of that pile with a hand card of its rank into the seat's melds. */
    private boolean eat(Table.Seat s, List<Integer> from, int card) {
        if (from.isEmpty() || from.get(from.size() - 1) / 3 != card / 3 || !s.hand.remove((Integer) card)) {
            return false;
        }
        melds.get(s).add(card);
        melds.get(s).add(from.remove(from.size() - 1));
        return true;
    }

    @Override
    public byte[] echoData(Table.Seat s, byte[] data) {
        return echoData != null ? echoData : data;
    }

    @Override
    public int echoStatus() {
        return echo;
    }

    @Override
    public byte[] botMove(Table.Seat s) {
        if (phase == PLAY) {
            return new byte[] {1, s.hand.get(0).byteValue()};
        }
        return new byte[] {(byte) (phase == FRONT ? 3 : 5)};
    }

    @Override
    public boolean ended() {
        return ended;
    }

    @Override
    public void leave(Table.Seat s) {
        if (current == s) {
            current = next(s);
            phase = FRONT;
        }
        order.remove(s);
        if (order.size() < 2) {
            ended = true;
        }
    }

    /** No Ù: a plain end, nobody ahead (a leave or resignation leaves the others ahead). */
    @Override
    public void rank(Table t, Table.Seat winner) {
        for (Table.Seat s : order) {
            s.winOrder = s == winner || (winner == null && order.size() == 1) ? 1 : 0;
        }
        ended = true;
    }

    @Override
    public byte[] endData(Table.Seat s) {
        byte[] b = new byte[s.hand.size()];
        for (int i = 0; i < b.length; i++) {
            b[i] = s.hand.get(i).byteValue();
        }
        return b;
    }

    @Override
    public byte[] endBoardData(Table t) {
        return new byte[] {0};
    }

    /**
     * What an exit (and a join) carries, as BO1ChanScreen(2).onOpponentExitBoard reads it: int32
     * the id of the seat whose turn it is once the leaver's seat is empty (-1: no game under
     * way), b cantCatch@4, b ?@5, b end of a chíu@6 (no chíu here: 0).
     */
    @Override
    public byte[] tableData(Table t) {
        Table.Seat s = current != null && t.seats[current.index] != current ? next(current) : current;
        return java.nio.ByteBuffer.allocate(7).putInt(s == null ? -1 : s.player.id).array();
    }

    private Table.Seat next(Table.Seat s) {
        return order.get((order.indexOf(s) + 1) % order.size());
    }

    private Table.Seat previous(Table.Seat s) {
        return order.get((order.indexOf(s) + order.size() - 1) % order.size());
    }
}

// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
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
 * order is the board's (BO1ChanScreen.getNextPlay). A card played, drawn or played back that is
 * the fourth of a kind another seat holds three of opens a chíu (echoed with 0x10): that seat
 * takes it with its three (6 [1]) and plays a card, back onto the same pile (7) unless its turn
 * has come, or lets it go (6 [0]). An eat that leaves the hand in pairs of a rank is an Ù: the
 * game ends with that seat ahead. Else it ends with no Ù when the pile runs out (end data [0]):
 * nobody wins. A bot draws and passes, plays its first card and lets a chíu go.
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
    /** The seat a chíu waits for (its answer, then its card back), or null; the pile the card lies on. */
    private Table.Seat chiu;
    private boolean chiuTaken;
    private List<Integer> chiuPile;
    /** The seat that made an Ù, or null. */
    Table.Seat u;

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
        return ended ? null : chiu != null ? chiu : current;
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
        if (s != current() || ended) {
            return false;
        }
        int action = st & 0xF;
        int card = data.length > 0 ? data[0] : -1;
        List<Integer> mine = played.get(s);
        echoData = null;
        if (chiu != null) {
            return chiu(s, action, card);
        }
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
        if (action == 1 || action == 3) {
            openChiu(s, mine);
        }
        byte[] cards = action == 2 || action == 4 ? ucards(s) : null;
        if (cards != null) {
            u(s, cards);
        }
        return true;
    }

    /** The chíu seat's answer (6: 1 takes, 0 lets go), then its card back onto the pile (7). */
    private boolean chiu(Table.Seat s, int action, int card) {
        if (action == 6 && !chiuTaken && card == 1) {
            int kind = chiuPile.remove(chiuPile.size() - 1);
            for (int i = 0; i < 3; i++) {
                s.hand.remove((Integer) kind);
            }
            melds.get(s).addAll(List.of(kind, kind, kind, kind));
            chiuTaken = s != current;
            chiu = chiuTaken ? s : null;
            phase = chiuTaken ? phase : PLAY;
        } else if (action == 6 && !chiuTaken && card == 0) {
            chiu = null;
        } else if (action == 7 && chiuTaken && s.hand.remove((Integer) card)) {
            chiuPile.add(card);
            chiu = null;
            chiuTaken = false;
        } else {
            return false;
        }
        echo = action;
        if (action == 7) {
            openChiu(s, chiuPile);
        }
        return true;
    }

    /** The last card of that pile, just shown by s, opens a chíu if another seat holds its other three. */
    private void openChiu(Table.Seat s, List<Integer> pile) {
        int kind = pile.get(pile.size() - 1);
        for (Table.Seat o : order) {
            if (o != s && !ended && Collections.frequency(o.hand, kind) == 3) {
                chiu = o;
                chiuPile = pile;
                echo |= 0x10;
            }
        }
    }

    /** An Ù: Chắn's game ends with the seat ahead. */
    void u(Table.Seat s, byte[] cards) {
        u = s;
        ended = true;
    }

    /**
     * The Ù's data if the seat's hand is in pairs of a rank (null if not), as
     * BO1ChanScreen2.handleUGame reads it: int32 id, b chắn count, b chắn count of the first 18
     * cards, the 20 cards (chắn, cạ, then the pair of the eat), b nọc count, the nọc (the pile).
     */
    byte[] ucards(Table.Seat s) {
        List<Integer> hand = new ArrayList<>(s.hand);
        Collections.sort(hand);
        List<Integer> chan = new ArrayList<>();
        List<Integer> rest = new ArrayList<>();
        for (int i = 0; i < hand.size(); i++) {
            if (i + 1 < hand.size() && hand.get(i).equals(hand.get(i + 1))) {
                chan.add(hand.get(i));
                chan.add(hand.get(++i));
            } else {
                rest.add(hand.get(i));
            }
        }
        List<Integer> ca = new ArrayList<>();
        for (int i = 0; i < rest.size(); i += 2) {
            if (i + 1 == rest.size() || rest.get(i) / 3 != rest.get(i + 1) / 3) {
                return null;
            }
            ca.add(rest.get(i));
            ca.add(rest.get(i + 1));
        }
        List<Integer> m = melds.get(s);
        for (int i = 0; i + 2 < m.size(); i += 2) {
            (m.get(i).equals(m.get(i + 1)) ? chan : ca).add(m.get(i));
            (m.get(i).equals(m.get(i + 1)) ? chan : ca).add(m.get(i + 1));
        }
        boolean lastChan = m.get(m.size() - 2).equals(m.get(m.size() - 1));
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(java.nio.ByteBuffer.allocate(4).putInt(s.player.id).array(), 0, 4);
        o.write(chan.size() / 2 + (lastChan ? 1 : 0));
        o.write(chan.size() / 2);
        chan.forEach(o::write);
        ca.forEach(o::write);
        o.write(m.get(m.size() - 2));
        o.write(m.get(m.size() - 1));
        o.write(pile.size());
        pile.forEach(o::write);
        return o.toByteArray();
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
        if (chiu != null) {
            return new byte[] {6, 0};
        }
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
        if (chiu == s) {
            chiu = null;
            chiuTaken = false;
        }
        if (current == s) {
            current = next(s);
            phase = FRONT;
        }
        order.remove(s);
        if (order.size() < 2) {
            ended = true;
        }
    }

    /** The Ù seat ahead; else a plain end, nobody ahead (a leave or resignation leaves the others ahead). */
    @Override
    public void rank(Table t, Table.Seat winner) {
        Table.Seat first = winner != null ? winner : u != null ? u : order.size() == 1 ? order.get(0) : null;
        for (Table.Seat s : order) {
            s.winOrder = s == first ? 1 : 0;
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

    /**
     * After an Ù, as BO1ChanScreen.onEndGame reads it: int32 id, b points (1: xuông), b chắn
     * count of the first 18 cards, the 20 cards, UTF text; else [0].
     */
    @Override
    public byte[] endBoardData(Table t) {
        if (u == null) {
            return new byte[] {0};
        }
        byte[] cards = ucards(u);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try {
            DataOutputStream d = new DataOutputStream(b);
            d.write(cards, 0, 4);
            d.writeByte(1);
            d.write(cards, 5, 21);
            d.writeUTF("Xuông");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return b.toByteArray();
    }

    /**
     * What an exit (and a join) carries, as BO1ChanScreen(2).onOpponentExitBoard reads it: int32
     * the id of the seat whose turn it is once the leaver's seat is empty (-1: no game under
     * way), b cantCatch@4, b ?@5, b end of a chíu@6 (1: the leaver's chíu is off).
     */
    @Override
    public byte[] tableData(Table t) {
        Table.Seat s = current != null && t.seats[current.index] != current ? next(current) : current;
        boolean chiuOff = chiu != null && t.seats[chiu.index] != chiu;
        return java.nio.ByteBuffer.allocate(7).putInt(s == null ? -1 : s.player.id).put(6, (byte) (chiuOff ? 1 : 0)).array();
    }

    private Table.Seat next(Table.Seat s) {
        return order.get((order.indexOf(s) + 1) % order.size());
    }

    private Table.Seat previous(Table.Seat s) {
        return order.get((order.indexOf(s) + order.size() - 1) % order.size());
    }
}

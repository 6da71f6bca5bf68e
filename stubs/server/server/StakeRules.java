// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The betting of Liêng, Xì tố and Poker (games.md §7-9): each seat antes the table's bet, then in
 * seat order a live seat adds to its bet (st 1 [int32 amount]: at least what the highest bet
 * needs, more is a raise that the others answer) or folds (st 2 []). A betting round ends when
 * every live seat has moved and the bets are even; the game then deals its next cards
 * ({@link #nextRound}, echoed with st 0x40) or ends; a lone live seat wins at once. The echo
 * carries the amount (st 1), then the next seat's id (-1: none), then the new cards. The best
 * live hand ({@link #point}) wins. A bot calls.
 */
abstract class StakeRules implements GameRules {
    protected List<Table.Seat> order = new ArrayList<>();
    protected final List<Table.Seat> live = new ArrayList<>();
    protected final Map<Table.Seat, Integer> bets = new HashMap<>();
    private final Set<Table.Seat> acted = new HashSet<>();
    protected Table.Seat current;
    protected int ante;
    /** The cards not dealt yet. */
    protected List<Integer> deck;
    private int echo;
    private byte[] dealt = new byte[0];
    private boolean ended;

    /** Deals the first cards to {@link #order}. */
    abstract void dealCards(Random random);

    /** The cards a finished betting round deals (the echo's tail), or null when the game ends. */
    abstract byte[] nextRound();

    /** A hand's worth: the higher wins. */
    abstract int point(Table.Seat s);

    @Override
    public void deal(Table t, Random random) {
        order = t.inGame();
        ante = t.bet;
        for (Table.Seat s : order) {
            bets.put(s, ante);
        }
        live.addAll(order);
        current = order.get(0);
        dealCards(random);
    }

    @Override
    public Table.Seat current() {
        return ended ? null : current;
    }

    /** Shuffles the 52 cards and deals {@code each} to every seat. */
    protected void dealEach(Random random, int each) {
        deck = GameRules.deck(random);
        for (Table.Seat s : order) {
            s.hand = new ArrayList<>(deck.subList(0, each));
            deck.subList(0, each).clear();
        }
    }

    @Override
    public boolean move(Table.Seat s, int st, byte[] data) {
        if (ended || s != current || (st != 1 && st != 2) || (st == 1 && data.length != 4)) {
            return false;
        }
        int max = maxBet();
        if (st == 1) {
            int bet = bets.get(s) + ByteBuffer.wrap(data).getInt();
            if (bet < max) {
                return false;
            }
            bets.put(s, bet);
            if (bet > max) {
                acted.clear();
            }
            acted.add(s);
            echo = bet == max ? 0x21 : 1;
        } else {
            live.remove(s);
            echo = 2;
        }
        dealt = new byte[0];
        if (live.size() < 2) {
            ended = true;
        } else if (acted.containsAll(live) && maxBet() == minBet()) {
            byte[] cards = nextRound();
            if (cards == null) {
                ended = true;
            } else {
                dealt = cards;
                echo |= 0x40;
                acted.clear();
                current = live.get(0);
            }
        } else {
            current = nextLive(s);
        }
        return true;
    }

    @Override
    public int echoStatus() {
        return echo;
    }

    /** st 1: [int32 amount, int32 next id, cards]; st 2: [int32 next id, cards]. */
    @Override
    public byte[] echoData(Table.Seat s, byte[] data) {
        ByteBuffer b = ByteBuffer.allocate(data.length + 4 + dealt.length).put(data);
        return b.putInt(ended ? -1 : current.player.id).put(dealt).array();
    }

    @Override
    public byte[] botMove(Table.Seat s) {
        return ByteBuffer.allocate(5).put((byte) 1).putInt(maxBet() - bets.get(s)).array();
    }

    /** Each seat pays what it put in: its ante and what it added. */
    @Override
    public int stake(Table t, Table.Seat loser, Table.Seat winner) {
        return bets.get(loser);
    }

    @Override
    public boolean ended() {
        return ended;
    }

    @Override
    public void leave(Table.Seat s) {
        if (current == s) {
            current = nextLive(s);
        }
        live.remove(s);
        order.remove(s);
        ended |= live.size() < 2;
    }

    /** The best live hand wins (1), the others lose (0). */
    @Override
    public void rank(Table t, Table.Seat winner) {
        ended = true;
        Table.Seat best = winner;
        for (Table.Seat s : live) {
            if (best == null || point(s) > point(best)) {
                best = s;
            }
        }
        for (Table.Seat s : order) {
            s.winOrder = s == best ? 1 : 0;
        }
    }

    /** The seat's bet, live flag (data[4]) and four unused bytes: the start of every seat's data. */
    protected ByteBuffer head(Table.Seat s, int size) {
        return ByteBuffer.allocate(size).putInt(bets.get(s)).put((byte) (live.contains(s) ? 1 : 0)).putInt(0);
    }

    protected static byte[] cards(List<Integer> hand) {
        byte[] b = new byte[hand.size()];
        for (int i = 0; i < b.length; i++) {
            b[i] = hand.get(i).byteValue();
        }
        return b;
    }

    private Table.Seat nextLive(Table.Seat s) {
        int i = order.indexOf(s);
        for (int k = 1; k <= order.size(); k++) {
            Table.Seat n = order.get((i + k) % order.size());
            if (live.contains(n)) {
                return n;
            }
        }
        return s;
    }

    private int maxBet() {
        int m = 0;
        for (Table.Seat s : live) {
            m = Math.max(m, bets.get(s));
        }
        return m;
    }

    private int minBet() {
        int m = Integer.MAX_VALUE;
        for (Table.Seat s : live) {
            m = Math.min(m, bets.get(s));
        }
        return m;
    }
}

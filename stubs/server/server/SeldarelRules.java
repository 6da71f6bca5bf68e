// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Ba cây (games.md §6, id 7): a 36-card deck A..9 (value = rank*4 + suit; ranks 0..6 = 3..9,
 * 11 = A, 12 = 2), three cards each. The banker (the first bot at the table, else the host) does
 * not bet; the others bet (st 1), then the banker's deal (st 8) lets every seat turn its cards,
 * and each shows them (st 2). A hand scores the sum of its points (A 1, 2 2, 3..9 their face)
 * modulo 10; each player beats, loses to or draws with the banker. Bots move first in every
 * round: they bet the table's bet and show at once.
 */
final class SeldarelRules implements GameRules {
    private static final int BET = 1;
    private static final int SHOW = 2;
    private static final int DEAL = 8;

    private List<Table.Seat> order = new ArrayList<>();
    private final List<Table.Seat> pending = new ArrayList<>();
    private Table.Seat banker;
    private int bet;
    /** What each player bet (st 1); the table's bet until then. */
    private final Map<Table.Seat, Integer> bets = new HashMap<>();
    private int round;
    private int echo;
    private boolean ended;

    /** The banker of a table: its first bot, else its host. */
    static Table.Seat banker(Table t) {
        for (Table.Seat s : t.seated()) {
            if (s.bot) {
                return s;
            }
        }
        return t.seatOf(t.host);
    }

    @Override
    public void deal(Table t, Random random) {
        order = t.inGame();
        banker = banker(t);
        bet = t.bet;
        List<Integer> deck = new ArrayList<>();
        for (int c = 0; c < 52; c++) {
            if (c / 4 <= 6 || c / 4 >= 11) {
                deck.add(c);
            }
        }
        Collections.shuffle(deck, random);
        for (int i = 0; i < order.size(); i++) {
            Table.Seat s = order.get(i);
            s.hand = new ArrayList<>(deck.subList(i * 3, i * 3 + 3));
        }
        round = BET;
        for (Table.Seat s : order) {
            if (s != banker) {
                pending.add(s);
            }
        }
    }

    @Override
    public Table.Seat current() {
        if (ended) {
            return null;
        }
        if (round == DEAL) {
            return banker;
        }
        for (Table.Seat s : pending) {
            if (s.bot) {
                return s;
            }
        }
        return pending.isEmpty() ? null : pending.get(0);
    }

    /** int32 bet, b banker, three cards (the seat's own to itself, else backs). */
    @Override
    public byte[] seatData(Table.Seat s, Table.Seat to) {
        ByteBuffer b = ByteBuffer.allocate(8).putInt(s == banker ? 0 : bet).put((byte) (s == banker ? 1 : 0));
        for (int c : s.hand) {
            b.put((byte) (s == to ? c : 100));
        }
        return b.array();
    }

    /** int32 banker id, b the round (0 betting, then the board's card turning). */
    @Override
    public byte[] boardData() {
        return ByteBuffer.allocate(5).putInt(banker.player.id).put((byte) (round == BET ? 0 : 2)).array();
    }

    @Override
    public byte[] tableData(Table t) {
        Table.Seat b = banker != null ? banker : banker(t);
        return ByteBuffer.allocate(4).putInt(b == null ? -1 : b.player.id).array();
    }

    @Override
    public boolean move(Table.Seat s, int st, byte[] data) {
        if (ended || st != round || (round == DEAL ? s != banker : !pending.contains(s))) {
            return false;
        }
        if (st == BET && data.length != 4) {
            return false;
        }
        echo = st;
        pending.remove(s);
        if (st == BET) {
            bets.put(s, ByteBuffer.wrap(data).getInt());
        }
        if (st == DEAL) {
            round = SHOW;
            pending.addAll(order);
        } else if (pending.isEmpty()) {
            round = round == BET ? DEAL : round;
            ended = round == SHOW;
        }
        return true;
    }

    @Override
    public int echoStatus() {
        return echo;
    }

    /** A show carries the seat's cards. */
    @Override
    public byte[] echoData(Table.Seat s, byte[] data) {
        return echo == SHOW ? StakeRules.cards(s.hand) : data;
    }

    @Override
    public byte[] botMove(Table.Seat s) {
        if (round == BET) {
            return ByteBuffer.allocate(5).put((byte) BET).putInt(bet).array();
        }
        if (round == DEAL) {
            return new byte[] {DEAL};
        }
        return new byte[] {SHOW};
    }

    @Override
    public boolean ended() {
        return ended;
    }

    @Override
    public void leave(Table.Seat s) {
        order.remove(s);
        pending.remove(s);
        if (order.size() < 2 || s == banker) {
            ended = true;
        } else if (pending.isEmpty() && round == BET) {
            round = DEAL;
        }
    }

    /**
     * Against the banker: 1 wins, 0 loses, 2 draws. The banker is 1 when it beats every other
     * hand, 0 when every other beats it, else 2 (the table moves the bet to a lone winner only).
     */
    @Override
    public void rank(Table t, Table.Seat winner) {
        ended = true;
        if (winner != null) {
            for (Table.Seat s : order) {
                s.winOrder = s == winner ? 1 : 0;
            }
            return;
        }
        int wins = 0;
        int losses = 0;
        for (Table.Seat s : order) {
            if (s != banker) {
                int d = Integer.compare(score(s.hand), score(banker.hand));
                s.winOrder = d > 0 ? 1 : d < 0 ? 0 : 2;
                wins += d > 0 ? 1 : 0;
                losses += d < 0 ? 1 : 0;
            }
        }
        int others = order.size() - 1;
        banker.winOrder = losses == others ? 1 : wins == others ? 0 : 2;
    }

    /** A player stakes its bet against the banker, who stakes the bet of the player it plays. */
    @Override
    public int stake(Table t, Table.Seat loser, Table.Seat winner) {
        return bets.getOrDefault(loser == banker ? winner : loser, bet);
    }

    /** b score, three cards. */
    @Override
    public byte[] endData(Table.Seat s) {
        return ByteBuffer.allocate(4).put((byte) score(s.hand)).put(StakeRules.cards(s.hand)).array();
    }

    /** The hand's points modulo 10: A 1, 2 2, 3..9 their face. */
    static int score(List<Integer> hand) {
        int sum = 0;
        for (int c : hand) {
            int r = c / 4;
            sum += r == 11 ? 1 : r == 12 ? 2 : r + 3;
        }
        return sum % 10;
    }
}

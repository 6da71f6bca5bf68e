// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Tiến lên miền Nam (games.md §2; also Đếm lá): 13 cards each (value = rank*4 + suit, rank 12 =
 * the 2), the holder of the lowest card leads. The order of moves is the board's own
 * (BO1TLMNScreen.getNextPlay / playerPassTurn / resetPlayerCircle): a circle of the seats still
 * in the round, a pass leaves it while a group is on the table, the round ends when the turn
 * comes back to the group's owner. The first to empty the hand wins; the others rank by the cards
 * they keep. A bot leads its lowest card and passes otherwise.
 */
final class TlmnRules implements GameRules {
    private List<Table.Seat> order = new ArrayList<>();
    private final List<Table.Seat> circle = new ArrayList<>();
    private Table.Seat owner;
    private Table.Seat current;
    private int group = -1;
    private byte[] lastPlay = new byte[0];
    private int echo;
    private boolean ended;

    @Override
    public void deal(Table t, Random random) {
        order = t.inGame();
        List<Integer> deck = GameRules.deck(random);
        int lowest = 52;
        for (int i = 0; i < order.size(); i++) {
            Table.Seat s = order.get(i);
            s.hand = new ArrayList<>(deck.subList(i * 13, i * 13 + 13));
            Collections.sort(s.hand);
            if (s.hand.get(0) < lowest) {
                lowest = s.hand.get(0);
                current = s;
            }
        }
        resetCircle();
    }

    @Override
    public Table.Seat current() {
        return ended ? null : current;
    }

    @Override
    public byte[] seatData(Table.Seat s, Table.Seat to) {
        if (s == to) {
            return cards(s.hand);
        }
        return new byte[] {(byte) s.hand.size()};
    }

    @Override
    public int statusFlags(Table.Seat s) {
        return circle.contains(s) ? 0x80 : 0;
    }

    @Override
    public byte[] boardData() {
        if (group == -1 || owner == null) {
            return new byte[0];
        }
        return java.nio.ByteBuffer.allocate(4 + lastPlay.length).putInt(owner.player.id).put(lastPlay).array();
    }

    @Override
    public boolean move(Table.Seat s, int st, byte[] data) {
        if (s != current || ended) {
            return false;
        }
        echo = st;
        if ((st & 1) == 1) {
            Table.Seat next = nextInCircle(s);
            if (group != -1) {
                circle.remove(s);
            }
            current = next;
            if (owner == next || circle.isEmpty()) {
                group = -1;
                resetCircle();
            }
            return true;
        }
        if (data.length < 2) {
            return false;
        }
        List<Integer> played = new ArrayList<>();
        for (int i = 1; i < data.length; i++) {
            played.add((int) data[i]);
        }
        if (!s.hand.containsAll(played)) {
            return false;
        }
        s.hand.removeAll(played);
        group = data[0];
        lastPlay = data.clone();
        owner = s;
        Table.Seat next = nextInCircle(s);
        if (owner == next || circle.isEmpty()) {
            group = -1;
            resetCircle();
        }
        current = next;
        if (s.hand.isEmpty()) {
            ended = true;
            if (order.size() <= 2) {
                echo |= 4;
            }
        }
        return true;
    }

    @Override
    public int echoStatus() {
        return echo;
    }

    @Override
    public byte[] botMove(Table.Seat s) {
        if (group == -1) {
            return new byte[] {0, 0, s.hand.get(0).byteValue()};
        }
        return new byte[] {1};
    }

    @Override
    public boolean ended() {
        return ended;
    }

    @Override
    public boolean instantWin(Table.Seat s, int reason) {
        if (reason != 3 || s.hand.size() != 13) {
            return false;
        }
        int[] ranks = new int[13];
        for (int c : s.hand) {
            ranks[c / 4]++;
        }
        int pairs = 0;
        int run = 0;
        int longestPairs = 0;
        boolean dragon = true;
        for (int r = 0; r < 13; r++) {
            pairs += ranks[r] / 2;
            run = r < 12 && ranks[r] >= 2 ? run + 1 : 0;
            longestPairs = Math.max(longestPairs, run);
            dragon &= r == 12 || ranks[r] > 0;
        }
        return ranks[12] == 4 || pairs >= 6 || dragon || longestPairs >= 5;
    }

    @Override
    public void leave(Table.Seat s) {
        if (current == s) {
            current = nextInCircle(s);
        }
        circle.remove(s);
        order.remove(s);
        if (owner == s) {
            owner = current;
        }
        if (order.size() < 2) {
            ended = true;
        }
    }

    @Override
    public void rank(Table t, Table.Seat winner) {
        List<Table.Seat> rest = new ArrayList<>(order);
        Table.Seat first = winner;
        if (first == null) {
            for (Table.Seat s : order) {
                if (s.hand.isEmpty()) {
                    first = s;
                }
            }
        }
        if (first == null && !order.isEmpty()) {
            first = order.get(0);
        }
        rest.remove(first);
        rest.sort((a, b) -> a.hand.size() - b.hand.size());
        if (first != null) {
            first.winOrder = 1;
        }
        for (int i = 0; i < rest.size(); i++) {
            rest.get(i).winOrder = i + 2;
        }
        ended = true;
    }

    @Override
    public byte[] endData(Table.Seat s) {
        return cards(s.hand);
    }

    /** The seat moves next (Xâm: who reports leads, else the lowest card). */
    void lead(Table.Seat s) {
        current = s;
    }

    /** BO1TLMNScreen.getNextPlay: the seat after this one in the circle (itself when alone). */
    private Table.Seat nextInCircle(Table.Seat s) {
        if (circle.size() <= 1) {
            return s;
        }
        int id = Math.max(0, circle.indexOf(s));
        if (++id == circle.size()) {
            id = 0;
        }
        return circle.get(id);
    }

    /** BO1TLMNScreen.resetPlayerCircle: all who still hold cards; the owner leads. */
    private void resetCircle() {
        circle.clear();
        for (Table.Seat s : order) {
            if (!s.hand.isEmpty()) {
                circle.add(s);
            }
        }
        if (owner != null) {
            current = owner;
        }
    }

    private static byte[] cards(List<Integer> hand) {
        byte[] b = new byte[hand.size()];
        for (int i = 0; i < b.length; i++) {
            b[i] = hand.get(i).byteValue();
        }
        return b;
    }
}

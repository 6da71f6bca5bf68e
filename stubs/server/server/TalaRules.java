// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Phỏm / Tá lả (games.md §5): 9 cards each and a 10th to the first seat, who opens with a discard.
 * A turn is a draw from the deck (st 2, answered with 0x0A and the card) or eating the previous
 * seat's last discard (st 0x10..0x40), then a discard (st 1). After its 4th discard a seat lays
 * its melds down (0x50) and sends cards to laid melds (0x60); the game ends after the last
 * seat's send. Melds: three or more of a rank, or three or more in a row of one suit (A low, K
 * high). The fewest points left (A = 1 .. K = 13) wins; a seat with no meld ("móm") is last. A
 * bot draws, discards a card outside its melds, lays its melds down and sends nothing.
 */
final class TalaRules implements GameRules {
    private static final int DRAW = 0;
    private static final int DISCARD = 1;
    private static final int MELD = 2;
    private static final int SEND = 3;

    private List<Table.Seat> order = new ArrayList<>();
    private final List<Integer> deck = new ArrayList<>();
    private final java.util.Map<Table.Seat, List<Integer>> played = new java.util.HashMap<>();
    private final java.util.Map<Table.Seat, List<Integer>> eaten = new java.util.HashMap<>();
    private final java.util.Map<Table.Seat, List<List<Integer>>> melds = new java.util.HashMap<>();
    private Table.Seat current;
    private int phase;
    private int moves;
    private int echo;
    private byte[] echoData = new byte[0];
    private boolean ended;

    @Override
    public void deal(Table t, Random random) {
        order = t.inGame();
        for (int c = 0; c < 52; c++) {
            deck.add(c);
        }
        Collections.shuffle(deck, random);
        for (Table.Seat s : order) {
            s.hand = new ArrayList<>(deck.subList(0, 9));
            deck.subList(0, 9).clear();
            played.put(s, new ArrayList<>());
            eaten.put(s, new ArrayList<>());
            melds.put(s, new ArrayList<>());
        }
        current = order.get(random.nextInt(order.size()));
        current.hand.add(deck.remove(0));
        phase = DISCARD;
    }

    @Override
    public Table.Seat current() {
        return ended ? null : current;
    }

    /** At the start the user's hand; later (board info) played, eaten and laid melds. */
    @Override
    public byte[] seatData(Table.Seat s, Table.Seat to) {
        if (moves == 0) {
            return s == to ? cards(s.hand) : new byte[0];
        }
        List<Integer> b = new ArrayList<>();
        b.add(played.get(s).size());
        b.addAll(played.get(s));
        b.add(eaten.get(s).size());
        b.addAll(eaten.get(s));
        b.add(melds.get(s).size());
        for (List<Integer> m : melds.get(s)) {
            b.add(m.size());
            b.addAll(m);
        }
        return cards(b);
    }

    @Override
    public boolean move(Table.Seat s, int st, byte[] data) {
        if (s != current || ended) {
            return false;
        }
        echo = st;
        echoData = data;
        if (phase == DRAW && st == 2 && !deck.isEmpty()) {
            int card = deck.remove(0);
            s.hand.add(card);
            echo = 0x0A;
            echoData = new byte[] {(byte) card};
        } else if (phase == DRAW && st >= 0x10 && st <= 0x40 && (st & 0x0F) == 0 && data.length == 1) {
            List<Integer> before = played.get(previous(s));
            if (before.isEmpty() || before.get(before.size() - 1) != data[0]) {
                return false;
            }
            before.remove(before.size() - 1);
            s.hand.add((int) data[0]);
            eaten.get(s).add((int) data[0]);
            transfer(previous(s));
        } else if (phase == DISCARD && (st & 1) == 1 && data.length == 1 && s.hand.remove(Integer.valueOf(data[0]))) {
            played.get(s).add((int) data[0]);
            if (played.get(s).size() < 4) {
                next();
                moves++;
                return true;
            }
        } else if (phase == MELD && (st & 0x7F) == 0x50) {
            if (!lay(s, data)) {
                return false;
            }
            echo = 0x50; // the board goes on to sending only without the 0x80 flag (games.md §5)
        } else if (phase == SEND && (st & 0x7F) == 0x60) {
            if (!send(s, data)) {
                return false;
            }
            boolean last = true;
            for (Table.Seat o : order) {
                last &= played.get(o).size() == 4;
            }
            ended = last || s.hand.isEmpty();
            next();
            moves++;
            return true;
        } else {
            return false;
        }
        phase++;
        moves++;
        return true;
    }

    /** 0x50: [n, {len, cards}...] or []: each meld from the hand. */
    private boolean lay(Table.Seat s, byte[] data) {
        List<Integer> hand = new ArrayList<>(s.hand);
        List<List<Integer>> laid = new ArrayList<>();
        int k = 1;
        for (int i = 0; data.length > 0 && i < data[0]; i++) {
            List<Integer> m = new ArrayList<>();
            for (int j = 0, n = data[k++]; j < n; j++) {
                m.add((int) data[k++]);
            }
            if (!isMeld(m) || !hand.containsAll(m)) {
                return false;
            }
            hand.removeAll(m);
            laid.add(m);
        }
        s.hand = hand;
        melds.get(s).addAll(laid);
        return true;
    }

    /**
     * 0x60: 6 bytes a card: card, target user id, another card of the target meld (games.md §5);
     * each card must extend that meld.
     */
    private boolean send(Table.Seat s, byte[] data) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(data);
        while (b.remaining() >= 6) {
            int card = b.get();
            int id = b.getInt();
            int other = b.get();
            List<Integer> target = null;
            for (Table.Seat o : order) {
                for (List<Integer> m : melds.get(o)) {
                    target = o.player.id == id && m.contains(other) ? m : target;
                }
            }
            if (target == null || !s.hand.contains(card)) {
                return false;
            }
            List<Integer> m = new ArrayList<>(target);
            m.add(card);
            if (!isMeld(m)) {
                return false;
            }
            target.add(card);
            s.hand.remove(Integer.valueOf(card));
        }
        return true;
    }

    @Override
    public int echoStatus() {
        return echo;
    }

    @Override
    public byte[] echoData(Table.Seat s, byte[] data) {
        return echoData;
    }

    @Override
    public byte[] botMove(Table.Seat s) {
        if (phase == DRAW) {
            return new byte[] {2};
        }
        if (phase == DISCARD) {
            List<Integer> kept = new ArrayList<>();
            for (List<Integer> m : meldsOf(s.hand)) {
                kept.addAll(m);
            }
            int card = s.hand.get(s.hand.size() - 1);
            for (int c : s.hand) {
                card = kept.contains(card) && !kept.contains(c) ? c : card;
            }
            return new byte[] {1, (byte) card};
        }
        if (phase == MELD) {
            List<Integer> b = new ArrayList<>();
            List<List<Integer>> ms = meldsOf(s.hand);
            b.add(0x50);
            if (!ms.isEmpty()) {
                b.add(ms.size());
                for (List<Integer> m : ms) {
                    b.add(m.size());
                    b.addAll(m);
                }
            }
            return cards(b);
        }
        return new byte[] {0x60};
    }

    @Override
    public boolean ended() {
        return ended;
    }

    /** Ù (3): the hand is empty or all in melds; ù khan (5): 9 or 10 cards with no meld and no two that could make one. */
    @Override
    public boolean instantWin(Table.Seat s, int reason) {
        if (reason == 3) {
            return allMelds(new ArrayList<>(s.hand));
        }
        if (reason != 5 || moves > 0) {
            return false;
        }
        for (int a : s.hand) {
            for (int b : s.hand) {
                int d = Math.abs(rank(a) - rank(b));
                if (a != b && (d == 0 || a % 4 == b % 4 && d <= 2)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void leave(Table.Seat s) {
        if (current == s) {
            next();
            phase = DRAW;
        }
        order.remove(s);
        ended = order.size() < 2;
    }

    @Override
    public void rank(Table t, Table.Seat winner) {
        List<Table.Seat> rest = new ArrayList<>(order);
        rest.remove(winner);
        rest.sort((a, b) -> score(a) - score(b));
        int place = 1;
        if (winner != null) {
            winner.winOrder = place++;
        }
        for (Table.Seat s : rest) {
            s.winOrder = place++;
        }
        ended = true;
    }

    @Override
    public byte[] endData(Table.Seat s) {
        List<Integer> b = new ArrayList<>();
        b.add(Math.min(score(s), 127));
        b.addAll(s.hand);
        return cards(b);
    }

    /** Points left in the hand; a seat without melds counts above any other. */
    private int score(Table.Seat s) {
        int points = melds.get(s).isEmpty() ? 1000 : 0;
        for (int c : s.hand) {
            points += rank(c) + 1;
        }
        return points;
    }

    private void next() {
        current = order.get((order.indexOf(current) + 1) % order.size());
        phase = DRAW;
    }

    /**
     * After a take, the first seat after the one taken from that has more discards hands it its
     * last discard, as the board does (BO1TalaLogic.transferPlayingCard).
     */
    private void transfer(Table.Seat from) {
        List<Integer> own = played.get(from);
        for (int i = 1; i < order.size(); i++) {
            List<Integer> other = played.get(order.get((order.indexOf(from) + i) % order.size()));
            if (own.size() < other.size()) {
                own.add(other.remove(other.size() - 1));
                return;
            }
        }
    }

        private Table.Seat previous(Table.Seat s) {
        return order.get((order.indexOf(s) + order.size() - 1) % order.size());
    }

    /** The Tala rank: A 0, 2 1 .. K 12 (card value rank 0..12 = 3..K, A, 2). */
    private static int rank(int card) {
        return (card / 4 + 2) % 13;
    }

    static boolean isMeld(List<Integer> m) {
        if (m.size() < 3) {
            return false;
        }
        boolean sameRank = true;
        boolean sameSuit = true;
        List<Integer> ranks = new ArrayList<>();
        for (int c : m) {
            sameRank &= rank(c) == rank(m.get(0));
            sameSuit &= c % 4 == m.get(0) % 4;
            ranks.add(rank(c));
        }
        Collections.sort(ranks);
        boolean run = sameSuit;
        for (int i = 1; i < ranks.size(); i++) {
            run &= ranks.get(i) == ranks.get(i - 1) + 1;
        }
        return sameRank || run;
    }

    /** True when these cards split wholly into melds. */
    private static boolean allMelds(List<Integer> cards) {
        if (cards.isEmpty()) {
            return true;
        }
        int first = cards.get(0);
        List<Integer> rest = cards.subList(1, cards.size());
        int n = rest.size();
        for (int mask = 0; mask < 1 << n; mask++) {
            if (Integer.bitCount(mask) < 2) {
                continue;
            }
            List<Integer> m = new ArrayList<>();
            List<Integer> left = new ArrayList<>();
            m.add(first);
            for (int i = 0; i < n; i++) {
                ((mask >> i & 1) == 1 ? m : left).add(rest.get(i));
            }
            if (isMeld(m) && allMelds(left)) {
                return true;
            }
        }
        return false;
    }

    /** Disjoint melds found greedily: each rank of three or more, then runs of one suit. */
    private static List<List<Integer>> meldsOf(List<Integer> hand) {
        List<Integer> left = new ArrayList<>(hand);
        List<List<Integer>> found = new ArrayList<>();
        for (int r = 0; r < 13; r++) {
            List<Integer> m = new ArrayList<>();
            for (int c : left) {
                if (rank(c) == r) {
                    m.add(c);
                }
            }
            if (m.size() >= 3) {
                Collections.sort(m); // by suit, as the board lays a meld and finds the suit it lacks
                found.add(m);
                left.removeAll(m);
            }
        }
        for (int suit = 0; suit < 4; suit++) {
            List<Integer> m = new ArrayList<>();
            for (int r = 0; r <= 13; r++) {
                Integer c = null;
                for (int x : left) {
                    if (r < 13 && rank(x) == r && x % 4 == suit) {
                        c = x;
                    }
                }
                if (c != null) {
                    m.add(c);
                } else {
                    if (m.size() >= 3) {
                        found.add(m);
                        left.removeAll(m);
                    }
                    m = new ArrayList<>();
                }
            }
        }
        return found;
    }

    private static byte[] cards(List<Integer> list) {
        byte[] b = new byte[list.size()];
        for (int i = 0; i < b.length; i++) {
            b[i] = list.get(i).byteValue();
        }
        return b;
    }
}

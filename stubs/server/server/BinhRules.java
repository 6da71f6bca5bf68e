// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Mậu binh (games.md §10): 13 cards each; every seat arranges them into a 3-card chi and two
 * 5-card chis and submits them (st 1, the cards in chi order). Once all have, each chi is compared
 * with the others' (the 2 lowest, the ace highest, BO1BinhLogic.getNewRank); an arrangement whose
 * chis do not rise (front above middle, middle above back) is "binh lủng" and loses every chi.
 * The seat that wins the most chis wins. A bot keeps its best five at the back, the best five of
 * the rest in the middle.
 */
final class BinhRules implements GameRules {
    private List<Table.Seat> order = new ArrayList<>();
    /** Each seat's submitted arrangement (13 cards in chi order). */
    private final Map<Table.Seat, int[]> arranged = new HashMap<>();
    /** Per seat: chi results (1 win, 0 lose, 2 draw) and chi types, filled by rank. */
    private final Map<Table.Seat, int[]> result = new HashMap<>();
    private boolean ended;

    @Override
    public void deal(Table t, Random random) {
        order = t.inGame();
        List<Integer> deck = GameRules.deck(random);
        for (int i = 0; i < order.size(); i++) {
            order.get(i).hand = new ArrayList<>(deck.subList(i * 13, i * 13 + 13));
        }
    }

    /** The first seat still arranging (the bots submit when it is theirs). */
    @Override
    public Table.Seat current() {
        for (Table.Seat s : order) {
            if (!arranged.containsKey(s)) {
                return s;
            }
        }
        return null;
    }

    @Override
    public byte[] seatData(Table.Seat s, Table.Seat to) {
        byte done = (byte) (arranged.containsKey(s) ? 1 : 0);
        if (s != to) {
            return new byte[] {done};
        }
        byte[] b = new byte[15];
        b[0] = done;
        for (int i = 0; i < 13; i++) {
            b[i + 1] = s.hand.get(i).byteValue();
        }
        b[14] = -1; // no mậu binh (instant win) is detected
        return b;
    }

    @Override
    public boolean move(Table.Seat s, int st, byte[] data) {
        if (ended || st != 1 || arranged.containsKey(s) || !order.contains(s) || data.length != 13) {
            return false;
        }
        int[] cards = new int[13];
        List<Integer> left = new ArrayList<>(s.hand);
        for (int i = 0; i < 13; i++) {
            cards[i] = data[i];
            if (!left.remove(Integer.valueOf(cards[i]))) {
                return false;
            }
        }
        arranged.put(s, cards);
        ended = arranged.keySet().containsAll(order);
        return true;
    }

    @Override
    public int echoStatus() {
        return 1;
    }

    @Override
    public byte[] botMove(Table.Seat s) {
        List<Integer> rest = new ArrayList<>(s.hand);
        List<Integer> back = best5(rest);
        rest.removeAll(back);
        List<Integer> middle = best5(rest);
        rest.removeAll(middle);
        byte[] m = new byte[14];
        m[0] = 1;
        List<Integer> all = new ArrayList<>(rest);
        all.addAll(middle);
        all.addAll(back);
        for (int i = 0; i < 13; i++) {
            m[i + 1] = all.get(i).byteValue();
        }
        return m;
    }

    @Override
    public boolean ended() {
        return ended;
    }

    @Override
    public void leave(Table.Seat s) {
        order.remove(s);
        arranged.remove(s);
        ended = order.size() < 2 || arranged.keySet().containsAll(order);
    }

    @Override
    public void rank(Table t, Table.Seat winner) {
        Map<Table.Seat, long[]> keys = new HashMap<>();
        for (Table.Seat s : order) {
            int[] a = arranged.get(s);
            if (a == null) {
                a = new int[0];
            }
            long[] k = a.length == 13 ? new long[] {key(a, 0, 3), key(a, 3, 8), key(a, 8, 13)} : null;
            if (k != null && (k[0] > k[1] || k[1] > k[2])) {
                k = null; // binh lủng
            }
            keys.put(s, k);
        }
        Map<Table.Seat, Integer> points = new HashMap<>();
        for (Table.Seat s : order) {
            long[] mine = keys.get(s);
            int[] r = new int[9];
            int pts = 0;
            for (int chi = 0; chi < 3; chi++) {
                boolean best = true;
                boolean tie = false;
                for (Table.Seat o : order) {
                    if (o == s) {
                        continue;
                    }
                    int c = compare(mine, keys.get(o), chi);
                    pts += c;
                    best &= c >= 0;
                    tie |= c == 0;
                }
                r[chi] = !best ? 0 : tie ? 2 : 1;
                r[chi + 3] = mine == null ? -1 : shownType(mine[chi]);
            }
            for (Table.Seat o : order) {
                if (o != s && mine != null) {
                    int won = 0;
                    int lost = 0;
                    for (int chi = 0; chi < 3; chi++) {
                        int c = compare(mine, keys.get(o), chi);
                        won += c > 0 ? 1 : 0;
                        lost += c < 0 ? 1 : 0;
                    }
                    r[6] += won == 3 ? 1 : 0;
                    r[7] += lost == 3 ? 1 : 0;
                }
            }
            r[8] = order.size() > 2 && r[6] == order.size() - 1 ? 1 : 0;
            points.put(s, pts);
            result.put(s, r);
        }
        List<Table.Seat> ranked = new ArrayList<>(order);
        ranked.sort((a, b) -> points.get(b) - points.get(a));
        boolean tieTop = ranked.size() > 1 && points.get(ranked.get(0)).equals(points.get(ranked.get(1)));
        for (int i = 0; i < ranked.size(); i++) {
            ranked.get(i).winOrder = tieTop ? 0 : i + 1;
        }
        if (winner != null) {
            ranked.remove(winner);
            winner.winOrder = 1;
            for (int i = 0; i < ranked.size(); i++) {
                ranked.get(i).winOrder = i + 2;
            }
        }
        ended = true;
    }

    @Override
    public byte[] endData(Table.Seat s) {
        int[] r = result.getOrDefault(s, new int[9]);
        int[] a = arranged.get(s);
        byte[] b = new byte[22];
        for (int i = 0; i < 6; i++) {
            b[i] = (byte) r[i];
        }
        for (int i = 0; i < 13; i++) {
            b[6 + i] = (byte) (a != null ? a[i] : s.hand.get(i));
        }
        b[19] = (byte) Math.min(r[6], 1);
        b[20] = (byte) Math.min(r[7], 1);
        b[21] = (byte) r[8];
        return b;
    }

    /** 1 when mine wins that chi, -1 when it loses, 0 a draw (both lủng draw). */
    private static int compare(long[] mine, long[] other, int chi) {
        if (mine == null || other == null) {
            return mine == other ? 0 : mine == null ? -1 : 1;
        }
        return Long.compare(mine[chi], other[chi]);
    }

    /** The chi type the board shows (0 rác .. 6 cù lũ); four of a kind shows as xám, a straight flush as thùng. */
    private static int shownType(long key) {
        int type = (int) (key / POW);
        return type == 7 ? 3 : type == 8 ? 5 : type;
    }

    private static final long POW = 13L * 13 * 13 * 13 * 13;

    /** The Binh rank: the 2 lowest (0), the ace highest (12). */
    private static int rank(int card) {
        int r = card / 4;
        return r == 12 ? 0 : r + 1;
    }

    /**
     * A chi's strength: type (0 high card, 1 pair, 2 two pairs, 3 three of a kind, 4 straight,
     * 5 flush, 6 full house, 7 four of a kind, 8 straight flush) times 13^5, then the ranks by
     * count and height.
     */
    static long key(int[] cards, int from, int to) {
        int n = to - from;
        int[] count = new int[13];
        boolean flush = n == 5;
        for (int i = from; i < to; i++) {
            count[rank(cards[i])]++;
            flush &= cards[i] % 4 == cards[from] % 4;
        }
        List<Integer> ranks = new ArrayList<>();
        for (int c = 4; c >= 1; c--) {
            for (int r = 12; r >= 0; r--) {
                if (count[r] == c) {
                    ranks.add(r);
                }
            }
        }
        int top = -1;
        if (n == 5 && ranks.size() == 5) {
            if (ranks.get(0) - ranks.get(4) == 4) {
                top = ranks.get(0);
            } else if (ranks.get(0) == 12 && ranks.get(1) == 3) {
                top = 3; // A-2-3-4-5
            }
        }
        int type;
        int first = count[ranks.get(0)];
        int second = ranks.size() > 1 ? count[ranks.get(1)] : 0;
        if (top >= 0 && flush) {
            type = 8;
        } else if (first == 4) {
            type = 7;
        } else if (first == 3 && second == 2) {
            type = 6;
        } else if (flush) {
            type = 5;
        } else if (top >= 0) {
            type = 4;
        } else if (first == 3) {
            type = 3;
        } else if (first == 2 && second == 2) {
            type = 2;
        } else if (first == 2) {
            type = 1;
        } else {
            type = 0;
        }
        if (top >= 0) {
            ranks = List.of(top);
        }
        long k = type;
        for (int i = 0; i < 5; i++) {
            k = k * 13 + (i < ranks.size() ? ranks.get(i) : 0);
        }
        return k;
    }

    /** The strongest five of these cards. */
    private static List<Integer> best5(List<Integer> cards) {
        int n = cards.size();
        int[] best = null;
        long bestKey = -1;
        for (int a = 0; a < n; a++) {
            for (int b = a + 1; b < n; b++) {
                for (int c = b + 1; c < n; c++) {
                    for (int d = c + 1; d < n; d++) {
                        for (int e = d + 1; e < n; e++) {
                            int[] pick = new int[] {cards.get(a), cards.get(b), cards.get(c), cards.get(d), cards.get(e)};
                            long k = key(pick, 0, 5);
                            if (k > bestKey) {
                                bestKey = k;
                                best = pick;
                            }
                        }
                    }
                }
            }
        }
        List<Integer> l = new ArrayList<>();
        for (int c : best) {
            l.add(c);
        }
        return l;
    }
}

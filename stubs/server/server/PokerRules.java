// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Poker (games.md §9, id 17): two hole cards each, then after each betting round
 * ({@link StakeRules}) the flop (3), the turn (1) and the river (1) on the board; after the river's
 * round the best five of seven wins. Types as BO1PokerScreen.showTypeCards: 0 high card, 1 pair,
 * 2 two pairs, 3 three of a kind, 4 straight, 5 flush, 6 full house, 7 four of a kind, 8 straight
 * flush. The first seat deals.
 */
final class PokerRules extends StakeRules {
    private final List<Integer> board = new ArrayList<>();

    @Override
    void dealCards(Random random) {
        dealEach(random, 2);
    }

    @Override
    byte[] nextRound() {
        if (board.size() == 5) {
            return null;
        }
        int n = board.isEmpty() ? 3 : 1;
        List<Integer> cards = new ArrayList<>(deck.subList(0, n));
        deck.subList(0, n).clear();
        board.addAll(cards);
        return cards(cards);
    }

    /** int32 bet, b live, 4 B, b dealer @9, hole cards @10..11 (the seat's own to itself, else backs). */
    @Override
    public byte[] seatData(Table.Seat s, Table.Seat to) {
        ByteBuffer b = head(s, 12).put((byte) (s == order.get(0) ? 1 : 0));
        for (int c : s.hand) {
            b.put((byte) (s == to ? c : 100));
        }
        return b.array();
    }

    /** int32 dealer id, the board's cards. */
    @Override
    public byte[] boardData() {
        return ByteBuffer.allocate(4 + board.size()).putInt(order.get(0).player.id).put(cards(board)).array();
    }

    /** b hand type (-1: folded or the board not complete), the hole cards. */
    @Override
    public byte[] endData(Table.Seat s) {
        int type = live.contains(s) && board.size() == 5 ? point(s) >> 20 : -1;
        return ByteBuffer.allocate(3).put((byte) type).put(cards(s.hand)).array();
    }

    /** The best five of the hole and board cards: type << 20, then five ranks of 4 bits. */
    @Override
    int point(Table.Seat s) {
        List<Integer> all = new ArrayList<>(s.hand);
        all.addAll(board);
        int n = all.size();
        int best = 0;
        for (int m = 0; m < 1 << n; m++) {
            if (Integer.bitCount(m) == Math.min(5, n)) {
                List<Integer> five = new ArrayList<>();
                for (int i = 0; i < n; i++) {
                    if ((m >> i & 1) == 1) {
                        five.add(all.get(i));
                    }
                }
                best = Math.max(best, five(five));
            }
        }
        return best;
    }

    /** Up to five cards' worth; a rank is (value / 4 + 1) % 13, so 2 is 0 and A is 12. */
    static int five(List<Integer> cards) {
        int[] count = new int[13];
        boolean flush = cards.size() == 5;
        for (int c : cards) {
            count[(c / 4 + 1) % 13]++;
            flush &= c % 4 == cards.get(0) % 4;
        }
        Integer[] ranks = new Integer[cards.size()];
        for (int i = 0; i < ranks.length; i++) {
            ranks[i] = (cards.get(i) / 4 + 1) % 13;
        }
        // by count, then by rank, highest first
        Arrays.sort(ranks, (x, y) -> count[x] != count[y] ? count[y] - count[x] : y - x);
        int top = -1;
        if (cards.size() == 5 && count[ranks[0]] == 1) {
            if (ranks[0] - ranks[4] == 4) {
                top = ranks[0];
            } else if (ranks[0] == 12 && ranks[1] == 3) {
                top = 3; // A-2-3-4-5
            }
        }
        int c0 = count[ranks[0]];
        int c1 = ranks.length > 1 ? count[ranks[c0]] : 0;
        int type = top >= 0 && flush ? 8 : c0 == 4 ? 7 : c0 == 3 && c1 == 2 ? 6 : flush ? 5 : top >= 0 ? 4
                : c0 == 3 ? 3 : c0 == 2 && c1 == 2 ? 2 : c0 == 2 ? 1 : 0;
        int v = type;
        for (int i = 0; i < 5; i++) {
            v = v * 16 + (top >= 0 ? Math.max(0, top - i) : i < ranks.length ? ranks[i] : 0);
        }
        return v;
    }
}

// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.util.Random;

/**
 * Liêng (games.md §7, id 9): three cards each from 52, one betting round ({@link StakeRules}).
 * A hand's worth is BO1TordelinScreen.getCardPoint's: Sáp 100..112 over Liêng 50..61 over Đĩ 20
 * over the points (A 1, 2 2, 3..9 their face, 10..K 0) modulo 10.
 */
final class LiengRules extends StakeRules {
    @Override
    void dealCards(Random random) {
        dealEach(random, 3);
    }

    @Override
    byte[] nextRound() {
        return null;
    }

    /** int32 bet, b live, 4 B, cards @9..11 (the seat's own to itself, else backs). */
    @Override
    public byte[] seatData(Table.Seat s, Table.Seat to) {
        java.nio.ByteBuffer b = head(s, 12);
        for (int c : s.hand) {
            b.put((byte) (s == to ? c : 100));
        }
        return b.array();
    }

    /** b point (-1: folded), three cards. */
    @Override
    public byte[] endData(Table.Seat s) {
        return java.nio.ByteBuffer.allocate(4).put((byte) (live.contains(s) ? point(s) : -1)).put(cards(s.hand)).array();
    }

    @Override
    int point(Table.Seat s) {
        int[] r = new int[3];
        for (int i = 0; i < 3; i++) {
            r[i] = s.hand.get(i) / 4;
        }
        java.util.Arrays.sort(r);
        if (r[0] == r[2]) {
            return 100 + (r[0] == 12 ? 0 : r[0] + 1);
        }
        if (r[0] + 1 == r[1] && r[1] + 1 == r[2] && r[2] < 12) {
            return r[0] + 52;
        }
        if (r[0] == 0 && r[1] == 11 && r[2] == 12) {
            return 50;
        }
        if (r[0] == 0 && r[1] == 1 && r[2] == 12) {
            return 51;
        }
        if (r[0] >= 8 && r[2] <= 10) {
            return 20;
        }
        int sum = 0;
        for (int x : r) {
            sum += x == 11 ? 1 : x == 12 ? 2 : x < 7 ? x + 3 : 0;
        }
        return sum % 10;
    }
}

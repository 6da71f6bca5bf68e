// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.nio.ByteBuffer;
import java.util.Random;

/**
 * Xì tố (games.md §8, id 10): two cards each, the first face down (-1 to the others); after each
 * betting round ({@link StakeRules}) every live seat gets one more card, from the next to move on
 * in seat order, up to five. Hands rank as Poker's five cards (PokerRules.five).
 */
final class XitoRules extends StakeRules {

    @Override
    void dealCards(Random random) {
        dealEach(random, 2);
    }

    @Override
    byte[] nextRound() {
        if (live.get(0).hand.size() == 5) {
            return null;
        }
        byte[] b = new byte[live.size()];
        for (int i = 0; i < b.length; i++) {
            b[i] = deck.remove(0).byteValue();
            live.get(i).hand.add((int) b[i]);
        }
        return b;
    }

    /** int32 bet, b live, 4 B, b count @9, cards @10.. (the first face down, -1, to the others). */
    @Override
    public byte[] seatData(Table.Seat s, Table.Seat to) {
        ByteBuffer b = head(s, 10 + s.hand.size()).put((byte) s.hand.size());
        for (int i = 0; i < s.hand.size(); i++) {
            b.put((byte) (i == 0 && s != to ? -1 : s.hand.get(i)));
        }
        return b.array();
    }

    /** b hand type (-1: folded or short of five), b count, the cards. */
    @Override
    public byte[] endData(Table.Seat s) {
        int type = live.contains(s) && s.hand.size() == 5 ? point(s) >> 20 : -1;
        return ByteBuffer.allocate(2 + s.hand.size()).put((byte) type).put((byte) s.hand.size()).put(cards(s.hand)).array();
    }

    @Override
    int point(Table.Seat s) {
        return PokerRules.five(s.hand);
    }
}

/*
 * Checks BO1BinhLogic's hand types and its comparison of two hands, including a three-card front
 * hand against a five-card middle hand. Every hand is built by hand(), which runs sortCards before
 * getCardsType or compareCardPoint sees it, as the screen does. type() reads only the first entry
 * of getCardsType's result.
 */
package binh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The Mậu binh hand ranks and the order of the three hands (a front hand that beats the
 * one behind it is "binh lủng"). Cards are rank * 4 + suit, rank 0..12 = 3..K, A, 2; here 2 is
 * the lowest rank. compareCardPoint gives 0 when its first hand wins, 1 otherwise.
 */
public class BinhLogicTest {

    /**
     * One instance from getInstance serves every test.
     */
    private final BO1BinhLogic logic = BO1BinhLogic.getInstance();

    /**
     * Rank indices of the encoding: THREE is 0 and ACE is 11, and TWO comes last at 12.
     */
    private static final int TWO = 12, THREE = 0, FOUR = 1, FIVE = 2, SIX = 3, SEVEN = 4, NINE = 6, TEN = 7,
            JACK = 8, QUEEN = 9, KING = 10, ACE = 11;

    /**
     * For example, c(NINE, 2) = 6 * 4 + 2 = 26.
     */
    private static int c(int rank, int suit) {
        return rank * 4 + suit;
    }

    /** The hand in the order the screen sorts it before ranking. */
    private byte[] hand(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // The largest value, c(TWO, 3) = 51, fits in a byte.
            b[i] = (byte) values[i];
        }
        // sortCards works on the array in place, so the array it returns is the sorted hand.
        logic.sortCards(b);
        return b;
    }

    private int type(int... values) {
        return logic.getCardsType(hand(values))[0];
    }

    @Test
    public void handRanks() {
        assertEquals("three of a kind", 3, type(c(NINE, 0), c(NINE, 2), c(NINE, 3)));
        assertEquals("pair", 1, type(c(NINE, 0), c(NINE, 2), c(ACE, 3)));
        assertEquals("high card", 0, type(c(NINE, 0), c(TWO, 2), c(ACE, 3)));
        assertEquals("full house", 6, type(c(FIVE, 0), c(FIVE, 1), c(KING, 0), c(KING, 2), c(KING, 3)));
        assertEquals("flush", 5, type(c(TWO, 1), c(FIVE, 1), c(SEVEN, 1), c(JACK, 1), c(KING, 1)));
        assertArrayEquals("straight, topped by its ace", new int[] {4, 12 * 4 + 2},
                logic.getCardsType(hand(c(TEN, 0), c(JACK, 1), c(QUEEN, 0), c(KING, 3), c(ACE, 2))));
        assertArrayEquals("A-2-3-4-5, topped by its 5", new int[] {4, 3 * 4 + 1},
                logic.getCardsType(hand(c(ACE, 0), c(TWO, 3), c(THREE, 2), c(FOUR, 0), c(FIVE, 1))));
        assertEquals("three of a kind", 3, type(c(FIVE, 0), c(SIX, 1), c(SIX, 2), c(SIX, 3), c(KING, 2)));
        assertEquals("two pair", 2, type(c(FIVE, 0), c(FIVE, 1), c(NINE, 2), c(KING, 3), c(KING, 2)));
        assertEquals("pair", 1, type(c(FIVE, 0), c(SEVEN, 1), c(NINE, 2), c(KING, 3), c(KING, 2)));
        assertEquals("high card", 0, type(c(FIVE, 0), c(SEVEN, 1), c(NINE, 2), c(QUEEN, 3), c(KING, 2)));
    }

    @Test
    public void handsOfOneKindAndLength() {
        byte[] flushToKing = hand(c(TWO, 1), c(FIVE, 1), c(SEVEN, 1), c(JACK, 1), c(KING, 1));
        byte[] flushToAce = hand(c(THREE, 2), c(FOUR, 2), c(SIX, 2), c(SEVEN, 2), c(ACE, 2));
        // Both argument orders are checked, so the result depends on the hands and not on their
        // position: the flush to the ace wins either way.
        assertEquals(1, logic.compareCardPoint(flushToKing, flushToAce));
        assertEquals(0, logic.compareCardPoint(flushToAce, flushToKing));

        byte[] kingsAndFives = hand(c(FIVE, 0), c(FIVE, 1), c(NINE, 2), c(KING, 3), c(KING, 2));
        byte[] kingsAndSixes = hand(c(SIX, 0), c(SIX, 1), c(TWO, 2), c(KING, 1), c(KING, 0));
        // Both hands have a pair of kings, and the sixes beat the fives, so the first hand wins
        // and the result is 0.
        assertEquals("the lower pair decides", 0, logic.compareCardPoint(kingsAndSixes, kingsAndFives));

        byte[] ninesAce = hand(c(NINE, 0), c(NINE, 1), c(ACE, 2), c(FOUR, 3), c(FIVE, 2));
        byte[] ninesKing = hand(c(NINE, 2), c(NINE, 3), c(KING, 2), c(FOUR, 0), c(FIVE, 0));
        assertEquals("then the kickers", 0, logic.compareCardPoint(ninesAce, ninesKing));
        // A pair of tens beats a pair of nines even with an ace kicker against the nines, so the
        // first hand loses and the result is 1.
        assertEquals("a rank above wins over any kickers", 1,
                logic.compareCardPoint(ninesAce, hand(c(TEN, 0), c(TEN, 1), c(TWO, 0), c(THREE, 3), c(FOUR, 1))));
        assertEquals("a full house beats a flush", 0,
                logic.compareCardPoint(hand(c(FIVE, 0), c(FIVE, 1), c(SIX, 0), c(SIX, 2), c(SIX, 3)), flushToAce));
    }

    @Test
    public void aFrontHandAboveTheMiddleIsBinhLung() {
        byte[] frontAces = hand(c(ACE, 0), c(ACE, 1), c(THREE, 0));
        byte[] middleFives = hand(c(FIVE, 0), c(FIVE, 2), c(NINE, 1), c(KING, 3), c(QUEEN, 2));
        // A result of 0 means the front hand beats the middle one, which is binh lủng.
        assertEquals("lủng", 0, logic.compareCardPoint(frontAces, middleFives));
        byte[] frontFives = hand(c(FIVE, 1), c(FIVE, 3), c(ACE, 0));
        // Both hands have a pair of fives, and the front's ace outranks the middle's K, Q and 9.
        assertEquals("a pair against a pair: the kickers", 0, logic.compareCardPoint(frontFives, middleFives));
        byte[] frontHigh = hand(c(ACE, 2), c(THREE, 1), c(FOUR, 1));
        assertEquals("no pair in front", 1, logic.compareCardPoint(frontHigh, middleFives));
        // The ace tops the king, so the front hand wins.
        assertEquals("high cards: the top card", 0, logic.compareCardPoint(frontHigh,
                hand(c(THREE, 0), c(FIVE, 0), c(SEVEN, 1), c(NINE, 2), c(KING, 3))));
    }
}

package chan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * How the Chắn hand is grouped (BO1ChanLogic): chắn (two alike), cạ (two of a rank, not
 * next to a third), ba đầu (three of a rank), lone cards last; the counts set the screen's
 * chanCount/caCount/badauCount, which catchCard and checkMyChiu index the hand by. Cards are
 * rank * 3 + suit, 24 = Chi chi.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ChanLogicTest {

    private final BO1ChanLogic logic = BO1ChanLogic.getInstance();

    private static Vector<BO1CCard> cards(int... values) {
        Vector<BO1CCard> v = new Vector<BO1CCard>();
        for (int value : values) {
            v.add(new BO1CCard(value));
        }
        return v;
    }

    private static int[] values(Vector<BO1CCard> cards) {
        int[] v = new int[cards.size()];
        for (int i = 0; i < v.length; i++) {
            v[i] = cards.get(i).getValue();
        }
        return v;
    }

    @Test
    public void aSortedHandIsGroupedChanCaBaDauThenLoneCardsWithChiChiFirst() {
        Vector<BO1CCard> hand = cards(13, 11, 7, 3, 24, 10, 6, 3, 9);
        logic.sortCards(hand);
        assertArrayEquals(new int[] {24, 3, 3, 6, 7, 9, 10, 11, 13}, values(hand));
        int[] counts = logic.arrangeCards(hand);
        assertArrayEquals(new int[] {1, 1, 1}, counts);
        assertArrayEquals(new int[] {3, 3, 6, 7, 9, 10, 11, 24, 13}, values(hand));
    }

    /** Type 3 compared card1 with card3 twice and never card2's rank. */
    @Test
    public void threeCardsAreABaDauOnlyWhenTheMiddleOneHasTheirRankToo() {
        assertNull(logic.findCardGroup(BO1CCard.CARD_TYPE_3, cards(0, 4, 2)));
        assertArrayEquals(new int[] {0, 1, 2}, logic.findCardGroup(BO1CCard.CARD_TYPE_3, cards(0, 1, 2)));
    }
}

package tordelin;

import static org.junit.Assert.assertEquals;

import big.game.group.AppTest;

import game_base.BO1BaseBoard;
import game_base.BO1Card;

import java.lang.reflect.Method;
import java.util.Vector;

import org.junit.Test;

/**
 * The score the Liêng board shows for the user's hand when the deal ends
 * (BO1TordelinScreen.onDealFinish -> getCardPoint -> showScoreCards). Cards are rank * 4 + suit,
 * rank 0..12 = 3..K, A, 2.
 */
public class TordelinRulesTest extends AppTest {

    private static int point(int... ranks) throws Exception {
        BO1TordelinScreen board = (BO1TordelinScreen) BO1BaseBoard.getBoardScreen(BO1BaseBoard.GAME_TORDELIN);
        Vector<BO1Card> cards = new Vector<BO1Card>();
        for (int i = 0; i < ranks.length; i++) {
            cards.add(new BO1Card(ranks[i] * 4 + i % 4));
        }
        Method m = BO1TordelinScreen.class.getDeclaredMethod("getCardPoint", Vector.class);
        m.setAccessible(true);
        return (Integer) m.invoke(board, cards);
    }

    @Test
    public void threeOfAKindRanksTwosLowestAndAcesHighest() throws Exception {
        assertEquals(100, point(12, 12, 12));
        assertEquals(101, point(0, 0, 0));
        assertEquals(112, point(11, 11, 11));
    }

    @Test
    public void runsScoreByTheirLowestCardWithTheAceAndTwoRunsBelowAll() throws Exception {
        assertEquals(52, point(2, 0, 1));
        assertEquals(60, point(8, 9, 10)); // J Q K is a run, not three faces
        assertEquals(61, point(9, 10, 11));
        assertEquals(50, point(11, 12, 0));
        assertEquals(51, point(12, 0, 1));
        assertEquals(3, point(10, 11, 12)); // K A 2 is no run: 0 + 1 + 2
    }

    @Test
    public void threeFacesBeatPointsAndTensAndFacesCountNothing() throws Exception {
        assertEquals(20, point(8, 10, 8)); // J K J
        assertEquals(0, point(7, 9, 7)); // 10 Q 10
        assertEquals(2, point(0, 5, 11)); // 3 + 8 + 1
        assertEquals(-1, point(0, 5));
    }
}

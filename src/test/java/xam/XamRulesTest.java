/*
 * Rebuilds the user's hand for each assertion through play(), presses play and takes the board's
 * isWaiting flag as the verdict. Setup leaves the user as the only player, viewed as the playing
 * user, with the turn. table() lays down another player's cards to beat, and until it is called
 * the board keeps the group set in setup.
 */
package xam;

import static game_base.Cards.c;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import big.game.group.AppTest;
import big.game.group.ContextB1;

import game_base.BO1BaseBoard;
import game_base.BO1Card;

import org.junit.Before;
import org.junit.Test;

/**
 * What the Xâm board lets the user play, through its play button's handler. A play that
 * goes out (the user is logged in, so it is sent) leaves the board waiting; a refused one does
 * not. Cards are rank * 4 + suit.
 */
public class XamRulesTest extends AppTest {

    /**
     * Left in hand by default, so the hand never empties and holds no 2, which keeps the rule on
     * leaving only 2s out of the way.
     */
    private static final int NINE = c(6, 0);

    private BO1XamScreen board;
    private BO1XamPlayer me;

    @Before
    public void board() {
        register("xamrules", "secret1");
        board = (BO1XamScreen) BO1BaseBoard.getBoardScreen(BO1BaseBoard.GAME_XAM);
        board.playerList.clear();
        board.addHostPlayerToList();
        me = (BO1XamPlayer) board.getMyseft();
        BO1BaseBoard.viewedPlayerId = BO1BaseBoard.PLAY_USER;
        board.setBoardData(1, null);
        board.setCurrentPlay(ContextB1.user.userid);
        // The tests that never call table play against this group.
        board.playingCardGroup = -1;
    }

    /** The table gets that turn data (group, cards with the top card last). */
    private void table(int group, int... cards) {
        // A group byte comes first, then one byte per card; for example table(0, c(4, 0)) sends
        // {0, 16}.
        byte[] data = new byte[cards.length + 1];
        data[0] = (byte) group;
        for (int i = 0; i < cards.length; i++) {
            data[i + 1] = (byte) cards[i];
        }
        board.getTurnPosPlayingCards(ContextB1.user.userid + 1, data);
    }

    /** The hand holds the chosen cards and the others; the user presses play. */
    private boolean play(int[] others, int... chosen) {
        // Cards leave both the player and the list, so nothing from an earlier play stays in the
        // hand.
        for (BO1Card card : me.getCardList()) {
            me.removeChild(card, true);
        }
        me.getCardList().clear();
        for (int v : others) {
            BO1Card card = new BO1Card(v);
            me.addChild(card);
            me.getCardList().add(card);
        }
        for (int v : chosen) {
            BO1Card card = new BO1Card(v);
            card.setSelected(true);
            me.addChild(card);
            me.getCardList().add(card);
        }
        // Reset first, or a refused play after a sent one would still read true.
        board.isWaiting = false;
        board.handleOnClickPlay();
        return board.isWaiting;
    }

    private boolean play(int... chosen) {
        return play(new int[] {NINE}, chosen);
    }

    @Test
    public void groupsThatMayOpenARound() {
        assertTrue(play(c(3, 1)));
        assertTrue(play(c(3, 1), c(3, 2)));
        assertFalse(play(c(3, 1), c(4, 1)));
        assertTrue(play(c(8, 0), c(8, 1), c(8, 3)));
        assertTrue(play(c(0, 0), c(1, 3), c(2, 1)));
        assertTrue("A-2-3", play(c(11, 0), c(12, 3), c(0, 1)));
        // A 2 may start a straight as A-2-3 but not end one as K-A-2.
        assertFalse("K-A-2", play(c(10, 0), c(11, 3), c(12, 1)));
        assertFalse("3-4-4-5", play(c(0, 0), c(1, 0), c(1, 1), c(2, 0)));
        assertTrue(play(c(5, 0), c(5, 1), c(5, 2), c(5, 3)));
    }

    @Test
    public void aPlayBeatsTheTableByTopRankOnly() {
        table(0, c(4, 0));
        assertTrue(play(c(5, 0)));
        assertFalse("suits do not count", play(c(4, 3)));
        assertFalse("a pair on a single", play(c(7, 0), c(7, 1)));
        table(4, c(0, 0), c(1, 0), c(2, 0));
        assertTrue(play(c(1, 1), c(2, 1), c(3, 1)));
        // A-2-3 is topped by its 3, below the table's 5; on the next table, 2-3-4 beats A-2-3 by
        // its 4.
        assertFalse("A-2-3 tops at its 3", play(c(11, 0), c(12, 0), c(0, 3)));
        table(4, c(11, 0), c(12, 0), c(0, 3));
        assertTrue(play(c(12, 2), c(0, 1), c(1, 1)));
        table(0, c(12, 0));
        assertTrue("four of a kind cuts a 2", play(c(5, 0), c(5, 1), c(5, 2), c(5, 3)));
        table(1, c(12, 0), c(12, 1));
        assertFalse("but not a pair of 2s", play(c(5, 0), c(5, 1), c(5, 2), c(5, 3)));
    }

    @Test
    public void noPlayMayLeaveOnlyTwosInHand() {
        // Playing the 3 would leave the two 2s alone in hand.
        assertFalse(play(new int[] {c(12, 1), c(12, 2)}, c(3, 0)));
        assertTrue("unless it empties the hand", play(new int[0], c(12, 1), c(12, 2)));
    }
}

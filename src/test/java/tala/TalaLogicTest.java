/*
 * Checks BO1TalaLogic's Phỏm rules on card vectors, then two flows that send a turn request:
 * laying down again, and eating a neighbour's discard. The helpers build plain or eaten cards,
 * sort them with the logic's own sortCards, and make players holding laid melds. The two request
 * tests call register and then unanswered, which points the command stream at memory, so each
 * request stays on ContextB1.requestMessages. lastTurn then reads the newest tag-34 frame from
 * that list.
 */
package tala;

import static game_base.Cards.c;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import big.game.group.AppTest;
import big.game.group.BO1GameCmd;
import big.game.group.ContextB1;
import big.mobi.bigone.data.BO1RequestingMessage;

import game_base.BO1BaseBoard;
import game_base.BO1BasePlayer;
import game_base.BO1Card;
import game_base.Cards;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * The Phỏm rules in BO1TalaLogic (melds, eating, laying down, sending, ù). Cards are
 * rank * 4 + suit with rank 0..12 = 3..K, A, 2; runs go A-2-3 .. J-Q-K.
 */
public class TalaLogicTest extends AppTest {

    /**
     * The logic under test, taken from getInstance. No test keeps a hand in it; each one builds
     * its cards fresh.
     */
    private final BO1TalaLogic logic = BO1TalaLogic.getInstance();

    /**
     * Narrows each int to a byte, as the request frame holds them, so expected frame data can be
     * written as counts and card values.
     */
    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    private static BO1Card card(int value) {
        return new BO1Card(value);
    }

    /**
     * Setting bit 4 of mStatus is how these tests mark a card as eaten; the OR keeps any other
     * status bits the constructor set.
     */
    private static BO1Card eaten(int value) {
        BO1Card card = new BO1Card(value);
        card.mStatus |= 4;
        return card;
    }

    /**
     * Both cards overloads pass the hand through logic.sortCards, so each check sees the cards in
     * the logic's own order.
     */
    private Vector<BO1Card> cards(BO1Card... cards) {
        return logic.sortCards(new Vector<BO1Card>(Arrays.asList(cards)));
    }

    private Vector<BO1Card> cards(int... values) {
        return logic.sortCards(Cards.of(values));
    }

    /**
     * Each int array becomes one laid meld, added in order to getFoms.
     */
    private static BO1TalaPlayer player(int id, int[]... foms) {
        BO1TalaPlayer p = new BO1TalaPlayer(id, "p" + id, (byte) 0, (byte) 1, 1000, 0, (byte) 1, false);
        for (int[] fom : foms) {
            Vector<BO1Card> f = new Vector<BO1Card>();
            for (int v : fom) {
                f.add(card(v));
            }
            p.getFoms().add(f);
        }
        return p;
    }

    @Test
    public void meldsAreSetsOrRunsOfOneSuitFromAceToKing() {
        // c(5, x) is an 8, so three 8s of different suits make a set. The next line is 6-7-8 of
        // one suit given out of order, which still counts as a run.
        assertTrue(logic.isFom(card(c(5, 0)), card(c(5, 3)), card(c(5, 2))));
        assertTrue(logic.isFom(card(c(3, 1)), card(c(5, 1)), card(c(4, 1))));
        // Rank 11 is the ace and rank 12 the 2, so these are 2, 3 and A of one suit: the ace runs
        // low into 2-3. Q-K-A below is refused because the ace never follows the king.
        assertTrue("A-2-3", logic.isFom(card(c(12, 2)), card(c(0, 2)), card(c(11, 2))));
        assertFalse("Q-K-A", logic.isFom(card(c(9, 2)), card(c(10, 2)), card(c(11, 2))));
        assertFalse("two suits", logic.isFom(card(c(3, 1)), card(c(4, 1)), card(c(5, 2))));
        assertFalse(logic.isFom(card(c(3, 1)), card(c(3, 2)), card(c(4, 1))));

        // Q, A, 3 and 7 in four suits share no rank and no suit, so neither search (1 or 4) finds
        // anything. Moving the 3 into the ace's suit gives A-3 of one suit, which search 4 finds;
        // a second Q gives a pair, which search 1 finds.
        Vector<BO1Card> hand = cards(c(9, 0), c(11, 1), c(0, 2), c(4, 3));
        assertNull("no pair, no near run", logic.findCardGroup(1, hand));
        assertNull(logic.findCardGroup(4, hand));
        assertNotNull(logic.findCardGroup(4, cards(c(9, 0), c(11, 1), c(0, 1), c(4, 3))));
        assertNotNull(logic.findCardGroup(1, cards(c(9, 0), c(9, 3), c(0, 2))));
    }

    @Test
    public void anEatenCardMustStayInAMeldOfTheHand() {
        // The eaten 5 (rank 2) is valid inside the set of three 5s. With only one other 5 and the
        // J and Q of its suit, it sits in no meld, so the hand is refused.
        BO1Card five = eaten(c(2, 0));
        assertTrue(logic.isValidCards(cards(five, card(c(2, 1)), card(c(2, 3)), card(c(8, 0)))));
        assertFalse(logic.isValidCards(cards(five, card(c(2, 1)), card(c(8, 0)), card(c(9, 0)))));
        assertTrue("no eaten card, nothing to keep", logic.isValidCards(cards(c(2, 1), c(8, 0))));
        // An eaten 5 and an eaten 6 of one suit with the 7 would make a run holding two eaten
        // cards, so the hand is refused. joinFom likewise returns -1 when a second eaten card is
        // added below or above a run that already has one.
        assertFalse("a meld holds one eaten card at most",
                logic.isValidCards(cards(five, eaten(c(3, 0)), card(c(4, 0)), card(c(9, 1)))));
        assertEquals("nor gets a second at a run's bottom", -1,
                logic.joinFom(cards(eaten(c(2, 1)), card(c(3, 1)), card(c(4, 1))), cards(eaten(c(1, 1)))));
        assertEquals("or at its top", -1,
                logic.joinFom(cards(eaten(c(2, 1)), card(c(3, 1)), card(c(4, 1))), cards(eaten(c(5, 1)))));
    }

    @Test
    public void layingDownSplitsTheChosenCardsIntoMeldsAndUIsAWholeHandOfThem() {
        Vector<Vector<BO1Card>> foms = new Vector<Vector<BO1Card>>();
        // isAllFom fills the given vector with the melds it finds: here three 5s and 6-7-8 of suit
        // 2, which is two melds. A pair of 5s with 6-7 cannot be split into melds, so it fails.
        assertTrue(logic.isAllFom(foms, cards(c(2, 0), c(2, 1), c(2, 2), c(3, 2), c(4, 2), c(5, 2))));
        assertEquals(2, foms.size());
        assertFalse(logic.isAllFom(new Vector<Vector<BO1Card>>(), cards(c(2, 0), c(2, 1), c(3, 2), c(4, 2))));

        // Nine cards that split into three melds with nothing left over are ù: three 8s, 7-8-9 of
        // suit 3, and A-2-3 of suit 1. Turning the 3 into a 4 breaks the last run.
        int[] u = {c(5, 0), c(5, 1), c(5, 2), c(4, 3), c(5, 3), c(6, 3), c(11, 1), c(12, 1), c(0, 1)};
        assertTrue("ù", logic.isAllFom(new Vector<Vector<BO1Card>>(), cards(u)));
        u[8] = c(1, 1);
        assertFalse(logic.isAllFom(new Vector<Vector<BO1Card>>(), cards(u)));
    }

    @Test
    public void sendingExtendsOthersMeldsButNeverPastTheKing() {
        Vector<BO1BasePlayer> players = new Vector<BO1BasePlayer>();
        // Player 2 has laid 6-7-8 of suit 2 and three 5s; player 3 has laid J-Q-K of suit 1. The 9
        // and 10 of suit 2 extend the first run, the 5 of suit 2 joins the 5s, and the 10 of suit
        // 1 goes below J-Q-K. The ace of suit 1 would go past the king and the 3 fits nowhere, so
        // neither of them is sent.
        players.add(player(2, new int[] {c(3, 2), c(4, 2), c(5, 2)}, new int[] {c(2, 0), c(2, 1), c(2, 3)}));
        players.add(player(3, new int[] {c(8, 1), c(9, 1), c(10, 1)}));
        Vector<BO1Card> mine = cards(c(6, 2), c(7, 2), c(2, 2), c(11, 1), c(7, 1), c(0, 0));
        Vector<BO1Card> sent = logic.sendCardsToFoms(mine, players);
        int[] values = new int[sent.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = sent.get(i).getValue();
        }
        // Sorted so the check covers only which cards were sent, not the order sendCardsToFoms
        // returns them in.
        Arrays.sort(values);
        assertArrayEquals(new int[] {c(2, 2), c(6, 2), c(7, 1), c(7, 2)}, values);
    }

    /** From here the app's requests go nowhere, so no reply takes a turn request off its list. */
    private static void unanswered() throws ReflectiveOperationException {
        // Swaps BO1GameCmd's private stream on the shared gameCmd for an in-memory one through
        // reflection, so requests are written and never answered.
        java.lang.reflect.Field os = BO1GameCmd.class.getDeclaredField("os");
        os.setAccessible(true);
        os.set(ContextB1.gameCmd, new java.io.ByteArrayOutputStream());
    }

    /** The last turn request the app sent (tag 34: header, st, length, data, turnCount). */
    private static byte[] lastTurn() {
        byte[] frame = null;
        // Keeps the data of the last tag-34 message. When none was sent the result is null, and
        // the caller fails on frame.
        for (BO1RequestingMessage m : ContextB1.requestMessages) {
            if (m.tag == 34) {
                frame = m.getData();
            }
        }
        return frame;
    }

    @Test
    public void layingDownAgainSendsTheLaidMeldsAndTheNewOnes() throws ReflectiveOperationException {
        register("talarules", "secret1");
        unanswered();
        // The user has already laid three 5s. forceTurnFoms gets 7-8-9 of suit 3 and a lone K, and
        // the frame must list two melds, each as its length followed by its cards: the laid 5s
        // first, then the new run, with no K.
        BO1TalaPlayer me = player(ContextB1.user.userid, new int[] {c(2, 0), c(2, 1), c(2, 2)});
        logic.forceTurnFoms(me, cards(c(4, 3), c(5, 3), c(6, 3), c(10, 1)), 7);
        byte[] frame = lastTurn();
        assertEquals(0x50, frame[17]);
        // Byte 18 is the data length and the data starts at byte 19, as the copy reads it.
        assertArrayEquals(bytes(2, 3, c(2, 0), c(2, 1), c(2, 2), 3, c(4, 3), c(5, 3), c(6, 3)),
                Arrays.copyOfRange(frame, 19, 19 + frame[18]));
    }

    /** The eat button takes the left neighbour's last discard with two chosen cards. */
    @Test
    public void eatingNeedsTwoFreeCardsThatMeldWithTheDiscard() throws ReflectiveOperationException {
        register("talaeat", "secret1");
        unanswered();
        // One deal is set up: the user plus a neighbour one id above, both in play. The
        // neighbour's discard is the 7 of suit 2, and the user moves in the get-card state.
        BO1TalaScreen board = (BO1TalaScreen) BO1BaseBoard.getBoardScreen(BO1BaseBoard.GAME_CARDTALA);
        BO1BaseBoard.viewedPlayerId = BO1BaseBoard.PLAY_USER;
        board.playerList.clear();
        board.addHostPlayerToList();
        BO1TalaPlayer me = board.getMyseft();
        BO1TalaPlayer left = player(me.userid + 1);
        board.playerList.add(left);
        me.boardStatus = 2;
        left.boardStatus = 2;
        left.getPlayingCard().add(card(c(4, 2)));
        board.setBoardData(1, null);
        board.setCurrentPlay(me.userid);
        board.playingState = BO1TalaScreen.GAME_STATE_GET_CARD;
        BO1Card five = card(c(2, 2));
        BO1Card six = card(c(3, 2));
        BO1Card nine = card(c(6, 0));
        BO1Card eatenSix = eaten(c(3, 1));
        // The hand holds the 5 and 6 of suit 2, a 9, an eaten 6 and a K. Each attempt below
        // selects two of these cards and presses the eat button.
        me.getCardList().addAll(Arrays.asList(five, six, nine, eatenSix, card(c(10, 1))));

        five.setSelected(true);
        nine.setSelected(true);
        // The 5 and 9 make no meld with the 7, so nothing is sent and isWaiting stays false.
        board.onClickGetCard(null);
        assertFalse("no meld with the discard", board.isWaiting);
        nine.setSelected(false);
        eatenSix.setSelected(true);
        // The eaten 6 may not be used to eat, so again no request goes out.
        board.onClickGetCard(null);
        assertFalse("an eaten card eats nothing", board.isWaiting);
        eatenSix.setSelected(false);
        six.setSelected(true);
        // The 5 and 6 of suit 2 make a run with the 7, so a turn request goes out and the board
        // waits. The request data holds just the discard.
        board.onClickGetCard(null);
        assertTrue(board.isWaiting);
        byte[] frame = lastTurn();
        assertEquals("first eat of this neighbour", 0x10, frame[17]);
        assertArrayEquals(bytes(c(4, 2)), Arrays.copyOfRange(frame, 19, 19 + frame[18]));
    }
}

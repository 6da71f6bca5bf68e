/*
 * Checks what BO1TLMNScreen lets the user play: the group code of chosen cards, whether a group
 * beats the table's in kind, count and top card, which groups cut 2s and bombs, how passing moves
 * the turn and ends a round, and which dealt hands win at once. Each test starts from an empty
 * table, with playingCardGroup -1 and no playingCards. beats sets the table's group and cards
 * directly, then asks isValidTurn about the chosen cards.
 */
package tlmn;

import static game_base.Cards.c;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import big.game.group.AppTest;
import big.game.group.ContextB1;

import game_base.BO1BaseBoard;
import game_base.BO1Card;
import game_base.Cards;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * What the TLMN board lets the user play; the TL Đếm lá board repeats these rules.
 * Cards are rank * 4 + suit, rank 0..12 = 3..A, 2.
 */
public class TLMNRulesTest extends AppTest {

    private BO1TLMNScreen board;

    @Before
    public void board() {
        board = (BO1TLMNScreen) BO1BaseBoard.getBoardScreen(BO1BaseBoard.GAME_CARDTLMN);
        board.playingCardGroup = -1;
        board.playingCards.clear();
    }

    private Vector<BO1Card> cards(int... values) {
        return board.sortCards(Cards.of(values));
    }

    /** The table holds that group; then whether the chosen cards may go on it. */
    private boolean beats(int[] table, int... chosen) {
        Vector<BO1Card> t = cards(table);
        board.playingCardGroup = board.getCardGroup(t);
        board.playingCards = t;
        Vector<BO1Card> s = cards(chosen);
        return board.isValidTurn(board.getCardGroup(s), s);
    }

    @Test
    public void groupsOfTheChosenCards() {
        // Group codes as asserted: 0 single, 1 pair, 2 triple, 3 four of a kind, 4 straight, 5
        // consecutive pairs, -1 no group. A straight may mix suits, as 3-4-5 and 10-J-Q-K-A show.
        assertEquals(0, board.getCardGroup(cards(c(5, 2))));
        assertEquals(1, board.getCardGroup(cards(c(5, 0), c(5, 3))));
        assertEquals(-1, board.getCardGroup(cards(c(5, 0), c(6, 0))));
        assertEquals(2, board.getCardGroup(cards(c(7, 0), c(7, 1), c(7, 3))));
        assertEquals(4, board.getCardGroup(cards(c(0, 0), c(1, 2), c(2, 1))));
        assertEquals(3, board.getCardGroup(cards(c(9, 0), c(9, 1), c(9, 2), c(9, 3))));
        assertEquals(4, board.getCardGroup(cards(c(7, 0), c(8, 1), c(9, 2), c(10, 3), c(11, 0))));
        // K-A-2 is refused because a 2 may not end a straight. 3-4-4-5 fails on the repeated 4.
        assertEquals("a 2 ends no straight", -1, board.getCardGroup(cards(c(10, 0), c(11, 1), c(12, 2))));
        assertEquals("a repeated rank breaks a straight", -1, board.getCardGroup(cards(c(0, 0), c(1, 0), c(1, 1), c(2, 0))));
        // Pairs of 6s, 7s and 8s in any suits are consecutive pairs; 6s, 8s and 9s leave a gap, so
        // they are not. An empty selection is -1.
        assertEquals(5, board.getCardGroup(cards(c(3, 0), c(3, 1), c(4, 0), c(4, 2), c(5, 1), c(5, 3))));
        assertEquals(-1, board.getCardGroup(cards(c(3, 0), c(3, 1), c(5, 0), c(5, 2), c(6, 1), c(6, 3))));
        assertEquals(-1, board.getCardGroup(new Vector<BO1Card>()));
    }

    @Test
    public void aPlayMustBeatTheTableInKindCountAndTopCard() {
        board.playingCardGroup = -1;
        Vector<BO1Card> any = cards(c(4, 1));
        // Any valid group may go on the empty table, but code -1 never may.
        assertTrue("an empty table takes any group", board.isValidTurn(0, any));
        assertFalse("no group, no play", board.isValidTurn(-1, any));

        // Singles compare rank, then suit: the 8 of suit 2 beats the 8 of suit 1, not the other
        // way round. For pairs the top card decides, so 8s of suits 1 and 2 lose to 8s of suits 0
        // and 3. A straight is beaten only by one of the same length with a higher top: 4-5-6
        // beats 3-4-5.
        assertTrue(beats(new int[] {c(5, 1)}, c(5, 2)));
        assertFalse("same rank, lower suit", beats(new int[] {c(5, 2)}, c(5, 1)));
        assertFalse("a pair on a single", beats(new int[] {c(5, 1)}, c(8, 0), c(8, 1)));
        assertTrue(beats(new int[] {c(5, 0), c(5, 3)}, c(6, 0), c(6, 1)));
        assertFalse("the top card decides", beats(new int[] {c(5, 0), c(5, 3)}, c(5, 1), c(5, 2)));
        assertTrue(beats(new int[] {c(0, 0), c(1, 0), c(2, 3)}, c(1, 1), c(2, 2), c(3, 0)));
        assertFalse("a longer straight", beats(new int[] {c(0, 0), c(1, 0), c(2, 3)}, c(3, 0), c(4, 0), c(5, 0), c(6, 0)));
        assertFalse("a triple on a straight", beats(new int[] {c(0, 0), c(1, 0), c(2, 3)}, c(9, 0), c(9, 1), c(9, 2)));
    }

    @Test
    public void chatCutsTwosAndBombs() {
        // Cutting, as asserted: three pairs or four of a kind beat a single 2, but a pair of 2s
        // needs four pairs or four of a kind. Four of a kind beats three pairs, four pairs beat
        // both, and three pairs never beat four of a kind. A higher plain single, such as an ace
        // on a 2, cuts nothing.
        int[] single2 = {c(12, 0)};
        int[] pair2 = {c(12, 0), c(12, 1)};
        int[] threePairs = {c(3, 0), c(3, 1), c(4, 0), c(4, 1), c(5, 0), c(5, 1)};
        int[] quad = {c(9, 0), c(9, 1), c(9, 2), c(9, 3)};
        int[] fourPairs = {c(6, 0), c(6, 1), c(7, 0), c(7, 1), c(8, 0), c(8, 1), c(9, 0), c(9, 1)};

        assertTrue("three pairs cut a 2", beats(single2, threePairs));
        assertTrue("four of a kind cuts a 2", beats(single2, quad));
        assertFalse("a higher single does not", beats(new int[] {c(12, 3)}, c(11, 3)));
        assertFalse("three pairs do not cut a pair of 2s", beats(pair2, threePairs));
        assertTrue(beats(pair2, fourPairs));
        assertTrue(beats(pair2, quad));
        assertTrue("four of a kind cuts three pairs", beats(threePairs, quad));
        assertTrue(beats(threePairs, fourPairs));
        assertTrue("four pairs cut four of a kind", beats(quad, fourPairs));
        assertFalse("three pairs do not cut four of a kind", beats(quad, threePairs));
    }

    @Test
    public void passingLeavesTheRoundAndItsEndClearsTheTable() {
        // Both players are in play. Owner -1 and resetPlayerCircle start a round that holds both
        // of them, with no one owning the table.
        BO1TLMNPlayer me = new BO1TLMNPlayer(ContextB1.user.userid, "me", (byte) 0, (byte) 1, 1000, 0, (byte) 1, true);
        BO1TLMNPlayer bot = new BO1TLMNPlayer(ContextB1.user.userid + 1, "bot", (byte) 0, (byte) 1, 1000, 0, (byte) 2, false);
        board.playerList.clear();
        board.playerList.add(me);
        board.playerList.add(bot);
        me.boardStatus = 2;
        bot.boardStatus = 2;
        board.setBoardData(1, null);
        board.playingCardGroupOwner = -1;
        board.resetPlayerCircle();

        board.setCurrentPlay(me.userid);
        // A pass on the empty table moves the turn to the bot at index 1 and keeps both players in
        // the circle.
        board.playerPassTurn();
        assertEquals("a pass on an empty table keeps the round", 1, board.getCurrentPlayerIndex());
        assertEquals(2, board.playerCircle.size());

        // The bot plays the 8 of suit 1, sent as group 0 then the card value. When the user
        // passes, the turn returns to the owner, so the round ends: the table clears to -1 and the
        // circle holds both players again.
        board.getTurnPosPlayingCards(bot.userid, new byte[] {0, (byte) c(5, 1)});
        board.setCurrentPlay(me.userid);
        board.playerPassTurn();
        assertEquals("back to the owner: the round ends", 1, board.getCurrentPlayerIndex());
        assertEquals(-1, board.playingCardGroup);
        assertEquals(2, board.playerCircle.size());
    }

    /** A dealt hand that wins at once ("tới trắng"). */
    private boolean winsAtOnce(int... hand) {
        // Fills a one-player list with a fresh user whose dealt hand is the given values, then
        // asks checkForWinST.
        BO1TLMNPlayer me = new BO1TLMNPlayer(ContextB1.user.userid, "me", (byte) 0, (byte) 1, 1000, 0, (byte) 1, true);
        me.saveCardValues(hand);
        board.playerList.clear();
        board.playerList.add(me);
        return board.checkForWinST();
    }

    @Test
    public void handsThatWinAtOnce() {
        // Winning hands as asserted: five consecutive pairs (3s to 7s), twelve ranks from 3 to A
        // plus a 2, six pairs of any ranks, and four 2s. The last hand holds only four pairs and
        // wins nothing.
        assertTrue("five pairs in a row", winsAtOnce(c(0, 0), c(0, 1), c(1, 0), c(1, 1), c(2, 0), c(2, 1), c(3, 0), c(3, 1),
                c(4, 0), c(4, 1), c(6, 0), c(8, 0), c(10, 0)));
        assertTrue("3 to A", winsAtOnce(c(0, 0), c(1, 1), c(2, 2), c(3, 3), c(4, 0), c(5, 1), c(6, 2), c(7, 3), c(8, 0),
                c(9, 1), c(10, 2), c(11, 3), c(12, 0)));
        assertTrue("six pairs", winsAtOnce(c(0, 0), c(0, 1), c(2, 0), c(2, 1), c(4, 0), c(4, 1), c(6, 0), c(6, 1),
                c(8, 0), c(8, 1), c(10, 0), c(10, 1), c(11, 0)));
        assertTrue("four 2s", winsAtOnce(c(12, 0), c(12, 1), c(12, 2), c(12, 3), c(0, 0), c(2, 0), c(4, 0), c(6, 0),
                c(8, 0), c(10, 0), c(1, 1), c(3, 1), c(5, 1)));
        assertFalse(winsAtOnce(c(0, 0), c(0, 1), c(1, 0), c(1, 1), c(2, 0), c(2, 1), c(5, 2), c(7, 3), c(9, 0),
                c(9, 1), c(11, 2), c(12, 1), c(10, 3)));
    }
}

/*
 * Checks what BO1TLMBScreen lets the user play: how a chosen group is packed, which group may go
 * on the table, the rule against a hand left with only 2s, how the table's owner and group are
 * read from bytes, and the four-2s instant win. Before each test the player list holds only the
 * user and the table is empty. beats puts a group on the table the way an opponent's turn message
 * does.
 */
package tlmb;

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
 * What the TLMB board lets the user play. A group is packed in 16 bits: type, count,
 * rank, suits (games.md §3). Cards are rank * 4 + suit.
 */
public class TLMBRulesTest extends AppTest {

    private BO1TLMBScreen board;
    private BO1TLMBPlayer me;

    @Before
    public void board() {
        // playingCardGroup -1 is the empty table, on which any group may be played.
        board = (BO1TLMBScreen) BO1BaseBoard.getBoardScreen(BO1BaseBoard.GAME_CARDTLMB);
        me = new BO1TLMBPlayer(ContextB1.user.userid, "me", (byte) 0, (byte) 1, 1000, 0, (byte) 1, true);
        board.playerList.clear();
        board.playerList.add(me);
        board.playingCardGroup = -1;
    }

    private Vector<BO1Card> cards(int... values) {
        return board.sortCards(Cards.of(values));
    }

    private int group(int... values) {
        return board.getCardGroup(cards(values));
    }

    /** The table holds that group (as an opponent's turn brings it); may the chosen cards go on it? */
    private boolean beats(int[] table, int... chosen) {
        // The packed group goes in as two bytes, low byte first, from the id one above the user's,
        // as another player's turn would bring it.
        int g = group(table);
        board.getTurnPosPlayingCards(ContextB1.user.userid + 1, new byte[] {(byte) g, (byte) (g >> 8)});
        Vector<BO1Card> s = cards(chosen);
        return board.isValidTurn(board.getCardGroup(s), s);
    }

    @Test
    public void groupsPackKindCountRankAndSuits() {
        // Across these values the rank shows in bits 8-11 (5 for the 8s, C for the 2s, 9 for
        // Q-K-A-2 and for the four Qs) and the card count in bits 4-7. An invalid group is -1.
        assertEquals(0x2510, group(c(5, 2)));
        assertEquals(0x4521, group(c(5, 0), c(5, 1)));
        assertEquals("a pair is black or red", -1, group(c(5, 0), c(5, 2)));
        assertEquals("any two 2s pair", 0x9C21, group(c(12, 1), c(12, 2)));
        assertEquals("a triple keeps its missing suit", 0x1732, group(c(7, 0), c(7, 2), c(7, 3)));
        assertEquals("a straight of one suit may end with any 2", 0x3944, group(c(9, 3), c(10, 3), c(11, 3), c(12, 0)));
        assertEquals("a straight is of one suit", -1, group(c(0, 0), c(1, 1), c(2, 0)));
        assertEquals(0x943, group(c(9, 0), c(9, 1), c(9, 2), c(9, 3)));
    }

    @Test
    public void aPlayMustFollowSuitAndRank() {
        assertTrue("an empty table takes any group", board.isValidTurn(group(c(6, 1)), cards(c(6, 1))));
        // A play must keep the table's suit: the J of suit 2 beats the 8 of suit 2, but the J of
        // suit 0 does not. A pair must keep the table pair's colour, and a straight its suit.
        assertTrue(beats(new int[] {c(5, 2)}, c(8, 2)));
        assertFalse("another suit", beats(new int[] {c(5, 2)}, c(8, 0)));
        assertTrue("a 2 takes any single", beats(new int[] {c(5, 2)}, c(12, 0)));
        assertTrue("a higher 2 on a 2", beats(new int[] {c(12, 0)}, c(12, 3)));
        assertFalse("a lower 2 on a 2", beats(new int[] {c(12, 3)}, c(12, 1)));
        assertFalse("a pair of 2s on a 2", beats(new int[] {c(12, 0)}, c(12, 1), c(12, 2)));
        assertTrue(beats(new int[] {c(5, 0), c(5, 1)}, c(8, 0), c(8, 1)));
        assertFalse("a red pair on a black pair", beats(new int[] {c(5, 0), c(5, 1)}, c(8, 2), c(8, 3)));
        assertTrue(beats(new int[] {c(0, 0), c(1, 0), c(2, 0)}, c(1, 0), c(2, 0), c(3, 0)));
        assertFalse(beats(new int[] {c(0, 0), c(1, 0), c(2, 0)}, c(1, 2), c(2, 2), c(3, 2)));
        assertFalse("a pair on a single", beats(new int[] {c(5, 2)}, c(8, 0), c(8, 1)));
        assertTrue("four of a kind cuts a 2", beats(new int[] {c(12, 3)}, c(9, 0), c(9, 1), c(9, 2), c(9, 3)));
    }

    @Test
    public void noPlayMayLeaveOnlyTwosInHand() {
        // With a 3 and a 2 in hand, playing the 3 would leave only the 2, so the play is refused.
        // Once a 9 is added, it is allowed.
        me.getCardList().addAll(cards(c(0, 0), c(12, 3)));
        assertFalse(board.isValidTurn(group(c(0, 0)), cards(c(0, 0))));
        me.getCardList().add(new BO1Card(c(6, 2)));
        assertTrue(board.isValidTurn(group(c(0, 0)), cards(c(0, 0))));
    }

    @Test
    public void theTablesOwnerIdIsReadWhole() {
        // The four bytes 00 C0 80 01 give the owner, high byte first. 0xC0 and 0x80 are negative
        // as Java bytes, so the expected value holds only if each byte is masked before shifting.
        // The last two bytes give the group, low byte first.
        int owner = 0x00C08001;
        board.getParsePlayingCards(new byte[] {0, (byte) 0xC0, (byte) 0x80, 0x01, 0x10, 0x25});
        assertEquals(owner, board.playingCardGroupOwner);
        assertEquals(0x2510, board.playingCardGroup);
    }

    @Test
    public void fourTwosWinAtOnce() {
        // Four 2s among the dealt values win at once. With one 2 swapped for an ace, the three 2s
        // left do not.
        me.saveCardValues(new int[] {c(12, 0), c(0, 0), c(12, 1), c(12, 2), c(5, 3), c(12, 3)});
        assertTrue(board.checkForWinST());
        me.saveCardValues(new int[] {c(12, 0), c(0, 0), c(12, 1), c(12, 2), c(5, 3), c(11, 3)});
        assertFalse(board.checkForWinST());
    }
}

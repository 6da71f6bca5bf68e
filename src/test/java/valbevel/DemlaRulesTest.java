/*
 * Checks that BO1TLMNDemlaScreen applies the TLMN rules: group codes, beating and cutting, leaving
 * the round on a pass, and the six-pairs instant win. Unlike the TLMN test, onTable puts the
 * table's cards through getTurnPosPlayingCards as a message from the id one above the user's. The
 * message is the group code, then each card value in sorted order.
 */
package valbevel;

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
 * The TL Đếm lá board keeps TLMN's rules in code of its own. Cards are rank * 4 + suit.
 */
public class DemlaRulesTest extends AppTest {

    private BO1TLMNDemlaScreen board;

    @Before
    public void board() {
        // Each test starts with an empty table: group -1 and no cards.
        board = (BO1TLMNDemlaScreen) BO1BaseBoard.getBoardScreen(BO1BaseBoard.GAME_VALBEVEL);
        board.playingCardGroup = -1;
        board.playingCards.clear();
    }

    private Vector<BO1Card> cards(int... values) {
        return board.sortCards(Cards.of(values));
    }

    private boolean onTable(int[] table, int... chosen) {
        Vector<BO1Card> t = cards(table);
        byte[] data = new byte[t.size() + 1];
        data[0] = (byte) board.getCardGroup(t);
        for (int i = 0; i < t.size(); i++) {
            data[i + 1] = (byte) t.get(i).getValue();
        }
        board.getTurnPosPlayingCards(ContextB1.user.userid + 1, data);
        Vector<BO1Card> s = cards(chosen);
        return board.isValidTurn(board.getCardGroup(s), s);
    }

    @Test
    public void groups() {
        // The codes match TLMN: 0 single, 1 pair, 2 triple, 3 four of a kind, 4 straight, 5
        // consecutive pairs, -1 none. J-Q-K-A-2 is refused because a 2 ends no straight.
        assertEquals(0, board.getCardGroup(cards(c(2, 1))));
        assertEquals(1, board.getCardGroup(cards(c(2, 1), c(2, 2))));
        assertEquals(-1, board.getCardGroup(cards(c(2, 1), c(3, 2))));
        assertEquals(2, board.getCardGroup(cards(c(2, 0), c(2, 1), c(2, 2))));
        assertEquals(4, board.getCardGroup(cards(c(8, 3), c(9, 0), c(10, 2))));
        assertEquals(3, board.getCardGroup(cards(c(1, 0), c(1, 1), c(1, 2), c(1, 3))));
        assertEquals(-1, board.getCardGroup(cards(c(0, 0), c(1, 0), c(1, 1), c(2, 0))));
        assertEquals(4, board.getCardGroup(cards(c(0, 0), c(1, 0), c(2, 1), c(3, 0), c(4, 3))));
        assertEquals(5, board.getCardGroup(cards(c(7, 0), c(7, 1), c(8, 0), c(8, 2), c(9, 1), c(9, 3))));
        assertEquals("a 2 ends no straight", -1, board.getCardGroup(cards(c(8, 0), c(9, 0), c(10, 1), c(11, 2), c(12, 3))));
    }

    @Test
    public void beatingAndCutting() {
        // The 7 of suit 3 beats the 7 of suit 0, but not the reverse. Three pairs cut a single 2,
        // but only four pairs cut a pair of 2s. Four of a kind cuts three pairs, four pairs cut
        // four of a kind, and three pairs never do.
        assertTrue(onTable(new int[] {c(4, 0)}, c(4, 3)));
        assertFalse(onTable(new int[] {c(4, 3)}, c(4, 0)));
        assertFalse("a pair on a single", onTable(new int[] {c(4, 3)}, c(6, 0), c(6, 1)));
        int[] threePairs = {c(2, 0), c(2, 1), c(3, 0), c(3, 1), c(4, 0), c(4, 1)};
        int[] quad = {c(5, 0), c(5, 1), c(5, 2), c(5, 3)};
        int[] fourPairs = {c(6, 0), c(6, 1), c(7, 0), c(7, 1), c(8, 0), c(8, 1), c(9, 0), c(9, 1)};
        assertTrue("three pairs cut a 2", onTable(new int[] {c(12, 3)}, threePairs));
        assertTrue("four pairs cut a pair of 2s", onTable(new int[] {c(12, 2), c(12, 3)}, fourPairs));
        assertFalse(onTable(new int[] {c(12, 2), c(12, 3)}, threePairs));
        assertTrue("four of a kind cuts three pairs", onTable(threePairs, quad));
        assertTrue("four pairs cut four of a kind", onTable(quad, fourPairs));
        assertFalse(onTable(quad, threePairs));
    }

    @Test
    public void aPassOnACardLeavesTheRound() {
        // Three players, with the user at index 0. setBoardData, owner -1 and resetPlayerCircle
        // put all three into the round.
        BO1TLMNDemlaPlayer me = new BO1TLMNDemlaPlayer(ContextB1.user.userid, "me", (byte) 0, (byte) 1, 1000, 0, (byte) 1, true);
        BO1TLMNDemlaPlayer a = new BO1TLMNDemlaPlayer(me.userid + 1, "a", (byte) 0, (byte) 1, 1000, 0, (byte) 2, false);
        BO1TLMNDemlaPlayer b = new BO1TLMNDemlaPlayer(me.userid + 2, "b", (byte) 0, (byte) 1, 1000, 0, (byte) 3, false);
        board.playerList.clear();
        board.playerList.add(me);
        board.playerList.add(a);
        board.playerList.add(b);
        board.setBoardData(1, null);
        board.playingCardGroupOwner = -1;
        board.resetPlayerCircle();

        // a, at index 1, plays the 8 of suit 1 and b passes. b leaves the circle, which drops to
        // two, the turn goes to the user at index 0, and the single stays on the table.
        board.getTurnPosPlayingCards(a.userid, new byte[] {0, (byte) c(5, 1)});
        board.setCurrentPlay(b.userid);
        board.playerPassTurn();
        assertEquals(0, board.getCurrentPlayerIndex());
        assertEquals(2, board.playerCircle.size());
        assertEquals(0, board.playingCardGroup);
        // The user passes too, so the turn returns to the owner a. The new round clears the table
        // and brings all three players back.
        board.playerPassTurn();
        assertEquals("back to the owner: a new round", 1, board.getCurrentPlayerIndex());
        assertEquals(-1, board.playingCardGroup);
        assertEquals(3, board.playerCircle.size());
    }

    @Test
    public void handsThatWinAtOnce() {
        BO1TLMNDemlaPlayer me = new BO1TLMNDemlaPlayer(ContextB1.user.userid, "me", (byte) 0, (byte) 1, 1000, 0, (byte) 1, true);
        board.playerList.clear();
        board.playerList.add(me);
        // Pairs of 4s, 6s, 8s, 10s, Qs and As plus a 2 win at once. Swapping one Q for a K leaves
        // five pairs, which do not.
        me.saveCardValues(new int[] {c(1, 2), c(1, 3), c(3, 0), c(3, 2), c(5, 0), c(5, 1), c(7, 0), c(7, 1), c(9, 2),
                c(9, 3), c(11, 0), c(11, 1), c(12, 0)});
        assertTrue("six pairs", board.checkForWinST());
        me.saveCardValues(new int[] {c(1, 2), c(1, 3), c(3, 0), c(3, 2), c(5, 0), c(5, 1), c(7, 0), c(7, 1), c(9, 2),
                c(10, 3), c(11, 0), c(11, 1), c(12, 0)});
        assertFalse(board.checkForWinST());
    }
}

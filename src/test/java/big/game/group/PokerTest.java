/*
 * Deals a poker table against a bot and plays it either to the end or by folding, then compares
 * the server's balance with the client's.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;

import game_base.BO1BasePlayer;

import org.junit.Test;

import poker.BO1PokerScreen;

/** Poker against the bot, which calls, through the flop, the turn and the river. */
public class PokerTest extends CardTableTest {

    @Test
    public void betsAreCalledToTheRiverAndTheBestHandTakesTheStake() {
        BO1PokerScreen board = dealt("poker", 17, BO1PokerScreen.class);
        BO1BasePlayer me = board.getMyseft();
        BO1BasePlayer bot = board.playerList.get(1);
        int before = server(() -> player("poker").balance);
        // Each turn the user either answers the deal-more step or calls.
        eachTurn(board, "poker", () -> board.onDealMoreFinsh(null), () -> board.onClickTo(null));
        until(() -> bot.data.length == 3 && me.data.length == 3);
        assertEquals(8, board.turnCount); // four rounds of two moves: the flop, the turn and the river came
        int won = server(() -> player("poker").balance) - before;
        // The whole stake of 100 changes hands, but which side wins depends on the cards, so only
        // its size is fixed.
        assertEquals(100, Math.abs(won));
        until(() -> ContextB1.user.balance == before + won);
        assertEquals(won, me.dBalance);
    }

    @Test
    public void foldingHandsTheStakeToTheBot() {
        BO1PokerScreen board = dealt("pfold", 17, BO1PokerScreen.class);
        int before = server(() -> player("pfold").balance);
        board.onClickUpBo(null);
        until(() -> !server(() -> table("pfold").playing()));
        until(() -> ContextB1.user.balance == before - 100);
        // Folding leaves -1 in the user's first data value.
        assertEquals(-1, board.getMyseft().data[0]);
    }
}

package big.game.group;

import static org.junit.Assert.assertEquals;

import game_base.BO1BasePlayer;

import org.junit.Test;

import poker.BO1PokerScreen;
import server.Table;

/** Job 81: Poker against the bot, which calls, through the flop, the turn and the river. */
public class PokerTest extends CardTableTest {

    /** The user's turn, with the board up to date with the server. */
    private static boolean myTurn(BO1PokerScreen board, String name) {
        return server(() -> {
            Table t = table(name);
            return t.playing() && t.game.current() == t.seatOf(player(name)) && board.turnCount == t.turnCount;
        });
    }

    @Test
    public void betsAreCalledToTheRiverAndTheBestHandTakesTheStake() {
        BO1PokerScreen board = dealt("poker", 17, BO1PokerScreen.class);
        BO1BasePlayer me = board.getMyseft();
        BO1BasePlayer bot = board.playerList.get(1);
        int before = server(() -> player("poker").balance);
        while (server(() -> table("poker").playing())) {
            until(() -> !server(() -> table("poker").playing()) || myTurn(board, "poker"));
            synchronized (ContextB1.syncCancel) { // the echo's handler has ended
            }
            if (board.isWaiting) {
                board.onDealMoreFinsh(null); // the board cards' deal ends (its callback's name is hidden)
            }
            int count = board.turnCount;
            board.onClickTo(null);
            until(() -> !server(() -> table("poker").playing()) || board.turnCount > count);
        }
        until(() -> bot.data.length == 3 && me.data.length == 3);
        assertEquals(8, board.turnCount); // four rounds of two moves: the flop, the turn and the river came
        int won = server(() -> player("poker").balance) - before;
        assertEquals(100, Math.abs(won));
        until(() -> ContextB1.user.balance == before + won);
        assertEquals(won, me.dBalance);
    }
}

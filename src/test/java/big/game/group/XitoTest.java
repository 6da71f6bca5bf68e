package big.game.group;

import static org.junit.Assert.assertEquals;

import game_base.BO1BasePlayer;
import game_base.BO1Card;

import org.junit.Test;

import xito.XitoPlayer;
import xito.XitoScreen;

/** Xì tố against the bot, which calls, a card more to each after every round up to five. */
public class XitoTest extends CardTableTest {

    @Test
    public void betsAreCalledToTheFifthCardAndTheBestHandTakesTheStake() {
        XitoScreen board = dealt("xito", 10, XitoScreen.class);
        BO1BasePlayer me = board.getMyseft();
        BO1BasePlayer bot = board.playerList.get(1);
        int before = server(() -> player("xito").balance);
        eachTurn(board, "xito", () -> board.onDealMoreFinsh(null), () -> board.onClickTo(null));
        until(() -> bot.data.length == 7 && me.data.length == 7);
        assertEquals(8, board.turnCount); // four rounds of two moves: three cards more came
        int won = server(() -> player("xito").balance) - before;
        assertEquals(100, Math.abs(won));
        until(() -> ContextB1.user.balance == before + won);
        assertEquals(won, me.dBalance);
    }

    /** The opponent's face-down card (-1) comes from the dealer as a card back. */
    @Test
    public void theOpponentsFaceDownCardIsDealtAsABack() {
        XitoScreen board = dealt("hidden", 10, XitoScreen.class);
        XitoPlayer bot = (XitoPlayer) board.playerList.get(1);
        synchronized (ContextB1.syncCancel) { // the start's handler has ended
        }
        assertEquals(-1, (int) bot.getStoredCardValues().get(0));
        BO1Card card = new BO1Card(0);
        bot.getCardFromDealer(card);
        assertEquals(100, card.getValue());
    }
}

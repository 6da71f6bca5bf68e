/*
 * Plays one hand at a table where a bot holds the bank, and checks that the bet moves both
 * balances. The bet is set by writing the slider's value, then confirmed and the cards are turned,
 * while the test waits on the server and the screen. It then checks that the server balance, the
 * app's balance and the player's dBalance each changed by 250 times the sign of comparing the two
 * hands' first data values.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;

import game_base.BO1BasePlayer;

import org.junit.Test;

import seldarel.BO1SeldarelScreen;

/** Ba cây against the bot, which holds the bank. */
public class SeldarelTest extends CardTableTest {

    @Test
    public void aHandIsBetDealtShownAndPaidAgainstTheBank() {
        BO1SeldarelScreen board = dealt("bacay", 7, BO1SeldarelScreen.class);
        BO1BasePlayer me = board.getMyseft();
        BO1BasePlayer bot = board.playerList.get(1);
        int before = server(() -> player("bacay").balance);
        // A drag would set mCurrentValue, so writing that private field directly gives the same
        // bet the clicks then send.
        TableTest.<ui.CSlider>fieldOf(board, BO1SeldarelScreen.class, "betSlider").mCurrentValue = 250; // as a drag sets it
        board.onClickBet(null);
        board.onClickBet(null);
        until(() -> (int) fieldOf(board, BO1SeldarelScreen.class, "playingState") == 2);
        // The turn count is taken before the turn so that the wait below can tell when a newer
        // update has arrived.
        int count = board.turnCount;
        board.onClickTurnCard(null);
        until(() -> !server(() -> table("bacay").playing()));
        until(() -> board.turnCount > count && bot.data.length == 4);
        int sign = Integer.compare(me.data[0], bot.data[0]);
        assertEquals(before + 250 * sign, (int) server(() -> player("bacay").balance));
        // The app's copy of the balance is updated from a reply, so it is polled rather than
        // asserted at once.
        until(() -> ContextB1.user.balance == before + 250 * sign);
        assertEquals(250 * sign, me.dBalance);
    }
}

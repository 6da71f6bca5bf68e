package big.game.group;

import static org.junit.Assert.assertEquals;

import game_base.BO1BasePlayer;

import org.junit.Test;

import tordelin.BO1TordelinScreen;

/** Job 79: Liêng against the bot, which calls. */
public class TordelinTest extends CardTableTest {

    @Test
    public void aBetIsCalledAndTheBestHandTakesTheStake() {
        BO1TordelinScreen board = dealt("lieng", 9, BO1TordelinScreen.class);
        BO1BasePlayer me = board.getMyseft();
        BO1BasePlayer bot = board.playerList.get(1);
        int before = server(() -> player("lieng").balance);
        board.onClickTo(null);
        until(() -> !server(() -> table("lieng").playing()));
        until(() -> bot.data.length == 4 && me.data.length == 4);
        int won = me.data[0] >= bot.data[0] ? 100 : -100;
        assertEquals(before + won, (int) server(() -> player("lieng").balance));
        until(() -> ContextB1.user.balance == before + won);
        assertEquals(won, me.dBalance);
    }

    @Test
    public void foldingHandsTheStakeToTheBot() {
        BO1TordelinScreen board = dealt("folder", 9, BO1TordelinScreen.class);
        int before = server(() -> player("folder").balance);
        board.onClickUpBo(null);
        until(() -> !server(() -> table("folder").playing()));
        until(() -> ContextB1.user.balance == before - 100);
        assertEquals(-1, board.getMyseft().data[0]);
    }
}

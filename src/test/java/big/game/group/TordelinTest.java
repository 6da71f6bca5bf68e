/*
 * Plays Liêng hands against the server's bot through the board's own click handlers, then checks
 * that the stake moved on the server, in ContextB1.user and in the board's seat data. Most tests
 * start from dealt() for game 9, act once, and then wait with until() for the server's table to
 * stop playing and for its echoes to reach the client. The last test opens a table from a second
 * connection and watches it instead of playing.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import game_base.BO1BasePlayer;

import org.junit.Test;

import tordelin.BO1TordelinScreen;

/** Liêng against the bot, which calls. */
public class TordelinTest extends CardTableTest {

    @Test
    public void aBetIsCalledAndTheBestHandTakesTheStake() {
        BO1TordelinScreen board = dealt("lieng", 9, BO1TordelinScreen.class);
        BO1BasePlayer me = board.getMyseft();
        BO1BasePlayer bot = board.playerList.get(1);
        int before = server(() -> player("lieng").balance);
        // The bot calls, so each side stakes the ante of 100 plus this raise of 150, and the
        // winner's balance moves by 250.
        TableTest.<ui.CSlider>fieldOf(board, BO1TordelinScreen.class, "betSlider").mCurrentValue = 150; // a raise over the ante of 100
        board.onClickTo(null);
        until(() -> !server(() -> table("lieng").playing()));
        // The hands' results reach the board only after the server ends the game, so the test
        // waits for four values in both seats' data.
        until(() -> bot.data.length == 4 && me.data.length == 4);
        // data[0] is compared as each hand's score, and a tie counts as the user's win here.
        int won = me.data[0] >= bot.data[0] ? 250 : -250;
        assertEquals(before + won, (int) server(() -> player("lieng").balance));
        until(() -> ContextB1.user.balance == before + won);
        assertEquals(won, me.dBalance);
    }

    @Test
    public void leavingMidGameHandsTheStakeToTheBot() {
        BO1TordelinScreen board = dealt("leaver", 9, BO1TordelinScreen.class);
        server.Player bot = server(() -> table("leaver").seated().get(1).player);
        int before = server(() -> player("leaver").balance);
        int botBefore = server(() -> bot.balance);
        // Leaving mid-game first raises an exit confirmation, and doLeft confirms it.
        board.backToPreviousScreen();
        until(() -> notice() != null);
        assertEquals(BO1CNotifyBox.NB_EXIT_TABLE_CONFIRM, notice().type);
        notice().doLeft(null);
        arrive(BO1RoomListScreen.class);
        // The user loses only the ante of 100, and the bot gains that same amount.
        until(() -> ContextB1.user.balance == before - 100);
        assertEquals(botBefore + 100, (int) server(() -> bot.balance));
    }

    @Test
    public void foldingHandsTheStakeToTheBot() {
        BO1TordelinScreen board = dealt("folder", 9, BO1TordelinScreen.class);
        int before = server(() -> player("folder").balance);
        board.onClickUpBo(null);
        until(() -> !server(() -> table("folder").playing()));
        until(() -> ContextB1.user.balance == before - 100);
        // On the board, a folded seat's first result value is -1.
        assertEquals(-1, board.getMyseft().data[0]);
    }

    @Test
    public void watchingATableNotInPlayDealsNoCards() throws Exception {
        // try-with-resources closes the host's connection when the test ends.
        try (Other host = new Other("ngocmai", "123456")) {
            BO1RoomListScreen rooms = rooms("watcher", 9);
            host.send(3, java.nio.ByteBuffer.allocate(2).putShort((short) ContextB1.user.room).array());
            java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
            java.io.DataOutputStream d = new java.io.DataOutputStream(b);
            // DataOutputStream writes big-endian: a four-byte int, a length-prefixed modified
            // UTF-8 string, then one byte.
            d.writeInt(100);
            d.writeUTF("");
            d.writeByte(4);
            host.send(16, b.toByteArray());
            until(() -> server(() -> table("ngocmai")) != null);
            rooms.onTableUpdateBtnClick(null);
            // The refresh is answered asynchronously, so the test waits until the list holds the
            // one table.
            until(() -> tables(rooms).getListItem().size() == 1);
            select(rooms, "ngocmai");
            rooms.onViewBoardBtnClick(null);
            BO1TordelinScreen board = arrive(BO1TordelinScreen.class);
            assertEquals(id("ngocmai"), board.playerList.get(0).userid);
            // The dealer stays hidden because the watched table is not in play.
            assertFalse(TableTest.<org.cocos2d.nodes.CCNode>fieldOf(board, BO1TordelinScreen.class, "cardDealer").getVisible());
        }
    }
}

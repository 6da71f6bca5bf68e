package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import game_base.BO1Card;
import game_base.BO1CardDealer;

import java.util.Random;
import java.util.Vector;

import org.junit.Test;

import server.StandInServer;
import xam.BO1XamScreen;

/** A Xâm table of the user's own against the server's bot: the deal, báo xâm, the plays, the result. */
public class XamTest extends TableTest {

    @Test
    public void baoXamLeadsAndAWholeGameAgainstTheBotEndsWithTheBetMoved() {
        BO1XamScreen board = playing("xamplayer", 20, BO1XamScreen.class, 4);
        assertEquals(1, board.playingState);
        // the deal's tick selector is hidden: the deal ends at once, as a play arriving mid-deal ends it
        TableTest.<BO1CardDealer>fieldOf(board, BO1XamScreen.class, "cardDealer").forceDealAllCard(false, 10);
        assertEquals(10, board.getMyCardList().size());
        board.onClickArrange(null);
        board.onClickXamReport(null);
        until(() -> notice() != null && notice().type == BO1CNotifyBox.NB_CARD_GAME_BAO_XAM);
        notice().doLeft(null);
        // the report's echo is handled on the connection's thread: its last step sets the reporter
        until(() -> board.baoXamPlayerId == ContextB1.user.userid);
        assertEquals(2, board.playingState);
        assertEquals(0, board.getCurrentPlayerIndex());
        assertEquals(ContextB1.user.userid, (int) server(() -> java.nio.ByteBuffer.wrap(table("xamplayer").game.boardData()).getInt()));
        int won = TlmbTest.playToEnd(board, "xamplayer", 5, () -> {
            TlmbTest.selectLead(board.getMyCardList());
            board.onClickPlay(null);
        }, () -> board.onClickPassTurn(null));
        assertEquals(100, won);
    }

    @Test
    public void cancellingTheReportLetsTheLowestCardLead() {
        StandInServer.world().tables.random = new Random(2); // a deal that gives the bot the lowest card
        BO1XamScreen board = playing("noreport", 20, BO1XamScreen.class, 4);
        int[] lowest = server(() -> { // the lowest card and its holder
            server.Table.Seat first = null;
            for (server.Table.Seat s : table("noreport").inGame()) {
                first = first == null || s.hand.get(0) < first.hand.get(0) ? s : first;
            }
            return new int[] {first.hand.get(0), first.player.id};
        });
        assertNotEquals(ContextB1.user.userid, lowest[1]);
        board.onClickCancelXamReport(null);
        // the bot leads its lowest card at once: the table shows it, and the turn is the user's
        until(() -> board.turnCount == 2 && board.getPlayerById(lowest[1]).data[0] == 9);
        assertEquals(lowest[0], TableTest.<Vector<BO1Card>>fieldOf(board, BO1XamScreen.class, "playingCards").get(0).getValue());
        assertEquals(0, board.getCurrentPlayerIndex());
        assertEquals(-1, board.baoXamPlayerId);
    }
}

package big.game.group;

import static org.junit.Assert.assertEquals;

import game_base.BO1CardDealer;

import org.junit.Test;

import xam.BO1XamScreen;

/** Job 76: a Xâm table of the user's own against the server's bot: the deal, báo xâm, the plays, the result. */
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
        BO1XamScreen board = playing("noreport", 20, BO1XamScreen.class, 4);
        int lowest = server(() -> {
            server.Table.Seat first = null;
            for (server.Table.Seat s : table("noreport").inGame()) {
                first = first == null || s.hand.get(0) < first.hand.get(0) ? s : first;
            }
            return first.player.id;
        });
        board.onClickCancelXamReport(null);
        until(() -> board.playingState == 2 && !board.isWaiting);
        if (lowest == ContextB1.user.userid) {
            assertEquals(1, (int) server(() -> table("noreport").turnCount));
        } else {
            // the bot leads its lowest card at once
            until(() -> board.turnCount == 2 && board.getPlayerById(lowest).data[0] == 9);
        }
        assertEquals(ContextB1.user.userid, (int) server(() -> table("noreport").game.current().player.id));
        assertEquals(-1, board.baoXamPlayerId);
    }
}

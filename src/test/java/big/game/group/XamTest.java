package big.game.group;

import static org.junit.Assert.assertEquals;

import game_base.BO1CardDealer;

import org.junit.Test;

import server.Player;
import server.Table;
import xam.BO1XamScreen;

/** Job 76: a Xâm table of the user's own against the server's bot: the deal, báo xâm, the plays, the result. */
public class XamTest extends TableTest {

    /** The user's turn with the board up to date (the report's echo leaves the board's count at 0), or the game over. */
    private static boolean myTurnOrEnd(BO1XamScreen board, String name) {
        return server(() -> {
            Table t = table(name);
            return !t.playing() || t.game.current() == t.seatOf(player(name))
                    && (board.turnCount == t.turnCount || board.turnCount == 0)
                    && board.getCurrentPlayerIndex() == 0 && !board.isWaiting;
        });
    }

    @Test
    public void baoXamLeadsAndAWholeGameAgainstTheBotEndsWithTheBetMoved() {
        BO1XamScreen board = TlmbTest.playing("xamplayer", 20, BO1XamScreen.class);
        Player bot = server(() -> table("xamplayer").seated().get(1).player);
        int before = server(() -> player("xamplayer").balance);
        int botBefore = server(() -> bot.balance);
        assertEquals(1, board.playingState);
        // the deal's tick selector is hidden: the deal ends at once, as a play arriving mid-deal ends it
        TableTest.<BO1CardDealer>fieldOf(board, BO1XamScreen.class, "cardDealer").forceDealAllCard(false, 10);
        assertEquals(10, board.getMyCardList().size());
        board.onClickArrange(null);
        board.onClickXamReport(null);
        until(() -> notice() != null && notice().type == BO1CNotifyBox.NB_CARD_GAME_BAO_XAM);
        notice().doLeft(null);
        until(() -> board.playingState == 2);
        assertEquals(ContextB1.user.userid, board.baoXamPlayerId);
        assertEquals(0, board.getCurrentPlayerIndex());
        assertEquals(ContextB1.user.userid, (int) server(() -> java.nio.ByteBuffer.wrap(table("xamplayer").game.boardData()).getInt()));
        while (true) {
            until(() -> myTurnOrEnd(board, "xamplayer"));
            if (!server(() -> table("xamplayer").playing())) {
                break;
            }
            int count = board.turnCount;
            if (server(() -> table("xamplayer").game.boardData().length == 5)) {
                TlmbTest.selectLead(board.getMyCardList());
                board.onClickPlay(null);
            } else {
                board.onClickPassTurn(null);
            }
            until(() -> board.turnCount > count);
        }
        int won = server(() -> player("xamplayer").balance) - before;
        assertEquals(100, won);
        assertEquals(-100, server(() -> bot.balance) - botBefore);
        until(() -> ContextB1.user.balance == before + won);
        assertEquals(before + won, board.getMyseft().iBalance);
    }
}

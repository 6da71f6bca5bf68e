package big.game.group;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import binh.BO1BinhScreen;
import game_base.BO1BasePlayer;

import org.junit.Test;

import server.Player;
import ui.CHorGridViewItem;

/** Job 82: Mậu binh (game 11) at a table of the user's own against a bot, from the deal to the result. */
public class BinhTest extends TableTest {
    private static final int BINH = 11;

    /** A new Binh table of the user's own, bet 100: created, ready, a bot sat down and the 13 cards dealt. */
    private static BO1BinhScreen binhPlaying(String name) {
        register(name, "123456");
        BO1MainMenuScreen menu = BO1MainMenuScreen.getInstance();
        for (CHorGridViewItem item : menu.gvGame.getListItem()) {
            if (((BO1CGameItemMain) item).getId() == BINH) {
                menu.gvGame.selectedItem = item;
            }
        }
        menu.onGVGameItemSelected(null);
        arrive(BO1RoomListScreen.class);
        until(() -> ContextB1.user.room != -1);
        ContextB1.c_request(null, 16, false, new Object[] {100, "", 4});
        BO1BinhScreen board = arrive(BO1BinhScreen.class);
        board.onClickReady(null);
        until(() -> board.playerList.size() == 2 && server(() -> table(name).playing()));
        until(() -> board.getMyseft().boardStatus == 2 && board.getMyseft().data.length == 15 && board.turnCount == server(() -> table(name).turnCount));
        // the deal as its hidden tick and call-funcs would finish it
        TableTest.<game_base.BO1CardDealer>field(board, "cardDealer").forceDealAllCard(false);
        board.onDealFinish(null);
        return board;
    }

    @Test
    public void theArrangementIsSubmittedAndComparedWithTheBotsAndTheBetMoves() {
        BO1BinhScreen board = binhPlaying("binh");
        Player bot = server(() -> table("binh").seated().get(1).player);
        int before = server(() -> player("binh").balance);
        int botBefore = server(() -> bot.balance);
        byte[] shown = new byte[13];
        for (int i = 0; i < 13; i++) {
            shown[i] = (byte) board.getMyCardList().get(i).getValue();
        }
        board.onClickDone(null);
        until(() -> notice() != null && notice().type == BO1CNotifyBox.NB_BINH_XONG);
        notice().doLeft(null);
        until(() -> !server(() -> table("binh").playing()));
        int won = server(() -> player("binh").balance) - before;
        until(() -> ContextB1.user.balance == before + won);
        assertEquals(-won, server(() -> bot.balance) - botBefore);
        BO1BasePlayer me = board.getMyseft();
        until(() -> me.data.length == 22 && board.playerList.get(1).data.length == 22);
        assertArrayEquals(shown, java.util.Arrays.copyOfRange(me.data, 6, 19));
        assertTrue(board.playerList.get(1).data[3] >= 0); // the bot's front chi: not binh lủng
        assertEquals(won, me.dBalance);
        assertTrue(won == 0 || Math.abs(won) == 100);
    }
}

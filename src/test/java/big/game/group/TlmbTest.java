package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game_base.BO1BaseBoard;
import game_base.BO1Card;

import java.util.Vector;

import org.junit.Test;

import server.Player;
import server.Table;
import tlmb.BO1TLMBScreen;
import ui.CHorGridViewItem;

/** Job 73: a TLMB table of the user's own against the server's bot, from the deal to the result. */
public class TlmbTest extends TableTest {

    /** A new table of the user's own in the first room of that game, bet 100, ready, a bot sat down and the game dealt. */
    static <B extends BO1BaseBoard> B playing(String name, int game, Class<B> screen) {
        register(name, "123456");
        BO1MainMenuScreen menu = BO1MainMenuScreen.getInstance();
        for (CHorGridViewItem item : menu.gvGame.getListItem()) {
            if (((BO1CGameItemMain) item).getId() == game) {
                menu.gvGame.selectedItem = item;
            }
        }
        menu.onGVGameItemSelected(null);
        arrive(BO1RoomListScreen.class);
        until(() -> ContextB1.user.room != -1);
        ContextB1.c_request(null, 16, false, new Object[] {100, "", 4});
        B board = arrive(screen);
        board.onClickReady(null);
        until(() -> board.playerList.size() == 2 && server(() -> table(name).playing()));
        until(() -> board.turnCount == server(() -> table(name).turnCount) && board.getMyseft().boardStatus == 2);
        return board;
    }

    /** The user's turn with the board up to date, or the game over. */
    static boolean myTurnOrEnd(BO1BaseBoard board, String name) {
        return server(() -> {
            Table t = table(name);
            return !t.playing() || t.game.current() == t.seatOf(player(name)) && board.turnCount == t.turnCount;
        }) && (!server(() -> table(name).playing()) || board.getCurrentPlayerIndex() == 0 && !board.isWaiting);
    }

    /**
     * Selects a lead the board accepts: the highest card, or the whole hand once it is only 2s
     * (BO1TLMBScreen.isValidTurn refuses a play that leaves only 2s).
     */
    static void selectLead(Vector<BO1Card> hand) {
        BO1Card highest = hand.get(0);
        boolean twos = true;
        for (BO1Card c : hand) {
            highest = c.getValue() > highest.getValue() ? c : highest;
            twos &= c.mRank == 12;
        }
        for (BO1Card c : hand) {
            c.setSelected(twos || c == highest);
        }
    }

    @Test
    public void aWholeGameAgainstTheBotEndsWithTheBetMoved() {
        BO1TLMBScreen board = playing("mienbac", 4, BO1TLMBScreen.class);
        Player bot = server(() -> table("mienbac").seated().get(1).player);
        int before = server(() -> player("mienbac").balance);
        int botBefore = server(() -> bot.balance);
        // the deal's tick selector is hidden: the deal ends at once, as a play arriving mid-deal ends it
        TableTest.<game_base.BO1CardDealer>fieldOf(board, BO1TLMBScreen.class, "cardDealer").forceDealAllCard(false);
        assertEquals(13, board.getMyCardList().size());
        board.onClickArrange(null);
        while (true) {
            until(() -> myTurnOrEnd(board, "mienbac"));
            if (!server(() -> table("mienbac").playing())) {
                break;
            }
            int count = board.turnCount;
            boolean lead = server(() -> table("mienbac").game.boardData().length == 0);
            if (lead) {
                selectLead(board.getMyCardList());
                board.onClickPlay(null);
            } else {
                board.onClickPassTurn(null);
            }
            until(() -> board.turnCount > count);
        }
        int won = server(() -> player("mienbac").balance) - before;
        assertEquals(100, Math.abs(won));
        assertEquals(-won, server(() -> bot.balance) - botBefore);
        until(() -> ContextB1.user.balance == before + won);
        assertEquals(before + won, board.getMyseft().iBalance);
        assertTrue(server(() -> table("mienbac").seatOf(player("mienbac")).winOrder) == (won > 0 ? 1 : 2));
    }
}

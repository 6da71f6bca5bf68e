package big.game.group;

import static org.junit.Assert.assertEquals;

import game_base.BO1BaseBoard;
import game_base.BO1Card;
import game_base.BO1CardDealer;

import java.util.Vector;

import org.junit.Test;

import server.Player;
import server.Table;
import tlmb.BO1TLMBScreen;

/** A TLMB table of the user's own against the server's bot, from the deal to the result. */
public class TlmbTest extends TableTest {

    /**
     * Selects a lead the board accepts: the highest card, or the whole hand once it is only 2s
     * (the boards' isValidTurn refuses a play that leaves only 2s).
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

    /**
     * Plays the user's turns through the board's controls until the game ends: a lead when the
     * server's board data is {@code emptyBoard} bytes long (no group on the table), else a pass.
     * Then checks that the bet went from the loser to the winner, on the server and on the board;
     * returns what the user won.
     */
    static int playToEnd(BO1BaseBoard board, String name, int emptyBoard, Runnable play, Runnable pass) {
        Player bot = server(() -> table(name).seated().get(1).player);
        int before = server(() -> player(name).balance);
        int botBefore = server(() -> bot.balance);
        while (true) {
            // the board's count stays 0 until the first play's echo (Xâm's report echo does not set it)
            until(() -> server(() -> {
                Table t = table(name);
                return !t.playing() || t.game.current() == t.seatOf(player(name))
                        && (board.turnCount == t.turnCount || board.turnCount == 0)
                        && board.getCurrentPlayerIndex() == 0 && !board.isWaiting;
            }));
            if (!server(() -> table(name).playing())) {
                break;
            }
            int count = board.turnCount;
            (server(() -> table(name).game.boardData().length == emptyBoard) ? play : pass).run();
            until(() -> board.turnCount > count);
        }
        int won = server(() -> player(name).balance) - before;
        assertEquals(100, Math.abs(won));
        assertEquals(-won, server(() -> bot.balance) - botBefore);
        until(() -> ContextB1.user.balance == before + won);
        assertEquals(before + won, board.getMyseft().iBalance);
        return won;
    }

    @Test
    public void aWholeGameAgainstTheBotEndsWithTheBetMoved() {
        BO1TLMBScreen board = playing("mienbac", 4, BO1TLMBScreen.class, 4);
        // the deal's tick selector is hidden: the deal ends at once, as a play arriving mid-deal ends it
        TableTest.<BO1CardDealer>fieldOf(board, BO1TLMBScreen.class, "cardDealer").forceDealAllCard(false);
        assertEquals(13, board.getMyCardList().size());
        board.onClickArrange(null);
        int won = playToEnd(board, "mienbac", 0, () -> {
            selectLead(board.getMyCardList());
            board.onClickPlay(null);
        }, () -> board.onClickPassTurn(null));
        assertEquals(won > 0 ? 1 : 2, (int) server(() -> table("mienbac").seatOf(player("mienbac")).winOrder));
    }
}

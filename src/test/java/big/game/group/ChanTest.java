package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import chan.BO1CCard;
import chan.BO1ChanPlayer;
import chan.BO1ChanScreen;

import java.util.Vector;

import org.junit.Test;

import server.Player;
import server.Table;

/** Job 83: Chắn (game 12) at a table of the user's own with a bot, from the deal to the end. */
public class ChanTest extends TableTest {
    static final int CHAN = 12;

    /** Ends the deal's card turns as their hidden call-funcs would: the hand shows its values. */
    static void dealt(Vector<BO1CCard> hand) {
        for (BO1CCard c : hand) {
            c.onReplace(c);
        }
    }

    static int state(BO1ChanScreen board) {
        return TableTest.<Integer>field(board, "playingState");
    }

    /** The user's turn, the board up to date with the server and open for a move. */
    static boolean myTurn(BO1ChanScreen board, String name) {
        return server(() -> {
            Table t = table(name);
            return t.playing() && t.game.current() == t.seatOf(player(name)) && board.turnCount == t.turnCount;
        }) && !board.isWaiting && state(board) != 0;
    }

    /**
     * Lifts the hand's cards (those like that card, if given) one by one from the end until the
     * control takes one (the board waits, or the echo is in; the card stays lifted for it).
     */
    static boolean tryCards(BO1ChanScreen board, BO1CCard like, Runnable control) {
        Vector<BO1CCard> hand = new Vector<>(board.getMyCards());
        for (int i = hand.size() - 1; i >= 0; i--) {
            BO1CCard c = hand.get(i);
            int count = board.turnCount;
            if (like != null && (c.rank != like.rank || c.suit != like.suit)) {
                continue;
            }
            c.setSelected(true);
            control.run();
            if (board.isWaiting || board.turnCount != count) {
                return true;
            }
            c.setSelected(false);
        }
        return false;
    }

    static BO1CCard last(Vector<BO1CCard> pile) {
        return pile.isEmpty() ? null : pile.lastElement();
    }

    /**
     * Plays the user's turns to the end: eats a card that makes a chắn where one is there, else
     * draws and passes the drawn card on; after an eat plays a card the board takes. Returns the
     * number of eats.
     */
    static int playToEnd(BO1ChanScreen board, String name) {
        int eats = 0;
        while (server(() -> table(name).playing())) {
            until(() -> !server(() -> table(name).playing()) || myTurn(board, name));
            if (!server(() -> table(name).playing())) {
                break;
            }
            int count = board.turnCount;
            int state = state(board);
            boolean atFront = state == BO1ChanScreen.GAME_STATE_CARD_BEING_ON_FRONT_DOOR;
            BO1ChanPlayer door = (BO1ChanPlayer) board.playerList.get(atFront ? 1 : 0);
            BO1CCard t = last(door.getPlayingCard());
            if (state == BO1ChanScreen.GAME_STATE_CARD_BEEN_GOTTEN) {
                assertTrue(tryCards(board, null, () -> board.onClickPlay(null)));
            } else if (t != null && tryCards(board, t, () -> board.onClickTake(null))) {
                eats++;
            } else if (atFront) {
                board.onClickTakePack(null);
            } else {
                board.onClickNext(null);
            }
            until(() -> board.turnCount > count);
        }
        return eats;
    }

    @Test
    public void aWholeGameRunsTheDeckOutToAPlainEnd() {
        BO1ChanScreen board = playing("chan", CHAN, BO1ChanScreen.class, 4);
        dealt(board.getMyCards());
        Player bot = server(() -> table("chan").seated().get(1).player);
        int before = server(() -> player("chan").balance);
        int botBefore = server(() -> bot.balance);
        int mine = board.getMyCards().size();
        assertEquals(server(() -> table("chan").seatOf(player("chan")).hand.size()), (Integer) mine);
        int eats = playToEnd(board, "chan");
        until(() -> board.getMyseft().boardStatus != 2);
        assertEquals(1, TableTest.<byte[]>fieldOf(board, game_base.BO1BaseBoard.class, "endGameData").length);
        assertEquals(0, (int) TableTest.<Integer>field(board, "numberParkCard"));
        assertEquals(2 * eats, ((BO1ChanPlayer) board.getMyseft()).getChanCaCards().size());
        assertEquals(before, (int) server(() -> player("chan").balance));
        assertEquals(botBefore, (int) server(() -> bot.balance));
        assertEquals(before, board.getMyseft().iBalance);
    }

    @Test
    public void aCardOfAnotherRankIsNotEatenAndADrawShowsTheServersCard() {
        BO1ChanScreen board = playing("picky", CHAN, BO1ChanScreen.class, 4);
        dealt(board.getMyCards());
        until(() -> myTurn(board, "picky"));
        if (state(board) == BO1ChanScreen.GAME_STATE_CARD_BEEN_GOTTEN) {
            int count = board.turnCount;
            assertTrue(tryCards(board, null, () -> board.onClickPlay(null)));
            until(() -> board.turnCount > count && myTurn(board, "picky"));
        }
        assertEquals(BO1ChanScreen.GAME_STATE_CARD_BEING_ON_FRONT_DOOR, state(board));
        BO1CCard front = last(((BO1ChanPlayer) board.playerList.get(1)).getPlayingCard());
        BO1CCard other = null;
        for (BO1CCard c : board.getMyCards()) {
            other = c.rank != front.rank ? c : other;
        }
        int count = board.turnCount;
        other.setSelected(true);
        board.onClickTake(null);
        other.setSelected(false);
        assertTrue(!board.isWaiting);
        board.onClickTakePack(null);
        until(() -> state(board) == BO1ChanScreen.GAME_STATE_CARD_BEING_ON_CHI_DOOR && !board.isWaiting);
        assertEquals(count + 1, (int) server(() -> table("picky").turnCount));
        byte[] seat = server(() -> table("picky").game.seatData(table("picky").seatOf(player("picky")), null));
        assertEquals(seat[seat.length - 1], last(((BO1ChanPlayer) board.getMyseft()).getPlayingCard()).getValue());
    }

    /** An opponent leaves the game under way: the exit's data is what onOpponentExitBoard reads, and the board lets the seat go. */
    @Test
    public void anOpponentLeavingMidGameLeavesTheBoard() throws Exception {
        try (Other guest = new Other("ngocmai", "123456")) {
            rooms("stay", CHAN);
            ContextB1.c_request(null, 16, false, new Object[] {100, "", 4});
            BO1ChanScreen board = arrive(BO1ChanScreen.class);
            java.nio.ByteBuffer join = java.nio.ByteBuffer.allocate(7).putInt(id("stay")).putShort((short) 0).put((byte) CHAN);
            guest.send(12, join.array());
            until(() -> board.playerList.size() == 2
                    && TableTest.<Object>fieldOf(board.playerList.get(1), game_base.BO1BasePlayer.class, "mWinOrderIcon") != null);
            board.onClickReady(null);
            guest.send(13, new byte[0]);
            until(() -> board.getMyseft().boardStatus == 2 && board.turnCount == server(() -> table("stay").turnCount));
            int room = server(() -> table("stay").room.id);
            guest.send(3, java.nio.ByteBuffer.allocate(2).putShort((short) room).array());
            until(() -> board.playerList.size() == 1);
            assertEquals(null, board.getGamePlayerById(id("ngocmai")));
        }
    }
}

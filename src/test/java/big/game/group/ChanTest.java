package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import chan.BO1CCard;
import chan.BO1ChanPlayer;
import chan.BO1ChanScreen;

import java.util.Vector;

import org.junit.Test;

import server.Player;
import server.StandInServer;
import server.Table;

/** Chắn (game 12) at a table of the user's own with a bot, from the deal to the end. */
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

    /** A chíu window waits for the user's answer, the board up to date with the server. */
    static boolean myChiu(BO1ChanScreen board, String name) {
        return server(() -> {
            Table t = table(name);
            return t.playing() && t.game.current() == t.seatOf(player(name)) && board.turnCount == t.turnCount;
        }) && !board.isWaiting && (boolean) field(board, "isIamChiu");
    }

    /**
     * The next deal in order but for one swap (Collections.shuffle's swap at 39 takes position 19),
     * and the user first: the user holds 0000 1111 2222 3333 444 and a 9, the bot the fourth 9s
     * and 5-8, and the pile starts with the fourth 4.
     */
    static void stacked() {
        server(() -> StandInServer.world().tables.random = new java.util.Random() {
            @Override
            public int nextInt(int bound) {
                return bound == 40 ? 19 : bound == 2 ? 0 : bound - 1;
            }
        });
    }

    /** The stacked deal, the user's 9 played and the bot's draw of the fourth 4 waiting for the user's chíu. */
    static BO1ChanScreen chiuOnTheBotsDraw(String name) {
        stacked();
        BO1ChanScreen board = playing(name, CHAN, BO1ChanScreen.class, 4);
        dealt(board.getMyCards());
        until(() -> myTurn(board, name));
        BO1CCard nine = null;
        for (BO1CCard c : board.getMyCards()) {
            nine = c.getValue() == 9 ? c : nine;
        }
        assertTrue(tryCards(board, nine, () -> board.onClickPlay(null)));
        until(() -> myChiu(board, name));
        return board;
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
            until(() -> !server(() -> table(name).playing()) || myTurn(board, name) || myChiu(board, name));
            if (!server(() -> table(name).playing())) {
                break;
            }
            int count = board.turnCount;
            if (myChiu(board, name)) {
                board.onClickSkipChiu(null);
                until(() -> board.turnCount > count);
                continue;
            }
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
        server(() -> StandInServer.world().tables.random = new java.util.Random(3)); // a deal whose eats make no Ù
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
    public void aHandWhoseLastCardHasGoneIsArrangedEmpty() {
        BO1ChanScreen board = playing("lastcard", CHAN, BO1ChanScreen.class, 4);
        dealt(board.getMyCards());
        board.getMyCards().clear();
        ((BO1ChanPlayer) board.getMyseft()).rearrangCards();
        assertEquals(0, board.chanCount + board.caCount + board.badauCount);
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

    @Test
    public void aChiuTakesTheBotsDrawnCardAndTheUserPlaysACardBackOntoItsPile() {
        BO1ChanScreen board = chiuOnTheBotsDraw("chiu");
        int count = board.turnCount;
        board.onClickChiu(null);
        until(() -> board.turnCount > count && !board.isWaiting);
        assertEquals(BO1ChanScreen.GAME_STATE_CARD_BEEN_GOTTEN, (int) TableTest.<Integer>field(board, "chiuState"));
        assertEquals(4, ((BO1ChanPlayer) board.getMyseft()).getChanCaCards().size());
        BO1ChanPlayer bot = (BO1ChanPlayer) board.playerList.get(1);
        int botPile = bot.getPlayingCard().size();
        assertTrue(tryCards(board, null, () -> board.onClickChiu(null)));
        until(() -> board.turnCount > count + 1 && !board.isWaiting);
        assertEquals(botPile + 1, bot.getPlayingCard().size());
        playToEnd(board, "chiu");
        until(() -> board.getMyseft().boardStatus != 2);
    }

    @Test
    public void eatingToAHandOfPairsIsAnUThatEndsTheGameWithTheUserAhead() {
        BO1ChanScreen board = chiuOnTheBotsDraw("chanu");
        int before = server(() -> player("chanu").balance);
        int count = board.turnCount;
        board.onClickSkipChiu(null); // the bot passes its 4 on to the user's front door
        until(() -> board.turnCount > count && myTurn(board, "chanu"));
        BO1CCard four = last(((BO1ChanPlayer) board.playerList.get(1)).getPlayingCard());
        assertEquals(4, four.getValue());
        assertTrue(tryCards(board, four, () -> board.onClickTake(null)));
        until(() -> state(board) == BO1ChanScreen.GAME_STATE_ONE_PLAYER_U);
        assertEquals(id("chanu"), (int) TableTest.<Integer>field(board, "uPlayerId"));
        assertEquals(9, (int) TableTest.<Integer>field(board, "uChanCount"));
        assertEquals(20, TableTest.<Vector<?>>field(board, "uCards").size());
        assertEquals(1, server(() -> table("chanu").seatOf(player("chanu")).winOrder).intValue());
        until(() -> ContextB1.user.balance == before + 100);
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

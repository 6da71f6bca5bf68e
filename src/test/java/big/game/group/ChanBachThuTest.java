package big.game.group;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import chan.BO1CCard;
import chan.BO1CItemULayer;
import chan.BO1ChanScreen2;

import game_base.BO1BaseBoard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import org.junit.Test;

import server.Player;
import server.StandInServer;
import ui.CListViewItem;

/** Chắn bạch thủ (game 22) at a table of the user's own with a bot, from the bốc cái to the xướng and the end. */
public class ChanBachThuTest extends TableTest {
    static final int BACH_THU = 22;

    static int state(BO1ChanScreen2 board) {
        return TableTest.<Integer>field(board, "playingState");
    }

    /** The user's card of that value, lifted, and the control run. */
    static void lift(BO1ChanScreen2 board, int value, Runnable control) {
        for (BO1CCard c : board.getMyCards()) {
            if (c.getValue() == value) {
                c.setSelected(true);
                control.run();
                return;
            }
        }
        throw new AssertionError("no card " + value);
    }

    /**
     * The user, bốc cái, picks a pile once the piles' moves have ended (their call-funcs are
     * hidden): 128; its echo deals the cards, which the test turns as their call-funcs would.
     */
    static void bocCai(BO1ChanScreen2 board) {
        for (int i = 0; i < 10; i++) {
            board.onMoveChanFinish(null, null);
        }
        Vector<BO1CCard> piles = field(board, "cardRs");
        until(() -> board.getPosition().x == 0 && board.getPosition().y == 0); // the board has slid in
        ChessTest.tap(board, piles.get(0));
        until(() -> TableTest.<Boolean>field(board, "isBocFinish"));
        board.onDealFinish(null); // the cái card's move ends
        ChanTest.dealt(board.getMyCards());
        board.delayUpdateContent(null);
    }

    @Test
    public void theBocCaiDealsAnEatMakesAnUAndTheXuongEndsTheGame() {
        // this deal gives the user (the host: bốc cái, 20 cards) two ranks of an odd count, and
        // the pile's first card, drawn and passed by the bot, pairs the one left after a play
        StandInServer.world().tables.random = new Random(26);
        BO1ChanScreen2 board = playing("bachthu", BACH_THU, BO1ChanScreen2.class, 4);
        Player bot = server(() -> table("bachthu").seated().get(1).player);
        int before = server(() -> player("bachthu").balance);
        int botBefore = server(() -> bot.balance);
        assertEquals(id("bachthu"), (int) TableTest.<Integer>field(board, "bocCaiID"));

        bocCai(board);
        List<Integer> hand = new ArrayList<>();
        for (BO1CCard c : board.getMyCards()) {
            hand.add(c.getValue());
        }
        Collections.sort(hand);
        List<Integer> server = server(() -> new ArrayList<>(table("bachthu").seatOf(player("bachthu")).hand));
        Collections.sort(server);
        assertEquals(server, hand);
        assertEquals(BO1ChanScreen2.GAME_STATE_CARD_BEEN_GOTTEN, state(board));

        // plays the first card of a rank it holds an odd number of; the bot draws and passes
        int[] count = new int[9];
        hand.forEach(v -> count[v / 3]++);
        int play = hand.stream().filter(v -> count[v / 3] % 2 == 1).findFirst().get();
        int turn = board.turnCount;
        lift(board, play, () -> board.onClickPlay(null));
        until(() -> board.turnCount == turn + 3 && state(board) == BO1ChanScreen2.GAME_STATE_CARD_BEING_ON_FRONT_DOOR);

        // eats the bot's card with its twin: the hand is in pairs, an Ù (0x81)
        Vector<BO1CCard> door = ((chan.BO1ChanPlayer2) board.playerList.get(1)).getPlayingCard();
        lift(board, door.lastElement().getValue(), () -> board.onClickTake(null));
        until(() -> board.turnCount == turn + 4);
        byte[] u = field(board, "UdataGame");
        assertEquals(id("bachthu"), Utils.byteToInt(u));
        assertEquals(27 + u[26], u.length);
        board.handleUGame(null); // after its hidden delay
        assertEquals(BO1ChanScreen2.GAME_STATE_ONE_PLAYER_U, state(board));

        // xướng Chì: 129 with its bit; the server ends the game with the user ahead
        for (CListViewItem item : board.xuongULayer.lvUlayer.getListItem()) {
            if (((BO1CItemULayer) item).index == BO1ChanScreen2.U_CHI) {
                board.xuongULayer.lvUlayer.selectedItem = item;
            }
        }
        board.onULayerItemClick(board.xuongULayer.lvUlayer);
        board.onClickXuong(null);
        until(() -> !server(() -> table("bachthu").playing()) && board.getMyseft().iBalance == before + 100);
        synchronized (ContextB1.syncCancel) { // the end's handler has ended
        }
        byte[] end = TableTest.<byte[]>fieldOf(board, BO1BaseBoard.class, "endGameData");
        assertEquals(id("bachthu"), Utils.byteToInt(end));
        assertArrayEquals(new byte[] {2, 0, 0, 0, 2, 0, 0}, java.util.Arrays.copyOfRange(end, 4, 11));
        assertEquals(1, board.getMyseft().winOrder);
        assertEquals(before + 100, (int) server(() -> player("bachthu").balance));
        assertEquals(botBefore - 100, (int) server(() -> bot.balance));
        board.delayEndGame(null); // after its hidden delay
        assertEquals(BO1BaseBoard.BOARD_STATUS_WAITING, (int) TableTest.<Integer>fieldOf(board, BO1BaseBoard.class, "boardStatus"));
    }

    /** Without an Ù the game runs the pile out: a plain end ([0]), nobody pays, the board waits again. */
    @Test
    public void withoutAnUThePileRunsOutToAPlainEnd() {
        BO1ChanScreen2 board = playing("plain", BACH_THU, BO1ChanScreen2.class, 4);
        int before = server(() -> player("plain").balance);
        bocCai(board);
        lift(board, board.getMyCards().lastElement().getValue(), () -> board.onClickPlay(null));
        while (server(() -> table("plain").playing())) {
            until(() -> !server(() -> table("plain").playing()) || server(() -> table("plain").game.current() == table("plain").seatOf(player("plain"))
                    && board.turnCount == table("plain").turnCount) && !board.isWaiting && state(board) != 0);
            int count = board.turnCount;
            if (state(board) == BO1ChanScreen2.GAME_STATE_CARD_BEING_ON_FRONT_DOOR) {
                board.onClickTakePack(null);
            } else if (state(board) == BO1ChanScreen2.GAME_STATE_CARD_BEING_ON_CHI_DOOR) {
                board.onClickNext(null);
            }
            until(() -> !server(() -> table("plain").playing()) || board.turnCount > count);
        }
        until(() -> TableTest.<Integer>fieldOf(board, BO1BaseBoard.class, "boardStatus") == BO1BaseBoard.BOARD_STATUS_WAITING);
        assertEquals(1, TableTest.<byte[]>fieldOf(board, BO1BaseBoard.class, "endGameData").length);
        assertEquals(before, (int) server(() -> player("plain").balance));
        assertEquals(before, board.getMyseft().iBalance);
    }
}

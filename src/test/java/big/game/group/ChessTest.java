package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.nio.ByteBuffer;

import dalrivio.BO1CChessBoard;
import dalrivio.BO1CChessFastScreen;
import dalrivio.BO1CChessScreen;
import dalrivio.Piece;
import game_base.BO1BaseBoard;
import game_base.BO1BasePlayer;
import game_base.Timer;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.Test;

import server.Table;
import ui.CHorGridViewItem;

/** Cờ tướng and Cờ tướng nhanh at a table of the user's own against the server's bot. */
public class ChessTest extends TableTest {

    /** A table of the user's own for game 2 or 21 (or their fast tab, 23, 24), ready, the bot sat and the game started. */
    static <T extends BO1BaseBoard> T play(String name, int game, Class<T> screen) {
        T board = own(name, game, screen);
        board.onClickReady(null);
        until(() -> board.playerList.size() == 2 && server(() -> table(name).playing()) && board.started);
        until(() -> board.turnCount == server(() -> table(name).turnCount));
        return board;
    }

    /** A new user at a new table of its own for the game (bet 100, two seats), waiting. */
    static <T extends BO1BaseBoard> T own(String name, int game, Class<T> screen) {
        register(name, "123456");
        BO1MainMenuScreen menu = BO1MainMenuScreen.getInstance();
        for (CHorGridViewItem item : menu.gvGame.getListItem()) {
            if (((BO1CGameItemMain) item).getId() == (game == 23 ? 2 : game == 24 ? 21 : game)) {
                menu.gvGame.selectedItem = item;
            }
        }
        menu.onGVGameItemSelected(null);
        BO1RoomListScreen rooms = arrive(BO1RoomListScreen.class);
        until(() -> ContextB1.user.room != -1);
        if (game == 23 || game == 24) {
            rooms.processRoomGroup(2);
            until(() -> server(() -> {
                for (server.Room r : server.StandInServer.world().tables.rooms) {
                    if (r.id == ContextB1.user.room) {
                        return r.gameId == game;
                    }
                }
                return false;
            }));
        }
        ContextB1.c_request(null, 16, false, new Object[] {100, "", 2});
        return arrive(screen);
    }

    /** The user's turn clock runs down through the timer's own update: the app reports its loss. */
    static void timeOut(BO1BaseBoard board, String name) {
        int before = server(() -> player(name).balance);
        assertEquals(0, current(board));
        float left = fieldOf(Timer.getInstance(), Timer.class, "tickCount");
        Timer.getInstance().update(left - 0.5f); // the clock shows 0 s
        until(() -> !server(() -> table(name).playing()));
        assertEquals(1, server(() -> table(name).seated().get(1).winOrder).intValue());
        assertEquals(before - 100, (int) server(() -> player(name).balance));
        until(() -> ContextB1.user.balance == before - 100 && board.getMyseft().dBalance == -100 && !board.started);
    }

    static int current(BO1BaseBoard board) {
        return TableTest.<Integer>fieldOf(board, BO1BaseBoard.class, "currentPlayerIndex");
    }

    /** A tap on the node's centre, through the screen's own touch handlers. */
    static void tap(BO1BaseBoard board, CCNode node) {
        CGPoint world = node.convertToWorldSpace(node.getContentSize().width / 2, node.getContentSize().height / 2);
        float y = CCDirector.sharedDirector().winSize().height - world.y;
        board.ccTouchesBegan(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, world.x, y, 0));
        board.ccTouchesEnded(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, world.x, y, 0));
    }

    /** Selects the user's piece on src and taps the target mark on dst. */
    static void move(BO1BaseBoard board, BO1CChessBoard b, int src, int dst) {
        tap(board, b.getPieceAt(src));
        Piece[] points = field(board, "points");
        Piece to = null;
        for (Piece p : points) {
            to = p.getVisible() && p.getLocation() == dst ? p : to;
        }
        assertNotNull("no mark on " + dst, to);
        tap(board, to);
    }

    /** The app's board holds the server's pieces on every square (seat 0's frame is the user's). */
    static boolean sameAsServer(BO1CChessBoard b, String name) {
        int[] server = server(() -> ((int[]) fieldOf(table(name).game, table(name).game.getClass(), "board")).clone());
        for (int sq = 0; sq < 256; sq++) {
            if (b.getPieceAt(sq) != (server[sq] < 0 ? null : b.pieces[server[sq]])) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void aMoveIsEchoedTheBotAnswersRefusesATakeBackAndResigningPaysTheBot() {
        BO1CChessScreen board = play("tuong", 2, BO1CChessScreen.class);
        BO1CChessBoard b = field(board, "board");
        assertEquals(0, current(board));
        int before = server(() -> player("tuong").balance);
        move(board, b, 151, 135); // the middle pawn one step on
        until(() -> board.turnCount == 2 && sameAsServer(b, "tuong"));
        assertEquals(13, server(() -> ((int[]) fieldOf(table("tuong").game, table("tuong").game.getClass(), "board"))[135]).intValue());
        board.onClickDiLai(null); // the bot refuses to take back
        until(() -> !board.isWaiting);
        assertTrue(sameAsServer(b, "tuong"));
        board.onClickXinThua(null);
        notice().doLeft(null);
        until(() -> !server(() -> table("tuong").playing()));
        Table.Seat bot = server(() -> table("tuong").seated().get(1));
        assertEquals(1, bot.winOrder);
        assertEquals(before - 100, (int) server(() -> player("tuong").balance));
        until(() -> ContextB1.user.balance == before - 100);
    }

    /** A second move tapped before the first one's echo is not sent: the server has the one move and the bot's answer. */
    @Test
    public void aSecondMoveBeforeTheEchoIsNotSent() {
        BO1CChessScreen board = play("haibuoc", 2, BO1CChessScreen.class);
        BO1CChessBoard b = field(board, "board");
        Piece cannon = b.getPieceAt(164);
        synchronized (server.StandInServer.world()) { // the server answers neither move yet
            move(board, b, 151, 135);
            move(board, b, 164, 167);
        }
        until(() -> board.turnCount >= 2 && board.turnCount == server(() -> table("haibuoc").turnCount) && current(board) == 0);
        assertEquals(2, board.turnCount);
        assertSame(cannon, b.getPieceAt(164));
        assertTrue(sameAsServer(b, "haibuoc"));
    }

    /** A piece's marks are its moves only: the move array's unused slots (-1) show none. */
    @Test
    public void theMarksShownAreThePiecesMovesOnly() {
        BO1CChessScreen board = play("nuocdi", 2, BO1CChessScreen.class);
        BO1CChessBoard b = field(board, "board");
        tap(board, b.getPieceAt(164));
        for (Piece p : TableTest.<Piece[]>field(board, "points")) {
            assertTrue("a mark off the board", !p.getVisible() || p.getLocation() >= 0);
        }
    }

    @Test
    public void runningOutOfTimeLosesTheBet() {
        timeOut(play("hetgio", 2, BO1CChessScreen.class), "hetgio");
    }

    /**
     * A Cờ tướng table of the user's own with a human guest (seat 1), both ready; the user's middle
     * pawn one step on, the guest's answering it.
     */
    static BO1CChessScreen twoPawnsOn(String name, Other guest) throws Exception {
        BO1CChessScreen board = own(name, 2, BO1CChessScreen.class);
        BO1CChessBoard b = field(board, "board");
        guest.send(12, ByteBuffer.allocate(7).putInt(id(name)).putShort((short) 0).put((byte) 2).array());
        until(() -> board.playerList.size() == 2
                && TableTest.<Object>fieldOf(board.playerList.get(1), BO1BasePlayer.class, "mWinOrderIcon") != null);
        guest.send(13, new byte[0]);
        until(() -> server(() -> table(name).seated().get(1).status == 1));
        board.onClickReady(null);
        until(() -> board.started && server(() -> table(name).playing()));
        move(board, b, 151, 135);
        until(() -> board.turnCount == 1 && sameAsServer(b, name));
        guest.send(34, ByteBuffer.allocate(8).put((byte) 0).put((byte) 2).put((byte) 151).put((byte) 135).putInt(1).array());
        until(() -> board.turnCount == 2 && sameAsServer(b, name));
        return board;
    }

    /** A human opponent accepts the user's take-back after both moved: both moves are undone. */
    @Test
    public void anAcceptedTakeBackUndoesBothMovesAndTheUserMovesAgain() throws Exception {
        try (Other guest = new Other("ngocmai", "123456")) {
            BO1CChessScreen board = twoPawnsOn("dilai", guest);
            BO1CChessBoard b = field(board, "board");
            board.onClickDiLai(null);
            until(() -> guest.tags.contains(0x1027));
            guest.send(44, new byte[] {1});
            until(() -> !board.isWaiting && b.getPieceAt(151) == b.pieces[13]);
            assertTrue(sameAsServer(b, "dilai"));
            assertEquals(-1, server(() -> ((int[]) fieldOf(table("dilai").game, table("dilai").game.getClass(), "board"))[119]).intValue());
            move(board, b, 164, 167);
            until(() -> board.turnCount == 3 && sameAsServer(b, "dilai"));
        }
    }

    /** The board info's last move is the newest (setBoard's src2): the guest's take-back after it undoes that move. */
    @Test
    public void aTakeBackAfterTheBoardInfoUndoesTheLastMove() throws Exception {
        try (Other guest = new Other("ngocmai", "123456")) {
            BO1CChessScreen board = twoPawnsOn("ghep", guest);
            BO1CChessBoard b = field(board, "board");
            byte[] old = fieldOf(board, BO1BaseBoard.class, "boardData");
            ContextB1.gameCmd.sendJoinBoard(id("ghep"), "", (byte) 2); // the board info again
            until(() -> fieldOf(board, BO1BaseBoard.class, "boardData") != old);
            guest.send(43, new byte[0]);
            until(() -> notice() != null && notice().type == 18);
            notice().doLeft(null);
            until(() -> guest.tags.contains(0x102B));
            assertSame(b.pieces[13], b.getPieceAt(135));
            assertTrue(sameAsServer(b, "ghep"));
        }
    }

    @Test
    public void theFastGameEndsInADrawTheBotAgreesTo() {
        BO1CChessFastScreen board = play("nhanh", 23, BO1CChessFastScreen.class);
        assertEquals(23, server(() -> table("nhanh").room.gameId).intValue());
        BO1CChessBoard b = field(board, "board");
        int before = server(() -> player("nhanh").balance);
        move(board, b, 164, 167); // the cannon to the middle file
        until(() -> board.turnCount == 2 && sameAsServer(b, "nhanh"));
        board.onClickCauHoa(null);
        until(() -> !board.started); // the board's end (onEndGame) clears the win orders at once
        assertEquals(before, ContextB1.user.balance);
        assertEquals(0, server(() -> table("nhanh").seated().get(0).winOrder).intValue());
        assertEquals(before, (int) server(() -> player("nhanh").balance));
    }

    @Test
    public void matingTheBotWinsItsBet() {
        BO1CChessScreen board = play("chieuhet", 2, BO1CChessScreen.class);
        BO1CChessBoard b = field(board, "board");
        int before = server(() -> player("chieuhet").balance);
        int[] moves = {164, 132, 170, 167, 167, 103, 132, 135}; // the bot answers 51-67, 52-85, 53-83
        for (int i = 0; i < moves.length; i += 2) {
            int count = i + 2;
            move(board, b, moves[i], moves[i + 1]);
            until(() -> board.turnCount >= count - 1 && (count == 8 || board.turnCount == count && sameAsServer(b, "chieuhet")));
        }
        until(() -> !server(() -> table("chieuhet").playing()));
        assertEquals(1, server(() -> table("chieuhet").seatOf(player("chieuhet")).winOrder).intValue());
        assertEquals(before + 100, (int) server(() -> player("chieuhet").balance));
        until(() -> ContextB1.user.balance == before + 100);
    }
}

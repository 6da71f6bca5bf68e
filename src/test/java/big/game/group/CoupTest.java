/*
 * Checks Cờ úp and its fast variant, games 21 and 24, by tapping the board the way a user would.
 * The app's board is compared with the server's game arrays, which are read by reflection. move
 * reuses ChessTest.tap, sameAsServer checks which squares are occupied and the types of face-up
 * pieces, and real reads a piece's real type. ChessTest.play starts each game, which then ends by
 * resigning, timing out or a draw, with balances checked against the 100 bet.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import coup.BO1CoupBoard;
import coup.BO1CoupFastScreen;
import coup.BO1CoupScreen;
import coup.UPiece;
import game_base.BO1BaseBoard;

import java.nio.ByteBuffer;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;

/** Cờ úp and Cờ úp nhanh at a table of the user's own against the server's bot. */
public class CoupTest extends TableTest {

    /** Selects the user's piece on src and taps the target mark on dst. */
    private static void move(BO1BaseBoard board, BO1CoupBoard b, int src, int dst) {
        // Tapping the piece selects it and fills the screen's points array with visible marks.
        ChessTest.tap(board, b.getPieceAt(src));
        UPiece[] points = field(board, "points");
        UPiece to = null;
        // The loop keeps the last visible mark on dst, so `to` stays null when there is none, and
        // the assert then names the square.
        for (UPiece p : points) {
            to = p.getVisible() && p.getLocation() == dst ? p : to;
        }
        assertNotNull("no mark on " + dst, to);
        ChessTest.tap(board, to);
    }

    /** Every square holds a piece where the server has one, face-up pieces of their real type. */
    private static boolean sameAsServer(BO1CoupBoard b, String name) {
        // One server call reads the three arrays together with the app's board, which gives a
        // single consistent comparison.
        return server(() -> {
            Object game = table(name).game;
            // board is declared on the game's superclass, while real and down are declared on its
            // own class, so each fieldOf call names the declaring class.
            int[] board = fieldOf(game, game.getClass().getSuperclass(), "board");
            int[] real = fieldOf(game, game.getClass(), "real");
            boolean[] down = fieldOf(game, game.getClass(), "down");
            for (int sq = 0; sq < 256; sq++) {
                UPiece p = b.getPieceAt(sq);
                // The check fails if occupancy differs, or if a piece the server holds face-up
                // (down false) shows a type other than its real one. Face-down pieces only need to
                // be present. && binds before ||.
                if ((p == null) != (board[sq] < 0) || p != null && !down[board[sq]] && p.getType() != real[board[sq]]) {
                    return false;
                }
            }
            return true;
        });
    }

    private static int real(String name, int piece) {
        return server(() -> TableTest.<int[]>fieldOf(table(name).game, table(name).game.getClass(), "real")[piece]);
    }

    @Test
    public void aFaceDownPieceMovesAndShowsItselfTheBotAnswersAndResigningPaysTheBot() {
        BO1CoupScreen board = ChessTest.play("coupthuong", 21, BO1CoupScreen.class);
        BO1CoupBoard b = field(board, "board");
        int before = server(() -> player("coupthuong").balance);
        move(board, b, 164, 167); // the face-down piece on the cannon's square moves as a cannon
        until(() -> board.turnCount == 2 && sameAsServer(b, "coupthuong"));
        // Once moved, the piece on 167 must show the real type the server holds for piece 9.
        assertEquals(real("coupthuong", 9), b.getPieceAt(167).getType());
        board.onClickXinThua(null);
        notice().doLeft(null);
        until(() -> !server(() -> table("coupthuong").playing()));
        assertEquals(1, server(() -> table("coupthuong").seated().get(1).winOrder).intValue());
        assertEquals(before - 100, (int) server(() -> player("coupthuong").balance));
    }

    @Test
    public void theTakenPiecesShowInANoticeASideALine() {
        BO1CoupScreen board = ChessTest.play("upan", 21, BO1CoupScreen.class);
        BO1CoupBoard b = field(board, "board");
        move(board, b, 164, 52); // the piece on the cannon's square jumps the cannon and takes
        until(() -> board.turnCount == 2 && sameAsServer(b, "upan"));
        // The move took a piece, so the user's line must not contain "chưa". The notice must have
        // exactly two lines: the user first, then the bot.
        board.onClickRequestPiecesAn(null);
        until(() -> notice() != null);
        String bot = server(() -> table("upan").seated().get(1).player.name);
        String[] lines = noticeText().split("\n");
        assertEquals(2, lines.length);
        assertTrue(lines[0], lines[0].startsWith("upan ăn: ") && !lines[0].contains("chưa"));
        assertTrue(lines[1], lines[1].startsWith(bot + " ăn: "));
    }

    /** A guest's ready countdown, shown again, is the one that its time-out stops. */
    @Test
    public void aGuestsSecondReadyCountdownRestartsTheOneShown() throws Exception {
        BO1RoomListScreen rooms = rooms("upkhach", 21);
        try (Other host = new Other("ducthang", "123456")) {
            host.send(3, ByteBuffer.allocate(2).putShort((short) ContextB1.user.room).array());
            host.send(16, ByteBuffer.allocate(7).putInt(100).putShort((short) 0).put((byte) 2).array());
            // The test waits for tag 0x100D before refreshing the table list, so the host's table
            // is already listed.
            until(() -> host.tags.contains(0x100D));
            rooms.onTableUpdateBtnClick(null);
            until(() -> !tables(rooms).getListItem().isEmpty());
            select(rooms, "ducthang");
            rooms.joinBoardByTable();
            BO1CoupScreen board = arrive(BO1CoupScreen.class);
            until(() -> board.playerList.size() == 2);
            board.onMoveReadyAnimation(null);
            // The countdown is started twice, and the node is fetched after the second start. A
            // tick of 25 must then hide that same node, which shows the second start replaced the
            // first.
            board.onMoveReadyAnimation(null);
            CCNode shown = board.getChildByTag(BO1BaseBoard.TAG_RENDER_READY_TIMER);
            assertTrue(shown.getVisible());
            board.onReadyTimerTick(25, "ID_READY_TIMER");
            assertFalse(shown.getVisible());
        }
    }

    @Test
    public void runningOutOfTimeLosesTheBet() {
        ChessTest.timeOut(ChessTest.play("uphetgio", 21, BO1CoupScreen.class), "uphetgio");
    }

    /** The piece turned face-up on the fast board takes its place in the fast board's pieces. */
    @Test
    public void theFastBoardKeepsThePieceItTurnsUpAndTheBotAgreesToADraw() {
        BO1CoupFastScreen board = ChessTest.play("upnhanh", 24, BO1CoupFastScreen.class);
        BO1CoupBoard b = field(board, "board");
        // The piece is captured before the move, so the test can show that turning it face-up puts
        // a different object into b.pieces[9].
        UPiece faceDown = b.getPieceAt(164);
        int before = server(() -> player("upnhanh").balance);
        move(board, b, 164, 167);
        until(() -> board.turnCount == 2);
        assertNotSame(faceDown, b.pieces[9]);
        until(() -> sameAsServer(b, "upnhanh"));
        board.onClickCauHoa(null);
        until(() -> !server(() -> table("upnhanh").playing()));
        // In a draw the user's winOrder must not be 1, and the balance must stay as it was before
        // the game.
        assertFalse(server(() -> table("upnhanh").seated().get(0).winOrder == 1));
        assertEquals(before, (int) server(() -> player("upnhanh").balance));
    }
}

package dalrivio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import big.game.group.AppTest;
import game_base.BO1BaseBoard;

import org.junit.Test;

/**
 * The piece rules that decide which moves the user may make on the Cờ tướng boards:
 * squares as dalrivio.Position lays them, the user (blue) at the bottom.
 */
public class ChessPieceRulesTest extends AppTest {

    /** A board with the user blue at the bottom and only the given pieces: square, piece index pairs. */
    private static BO1CChessBoard board(int... pieces) {
        BO1BaseBoard.viewedPlayerId = -1;
        BO1CChessBoard b = new BO1CChessBoard();
        b.userColor = BO1CChessBoard.COLOR_BLUE;
        b.resetBoard();
        byte[] data = new byte[8 + 256];
        java.util.Arrays.fill(data, (byte) -1);
        for (int i = 0; i < pieces.length; i += 2) {
            data[8 + pieces[i]] = (byte) pieces[i + 1];
        }
        b.setBoard(data, false);
        return b;
    }

    @Test
    public void generalAndAdvisorsKeepToThePalaceAndTheGeneralsNeverFace() {
        BO1CChessBoard b = board(199, 0, 51, 16, 198, 1, 167, 2);
        assertTrue(b.getPieceAt(199).canMoveTo(b, 183));
        assertFalse(b.getPieceAt(199).canMoveTo(b, 198)); // own advisor
        assertTrue(b.getPieceAt(198).canMoveTo(b, 183));
        assertFalse(b.getPieceAt(198).canMoveTo(b, 181)); // not one diagonal step
        assertFalse(b.getPieceAt(167).canMoveTo(b, 150)); // out of the palace
        b = board(183, 0, 51, 16);
        assertFalse(b.getPieceAt(183).canMoveTo(b, 167 - 16)); // two ranks up: not a step
        b = board(167, 0, 51, 16);
        assertFalse(b.getPieceAt(167).canMoveTo(b, 151)); // rank 6 is outside the palace
        // a rook between two generals on one file may not leave it
        b = board(199, 0, 55, 16, 103, 7);
        assertFalse(b.isValidMove(103, 100));
        assertTrue(b.isValidMove(103, 87));
    }

    @Test
    public void elephantAndHorseAreBlockedAndTheElephantStaysHome() {
        BO1CChessBoard b = board(199, 0, 51, 16, 197, 3, 196, 5, 133, 4);
        assertTrue(b.getPieceAt(197).canMoveTo(b, 163));
        assertFalse(b.getPieceAt(133).canMoveTo(b, 101)); // across the river
        assertTrue(b.getPieceAt(196).canMoveTo(b, 163));
        b = board(199, 0, 51, 16, 197, 3, 196, 5, 180, 11);
        assertFalse(b.getPieceAt(197).canMoveTo(b, 163)); // its eye 180 is taken
        assertTrue(b.getPieceAt(197).canMoveTo(b, 167));
        assertFalse(b.getPieceAt(196).canMoveTo(b, 163)); // the horse's leg 180 is taken
    }

    @Test
    public void rookCannonAndPawnMoveByTheirOwnRules() {
        BO1CChessBoard b = board(199, 0, 51, 16, 195, 7, 164, 9, 52, 21, 100, 27, 147, 11, 121, 12);
        assertTrue(b.getPieceAt(195).canMoveTo(b, 163));
        assertFalse(b.getPieceAt(195).canMoveTo(b, 131)); // its own pawn on 147 is in the way
        assertTrue(b.getPieceAt(164).canMoveTo(b, 52)); // one screen: a capture
        assertFalse(b.getPieceAt(164).canMoveTo(b, 84)); // past the screen without capturing
        assertTrue(b.getPieceAt(164).canMoveTo(b, 116));
        assertTrue(b.getPieceAt(147).canMoveTo(b, 131));
        assertFalse(b.getPieceAt(147).canMoveTo(b, 148)); // sideways before the river
        assertFalse(b.getPieceAt(147).canMoveTo(b, 163)); // backwards
        assertTrue(b.getPieceAt(121).canMoveTo(b, 122)); // sideways after the river
        b = board(199, 0, 51, 16, 164, 9, 52, 21);
        assertFalse(b.getPieceAt(164).canMoveTo(b, 52)); // no screen
        b = board(199, 0, 51, 16, 164, 9, 52, 21, 100, 27, 84, 28);
        assertFalse(b.getPieceAt(164).canMoveTo(b, 52)); // two screens
    }

    @Test
    public void aPinnedPieceStaysAndAGeneralWithNoMoveIsMated() {
        BO1CChessBoard b = board(199, 0, 51, 16, 71, 23, 151, 7);
        assertFalse(b.isValidMove(151, 150));
        assertTrue(b.isValidMove(151, 135));
        assertFalse(b.isEnd(BO1CChessBoard.COLOR_BLUE));
        b = board(199, 0, 54, 16, 195, 23, 179, 24);
        assertTrue(b.isCheckMate(BO1CChessBoard.COLOR_BLUE));
        assertTrue(b.isEnd(BO1CChessBoard.COLOR_BLUE));
        b = board(199, 0, 54, 16, 195, 23);
        assertFalse(b.isEnd(BO1CChessBoard.COLOR_BLUE));
    }
}

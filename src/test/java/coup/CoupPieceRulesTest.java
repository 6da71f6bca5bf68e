package coup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import big.game.group.AppTest;
import game_base.BO1BaseBoard;

import org.junit.Test;

/**
 * Cờ úp's own rule: a face-down piece moves as the piece of its start square and
 * keeps that piece's home (advisor: the palace, elephant: its half); face-up it moves as its real
 * type, the advisor and elephant anywhere.
 */
public class CoupPieceRulesTest extends AppTest {

    /** The user's (blue, bottom) pieces: square, piece index, face-down (0/1), type; red's general on 51. */
    private static BO1CoupBoard board(int... pieces) {
        BO1BaseBoard.viewedPlayerId = -1;
        BO1CoupBoard b = new BO1CoupBoard();
        b.userColor = BO1CoupBoard.COLOR_BLUE;
        byte[] data = new byte[8 + 32 + 32 + 256];
        java.util.Arrays.fill(data, 72, data.length, (byte) -1);
        data[8 + 0] = 1;
        data[8 + 16] = 1;
        data[72 + 199] = 0;
        data[72 + 51] = 16;
        for (int i = 1; i < 32; i++) {
            data[40 + i] = 6;
        }
        for (int i = 0; i < pieces.length; i += 4) {
            data[72 + pieces[i]] = (byte) pieces[i + 1];
            data[8 + pieces[i + 1]] = (byte) (pieces[i + 2] == 1 ? 0 : 1);
            data[40 + pieces[i + 1]] = (byte) pieces[i + 3];
        }
        b.setBoard(data, false);
        for (int i = 0; i < 32; i++) {
            b.pieces[i].setSide(i < 16 ? BO1CoupBoard.FIELD_BOTTOM : BO1CoupBoard.FIELD_TOP);
        }
        return b;
    }

    @Test
    public void aFaceDownAdvisorKeepsToThePalaceAndAFaceUpOneGoesAnywhere() {
        BO1CoupBoard b = board(182, 1, 1, 1, 150, 2, 0, 1);
        assertTrue(b.getPieceAt(182).canMoveTo(b, 167));
        assertFalse(b.getPieceAt(182).canMoveTo(b, 165)); // file 2 is outside the palace
        assertTrue(b.getPieceAt(150).canMoveTo(b, 133)); // face-up: outside the palace
    }

    @Test
    public void aFaceDownElephantStaysOnItsHalfAndAFaceUpOneCrosses() {
        BO1CoupBoard b = board(133, 3, 1, 2, 137, 4, 0, 2);
        assertFalse(b.getPieceAt(133).canMoveTo(b, 101)); // across the river
        assertTrue(b.getPieceAt(133).canMoveTo(b, 167));
        assertTrue(b.getPieceAt(137).canMoveTo(b, 103));
    }
}

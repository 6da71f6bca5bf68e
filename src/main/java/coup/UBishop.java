/*
 * Gives the movement rules for a piece that moves one diagonal step at a time. canMoveTo judges
 * one target square against the board, and getAvailableMove tries all four diagonals through it,
 * which BO1CoupBoard uses for its check and end-of-game tests.
 */
package coup;

import game_base.BO1BaseBoard;

public class UBishop extends UPiece {
    /**
     * On the 16-wide grid, 17 and 15 each move one row and one column, so these four offsets are
     * the four diagonal neighbours.
     */
    private static int dx[] = {-17, -15, 17, 15};
    
    public UBishop(int color, boolean isUp) {
        super(color, isUp);
        initView(1, 2, 3, 1);
        super.position = 0;
        super.isDead = false;
    }

    public int getType() {
        return BO1CoupBoard.PIECE_BISHOP;
    }

    /**
     * Fails off the board or onto a piece of its own color. Otherwise it succeeds only if sq is
     * one diagonal step away and, when isUp, only inside columns 3 to 5 and the three rows of its
     * own field. While viewing, the answer is isViewing().
     */
    public boolean canMoveTo(BO1CoupBoard board, int sq) {
        boolean result = false;
        
        if (BO1BaseBoard.isViewing()) {
            result = isViewing();
        } else {
            if (!inBoard(sq)) {
                return false;
            }
            UPiece dstPiece = board.getPieceAt(sq);//null or opposite
            if (dstPiece != null && dstPiece.getColor() == color) {
                return false;
            }

            for (int i = 0; i < dx.length; i++) {
                if (position + dx[i] == sq) {
                    if (isUp) {
                        int x = UPosition.POS_X(sq);
                        int y = UPosition.POS_Y(sq);
                        // a face-down piece stays inside the palace
                        if (x >= 3 && x <= 5) {
                            if (super.side == BO1CoupBoard.FIELD_BOTTOM) {
                                if (y < 7) return false;//7 8 9
                            } else {
                                if (y > 2) return false;//0 1 2
                            }
                            return true;
                        }
                        return false;
                    } else {
                        return true;
                    }
                }
            }

        }
        return result;
    }

    public int[] getAvailableMove(BO1CoupBoard _board) {
        // Four slots are filled in order with reachable squares, and the rest stay -1.
        int result[] = new int[4];
        int i, count;
        for (i = 0; i < result.length; i++) {
            result[i] = -1;
        }
        count = 0;

        for (i = 0; i < dx.length; i++) {
            if (canMoveTo(_board, position + dx[i])) {
                result[count] = position + dx[i];
                count++;
            }
        }

        return result;
    }
    
     public String getPieceName() {
        // When realValue is -1 a fixed name is returned; otherwise the base class supplies it.
        return (realValue == -1) ? "Sỹ" : super.getPieceName();
    }
}

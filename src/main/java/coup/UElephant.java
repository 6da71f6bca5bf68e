/*
 * Gives the movement rules for a piece that moves exactly two diagonal steps and is blocked when
 * the square in between is occupied. When isUp, it stays in its own half: rows 5 to 9 for the
 * bottom field and 0 to 4 for the top. getAvailableMove collects the four candidates through
 * canMoveTo.
 */
package coup;

import game_base.BO1BaseBoard;

public class UElephant extends UPiece {

    /**
     * These are the same single diagonal offsets as the bishop; moves use each offset doubled, and
     * the offset alone gives the square to pass over.
     */
    private static int dx[] = {-17, -15, 17, 15};

    public UElephant(int color, boolean isUp) {
        super(color, isUp);
        initView(1, 3, 3, 2);
        super.position = 0;
        super.isDead = false;
    }

    public int getType() {
        return BO1CoupBoard.PIECE_ELEPHANT;
    }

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
                // For example, from 196 with offset -17 the target is 162, and square 179 must be
                // empty.
                if (position + dx[i] * 2 == sq) {
                    if (board.getPieceAt(position + dx[i]) == null) {
                        if (isUp) {
                            if (super.side == BO1CoupBoard.FIELD_BOTTOM) {
                                if (UPosition.POS_Y(sq) < 5) return false;//5 6 7 8 9
                            } else {
                                if (UPosition.POS_Y(sq) > 4) return false;//0 1 2 3 4
                            }
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return result;
    }

    public int[] getAvailableMove(BO1CoupBoard board) {
        // Four slots are filled in order with reachable squares, and the rest stay -1.
        int result[] = new int[4];
        int i, count;

        for (i = 0; i < result.length; i++) {
            result[i] = -1;
        }
        count = 0;
        for (i = 0; i < dx.length; i++) {
            if (canMoveTo(board, position + dx[i] * 2)) {
                result[count] = position + dx[i] * 2;
                count++;
            }
        }
        return result;
    }
    
     public String getPieceName() {
        // When realValue is -1 a fixed name is returned; otherwise the base class supplies it.
        return (realValue == -1) ? "Tượng" : super.getPieceName();
    }
}

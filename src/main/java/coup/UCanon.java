/*
 * Gives the movement rules for a piece that slides along its row or column to an empty square with
 * nothing in between, or captures by jumping exactly one piece. getAvailableMove tests every
 * square of its own row and column through canMoveTo.
 */
package coup;

import game_base.BO1BaseBoard;

public class UCanon extends UPiece {

    public UCanon(int color, boolean isUp) {
        super(color, isUp);
        initView(2, 1, 3, 4);
        super.position = 0;
        super.isDead = false;
    }

    public int getType() {
        return BO1CoupBoard.PIECE_CANNON;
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
            // A capture needs a target of the other color on the other side, and exactly one
            // occupied square between. For example, from 84 to 132 in one column, squares 100 and
            // 116 are scanned and exactly one must hold a piece.
            if (dstPiece != null) {
                if (dstPiece.getColor() == color || dstPiece.side == side) {
                    return false;
                }
                // Column moves step by 16, one row at a time, while row moves step by 1.
                if (UPosition.POS_X(sq) == UPosition.POS_X(position)) {
                    int count = 0;

                    for (int i = Math.min(position, sq) + 16; i < Math.max(position, sq); i += 16) {
                        if (board.getPieceAt(i) != null) {
                            count++;
                        }
                    }
                    result = count == 1;
                } else if (UPosition.POS_Y(sq) == UPosition.POS_Y(position)) {
                    int count = 0;
                    for (int i = Math.min(position, sq) + 1; i < Math.max(position, sq); i++) {
                        if (board.getPieceAt(i) != null) {
                            count++;
                        }
                    }
                    result = count == 1;
                }
            } else {
                // A plain move needs every square in between to be empty.
                if (UPosition.POS_X(sq) == UPosition.POS_X(position)) {
                    for (int i = Math.min(position, sq) + 16; i < Math.max(position, sq); i += 16) {
                        if (board.getPieceAt(i) != null) {
                            return false;
                        }
                    }
                    result = true;
                } else if (UPosition.POS_Y(sq) == UPosition.POS_Y(position)) {
                    for (int i = Math.min(position, sq) + 1; i < Math.max(position, sq); i++) {
                        if (board.getPieceAt(i) != null) {
                            return false;
                        }
                    }
                    result = true;
                }
            }
        }
        return result;
    }

    public int[] getAvailableMove(BO1CoupBoard board) {
        // Twenty slots cover the 9 squares of its row and the 10 of its column. Its own square
        // fails canMoveTo both times because it holds a piece of its own color, so at most 17 are
        // filled and the rest stay -1.
        int result[] = new int[20];
        int i, count;
        for (i = 0; i < result.length; i++) {
            result[i] = -1;
        }
        count = 0;
        // Columns 0 to 8 of its row are tried first, then rows 0 to 9 of its column.
        for (i = 0; i < 9; i++) {
            if (canMoveTo(board, UPosition.TO_SQ(i, UPosition.POS_Y(position)))) {
                result[count] = UPosition.TO_SQ(i, UPosition.POS_Y(position));
                count++;
            }
        }
        for (i = 0; i < 10; i++) {
            if (canMoveTo(board, UPosition.TO_SQ(UPosition.POS_X(position), i))) {
                result[count] = UPosition.TO_SQ(UPosition.POS_X(position), i);
                count++;
            }
        }
        return result;
    }
    
    public String getPieceName() {
        // When realValue is -1 a fixed name is returned; otherwise the base class supplies it.
        return (realValue == -1) ? "Pháo" : super.getPieceName();
    }
}

/*
 * Defines a piece that steps one square orthogonally and must stay inside a palace: columns 3 to
 * 5, with rows 7 and above for side 1 and rows 2 and below for the other side. canMoveTo judges
 * one target square. getAvailableMove tries the four neighbouring offsets through canMoveTo and
 * packs the legal ones into four slots.
 */
package dalrivio;

import game_base.BO1BaseBoard;

public class General extends Piece {

    /**
     * Offsets of -1 and 1 move along a row and -16 and 16 along a column, the same layout the
     * Rook's scans rely on.
     */
    private static int[] dx = {-1, -16, 1, 16};

    public General(int color) {
        super(color);
        // initImage
        this.initView(1, 1, 2, 4);
        this.position = 0;
        this.isDead = false;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public boolean canMoveTo(BO1CChessBoard board, int sq) {

        boolean yes=true;
        boolean canMove =false;
        // In viewing mode the geometry is skipped and the answer is this piece's isViewing result.
        if(BO1BaseBoard.isViewing()){
            canMove = isViewing();
        }
        else{
            if (inBoard(sq)) {
                Piece dstPiece = board.getPieceAt(sq);
                if (dstPiece == null || dstPiece.getColor() != this.color) {
                    for (int i = 0; i < dx.length; i++) {
                        if (this.position + dx[i] == sq) {
                            int x = Position.POS_X(sq);
                            int y = Position.POS_Y(sq);
                            // the general has to stay inside its palace
                            if (x >= 3 && x <= 5) {
                                if (this.side == 1) {
                                    // Example: side 1 stepping to a target at column 4, row 6 gets
                                    // false since 6 < 7; a target at column 6 leaves canMove false
                                    // whatever the row.
                                    canMove = y < 7 ? false : yes;
                                } else {
                                    canMove =  y > 2 ? false : yes;
                                }
                            }
                            return canMove;
                        }
                    }
                }
            }
        }

        return canMove;
    }

    @Override
    public int[] getAvailableMove(BO1CChessBoard board) {
        // Unused slots stay -1 so showAvailableMove can skip them.
        int[] result = new int[4];
        for (int i = 0; i < result.length; i++) {
            result[i] = -1;
        }
        int count = 0;
        for (int i = 0; i < dx.length; i++) {
            if (this.canMoveTo(board, this.position + dx[i])) {
                result[count] = this.position + dx[i];
                count++;
            }
        }
        return result;
    }
}

/*
 * Defines a piece that steps one square orthogonally. It moves forward only, and sideways only on
 * the far half of the board. Side 1 moves forward by -16 and may go sideways where the target row
 * is 4 or less; the other side moves forward by +16 and sideways at row 5 or more.
 * getAvailableMove feeds the four offsets to canMoveTo and packs the results into four slots
 * padded with -1.
 */
package dalrivio;

import game_base.BO1BaseBoard;

public class Pawn extends Piece {

    private static int[] dx = {-1, 16, 1, -16};

    public Pawn(int color) {
        super(color);
        this.initView(2, 3, 4, 2);
        this.position = 0;
        this.isDead = false;
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public boolean canMoveTo(BO1CChessBoard board, int sq) {

        boolean canMove = false;
        // In viewing mode the geometry is skipped and the answer is this piece's isViewing result.
        if(BO1BaseBoard.isViewing()){
            canMove = isViewing();
        }else{
            if (inBoard(sq)) {
                Piece dstPiece = board.getPieceAt(sq);
                if (dstPiece == null || dstPiece.getColor() != this.color) {
                    for (int i = 0; i < dx.length; i++) {
                        if (this.position + dx[i] == sq) {
                            int y = Position.POS_Y(sq);
                            // never backwards, sideways only after crossing the river
                            if (this.side == 1) {
                                if (i == 1) {
                                    // break leaves the loop with canMove still false, because +16
                                    // is backwards for side 1. Example: side 1 stepping by -1 to
                                    // row 3 returns true, and to row 6 returns false.
                                    break;
                                }
                                if (i == 3) {
                                    return true;
                                }
                                if (y <= 4) {
                                    return true;
                                }
                            } else {
                                if (i == 3) {
                                    break;
                                }
                                if (i == 1) {
                                    return true;
                                }
                                if (y >= 5) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return canMove;
    }

    @Override
    public int[] getAvailableMove(BO1CChessBoard _board) {
        int[] result = new int[4];
        for (int i = 0; i < result.length; i++) {
            result[i] = -1;
        }
        int count = 0;
        for (int i = 0; i < dx.length; i++) {
            if (this.canMoveTo(_board, this.position + dx[i])) {
                result[count] = this.position + dx[i];
                count++;
            }
        }
        return result;
    }
}

/*
 * Defines a piece that jumps. Each of the eight offsets in dx combines one step in one direction
 * with two in the other, and the same index in cdx gives the adjacent square that must be empty
 * for that jump. getAvailableMove runs every offset through canMoveTo and packs the legal targets
 * into eight slots, padded with -1.
 */
package dalrivio;

public class Knight extends Piece {

    private static int[] dx = {-18, -33, -31, -14, 18, 33, 31, 14};
    // square that must be empty for the matching jump in dx
    private static int[] cdx = {-1, -16, -16, 1, 1, 16, 16, -1};

    public Knight(int _color) {
        super(_color);
        // initImage
        this.initView(2, 2, 4, 1);
        this.position = 0;
        this.isDead = false;
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public boolean canMoveTo(BO1CChessBoard board, int sq) {
        boolean canMove = false;
        if (inBoard(sq)) {
            Piece dstPiece = board.getPieceAt(sq);
            if (dstPiece == null || dstPiece.getColor() != this.color) {
                for (int i = 0; i < dx.length; i++) {
                    if (this.position + dx[i] == sq) {
                        // Example: the jump -18 (one row back, two columns left) needs position -
                        // 1 to be empty; if it is occupied, the move is refused even when the
                        // target is free.
                        if (board.getPieceAt(this.position + cdx[i]) == null) {
                            canMove = true;
                        }   
                        return canMove;
                    }
                }
            }
        }
        return canMove;
    }

    @Override
    public int[] getAvailableMove(BO1CChessBoard board) {
        int[] result = new int[8];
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

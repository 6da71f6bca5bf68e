/*
 * Keeps the state of a coup game: a 256-entry square array maps each square to a slot in a
 * 32-entry piece array, and a record holds the last two moves. The state is built either by
 * resetBoard from a fixed layout that puts userColor at the bottom, or by setBoard from a byte
 * snapshot. isValidMove combines a piece's own canMoveTo, the facing-generals test hoMatTuong and
 * isCheckMate by applying the move for a moment and undoing it. isEnd uses isValidMove to find a
 * side with no legal move, and doMove applies an accepted move to both the array and the piece
 * objects. The piece classes call back into getPieceAt while working out their moves.
 */
package coup;

import game_base.BO1BaseBoard;

import org.cocos2d.nodes.CCNode;

public class BO1CoupBoard {
    public static final int FIELD_TOP = 0;
    public static final int FIELD_BOTTOM = 1;
    public static final int WIDTH = 9;
    public static final int HEIGHT = 10;
    public static final int PIECE_GENERAL = 0;
    public static final int PIECE_BISHOP = 1;
    public static final int PIECE_ELEPHANT = 2;
    public static final int PIECE_CAVALRY = 3;
    public static final int PIECE_ROOK = 4;
    public static final int PIECE_CANNON = 5;
    public static final int PIECE_PAWN = 6;
    public static final int COLOR_BLUE = 0;
    public static final int COLOR_RED = 1;
    public static final int GENERAL_VALUE = 10000;
    public static final int BISHOP_VALUE = 4;
    public static final int ELEPHANT_VALUE = 5;
    public static final int CAVALRY_VALUE = 9;
    public static final int ROOK_VALUE = 10;
    public static final int CANNON_VALUE = 20;
    public static final int PAWN_VALUE_1 = 2;
    public static final int PAWN_VALUE_2 = 4;
    // squares are indexed with a row stride of 16; each entry is a piece index or -1
    protected int board[];
    /**
     * Slots 0 to 15 hold blue pieces and 16 to 31 red ones. resetBoard fills each color as
     * general, two UBishop, two UElephant, two UKnight, two URook, two UCanon, then five UPawn.
     * isCheckMate and hoMatTuong rely on slots 0 and 16 being the generals.
     */
    public UPiece[] pieces;
    /**
     * These four square/value pairs record the last two moves: src2/dst2 is the newest and
     * src1/dst1 the one before. -1 means no move is recorded.
     */
    private int src1 = -1, src1Value = -1;
    private int dst1 = -1, dst1Value = -1;
    private int src2 = -1, src2Value = -1;
    private int dst2 = -1, dst2Value = -1;
    /**
     * resetBoard places this color on the bottom field, and canSelect accepts only its pieces, so
     * it must be set before resetBoard.
     */
    public int userColor;

    public BO1CoupBoard() {
        initPieces();
    }

    /**
     * The piece slots stay null and the squares hold 0, not -1, until resetBoard or setBoard fills
     * them, so one of those must run before any lookup or move test.
     */
    public void initPieces() {
        board = new int[0x100];
        pieces = new UPiece[32];
    }

    public void resetBoard() {
        this.src1 = -1;
        this.src1Value = -1;
        this.dst1 = -1;
        this.dst1Value = -1;
        this.src2 = -1;
        this.src2Value = -1;
        this.dst2 = -1;
        this.dst2Value = -1;
        // The move record is cleared first so no move from an earlier game remains.
        int i;
        for (i = 0; i < board.length; i++) {
            board[i] = -1;
        }
        // Only the generals are built with isUp false; every other piece starts with isUp set.
        pieces[0] = new UGeneral(COLOR_BLUE, false);
        pieces[1] = new UBishop(COLOR_BLUE, true);
        pieces[2] = new UBishop(COLOR_BLUE, true);
        pieces[3] = new UElephant(COLOR_BLUE, true);
        pieces[4] = new UElephant(COLOR_BLUE, true);
        pieces[5] = new UKnight(COLOR_BLUE, true);
        pieces[6] = new UKnight(COLOR_BLUE, true);
        pieces[7] = new URook(COLOR_BLUE, true);
        pieces[8] = new URook(COLOR_BLUE, true);
        pieces[9] = new UCanon(COLOR_BLUE, true);
        pieces[10] = new UCanon(COLOR_BLUE, true);
        for (i = 0; i < 5; i++) {
            pieces[11 + i] = new UPawn(COLOR_BLUE, true);
        }
        pieces[16] = new UGeneral(COLOR_RED, false);
        pieces[17] = new UBishop(COLOR_RED, true);
        pieces[18] = new UBishop(COLOR_RED, true);
        pieces[19] = new UElephant(COLOR_RED, true);
        pieces[20] = new UElephant(COLOR_RED, true);
        pieces[21] = new UKnight(COLOR_RED, true);
        pieces[22] = new UKnight(COLOR_RED, true);
        pieces[23] = new URook(COLOR_RED, true);
        pieces[24] = new URook(COLOR_RED, true);
        pieces[25] = new UCanon(COLOR_RED, true);
        pieces[26] = new UCanon(COLOR_RED, true);
        for (i = 0; i < 5; i++) {
            pieces[27 + i] = new UPawn(COLOR_RED, true);
        }

        // The user's color starts at the bottom. Its back rank is 195 to 203 (row 12, columns 3 to
        // 11 of the 16-wide grid), its cannons are on 164 and 170, and its pawns on every second
        // square from 147 to 155. The other color mirrors this on 51 to 59, 84 and 90, and 99 to
        // 107.
        if (userColor == COLOR_BLUE) {
            board[199] = 0;
            pieces[0].setLocation(199);
            board[198] = 1;
            pieces[1].setLocation(198);
            board[200] = 2;
            pieces[2].setLocation(200);

            board[197] = 3;
            pieces[3].setLocation(197);
            board[201] = 4;
            pieces[4].setLocation(201);
            board[196] = 5;
            pieces[5].setLocation(196);
            board[202] = 6;
            pieces[6].setLocation(202);
            board[195] = 7;
            pieces[7].setLocation(195);
            board[203] = 8;
            pieces[8].setLocation(203);
            board[164] = 9;
            pieces[9].setLocation(164);
            board[170] = 10;
            pieces[10].setLocation(170);
            for (i = 0; i < 5; i++) {
                board[i * 2 + 147] = 11 + i;
                pieces[11 + i].setLocation(i * 2 + 147);
            }

            board[55] = 16;
            pieces[16].setLocation(55);
            board[54] = 17;
            pieces[17].setLocation(54);
            board[56] = 18;
            pieces[18].setLocation(56);

            board[53] = 19;
            pieces[19].setLocation(53);
            board[57] = 20;
            pieces[20].setLocation(57);
            board[52] = 21;
            pieces[21].setLocation(52);
            board[58] = 22;
            pieces[22].setLocation(58);
            board[51] = 23;
            pieces[23].setLocation(51);
            board[59] = 24;
            pieces[24].setLocation(59);

            board[84] = 25;
            pieces[25].setLocation(84);
            board[90] = 26;
            pieces[26].setLocation(90);
            for (i = 0; i < 5; i++) {
                board[i * 2 + 99] = 11 + 16 + i;
                pieces[27 + i].setLocation(i * 2 + 99);
            }

            // Side flags follow placement, not color: slots 0 to 15 get FIELD_BOTTOM here only
            // because blue was placed at the bottom.
            for (i = 0; i < 16; i++) {
                pieces[i].setSide(FIELD_BOTTOM);
                pieces[i + 16].setSide(FIELD_TOP);
            }

        } else {
            board[199] = 16;
            pieces[16].setLocation(199);
            board[198] = 17;
            pieces[17].setLocation(198);
            board[200] = 18;
            pieces[18].setLocation(200);

            board[197] = 19;
            pieces[19].setLocation(197);
            board[201] = 20;
            pieces[20].setLocation(201);
            board[196] = 21;
            pieces[21].setLocation(196);
            board[202] = 22;
            pieces[22].setLocation(202);
            board[195] = 23;
            pieces[23].setLocation(195);
            board[203] = 24;
            pieces[24].setLocation(203);
            board[164] = 25;
            pieces[25].setLocation(164);
            board[170] = 26;
            pieces[26].setLocation(170);
            for (i = 0; i < 5; i++) {
                board[i * 2 + 147] = 11 + 16 + i;
                pieces[11 + 16 + i].setLocation(i * 2 + 147);
            }

            board[55] = 0;
            pieces[0].setLocation(55);
            board[54] = 1;
            pieces[1].setLocation(54);
            board[56] = 2;
            pieces[2].setLocation(56);

            board[53] = 3;
            pieces[3].setLocation(53);
            board[57] = 4;
            pieces[4].setLocation(57);
            board[52] = 5;
            pieces[5].setLocation(52);
            board[58] = 6;
            pieces[6].setLocation(58);
            board[51] = 7;
            pieces[7].setLocation(51);
            board[59] = 8;
            pieces[8].setLocation(59);

            board[84] = 9;
            pieces[9].setLocation(84);
            board[90] = 10;
            pieces[10].setLocation(90);
            for (i = 0; i < 5; i++) {
                board[i * 2 + 99] = 11 +  i;
                pieces[11 + i].setLocation(i * 2 + 99);
            }

            for (i = 0; i < 16; i++) {
                pieces[i].setSide(FIELD_TOP);
                pieces[i + 16].setSide(FIELD_BOTTOM);
            }
        }

        // Every piece starts alive, including any marked dead in an earlier game.
        for (i = 0; i < pieces.length; i++) {
            pieces[i].isDead = false;
        }
    }

    /**
     * Bytes 0 to 7 are four (square, value) pairs in the order src2, dst2, src1, dst1. Bytes 8 to
     * 39 hold one flag per slot, where 0 means isUp. Bytes 40 to 71 give the value passed to
     * UPiece.createUPiece, and bytes from 72 on give one entry per square: -1 for empty, otherwise
     * a slot index. With isRotate every square goes through UPosition.ROTATE first.
     */
    public void setBoard(final byte[] boardData, boolean isRotate) {
        int[] res = {-1,-1,-1,-1};
        int i;
        for (i = 0; i < 4; i++) {
            // Squares above 127 arrive as negative bytes, so 256 is added; for example, byte -61
            // becomes square 195.
            res[i] = boardData[i * 2] >= 0 ? boardData[i * 2] : boardData[i * 2] + 256;
            if (isRotate) {
                res[i] = UPosition.ROTATE(res[i]);
            }
        }

            src2 = res[0];
            src2Value = boardData[1];
            dst2 = res[1];
            dst2Value = boardData[3];
            src1 = res[2];
            src1Value = boardData[5];
            dst1 = res[3];
            dst1Value = boardData[7];

        // Slot color is fixed by index, as in resetBoard: 0 to 15 are blue and 16 to 31 are red.
        for (i = 0; i < 32; i++) {
            int pColor;
            if (i < 16) {
                pColor = COLOR_BLUE;
            } else {
                pColor = COLOR_RED;
            }
            boolean isUp = boardData[i + 8] == 0;
            int pValue = boardData[i + 40];
            pieces[i] = UPiece.createUPiece(pColor, isUp, pValue);
        }

        // All pieces start dead and only those found in the square map below are revived, so a
        // piece missing from the snapshot counts as captured.
        for (i = 0; i < pieces.length; i++) {
            pieces[i].isDead = true;
        }

        for (i = 0; i < board.length; i++) {
            board[i] = -1;
        }

        // Byte i + 72 describes square i, and each entry other than -1 must be a slot index from 0
        // to 31, or the pieces lookup throws.
        for (i = 0; i < boardData.length - 72; i++) {
            if (boardData[i + 72] != -1) {
                if (isRotate) {
                    int ir = UPosition.ROTATE(i);
                    board[ir] = boardData[i + 72];
                    pieces[board[ir]].setLocation(ir);
                    pieces[board[ir]].isDead = false;
                } else {
                    board[i] = boardData[i + 72];
                    pieces[board[i]].setLocation(i);
                    pieces[board[i]].isDead = false;
                }
            }
        }
    }

    public UPiece getPieceAt(int x, int y) {
        return getPieceAt(UPosition.TO_SQ(x, y));
    }

    /**
     * Returns null both for squares outside the array and for entries outside 0 to 31, which
     * covers the -1 empty marker.
     */
    public UPiece getPieceAt(int sq) {
        return sq < 0 || sq >= board.length ?
                null :
                board[sq] < 0 || board[sq] >= 32 ? null : pieces[board[sq]];
    }

    /**
     * True only when the square holds a piece of userColor.
     */
    public boolean canSelect(int x, int y) {
        UPiece p = getPieceAt(x, y);
        if (p != null && p.getColor() == userColor) {
            return true;
        }
        return false;
    }

    /**
     * Reports whether the general of _color is attacked. It scans every live piece of the other
     * color and returns true at the first one whose move list holds the general's square and whose
     * canMoveTo confirms it. Only that piece gets isCheckingMate, which getCheckingMatePiece reads
     * later. While viewing it always returns false.
     */
    public boolean isCheckMate(int _color) {
        if (BO1BaseBoard.isViewing()) {
            return false;
        }
        UPiece general;
        // The general is slot 0 if that piece has _color, otherwise slot 16.
        if (pieces[0].getColor() == _color) {
            general = pieces[0];
        } else {
            general = pieces[16];
        }
        int i, j;
        // Flags are cleared first so a stale attacker from an earlier call is never reported.
        for (i = 0; i < pieces.length; i++) {
            pieces[i].isCheckingMate = false;
        }
        for (i = 0; i < pieces.length; i++) {
            if (pieces[i].isDead || pieces[i].getColor() == _color) {
                continue;
            }
            int[] move = pieces[i].getAvailableMove(this);
            for (j = 0; j < move.length; j++) {
                if (move[j] == general.getLocation() && pieces[i].canMoveTo(this, move[j])) {
                    pieces[i].isCheckingMate = true;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true when no live piece of color has a listed destination that passes isValidMove,
     * that is, the side has no legal move. Entries of -1 pad the move arrays and are skipped.
     * While viewing it returns false.
     */
    public boolean isEnd(int color) {
        if (BO1BaseBoard.isViewing()) {
            return false;
        }
        int i, j;
        for (i = 0; i < pieces.length; i++) {
            if (pieces[i].isDead || pieces[i].getColor() != color) {
                continue;
            }
            int[] move = pieces[i].getAvailableMove(this);
            for (j = 0; j < move.length; j++) {
                if (move[j] != -1 && isValidMove(pieces[i].getLocation(), move[j])) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Works in three stages, and each undoes its board changes, so squares and piece locations end
     * as they started. First the move is tried to see whether it leaves the generals facing
     * through hoMatTuong. Then the piece's canMoveTo rule is checked from its original square.
     * Last, the move is applied with any capture marked dead, and isCheckMate is asked whether the
     * mover's general would be attacked.
     */
    public boolean isValidMove(int src, int dst) {
        UPiece srcPiece = getPieceAt(src);
        if (srcPiece == null) {
            return false;
        }
        if (srcPiece.getColor() != userColor && srcPiece.getColor() == userColor) {
            return false;
        }
        UPiece desPiece = getPieceAt(dst);//null or opposite
        if (desPiece != null && srcPiece.getColor() == desPiece.getColor()) {
            return false;
        }
        int tempSrc = board[src];
        int tempDst = board[dst];
        srcPiece.setLocation(dst);
        board[src] = -1;
        board[dst] = tempSrc;
        if (hoMatTuong()) {
            board[src] = tempSrc;
            board[dst] = tempDst;
            srcPiece.setLocation(src);
            return false;
        }
        board[src] = tempSrc;
        board[dst] = tempDst;
        srcPiece.setLocation(src);
        // canMoveTo is asked only after the location is restored, because the piece rules measure
        // from the piece's own position.
        if (!srcPiece.canMoveTo(this, dst)) {
            return false;
        }
        srcPiece.setLocation(dst);
        // The captured piece is marked dead so isCheckMate skips it as an attacker; after the
        // board is restored, the same square again yields that piece and its flag is cleared.
        if (getPieceAt(dst) != null) {
            getPieceAt(dst).isDead = true;
        }
        int oldPiece = board[dst];
        board[dst] = board[src];
        board[src] = -1;
        boolean result = isCheckMate(srcPiece.getColor());
        board[src] = board[dst];
        board[dst] = oldPiece;
        srcPiece.setLocation(src);
        if (getPieceAt(dst) != null) {
            getPieceAt(dst).isDead = false;
        }
        return !result;
    }

    /**
     * The previous newest move shifts into src1/dst1, and the new one is stored with the slot
     * indices then on both squares. Any captured piece is marked dead, realValue is set on the
     * mover and the captured piece, and the mover gets z-order 100 in its parent before
     * UPiece.moveToSquare runs.
     */
    protected void doMove(int sourceSq, int destinationSq,
                          int realSouceValue, int realDestValue) {
        src1 = src2;
        src1Value = src2Value;
        dst1 = dst2;
        dst1Value = dst2Value;

        src2 = sourceSq;
        dst2 = destinationSq;
        src2Value = board[sourceSq];
        dst2Value = board[destinationSq];

        UPiece destPeice = null;
        if (getPieceAt(destinationSq) != null) {
            destPeice = getPieceAt(destinationSq);
            destPeice.isDead = true;
        }
        UPiece sourcePiece = getPieceAt(sourceSq);
        CCNode parent = sourcePiece.getParent();
        sourcePiece.realValue = realSouceValue;
        parent.reorderChild(sourcePiece, 100);
        if (destPeice != null) {
            destPeice.realValue = realDestValue;
        }
        sourcePiece.moveToSquare(this, destinationSq, destPeice);

        // The square array is updated last, so moveToSquare still sees the board as it was before
        // the move.
        board[destinationSq] = board[sourceSq];
        board[sourceSq] = -1;
    }


    protected void turnBack(int turnBackCount) {

    }

    /**
     * Gives the same answer as isValidMove, which leaves the board as it found it.
     */
    public boolean tryMove(int src, int dst) {
        return isValidMove(src, dst);
    }

    /**
     * Returns true when the generals in slots 16 and 0 share a column by UPosition.POS_X and every
     * square strictly between them is empty. It steps by 16, one row at a time; for generals on 55
     * and 199 it checks 71, 87 and so on up to 183.
     */
    public boolean hoMatTuong() {
        UPiece general1 = pieces[16];
        UPiece general2 = pieces[0];
        int pGeneral1 = general1.getLocation();
        int pGeneral2 = general2.getLocation();
        if (UPosition.POS_X(pGeneral1) == UPosition.POS_X(pGeneral2)) {
            boolean faced = true;
            for (int i = Math.min(pGeneral1, pGeneral2) + 16; i < Math.max(pGeneral1, pGeneral2); i += 16) {
                if (board[i] != -1) {
                    faced = false;
                }
            }
            if (faced) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the piece flagged by the last isCheckMate call, or null if that call found no
     * attacker.
     */
    public UPiece getCheckingMatePiece() {
        for (int i = 0; i < pieces.length; i++) {
            if (pieces[i].isCheckingMate) {
                return pieces[i];
            }
        }
        return null;
    }
}

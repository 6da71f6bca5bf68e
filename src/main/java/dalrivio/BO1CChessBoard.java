/*
 * Keeps a Chinese chess position as a 16-by-16 array of piece indexes (-1 for empty) alongside 32
 * Piece objects that also carry their own square, and the two must be changed together. initPieces
 * builds the pieces, then resetBoard or setBoard fills the array and the locations. isValidMove
 * tests a move by placing it temporarily, asking hoMatTuong and isCheckMate, and undoing it.
 * doMove applies a move and records it in two last-move slots, which turnBack writes back in
 * reverse order.
 */
package dalrivio;

import game_base.BO1BaseBoard;

public class BO1CChessBoard {

	public static final int HEIGHT = 10;
	public static final int WIDTH = 9;
	public static final int FIELD_TOP = 0;
	public static final int FIELD_BOTTOM = 1;
	public static final int COLOR_BLUE = 0;
	public static final int COLOR_RED = 1;

	public static final int PIECE_GENERAL = 0;
	public static final int PIECE_BISHOP = 1;
	public static final int PIECE_ELEPHANT = 2;
	public static final int PIECE_CAVALRY = 3;
	public static final int PIECE_ROOK = 4;
	public static final int PIECE_CANNON = 5;
	public static final int PIECE_PAWN = 6;

	// Board info
	protected int board[];
	/**
	 * Indexes 0-15 are blue and 16-31 red, in the order set by initPieces; board cells hold these
	 * indexes.
	 */
	public Piece[] pieces;

	/**
	 * Chooses which colour resetBoard places on the bottom rows and which pieces canSelect
	 * accepts.
	 */
	public int userColor;
	// Constants value pieces
	public static final int GENERAL_VALUE = 10000;
	public static final int CAVALRY_VALUE = 9;
	public static final int CANNON_VALUE = 20;
	public static final int ROOK_VALUE = 10;
	public static final int BISHOP_VALUE = 4;
	public static final int ELEPHANT_VALUE = 5;
	public static final int PAWN_VALUE_1 = 2;
	public static final int PAWN_VALUE_2 = 4;

	// Last move info
	private int src1 = -1;
	private int src1Value = -1;
	private int dst1 = -1;
	private int dst1Value = -1;
	private int src2 = -1;
	private int src2Value = -1;
	private int dst2 = -1;
	private int dst2Value = -1;

	public BO1CChessBoard() {
		initPieces();
	}

	public void initPieces() {
		// A fresh int array is all zeros, not -1, and getPieceAt would read every cell as piece 0,
		// so resetBoard or setBoard must run before any lookup.
		board = new int[16 * 16];
		pieces = new Piece[32];
		// Within each colour the general comes first, then pairs of bishops, elephants, knights,
		// rooks and cannons, then five pawns; isCheckMate and hoMatTuong rely on the generals
		// sitting at 0 and 16.
		pieces[0] = new General(COLOR_BLUE);
		pieces[1] = new Bishop(COLOR_BLUE);
		pieces[2] = new Bishop(COLOR_BLUE);
		pieces[3] = new Elephant(COLOR_BLUE);
		pieces[4] = new Elephant(COLOR_BLUE);
		pieces[5] = new Knight(COLOR_BLUE);
		pieces[6] = new Knight(COLOR_BLUE);
		pieces[7] = new Rook(COLOR_BLUE);
		pieces[8] = new Rook(COLOR_BLUE);
		pieces[9] = new Canon(COLOR_BLUE);
		pieces[10] = new Canon(COLOR_BLUE);
		for (int i = 0; i < 5; i++) {
			pieces[i + 11] = new Pawn(COLOR_BLUE);
		}
		pieces[16] = new General(COLOR_RED);
		pieces[17] = new Bishop(COLOR_RED);
		pieces[18] = new Bishop(COLOR_RED);
		pieces[19] = new Elephant(COLOR_RED);
		pieces[20] = new Elephant(COLOR_RED);
		pieces[21] = new Knight(COLOR_RED);
		pieces[22] = new Knight(COLOR_RED);
		pieces[23] = new Rook(COLOR_RED);
		pieces[24] = new Rook(COLOR_RED);
		pieces[25] = new Canon(COLOR_RED);
		pieces[26] = new Canon(COLOR_RED);
		for (int i = 0; i < 5; i++) {
			pieces[i + 27] = new Pawn(COLOR_RED);
		}
	}

	public void resetBoard() {
		src1 = -1;
		src1Value = -1;
		dst1 = -1;
		dst1Value = -1;
		src2 = -1;
		src2Value = -1;
		dst2 = -1;
		dst2Value = -1;
		int i = 0;
		// reset Board
		for (i = 0; i < board.length; i++) {
			board[i] = -1;
		}
		// The user's colour goes on the bottom back row 195-203 (195 = 12*16 + 3), with cannons at
		// 164 and 170 and pawns on every second cell from 147 to 155. The other colour takes
		// 51-59, 84, 90 and 99-107.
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
				board[2 * i + 147] = i + 11;
				pieces[i + 11].setLocation(2 * i + 147);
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
				board[2 * i + 99] = 16 + i + 11;
				pieces[i + 16 + 11].setLocation(2 * i + 99);
			}

			// FIELD_BOTTOM is the side value 1 that Bishop and Elephant test to keep bottom pieces
			// in their own area.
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
				board[2 * i + 147] = 16 + i + 11;
				pieces[16 + i + 11].setLocation(2 * i + 147);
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
				board[2 * i + 99] = 11 + i;
				pieces[11 + i].setLocation(2 * i + 99);
			}
			for (i = 0; i < 16; i++) {
				pieces[i].setSide(FIELD_TOP);
				pieces[i + 16].setSide(FIELD_BOTTOM);
			}
		}
		// Revives every piece, since an earlier setBoard or capture may have left some marked
		// dead.
		for (i = 0; i < pieces.length; i++) {
			pieces[i].isDead = false;
		}
	}

	/**
	 * Layout: four (square, piece-index) byte pairs for the last two moves, then one byte per
	 * board cell from offset 8, holding a piece index or -1. Squares are read unsigned so cells
	 * above 127 fit in a byte (byte -61 becomes 195), while values stay signed so -1 still means
	 * empty.
	 */
	public void setBoard(byte[] boardData, boolean isRotate) {
		// Every piece starts dead and only those found in the data are revived, so pieces absent
		// from the data count as captured.
		for (int i = 0; i < pieces.length; i++) {
			pieces[i].isDead = true;
		}
		for (int i = 0; i < board.length; i++) {
			board[i] = -1;
		}
		int res[] = new int[4];
		for (int i = 0; i < 4; i++) {
			res[i] = 0;
			if ((int) boardData[2 * i] >= 0) {
				res[i] = boardData[2 * i];
			} else {
				res[i] = boardData[2 * i] + 256;
			}
			// With isRotate, each square goes through Position.ROTATE, the same mapping later
			// applied to every cell index.
			if (isRotate)
				res[i] = Position.ROTATE(res[i]);
		}
		// The first pair is the newest move and fills slot 2; the second pair fills slot 1.
		src2 = res[0];
		src2Value = (int) boardData[1];
		dst2 = res[1];
		dst2Value = (int) boardData[3];
		src1 = res[2];
		src1Value = (int) boardData[5];
		dst1 = res[3];
		dst1Value = (int) boardData[7];
		// Byte i + 8 describes cell i, and any value other than -1 must be a valid index into
		// pieces.
		for (int i = 0; i < boardData.length - 8; i++) {
			if (boardData[i + 8] != -1) {
				if (isRotate) {
					int ir = Position.ROTATE(i);
					board[ir] = boardData[i + 8];
					pieces[board[ir]].setLocation(ir);
					pieces[board[ir]].isDead = false;
				} else {
					board[i] = boardData[i + 8];
					pieces[board[i]].setLocation(i);
					pieces[board[i]].isDead = false;
				}
			}
		}
	}

	public Piece getPieceAt(int x, int y) {
		return getPieceAt(Position.TO_SQ(x, y));
	}

	/**
	 * Squares outside the array, and cells whose value is not a piece index, give null, so callers
	 * may probe squares computed off the board.
	 */
	public Piece getPieceAt(int sq) {
		if (sq < 0 || sq >= board.length || board[sq] < 0
				|| board[sq] >= pieces.length) {
			return null;
		}
		return pieces[board[sq]];
	}

	/**
	 * Coordinates go through Position.TO_SQ; only a piece of the user's colour at that cell
	 * qualifies.
	 */
	public boolean canSelect(int x, int y) {
		Piece p = getPieceAt(x, y);
		return p != null && p.getColor() == userColor;
	}

	/**
	 * Returns true when a live piece of the other colour lists the _color general's square among
	 * its moves and canMoveTo confirms it. Only the first such attacker gets isCheckingMate set,
	 * for getCheckingMatePiece. In viewing mode nothing is checked and false is returned.
	 */
	public boolean isCheckMate(int _color) {
		boolean checking = false;
		if (!BO1BaseBoard.isViewing()) {
			Piece general;
			if (pieces[0].getColor() == _color) {
				general = pieces[0];
			} else {
				general = pieces[16];
			}
			// reset all check marks
			for (int i = 0; i < pieces.length; i++)
				pieces[i].isCheckingMate = false;

			for (int i = 0; i < pieces.length; i++) {
				if (!pieces[i].isDead && pieces[i].getColor() != _color) {
					int[] move = pieces[i].getAvailableMove(this);
					for (int j = 0; j < move.length; j++) {
						if (move[j] == general.getLocation()
								&& pieces[i].canMoveTo(this, move[j])) {
							pieces[i].isCheckingMate = true;
							checking = true;
							return checking;
						}
					}
				}
			}
		}
		return checking;
	}

	/**
	 * Returns true when no live piece of color has a move passing isValidMove, which already
	 * rejects moves that leave its own general attacked. The -1 entries are padding from
	 * getAvailableMove. Viewing mode always gives false.
	 */
	public boolean isEnd(int color) {
		boolean ended = false;
		if (!BO1BaseBoard.isViewing()) {
			for (int i = 0; i < pieces.length; i++) {
				if (!pieces[i].isDead && pieces[i].getColor() == color) {
					int[] move = pieces[i].getAvailableMove(this);
					for (int j = 0; j < move.length; j++) {
						if ((move[j] != -1)
								&& isValidMove(pieces[i].getLocation(), move[j])) {
							return ended;
						}
					}
				}
			}
			ended = true;
		}
		return ended;
	}

	/**
	 * The move is first written to the array and to the mover's location so that hoMatTuong sees
	 * it, then undone. Only if the generals would not face each other is canMoveTo asked from the
	 * original square. The move is then made again with the captured piece marked dead, so
	 * isCheckMate ignores it. After board, location and captured piece are restored, the move
	 * counts as valid only if the mover's own general is not attacked.
	 */
	public boolean isValidMove(int src, int dst) {
		boolean valid = false;
		Piece srcPiece = getPieceAt(src);
		if (srcPiece == null)
			return false;
		if (srcPiece.getColor() == userColor
				|| srcPiece.getColor() != userColor) {
			Piece desPiece = getPieceAt(dst);
			if (desPiece == null || srcPiece.getColor() != desPiece.getColor()) {
				int tempSrc = board[src];
				int tempDst = board[dst];
				srcPiece.setLocation(dst);
				board[src] = -1;
				board[dst] = tempSrc;
				// generals must not face each other
				if (hoMatTuong()) {
					board[src] = tempSrc;
					board[dst] = tempDst;
					srcPiece.setLocation(src);
				} else {
					board[src] = tempSrc;
					board[dst] = tempDst;
					srcPiece.setLocation(src);
					if (srcPiece.canMoveTo(this, dst)) {
						srcPiece.setLocation(dst);
						// The target still sits in board[dst] here, so this marks the captured
						// piece dead before the array changes.
						if (getPieceAt(dst) != null) {
							getPieceAt(dst).isDead = true;
						}
						int oldPiece = board[dst];
						board[dst] = board[src];
						board[src] = -1;
						// isCheckMate also rewrites the isCheckingMate flags, so probing a move
						// here changes what getCheckingMatePiece returns.
						boolean result = isCheckMate(srcPiece.getColor());
						board[src] = board[dst];
						board[dst] = oldPiece;
						srcPiece.setLocation(src);
						// board[dst] holds the captured piece again, so this revives it.
						if (getPieceAt(dst) != null) {
							getPieceAt(dst).isDead = false;
						}
						valid = !result;
					}
				}
			}
		}
		return valid;
	}

	/**
	 * Values are recorded before the array changes, so turnBack can restore both the mover and any
	 * captured piece. The mover is raised to z-order 100 on its parent so it draws above other
	 * pieces, and the board array is updated last.
	 */
	protected void doMove(int sourceSq, int destinationSq) {
		// store last move info
		src1 = src2;
		src1Value = src2Value;
		dst1 = dst2;
		dst1Value = dst2Value;
		src2 = sourceSq;
		dst2 = destinationSq;
		src2Value = board[sourceSq];
		dst2Value = board[destinationSq];

		// move and check eventual knockout
		Piece destPeice = null;
		if (getPieceAt(destinationSq) != null) {
			destPeice = getPieceAt(destinationSq);
			destPeice.isDead = true;
		}
		Piece sourcePiece = getPieceAt(sourceSq);
		sourcePiece.getParent().reorderChild(sourcePiece, 100);
		sourcePiece.moveToSquare(this, destinationSq, destPeice);
		board[destinationSq] = board[sourceSq];
		board[sourceSq] = -1;
	}

	/**
	 * A count of 1 undoes only slot 2; any other count undoes slot 2 and then slot 1, newest
	 * first, so a cell touched by both moves ends with the older value. The slots themselves are
	 * left unchanged and must hold squares recorded by doMove or setBoard.
	 */
	protected void turnBack(int turnBackCount) {
		if (turnBackCount == 1) {
			board[dst2] = dst2Value;
			board[src2] = src2Value;
			if (dst2Value != -1) {
				pieces[dst2Value].restore();
				pieces[dst2Value].setLocation(dst2);
			}
			if (src2Value != -1) {
				pieces[src2Value].restore();
				pieces[src2Value].setLocation(src2);
			}
		} else {
			board[dst2] = dst2Value;
			board[src2] = src2Value;
			if (dst2Value != -1) {
				pieces[dst2Value].restore();
				pieces[dst2Value].setLocation(dst2);
			}
			if (src2Value != -1) {
				pieces[src2Value].restore();
				pieces[src2Value].setLocation(src2);
			}
			board[dst1] = dst1Value;
			board[src1] = src1Value;
			if (dst1Value != -1) {
				pieces[dst1Value].restore();
				pieces[dst1Value].setLocation(dst1);
			}
			if (src1Value != -1) {
				pieces[src1Value].restore();
				pieces[src1Value].setLocation(src1);
			}
		}
	}

	/**
	 * Only checks the move; the board is left as it was.
	 */
	public boolean tryMove(int src, int dst) {
		return isValidMove(src, dst);
	}

	/**
	 * True when pieces[16] and pieces[0] share a column by Position.POS_X and every cell strictly
	 * between them, stepped one row of 16 at a time, is empty. For generals at 55 and 199, cells
	 * 71, 87, ..., 183 must all be -1.
	 */
	public boolean hoMatTuong() {
		boolean result = false;
		Piece general1 = pieces[16];
		Piece general2 = pieces[0];
		int pGeneral1 = general1.getLocation();
		int pGeneral2 = general2.getLocation();
		if (Position.POS_X(pGeneral1) == Position.POS_X(pGeneral2)) {
			boolean faced = true;
			for (int i = Math.min(pGeneral1, pGeneral2) + 16; i < Math.max(
					pGeneral1, pGeneral2); i += 16) {
				if (board[i] != -1) {
					faced = false;
				}
			}
			if (faced)
				result = true;
		}
		return result;
	}

	/**
	 * Reports the attacker flagged by the most recent isCheckMate call, or null if that call found
	 * none.
	 */
	public Piece getCheckingMatePiece() {
		for (int i = 0; i < pieces.length; i++) {
			if (pieces[i].isCheckingMate) {
				return pieces[i];
			}
		}
		return null;
	}

}

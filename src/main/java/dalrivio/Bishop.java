/*
 * Defines a piece that moves one diagonal step inside columns 3-5 on its own side. dx holds the
 * four diagonal offsets on the 16-wide array (±15, ±17), and canMoveTo checks one target.
 * getAvailableMove tries all four and packs the passing squares at the front of an array padded
 * with -1.
 */
package dalrivio;

import game_base.BO1BaseBoard;

public class Bishop extends Piece {
	private static int[] dx = { -17, -15, 17, 15 };

	public Bishop(int color) {
		super(color);
		initView(BO1CChessBoard.PIECE_BISHOP, 2, 3, 1);
		position = 0;
		isDead = false;
	}

	@Override
	public int getType() {
		return BO1CChessBoard.PIECE_BISHOP;
	}

	@Override
	public boolean canMoveTo(BO1CChessBoard board, int sq) {
		boolean yes = true;
		boolean result = false;
		// In viewing mode the board rules are skipped and the piece's own isViewing result is
		// returned.
		if (BO1BaseBoard.isViewing()) {
			result = isViewing();
		} else if (inBoard(sq)) {
			Piece dstPiece = board.getPieceAt(sq);
			if (dstPiece == null || dstPiece.getColor() != color) {
				for (int i = 0; i < dx.length; i++) {
					if (position + dx[i] == sq) {
						int x = Position.POS_X(sq);
						int y = Position.POS_Y(sq);
						// Side 1 must land on row 7 or above and the other side on row 2 or below;
						// a target at column 4, row 8 passes only for side 1.
						if (x >= 3 && x <= 5) {
							result = (side == 1 ? !(y < 7) : !(y > 2)) ? yes
									: false;
						}
						return result;
					}
				}
				return result;
			}
			return result;
		}
		return result;
	}

	@Override
	public int[] getAvailableMove(BO1CChessBoard _board) {
		int[] result = new int[4];
		for (int i = 0; i < result.length; i++)
			result[i] = -1;
		int count = 0;
		for (int i = 0; i < dx.length; i++) {
			if (canMoveTo(_board, position + dx[i])) {
				result[count] = position + dx[i];
				count++;
			}
		}
		return result;
	}

}

/*
 * Defines the cannon. canMoveTo accepts a target in the same row or column, reached over empty
 * cells when the target is empty, or over exactly one piece of either colour when capturing.
 * getAvailableMove tries every square of the piece's row and column through Position.TO_SQ and
 * packs the passing ones into a -1 padded array of 20, enough for the 19 squares scanned.
 */
package dalrivio;

import game_base.BO1BaseBoard;

public class Canon extends Piece {

	public Canon(int color) {
		super(color);
		initView(2, 1, 3, 4);
		position = 0;
		isDead = false;
	}

	@Override
	public int getType() {
		return BO1CChessBoard.PIECE_CANNON;
	}

	@Override
	public boolean canMoveTo(BO1CChessBoard board, int sq) {
		boolean yes = true;
		boolean result = false;
		if (BO1BaseBoard.isViewing()) {
			result = isViewing();
		} else if (inBoard(sq)) {
			Piece dstPiece = board.getPieceAt(sq);
			if (dstPiece != null) {
				// capture: exactly one piece must stand between
				if (dstPiece.getColor() != color && dstPiece.side != side) {
					if (Position.POS_X(sq) == Position.POS_X(position)) {
						int count = 0;
						// Cells in a column are 16 apart and in a row 1 apart. From 164 to 116 the
						// loop checks 132 and 148, and exactly one occupied cell allows the
						// capture.
						for (int i = Math.min(position, sq) + 16; i < Math.max(
								position, sq); i += 16) {
							if (board.getPieceAt(i) != null)
								count++;
						}
						result = (count == 1) ? yes : false;
					} else if (Position.POS_Y(sq) == Position.POS_Y(position)) {
						int count = 0;
						for (int i = Math.min(position, sq) + 1; i < Math.max(
								position, sq); i++) {
							if (board.getPieceAt(i) != null)
								count++;
						}

						result = (count == 1) ? yes : false;
					}
				}
			} else {
				// With an empty target, any piece in between blocks the move.
				if (Position.POS_X(sq) == Position.POS_X(position)) {
					for (int i = Math.min(position, sq) + 16; i < Math.max(
							position, sq); i += 16) {
						if (board.getPieceAt(i) != null) {
							return result;
						}
					}
					return true;
				}
				if (Position.POS_Y(sq) == Position.POS_Y(position)) {
					for (int i = Math.min(position, sq) + 1; i < Math.max(
							position, sq); i++) {
						if (board.getPieceAt(i) != null) {
							return result;
						}
					}
					result = true;
				}
			}
		}
		return result;
	}

	@Override
	public int[] getAvailableMove(BO1CChessBoard board) {
		int[] result = new int[20];
		for (int i = 0; i < result.length; i++)
			result[i] = -1;
		int count = 0;
		for (int i = 0; i < 9; i++) {
			if (canMoveTo(board, Position.TO_SQ(i, Position.POS_Y(position)))) {
				result[count] = Position.TO_SQ(i, Position.POS_Y(position));
				count++;
			}
		}

		for (int i = 0; i < 10; i++) {
			if (canMoveTo(board, Position.TO_SQ(Position.POS_X(position), i))) {
				result[count] = Position.TO_SQ(Position.POS_X(position), i);
				count++;
			}
		}
		return result;
	}

}

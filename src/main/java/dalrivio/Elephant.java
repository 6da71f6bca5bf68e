/*
 * Defines a piece that moves exactly two diagonal steps and stays in its own half. canMoveTo
 * requires the target to be twice one dx offset away, with the midpoint empty. getAvailableMove
 * tries the four such squares and packs those that pass into a -1 padded array of four.
 */
package dalrivio;

import game_base.BO1BaseBoard;

public class Elephant extends Piece {

	private static int[] dx = { -17, -15, 17, 15 };

	/**
	 * 
	 * @param color
	 *            = 0: blue, = 1: red
	 */
	public Elephant(int color) {
		super(color);
		initView(1, 3, 3, 2);
		position = 0;
		isDead = false;
	}

	@Override
	public int getType() {
		return BO1CChessBoard.PIECE_ELEPHANT;
	}

	@Override
	public boolean canMoveTo(BO1CChessBoard board, int sq) {
		boolean yes = true;
		boolean result = false;
		if (BO1BaseBoard.isViewing()) {
			result = isViewing();
		} else if (inBoard(sq)) {
			Piece dstPiece = board.getPieceAt(sq);
			if (dstPiece == null || dstPiece.getColor() != color) {
				for (int i = 0; i < dx.length; i++) {
					// From 197, target 163 = 197 - 2*17 is allowed only if 180 is empty; side 1
					// must land on row 5 or above and the other side on row 4 or below.
					if (position + dx[i] * 2 == sq) {
						if (board.getPieceAt(position + dx[i]) == null) {
							result = (side == 1 ? !(Position.POS_Y(sq) < 5)
									: !(Position.POS_Y(sq) > 4)) ? yes : false;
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
	public int[] getAvailableMove(BO1CChessBoard board) {
		int[] result = new int[4];
		for (int i = 0; i < result.length; i++)
			result[i] = -1;
		int count = 0;
		for (int i = 0; i < dx.length; i++) {
			if (canMoveTo(board, position + dx[i] * 2)) {
				result[count] = position + dx[i] * 2;
				count++;
			}
		}
		return result;
	}

}

/*
 * Defines a piece that slides along a row or column. canMoveTo scans the squares strictly between
 * origin and target and rejects the move if any is occupied. getAvailableMove walks each direction
 * from one to nine steps.
 */
package dalrivio;

public class Rook extends Piece {

	private static int[] dx = { -1, -16, 1, 16 };

	public Rook(int color) {
		super(color);
		// initImage
		this.initView(1, 4, 3, 3);
		this.position = 0;
		this.isDead = false;
	}

	@Override
	public int getType() {
		return 4;
	}

	@Override
	public boolean canMoveTo(BO1CChessBoard _board, int sq) {
        boolean canMove = false;
		if (inBoard(sq)) {
			Piece dstPiece = _board.getPieceAt(sq);
			if (dstPiece == null || dstPiece.getColor() != this.color) {
				if (Position.POS_X(sq) == Position.POS_X(this.position)) {
					for (int i = Math.min(this.position, sq) + dx[3]; i < Math.max(this.position, sq); i += dx[3]) {
						if (_board.getPieceAt(i) != null) {
							return canMove;
						}
					}
					return true;
				} else if (Position.POS_Y(sq) == Position.POS_Y(this.position)) {
					for (int i = Math.min(this.position, sq) + dx[2]; i < Math.max(this.position, sq); i += dx[2]) {
						if (_board.getPieceAt(i) != null) {
							return canMove;
						}
					}
					return true;
				}
			}
		}
		return canMove;
	}

	@Override
	public int[] getAvailableMove(BO1CChessBoard board) {
		int[] result = new int[20];
		for (int i = 0; i < result.length; i++) {
			result[i] = -1;
		}
		int count = 0;
		for (int i = 0; i < dx.length; i++) {
			for (int j = 1; j < 10; j++) {
				// The ray stops at the first refused square; an enemy square is kept, but the next
				// step then fails because the enemy lies in the path.
				if (!this.canMoveTo(board, this.position + dx[i] * j)) {
					break;
				}
				result[count] = this.position + dx[i] * j;
				count++;
			}
		}
		return result;
	}
}

/*
 * Decides straight-line moves: canMoveTo accepts a target on the same column or row when every
 * square strictly between is empty, and getAvailableMove walks outward along each offset until
 * canMoveTo first refuses.
 */
package coup;

public class URook extends UPiece {
	
	private static int dx[] = {-1, -16, 1, 16};
	
	public URook (int color, boolean isUp) {
		super(color, isUp);
		initView(1, 4, 3, 3);
		position = 0;
		isDead = false;
	}
	
	@Override
	public int getType () {return 4;}
	
	@Override
	public boolean canMoveTo (BO1CoupBoard board, int sq) {
		boolean result = false;
		if (inBoard(sq)) {
			UPiece dstPiece = board.getPieceAt(sq);
			if (dstPiece == null || dstPiece.getColor() != color) {
				// On a shared column the squares between differ by 16, so the scan steps by 16;
				// for example, between 20 and 68 it checks 36 and 52.
				if (UPosition.POS_X(sq) == UPosition.POS_X(position)) {
					for (int i = Math.min(position, sq) + 16; i < Math.max(position, sq); i += 16) {
						if (board.getPieceAt(i) != null) {
							return result;
						}
					}
					return true;
				} else if (UPosition.POS_Y(sq) == UPosition.POS_Y(position)) {
					for (int i = Math.min(position, sq) + 1; i < Math.max(position, sq); i ++) {
						if (board.getPieceAt(i) != null) {
							return result;
						}
					}
					return true;
				}	
			}
		}
		return result;
	}
	
	@Override 
	public int [] getAvailableMove (BO1CoupBoard board) {
		int [] result = new int [20];
		for (int i = 0; i < result.length; i++) {
			result[i] = -1;
		}
		int count = 0;
		for (int i = 0; i < dx.length; i++) {
			int j = 1;
			// The walk stops at the first refused step, so a capture square ends its direction,
			// and j stays below 10.
			while (j < 10 && canMoveTo(board, position + dx[i] * j)) {
				result[count] = position + dx[i] * j;
				count ++;
				j ++;
			}
		}
		return result;
	}
	
	@Override
	public String getPieceName() {
		return realValue != -1 ? super.getPieceName() : "Xe";
	}	

}

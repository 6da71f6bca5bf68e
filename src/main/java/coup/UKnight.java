/*
 * Decides knight-style jumps: each jump offset in dx is paired by index with an adjacent square in
 * cdx that must be empty, and getAvailableMove collects the jumps canMoveTo accepts.
 */
package coup;

public class UKnight extends UPiece{

	private static int dx[] = {-18, -33, -31, -14, 18, 33, 31, 14};
	/**
	 * For example, the jump -18 is paired with -1, so it is refused whenever the square at
	 * position-1 holds any piece.
	 */
	private static int cdx[] = {-1, -16, -16, 1, 1, 16, 16, -1};
	
	public UKnight (int color, boolean isUp) {
		super(color, isUp);
		initView ( 2, 2, 4, 1);
		position = 0;
		isDead = false;
	}
	
	@Override
	public int getType () {return 3;}
	
	@Override
	public boolean canMoveTo (BO1CoupBoard board, int sq) {
		boolean result = false;
		if (inBoard(sq)) {
			UPiece dstPiece = board.getPieceAt(sq);
			if (dstPiece == null || dstPiece.getColor() != color) {
				for (int i = 0; i < dx.length; i++) {
					if (position + dx[i] == sq) {
						if (board.getPieceAt(position + cdx[i]) == null) {
							result = true;
						}
						return result;
					}
				}
			}
		}
		return result;
	}
	
	@Override
	public int [] getAvailableMove (BO1CoupBoard board) {
		// There are eight slots, one per jump; accepted targets are packed from index 0 and the
		// rest stay -1.
		int [] result = new int[8];
		for (int i = 0; i < result.length; i++) {
			result[i] = -1;
		}
		int count = 0;
		for (int i = 0; i < dx.length; i++) {
			if (canMoveTo(board, position + dx[i])) {
				result[count] = position + dx[i];
				count ++; 
			}
		}
		return result;
	}
	
	@Override
	public String getPieceName() {
		return realValue != -1 ? super.getPieceName() : "Mã";
	}	

}

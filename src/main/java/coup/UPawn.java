/*
 * Decides one-square orthogonal moves whose allowed directions depend on side and on the target's
 * row, and getAvailableMove keeps the offsets that canMoveTo accepts.
 */
package coup;

import game_base.BO1BaseBoard;

public class UPawn extends UPiece{

	private static int dx[] = {-1, 16, 1, -16};
	
	public UPawn (int color, boolean isUp) {
		super(color, isUp);
		initView(2, 3, 4, 2);
		position = 0;
		isDead = false;
	}
	
	@Override
	public int getType () {return 6;}
	
	@Override
	public boolean canMoveTo (BO1CoupBoard board, int sq) {
		boolean result = false;
		// In viewing mode every target gets the same answer, which is whether a player is being
		// viewed.
		if(BO1BaseBoard.isViewing())
		{
			result = isViewing();
		}
		else if (inBoard(sq)) {
			UPiece dstPiece = board.getPieceAt(sq);
			if (dstPiece == null || dstPiece.getColor() != color) {
				for (int i = 0; i < dx.length; i++) {
					if (position + dx[i] == sq) {
						int y = UPosition.POS_Y(sq);
						// Side 1 may always step -16, never +16, and sideways only onto rows up to
						// 4; the other side may always step +16, never -16, and sideways only onto
						// rows 5 and up; a refused sideways step falls through to false.
						if (side == 1) {
							if (i == 1) {
								return result;
							}
							if (i == 3) {
								return true;
							}
							if (y <= 4) {
								return true;
							}
						} else {
							if (i == 3) {
								return result;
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
		return result;
	}
	
	@Override
	public int[] getAvailableMove(BO1CoupBoard board) {
		int[] result = new int[4];
		for (int i = 0; i < result.length; i++) {
			result[i] = -1;
		}
		int count = 0;
		for (int i = 0; i < dx.length; i++) {
			if (canMoveTo(board, position + dx[i])) {
				result[count] = position + dx[i];
				count++;
			}
		}
		return result;
	}
	
	@Override
	public String getPieceName() {
		return realValue != -1 ? super.getPieceName() : "Tốt";
	}	

}

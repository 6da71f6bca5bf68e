/*
 * Decides one-square orthogonal moves inside fixed column and row limits, and getAvailableMove
 * keeps each offset whose target canMoveTo accepts.
 */
package coup;

import game_base.BO1BaseBoard;

public class UGeneral extends UPiece{
	
	private static int dx[] = {-1, -16, 1, 16};
	

	public UGeneral (int color, boolean isUp) {
		super(color, isUp);
		initView(1, 1, 2, 4);
		position = 0;
		isDead = false;
	}
	
	@Override
	public int getType () {return 0;}
	
	@Override
	public boolean canMoveTo (BO1CoupBoard board, int sq) {
		boolean allowed = true;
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
				for (int i = 0 ; i < dx.length; i ++) {
					if (position + dx[i] == sq) {
						int x = UPosition.POS_X(sq);
						int y = UPosition.POS_Y(sq);
						// Only columns 3 to 5 are accepted, and for side 1 only rows 7 and up,
						// otherwise only rows up to 2.
						if (x < 3 || x > 5) {
							return result; 
						}
						if (side == 1) {
							if (y < 7) {
								return result; 
							}
						} else {
							if (y > 2) {
								return result;
							}
						}
						return allowed;
					}
				}			
			}
		}
		return result;
	}

	@Override
	public int[] getAvailableMove(BO1CoupBoard board) {
		// Accepted targets are packed from index 0 and unused slots stay -1.
		int [] result = new int[4];
		for (int i = 0 ; i < result.length; i ++) {
			result[i] = -1;
		}
		int count = 0;
		for (int i = 0; i < dx.length; i++) {
			if (canMoveTo (board, position + dx[i])) {
				result[count] = position + dx[i];
				count ++;
			}
		}
		return result;
	}
	
	@Override
	public String getPieceName() {
		return realValue != -1 ? super.getPieceName() : "Tướng";
	}	

}

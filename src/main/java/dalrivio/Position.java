package dalrivio;

/**
 * Board squares on a 16x16 mailbox: square = (y + 3) * 16 + (x + 3), with file x 0..8 and rank
 * y 0..9 (0 = the opponent's back rank at the top, 9 = the user's at the bottom). The board
 * itself is files 3..11 and ranks 3..12 of the mailbox.
 */
public class Position {

	public static final byte[] IN_BOARD = new byte[256];

	static {
		for (int sq = 0; sq < 256; sq++) {
			int x = sq & 15;
			int y = sq >> 4;
			IN_BOARD[sq] = (byte) (x >= 3 && x <= 11 && y >= 3 && y <= 12 ? 1 : 0);
		}
	}

	public static int POS_X(int sq) {
		return (sq & 15) - 3;
	}

	public static int POS_Y(int sq) {
		return (sq >> 4) - 3;
	}

	public static int TO_SQ(int x, int y) {
		return ((y + 3) << 4) + (x + 3);
	}

	// Turns the board half round, so the other side's squares read from the user's side.
	public static int ROTATE(int sq) {
		return 254 - sq;
	}
}

// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Cờ úp (games.md §14; also Cờ úp nhanh): Cờ tướng's board and order, but every piece but the
 * generals starts face-down with a shuffled real type ({1,1,2,2,3,3,4,4,5,5,6x5} per side). A
 * face-down piece moves as the piece of its start square (advisor and elephant then keep home,
 * coup/UBishop, UElephant); its first move turns it face-up, after which it moves as its real
 * type, advisor and elephant anywhere. The echo carries {@code [src, dst, real type of the mover,
 * real type of the captured piece or -1]}.
 */
final class CoupRules extends ChessRules {
    private static final int[] HIDDEN = {1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 6, 6, 6};
    private static final String[] NAMES = {"Tướng", "Sĩ", "Tượng", "Mã", "Xe", "Pháo", "Tốt"};

    final int[] real = new int[32];
    final boolean[] down = new boolean[32];
    private byte moverType;
    private byte takenType;

    @Override
    public void deal(Table t, Random random) {
        super.deal(t, random);
        for (int colour = 0; colour < 2; colour++) {
            List<Integer> types = new ArrayList<>();
            for (int type : HIDDEN) {
                types.add(type);
            }
            Collections.shuffle(types, random);
            real[colour * 16] = 0;
            for (int i = 1; i < 16; i++) {
                real[colour * 16 + i] = types.get(i - 1);
                down[colour * 16 + i] = true;
            }
        }
    }

    @Override
    public byte[] boardData() {
        byte[] chess = super.boardData();
        byte[] b = new byte[8 + 32 + 32 + 256];
        System.arraycopy(chess, 0, b, 0, 8);
        for (int i = 0; i < 32; i++) {
            b[8 + i] = (byte) (down[i] ? 0 : 1);
            b[40 + i] = (byte) (down[i] ? type(i % 16) : real[i]);
        }
        System.arraycopy(chess, 8, b, 72, 256);
        return b;
    }

    @Override
    public boolean move(Table.Seat s, int st, byte[] data) {
        if (data.length < 2) {
            return false;
        }
        int mover = board[frame(s, data[0] & 0xFF)];
        int taken = board[frame(s, data[1] & 0xFF)];
        if (mover < 0 || !super.move(s, st, data)) {
            return false;
        }
        moverType = (byte) real[mover];
        takenType = (byte) (taken < 0 ? -1 : real[taken]);
        down[mover] = false;
        return true;
    }

    @Override
    public byte[] echoData(Table.Seat s, byte[] data) {
        return new byte[] {data[0], data[1], moverType, takenType};
    }

    /** The pieces each side has taken, by their real types: a line a seat, in seat (colour) order. */
    String taken(Table t) {
        StringBuilder text = new StringBuilder();
        List<Table.Seat> seats = t.inGame();
        for (int colour = 0; colour < seats.size(); colour++) {
            StringBuilder line = new StringBuilder();
            for (int[] m : moves) {
                if (m[3] >= 0 && m[1] / 16 == colour) {
                    line.append(line.length() == 0 ? "" : ", ").append(NAMES[real[m[3]]]);
                }
            }
            text.append(colour == 0 ? "" : "\n").append(seats.get(colour).player.name).append(" ăn: ")
                    .append(line.length() == 0 ? "chưa ăn quân nào" : line);
        }
        return text.toString();
    }

    /** The Cờ úp boards take nothing back (BO1CoupBoard.turnBack is empty), nor does the server. */
    @Override
    public void takeBack(Table.Seat asker) {
    }

    @Override
    int typeAt(int sq) {
        int p = board[sq];
        return down[p] ? type(p % 16) : real[p];
    }

    @Override
    boolean keepsHome(int sq) {
        return down[board[sq]];
    }
}

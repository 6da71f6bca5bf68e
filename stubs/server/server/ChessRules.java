// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Cờ tướng (games.md §13; also Cờ tướng nhanh): the board is a 16x16 mailbox (square = (y+3)*16 +
 * (x+3), dalrivio/Position) kept in seat 0's frame, where seat 0 plays colour 0 (blue) at the
 * bottom; seat 1's moves arrive in its own frame and are turned with 254 - sq. Piece indexes are
 * the app's (BO1CChessBoard: 0 general, 1-2 advisors, 3-4 elephants, 5-6 horses, 7-8 rooks, 9-10
 * cannons, 11-15 pawns; red adds 16). Seat 0 moves first. A move must be legal (it leaves the own
 * general neither attacked nor facing the other); the side left without a legal move loses. The
 * bot makes its first legal move.
 */
class ChessRules implements GameRules {
    private static final int[] ORTHO = {-1, -16, 1, 16};
    private static final int[] DIAG = {-17, -15, 17, 15};
    private static final int[] HORSE = {-18, -33, -31, -14, 18, 33, 31, 14};
    private static final int[] HORSE_LEG = {-1, -16, -16, 1, 1, 16, 16, -1};
    /** Blue's start squares by piece index in seat 0's frame; red's are on the same files, ranks mirrored (BO1CChessBoard.resetBoard). */
    private static final int[] START = {199, 198, 200, 197, 201, 196, 202, 195, 203, 164, 170, 147, 149, 151, 153, 155};

    final int[] board = new int[256];
    /** The moves so far, oldest first: src, its piece, dst, the piece taken there (or -1). */
    final List<int[]> moves = new ArrayList<>();
    private List<Table.Seat> order = new ArrayList<>();
    private int turn;
    private int echo;
    private boolean ended;
    private Table.Seat winner;

    @Override
    public void deal(Table t, Random random) {
        order = t.inGame();
        java.util.Arrays.fill(board, -1);
        for (int i = 0; i < 16; i++) {
            board[START[i]] = i;
            board[START[i] - (START[i] / 16 - 3) * 32 + 9 * 16] = i + 16;
        }
        turn = 0;
    }

    @Override
    public Table.Seat current() {
        return ended || order.isEmpty() ? null : order.get(turn);
    }

    @Override
    public byte[] seatData(Table.Seat s, Table.Seat to) {
        return new byte[0];
    }

    @Override
    public byte[] boardData() {
        byte[] b = new byte[8 + 256];
        // the head: the last move, then the one before (BO1CChessBoard.setBoard: src2 is doMove's latest)
        for (int i = 0; i < 8; i++) {
            int n = moves.size() - 1 - i / 4;
            b[i] = (byte) (n < 0 ? -1 : moves.get(n)[i % 4]);
        }
        for (int sq = 0; sq < 256; sq++) {
            b[8 + sq] = (byte) board[sq];
        }
        return b;
    }

    @Override
    public boolean move(Table.Seat s, int st, byte[] data) {
        if (ended || s != current() || data.length < 2) {
            return false;
        }
        int src = frame(s, data[0] & 0xFF);
        int dst = frame(s, data[1] & 0xFF);
        if (!legal(turn).contains(src * 256 + dst)) {
            return false;
        }
        moves.add(new int[] {src, board[src], dst, board[dst]});
        board[dst] = board[src];
        board[src] = -1;
        turn = 1 - turn;
        echo = st;
        if (legal(turn).isEmpty()) {
            ended = true;
            winner = s;
            echo |= 4;
        }
        return true;
    }

    @Override
    public int echoStatus() {
        return echo;
    }

    @Override
    public byte[] botMove(Table.Seat s) {
        int m = legal(turn).get(0);
        return new byte[] {0, (byte) frame(s, m >> 8), (byte) frame(s, m & 0xFF)};
    }

    @Override
    public boolean ended() {
        return ended;
    }

    /** Undoes back to before the asker's last move (BO1CChessBoard.turnBack: one move or two). */
    @Override
    public void takeBack(Table.Seat asker) {
        int colour = order.indexOf(asker);
        int n = moves.size() - 1;
        while (n >= 0 && moves.get(n)[1] / 16 != colour) {
            n--;
        }
        while (n >= 0 && moves.size() > n) {
            int[] m = moves.remove(moves.size() - 1);
            board[m[0]] = m[1];
            board[m[2]] = m[3];
            turn = colour;
        }
    }

    @Override
    public void leave(Table.Seat s) {
        order.remove(s);
        ended = true;
        winner = order.isEmpty() ? null : order.get(0);
    }

    @Override
    public void rank(Table t, Table.Seat winner) {
        Table.Seat first = winner != null ? winner : this.winner;
        for (Table.Seat s : order) {
            s.winOrder = s == first ? 1 : 0;
        }
        ended = true;
    }

    @Override
    public byte[] endData(Table.Seat s) {
        return new byte[0];
    }

    /** A square of the seat's frame in seat 0's frame, and back (the turn is its own inverse). */
    static int frame(Table.Seat s, int sq) {
        return s.index == 0 ? sq : 254 - sq;
    }

    /** The colour's legal moves as src * 256 + dst, in square order. */
    List<Integer> legal(int colour) {
        List<Integer> l = new ArrayList<>();
        for (int src = 0; src < 256; src++) {
            if (board[src] >= 0 && board[src] / 16 == colour) {
                for (int dst : reach(src)) {
                    int taken = board[dst];
                    board[dst] = board[src];
                    board[src] = -1;
                    if (!inCheck(colour)) {
                        l.add(src * 256 + dst);
                    }
                    board[src] = board[dst];
                    board[dst] = taken;
                }
            }
        }
        return l;
    }

    /** The colour's general is attacked, or faces the other general on an open file. */
    private boolean inCheck(int colour) {
        int own = -1;
        int other = -1;
        for (int sq = 0; sq < 256; sq++) {
            own = board[sq] == colour * 16 ? sq : own;
            other = board[sq] == (1 - colour) * 16 ? sq : other;
        }
        if (own < 0 || other < 0) {
            return true;
        }
        if (own % 16 == other % 16 && between(own, other) == 0) {
            return true;
        }
        for (int sq = 0; sq < 256; sq++) {
            if (board[sq] >= 0 && board[sq] / 16 != colour && reach(sq).contains(own)) {
                return true;
            }
        }
        return false;
    }

    /** The squares the piece on src may go to by its own rule (own pieces excluded). */
    private List<Integer> reach(int src) {
        int piece = board[src];
        int colour = piece / 16;
        boolean bottom = colour == 0;
        int type = typeAt(src);
        boolean home = keepsHome(src) || type == 0;
        List<Integer> l = new ArrayList<>();
        switch (type) {
            case 0:
            case 1:
                for (int d : type == 0 ? ORTHO : DIAG) {
                    int x = (src + d) % 16 - 3;
                    int y = (src + d) / 16 - 3;
                    if (!home ? on(src + d) : x >= 3 && x <= 5 && (bottom ? y >= 7 && y <= 9 : y >= 0 && y <= 2)) {
                        add(l, colour, src + d);
                    }
                }
                break;
            case 2:
                for (int d : DIAG) {
                    int y = (src + 2 * d) / 16 - 3;
                    if (on(src + 2 * d) && board[src + d] < 0 && (!home || (bottom ? y >= 5 : y <= 4))) {
                        add(l, colour, src + 2 * d);
                    }
                }
                break;
            case 3:
                for (int i = 0; i < HORSE.length; i++) {
                    if (on(src + HORSE[i]) && board[src + HORSE_LEG[i]] < 0) {
                        add(l, colour, src + HORSE[i]);
                    }
                }
                break;
            case 4:
            case 5:
                for (int d : ORTHO) {
                    boolean screen = false;
                    for (int sq = src + d; on(sq); sq += d) {
                        if (!screen && board[sq] < 0) {
                            l.add(sq);
                        } else if (!screen) {
                            if (type == 4) {
                                add(l, colour, sq);
                                break;
                            }
                            screen = true;
                        } else if (board[sq] >= 0) {
                            add(l, colour, sq);
                            break;
                        }
                    }
                }
                break;
            default:
                add(l, colour, src + (bottom ? -16 : 16));
                int y = src / 16 - 3;
                if (bottom ? y <= 4 : y >= 5) {
                    add(l, colour, src - 1);
                    add(l, colour, src + 1);
                }
        }
        return l;
    }

    private void add(List<Integer> l, int colour, int sq) {
        if (on(sq) && (board[sq] < 0 || board[sq] / 16 != colour)) {
            l.add(sq);
        }
    }

    private int between(int a, int b) {
        int n = 0;
        for (int sq = Math.min(a, b) + 16; sq < Math.max(a, b); sq += 16) {
            n += board[sq] >= 0 ? 1 : 0;
        }
        return n;
    }

    /** The type the piece on sq moves as (Cờ úp: a face-down piece as the piece of its start square). */
    int typeAt(int sq) {
        return type(board[sq] % 16);
    }

    /** The piece on sq keeps to the palace (advisor) or its own half (elephant). */
    boolean keepsHome(int sq) {
        return true;
    }

    /** A piece index (0..15) to its type: 0 general, 1 advisor, 2 elephant, 3 horse, 4 rook, 5 cannon, 6 pawn. */
    static int type(int index) {
        return index == 0 ? 0 : index < 11 ? (index + 1) / 2 : 6;
    }

    private static boolean on(int sq) {
        return sq >= 0 && sq < 256 && sq % 16 >= 3 && sq % 16 <= 11 && sq / 16 >= 3 && sq / 16 <= 12;
    }
}

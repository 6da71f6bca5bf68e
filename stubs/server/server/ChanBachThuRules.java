// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Random;

/**
 * Chắn bạch thủ (games.md §12): Chắn's deal and turns (ChanRules), a bốc cái before them and an
 * Ù. The bốc cái is the host (the first human in the game when the host is a bot); it plays
 * first, and the cái card its pick shows counts round to it (BO1ChanScreen2.handleBocCai), so no
 * bot has to move before the boards have dealt. Its pick (128, the id of a player's pile) is
 * echoed as 0x80 and deals the cards on the boards. An eat (2 or 4) that leaves the hand in pairs
 * of a rank is an Ù: echoed as 0x81 with the Ù's cards and the pile (nọc); the Ù seat then
 * xướngs (129: int32 cước bits, UTF text), echoed as 0x20 (wait), and the game ends with it
 * ahead. A bot draws and passes as in Chắn, so it never eats to an Ù.
 */
final class ChanBachThuRules extends ChanRules {
    /** Phases after Chắn's (play, front door, chi door): the bốc cái's pick, the Ù's xướng. */
    private static final int BOC = 3;
    private static final int U = 4;
    /** The three-bit cước of BO1ULayer.initItem (a count up to 4); the others are one bit each. */
    private static final int[] COUNTED = {6, 9, 13, 16, 20};
    private Table.Seat bocCai;
    private int cardBoc;
    private int uBits;
    private String xuong;

    /** The bốc cái: the host, or the first human when the host is a bot. */
    @Override
    Table.Seat first(Table t, Random random) {
        for (Table.Seat s : order) {
            if (s.player == t.host && !s.bot) {
                return s;
            }
        }
        for (Table.Seat s : order) {
            if (!s.bot) {
                return s;
            }
        }
        return order.get(0);
    }

    /** Chắn's deal; the cái card is the first of the bốc cái's own that counts round to it (Chi chi counts 1). */
    @Override
    public void deal(Table t, Random random) {
        super.deal(t, random);
        bocCai = current;
        cardBoc = 24;
        for (int c : current.hand) {
            int count = c / 3 + 2 > 9 ? 1 : c / 3 + 2;
            if (count % order.size() == 1) {
                cardBoc = c;
                break;
            }
        }
        phase = BOC;
    }

    /** int32 bocCaiUserId, int32 the cái card. */
    @Override
    public byte[] boardData() {
        return java.nio.ByteBuffer.allocate(8).putInt(bocCai.player.id).putInt(cardBoc).array();
    }

    @Override
    public boolean move(Table.Seat s, int st, byte[] data) {
        if (phase == BOC) {
            if ((st & 0xFF) != 0x80 || s != bocCai || data.length != 4) {
                return false;
            }
            phase = PLAY;
            echo = 0x80;
            echoData = null;
            return true;
        }
        if (phase == U) {
            if ((st & 0xFF) != 129 || s != u) {
                return false;
            }
            try {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
                uBits = in.readInt();
                xuong = in.readUTF();
            } catch (IOException e) {
                return false;
            }
            echo = 0x20;
            echoData = new byte[0];
            ended = true;
            return true;
        }
        return super.move(s, st, data);
    }

    /** An Ù waits for the seat's xướng: echoed as 0x81 with its cards and the nọc. */
    @Override
    void u(Table.Seat s, byte[] cards) {
        u = s;
        phase = U;
        echo = 0x81;
        echoData = cards;
    }

    /**
     * After an Ù, as BO1ChanScreen2.onEndGame reads it: int32 id, b points@4 (1 for the xuông and
     * one for each cước xướng), int32 the cước bits@5, b gà@9 (the cước its gà list names), b 0@10
     * (the xướng is not checked here), UTF the xướng's text@11; else Chắn's [0].
     */
    @Override
    public byte[] endBoardData(Table t) {
        if (u == null) {
            return super.endBoardData(t);
        }
        int points = 1;
        int bits = uBits;
        for (int f : COUNTED) {
            points += bits >> f & 7;
            bits &= ~(7 << f);
        }
        points += Integer.bitCount(bits);
        // bạch thủ chi, bạch định .. hoa rơi cửa phật; ù bòn and chì with bạch thủ
        int ga = Integer.bitCount(uBits & (1 << 5 | 0x1F << 23));
        ga += (uBits >> 4 & 1) * ((uBits >> 12 & 1) + (uBits >> 1 & 1));
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try {
            DataOutputStream d = new DataOutputStream(b);
            d.writeInt(u.player.id);
            d.writeByte(points);
            d.writeInt(uBits);
            d.writeByte(ga);
            d.writeByte(0);
            d.writeUTF(xuong);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return b.toByteArray();
    }
}

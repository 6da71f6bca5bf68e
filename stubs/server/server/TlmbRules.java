// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.util.List;

/**
 * Tiến lên miền Bắc (games.md §3): the deal, the order of moves and the end are TLMN's
 * ({@link TlmnRules}); a move is the board's 16-bit group, low byte first (BO1TLMBScreen
 * getTurnPostData), from which the cards are rebuilt as getPlayingCards does. The instant win is
 * four 2s only (checkForWinST).
 */
final class TlmbRules extends TlmnBased {
    private byte[] group = new byte[0];

    /** {@code int32 owner, b groupLo, b groupHi}, or nothing when no group is on the table. */
    @Override
    public byte[] boardData() {
        byte[] b = tlmn.boardData();
        if (b.length == 0) {
            return b;
        }
        return java.nio.ByteBuffer.allocate(6).put(b, 0, 4).put(group).array();
    }

    @Override
    public boolean move(Table.Seat s, int st, byte[] data) {
        if ((st & 1) == 1) {
            return tlmn.move(s, st, data);
        }
        if (data.length != 2) {
            return false;
        }
        int g = (data[0] & 0xFF) | (data[1] & 0xFF) << 8;
        List<Integer> cards = cards(g);
        byte[] played = new byte[cards.size() + 1];
        played[0] = (byte) (g & 0x0F);
        for (int i = 0; i < cards.size(); i++) {
            played[i + 1] = cards.get(i).byteValue();
        }
        if (cards.isEmpty() || !tlmn.move(s, st, played)) {
            return false;
        }
        group = data.clone();
        return true;
    }

    /** BO1TLMBScreen.getPlayingCards: the cards (rank*4 + suit) of a group. */
    static List<Integer> cards(int g) {
        List<Integer> cards = new java.util.ArrayList<>();
        int rank = (g >> 8) & 0x0F;
        int suit1 = (g >> 12) & 0x03;
        int suit2 = (g >> 14) & 0x03;
        switch (g & 0x0F) {
            case 0:
                cards.add(rank * 4 + suit1);
                break;
            case 1:
                cards.add(rank * 4 + suit1);
                cards.add(rank * 4 + suit2);
                break;
            case 2:
            case 3:
                for (int i = 0; i < 4; i++) {
                    if ((g & 0x0F) == 3 || i != suit1) {
                        cards.add(rank * 4 + i);
                    }
                }
                break;
            case 4:
                for (int i = 0; i < ((g >> 4) & 0x0F) && rank + i <= 12; i++) {
                    cards.add((rank + i) * 4 + (rank + i == 12 ? suit2 : suit1));
                }
                break;
            default:
                break;
        }
        return cards;
    }

    /** TLMN's bot move as a group: its lowest card as a single (getCardGroup), or a pass. */
    @Override
    public byte[] botMove(Table.Seat s) {
        byte[] m = tlmn.botMove(s);
        if (m.length < 3) {
            return m;
        }
        int card = m[2];
        int g = (card / 4) << 8 | 0x10 | (card % 4) << 12;
        return new byte[] {0, (byte) g, (byte) (g >> 8)};
    }

    /** Reason 3 with four 2s in the full hand (BO1TLMBScreen.checkForWinST). */
    @Override
    public boolean instantWin(Table.Seat s, int reason) {
        int twos = 0;
        for (int c : s.hand) {
            twos += c / 4 == 12 ? 1 : 0;
        }
        return reason == 3 && s.hand.size() == 13 && twos == 4;
    }
}

// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Xâm (games.md §4): 10 cards each, then the report phase: the first report a player sends
 * (st 0x08; st 136 with [1] = báo xâm) ends it for all, echoed once as {@code int32 baoXamId (-1
 * none), int32 firstToPlay} (BO1XamScreen.onOpponentTurnPos). Who reports leads; else the holder
 * of the lowest card. The plays, the order of moves and the end are TLMN's ({@link TlmnRules},
 * the board's circle is the same); emptying the hand always carries st 4. Bots do not report.
 */
final class XamRules extends TlmnBased {
    private List<Table.Seat> order = new ArrayList<>();
    /** The report phase is on (BO1XamScreen.playingState 1). */
    private boolean reporting;
    private Table.Seat baoXam;
    private Table.Seat mover;
    private byte[] reportEcho;

    @Override
    public void deal(Table t, Random random) {
        tlmn.deal(t, random);
        order = t.inGame();
        List<Integer> deck = GameRules.deck(random);
        Table.Seat lowest = null;
        for (int i = 0; i < order.size(); i++) {
            List<Integer> hand = order.get(i).hand;
            hand.clear();
            hand.addAll(deck.subList(i * 10, i * 10 + 10));
            Collections.sort(hand);
            lowest = lowest == null || hand.get(0) < lowest.hand.get(0) ? order.get(i) : lowest;
        }
        tlmn.lead(lowest);
        reporting = true;
        baoXam = null;
        reportEcho = null;
    }

    /** In the report phase, a player who may still report (the bots wait); then TLMN's turn. */
    @Override
    public Table.Seat current() {
        if (reporting) {
            for (Table.Seat s : order) {
                if (!s.bot) {
                    return s;
                }
            }
        }
        return tlmn.current();
    }

    /** {@code int32 baoXamId, b playingState, [int32 owner, b group, cards]}. */
    @Override
    public byte[] boardData() {
        byte[] play = tlmn.boardData();
        return java.nio.ByteBuffer.allocate(5 + play.length).putInt(baoXam == null ? -1 : baoXam.player.id)
                .put((byte) (reporting ? 1 : 2)).put(play).array();
    }

    @Override
    public boolean move(Table.Seat s, int st, byte[] data) {
        mover = s;
        if (reporting) {
            if ((st & 0x08) == 0 || !order.contains(s)) {
                return false;
            }
            reporting = false;
            if ((st & 0x80) != 0 && data.length > 0 && data[0] == 1) {
                baoXam = s;
                tlmn.lead(s);
            }
            reportEcho = java.nio.ByteBuffer.allocate(8).putInt(baoXam == null ? -1 : baoXam.player.id)
                    .putInt(tlmn.current().player.id).array();
            return true;
        }
        reportEcho = null;
        return (st & 0x08) == 0 && tlmn.move(s, st, data);
    }

    @Override
    public int echoStatus() {
        if (reportEcho != null) {
            return 0x08;
        }
        return tlmn.echoStatus() | (mover.hand.isEmpty() ? 4 : 0);
    }

    /** The report phase's result instead of the report itself. */
    @Override
    public byte[] echoData(Table.Seat s, byte[] data) {
        return reportEcho == null ? data : reportEcho;
    }

    @Override
    public void leave(Table.Seat s) {
        order.remove(s);
        tlmn.leave(s);
    }
}

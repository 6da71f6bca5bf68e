// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.util.Random;

/**
 * A game whose order of moves is TLMN's (TLMB, Xâm): every part is {@link TlmnRules}' unless the
 * game overrides it.
 */
abstract class TlmnBased implements GameRules {
    protected final TlmnRules tlmn = new TlmnRules();

    @Override
    public void deal(Table t, Random random) {
        tlmn.deal(t, random);
    }

    @Override
    public Table.Seat current() {
        return tlmn.current();
    }

    @Override
    public byte[] seatData(Table.Seat s, Table.Seat to) {
        return tlmn.seatData(s, to);
    }

    @Override
    public int statusFlags(Table.Seat s) {
        return tlmn.statusFlags(s);
    }

    @Override
    public int echoStatus() {
        return tlmn.echoStatus();
    }

    @Override
    public byte[] botMove(Table.Seat s) {
        return tlmn.botMove(s);
    }

    @Override
    public boolean ended() {
        return tlmn.ended();
    }

    @Override
    public void leave(Table.Seat s) {
        tlmn.leave(s);
    }

    @Override
    public void rank(Table t, Table.Seat winner) {
        tlmn.rank(t, winner);
    }

    @Override
    public byte[] endData(Table.Seat s) {
        return tlmn.endData(s);
    }
}

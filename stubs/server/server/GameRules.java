// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * One game's own part of a table (games.md): the deal, the order of moves, the bot's least move
 * and the result. A table keeps one instance for the game under way; Tables.rules maps a game id
 * to its class. Everything else (seats, host, bet, ready, echo of moves, balances) is Table's.
 */
public interface GameRules {
    /** The 52 cards (0-51), shuffled. */
    static List<Integer> deck(Random random) {
        List<Integer> deck = new ArrayList<>();
        for (int c = 0; c < 52; c++) {
            deck.add(c);
        }
        Collections.shuffle(deck, random);
        return deck;
    }

    /** Deals a fresh game to the seats in play (Table.inGame), and sets who moves first. */
    void deal(Table t, Random random);

    /** The seat whose move it is, or null. */
    Table.Seat current();

    /** A seat's data as {@code to} sees it (null: a viewer), at the start and in the board info. */
    byte[] seatData(Table.Seat s, Table.Seat to);

    /** Flags the game adds to a seat's board status in the board info: none by default. */
    default int statusFlags(Table.Seat s) {
        return 0;
    }

    /** The board-wide data of a game under way (board info, start): none by default. */
    default byte[] boardData() {
        return new byte[0];
    }

    /**
     * Applies the current seat's move (request 34); false refuses it. May set the st flags the
     * echo carries through {@link #echoStatus}.
     */
    boolean move(Table.Seat s, int st, byte[] data);

    /** The st the echo of the last accepted move carries. */
    int echoStatus();

    /**
     * What the echo of a seat's accepted move carries (a drawn card, Cờ úp's real piece types, Ba
     * cây's shown cards): by default the move's data.
     */
    default byte[] echoData(Table.Seat s, byte[] data) {
        return data;
    }

    /** The least move a bot makes when it is its turn: st, then the move's data. */
    byte[] botMove(Table.Seat s);

    /** True once the game is over after the last move. */
    boolean ended();

    /**
     * A client-detected instant win (request 35 with this reason) that the hand confirms: none by
     * default.
     */
    default boolean instantWin(Table.Seat s, int reason) {
        return false;
    }

    /**
     * A take-back the other side accepted (request 44 with 1): the asker's last move and the moves
     * after it are undone and the asker moves again. By default nothing is undone (games whose
     * boards undo nothing).
     */
    default void takeBack(Table.Seat asker) {
    }

    /** What {@code loser} pays {@code winner} (null: a seat that leaves) at the end: by default the table's bet. */
    default int stake(Table t, Table.Seat loser, Table.Seat winner) {
        return t.bet;
    }

    /** A seat leaves the game under way: the order goes on without it. */
    void leave(Table.Seat s);

    /**
     * Sets each seat's winOrder (1 = winner) at the end; {@code winner} is given when the end is
     * decided outside the moves (instant win, resignation of the others), else null.
     */
    void rank(Table t, Table.Seat winner);

    /** What a seat shows at the end (e.g. the cards left). */
    byte[] endData(Table.Seat s);

    /** The board's data a join and an exit carry (Ba cây: the banker's id); none by default. */
    default byte[] tableData(Table t) {
        return new byte[0];
    }

    /** The board's end data (setEndGameData): by default what a join carries. */
    default byte[] endBoardData(Table t) {
        return tableData(t);
    }
}

package big.game.group;

import game_base.BO1BaseBoard;

/**
 * A table of the user's own in a game other than TLMN: the game
 * chosen on the main menu, a table created, ready, a bot sat down and the game dealt.
 */
public abstract class CardTableTest extends TableTest {

    /** A new table of the game, bet 100, with a bot, dealt; returns the board. */
    protected static <T extends BO1BaseBoard> T dealt(String name, int gameId, Class<T> type) {
        return playing(name, gameId, type, 2);
    }

    /**
     * Makes the user's move each time its turn comes, until the game ends: {@code dealt} is the
     * end of a deal of new cards (its callback's name is hidden), {@code move} the board's control.
     */
    protected static void eachTurn(BO1BaseBoard board, String name, Runnable dealt, Runnable move) {
        while (server(() -> table(name).playing())) {
            until(() -> !server(() -> table(name).playing()) || myTurn(board, name));
            synchronized (ContextB1.syncCancel) { // the echo's handler has ended
            }
            if (board.isWaiting) {
                dealt.run();
            }
            int count = board.turnCount;
            move.run();
            until(() -> !server(() -> table(name).playing()) || board.turnCount > count);
        }
    }

    /** The user's turn, with the board up to date with the server. */
    private static boolean myTurn(BO1BaseBoard board, String name) {
        return server(() -> {
            server.Table t = table(name);
            return t.playing() && t.game.current() == t.seatOf(player(name)) && board.turnCount == t.turnCount;
        });
    }
}

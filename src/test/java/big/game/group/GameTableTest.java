package big.game.group;

import game_base.BO1BaseBoard;

/** What the whole-game tests of Mậu binh and Phỏm share: a table of the user's own where a bot has sat down and the game is dealt. */
public abstract class GameTableTest extends TableTest {

    /**
     * Registers a user, chooses the game on the main menu, creates a table (bet 100), gets ready
     * and waits until a bot has sat down, the cards are dealt and the board is up to date.
     */
    protected static <T extends BO1BaseBoard> T dealt(String name, int gameId, Class<T> type) {
        rooms(name, gameId);
        ContextB1.c_request(null, 16, false, new Object[] {100, "", 4});
        T board = arrive(type);
        // the board's onEnter has drawn the user's seat (ready shows its icon)
        until(() -> board.getMyseft() != null && fieldOf(board.getMyseft(), game_base.BO1BasePlayer.class, "mWinOrderIcon") != null);
        synchronized (ContextB1.syncCancel) { // not while a handler adds a bot's seat
            board.onClickReady(null);
        }
        until(() -> board.playerList.size() == 2 && server(() -> table(name).playing()));
        until(() -> board.getMyseft().boardStatus == 2 && board.turnCount == server(() -> table(name).turnCount));
        return board;
    }
}

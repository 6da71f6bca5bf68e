/*
 * Drives a TLMN table owned by the user against a bot through the in-process server and checks
 * that the board and the server's table agree. Each test gets a board from playing or waiting,
 * acts through the board's handlers or ContextB1 requests, then polls with until until both sides
 * show the result; server state is read only inside server(...). myTurn lets a move go only when
 * the board's turnCount equals the table's, so no move is sent from a stale board. playToEnd
 * repeats the user's turns until the server reports the game over.
 */
package big.game.group;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import game_base.BO1BaseBoard;
import game_base.BO1BasePlayer;

import org.junit.Test;

import ui.CContextMenu;

import server.Player;
import server.StandInServer;
import server.Table;
import tlmn.BO1TLMNScreen;

/** A TLMN table of the user's own with a bot, from the deal to the end. */
public class BoardTest extends TableTest {

    /** The user's turn, with the board up to date with the server. */
    private static boolean myTurn(BO1TLMNScreen board, String name) {
        // All three must hold: a game is running, the current seat is the user's, and the board
        // has applied every turn the server counted.
        return server(() -> {
            Table t = table(name);
            return t.playing() && t.game.current() == t.seatOf(player(name)) && board.turnCount == t.turnCount;
        });
    }

    /** Plays the user's turns until the game ends: the lowest card when leading, else a pass. */
    private static void playToEnd(BO1TLMNScreen board, String name) {
        while (server(() -> table(name).playing())) {
            // The bot moves while this waits; the loop resumes on the user's turn or at the end of
            // the game.
            until(() -> !server(() -> table(name).playing()) || myTurn(board, name));
            // Captured before sending so that the later wait can see this move's echo raise the
            // count.
            int count = board.turnCount;
            byte[] move = server(() -> {
                Table t = table(name);
                // The bot may have ended the game between the wait and this read; null makes the
                // caller leave the loop.
                if (!t.playing()) {
                    return null;
                }
                // Empty board data means the user leads and must play, so the move carries the
                // hand's first card as its second byte; otherwise the empty array stands for a
                // pass.
                return t.game.boardData().length == 0 ? new byte[] {0, t.seatOf(player(name)).hand.get(0).byteValue()} : new byte[0];
            });
            if (move == null) {
                break;
            }
            // The first argument is 1 for a pass (empty move) and 0 for a play, and the count sent
            // is the one the board had before the move.
            ContextB1.gameCmd.sendTurnPos(move.length == 0 ? 1 : 0, move, count);
            // Without this wait the next round could read the turn state before the echo arrived.
            until(() -> board.turnCount > count);
        }
    }

    @Test
    public void readyBringsABotAndAFreshDealOf13Cards() {
        BO1TLMNScreen board = playing("dealt");
        BO1BasePlayer me = board.getMyseft();
        BO1BasePlayer bot = board.playerList.get(1);
        assertTrue(bot.isBot);
        // The bot's data[0] holds its card count, not its cards, so it is compared with the
        // server's hand size.
        assertEquals((int) server(() -> table("dealt").seated().get(1).hand.size()), bot.data[0]);
        // The server's hand is copied to bytes in its own order, so the board must hold the same
        // cards in the same order.
        byte[] hand = server(() -> {
            java.util.List<Integer> h = table("dealt").seatOf(player("dealt")).hand;
            byte[] b = new byte[h.size()];
            for (int i = 0; i < b.length; i++) {
                b[i] = h.get(i).byteValue();
            }
            return b;
        });
        assertArrayEquals(hand, me.data);
        // 2 is the status that later tests wait to leave once a game ends.
        assertEquals(2, me.boardStatus);
    }

    @Test
    public void movesAreEchoedAndTheEndMovesTheBetToTheWinner() {
        BO1TLMNScreen board = playing("winner");
        Player bot = server(() -> table("winner").seated().get(1).player);
        int before = server(() -> player("winner").balance);
        int botBefore = server(() -> bot.balance);
        playToEnd(board, "winner");
        // won is the server-side change; it is positive or negative depending on who won the game.
        int won = server(() -> player("winner").balance) - before;
        until(() -> ContextB1.user.balance == before + won);
        // Either way the amount is the bet of 100.
        assertEquals(Math.abs(won), 100);
        // The bot's change is the exact negation of the user's, so no money is created or lost.
        assertEquals(-won, server(() -> bot.balance) - botBefore);
        assertEquals(before + won, board.getMyseft().iBalance);
    }

    @Test
    public void aTimeoutPassesTheTurn() {
        BO1TLMNScreen board = playing("sleepy");
        // The board must also show seat 0 as current and not be waiting, or doWhenTimeOut would
        // have no turn to pass.
        until(() -> myTurn(board, "sleepy") && board.getCurrentPlayerIndex() == 0 && !board.isWaiting);
        int count = board.turnCount;
        board.doWhenTimeOut();
        until(() -> board.turnCount > count);
        // A higher server count shows the pass reached the server and did not only change the
        // board.
        assertTrue(server(() -> table("sleepy").turnCount) > count);
    }

    @Test
    public void resigningEndsTheGameWithTheBotAhead() {
        BO1TLMNScreen board = playing("quitter");
        int before = server(() -> player("quitter").balance);
        ContextB1.c_request(board, 38, false, new Object[] {0});
        until(() -> !server(() -> table("quitter").playing()));
        assertEquals(before - 100, (int) server(() -> player("quitter").balance));
        until(() -> ContextB1.user.balance == before - 100);
    }

    @Test
    public void theHostSendsAPlayerAwayFromItsInfoBox() {
        BO1TLMNScreen board = playing("kicker");
        int before = ContextB1.user.balance;
        ContextB1.c_request(board, 38, false, new Object[] {0});
        // Waiting for the client balance means the end of the game has reached the board before
        // the kick, which takes place between games.
        until(() -> ContextB1.user.balance == before - 100);
        BO1BasePlayer bot = board.playerList.get(1);
        bot.onClickViewInfo();
        until(() -> notice() != null && notice().type == BO1CNotifyBox.NB_PLAYER_INFO_EX);
        // The middle button of the player-info box sends the bot away; the board then shows only
        // the user.
        notice().doMiddle(null);
        until(() -> board.playerList.size() == 1);
        assertEquals(1, (int) server(() -> table("kicker").seated().size()));
    }

    @Test
    public void theHostChangesTheStakeAndAStakeAboveABalanceIsRefused() {
        BO1TLMNScreen board = playing("stake");
        ContextB1.c_request(board, 38, false, new Object[] {0});
        // The stake is changed only after the game has ended.
        until(() -> !server(() -> table("stake").playing()));
        // Type 12 routes the next text input to the stake.
        board.messageBoxInputType = 12;
        board.messageBoxInputExecute("500");
        until(() -> BO1BaseBoard.betValue == 500);
        assertEquals(500, (int) server(() -> table("stake").bet));
        // With a balance of 600 set on the server, a stake of 1000 is refused and the bet stays
        // 500.
        server(() -> player("stake").balance = 600);
        board.messageBoxInputExecute("1000");
        until(() -> notice() != null);
        assertEquals(BO1CNotifyBox.NB_NOT_ENOUGH_MONEY, notice().type);
        assertEquals(500, (int) server(() -> table("stake").bet));
    }

    @Test
    public void tableChatReachesTheTable() {
        BO1TLMNScreen board = playing("talker");
        board.messageBoxInputType = 1; // as onClickChat's text box sets it
        board.messageBoxInputExecute("xin chào");
        until(() -> server(() -> table("talker").chat.size()) == 1);
        // Index 2 of a chat entry holds the message text.
        assertEquals("xin chào", server(() -> table("talker").chat.get(0)[2]));
    }

    @Test
    public void leavingTheTableGoesBackToTheRoomsTables() {
        BO1TLMNScreen board = waiting("goer");
        board.backToPreviousScreen();
        arrive(BO1RoomListScreen.class);
        // The table is gone from the server once its only occupant has left.
        assertNull(server(() -> table("goer")));
        assertEquals(-1, BO1BaseBoard.viewedPlayerId);
    }

    @Test
    public void doNotDisturbTurnsInvitationsOff() {
        BO1TLMNScreen board = playing("busy");
        ui.COptionMenu menu = new ui.COptionMenu("");
        menu.selectedId = 7;
        // Item 7 acts as a toggle: the first call adds the user to the do-not-disturb set and the
        // second call removes it.
        board.onOptionMenuFunction(menu);
        until(() -> server(() -> StandInServer.world().tables.doNotDisturb.contains(player("busy"))));
        board.onOptionMenuFunction(menu);
        until(() -> !server(() -> StandInServer.world().tables.doNotDisturb.contains(player("busy"))));
    }

    @Test
    public void aViewerSitsDownFromTheViewMenu() {
        BO1RoomListScreen rooms = tlmnRooms("sitter");
        select(rooms, "thuylinh");
        rooms.onViewBoardBtnClick(null);
        BO1TLMNScreen board = arrive(BO1TLMNScreen.class);
        CContextMenu menu = new CContextMenu();
        menu.selectedId = 11;
        // Item 11 seats the viewer; viewedPlayerId returns to -1 once the user is no longer just
        // watching.
        board.onContextMenuClick(menu);
        until(() -> BO1BaseBoard.viewedPlayerId == -1 && board.playerList.size() == 2);
        assertEquals(ContextB1.user.userid, board.playerList.get(0).userid);
        assertNotNull(server(() -> table("sitter").seatOf(player("sitter"))));
    }

    @Test
    public void aBotAgreesToADrawAndNoMoneyMoves() {
        BO1TLMNScreen board = playing("peace");
        int before = server(() -> player("peace").balance);
        CContextMenu menu = new CContextMenu();
        menu.selectedId = 7;
        // The bot accepts the draw, so neither balance moves.
        board.onContextMenuClick(menu);
        until(() -> !server(() -> table("peace").playing()));
        until(() -> board.getMyseft().boardStatus != 2);
        assertEquals(before, (int) server(() -> player("peace").balance));
        assertEquals(before, ContextB1.user.balance);
    }

    @Test
    public void theTimeTreasureIsClaimedAfterAGame() {
        BO1TLMNScreen board = playing("lucky");
        ContextB1.c_request(board, 38, false, new Object[] {0});
        until(() -> !server(() -> table("lucky").playing()));
        // A userData of 1 on the treasure button marks a claim as open; after the claim it returns
        // to 0.
        until(() -> Integer.valueOf(1).equals(TableTest.<ui.CButton>fieldOf(board, BO1BaseBoard.class, "timeTreasureBt").getUserData()));
        int before = server(() -> player("lucky").balance);
        board.onTimeTreasureButton(null);
        // The claim pays 500 to the user.
        until(() -> ContextB1.user.balance == before + 500
                && Integer.valueOf(0).equals(TableTest.<ui.CButton>fieldOf(board, BO1BaseBoard.class, "timeTreasureBt").getUserData()));
        assertEquals(before + 500, (int) server(() -> player("lucky").balance));
        assertEquals(before + 500, board.getMyseft().iBalance); // the bonus counted once
    }

    @Test
    public void shareShowsTheGamesBannerAndTopUpOpensTheShopFromTheTable() {
        BO1TLMNScreen board = waiting("sharer");
        board.onShareButton(null);
        until(() -> ContextB1.mainCCScene.getChildByTag(3189788) != null);
        CContextMenu menu = new CContextMenu();
        menu.selectedId = BO1BaseBoard.BUTTON_BOARD_SHOP;
        board.onContextMenuClick(menu);
        assertEquals(5, ContextB1.waitingRequestMessage.tag);
    }

    @Test
    public void theSharePanelPostsTheTableToFacebookAndTheShareButtonWorksAgain() {
        BO1TLMNScreen board = waiting("poster");
        board.onShareButton(null);
        board.sendShare(null); // the hidden delayed callback's send (BO1BaseBoard.java:2863)
        String title = StandInServer.world().shares.get(2000322)[3];
        until(() -> title.equals(ContextB1.titleShare));
        // The waiting box is detached once the share title has arrived.
        assertNull(BO1CWaitingBox.getInstance().getParent());
        ContextB1.getInstance().onShowShare(null); // the hidden delayed callback of showSharePanel
        BO1SharePanel panel = (BO1SharePanel) ContextB1.mainCCScene.getChildByTag(12942071);

        panel.onBtnShareClick(null);
        // Robolectric records the intent started by the share button, so it can be read here
        // without opening any app.
        Intent post = shadowOf(app).getNextStartedActivity();
        assertEquals("com.facebook.katana", post.getPackage());
        assertTrue(post.getStringExtra(Intent.EXTRA_TEXT).endsWith(ContextB1.fbLink));
        panel.onHideFinished(); // the hidden call-func at the end of the panel's move
        // The flag is cleared at the end of the hide, which lets the share button work again.
        assertFalse(ContextB1.isShowSharing);
    }
}

/*
 * Drives the room list of TLMN and of one other game through its handler methods, from choosing a
 * game to sitting at, watching or creating a table. Inherited helpers open a room list under a
 * test account, select a table by its host's name and wait for a screen to arrive; server() runs a
 * lambda against server state and returns what it reads, and tables are looked up by the test
 * player's name. Each test uses its own account, so the tables it creates or joins on the shared
 * world don't collide.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import game_base.BO1BaseBoard;

import org.junit.Test;

import server.StandInServer;
import server.Table;
import tlmn.BO1TLMNScreen;
import ui.CButton;

/** From the main menu to a table, and the checks on the way. */
public class RoomsTest extends TableTest {

    @Test
    public void choosingAGameShowsItsRoomsAndTheFirstRoomsTables() {
        // The seeded world gives TLMN three rooms and room type 1, with three tables in the first
        // room; the one hosted by minhanh is locked with a 500 stake.
        BO1RoomListScreen rooms = tlmnRooms("chooser");
        assertEquals(TLMN, ContextB1.currentGame);
        assertEquals(1, ContextB1.user.roomType);
        assertEquals(3, rooms.roomListPanel.getChildren().size());
        assertEquals(3, tables(rooms).getListItem().size());
        BO1CTableItem locked = select(rooms, "minhanh");
        assertTrue(locked.passwordEnabled);
        assertEquals("500$", locked.bet);
    }

    @Test
    public void theSoloGroupAsksForItsRooms() {
        BO1RoomListScreen rooms = tlmnRooms("solo");
        // Group 2 switches to room type 101, whose room starts with no tables.
        rooms.processRoomGroup(2);
        until(() -> ContextB1.user.roomType == 101);
        assertEquals(0, tables(rooms).getListItem().size());
    }

    @Test
    public void aTableCreatedInASoloRoomTakesTheSetupsOwnStake() {
        BO1RoomListScreen rooms = tlmnRooms("duel");
        rooms.processRoomGroup(2);
        until(() -> ContextB1.user.roomType == 101);
        // With the panel's defaults the stake is the low end of type 101's bet range, and the
        // server table has two seats.
        rooms.createBoard();
        BO1TableSetupPanel.getInstance().onBtCreateBoardClick(null);
        BO1TLMNScreen board = arrive(BO1TLMNScreen.class);
        assertTrue(board.playerList.get(0).isHost);
        assertEquals(ContextB1.getBetRange(101)[0], BO1BaseBoard.betValue);
        Table t = server(() -> table("duel"));
        assertEquals(101, t.room.type);
        assertEquals(BO1BaseBoard.betValue, t.bet);
        assertEquals(2, t.seats.length);
    }

    @Test
    public void enteringAnotherRoomListsItsTables() {
        BO1RoomListScreen rooms = tlmnRooms("roomer");
        int first = ContextB1.user.room;
        // The tag base plus one picks the second room button, which moves user.room on by one and
        // sets roomNo to 2; that room has no tables.
        CButton second = (CButton) rooms.roomListPanel.getChildByTag(11269533 + 1);
        rooms.onClickRoomButton(second);
        until(() -> ContextB1.user.roomNo == 2);
        assertEquals(first + 1, ContextB1.user.room);
        assertEquals(0, tables(rooms).getListItem().size());
    }

    @Test
    public void refreshingShowsATableCreatedMeanwhile() {
        BO1RoomListScreen rooms = tlmnRooms("refresher");
        // A table is removed on the server behind the client; only the refresh brings the list
        // from three rows to two.
        server(() -> StandInServer.world().tables.rooms.get(4).tables.remove(0));
        rooms.onTableUpdateBtnClick(null);
        until(() -> tables(rooms).getListItem().size() == 2);
    }

    @Test
    public void joiningATableShowsItsBoardWithTheUserFirst() {
        BO1RoomListScreen rooms = tlmnRooms("joiner");
        select(rooms, "thuylinh");
        rooms.joinBoardByTable();
        BO1TLMNScreen board = arrive(BO1TLMNScreen.class);
        // The joined board lists the user first at position 1 and the host second, and
        // viewedPlayerId stays -1 because the user plays rather than watches.
        assertEquals(2, board.playerList.size());
        assertEquals(ContextB1.user.userid, board.playerList.get(0).userid);
        assertEquals(1, board.playerList.get(0).position);
        assertTrue(board.playerList.get(1).isHost);
        assertEquals(-1, BO1BaseBoard.viewedPlayerId);
        assertEquals(100, BO1BaseBoard.betValue);
        assertEquals(2, (int) server(() -> table("joiner").seated().size()));
    }

    @Test
    public void aLockedTableAsksItsPasswordAndAWrongOneIsRefused() {
        BO1RoomListScreen rooms = tlmnRooms("locked");
        select(rooms, "minhanh");
        rooms.joinBoardByTable();
        // Input type 4 is the password prompt; a wrong password keeps the user on the room list
        // and seats them nowhere, while the right one opens the board.
        until(() -> rooms.messageBoxInputType == 4);
        rooms.messageBoxInputExecute("999");
        until(() -> notice() != null);
        assertSame(rooms, ContextB1.currentScreen);
        assertEquals(null, server(() -> table("locked")));
        notice().closeNotifyBox();
        rooms.messageBoxInputExecute("123");
        arrive(BO1TLMNScreen.class);
        assertNotNull(server(() -> table("locked").seatOf(player("locked"))));
    }

    @Test
    public void aFullTableIsRefused() {
        BO1RoomListScreen rooms = tlmnRooms("crowd");
        // tuananh's table is full in the seeded world, so the join gets a type -1 notice and no
        // seat.
        select(rooms, "tuananh");
        rooms.joinBoardByTable();
        until(() -> notice() != null);
        assertEquals(-1, notice().type);
        assertEquals(null, server(() -> table("crowd")));
    }

    @Test
    public void watchingATableShowsItFromItsHost() {
        BO1RoomListScreen rooms = tlmnRooms("watcher");
        select(rooms, "tuananh");
        // Watching sets viewedPlayerId to the host, lists the host first, and the server records
        // the user among the table's viewers.
        rooms.onViewBoardBtnClick(null);
        BO1TLMNScreen board = arrive(BO1TLMNScreen.class);
        assertEquals(id("tuananh"), BO1BaseBoard.viewedPlayerId);
        assertEquals(id("tuananh"), board.playerList.get(0).userid);
        assertTrue(server(() -> table("watcher").viewers.contains(player("watcher"))));
    }

    @Test
    public void creatingATableMakesTheUserItsHost() {
        BO1RoomListScreen rooms = tlmnRooms("creator");
        rooms.createBoard();
        BO1TableSetupPanel panel = BO1TableSetupPanel.getInstance();
        // Stake 200 and password pw typed into the panel's boxes must reach both the board's
        // statics and the server table.
        TableTest.<ui.CTextBox>field(panel, "tbBet").setText("200");
        TableTest.<ui.CTextBox>field(panel, "tb_password").setText("pw");
        panel.onBtCreateBoardClick(null);
        BO1TLMNScreen board = arrive(BO1TLMNScreen.class);
        assertTrue(board.playerList.get(0).isHost);
        assertEquals(200, BO1BaseBoard.betValue);
        assertTrue(BO1BaseBoard.passwordEnabled);
        Table t = server(() -> table("creator"));
        assertEquals(200, t.bet);
        assertEquals("pw", t.password);
        assertSame(player("creator"), t.host);
    }

    @Test
    public void theSetupPanelChecksTheStakeAgainstTheRoomsRange() {
        tlmnRooms("stakes");
        BO1TableSetupPanel panel = BO1TableSetupPanel.getInstance();
        panel.setTable();
        // Both 50 and 5000 lie outside room type 1's range, each gives a type -1 notice, and no
        // table is created.
        TableTest.<ui.CTextBox>field(panel, "tbBet").setText("50");
        panel.onBtCreateBoardClick(null);
        assertEquals(-1, notice().type);
        notice().closeNotifyBox();
        TableTest.<ui.CTextBox>field(panel, "tbBet").setText("5000");
        panel.onBtCreateBoardClick(null);
        assertEquals(-1, notice().type);
        assertEquals(null, server(() -> table("stakes")));
    }

    @Test
    public void aStakeAboveTheBalanceIsRefusedByTheServer() {
        tlmnRooms("poor");
        // The client check is skipped by sending request 16 directly with stake 200, an empty
        // password and 4, against a balance of 150; the server answers with notice type 21.
        server(() -> player("poor").balance = 150);
        ContextB1.c_request(null, 16, false, new Object[] {200, "", 4});
        until(() -> notice() != null);
        assertEquals(21, notice().type);
        assertEquals(null, server(() -> table("poor")));
    }

    @Test
    public void playNowSitsAtAFreeTable() {
        BO1RoomListScreen rooms = tlmnRooms("quick");
        // Play-now seats the user at thuylinh's free table, making a two-player board.
        rooms.onPlayRandomBtnClick(null);
        BO1TLMNScreen board = arrive(BO1TLMNScreen.class);
        assertEquals(id("thuylinh"), server(() -> table("quick").host.id).intValue());
        assertEquals(2, board.playerList.size());
    }

    @Test
    public void playNowAtAStakeWithoutSuchTableCreatesOne() {
        BO1RoomListScreen rooms = tlmnRooms("staker");
        // A new button with 1000 as user data is passed as the chosen stake; no table at that
        // stake exists, so the user hosts a new one.
        CButton button = new CButton("", 1);
        button.setUserData(1000);
        rooms.onClickRandom(button);
        BO1TLMNScreen board = arrive(BO1TLMNScreen.class);
        assertTrue(board.playerList.get(0).isHost);
        assertEquals(1000, BO1BaseBoard.betValue);
        assertEquals(1000, server(() -> table("staker").bet).intValue());
    }

    @Test
    public void theRulesOpenInTheTextScreen() {
        BO1RoomListScreen rooms = tlmnRooms("reader");
        rooms.onHelpBtnClick(null);
        BO1TextScreen text = arrive(BO1TextScreen.class);
        assertSame(rooms, text.getParentB1());
    }

    @Test
    public void anotherGamesRulesShowTheirText() {
        // Game 6's rules may arrive after the screen does, so the test waits for a single
        // multi-line label that mentions that game.
        BO1RoomListScreen rooms = rooms("phomreader", 6);
        rooms.onHelpBtnClick(null);
        BO1TextScreen text = arrive(BO1TextScreen.class);
        until(() -> {
            java.util.List<ui.CMultiLineLabel> labels = nodes(text, ui.CMultiLineLabel.class);
            return labels.size() == 1 && labels.get(0).getText().contains("phỏm");
        });
    }

    @Test
    public void backGoesToTheMainMenu() {
        BO1RoomListScreen rooms = tlmnRooms("leaver");
        rooms.backToPreviousScreen();
        assertSame(BO1MainMenuScreen.getInstance(), arrive(BO1MainMenuScreen.class));
    }

    @Test
    public void theRoomTutorialIsRememberedOnceClosed() {
        BO1RoomListScreen rooms = tlmnRooms("pupil");
        // Clearing the flag makes onActivate show the tutorial; the loop copies the children first
        // and keeps the last tutorial found.
        ContextB1.user.isTutotialRoom = false;
        rooms.onActivate();
        BO1CTutorialPanel tutorial = null;
        for (org.cocos2d.nodes.CCNode n : new java.util.ArrayList<org.cocos2d.nodes.CCNode>(ContextB1.mainCCScene.getChildren())) {
            tutorial = n instanceof BO1CTutorialPanel ? (BO1CTutorialPanel) n : tutorial;
        }
        assertNotNull(tutorial);
        tutorial.onBtnEndClick(null);
        tutorial.onHideFinished(); // the end of its hiding, a hidden call-func
        assertTrue(ContextB1.user.isTutotialRoom);
        // Reloading the stored user data shows that the flag was saved, not only set in memory.
        ContextB1.loadUserDataStore();
        assertTrue(ContextB1.user.isTutotialRoom);
    }

    @Test
    public void theGameSettingsOpenInAPopupFromTheRoomsAndFromTheTable() {
        BO1RoomListScreen rooms = tlmnRooms("tuner");
        // A bare context menu with selectedId set reaches the settings entry of both screens; each
        // time the panel must sit in a popup, which is removed before moving on.
        ui.CContextMenu menu = new ui.CContextMenu();
        menu.selectedId = BO1RoomListScreen.BUTTON_GAME_SETTINGS;
        rooms.onContextMenuClick(menu);
        assertTrue(BO1SettingsPanel.getInstance().getParent() instanceof ui.CPopupPanel);
        BO1SettingsPanel.getInstance().getParent().removeFromParentAndCleanup(true);
        rooms.onPlayRandomBtnClick(null);
        BO1TLMNScreen board = arrive(BO1TLMNScreen.class);
        menu.selectedId = BO1BaseBoard.BUTTON_BOARD_SETTINGS;
        board.onContextMenuClick(menu);
        assertTrue(BO1SettingsPanel.getInstance().getParent() instanceof ui.CPopupPanel);
    }
}

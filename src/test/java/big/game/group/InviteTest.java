/*
 * Tests invitations with a second player connected as Other, which sends requests built with
 * ByteBuffer and collects the tags it receives in tags, which the tests poll with until. The
 * user's side goes through the room list, the table setup panel and the TLMN board, while server()
 * reads the tables and players the server holds. An invitation starts either from request 7 sent
 * by the other player or from the user's setup panel or board. The invitee answers with request 9
 * or through the invitation box, whose buttons accept, refuse or refuse all.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;

import org.junit.Test;

import server.StandInServer;
import server.Table;
import tlmn.BO1TLMNScreen;
import ui.CContextMenu;
import ui.COptionMenu;

/** Invitations, from the room list, into an empty seat, and answered. */
public class InviteTest extends TableTest {

    /** The menu of players to invite, once the server's list has opened it. */
    private static COptionMenu playersMenu() {
        // The server's player list arrives after the request, so the test waits until a
        // COptionMenu is in the scene and takes the first one.
        until(() -> !nodes(ContextB1.mainCCScene, COptionMenu.class).isEmpty());
        return nodes(ContextB1.mainCCScene, COptionMenu.class).get(0);
    }

    /** The other player makes a TLMN table and invites the user, whose invitation box opens. */
    private static void invitedBy(Other host, String name) throws java.io.IOException {
        // The host sends request 3, then request 16 to make a table at bet 100, and waits for tag
        // 0x100D before inviting, so that the table exists when request 7 names it.
        host.send(3, ByteBuffer.allocate(2).putShort((short) 5).array());
        host.send(16, ByteBuffer.allocate(7).putInt(100).putShort((short) 0).put((byte) 4).array());
        until(() -> host.tags.contains(0x100D));
        // Request 7 carries the invitee's id, the bet 100, the game TLMN and -1; the user's
        // invitation box is the notice of type 4.
        host.send(7, ByteBuffer.allocate(10).putInt(id(name)).putInt(100).put((byte) TLMN).put((byte) -1).array());
        until(() -> notice() != null && notice().type == 4);
    }

    @Test
    public void theRoomListsInviteOffersTheOnlinePlayersWhoAreFree() throws Exception {
        BO1RoomListScreen rooms = tlmnRooms("asker");
        try (Other guest = new Other("ngocmai", "123456")) {
            CContextMenu menu = new CContextMenu();
            menu.selectedId = BO1RoomListScreen.BUTTON_INVITE_PLAYER;
            rooms.onContextMenuClick(menu);
            COptionMenu players = playersMenu();
            // The menu offers the other online player but not the asker, nor a player who is not
            // connected.
            assertNotNull(players.getItem(id("ngocmai")));
            assertNull(players.getItem(id("asker")));
            assertNull(players.getItem(id("ducthang"))); // offline
        }
    }

    @Test
    public void aFreeSeatsInviteButtonInvitesThePlayerChosenFromTheMenu() throws Exception {
        tlmnRooms("seatinviter");
        ContextB1.c_request(null, 16, false, new Object[] {100, "", 4});
        BO1TLMNScreen board = arrive(BO1TLMNScreen.class);
        try (Other guest = new Other("lanhuong", "123456")) {
            // A bare node carries seat 3 as its user data, as the seat's invite button would.
            org.cocos2d.nodes.CCNode seat = org.cocos2d.nodes.CCNode.node();
            seat.setUserData(3);
            board.onInviteButton(seat);
            COptionMenu players = playersMenu();
            assertNotNull(players.getItem(id("lanhuong")));
            players.selectedId = id("lanhuong");
            // The choice is handled by the room list's instance even while the board is the
            // current screen.
            BO1RoomListScreen.getInstance().onOptionMenuInvite(players);
            until(() -> guest.tags.contains(0x1008));
        }
    }

    @Test
    public void refusingAllKeepsLaterInvitationsAway() throws Exception {
        tlmnRooms("nguoingai");
        try (Other host = new Other("ducthang", "123456")) {
            invitedBy(host, "nguoingai");
            // The middle button refuses all invitations, and the server adds the user to
            // doNotDisturb.
            notice().doMiddle(null);
            until(() -> server(() -> StandInServer.world().tables.doNotDisturb.contains(player("nguoingai"))));
            host.send(7, ByteBuffer.allocate(10).putInt(id("nguoingai")).putInt(100).put((byte) TLMN).put((byte) -1).array());
            // The second invitation is refused by the server without showing a box, so the host
            // collects two refusals, and half a second of frames still shows no notice.
            until(() -> java.util.Collections.frequency(new java.util.ArrayList<>(host.tags), 0x1001) == 2); // both refused
            frames(0.5f);
            assertNull(notice());
        }
    }

    @Test
    public void anAcceptedInvitationSeatsBothAtANewTable() throws Exception {
        tlmnRooms("host");
        try (Other guest = new Other("ngocmai", "123456")) {
            // invitePlayer2 fills the table setup panel, and creating the table sends the
            // invitation along with it.
            PlayerOption.invitePlayer2(ContextB1.currentScreen, id("ngocmai"));
            BO1TableSetupPanel.getInstance().onBtCreateBoardClick(null);
            until(() -> guest.tags.contains(0x1008));
            // Request 9 with the host's id and 1 accepts; both players then sit at the new table,
            // with the user as its host.
            guest.send(9, ByteBuffer.allocate(5).putInt(id("host")).put((byte) 1).array());
            until(() -> server(() -> table("host") != null && table("host").seated().size() == 2));
            BO1TLMNScreen board = arrive(BO1TLMNScreen.class);
            until(() -> board.playerList.size() == 2);
            Table t = server(() -> table("host"));
            assertSame(player("host"), t.host);
            assertNotNull(t.seatOf(player("ngocmai")));
            until(() -> guest.tags.contains(0x1023));
        }
    }

    @Test
    public void anInvitationFromTheMainMenuOffersTheFirstRoomsLeastStake() {
        register("menuasker", "123456");
        PlayerOption.invitePlayer2(ContextB1.currentScreen, id("ngocmai"));
        // No room list is open at the main menu, yet the panel's bet field reads 100.
        assertEquals("100", TableTest.<ui.CTextBox>field(BO1TableSetupPanel.getInstance(), "tbBet").getText());
    }

    @Test
    public void anOfflinePlayerRefusesAtOnce() {
        tlmnRooms("lonely");
        PlayerOption.invitePlayer2(ContextB1.currentScreen, id("ducthang"));
        BO1TableSetupPanel.getInstance().onBtCreateBoardClick(null);
        until(() -> notice() != null);
        assertEquals(-1, notice().type);
        // An offline invitee is refused at once with a type -1 notice, and no table is made.
        assertEquals(null, server(() -> table("lonely")));
    }

    @Test
    public void aPlayerWhoseSettingsRefuseInvitationsOrTheGameRefusesAtOnce() throws Exception {
        tlmnRooms("picky");
        try (Other guest = new Other("ngocmai", "123456")) {
            // ngocmai's settings (32): room chat, allowed games, block chat, refuse invitations
            guest.send(32, ByteBuffer.allocate(7).put((byte) 0).putInt(-1).put((byte) 0).put((byte) 1).array());
            // The server records the refusal of invitations as bit 0x10 of the player's status.
            until(() -> server(() -> (player("ngocmai").status & 0x10) != 0));
            PlayerOption.invitePlayer2(ContextB1.currentScreen, id("ngocmai"));
            BO1TableSetupPanel.getInstance().onBtCreateBoardClick(null);
            until(() -> notice() != null);
            assertEquals(-1, notice().type);
            notice().closeNotifyBox();

            guest.send(32, ByteBuffer.allocate(7).put((byte) 0).putInt(~(1 << 4)).put((byte) 0).put((byte) 0).array()); // all but TLMN
            until(() -> server(() -> player("ngocmai").allowGames == ~(1 << 4)));
            PlayerOption.invitePlayer2(ContextB1.currentScreen, id("ngocmai"));
            BO1TableSetupPanel.getInstance().onBtCreateBoardClick(null);
            until(() -> notice() != null);
            assertEquals(-1, notice().type);
            // Both refusals were decided by the server; the invitation never reached the guest.
            assertTrue(!guest.tags.contains(0x1008));
        }
    }

    @Test
    public void anInvitationIntoAnEmptySeatBringsThePlayerToTheTable() throws Exception {
        tlmnRooms("seater");
        ContextB1.c_request(null, 16, false, new Object[] {100, "", 4});
        BO1TLMNScreen board = arrive(BO1TLMNScreen.class);
        try (Other guest = new Other("lanhuong", "123456")) {
            // From the board, the invitation names the user's own table, and the accepting guest
            // fills the second slot.
            board.sendInvitePlayer(id("lanhuong"));
            until(() -> guest.tags.contains(0x1008));
            guest.send(9, ByteBuffer.allocate(5).putInt(id("seater")).put((byte) 1).array());
            until(() -> board.playerList.size() == 2);
            assertEquals(id("lanhuong"), board.playerList.get(1).userid);
            until(() -> guest.tags.contains(0x1023));
        }
    }

    @Test
    public void answeringYesSitsAtTheInvitersTable() throws Exception {
        tlmnRooms("guest");
        try (Other host = new Other("ducthang", "123456")) {
            invitedBy(host, "guest");
            // The left button accepts: the user sits at the inviter's table, where the inviter is
            // row 1 and marked as host.
            notice().doLeft(null);
            BO1TLMNScreen board = arrive(BO1TLMNScreen.class);
            assertEquals(2, board.playerList.size());
            assertEquals(id("ducthang"), board.playerList.get(1).userid);
            assertTrue(board.playerList.get(1).isHost);
            until(() -> host.tags.contains(0x1024));
        }
    }
}

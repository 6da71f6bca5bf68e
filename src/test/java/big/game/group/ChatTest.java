package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.cocos2d.nodes.CCLabel;
import org.junit.Test;

import server.Chat;
import server.Player;
import server.StandInServer;
import server.World;

/** Private chat between two players, chat rooms, closing one's own room. */
public class ChatTest extends AppTest {

    /** Writes a line into the chat editor and ends it, as its OK key does. */
    private static void type(String text) {
        // The text has to be in the editor before finishExecute ends the edit.
        ContextB1.mainTextEdit.getEditText().setText(text);
        ContextB1.mainTextEdit.finishExecute();
    }

    /** The text of the notice box that a chat line opens, its labels joined. */
    private static String shown() {
        // Chat lines arrive from the server asynchronously, so this wait stops the loop from
        // reading an earlier box or none at all.
        until(() -> notice() != null && notice().data != null);
        StringBuilder shown = new StringBuilder();
        // Joining every CCLabel under the box lets a line wrapped over several labels compare as
        // one string, and the trim drops padding at both ends.
        for (CCLabel line : nodes(notice().label, CCLabel.class)) {
            shown.append(line.getString());
        }
        return shown.toString().trim();
    }

    /**
     * True only for a log entry equal element by element to {from, to, text}, so a line stored
     * with extra spaces or a newline does not match.
     */
    private static boolean said(String from, String to, String text) {
        World world = StandInServer.world();
        // The lock keeps the scan from overlapping the server's own changes to world.chats.
        synchronized (world) {
            for (String[] line : world.chats) {
                if (Arrays.equals(line, new String[] {from, to, text})) {
                    return true;
                }
            }
            return false;
        }
    }

    @Test
    public void aPlayersLineIsShownAndAnsweredFromItsBox() throws Exception {
        Player me = register("binh22", "secret1");
        World world = StandInServer.world();
        Player other = player("minhanh");
        synchronized (world) {
            // The line is pushed from minhanh to the user while the world is locked, as every
            // server call in these tests is.
            Chat.say(world, other, me, "Chào bạn, chơi một ván không?");
        }
        until(() -> notice() != null && notice().data != null);
        assertEquals(BO1CNotifyBox.NB_CHAT_MSG, notice().type);
        assertEquals("minhanh: Chào bạn, chơi một ván không?", noticeText());

        // doMiddle opens the reply editor. The line typed next has a leading space and a trailing
        // newline, yet it must be logged as "Chơi luôn", so the app strips both before sending.
        notice().doMiddle(null);
        type(" Chơi luôn\n");
        until(() -> said("binh22", "minhanh", "Chơi luôn"));
    }

    @Test
    public void aLineWithAWordWiderThanTheBoxIsShownWhole() throws Exception {
        Player me = register("binh26", "secret1");
        World world = StandInServer.world();
        // This word is 20 characters repeated 10 times, so 200 characters with no space where the
        // box could break it.
        String word = "0123456789abcdefghij".repeat(10);
        synchronized (world) {
            Chat.say(world, player("minhanh"), me, word);
        }
        assertEquals("minhanh: " + word, shown());
    }

    @Test
    public void aLineInChineseIsShownAsText() throws Exception {
        Player me = register("binh27", "secret1");
        World world = StandInServer.world();
        synchronized (world) {
            Chat.say(world, player("minhanh"), me, "\u4F60\u597D");
        }
        assertEquals("minhanh: \u4F60\u597D", shown());
    }

    @Test
    public void anEmptyLineIsNotSent() {
        register("binh23", "secret1");
        ContextB1.showChatTextEdit(ContextB1.currentScreen, player("minhanh").id, "minhanh", null);
        // Waiting for the second line before counting gives the blank one, sent earlier, time to
        // reach the log if it had been sent. A count of 1 then shows it was not.
        type("  \n ");
        type("Xin chào");
        until(() -> said("binh23", "minhanh", "Xin chào"));
        World world = StandInServer.world();
        synchronized (world) {
            assertEquals(1, world.chats.size());
        }
    }

    @Test
    public void aPlayerWhoBlocksPrivateChatRefusesTheLine() throws Exception {
        register("binh25", "secret1");
        try (TableTest.Other minhanh = new TableTest.Other("minhanh", "123456")) {
            // minhanh's settings (32): room chat, allowed games, block private chat, refuse invitations
            minhanh.send(32, java.nio.ByteBuffer.allocate(7).put((byte) 0).putInt(-1).put((byte) 1).put((byte) 0).array());
            // The editor opens only after the server's status for minhanh shows bit 8, so the
            // refusal is checked against settings the server already holds.
            until(() -> (status("minhanh") & 8) != 0);
            ContextB1.showChatTextEdit(ContextB1.currentScreen, player("minhanh").id, "minhanh", null);
            type("Chơi không?");
            until(() -> notice() != null);
            assertEquals("minhanh không nhận tin nhắn riêng.", noticeText());
            // The refusal must come as a notice, and the line must never enter the log.
            assertTrue(!said("binh25", "minhanh", "Chơi không?"));
        }
    }

    private static int status(String name) {
        synchronized (StandInServer.world()) {
            return player(name).status;
        }
    }

    @Test
    public void theChatButtonJoinsTheFirstRoom() {
        register("binh24", "secret1");
        // Resetting to -1 stops the wait below from passing on a room id left over from an earlier
        // test.
        ContextB1.chatRoomId = -1;
        ContextB1.c_request(ContextB1.currentScreen, 47, true, new Object[] {-1, -1});
        World world = StandInServer.world();
        Chat.Room room = world.chatRooms.get(0);
        until(() -> ContextB1.chatRoomId == room.id);
        assertEquals(room.name, ContextB1.chatRoomName);
        // myChatRoomId stays -1, because joining a room does not make the user its owner.
        assertEquals(-1, ContextB1.myChatRoomId);

        ContextB1.gameCmd.sendChatRoomChat("Chào cả phòng");
        until(() -> {
            synchronized (world) {
                return !room.lines.isEmpty();
            }
        });
        // Each room line is an array with its text at index 2.
        assertEquals("Chào cả phòng", room.lines.get(0)[2]);
    }

    @Test
    public void theOwnerClosesItsRoomFromTheServersQuestion() throws Exception {
        Player me = register("binh25", "secret1");
        // Resetting first lets the wait detect the id of the newly created room.
        ContextB1.myChatRoomId = -1;
        ContextB1.gameCmd.sendCreateChatRoomReq(0, 10, "Phòng của Bình", "", 60);
        until(() -> ContextB1.myChatRoomId != -1);
        World world = StandInServer.world();
        synchronized (world) {
            Chat.offerClose(world, me);
        }
        until(() -> notice() != null);
        assertEquals(BO1CNotifyBox.NB_DELETE_ROOM_CHAT_INFORM, notice().type);

        // doLeft answers the server's question so that the room is closed. Afterwards no room in
        // chatRooms may have the user as its owner.
        notice().doLeft(null);
        until(() -> ContextB1.myChatRoomId == -1);
        synchronized (world) {
            for (Chat.Room room : world.chatRooms) {
                assertTrue(room.ownerId != me.id);
            }
        }
    }
}

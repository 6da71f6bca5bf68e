/*
 * Sets up the user's own TLMN table with a second client, Other, that sends raw request frames,
 * then checks chat, draw offers and take-back requests in both directions. withOpponent creates
 * the table, seats the guest, readies both players and waits for the deal. payload builds the
 * guest's request bodies. Each test closes the guest with try-with-resources.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import game_base.BO1BaseBoard;
import game_base.BO1BasePlayer;
import game_base.BO1MessageBox;

import org.junit.Test;

import tlmn.BO1TLMNScreen;
import ui.CContextMenu;

/** Table chat, taking back a move and offering a draw, with a second player at the user's table. */
public class OpponentTest extends TableTest {

    /** A request payload: Integer as int, String as UTF, Byte as byte. */
    private static byte[] payload(Object... fields) throws IOException {
        // Writes the fields in order: an Integer as a 4-byte int and a String as writeUTF's 2-byte
        // length plus modified UTF-8; any other field is cast to Byte and written as one byte, so
        // other types fail with ClassCastException.
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        for (Object f : fields) {
            if (f instanceof Integer) {
                d.writeInt((Integer) f);
            } else if (f instanceof String) {
                d.writeUTF((String) f);
            } else {
                d.writeByte((Byte) f);
            }
        }
        return b.toByteArray();
    }

    /** The user's own table, a second player sat down, both ready and the game dealt. */
    private static BO1TLMNScreen withOpponent(String name, Other guest) throws IOException {
        tlmnRooms(name);
        // Request 16 with the values 100, an empty string and 4 creates the user's table.
        ContextB1.c_request(null, 16, false, new Object[] {100, "", 4});
        BO1TLMNScreen board = arrive(BO1TLMNScreen.class);
        // The guest sits with request 12, giving the host's id, an empty string and the TLMN byte.
        guest.send(12, payload(id(name), "", (byte) TLMN));
        // Seated is not enough: the guest's mWinOrderIcon must also be set before readying.
        until(() -> board.playerList.size() == 2
                && TableTest.<Object>fieldOf(board.playerList.get(1), BO1BasePlayer.class, "mWinOrderIcon") != null);
        board.onClickReady(null);
        // The host readies through the screen and the guest through request 13; boardStatus 2
        // marks the dealt game.
        guest.send(13, new byte[0]);
        until(() -> board.getMyseft().boardStatus == 2);
        return board;
    }

    @Test
    public void anOpponentsChatAndDrawOfferReachTheUser() throws Exception {
        try (Other guest = new Other("ngocmai", "123456")) {
            BO1TLMNScreen board = withOpponent("home", guest);
            guest.send(15, payload("chào bạn"));
            BO1BasePlayer other = board.getGamePlayerById(id("ngocmai"));
            // The guest's chat (request 15) must land as one message in its seat's message box.
            until(() -> TableTest.<Vector<?>>fieldOf(other.messageBox, BO1MessageBox.class, "messages").size() == 1);
            int before = server(() -> player("home").balance);
            // A draw offer, request 38 with byte 2, reaches the user as notice type 13.
            guest.send(38, payload((byte) 2));
            until(() -> notice() != null && notice().type == 13);
            notice().doLeft(null);
            until(() -> !server(() -> table("home").playing()));
            until(() -> guest.tags.contains(0x1018));
            // Accepting ends the game (the guest receives tag 0x1018) and leaves the host's
            // balance unchanged.
            assertEquals(before, (int) server(() -> player("home").balance));
        }
    }

    @Test
    public void anOpponentsTakeBackRequestIsAnswered() throws Exception {
        try (Other guest = new Other("ngocmai", "123456")) {
            withOpponent("fair", guest);
            guest.send(43, new byte[0]);
            until(() -> notice() != null && notice().type == 18);
            notice().doLeft(null);
            until(() -> guest.tags.contains(0x102B));
        }
    }

    @Test
    public void theUsersTakeBackRequestIsAccepted() throws Exception {
        try (Other guest = new Other("ngocmai", "123456")) {
            BO1TLMNScreen board = withOpponent("sorry", guest);
            // A fresh CContextMenu only carries the selected id into the board's handler.
            CContextMenu menu = new CContextMenu();
            menu.selectedId = BO1BaseBoard.BUTTON_BOARD_TURN_BACK_REQUEST;
            board.onContextMenuClick(menu);
            until(() -> guest.tags.contains(0x1027));
            // The guest accepts with request 44, byte 1, and the board's turnBackStep must reach
            // 2.
            guest.send(44, payload((byte) 1));
            until(() -> TableTest.<Integer>fieldOf(board, BO1BaseBoard.class, "turnBackStep") == 2);
        }
    }
}

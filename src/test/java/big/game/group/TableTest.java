package big.game.group;

import game_base.BO1BaseBoard;

import java.util.function.Supplier;

import server.Player;
import server.StandInServer;
import server.Table;
import server.World;
import tlmn.BO1TLMNScreen;
import ui.CHorGridViewItem;

/**
 * What the room and table tests share: a user at the TLMN room list (game 5, the game the tests
 * play), its tables, and a TLMN table of the user's own where a bot has sat down and the game is
 * dealt.
 */
public abstract class TableTest extends AppTest {
    protected static final int TLMN = 5;

    /** Registers a user, chooses TLMN on the main menu and arrives at its rooms and tables. */
    protected static BO1RoomListScreen tlmnRooms(String name) {
        BO1RoomListScreen rooms = rooms(name, TLMN);
        until(() -> tables(rooms).getListItem().size() == 3);
        return rooms;
    }

    /** A new user who has chosen the game on the main menu and is in its first room. */
    protected static BO1RoomListScreen rooms(String name, int gameId) {
        register(name, "123456");
        BO1MainMenuScreen menu = BO1MainMenuScreen.getInstance();
        for (CHorGridViewItem item : menu.gvGame.getListItem()) {
            if (((BO1CGameItemMain) item).getId() == gameId) {
                menu.gvGame.selectedItem = item;
            }
        }
        menu.onGVGameItemSelected(null);
        BO1RoomListScreen rooms = arrive(BO1RoomListScreen.class);
        until(() -> ContextB1.user.room != -1);
        return rooms;
    }

    /** A new table of that game of the user's own, bet 100, with that many seats: ready, a bot sat down, dealt. */
    protected static <T extends BO1BaseBoard> T playing(String name, int gameId, Class<T> screen, int seats) {
        rooms(name, gameId);
        ContextB1.c_request(null, 16, false, new Object[] {100, "", seats});
        T board = arrive(screen);
        synchronized (ContextB1.syncCancel) { // not while a handler adds a bot's seat
            board.onClickReady(null);
        }
        until(() -> board.playerList.size() == 2 && server(() -> table(name).playing()));
        until(() -> board.turnCount == server(() -> table(name).turnCount) && board.getMyseft().boardStatus == 2);
        return board;
    }

    /** The table of that host in the room list's grid, selected as a tap selects it. */
    protected static BO1CTableItem select(BO1RoomListScreen rooms, String host) {
        int id = player(host).id;
        for (CHorGridViewItem item : tables(rooms).getListItem()) {
            if (((BO1CTableItem) item).ownerid == id) {
                tables(rooms).selectedItem = item;
                return (BO1CTableItem) item;
            }
        }
        throw new AssertionError("no table of " + host);
    }

    /** Seated at thuylinh's standing TLMN table (a bot, bet 100), waiting. */
    protected static BO1TLMNScreen waiting(String name) {
        BO1RoomListScreen rooms = tlmnRooms(name);
        select(rooms, "thuylinh");
        rooms.joinBoardByTable();
        return arrive(BO1TLMNScreen.class);
    }

    /**
     * A new TLMN table of the user's own, bet 100: created, ready, a bot sat down and the game
     * dealt. Returns the board.
     */
    protected static BO1TLMNScreen playing(String name) {
        tlmnRooms(name);
        ContextB1.currentGame = TLMN;
        ContextB1.c_request(null, 16, false, new Object[] {100, "", 4});
        BO1TLMNScreen board = arrive(BO1TLMNScreen.class);
        synchronized (ContextB1.syncCancel) { // not while a handler adds a bot's seat
            board.onClickReady(null);
        }
        until(() -> board.playerList.size() == 2 && server(() -> table(name).playing()));
        until(() -> board.turnCount == server(() -> table(name).turnCount) && board.getMyseft().boardStatus == 2);
        return board;
    }

    /** A private field of a screen or panel (the room list's table grid, the setup panel's boxes). */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object o, String name) {
        return fieldOf(o, o.getClass(), name);
    }

    /** A private field declared by that class. */
    @SuppressWarnings("unchecked")
    protected static <T> T fieldOf(Object o, Class<?> c, String name) {
        try {
            java.lang.reflect.Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The room list's table grid. */
    protected static ui.CHorGridView tables(BO1RoomListScreen rooms) {
        return field(rooms, "gvTable");
    }

    /** Reads the stand-in server's state under its lock. */
    protected static <T> T server(Supplier<T> read) {
        World world = StandInServer.world();
        synchronized (world) {
            return read.get();
        }
    }

    /** The table the player sits at or watches (call under the lock, see {@link #server}). */
    protected static Table table(String name) {
        return StandInServer.world().tables.tableOf(StandInServer.world().find(name));
    }

    /** The current board's screen. */
    protected static BO1BaseBoard board() {
        return BO1BaseBoard.getCurrentBoardScreen();
    }

    /**
     * Another player's app reduced to its socket: it logs in as a registered player, sends
     * requests as MessageWriter lays them out, and keeps the tags of the frames it receives.
     */
    protected static final class Other implements java.io.Closeable {
        private final java.net.Socket socket;
        private final java.io.DataOutputStream out;
        final java.util.List<Integer> tags = java.util.Collections.synchronizedList(new java.util.ArrayList<Integer>());
        private int mSeq;

        Other(String name, String password) throws java.io.IOException {
            socket = new java.net.Socket("127.0.0.1", BO1Config.PORT_GAME_SERVER);
            out = new java.io.DataOutputStream(socket.getOutputStream());
            java.io.DataInputStream in = new java.io.DataInputStream(socket.getInputStream());
            byte[] first = new byte[in.readInt() - 4];
            in.readFully(first);
            short code = java.nio.ByteBuffer.wrap(first).getShort(11);
            Thread reader = new Thread(() -> {
                try {
                    while (true) {
                        byte[] f = new byte[in.readInt() - 4];
                        in.readFully(f);
                        tags.add(java.nio.ByteBuffer.wrap(f).getShort(0) & 0xFFFF);
                    }
                } catch (java.io.IOException closed) {
                    // the test is over
                }
            });
            reader.setDaemon(true);
            reader.start();
            java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
            java.io.DataOutputStream d = new java.io.DataOutputStream(b);
            d.writeByte(0);
            d.writeByte(1);
            d.writeShort(0);
            d.writeInt(0);
            d.writeUTF(name);
            d.writeUTF(Utils.hashCodeStr(code, password));
            send(1, b.toByteArray());
            until(() -> tags.contains(0x1002));
        }

        /** A request frame: the 17-byte header of WMessage.writeHeader, then the payload. */
        void send(int tag, byte[] payload) throws java.io.IOException {
            java.nio.ByteBuffer f = java.nio.ByteBuffer.allocate(17 + payload.length);
            f.putInt(17 + payload.length).putShort((short) tag).put((byte) 0).putInt(++mSeq).putInt(0).putShort((short) 0).put(payload);
            out.write(f.array());
            out.flush();
        }

        @Override
        public void close() throws java.io.IOException {
            socket.close();
        }
    }

    protected static int id(String name) {
        Player p = player(name);
        return p.id;
    }
}

// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Chat: private lines between players (26, pushed as 0x1014) and chat rooms (47 join, 48 say,
 * 139 create one's own room, 143 close it; 0x1020 history, 0x1021 list, 0x1022 a line).
 */
public final class Chat {
    private Chat() {
    }

    /** A chat room: the server's own (owner 0) or a player's. */
    public static final class Room {
        public final int id;
        public final String name;
        public final int ownerId;
        /** Lines said: {user id, name, text, hour, minute}. */
        public final List<String[]> lines = new ArrayList<>();
        final Set<Player> members = new LinkedHashSet<>();

        Room(int id, String name, int ownerId) {
            this.id = id;
            this.name = name;
            this.ownerId = ownerId;
        }
    }

    /** A private line from one player to another; the other gets it at once when online. */
    public static void say(World w, Player from, Player to, String text) throws IOException {
        w.chats.add(new String[] {from.name, to.name, text});
        if (to.conn != null) {
            to.conn.push(Tags.S_CHAT, new Out().i(from.id).utf(from.name).utf(text));
        }
    }

    /** 26: a private line to a player, unless his settings block private chat (status 8). */
    static void chat(GameConnection c, World w, DataInputStream r) throws IOException {
        Player to = w.byId(r.readInt());
        String text = r.readUTF();
        if (to == null) {
            c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Người chơi không tồn tại."));
            return;
        }
        if ((to.status & 8) != 0) {
            c.reply(Tags.S_MESSAGE, new Out().s(-1).utf(to.name + " không nhận tin nhắn riêng."));
            return;
        }
        say(w, c.player, to, text);
    }

    private static Room room(World w, int id) {
        for (Room room : w.chatRooms) {
            if (room.id == id) {
                return room;
            }
        }
        return null;
    }

    private static Room ownRoom(World w, Player p) {
        for (Room room : w.chatRooms) {
            if (room.ownerId == p.id) {
                return room;
            }
        }
        return null;
    }

    /** The rooms {id, name, size} after the player's own room's id (-1: none). */
    private static Out list(World w, Player p) {
        Room own = ownRoom(w, p);
        Out o = new Out().s(own == null ? -1 : own.id).b(w.chatRooms.size());
        for (Room room : w.chatRooms) {
            o.i(room.id).utf(room.name).s(room.members.size());
        }
        return o;
    }

    private static Out line(Out o, String[] l) {
        return o.i(Integer.parseInt(l[0])).utf(l[1]).utf(l[2]).b(Integer.parseInt(l[3])).b(Integer.parseInt(l[4])).b(0);
    }

    /** 47: joins a room (-1: the first) and answers with the list and the room's last lines. */
    static void join(GameConnection c, World w, DataInputStream r) throws IOException {
        int number = r.readByte();
        r.readInt(); // private chat id
        Room room = number == -1 ? w.chatRooms.get(0) : room(w, number);
        if (room == null) {
            c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Phòng chat không tồn tại."));
            return;
        }
        leave(c.player, w);
        room.members.add(c.player);
        c.more(Tags.S_ROOM_CHAT_LIST_RSP, list(w, c.player));
        List<String[]> last = room.lines.subList(Math.max(0, room.lines.size() - 20), room.lines.size());
        Out o = new Out().i(room.id).utf(room.name).i(room.ownerId).b(last.size());
        for (String[] l : last) {
            line(o, l);
        }
        c.reply(Tags.S_ROOM_CHAT_HISTORY_RSP, o);
    }

    private static void leave(Player p, World w) {
        for (Room room : w.chatRooms) {
            room.members.remove(p);
        }
    }

    /** 48: a line to everyone in the player's room. */
    static void roomSay(GameConnection c, World w, DataInputStream r) throws IOException {
        String text = r.readUTF();
        for (Room room : w.chatRooms) {
            if (room.members.contains(c.player)) {
                LocalTime now = LocalTime.now();
                String[] l = {String.valueOf(c.player.id), c.player.name, text, String.valueOf(now.getHour()), String.valueOf(now.getMinute())};
                room.lines.add(l);
                for (Player m : room.members) {
                    if (m.conn != null) {
                        m.conn.push(Tags.S_CHAT_ROOM_CHAT, line(new Out(), l));
                    }
                }
            }
        }
    }

    /** 139: the player's own room {fee, size, name, password, time to live}; one per player. */
    static void create(GameConnection c, World w, DataInputStream r) throws IOException {
        r.readInt();
        r.readInt();
        String name = r.readUTF();
        r.readUTF();
        r.readInt();
        if (ownRoom(w, c.player) == null) {
            w.chatRooms.add(new Room(w.nextRoomId++, name, c.player.id));
        }
        c.reply(Tags.S_ROOM_CHAT_LIST_RSP, list(w, c.player));
    }

    /** Asks the owner of a room whether to close it (box 61, "yes" sends 143). */
    public static void offerClose(World w, Player p) throws IOException {
        Room own = ownRoom(w, p);
        if (own != null && p.conn != null) {
            p.conn.push(Tags.S_MESSAGE, new Out().s(61).utf("Bạn có muốn đóng phòng chat " + own.name + "?"));
        }
    }

    /** 143: closes the player's own room. */
    static void close(GameConnection c, World w) throws IOException {
        w.chatRooms.remove(ownRoom(w, c.player));
        c.reply(Tags.S_ROOM_CHAT_LIST_RSP, list(w, c.player));
    }
}

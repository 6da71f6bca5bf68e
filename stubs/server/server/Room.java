// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.util.ArrayList;
import java.util.List;

/** A room of one game: its stake level (the bet list's room type) and its tables. */
public final class Room {
    public final int id;
    public final int number;
    public final int gameId;
    /** 1..3 stake levels of World.bets; 101 = the solo group. */
    public final int type;
    public final int maxSize;
    public final List<Table> tables = new ArrayList<>();

    Room(int id, int number, int gameId, int type, int maxSize) {
        this.id = id;
        this.number = number;
        this.gameId = gameId;
        this.type = type;
        this.maxSize = maxSize;
    }
}

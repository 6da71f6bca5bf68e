// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * All the server's state, in memory, and its starting data (in the constructor, the one place
 * it is kept). Handlers change it under {@code synchronized (world)}.
 */
public final class World {
    public static final int DEFAULT_AVATAR = 1;
    public static final int START_BALANCE = 100000;
    /** The SMS number an account activation is sent to. */
    public static final String SMS_NUMBER = "8077";

    public final Map<String, Player> players = new LinkedHashMap<>();
    /** Per room type: {roomType, min bet, max bet} (ContextB1.getBetRange reads min and max). */
    public final List<int[]> bets = new ArrayList<>();
    /** Start-page news, newest first: {id, date, text}. */
    public final List<String[]> news = new ArrayList<>();
    private int nextId = 1001;

    World() {
        add("minhanh", "123456", 250000).sex = 1;
        add("tuananh", "123456", 80000).sex = 0;
        add("thuylinh", "123456", 1200000).level = 3;

        bets.add(new int[] {1, 100, 1000});
        bets.add(new int[] {2, 1000, 10000});
        bets.add(new int[] {3, 10000, 100000});

        news.add(new String[] {"1", "01/01/2024", "Chào mừng bạn đến với sân chơi bài!"});
    }

    public Player find(String name) {
        return players.get(name);
    }

    public Player byId(int id) {
        for (Player p : players.values()) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    public Player add(String name, String password, int balance) {
        Player p = new Player(nextId++, name, password, balance);
        players.put(name, p);
        return p;
    }
}

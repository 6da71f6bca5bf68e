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
    /** Rooms, tables and the games under way. */
    public final Tables tables = new Tables(this);
    private int nextId = 1001;

    World() {
        add("minhanh", "123456", 250000).sex = 1;
        add("tuananh", "123456", 80000).sex = 0;
        add("thuylinh", "123456", 1200000).level = 3;

        bets.add(new int[] {1, 100, 1000});
        bets.add(new int[] {2, 1000, 10000});
        bets.add(new int[] {3, 10000, 100000});

        news.add(new String[] {"1", "01/01/2024", "Chào mừng bạn đến với sân chơi bài!"});

        // players who sit at tables as bots while they are offline
        add("haiyen", "123456", 300000);
        add("quocbao", "123456", 150000);
        add("ngocmai", "123456", 500000);
        add("ducthang", "123456", 90000);
        // three rooms of each stake level per game, and a solo room (chess: its fast games 23/24)
        for (int game : Tables.GAMES) {
            for (int type = 1; type <= 3; type++) {
                tables.room(game, type, 50);
            }
            if (game != 2 && game != 21 && game != 23 && game != 24) {
                tables.room(game, 101, 50);
            }
        }
        Room tlmn = tables.rooms.get(4); // TLMN (game 5), stake level 1
        tables.table(tlmn, 100, "", 4, "thuylinh");
        tables.table(tlmn, 500, "123", 4, "minhanh");
        tables.table(tlmn, 200, "", 2, "tuananh", "haiyen");
        tables.ruleTexts.put(5, new String[][] {
            {"Luật chơi", "Mỗi người 13 lá. Người giữ lá nhỏ nhất đánh trước; bài sau phải cùng loại và lớn hơn, "
                + "không chặn được thì bỏ lượt. Ai hết bài trước thắng."},
            {"Tính tiền", "Mỗi người thua trả người thắng một mức cược."}});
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

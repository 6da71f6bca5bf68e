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
    /** The social network: walls, comments, albums, friends, messages, notifications, articles. */
    public final Social social = new Social();
    private int nextId = 1001;

    World() {
        add("minhanh", "123456", 250000).sex = 1;
        add("tuananh", "123456", 80000).sex = 0;
        add("thuylinh", "123456", 1200000).level = 3;

        bets.add(new int[] {1, 100, 1000});
        bets.add(new int[] {2, 1000, 10000});
        bets.add(new int[] {3, 10000, 100000});

        news.add(new String[] {"1", "01/01/2024", "Chào mừng bạn đến với sân chơi bài!"});

        Player minhanh = find("minhanh");
        Player tuananh = find("tuananh");
        social.befriend(minhanh.id, tuananh.id);
        Social.Feed feed = social.addFeed(minhanh.id, minhanh.id, "Chiều nay ai chơi Tiến lên không?");
        Social.Comment comment = new Social.Comment();
        comment.id = social.nextId();
        comment.objectId = feed.id;
        comment.nodeType = Social.FEED;
        comment.authorId = tuananh.id;
        comment.text = "Có mình!";
        social.comments.add(comment);
        social.addAlbum(minhanh.id, "Du lịch");
        social.articleRoots.put(-1, "Giải trí");
        social.articleRoots.put(-3, "Blog");
        social.articleRoots.put(-4, "Tin tức");
        Social.Article folder = social.addArticle(-1, 0, "Truyện cười", "Những mẩu chuyện vui");
        social.addArticle(folder.id, 4, "Con mèo và chiếc ghế", "Một câu chuyện ngắn");
        social.addArticle(-1, 4, "Mẹo chơi Phỏm", "Giữ bài chắn, bỏ bài rác trước");
        social.addArticle(-4, 4, "Giải đấu tháng này", "Giải Tiến lên mở từ thứ Bảy");
        social.addArticle(-3, 4, "Kỷ niệm ván bài đầu tiên", "Bài viết của người chơi");
    }

    /** Today's date as the app shows dates. */
    static String today() {
        return new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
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

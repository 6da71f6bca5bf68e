// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.util.ArrayList;
import java.util.HashMap;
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
    /** Scratch-card kinds on sale: {id, header, labels "a|b", validationRequire, validationType (1: the server checks)}. */
    public final List<String[]> cardKinds = new ArrayList<>();
    /** Scratch cards the server holds, not used yet: {kind id, code, serial, xu}. */
    public final List<String[]> cards = new ArrayList<>();
    /** SMS top-ups: {id, SMS price, xu, "number command"}. */
    public final List<String[]> smsTopups = new ArrayList<>();
    /** Top-ups by Facebook invitation: {id, xu}. */
    public final List<int[]> facebookTopups = new ArrayList<>();
    /** Game items ("Bảo bối") besides VIP (vipItem): {id, name, description, cost, gold cost, User.rights bit}. */
    public final List<String[]> gameItems = new ArrayList<>();
    /** Google Play products: {product id, price in cents, xu, short name, description}. */
    public final List<String[]> products = new ArrayList<>();
    /** Google Play orders the store has paid and not yet verified: order id -> product id. None at the start. */
    public final Map<String, String> purchases = new HashMap<>();
    /** Gifts on sale {id, name, price}, avatars on sale {id, name}, avatar categories {id, name}. */
    public final List<String[]> gifts = new ArrayList<>();
    public final List<String[]> avatars = new ArrayList<>();
    public final List<String[]> avatarCategories = new ArrayList<>();
    /** Photos by node id (avatars and other uploads): the image bytes as uploaded. */
    public final Map<Integer, byte[]> photos = new HashMap<>();
    /** The social network: walls, comments, albums, friends, messages, notifications, articles. */
    public final Social social = new Social();
    /** The terms of use the app shows before login (124). */
    public String termsOfUse;
    /** The newest client version, the oldest one still allowed, and where to download it (52). */
    public int clientVersion;
    public int minClientVersion;
    public String clientUrl;
    /** The name of this machine's game server in the server list (135). */
    public String serverName;
    /** The forum the main menu's forum entry leads to (128, question 2000242). */
    public String forumUrl;
    /** The shop item id of VIP and its price (94). */
    public int vipItem;
    public int vipPrice;
    /** Feedback sent by players (25): {name, text}. */
    public final List<String[]> feedback = new ArrayList<>();
    /** Facebook login problems reported (2053). */
    public int facebookErrorReports;
    /** Friends invited by SMS (40): {inviter, phone}. */
    public final List<String[]> invitations = new ArrayList<>();
    /** Daily login reward, xu by day in a row. */
    public final int[] dailyRewards = {1000, 2000, 3000, 4000, 5000};
    /** The lucky wheel's prize per sector (BO1LuckyCirclePanel's resList) and a ticket's price. */
    public final int[] wheel = {1000, 100, 200, 100, 500, 2000, 100, 200, 1000, 200, 500, 100};
    public static final int TICKET_PRICE = 600;
    /** Free-xu offers answered with 128: offer id to xu. */
    public final Map<Integer, Integer> offers = new HashMap<>();
    /**
     * What the app does after a free-xu offer or the board's share (128 ids), sent as an event
     * (0x700B): {type (7 Facebook share panel, 8 share a link, 9 like a page, 10 open a link, 11
     * Google+ share), link, description, title}.
     */
    public final Map<Integer, String[]> shares = new HashMap<>();
    /** Daily tasks: {id, title, what to do, reward}. */
    public final List<String[]> dailyTasks = new ArrayList<>();
    /** Games to install: {logo url, name, description, store link, size, bonus}. */
    public final List<String[]> newGames = new ArrayList<>();
    /** Private chat lines said: {from, to, text}. */
    public final List<String[]> chats = new ArrayList<>();
    public final List<Chat.Room> chatRooms = new ArrayList<>();
    int nextRoomId = 1;
    /** Exit advertisement: {url, text}. */
    public final String[] quitAd = {"https://games.example/caro", "Thử ngay game Cờ caro mới, tặng 5000 xu!"};
    /** Paid SMS content: {text, destination, body (+ the user's name), on success, on failure}. */
    public final String[] smsContent = {"Nhận bộ hình nền mới với giá 5000đ?", "8577", "HN", "Bạn đã đặt mua thành công.", "Đặt mua không thành công."};
    /** Ranking categories {short id, name}: 0 by level and all wins, else wins in that game. */
    public final List<Object[]> rankings = new ArrayList<>();
    /** Rooms, tables and the games under way. */
    public final Tables tables = new Tables(this);
    private int nextId = 1001;
    /** Groups (bang hội), oldest first. */
    public final List<Group> groups = new ArrayList<>();
    /** Per player id: the last group list asked for (115), {page, sort, direction, search, text}. */
    final Map<Integer, Object[]> groupQueries = new HashMap<>();
    private int nextGroupId = 1;
    /** Ids of posts and photos. */
    private int nextNodeId = 5001;

    World() {
        add("minhanh", "123456", 250000).sex = 1;
        add("tuananh", "123456", 80000).sex = 0;
        add("thuylinh", "123456", 1200000).level = 3;
        // rankings, search and contacts: more players, ages, places, wins per game (5 TLMN, 6 Phỏm,
        // 2 Cờ tướng), a contact and the transfer right (User.RIGHT_TRANSFER_MONEY, bit 1)
        add("ducthang", "123456", 3000000).level = 5;
        add("hoangnam", "123456", 500000).sex = 0;
        add("lanhuong", "123456", 150000).sex = 1;
        add("quanghuy", "123456", 120000).level = 2;
        add("ngocmai", "123456", 60000).sex = 1;
        place("minhanh", 22, 21.0300, 105.8500).wins.put(5, 80);
        find("minhanh").wins.put(2, 15);
        place("tuananh", 35, 21.0500, 105.8000).wins.put(6, 25);
        place("thuylinh", 28, 10.7769, 106.7009).wins.put(5, 120);
        find("thuylinh").wins.put(6, 40);
        find("thuylinh").rights = 2;
        find("thuylinh").contacts.add(find("minhanh").id);
        place("ducthang", 41, Double.NaN, Double.NaN).wins.put(6, 70);
        place("hoangnam", 30, 21.0100, 105.8300).wins.put(2, 60);
        find("hoangnam").wins.put(5, 30);
        place("lanhuong", 19, Double.NaN, Double.NaN).wins.put(5, 10);
        rankings.add(new Object[] {0, "Cao thủ"});
        rankings.add(new Object[] {5, "Tiến lên miền Nam"});
        rankings.add(new Object[] {6, "Phỏm"});
        rankings.add(new Object[] {2, "Cờ tướng"});

        bets.add(new int[] {1, 100, 1000});
        bets.add(new int[] {2, 1000, 10000});
        bets.add(new int[] {3, 10000, 100000});
        bets.add(new int[] {101, 1000, 10000}); // the solo rooms

        news.add(new String[] {"1", "01/01/2024", "Chào mừng bạn đến với sân chơi bài!"});

        find("thuylinh").rates.add(new int[] {5, 3, 1250, 56});
        find("thuylinh").rates.add(new int[] {6, 2, 800, 48});

        cardKinds.add(new String[] {"1", "Viettel (x1)", "Mã thẻ|Số seri", "2;2;12;15|2;2;11;15", "1"});
        cardKinds.add(new String[] {"2", "Mobifone (x1)", "Mã thẻ|Số seri", "2;2;12;14|2;2;12;15", "1"});
        cards.add(new String[] {"1", "123456789012", "10000000001", "10000"});
        cards.add(new String[] {"1", "223456789012", "10000000002", "50000"});
        cards.add(new String[] {"2", "333456789012", "20000000001", "20000"});
        smsTopups.add(new String[] {"1", "5000", "4000", "8577 NAP"});
        smsTopups.add(new String[] {"2", "15000", "12000", "8777 NAP"});
        facebookTopups.add(new int[] {9, 500});
        gameItems.add(new String[] {"84", "Bùa may mắn", "Tăng điểm thưởng khi thắng", "20000", "0", "5"});
        gameItems.add(new String[] {"99", "Vé cũ", "Không còn bán", "1000", "0", "6"});
        products.add(new String[] {"xu.100k", "99", "100000", "100K xu", "Gói 100.000 xu"});
        products.add(new String[] {"xu.500k", "499", "550000", "500K xu", "Gói 550.000 xu"});
        gifts.add(new String[] {"1", "Hoa hồng", "1000"});
        avatarCategories.add(new String[] {"1", "Dễ thương"});
        avatars.add(new String[] {"11", "Mèo"});
        Player minhanh = find("minhanh");
        Player tuananh = find("tuananh");
        social.befriend(minhanh.id, tuananh.id);
        Social.Feed feed = social.addFeed(minhanh.id, minhanh.id, "Chiều nay ai chơi Tiến lên không?");
        social.addComment(feed.id, Social.FEED, tuananh.id, "Có mình!");
        social.addAlbum(minhanh.id, "Du lịch");
        social.articleRoots.put(-1, "Giải trí");
        social.articleRoots.put(-3, "Blog");
        social.articleRoots.put(-4, "Tin tức");
        Social.Article folder = social.addArticle(-1, 0, "Truyện cười", "Những mẩu chuyện vui");
        social.addArticle(folder.id, 4, "Con mèo và chiếc ghế", "Một câu chuyện ngắn");
        social.addArticle(-1, 4, "Mẹo chơi Phỏm", "Giữ bài chắn, bỏ bài rác trước");
        social.addArticle(-4, 4, "Giải đấu tháng này", "Giải Tiến lên mở từ thứ Bảy");
        social.addArticle(-3, 4, "Kỷ niệm ván bài đầu tiên", "Bài viết của người chơi").authorId = minhanh.id;
        Group g = addGroup("Hội Bài Vui", "Chơi vui, chơi đẹp, chơi hết mình", "HBV", 1, find("minhanh").id, "01/03/2024");
        g.members.put(find("tuananh").id, new Group.Member(Group.MEMBER));
        g.fund = 50000;
        g.point = 1200;
        g.views = 40;
        g.fee = 200;
        g.posts.add(new Group.Post(nextNode(), find("minhanh").id, "Tối nay cả bang vào phòng Tiến lên nhé!", "02/03/2024"));
        g = addGroup("Tứ Hải Huynh Đệ", "Bốn biển là nhà, anh em một lòng", "THHD", 0, find("thuylinh").id, "15/02/2024");
        g.fund = 200000;
        g.point = 3500;
        g.views = 15;
        g.fee = 500;
        termsOfUse = "Quy định: không dùng tên xấu, không lừa đảo, không mua bán tài khoản.";
        clientVersion = 51;
        minClientVersion = 40;
        clientUrl = "http://games.example/osgame/GameBaiOnline.apk";
        serverName = "Máy chủ 1";
        forumUrl = "http://games.example/forum";
        vipItem = 80;
        vipPrice = 50000;
        offers.put(2000171, 1000); // share on the Facebook wall
        offers.put(2000222, 1000); // share the download link
        offers.put(2000224, 1000); // share the fan page
        offers.put(2000225, 1000); // like the fan page
        offers.put(2000008, 1000); // rate 5 stars
        offers.put(2000282, 1000); // share on Google
        String fanPage = "https://games.example/fanpage";
        shares.put(2000171, new String[] {"7", clientUrl, "", "Chia sẻ Facebook"});
        shares.put(2000222, new String[] {"8", clientUrl, "Tải game bài về chơi cùng mình", "Chia sẻ link tải"});
        shares.put(2000224, new String[] {"8", fanPage, "Fanpage của game bài", "Chia sẻ Fanpage"});
        shares.put(2000225, new String[] {"9", fanPage, "", "Like Fanpage"});
        shares.put(2000008, new String[] {"10", "market://details?id=com.jalnoria.bai.vui", "", "Bình chọn 5*"});
        shares.put(2000282, new String[] {"11", clientUrl, "", "Chia sẻ Google"});
        shares.put(2000322, new String[] {"7", clientUrl, "", "Chia sẻ ván bài"});
        dailyTasks.add(new String[] {"1", "Chơi 5 ván", "Chơi 5 ván bất kỳ", "500"});
        dailyTasks.add(new String[] {"2", "Thắng 3 ván", "Thắng 3 ván Tiến lên", "1000"});
        newGames.add(new String[] {"https://games.example/caro.png", "Cờ caro", "Cờ caro online",
                "https://play.google.com/store/apps/details?id=vn.example.caro&referrer=bigone", "8 MB", "5000"});
        newGames.add(new String[] {"https://games.example/bida.png", "Bi-a", "Bi-a 8 bóng",
                "https://play.google.com/store/apps/details?id=vn.example.bida&referrer=bigone", "12 MB", "5000"});
        chatRooms.add(new Chat.Room(nextRoomId++, "Phòng chung", 0));
        chatRooms.add(new Chat.Room(nextRoomId++, "Tiến lên", 0));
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
        tables.table(tlmn, 200, "", 2, "tuananh", "hoangnam"); // offline players sit as bots
        tables.ruleTexts.put(5, new String[][] {
            {"Luật chơi", "Mỗi người 13 lá. Người giữ lá nhỏ nhất đánh trước; bài sau phải cùng loại và lớn hơn, "
                + "không chặn được thì bỏ lượt. Ai hết bài trước thắng."},
            {"Tính tiền", "Mỗi người thua trả người thắng một mức cược."}});
        // the other games of the main menu: one short text each
        String[][] rules = {
            {"4", "Mỗi người 13 lá. Bài đánh sau phải cùng loại, cùng chất và lớn hơn; không chặn được thì bỏ lượt. "
                + "Ai hết bài trước thắng."},
            {"19", "Đánh như Tiến lên miền Nam. Hết ván, người thua trả theo số lá còn lại trên tay."},
            {"20", "Mỗi người 10 lá, đánh như Tiến lên. Đầu ván được báo xâm: đánh hết bài trước mọi người thì thắng lớn."},
            {"6", "Mỗi người 9 lá, người đi đầu 10 lá. Mỗi lượt bốc một lá hoặc ăn lá người trước vừa đánh, rồi đánh "
                + "một lá. Sau lượt thứ tư hạ phỏm (ba lá cùng số hoặc ba lá liền cùng chất) và gửi bài. Ít điểm nhất thắng."},
            {"7", "Mỗi người 3 lá. Điểm là hàng đơn vị của tổng các lá. Nhà cái so bài với từng người."},
            {"9", "Mỗi người 3 lá, lần lượt tố, theo hoặc bỏ. Sáp lớn nhất, rồi liêng, ảnh, rồi điểm."},
            {"10", "Mỗi người được chia dần tới 5 lá, tố sau mỗi lá. Người còn lại có bài mạnh nhất thắng."},
            {"17", "Mỗi người 2 lá riêng, 5 lá chung lật dần qua các vòng cược. Bộ 5 lá mạnh nhất thắng."},
            {"11", "Mỗi người 13 lá, xếp thành ba chi 5, 5 và 3 lá, chi sau mạnh hơn chi trước. So từng chi với người khác."},
            {"12", "Bộ bài 100 lá, mỗi người 19 lá, người đi đầu 20. Lần lượt bốc, ăn hoặc đánh để ghép chắn và cạ. "
                + "Ai ù trước thắng."},
            {"22", "Như Chắn; đầu ván một người bốc cái, ù phải xướng đúng cước."},
            {"2", "Hai bên lần lượt đi quân theo luật cờ tướng. Chiếu bí tướng đối phương thì thắng."},
            {"21", "Như Cờ tướng, nhưng các quân trừ tướng được úp và xáo trộn. Quân úp đi theo vị trí của nó, đi rồi "
                + "lật lên thành quân thật."}};
        for (String[] r : rules) {
            tables.ruleTexts.put(Integer.parseInt(r[0]), new String[][] {{"Luật chơi", r[1]}});
        }
    }

    /** Keeps a photo and returns its new node id. */
    public int addPhoto(byte[] image) {
        int id = nextNode();
        photos.put(id, image);
        return id;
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

    /** Sets a starting player's age and place, and returns it. */
    private Player place(String name, int age, double latitude, double longitude) {
        Player p = find(name);
        p.age = age;
        p.latitude = latitude;
        p.longitude = longitude;
        return p;
    }

    public Group group(int id) {
        for (Group g : groups) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    Group addGroup(String name, String slogan, String shortName, int role, int authorId, String created) {
        Group g = new Group(nextGroupId++, name, slogan, shortName, role, authorId, created);
        groups.add(g);
        return g;
    }

    int nextNode() {
        return nextNodeId++;
    }

    public Player add(String name, String password, int balance) {
        Player p = new Player(nextId++, name, password, balance);
        players.put(name, p);
        return p;
    }
}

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
    /** Game items ("Bảo bối"): {id, name, description, cost, gold cost, User.rights bit}. */
    public final List<String[]> gameItems = new ArrayList<>();
    /** Google Play products: {product id, price in cents, xu, short name, description}. */
    public final List<String[]> products = new ArrayList<>();
    /** Google Play orders the store has paid and not yet verified: order id -> product id. None at the start. */
    public final Map<String, String> purchases = new HashMap<>();
    /** Gifts on sale {id, name, price}, avatars on sale {id, name}, avatar categories {id, name}. */
    public final List<String[]> gifts = new ArrayList<>();
    public final List<String[]> avatars = new ArrayList<>();
    public final List<String[]> avatarCategories = new ArrayList<>();
    /** Feedback sent by the players (25): {player name, text}. */
    public final List<String[]> feedback = new ArrayList<>();
    /** Photos by node id (avatars and other uploads): the image bytes as uploaded. */
    public final Map<Integer, byte[]> photos = new HashMap<>();
    private int nextId = 1001;
    private int nextPhotoId = 50001;

    World() {
        add("minhanh", "123456", 250000).sex = 1;
        add("tuananh", "123456", 80000).sex = 0;
        add("thuylinh", "123456", 1200000).level = 3;

        bets.add(new int[] {1, 100, 1000});
        bets.add(new int[] {2, 1000, 10000});
        bets.add(new int[] {3, 10000, 100000});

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
        gameItems.add(new String[] {"80", "VIP", "Tài khoản VIP trong 30 ngày", "50000", "0", "7"});
        gameItems.add(new String[] {"84", "Bùa may mắn", "Tăng điểm thưởng khi thắng", "20000", "0", "5"});
        gameItems.add(new String[] {"99", "Vé cũ", "Không còn bán", "1000", "0", "6"});
        products.add(new String[] {"xu.100k", "99", "100000", "100K xu", "Gói 100.000 xu"});
        products.add(new String[] {"xu.500k", "499", "550000", "500K xu", "Gói 550.000 xu"});
        gifts.add(new String[] {"1", "Hoa hồng", "1000"});
        avatarCategories.add(new String[] {"1", "Dễ thương"});
        avatars.add(new String[] {"11", "Mèo"});
    }

    /** Keeps a photo and returns its new node id. */
    public int addPhoto(byte[] image) {
        photos.put(nextPhotoId, image);
        return nextPhotoId++;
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

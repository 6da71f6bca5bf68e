// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shop requests: the shop list (5), a top-up's help (106), scratch cards (112), SMS top-ups
 * (102), Google Play verification (749), game items (94, through Account.buyItem) and gift/avatar lists (91). Called
 * from GameConnection.handle under the world's lock.
 */
final class Shop {
    private Shop() {
    }

    /** Shop list (createMShopListReq): the Google Play products, then cards, SMS, Facebook and game items. */
    static void list(GameConnection c, DataInputStream r) throws IOException {
        World w = StandInServer.world();
        Out products = new Out().b(w.products.size());
        for (String[] p : w.products) {
            products.utf(p[0]).i(Integer.parseInt(p[1])).i(Integer.parseInt(p[2])).utf(p[3]).utf(p[4]);
        }
        c.more(Tags.S_IOS_GET_PRODUCT_IDS_RSP, products);
        Out shop = new Out().b(w.cardKinds.size());
        for (String[] k : w.cardKinds) {
            shop.s(Integer.parseInt(k[0])).utf(k[1]).utf(k[2]).utf(k[3]).s(Integer.parseInt(k[4]));
        }
        shop.b(w.smsTopups.size());
        for (String[] s : w.smsTopups) {
            shop.i(Integer.parseInt(s[0])).i(Integer.parseInt(s[1])).i(Integer.parseInt(s[2])).utf(s[3]);
        }
        shop.b(w.facebookTopups.size());
        for (int[] f : w.facebookTopups) {
            shop.i(f[0]).i(f[1]);
        }
        shop.b(1 + w.gameItems.size());
        shop.i(w.vipItem).utf("VIP").utf("Thành viên VIP").i(w.vipPrice).i(0).b(7); // bought through Account.buyItem
        for (String[] g : w.gameItems) {
            shop.i(Integer.parseInt(g[0])).utf(g[1]).utf(g[2]).i(Integer.parseInt(g[3])).i(Integer.parseInt(g[4]))
                    .b(Integer.parseInt(g[5]));
        }
        c.reply(Tags.S_SHOP_LIST_RSP, shop);
    }

    /** Help for a top-up item (createMShopHelpTopupReq): notice type 200, the text between braces. */
    static void help(GameConnection c, DataInputStream r) throws IOException {
        r.readByte(); // top-up type: cards only have help
        int id = r.readShort();
        String[] k = null;
        for (String[] kind : StandInServer.world().cardKinds) {
            k = Integer.parseInt(kind[0]) == id ? kind : k;
        }
        if (k == null) {
            c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Không có hướng dẫn cho mục này."));
            return;
        }
        c.reply(Tags.S_MESSAGE, new Out().s(200).utf("Hướng dẫn: {Thẻ " + k[1] + ": nhập "
                + k[2].replace("|", " và ") + " rồi nhấn Nạp.}"));
    }

    /** Scratch card (createMCardInput): code and serial against the cards the server holds; each card once. */
    static void card(GameConnection c, DataInputStream r) throws IOException {
        int kind = r.readShort();
        String[] input = new String[r.readShort()];
        for (int i = 0; i < input.length; i++) {
            input[i] = r.readUTF();
        }
        if (c.player == null) {
            return;
        }
        World w = StandInServer.world();
        for (String[] card : w.cards) {
            if (Integer.parseInt(card[0]) == kind && input.length == 2 && card[1].equals(input[0]) && card[2].equals(input[1])) {
                w.cards.remove(card);
                credit(c, Integer.parseInt(card[3]), "Nạp thẻ thành công: +" + card[3] + " xu.");
                return;
            }
        }
        c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Thẻ không đúng hoặc đã được sử dụng."));
    }

    /** The player's balance grows; the app hears its new balance and the notice. */
    private static void credit(GameConnection c, int xu, String text) throws IOException {
        c.player.balance += xu;
        c.player.tellBalance();
        c.reply(Tags.S_MESSAGE, new Out().s(-1).utf(text));
    }

    /**
     * SMS top-up sent (createMTopupSMS): the app reports an SMS it handed to the phone. The xu
     * come when the operator confirms the charge, which the stand-in never gets, so nothing is
     * credited; a command the shop does not sell is refused.
     */
    static void sms(GameConnection c, DataInputStream r) throws IOException {
        r.readUTF(); // user name
        String destination = r.readUTF();
        String content = r.readUTF();
        for (String[] s : StandInServer.world().smsTopups) {
            String[] numberCommand = s[3].split(" ", 2);
            if (numberCommand[0].equals(destination) && content.startsWith(numberCommand[1] + " ")) {
                c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Tin nhắn nạp " + s[2]
                        + " xu đang chờ tổng đài xác nhận thu phí."));
                return;
            }
        }
        c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Tin nhắn sai cú pháp."));
    }

    private static final Pattern ORDER = Pattern.compile("\"orderId\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern PRODUCT = Pattern.compile("\"productId\"\\s*:\\s*\"([^\"]*)\"");

    /**
     * Google Play purchase verification (createPurchaseVertifyReq): credits the product's xu only
     * for an order the store has paid (World.purchases), once.
     */
    static void verify(GameConnection c, DataInputStream r) throws IOException {
        String data = r.readUTF();
        r.readUTF(); // signature
        if (c.player == null) {
            return;
        }
        Matcher order = ORDER.matcher(data);
        Matcher product = PRODUCT.matcher(data);
        World w = StandInServer.world();
        if (order.find() && product.find() && product.group(1).equals(w.purchases.get(order.group(1)))) {
            for (String[] p : w.products) {
                if (p[0].equals(product.group(1))) {
                    w.purchases.remove(order.group(1));
                    credit(c, Integer.parseInt(p[2]), "Giao dịch thành công: +" + p[2] + " xu.");
                    return;
                }
            }
        }
        c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Giao dịch chưa được thanh toán."));
    }

    /**
     * Buy a game item other than VIP (94, read by Account.buyItem): its User.rights bit, for its
     * cost; short of money: notice 21.
     */
    static void buyItem(GameConnection c, int id) throws IOException {
        Player p = c.player;
        for (String[] g : StandInServer.world().gameItems) {
            if (Integer.parseInt(g[0]) != id) {
                continue;
            }
            int cost = Integer.parseInt(g[3]);
            int bit = 1 << Integer.parseInt(g[5]);
            if ((p.rights & bit) != 0) {
                c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Bạn đã có " + g[1] + "."));
            } else if (p.balance < cost) {
                c.reply(Tags.S_MESSAGE, new Out().s(21).utf("Bạn không đủ tiền mua " + g[1] + ". Bạn có muốn nạp thêm?"));
            } else {
                p.balance -= cost;
                p.rights |= bit;
                c.more(Tags.S_USER_RIGHTS_RSP, new Out().i(p.rights));
                p.tellBalance();
                c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Bạn đã mua " + g[1] + "."));
            }
            return;
        }
        c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Bảo bối này không còn bán."));
    }

    /** Gifts (1) or avatars (2) on sale (createMShopCategoryReq); avatars come with their categories. */
    static void category(GameConnection c, DataInputStream r) throws IOException {
        World w = StandInServer.world();
        if (r.readInt() == 1) {
            Out gifts = new Out().b(w.gifts.size());
            for (String[] g : w.gifts) {
                gifts.i(Integer.parseInt(g[0])).utf(g[1]).i(Integer.parseInt(g[2]));
            }
            c.reply(Tags.S_SHOP_GIFT_RSP, gifts);
            return;
        }
        Out categories = new Out().b(w.avatarCategories.size());
        for (String[] k : w.avatarCategories) {
            categories.i(Integer.parseInt(k[0])).utf(k[1]);
        }
        c.more(Tags.S_SHOP_CATEGORY_RSP, categories);
        Out avatars = new Out().b(w.avatars.size());
        for (String[] a : w.avatars) {
            avatars.i(Integer.parseInt(a[0])).utf(a[1]);
        }
        c.reply(Tags.S_SHOP_AVATAR_RSP, avatars);
    }
}

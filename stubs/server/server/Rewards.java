// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.Random;

/**
 * Rewards and more games: the daily login reward (0x700A, claimed with 2059), daily tasks (2057), the lucky wheel (2050 join, 2051 roll, 2049 buy a ticket; 130/131 the older join and
 * roll), the free-xu offers answered with 128, and the games to install (754, 755).
 */
public final class Rewards {
    private static final Random RANDOM = new Random();

    private Rewards() {
    }

    /** Today's day of the login reward for the player: the next one after yesterday's, else 1. */
    private static int rewardDay(World w, Player p) {
        boolean inARow = LocalDate.now().minusDays(1).equals(p.rewardDate) && p.rewardDay < w.dailyRewards.length;
        return inARow ? p.rewardDay + 1 : 1;
    }

    /** Offers the daily login reward to the player (as at a login), unless taken today. */
    public static void offerDailyReward(World w, Player p) throws IOException {
        if (p.conn == null || LocalDate.now().equals(p.rewardDate)) {
            return;
        }
        Out o = new Out().b(w.dailyRewards.length);
        for (int coin : w.dailyRewards) {
            o.i(coin);
        }
        p.conn.push(Tags.S_LIST_DAILY_REWARD_REP, o.b(rewardDay(w, p)));
    }

    /** 2059: the day's reward is added to the balance, once a day. */
    static void claimDailyReward(GameConnection c, World w) throws IOException {
        Player p = c.player;
        if (LocalDate.now().equals(p.rewardDate)) {
            c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Bạn đã nhận quà đăng nhập hôm nay rồi."));
            return;
        }
        p.rewardDay = rewardDay(w, p);
        p.rewardDate = LocalDate.now();
        int coin = w.dailyRewards[p.rewardDay - 1];
        p.balance += coin;
        p.tellBalance();
        c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Bạn nhận được " + coin + " xu quà đăng nhập ngày " + p.rewardDay + "."));
    }

    /** 2057: the daily tasks, each {id, title, what to do, reward, state 0: not done}. */
    static void listDailyTasks(GameConnection c, World w) throws IOException {
        Out o = new Out().b(w.dailyTasks.size());
        for (String[] t : w.dailyTasks) {
            o.i(Integer.parseInt(t[0])).utf(t[1]).utf(t[2]).utf(t[3]).b(0);
        }
        c.reply(Tags.S_LIST_DAILY_TASK_RSP, o);
    }

    /** The wheel's free ticket of the day comes with the first join of the day. */
    private static void freeTicket(Player p) {
        if (!LocalDate.now().equals(p.ticketDate)) {
            p.ticketDate = LocalDate.now();
            p.tickets++;
        }
    }

    /** 2050 (and the older 130): the wheel opens with the player's tickets. */
    static void joinLuckyCircle(GameConnection c, int tag) throws IOException {
        freeTicket(c.player);
        c.reply(tag, new Out().i(c.player.tickets));
    }

    /** 2051 (and the older 131): a ticket spins the wheel; the prize of the drawn sector is added. */
    static void rollLuckyCircle(GameConnection c, World w, int tag) throws IOException {
        Player p = c.player;
        if (p.tickets <= 0) {
            c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Bạn không còn vé quay."));
            return;
        }
        p.tickets--;
        int sector = RANDOM.nextInt(w.wheel.length);
        p.balance += w.wheel[sector];
        c.reply(tag, new Out().i(p.tickets).b(sector).i(p.balance));
    }

    /** 2049: one ticket for its price. */
    static void buyTicket(GameConnection c, World w) throws IOException {
        Player p = c.player;
        if (p.balance < World.TICKET_PRICE) {
            c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Bạn không đủ xu để mua vé quay."));
            return;
        }
        p.balance -= World.TICKET_PRICE;
        p.tickets++;
        c.reply(Tags.S_FREE_LUCKY_CIRCLE_TICKET_EX_RSP, new Out().i(p.tickets).i(p.balance));
    }

    /**
     * 128 with a free-xu offer's id (share, like, rate...) or the board's share: what the app does
     * (an event), then the offer's xu, once per player. Returns false for other ids.
     */
    static boolean freeXuOffer(GameConnection c, World w, int id) throws IOException {
        Integer bonus = w.offers.get(id);
        String[] share = w.shares.get(id);
        if (share != null) {
            Out o = new Out().i(Integer.parseInt(share[0])).utf("").utf(share[1]).utf(share[2]).utf(share[3]);
            if (bonus == null) {
                c.reply(Tags.S_ACTION_EVENT_RSP, o);
            } else {
                c.more(Tags.S_ACTION_EVENT_RSP, o);
            }
        }
        if (bonus == null) {
            return share != null;
        }
        if (!c.player.takenOffers.add(id)) {
            c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Bạn đã nhận thưởng này rồi."));
        } else {
            c.player.balance += bonus;
            c.player.tellBalance();
            c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Bạn được cộng " + bonus + " xu."));
        }
        return true;
    }

    /** 754: the games to install, each {logo, name, description, store link, size, bonus, state}. */
    static void listNewGames(GameConnection c, World w) throws IOException {
        Out o = new Out().b(w.newGames.size());
        for (String[] g : w.newGames) {
            o.utf(g[0]).utf(g[1]).utf(g[2]).utf(g[3]).utf(g[4]).utf(g[5]).b(0);
        }
        c.reply(Tags.S_LIST_NEW_GAME_RSP, o);
    }

    /** 755: the app reports installed games (type 0: already there, 1: just installed). */
    static void existGames(GameConnection c, DataInputStream r) throws IOException {
        r.readInt();
        for (String pack : r.readUTF().split(";")) {
            c.player.installedGames.add(pack);
        }
    }
}

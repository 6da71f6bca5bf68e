package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import java.time.LocalDate;
import java.util.Vector;

import marketing.BO1DailyRewardScreen;
import marketing.BO1FreeXuScreen;
import marketing.CFreeXuItem;
import more_games.CNewGameItem;
import more_games.DownloadNewGameScreen;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.Player;
import server.Rewards;
import server.StandInServer;
import server.World;
import ui.CListView;
import ui.CListViewItem;

/** New games, free xu, its offers, the lucky wheel, the daily login reward. */
public class RewardsTest extends AppTest {

    /**
     * Only the screen's direct children are scanned, and the first CListView wins; null comes back
     * when there is none, and callers use the result without a check.
     */
    private static CListView list(CCNode screen) {
        for (CCNode n : screen.getChildren()) {
            if (n instanceof CListView) {
                return (CListView) n;
            }
        }
        return null;
    }

    /**
     * The main-menu handler gets a null sender, and the screen is returned once arrive() finds one
     * of that class.
     */
    private static BO1FreeXuScreen freeXu() {
        BO1MainMenuScreen.getInstance().freeXuClicked(null);
        return arrive(BO1FreeXuScreen.class);
    }

    /** Chooses the free-xu row of that index, as a tap on it does. */
    private static void choose(BO1FreeXuScreen screen, int index) {
        // Rows are matched on their own index field rather than their list position, so layout
        // order does not matter; if no row matches, selectedItem keeps its previous value and the
        // click acts on that.
        CListView rows = list(screen);
        for (CListViewItem row : rows.getListItem()) {
            if (((CFreeXuItem) row).index == index) {
                rows.selectedItem = row;
            }
        }
        screen.onItemClick(rows);
    }

    /** A tap on the centre of the lucky wheel. */
    private static void tapWheel(BO1LuckyCirclePanel panel) {
        // The wheel point is scaled by hdPosition and taken to world space; cocos2d measures y
        // from the bottom while MotionEvent measures it from the top, so y is flipped against the
        // window height.
        CGPoint world = panel.convertToWorldSpace(110 / ContextB1.hdPosition, 107 / ContextB1.hdPosition);
        float y = CCDirector.sharedDirector().winSize().height - world.y;
        // A down and an up at the same point, so the panel sees a whole tap.
        panel.ccTouchesBegan(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, world.x, y, 0));
        panel.ccTouchesEnded(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, world.x, y, 0));
    }

    /** The prize line the wheel shows once it has stopped, or null. */
    private static String prize(BO1LuckyCirclePanel panel) {
        // All labels below the panel are searched, but only a visible one with the prize prefix
        // counts, so a hidden label left from an earlier spin is ignored.
        for (CCLabel label : nodes(panel, CCLabel.class)) {
            if (label.getVisible() && label.getString().startsWith("Bạn nhận được")) {
                return label.getString();
            }
        }
        return null;
    }

    /** Runs the wheel's hidden timer for up to that many seconds, until it shows a prize. */
    private static void spin(BO1LuckyCirclePanel panel, float seconds) {
        // Fixed 0.02 s ticks, checked for a prize before each, so 30 seconds allows about 1500
        // calls; the loop stops early when the prize shows and returns quietly if it never does.
        for (float t = 0; t < seconds && prize(panel) == null; t += 0.02f) {
            panel.timeHandle(0.02f);
        }
    }

    @Test
    public void newGamesListsTheServersGamesAndOpensTheStore() {
        // The row count must equal the server's game list, and opening the screen leaves the main
        // menu's new-game alert visible.
        register("an123", "secret1");
        BO1MainMenuScreen.getInstance().newGamesClicked(null);
        DownloadNewGameScreen screen = arrive(DownloadNewGameScreen.class);
        Vector<CListViewItem> rows = list(screen).getListItem();
        World world = StandInServer.world();
        assertEquals(world.newGames.size(), rows.size());
        assertTrue(BO1MainMenuScreen.getInstance().sNewGameAlert.getVisible());

        // The second row's download must start a VIEW intent carrying that row's URL, and that URL
        // must be the fourth field of one of the server's first two games, whichever order the
        // client shows them in.
        CNewGameItem game = (CNewGameItem) rows.get(1);
        game.onDownloadClick(null);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(game.getItem().url_download, store.getDataString());
        assertTrue(store.getDataString().equals(world.newGames.get(0)[3]) || store.getDataString().equals(world.newGames.get(1)[3]));
    }

    @Test
    public void freeXuOffersPayOnce() {
        // Eight offers are listed; offer 2 pays 1000 to both the server's player and the client's
        // user.
        Player p = register("an124", "secret1");
        BO1FreeXuScreen screen = freeXu();
        assertEquals(8, list(screen).getListItem().size());

        choose(screen, 2);
        until(() -> notice() != null);
        assertEquals(World.START_BALANCE + 1000, p.balance);
        assertEquals(World.START_BALANCE + 1000, ContextB1.user.balance);
        notice().closeNotifyBox();

        // Choosing the same offer again still brings a notice, but the balance stays at
        // START_BALANCE + 1000, so the offer pays once per player.
        choose(screen, 2);
        until(() -> notice() != null);
        assertEquals(World.START_BALANCE + 1000, p.balance);
    }

    @Test
    public void sharingTheDownloadLinkOpensTheShareChooserAndTheLikeOpensTheFanPage() {
        register("an128", "secret1");
        BO1FreeXuScreen screen = freeXu();
        // Offer 3 starts a chooser wrapping a SEND intent whose text is the second field of the
        // server's share record under that key.
        choose(screen, 3);
        // Peeking lets until() wait without using up the intent, which getNextStartedActivity then
        // takes.
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(StandInServer.world().shares.get(2000222)[1], share.getStringExtra(Intent.EXTRA_TEXT));
        until(() -> notice() != null);
        notice().closeNotifyBox();

        // the page's address is hidden (AppDelegate.java:326, opened at :340 where no page app is installed)
        choose(screen, 6);
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void theWheelPaysTheDrawnPrizeForATicket() {
        Player p = register("an125", "secret1");
        BO1LuckyCirclePanel panel = BO1LuckyCirclePanel.getInstance(); // made here, not raced with the reply's
        // Offer 4 opens the lucky wheel; the parent check confirms that the reply attached the
        // singleton created above.
        choose(freeXu(), 4);
        until(() -> panel.getParent() == ContextB1.mainCCScene);
        // A fresh account has exactly one ticket.
        assertEquals(1, panel.rollTicketCount);
        frames(0.5f);

        tapWheel(panel);
        // rollResult stays -1 until the server's draw arrives, then indexes world.wheel: a slot
        // worth 500 means START_BALANCE + 500 expected.
        until(() -> panel.rollResult != -1);
        World world = StandInServer.world();
        synchronized (world) {
            assertEquals(World.START_BALANCE + world.wheel[panel.rollResult], p.balance);
            assertEquals(0, p.tickets);
        }
        // The client follows the server: same balance, and the ticket is used up.
        assertEquals(p.balance, ContextB1.user.balance);
        assertEquals(0, panel.rollTicketCount);
    }

    @Test
    public void aSecondSpinWaitsForItsOwnDraw() {
        register("an129", "secret1");
        BO1LuckyCirclePanel panel = BO1LuckyCirclePanel.getInstance(); // made here, not raced with the reply's
        choose(freeXu(), 4);
        until(() -> panel.getParent() == ContextB1.mainCCScene);
        frames(0.5f);
        tapWheel(panel);
        until(() -> panel.rollResult != -1);
        // The first draw is run to its end so that its prize label shows before the next tap.
        spin(panel, 30);
        assertNotNull(prize(panel));

        tapWheel(panel); // no ticket left: buy one
        // The offer's left button buys; the count returning to 1 confirms the purchase reply.
        notice().doLeft(null);
        until(() -> panel.rollTicketCount == 1);
        synchronized (ContextB1.syncCancel) { // the server's draw for this spin is held back
            tapWheel(panel);
            // With the draw held back, 25 seconds of ticks must show no prize, which also means
            // the first spin's label was hidden when the new spin began.
            spin(panel, 25);
            assertNull(prize(panel));
        }
    }

    @Test
    public void withoutATicketTheWheelOffersOneForSale() {
        Player p = register("an126", "secret1");
        World world = StandInServer.world();
        synchronized (world) {
            p.ticketDate = LocalDate.now(); // today's free ticket is used
        }
        BO1LuckyCirclePanel panel = BO1LuckyCirclePanel.getInstance(); // made here, not raced with the reply's
        choose(freeXu(), 4);
        until(() -> panel.getParent() == ContextB1.mainCCScene);
        // Once today's free ticket is marked used, the panel shows zero tickets.
        assertEquals(0, panel.rollTicketCount);
        frames(0.5f);

        tapWheel(panel);
        // A tap without a ticket raises notice type 69, whose left button buys one for
        // TICKET_PRICE.
        assertEquals(69, notice().type);
        notice().doLeft(null);
        until(() -> panel.rollTicketCount == 1);
        assertEquals(World.START_BALANCE - World.TICKET_PRICE, p.balance);
        assertEquals(p.balance, ContextB1.user.balance);

        // the server refuses a roll once the bought ticket is spent
        ContextB1.gameCmd.sendRollLuckyCircleEx();
        ContextB1.gameCmd.sendRollLuckyCircleEx();
        until(() -> notice() != null && notice().type == -1);
        synchronized (world) {
            assertEquals(0, p.tickets);
            assertEquals(World.START_BALANCE - World.TICKET_PRICE + world.wheel[panel.rollResult], p.balance);
        }
    }

    @Test
    public void theDailyRewardIsTakenOnceADay() throws Exception {
        Player p = register("an127", "secret1");
        World world = StandInServer.world();
        BO1DailyRewardScreen reward = BO1DailyRewardScreen.getInstance(); // made here, not raced with the push's
        synchronized (world) {
            // The offer is pushed from the server side under the world lock rather than requested
            // by the client.
            Rewards.offerDailyReward(world, p);
        }
        until(() -> reward.getParent() == ContextB1.mainCCScene);
        reward.onBtnRewardClick(null);
        // The wait is on the server's player record; the first claim pays dailyRewards[0] and
        // stamps today as rewardDate.
        until(() -> player("an127").balance == World.START_BALANCE + world.dailyRewards[0]);
        assertEquals(LocalDate.now(), p.rewardDate);
        until(() -> notice() != null);
        assertEquals(World.START_BALANCE + world.dailyRewards[0], ContextB1.user.balance);
        notice().closeNotifyBox();

        reward.showPopup(ContextB1.mainCCScene); // offered again: a tap claims again, and the server refuses
        reward.onBtnRewardClick(null);
        until(() -> notice() != null);
        // The second claim on the same rewardDate leaves the balance at one reward.
        assertEquals(World.START_BALANCE + world.dailyRewards[0], p.balance);
    }
}

/*
 * Drives the main menu, its title bar and its context menu through their public handlers, then
 * checks both the client screens and the server's World. Most tests register or log in a player,
 * pick a context-menu entry through the menu helper or call a screen handler directly, and wait on
 * a condition for the server's reply before asserting. Every read of World or Player fields holds
 * the World lock, either in a synchronized block or through the small phone, serverCode and
 * balance helpers. One test sets the facebook.account system property, and the @After method
 * clears it so it cannot reach later tests.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import big.mobi.bigone.data.item.BO1ItemServer;
import server.Player;
import server.StandInServer;
import server.World;
import ui.CButton;
import ui.CEventPanel;
import ui.COptionMenu;

/** The main menu, its title bar and its context menu. */
public class MainMenuTest extends AppTest {

    @After
    public void noFacebookAccount() {
        // Runs after every test whether or not the property was set; clearing an absent system
        // property does nothing.
        System.clearProperty("facebook.account");
    }

    @Test
    public void activatingBySmsOffersTheServersSms() {
        register("activator", "secret1");
        menu(BO1MainMenuScreen.BUTTON_ACTIVATE_USER);
        // The server answers asynchronously, so the notice is awaited before its type is checked.
        until(() -> notice() != null);
        assertEquals(35, notice().type);
        // Pressing the notice's left button must start an SMS activity for result, which the
        // shadow application records.
        notice().doLeft(null);
        ShadowActivity.IntentForResult sms = shadowOf(app).getNextStartedActivityForResult();
        // The SMS extras must carry both the server's SMS number and a text ending in the
        // registered account name.
        assertTrue(AccessTest.extras(sms.intent).contains(World.SMS_NUMBER));
        assertTrue(AccessTest.extras(sms.intent).contains("KH activator"));
    }

    @Test
    public void phoneActivationTakesTheNumberThenTheCode() {
        Player p = register("phoneuser", "secret1");
        // Opens the activation flow by request 177 with EVENT_ACTIVE rather than through the menu,
        // so the number box is the first thing shown.
        ContextB1.c_request(BO1MainMenuScreen.getInstance(), 177, true, CEventPanel.EVENT_ACTIVE);
        // The same layer class asks first for the number and then for the code; isSendPhoned tells
        // the two boxes apart.
        ActivePhoneLayer number = phoneLayer(false);
        number.ctb_inputData.setText("0912345678");
        number.doSendData(null);
        ActivePhoneLayer code = phoneLayer(true);
        // Types exactly the code the server issued to this player, read from its phoneCode under
        // the lock.
        code.ctb_inputData.setText(serverCode(p));
        code.doSendData(null);
        // The server sets the phone only once the code is confirmed, so waiting for it proves the
        // whole two-step exchange.
        until(() -> phone(p) != null);
        assertEquals("0912345678", phone(p));
    }

    @Test
    public void aWrongActivationCodeLeavesThePhoneUnverified() {
        Player p = register("wrongcode", "secret1");
        // showActiveAccount returns the box directly; the number is typed into it before the box
        // is found again through phoneLayer, which also skips boxes that are closing.
        ContextB1.showActiveAccount(false, "", null).ctb_inputData.setText("0912345678");
        phoneLayer(false).doSendData(null);
        ActivePhoneLayer code = phoneLayer(true);
        // A hand-typed code instead of the one the server holds for the player.
        code.ctb_inputData.setText("000000");
        code.doSendData(null);
        until(() -> notice() != null);
        assertEquals(-1, notice().type);
        assertNull(phone(p));
        // The failure leaves the issued code on the server, while the phone stays unset.
        assertNotNull(serverCode(p));
    }

    @Test
    public void aMistypedPhoneNumberLeavesTheBoxOpenToCorrectIt() {
        register("phonetypo", "secret1");
        ActivePhoneLayer number = ContextB1.showActiveAccount(false, "", null);
        number.ctb_inputData.setText("091234");
        number.doSendData(null);
        // Asserted without waiting, so the short number is refused before any server reply could
        // arrive.
        assertEquals(-1, notice().type);
        // After half a second of frames the box must still be at full scale with the typed text,
        // so the user can correct it instead of retyping.
        frames(0.5f);
        assertEquals(1f, number.getScale(), 0f);
        assertEquals("091234", number.ctb_inputData.getText());
    }

    @Test
    public void thePhotoStaysPressedWhileTheFingerMovesOnIt() {
        register("presser", "secret1");
        ui.CImageControl photo = nodes(BO1MainMenuScreen.getInstance(), ui.CImageControl.class).get(0);
        // Centre of the photo in cocos2d world coordinates, whose y axis grows upward.
        CGPoint world = photo.convertToWorldSpace(photo.getContentSize().width / 2, photo.getContentSize().height / 2);
        // MotionEvent y grows downward, so the world y is flipped against the window height; with
        // a height of 480 and a world y of 100, y becomes 380.
        float y = CCDirector.sharedDirector().winSize().height - world.y;
        photo.ccTouchesBegan(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, world.x, y, 0));
        // A one-pixel move keeps the finger inside the photo, so its first child must keep the
        // pressed scale of 0.9.
        photo.ccTouchesMoved(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, world.x + 1, y, 0));
        assertEquals(0.9f, photo.getChildren().get(0).getScale(), 0.001f);
    }

    @Test
    public void theTitleBarOpensTheMenuAndGoesBack() {
        register("titlebar", "secret1");
        BO1MainMenuScreen menu = BO1MainMenuScreen.getInstance();
        ContextB1.getInstance().onMenuButtonClicked(null);
        assertTrue(menu._contextMenu.getVisible());
        ContextB1.getInstance().onBackClicked(null);
        // Back from the main menu raises notice type 3 instead of leaving at once.
        assertEquals(3, notice().type);
    }

    @Test
    public void changingServerListsThisServerAndLogsInThere() {
        Player p = register("traveller", "secret1");
        BO1MainMenuScreen menu = BO1MainMenuScreen.getInstance();
        // The server list arrives as a COptionMenu whose user data is the array of BO1ItemServer
        // entries; optionMenu waits for it.
        menu.changeServerClicked(null);
        COptionMenu options = optionMenu();
        BO1ItemServer[] servers = (BO1ItemServer[]) options.getUserData();
        // Only one server is listed: the local one at the game server port.
        assertEquals(1, servers.length);
        assertEquals("127.0.0.1", servers[0].serverIP);
        assertEquals(BO1Config.PORT_GAME_SERVER, servers[0].serverPort);
        // The choice is made by serverId, as the option menu's selection would be.
        options.selectedId = servers[0].serverId;
        menu.onOptionMenuServerList(options);
        // Choosing a server drops the login at once, before any reply.
        assertTrue(!ContextB1.isLogined);
        // The server must also see the player go offline before the reconnect is triggered by
        // hand.
        until(() -> !p.isOnline());
        menu.onConnectServer(); // the hidden call-func 3 s later
        until(() -> ContextB1.isLogined && p.isOnline());
        assertEquals("127.0.0.1", ContextB1.serverIP);
    }

    @Test
    public void invitingFacebookFriendsIsOfferedAfterAFacebookLogin() {
        // Read during the login this test triggers; the @After method removes it again.
        System.setProperty("facebook.account", "fb.menu");
        loginScreen().onBtLoginFacebookClick(null);
        BO1MainMenuScreen menu = arrive(BO1MainMenuScreen.class);
        // After this login the context menu's BUTTON_FACEBOOK entry must be visible.
        assertTrue(menu._contextMenu.getItem(BO1MainMenuScreen.BUTTON_FACEBOOK).getVisible());
    }

    @Test
    public void theForumShowsTheServersBannerAndItsTouchOpensTheLink() {
        register("forumuser", "secret1");
        BO1MainMenuScreen menu = BO1MainMenuScreen.getInstance();
        menu(BO1MainMenuScreen.BUTTON_DIEN_DAN);
        // The banner is the scene child with this tag; it is cast to CEventPanel once the server's
        // answer has added it.
        until(() -> ContextB1.mainCCScene.getChildByTag(3189792) != null);
        World world = StandInServer.world();
        synchronized (world) {
            // The link the menu keeps must be the World's forumUrl, read under the World lock.
            assertEquals(world.forumUrl, menu.eventGame.eventLink);
        }
        CEventPanel banner = (CEventPanel) ContextB1.mainCCScene.getChildByTag(3189792);
        // touch sends a real down and up through the GL surface view, so the banner's own touch
        // handling has to open the link.
        touch(banner);
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(menu.eventGame.eventLink, browser.getDataString());
    }

    @Test
    public void giftToFriendsOpensTheAccountOnItsGiftTab() {
        // The starting-data player is made VIP and logged in through the login screen.
        vip("minhanh");
        menu(BO1MainMenuScreen.BUTTON_SEND_TO_FRIEND);
        until(() -> AccountTest.popup(BO1AccountPanel.class) != null);
        BO1AccountPanel panel = AccountTest.popup(BO1AccountPanel.class);
        assertEquals("minhanh", panel.lb_accountName.getString());
        // The account panel must open on the tab at index 2, showing the logged-in account's name.
        assertEquals(2, panel.tabControl.current);
    }

    @Test
    public void buyingVipTakesItsPriceFromTheServersBalanceAndIsAnnounced() {
        Player p = vip("minhanh");
        // Server balance before buying, read under the lock, so the exact deduction can be
        // checked.
        int before = balance(p);
        menu(BO1MainMenuScreen.BUTTON_BUY_VIP);
        // Buying first asks for confirmation with notice type 29; its left button sends the
        // purchase.
        assertEquals(29, notice().type);
        notice().doLeft(null);
        until(() -> balance(p) != before);
        World world = StandInServer.world();
        synchronized (world) {
            // Exactly vipPrice comes off the server balance; for a balance of 500 and a price of
            // 100, 400 remains.
            assertEquals(before - world.vipPrice, p.balance);
        }
        // The client's own copy of the balance has to catch up with the server's.
        until(() -> ContextB1.user.balance == before - world.vipPrice);
        until(() -> ContextB1.mainCCScene.getChildByTag(ContextB1.TAG_NOTIFY_RUN).getVisible());
        // The running notification announces the buyer, so its message starts with the account
        // name.
        assertTrue(ContextB1.notifyRunMsg.startsWith("minhanh"));
    }

    @Test
    public void buyingVipWithoutEnoughMoneyOffersTheShop() {
        Player p = vip("tuananh");
        World world = StandInServer.world();
        synchronized (world) {
            // One below the price, set under the lock before the purchase is asked for.
            p.balance = world.vipPrice - 1;
        }
        menu(BO1MainMenuScreen.BUTTON_BUY_VIP);
        notice().doLeft(null);
        // The refusal is notice type 21, awaited by type because the confirmation notice comes
        // first.
        until(() -> notice() != null && notice().type == 21);
        // The server balance must stay exactly where it was set.
        assertEquals(world.vipPrice - 1, balance(p));
    }

    @Test
    public void updatingTheClientOpensTheDownloadLink() {
        register("updater", "secret1");
        menu(BO1MainMenuScreen.BUTTON_UPDATE_VERSION);
        until(() -> notice() != null);
        // Updating asks first with notice type 14; its left button starts the browser.
        assertEquals(14, notice().type);
        notice().doLeft(null);
        // A tenth of a second of frames passes before the started activity is read.
        frames(0.1f);
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        World world = StandInServer.world();
        synchronized (world) {
            // The browser must be sent to the World's clientUrl.
            assertEquals(world.clientUrl, browser.getDataString());
        }
    }

    @Test
    public void feedbackIsKeptByTheServer() {
        register("critic", "secret1");
        menu(BO1MainMenuScreen.BUTTON_COMMENT);
        // AccessTest.type supplies the feedback text to the comment input that the menu opened.
        AccessTest.type("Game rất hay");
        until(() -> notice() != null);
        World world = StandInServer.world();
        synchronized (world) {
            // Exactly one entry is stored, as a pair of account name then text.
            assertEquals(1, world.feedback.size());
            assertEquals("critic", world.feedback.get(0)[0]);
            assertEquals("Game rất hay", world.feedback.get(0)[1]);
        }
    }

    @Test
    public void emptyFeedbackIsRefused() {
        register("silent", "secret1");
        menu(BO1MainMenuScreen.BUTTON_COMMENT);
        // Whitespace only, which must be refused with notice type -1 and nothing stored on the
        // server.
        AccessTest.type("  ");
        until(() -> notice() != null);
        assertEquals(-1, notice().type);
        World world = StandInServer.world();
        synchronized (world) {
            assertTrue(world.feedback.isEmpty());
        }
    }

    @Test
    public void invitingAFriendBySmsSendsTheServersText() {
        register("inviter", "secret1");
        // Request 40 carries the friend's number; the app then starts an SMS activity for result.
        ContextB1.c_request(BO1MainMenuScreen.getInstance(), 40, true, "0987654321");
        until(() -> shadowOf(app).peekNextStartedActivityForResult() != null);
        Intent sms = shadowOf(app).getNextStartedActivityForResult().intent;
        assertTrue(AccessTest.extras(sms).contains("0987654321"));
        World world = StandInServer.world();
        synchronized (world) {
            // The server records the invitation with the number in its second field.
            assertEquals("0987654321", world.invitations.get(0)[1]);
        }
    }

    @Test
    public void theLimitedModeGridOpensHelp() {
        World world = StandInServer.world();
        synchronized (world) {
            // Sets status bit 0x40 for this starting-data player before logging in.
            world.find("tuananh").status |= 0x40;
        }
        BO1MainMenuScreen menu = login("tuananh");
        CButton help = null;
        // Scans a copy of the child list for a grid CButton whose user data equals BUTTON_HELP;
        // Integer.equals tolerates null user data, the last match wins, and help stays null if
        // none matches.
        for (CCNode n : new ArrayList<CCNode>(menu.getChildren())) {
            if (n instanceof CButton && Integer.valueOf(BO1MainMenuScreen.BUTTON_HELP).equals(n.getUserData())) {
                help = (CButton) n;
            }
        }
        menu.chooseExecute(help);
        assertNotNull(arrive(BO1HelpScreen.class));
    }

    /** Picks an entry of the main menu's context menu, as its click does. */
    private static void menu(int id) {
        // Setting selectedId and calling onContextMenuClick reproduces a click on that entry.
        BO1MainMenuScreen menu = BO1MainMenuScreen.getInstance();
        menu._contextMenu.selectedId = id;
        menu.onContextMenuClick(menu._contextMenu);
    }

    /** A starting-data player made VIP, logged in at the main menu. */
    private static Player vip(String name) {
        World world = StandInServer.world();
        synchronized (world) {
            // Sets status bit 0x80 under the lock, before logging in.
            world.find(name).status |= 0x80;
        }
        login(name);
        return player(name);
    }

    /**
     * Starting-data players all use the password 123456.
     */
    private static BO1MainMenuScreen login(String name) {
        BO1LoginScreen login = loginScreen();
        login.ctb_accountName.setText(name);
        login.ctb_password.setText("123456");
        login.onBtLoginClick(null);
        return arrive(BO1MainMenuScreen.class);
    }

    /** The open phone-activation box asking for the number (false) or the code (true). */
    private static ActivePhoneLayer phoneLayer(boolean code) {
        // A one-element array carries the match out of the lambda, whose captured locals must be
        // effectively final.
        ActivePhoneLayer[] found = new ActivePhoneLayer[1];
        until(() -> {
            // Iterates a copy of the scene's children; boxes marked isClosing are skipped, so a
            // dismissed box is never returned, and the last match wins.
            for (CCNode n : new ArrayList<CCNode>(ContextB1.mainCCScene.getChildren())) {
                if (n instanceof ActivePhoneLayer && !((ActivePhoneLayer) n).isClosing
                        && ((ActivePhoneLayer) n).isSendPhoned == code) {
                    found[0] = (ActivePhoneLayer) n;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static COptionMenu optionMenu() {
        // Same search pattern as phoneLayer: the last COptionMenu among a copy of the scene's
        // children, waited for until one exists.
        COptionMenu[] found = new COptionMenu[1];
        until(() -> {
            for (CCNode n : new ArrayList<CCNode>(ContextB1.mainCCScene.getChildren())) {
                if (n instanceof COptionMenu) {
                    found[0] = (COptionMenu) n;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A touch down and up in the middle of the node. */
    private void touch(CCNode node) {
        // Centre of the node taken in its parent's space and converted to world coordinates.
        CGPoint c = node.getParent().convertToWorldSpace(node.getPosition().x + node.getContentSize().width / 2,
                node.getPosition().y + node.getContentSize().height / 2);
        // World coordinates are scaled by RATIO_X or RATIO_Y and by hdScale into screen pixels,
        // and y is flipped for MotionEvent.
        float x = c.x * ContextB1.RATIO_X * ContextB1.hdScale;
        float y = CCDirector.sharedDirector().winSize().height - c.y * ContextB1.RATIO_Y * ContextB1.hdScale;
        // Down and up share the down time t, with the up 50 ms later, so the pair reads as one
        // short tap.
        long t = SystemClock.uptimeMillis();
        app._glSurfaceView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        app._glSurfaceView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        frames(0.1f);
    }

    private static String phone(Player p) {
        // Each read holds the World lock, like the test bodies' own synchronized blocks.
        synchronized (StandInServer.world()) {
            return p.phone;
        }
    }

    private static String serverCode(Player p) {
        synchronized (StandInServer.world()) {
            return p.phoneCode;
        }
    }

    private static int balance(Player p) {
        synchronized (StandInServer.world()) {
            return p.balance;
        }
    }
}

package big.game.group;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.cocos2d.nodes.CCNode;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.Player;
import server.StandInServer;
import server.World;
import transition.TransitionSetScreen;

/**
 * What the tests share: the stand-in server on 127.0.0.1 and the app in Robolectric, started as
 * the start class starts them, and the steps that stand in for the app's hidden callbacks (the
 * splash's timer, the end of a screen change) on the way to a user logged in at the main menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h320dp-land-mdpi")
public abstract class AppTest {

    protected AppDelegate app;
    /** The file server's folder. */
    protected File files;

    @Before
    public void startServerAndApp() throws Exception {
        files = Files.createTempDirectory("files").toFile();
        StandInServer.start("127.0.0.1", BO1Config.PORT_GAME_SERVER, BO1Config.FILE_PORT, files);
        StandInServer.world().tables.random = new Random(1);
        app = Robolectric.buildActivity(AppDelegate.class).setup().get();
    }

    /**
     * The app lets go of the server first, so that no reconnect of this test reaches the next
     * one's. The ports are the app's own, so one test runs at a time (surefire's forkCount 1).
     */
    @After
    public void stopAppAndServer() {
        try {
            if (app != null) {
                ContextB1.closeConnection();
            }
        } finally {
            StandInServer.stop();
        }
    }

    /** Lets the engine's frames and the network threads run for the given time. */
    protected static void frames(float seconds) {
        for (int ms = 0; ms < seconds * 1000; ms += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Runs frames until the condition holds; fails after 15 s. It is read while no reply's handler
     * runs (BO1GameCmd holds syncCancel for one), so what it sees a handler do is done.
     */
    protected static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!holds(condition)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            frames(0.02f);
        }
    }

    private static boolean holds(BooleanSupplier condition) {
        synchronized (ContextB1.syncCancel) {
            return condition.getAsBoolean();
        }
    }

    /**
     * The splash's stages as its hidden timer runs them, up to the file download it starts; from
     * stage 0 (the saved user data) as at the app's start, though the singleton outlives a test.
     */
    protected static void splash() {
        BO1SplashScreen.getInstance().percentCompleted = 0;
        for (int i = 0; i < 6; i++) {
            BO1SplashScreen.getInstance().timeHandle(0.2f);
        }
    }

    /**
     * Ends the screen change under way to a screen of that class, as its hidden call-func would,
     * and returns that screen.
     */
    protected static <T extends BO1Screen> T arrive(Class<T> type) {
        BO1Screen[] found = new BO1Screen[1];
        until(() -> {
            found[0] = type.isInstance(ContextB1.currentScreen) ? ContextB1.currentScreen : null;
            for (CCNode n : new ArrayList<CCNode>(ContextB1.mainCCScene.getChildren())) {
                if (type.isInstance(n) && n != ContextB1.currentScreen) {
                    found[0] = (BO1Screen) n;
                }
            }
            return found[0] != null;
        });
        if (ContextB1.currentScreen != found[0]) {
            TransitionSetScreen change = new TransitionSetScreen(0, found[0], false);
            change.hideOutShowIn();
            change.finish();
        }
        return type.cast(found[0]);
    }

    /** From the splash to the login screen. */
    protected static BO1LoginScreen loginScreen() {
        splash();
        return arrive(BO1LoginScreen.class);
    }

    /** Registers a new user through the login screen and arrives at the main menu. */
    protected static Player register(String name, String password) {
        BO1LoginScreen login = loginScreen();
        login.ctb_accountName_reg.setText(name);
        login.ctb_password_reg.setText(password);
        login.ctb_password_cfr_reg.setText(password);
        login.onBtRegisterClickReg(null);
        until(() -> ContextB1.isLogined);
        arrive(BO1MainMenuScreen.class);
        return player(name);
    }

    /** The stand-in server's account of that name. */
    protected static Player player(String name) {
        World world = StandInServer.world();
        synchronized (world) {
            return world.find(name);
        }
    }

    /** The notice box on top of the scene, or null; a reply's handler that shows one has ended. */
    protected static BO1CNotifyBox notice() {
        BO1CNotifyBox box = null;
        synchronized (ContextB1.syncCancel) { // held by BO1GameCmd while a handler runs
            for (CCNode n : new ArrayList<CCNode>(ContextB1.mainCCScene.getChildren())) {
                if (n instanceof BO1CNotifyBox && !((BO1CNotifyBox) n).isClosing) {
                    box = (BO1CNotifyBox) n;
                }
            }
        }
        return box;
    }

    /** The nodes of a type under a node, in tree order. */
    protected static <T> java.util.List<T> nodes(CCNode root, Class<T> type) {
        java.util.List<T> found = new ArrayList<>();
        if (root.getChildren() != null) {
            for (CCNode n : new ArrayList<CCNode>(root.getChildren())) {
                if (type.isInstance(n)) {
                    found.add(type.cast(n));
                }
                found.addAll(nodes(n, type));
            }
        }
        return found;
    }

    /** The text of the notice box on top, or null. */
    protected static String noticeText() {
        BO1CNotifyBox box = notice();
        return box == null ? null : box.label.getText();
    }
}

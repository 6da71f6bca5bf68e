/*
 * Covers the app's launch and its exit. It checks that the splash is the first screen on the
 * running scene and that the host setting replaces the server list. The splash's file download
 * leads to the login screen and leaves a flag that is kept in the store. The back key on the main
 * menu shows a confirm notice, and accepting it logs out both in the app and on the server.
 */
package big.game.group;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;

import server.Player;

/** The launch, the splash's stages, the back key and logging out. */
public class StartTest extends AppTest {

    @Test
    public void launchShowsTheSplashOnTheRunningScene() {
        frames(0.1f);
        // The splash must be the current screen and a child of the main scene, and that scene must
        // be the one the director runs.
        assertSame(ContextB1.mainCCScene, CCDirector.sharedDirector().getRunningScene());
        assertSame(BO1SplashScreen.getInstance(), ContextB1.currentScreen);
        assertSame(ContextB1.mainCCScene, BO1SplashScreen.getInstance().getParent());
    }

    @Test
    public void theSettingReplacesTheServerList() {
        frames(1);
        // The configured list is replaced by the single host the tests use.
        assertArrayEquals(new String[] {"127.0.0.1"}, BO1Config.arrHost);
        assertEquals("127.0.0.1", ContextB1.serverIP);
    }

    @Test
    public void splashDownloadsTheFileListThenShowsLogin() {
        splash();
        arrive(BO1LoginScreen.class);
        assertTrue(ContextB1.user.isDownloadFiled);
        // The flag is cleared in memory, so only reloading the store can set it again.
        ContextB1.user.isDownloadFiled = false;
        ContextB1.loadUserDataStore();
        assertTrue("kept for the next start", ContextB1.user.isDownloadFiled);
    }

    @Test
    public void backOnTheMainMenuAsksToLeaveAndLeavingLogsOut() {
        Player p = register("backkey", "secret1");
        app.onBackPressed();
        BO1CNotifyBox box = notice();
        // Type 3 is the notice the back key shows on the main menu, and its left button leaves.
        assertEquals(3, box.type);
        box.doLeft(null);
        assertTrue(!ContextB1.isLogined);
        arrive(BO1LoginScreen.class);
        // The server marks the player offline after the connection closes, so this is polled
        // rather than asserted.
        until(() -> !p.isOnline());
        assertSame(BO1LoginScreen.getInstance(), ContextB1.currentScreen);
    }
}

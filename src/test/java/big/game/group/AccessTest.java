/*
 * Tests for the login screen's context menu, each driving one menu entry and checking what the app
 * shows or starts and what the server world records. menu sets the entry and calls the click
 * handler, type fills the opened dialog, and until waits for the server's reply to put up its
 * notice box.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.jalnoria.bai.vui.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import big.mobi.bigone.data.item.BO1ItemNews;
import server.StandInServer;
import server.World;

/**
 * The login screen's menu (forgotten password, terms of use, Facebook problem,
 * hotline, clearing local data); the first three go to the server on a fresh connection.
 */
public class AccessTest extends AppTest {

    @Test
    public void forgotPasswordOffersTheSmsThatGetsItBack() {
        // Entry 0 opens the text box for the account name whose password was forgotten.
        BO1LoginScreen login = menu(loginScreen(), 0);
        type("minhanh");
        until(() -> notice() != null);
        // Notice 47 is the one whose left button starts the SMS.
        assertEquals(47, notice().type);
        notice().doLeft(null);
        // The SMS is started for a result with request code 4. Its extras hold both the number and
        // a text carrying the typed name.
        ShadowActivity.IntentForResult sms = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(4, sms.requestCode);
        assertEquals(Intent.ACTION_VIEW, sms.intent.getAction());
        assertTrue(extras(sms.intent).contains(World.SMS_NUMBER));
        assertTrue(extras(sms.intent).contains("MK minhanh"));
        // Sending the SMS leaves the user on the login screen.
        assertEquals(login, ContextB1.currentScreen);
    }

    @Test
    public void forgotPasswordOfAnUnknownNameIsRefused() {
        menu(loginScreen(), 0);
        type("nobodyhere");
        until(() -> notice() != null);
        // A name the server does not know gets notice type -1, and the typed name is still kept as
        // the user's name.
        assertEquals(-1, notice().type);
        assertEquals("nobodyhere", ContextB1.user.username);
    }

    @Test
    public void termsOfUseShowTheServersText() {
        menu(loginScreen(), 1);
        until(() -> notice() != null);
        assertEquals(46, notice().type);
        World world = StandInServer.world();
        // The world is locked because the server thread may write it while the test reads it.
        synchronized (world) {
            assertEquals(world.termsOfUse, noticeText());
        }
    }

    @Test
    public void aFacebookLoginProblemIsReported() {
        menu(loginScreen(), 5);
        until(() -> notice() != null);
        assertEquals(-1, notice().type);
        World world = StandInServer.world();
        synchronized (world) {
            // Exactly one report is counted for the single menu click.
            assertEquals(1, world.facebookErrorReports);
        }
    }

    @Test
    public void theHotlineOpensTheDialer() {
        menu(loginScreen(), 4);
        // The dialer is started without a result, unlike the SMS.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getDataString().endsWith(ContextB1.hotLine));
    }

    @Test
    public void clearingLocalDataForgetsTheSavedNews() {
        BO1LoginScreen login = loginScreen();
        BO1ItemNews news = new BO1ItemNews();
        news.news_id = 7;
        news.news_date = "01/01/2024";
        news.news_data = "tin";
        // Saving news with id 7 makes it the last news id, so the clear can be seen going back to
        // 0.
        ContextB1.saveNews(new BO1ItemNews[] {news});
        assertEquals(7, ContextB1.getLastNewsId());
        menu(login, 2);
        // No until is needed here: the clear and its notice come without a server reply.
        assertEquals(-1, notice().type);
        assertEquals(0, ContextB1.getLastNewsId());
    }

    /** Picks an entry of the login screen's menu, as its context menu's click does. */
    private static BO1LoginScreen menu(BO1LoginScreen login, int id) {
        login._contextMenu.selectedId = id;
        login.onContextMenuClick(login._contextMenu);
        return login;
    }

    /** Types into the text box a screen opened, then OK. */
    static void type(String text) {
        // Running frames first lets the dialog open before its views are looked up.
        frames(0.1f);
        ((EditText) ContextB1.mDialog.findViewById(R.id.textidit)).setText(text);
        ContextB1.mDialog.findViewById(R.id.btn_ok).performClick();
    }

    static List<Object> extras(Intent intent) {
        List<Object> values = new ArrayList<>();
        // Only the values are collected, so the checks do not depend on the extras' key names.
        for (String key : intent.getExtras().keySet()) {
            values.add(intent.getExtras().get(key));
        }
        return values;
    }
}

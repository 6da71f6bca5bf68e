/*
 * Drives the login screen and the logins made at start-up against the server. Each test fills the
 * screen's fields or the saved user store, starts one login path and waits with arrive for the
 * resulting screen. It then checks ContextB1's client state and the server's Player record.
 * Robolectric shadows supply the device id, the account picker and the device accounts. The
 * facebook.account system property names the account a Facebook login gets; the After method
 * clears it, and the Before method clears the current token so that no test starts signed in to
 * Facebook.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.facebook.AccessToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import server.Player;

/** The automatic logins at the start, login, register, quick and Facebook login. */
public class LoginTest extends AppTest {

    @Before
    public void deviceIdAndNoFacebookToken() {
        // This device id comes back as the quick-login account's password.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        AccessToken.setCurrentAccessToken(null);
    }

    @After
    public void noFacebookAccount() {
        System.clearProperty("facebook.account");
    }

    @Test
    public void loginReachesTheMainMenuWithTheServersAccount() {
        BO1LoginScreen login = loginScreen();
        login.ctb_accountName.setText("minhanh");
        login.ctb_password.setText("123456");
        login.cchkRememberAcc.setChecked(true);
        login.onBtLoginClick(null);
        arrive(BO1MainMenuScreen.class);
        assertTrue(ContextB1.isLogined);
        assertEquals(player("minhanh").id, ContextB1.user.userid);
        assertEquals(250000, ContextB1.user.balance);
        assertTrue(player("minhanh").isOnline());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        BO1LoginScreen login = loginScreen();
        login.ctb_accountName.setText("minhanh");
        login.ctb_password.setText("654321");
        login.onBtLoginClick(null);
        until(() -> notice() != null);
        assertEquals(-2, notice().type);
        assertFalse(ContextB1.isLogined);
        assertFalse(player("minhanh").isOnline());

        String wrongPassword = noticeText();
        login.ctb_accountName.setText("nobody10"); // a name nobody registered: a login makes no account
        login.onBtLoginClick(null);
        // Waits for text that differs from the wrong-password notice, since that box is still up
        // when the second click is made.
        until(() -> noticeText() != null && !noticeText().equals(wrongPassword));
        assertEquals(-2, notice().type);
        assertFalse(ContextB1.isLogined);
        assertNull(player("nobody10"));
    }

    @Test
    public void registerAddsTheUserAndLogsIn() {
        Player p = register("newplayer", "secret1");
        assertEquals(p.id, ContextB1.user.userid);
        assertEquals("secret1", p.password);
        assertEquals(p.balance, ContextB1.user.balance);
    }

    @Test
    public void registerChecksItsFields() {
        BO1LoginScreen login = loginScreen();
        // Each row is a name, password and confirmation refused by the client: a two-letter name,
        // a three-letter password, an empty confirmation, and a confirmation that doesn't match.
        String[][] refused = {{"ab", "secret1", "secret1"}, {"newplayer", "abc", "abc"},
                {"newplayer", "secret1", ""}, {"newplayer", "secret1", "secret2"}};
        for (String[] f : refused) {
            login.ctb_accountName_reg.setText(f[0]);
            login.ctb_password_reg.setText(f[1]);
            login.ctb_password_cfr_reg.setText(f[2]);
            login.onBtRegisterClickReg(null);
            // The check runs during the click, so the notice is already there afterwards.
            assertEquals(-1, notice().type);
            notice().closeNotifyBox();
        }
        frames(1);
        // After a second of frames gameCmd is still null, so none of the refused forms opened a
        // connection.
        assertNull(ContextB1.gameCmd);
        assertNull(player("newplayer"));
    }

    @Test
    public void quickLoginUsesTheChosenDeviceAccount() {
        loginScreen().onBtQuickPlayClick(null);
        // The quick-play button starts the account picker with request code 1234; returning the
        // chosen account name continues the login.
        ShadowActivity.IntentForResult picker = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(1234, picker.requestCode);
        shadowOf(app).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "an.nguyen@example.com"));
        arrive(BO1MainMenuScreen.class);
        assertEquals(player("an.nguyen@example.com").id, ContextB1.user.userid);
        // The quick-login account's password is the device id set in the Before method.
        assertEquals("356938035643809", player("an.nguyen@example.com").password);
    }

    @Test
    public void facebookLoginOnAFreshStartSendsTheTokenAfterTheInit() {
        // With no account named here, the Facebook login is cancelled, as the last test shows.
        System.setProperty("facebook.account", "fb.lan");
        loginScreen().onBtLoginFacebookClick(null);
        arrive(BO1MainMenuScreen.class);
        // The token reaches the server some time after the main menu appears, so it is polled.
        until(() -> player("fb.lan").facebookToken != null);
        assertEquals(AccessToken.getCurrentAccessToken().getToken(), player("fb.lan").facebookToken);
        assertEquals("fb.lan", ContextB1.user.realUsername);
    }

    @Test
    public void facebookLoginOnALiveConnectionSendsTheTokenToo() {
        BO1LoginScreen login = loginScreen();
        login.ctb_accountName.setText("minhanh");
        login.ctb_password.setText("654321");
        login.onBtLoginClick(null);
        until(() -> notice() != null);
        System.setProperty("facebook.account", "fb.lan");
        // The failed password login left a live connection, and the Facebook login goes over it
        // and still sends the token.
        login.onBtLoginFacebookClick(null);
        arrive(BO1MainMenuScreen.class);
        until(() -> player("fb.lan").facebookToken != null);
        assertEquals(AccessToken.getCurrentAccessToken().getToken(), player("fb.lan").facebookToken);
    }

    @Test
    public void leavingAFacebookLoginSignsOutOfFacebook() {
        System.setProperty("facebook.account", "fb.lan");
        loginScreen().onBtLoginFacebookClick(null);
        arrive(BO1MainMenuScreen.class);
        BO1SettingsPanel.getInstance().onLogoutFacebook(null);
        notice().doLeft(null);
        arrive(BO1LoginScreen.class);
        assertNull(AccessToken.getCurrentAccessToken());
        until(() -> !player("fb.lan").isOnline());
        // Reloading the saved store checks what the next start would read: no Facebook login and
        // an empty user name.
        ContextB1.loadUserDataStore();
        assertFalse("the next start shows the login screen", ContextB1.user.isLoginByFacebook);
        assertEquals("", ContextB1.user.username);
    }

    @Test
    public void savedNameAndPasswordLogInAtTheStart() {
        saved("tuananh", "123456", false, false);
        splash();
        arrive(BO1MainMenuScreen.class);
        assertEquals(player("tuananh").id, ContextB1.user.userid);
    }

    @Test
    public void savedQuickLoginUsesTheDeviceAccountAtTheStart() {
        shadowOf(AccountManager.get(app)).addAccount(new Account("binh.tran@example.com", "com.google"));
        saved("", "", true, false);
        splash();
        arrive(BO1MainMenuScreen.class);
        assertEquals(player("binh.tran@example.com").id, ContextB1.user.userid);
    }

    @Test
    public void savedFacebookLoginLogsInAtTheStart() {
        System.setProperty("facebook.account", "fb.minh");
        saved("", "", false, true);
        splash();
        arrive(BO1MainMenuScreen.class);
        until(() -> player("fb.minh").facebookToken != null);
        assertEquals(player("fb.minh").id, ContextB1.user.userid);
    }

    @Test
    public void aSavedFacebookLoginDeclinedAtTheStartShowsTheLoginScreen() {
        saved("", "", false, true); // no Facebook account named: the stand-in cancels
        splash();
        arrive(BO1LoginScreen.class);
        assertFalse(ContextB1.isLogined);
    }

    /** What an earlier start left in the user store. */
    private static void saved(String name, String password, boolean quick, boolean facebook) {
        // Writes the fields into ContextB1.user and saves them, so that splash() reads them back
        // as if an earlier session had left them; rememberAcc is true in every case.
        ContextB1.user.username = name;
        ContextB1.user.password = password;
        ContextB1.user.rememberAcc = true;
        ContextB1.user.isQuickLogin = quick;
        ContextB1.user.isLoginByFacebook = facebook;
        ContextB1.saveUserDataStore();
    }
}

/*
 * Drives the settings popup and the help screen through their handler methods as taps would. Each
 * test registers a fresh user and then checks up to three places: the app's in-memory state, the
 * user data store reloaded with loadUserDataStore, and the server's Player record. The server
 * record is read while holding the world's lock, because the server's thread changes it. Notice
 * texts are polled when they come from a server reply and asserted at once when the app produces
 * them itself.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game_base.BO1GSound;

import java.lang.reflect.Field;

import org.junit.Test;

import server.Player;
import server.StandInServer;
import ui.CTextArea;

/** The settings popup, the password and the help screen's feedback. */
public class SettingsTest extends AppTest {

    /** The settings popup as the title bar's button opens it. */
    static BO1SettingsPanel settings() {
        // Opens the popup through the same handler the title bar's button calls; AccountTest.popup
        // then finds it in the scene.
        ContextB1.getInstance().onSettingsButtonClicked(null);
        BO1SettingsPanel panel = AccountTest.popup(BO1SettingsPanel.class);
        assertTrue(panel != null);
        return panel;
    }

    @Test
    public void soundOffIsKeptInTheStore() {
        register("set117", "123456");
        BO1SettingsPanel panel = settings();
        panel.chkEnableSound.setChecked(false);
        panel.onModifySettings(null);
        // Closes the popup after saving, as a user would, before the stored state is checked.
        panel.onPopupPanelClosed(null);
        assertFalse(BO1GSound.getInstance().soundEnabled);
        // The in-memory flag is set back to true so that only a reload from the store can make it
        // false again.
        BO1GSound.getInstance().soundEnabled = true;
        ContextB1.loadUserDataStore();
        assertFalse(BO1GSound.getInstance().soundEnabled);
    }

    @Test
    public void blockChatRefuseInvitationsAndAllowedGamesReachTheServer() {
        Player me = register("set118", "123456");
        BO1SettingsPanel panel = settings();
        panel.chkBlockPM.setChecked(true);
        panel.chkRefuseInvite.setChecked(true);
        // List index 4 corresponds to bit 1 << 4 of allowGames, which is the bit checked below.
        panel.chkGames.get(4).setChecked(false); // game 5 (TLMN) may not invite me
        panel.onModifySettings(null);
        panel.onPopupPanelClosed(null);
        until(() -> "Đã lưu cấu hình.".equals(noticeText()));
        synchronized (StandInServer.world()) {
            // Both bits of mask 0x18 must be set, one for each of the two checkboxes that were
            // ticked.
            assertEquals(0x18, me.status & 0x18);
            assertEquals(0, me.allowGames & 1 << 4);
            // The app's copy of allowGames must match the server's copy bit for bit, not just in
            // the one cleared bit.
            assertEquals(ContextB1.user.allowGames, me.allowGames);
        }
        assertEquals(0x18, ContextB1.user.status & 0x18);
    }

    @Test
    public void changePassword() {
        // This is set before registering so that the account, and with it the new password, is
        // written to the store.
        ContextB1.user.rememberAcc = true; // the login screen's box: the account is kept
        Player me = register("set120", "123456");
        BO1SettingsPanel panel = settings();
        // A three-character password is refused locally, with an immediate notice and no request
        // sent.
        panel.tb_password.setText("abc");
        panel.tb_password_cnf.setText("abc");
        panel.onChangePassword(null);
        assertEquals("Vui lòng nhập mật khẩu có ít nhất 4 ký tự", noticeText());
        panel.tb_password.setText("abcd");
        // Passwords of a valid length that differ in the confirmation box are also refused before
        // any request is sent.
        panel.tb_password_cnf.setText("abce");
        panel.onChangePassword(null);
        assertEquals("Mật khẩu nhập lại không trùng", noticeText());
        panel.tb_password_cnf.setText("abcd");
        panel.onChangePassword(null);
        until(() -> "Đổi mật khẩu thành công.".equals(noticeText()));
        synchronized (StandInServer.world()) {
            assertEquals("abcd", me.password);
        }
        assertEquals("the app logs in with it from now on", "abcd", ContextB1.user.password);
        // Reloading the store shows the new password was persisted, not only held in memory.
        ContextB1.loadUserDataStore();
        assertEquals("and the next start too", "abcd", ContextB1.user.password);
    }

    @Test
    public void helpSendsFeedback() throws Exception {
        register("set121", "123456");
        BO1HelpScreen help = BO1HelpScreen.getInstance();
        // The text is cleared first so that the empty-comment check is the one that fires.
        help.clearCommentText();
        help.onBntCommentClick(null);
        assertEquals("Vui lòng nhập nội dung góp ý", noticeText());
        // The comment area is a private field, so it is reached through reflection.
        Field comment = BO1HelpScreen.class.getDeclaredField("cta_comment");
        comment.setAccessible(true);
        ((CTextArea) comment.get(help)).setText(" Thêm bàn Phỏm ");
        help.onBntCommentClick(null);
        until(() -> "Cảm ơn bạn đã góp ý.".equals(noticeText()));
        synchronized (StandInServer.world()) {
            // The feedback entry's element 1 holds the text, stored without the surrounding spaces
            // that were typed.
            assertEquals("Thêm bàn Phỏm", StandInServer.world().feedback.get(0)[1]);
        }
    }
}

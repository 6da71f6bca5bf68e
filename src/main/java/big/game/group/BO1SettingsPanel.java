/*
 * Builds a two-tab settings popup and writes its choices back to the logged-in user. The first tab
 * holds checkboxes for sound and for the user.status bits 8 and 0x10. It also holds a password
 * change form, a clear-data button and a Facebook logout button. The second tab has one checkbox
 * per bit of user.allowGames inside a scroll view. onEnter reloads every control from the current
 * user and clears isModified, onModifySettings sets it, and onPopupPanelClosed calls saveSettings
 * only when it is set. saveSettings stores the data locally and sends request 32.
 */
package big.game.group;

import encrypt.EncryptManager;

import game_base.BO1BaseBoard;
import game_base.BO1GSound;

import java.util.Vector;

import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CCheckBox;
import ui.CPopupPanel;
import ui.CTabControl;
import ui.CTextBox;

public class BO1SettingsPanel extends CCNode {
    /**
     * Created on the first getInstance call; clearInstance drops it, so the next call rebuilds
     * every control.
     */
    private static BO1SettingsPanel instance;

    /**
     * Both tab panels take their size from this control's front panel.
     */
    CTabControl tabControl = new CTabControl(
            EncryptManager.getInstance().decode("AV9HRUhuRhBSaFJfH0IfVw=="),
            EncryptManager.getInstance().decode("BVFVARZBXBY="),
            14f);

    CCheckBox chkEnableSound;
    CCheckBox chkBlockPM;
    CCheckBox chkRefuseInvite;
    CTextBox tb_password;
    CTextBox tb_password_cnf;
    /**
     * Holds 24 entries: index i is game i+1 and bit i of allowGames. Hidden entries for
     * unsupported games are included, so saveSettings and onEnter can index 0 to 23 directly.
     */
    Vector<CCheckBox> chkGames;
    /**
     * Set by onModifySettings and cleared on each onEnter; it decides whether closing the popup
     * saves anything.
     */
    boolean isModified;

    public BO1SettingsPanel() {
        tabControl.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        tabControl.setPosition(CGPoint.ccp(0.0f, 0.0f));
        //info panel

        final String buttonBg = EncryptManager.getInstance().decode("E0VDRFdfQUAeR15f");
        final String logoutfbs = EncryptManager.getInstance().decode("Hl57X19eRwV2VlNdU10eWw==");

        CCNode tabInfoPanel = CCNode.node();
        tabInfoPanel.setAnchorPoint(CGPoint.ccp(0, 0));
        tabInfoPanel.setPosition(CGPoint.ccp(0f, 0f));
        CCNode frontPanel = tabControl.getFrontPanel();

        tabInfoPanel.setContentSize(frontPanel.getContentSize());
        CButton logoutFaceBtn = new CButton(buttonBg, 1);
        logoutFaceBtn.setTitle("Đ.xuất Face");
        logoutFaceBtn.setClickTarget(this, logoutfbs);
        logoutFaceBtn.setAnchorPoint(CGPoint.ccp(0, 0));
        // Top-right corner: panel width minus button width minus 20, and 8 below the top edge,
        // with both sizes scaled by ContextB1.hdPosition.
        logoutFaceBtn.setPosition(CGPoint.ccp(tabInfoPanel.getContentSize().width * ContextB1.hdPosition - logoutFaceBtn.getContentSize().width * ContextB1.hdPosition - 20f, tabInfoPanel.getContentSize().height * ContextB1.hdPosition - 8f - logoutFaceBtn.getContentSize().height * ContextB1.hdPosition));
        // The button is still added to the panel, but it is hidden unless the user logged in
        // through Facebook.
        if (!ContextB1.user.isLoginByFacebook) {
            logoutFaceBtn.setVisible(false);
        }
        tabInfoPanel.addChild(logoutFaceBtn);

        // Initial states are read here and read again on every onEnter.
        chkEnableSound = new CCheckBox("Bật âm thanh", ccColor3B.ccc3(0, 0, 0), BO1GSound.getInstance().soundEnabled);
        chkEnableSound.setCheckChangeTarget(this, EncryptManager.getInstance().decode("Hl56X1xYVAhjUkRMWFwWQw=="));
        chkEnableSound.setAnchorPoint(CGPoint.ccp(0, 0));
        chkEnableSound.setPosition(CGPoint.ccp(15, tabInfoPanel.getContentSize().height * ContextB1.hdPosition - 8 - chkEnableSound.getContentSize().height * ContextB1.hdPosition));
        tabInfoPanel.addChild(chkEnableSound);

        // Tests bit 8 of user.status. For example, status 24 has both 8 and 0x10 set, so this box
        // and the refuse-invite box both start checked.
        chkBlockPM = new CCheckBox("Cấm chat", ccColor3B.ccc3(0, 0, 0), (ContextB1.user.status & 8) == 8);
        chkBlockPM.setCheckChangeTarget(this, EncryptManager.getInstance().decode("Hl56X1xYVAhjUkRMWFwWQw=="));
        chkBlockPM.setAnchorPoint(CGPoint.ccp(0, 0));
        // Each row stacks under the previous checkbox with an 8-unit gap; the rows below follow
        // the same pattern.
        chkBlockPM.setPosition(CGPoint.ccp(15, chkEnableSound.getPosition().y - 8 - chkBlockPM.getContentSize().height * ContextB1.hdPosition));
        tabInfoPanel.addChild(chkBlockPM);

        chkRefuseInvite = new CCheckBox("Từ chối mời chơi", ccColor3B.ccc3(0, 0, 0), (ContextB1.user.status & 0x10) == 16);
        chkRefuseInvite.setCheckChangeTarget(this, EncryptManager.getInstance().decode("Hl56X1xYVAhjUkRMWFwWQw=="));
        chkRefuseInvite.setAnchorPoint(CGPoint.ccp(0, 0));
        chkRefuseInvite.setPosition(CGPoint.ccp(15, chkBlockPM.getPosition().y - 8 - chkRefuseInvite.getContentSize().height * ContextB1.hdPosition));
        tabInfoPanel.addChild(chkRefuseInvite);

        tabControl.addTab("Cấu hình", tabInfoPanel, 1);

        //password change
        final String m = EncryptManager.getInstance().decode("MEJeUVR8Zg==");
        CCLabel lb_password = CCLabel.makeLabel("Mật khẩu", m, 14);
        lb_password.setAnchorPoint(CGPoint.ccp(0, 0));
        // The label sits 26 below the last checkbox row.
        lb_password.setPosition(CGPoint.ccp(15f, chkRefuseInvite.getPosition().y - 26));
        lb_password.setColor(ccColor3B.ccc3(0, 0, 0));
        tabInfoPanel.addChild(lb_password);

        tb_password = new CTextBox(m);
        // Both password boxes get text type 65536 and a 50-character limit.
        tb_password.setTextType(65536);
        tb_password.setLimit(50);
        tb_password.setAnchorPoint(CGPoint.ccp(0, 0));
        tb_password.setPosition(CGPoint.ccp(15, lb_password.getPosition().y - tb_password.getContentSize().height * ContextB1.hdPosition - 2));
        tabInfoPanel.addChild(tb_password);

        CCLabel lb_password_cnf = CCLabel.makeLabel("Nhập lại mật khẩu", m, 14);
        lb_password_cnf.setAnchorPoint(CGPoint.ccp(0, 0));
        // The confirmation label sits 12 to the right of the first box, on the same y as the first
        // label.
        lb_password_cnf.setPosition(CGPoint.ccp(tb_password.getPosition().x + tb_password.getContentSize().width * ContextB1.hdPosition + 12, lb_password.getPosition().y));
        lb_password_cnf.setColor(ccColor3B.ccc3(0, 0, 0));
        tabInfoPanel.addChild(lb_password_cnf);

        tb_password_cnf = new CTextBox(m);
        tb_password_cnf.setTextType(65536);
        tb_password_cnf.setLimit(50);
        tb_password_cnf.setAnchorPoint(CGPoint.ccp(0, 0));
        tb_password_cnf.setPosition(CGPoint.ccp(lb_password_cnf.getPosition().x, lb_password_cnf.getPosition().y - tb_password_cnf.getContentSize().height * ContextB1.hdPosition - 2));
        tabInfoPanel.addChild(tb_password_cnf);

        CButton btChangePassword = new CButton(buttonBg, 1);
        btChangePassword.setTitle("Đổi mật khẩu");
        btChangePassword.setClickTarget(this, EncryptManager.getInstance().decode("Hl58OZsnVGHtVyNNZg0ZNU=="));
        btChangePassword.setAnchorPoint(CGPoint.ccp(0, 0));
        btChangePassword.setPosition(CGPoint.ccp(tb_password_cnf.getPosition().x + tb_password_cnf.getContentSize().width * ContextB1.hdPosition + 10, tb_password_cnf.getPosition().y - 3));
        tabInfoPanel.addChild(btChangePassword);

        CButton btClearData = new CButton(buttonBg, 1);
        btClearData.setTitle("Xóa dữ liệu");
        btClearData.setClickTarget(this, EncryptManager.getInstance().decode("Hl50XF1QQDVRQ1E="));
        btClearData.setAnchorPoint(CGPoint.ccp(0, 0));
        // Placed under the first password box, 6 units below it.
        btClearData.setPosition(CGPoint.ccp(15, tb_password.getPosition().y - 6 - btClearData.getContentSize().height * ContextB1.hdPosition));
        tabInfoPanel.addChild(btClearData);

        //allowed games panel
        CCLayer tabAllowGamesPanel = CCLayer.node();
        tabAllowGamesPanel.setAnchorPoint(CGPoint.ccp(0, 0));
        tabAllowGamesPanel.setPosition(CGPoint.ccp(0f, 0f));
        tabAllowGamesPanel.setContentSize(tabControl.getFrontPanel().getContentSize());
        CCLabel lb_gamesAllow = CCLabel.makeLabel("Hệ thống sẽ chỉ gửi lời mời chơi những trò chơi sau:", m, 15);
        lb_gamesAllow.setColor(ccColor3B.ccc3(0, 0, 0));
        lb_gamesAllow.setAnchorPoint(CGPoint.ccp(0, 0));
        lb_gamesAllow.setPosition(CGPoint.ccp(14f, tabAllowGamesPanel.getContentSize().height * ContextB1.hdPosition - 10 - lb_gamesAllow.getContentSize().height * ContextB1.hdPosition));
        tabAllowGamesPanel.addChild(lb_gamesAllow);
        // The first checkbox row starts 10 below the heading.
        float yOff = (lb_gamesAllow.getPosition().y - lb_gamesAllow.getContentSize().height * ContextB1.hdPosition - 10f);
        chkGames = new Vector<CCheckBox>();
        int gameIndex = 0;
        for (int i = 0; i < 24; i++) {
            // Shift binds tighter than &, so this tests bit i. With allowGames = 5, games 1 and 3
            // start checked and game 2 does not.
            CCheckBox chk = new CCheckBox(BO1BaseBoard.getGameTitle(i + 1), ccColor3B.ccc3(0, 0, 0), (ContextB1.user.allowGames & 1 << i) > 0);
            // Unsupported games still get a checkbox, hidden and with no change callback, so the
            // vector stays aligned with the bit positions.
            if (!BO1BaseBoard.isGameSupported(i + 1)) {
                chk.setVisible(false);
            } else {
                chk.setCheckChangeTarget(this, EncryptManager.getInstance().decode("Hl56X1xYVAhjUkRMWFwWQw=="));
            }
            chkGames.add(chk);
            chk.setAnchorPoint(CGPoint.ccp(0, 0));
            // gameIndex counts only supported games, so visible rows are 26 apart with no gaps. A
            // hidden checkbox shares the slot of the next supported game: if game 2 is
            // unsupported, games 2 and 3 both sit at yOff - 26.
            chk.setPosition(CGPoint.ccp(15f, yOff - gameIndex * 26));
            tabAllowGamesPanel.addChild(chk);
            if (BO1BaseBoard.isGameSupported(i + 1)) {
                gameIndex++;
            }
        }

        // grow the panel to fit all game checkboxes and shift its children up accordingly
        final float h = 420f + lb_gamesAllow.getContentSize().height * ContextB1.hdPosition + 18f - tabAllowGamesPanel.getContentSize().height * ContextB1.hdPosition;
        tabAllowGamesPanel.setContentSize(CGSize.make(tabAllowGamesPanel.getContentSize().width, tabAllowGamesPanel.getContentSize().height + ContextB1.hdScale * h));
        for (Object object : tabAllowGamesPanel.getChildren()) {
            CCNode node = (CCNode) object;
            node.setPosition(CGPoint.ccp(node.getPosition().x, node.getPosition().y + h));
        }

        // The viewport is the front panel less 15 scaled units of height, and the scroll view is
        // placed at y 15.
        CGSize gSize = CGSize.make(frontPanel.getContentSize().width, frontPanel.getContentSize().height - ContextB1.hdScale * 15);
        CCScrollView scrollView = Utils.createScrollViewForNode(tabAllowGamesPanel, gSize);

        scrollView.setPosition(CGPoint.ccp(0f, 15f));
        tabControl.addTab("Tôi chơi", scrollView, 2);
        tabControl.onActivate();
        // Taken from the tab control only after both tabs are added.
        setContentSize(tabControl.getContentSize());
        addChild(tabControl);
    }

    public static BO1SettingsPanel getInstance() {
        if (instance == null) {
            instance = new BO1SettingsPanel();
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    public void saveSettings() {
        BO1GSound sound = BO1GSound.getInstance();
        sound.soundEnabled = chkEnableSound.isChecked();
        // Enabling loads all sound resources and disabling removes the sound players, so the
        // change applies as soon as settings are saved.
        if (sound.soundEnabled) {
            sound.loadAllSoundResource();
        } else {
            sound.removeSoundPlayers();
        }
        // Starting from -1 sets every bit, so bits 24 and above stay set and only bits 0 to 23
        // follow the checkboxes. Checking only game 1 gives 0xFF000001.
        ContextB1.user.allowGames = -1;
        for (int i = 0; i < 24; i++) {
            if (chkGames.get(i).isChecked()) {
                ContextB1.user.allowGames |= 1 << i;
            } else {
                ContextB1.user.allowGames &= ~(1 << i);
            }
        }
        if (chkBlockPM.isChecked()) {
            ContextB1.user.status |= 8;
        } else {
            ContextB1.user.status &= ~8;
        }
        if (chkRefuseInvite.isChecked()) {
            ContextB1.user.status |= 0x10;
        } else {
            ContextB1.user.status &= ~0x10;
        }
        // Saved locally first. Request 32 then carries false, the new allowGames mask and the two
        // checkbox states.
        ContextB1.saveUserDataStore();

        ContextB1.c_request(null, 32, true, new Object[]{Boolean.valueOf(false), Integer.valueOf(ContextB1.user.allowGames),
                Boolean.valueOf(chkBlockPM.isChecked()), Boolean.valueOf(chkRefuseInvite.isChecked())});
    }

    // clear data
    public void onClearData(Object sender) {
        // Clears info data, cache and news in that order, then shows a confirmation notice.
        ContextB1.clearInfoData();
        ContextB1.clearCache();
        ContextB1.clearNews();
        ContextB1.showCNotifyMessage(-1, "Dữ liệu trong máy đã được xóa", null);
    }

    // password
    public void onChangePassword(Object sender) {
        String password = tb_password.getText();
        String password_cf = tb_password_cnf.getText();
        // The checks run in order and only the first failure is shown: fewer than 4 characters,
        // then an empty confirmation, then a mismatch. For example, "abcd" with "abce" passes the
        // first two checks and is rejected as not matching.
        if (password.length() < 4) {
            ContextB1.showCNotifyMessage(-1, "Vui lòng nhập mật khẩu có ít nhất 4 ký tự", null);
        } else if (password.length() > 0 && password_cf.length() == 0) {
            ContextB1.showCNotifyMessage(-1, "Vui lòng nhập lại mật khẩu", null);
        } else if (password.length() > 0 && !password.equals(password_cf)) {
            ContextB1.showCNotifyMessage(-1, "Mật khẩu nhập lại không trùng", null);
        } else {
            // Runs only when all checks pass. The request goes out, the new password is stored on
            // the user and saved, and both boxes are emptied.
            ContextB1.c_request(null, 157, true, new Object[]{tb_password.getText()});
            // The server takes any password this panel lets through; later logins use it.
            ContextB1.user.password = password;
            ContextB1.saveUserDataStore();
            tb_password.setText("");
            tb_password_cnf.setText("");
        }
    }

    public void closePanel() {
        // Closes only when the panel has a parent. The parent is cast to CPopupPanel, so any other
        // parent type throws ClassCastException.
        if (getParent() != null) {
            CPopupPanel popupPanel = (CPopupPanel) getParent();
            popupPanel.hidePopup();
        }
    }

    public void onModifySettings(Object sender) {
        isModified = true;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        isModified = false;
        chkEnableSound.setChecked(BO1GSound.getInstance().soundEnabled);
        chkBlockPM.setChecked((ContextB1.user.status & 8) == 8);
        chkRefuseInvite.setChecked((ContextB1.user.status & 0x10) == 16);
        for (int i = 0; i < 24; i++) {
            chkGames.get(i).setChecked((ContextB1.user.allowGames & 1 << i) > 0);
        }
        // Always reopens on the first tab.
        tabControl.setActiveTab(0);
    }

    public void onPopupPanelClosed(Object sender) {
        // Closing without any change since the last onEnter sends nothing.
        if (isModified) {
            saveSettings();
        }
    }

    public void onLogoutFacebook(Object sender) {
        // Only shows a confirmation notice of type NB_EXIT_FACEBOOK_CONFIRM; this method performs
        // no logout itself.
        ContextB1.showCNotifyMessage(BO1CNotifyBox.NB_EXIT_FACEBOOK_CONFIRM, "Bạn thực sự muốn thoát?", null);
    }

}

/*
 * Builds and runs a tabbed account popup as a lazily created singleton cocos2d layer. It has three
 * tabs. The first holds two scroll views, one for the logged-in user's editable profile and one
 * for a read-only view of another player; only one is shown at a time. The second is a list of
 * per-game rating items. The third is a phone-number invite form. Callers fill it through
 * setUserData and setUserRates, then call setUserDataFinish to wrap the singleton in a
 * CPopupPanel. Edits flag isModified, and closing the popup saves them. The buttons and the camera
 * and file-picker callbacks send numbered requests through ContextB1.c_request.
 */
package big.game.group;

import android.content.Intent;

import blog.BO1Blog;

import encrypt.EncryptManager;

import game_base.BO1BaseBoard;

import java.util.Vector;

import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CHorListViewItem;
import ui.CImageControl;
import ui.CListView;
import ui.CListViewItem;
import ui.CMultiLineLabel;
import ui.COptionMenu;
import ui.CPopupPanel;
import ui.CSpin;
import ui.CTabControl;
import ui.CTextArea;
import ui.CTextBox;

import utils.FBUtils;

public class BO1AccountPanel extends CCLayer implements BO1CameraCaller, ListFileCaller {
	/**
	 * Shared instance handed out by getInstance. It is set back to null by clearInstance once the
	 * entry transition ends, so the next getInstance call builds a new panel.
	 */
	private static BO1AccountPanel accountPanel;
	CTabControl tabControl;
	/**
	 * accountContainerSwitch is the first tab's content and holds both scroll views.
	 * tabAccoutPanel and tabPlayerPanel are the layers inside those scroll views. Code reaches
	 * each scroll view as the panel's grandparent.
	 */
	CCLayer accountContainerSwitch, tabAccoutPanel, tabPlayerPanel;
	CListView tabRankPanel;
	BO1CImageSprite cisAccount, cisAccount_p;
	CCLabel lb_balance, lb_balanceGold, lb_rate, lb_rate_percent, lb_levelText, lb_accountName;
	CCLabel lb_balance_p, lb_balanceGold_p, lb_rate_p, lb_rate_percent_p, lb_levelText_p, lb_accountName_p, lb_sex_p;
	CSpin sp_sex;
	CTextArea ta_wayt;
	CMultiLineLabel mlb_wayt;
	CCSprite waytContainer;
	CTextBox tb_friendPhone;
	/**
	 * ID of the profile currently shown; -1 until setUserData runs. The like, rank and photo
	 * handlers send this ID and compare it with the logged-in user.
	 */
	int owner_id = -1, avatarId;
	/**
	 * Set by the edit callback and cleared by onEnter and saveData. onPopupPanelClosed saves only
	 * when it is true.
	 */
	boolean isModified;
	CButton cbt_facebook_invite;
	
	public static BO1AccountPanel getInstance() {
		if(accountPanel == null) {
			accountPanel = new BO1AccountPanel();
		}
		return accountPanel;
	}
	
	public static void clearInstance() {
		accountPanel = null;
	}
	
	public BO1AccountPanel() {
		// The tab control must exist before the two createTab methods run, because both size their
		// layers and scroll views from its content size.
		tabControl = new CTabControl(EncryptManager.getInstance().decode("AV9HRUhuRhBSaFJfH0IfVw=="), EncryptManager.getInstance().decode("BVFVARZBXBY="), 14f);
		tabControl.setAnchorPoint(CGPoint.ccp(0f, 0f));
		tabControl.setPosition(CGPoint.ccp(0f, 0f));
		
		accountContainerSwitch = CCLayer.node();
		accountContainerSwitch.setAnchorPoint(CGPoint.ccp(0f, 0f));
		accountContainerSwitch.setPosition(CGPoint.ccp(0f, 0f));
		
		createTabAccountPanel();
		createTabPlayerPanel();
		
		tabRankPanel = new CListView(tabControl.getFrontPanel(), 8f, 14f, 0f, 0f);
		tabRankPanel.setItemSelectedTarget(this, EncryptManager.getInstance().decode("Hl5lUVZaewVVWmNdXVcSRFJU"));
		
		CCNode tabInvitePanel = CCNode.node();
		tabInvitePanel.setContentSize(tabControl.getFrontPanel().getContentSize());
		tabInvitePanel.setAnchorPoint(CGPoint.ccp(0f, 0f));
		tabInvitePanel.setPosition(CGPoint.ccp(10f, 0f));

		// The invite tab is stacked top-down. Each control's y is the previous control's y minus
		// that control's scaled height minus a small gap.
		CMultiLineLabel mlb_inviteText = new CMultiLineLabel(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), ccColor3B.ccc3(0, 0, 0), 
				15, tabInvitePanel.getContentSize().width, (50) * ContextB1.hdScale, 20);
		mlb_inviteText.setEmoParse(true);
		mlb_inviteText.setText("Mời bạn bè tham gia chơi Game bài online để nhận tiền thưởng. Nhập số điện thoại của người muốn mời và nhấn Gửi.");
		mlb_inviteText.setAnchorPoint(CGPoint.ccp(0f, 1f));
		mlb_inviteText.setPosition(CGPoint.ccp(0f, tabControl.getFrontPanel().getContentSize().height * ContextB1.hdPosition-10f));
		tabInvitePanel.addChild(mlb_inviteText);
		
		tb_friendPhone = new CTextBox(EncryptManager.getInstance().decode("MEJeUVR8Zg=="));
		tb_friendPhone.setHintText("Điện thoại");
		tb_friendPhone.setLimit(15);
		tb_friendPhone.setTextType(3);
		tb_friendPhone.setAnchorPoint(CGPoint.ccp(0f, 0f));
		tb_friendPhone.setPosition(CGPoint.ccp(5f, mlb_inviteText.getPosition().y - mlb_inviteText.getContentSize().height * ContextB1.hdPosition - tb_friendPhone.getContentSize().height * ContextB1.hdPosition -5f));
		tabInvitePanel.addChild(tb_friendPhone);
		
		CButton bt_addContact = new CButton(EncryptManager.getInstance().decode("EFRTb1teXAVRVEQWQVwW"), 1);
		bt_addContact.setClickTarget(this, EncryptManager.getInstance().decode("Hl51RFZwVhVzWF5MUFEFYF9fVlRxHVlUWw=="));
		bt_addContact.setAnchorPoint(CGPoint.ccp(0f, 0f));
		bt_addContact.setPosition(CGPoint.ccp(tb_friendPhone.getPosition().x + tb_friendPhone.getContentSize().width * ContextB1.hdPosition + 5f, tb_friendPhone.getPosition().y));
		tabInvitePanel.addChild(bt_addContact);
		
		CButton bt_sendFriend = new CButton(EncryptManager.getInstance().decode("E0VDRFdfQUAeR15f"), 1);
		bt_sendFriend.setTitle("Gửi", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 15, ccColor3B.ccc3(255, 255, 255));
		bt_sendFriend.setClickTarget(this, EncryptManager.getInstance().decode("Hl51Xkx4XAdZQ1V7XVsSWw=="));
		bt_sendFriend.setAnchorPoint(CGPoint.ccp(0f, 0f));
		bt_sendFriend.setPosition(CGPoint.ccp(5f, tb_friendPhone.getPosition().y - tb_friendPhone.getContentSize().height * ContextB1.hdPosition - 10f));
		tabInvitePanel.addChild(bt_sendFriend);
		//add button facebook invite
		cbt_facebook_invite = new CButton(EncryptManager.getInstance().decode("F1JoUk1FRh5eGUBWVg=="), 1);
		cbt_facebook_invite.setAnchorPoint(CGPoint.ccp(0f, 0f));
		cbt_facebook_invite.setPosition(CGPoint.ccp(5f, bt_sendFriend.getPosition().y - bt_sendFriend.getContentSize().height * ContextB1.hdPosition-10f));
		cbt_facebook_invite.setTitle("Mời chơi", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 12,
				ccColor3B.ccc3(255, 255, 255),10f,2f);
		cbt_facebook_invite.setClickTarget(this, EncryptManager.getInstance().decode("Hl51RH5QURRSWF9TeFwHWUNVe11bEls="));
		tabInvitePanel.addChild(cbt_facebook_invite);
		
		tabControl.addTab("Tài khoản", accountContainerSwitch, 1);
		// The rank tab is added only when bit 6 of the user status is clear. The balance widgets
		// in both profile panels are hidden under the same bit. When the bit is set, the invite
		// tab keeps id 3 but there is no tab with id 2.
		if((ContextB1.user.status & (1<<6)) == 0)
			tabControl.addTab("Thành tích", tabRankPanel, 2);
		tabControl.addTab("Tặng bạn bè", tabInvitePanel, 3);
		
		// Activating before setContentSize lets the layer take on the tab control's final size.
		tabControl.onActivate();
		setContentSize(tabControl.getContentSize());
		addChild(tabControl);
	}
	
	public void createTabAccountPanel() {
		tabAccoutPanel = CCLayer.node();
		// Lays out the own-profile widgets with the photo at y = 0 and the rest at negative y. It
		// then grows the layer and shifts every child up so the photo sits near the top. Finally
		// it wraps the layer in a vertical scroll view that starts hidden.
		cisAccount = new BO1CImageSprite(ContextB1.defaultAvatarId, EncryptManager.getInstance().decode("EEZWRFlDbRVVUVFNXUZfQFlX"));
		cisAccount.setCSize(CGSize.make(50 * ContextB1.hdScale, 50 * ContextB1.hdScale));
		CImageControl ic_photo = new CImageControl(cisAccount);
		ic_photo.setClickTarget(this, EncryptManager.getInstance().decode("Hl5+c2hZXQVfdFxRUlkUVA=="));
		ic_photo.setAnchorPoint(CGPoint.ccp(0f, 0f));
		ic_photo.setPosition(CGPoint.ccp(10f, 0f));
		tabAccoutPanel.addChild(ic_photo);
		
		lb_levelText = CCLabel.makeLabel("", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 12f);
		lb_levelText.setColor(ccColor3B.ccc3(0, 0, 0));
		lb_levelText.setAnchorPoint(CGPoint.ccp(0.5f, 0f));
		lb_levelText.setPosition(CGPoint.ccp(10f + ic_photo.getContentSize().width * ContextB1.hdPosition / 2, -20f));
		tabAccoutPanel.addChild(lb_levelText);
		
		lb_rate_percent = CCLabel.makeLabel("", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 12f);
		lb_rate_percent.setColor(ccColor3B.ccc3(0, 0, 0));
		lb_rate_percent.setAnchorPoint(CGPoint.ccp(0.5f, 0f));
		lb_rate_percent.setPosition(CGPoint.ccp(10f + ic_photo.getContentSize().width * ContextB1.hdPosition / 2, -40f));
		tabAccoutPanel.addChild(lb_rate_percent);
		
		lb_rate = CCLabel.makeLabel("", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 12f);
		lb_rate.setColor(ccColor3B.ccc3(120, 25, 25));
		lb_rate.setAnchorPoint(CGPoint.ccp(0.5f, 0f));
		lb_rate.setPosition(CGPoint.ccp(12f + ic_photo.getContentSize().width * ContextB1.hdPosition / 2, -60f));
		tabAccoutPanel.addChild(lb_rate);
		
		lb_accountName = CCLabel.makeLabel("", 170f, 20f, CCLabel.TextAlignment.LEFT, EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 14f);
		lb_accountName.setAnchorPoint(CGPoint.ccp(0f, 0f));
		lb_accountName.setPosition(CGPoint.ccp(ic_photo.getPosition().x + ic_photo.getContentSize().width * ContextB1.hdPosition + 5f, ic_photo.getContentSize().height * ContextB1.hdPosition - 18f));
		lb_accountName.setColor(ccColor3B.ccc3(0, 0, 0));
		tabAccoutPanel.addChild(lb_accountName);
		
		lb_balance = CCLabel.makeLabel("0", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 14f);
		lb_balance.setAnchorPoint(CGPoint.ccp(0f, 0f));
		lb_balance.setPosition(CGPoint.ccp(ic_photo.getPosition().x + ic_photo.getContentSize().width * ContextB1.hdPosition + 35f, ic_photo.getContentSize().height * ContextB1.hdPosition - 36f));
		lb_balance.setColor(ccColor3B.ccc3(255, 0, 255));
		tabAccoutPanel.addChild(lb_balance);
		
		lb_balanceGold = CCLabel.makeLabel("0", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 14f);
		lb_balanceGold.setAnchorPoint(CGPoint.ccp(0f, 0f));
		lb_balanceGold.setPosition(CGPoint.ccp(lb_balance.getPosition().x, lb_balance.getPosition().y - 20f));
		lb_balanceGold.setColor(ccColor3B.ccc3(200, 90, 0));
		tabAccoutPanel.addChild(lb_balanceGold);
		
		CButton btRankBalance = new CButton( EncryptManager.getInstance().decode("CUVoV1ddVl9AWVc="), 1, 2);
		btRankBalance.setClickTarget(this, EncryptManager.getInstance().decode("Hl51RFZjUx9bdVFUUFwSVXRcUVJZ"));
		btRankBalance.setAnchorPoint(CGPoint.ccp(0f, 0f));
		btRankBalance.setPosition(CGPoint.ccp(lb_balance.getPosition().x - 20f, lb_balance.getPosition().y + 1f));
		tabAccoutPanel.addChild(btRankBalance);
		
		CButton btRankBalanceGold = new CButton(EncryptManager.getInstance().decode("CUVoV1ddVl9AWVc="), 0, 2);
		btRankBalanceGold.setClickTarget(this, EncryptManager.getInstance().decode("Hl51RFZjUx9bdVFUUFwSVXBfVFVxHVlUWw=="));
		btRankBalanceGold.setAnchorPoint(CGPoint.ccp(0f, 0f));
		btRankBalanceGold.setPosition(CGPoint.ccp(lb_balanceGold.getPosition().x - 20f, lb_balanceGold.getPosition().y + 1f));
		tabAccoutPanel.addChild(btRankBalanceGold);
		
		// Hides both balance labels and their rank buttons under the same status bit that drops
		// the rank tab.
		if((ContextB1.user.status & (1<<6)) > 0){
			lb_balance.setVisible(false);
			lb_balanceGold.setVisible(false);
			btRankBalance.setVisible(false);
			btRankBalanceGold.setVisible(false);
		}
		
		CCLabel lb_sex = CCLabel.makeLabel("Giới tính", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 14f);
		lb_sex.setAnchorPoint(CGPoint.ccp(0f, 0f));
		lb_sex.setPosition(CGPoint.ccp(ic_photo.getPosition().x + ic_photo.getContentSize().width * ContextB1.hdPosition + 180f, lb_accountName.getPosition().y));
		lb_sex.setColor(ccColor3B.ccc3(0, 0, 0));
		tabAccoutPanel.addChild(lb_sex);
		
		sp_sex = new CSpin();
		sp_sex.setValueChangeTarget(this, EncryptManager.getInstance().decode("Hl56X1xYVAhxVFNXRFwFc1heTFRcBQ=="));
		sp_sex.setAnchorPoint(CGPoint.ccp(0f, 0f));
		sp_sex.setPosition(CGPoint.ccp(lb_sex.getPosition().x, lb_sex.getPosition().y - sp_sex.getContentSize().height * ContextB1.hdPosition - 2f));
		// Item values are -1, 0 and 1. The player panel's label shows -1 as its own "not stated"
		// text.
		sp_sex.addItem(-1, " ");
		sp_sex.addItem(0, "Nam");
		sp_sex.addItem(1, "Nữ");
		sp_sex.selectItem(0);
		tabAccoutPanel.addChild(sp_sex);
		
		CButton bt_encash = new CButton(EncryptManager.getInstance().decode("E0VDRFdfQUAeR15f"), 1);
		bt_encash.setTitle("Nạp tiền", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 14, ccColor3B.ccc3(255, 255, 255));
		bt_encash.setClickTarget(this, EncryptManager.getInstance().decode("Hl51RFZ0XBJRRFh7XVsSWw=="));
		bt_encash.setAnchorPoint(CGPoint.ccp(0f, 0f));
		bt_encash.setPosition(CGPoint.ccp(tabControl.getContentSize().width * ContextB1.hdPosition - bt_encash.getContentSize().width * ContextB1.hdPosition - 20f, ic_photo.getContentSize().height * ContextB1.hdPosition - 36f));
		
		if((ContextB1.user.status & (1<<6)) > 0)
			bt_encash.setVisible(false);
		
		tabAccoutPanel.addChild(bt_encash);
		
		CCLabel lb_wayt = CCLabel.makeLabel("Bạn đang nghĩ gì?", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 14f);
		lb_wayt.setAnchorPoint(CGPoint.ccp(0f, 0f));
		lb_wayt.setPosition(CGPoint.ccp((30f + ic_photo.getContentSize().width * ContextB1.hdPosition), -26f));
		lb_wayt.setColor(ccColor3B.ccc3(0, 0, 0));
		tabAccoutPanel.addChild(lb_wayt);
		
		ta_wayt = new CTextArea(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 360);
		// Registers the same encoded callback name as the sex spinner, so text edits and spinner
		// changes go to one handler.
		ta_wayt.setTextChangeTarget(this, EncryptManager.getInstance().decode("Hl56X1xYVAhxVFNXRFwFc1heTFRcBQ=="));
		ta_wayt.setEmoParse(true);
		ta_wayt.setAnchorPoint(CGPoint.ccp(0f, 0f));
		ta_wayt.setPosition(CGPoint.ccp(lb_wayt.getPosition().x, lb_wayt.getPosition().y
				- ta_wayt.getContentSize().height * ContextB1.hdPosition - 2f));
		tabAccoutPanel.addChild(ta_wayt);
		
		// The height covers everything from the text area's negative y up to the photo top, plus a
		// 20-unit margin. For example, at scale 1 with a 50-high photo and the text area at y =
		// -100, the height is 100 + 50 + 20 = 170.
		tabAccoutPanel.setContentSize(CGSize.make(tabControl.getContentSize().width, -ta_wayt.getPosition().y*ContextB1.hdScale
				+ic_photo.getContentSize().height + 20 * ContextB1.hdScale));
		tabAccoutPanel.setAnchorPoint(CGPoint.ccp(0f, 0f));
		tabAccoutPanel.setPosition(CGPoint.ccp(0f, 0f));
		
		// shift all children up so the photo sits at the top of the panel
		for(CCNode node : tabAccoutPanel.getChildren()) {
			// Continuing that example, each child moves up by 170 - 50 - 10 = 110. The photo goes
			// from 0 to 110 and the text area from -100 to 10, just above the panel's bottom.
			node.setPosition(CGPoint.ccp(node.getPosition().x, node.getPosition().y + tabAccoutPanel.getContentSize().height * ContextB1.hdPosition - ic_photo.getContentSize().height * ContextB1.hdPosition - 10f));
		}
		
		CGSize gSize = CGSize.make(tabAccoutPanel.getContentSize().width, tabControl.getContentSize().height - 58 * ContextB1.hdScale);
		CCScrollView scrollViewAccount = CCScrollView.view(CGSize.zero());
		scrollViewAccount.setAnchorPoint(CGPoint.ccp(0f, 0f));
		// A content offset of view height minus content height aligns the content's top with the
		// view's top. When the content is taller than the view, the offset is negative.
		scrollViewAccount.setContentOffset(CGPoint.ccp(0f, gSize.height * ContextB1.hdPosition - tabAccoutPanel.getContentSize().height * ContextB1.hdPosition));
		scrollViewAccount.setPosition(CGPoint.ccp(3f, 15f));
		scrollViewAccount.direction = 2;
		scrollViewAccount.setContentSize(tabAccoutPanel.getContentSize());
		scrollViewAccount.setViewSize(gSize);
		// Starts hidden; setUserData shows whichever of the two scroll views matches the profile
		// owner.
		scrollViewAccount.setVisible(false);
		scrollViewAccount.addChild(tabAccoutPanel);
		accountContainerSwitch.addChild(scrollViewAccount);
	}

	public void createTabPlayerPanel() {
		// Read-only counterpart of the account panel. It has no click target on the photo's image
		// control, labels instead of the spinner and text area, and a background sprite holding a
		// multi-line status label. It uses the same shift-up layout and the same hidden scroll
		// view.
		tabPlayerPanel = CCLayer.node();
		cisAccount_p = new BO1CImageSprite(ContextB1.defaultAvatarId, EncryptManager.getInstance().decode("EEZWRFlDbRVVUVFNXUZfQFlX"));
		cisAccount_p.setCSize(CGSize.make(50 * ContextB1.hdScale, 50 * ContextB1.hdScale));
		CImageControl ic_photo_p = new CImageControl(cisAccount_p);
		ic_photo_p.setAnchorPoint(CGPoint.ccp(0f, 0f));
		ic_photo_p.setPosition(CGPoint.ccp(10f, 0f));
		tabPlayerPanel.addChild(ic_photo_p);
		
		lb_levelText_p = CCLabel.makeLabel("", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 12f);
		lb_levelText_p.setColor(ccColor3B.ccc3(0, 0, 0));
		lb_levelText_p.setAnchorPoint(CGPoint.ccp(0.5f, 0f));
		lb_levelText_p.setPosition(CGPoint.ccp(10f + ic_photo_p.getContentSize().width * ContextB1.hdPosition / 2, -20f));
		tabPlayerPanel.addChild(lb_levelText_p);
		
		lb_rate_percent_p = CCLabel.makeLabel("", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 12f);
		lb_rate_percent_p.setColor(ccColor3B.ccc3(0, 0, 0));
		lb_rate_percent_p.setAnchorPoint(CGPoint.ccp(0.5f, 0f));
		lb_rate_percent_p.setPosition(CGPoint.ccp(10f + ic_photo_p.getContentSize().width * ContextB1.hdPosition / 2, -40f));
		tabPlayerPanel.addChild(lb_rate_percent_p);
		
		lb_rate_p = CCLabel.makeLabel("", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 12f);
		lb_rate_p.setColor(ccColor3B.ccc3(120, 25, 25));
		lb_rate_p.setAnchorPoint(CGPoint.ccp(0.5f, 0f));
		lb_rate_p.setPosition(CGPoint.ccp(12f + ic_photo_p.getContentSize().width * ContextB1.hdPosition / 2, -60f));
		tabPlayerPanel.addChild(lb_rate_p);
		
		lb_accountName_p = CCLabel.makeLabel("", 170f, 20f, CCLabel.TextAlignment.LEFT, EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 15f);
		lb_accountName_p.setAnchorPoint(CGPoint.ccp(0f, 0f));
		lb_accountName_p.setPosition(CGPoint.ccp(ic_photo_p.getPosition().x + ic_photo_p.getContentSize().width * ContextB1.hdPosition + 5f, ic_photo_p.getContentSize().height * ContextB1.hdPosition - 18f));
		lb_accountName_p.setColor(ccColor3B.ccc3(0, 0, 0));
		tabPlayerPanel.addChild(lb_accountName_p);
		
		lb_balance_p = CCLabel.makeLabel("0", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 14f);
		lb_balance_p.setAnchorPoint(CGPoint.ccp(0f, 0f));
		lb_balance_p.setPosition(CGPoint.ccp(ic_photo_p.getPosition().x + ic_photo_p.getContentSize().width * ContextB1.hdPosition + 5f, ic_photo_p.getContentSize().height * ContextB1.hdPosition - 36f));
		lb_balance_p.setColor(ccColor3B.ccc3(255, 0, 255));
		tabPlayerPanel.addChild(lb_balance_p);
		
		lb_balanceGold_p = CCLabel.makeLabel("0", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 14f);
		lb_balanceGold_p.setAnchorPoint(CGPoint.ccp(0f, 0f));
		lb_balanceGold_p.setPosition(CGPoint.ccp(lb_balance_p.getPosition().x, lb_balance_p.getPosition().y - 20f));
		lb_balanceGold_p.setColor(ccColor3B.ccc3(200, 90, 0));
		tabPlayerPanel.addChild(lb_balanceGold_p);
		
		if((ContextB1.user.status & (1<<6)) > 0){
			lb_balance_p.setVisible(false);
			lb_balanceGold_p.setVisible(false);
		}
		
		CCLabel lb_sex = CCLabel.makeLabel("Giới tính", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 14f);
		lb_sex.setAnchorPoint(CGPoint.ccp(0f, 0f));
		lb_sex.setPosition(CGPoint.ccp(ic_photo_p.getPosition().x + ic_photo_p.getContentSize().width * ContextB1.hdPosition + 180f, lb_accountName_p.getPosition().y));
		lb_sex.setColor(ccColor3B.ccc3(0, 0, 0));
		tabPlayerPanel.addChild(lb_sex);
		
		lb_sex_p = CCLabel.makeLabel("Giới tính", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 14f);
		lb_sex_p.setAnchorPoint(CGPoint.ccp(0f, 0f));
		lb_sex_p.setPosition(CGPoint.ccp(lb_sex.getPosition().x + lb_sex.getContentSize().width * ContextB1.hdPosition + 5f, lb_sex.getPosition().y));
		// Holds the player's sex as text; setUserData overwrites the placeholder string.
		lb_sex_p.setColor(ccColor3B.ccc3(80, 0, 255));
		tabPlayerPanel.addChild(lb_sex_p);
		
		waytContainer = CCSprite.sprite(EncryptManager.getInstance().decode("BlFORGdTVV9AWVc="));
		waytContainer.setAnchorPoint(CGPoint.ccp(0f, 0f));
		// The container's top edge sits 12 units above the photo baseline, so the sprite hangs
		// below the name row.
		waytContainer.setPosition(CGPoint.ccp(ic_photo_p.getPosition().x + ic_photo_p.getContentSize().width * ContextB1.hdPosition + 10f, 12f - waytContainer.getContentSize().height * ContextB1.hdPosition));
		tabPlayerPanel.addChild(waytContainer);
		
		mlb_wayt = new CMultiLineLabel(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), ccColor3B.ccc3(80, 0, 0), 14, waytContainer.getContentSize().width - 20 * ContextB1.hdScale,
				waytContainer.getContentSize().height, 20);
		mlb_wayt.setEmoParse(true);
		mlb_wayt.setAnchorPoint(CGPoint.ccp(0f, 0f));
		// Places the label 9 units below the container's top edge. setUserData repeats this after
		// new text changes the label's height.
		mlb_wayt.setPosition(CGPoint.ccp(15f, waytContainer.getContentSize().height * ContextB1.hdPosition
				- mlb_wayt.getContentSize().height * ContextB1.hdPosition - 9f));
		waytContainer.addChild(mlb_wayt);
		
		// Height is just the photo height plus 20. After that, the shift below moves each child up
		// by 10 at scale 1 (50 + 20 - 50 - 10).
		tabPlayerPanel.setContentSize(CGSize.make(tabControl.getContentSize().width, 0 * ContextB1.hdScale
				+ic_photo_p.getContentSize().height + 20 * ContextB1.hdScale));
		tabPlayerPanel.setAnchorPoint(CGPoint.ccp(0f, 0f));
		tabPlayerPanel.setPosition(CGPoint.ccp(0f, 0f));
		
		// shift all children up so the photo sits at the top of the panel
		for(CCNode node : tabPlayerPanel.getChildren()) {
			node.setPosition(CGPoint.ccp(node.getPosition().x, node.getPosition().y + tabPlayerPanel.getContentSize().height * ContextB1.hdPosition - ic_photo_p.getContentSize().height * ContextB1.hdPosition - 10f));
		}
		
		CGSize gSize = CGSize.make(tabPlayerPanel.getContentSize().width, tabControl.getContentSize().height - 58 * ContextB1.hdScale);
		CCScrollView scrollViewAccount = CCScrollView.view(CGSize.zero());
		tabPlayerPanel.setAnchorPoint(CGPoint.ccp(0f, 0f));
		tabPlayerPanel.setPosition(CGPoint.ccp(0f, 0f));
		scrollViewAccount.setAnchorPoint(CGPoint.ccp(0f, 0f));
		scrollViewAccount.bounces = true;
		scrollViewAccount.setClipToBounds(true);
		scrollViewAccount.setContentOffset(CGPoint.ccp(0f, gSize.height * ContextB1.hdPosition - tabPlayerPanel.getContentSize().height * ContextB1.hdPosition));
		scrollViewAccount.setPosition(CGPoint.ccp(3f, 15f));
		scrollViewAccount.direction = 2;
		scrollViewAccount.setContentSize(tabPlayerPanel.getContentSize());
		scrollViewAccount.setViewSize(gSize);
		scrollViewAccount.setVisible(false);
		scrollViewAccount.addChild(tabPlayerPanel);
		accountContainerSwitch.addChild(scrollViewAccount);
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		tabControl.onActivate();
		
		CGSize gSize = CGSize.make(tabAccoutPanel.getContentSize().width, tabControl.getContentSize().height - 58 * ContextB1.hdScale);
		tabAccoutPanel.setPosition(CGPoint.ccp(0f, 0f));		
		tabPlayerPanel.setPosition(CGPoint.ccp(0f, 0f));
		((CCScrollView)tabAccoutPanel.getParent().getParent()).setContentOffset(CGPoint.ccp(0f, gSize.height * ContextB1.hdPosition - tabAccoutPanel.getContentSize().height * ContextB1.hdPosition));
		((CCScrollView)tabPlayerPanel.getParent().getParent()).setContentOffset(CGPoint.ccp(0f, gSize.height * ContextB1.hdPosition - tabPlayerPanel.getContentSize().height * ContextB1.hdPosition));
		
		tabRankPanel.onActivate();
		
		// The social invite button is shown only to users who logged in through Facebook.
		if(ContextB1.user.isLoginByFacebook){
			cbt_facebook_invite.setVisible(true);
		}else {
			cbt_facebook_invite.setVisible(false);
		}

		// Clears the edit flag when the panel enters the scene, so only edits made after that
		// point trigger saveData on close.
		isModified = false;
	}
	
	/**
	 * Fills one of the two profile panels, chosen by comparing _userid with the logged-in user. It
	 * shows that panel's scroll view and hides the other. Many parameters, such as the birth date,
	 * contact fields, like counts and _isGenerate, are not read here.
	 */
	public void setUserData(int _userid, String _username, String _wayt, int _sex, int _photo, int _level, int _rate, int _rate_percent, int _balance, int _balance_gold
			, String _fullname, int _bdate_day, int _bdate_month, int _bdate_year, String _mobile, String _email, String _address, String _aboutme
			, int _isGenerate, int _like_count, int _dislike_count) {
		
		owner_id = _userid;
		boolean isMyAccount;
		if(ContextB1.user.userid == _userid)
			isMyAccount = true;
		else
			isMyAccount = false;
		
		avatarId = _photo;
		
		// For the user's own profile, it also writes the balance and avatar back into the global
		// user record.
		if(isMyAccount) {
			ContextB1.user.balance = _balance;
			ContextB1.user.avatarId = _photo;
			
			tabAccoutPanel.getParent().getParent().setVisible(true);
			tabPlayerPanel.getParent().getParent().setVisible(false);
			
			lb_accountName.setString(_username);
			cisAccount.resetPhoto(_photo);
			
			lb_levelText.setString(EncryptManager.getInstance().decode("PVVBVVQL") + _level);
			lb_rate_percent.setString(_rate_percent + "%");
			lb_rate.setString(EncryptManager.getInstance().decode("NEhHCg==") + _rate);
			// Only this branch locks scrolling. The other player's view stays scrollable.
			lb_balance.setString(Utils.getDisplayAmount(_balance, '.'));
			lb_balanceGold.setString(Utils.getDisplayAmount(_balance_gold, '.'));
			// The spinner gets _sex + 1, so a _sex of 0 is passed as 1.
			sp_sex.setCurrentValue(_sex + 1);
			ta_wayt.setText(_wayt);
			
			CGSize gSize = CGSize.make(tabAccoutPanel.getContentSize().width, tabControl.getContentSize().height - 58 * ContextB1.hdScale);
			tabAccoutPanel.setPosition(CGPoint.ccp(0f, 0f));
			
			CCScrollView temp = (CCScrollView)tabAccoutPanel.getParent().getParent();
			
			temp.setContentSize(tabAccoutPanel.getContentSize());
			temp.setViewSize(gSize);
			temp.setIsScrollLock(true);
		} else {
			tabAccoutPanel.getParent().getParent().setVisible(false);
			tabPlayerPanel.getParent().getParent().setVisible(true);
			
			lb_accountName_p.setString(_username);			
			cisAccount_p.resetPhoto(_photo);
			
			lb_levelText_p.setString(EncryptManager.getInstance().decode("PVVBVVQL") + _level);
			
			lb_rate_percent_p.setString(_rate_percent + "%");
			
			lb_rate_p.setString(EncryptManager.getInstance().decode("NEhHCg==") + _rate);
			// The player view adds a "$" prefix and a "G" suffix. The gold label is moved to the
			// right of the balance label after the balance text is set, because its x depends on
			// the balance label's new width.
			lb_balance_p.setString("$" + Utils.getDisplayAmount(_balance, '.'));
			lb_balanceGold_p.setString(Utils.getDisplayAmount(_balance_gold, '.') + "G");
			lb_balanceGold_p.setPosition(CGPoint.ccp(lb_balance_p.getPosition().x + lb_balance_p.getContentSize().width*ContextB1.hdPosition + 5f,
					lb_balance_p.getPosition().y));
			
			String sex_title;
			
			// Only -1 and 0 have their own labels; any other value, such as 2, shows the last
			// text.
			if(_sex == -1)
				sex_title = "Không nêu";
			else if(_sex == 0)
				sex_title = "Nam";
			else
				sex_title = "Nữ";
			
			lb_sex_p.setString(sex_title);
			
			mlb_wayt.setEmoParse(true);
			mlb_wayt.setWidth(650);
			mlb_wayt.setText(_wayt);
			// Re-aligns the label's top with the container after setText, because the new text can
			// change the label's height.
			mlb_wayt.setPosition(CGPoint.ccp(mlb_wayt.getPosition().x, waytContainer.getContentSize().height * ContextB1.hdPosition
					- mlb_wayt.getContentSize().height * ContextB1.hdPosition - 9f));
			
			int offsetY = 0;
			tabPlayerPanel.setContentSize(CGSize.make(tabPlayerPanel.getContentSize().width, tabPlayerPanel.getContentSize().height + (0+offsetY) * ContextB1.hdScale));
			
			for(CCNode node : tabPlayerPanel.getChildren()) {
				node.setPosition(CGPoint.ccp(node.getPosition().x, node.getPosition().y + offsetY));
			}
			
			CGSize gSize = CGSize.make(tabPlayerPanel.getContentSize().width, tabControl.getContentSize().height - 58 * ContextB1.hdScale);
			tabPlayerPanel.setPosition(CGPoint.ccp(0f, 0f));
			
			// Resizes the scroll view to the panel's current content height and the tab height
			// minus 58 scaled units.
			CCScrollView temp = (CCScrollView)tabPlayerPanel.getParent().getParent();
			
			temp.setContentSize(tabPlayerPanel.getContentSize());
			temp.setViewSize(gSize);
		}
	}
	
	/**
	 * Keeps only items whose game BO1BaseBoard reports as supported, in input order. An empty
	 * input or no supported games gives an empty list.
	 */
	public void setUserRates(BO1CRatingItem[] gameRates) {
		Vector<CListViewItem> temp = new Vector<CListViewItem>();
		
		int count = gameRates.length;
		for(int i = 0; i<count; i++) {
			if(BO1BaseBoard.isGameSupported(gameRates[i].game))
				temp.add(gameRates[i]);
		}
		tabRankPanel.setList(temp, tabControl.getFrontPanel());
	}
	
	public void setUserGifts(int offset, CHorListViewItem[] userGifts) {
	}
	
	public void setUserAvatars(int offset, CHorListViewItem[] userAvatars) {
	}
	
	public void setUserDataFinish() {
		// Shows the singleton, not necessarily this instance, inside a new popup. The popup's
		// close callback is what leads to saveData through onPopupPanelClosed.
		CPopupPanel popupPanel = new CPopupPanel();
		popupPanel.setClosedBoxTarget(this, EncryptManager.getInstance().decode("Hl5nX0hEQiFRWVVUcl4eQ1JU"));
		popupPanel.setPanel(BO1AccountPanel.getInstance());
		popupPanel.setTitle("Tài khoản");
		popupPanel.showPopup(ContextB1.mainCCScene);
	}
	
	@Override
	public void onEnterTransitionDidFinish() {
		BO1AccountPanel.clearInstance();
	}
	
	public void onBntInviteClick(Object sender){
		// Checks run in order: an empty trimmed input shows one message, a failed
		// Utils.isPhoneNumber check shows another, and only a number that passes both is sent with
		// request 40.
		String friendPhone = tb_friendPhone.getText().trim();

		if(friendPhone.length() == 0) {
			ContextB1.showCNotifyMessage(-1, "Vui lòng nhập số điện thoại người nhận", null);
		} else if(!Utils.isPhoneNumber(friendPhone)) {
			ContextB1.showCNotifyMessage(-1, "Số điện thoại không hợp lệ", null);
		} else {
			ContextB1.c_request(null, 40, true, new Object[] {friendPhone});
		}
	}
	
	public void onBtnEncashClick(Object sender) {
		// Closes this popup before selecting shop tab 0 and sending request 5.
		closePanel();
		BO1ShopPanel.getInstance().setActiveTab(0);
		ContextB1.c_request(null, 5, true, null);
	}
	
	public void onBtnLikeClick(Object sender) {
		// Like and dislike send the same request 137 and differ only in the trailing byte: 0 for
		// like, 1 for dislike.
		ContextB1.c_request(null, 137, true, new Object[] {owner_id, (byte)0});
	}
	
	public void onBtnDLikeClick(Object sender) {
		ContextB1.c_request(null, 137, true, new Object[] {owner_id, (byte)1});
	}
	
	public void onBtnAddContactPhoneClick(Object sender) {
		// Opens the system contact picker for a result with request code 3. setInvitePhoneNumber
		// is the method that puts a picked number into the invite box.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("vnd.android.cursor.dir/contact");
		
		AppDelegate.getInstance().startActivityForResult(intent, 3);
	}
	
	public void onBtnRankBalanceClick(Object sender) {
		// Request 92 normally takes a game id, as onRankItemSelected shows. Here -1 is sent for
		// the balance ranking and -2 for the gold ranking, along with the shown profile's ID.
		ContextB1.c_request(null, 92, true, new Object[] {-1, owner_id});
	}
	
	public void onBtnRankBalanceGoldClick(Object sender) {
		ContextB1.c_request(null, 92, true, new Object[] {-2, owner_id});
	}
	
	public void onGiftSeeMoreBtnClick(Object sender) {
		
	}
	
	public void onAvatarSeeMoreBtnClick(Object sender) {
		
	}
	
	public void onRankItemSelected(Object sender) {
		// Every list item that is not currently selecting cancels its move before the selection is
		// handled.
		Vector<CListViewItem> array = tabRankPanel.getListItem();
		for(CListViewItem item : array) {
			if(!item.isSelecting)
				item.cancelMove();
		}
		
		BO1CRatingItem item = (BO1CRatingItem)tabRankPanel.selectedItem;

		// Sends the rank request only when an item is selected and its notice is not visible.
		if(item!=null && !item.getNoticeVisible()) {
			ContextB1.c_request(null, 92, true, new Object[] {item.getGame(), owner_id});
		}
	}
	
	public void onICPhotoClicked(Object sender) {
		// On the user's own profile, it offers a menu with option IDs 2 and 3, which
		// onOptionMenuAccount handles. On another player's profile, it opens the photo viewer, but
		// only when that player's avatar is not the default one.
		if(ContextB1.user.userid == owner_id) {
			COptionMenu optionMenuChangeAvatar = new COptionMenu("Lựa chọn");
			
			optionMenuChangeAvatar.addItem(2, "Chụp ảnh", EncryptManager.getInstance().decode("EEZWRFlDbQJEWEJdH0IfVw=="), 1, 4);
			optionMenuChangeAvatar.addItem(3, "Lấy từ điện thoại", EncryptManager.getInstance().decode("EEZWRFlDbQJEWEJdH0IfVw=="), 2, 4);
			
			optionMenuChangeAvatar.onActivate();
			
			optionMenuChangeAvatar.setClickTarget(this, EncryptManager.getInstance().decode("Hl54QExYXR99Ul5NcFESX0JeTA=="));
			optionMenuChangeAvatar.openOptionMenu(ContextB1.mainCCScene);
		} else {
			if(avatarId != ContextB1.defaultAvatarId) {
				BO1ViewPhotoScreen.getInstance().setParentB1(null);
				BO1ViewPhotoScreen.getInstance().viewPhotoByNodeID(avatarId, owner_id, null
						, (byte)0, false, null, (byte)1
						, (byte)1, true);
			}
		}
	}
	
	public void onModifyAccountContent(Object sender) {
		isModified = true;
	}
	
	public void onPopupPanelClosed(Object sender) {
		if(isModified)
			saveData();
	}
	
	/**
	 * Sends request 19 with a 12-element array: the user name, the trimmed status text, the
	 * spinner value, empty strings and -1 for day, month and year. It then clears the modified
	 * flag.
	 */
	public void saveData() {
		int i_sex = sp_sex.getCurrentValue();
		Integer iday = -1;
		Integer imonth = -1;
		Integer iyear = -1;
		ContextB1.c_request(null, 19, true, new Object[] {ContextB1.user.username, ta_wayt.getText().trim(), i_sex, ""
				, "", iday, imonth, iyear, "", "", "", ""});
		
		isModified = false;
	}
	
	public void onOptionMenuAccount(Object _sender) {
		COptionMenu sender = (COptionMenu)_sender;
		
		// Only IDs 2 and 3 do anything, and those are the only IDs onICPhotoClicked adds to the
		// menu. Both first require bit 0 of the user's rights. Without it, they show notice 28
		// instead of starting the camera or the file list.
		if(sender.selectedId == 1) {
			
		} else if(sender.selectedId == 2) {
			if((ContextB1.user.rights & 1)<=0) {
				ContextB1.showCNotifyMessage(28, "Bạn chưa kích hoạt chức năng này. " +
						"Bạn có muốn kích hoạt nó?", null);
			} else {
				BO1CameraScreen cameraScreen = BO1CameraScreen.getInstance();
				
				// Type 22 is the value setCameraData checks, so the captured photo comes back to
				// this panel.
				cameraScreen.setType(22);
				cameraScreen.setCameraCaller(this);
				cameraScreen.startCamera();
			}
		} else if(sender.selectedId == 3) {
			if((ContextB1.user.rights & 1)<=0) {
				ContextB1.showCNotifyMessage(28, "Bạn chưa kích hoạt chức năng này. " +
						"Bạn có muốn kích hoạt nó?", null);
			} else {
				BO1ListFileScreen listFile = BO1ListFileScreen.getInstance();
				// Type 32 is the value setListFileData checks for the picked file.
				listFile.setType(32);
				listFile.setListFileCaller(this);
				BO1ListFileScreen.getInstance().startListFile();
			}
		} else if(sender.selectedId == 4) {
		}
	}

	@Override
	public void setListFileData(int cm_type, Object data) {
		if(cm_type == 32) {
			byte[] photo = (byte[])data;
			
			// The total length counts the photo bytes, BO1Blog.SIZE_HEADER_M_MSG and 5 more. For
			// example, a 1000-byte photo gives 1005 plus the header size. Request 59, which
			// carries the byte count, is sent before the raw bytes, and that order is kept in both
			// upload callbacks. Other types are ignored.
			BO1ListFileScreen.getInstance().setTotalFileLength(photo.length + BO1Blog.SIZE_HEADER_M_MSG + 5);
				
			ContextB1.c_request(null, 59, false, new Object[] {(byte)0, photo.length});
			ContextB1.gameCmd.sendData(photo);
		}
	}
	
	@Override
	public void setCameraData(int cm_type, Object data) {
		if(cm_type == 22) {
			byte[] photo = (byte[])data;
			
			// The camera path reuses the file-list screen's total-length counter and the same
			// request-59-then-bytes sequence as setListFileData.
			BO1ListFileScreen.getInstance().setTotalFileLength(photo.length + BO1Blog.SIZE_HEADER_M_MSG + 5);
				
			ContextB1.c_request(null, 59, false, new Object[] {(byte)0, photo.length});
			ContextB1.gameCmd.sendData(photo);	
		}
	}
	
	public void closePanel() {
		// The cast relies on the panel having been placed in a CPopupPanel by setUserDataFinish.
		// With any other parent it throws ClassCastException.
		CPopupPanel popupPanel = (CPopupPanel)getParent();
		popupPanel.hidePopup();
	}
	
	public void setInvitePhoneNumber(String phoneNumber) {
		tb_friendPhone.setText(phoneNumber);
	}
	
	public void setActiveTab(int _id) {
		// IDs come from the addTab calls: 1 for the account, 2 for ratings and 3 for invites. Tab
		// 2 is absent when the rank tab was skipped.
		tabControl.setActiveTab(_id);
	}
	
	
	public void setLikeInc(boolean isDislike) {
		
	}
	
	public void onBtFacebookInviteClick(Object sender){
		// Starts the Facebook friend invite through FBUtils. The button is visible only for
		// Facebook logins, as onEnter sets.
		FBUtils.getInstance().inviteFriendNoLogin();
	}
}

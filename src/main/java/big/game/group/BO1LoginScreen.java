/*
 * Builds and drives the pre-login screen: a background, a login panel and a register panel that
 * swap with a scale animation, a quick-login button, a hotline dial button, a version label and a
 * context menu. Button callbacks check the typed fields, copy them into ContextB1.user and send a
 * request through ContextB1.c_request, which differs only in its request code and loginType.
 * onActivate tears down any previous session and connection before the base activation runs. One
 * shared instance is kept in a static field, and clearInstance lets the next getInstance build a
 * fresh one.
 */
package big.game.group;

import android.content.Intent;
import android.net.Uri;

import big.mobi.bigone.data.WMessage;

import com.google.android.gms.common.AccountPicker;

import encrypt.EncryptManager;

import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.instant.CCShow;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CCheckBox;
import ui.CContextMenu;
import ui.CTextBox;

import utils.FBUtils;
import utils.NodeUtil;

public class BO1LoginScreen extends BO1Screen {
	/**
	 * Holds the lazily created shared instance; it is reset to null by clearInstance.
	 */
	private static BO1LoginScreen loginSreen = null;
	
	CButton btMoreGame;
	String hotLineStr = "";
	
	/**
	 * Ids passed to the context menu; onContextMenuClick switches on the selected id, and
	 * BUTTON_EXIT is never added as an item.
	 */
	public final int BUTTON_FORGOT_PASSWORD = 0;
	public final int BUTTON_TERM_OF_USE = 1;
	public final int BUTTON_CLEAR_DATA = 2;
	public final int BUTTON_EXIT = 3;
	public final int BUTTON_CALLER = 4;
	public final int BUTTON_FACEBOOK_ERROR = 5;
	
	CCNode 		loginPanel;
	CTextBox	ctb_accountName;
	CTextBox	ctb_password;
	CCheckBox	cchkRememberAcc;
	
	CCNode 		registerPanel;
	CTextBox 	ctb_accountName_reg;
	CTextBox 	ctb_password_reg;
	CTextBox    ctb_password_cfr_reg;
	
	CContextMenu _contextMenu;
	public static BO1LoginScreen getInstance()
	{
		// The constructor is public, so this check only ensures that callers using getInstance
		// share one screen.
		if (loginSreen == null)
		{
			loginSreen = new BO1LoginScreen();
		}
		return loginSreen;
	}
	
	/**
	 * After this, the next getInstance runs the constructor again, which reloads the user data
	 * store and rebuilds every node.
	 */
	public static void clearInstance()
	{
		loginSreen = null;
	}
	
	public BO1LoginScreen()
	{
		super();
		type = 6;
	
		// Must run before the fields below read ContextB1.user to prefill the text boxes and the
		// remember checkbox.
		ContextB1.loadUserDataStore();
		
		//background
		CCSprite bgS = CCSprite.sprite(EncryptManager.getInstance().decode("E1FUW19DXQReU3xXVlsfHl1AXw=="));
		float sWidth = getWidth();
		float sHeight = getHeight();
		
		bgS.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
		bgS.setPosition(CGPoint.ccp(sWidth/2,sHeight/2));
		this.addChild(bgS);
		
		
		// USER LOGIN
		loginPanel = CCNode.node();
		// Both panels start hidden; onEnter reveals the login panel through rightPanelAppear.
		loginPanel.setVisible(false);
		loginPanel.setContentSize(CGSize.make(330 * ContextB1.hdScale,260 * ContextB1.hdScale));
		loginPanel.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
		loginPanel.setPosition(CGPoint.ccp(sWidth/2,sHeight/2));
		this.addChild(loginPanel);
		
		ctb_accountName = new CTextBox(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), EncryptManager.getInstance().decode("HV5OPEDnMvobG98x"));
		ctb_accountName.setLimit(20);
		ctb_accountName.setHintText("Tài khoản");
		// Saved credentials are restored only when the last login was neither isLoginByFacebook
		// nor isQuickLogin, so those sessions leave the boxes empty.
		if(!ContextB1.user.isLoginByFacebook && !ContextB1.user.isQuickLogin){
			ctb_accountName.setText(ContextB1.user.username);
		}
		ctb_accountName.setAnchorPoint(CGPoint.ccp(0,0));
		ctb_accountName.setPosition(CGPoint.ccp(40,190));
		loginPanel.addChild(ctb_accountName);
		
		ctb_password = new CTextBox(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), EncryptManager.getInstance().decode("HV5OPEDnMvobG98x"));
		ctb_password.setLimit(50);
		ctb_password.setTextType(65536);
		if(!ContextB1.user.isLoginByFacebook && !ContextB1.user.isQuickLogin){
			ctb_password.setText(ContextB1.user.password);
		}
		ctb_password.setHintText("Mật khẩu");
		ctb_password.setAnchorPoint(CGPoint.ccp(0,0));
		ctb_password.setPosition(CGPoint.ccp(40,150));
		loginPanel.addChild(ctb_password);
				
		
		// The box starts checked when a password is stored; it is then forced checked when bit 0
		// of deviceState is clear, e.g. deviceState 2 gives 2 & 1 = 0 and checks it, while 3 keeps
		// the stored-password choice.
		cchkRememberAcc = new CCheckBox("Nhớ tài khoản",ContextB1.user.password.length()>0);
		if((ContextB1.deviceState & 1) == 0)
			cchkRememberAcc.setChecked(true);
		cchkRememberAcc.setAnchorPoint(CGPoint.ccp(0,0));
		cchkRememberAcc.setPosition(CGPoint.ccp(40,124));
		loginPanel.addChild(cchkRememberAcc);
		

		//Login button
		CButton cbt_login = new CButton(EncryptManager.getInstance().decode("E0RoXFdWWx9vU14WQVwW"), 1);
		cbt_login.setAnchorPoint(CGPoint.ccp(0,0));
		cbt_login.setPosition(CGPoint.ccp(40,80));
		// Click targets are registered with encoded strings passed through EncryptManager.decode,
		// alongside this screen as the receiver.
		cbt_login.setClickTarget(this,EncryptManager.getInstance().decode("Hl51RHReVRhedFxRUlk="));
		loginPanel.addChild(cbt_login);
		
		//register new user.
		CButton cbt_register = new CButton(EncryptManager.getInstance().decode("E0RoXFdWWx9vU1sWQVwW"), 1);
		cbt_register.setAnchorPoint(CGPoint.ccp(0,0));
		cbt_register.setPosition(CGPoint.ccp(155,80));
		cbt_register.setClickTarget(this,EncryptManager.getInstance().decode("Hl51RGpUVRhDQ1VKcl4YU1w="));
		loginPanel.addChild(cbt_register);
		
		//Quick play
		CButton cbt_quick_play = new CButton(EncryptManager.getInstance().decode("E0RoXFdWWx9vUVIWQVwW"), 1);
		cbt_quick_play.setAnchorPoint(CGPoint.ccp(0,0));
		cbt_quick_play.setPosition(CGPoint.ccp(40,35));
		cbt_quick_play.setClickTarget(this, EncryptManager.getInstance().decode("Hl51RHReVRhecVFbVFAeX1xzVFhRGg=="));
		loginPanel.addChild(cbt_quick_play);
		
		// REGISTER NEW USER:
		registerPanel = CCNode.node();
		registerPanel.setVisible(false);
		registerPanel.setContentSize(CGSize.make(330 * ContextB1.hdScale,260 * ContextB1.hdScale));
		registerPanel.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
		registerPanel.setPosition(CGPoint.ccp(sWidth/2,sHeight/2));
		this.addChild(registerPanel);
		
		ctb_accountName_reg = new CTextBox(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), EncryptManager.getInstance().decode("HV5OPEDnMvobG98x"));
		
		ctb_accountName_reg.setLimit(20);
		ctb_accountName_reg.setHintText("Tài khoản");
		ctb_accountName_reg.setAnchorPoint(CGPoint.ccp(0,0));
		ctb_accountName_reg.setPosition(CGPoint.ccp(40,190));
		registerPanel.addChild(ctb_accountName_reg);
		
		ctb_password_reg = new CTextBox(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), EncryptManager.getInstance().decode("HV5OPEDnMvobG98x"));
		
		ctb_password_reg.setLimit(50);
		ctb_password_reg.setTextType(65536);
		ctb_password_reg.setHintText("Mật khẩu");
		ctb_password_reg.setAnchorPoint(CGPoint.ccp(0,0));
		ctb_password_reg.setPosition(CGPoint.ccp(40,150));
		registerPanel.addChild(ctb_password_reg);
		
		ctb_password_cfr_reg = new CTextBox(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), EncryptManager.getInstance().decode("HV5OPEDnMvobG98x"));
		
		ctb_password_cfr_reg.setLimit(50);
		ctb_password_cfr_reg.setTextType(65536);
		ctb_password_cfr_reg.setHintText("Nhập lại mật khẩu");
		ctb_password_cfr_reg.setAnchorPoint(CGPoint.ccp(0,0));
		ctb_password_cfr_reg.setPosition(CGPoint.ccp(40,110));
		registerPanel.addChild(ctb_password_cfr_reg);
		
		CButton cbt_register_reg = new CButton(EncryptManager.getInstance().decode("E0RoXFdWWx9vU1sWQVwW"),1);
		cbt_register_reg.setAnchorPoint(CGPoint.ccp(0,0));
		// This uses the two-float setPosition overload rather than a CGPoint, so it lands at (155,
		// 60), level with the login-return button.
		cbt_register_reg.setPosition(155,60);
		cbt_register_reg.setClickTarget(this,EncryptManager.getInstance().decode("Hl51RGpUVRhDQ1VKcl4YU1xiXVY="));
		registerPanel.addChild(cbt_register_reg);
		
		CButton cbt_login_reg = new CButton(EncryptManager.getInstance().decode("E0RoXFdWWx9vQ0YWQVwW"),1);
		cbt_login_reg.setAnchorPoint(CGPoint.ccp(0,0));
		cbt_login_reg.setPosition(CGPoint.ccp(40,60));
		cbt_login_reg.setClickTarget(this,EncryptManager.getInstance().decode("Hl51RHReVRhedFxRUlkjVVA="));
		registerPanel.addChild(cbt_login_reg);
		
		//Quick login
		CButton cbt_quick_login = new CButton(EncryptManager.getInstance().decode("E0RoQU1YURpvR1xZSBwBXlA="), 1);
		cbt_quick_login.setAnchorPoint(CGPoint.ccp(0.f, 0.f));
		// Anchored at its lower-left corner, the button sits 5 units from the right edge: x =
		// sWidth minus its width scaled by hdPosition, minus 5.
		cbt_quick_login.setPosition(CGPoint.ccp(sWidth - cbt_quick_login.getContentSize().width * ContextB1.hdPosition - 5,5));
		cbt_quick_login.setClickTarget(this, EncryptManager.getInstance().decode("Hl51RGlEWxJbZ1xZSHEdWVRb"));
		CCLabel labelQuickLogin = CCLabel.makeLabel("Chơi ngay bằng tài khoản máy", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 16);
		// The label is right-anchored inside the button, so its text extends leftwards from 40
		// units short of the button's scaled width.
		labelQuickLogin.setAnchorPoint(CGPoint.ccp(1f,0));
		labelQuickLogin.setPosition(CGPoint.ccp(cbt_quick_login.getContentSize().width * ContextB1.hdPosition - 40 ,10));
		labelQuickLogin.setColor(ccColor3B.ccc3(255, 255, 255));
		cbt_quick_login.addChild(labelQuickLogin);
		
		addChild(cbt_quick_login);
		
		// hotLineStr starts empty, so the label always gets the decoded prefix followed by
		// ContextB1.hotLine here.
		if(hotLineStr.length() == 0)
		{
			hotLineStr = EncryptManager.getInstance().decode("OV9DXFFfV0s=") + ContextB1.hotLine;
		}
		else
		{
			hotLineStr = "";
		}
		
		CButton btnCall = new CButton(EncryptManager.getInstance().decode("E0RZb1tQXh0eR15f"),1);
		btnCall.setTouchMargin(2, 2);
		btnCall.setPosition(CGPoint.ccp(3,2));
		btnCall.setClickTarget(this,EncryptManager.getInstance().decode("Hl50UVRdcR1ZVFtdVQ=="));
		this.addChild(btnCall);
		

		CCLabel labelHotLine = CCLabel.makeLabel(hotLineStr, EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 10);
		labelHotLine.setAnchorPoint(CGPoint.ccp(0,0));
		labelHotLine.setPosition(CGPoint.ccp(50 ,10));
		labelHotLine.setColor(ccColor3B.ccc3(200, 200, 200));
		this.addChild(labelHotLine);
		
		//Add version
		CCLabel versionLabel = CCLabel.makeLabel(EncryptManager.getInstance().decode("J1VFQ1FeXEs=") + "2.0", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 10);
		versionLabel.setAnchorPoint(CGPoint.ccp(0,0));
		// The y value puts the version label (height × hdPosition + 40) below the top edge, using
		// the hotline label's height as the spacing unit.
		versionLabel.setPosition(CGPoint.ccp(3,sHeight - (labelHotLine.getContentSize().height * ContextB1.hdPosition  + 38 + 2)));
		versionLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		this.addChild(versionLabel);
		
		//Add context menu
		_contextMenu = new CContextMenu();
		_contextMenu.addItem(BUTTON_FORGOT_PASSWORD, "Quên mật khẩu");
		_contextMenu.addItem(BUTTON_TERM_OF_USE, "Quy định");
		_contextMenu.addItem(BUTTON_CLEAR_DATA, "Xóa dữ liệu");
		_contextMenu.addItem(BUTTON_CALLER, "Gọi tổng đài");
		_contextMenu.addItem(BUTTON_FACEBOOK_ERROR, "Lỗi đăng nhập Facebook");
		// The menu is activated once here and added at z-order 95, above the panels and buttons
		// added at the default order, so it draws on top when toggled.
		_contextMenu.onActivate();
		this.addChild(_contextMenu,95);
		_contextMenu.setClickTarget(this, EncryptManager.getInstance().decode("Hl50X1ZFVwlEelVWRHEdWVRb"));
		

	}
	@Override
	public void onEnter() {
		super.onEnter();
		// Each time the screen enters, the login panel replays its entrance animation, even if the
		// register panel was showing before.
		rightPanelAppear(loginPanel);
	}
	/**
	 * Hides the panel, sets its scale to 0.5, waits 0.35 s, shows it and grows it to 1 over 0.35
	 * s, 0.7 s in total.
	 */
	public void rightPanelAppear(CCNode _panel)
	{
		_panel.setVisible(false);
		float duration_ = 0.7f;
		CCIntervalAction inA = CCSequence.actions(CCDelayTime.action(duration_/2), CCShow.action(), CCScaleTo.action(duration_/2, 1));
		_panel.setScale(0.5f);
		_panel.runAction(inA);
	}
	/**
	 * Shrinks the panel to 0.1 over 0.35 s, hides it and then idles 0.35 s; the scale is left at
	 * 0.1, which rightPanelAppear resets to 0.5 next time.
	 */
	public void rightPanelDisappear(CCNode _panel)
	{
		float duration_ = 0.7f;
		CCIntervalAction outA = CCSequence.actions(CCScaleTo.action(duration_/2, 0.1f), CCHide.action(), CCDelayTime.action(duration_/2));
		_panel.runAction(outA);
	}
	public void onContextMenuClick(Object _sender)
	{
		// Casts the sender to CContextMenu, so this handler only works as the menu's click target.
		switch (((CContextMenu)_sender).selectedId)
		{
			case BUTTON_FORGOT_PASSWORD:
				// Prefills the shared text editor with the current username and a 100-character
				// limit; input type 22 routes the submitted text to messageBoxInputExecute.
				BO1MainTextEdit mainTextEdit = ContextB1.mainTextEdit;
				mainTextEdit.setText(ContextB1.user.username);
				mainTextEdit.setMaxLength(100);
				showMessageInput(0, "Nick cần lấy lại mật khẩu",22);
				break;
			case BUTTON_TERM_OF_USE:
				ContextB1.c_request(this,124,true,null);
				break;
			case BUTTON_CLEAR_DATA:
				// Clears stored info data, cache and news, then confirms with a notify message;
				// the on-screen text boxes keep whatever they already show.
				ContextB1.clearInfoData();
				ContextB1.clearCache();
				ContextB1.clearNews();
				ContextB1.showCNotifyMessage(-1, "Dữ liệu trong máy đã được xóa", this);
				break;
			case BUTTON_CALLER:
			{	try
				{
					// ACTION_DIAL opens the dialer with the number filled in rather than placing
					// the call; any failure to start it is ignored and nothing is shown.
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					callIntent.setData(Uri.parse(EncryptManager.getInstance().decode("BVVbCg==") + ContextB1.hotLine));
					AppDelegate.getInstance().startActivity(callIntent);
				}
				catch(Exception e)
				{

				}
				break;
			}
			case BUTTON_FACEBOOK_ERROR:
			{	
				ContextB1.c_request(this,2053,true,null);
				break;
			}
		}
	}
	
	public void onBtLoginClick(Object sender)
	{
		// Checks run in order: empty name, invalid name, then empty password. The first two also
		// clear the password box so it must be retyped.
		String accountName = ctb_accountName.getText();
		if(accountName.length() == 0)
		{
			ContextB1.showCNotifyMessage(-1, "Vui lòng nhập tên nick", this);
			ctb_password.clearText();
		}
		else if(!Utils.isValidAccountName(accountName))
		{
			ContextB1.showCNotifyMessage(-1, "Tên đăng nhập không hợp lệ, phải có độ dài từ 4 đến 20 ký tự, không chứa ký tự đặc biệt.", this);
			ctb_password.clearText();
		}
		else if(ctb_password.getText().length() == 0)
			ContextB1.showCNotifyMessage(-1, "Vui lòng nhập mật khẩu", this);
		else
		{
			// ContextB1.user is updated only after every check passes; loginType 0 and both flags
			// false mark a plain username login, and rememberAcc is copied from the checkbox.
			ContextB1.user.username = ctb_accountName.getText();
			ContextB1.user.password = ctb_password.getText();
			ContextB1.user.loginType = 0;
			ContextB1.user.isLoginByFacebook = false;
			ContextB1.user.isQuickLogin = false;
			ContextB1.user.rememberAcc = cchkRememberAcc.isChecked();
			ContextB1.c_request(this,1,true,null);
		}
	}
	
	public void onBtRegisterClick(Object _button)
	{
		// Resets the pressed button's scale and stops its actions so that any running press effect
		// does not leave it shrunk while its panel animates away.
		CButton button = ((CButton)_button);
		button.setScale(1);
		button.stopAllActions();
		
		// Both animations start together: the login panel shrinks during the first 0.35 s while
		// the register panel waits, then the register panel appears and grows.
		rightPanelAppear(registerPanel);
		rightPanelDisappear(loginPanel);
	}
	
	public void onBtRegisterClickReg(Object sender)
	{
		String accountName = ctb_accountName_reg.getText();
		
		String password = ctb_password_reg.getText();
		String password_cf = ctb_password_cfr_reg.getText();
		
		// The name check runs first, so an empty name gets the same invalid-name message here. The
		// password needs at least 4 characters, e.g. "abc" fails, and the confirmation must be
		// non-empty and equal.
		if(!Utils.isValidAccountName(accountName))
		{
			ContextB1.showCNotifyMessage(-1, "Tên đăng nhập không hợp lệ, phải có độ dài từ 4 đến 20 ký tự, không chứa ký tự đặc biệt.", this);
		}
		else if( password.length() < 4)
		{
			ContextB1.showCNotifyMessage(-1, "Vui lòng nhập mật khẩu có ít nhất 4 ký tự", this);
		}
		else if(password_cf.length() == 0)
		{
			ContextB1.showCNotifyMessage(-1, "Vui lòng nhập lại mật khẩu", this);
		}
		else if(!password.equals(password_cf))
		{
			ContextB1.showCNotifyMessage(-1, "Mật khẩu nhập lại không trùng", this);
		}
		else
		{
			ContextB1.user.username = accountName;
			ContextB1.user.password = password;
			// Registration is sent as request 1 like a login, with loginType 2; rememberAcc is not
			// touched, so it keeps its earlier value.
			ContextB1.user.loginType = 2;
			ContextB1.user.isLoginByFacebook = false;
			ContextB1.user.isQuickLogin = false;
			ContextB1.c_request(this,1,true,null);
		}
	}

	public void onBtLoginClickReg(Object _button)
	{
		CButton button = ((CButton)_button);
		button.setScale(1);
		button.stopAllActions();
		
		// Mirrors onBtRegisterClick with the panels swapped.
		rightPanelAppear(loginPanel);
		rightPanelDisappear(registerPanel);
	}
	
	@Override
	public void onActivate() {
		
		// Drops queued requests and resets both sequence counters so that a fresh session starts
		// numbering from scratch.
		ContextB1.requestMessages.removeAllElements();
		ContextB1.waitingRequestSequence = 0;
		WMessage.m_sequence = 0;
		ContextB1.s_sequence = -1;
		// Timers are in milliseconds: a 20 s request timeout, a 10 s ping interval and a 200 s
		// keep-alive.
		ContextB1.requestTimeOutTick = 20 * 1000;
		ContextB1.pingTimeTick = 10 * 1000;
		ContextB1.keepAliveTick = 200 * 1000;
		ContextB1.isLogined = false;
		
		// Closes the current game connection and nulls it before closing pending ones, so no open
		// socket survives into the next login.
		if(ContextB1.gameCmd != null)
		{
			ContextB1.gameCmd.closeConnection(-1);
			ContextB1.gameCmd = null;
		}
		
		BO1GameCmd.closeAllPendingConnection();
		// Tag 16773125 is looked up directly; the node it finds is only hidden, while notify
		// boxes, popup containers and the lucky circle panel are removed.
		CCNode notifyRunBg = ContextB1.mainCCScene.getChildByTag(16773125);
		if(notifyRunBg != null)
		{
			notifyRunBg.setVisible(false);
		}
		NodeUtil.removeAllChildByTag(ContextB1.mainCCScene, ContextB1.TAG_NOTIFY_BOX, true);
		NodeUtil.removeAllChildByTag(ContextB1.mainCCScene, ContextB1.TAG_POPUP_PANEL_CONTAINER, true);
		ContextB1.mainCCScene.removeChildByTag(ContextB1.TAG_LUCKY_CIRCLE_PANEL, true);
		ContextB1.clearGameInstances();
		
		ContextB1.updateTitlePanelButtonVisible();
		
		// The base activation runs last, after the session and scene teardown above.
		super.onActivate();
	}
	
	public void setAccountText(String accountName)
	{
		ctb_accountName.setText(accountName);
	}
	@Override
	public void messageBoxInputExecute(String text) {

		// Only input type 22, the forgot-password prompt from the context menu, is handled; other
		// types do nothing.
		if(messageBoxInputType == 22)
		{
			// The text is trimmed first, so input of only spaces hits the empty-nick message, and
			// the trimmed name replaces ContextB1.user.username before request 125 is sent with
			// it.
			String nickname = text.trim();
			if(nickname.length() == 0)
				ContextB1.showCNotifyMessage(-1, "Vui lòng nhập tên nick", this);
			else if(!Utils.isValidAccountName(nickname))
				ContextB1.showCNotifyMessage(-1, "Tên đăng nhập không hợp lệ, phải có độ dài từ 4 đến 20 ký tự, không chứa ký tự đặc biệt.", this);
				else
				{
					ContextB1.user.username = nickname;
					ContextB1.c_request(this,125,true,new Object[]{ContextB1.user.username});
				}
		}
	}
	//------------------------------------------------------------------
	//					Context menu
	//------------------------------------------------------------------
	@Override
	public void onMenuButtonClicked(Object sender) 
	{
		// The base handling runs before the context menu toggles its own visibility.
		super.onMenuButtonClicked(sender);
		_contextMenu.onToggleMenu(sender);
	}
	
	public void onBtLoginFacebookClick(Object sender)
	{
		FBUtils.getInstance().login();
	}
	/**
	 * The picker is limited to one decoded account type, and passing false for
	 * alwaysPromptForAccount lets it return at once when exactly one account matches.
	 */
	public void onBtQuickPlayClick(Object sender)
	{
		// Let the user pick a device account; the result comes back with request code 1234
		Intent intent = AccountPicker.newChooseAccountIntent(null, null,
				new String[]{EncryptManager.getInstance().decode("El9aHl9eXRZcUg==")}, false, null, null, null, null);
		AppDelegate.getInstance().startActivityForResult(intent, 1234);
	}
	public void onCallClicked(Object sender)
	{
		
		// Same dial logic as the BUTTON_CALLER menu item: ACTION_DIAL with the decoded prefix plus
		// ContextB1.hotLine, and any exception is ignored.
		try
		{
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			callIntent.setData(Uri.parse(EncryptManager.getInstance().decode("BVVbCg==") + ContextB1.hotLine));
			AppDelegate.getInstance().startActivity(callIntent);
		}
		catch(Exception e)
		{

		}
	}

}

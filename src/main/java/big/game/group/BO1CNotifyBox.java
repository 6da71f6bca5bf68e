/*
 * A modal cocos2d dialog layer that is shown on the main scene. The constructor builds the
 * background, title label, close button, three soft-key buttons and a scrolling multi-line
 * message. onActivate then sets the title and button captions from the box type, and openNotifyBox
 * scales the box in above a dimming overlay. Button clicks reach doLeft, doRight and doMiddle,
 * which usually start closing and then switch on type to send game commands, drive other screens
 * or send SMS, reading arguments from data and getUserData. When closing finishes, the optional
 * callback set with setCloseBoxTarget runs and the box is detached, so it can be opened again.
 */
package big.game.group;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

import binh.BO1BinhScreen;

import blog.BO1CommentScreen;
import blog.BO1FriendScreen;
import blog.BO1GridAlbumScreen;
import blog.BO1ListAlbumScreen;
import blog.BO1ListMessageScreen;
import blog.BO1ListNotificationScreen;

import encrypt.EncryptManager;

import game_base.BO1BaseBoard;
import game_base.BO1GSound;

import group.GroupPostScreen;
import group.GroupScreen;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.ease.CCEaseAction;
import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

import tlmb.BO1TLMBScreen;

import tlmn.BO1TLMNScreen;

import valbevel.BO1TLMNDemlaScreen;

import ui.CButton;
import ui.CMultiLineLabel;
import ui.COptionMenu;

import utils.FBUtils;
import utils.NodeUtil;

import xam.BO1XamScreen;

/**
 * The box's type code fixes its behavior for its whole life. Callers must pass the arguments that
 * type expects through setData or setUserData before any button is pressed.
 */
public class BO1CNotifyBox extends CCLayer {
	public static final int C_NOTIFY_BOX_TITLE_HEIGHT = 37;
	public static final int C_NOTIFY_BOX_BOTTOM_HEIGHT = 55;
	
	/**
	 * Box type codes passed to the constructor and used as case labels in onActivate, doLeft,
	 * doRight and doMiddle. The values must stay distinct, because Java rejects duplicate case
	 * labels at compile time.
	 */
	public static final short NB_NOTIFY_MSG = -1;
	public static final short NB_LOGIN_FAIL = -2;
	/**
	 * onActivate gives this type only a middle button; doMiddle reconnects and doRight returns to
	 * the login screen.
	 */
	public static final short NB_ERROR_ALERT = 2;// setKeyMiddle
	public static final short NB_EXIT_CONFIRM = 3;// setKeyRightLeft

	// game version
	public static final short NB_NEW_VERSION_INFORM = 14;
	// CARD GAMMING
	public static final short NB_OPPONENT_EXIT_BOARD = 10;
	/**
	 * doMiddle opens a box of this type with empty text once NB_OPPONENT_EXIT_BOARD is
	 * acknowledged.
	 */
	public static final short NB_EXIT_BOARD = 11;
	/**
	 * The constructor checks the literal 12 to choose this type's text alignment, so the two must
	 * keep the same value.
	 */
	public static final short NB_BOARD_OPPONENT_INFO = 12;// setKeyNone
	public static final short NB_OPPONENT_END_GAME_REQ = 13;
	public static final short NB_CARD_GAME_TL_PASS_TURN = 16;
	public static final short NB_OPPONENT_TURN_BACK_REQ = 18;
	public static final short NB_NOT_ENOUGH_MONEY = 21;
	public static final short NB_TABLE_NEED_PASSWORD = 19;
	

	public static final short NB_CANCEL_SUBCRIPTION_MESSAGE = 67;
	public static final short NB_EXIT_FACEBOOK_CONFIRM = 68;
	public static final short NB_LUCKY_CIRCLE_ROLL_MORE_TICKET = 69;

	// Commom notify
	public static final short NB_NO_USER_RIGHT = 28;

	// blog
	public static final short NB_GET_RESP_COMMENT = 6;
	public static final short NB_CHAT_MSG = 7;
	public static final short NB_EXIT_TABLE_CONFIRM = 8;// setKeyRightLeft
	public static final short NB_DELETE_FEED_CONFIRM = 22;// setKeyRightLeft
	public static final short NB_DELETE_COMMENT_CONFIRM = 23;// setKeyRightLeft
	public static final short NB_DELETE_ALBUM_CONFIRM = 24;// setKeyRightLeft
	public static final short NB_SET_TOP_ALBUM_CONFIRM = 63;// setKeyRightLeft
	public static final short NB_DELETE_PHOTO_CONFIRM = 25;// setKeyRightLeft
	public static final short NB_DELETE_MESSAGE_CONFIRM = 26;// setKeyRightLeft
	public static final short NB_DELETE_FRIEND_CONFIRM = 27;// setKeyRightLeft
	public static final short NB_CHANGE_AVATAR_SUCCESS = 30;
	public static final short NB_DELETE_GIFT_SUCCESS = 31;
	public static final short NB_DELETE_AVATAR_SUCCESS = 32;
	public static final short NB_SEND_FRIEND_REQUEST_SUCCESS = 33;

	public static final short NB_SEND_MESSAGE_SUCCESS = 34;

	public static final short NB_USER_ACTIVATE_REQ = 35;
	public static final short NB_LIKE_PHOTO_NOT_SUCCESS = 36;

	public static final short NB_BACK_TO_PREVIOUS_SCREEN_CMD = 38;
	public static final short NB_DELETE_NOTIFICATION_CONFIRM = 39;

	public static final short NB_INFORM_NEW_NOTIFICATION = 40;
	public static final short NB_BINH_XONG = 41;

	public static final short NB_CREATE_NEW_GROUP_SUCCESS = 42;
	public static final short NB_DELETE_GROUP_POST_CONFIRM = 43;
	public static final short NB_IS_NOT_GROUP_MEMBER = 44;
	public static final short NB_DELETE_GROUP_CONFIRM = 45;
	public static final short NB_TERM_OF_USE = 46;
	public static final short NB_FORGOT_PASSWORD_REQ = 47;
	public static final short NB_OUT_GROUP_CONFIRM = 48;

	public static final short NB_QUESTION_YES_NO_INFORM = 49;
	public static final short NB_QUESTION_SELECT_INFORM = 50;
	public static final short NB_QUESTION_YES_NO_INFORM_CONFIRM_NO = 51;
	public static final short NB_QUESTION_SELECT_INFORM_CONFIRM_NO = 52;
	public static final short NB_BLOG_NEWS_REMOVE_SEARCHTEXT = 53;

	public static final short NB_LIKE_USER_SUCCESS = 55;
	public static final short NB_DISLIKE_USER_SUCCESS = 56;
	public static final short NB_CONFIRM_GET_IMG = 57;
	public static final short NB_CONFIRM_SEND_IMG = 58;
	public static final short NB_RESET_SEND_IMG = 59;

	public static final short NB_JOIN_CUSTOM_ROOM_CHAT_INFORM = 60;
	public static final short NB_DELETE_ROOM_CHAT_INFORM = 61;
	public static final short NB_SMS_TOPUP_INFORM = 62;

	public static final short NB_SMS_BUY_CONTENT_INFORM = 64;

	public static final short NB_CARD_GAME_BAO_XAM = 65;

	public static final short NB_ACTIVE_SUBCRIPTION_MESSAGE = 66;

	public static final short NB_REMOVE_PARENT_REF_CMD = 37;

	public static final short NB_SHOP_BUY_ITEM_CONFIRM = 29;

	public static final short NB_END_GAME_QUERY = 101;

	public static final short NB_PLAYER_INFO_EX = 70;

	public static final short NB_ACCEPT_INVITE = 4;

	public static final short NB_ACCOUNT_SAVE_CONFIRM = 5;

	public static final short NB_SMSG_CODE_DELETE_PHOTO = 20;

	public static final short NB_HELP_SHOP = 200;

	public static final short NB_VIEW_TABLE = 201;

	public static final short NB_QUIT_ADVERTISE_INFORM = 71;

	/**
	 * Declared as int rather than short; it still works as a case label because type is an int.
	 */
	protected static final int NB_GO_URL = 72;
	
	/**
	 * targetCallback, selector and invocation are always set together by setCloseBoxTarget.
	 */
	protected Object targetCallback;
	protected String selector;
	/**
	 * A method of targetCallback that takes one Object parameter. It stays null when the lookup
	 * fails or the target or selector is null, and onBoxClosed then does nothing.
	 */
	private Method invocation;

	CCLabel labelType;
	int type;
	/**
	 * Defaults to 1; onActivate changes it to 4 for chat, opponent-info and terms boxes.
	 */
	int text_align;
	/**
	 * Passed as the requesting screen to c_request and SmsComms; setScreen can replace it after
	 * construction.
	 */
	BO1Screen screen;
	/**
	 * The layout depends on type. NB_ACCEPT_INVITE holds two Integers, NB_NEW_VERSION_INFORM holds
	 * a link string plus an Integer flag, and NB_SMS_BUY_CONTENT_INFORM holds four Strings.
	 * NB_QUESTION_SELECT_INFORM holds an Integer question id, a Long start time in milliseconds
	 * and then the option labels.
	 */
	Object[] data;
	/**
	 * A value of -1 means the button is hidden. doLeft and doMiddle only start closing when their
	 * key is not -1.
	 */
	int leftSoftkey, rightSoftkey, middleSoftkey; // menu RSK, LSK
	String leftSoftkeyText;
	String rightSoftkeyText;
	String middleSoftkeyText;
	/**
	 * True from closeNotifyBox until onCloseFinished. While it is true, ccTouchesBegan skips the
	 * shake on outside taps.
	 */
	boolean isClosing;
	CMultiLineLabel label;
	CButton leftButton;
	CButton rightButton;
	CButton middleButton;

	public BO1CNotifyBox(int type, String text, BO1Screen screen) {
		this.type = type;
		text_align = 1;
		this.screen = screen;
		this.setTag(ContextB1.TAG_NOTIFY_BOX);

		data = null;
		leftSoftkey = -1;
		rightSoftkey = -1;
		middleSoftkey = -1;

		this.setAnchorPoint(CGPoint.ccp(0, 0));

		isClosing = false;
		//
		String alertBackground;
		// Chat messages use a different background sprite. Everything else in the layout is
		// measured from that sprite's size.
		if (type == BO1CNotifyBox.NB_CHAT_MSG)
			alertBackground = EncryptManager.getInstance().decode("ElhWRGdBXQFFRx5IX1U=");
		else
			alertBackground = EncryptManager.getInstance().decode("H19DWV5IbQFfR0VIH0IfVw==");
		CCSprite bg = CCSprite.sprite(alertBackground);

		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		bg.setPosition(CGPoint.ccp(0, 0));
		this.addChild(bg);

		// tao nhan tieu de luon.
		labelType = CCLabel.makeLabel("Thông báo", EncryptManager.getInstance().decode("MEJeUVR8Zg=="),
				17);
		labelType.setColor(ccColor3B.ccc3(0xFF, 0xFF, 0xFF));
		labelType.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		// Centers the title horizontally and places it 20 units below the top edge; positions are
		// multiplied by hdPosition.
		labelType.setPosition(CGPoint.ccp(
				bg.getContentSize().width * ContextB1.hdPosition / 2,
				bg.getContentSize().height * ContextB1.hdPosition - 20));
		this.addChild(labelType);

		// buttons
		float BG_X_OFFSET = 10;
		// Create Close Button
		CButton cancel = new CButton(EncryptManager.getInstance().decode("ElxYQ11uUB5IGUBWVg=="), 1);
		cancel.setIsTouchEnabled(true);
		cancel.setTouchPriority(-1);
		cancel.setTouchMargin(5, 5);
		cancel.setAnchorPoint(CGPoint.ccp(0, 0));
		// Puts the close button in the top-right corner, inset 2 units from both the right and top
		// edges.
		cancel.setPosition(CGPoint.ccp(
				bg.getContentSize().width * ContextB1.hdPosition
						- cancel.getContentSize().width
						* ContextB1.hdPosition - 2.0f,
				bg.getContentSize().height * ContextB1.hdPosition
						- cancel.getContentSize().height
						* ContextB1.hdPosition - 2.0f));
		// The click handler is named by a string decoded at runtime rather than by a method
		// reference.
		cancel.setClickTarget(this, EncryptManager.getInstance().decode("ElxYQ11zXQlzW1lbWg=="));
		this.addChild(cancel);

		//
		leftButton = new CButton(EncryptManager.getInstance().decode("E0RZb1RUVAUeR15f"), 1);
		leftButton.setTouchPriority(-1);
		leftButton.setAnchorPoint(CGPoint.ccp(0, 0));
		// The left button sits at the bottom-left corner, 10 units in from each edge.
		leftButton.setPosition(CGPoint.ccp(10.0f, 10.0f));
		leftButton.setClickTarget(this, EncryptManager.getInstance().decode("FV97VV5F"));
		leftButton.setTouchSwallow(true);
		this.addChild(leftButton);

		//
		rightButton = new CButton(EncryptManager.getInstance().decode("E0RZb0pYVRlEGUBWVg=="), 1);
		rightButton.setTouchPriority(-1);
		rightButton.setAnchorPoint(CGPoint.ccp(0, 0));
		// Right-aligns the right button 12 units from the right edge and 10 units above the
		// bottom.
		rightButton.setPosition(CGPoint.ccp(bg.getContentSize().width
				* ContextB1.hdPosition - rightButton.getContentSize().width
				* ContextB1.hdPosition - 12.0f,
				10.0f));
		rightButton.setClickTarget(this, EncryptManager.getInstance().decode("FV9lWV9ZRg=="));
		rightButton.setTouchSwallow(true);
		this.addChild(rightButton);

		//
		middleButton = new CButton(EncryptManager.getInstance().decode("E0RZb0pYVRlEGUBWVg=="), 1);
		middleButton.setTouchPriority(-1);
		middleButton.setAnchorPoint(CGPoint.ccp(0, 0));
		// x is half of (background width minus right-button width), which centers a button as wide
		// as the right button. For example, a background 300 wide with a 100-wide button gives x =
		// 100, so the button spans 100 to 200.
		middleButton.setPosition(CGPoint.ccp((bg.getContentSize().width
				* ContextB1.hdPosition - rightButton.getContentSize().width
				* ContextB1.hdPosition) / 2, 10.0f));
		middleButton.setTouchSwallow(true);
		middleButton.setClickTarget(this, EncryptManager.getInstance().decode("FV96WVxVXhQ="));
		this.addChild(middleButton);


		//
		setContentSize(bg.getContentSize());
		// Enabling touch makes the layer register through registerWithTouchDispatcher when it
		// enters the scene.
		isTouchEnabled_ = true;

		// NOI DUNG
		float labelWidth = bg.getContentSize().width - BG_X_OFFSET * 2
				* ContextB1.hdScale;
		ccColor3B labelC = ccColor3B.ccc3(0x00, 0x00, 0x00);

		label = new CMultiLineLabel(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), labelC, 15, labelWidth, 1000,
				3);
		label.setMargin(0, 0);
		label.setEmoParse(true);
		// Type 12 is NB_BOARD_OPPONENT_INFO; these types get alignment 4 instead of the default.
		if (type == NB_CHAT_MSG || type == 12
				|| type == BO1CNotifyBox.NB_TERM_OF_USE) {
			label.setTextAlign(4);
		}
		// The text must be set before the container is sized, because the container's height comes
		// from the label's wrapped height.
		label.setText(text);

		// Add label into scrollview
		CCLayer container = CCLayer.node();
		// The container is 8 units taller than the label, giving a small margin below the text.
		container.setContentSize(CGSize.make(bg.getContentSize().width
				- BG_X_OFFSET * 2 * ContextB1.hdScale,
				label.getContentSize().height + 8));
		label.setAnchorPoint(CGPoint.ccp(0, 0));
		// The viewport keeps the background height minus 92 times hdScale, which leaves room for
		// the title and the buttons. A 250-high background with hdScale 1 gives a 158-high
		// viewport.
		CGSize gSize = CGSize.make(bg.getContentSize().width - BG_X_OFFSET * 2
				* ContextB1.hdScale, bg.getContentSize().height
				- ContextB1.hdScale * 92);
		// Short text gets a container stretched to the full viewport, so the label can still be
		// pinned to the top of the visible area.
		if (container.getContentSize().height < gSize.height) {
			container.setContentSize(CGSize.make(container.getContentSize().width, gSize.height));
		}
		// Pins the label to the container's top edge and centers it horizontally, with 4 extra
		// units taken off before halving.
		label.setPosition(CGPoint.ccp((container.getContentSize().width
				* ContextB1.hdPosition - label.getContentSize().width
				* ContextB1.hdPosition - 4) / 2, container.getContentSize().height	* ContextB1.hdPosition - label.getContentSize().height* ContextB1.hdPosition));
		container.addChild(label);

		// add scroll view
		CCScrollView scrollView = CCScrollView.view(gSize);


		container.setAnchorPoint(CGPoint.ccp(0, 0));
		container.setPosition(CGPoint.ccp(0, 0));
		scrollView.setAnchorPoint(CGPoint.ccp(0, 0));
		// The scroll view starts 55 units up, above the strip that holds the soft-key buttons.
		scrollView.setPosition(CGPoint.ccp(BG_X_OFFSET, 55.0f));
		// vertical scrolling
		scrollView.direction = 2;
		// A negative offset shows the top of the content first. With a 158-high viewport and a
		// 400-high container, the offset is 158 - 400 = -242; when the text fits, the offset is 0.
		scrollView.setContentOffset(CGPoint.ccp(0,	(gSize.height - container.getContentSize().height)* ContextB1.hdPosition));
		scrollView.setViewSize(gSize);
		scrollView.setContentSize(container.getContentSize());
		scrollView.addChild(container);
		this.addChild(scrollView);

	}

	@Override
	protected void registerWithTouchDispatcher() {
		// Registers at priority 0 and swallows the touches it claims. The buttons use priority -1,
		// so they are offered each touch first.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {

		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		CGPoint local = convertToNodeSpace(touchLocation);


		CGRect r = CGRect.make(0, 0, this.getContentSize().width, this.getContentSize().height);


		if ((!CGRect.containsPoint(r, local)) && (isClosing == false)) {
			CCIntervalAction action = CCSequence.actions(
					CCScaleTo.action(0.1f, 0.96f),
					CCScaleTo.action(0.1f, 1.0f),
					CCScaleTo.action(0.1f, 0.98f),
					CCScaleTo.action(0.1f, 1.0f)
					);
			// Stopping earlier actions first keeps repeated taps from stacking scale animations.
			this.stopAllActions();
			this.runAction(action);
		}

		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		return super.ccTouchesEnded(event);
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		return super.ccTouchesCancelled(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {

		return super.ccTouchesMoved(event);
	}

	/**
	 * Looks up a public method named selector with a single Object parameter on the target's
	 * class. Each call replaces the previous target, and passing null for either argument clears
	 * it. A failed lookup is printed and leaves invocation null.
	 */
	public void setCloseBoxTarget(Object target, String selector) {
		this.targetCallback = target;
		this.selector = selector;
		this.invocation = null;
		if (target != null && selector != null) {
			@SuppressWarnings("rawtypes")
			Class cls = target.getClass();
			try {
				invocation = cls.getMethod(selector, new Class[] { Object.class });
			}
			catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Passes this box as the callback's only argument. A RuntimeException thrown by the callback
	 * is rethrown unwrapped; other failures are only printed.
	 */
	public void onBoxClosed() {
		if (targetCallback != null & invocation != null) {
			try {
				invocation.invoke(targetCallback, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof RuntimeException) {
					throw (RuntimeException) e.getTargetException();
				} else {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Player-info boxes just close. Every other type treats the close button as its right button,
	 * so pressing it also runs that type's right-button action, such as declining an invite.
	 */
	public void closeBoxClick(Object sender) {
		if(type == NB_PLAYER_INFO_EX){
			closeNotifyBox();
		}else{
			doRight(rightButton);
		}
	}

	/**
	 * Detaches the box from any parent first, so it can be reopened the way
	 * onOptionMenuQuestionSelectClosed does. It also removes any earlier overlay, so only one
	 * dimming layer (alpha 130 of 255) exists at a time. The overlay and the box share z-order
	 * 100, and the box is added after the overlay.
	 */
	public void openNotifyBox() {
		BO1CWaitingBox.getInstance().closeWaitingBox();
		this.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		// On an 800x480 screen, a 300x250 box with hdPosition 1 is placed at ((800-300)/2,
		// (480-250)/2) = (250, 115).
		this.setPosition(CGPoint.ccp((ContextB1.getWidth() - getContentSize().width
				* ContextB1.hdPosition) / 2, (ContextB1.getHeight() - getContentSize().height
				* ContextB1.hdPosition) / 2));
		// Starts at scale 0 so the eased scale to 1 over 0.2 s grows the box into view.
		this.setScale(0);
		isClosing = false;
		this.removeFromParentAndCleanup(true);
		NodeUtil.removeAllChildByTag(ContextB1.mainCCScene, ContextB1.TAG_OVERLAY, true);
		CCColorLayer _overLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 130),
				ContextB1.getWidth()* ContextB1.hdScale, ContextB1.getHeight()* ContextB1.hdScale);
		ContextB1.mainCCScene.addChild(_overLayer, 100, ContextB1.TAG_OVERLAY);
		ContextB1.mainCCScene.addChild(this, 100);

		BO1GSound.playSound(14);

		CCEaseAction ease = CCEaseInOut.action(CCScaleTo.action(0.2f, 1.0f), 4f);
		CCIntervalAction action = CCSequence.actions(ease);
		this.stopAllActions();
		this.runAction(action);

	}

	/**
	 * Removes every overlay tagged TAG_OVERLAY right away. When a confirm box is open over another
	 * box, closing either one therefore clears the shared overlay.
	 */
	public void closeNotifyBox() {
		isClosing = true;
		NodeUtil.removeAllChildByTag(ContextB1.mainCCScene, ContextB1.TAG_OVERLAY, true);
		this.setScale(1.0f);

		CCEaseAction ease = CCEaseInOut.action(CCScaleTo.action(0.2f, 0f), 4f);
		this.runAction(ease);

		CCCallFunc onCloseFinished = CCCallFunc.action(this, EncryptManager.getInstance().decode("Hl50XFdCVzdZWVlLWVcV"));
		// The decoded selector passed to CCCallFunc runs only after the 0.2 s shrink to scale 0
		// finishes.
		CCIntervalAction action1 = CCSequence.actions(ease, onCloseFinished);
		this.stopAllActions();
		this.runAction(action1);
	}

	/**
	 * Runs the close callback before detaching. Detaching with cleanup false lets openNotifyBox
	 * reuse the same instance later.
	 */
	public void onCloseFinished() {
		onBoxClosed();
		this.removeFromParentAndCleanup(false);

		isClosing = false;

	}





	/**
	 * Sets the title and soft keys from type, so it must run before the box is shown. Types that
	 * do not set a title keep the constructor's default. The one-text form of setSoftKey shows
	 * only the middle button.
	 */
	public void onActivate() {
		switch (type) {
		case NB_ERROR_ALERT:
			this.setSoftKey(1, "Kết nối lại");
			break;

		case NB_EXIT_FACEBOOK_CONFIRM:
		case NB_LUCKY_CIRCLE_ROLL_MORE_TICKET:
		case NB_CARD_GAME_BAO_XAM:
		case NB_FORGOT_PASSWORD_REQ:
		case NB_EXIT_TABLE_CONFIRM:
		case NB_DELETE_COMMENT_CONFIRM:
		case NB_DELETE_FEED_CONFIRM:
		case NB_EXIT_CONFIRM:
		case NB_USER_ACTIVATE_REQ:
		case NB_DELETE_ALBUM_CONFIRM:
		case NB_NOT_ENOUGH_MONEY:
		case NB_CARD_GAME_TL_PASS_TURN:
		case NB_DELETE_PHOTO_CONFIRM:
		case NB_DELETE_FRIEND_CONFIRM:
		case NB_DELETE_MESSAGE_CONFIRM:
		case NB_NO_USER_RIGHT:
		case NB_DELETE_NOTIFICATION_CONFIRM:
		case NB_OPPONENT_END_GAME_REQ:
		case NB_NEW_VERSION_INFORM:
		case NB_DELETE_GROUP_POST_CONFIRM:
		case NB_IS_NOT_GROUP_MEMBER:
		case NB_BINH_XONG:
		case NB_DELETE_GROUP_CONFIRM:
		case NB_OUT_GROUP_CONFIRM:
		case NB_QUESTION_YES_NO_INFORM:
		case NB_OPPONENT_TURN_BACK_REQ:
		case NB_QUESTION_YES_NO_INFORM_CONFIRM_NO:
		case NB_QUESTION_SELECT_INFORM_CONFIRM_NO:
		case NB_SHOP_BUY_ITEM_CONFIRM:
		case NB_CONFIRM_GET_IMG:
		case NB_JOIN_CUSTOM_ROOM_CHAT_INFORM:
		case NB_DELETE_ROOM_CHAT_INFORM:
		case NB_SMS_TOPUP_INFORM:
		case NB_SET_TOP_ALBUM_CONFIRM:
		case NB_SMS_BUY_CONTENT_INFORM:
		case NB_END_GAME_QUERY:
		case NB_QUIT_ADVERTISE_INFORM:
		case NB_GO_URL:
			// Confirm-style types become a question with a left yes ("Có") and a right no
			// ("Không") button.
			labelType.setString("Câu hỏi");
			this.setSoftKey(1, 1, "Có", "Không");

			break;
		case NB_ACCEPT_INVITE:
			// An invite gets all three buttons: left accepts, right declines, and middle declines
			// and also asks the server to stop further invites.
			labelType.setString("Mời chơi từ người chơi");
			this.setSoftKey(1, 1, 1, "Đồng ý", "Từ chối",
					"Từ chối cả");
			break;
		case NB_CHAT_MSG:
			labelType.setString("Tin nhắn từ người chơi");
			text_align = 4;
			label.setTextAlign(text_align);
			label.setEmoParse(true);
			this.setSoftKey(1, "Chat");
			break;
		case NB_EXIT_BOARD:
			this.setSoftKey(1, "Trở về");
			break;
		case NB_OPPONENT_EXIT_BOARD:
			this.setSoftKey(1, "OK");
			break;
		case NB_BOARD_OPPONENT_INFO:
		case NB_TERM_OF_USE:
			text_align = 4;
			label.setTextAlign(text_align);
			// No soft keys are shown, so only the close button dismisses these boxes.
			this.setSoftKey(-1, -1, "", "");
			break;
		case NB_QUESTION_SELECT_INFORM:
			// The left button stays hidden; right opens a "stop asking" confirmation and middle
			// opens the answer menu.
			this.setSoftKey(-1, 1, 1, "", "Ngừng hỏi", "Trả lời");
			break;
		case NB_PLAYER_INFO_EX:
			this.setSoftKey(-1,  -1, "", "");
			break;
		case NB_VIEW_TABLE:
			this.setSoftKey(1,"Xem bàn");
			break;
		case NB_HELP_SHOP:
		// Unlisted types, including NB_HELP_SHOP, show no soft keys.
		default:
			this.setSoftKey(-1, -1, "", "");
		}
	}

	public void doRight(Object sender) {
		// Question boxes are not closed here: they stay up until a follow-up confirmation or the
		// question id decides.
		if (type != NB_QUESTION_YES_NO_INFORM
				&& type != NB_QUESTION_SELECT_INFORM) {
			closeNotifyBox();
		}

		switch (type) {
		case NB_QUIT_ADVERTISE_INFORM:
			ContextB1.stop();
			break;
		case NB_LOGIN_FAIL:
		case NB_ERROR_ALERT:
			// Returns to the login screen and stops and drops the game command object, then closes
			// every pending connection.
			ContextB1.setScreen(BO1LoginScreen.getInstance(),
					2);
			if (ContextB1.gameCmd != null) {
				ContextB1.gameCmd.stop();
				ContextB1.gameCmd = null;
			}
			BO1GameCmd.closeAllPendingConnection();
			break;
		case NB_ACCEPT_INVITE:
			// data[0] and data[1] must be Integers; false declines the invite.
			ContextB1.gameCmd.sendInvitePlayGameRsp((Integer) data[0], (Integer) data[1], false);
			break;

		case NB_NEW_VERSION_INFORM:
			// 1 means the update is forced
			if ((Integer) data[1] == 1) {
				ContextB1.stop();
			}
			break;
		case NB_OPPONENT_TURN_BACK_REQ:
			ContextB1.gameCmd.sendTurnBackAcceptCnf(false);

			break;
		case NB_QUESTION_YES_NO_INFORM:
			// Question ids above 1,000,000, and id 3, just close the box without sending a
			// response. Any other id opens a confirm box whose user data points back here, so
			// confirming can close this one.
			final int question_id = ((Integer) data[0]).intValue();
			if (question_id > 1000000
					|| question_id == 3) {
				closeNotifyBox();
			} else {
				BO1CNotifyBox nb = ContextB1.showCNotifyMessage(
						NB_QUESTION_YES_NO_INFORM_CONFIRM_NO,
						"Bạn có chắc?", ContextB1.currentScreen);
				nb.setUserData(this);
			}
			break;
		case NB_QUESTION_SELECT_INFORM:
			// The confirm box gets the question id in its own data, so its doLeft can send the
			// rejection, and gets this box as user data, so it can close it.
			BO1CNotifyBox nb = ContextB1.showCNotifyMessage(
					NB_QUESTION_SELECT_INFORM_CONFIRM_NO,
					"Bạn có chắc?", ContextB1.currentScreen);
			nb.setUserData(this);
			nb.setData(new Object[] { data[0] });
			break;
		case NB_CONFIRM_GET_IMG:
			confirmGetImg((byte) 0);
			// falls through
		case NB_PLAYER_INFO_EX:
			// User data holds the player id as an Integer; -1 means none was set. The request is
			// sent only when the user's rights include bit 0x10.
			int playerId = -1;
			if(getUserData() != null)
				playerId = ((Integer) getUserData()).intValue();
			if( (ContextB1.user.rights & 0x10) > 0 && playerId != -1)
				ContextB1.gameCmd.sendOnOffChatOnBoardReq((byte)0, playerId);
			break;
		}
	}

	public void doLeft(Object sender) {
		// The left button closes the box only when it was shown.
		if (leftSoftkey != -1) {
			closeNotifyBox();
		}
		switch (type) {
		case NB_QUIT_ADVERTISE_INFORM:
			// Opens the quit link only when one is set, then stops the app.
			downloadQuitUrl();
			ContextB1.stop();
			break;
		case NB_EXIT_CONFIRM: // có
			ContextB1.logout();
			ContextB1.setScreen(BO1LoginScreen.getInstance(), 2);
			break;
		case NB_ACCEPT_INVITE:
			// Accepts through request code 9, passing the two invite ids and true, and resets
			// stopInviteNextCount.
			ContextB1.c_request(this.screen, 9, false,
					new Object[] { data[0], data[1], Boolean.valueOf(true) });
			ContextB1.stopInviteNextCount = 0;
			break;
		case NB_USER_ACTIVATE_REQ:
			// data[0] and data[1] must be Strings; they become the first two SmsComms arguments.
			new SmsComms((String) data[0], (String) data[1], this.screen,
					"Bạn đã gửi yêu cầu kích hoạt thành công. Vui lòng đợi trong giây lát", "Gửi yêu cầu kích hoạt thất bại").sendSms();
			break;
		case NB_NEW_VERSION_INFORM:
			downloadClient();
			break;
		case NB_GO_URL:
			// Opens BO1Config.firstUrl in an external app through an ACTION_VIEW intent.
			Intent browserIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse(BO1Config.firstUrl));
			AppDelegate.getInstance().startActivity(browserIntent);
			break;
		case NB_NOT_ENOUGH_MONEY:
			// Opens shop tab 0 through request 5 only when bit 0x40 of the user's status is clear.
			if ((ContextB1.user.status & 0x40) == 0) {
				// hiện shop để nạp tiền
				BO1ShopPanel.getInstance().setActiveTab(0);
				ContextB1.c_request(this.screen, 5,
						true, null);
			}
			break;
		case NB_EXIT_TABLE_CONFIRM:
			if (ContextB1.currentScreen instanceof BO1BaseBoard)
				((BO1BaseBoard) ContextB1.currentScreen).exitBoard();
			break;

		case NB_GET_RESP_COMMENT:
			if (this.screen.type == 12) {
			}
			// falls through
		case NB_OPPONENT_END_GAME_REQ:
			// Reached by both NB_GET_RESP_COMMENT and NB_OPPONENT_END_GAME_REQ; data[0] must be an
			// Integer.
			ContextB1.gameCmd.sendEndGameRsp(((Integer) data[0]).intValue());
			break;

		case NB_CARD_GAME_TL_PASS_TURN:
			// Dispatches on the current screen's runtime class; other screens ignore the pass-turn
			// request.
			if (ContextB1.currentScreen instanceof BO1TLMNScreen) {
				((BO1TLMNScreen) ContextB1.currentScreen).passTurn();
			} else if (ContextB1.currentScreen instanceof BO1TLMBScreen) {
				((BO1TLMBScreen) ContextB1.currentScreen).passTurn();
			} else if (ContextB1.currentScreen instanceof BO1XamScreen) {
				((BO1XamScreen) ContextB1.currentScreen).passTurn();
			} else if (ContextB1.currentScreen instanceof BO1TLMNDemlaScreen) {
				((BO1TLMNDemlaScreen) ContextB1.currentScreen).passTurn();
			}
			break;

		case NB_OPPONENT_TURN_BACK_REQ:
			// The board applies the turn-back with data[0] only if one exists, but the acceptance
			// is sent to the server in every case.
			BO1BaseBoard boardScreen2 = BO1BaseBoard.getCurrentBoardScreen();
			if (boardScreen2 != null)
				boardScreen2.turnBackReq((Integer) data[0]);

			ContextB1.gameCmd.sendTurnBackAcceptCnf(true);

			break;

		case NB_NO_USER_RIGHT:
			if ((ContextB1.user.status & 0x40) == 0) {
				// Same status check as NB_NOT_ENOUGH_MONEY, but opens tab 1 and passes no
				// requesting screen.
				BO1ShopPanel.getInstance().setActiveTab(1);
				ContextB1.c_request(null, 5, true, null);
			}
			break;
		case NB_SHOP_BUY_ITEM_CONFIRM:
			// Request 94 receives this box's data array unchanged as its arguments.
			ContextB1.c_request(this.screen, 94, true, data);
			break;
		case NB_DELETE_NOTIFICATION_CONFIRM:
			BO1ListNotificationScreen.getInstance().deleteNotification();
			break;
		case NB_FORGOT_PASSWORD_REQ:
			new SmsComms((String) data[0], (String) data[1], this.screen,
					"Gửi tin nhắn thành công", "Gửi tin nhắn thất bại").sendSms();
			break;
		case NB_BINH_XONG:
			if (ContextB1.currentScreen instanceof BO1BinhScreen) {
				((BO1BinhScreen) ContextB1.currentScreen).completeArrange();
			}
			break;
		case NB_IS_NOT_GROUP_MEMBER:
			GroupPostScreen.getInstance().joinToGroupReq();
			break;
		case NB_DELETE_GROUP_POST_CONFIRM:
			GroupPostScreen.getInstance().deletePost();
			break;
		case NB_DELETE_GROUP_CONFIRM:
			GroupScreen.getInstance().deleteGroup();
			break;
		case NB_OUT_GROUP_CONFIRM:
			GroupScreen.getInstance().outGroup();
			break;

		case NB_QUESTION_YES_NO_INFORM:
			ContextB1.gameCmd.sendQuestionYesNoRsp(
					((Integer) data[0]).intValue(), (byte) 1);
			break;
		case NB_QUESTION_SELECT_INFORM_CONFIRM_NO:
			// The confirm box's user data is the original question box. Closing it, then sending
			// answer -1 with a delay of 0, rejects the question.
			BO1CNotifyBox nb = (BO1CNotifyBox) getUserData();
			if (nb != null)
				nb.closeNotifyBox();
			ContextB1.gameCmd.sendQuestionSelectRsp(
					((Integer) data[0]).intValue(), (byte) -1, 0); // NON payment
			break;
		case NB_QUESTION_YES_NO_INFORM_CONFIRM_NO:
			// Only closes the original yes/no box; no answer is sent from here.
			BO1CNotifyBox nb2 = (BO1CNotifyBox) getUserData();
			if (nb2 != null)
				nb2.closeNotifyBox();
			break;

		case NB_DELETE_FEED_CONFIRM:
			BO1FeedScreen.getInstance().deleteFeed();
			break;
		case NB_DELETE_COMMENT_CONFIRM:
			BO1CommentScreen.getInstance().deleteComment();
			break;
		case NB_DELETE_ALBUM_CONFIRM:
			BO1ListAlbumScreen.getInstance().deleteAlbum();
			break;
		case NB_DELETE_PHOTO_CONFIRM:
			BO1GridAlbumScreen.getInstance().deletePhoto();
			break;
		case NB_DELETE_MESSAGE_CONFIRM:
			BO1ListMessageScreen.getInstance().deleteMesage();
			break;
		case NB_DELETE_FRIEND_CONFIRM:
			BO1FriendScreen.getInstance().deleteFriend();
			break;
		case NB_CARD_GAME_BAO_XAM:
			if (ContextB1.currentScreen instanceof BO1XamScreen) {
				((BO1XamScreen) ContextB1.currentScreen).baoXam();
			}
			break;
		case NB_CONFIRM_GET_IMG:
			confirmGetImg((byte) 1);
			break;
		case NB_DELETE_ROOM_CHAT_INFORM:
			ContextB1.c_request(this.screen, 143, true,
					new Object[] {});
			break;
		case NB_SMS_TOPUP_INFORM:
			// data[0] holds "number command", split at its first space. For example, "9029 TOPUP"
			// gives the destination "9029" and the body "TOPUP <username>". With no space, indexOf
			// returns -1 and substring throws StringIndexOutOfBoundsException.
			String msisdn = (String) data[0];

			int idm = msisdn.indexOf(" ");

			String smsCmd = msisdn.substring(idm).trim() + " "
					+ ContextB1.user.username;
			msisdn = msisdn.substring(0, idm).trim();

			new SmsComms(
					msisdn,
					smsCmd,
					this.screen,
					"Bạn đã nạp tiền thành công. Vui lòng đợi trong giây lát, số dư tài khoản của bạn sẽ được cập nhật trên hệ thống.",
					"Nạp tiền không thành công. Vui lòng kiểm tra lại số dư tài khoản mạng của bạn", true)
					.sendSms();
			break;
		case NB_SMS_BUY_CONTENT_INFORM:
			// Four Strings are expected here: destination, message body, success text and failure
			// text.
			String dest = (String) data[0];
			String content = (String) data[1];
			String successMessage = (String) data[2];
			String failMessage = (String) data[3];

			new SmsComms(dest, content, this.screen, successMessage,
					failMessage).sendSms();
			break;
		case NB_SET_TOP_ALBUM_CONFIRM:
			BO1ListAlbumScreen.getInstance().setTopAlbum();
			break;
		case NB_END_GAME_QUERY:
			if (ContextB1.currentScreen instanceof BO1BaseBoard)
				((BO1BaseBoard) ContextB1.currentScreen).endGameQuery();
			break;
		case NB_LUCKY_CIRCLE_ROLL_MORE_TICKET:
			// Sends request 2049 with no requesting screen and no arguments.
			ContextB1.c_request(null, 2049,
					true, null);
			break;
		case NB_PLAYER_INFO_EX:
			// Adds the player named by the Integer in user data to the contact list; nothing is
			// sent when it is absent.
			int playerId = -1;
			if(getUserData() != null)
				playerId = ((Integer) getUserData()).intValue();
			if( playerId != -1)
				ContextB1.gameCmd.sendAddToContactList(playerId);
			break;
		case NB_EXIT_FACEBOOK_CONFIRM:
			// The Facebook session is ended only for Facebook logins; the app logout and the
			// return to the login screen happen in every case.
			if (ContextB1.user.isLoginByFacebook)
				FBUtils.getInstance().logout();
			ContextB1.logout();
			ContextB1.setScreen(BO1LoginScreen.getInstance(),
					2);
			break;
		}
	}

	public void doMiddle(Object sender) {
		// Closes only when the middle button was shown. For NB_QUESTION_SELECT_INFORM the box is
		// reopened after its answer menu closes.
		if (middleSoftkey != -1) {
			closeNotifyBox();
		}

		switch (type) {
		case NB_ERROR_ALERT:
			// Reconnects with the stored credentials when both username and password are
			// non-empty; otherwise it closes the connection and returns.
			if (ContextB1.user != null
					&& ContextB1.user.username.length() > 0
					&& ContextB1.user.password.length() > 0) {
				ContextB1.closeConnection();
				ContextB1.user.loginType = 0;
				ContextB1.c_request(null, 1, true, null);
			} else {
				ContextB1.closeConnectionAndReturn();
			}
			break;
		case NB_OPPONENT_EXIT_BOARD:
			ContextB1.showCNotifyMessage(NB_EXIT_BOARD,
					"", this.screen);
			break;
		case NB_ACCEPT_INVITE:
			// Declines, like doRight, and also asks the server to stop sending invites.
			ContextB1.gameCmd.sendInvitePlayGameRsp((Integer) data[0], (Integer) data[1], false);
			ContextB1.gameCmd.sendStopInviteNext();
			break;
		case NB_CHAT_MSG:
			// data[0] must be an Integer and data[1] a String; both go to the chat editor.
			ContextB1.showChatTextEdit(this.screen, (Integer) data[0],
					(String) data[1], null);
			break;
		case NB_QUESTION_SELECT_INFORM:
			COptionMenu obj = new COptionMenu("Lựa chọn");
			// Option labels start at data[2]. A 5-element data array gives 3 options with ids 0, 1
			// and 2, in order.
			int numberOfSelect = data.length - 2;
			int i;
			for (i = 0; i < numberOfSelect; i++) {
				obj.addItem(i, (String) data[i + 2], EncryptManager.getInstance().decode("Hl0ZQFZW"));
			}
			// The menu carries the question id, the start time and this box, which the two
			// handlers named below read back.
			obj.setData(new Object[] { data[0],
					data[1], this });
			obj.onActivate();
			obj.setClickTarget(this, EncryptManager.getInstance().decode("Hl54QExYXR99Ul5NYEcUQ0NZV19hFFxSU0w="));
			obj.setCloseBoxTarget(this, EncryptManager.getInstance().decode("Hl54QExYXR99Ul5NYEcUQ0NZV19hFFxSU0xyXh5DUlQ="));
			obj.openOptionMenu(ContextB1.mainCCScene);
			break;
		case NB_VIEW_TABLE:
			int playerId = -1;
			if(getUserData() != null){
				playerId = ((Integer) getUserData()).intValue();
			}
				
			if(playerId != -1){
				// Records the viewed player before sending request 41 with the player id and the
				// current game as a byte.
				BO1BaseBoard.viewedPlayerId = playerId;
				ContextB1.c_request(ContextB1.currentScreen, 41, false, new Object[]{playerId, (byte) ContextB1.currentGame});
			}
			break;
		case NB_PLAYER_INFO_EX:
			playerId = -1;
			if(getUserData() != null){
				playerId = ((Integer) getUserData()).intValue();
			}
				
			if(playerId != -1){
				// Kicks the player named by the Integer in user data; nothing is sent when it is
				// absent.
				ContextB1.gameCmd.sendKickPlayer(playerId);
			}
		}
	}

	/**
	 * Sends the chosen option's id as a byte, together with the milliseconds since the question's
	 * start time.
	 */
	public void onOptionMenuQuestionSelect(Object sender) {
		COptionMenu optionMenu = (COptionMenu) sender;
		Object[] optionMenuData = optionMenu.getData();
		long timeStampBegin = ((Long) optionMenuData[1]).longValue();
		long delta = System.currentTimeMillis() - timeStampBegin;
		// Clamps to 2,147,483,647 ms before the int cast, so a very old start time cannot wrap to
		// a negative delay.
		if (delta > 0x7FFFFFFF)
			delta = 0x7FFFFFFF;

		int questionId = ((Integer) optionMenuData[0]).intValue();
		int answerId = optionMenu.selectedId;

		ContextB1.gameCmd.sendQuestionSelectRsp(questionId, (byte) answerId,
				(int) delta);
	}

	/**
	 * Reopens the question box stored at index 2 once the answer menu closes, whether or not an
	 * option was picked.
	 */
	public void onOptionMenuQuestionSelectClosed(Object sender) {
		COptionMenu optionMenu = (COptionMenu) sender;
		Object[] optionMenuData = optionMenu.getData();
		BO1CNotifyBox nb = (BO1CNotifyBox) optionMenuData[2];

		nb.openNotifyBox();
	}

	/**
	 * Stores the array reference itself; the layout must match what this box's type reads.
	 */
	public void setData(Object[] data) {
		this.data = data;
	}

	public int getType() {
		return type;
	}

	public boolean isClosing() {
		return this.isClosing;

	}

	public void setSoftKey(int key, String text) {
		this.setSoftKey(-1, -1, key, "", "", text);
	}

	public void setSoftKey(int key1, int key2, String text1, String text2) {
		this.setSoftKey(key1, key2, -1, text1, text2, "");
	}

	/**
	 * Each button is shown only when its key is not -1 and its text is non-empty. A null text
	 * throws NullPointerException, so callers pass "" to hide a button.
	 */
	public void setSoftKey(int key1, int key2, int key3, String text1,
			String text2, String text3) {
		this.leftSoftkey = key1;
		this.rightSoftkey = key2;
		this.middleSoftkey = key3;
		this.leftSoftkeyText = text1;
		this.rightSoftkeyText = text2;
		this.middleSoftkeyText = text3;
		if (key1 == -1 || text1.length() == 0) {
			leftButton.setVisible(false);
		} else {
			leftButton.setTitle(text1, ccColor3B.ccc3(255, 255, 255));
			leftButton.setVisible(true);
		}
		if (key2 == -1 || text2.length() == 0) {
			rightButton.setVisible(false);
		} else {
			rightButton.setTitle(text2, ccColor3B.ccc3(255, 255, 255));
			rightButton.setVisible(true);
		}
		if (key3 == -1 || text3.length() == 0) {
			middleButton.setVisible(false);
		} else {
			middleButton.setTitle(text3, ccColor3B.ccc3(255, 255, 255));
			middleButton.setVisible(true);
		}

	}

	public void confirmGetImg(byte accept) {

	}

	/**
	 * Opens the link in data[0]; used when the user accepts a new-version prompt.
	 */
	public void downloadClient() {
		Utils.goLink((String) data[0]);
	}

	/**
	 * Does nothing when ContextB1.quitUrl is empty.
	 */
	public void downloadQuitUrl() {
		if (ContextB1.quitUrl.length() > 0) {
			Utils.goLink(ContextB1.quitUrl);
		}
	}

	/**
	 * The soft-key getters return the ids and captions last given to setSoftKey; -1 marks a hidden
	 * button.
	 */
	public int getLeftSoftkey() {
		return leftSoftkey;
	}

	public int getRightSoftkey() {
		return rightSoftkey;
	}

	public int getMiddleSoftkey() {
		return middleSoftkey;
	}

	public String getLeftSoftkeyText() {
		return leftSoftkeyText;
	}

	public String getRightSoftkeyText() {
		return rightSoftkeyText;
	}

	public String getMiddleSoftkeyText() {
		return middleSoftkeyText;
	}

	/**
	 * Changes the screen that later requests and SMS sends report to.
	 */
	public void setScreen(BO1Screen screen) {
		this.screen = screen;
	}

}

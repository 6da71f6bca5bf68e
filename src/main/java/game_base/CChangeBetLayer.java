/*
 * Modal popup for changing the bet: a text box, a 3x3 grid of preset amounts, and confirm and
 * cancel buttons. openChangeBetLayer puts a dimming overlay (tag 3189790) and the layer on the
 * screen and scales the layer up from 0. Both bet handlers check the amount against the room's
 * range, widened by user rights bits, then send it or show a message, and close the box. Closing
 * removes the overlay, scales to 0, then a decoded callback selector runs. onCloseFinished invokes
 * the target set through setCloseBoxTarget and detaches the layer.
 */
package game_base;

import android.view.MotionEvent;

import big.game.group.BO1CWaitingBox;
import big.game.group.BO1Screen;
import big.game.group.ContextB1;

import encrypt.EncryptManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.ease.CCEaseAction;
import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

import ui.CButton;
import ui.CMultiLineLabel;
import ui.CTextBox;

import utils.NodeUtil;

public class CChangeBetLayer extends CCLayer {

	public static final int C_ACTIVE_TITLE_HEIGHT = 28;
	boolean isClosing;
	CMultiLineLabel label;
	int text_align;
	BO1Screen screen;

	CTextBox textBet;
	CTextBox ctb_inputData;

	/**
	 * Nine amounts read row by row by the grid at index i*3+j, so the first row shows 50, 100,
	 * 200.
	 */
	private static final int[] BET_LIST = { 50, 100, 200,
										 	500, 1000, 2000,
										 	5000, 10000, 20000,
										};

	private Method invocation;

	protected String selector;
	protected Object targetCallback;

	public CChangeBetLayer(BO1Screen _screen) {

		screen = _screen;
		text_align = 1;
		setTag(3189789);

		setContentSize(CGSize.make(ContextB1.hdScale * 240,
				ContextB1.hdScale * 160));
		setAnchorPoint(CGPoint.ccp(0, 0));
		isClosing = false;

		CCSprite bg = CCSprite.sprite(EncryptManager.getInstance().decode(
				"E1doU1BQXBZVaFJdRRwBXlA="));
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		bg.setPosition(CGPoint.ccp(0, 0));
		addChild(bg);
		// The background sprite's size replaces the hdScale-based size set above, and all later
		// layout uses it.
		setContentSize(bg.getContentSize());

		isTouchEnabled_ = true;

		CCLabel labelTitle = CCLabel.makeLabel("Nhập tiền cược", EncryptManager
				.getInstance().decode("MEJeUVR8Zg=="), 14);

		labelTitle.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		labelTitle.setPosition(CGPoint.ccp(10, getContentSize().height
				* ContextB1.hdPosition - labelTitle.getContentSize().height
				* ContextB1.hdPosition));

		addChild(labelTitle);
		{
			textBet = new CTextBox(
					EncryptManager.getInstance().decode("MEJeUVR8Zg=="),
					EncryptManager.getInstance().decode("AlhYQGdFUF9AWVc="));
			textBet.setTextType(2);
			textBet.setHintText("Tiền cược");
			textBet.setAnchorPoint(CGPoint.ccp(0f, 0.5f));
			textBet.setPosition(CGPoint.ccp(labelTitle.getContentSize().width
					* ContextB1.hdPosition + 25, (getContentSize().height
					- textBet.getContentSize().height) * ContextB1.hdPosition
					- 5));
			addChild(textBet);
		}

		// input list selection.
		{
			int numberW = 3;
			int numberH = 3;
			float widthB = 0, heigtB = 0, offsetBH = 8, offsetBW = 10,
					heightG = getContentSize().height * ContextB1.hdPosition;
			for (int i = 0; i < numberW; i++) {
				for (int j = 0; j < numberH; j++) {
					int bet = BET_LIST[i * 3 + j];
					CButton btnRandom = new CButton(EncryptManager
							.getInstance().decode(
									"E0VDRFdfbRZCWEVIbkAQXlNfVR9CH1c="), 1);
					btnRandom.setScale(0.7f);
					// Button size is measured once from the first button. The width includes the
					// 0.7 scale and the height does not.
					if (widthB == 0 && heigtB == 0) {
						widthB = btnRandom.getContentSize().width
								* ContextB1.hdPosition * 0.7f;
						heigtB = btnRandom.getContentSize().height
								* ContextB1.hdPosition;
					}
					// Column j sits at (j+1)*10 + j*widthB. For example, the third column is at 30
					// + 2*widthB. Each row drops by heigtB + 8 from 30 below the top.
					btnRandom.setPosition(CGPoint.ccp((j + 1) * offsetBW + j
							* widthB, heightG - 30 - (i + 1) * heigtB
							- (i + 1) * offsetBH));
					CCLabel labelBet = CCLabel.makeLabel("" + bet,
							EncryptManager.getInstance().decode(
									"MEJeUVQccB5cU31s"), 14);

					labelBet.setAnchorPoint(CGPoint.ccp(0f, 0.5f));
					labelBet.setPosition(CGPoint.ccp(30, heigtB / 2f));
					// The button's user data carries the amount that the click handler parses back
					// into an int.
					btnRandom.setUserData(bet);
					btnRandom.addChild(labelBet);
					btnRandom.setUserData(bet);
					btnRandom.setClickTarget(this, EncryptManager.getInstance()
							.decode("Hl50XFFSWTNFQ0RXX3AURA=="));
					addChild(btnRandom);
				}
			}
		}

		CButton btnOK = new CButton(EncryptManager.getInstance().decode(
				"E0RZb1RUVAUeR15f"), 1);
		btnOK.setTitle("Xác nhận");
		// Priority -1 puts the button ahead of the layer's own priority-0 targeted delegate, so
		// the buttons see touches first.
		btnOK.setTouchPriority(-1);
		btnOK.setAnchorPoint(CGPoint.ccp(0, 0));
		btnOK.setPosition(CGPoint.ccp(10f, 5f));
		btnOK.setClickTarget(this, EncryptManager.getInstance().decode(
				"FV90WFlfVRRyUkQ="));
		btnOK.setTouchSwallow(true);
		addChild(btnOK);

		CButton btnCancel = new CButton(EncryptManager.getInstance().decode(
				"E0RZb0pYVRlEGUBWVg=="), 1);
		btnCancel.setTitle("Huỷ");
		btnCancel.setTouchPriority(-1);
		btnCancel.setAnchorPoint(CGPoint.ccp(0, 0));
		btnCancel.setPosition(CGPoint.ccp((bg.getContentSize().width
				* ContextB1.hdPosition - btnCancel.getContentSize().width
				* ContextB1.hdPosition) - 12, 5f));
		btnCancel.setClickTarget(this, EncryptManager.getInstance().decode(
				"ElxYQ11zXQlzW1lbWg=="));
		btnCancel.setTouchSwallow(true);
		addChild(btnCancel);

	}

	protected void registerWithTouchDispatcher() {
		// Registered as a swallowing targeted delegate, so touches this layer claims do not reach
		// nodes below it.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}

	/**
	 * Returns true for every touch, so the layer claims touches even outside its bounds. Outside
	 * touches only trigger the shake animation.
	 */
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));
		CGPoint local = convertToNodeSpace(touchLocation);

		CGRect r = CGRect.make(0, 0, getContentSize().width,
				getContentSize().height);
		// shake the box when touched outside of it
		if (!CGRect.containsPoint(r, local) && !isClosing) {
			CCIntervalAction action = CCSequence.actions(
					CCScaleTo.action(0.1f, 0.96f), CCScaleTo.action(0.1f, 1.0f),
					CCScaleTo.action(0.1f, 0.98f), CCScaleTo.action(0.1f, 1.0f));

			stopAllActions();
			runAction(action);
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
	 * Looks up a public method on the target that takes a single Object. If the lookup fails,
	 * invocation stays null and onBoxClosed does nothing.
	 */
	public void setCloseBoxTarget(Object _target, String _selector) {
		targetCallback = _target;
		selector = _selector;
		invocation = null;
		if (_target != null && _selector != null) {
			Class<?> cls = _target.getClass();
			Class<?>[] parameterTypes = { Object.class };
			try {
				invocation = cls.getMethod(_selector, parameterTypes);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Passes this layer as the argument. A RuntimeException thrown by the callback is rethrown
	 * unwrapped, and other failures are only printed.
	 */
	public void onBoxClosed() {
		if ((targetCallback != null) & (invocation != null)) {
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

	public void closeBoxClick(Object sender) {
		closeNotifyBox();
	}

	/**
	 * Detaches the layer and any old overlay first, so reopening never adds either one twice. The
	 * layer then scales from 0 to 1 over 0.2 s.
	 */
	public void openChangeBetLayer() {
		BO1CWaitingBox.getInstance().closeWaitingBox();
		setAnchorPoint(CGPoint.ccp(.5f, .5f));
		setPosition(CGPoint.ccp((ContextB1.getWidth() - (getContentSize().width * ContextB1.hdPosition)) / 2,
				(ContextB1.getHeight() - (getContentSize().height * ContextB1.hdPosition)) / 2));
		setScale(0);
		isClosing = false;
		removeFromParentAndCleanup(true);
		NodeUtil.removeAllChildByTag(screen, 3189790, true);

		CCColorLayer overLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0,
				130), ContextB1.getWidth() * ContextB1.hdScale,
				ContextB1.getHeight() * ContextB1.hdScale);
		screen.addChild(overLayer, 101, 3189790);

		screen.addChild(this, 101);
		BO1GSound.playSound(14);
		CCIntervalAction action = CCSequence.actions(CCEaseInOut.action(
				CCScaleTo.action(0.2f, 1.0f), 4f));
		stopAllActions();
		runAction(action);
	}

	/**
	 * Sets isClosing so outside touches stop shaking the box. The sequence scales to 0 over 0.2 s
	 * before it fires the callback selector.
	 */
	public void closeNotifyBox() {
		isClosing = true;
		NodeUtil.removeAllChildByTag(screen, 3189790, true);
		setScale(1.0f);
		CCEaseAction ease = CCEaseInOut.action(CCScaleTo.action(0.2f, 0.0f),
				4.0f);
		runAction(ease);
		CCCallFunc onCloseFinished = CCCallFunc.action(this,
				EncryptManager.getInstance().decode("Hl50XFdCVzdZWVlLWVcV"));
		CCIntervalAction action = CCSequence.actions(ease, onCloseFinished);
		stopAllActions();
		runAction(action);
	}

	/**
	 * Detaches with cleanup false, which leaves the node's actions and schedules in place, then
	 * clears isClosing.
	 */
	public void onCloseFinished() {
		onBoxClosed();
		removeFromParentAndCleanup(false);
		isClosing = false;
	}

	/**
	 * If the user data does not parse, bet stays 0. That amount is refused whenever minBet is
	 * positive.
	 */
	public void onClickButtonBet(Object sender) {
		CButton betButton = (CButton) sender;
		int bet = 0;
		try {
			bet = Integer.parseInt(betButton.getUserData().toString());
		} catch (Exception e) {

		}
		int[] range = ContextB1.getBetRange(ContextB1.user.roomType);
		int minBet = range[0];
		int maxBet = range[1];
		// Only the highest rights bit present counts: 0x200 gives 10x, 0x100 gives 5x, 0x80 gives
		// 2x. For example, a room maximum of 1000 with bit 0x100 allows 5000.
		if ((ContextB1.user.rights & 0x200) > 0) {
			maxBet *= 10;
		} else if ((ContextB1.user.rights & 0x100) > 0) {
			maxBet *= 5;
		} else if ((ContextB1.user.rights & 0x80) > 0) {
			maxBet *= 2;
		}
		if (bet < minBet) {
			ContextB1.showCNotifyMessage(-1, "Vui lòng nhập tiền cược không nhỏ hơn "
							+ minBet + "$", ContextB1.currentScreen);
		} else if (bet > maxBet) {
			ContextB1.showCNotifyMessage(-1, "Vui lòng nhập tiền cược không lớn hơn "
							+ maxBet + "$", ContextB1.currentScreen);
		} else {
			ContextB1.gameCmd.sendChangeBet(bet);
		}
		// The box closes whether the bet was sent or refused.
		closeNotifyBox();
	}

	/**
	 * Same range rules as the preset buttons, but the amount comes from the text box. Unparsable
	 * text counts as 0.
	 */
	public void doChangeBet(Object sender) {
		int bet = 0;
		try {
			bet = Integer.parseInt(textBet.getText());
		} catch (Exception e) {
		}
		int[] range = ContextB1.getBetRange(ContextB1.user.roomType);
		int minBet = range[0];
		int maxBet = range[1];
		if ((ContextB1.user.rights & 0x200) > 0) {
			maxBet *= 10;
		} else if ((ContextB1.user.rights & 0x100) > 0) {
			maxBet *= 5;
		} else if ((ContextB1.user.rights & 0x80) > 0) {
			maxBet *= 2;
		}
		if (bet < minBet) {
			ContextB1.showCNotifyMessage(-1, "Vui lòng nhập tiền cược không nhỏ hơn "
							+ minBet + "$", ContextB1.currentScreen);
		} else if (bet > maxBet) {
			ContextB1.showCNotifyMessage(-1, "Vui lòng nhập tiền cược không lớn hơn "
							+ maxBet + "$", ContextB1.currentScreen);
		} else {
			ContextB1.gameCmd.sendChangeBet(bet);
		}
		closeNotifyBox();
	}

}

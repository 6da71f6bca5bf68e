/*
 * Shows a modal panel that asks first for a phone number and then, once one has been sent, for a
 * verification code, and passes the entry to ContextB1.gameCmd. The isSendPhoned flag, fixed at
 * construction, picks the hint text, the label text and which request doSendData sends.
 * openActiveAccount centers the panel, swaps in a fresh dimming overlay, attaches itself to the
 * main scene and scales in from zero. closeNotifyBox removes the overlay and scales out, followed
 * by a call step on this layer. onCloseFinished fires the callback stored by setCloseBoxTarget and
 * detaches the panel.
 */
package big.game.group;

import android.view.MotionEvent;

import encrypt.EncryptManager;

import game_base.BO1GSound;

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
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

import ui.CButton;
import ui.CMultiLineLabel;
import ui.CTextBox;

import utils.NodeUtil;

public class ActivePhoneLayer extends CCLayer {
	
	public static final int C_ACTIVE_TITLE_HEIGHT = 28;

	CTextBox ctb_inputData;
	CMultiLineLabel label;
	
	/**
	 * True while the close animation runs, which stops outside taps from starting the shake;
	 * openActiveAccount and onCloseFinished clear it.
	 */
	boolean isClosing;
	int text_align;
	
	/**
	 * False means the phone-number step and true means the code step; it is read by the
	 * constructor and by doSendData.
	 */
	boolean isSendPhoned;
	BO1Screen screen;
	
	/**
	 * _text must not be null because its length is read; a null _isSendPhoned throws when it is
	 * unboxed into the boolean field.
	 */
	public ActivePhoneLayer(Boolean _isSendPhoned,String _text, BO1Screen _screen) {
		screen = _screen;
		
		text_align = 1;
		setTag(ContextB1.TAG_ACTIVE_PHONE);
		setAnchorPoint(CGPoint.ccp(0, 0));
		isClosing=false;
		
		isSendPhoned = _isSendPhoned;
		float BG_X_OFFSET = 20;
		CCSprite bg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doUVtFWwdVaFFbUl0EXkMeSF9V"));
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		bg.setPosition(CGPoint.ccp(0, 0));
		addChild(bg);
		
		CButton closeButton = new CButton(EncryptManager.getInstance().decode("ElxYQ11uUB5IGUBWVg=="), 1);
		
	
		closeButton.setIsTouchEnabled(true);
		// Priority -1 is ahead of the layer's own delegate at 0, so the button sees a touch before
		// the layer swallows it.
		closeButton.setTouchPriority(-1);
		closeButton.setTouchMargin(5, 5);
		closeButton.setAnchorPoint(CGPoint.ccp(0,0));
		// Places the button at the top-right corner: x is the background width minus the button
		// width plus 2, and y is the background height minus half the button height minus 11, with
		// widths scaled by hdPosition.
		closeButton.setPosition(CGPoint.ccp(bg.getContentSize().width * ContextB1.hdPosition -closeButton.getContentSize().width * ContextB1.hdPosition + 2, bg.getContentSize().height * ContextB1.hdPosition - closeButton.getContentSize().height * ContextB1.hdPosition/2 -14 + 3));
        closeButton.setClickTarget(this, EncryptManager.getInstance().decode("ElxYQ11zXQlzW1lbWg=="));
		addChild(closeButton);
		
        ctb_inputData = new CTextBox(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), EncryptManager.getInstance().decode("BVJoUVtFWwdVGUBWVg=="));
        ctb_inputData.setLimit(20);
        if(isSendPhoned)
        	ctb_inputData.setHintText("Mã xác thực");
        else ctb_inputData.setHintText("Số điện thoại");
        ctb_inputData.setAnchorPoint(CGPoint.ccp(0, 0));
        // Centers the box horizontally at (bg width − box width) × hdPosition / 2, 50 units above
        // the bottom.
        ctb_inputData.setPosition(CGPoint.ccp((bg.getContentSize().width * ContextB1.hdPosition- ctb_inputData.getContentSize().width *ContextB1.hdPosition)/2, 50));
        addChild(ctb_inputData);
        
        CButton sendButton = new CButton(EncryptManager.getInstance().decode("E0VDRFdfQUAeR15f"), 1);
		sendButton.setTouchPriority(-1);
		sendButton.setTitle("Gửi");
		sendButton.setAnchorPoint(CGPoint.ccp(0, 0));
		sendButton.setPosition(CGPoint.ccp((bg.getContentSize().width * ContextB1.hdPosition-sendButton.getContentSize().width * ContextB1.hdPosition)/2,10));
		sendButton.setTouchSwallow(true);
		sendButton.setClickTarget(this, EncryptManager.getInstance().decode("FV9kVVZVdhBEVg=="));
		addChild(sendButton);
		
 		// The background size becomes the hit rectangle in ccTouchesBegan and the size used for
 		// centering in openActiveAccount.
 		setContentSize(bg.getContentSize());
		isTouchEnabled_ = true;
		
        // Label width leaves a 20-unit margin per side, scaled by hdScale; a 300-wide background
        // at hdScale 1 gives 260.
        float labelWidth = bg.getContentSize().width - 2* BG_X_OFFSET * ContextB1.hdScale ;

        ccColor3B labelC = ccColor3B.ccc3(255, 255, 255);
        
        label = new CMultiLineLabel(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), labelC, 13, labelWidth, 1000, 3);
        label.setAnchorPoint(0, 1);
        label.setMargin(0, 0);
        label.setEmoParse(true);
        
        if(isSendPhoned)
        	label.setText("Nhập mã xác thực đã được gửi tới số Điện thoại của bạn.");
        else
        	label.setText("Xác thực tài khoản bằng số điện thoại để lấy lại mật khẩu trong trường hợp quên, mất mật khẩu hoặc nhận thưởng trong game");
        
        // A non-empty caller text replaces whichever default message was set above.
        if (_text.length() > 0)
        	label.setText(_text);
        
        label.setPosition(20, 160);
        addChild(label);
	}

	@Override
	protected void registerWithTouchDispatcher() {
		// Priority 0 with swallowing on, so touches claimed here do not reach nodes under the
		// popup.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Converts Android view coordinates to GL coordinates and then to node space, so the
		// rectangle test is relative to the panel's own origin.
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		CGPoint local = convertToNodeSpace(touchLocation);
		CGRect r = CGRect.make(0, 0, getContentSize().width, getContentSize().height);
			if (!CGRect.containsPoint(r, local) && !isClosing) {
				// Shake is 0.96 → 1 → 0.98 → 1, each step 0.1 s, 0.4 s in total.
				CCIntervalAction action = CCSequence.actions( 
						CCScaleTo.action(0.1f, 0.96f), 
						CCScaleTo.action(0.1f, 1f), 
						CCScaleTo.action(0.1f, 0.98f), 
						CCScaleTo.action(0.1f, 1f));
				// Stopping first makes repeated outside taps restart the shake instead of stacking
				// scale actions.
				stopAllActions();
				runAction(action);
			}
		// Returning true for every touch, inside or outside, claims it, so the popup behaves as
		// modal.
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
	
	protected Object targetCallback;
	protected String selector;
	
	/**
	 * Method resolved once in setCloseBoxTarget; it stays null when lookup fails, and onBoxClosed
	 * then does nothing.
	 */
	private Method _invocation;
	
	/**
	 * getMethod finds only a public method named _selector that takes a single Object parameter;
	 * lookup errors are printed, not thrown.
	 */
	public void setCloseBoxTarget(Object _target, String _selector) {
		targetCallback = _target;
		selector = _selector;
		_invocation = null;
		if ((_target != null) && (_selector != null)) {
			Class<?> cls = _target.getClass();
			try {
				_invocation = cls.getMethod(_selector, new Class[] {Object.class});
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Passes this panel as the argument; a RuntimeException thrown inside the callback is rethrown
	 * unwrapped, other failures are only printed.
	 */
	public void onBoxClosed() {
		boolean exists = (targetCallback != null) & (_invocation != null);
		
		if (exists) {
			try {
				_invocation.invoke(targetCallback, new Object[]{this});
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof RuntimeException)
					throw (RuntimeException)e.getTargetException();
				else e.printStackTrace();
			}
		}
	}
	
	
	public void closeBoxClick(Object sender) {
		closeNotifyBox();
	}

	/**
	 * Detaching first lets the same instance be re-added, and removing the tagged overlay keeps a
	 * single dimming layer; both use z 100, and the popup is added later so it draws above.
	 */
	public void openActiveAccount() {
		BO1CWaitingBox.getInstance().closeWaitingBox();

		setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		setPosition(CGPoint.ccp((ContextB1.getWidth() - getContentSize().width * ContextB1.hdPosition) /2, (ContextB1.getHeight() -getContentSize().height * ContextB1.hdPosition)/2));
		// Starting from scale 0, the panel grows to 1 over 0.2 s with an ease-in-out rate of 4.
		setScale(0);
		isClosing=false;

		removeFromParentAndCleanup(true);
		NodeUtil.removeAllChildByTag(ContextB1.mainCCScene, ContextB1.TAG_ACTIVE_OVERLAY, true);
		
		CCColorLayer overLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 130), ContextB1.getWidth()*ContextB1.hdScale, ContextB1.getHeight()*ContextB1.hdScale);
		ContextB1.mainCCScene.addChild(overLayer,100,ContextB1.TAG_ACTIVE_OVERLAY);
		
		ContextB1.mainCCScene.addChild(this,100);
		
   		BO1GSound.playSound(14);
		
		CCEaseAction ease = CCEaseInOut.action(CCScaleTo.action(0.2f, 1f), 4);
		CCIntervalAction action = CCSequence.actions(
				ease);
		stopAllActions();
		runAction(action);

	}
	
	public void closeNotifyBox() {
		// Set before the animation starts so outside taps during the shrink do not start the
		// shake.
		isClosing=true;
		NodeUtil.removeAllChildByTag(ContextB1.mainCCScene, ContextB1.TAG_ACTIVE_OVERLAY, true);
		// Resets the scale to 1 so the 0.2 s shrink always starts from full size.
		setScale(1);
		CCEaseAction ease = CCEaseInOut.action(CCScaleTo.action(0.2f, 0f), 4);
		runAction(ease);
		CCCallFunc onCloseFinished = CCCallFunc.action(this, EncryptManager.getInstance().decode("Hl50XFdCVzdZWVlLWVcV"));
		CCIntervalAction action = CCSequence.actions(
				ease, onCloseFinished);
		stopAllActions();
		runAction(action);
	}
	
	public void onCloseFinished() {
		onBoxClosed();
		// Cleanup false keeps the node reusable so openActiveAccount can show this same instance
		// again.
		removeFromParentAndCleanup(false);
		isClosing=false;
	}
	
	/**
	 * Invalid input shows a message and leaves the panel open; the panel closes only after a
	 * request is sent. Both branches trim the input first.
	 */
	public void doSendData(Object sender){
		
		if(!isSendPhoned){
			// gửi yêu cầu kích hoạt
			String yourPhone = ctb_inputData.getText().trim();
			// Phone step: empty input and numbers rejected by Utils.isPhoneNumber each get their
			// own message.
			if (yourPhone.length() == 0)
				ContextB1.showCNotifyMessage(-1, "Vui lòng nhập số điện thoại.", null);
			else if (!Utils.isPhoneNumber(yourPhone))
				ContextB1.showCNotifyMessage(-1, "Số điện thoại không hợp lệ", null);
			else{
				ContextB1.gameCmd.sendActivePhone(yourPhone);
				closeNotifyBox();
			}
		}else {
			// gửi yêu cầu nhập mã code
			String yourCode = ctb_inputData.getText().trim();
			// Code step accepts six or more characters: "12345" is refused, "123456" is sent.
			if (yourCode.length() < 6)
				ContextB1.showCNotifyMessage(-1, "Vui lòng nhập đúng mã code kích hoạt.", null);
			else{
				ContextB1.gameCmd.sendActiveCode(yourCode);
				closeNotifyBox();
			}
		}
		
	}
	
	
}

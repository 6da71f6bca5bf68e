/*
 * Shows a message banner that drops from above the top edge of the screen and slides back up. The
 * constructor sizes the banner from the caller's width and height, then adds a stretched 9-patch
 * background and a centred multi-line label with default text. onActivate parks the banner hidden
 * above the screen. openMessageULayer drops it in over 0.1 s, and closeMessageULayer raises it
 * over 0.5 s before a callback runs. setText and getText pass through to the label.
 */
package chan;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import game_base.BO1GSound;

import org.cocos2d.actions.ease.CCEaseAction;
import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CControl;
import ui.CMultiLineLabel;
import ui.GSprite9Patch;

public class BO1ULayerMessage extends CControl {
	
	public static final int C_U_MESSAGE_HEIGHT = 100;
	public static final int C_U_MESSAGE_GAHEIGHT = 160;
	public static final int C_U_MESSAGE_WIDTH = 182;
	
	/**
	 * True only between the start of a close and its finishing callback.
	 */
	private boolean isClosing;
	private float width;
	private float height;
	private CMultiLineLabel label;
	
	public BO1ULayerMessage(float _width, float _height) {
		setTouchSwallow(true);
		setIsTouchEnabled(true);
		// The stored size is used again later to work out the open and hidden positions.
		width = _width;
		height = _height;
		setContentSize(CGSize.make(width, height ));
		setAnchorPoint(0,0);
	    	GSprite9Patch bg9Scale = new GSprite9Patch(EncryptManager.getInstance().decode("E1doQFlBVwNlGUBWVg=="),30f,30f,122f,40f);
			// getFinalSprite stretches the 9-patch image to the full banner size.
			CCSprite bg = bg9Scale.getFinalSprite(CGSize.make(width, height ));
		bg.setContentSize(CGSize.make(getContentSize().width, getContentSize().height));
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		bg.setPosition(CGPoint.ccp(0, 0));
		addChild(bg, 0);
		// The label is 30*hdScale narrower and 10*hdScale shorter than the banner, and draws black
		// text at size 10.
		label = new CMultiLineLabel(
				EncryptManager.getInstance().decode("MEJeUVR8Zg=="),
				ccColor3B.ccc3(0,0,0),
				10,
				width-30*ContextB1.hdScale, 
				height-10*ContextB1.hdScale,
				3);
		label.setMargin(0, 0);
		label.setEmoParse(true);
		label.setWidth(width-30*ContextB1.hdScale);
		label.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		// The centre uses hdPosition, the same factor applied to the open and close targets.
		label.setPosition(CGPoint.ccp(ContextB1.hdPosition*width/2, ContextB1.hdPosition*height/2));
		label.setText("Bạn đã ù. Hãy xướng cược!");
		addChild(label);
	}
	
	public void onActivate() {
		float sw = ContextB1.getWidth();
		float sh = ContextB1.getHeight();
		
		// For example, with sw 480, sh 320, width 182, height 100 and hdPosition 1, x = 240 - 91 =
		// 149 and y = 420, so the banner sits wholly above the screen.
		setPosition(CGPoint.ccp((sw / 2) - (width * ContextB1.hdPosition/  2), (height * ContextB1.hdPosition) + sh));
		
		setVisible(false);
		
		isClosing = false;
	}
	
	public void openMessageULayer() {
		isClosing = false;
		
		setVisible(true);
		
		float sw = ContextB1.getWidth();
		float sh = ContextB1.getHeight();
		BO1GSound.playSound(16);

		// The target y is sh minus the banner height; with the numbers above, y = 220, so the
		// banner fills 220..320 at the top.
		CCEaseAction ease = CCEaseInOut.action(CCMoveTo.action(0.1f, CGPoint.ccp((sw / 2) - (width * ContextB1.hdPosition/  2), sh - (height * ContextB1.hdPosition))),4.0f);
		
		stopAllActions();
		runAction(ease);
	}
	
	public void closeMessageULayer() {
		isClosing = true;
		
		float sw = ContextB1.getWidth();
		float sh = ContextB1.getHeight();
		
		// Returns to the parked position from onActivate, then runs the callback named by the
		// decoded string.
		CCEaseAction ease = CCEaseInOut.action(CCMoveTo.action(0.5f, CGPoint.ccp((sw / 2) - (width * ContextB1.hdPosition/  2), (height * ContextB1.hdPosition) + sh)),4.f);
		CCIntervalAction action = CCSequence.actions(ease, CCCallFunc.action(this, EncryptManager.getInstance().decode("ElxYQ113Wx9ZRFhdVQ==")));
		stopAllActions();
		runAction(action);
	}

	public void closeFinished() {
		isClosing = false;
		
		setVisible(false);
	}
	
	public void setText(String str) {
		// Resetting the width before the text keeps line wrapping at the banner's inner width.
		label.setWidth(width-30*ContextB1.hdScale);
		label.setText(str);
	}
	
	public String getText() {
		return label.getText();
	}
}

/*
 * Mirrors the backward transition: the new screen enters from the right and the old one leaves to
 * the left, both moved by the same eased offset. The old screen's move sequence calls back into
 * this object by a decoded method name. finish makes the new screen current, rebuilds its title
 * panel, optionally activates it and detaches the old screen.
 */
package transition;

import big.game.group.BO1Screen;
import big.game.group.ContextB1;

import encrypt.EncryptManager;

import game_base.BO1GSound;

import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.types.CGPoint;

public class TransitionForwardScreen {
	public static final float ADJUST_FACTOR = 0.5f;
	private BO1Screen oldScreen;
	private BO1Screen newScreen;
	float duration;
	boolean noneActive;

	public TransitionForwardScreen(float t, BO1Screen s, boolean _noneActive) {
		oldScreen = ContextB1.currentScreen;
		newScreen = s;
		duration = t;
		noneActive = _noneActive;
	}
	
	public void execute () {
		newScreen.setAnchorPoint(CGPoint.ccp(0, 0));
		// Starts just off the right edge: with width 480 it is at x 479.5, and the -479.5 move
		// below lands it at 0.
		newScreen.setPosition(CGPoint.ccp(ContextB1.getWidth()- ADJUST_FACTOR, 0));
		ContextB1.mainCCScene.addChild(newScreen);	
		
		CCIntervalAction in  = this.action();
		CCIntervalAction out = this.action();
		
		BO1GSound.playSound(15);
		
		newScreen.runAction(easeActionWithAction(in));
		
		oldScreen.runAction(CCSequence.actions(easeActionWithAction(out), CCCallFunc.action(this, EncryptManager.getInstance().decode("F1lZWUtZ"))));
	}

	public CCIntervalAction action() {
		// The negative offset moves both screens left by the same amount, so they stay edge to
		// edge throughout.
		return CCMoveBy.action(duration, CGPoint.ccp(-(ContextB1.getWidth()- ADJUST_FACTOR), 0));
	}
	
	public CCIntervalAction easeActionWithAction (CCIntervalAction action) {
		// CCEaseInOut with rate 5 starts and ends the move slowly and is fastest midway.
		return CCEaseInOut.action(action, 5);
	}

	
	public void finish() {
		ContextB1 context = ContextB1.getInstance();
		if (newScreen != null) {
			oldScreen.onDeactivate ();
		}

		ContextB1.currentScreen = newScreen;
		context.createTitlePanel(newScreen);
		ContextB1.updateTitlePanelButtonVisible();
		ContextB1.titlePanel.setVisible(newScreen.isHasTitlePanel);
		// Callers pass noneActive true to keep onActivate from running at the end of the switch.
		if (!noneActive) {
			newScreen.onActivate ();
		} 
		newScreen.isBeingChangeScreen = false;
		
		//RemoveChild for memory optimization
		ContextB1.mainCCScene.removeChild(oldScreen, true);
	}
	
}

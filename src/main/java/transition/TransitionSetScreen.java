/*
 * Switches screens by fading a full-screen white layer in and then out, instead of sliding. The
 * new screen is added hidden under the layer. While the layer is shown, hideOutShowIn swaps which
 * screen is visible and builds the title panel. finish, which comes last, makes the new screen
 * current and removes both the fade layer and the old screen.
 */
package transition;

import big.game.group.BO1Screen;
import big.game.group.ContextB1;

import encrypt.EncryptManager;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.ccColor4B;

public class TransitionSetScreen {
	private BO1Screen oldScreen;
	private BO1Screen newScreen;
	float duration;
	boolean noneActive;
	/**
	 * Tag that identifies the white fade layer in mainCCScene, so it can be found and removed
	 * later.
	 */
	public static final int kSetScreenFade = -86050096;
	
	public TransitionSetScreen (float t, BO1Screen s, boolean _noneActive) {
		oldScreen = ContextB1.currentScreen;
		newScreen = s;
		duration = t;
		noneActive = _noneActive;
	}
	
	public void execute () {
		// Sized by hdScale so that it covers the whole display in scaled units.
		CCColorLayer colorLayer = CCColorLayer.node(new ccColor4B(255, 255, 255, 255 ), ContextB1.getWidth()*ContextB1.hdScale, ContextB1.getHeight()*ContextB1.hdScale);
		newScreen.setVisible(false);
		ContextB1.mainCCScene.addChild(newScreen);
		// Z order 2 keeps the layer above both screens.
		ContextB1.mainCCScene.addChild(colorLayer, 2, kSetScreenFade);
		
		CCNode fadeLayer = ContextB1.mainCCScene.getChildByTag(kSetScreenFade);
		// Each half gets half the duration: with duration 1.0 the layer fades in over 0.5 and out
		// over 0.5, and a decoded-name callback runs after each half.
		CCIntervalAction sequence = CCSequence.actions(
				CCFadeIn.action(duration/2), 
				CCCallFunc.action(this, EncryptManager.getInstance().decode("GVlTVXdERiJYWEdxXw==")),
				CCFadeOut.action(duration/2), 
				CCCallFunc.action(this, EncryptManager.getInstance().decode("F1lZWUtZ"))); 
		
		fadeLayer.runAction(sequence);

	}
	
	/**
	 * Shows the new screen and hides the old one in a single step, then rebuilds the title panel
	 * for the new screen.
	 */
	public void hideOutShowIn() {
		newScreen.setVisible(true);
		ContextB1.getInstance().createTitlePanel(newScreen);
		ContextB1.updateTitlePanelButtonVisible();
		ContextB1.titlePanel.setVisible(newScreen.isHasTitlePanel);
		oldScreen.setVisible(false);
	}
	
	public void finish() {
		if (newScreen != null) {
			oldScreen.onDeactivate ();			
		}

		ContextB1.currentScreen = newScreen;
		// The fade layer is removed with cleanup so that its finished actions are released.
		ContextB1.mainCCScene.removeChildByTag(kSetScreenFade, true);
		if (!noneActive) {
			newScreen.onActivate ();
		} 
		newScreen.isBeingChangeScreen = false;
		
		//RemoveChild for memory optimization
		ContextB1.mainCCScene.removeChild(oldScreen, true);
	}	
}

/*
 * Shows a "more games" layer with a slowly pulsing button in the bottom-right corner. Clicking the
 * button dims the screen, hides the button and slides a panel up from y = -100 to y = 0. Any touch
 * that ends after the panel has reached the top slides it back down; the finish callback then
 * hides the panel and the overlay and shows the button again. The panel's two buttons open links,
 * and gotoAnotherGame opens an installed app or a link built from its id. Callback method names
 * are passed as decoded strings.
 */
package big.game.group;

import android.content.Context;
import android.view.MotionEvent;

import encrypt.EncryptManager;

import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;

import ui.CButton;

public class MoreGameBox extends CCLayer {
	CCColorLayer overLayer;
	CButton btMoreGame;
	CCNode moreGamePanel;

	public MoreGameBox() {
		// The layer covers the whole screen, scaled by hdScale, so the overlay and touch area span
		// the full view.
		setContentSize(ContextB1.getWidth() * ContextB1.hdScale, ContextB1.getHeight() * ContextB1.hdScale);
		// An alpha of 170 out of 255 dims the game behind the panel without hiding it.
		overLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 170), ContextB1.getWidth() * ContextB1.hdScale,
				ContextB1.getHeight() * ContextB1.hdScale);
		overLayer.setVisible(false);
		addChild(overLayer);

		btMoreGame = new CButton(EncryptManager.getInstance().decode("HF9FVWdWUxxVaFIWQVwW"), 1);
		btMoreGame.setAnchorPoint(CGPoint.ccp(1, 0));
		btMoreGame.setAnchorPointScale(CGPoint.ccp(1, 0));
		// The button is anchored at its bottom-right corner and sits on the bottom edge.
		btMoreGame.setPosition(CGPoint.ccp(ContextB1.getWidth() - btMoreGame.getContentSize().getWidth()
				* ContextB1.hdPosition, 0));
		btMoreGame.setClickTarget(this, EncryptManager.getInstance().decode("Hl51RHVeQBR3Vl1dcl4YU1xVXA=="));
		scaleF(btMoreGame);
		addChild(btMoreGame);

		moreGamePanel = CCSprite.sprite(EncryptManager.getInstance().decode("HF9FVWdWUxxVaEAWQVwW"));
		moreGamePanel.setAnchorPoint(CGPoint.ccp(0, 0));
		// The panel is anchored at its bottom-left corner, so its y alone decides how far it is
		// raised: 0 means fully shown, -100 means below the screen.
		moreGamePanel.setPosition(CGPoint.ccp(ContextB1.getWidth() + 3 - moreGamePanel.getContentSize().width
				* ContextB1.hdPosition, 0));
		moreGamePanel.setVisible(false);
		addChild(moreGamePanel);

		CButton bigfunBt = new CButton(EncryptManager.getInstance().decode("HkRfVUpuVRBdUkMWQVwW"), 0, 2);
		bigfunBt.setAnchorPoint(CGPoint.ccp(0, 0));
		bigfunBt.setPosition(CGPoint.ccp(77, 10));
		bigfunBt.setAnchorPointScale(CGPoint.ccp(.5f, .5f));
		bigfunBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl5wX0xecBhXcUVW"));
		moreGamePanel.addChild(bigfunBt);

		CButton gardenBt = new CButton(EncryptManager.getInstance().decode("HkRfVUpuVRBdUkMWQVwW"), 1, 2);
		gardenBt.setAnchorPoint(CGPoint.ccp(0, 0));
		gardenBt.setPosition(CGPoint.ccp(172, 10));
		gardenBt.setAnchorPointScale(CGPoint.ccp(.5f, .5f));
		gardenBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl5wX0xedRBCU1VW"));
		moreGamePanel.addChild(gardenBt);
		setIsTouchEnabled(true);
	}

	@Override
	protected void registerWithTouchDispatcher() {
		// Priority 0 with the final flag set claims this layer's touches ahead of lower-priority
		// delegates.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// The layer takes a touch only while the button is hidden, that is while the panel is open
		// or opening.
		return !btMoreGame.getVisible();
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// During the slide up, y is between -100 and 0, so touches are ignored until the panel
		// reaches the top. After closing, y stays at -100, so this block does nothing.
		if (moreGamePanel.getPosition().y >= 0) {
			CCEaseInOut ease = CCEaseInOut.action(
					CCMoveTo.action(.4f, CGPoint.ccp(moreGamePanel.getPosition().x, -100)), 4);
			CCCallFuncN onFinishToBottom = CCCallFuncN.action(this, EncryptManager.getInstance().decode(
					"Hl5xWVZYQRlkWHJXRUYeXQ=="));
			// Stopping the current actions keeps an unfinished slide from fighting the new one.
			moreGamePanel.stopAllActions();
			moreGamePanel.runAction(CCSequence.actions(ease, onFinishToBottom));
		}
		return super.ccTouchesEnded(event);
	}

	public void onFinishToTop(Object sender) {
		overLayer.setVisible(true);
		btMoreGame.setVisible(false);
	}

	public void onFinishToBottom(Object sender) {
		moreGamePanel.setVisible(false);
		btMoreGame.setVisible(true);
		overLayer.setVisible(false);
	}

	public void onBtMoreGameClicked(Object sender) {
		overLayer.setVisible(true);
		moreGamePanel.setVisible(true);
		btMoreGame.setVisible(false);

		// Resetting to -100 makes each opening start from below the screen, even if an earlier
		// slide was cut short.
		moreGamePanel.setPosition(moreGamePanel.getPosition().x, -100);

		CCEaseInOut ease = CCEaseInOut.action(
				CCMoveTo.action(.4f, CGPoint.ccp(moreGamePanel.getPosition().x, 0)), 4);
		CCCallFuncN onFinishToTop = CCCallFuncN.action(this,
				EncryptManager.getInstance().decode("Hl5xWVZYQRlkWGRXQQ=="));
		moreGamePanel.stopAllActions();
		moreGamePanel.runAction(CCSequence.actions(ease, onFinishToTop));
	}

	public void gotoAnotherGame(String appId) {
		Context ctx = AppDelegate.getInstance();
		// An installed app is launched directly; otherwise the decoded prefix and suffix around
		// appId form the link that is opened.
		boolean isAppExists = Utils.isPackageExists(appId, ctx);
		if (isAppExists) // Game was installed
		{
			// Go to another game
			Utils.goApp(appId, ctx);
		} else {
			String link = EncryptManager.getInstance().decode("GURDQEsLHV5AW1FBH1UeX1BcXR9RHl0YQ0xeQBQfVkBIQh0VVUNRUV1BTllTDQ==")
					+ appId + EncryptManager.getInstance().decode("V0JSVl1DQBRCClNIDFQDX1pSUVZdH1U=");

			Utils.goLink(link);
		}
	}

	public void onGotoBigFun(Object sender) {
		String bigfunLink = EncryptManager.getInstance().decode("GURDQAIeHRNZUFZNXxwHXhhWUV1XAh9DVUtFHTNZUHZNXxwQQFw=");
		Utils.goLink(bigfunLink);
	}

	public void onGotoGarden(Object sender) {
		String gardenLink = EncryptManager.getInstance().decode("GURDQAIeHRZRWlVaWFUeXlIeTl8dFV9AXlReUxUdVVdfVVMBWxlYTFxe");
		Utils.goLink(gardenLink);
	}

	public void scaleF(CCNode node) {
		// Shrinks to 0.85 over 3 s, grows back to 1 over 3 s, then fires the callback at the end
		// of the sequence.
		CCScaleTo ccScaleTo = CCScaleTo.action(3.0f, .85f);
		CCScaleTo ccScaleToRevert = CCScaleTo.action(3.0f, 1);
		CCCallFuncN ccCallFuncN = CCCallFuncN.action(this, EncryptManager.getInstance().decode("AlNWXF0="));
		node.stopAllActions();
		node.runAction(CCSequence.actions(ccScaleTo, ccScaleToRevert, ccCallFuncN));
	}

	public void scale(Object sender) {
		// The sender is the node the finished callback ran on, so casting it and calling scaleF
		// restarts the pulse on that node.
		CCNode node = (CCNode) sender;
		scaleF(node);
	}

}

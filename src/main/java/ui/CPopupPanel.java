/*
 * Builds a popup layer from a background sprite and a top-right close button, and parks it
 * horizontally centred just above the screen. showPopup adds a dimming overlay and the panel to a
 * parent, then slides the panel down to the centre. hidePopup slides it back up and, once the move
 * ends, runs a named callback on the panel. setPanel places a content node inside the popup under
 * a known tag, so onHideFinished and onExit can remove it. Two optional reflection callbacks
 * report closing and closed events to an outside target.
 */
package ui;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import game_base.BO1GSound;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.ease.CCEaseAction;
import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

import utils.NodeUtil;

public class CPopupPanel extends CCLayer {
	
	/**
	 * The plain trio serves the closed callback and the underscored trio serves the closing
	 * callback; each Method is looked up once by its setter and stays null when lookup fails, and
	 * then the matching onBox method does nothing.
	 */
	protected String selector;
	protected String selector_;
	protected Object targetCallback;
	protected Object targetCallback_;
	private Method invocation;
	private Method invocation_;
	
	public CPopupPanel()
	{
		this.setAnchorPoint(CGPoint.ccp(0,0));
		
		float w = ContextB1.getWidth() ;
		float h = ContextB1.getHeight() ;
		
		// Anchored bottom-left at the origin, so the background's size becomes the panel's content
		// size set below.
		CCSprite bg = CCSprite.sprite(EncryptManager.getInstance().decode("AV9HRUhuQhBeUlxnU1VfQFlX"));
		bg.setAnchorPoint(CGPoint.ccp(0,0));
		bg.setPosition(CGPoint.ccp(0,0));
		this.addChild(bg);
		
		CButton closeButton = new CButton(EncryptManager.getInstance().decode("ElxYQ11uUB5IGUBWVg=="),1);
		closeButton.setTouchPriority(0);
		closeButton.setTouchMargin(4, 4);
		closeButton.setAnchorPoint(CGPoint.ccp(0,0));
		// Puts the button in the background's top-right corner: for example a 300x200 background,
		// a 40x40 button and hdPosition 1 give (260, 160).
		closeButton.setPosition(CGPoint.ccp(bg.getContentSize().width*ContextB1.hdPosition-closeButton.getContentSize().width*ContextB1.hdPosition, bg.getContentSize().height*ContextB1.hdPosition-closeButton.getContentSize().height*ContextB1.hdPosition));
		closeButton.setClickTarget(this, EncryptManager.getInstance().decode("ElxYQ11zXQlzW1lbWg=="));
		
		this.setContentSize(bg.getContentSize());
		// Start above the visible area; showPopup slides it in
		this.setPosition(CGPoint.ccp((w-(this.getContentSize().width*ContextB1.hdPosition))/2, h));
		
		
		this.addChild(closeButton);
		
		// With touch enabled, the layer registers through registerWithTouchDispatcher when it
		// enters the scene.
		isTouchEnabled_ = true;
	}
	
	public void setTitle(String _title)
	{
		// The label is anchored at its bottom centre, 30 units below the top edge, in white at
		// size 18; each call adds another label and does not replace the last one.
		CCLabel  label = CCLabel.makeLabel(_title,EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 18);
		label.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		label.setPosition(CGPoint.ccp((this.getContentSize().width*ContextB1.hdPosition)/2, (this.getContentSize().height*ContextB1.hdPosition)-30));
		label.setColor(ccColor3B.ccc3(255, 255, 255));
		addChild(label);
	}
	 
	
	@Override
	protected void registerWithTouchDispatcher() {
		// Registers at priority 0 with swallowing on, so a touch this layer claims is not passed
		// on to delegates after it.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		return super.ccTouchesBegan(event); 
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
	 * Resolves a public method named _selector that takes one Object argument; a failed lookup is
	 * printed and leaves invocation null.
	 */
	public void setClosedBoxTarget( Object _target, String _selector ) {
		targetCallback = _target;
		selector = _selector;
		
		invocation = null;
		if ( _target != null && _selector != null ) {
			Class<?> cls = _target.getClass();
			try {
				invocation = cls.getMethod(_selector, Object.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same lookup as setClosedBoxTarget, but for the callback fired by onBoxClosing.
	 */
	public void setClosingBoxTarget( Object _target, String _selector ) {
		targetCallback_ = _target;
		selector_ = _selector;
		
		invocation_ = null;
		if ( _target != null && _selector != null ) {
			Class<?> cls = _target.getClass();
			try {
				invocation_ = cls.getMethod(_selector, Object.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void onBoxClosed() {
		if (targetCallback != null & invocation != null) {
			try {
				// The panel itself is passed as the callback argument; a RuntimeException thrown
				// inside the callback is unwrapped and rethrown, and other failures are only
				// printed.
				invocation.invoke(targetCallback, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof RuntimeException) {
					throw (RuntimeException)e.getTargetException();
				}				
				
				e.printStackTrace();
			}
		}
	}
	
	public void onBoxClosing() {
		if (targetCallback_ != null & invocation_ != null) {
			try {
				invocation_.invoke(targetCallback_, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof RuntimeException) {
					throw (RuntimeException)e.getTargetException();
				}				
				
				e.printStackTrace();
			}
		}
	}
	
	
	public void showPopup(CCNode parent)
	{
		this.setTag(ContextB1.TAG_POPUP_PANEL_CONTAINER);
		
		// Clears any earlier overlay first, so repeated calls do not stack dimming layers.
		NodeUtil.removeAllChildByTag(parent, ContextB1.TAG_POPUP_OVERLAY, true);
		
		// Dimming overlay behind the popup
 		CCColorLayer overLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 130),ContextB1.getWidth()*ContextB1.hdScale, ContextB1.getHeight()*ContextB1.hdScale);
		parent.addChild(overLayer,96,ContextB1.TAG_POPUP_OVERLAY);

		// Same z-order as the overlay but added after it, so the panel draws above the dimming.
		parent.addChild(this,96);
		
		float w = ContextB1.getWidth() ;
		float h = ContextB1.getHeight() ;
		CGPoint startPoint = CGPoint.ccp( (w - this.getContentSize().width*ContextB1.hdPosition)/2, h );
		// Vertically centres the panel, less 5 units; with a 480x320 screen, a 300x200 panel and
		// hdPosition 1, it moves from (90, 320) to (90, 57.5).
		CGPoint endPoint = CGPoint.ccp( (w - this.getContentSize().width*ContextB1.hdPosition)/2, (h - this.getContentSize().height*ContextB1.hdPosition - 5)/2);
		
		this.setAnchorPoint(CGPoint.ccp(0, 0));
		this.setPosition(startPoint);
		
		// Moves over 0.5 seconds with an ease-in-out rate of 2.
		CCEaseAction ease = CCEaseInOut.action(CCMoveTo.action(0.5f, endPoint),2);
		this.runAction(ease);
		
		BO1GSound.playSound(14);
	}
	
	public void hidePopup()
	{
		float w = ContextB1.getWidth() ;
		float h = ContextB1.getHeight() ;
		// Same point that showPopup starts from, so the slide out reverses the slide in.
		CGPoint endPoint = CGPoint.ccp( (w - this.getContentSize().width*ContextB1.hdPosition)/2, h);
		
		this.setAnchorPoint(CGPoint.ccp(0,0));
		CCMoveTo move = CCMoveTo.action(0.5f, endPoint);
		CCEaseAction ease = CCEaseInOut.action(move,2);
		
		CCCallFunc onHideFinished = CCCallFunc.action(this, EncryptManager.getInstance().decode("Hl5/WVxUdBheXkNQVFY="));
		
		// The sequence runs the callback only after the ease ends, once the panel is off-screen.
		this.runAction(CCSequence.actions(ease,onHideFinished));
	}
	
	/**
	 * The closed callback fires as soon as the slide out starts, not when the panel is removed.
	 */
	public void closeBoxClick(Object sender)
	{
		this.hidePopup();
		
		this.onBoxClosed();
		
	}
	
	public void onHideFinished()
	{
		// Must run before removeFromParentAndCleanup, which clears parent_; passing false skips
		// cleanup of this node's own actions and schedules.
		NodeUtil.removeAllChildByTag(parent_, ContextB1.TAG_POPUP_OVERLAY, true);
		this.removeChildByTag(ContextB1.TAG_POPUP_PANEL, true);
		this.removeFromParentAndCleanup(false);
	}
	
	
	public void setPanel(CCNode panel)
	{
		CPopupPanel parent = (CPopupPanel)panel.getParent() ;
		
		if (parent == null || ContextB1.mainCCScene != parent.getParent()) {
			panel.setAnchorPoint(CGPoint.ccp(0, 0));
			// Centres the content horizontally, 5 units above the popup's bottom edge; the tag is
			// what onHideFinished and onExit use to remove it.
			panel.setPosition(CGPoint.ccp((this.getContentSize().width*ContextB1.hdPosition-panel.getContentSize().width*ContextB1.hdPosition)/2, 5));
			panel.setTag(ContextB1.TAG_POPUP_PANEL);
			// Detached from its old parent with cleanup before it is re-added here.
			panel.removeFromParentAndCleanup(true);
			this.addChild(panel);
		}
	}
	
	
	
	@Override
	public void onExit() {
		// Removes the tagged content with cleanup before the base exit runs.
		this.removeChildByTag(ContextB1.TAG_POPUP_PANEL, true);
		super.onExit();
	}
}

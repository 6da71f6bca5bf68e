/*
 * Shows a full-screen dimmed tutorial that pages through two sprites (TB_ROOM) or three (any other
 * type), laid side by side in nodeBg, then slides away and marks in ContextB1.user that this
 * tutorial was seen. The constructor builds the pages and buttons, showPopup attaches the panel
 * and slides it in, and hidePopup slides it out and ends with a callback resolved from a decoded
 * method name. index (1 to indexMax) and the touch flag are shared state: the click handlers clear
 * the flag and move index before a slide starts. funcMoveNextFinished and funcMoveBackFinished
 * restore the flag and choose the visible buttons from index. Owners can register close callbacks
 * by method name, which are invoked through reflection.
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
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

import ui.CButton;
import ui.CPopupPanel;

public class BO1CTutorialPanel extends CCLayer{
	public static final short TB_ROOM = 0; //khai bao cho tb Switch
	
	/**
	 * type picks the sprite set here and which user flag onHideFinished sets; only TB_ROOM is
	 * tested, so every other value acts like TB_TLMN.
	 */
	int type = TB_ROOM;
	public static final short TB_TLMN = 1;
	boolean isClosing = false;
	private float sw, sh; //bang kich thuoc man hinh
	
	// Node Bg add cac anh va cac Button vao
	CCNode nodeBg;
	CCColorLayer layerBg;
	
	/**
	 * index is the 1-based page now centred; indexMax is the page count, 2 for TB_ROOM and 3
	 * otherwise.
	 */
	int index, indexMax; // index hien tai trong tut, index max la cua so lien tut add vao nodeBg
	
	CButton nextButton, backButton, endButton;
	
	public BO1CTutorialPanel(int _type) {
		type = _type;
		setTag(12779952);
		
		isClosing = false;
		setAnchorPoint(CGPoint.ccp(0, 0));
		
		sw = ContextB1.getWidth();
		sh = ContextB1.getHeight();
		
		// Node Bg add cac anh va cac Button vao
		nodeBg = CCNode.node();
		nodeBg.setAnchorPoint(CGPoint.ccp(0, 0));		
		
		layerBg = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 200));
		
		// Width of one tutorial image, used below to place the buttons beside the centred page.
		float widthTutotial = 0;
		
		index = 1;
		
		
		CCSprite sTutorial1=null, sTutorial2=null, sTutorial3=null;
		
		if(_type == TB_ROOM){
			indexMax = 2;
			sTutorial1 = CCSprite.sprite(EncryptManager.getInstance().decode("BUVDX0pYUx1vVFhXXkEUARlaSFY="));
			sTutorial1.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			// Page k is centred at x = (2k-1)*sw/2, so pages sit one screen width apart and moving
			// nodeBg by -sw centres the next one.
			sTutorial1.setPosition(CGPoint.ccp(sw/2, sh/2));
			nodeBg.addChild(sTutorial1);
			// In this branch the width comes from the first sprite and in the other from the
			// third; all button positions derive from that single width.
			widthTutotial = sTutorial1.getContentSize().width;
			
			sTutorial2 = CCSprite.sprite(EncryptManager.getInstance().decode("BUVDX0pYUx1vVFhXXkEUAhlaSFY="));
			sTutorial2.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			sTutorial2.setPosition(CGPoint.ccp(3*sw/2, sh/2));
			nodeBg.addChild(sTutorial2);			
		}else{
			indexMax = 3;
			sTutorial1 = CCSprite.sprite(EncryptManager.getInstance().decode("BUVDX0pYUx1vQ1xVXwNfQFlX"));
			sTutorial1.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			sTutorial1.setPosition(CGPoint.ccp(sw/2, sh/2));
			nodeBg.addChild(sTutorial1);
			
			sTutorial2 = CCSprite.sprite(EncryptManager.getInstance().decode("BUVDX0pYUx1vQ1xVXwBfWkdX"));
			sTutorial2.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			sTutorial2.setPosition(CGPoint.ccp(3*sw/2, sh/2));
			nodeBg.addChild(sTutorial2);
			
			sTutorial3 = CCSprite.sprite(EncryptManager.getInstance().decode("BUVDX0pYUx1vQ1xVXwFfWkdX"));
			sTutorial3.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			sTutorial3.setPosition(CGPoint.ccp(5*sw/2, sh/2));
			nodeBg.addChild(sTutorial3);
			
			widthTutotial = sTutorial3.getContentSize().width;
		}
		
		
		nextButton = new CButton(EncryptManager.getInstance().decode("E0RZb1ZUSgVvQx5IX1U="), 1);
		nextButton.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		// Next sits at the right edge of the centred image: with sw = 800, hdPosition = 1 and
		// width 600, x = (800 - 600)/2 + 600 = 700.
		nextButton.setPosition(CGPoint.ccp(((sw - ContextB1.hdPosition * widthTutotial)/2) + ContextB1.hdPosition * widthTutotial, sh/2));
		nextButton.setClickTarget(this, EncryptManager.getInstance().decode("Hl51RFZ/VwlEdFxRUlk="));
		layerBg.addChild(nextButton, 1);
		
		
		backButton = new CButton(EncryptManager.getInstance().decode("E0RZb1pQURpvQx5IX1U="), 1);
		backButton.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		// Back ends at the left edge of the image: with the same numbers, its left side is at 100
		// minus the scaled button width.
		backButton.setPosition(CGPoint.ccp(((sw - ContextB1.hdPosition * widthTutotial)/2) - backButton.getContentSize().width * ContextB1.hdPosition , sh/2));
		backButton.setClickTarget(this, EncryptManager.getInstance().decode("Hl51RFZzUxJbdFxRUlk="));
		layerBg.addChild(backButton, 1);
		// Back and end start hidden because the tutorial opens on page 1.
		backButton.setVisible(false);
		
		endButton = new CButton(EncryptManager.getInstance().decode("E0RZb11fVi5EGUBWVg=="), 1);
		endButton.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		// End takes the same spot as next; funcMoveNextFinished shows only one of them at a time.
		endButton.setPosition(CGPoint.ccp(((sw - ContextB1.hdPosition * widthTutotial)/2) + ContextB1.hdPosition * widthTutotial, sh/2));
		endButton.setClickTarget(this, EncryptManager.getInstance().decode("Hl51RFZ0XBVzW1lbWg=="));
		layerBg.addChild(endButton, 1);
		endButton.setVisible(false);

		
		
		// nodeBg spans every page, indexMax screen widths wide.
		nodeBg.setContentSize(CGSize.make(indexMax * sw * ContextB1.hdScale, sh * ContextB1.hdScale));
		nodeBg.setPosition(CGPoint.ccp(0, 0));		
		layerBg.addChild(nodeBg);
		
	
		layerBg.setContentSize(CGSize.make(sw * ContextB1.hdScale, sh* ContextB1.hdScale));
		layerBg.setAnchorPoint(CGPoint.ccp(0, 0));
		layerBg.setPosition(CGPoint.ccp(0, 0));
		addChild(layerBg);
		
		// The panel's own size equals layerBg's, which showPopup, hidePopup and setPanel read to
		// centre things.
		setContentSize(layerBg.getContentSize());
		setPosition(CGPoint.ccp(0, 0));
		
		isTouchEnabled_ = true;

	}
	/**
	 * Clears the touch flag, the same state the click handlers clear before starting a slide.
	 */
	public void funcEnableTouch(Object sender) {
		isTouchEnabled_ = false;
	}
	/**
	 * Restores touch after a forward step; on the last page the end button replaces next, so with
	 * indexMax 3, reaching index 3 shows end.
	 */
	public void funcMoveNextFinished(Object sender){
		 isTouchEnabled_ = true;
		 backButton.setVisible(true);
		 if(index == indexMax){
			 nextButton.setVisible(false);
			 endButton.setVisible(true);
		 }
		 else{
			 nextButton.setVisible(true);
			 endButton.setVisible(false);
		 }
	}
	/**
	 * Restores touch after a backward step; next always returns because a page lies ahead, and
	 * back hides once index is 1 again.
	 */
	public void funcMoveBackFinished(Object sender){
		 isTouchEnabled_ = true;
		 nextButton.setVisible(true);
		 endButton.setVisible(false);
		 if(index == 1){
			 backButton.setVisible(false);
		 }
		 else{
			 backButton.setVisible(true);
		 }
	}
	/**
	 * Hides next at once so a second tap cannot start another slide; an index past indexMax is
	 * undone and no slide runs.
	 */
	public void onBtnNextClick(Object sender){
		nextButton.setVisible(false);
		index ++;
		isTouchEnabled_ = false;
		if(index>indexMax){
			index--;
		} else{
			CCMoveBy moveLayer = CCMoveBy.action(0.3f, CGPoint.ccp(-sw, 0));
			CCCallFuncN func1 = CCCallFuncN.action(this, EncryptManager.getInstance().decode("F0VZU31fUxNcUmRXRFEZ"));
			CCCallFuncN func2 = CCCallFuncN.action(this, EncryptManager.getInstance().decode("F0VZU3VeRBR+UkhMd1sfWURYXVU="));
			CCDelayTime dl = CCDelayTime.action(0.2f);
			// Runs a callback, a 0.3 s slide left by one screen width, a 0.2 s pause, then a
			// second callback, both callbacks named by decoded strings.
			CCSequence seq = CCSequence.actions(func1, moveLayer, dl, func2);
			nodeBg.runAction(seq);
		}
		
	}
	/**
	 * Mirrors onBtnNextClick: it steps index down, undoes the step below 1, and otherwise slides
	 * right by sw.
	 */
	public void onBtnBackClick(Object sender){
		backButton.setVisible(false);
		index --;
		
		isTouchEnabled_ = false;
		if(index<1){
			index++;
		} else{
			CCMoveBy moveLayer = CCMoveBy.action(0.3f, CGPoint.ccp(sw, 0));
			CCCallFuncN func1 = CCCallFuncN.action(this, EncryptManager.getInstance().decode("F0VZU31fUxNcUmRXRFEZ"));
			CCCallFuncN func2 = CCCallFuncN.action(this, EncryptManager.getInstance().decode("F0VZU3VeRBRyVlNTd1sfWURYXVU="));
			CCDelayTime dl = CCDelayTime.action(0.2f);
			CCSequence seq = CCSequence.actions(func1, moveLayer, dl, func2);
			nodeBg.runAction(seq);
		}
		
	}
	/**
	 * hidePopup only starts the slide-out, so the closed callback runs before the panel has left
	 * the screen.
	 */
	public void onBtnEndClick(Object sender){
		endButton.setVisible(false);
		this.hidePopup();
		this.onBoxClosed();
	}

	
	/**
	 * Priority 0 with swallowing on means touches this layer claims are not passed on to other
	 * targeted delegates.
	 */
	@Override
	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}
	/**
	 * The touch handlers only defer to CCLayer.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event){
		return super.ccTouchesBegan(event);
	}
	@Override
	public boolean ccTouchesEnded(MotionEvent event){
		return super.ccTouchesEnded(event);
	}
	@Override
	public boolean ccTouchesCancelled(MotionEvent event){
	
		return super.ccTouchesCancelled(event);
	}
	@Override
	public boolean ccTouchesMoved(MotionEvent event){
		
		return super.ccTouchesMoved(event);
	}
	
    /**
     * Closed-callback state: the target, its method name and the Method resolved from them;
     * invocation stays null when resolution fails.
     */
    private Method    invocation      = null; 
    protected Object  targetCallback  = null;
    protected String  selector        = null;
    /**
     * Looks up a public method taking one Object on the target's class; a null target or selector,
     * or no such method, leaves invocation null, so onBoxClosed does nothing.
     */
    public void setClosedBoxTarget(Object _target, String _selector){
		//  Khong can ton tai selector
		targetCallback  = _target;
		selector        = _selector;
		invocation      = null;
		
		if ((_target == null) || (_selector == null)) return;
		
		Class<?> tc = _target.getClass();
		try {
			this.invocation = tc.getMethod(_selector, new Class[] {Object.class});
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Same trio for the closing callback, filled by setClosingBoxTarget and read by onBoxClosing.
     */
    private Method    invocation_      = null; 
    protected Object  targetCallback_  = null;
    protected String  selector_        = null;
    public void setClosingBoxTarget(Object _target, String _selector){
		//  Khong can ton tai selector
    	targetCallback_  = _target;
    	selector_        = _selector;
    	invocation_      = null;
		
		if ((_target == null) || (_selector == null)) return;
		
		Class<?> tc = _target.getClass();
		try {
			this.invocation_ = tc.getMethod(_selector, new Class[] {Object.class});
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
    }
    
	/**
	 * Calls the closed target with this panel as argument; a RuntimeException from the callback is
	 * rethrown unwrapped, and other failures are printed and swallowed.
	 */
	public void onBoxClosed(){		
		if (targetCallback != null & invocation != null){
			try {
				invocation.invoke(targetCallback, new Object[]{this});
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof RuntimeException){
					throw (RuntimeException)e.getTargetException();
				}
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Same as onBoxClosed, but for the closing target.
	 */
	public void onBoxClosing(){
		if (targetCallback_ != null & invocation_ != null){
			try {
				invocation_.invoke(targetCallback_, new Object[]{this});				
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof RuntimeException){
					throw (RuntimeException)e.getTargetException();
				}
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Tags the panel, adds it to parent at z-order 96, and slides layerBg in from the top edge
	 * over 0.25 s.
	 */
	public void showPopup(CCNode parent){
		
		this.setTag(ContextB1.TAG_POPUP_PANEL_CONTAINER);
		
		parent.addChild(this, 96);
		
     	float w = ContextB1.getWidth();
     	float h = ContextB1.getHeight();

     		
     	// Khoi tao 2 diem cho hirong layerBg
     	CGPoint startPoint = CGPoint.ccp((w - getContentSize().width*ContextB1.hdPosition)/2, h);
     	// End point is centred vertically, 5 units lower: with h = 480 and a 480-high panel at
     	// hdPosition 1, y = (480 - 480 - 5)/2 = -2.5.
     	CGPoint endPoint = CGPoint.ccp((w - getContentSize().width*ContextB1.hdPosition)/2, (h - getContentSize().height*ContextB1.hdPosition-5)/2);
     		
     		// thao tac tren child nay
     	setAnchorPoint(CGPoint.ccp(0, 0));
     		
     		// dat toa do la tren M1 Panel
     	layerBg.setPosition(startPoint);
     		
     		// tao action o day
     	CCEaseAction   ease = CCEaseInOut.action(CCMoveTo.action(0.25f, endPoint), 1);
     	layerBg.runAction(ease);
     		      	       	
     	BO1GSound.playSound(14);
	}

    /**
     * Slides layerBg back to the top edge over 0.25 s and then runs a callback by decoded name;
     * nothing is removed here.
     */
    public void hidePopup(){		
		float w = ContextB1.getWidth();
		float h = ContextB1.getHeight();
		
		// Khoi tao diem cho hiring
    	CGPoint endPoint = CGPoint.ccp((w - getContentSize().width*ContextB1.hdPosition)/2, h);
    	setAnchorPoint(CGPoint.ccp(0, 0));
    	
    	// tao action o day
    	CCEaseAction   ease = CCEaseInOut.action(CCMoveTo.action(0.25f, endPoint), 1);

    	
    	CCCallFunc onHideFinished = CCCallFunc.action(this, EncryptManager.getInstance().decode("Hl5/WVxUdBheXkNQVFY="));
    	
    	layerBg.runAction(CCSequence.actions(ease, onHideFinished));
	}
    
    /**
     * Same close path as onBtnEndClick, but the end button is left as it is.
     */
    public void closeBoxClick(Object sender){		
		hidePopup();
		onBoxClosed();
	}
    
	/**
	 * Removes the tagged panel with cleanup and detaches this layer without cleanup. It then sets
	 * the seen flag for this type and calls saveUserDataStore.
	 */
	public void onHideFinished(){
		this.removeChildByTag(ContextB1.TAG_POPUP_PANEL, true);
		this.removeFromParentAndCleanup(false);
		
		if(type == TB_ROOM){
			ContextB1.user.isTutotialRoom = true;
		} else{
			ContextB1.user.isTutotialTLMN = true;
		}
		ContextB1.saveUserDataStore();
	}

    /**
     * Moves panel into this layer, centred horizontally and 5 units above the bottom, unless its
     * parent sits directly on ContextB1.mainCCScene; the parent must be null or a CPopupPanel
     * because of the cast.
     */
    public void setPanel(CCNode panel) {
    	CPopupPanel popupPanel = (CPopupPanel)panel.getParent();
    	if(popupPanel == null || ContextB1.mainCCScene != popupPanel.getParent()){
    		panel.setAnchorPoint(CGPoint.ccp(0, 0));
			panel.setPosition(CGPoint.ccp((getContentSize().width * ContextB1.hdPosition - panel.getContentSize().width * ContextB1.hdPosition)/2, 5));
			panel.setTag(ContextB1.TAG_POPUP_PANEL);
			// Detaching comes first because a node can have only one parent.
			panel.removeFromParentAndCleanup(true);
			addChild(panel);
    	}
	}
    
    @Override
    public void onExit() {
    	// Removes the tagged panel before the base onExit runs.
    	this.removeChildByTag(ContextB1.TAG_POPUP_PANEL,true);
    	super.onExit();
    }

}

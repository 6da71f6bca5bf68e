/*
 * Builds a modal popup layer with a background sprite, a close button, three action buttons along
 * the bottom and a vertically scrolling multi-line text area. openNotifyBox attaches the box to
 * the main scene above a dimming overlay and scales it in from zero. closeNotifyBox removes the
 * overlay and scales the box out, and a sequence callback then finishes the close. A caller can
 * register a close callback through setCloseBoxTarget, and onBoxClosed invokes it with this box as
 * the argument. The isClosing flag, set for the length of the close animation, stops outside
 * touches from starting the wobble.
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
import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

import ui.CButton;
import ui.CMultiLineLabel;

import utils.NodeUtil;

public class BO1CPlayerInfoBox extends CCLayer{
	public final static int C_NOTIFY_BOX_TITLE_HEIGHT=28;
	int text_align;
	/**
	 * True from closeNotifyBox until onCloseFinished runs; ccTouchesBegan reads it to skip the
	 * wobble while the box shrinks.
	 */
	boolean isClosing;
	CButton kickButton;
	CButton banChatButton;
	CButton addContactButton;
	CMultiLineLabel label;
	int playerId;
	/**
	 * Reflected method resolved by setCloseBoxTarget; it stays null when lookup fails, which makes
	 * onBoxClosed a no-op.
	 */
	private Method invocation;
	protected Object targetCallback = null;
	protected String selector = null;
	
	public BO1CPlayerInfoBox(int _type,String text){
		text_align=1;
		this.setTag(12779951);
		this.setAnchorPoint(CGPoint.ccp(0, 0));
		
		isClosing=false;
		CCSprite bg = CCSprite.sprite(EncryptManager.getInstance().decode("H19DWV5IbQFfR0VIH0IfVw=="));
		bg.setAnchorPoint(CGPoint.ccp(0,0));
		bg.setPosition(CGPoint.ccp(0,0));
		addChild(bg);
		// Inset of the scroll area from the background's left edge and bottom, reused in the label
		// width, view size and scroll view position.
		float BG_X_OFFSET=18f;
		float BG_Y_OFFSET=40f;
		CButton closeButton = new CButton(EncryptManager.getInstance().decode("ElxYQ11uUB5IGUBWVg=="),1);
		closeButton.setIsTouchEnabled(true);
		// Priority -1 ranks ahead of this layer's own delegate at 0, so the buttons see touches
		// before the box swallows them.
		closeButton.setTouchPriority(-1);
		closeButton.setTouchMargin(5f,5f);
		closeButton.setAnchorPoint(CGPoint.ccp(0, 0));
		closeButton.setPosition(CGPoint.ccp(bg.getContentSize().width*ContextB1.hdPosition-closeButton.getContentSize().width*ContextB1.hdPosition+2f, 
				bg.getContentSize().height*ContextB1.hdPosition-closeButton.getContentSize().height*ContextB1.hdPosition/2f-14+3));
		closeButton.setClickTarget(this, EncryptManager.getInstance().decode("ElxYQ11zXQlzW1lbWg=="));
		addChild(closeButton);
		
		addContactButton = new CButton(EncryptManager.getInstance().decode("E0VDRFdfQUAeR15f"),1);
		addContactButton.setTouchPriority(-1);
		addContactButton.setAnchorPoint(CGPoint.ccp(0, 0));
		addContactButton.setPosition(CGPoint.ccp(10,10));
		addContactButton.setClickTarget(this, EncryptManager.getInstance().decode("FV92VFxyXR9EVlNM"));
		addContactButton.setTouchSwallow(true);
		addChild(addContactButton);
		

		
		kickButton = new CButton(EncryptManager.getInstance().decode("E0VDRFdfQUAeR15f"),1);
		kickButton.setTouchPriority(-1);
		kickButton.setAnchorPoint(CGPoint.ccp(0, 0));
		kickButton.setPosition(CGPoint.ccp(bg.getContentSize().width*ContextB1.hdPosition-kickButton.getContentSize().width*ContextB1.hdPosition-12,10));
		kickButton.setClickTarget(this, EncryptManager.getInstance().decode("FV98WVta"));
		kickButton.setTouchSwallow(true);
		addChild(kickButton);
		
		
		
		banChatButton = new CButton(EncryptManager.getInstance().decode("E0VDRFdfQUAeR15f"),1);
		banChatButton.setTouchPriority(-1);
		banChatButton.setAnchorPoint(CGPoint.ccp(0, 0));
		banChatButton.setPosition(CGPoint.ccp((bg.getContentSize().width*ContextB1.hdPosition-banChatButton.getContentSize().width*ContextB1.hdPosition)/2,10));
		banChatButton.setTouchSwallow(true);
		banChatButton.setClickTarget(this, EncryptManager.getInstance().decode("FV91UVZyWhBE"));
		addChild(banChatButton);
		
		
		this.setContentSize(bg.getContentSize());
		this.isTouchEnabled_=true;
		// Text wraps to the background width minus an 18-unit margin (scaled by hdScale) on each
		// side.
		float labelWidth = bg.getContentSize().width-2*BG_X_OFFSET*ContextB1.hdScale;
		ccColor3B labelC = ccColor3B.ccc3(255, 255, 255);
		
		
		label = new CMultiLineLabel(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), labelC, 15, labelWidth,1000, 3);
		label.setMargin(0, 0);
		label.setEmoParse(true);
		label.setText(text);
		CCLayer container = CCLayer.node();
		// Container height is the label height plus 8 scaled units of padding, and is raised below
		// if that is shorter than the view.
		container.setContentSize(CGSize.make(bg.getContentSize().width-2*BG_X_OFFSET*ContextB1.hdScale,label.getContentSize().height+ContextB1.hdScale*8));
		
		label.setAnchorPoint(CGPoint.ccp(0, 0));
		// The visible height drops (28 + 40 + 10) × hdScale = 78 × hdScale from the background
		// height for the title strip, the bottom inset and a gap.
		CGSize gSize = CGSize.make(bg.getContentSize().width-2*BG_X_OFFSET*ContextB1.hdScale+ContextB1.hdScale*4, bg.getContentSize().height-(C_NOTIFY_BOX_TITLE_HEIGHT+BG_Y_OFFSET+10)*ContextB1.hdScale);
		// keep the container at least as tall as the visible area
		if(container.getContentSize().height<gSize.height){
			container.setContentSize(CGSize.make(container.getContentSize().width, gSize.height));
		}
		// Centres the label horizontally with a 4-unit shift to the left, and places its top 10
		// units below the container's top edge.
		label.setPosition(CGPoint.ccp((container.getContentSize().width*ContextB1.hdPosition-label.getContentSize().width*ContextB1.hdPosition-4)/2f, 
				container.getContentSize().height*ContextB1.hdPosition-label.getContentSize().height*ContextB1.hdPosition-10));
		container.addChild(label);
		CCScrollView scrollView = CCScrollView.view(gSize);
		container.setAnchorPoint(CGPoint.ccp(0,0));
		container.setPosition(CGPoint.ccp(0,0));
		scrollView.setAnchorPoint(CGPoint.ccp(0,0));
		scrollView.setPosition(CGPoint.ccp(BG_X_OFFSET-3, 12+BG_Y_OFFSET));
		scrollView.direction=2;
		// The offset is zero or negative; for example, a 200-high view over a 300-high container
		// gives -100 with hdPosition 1, which lines the container's top up with the view's top, so
		// the text starts scrolled to its beginning.
		scrollView.setContentOffset(CGPoint.ccp(0, (gSize.height-container.getContentSize().height)*ContextB1.hdPosition));
		scrollView.setViewSize(gSize);
		scrollView.setContentSize(container.getContentSize());
		scrollView.addChild(container);
		this.addChild(scrollView);
	}
	protected void registerWithTouchDispatcher()
	{
		// Priority 0 with swallowing set, so once ccTouchesBegan claims a touch, lower-priority
		// delegates never receive it.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this,0,true);
	}
	/**
	 * Always returns true, which claims every touch and makes the box modal. A touch outside its
	 * bounds plays a 0.4 s wobble (scale 0.96, 1, 0.98, 1, each step taking 0.1 s).
	 */
	public boolean ccTouchesBegan(MotionEvent event)
	{
		CGPoint touchLocation=CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(),event.getY()));
		touchLocation=this.convertToNodeSpace(touchLocation);
		
		CGRect r=CGRect.make(0,0,this.getContentSize().width,this.getContentSize().height);
		// touching outside the box makes it wobble
		if(!CGRect.containsPoint(r, touchLocation)){
			if(!this.isClosing){
				CCIntervalAction action=CCSequence.actions(CCScaleTo.action(0.1f,0.96f),CCScaleTo.action(0.1f,1),CCScaleTo.action(0.1f,0.98f),CCScaleTo.action(0.1f,1));
				this.stopAllActions();
				this.runAction(action);
			}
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
	 * getMethod finds only a public method with exactly one Object parameter. On any lookup
	 * failure the stack trace is printed and the callback stays unset, and passing a null target
	 * or selector clears it.
	 */
	public void setCloseBoxTarget(Object _target, String _selector){
		this.targetCallback = _target;
		this.selector = _selector;
		this.invocation = null;
		
		if (_target != null && _selector != null){
			Class<?> cls = _target.getClass();
			try {
				this.invocation = cls.getMethod(_selector, new Class<?>[]{Object.class});
				
			} catch (SecurityException e) {
				e.printStackTrace();
				
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * If the callback throws a RuntimeException, it is unwrapped and rethrown. Any checked
	 * exception it throws, and any reflection failure, is only printed.
	 */
	public void onBoxClosed(){
		boolean doInvoke =	(this.targetCallback != null)
							& (this.invocation != null);
		
		if (doInvoke){
			try {
				this.invocation.invoke(this.targetCallback, this);
				
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				
			} catch (InvocationTargetException ite) {				
				if (ite.getTargetException() instanceof RuntimeException){
					throw (RuntimeException)ite.getTargetException();
				}
				
				ite.printStackTrace();
			}
		}
		
	}
	
	public void closeBoxClick(Object sender){
		this.closeNotifyBox();
	}
	
	
	/**
	 * Removing the box from its current parent first keeps it from being attached twice. Clearing
	 * any existing overlays by tag leaves exactly one dimming layer, at z 98 under the box at z
	 * 100. The box is centred: with a width of 800, a content width of 400 and hdPosition 1, x is
	 * 200.
	 */
	public void openNotifyBox(){
		BO1CWaitingBox.getInstance().closeWaitingBox();
		this.setAnchorPoint(CGPoint.ccp(.5f, .5f));
		this.setPosition(CGPoint.ccp((ContextB1.getWidth()-this.getContentSize().width*ContextB1.hdPosition)/2f, 
				(ContextB1.getHeight()-this.getContentSize().height*ContextB1.hdPosition)/2f
				));
		this.setScale(0);
		this.isClosing=false;
		
		removeFromParentAndCleanup(true);
		
		NodeUtil.removeAllChildByTag(ContextB1.mainCCScene, ContextB1.TAG_OVERLAY,true);
		CCColorLayer overLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0,130), ContextB1.getWidth()*ContextB1.hdScale,ContextB1.getHeight()*ContextB1.hdScale);
		ContextB1.mainCCScene.addChild(overLayer,98,ContextB1.TAG_OVERLAY);
		ContextB1.mainCCScene.addChild(this,100);
		
		BO1GSound.playSound(14);
		
		// Grows from scale 0 to 1 over 0.2 s with ease rate 4.
		CCEaseAction ease=CCEaseInOut.action(CCScaleTo.action(0.2f,1),4);
		CCIntervalAction action=CCSequence.actions(ease);
		
		
		this.stopAllActions();
		this.runAction(action);
	}
	/**
	 * Setting the scale to 1 first makes the shrink always start from full size, even if the
	 * opening animation was cut short. stopAllActions then replaces everything with a single
	 * sequence: shrink to 0 over 0.2 s, then call back through the decoded selector.
	 */
	public void closeNotifyBox(){
		this.isClosing=true;
		NodeUtil.removeAllChildByTag(ContextB1.mainCCScene, ContextB1.TAG_OVERLAY,true);
		this.setScale(1);
		CCEaseAction ease=CCEaseInOut.action(CCScaleTo.action(0.2f,0),4);
		this.runAction(ease);
		
		CCCallFunc onCloseFinished=CCCallFunc.action(this, EncryptManager.getInstance().decode("Hl50XFdCVzdZWVlLWVcV"));
		CCIntervalAction action1=CCSequence.actions(ease,onCloseFinished);


		this.stopAllActions();
		this.runAction(action1);
	}
	
	
	/**
	 * Runs the registered close callback while the box is still in the scene, then detaches it
	 * without cleanup and clears isClosing so the box can be opened again.
	 */
	public void onCloseFinished(){
		this.onBoxClosed();
		this.removeFromParentAndCleanup(false);
		
		this.isClosing=false;
	}

	
	public void onActivate(){
		
	}
	/**
	 * Each of these three handlers only closes the box, and the data argument is ignored.
	 */
	public void doKick(Object data){
		closeNotifyBox();
	}
	public void doAddContact(Object data){
		closeNotifyBox();
	}
	public void doBanChat(Object data){
		closeNotifyBox();
	}
	public boolean isClosing(){
		return this.isClosing;
	}
	
}

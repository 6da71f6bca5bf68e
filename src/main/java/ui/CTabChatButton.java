/*
 * A chat tab control: a two-state sprite cropped to its left half, a left-aligned black title, and
 * a small close button shown only while the tab is selected. Releasing a touch inside the tab
 * calls the click callback through activate. The close button's click is bound by name to a method
 * of this tab, and onCloseTabClick forwards to the separate close callback. Both callbacks are
 * bound by reflection, through setClickTarget and setCloseTabTarget.
 */
package ui;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CTabChatButton extends CControl {
	
	/**
	 * -1 until assigned by the caller; this class does not read it.
	 */
	public int itemId=-1;
	
	CCSprite normalImage;
	String title;
	CCLabel titleLabel;
	
	/**
	 * Hidden until selectTab, and hidden again by unSelectTab.
	 */
	CButton closeTab;
	public CTabChatButton( String _title) {
		this.isTouchEnabled_ = true;
		
		normalImage = CCSprite.sprite(EncryptManager.getInstance().decode("BVFVb1tZUwUeR15f"));
		// Crops to the left half; anchor and position (0,0) put the image's corner at this node's
		// origin, so image and node coordinates coincide.
		normalImage.setTextureRect(CGRect.make(0,0,normalImage.getContentSize().width/2,normalImage.getContentSize().height));
		normalImage.setPosition(CGPoint.ccp(0, 0));
		normalImage.setAnchorPoint(CGPoint.ccp(0, 0));
		this.addChild(normalImage);
		setContentSize(CGSize.make(normalImage.getContentSize().width,normalImage.getContentSize().height));
		
		title=_title;
		String str = title;
		// The title wraps within the image width less 6 and is left aligned at font size 12.
		CCLabel labelN = CCLabel.makeLabel(str, 
				normalImage.getContentSize().width*ContextB1.hdPosition-6,15,
				CCLabel.TextAlignment.LEFT,
				EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 
				12);
		labelN.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		labelN.setPosition(CGPoint.ccp(
				getContentSize().width*ContextB1.hdPosition/2, 
				getContentSize().height*ContextB1.hdPosition/2));
		labelN.setColor(ccColor3B.ccc3(0,0,0));
		this.addChild(labelN);
		titleLabel = labelN;
		
		closeTab = new CButton(
				EncryptManager.getInstance().decode("BVFVb1tdXQJVGUBWVg=="),
				1);
		// The close button is marked to swallow touches and gets a touch margin of 4, 4; its click
		// is bound by name to a method of this tab.
		closeTab.isTouchSwallow = true;
		closeTab.setTouchMargin(4, 4);
		closeTab.setClickTarget(CTabChatButton.this, EncryptManager.getInstance().decode("Hl50XFdCVyVRVXNUWFEa"));
		closeTab.setAnchorPoint(CGPoint.ccp(0, 0));
		// Placed 2 units in from the right edge and 6 up from the bottom.
		closeTab.setPosition(CGPoint.ccp(
				getContentSize().width*ContextB1.hdPosition-closeTab.getContentSize().width*ContextB1.hdPosition-2,
				6));
		closeTab.setVisible(false);
		this.addChild(closeTab);
	}

	/**
	 * Replaces the label rather than updating it: the old one is removed and a new white size-15
	 * label goes onto normalImage. Because normalImage's origin matches this node's, the centre
	 * position still holds.
	 */
	public void setTitle(String _title){
		this.title = _title;
		if(titleLabel != null) titleLabel.removeFromParentAndCleanup(true);
		CCLabel labelN = CCLabel.makeLabel(title, EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 15);
		labelN.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		labelN.setPosition(CGPoint.ccp(
				getContentSize().width*ContextB1.hdPosition/2, 
				getContentSize().getHeight()*ContextB1.hdPosition/2));
		labelN.setColor(ccColor3B.ccc3(255,255,255));
		this.normalImage.addChild(labelN);
		titleLabel = labelN;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {  
		if(!super.checkVisibleAndEnable()) return false;
		// The parent's handler runs before the hit test; hidden or disabled tabs decline first.
		super.ccTouchesBegan(event);
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()) );
		CGPoint local = this.convertToNodeSpace(touchLocation);
		local = ContextB1.convertToSDCoor(local);
		CGRect r = CGRect.make(0, 0, 
				getContentSize().width*ContextB1.hdPosition, 
				getContentSize().height*ContextB1.hdPosition);
		if (CGRect.containsPoint(r, local)) {
			// Clears the cancel flag that ccTouchesEnded checks.
			isCancel = false;
			return true;
		}
		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		super.ccTouchesEnded(event);
		
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()) );
		CGPoint local = this.convertToNodeSpace(touchLocation);
		local = ContextB1.convertToSDCoor(local);
		CGRect r = CGRect.make(0, 0, 
				getContentSize().width*ContextB1.hdPosition, 
				getContentSize().height*ContextB1.hdPosition);
		// Fires only for a release inside the tab, and only if the gesture was not cancelled.
		if (CGRect.containsPoint(r, local)){
			if(!isCancel){
				activate();
			}
		}
		return true;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		super.ccTouchesMoved(event);
		
		if(super.checkCancel()){
		}else{
			
		}											
		// Always claims the move.
		return true;
	}
	
	public void selectTab(){
		
		// Shows the right, selected half of the texture; unlike CTabButton.selectTab, this does
		// not fire the click callback.
		normalImage.setTextureRect(CGRect.make(normalImage.getContentSize().width, 0, normalImage.getContentSize().width, normalImage.getContentSize().height));
		closeTab.setVisible(true);
	}
	public void unSelectTab() {
		closeTab.setVisible(false);
		normalImage.setTextureRect(CGRect.make(0, 0, normalImage.getContentSize().width, normalImage.getContentSize().height));
	}

	protected Object targetCallback;
	protected String selector;
	private Method invocation;
	/**
	 * Same lookup as in CTabButton: a public method taking one Object on the target's class, or
	 * null on failure.
	 */
	public void setClickTarget(Object _target, String _selector){
		this.targetCallback = _target;
		this.selector = _selector;
		invocation = null;
		if(targetCallback != null && selector != null){
			Class<?> c = targetCallback.getClass();
			try {
				invocation = c.getMethod(selector, Object.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * A second, independent callback, used only by onCloseTabClick.
	 */
	protected Object targetCallback_;
	protected String selector_;
	private Method invocation_;
	public void setCloseTabTarget(Object _target, String _selector){
		this.targetCallback_ = _target;
		this.selector_ = _selector;
		invocation_ = null;
		if(targetCallback_ != null && selector_ != null){
			Class<?> c = targetCallback_.getClass();
			try {
				invocation_ = c.getMethod(selector_, Object.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Passes this tab to the callback; runtime exceptions propagate, and others are printed.
	 */
	public void activate(){
		boolean flag = targetCallback != null & invocation != null;
		if(flag){
			try {
				invocation.invoke(targetCallback, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if(e.getTargetException() instanceof RuntimeException)
					throw (RuntimeException)e.getTargetException();
				else
					e.printStackTrace();
			}
		}
	}
	/**
	 * sender is ignored; the close callback receives this tab, not the close button.
	 */
	public void onCloseTabClick(Object sender){
		boolean flag = targetCallback_ != null & invocation_ != null;
		if(flag){
			try {
				invocation_.invoke(targetCallback_, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if(e.getTargetException() instanceof RuntimeException)
					throw (RuntimeException)e.getTargetException();
				else
					e.printStackTrace();
			}
		}
	}
}

/*
 * A cocos2d tab control: a sprite whose texture holds a normal and a selected state side by side,
 * cropped to one half, with a centred title label over it. Touch handlers hit-test against the
 * content rectangle and, when animation is on, scale the image down while pressed. A release
 * inside the tab calls the reflective click target through activate. selectTab, unSelectTab and
 * setImageSelectTab swap the visible texture half and the label colour, and setClickTarget must
 * run first for activate to reach anything.
 */
package ui;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CTabButton extends CControl {

	/**
	 * Image scale while a finger is down on the tab; shrinkGrow later animates it back to 1.
	 */
	public static final float TAB_SELECT_SCALE = 0.8f;
	
	/**
	 * -1 until the caller assigns an id; this class never reads it.
	 */
	public int itemId;
	public int type;
	CCSprite normalImage;
	ccColor3B _colorNormal;
	ccColor3B _colorSelect;
	CCLabel labelN;
	String title;
	/**
	 * When true, touches scale normalImage for a pressed look and a release bounce; the
	 * width-taking constructor turns it off.
	 */
	boolean animatedWhenClick = true;
	/**
	 * Sizes the tab from its image: the texture is cropped to its left half, and that cropped size
	 * becomes the control's content size, so hit tests cover one state only.
	 */
	public CTabButton(String tbFileName, String _title, ccColor3B colorNormal, ccColor3B colorSelect) {
		this.itemId=-1;
		this.isTouchEnabled_ = true;
		_colorNormal = colorNormal;
		_colorSelect = colorSelect;

		normalImage = CCSprite.sprite(tbFileName);
		normalImage.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		normalImage.setTextureRect(CGRect.make(0, 0, normalImage.getContentSize().width/2, normalImage.getContentSize().height));
		// Anchor (0.5, 0) with x at half the width centres the image horizontally and rests its
		// bottom on the node's baseline.
		normalImage.setPosition(CGPoint.ccp(normalImage.getContentSize().width*ContextB1.hdPosition/2,0));
		this.addChild(normalImage);
		setContentSize(normalImage.getContentSize());

		labelN = CCLabel.makeLabel(_title, EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 15);
		labelN.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		labelN.setPosition(CGPoint.ccp(
				getContentSize().width*ContextB1.hdPosition/2, 
				getContentSize().height*ContextB1.hdPosition/2));
		labelN.setColor(colorNormal);
		// Z-order 1 keeps the title drawn above the image.
		this.addChild(labelN, 1);

		updateImagesVisibility();

		this.setTouchSwallow(true);
	}

	/**
	 * Variant for fixed-width tabs; animation is off by default here, and the title is also kept
	 * in the title field.
	 */
	public CTabButton(String tbFileName, String _title, ccColor3B colorNormal, ccColor3B colorSelect, float tabWidth) {
		this.animatedWhenClick = false;
		this.itemId=-1;
		this.isTouchEnabled_ = true;
		_colorNormal = colorNormal;
		_colorSelect = colorSelect;

		normalImage = CCSprite.sprite(tbFileName);
		normalImage.setTextureRect(CGRect.make(0, 0, normalImage.getContentSize().width/2, normalImage.getContentSize().height));
		// Stretches the half-frame to tabWidth: a 60-wide half with hdScale 1 and tabWidth 120
		// gives scaleX 2, and the content size below becomes 120 wide, so hit tests match the
		// stretched image.
		normalImage.setScaleX(ContextB1.hdScale*tabWidth/normalImage.getContentSize().width);
		normalImage.setPosition(CGPoint.ccp(tabWidth/2,0));
		normalImage.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		this.addChild(normalImage);
		setContentSize(CGSize.make(ContextB1.hdScale*tabWidth, normalImage.getContentSize().height));

		title = _title;
		labelN = CCLabel.makeLabel(_title, EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 15);
		labelN.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		labelN.setPosition(CGPoint.ccp(
				getContentSize().width*ContextB1.hdPosition/2, 
				getContentSize().height*ContextB1.hdPosition/2));
		labelN.setColor(colorNormal);
		this.addChild(labelN, 1);

		updateImagesVisibility();

		this.setTouchSwallow(true);
	}

	public void setAnimatedWhenClick(boolean b){
		this.animatedWhenClick = b;
	}

	/**
	 * Resets the texture rectangle to the left, normal half at the current content width; both
	 * constructors call it after cropping.
	 */
	public void updateImagesVisibility()
	{
		normalImage.setTextureRect(CGRect.make(0, 0, normalImage.getContentSize().width, normalImage.getContentSize().height));
	}

	/**
	 * The colour set here is overwritten by the next selectTab, setImageSelectTab or unSelectTab.
	 */
	public void setTitle(String _title, ccColor3B color){
		title = _title;
		labelN.setString(_title);
		labelN.setColor(color);
	}
	
	public void setTitle(String _title){
		title = _title;
		labelN.setString(_title);
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {  
		// Hidden or disabled tabs decline the touch.
		if(!super.checkVisibleAndEnable()) return false;
		// The screen point goes to GL coordinates, then to this node's space, then through
		// ContextB1.convertToSDCoor, so it can be compared with the content size scaled by
		// hdPosition.
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()) );
		CGPoint local = this.convertToNodeSpace(touchLocation);
		local = ContextB1.convertToSDCoor(local);
		CGRect r = CGRect.make(0, 0, 
				getContentSize().width*ContextB1.hdPosition, 
				getContentSize().height*ContextB1.hdPosition);
		if (CGRect.containsPoint(r, local)) {
			// A fresh press clears the cancel flag that ccTouchesEnded checks before firing.
			isCancel = false;
			if(animatedWhenClick){
				normalImage.stopAllActions();
				normalImage.setScale(TAB_SELECT_SCALE);
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()) );
		CGPoint local = this.convertToNodeSpace(touchLocation);
		local = ContextB1.convertToSDCoor(local);
		CGRect r = CGRect.make(0, 0, 
				getContentSize().width*ContextB1.hdPosition, 
				getContentSize().height*ContextB1.hdPosition);
		if (CGRect.containsPoint(r, local)){
			// The bounce plays on any release inside the tab, but the callback fires only if the
			// gesture was not cancelled in between.
			if(animatedWhenClick)
				shrinkGrow();
			if(!isCancel)
				activate();
		}				
		else{
			// Released outside: the pressed scale is dropped and nothing fires.
			if(animatedWhenClick){
				normalImage.stopAllActions();
				normalImage.setScale(1f);
			}
		}
		return true;
	}

	/**
	 * A bounce lasting 0.5 s: five 0.1 s steps to scales 1, 0.85, 1, 0.95 and 1, starting from the
	 * pressed 0.8.
	 */
	public void shrinkGrow() {
		CCIntervalAction action = CCSequence.actions(CCScaleTo.action(0.1f, 1f) ,
				CCScaleTo.action(0.1f, 0.85f), 
				CCScaleTo.action(0.1f, 1f),
				CCScaleTo.action(0.1f, 0.95f), 
				CCScaleTo.action(0.1f, 1f)
				);
		// Stopping first keeps an earlier bounce or press scale from competing with this one.
		normalImage.stopAllActions();
		normalImage.runAction(action);
	}
	
	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		if(animatedWhenClick){
			normalImage.stopAllActions();
			normalImage.setScale(1f);
		}
		return super.ccTouchesCancelled(event);
	}
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		super.ccTouchesMoved(event);
		// A cancelled drag restores full size; otherwise the image follows the finger, pressed at
		// 0.8 inside the tab and at 1 outside.
		if(super.checkCancel()){
			if(animatedWhenClick){
				normalImage.stopAllActions();
				normalImage.setScale(1f);
			}
		}else{
			if(animatedWhenClick){
				CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
						CGPoint.make(event.getX(), event.getY()) );
				CGPoint local = this.convertToNodeSpace(touchLocation);
				local = ContextB1.convertToSDCoor(local);
				CGRect r = CGRect.make(0, 0, 
						getContentSize().width*ContextB1.hdPosition, 
						getContentSize().height*ContextB1.hdPosition);
				if (!CGRect.containsPoint(r, local))	{
					normalImage.stopAllActions();
					normalImage.setScale(1f);
				}else{
					normalImage.stopAllActions();
					normalImage.setScale(0.8f);
				}
				return true;
			}
		}
		return false;
	}
	protected Object targetCallback;
	protected String selector;
	private Method invocation;
	/**
	 * Resolves the callback once, by name: the target's class must have a public method taking a
	 * single Object. If the lookup fails, invocation stays null and clicks do nothing.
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
	 * Calls the resolved callback with this tab as its argument; runtime exceptions from the
	 * callback propagate, and other failures are only printed.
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
	 * Shows the selected half and colour without firing the callback, which suits setting an
	 * initial state.
	 */
	public void setImageSelectTab(){
		normalImage.setTextureRect(CGRect.make(normalImage.getContentSize().width, 0, normalImage.getContentSize().width, normalImage.getContentSize().height));
		labelN.setColor(_colorSelect);
	}
	public void selectTab(){
		// An x offset of one content width selects the right, selected half of the texture.
		normalImage.setTextureRect(CGRect.make(normalImage.getContentSize().width, 0, normalImage.getContentSize().width, normalImage.getContentSize().height));
		labelN.setColor(_colorSelect);
		// Unlike setImageSelectTab, this also fires the click callback.
		activate();
	}
	public void unSelectTab() {
		// Back to the left, normal half and the normal label colour.
		normalImage.setTextureRect(CGRect.make(0, 0, normalImage.getContentSize().width, normalImage.getContentSize().height));
		labelN.setColor(_colorNormal);
	}
}

/*
 * Implements a spin selector: a middle background shows the current item's text, and left and
 * right arrow sprites step backward or forward through a list of CSpinItem entries, wrapping at
 * both ends. On touch down an arrow shows its pressed frame. On release it steps once and calls
 * activate unless the touch was cancelled, and scheduled timer selectors let a held arrow keep
 * stepping. activate calls a callback method found by reflection in setValueChangeTarget, passing
 * this control. Every stepping and selecting method works on the shared index current, and
 * onActivate copies that item's text into the label.
 */
package ui;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CSpin extends CControl
{
	/**
	 * Margin, in local units, added left and right of each hit rectangle so touches just past an
	 * arrow still count.
	 */
	public static final int OFFSET_TOUCH = 5;
	/**
	 * Seconds an arrow must be held before repeating starts.
	 */
	public static final float LONG_TOUCH_ACTIVE_TIME = 1;
	/**
	 * Seconds between repeated steps once repeating has started.
	 */
	public static final float LONG_TOUCH_INTERVAL_EXECUTE = 0.08f;
	/**
	 * Touch-down point in converted local coordinates; ccTouchesMoved measures drift from it.
	 */
	private CGPoint mTouchmoveListView = new CGPoint();
	
	/**
	 * Starts a selector repeating every LONG_TOUCH_INTERVAL_EXECUTE, then unschedules the selector
	 * that ccTouchesBegan schedules after LONG_TOUCH_ACTIVE_TIME for the left region, so that
	 * delay fires only once.
	 */
	public void longTouchLeftActive(float dt){
		
		this.schedule(EncryptManager.getInstance().decode("AUJSRlFeRwJxVERRR1c="), LONG_TOUCH_INTERVAL_EXECUTE);
		//unschedule part long touch
		this.unschedule(EncryptManager.getInstance().decode("HV9ZV2xeRxJYe1VeRXMSRF5GXQ=="));
	}
	
	/**
	 * Same as longTouchLeftActive, using the right region's selectors.
	 */
	public void longTouchRightActive(float dt){
		
		this.schedule(EncryptManager.getInstance().decode("H1VPRHlSRhhGUg=="), LONG_TOUCH_INTERVAL_EXECUTE);
		//unschedule part long touch
		this.unschedule(EncryptManager.getInstance().decode("HV9ZV2xeRxJYZVlfWUYwU0NZTlQ="));
	}
	
	
	/**
	 * Steps back one item and fires the callback; its float parameter matches the signature
	 * cocos2d's schedule uses for selectors.
	 */
	public void previousActive(float dt){
		
		this.previous();
		this.activate();
	}
	
	/**
	 * Forward counterpart of previousActive.
	 */
	public void nextActive(float dt){
		this.next();
		this.activate();
	}

	/**
	 * Builds the three sprites side by side and sizes the control to their combined width.
	 */
	public CSpin(String bgFile)
	{
		isTouchEnabled_ = true;
		
		items = new Vector<CSpinItem>();

		spinBg = CCSprite.sprite(bgFile);
		leftSpinBg = CCSprite.sprite(EncryptManager.getInstance().decode("AkBeXmdQQANfQB5IX1U="));
		// The arrow texture holds two frames side by side; showing only the left half makes the
		// content width one frame, which the pressed-frame rectangles later rely on.
		leftSpinBg.setTextureRect(CGRect.make(0, 0, leftSpinBg.getContentSize().width / 2, leftSpinBg.getContentSize().height));
		
		rightSpinBg = CCSprite.sprite(EncryptManager.getInstance().decode("AkBeXmdQQANfQB5IX1U="));
		rightSpinBg.setTextureRect(CGRect.make(0, 0, rightSpinBg.getContentSize().width / 2, rightSpinBg.getContentSize().height));
		
		//Add spin sth
		spinBg.setAnchorPoint(CGPoint.ccp(0,0));
		spinBg.setPosition(CGPoint.ccp(leftSpinBg.getContentSize().width*ContextB1.hdPosition, 0));
		addChild(spinBg);
		
		leftSpinBg.setAnchorPoint(CGPoint.ccp(0,0));
		// Rotated 180 degrees about its bottom-left anchor, the left arrow mirrors the right one:
		// it covers x from 0 to its width and is vertically centred on the middle background.
		leftSpinBg.setPosition(CGPoint.ccp(leftSpinBg.getContentSize().width*ContextB1.hdPosition, leftSpinBg.getContentSize().height*ContextB1.hdPosition/2 + spinBg.getContentSize().height*ContextB1.hdPosition/2));
		leftSpinBg.setRotation(180);
		addChild(leftSpinBg);
		
		rightSpinBg.setAnchorPoint(CGPoint.ccp(0,0));
		// Placed right after the middle background and vertically centred on it.
		rightSpinBg.setPosition(CGPoint.ccp(leftSpinBg.getContentSize().width*ContextB1.hdPosition+spinBg.getContentSize().width*ContextB1.hdPosition, spinBg.getContentSize().height*ContextB1.hdPosition/2 - rightSpinBg.getContentSize().height*ContextB1.hdPosition/2));
		addChild(rightSpinBg);
		
		// The content size is in unscaled units; the placement and hit-test code multiplies it by
		// ContextB1.hdPosition.
		setContentSize(CGSize.make(leftSpinBg.getContentSize().width + spinBg.getContentSize().width + rightSpinBg.getContentSize().width, spinBg.getContentSize().height));
		
		//end Add spin sth
		
		label = CCLabel.makeLabel(" ", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 15);
		label.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		// Centred on the control, with black text at size 15.
		label.setPosition(CGPoint.ccp(getContentSize().width*ContextB1.hdPosition/2, getContentSize().height*ContextB1.hdPosition/2));
		label.setColor(ccColor3B.ccc3(0,0,0));
		addChild(label);
	}

	public CSpin()
	{
		// Uses a fixed background file whose name is decoded at runtime.
		this(EncryptManager.getInstance().decode("AkBeXhZBXBY="));

	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		// A hidden or disabled control does not claim the touch.
		if (super.checkVisibleAndEnable())
		{
			super.ccTouchesBegan(event);

			 float xPos = event.getX();
		     float yPos = event.getY();
		     CGPoint location=CCDirector.sharedDirector().convertToGL(CGPoint.make(xPos,yPos));
			
			location = convertToNodeSpace(location);
			location = ContextB1.convertToSDCoor(location);
			// Stored so ccTouchesMoved can measure how far the finger drifts from here.
			mTouchmoveListView = location;
			
			// Covers the whole control plus OFFSET_TOUCH on each side; touches outside it return
			// false.
			CGRect r = CGRect.make(0 -OFFSET_TOUCH, 0, getContentSize().width*ContextB1.hdPosition + 2*OFFSET_TOUCH, getContentSize().height*ContextB1.hdPosition);

			// check only left spin and right spin
			if (CGRect.containsPoint(r, location)) {
				// Cleared on each new touch; ccTouchesEnded steps only while it stays false.
				isCancel = false;
				
				// The left region runs from x -5 to the scaled arrow width + 5; the right region
				// has the same margin around the right arrow, starting after the scaled left and
				// middle widths.
				CGRect rLeftRegion  = CGRect.make(0-OFFSET_TOUCH, 0, leftSpinBg.getContentSize().width*ContextB1.hdPosition + 2*OFFSET_TOUCH, getContentSize().height*ContextB1.hdPosition);
				CGRect rRightRegion = CGRect.make(leftSpinBg.getContentSize().width*ContextB1.hdPosition + spinBg.getContentSize().width*ContextB1.hdPosition - OFFSET_TOUCH, 0, rightSpinBg.getContentSize().width*ContextB1.hdPosition+2*OFFSET_TOUCH, getContentSize().height*ContextB1.hdPosition);
				
				if (CGRect.containsPoint(rLeftRegion, location))
				{
					// Shows the pressed frame, which is the second half of the texture.
					leftSpinBg.setTextureRect(CGRect.make(leftSpinBg.getContentSize().width, 0, leftSpinBg.getContentSize().width, leftSpinBg.getContentSize().height));

					// Both left selectors are unscheduled first, so a new press restarts the delay
					// instead of stacking timers.
					unschedule(EncryptManager.getInstance().decode("HV9ZV2xeRxJYe1VeRXMSRF5GXQ=="));
					// unschedule part long touch
					unschedule(EncryptManager.getInstance().decode("AUJSRlFeRwJxVERRR1c="));
					
					// This delayed selector is the same one longTouchLeftActive unschedules.
					schedule(EncryptManager.getInstance().decode("HV9ZV2xeRxJYe1VeRXMSRF5GXQ=="), LONG_TOUCH_ACTIVE_TIME);
				}
				else
				if (CGRect.containsPoint(rRightRegion, location))
				{
					rightSpinBg.setTextureRect(CGRect.make(rightSpinBg.getContentSize().width, 0, rightSpinBg.getContentSize().width, rightSpinBg.getContentSize().height));

					unschedule(EncryptManager.getInstance().decode("HV9ZV2xeRxJYZVlfWUYwU0NZTlQ="));
					// unschedule part long touch
					unschedule(EncryptManager.getInstance().decode("H1VPRHlSRhhGUg=="));
					schedule(EncryptManager.getInstance().decode("HV9ZV2xeRxJYZVlfWUYwU0NZTlQ="), LONG_TOUCH_ACTIVE_TIME);
				}

				// The touch is claimed anywhere in the control, even on the middle background.
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		super.ccTouchesEnded(event);
		
		 float xPos = event.getX();
	     float yPos = event.getY();
	     CGPoint location=CCDirector.sharedDirector().convertToGL(CGPoint.make(xPos,yPos));
		
		location = convertToNodeSpace(location);
		location = ContextB1.convertToSDCoor(location);
		
		// A release outside the control's rectangle resets both arrows and all timers without
		// stepping.
		CGRect r = CGRect.make(0 - OFFSET_TOUCH, 0, getContentSize().width*ContextB1.hdPosition + 2*OFFSET_TOUCH, getContentSize().height*ContextB1.hdPosition);
		// check only left spin and right spin
		if (CGRect.containsPoint(r, location))
		{
			CGRect rLeftRegion  = CGRect.make(0 - OFFSET_TOUCH, 0, leftSpinBg.getContentSize().width*ContextB1.hdPosition + 2*OFFSET_TOUCH, getContentSize().height*ContextB1.hdPosition);
			CGRect rRightRegion = CGRect.make(leftSpinBg.getContentSize().width*ContextB1.hdPosition + spinBg.getContentSize().width*ContextB1.hdPosition - OFFSET_TOUCH, 0, rightSpinBg.getContentSize().width*ContextB1.hdPosition + 2*OFFSET_TOUCH, getContentSize().height*ContextB1.hdPosition);
			
			if (CGRect.containsPoint(rLeftRegion, location))
			{
				// Restores the normal frame and stops the left timers, then steps back once unless
				// the touch was cancelled, so a short tap moves exactly one item.
				leftSpinBg.setTextureRect(CGRect.make(0, 0, leftSpinBg.getContentSize().width, leftSpinBg.getContentSize().height));
				
				unschedule(EncryptManager.getInstance().decode("HV9ZV2xeRxJYe1VeRXMSRF5GXQ=="));
				//unschedule part long touch
				unschedule(EncryptManager.getInstance().decode("AUJSRlFeRwJxVERRR1c="));
				
				if(!isCancel){
					previous();
					activate();
				}
				
			}
			
			else if (CGRect.containsPoint(rRightRegion, location) )
			{
				// Mirror of the left branch, stepping forward.
				rightSpinBg.setTextureRect(CGRect.make(0, 0, rightSpinBg.getContentSize().width, rightSpinBg.getContentSize().height));
				
				unschedule(EncryptManager.getInstance().decode("HV9ZV2xeRxJYZVlfWUYwU0NZTlQ="));
				//unschedule part long touch
				unschedule(EncryptManager.getInstance().decode("H1VPRHlSRhhGUg=="));
				
				if(!isCancel)
				{
					next();
					activate();
				}
			}
		}
		else
		{
			resetAll();
		}

		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event)
	{
		// Restores the frames and stops the timers before delegating to CControl.
		resetAll();
		return super.ccTouchesCancelled(event);
	}


	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		super.ccTouchesMoved(event);
		
		 	float xPos = event.getX();
	        float yPos = event.getY();
	        CGPoint location=CCDirector.sharedDirector().convertToGL(CGPoint.make(xPos,yPos));
	        
	        location = convertToNodeSpace(location);
	        location = ContextB1.convertToSDCoor(location);
	        
	        
	        // If the finger drifts beyond ContextB1.radiusTouchMoveListButton on either axis and
	        // super.checkCancel() agrees, the press is abandoned: the arrows and timers are reset
	        // and false is returned.
	        if ((Math.abs(location.x - mTouchmoveListView.x) > ContextB1.radiusTouchMoveListButton
					|| Math.abs(location.y - mTouchmoveListView.y) > ContextB1.radiusTouchMoveListButton)
					&& super.checkCancel()) {
				resetAll();
				return false;
			}
	        
	        CGRect rLeftRegion  = CGRect.make(0-OFFSET_TOUCH, 0, leftSpinBg.getContentSize().width*ContextB1.hdPosition + 2*OFFSET_TOUCH, getContentSize().height*ContextB1.hdPosition);
			CGRect rRightRegion = CGRect.make(leftSpinBg.getContentSize().width*ContextB1.hdPosition + spinBg.getContentSize().width*ContextB1.hdPosition - OFFSET_TOUCH, 0, rightSpinBg.getContentSize().width*ContextB1.hdPosition+2*OFFSET_TOUCH, getContentSize().height*ContextB1.hdPosition);
	        
			// Sliding off an arrow restores its normal frame and stops its timers; sliding back
			// shows the pressed frame again but does not restart the timers.
			if (!CGRect.containsPoint(rLeftRegion, location))
			{
				leftSpinBg.setTextureRect(CGRect.make(0, 0, leftSpinBg.getContentSize().width, leftSpinBg.getContentSize().height));
				unschedule(EncryptManager.getInstance().decode("HV9ZV2xeRxJYe1VeRXMSRF5GXQ=="));
				//unschedule part long touch
				unschedule(EncryptManager.getInstance().decode("AUJSRlFeRwJxVERRR1c="));
			}
			else
			{
				leftSpinBg.setTextureRect(CGRect.make(leftSpinBg.getContentSize().width, 0, leftSpinBg.getContentSize().width, leftSpinBg.getContentSize().height));
			}
			
			if (!CGRect.containsPoint(rRightRegion, location))
			{
				rightSpinBg.setTextureRect(CGRect.make(0, 0, rightSpinBg.getContentSize().width, rightSpinBg.getContentSize().height));
				unschedule(EncryptManager.getInstance().decode("HV9ZV2xeRxJYZVlfWUYwU0NZTlQ="));
				//unschedule part long touch
				unschedule(EncryptManager.getInstance().decode("H1VPRHlSRhhGUg=="));
			}
			else
			{
				rightSpinBg.setTextureRect(CGRect.make(rightSpinBg.getContentSize().width, 0, rightSpinBg.getContentSize().width, rightSpinBg.getContentSize().height));
			}

		return true;
	}
	
	/**
	 * Restores both normal frames and unschedules all four timer selectors, whichever are pending.
	 */
	public void resetAll(){
		leftSpinBg.setTextureRect(CGRect.make(0, 0, leftSpinBg.getContentSize().width, leftSpinBg.getContentSize().height));
		rightSpinBg.setTextureRect(CGRect.make(0, 0, rightSpinBg.getContentSize().width, rightSpinBg.getContentSize().height));
		unschedule(EncryptManager.getInstance().decode("HV9ZV2xeRxJYe1VeRXMSRF5GXQ=="));
		// unschedule part long touch
		unschedule(EncryptManager.getInstance().decode("AUJSRlFeRwJxVERRR1c="));
		unschedule(EncryptManager.getInstance().decode("HV9ZV2xeRxJYZVlfWUYwU0NZTlQ="));
		// unschedule part long touch
		unschedule(EncryptManager.getInstance().decode("H1VPRHlSRhhGUg=="));
	}
	
	/**
	 * Looks up a public method named _selector that takes one Object on the target's class; with a
	 * null argument or a failed lookup, invocation stays null and activate does nothing.
	 */
	public void setValueChangeTarget(Object _target, String _selector) {
		this.targetCallback = _target;
		this.selector = _selector;
		this.invocation = null;
		if (_target == null || _selector == null) 
			return;
		Class<?> c = _target.getClass();
		try {
			this.invocation = c.getMethod(_selector, Object.class);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Calls the stored method with this control as its argument. A RuntimeException thrown by the
	 * callback is rethrown unwrapped; other failures are only printed.
	 */
	public void activate()
	{
		if (targetCallback != null & invocation != null) {
			try {
				this.invocation.invoke(this.targetCallback, this);
			}
			catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof RuntimeException) throw((RuntimeException)e.getTargetException());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Leaves current unchanged, so a valid index must be set again before values are read.
	 */
	public void removeAll()
	{
		items.removeAllElements();
	}

	/**
	 * Appends, so items keep insertion order; duplicate values are allowed, and selectItemById
	 * picks the first match.
	 */
	public void addItem(int value, String text)
	{
		CSpinItem item = new CSpinItem(value, text);
		items.add(item);
	}

	/**
	 * Has no bounds check, so an index outside the list makes onActivate throw.
	 */
	public void selectItem(int _index)
	{
		current = _index;
		onActivate();
	}

	/**
	 * Selects the first item whose value equals _id; if none matches, current and the label stay
	 * as they were.
	 */
	public void selectItemById(int _id)
	{
		for (int i = 0; i < items.size(); i++)
		{
			CSpinItem item = items.get(i);
			if (item.value() == _id)
			{
				current = i;
				onActivate();
				break;
			}
		}
	}

	/**
	 * Wraps from the last item to index 0; for example, with 3 items current 2 becomes 0. With no
	 * items, onActivate throws.
	 */
	public void next()
	{		
		current++;
		if (current >= items.size())
		{
			current = 0;
		}
		onActivate();
	}

	/**
	 * Wraps from index 0 to the last item; for example, with 3 items 0 becomes 2. With no items,
	 * current becomes -1 and onActivate throws.
	 */
	public void previous()
	{
		current--;
		if (current < 0)
		{
			current = items.size() - 1;
		}
		onActivate();
	}

	/**
	 * Returns the selected item's value field, not its index.
	 */
	public int getCurrentValue()
	{
		return items.get(current).value();
	}

	/**
	 * Treats the argument as an index, exactly like selectItem.
	 */
	public void setCurrentValue(int _value)
	{
		current = _value;
		onActivate();
	}

	public int itemCount()
	{
		return items.size();
	}

	/**
	 * Shows the selected item's text; it throws if current is outside the list.
	 */
	public void onActivate()
	{
		String text = items.get(current).text();
		label.setString(text);
	}

	CCSprite spinBg;
	CCSprite leftSpinBg;
	CCSprite rightSpinBg;
	CCLabel label;

	/**
	 * Items in insertion order; current indexes into this list and starts at 0.
	 */
	Vector<CSpinItem> items;
	int current;
	
	/**
	 * Resolved by setValueChangeTarget; when it is null, activate does nothing.
	 */
	private Method invocation;
	protected Object targetCallback;
	protected String selector;
}

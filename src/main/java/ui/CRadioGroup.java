/*
 * Stacks radio buttons vertically and tracks the selected button's value, which is -1 until
 * setValue or onActivate runs. Each button shows frame 0 (normal), 1 (pressed), 2 (selected) or 3
 * (selected and pressed). Touches that begin or move inside the group work out which row is under
 * the finger and show it as pressed. Touch end commits the pressed row as the value and fires the
 * reflection callback when the value changed and the touch was not cancelled.
 */
package ui;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CRadioGroup extends CControl {

	int value=0;
	

	protected Object targetCallback;
	protected String selector;
	private Method invocation;
	
	/**
	 * Index in children_ of the selected button, or -1 before any selection.
	 */
	int current=0;
	
	public CRadioGroup()
	{
		this.setContentSize(CGSize.zero());
		this.isTouchEnabled_ = true;
		value=-1;
		current=-1;
	}
	
	public void setValue(int _value)
	{
		boolean setOk = false;
		for(CCNode _rb : children_) {
			CRadioButton rb = (CRadioButton) _rb;
			if (rb.getValue() == _value)
			{
				setOk = true;
				break;
			}
		}
		
		// A value with no matching button is ignored, and the current state is left unchanged.
		if (setOk) {
			value = _value;
			
			int index = 0;
			int count = children_.size();
			
			for (index=0;index<count;index++) {
				CCNode _rb = children_.get(index);
				CRadioButton rb = (CRadioButton) _rb;
				
				if (rb.getValue()==_value) {
					// If several buttons share the value, each is drawn as selected and current
					// ends on the last of them.
					current = index;
					rb.setImageId(2);
				}
				else
				{
					rb.setImageId(0);
				}
			}
		}
	}
	
	public int getValue()
	{
		return value;
	}
	
	public void add(int _value, String _text )
	{
		CCNode rbButton = new CRadioButton(_text, _value);
		
		CCSprite image = CCSprite.sprite(EncryptManager.getInstance().decode("A1IZQFZW"));
		// The strip holds four frames, so the texture rect shows the first quarter.
		image.setTextureRect(CGRect.make(0, 0, image.getContentSize().width/4, image.getContentSize().height));
		image.setAnchorPoint(CGPoint.ccp(0,0));
		image.setPosition(CGPoint.ccp(0,3));
		rbButton.addChild(image);
		
		CCLabel label = CCLabel.makeLabel(_text, EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 15);
		label.setAnchorPoint(CGPoint.ccp(0,0));
		label.setPosition(CGPoint.ccp(image.getContentSize().width*ContextB1.hdPosition + 5, 2));
		label.setColor(ccColor3B.ccc3(0, 0, 0));
		rbButton.addChild(label);
		
		
		rbButton.setAnchorPoint(CGPoint.ccp(0,0));
		rbButton.setPosition(CGPoint.ccp(0,0));
		// Width is image plus label plus a 5-unit gap; height adds 7 units of row spacing, both
		// scaled by hdScale.
		rbButton.setContentSize(CGSize.make(image.getContentSize().width + 5*ContextB1.hdScale +label.getContentSize().width, image.getContentSize().height+7*ContextB1.hdScale));
		
		float gW=this.getContentSize().width;
		if (gW < rbButton.getContentSize().width) {
			gW = rbButton.getContentSize().width;
		}
		
		// The group keeps the widest row's width, and its height is the sum of all row heights.
		this.setContentSize(CGSize.make(gW, this.getContentSize().height+rbButton.getContentSize().height));
		
		// Shift existing buttons up so the new one sits at the bottom
		if (this.getChildren() != null) {
			for (CCNode node:children_) {
				// Runs before addChild, so only the older buttons move up and the new one stays at
				// y 0 as the bottom row.
				node.setPosition(CGPoint.ccp(node.getPosition().x, node.getPosition().y + rbButton.getContentSize().height*ContextB1.hdPosition));
			}
		}
				
				
		this.addChild(rbButton);
	}
	
	/**
	 * Selects the first button without redrawing the others, so this fits a group with no
	 * selection yet.
	 */
	public void onActivate()
	{
		if (children_.size()>0) {
			current = 0;
			CRadioButton rb = (CRadioButton)children_.get(0);
			
			value = rb.getValue();
			rb.setImageId(2);
		}
	}
	
	/**
	 * Redraws every button as either selected (2) or normal (0) from value alone, clearing any
	 * pressed frame.
	 */
	public void resetAll()
	{		
		for(CCNode _rb : children_) {
			CRadioButton rb = (CRadioButton) _rb;
			
			if (rb.getValue()==this.value) {
				rb.setImageId(2);
			}
			else
			{
				rb.setImageId(0);
			}
		}
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if(!super.checkVisibleAndEnable()) return false;		
		super.ccTouchesBegan(event);
		
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY())); 
		CGPoint local = this.convertToNodeSpace(touchLocation);		
		CGRect r = CGRect.make(0, 0, getContentSize().width, getContentSize().height);
		if (CGRect.containsPoint(r, local) ) {	
			// A new touch starts uncancelled; ccTouchesEnded reads this before firing the
			// callback.
			isCancel = false;
			
			// First child is at the top, so index counts down from the top edge
			int index = 0;
			int itemCount = children_.size();
			float itemHeight = this.getContentSize().height/itemCount;
			// The first child is the top row; with 3 rows in a 90-high group, y 75 gives 3 - 2.5 →
			// index 0, y 10 gives 2, and y 0 gives 3, which the range check drops.
			index = (int) (itemCount-local.y/itemHeight);
			
			if (index>=0&&index<itemCount) {
				resetAll();
				
				CRadioButton rb = (CRadioButton)children_.get(index);
				
				if (rb.getValue() == value) {
					// Pressed frame: 3 on the already-selected button, 1 on any other.
					rb.setImageId(3);
				}
				else
				{
					rb.setImageId(1);
				}
			}
			
			return true;
		}
		
		return false;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		super.ccTouchesEnded(event);
		
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY())); 
		CGPoint local = this.convertToNodeSpace(touchLocation);		
		CGRect r = CGRect.make(0, 0, getContentSize().width, getContentSize().height);
		if (CGRect.containsPoint(r, local) ) {			
			// Odd image ids mark the pressed button
			for(CCNode _rb : children_) {
				CRadioButton rb = (CRadioButton) _rb;
				
				// Commits the first button left in a pressed (odd) frame; resetAll then clears the
				// pressed look.
				if(rb.getImageId()%2==1) {
					int oldValue = value;
					
					value = rb.getValue();
					resetAll();
					
					// The callback fires only on a real change from a touch that was not
					// cancelled.
					if (oldValue!=value&&!isCancel) {
						this.activate();
					}
					
					return true;
				}
			}
			
			
			return true;
		}
		else
		{
			// A release outside the group drops the pressed look and keeps the value.
			this.resetAll();
			
			return true;
		}
	}
	
	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		resetAll();
		return super.ccTouchesCancelled(event); 
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) { 
		super.ccTouchesMoved(event);
		
		// Once the base control reports a cancel, the highlight is cleared and the touch is
		// reported as not handled.
		if (super.checkCancel()) {
			resetAll();
			return false;
		}
		
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY())); 
		CGPoint local = this.convertToNodeSpace(touchLocation);
		CGRect r = CGRect.make(0, 0, getContentSize().width, getContentSize().height);
		if (CGRect.containsPoint(r, local) ) {
			int index = 0;
			int itemCount = children_.size();
			float itemHeight = this.getContentSize().height/itemCount;
			index = (int) (itemCount-local.y/itemHeight);
		
			if (index>=0&&index<itemCount) {
				resetAll();
				CRadioButton rb = (CRadioButton)children_.get(index);
				
				if (rb.getValue() == value) {
					rb.setImageId(3);
				}
				else
				{
					rb.setImageId(1);
				}
			}
		}
		else
		{
			resetAll();
		}
				
		return true;
	}
	
	/**
	 * Resolves a public one-Object-argument method by name; if it fails, invocation stays null and
	 * activate does nothing.
	 */
	public void setValueChangeTarget(Object _target, String _selector )
	{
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
	
	public void activate() {
		if (targetCallback != null & invocation != null) {
			try {
				// Passes the group as the argument; a RuntimeException from the callback is
				// unwrapped and rethrown.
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
}

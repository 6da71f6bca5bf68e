/*
 * A tappable image button that wraps one sprite, shrinks it to 0.9 scale while pressed inside its
 * bounds, and on release inside animates it back to full size and runs a callback found by
 * reflection. setClickTarget must be called first so that activate has a method to invoke. Each
 * touch handler maps the screen point to GL space, then to node space, then through
 * ContextB1.convertToSDCoor. It then tests that point against a rect of the content size times
 * ContextB1.hdPosition. The isCancel flag, shared with CControl, is cleared on press and, when
 * set, stops the release from firing the callback.
 */
package ui;

import android.view.MotionEvent;

import big.game.group.BO1CImageSprite;
import big.game.group.ContextB1;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CImageControl extends CControl {
	
	/**
	 * The only sprite child; its scale is the pressed or released look, and every handler stops
	 * its actions before changing it.
	 */
	CCNode normalImage;
	
	/**
	 * Resolved in setClickTarget; it stays null when the target or selector is null or the lookup
	 * fails, and then activate does nothing.
	 */
	private Method invocation;
	/** Selector of the callback. */
	protected String selector;
	
	/** Target of the callback.
	 * Can be null.
	 */
	protected Object targetCallback;	
	
	/**
	 * Touch-down point in converted coordinates, set in ccTouchesBegan; ccTouchesMoved measures
	 * drag distance from it.
	 */
	private CGPoint mTouchmoveListView=new  CGPoint();
	
	public CImageControl(BO1CImageSprite imageSprite)
	{
		super();
		this.isTouchEnabled_ = true;
		normalImage = imageSprite;
		normalImage.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		// Centers the sprite in the control, e.g. a 100x40 image with hdPosition 1 is placed at
		// (50,20), inside the hit rect the touch handlers build.
		normalImage.setPosition(CGPoint.ccp(normalImage.getContentSize().width*ContextB1.hdPosition/2, normalImage.getContentSize().height*ContextB1.hdPosition/2));
		addChild(normalImage);
		// The control takes the sprite's size so the hit rect matches the image.
		setContentSize(normalImage.getContentSize());
	}
	
	public CImageControl(String bgFileName)
	{
		super();
		this.isTouchEnabled_ = true;
		normalImage = CCSprite.sprite(bgFileName);
		normalImage.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		normalImage.setPosition(CGPoint.ccp(normalImage.getContentSize().width * ContextB1.hdPosition/2, normalImage.getContentSize().height *ContextB1.hdPosition/2));
		addChild(normalImage);
		setContentSize(normalImage.getContentSize());
	}
	
	public void setImage(String _fileName)
	{
		
	}
	
	public boolean ccTouchesBegan(final MotionEvent event)
	{
		// Hidden or disabled controls refuse the touch before CControl's own begin handling runs.
		if(!super.checkVisibleAndEnable())
		{
			return false;
		}
		super.ccTouchesBegan(event);
		boolean b = false;
		CGPoint convertedLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		convertedLocation = convertToNodeSpace(convertedLocation);
		convertedLocation=ContextB1.convertToSDCoor(convertedLocation);
		mTouchmoveListView=convertedLocation;
		CGRect bound = CGRect.make(0, 0, getContentSize().width * ContextB1.hdPosition, getContentSize().height * ContextB1.hdPosition);
		if(CGRect.containsPoint(bound,convertedLocation))
		{
			isCancel=false;
			normalImage.stopAllActions();
			// Actions are stopped first so a running shrinkGrow cannot undo the instant pressed
			// scale.
			normalImage.setScale(0.9f);
			b=true;
		}
		// True only when the touch started on the image.
		return b;
	}
	
	public boolean ccTouchesEnded(final MotionEvent event)
	{
		super.ccTouchesEnded(event);
		boolean b = true;
	
		CGPoint convertedLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		convertedLocation = convertToNodeSpace(convertedLocation);
		convertedLocation=ContextB1.convertToSDCoor(convertedLocation);
		CGRect bound = CGRect.make(0, 0, getContentSize().width * ContextB1.hdPosition, getContentSize().height * ContextB1.hdPosition);
		if(CGRect.containsPoint(bound,convertedLocation))
		{
			// A release inside always restores the scale, but the callback runs only if the press
			// was not cancelled.
			shrinkGrow();
			if (!isCancel)
				activate();
		}
		else 
		{
			normalImage.stopAllActions();
			normalImage.setScale(1f);
		}
		return b;
	}
	
	public void shrinkGrow()
	{
		// Animates back to scale 1.0 over 0.1 seconds.
		CCIntervalAction scaleTo = CCScaleTo.action(0.1f, 1.0f);
		normalImage.stopAllActions();
		normalImage.runAction(scaleTo);
	}
	
	public boolean ccTouchesCancelled(final MotionEvent event)
	{
		normalImage.stopAllActions();
		normalImage.setScale(1f);
		return super.ccTouchesCancelled(event);
	}
	
	public boolean ccTouchesMoved(final MotionEvent event)
	{
		super.ccTouchesMoved(event);
		boolean b = true;
		CGPoint convertedLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		convertedLocation = convertToNodeSpace(convertedLocation);
		convertedLocation=ContextB1.convertToSDCoor(convertedLocation);	
		// Each axis is checked on its own: with a radius of 10, a move of (12,3) exceeds it on x,
		// so the press is dropped when checkCancel also agrees, even if the finger is still on the
		// image.
		if(((Math.abs(convertedLocation.x-mTouchmoveListView.x)>ContextB1.radiusTouchMoveListButton)||(Math.abs(convertedLocation.y-mTouchmoveListView.y)>ContextB1.radiusTouchMoveListButton))
				&& super.checkCancel())
    	{	
			normalImage.stopAllActions();
			normalImage.setScale(1f);
			b= false;
    	}
		else
		{			
			CGRect bound = CGRect.make(0, 0, getContentSize().width * ContextB1.hdPosition, getContentSize().height * ContextB1.hdPosition);			
			if(CGRect.containsPoint(bound,convertedLocation))
			{ 
				// Rescales only from the released state, so repeated move events inside do not
				// restart the pressed look.
				if(normalImage.getScale() >= 1)
				{
					normalImage.stopAllActions();
					normalImage.setScale(0.9f);
				}
			}
			else 
			{
				normalImage.stopAllActions();
				normalImage.setScale(1f);
			}
		}
		
		return b;
	}
	
	public void setClickTarget(Object _target, String _selector)
	{
		this.targetCallback = _target;
		this.selector = _selector;
		this.invocation = null;
		if (_target == null || _selector == null)
			return;
		Class<?> _class = _target.getClass();
		try 
		{
			// Class.getMethod finds only public methods, including inherited ones, that take a
			// single Object parameter.
			invocation = _class.getMethod(_selector, Object.class);
		} 
		catch (SecurityException e) 
		{
			e.printStackTrace();
		} 
		catch (NoSuchMethodException e) 
		{
			e.printStackTrace();
		}
	}

	public void activate() 
	{
		if(targetCallback != null & invocation != null)
		{
			try 
			{
				// The callback receives this control as its argument.
				invocation.invoke(targetCallback, this);
			} 
			catch (IllegalArgumentException e) 
			{
				e.printStackTrace();
			} 
			catch (IllegalAccessException e) 
			{
				e.printStackTrace();
			}
			catch (InvocationTargetException e) 
			{
				if (e.getTargetException() instanceof RuntimeException)
				{
					// Runtime exceptions thrown inside the callback are rethrown unwrapped; other
					// failures are only printed.
					throw (RuntimeException)e.getTargetException();
				}
				e.printStackTrace();
			}
		}
	}	
	
}

/*
 * Draws a tappable check box from one sprite sheet plus a text label, and reports each toggle to a
 * callback method looked up by reflection. The sheet is split into four equal frames along x: 0
 * unchecked, 1 unchecked while pressed, 2 checked, 3 checked while pressed, picked by multiplying
 * one frame width by that index. Touch began records the start point and shows a pressed frame if
 * the touch lands inside the scaled bounds. Moved swaps between the pressed and normal frames and
 * may cancel once the finger drifts, and ended calls activate only for an uncancelled touch that
 * is still inside. setCheckChangeTarget must run before activate for a callback to fire.
 */
package ui;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCheckBox extends CControl{
	CCSprite image;
	String text;
	boolean checked;
	protected String selector;
	protected Object targetCallback;
	private Method invocation;
	/**
	 * Start point of the current touch, in node-local converted coordinates; ccTouchesMoved
	 * measures drift from it.
	 */
	private CGPoint mTouchmoveListView = new CGPoint();

	public CCheckBox(String _text, ccColor3B _color, boolean _checked){
		
		this.isTouchEnabled_ = true;
		text = _text;
		checked = _checked;

		image = CCSprite.sprite(EncryptManager.getInstance().decode("ElhcHkhfVQ=="));
		// The raw texture is four frames wide, so width / 4 is one frame: a 120-wide sheet gives
		// 30-wide frames, with checked starting at x = 60. Later code multiplies
		// getContentSize().width by 0 to 3 because after this call the sprite is treated as one
		// frame wide.
		image.setTextureRect(CGRect.make( image.getContentSize().width / 4.0f * (checked ? 2.0f:0), 0,  image.getContentSize().width / 4.0f , image.getContentSize().height));

		image.setAnchorPoint(CGPoint.ccp(0, 0));
		image.setPosition(CGPoint.make(0, 0));
		addChild(image);

		CCLabel label = CCLabel
				.makeLabel(_text, EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 15);
		label.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		// Places the label 5 units right of the image and centred on its height, both scaled by
		// hdPosition.
		label.setPosition(CGPoint.ccp(image.getContentSize().width * ContextB1.hdPosition + 5, image.getContentSize().height * ContextB1.hdPosition / 2));
		label.setColor(_color);
		addChild(label);
		// Content size spans the image, a gap scaled by hdScale, and the label; the hit rectangles
		// below scale it again by hdPosition.
		setContentSize(CGSize.make(image.getContentSize().width +ContextB1.hdScale*5 + label.getContentSize().width, image.getContentSize().height ));
	}

	public CCheckBox(String _text, boolean _checked) {
		this(_text, ccColor3B.ccc3(255, 255, 255), _checked);
	}
	@Override
	protected void registerWithTouchDispatcher() {
		// Priority 0 and no swallowing, so other targeted delegates still receive the same touch.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0,
				false);
		
	}

	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		
		// Returning false declines the touch, so the rest of its sequence is not tracked here.
		if(!super.checkVisibleAndEnable()) return false;
		
		super.ccTouchesBegan(event);
		
		CGPoint touchPoint = CCDirector.sharedDirector() .convertToGL(CGPoint.make(event.getX(), event.getY()));
		touchPoint = convertToNodeSpace(touchPoint);
		touchPoint = ContextB1.convertToSDCoor(touchPoint);
		mTouchmoveListView = touchPoint;
		// Hit area is the content size scaled by hdPosition, matching the space touchPoint is in
		// after convertToSDCoor.
		CGRect rect = CGRect.make(0, 0, getContentSize().width*ContextB1.hdPosition, getContentSize().height*ContextB1.hdPosition);
		boolean contains = CGRect.containsPoint(rect, touchPoint);
		if (contains) {
			isCancel = false;
			image.setTextureRect(CGRect.make( image.getContentSize().width * (checked ? 3.0f:1.0f), 0,  image.getContentSize().width, image.getContentSize().height));	
		}else{
			return false;
		}
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		super.ccTouchesEnded(event);
		CGPoint touchPoint = CCDirector.sharedDirector() .convertToGL(CGPoint.make(event.getX(), event.getY()));
		touchPoint = convertToNodeSpace(touchPoint);
		touchPoint = ContextB1.convertToSDCoor(touchPoint);
		
		CGRect rect = CGRect.make(0, 0, getContentSize().width*ContextB1.hdPosition, getContentSize().height*ContextB1.hdPosition);
		boolean contains = CGRect.containsPoint(rect, touchPoint);
		if (contains) {
			if(!isCancel){
				activate();
			}else{
				image.setTextureRect(CGRect.make( image.getContentSize().width * (checked ? 2.0f:0), 0,  image.getContentSize().width, image.getContentSize().height));
			}
		}else{
			image.setTextureRect(CGRect.make( image.getContentSize().width * (checked ? 2.0f:0), 0,  image.getContentSize().width, image.getContentSize().height));
		}
		return true;
	}
	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		image.setTextureRect(CGRect.make( image.getContentSize().width * (checked ? 2.0f:0), 0,  image.getContentSize().width, image.getContentSize().height));
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		super.ccTouchesMoved(event);
		
		CGPoint touchPoint = CCDirector.sharedDirector() .convertToGL(CGPoint.make(event.getX(), event.getY()));
		touchPoint = convertToNodeSpace(touchPoint);
		touchPoint = ContextB1.convertToSDCoor(touchPoint);
		// A move past radiusTouchMoveListButton on either axis can cancel the press; if
		// checkCancel agrees, the normal frame is restored and the bounds check below is skipped.
		if((Math.abs(touchPoint.x - mTouchmoveListView.x)>ContextB1.radiusTouchMoveListButton) || (Math.abs(touchPoint.y - mTouchmoveListView.y)>ContextB1.radiusTouchMoveListButton)){
			if(super.checkCancel()){
				image.setTextureRect(CGRect.make( image.getContentSize().width * (checked ? 2.0f:0), 0,  image.getContentSize().width, image.getContentSize().height));	
				return true;
			}
			
		}
		
		
		CGRect rect = CGRect.make(0, 0, getContentSize().width*ContextB1.hdPosition, getContentSize().height*ContextB1.hdPosition);
		boolean contains = CGRect.containsPoint(rect, touchPoint);
		if (!contains) {
			image.setTextureRect(CGRect.make( image.getContentSize().width * (checked ? 2.0f:0), 0,  image.getContentSize().width, image.getContentSize().height));
		}else{
			image.setTextureRect(CGRect.make( image.getContentSize().width * (checked ? 3.0f:1.0f), 0,  image.getContentSize().width, image.getContentSize().height));
		}
		
		return true;
	}
	
	public void setCheckChangeTarget(Object _target, String _selector) {
		targetCallback = _target;
		selector = _selector;
		invocation = null;

		// If the method is missing or either argument is null, invocation stays null and activate
		// only flips the state.
		if (_target != null&& _selector != null) {
			Class cls = _target.getClass();
			try {
				invocation = cls
						.getMethod(_selector, new Class[] { Object.class });
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}

		}
	}
	
	public void activate() {
		// The callback runs before checked flips, so isChecked inside it still returns the state
		// from before the tap. A RuntimeException thrown by the callback is rethrown and skips the
		// flip.
		if (targetCallback != null & invocation != null) {
			try {
				invocation.invoke(targetCallback, new Object[] {this});
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				Throwable innerException = e.getTargetException();
				if (innerException instanceof RuntimeException) {
					throw (RuntimeException) innerException;
				} else
					e.printStackTrace();
			}
		}
		
		checked = checked ? false : true;
		image.setTextureRect(CGRect.make( image.getContentSize().width * (checked ? 2.0f:0), 0,  image.getContentSize().width, image.getContentSize().height));
		
	}
	public boolean isChecked() {
		return checked;
	}
	/**
	 * setChecked and toggle change only the flag; the displayed frame is set by the touch handlers
	 * and activate.
	 */
	public void setChecked(boolean _checked) {
		checked = _checked;
	}
	
	public void toggle(){
		checked = !checked;
		
	}
	/**
	 * Tints the image grey (100, 100, 100) when disabled and back to white when enabled.
	 */
	public void setCBEnable(boolean _isEnabled){
		this.isEnabled = _isEnabled;
		if(this.isEnabled){
			image.setColor(ccColor3B.ccc3(255, 255, 255));
		}else{
			image.setColor(ccColor3B.ccc3(100, 100, 100));
		}
	}
	

}

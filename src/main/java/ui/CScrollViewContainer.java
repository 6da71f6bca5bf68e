/*
 * A touch layer meant to be the content of a CCScrollView: its parent must be a CCClipNode, and
 * that node's parent the scroll view. It registers as a swallowing targeted delegate at a settable
 * priority, which defaults to -1. ccTouchesBegan maps the touch into scroll-view and SD
 * coordinates but always returns false, so this layer never claims a touch.
 */
package ui;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.extensions.scroll.CCClipNode;
import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CScrollViewContainer extends CCLayer {
	
	int touchPriority;
	
	public CScrollViewContainer()
	{
		isTouchEnabled_ = true;
		touchPriority = -1;
	}
	
	@Override
	protected void registerWithTouchDispatcher() {
		// The priority is read only here, when the layer registers, so setTouchPriority must be
		// called before that to take effect.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, touchPriority, true);
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (this.getParent()!=null) {
			// These casts throw ClassCastException unless the layer sits inside a clip node inside
			// a scroll view.
			CCClipNode clipnode = (CCClipNode) this.getParent();
			CCScrollView scrollView = (CCScrollView)clipnode.getParent(); 
			
			CGRect frame = CGRect.make(0, 0, scrollView.getContentSize().width, scrollView.getContentSize().height);
			
			CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY())); 
			CGPoint s_local = scrollView.convertToNodeSpace(touchLocation);
			
			// Converted to SD coordinates before testing against the scroll view's unscaled
			// content size.
			s_local = ContextB1.convertToSDCoor(s_local);
			
			if (!CGRect.containsPoint(frame, s_local)) {
				
				CGPoint local = this.convertToNodeSpace(touchLocation);		
				CGRect r = CGRect.make(0, 0, getContentSize().width*ContextB1.hdPosition, getContentSize().height*ContextB1.hdPosition);
				if (CGRect.containsPoint(r, local) ) {
				}
			}
		}
		
		return false;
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
	
	
	public void setTouchPriority(int _touchPriority) {
		touchPriority = _touchPriority;
	}
}

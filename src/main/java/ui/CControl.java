/*
 * Base layer for touch controls that must tell a tap from a drag. Touch began claims the touch
 * only when this node and all its ancestors are visible, isEnabled is set and the point falls
 * inside the scaled bounds, and it records that start point. Touch moved and ended measure the
 * offset from the start against ContextB1.radiusTouchMove to set checkEndMove and isCancel.
 * onEnter finds an enclosing scroll view so that checkCancel can also cancel once that view has
 * scrolled. Priority and swallowing must be set before the layer registers with the dispatcher,
 * since registration reads them.
 */
package ui;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.extensions.scroll.CCClipNode;
import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CControl extends CCLayer {
	protected CCScrollView scrollViewParent;
	protected CGPoint mTouchBegin = new CGPoint();
	protected CGPoint mTouchMove = new CGPoint();
	protected CGPoint mTouchEnd = new CGPoint();
	
	protected  boolean checkEndMove = false;
	
	protected boolean isCancel;
	
	protected int touchPriority = 0;
	protected boolean isTouchSwallow = false;
	public boolean isEnabled = true;
	
	public void setTouchPriority(int touchPriority) {
		this.touchPriority = touchPriority;
	}
	public void setTouchSwallow(boolean isTouchSwallow) {
		this.isTouchSwallow = isTouchSwallow;
	}
	
	@Override
	public void onEnter() {
		CCNode node = this;
		while(node.getParent() != null) {
			node = node.getParent();
			if(node instanceof CCClipNode) {
				// Any CCClipNode ancestor's parent is taken as the scroll view; the walk continues
				// to the root, so the outermost match wins.
				scrollViewParent = (CCScrollView) node.getParent();
			}
		}	 
		
		super.onEnter();
	}
	
	public boolean checkVisibleAndEnable() {
		CCNode cNode = this;
		while (cNode != null) {
			if (!cNode.getVisible()) {
				return false;
			}
			cNode = cNode.getParent();
		}
		if (isEnabled) {
			return true;
		}
		return false;
	}
	
	public boolean checkCancel() {
		// Once the scroll view reports a moved touch, this latches isCancel to true and reports
		// cancel.
		if (scrollViewParent != null && scrollViewParent.touchMoved_) {
			return isCancel = true;
		}
		return false;
	}
	
	@Override
	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, touchPriority, isTouchSwallow);
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));
		CGPoint local = convertToNodeSpace(touchLocation);
		local = ContextB1.convertToSDCoor(local); 
		// If touch moved already flagged a drag, isCancel keeps its value. Otherwise any axis
		// offset at or beyond the radius cancels; with a radius of 10, an offset of (4, 12)
		// cancels.
		if (!checkEndMove) { 
			mTouchEnd = local;
			mTouchMove = CGPoint.ccp(mTouchEnd.x - mTouchBegin.x, mTouchEnd.y - mTouchBegin.y);
			
			if(Math.abs(mTouchMove.x) < ContextB1.radiusTouchMove && Math.abs(mTouchMove.y) < ContextB1.radiusTouchMove) {
				isCancel = false;
			} else { 
				isCancel = true;
			}
		}
		checkEndMove = false;
		return super.ccTouchesEnded(event);
	} 
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));
		CGPoint local = convertToNodeSpace(touchLocation);
		local = ContextB1.convertToSDCoor(local);
		mTouchMove = CGPoint.ccp(local.x - mTouchBegin.x, local.y - mTouchBegin.y);
		// Both axes must exceed the radius to count as a drag; a purely horizontal swipe never
		// sets checkEndMove.
		if(Math.abs(mTouchMove.x) > ContextB1.radiusTouchMove && Math.abs(mTouchMove.y) > ContextB1.radiusTouchMove) { 
			checkEndMove = true;
			return true;
		} else {
			return false;
		} 
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (!checkVisibleAndEnable()) {
			return false;
		}
		
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));
		CGPoint local = convertToNodeSpace(touchLocation);
		local = ContextB1.convertToSDCoor(local); 
		mTouchBegin = local;
		
		// Bounds run from the node origin to its content size scaled by hdPosition, in the same SD
		// coordinates as the touch.
		CGRect r = CGRect.make(
				0,
				0,
				this.getContentSize().width * ContextB1.hdPosition,
				this.getContentSize().height * ContextB1.hdPosition);
		if (!CGRect.containsPoint(r, (local))) {
			return false;
		} else { 
			isCancel = false;
		}
		
		return true;
	}

}

/*
 * Lays out a vector of CGridViewItem objects into rows of columnCount cells inside a layer, wraps
 * that layer in a vertically scrolling CCScrollView, and turns touches into item selection.
 * setList must run before the touch handlers, onActivate, resetAllState and the getters, because
 * they use the container and scrollView it creates. A touch that begins on an item marks it with
 * onBeginSelect. Moving either cancels marking once the finger drifts past
 * ContextB1.radiusTouchMoveList while the scroll view is moving, or re-marks the item under the
 * finger. Ending reports the marked item through the reflective callback from
 * setItemSelectedTarget, unless the inherited isCancel flag was set.
 */
package ui;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/*
 **  Use for drawing list item
 **  In list: list may have more columns 
 **  										 
 */
public class CGridView extends CControl {
	// ////////////////////Properties//////////////////////////////////
	private CCLayer container;
	/**
	 * Created anew by each setList call, so it is null until the first call.
	 */
	private CCScrollView scrollView;
	private int columnCount;
	/**
	 * Visible area of the scroll view, kept so onActivate can scroll back to the top without the
	 * parent.
	 */
	private CGSize viewSizeScroll;

	/**
	 * Set by ccTouchesEnded just before onSelect runs, and cleared to null when a touch ends
	 * inside the view with nothing marked.
	 */
	public CGridViewItem selectedItem;
	/* call back when item selected */
	protected Object targetCallback;
	protected String selector;
	/**
	 * Resolved once in setItemSelectedTarget; onSelect does nothing while it is null.
	 */
	private Method invocation;
	// ////////////////////Private properties//////////////////////////////
	private float yoff, xoff;
	private float topOff, rightOff;

	/**
	 * Location where the current touch began, in the converted coordinates; ccTouchesMoved
	 * measures drift from it.
	 */
	private CGPoint mTouchmoveListView = new CGPoint();

	// ////////////////////Methods//////////////////////////////////////////////
	// ////////////////////Public Methods////////////////////////////////
	/**
	 * 
	 * @param _columnCount
	 *            Number of columns
	 * @param _parent
	 *            Parent View
	 * @param _xoff
	 *            Pixel offset to axis x
	 */
	public CGridView(int _columnCount, CCNode _parent, float _xoff,
			float _yoff, float _topOff, float _rightOff) {
		// Example with hdScale 1: a 480x320 parent with xoff 10, rightOff 10, yoff 20 and topOff 0
		// gives a 460x300 content size.
		xoff = _xoff;
		yoff = _yoff;
		topOff = _topOff;
		rightOff = _rightOff;

		// Content size is the parent's size minus the offsets
		CGSize gSize = CGSize.make(_parent.getContentSize().width - xoff
				* ContextB1.hdScale - rightOff * ContextB1.hdScale, _parent
				.getContentSize().height - yoff * ContextB1.hdScale - topOff
				* ContextB1.hdScale);
		setContentSize(gSize);
		// Lets the layer register itself with the touch dispatcher through
		// registerWithTouchDispatcher.
		isTouchEnabled_ = true;
		columnCount = _columnCount;

	}

	/**
	 * Set two dimension list item
	 * 
	 * @param _items
	 *            : The item list need to be drawn
	 * @param _parent
	 *            : the parent of the property
	 */
	public void setList(Vector<CGridViewItem> _items, CCNode _parent) {
		// Clears the previous list on a repeated call; on the first call there are no children, so
		// the null container is never touched.
		if (getChildren() != null) {
			container.removeAllChildren(true);
			scrollView.removeAllChildren(true);
			removeAllChildren(true);

		}

		float xOff, yOff;
		CGridViewItem item;
		// Same formula as the constructor, recomputed from the parent passed here.
		CGSize gSize = CGSize.make(_parent.getContentSize().width - xoff
				* ContextB1.hdScale - rightOff * ContextB1.hdScale, _parent
				.getContentSize().height - yoff * ContextB1.hdScale - topOff
				* ContextB1.hdScale);
		scrollView = new CCScrollView(gSize);
		scrollView.setAnchorPoint(CGPoint.ccp(0f, 0f));
		container = CCLayer.node();
		// Temporary size; it is replaced once the total height of the rows is known.
		container.setContentSize(getContentSize());
		viewSizeScroll = gSize;
		yOff = 0;
		xOff = 0;
		int itemCount = _items.size();
		// Rows are laid out downward from y=0 with negative y. Example with 2 columns, 100x50
		// items, seperatorWidth 10, seperatorHeight 4 and hdScale 1: items land at (5,-50),
		// (115,-50), (5,-104), (115,-104). A columnCount of zero makes the modulo throw.
		for (int i = 0; i < itemCount; i++) {

			item = _items.get(i);
			if (i % columnCount == 0) {
				// A new row starts half a separator in from the left edge.
				xOff = item.seperatorWidth * ContextB1.hdScale / 2;
				// The first row adds no separator height above it.
				if (i < columnCount)
					yOff -= item.getContentSize().height;
				else
					yOff -= item.getContentSize().height + item.seperatorHeight
							* ContextB1.hdScale;
			} else {
				// Advances by this item's own width plus one separator.
				xOff += item.getContentSize().width + item.seperatorWidth
						* ContextB1.hdScale;
			}

			item.setAnchorPoint(CGPoint.ccp(0f, 0f));
			item.setPosition(CGPoint.ccp(ContextB1.hdPosition * xOff,
					ContextB1.hdPosition * yOff));
			container.addChild(item);
		}
		// yOff is now the total content height, 104 in the example.
		yOff = -yOff;

		// Shifts every item up by the total height so the lowest row rests at y=0, giving (5,54)
		// and (5,0) in the example.
		for (int i = 0; i < itemCount; i++) {
			item = _items.get(i);
			item.setPosition(CGPoint.ccp(item.getPosition().x, item
					.getPosition().y + ContextB1.hdPosition * yOff));
		}
		// When the content is shorter than the view, items are pushed up so the first row touches
		// the top. With a view height of 300, diff is 196 and the top row moves to y=250. The
		// container height is raised to the view height.
		if (yOff < gSize.height) {
			float diff = (gSize.height - yOff);
			yOff = gSize.height;

			for (int i = itemCount - 1; i >= 0; i--) {
				item = _items.get(i);
				item.setPosition(CGPoint.ccp(item.getPosition().x, item
						.getPosition().y + ContextB1.hdPosition * diff));
			}

		}

		container.setAnchorPoint(CGPoint.ccp(0f, 0f));
		container.setPosition(CGPoint.ccp(0f, 0f));
		container
				.setContentSize(CGSize.make(getContentSize().width, yOff));

		// vertical scrolling
		scrollView.direction = 2;
		scrollView.setAnchorPoint(CGPoint.ccp(0f, 0f));
		// The offset (view height minus content height) is zero or negative. With 1000 of content
		// in a 300 view it is -700, which shows the first rows.
		scrollView.setContentOffset(CGPoint.ccp(0f, gSize.height
				* ContextB1.hdPosition - ContextB1.hdPosition * yOff));
		scrollView.setContentSize(container.getContentSize());
		scrollView.addChild(container);
		// Placed at the unscaled offsets, while the size above used scaled ones.
		scrollView.setPosition(CGPoint.ccp(xoff, yoff));

		addChild(scrollView);

	}

	/**
	 * Restores the top-of-list scroll position that setList sets.
	 */
	public void onActivate() {
		container.setPosition(CGPoint.ccp(0f, 0f));
		scrollView.setContentOffset(CGPoint.ccp(0f,
				viewSizeScroll.height * ContextB1.hdPosition
						- container.getContentSize().height
						* ContextB1.hdPosition));
	}

	@Override
	protected void registerWithTouchDispatcher() {
		// Priority 0 and no swallowing, so other touch delegates still receive the same touches.
		CCTouchDispatcher.sharedDispatcher()
				.addTargetedDelegate(this, 0, false);
	}

	/**
	 * Reset item state to non selection state
	 */
	public void resetAllState() {
		// Casts every container child, so the container must hold only CGridViewItem nodes.
		if (container.getChildren() != null) {
			for (CCNode gi : container.getChildren()) {
				CGridViewItem _gi = (CGridViewItem) gi;
				_gi.isSelecting = false;
				_gi.resetState();
			}
			
		}
	}

	/**
	 * Clear selection and cancel the move on every item
	 */
	public void cancelMove() {
		// Differs from resetAllState only by calling each item's cancelMove instead of resetState.
		if (container.getChildren() != null) {
			for (CCNode gi : container.getChildren()) {
				CGridViewItem _gi = (CGridViewItem) gi;
				_gi.isSelecting = false;
				_gi.cancelMove();
			}
			
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (super.checkVisibleAndEnable()) {
			super.ccTouchesBegan(event);
			CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
					CGPoint.make(event.getX(), event.getY()));
			CGPoint local = convertToNodeSpace(touchLocation);
			local = ContextB1.convertToSDCoor(local);

			// Bounds of this view scaled by hdPosition, in the same space as the converted touch
			// point.
			CGRect r = CGRect.make(0, 0, getContentSize().width
					* ContextB1.hdPosition, getContentSize().height
					* ContextB1.hdPosition);
			// Recorded even when the touch starts outside, so drift is always measured from the
			// latest touch-down.
			mTouchmoveListView = local;
			if (CGRect.containsPoint(r, local)) {
				// Each new touch inside the view may select again after an earlier cancelled drag.
				isCancel = false;
				if (container.getChildren() != null) {
					for (CCNode gi : container.getChildren()) {
						CGridViewItem _gi = (CGridViewItem) gi;
						// Adds the container's y and its parent's y to the item's y, so the hit
						// test follows the current scroll position.
						CGRect mr = CGRect.make(_gi.getPosition().x, _gi
								.getPosition().y
								+ container.getPosition().y
								+ container.getParent().getPosition().y, _gi
								.getContentSize().width
								* ContextB1.hdPosition, _gi.getContentSize().height
								* ContextB1.hdPosition);

						// Clears all marks before marking, so if rectangles overlap, the last hit
						// item in child order stays marked.
						if (CGRect.containsPoint(mr, local)) {
							resetAllState();
							_gi.onBeginSelect();
						}
					}
				}
				// Returning true claims the touch, so the moved and ended events follow.
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {

		// Unlike began, there is no visibility or enable check here.
		super.ccTouchesEnded(event);

		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));
		CGPoint local = convertToNodeSpace(touchLocation);
		local = ContextB1.convertToSDCoor(local);

		CGRect r = CGRect.make(0, 0, getContentSize().width
				* ContextB1.hdPosition, getContentSize().height
				* ContextB1.hdPosition);
		if (CGRect.containsPoint(r, local)) {
			selectedItem = null;
			if (container.getChildren() != null) {
				for (CCNode gi : container.getChildren()) {
					CGridViewItem _gi = (CGridViewItem) gi;
					// Reports only the first marked item in child order, and nothing after a
					// cancelling drag.
					if (_gi.isSelecting && !isCancel) {
						selectedItem = _gi;
						_gi.onEndSelect();
						onSelect();
						break;
					}
				}
			}
		} else {			
			// Lifting the finger outside the view drops any mark.
			resetAllState();
		}
		return false;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		resetAllState();
		return super.ccTouchesCancelled(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		super.ccTouchesMoved(event);
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));
		CGPoint local = convertToNodeSpace(touchLocation);
		local = ContextB1.convertToSDCoor(local);

		CGRect r = CGRect.make(0, 0, getContentSize().width
				* ContextB1.hdPosition, getContentSize().height
				* ContextB1.hdPosition);

		// neu lat tay
		if ((Math.abs(local.x - mTouchmoveListView.x) > ContextB1.radiusTouchMoveList
				|| Math.abs(local.y - mTouchmoveListView.y) > ContextB1.radiusTouchMoveList)
				&& scrollView.touchMoved_) {
			// Items get cancelMove only on the first cancelling move, because isCancel stays true
			// afterwards.
			if (!isCancel) {
				cancelMove();
				
			}
			
			isCancel = true;
			resetAllState();

		} else
			// ngoai vung touch
			if (!CGRect.containsPoint(r, local)) {
				resetAllState();
			}
			// trong vung touch
			else {
				// Re-marks whichever item is under the finger, so the item reported on release is
				// the one under the finger then.
				if (container.getChildren() != null) {
					for (CCNode gi : container.getChildren()) {
						CGridViewItem _gi = (CGridViewItem) gi;
						CGRect mr = CGRect.make(_gi.getPosition().x, _gi
								.getPosition().y
								+ container.getPosition().y
								+ container.getParent().getPosition().y,
								_gi.getContentSize().width
										* ContextB1.hdPosition,
								_gi.getContentSize().height
										* ContextB1.hdPosition);

						if (CGRect.containsPoint(mr, local)) {
							resetAllState();
							_gi.isSelecting = true;
						}
					}
				}

			}
		return true;
	}

	/**
	 * Call back when item selected
	 * 
	 * @param _target
	 * @param _selector
	 */
	public void setItemSelectedTarget(Object _target, String _selector) {
		// Needs a public method on the target named by _selector with one Object parameter, for
		// example onItem(Object). If lookup fails, invocation stays null and the failure is only
		// printed, so selections report nothing.
		targetCallback = _target;
		selector = _selector;
		invocation = null;
		if (_target == null || _selector == null)
			return;
		Class<?> cls = _target.getClass();
		try {
			invocation = cls.getMethod(_selector, Object.class);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The grid view itself is passed as the argument, so the receiver can read selectedItem from
	 * it.
	 */
	public void onSelect() {

		if (targetCallback != null & invocation != null) {
			try {
				invocation.invoke(targetCallback, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				// Runtime exceptions thrown by the callback are rethrown unwrapped; other
				// exceptions are only printed.
				if (e.getTargetException() instanceof RuntimeException) {
					throw (RuntimeException) e.getTargetException();
				} else {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Returns a new Vector on each call, holding the same item objects in container child order,
	 * which is the order given to setList.
	 */
	public Vector<CGridViewItem> getListItem() {
		Vector<CGridViewItem> _list = new Vector<CGridViewItem>();
		if (container.getChildren() != null) {
			for (CCNode gi : container.getChildren()) {
				CGridViewItem _gi = (CGridViewItem) gi;
				_list.add(_gi);				
			}
		}		
		return _list;
	}

	public CGridViewItem getItemAtIndex(int index) {
		// Indexes follow the order given to setList; any index outside the range, or an empty
		// grid, yields null.
		int count = container.getChildren() == null ? 0 : container.getChildren().size();	
		if(index >= 0 && index < count)	{
		return (CGridViewItem) container.getChildren().get(index);
		}
		return null;
	}
}

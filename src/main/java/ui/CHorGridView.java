/*
 * Lays out grid items in columns of rowCount cells inside a CCScrollView whose content grows to
 * the right, and turns touches on them into a selection callback. setList or clearList builds the
 * scroll view, its container layer and the items, and every other method reads container and
 * scrollView, so one of those two must run first. The touch handlers share the start point, the
 * isCancel flag and each item's isSelecting flag. Began marks the touched item, moved re-marks it
 * or cancels once the drag scrolls, and ended fires the target method found by reflection for the
 * marked item.
 */
package ui;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CHorGridView extends CControl {

    /**
     * Holds the items as its only children; the touch, reset and lookup methods cast every child
     * to CHorGridViewItem, so nothing else may be added to it.
     */
    private CCLayer container;
    /**
     * Public one-Object-parameter method found by setItemSelectedTarget; while it is null,
     * onSelect does nothing.
     */
    private Method invocation;
    private CCScrollView scrollView;

    /**
     * Converted touch point saved on every touch begin; ccTouchesMoved measures drag distance from
     * it.
     */
    private CGPoint mTouchmoveListView = new CGPoint();

    /**
     * Left, bottom, top and right insets from the parent; scaled by ContextB1.hdScale when sizing,
     * but xoff and yoff place the scroll view unscaled.
     */
    private float xoff;
    private float yoff;
    private float topOff;
    private float rightOff;
    /**
     * Cells per column in setList; it must be positive once any item is laid out, because i % 0
     * throws ArithmeticException.
     */
    private int rowCount;

    public CHorGridView(int _rowCount, CCNode _parent, float _xoff, float _yoff, float _topoff,
            float _rightoff) {
        xoff = _xoff;
        yoff = _yoff;
        topOff = _topoff;
        rightOff = _rightoff;

        // Parent size minus the scaled insets on each side, e.g. parent 800x480, xoff 20, rightOff
        // 20, yoff 10, topOff 30, hdScale 1 gives 760x440.
        CGSize gSize = CGSize.make(_parent.getContentSize().width - xoff * ContextB1.hdScale
                - rightOff * ContextB1.hdScale, _parent.getContentSize().height - yoff
                * ContextB1.hdScale
                - topOff * ContextB1.hdScale);
        setContentSize(gSize);
        this.isTouchEnabled_ = true;
        rowCount = _rowCount;

    }

    /**
     * Replaces the contents with an empty scroll view and container of the inset size, leaving no
     * items.
     */
    public void clearList(CCNode _parent) {
        // container and scrollView are unset until clearList or setList has run, so teardown runs
        // only once this node already reports children.
        if (this.getChildren() != null) {
            container.removeAllChildren(true);
            scrollView.removeAllChildren(true);
            this.removeAllChildren(true);
        }

        CGSize gSize = CGSize.make(_parent.getContentSize().width - xoff * ContextB1.hdScale
                - rightOff * ContextB1.hdScale, _parent.getContentSize().height - yoff
                * ContextB1.hdScale
                - topOff * ContextB1.hdScale);
        scrollView = new CCScrollView(gSize);
        scrollView.setAnchorPoint(CGPoint.ccp(0, 0));

        container = CCLayer.node();
        container.setContentSize(this.getContentSize());
        float width = gSize.width;
        container.setAnchorPoint(CGPoint.ccp(0, 0));
        container.setPosition(CGPoint.ccp(0, 0));
        container.setContentSize(CGSize.make(width, this.getContentSize().height));

        scrollView.direction = 1;
        scrollView.setAnchorPoint(CGPoint.ccp(0, 0));
        scrollView.setContentOffset(CGPoint.ccp(0, 0));
        scrollView.setContentSize(container.getContentSize());
        scrollView.addChild(container);
        scrollView.setPosition(CGPoint.ccp(xoff, yoff));
        this.addChild(scrollView);

    }

    /**
     * Discards the previous scroll view and items, places _items in columns, and sizes the
     * container to the right edge of the last column.
     */
    public void setList(Vector<CHorGridViewItem> _items, CCNode _parent) {

        if (this.getChildren() != null) {
            container.removeAllChildren(true);
            scrollView.removeAllChildren(true);
            this.removeAllChildren(true);
        }

        CGSize gSize = CGSize.make(_parent.getContentSize().width - xoff * ContextB1.hdScale
                - rightOff * ContextB1.hdScale, _parent.getContentSize().height - yoff
                * ContextB1.hdScale
                - topOff * ContextB1.hdScale);
        scrollView = new CCScrollView(gSize);
        scrollView.setAnchorPoint(CGPoint.ccp(0, 0));

        container = CCLayer.node();
        container.setContentSize(this.getContentSize());
        float y = 0f;
        float x = 0f;
        int itemCount = _items.size();

        // Items fill each column top to bottom, rowCount per column
        for (int i = 0; i < itemCount; i++) {
            CHorGridViewItem item = _items.get(i);
            // Worked example with rowCount 2, items 100x50, seperatorHeight 10, seperatorWidth 20,
            // view height 200 and scale 1: items 0 and 1 get x 100 and y 145 then 85; item 2
            // starts a column at x 220, y 145.
            if (i % rowCount == 0) {
                y = gSize.height - item.getContentSize().height - (item.seperatorHeight * ContextB1.hdScale) / 2;
                // The first column starts right after its cell width with no gap; later columns
                // add a seperatorWidth gap first.
                if (i < rowCount)
                    x += item.getContentSize().width;
                else
                    x += item.getContentSize().width + (item.seperatorWidth * ContextB1.hdScale);
            }
            else
                y -= item.getContentSize().height + (item.seperatorHeight * ContextB1.hdScale);

            item.setAnchorPoint(CGPoint.ccp(0, 0));
            // x is the column's right edge, so subtracting the width gives its left edge;
            // positions then scale by hdPosition.
            item.setPosition(CGPoint.ccp(
                    ((x - item.getContentSize().width) * ContextB1.hdPosition), y
                    * ContextB1.hdPosition));

            container.addChild(item);
        }

        // Content narrower than the view is widened to the view width, so a short or empty list
        // still spans the scroll area.
        if (x < gSize.width) {
            x = gSize.width;
        }
        container.setAnchorPoint(CGPoint.ccp(0, 0));
        container.setPosition(CGPoint.ccp(0, 0));
        container.setContentSize(CGSize.make(x, this.getContentSize().height));

        scrollView.direction = 1;
        scrollView.setAnchorPoint(CGPoint.ccp(0, 0));
        scrollView.setContentOffset(CGPoint.ccp(0, 0));
        scrollView.setContentSize(container.getContentSize());
        scrollView.addChild(container);
        scrollView.setPosition(CGPoint.ccp(xoff, yoff));
        this.addChild(scrollView);

    }

    /**
     * Returns the content to its starting scroll position.
     */
    public void onActivate() {
        container.setPosition(CGPoint.ccp(0, 0));
        scrollView.setContentOffset(CGPoint.ccp(0, 0));
    }

    @Override
    protected void registerWithTouchDispatcher() {
        // Priority 0 without swallowing, so other targeted delegates still receive the same
        // touches.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, false);
    }

    /**
     * Unmarks every item and calls its resetState hook.
     */
    public void resetAllState() {
        if (container.getChildren() != null) {
            for (CCNode _gi : container.getChildren()) {
                CHorGridViewItem gi = (CHorGridViewItem) _gi;
                gi.isSelecting = false;
                gi.resetState();
            }
        }
    }

    /**
     * Unmarks every item and calls its cancelMove hook; the move handler calls it when a drag
     * starts scrolling.
     */
    public void cancelMove() {
        if (container.getChildren() != null) {
            for (CCNode gi : container.getChildren()) {
                CHorGridViewItem _gi = (CHorGridViewItem) gi;
                _gi.isSelecting = false;
                _gi.cancelMove();
            }
        }
    }

    /**
     * Claims the touch by returning true whenever it lands inside this view's bounds, even on a
     * gap between items; outside, or when not visible and enabled, it returns false.
     */
    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        if (!super.checkVisibleAndEnable()) {
            return false;
        }

        super.ccTouchesBegan(event);

        CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
                CGPoint.make(event.getX(), event.getY()));

        CGPoint local = this.convertToNodeSpace(touchLocation);
        local = ContextB1.convertToSDCoor(local);
        CGRect r = CGRect.make(0, 0, getContentSize().width * ContextB1.hdPosition, getContentSize().height
                * ContextB1.hdPosition);
        // Saved for inside and outside touches alike as the origin of the drag test.
        mTouchmoveListView = local;

        if (CGRect.containsPoint(r, local)) {
            // A new gesture clears the cancel left by a previous scrolling drag.
            isCancel = false;
            if (container.getChildren() != null) {
                for (CCNode _gi : container.getChildren()) {
                    CHorGridViewItem gi = (CHorGridViewItem) _gi;
                    // container's parent is the node the scroll view moves, so adding both x
                    // positions puts the item into this view's space; an item at x 120 with that
                    // node at -100 is hit from x 20.
                    CGRect mr = CGRect.make(gi.getPosition().x + container.getPosition().x
                            + container.getParent().getPosition().x, gi.getPosition().y,
                            gi.getContentSize().width * ContextB1.hdPosition, gi.getContentSize().height
                            * ContextB1.hdPosition);
                    // Only the first item hit is marked; resetAllState first clears any item still
                    // marked from before.
                    if (CGRect.containsPoint(mr, local)) {
                        resetAllState();
                        gi.onBeginSelect();
                        return true;
                    }

                }
            }
            return true;
        }

        return false;

    }

    /**
     * On release inside the view, fires the callback for each marked item unless the gesture was
     * cancelled; outside, it only resets.
     */
    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        super.ccTouchesEnded(event);

        CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
                CGPoint.make(event.getX(), event.getY()));

        CGPoint local = this.convertToNodeSpace(touchLocation);
        local = ContextB1.convertToSDCoor(local);
        CGRect r = CGRect.make(0, 0, getContentSize().width * ContextB1.hdPosition, getContentSize().height
                * ContextB1.hdPosition);

        if (CGRect.containsPoint(r, local)) {
            // Cleared first, so after a touch that fires nothing selectedItem is null.
            selectedItem = null;
            if (container.getChildren() != null) {
                for (CCNode gi : container.getChildren()) {
                    CHorGridViewItem _gi = (CHorGridViewItem) gi;
                    // isCancel, set by a scrolling drag, blocks the callback even if a later move
                    // marked an item again.
                    if (_gi.isSelecting && isCancel == false) {
                        selectedItem = _gi;
                        _gi.onEndSelect();
                        onSelect();
                    }
                    // Every flag is cleared, fired or not, ready for the next touch.
                    _gi.isSelecting = false;
                }
            }
        }
        else {
            resetAllState();
        }

        return false;
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {
        resetAllState();
        return super.ccTouchesCancelled(event);

    }

    /**
     * Tracks the finger: cancels the gesture once it drags and scrolls, otherwise moves the mark
     * to the item under it.
     */
    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        super.ccTouchesMoved(event);

        CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
                CGPoint.make(event.getX(), event.getY()));
        CGPoint local = this.convertToNodeSpace(touchLocation);
        local = ContextB1.convertToSDCoor(local);
        CGRect r = CGRect.make(0, 0, getContentSize().width * ContextB1.hdPosition, getContentSize().height
                * ContextB1.hdPosition);

        // A drag beyond the touch radius while the scroll view scrolls cancels the selection
        if (Math.abs(local.x - mTouchmoveListView.x) > ContextB1.radiusTouchMoveList
                || Math.abs(local.y - mTouchmoveListView.y) > ContextB1.radiusTouchMoveList) {
            if (scrollView.touchMoved_) {
                // cancelMove runs once per gesture, since isCancel stays true until the next
                // ccTouchesBegan.
                if (!isCancel) {
                    cancelMove();
                }
                isCancel = true;
                resetAllState();
                return true;
            }
        }

        // Leaving the view unmarks everything; inside, the item now under the finger becomes the
        // only marked one, so sliding onto another item moves the selection.
        if (!CGRect.containsPoint(r, local)) {
            resetAllState();
        }
        else {
            if (container.getChildren() != null) {
                for (CCNode gi : container.getChildren()) {
                    CHorGridViewItem _gi = (CHorGridViewItem) gi;
                    CGRect mr = CGRect.make(_gi.getPosition().x + container.getPosition().x
                            + container.getParent().getPosition().x, _gi.getPosition().y,
                            _gi.getContentSize().width * ContextB1.hdPosition, _gi.getContentSize().height
                            * ContextB1.hdPosition);
                    if (CGRect.containsPoint(mr, local)) {
                        resetAllState();
                        _gi.isSelecting = true;
                        return true;
                    }

                }
            }

        }

        return true;

    }

    /**
     * Stores the callback target and method name and resolves the method now, so onSelect can
     * invoke it without a lookup.
     */
    public void setItemSelectedTarget(Object _target, String _selector) {
        targetCallback = _target;
        selector = _selector;
        invocation = null;
        if ((_target != null) && (_selector != null)) {
            Class<?> _class = _target.getClass();
            Method invoc;
            try {
                // getMethod finds only public methods, inherited ones included, whose one
                // parameter is declared as Object, e.g. onItem(Object sender); otherwise
                // invocation stays null.
                invoc = _class.getMethod(_selector, Object.class);
                invocation = invoc;
            }
            catch (SecurityException e) {
                e.printStackTrace();
            }
            catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

    }
    
    public CHorGridViewItem selectedItem;

    protected String selector;
    protected Object targetCallback;

    /**
     * Calls the resolved method on the target, passing this view.
     */
    public void onSelect() {
        if ((targetCallback != null) & (invocation != null)) {
            try {
                // The handler receives the view and reads selectedItem from it to learn which item
                // fired.
                invocation.invoke(targetCallback, this);
            }
            catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            catch (InvocationTargetException e) {
                // Runtime exceptions from the handler propagate unwrapped into the touch handler;
                // checked ones are only printed.
                if (e.getTargetException() instanceof RuntimeException)
                    throw (RuntimeException)e.getTargetException();
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns a fresh Vector holding the container's children in child order; changing it does not
     * change the grid.
     */
    public Vector<CHorGridViewItem> getListItem() {
        Vector<CHorGridViewItem> _list = new Vector<CHorGridViewItem>();
        if (container.getChildren() != null) {
            for (CCNode gi : container.getChildren()) {
                CHorGridViewItem _gi = (CHorGridViewItem) gi;
                _list.add(_gi);
            }
        }

        return _list;
    }

    /**
     * Indexes the container's children; any index outside 0 to count-1, or a grid with no
     * children, gives null.
     */
    public CHorGridViewItem getItemAtIndex(int index){
        int count = container.getChildren() == null ? 0 : container.getChildren().size();
        if (index >= 0 && index < count){
            CHorGridViewItem item = (CHorGridViewItem)container.getChildren().get(index);
            return item;
        }
        return null;
    }
    
    public void scrollToBegin(){
        // Animates the scrolled node back to x 0 over 0.3 seconds.
        CCMoveTo move = CCMoveTo.action(0.3f, CGPoint.ccp(0, 0));
        container.getParent().runAction(move);
    }
    public void scrollToEnd(){
        // Snaps to the start and stops running moves, so an unfinished scrollToBegin cannot fight
        // the new move.
        container.getParent().setPosition(CGPoint.ccp(0,0));
        container.getParent().stopAllActions();
        // Target x is view width minus content width, e.g. 400 minus 1000 gives -600, aligning the
        // content's right edge with the view's; for content clamped to the view width it is 0.
        CCMoveTo move = CCMoveTo.action(0.3f, CGPoint.ccp(this.getContentSize().width * ContextB1.hdPosition - container.getContentSize().width*ContextB1.hdPosition, 0));
        container.getParent().runAction(move);
    }
}

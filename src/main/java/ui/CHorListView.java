/*
 * Lays out list items in a single row inside a CCScrollView and turns touches on them into a
 * selection callback, with the same began, moved and ended flow as the grid view. setList builds
 * the scroll view, container and items, and must run before any other method that reads container
 * or scrollView. Each item is stretched to the view's height and placed at a running x, with its
 * seperatorWidth as the gap after it. A drag past the touch radius while scrolling sets isCancel
 * and stops the callback for that gesture.
 */
package ui;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CHorListView extends CControl {
    /**
     * Holds the items as its only children; every child is cast to CHorListViewItem.
     */
    CCLayer container;
    private Method invocation;
    CCScrollView scrollView;

    private CGPoint mTouchmoveListView = new CGPoint();

    /**
     * Insets from the parent; setList also uses xoff and yoff to position this view itself.
     */
    float xoff;
    float yoff;
    float topOff;
    float rightOff;

    public CHorListView(CCNode _parent, float _xoff, float _yoff, float _topoff, float _rightoff) {
        xoff = _xoff;
        yoff = _yoff;
        topOff = _topoff;
        rightOff = _rightoff;

        // Parent size minus the hdScale-scaled insets on each side, as in the grid view.
        CGSize gSize = CGSize.make(_parent.getContentSize().width - xoff * ContextB1.hdScale
                - rightOff * ContextB1.hdScale, _parent.getContentSize().height - yoff
                * ContextB1.hdScale
                - topOff * ContextB1.hdScale);
        setContentSize(gSize);
        this.isTouchEnabled_ = true;
        this.setTouchSwallow(true);

    }

    /**
     * Replaces the items with _items laid left to right and sizes the scroll content to their
     * total width.
     */
    public void setList(Vector<CHorListViewItem> _items, CCNode _parent) {
        float x = 0;
        int itemCount = _items.size();

        // Removes the previous scroll view and, with it, the old container and items before a new
        // pair is built.
        this.removeAllChildren(true);

        CGSize gSize = CGSize.make(_parent.getContentSize().width - xoff * ContextB1.hdScale
                - rightOff * ContextB1.hdScale, _parent.getContentSize().height - yoff
                * ContextB1.hdScale
                - topOff * ContextB1.hdScale);

        container = CCLayer.node();
        container.setContentSize(this.getContentSize());

        scrollView = CCScrollView.view(gSize);
        scrollView.setAnchorPoint(CGPoint.ccp(0, 0));
        scrollView.setPosition(CGPoint.ccp(0, 0));
        // Unlike the grid view, the insets move this view rather than the scroll view.
        this.setPosition(CGPoint.ccp(xoff, yoff));
        this.addChild(scrollView);

        float w;
        CHorListViewItem item;
        float seperatorWidth;
        for (int i = 0; i < itemCount; i++) {
            item = _items.get(i);
            // No separator after the last item
            if (i == itemCount - 1) {
                seperatorWidth = 0;
            }
            else {
                seperatorWidth = item.seperatorWidth;
            }
            item.setAnchorPoint(CGPoint.ccp(0, 0));
            item.setPosition(CGPoint.ccp((x * ContextB1.hdPosition), 0));
            w = item.getContentSize().width;
            // Every item is stretched to this view's full height; its width stays as given.
            item.setContentSize(CGSize.make(w, this.getContentSize().height));
            container.addChild(item);
            // Worked example with three 100-wide items, separator 10 and hdScale 1: positions 0,
            // 110 and 220, then x ends at 320 because the last item adds no gap.
            x += item.getContentSize().width + seperatorWidth * ContextB1.hdScale;

        }

        // A row narrower than the view is widened to the view width, so the scroll content never
        // ends short of the view.
        if (x < gSize.width) {
            x = gSize.width;
        }
        container.setAnchorPoint(CGPoint.ccp(0, 0));
        container.setPosition(CGPoint.ccp(0, 0));
        container.setContentSize(CGSize.make(x, this.getContentSize().height));

        scrollView.setViewSize(gSize);
        scrollView.setContentSize(container.getContentSize());
        scrollView.direction = 1;
        scrollView.setContentOffset(CGPoint.ccp(xoff, 0));
        scrollView.addChild(container);

    }

    /**
     * Returns the content to its starting scroll position.
     */
    public void onActivate() {
        container.setPosition(CGPoint.ccp(0, 0));
        scrollView.setContentOffset(CGPoint.ccp(0, 0));
    }

    /**
     * Unmarks every item and calls its resetState hook.
     */
    public void resetAllState() {
        if (container.getChildren() != null) {
            for (CCNode li : container.getChildren()) {
                CHorListViewItem _li = (CHorListViewItem) li;
                _li.isSelecting = false;
                _li.resetState();
            }
        }
    }

    public void cancelMove() {
        if (container.getChildren() != null) {
            for (CCNode li : container.getChildren()) {
                CHorListViewItem _li = (CHorListViewItem) li;
                _li.isSelecting = false;
                _li.cancelMove();
            }
        }
    }

    /**
     * Claims any touch inside this view's bounds and marks the first item hit.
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
        mTouchmoveListView = local;
        CGRect r = CGRect.make(0, 0, getContentSize().width * ContextB1.hdPosition, getContentSize().height
                * ContextB1.hdPosition);

        if (CGRect.containsPoint(r, local)) {
            isCancel = false;
            if (container.getChildren() != null) {
                for (CCNode li : container.getChildren()) {
                    CHorListViewItem _li = (CHorListViewItem) li;
                    // The rectangle's y is fixed at 0 because setList places every item at y 0; x
                    // adds the container's and the scrolled node's offsets.
                    CGRect mr = CGRect.make(_li.getPosition().x + container.getPosition().x
                            + container.getParent().getPosition().x, 0, _li.getContentSize().width
                            * ContextB1.hdPosition, _li.getContentSize().height * ContextB1.hdPosition);
                    if (CGRect.containsPoint(mr, local)) {
                        resetAllState();
                        _li.onBeginSelect();
                        return true;
                    }

                }
            }
            return true;
        }

        return false;
    }

    /**
     * selectedItem is not cleared first here, so it keeps the last fired item between gestures;
     * the handler returns true.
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
            if (container.getChildren() != null) {
                for (CCNode li : container.getChildren()) {
                    CHorListViewItem _li = (CHorListViewItem) li;
                    if (_li.isSelecting && isCancel == false) {
                        selectedItem = _li;
                        _li.onEndSelect();
                        onSelect();
                        // Clearing every flag after the first fire means no later item in the loop
                        // can fire in the same touch.
                        resetAllState();
                    }
                }
            }
        }
        else {
            resetAllState();
        }

        return true;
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
        CGPoint local = this.convertToNodeSpace(touchLocation);
        local = ContextB1.convertToSDCoor(local);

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

        CGRect r = CGRect.make(0, 0, getContentSize().width * ContextB1.hdPosition, getContentSize().height
                * ContextB1.hdPosition);

        if (!CGRect.containsPoint(r, local)) {
            resetAllState();
        }
        else {
            if (container.getChildren() != null) {
                for (CCNode li : container.getChildren()) {
                    CHorListViewItem _li = (CHorListViewItem) li;
                    CGRect mr = CGRect.make(_li.getPosition().x + container.getPosition().x
                            + container.getParent().getPosition().x, 0, _li.getContentSize().width
                            * ContextB1.hdPosition, _li.getContentSize().height * ContextB1.hdPosition);
                    // No early return: each hit resets and marks again, so the last overlapping
                    // item in child order ends up marked.
                    if (CGRect.containsPoint(mr, local)) {
                        resetAllState();
                        _li.isSelecting = true;
                    }

                }
            }

        }

        return true;

    }

    /**
     * Resolves a public method named _selector with one Object parameter on the target's class; a
     * failed lookup leaves invocation null.
     */
    public void setItemSelectedTarget(Object _target, String _selector) {
        targetCallback = _target;
        selector = _selector;
        invocation = null;
        if ((_target != null) && (_selector != null)) {
            Class<?> _class = _target.getClass();
            Method invoc;
            try {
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

    public CHorListViewItem selectedItem;

    protected String selector;
    protected Object targetCallback;

    /**
     * Passes this view to the resolved method; runtime exceptions from the handler propagate
     * unwrapped.
     */
    public void onSelect() {
        if ((targetCallback != null) & (invocation != null)) {
            try {
                invocation.invoke(targetCallback, this);
            }
            catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            catch (InvocationTargetException e) {
                if (e.getTargetException() instanceof RuntimeException)
                    throw (RuntimeException)e.getTargetException();
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns a fresh Vector of the container's children in child order.
     */
    public Vector<CHorListViewItem> getListItem() {
        Vector<CHorListViewItem> _list = new Vector<CHorListViewItem>();
        if (container.getChildren() != null) {
            for (CCNode li : container.getChildren()) {
                CHorListViewItem _li = (CHorListViewItem) li;
                _list.add(_li);
            }
        }

        return _list;
    }

}

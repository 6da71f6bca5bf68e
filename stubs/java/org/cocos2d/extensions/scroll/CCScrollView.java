// Stands in for the cocos2d-android engine: a layer that shows a window (its view size) on
// content that a finger drags. Children go into a CCClipNode whose position is the content
// offset; direction 1 scrolls across, 2 up and down, anything else both.
package org.cocos2d.extensions.scroll;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCScrollView extends CCLayer {
    public int direction = 3;
    public boolean bounces;
    // Set once the finger has moved during the current touch; cleared when the next one begins.
    public boolean touchMoved_;

    private final CCClipNode container_ = new CCClipNode();
    private final CGSize viewSize_ = CGSize.zero();
    private boolean scrollLock_;
    private boolean clipToBounds_ = true;
    private boolean dragging_;
    private final CGPoint lastTouch_ = new CGPoint();

    public CCScrollView(CGSize size) {
        isTouchEnabled_ = true;
        setAnchorPoint(0, 0);
        setViewSize(size);
        setContentSize(size);
        super.addChild(container_, 0, -1);
    }

    public static CCScrollView view(CGSize size) {
        return new CCScrollView(size);
    }

    public void setViewSize(CGSize size) {
        viewSize_.width = size.width;
        viewSize_.height = size.height;
    }

    public void setContentOffset(CGPoint offset) {
        container_.setPosition(offset.x, offset.y);
    }

    public void setIsScrollLock(boolean lock) {
        scrollLock_ = lock;
    }

    public void setClipToBounds(boolean clip) {
        // The flag is only stored: nothing in this stub clips drawing to the view window, as the
        // engine does when clipping is on.
        clipToBounds_ = clip;
    }

    @Override
    public CCNode addChild(CCNode child, int z, int tag) {
        container_.addChild(child, z, tag);
        return this;
    }

    @Override
    public void removeAllChildren(boolean cleanup) {
        container_.removeAllChildren(cleanup);
    }

    // Whether any of the node's bounding box lies inside the view window.
    public boolean isNodeVisible(CCNode node) {
        CGRect box = worldBox(node, node.getContentSize());
        CGRect view = worldBox(this, viewSize_);
        return box.origin.x <= view.origin.x + view.size.width
                && view.origin.x <= box.origin.x + box.size.width
                && box.origin.y <= view.origin.y + view.size.height
                && view.origin.y <= box.origin.y + box.size.height;
    }

    private static CGRect worldBox(CCNode node, CGSize s) {
        CGPoint a = node.convertToWorldSpace(0, 0);
        CGPoint b = node.convertToWorldSpace(s.width, 0);
        CGPoint c = node.convertToWorldSpace(0, s.height);
        CGPoint d = node.convertToWorldSpace(s.width, s.height);
        float minX = Math.min(Math.min(a.x, b.x), Math.min(c.x, d.x));
        float maxX = Math.max(Math.max(a.x, b.x), Math.max(c.x, d.x));
        float minY = Math.min(Math.min(a.y, b.y), Math.min(c.y, d.y));
        float maxY = Math.max(Math.max(a.y, b.y), Math.max(c.y, d.y));
        return CGRect.make(minX, minY, maxX - minX, maxY - minY);
    }

    @Override
    protected void registerWithTouchDispatcher() {
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, false);
    }

    private CGPoint touchPoint(MotionEvent event) {
        CGPoint p = new CGPoint();
        CCDirector.sharedDirector().convertToGL(event.getX(), event.getY(), p);
        return convertToNodeSpace(p);
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        for (CCNode n = this; n != null; n = n.getParent()) {
            if (!n.getVisible()) {
                return false;
            }
        }
        CGPoint p = touchPoint(event);
        if (p.x < 0 || p.y < 0 || p.x > viewSize_.width || p.y > viewSize_.height) {
            return false;
        }
        touchMoved_ = false;
        dragging_ = true;
        lastTouch_.x = p.x;
        lastTouch_.y = p.y;
        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        if (!dragging_) {
            return false;
        }
        CGPoint p = touchPoint(event);
        float dx = p.x - lastTouch_.x;
        float dy = p.y - lastTouch_.y;
        lastTouch_.x = p.x;
        lastTouch_.y = p.y;
        if (dx == 0 && dy == 0) {
            return true;
        }
        touchMoved_ = true;
        if (scrollLock_) {
            return true;
        }
        CGPoint offset = container_.getPosition();
        if (direction != 2) {
            offset.x += dx;
        }
        if (direction != 1) {
            offset.y += dy;
        }
        container_.setPosition(bounces ? offset : clamp(offset));
        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        if (!dragging_) {
            return false;
        }
        dragging_ = false;
        if (touchMoved_ && !scrollLock_) {
            container_.setPosition(clamp(container_.getPosition()));
        }
        return true;
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {
        return ccTouchesEnded(event);
    }

    // Keeps the content over the window along the scrolled axes: offsets run from
    // viewSize - contentSize up to 0 (a short content stays at the top).
    private CGPoint clamp(CGPoint offset) {
        CGSize content = getContentSize();
        if (direction != 2) {
            float min = viewSize_.width - content.width * container_.getScaleX();
            offset.x = Math.max(Math.min(offset.x, 0), min);
        }
        if (direction != 1) {
            float min = viewSize_.height - content.height * container_.getScaleY();
            offset.y = Math.max(Math.min(offset.y, 0), min);
        }
        return offset;
    }
}

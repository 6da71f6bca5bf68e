// Stands in for the cocos2d-android engine: a touch-enabled layer of menu items. The item under
// the finger when it is lifted fires, if that is where the touch began (or moved to) and the
// item is visible and enabled and the menu and all its ancestors are visible.
package org.cocos2d.menus;

import android.view.MotionEvent;

import java.util.List;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCMenu extends CCLayer {
    private static final int MENU_TOUCH_PRIORITY = -128;

    private CCMenuItem selectedItem_;

    private CCMenu(CCMenuItem... items) {
        isTouchEnabled_ = true;
        CGSize s = CCDirector.sharedDirector().winSize();
        setPosition(s.width / 2, s.height / 2);
        for (CCMenuItem item : items) {
            if (item != null) {
                addChild(item, 0);
            }
        }
    }

    public static CCMenu menu(CCMenuItem... items) {
        return new CCMenu(items);
    }

    @Override
    protected void registerWithTouchDispatcher() {
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, MENU_TOUCH_PRIORITY, true);
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        if (!shown(this)) {
            return false;
        }
        CCMenuItem item = itemForTouch(event);
        if (item == null) {
            return false;
        }
        selectedItem_ = item;
        item.selected();
        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        if (selectedItem_ == null) {
            return false;
        }
        CCMenuItem item = itemForTouch(event);
        // Sliding off every item keeps the last one selected here, whereas the engine unselects it
        // and clears the selection; the ended check still fires an item only if the finger is
        // lifted over it.
        if (item != null && item != selectedItem_) {
            selectedItem_.unselected();
            selectedItem_ = item;
            item.selected();
        }
        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        CCMenuItem item = selectedItem_;
        selectedItem_ = null;
        if (item == null) {
            return false;
        }
        item.unselected();
        if (shown(this) && itemForTouch(event) == item) {
            item.activate();
        }
        return true;
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {
        if (selectedItem_ != null) {
            selectedItem_.unselected();
            selectedItem_ = null;
        }
        return true;
    }

    private static boolean shown(CCNode node) {
        for (CCNode n = node; n != null; n = n.getParent()) {
            if (!n.getVisible()) {
                return false;
            }
        }
        return true;
    }

    // Hit test against each item's bounding box in world coordinates.
    private CCMenuItem itemForTouch(MotionEvent event) {
        CGPoint p = new CGPoint();
        CCDirector.sharedDirector().convertToGL(event.getX(), event.getY(), p);
        List<CCNode> list = children_;
        if (list == null) {
            return null;
        }
        for (CCNode child : list) {
            if (child instanceof CCMenuItem && child.getVisible()
                    && ((CCMenuItem) child).isEnabled_
                    && CGRect.containsPoint(worldBox(child), p)) {
                return (CCMenuItem) child;
            }
        }
        return null;
    }

    private static CGRect worldBox(CCNode node) {
        CGSize s = node.getContentSize();
        CGPoint[] corners = { node.convertToWorldSpace(0, 0),
            node.convertToWorldSpace(s.width, 0), node.convertToWorldSpace(0, s.height),
            node.convertToWorldSpace(s.width, s.height) };
        float minX = corners[0].x, maxX = minX, minY = corners[0].y, maxY = minY;
        for (CGPoint c : corners) {
            minX = Math.min(minX, c.x);
            maxX = Math.max(maxX, c.x);
            minY = Math.min(minY, c.y);
            maxY = Math.max(maxY, c.y);
        }
        return CGRect.make(minX, minY, maxX - minX, maxY - minY);
    }
}

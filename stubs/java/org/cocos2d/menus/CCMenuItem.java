// Stands in for the cocos2d-android engine: an item of a CCMenu. When activated it calls its
// target's method, found by name, with the item as the argument.
package org.cocos2d.menus;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.nodes.CCNode;

public class CCMenuItem extends CCNode {
    private final CCCallFuncN invocation_;
    boolean isEnabled_ = true;
    boolean isSelected_;

    CCMenuItem(Object target, String selector) {
        setAnchorPoint(0.5f, 0.5f);
        invocation_ = target == null && selector == null ? null
                : CCCallFuncN.action(target, selector);
    }

    public void setIsEnabled(boolean enabled) {
        isEnabled_ = enabled;
    }

    void selected() {
        isSelected_ = true;
    }

    void unselected() {
        isSelected_ = false;
    }

    void activate() {
        if (isEnabled_ && invocation_ != null) {
            invocation_.start(this);
            invocation_.update(1);
            invocation_.stop();
        }
    }
}

// Stands in for the cocos2d-android engine: a menu item shown by a label (its child).
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

public class CCMenuItemLabel extends CCMenuItem {
    private CCMenuItemLabel(CCNode label, Object target, String selector) {
        super(target, selector);
        label.setAnchorPoint(0, 0);
        label.setPosition(0, 0);
        addChild(label);
        setContentSize(label.getContentSize());
    }

    public static CCMenuItemLabel item(CCNode label, Object target, String selector) {
        return new CCMenuItemLabel(label, target, selector);
    }
}

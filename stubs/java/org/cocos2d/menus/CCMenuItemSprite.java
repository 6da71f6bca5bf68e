// Stands in for the cocos2d-android engine: a menu item shown by a normal, a selected and a
// disabled image (its children; the one for the item's state is visible).
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

public class CCMenuItemSprite extends CCMenuItem {
    private final CCNode normal_;
    private final CCNode selected_;
    private final CCNode disabled_;

    CCMenuItemSprite(CCNode normal, CCNode selected, CCNode disabled, Object target,
            String selector) {
        super(target, selector);
        normal_ = normal;
        selected_ = selected;
        disabled_ = disabled;
        for (CCNode image : new CCNode[] { normal, selected, disabled }) {
            if (image != null) {
                image.setAnchorPoint(0, 0);
                image.setPosition(0, 0);
                addChild(image);
            }
        }
        setContentSize(normal.getContentSize());
        showImage();
    }

    // Used by the project's SpriteUtil to make its items.
    public static CCMenuItemSprite item(CCNode normalSprite, CCNode selectedSprite, Object target,
            String selector) {
        return new CCMenuItemSprite(normalSprite, selectedSprite, null, target, selector);
    }

    public static CCMenuItemSprite item(CCNode normalSprite, CCNode selectedSprite,
            CCNode disabledSprite, Object target, String selector) {
        return new CCMenuItemSprite(normalSprite, selectedSprite, disabledSprite, target, selector);
    }

    @Override
    public void setIsEnabled(boolean enabled) {
        super.setIsEnabled(enabled);
        showImage();
    }

    @Override
    void selected() {
        super.selected();
        showImage();
    }

    @Override
    void unselected() {
        super.unselected();
        showImage();
    }

    private void showImage() {
        CCNode shown = normal_;
        if (!isEnabled_ && disabled_ != null) {
            shown = disabled_;
        } else if (isEnabled_ && isSelected_ && selected_ != null) {
            shown = selected_;
        }
        for (CCNode image : new CCNode[] { normal_, selected_, disabled_ }) {
            if (image != null) {
                image.setVisible(false);
            }
        }
        shown.setVisible(true);
    }
}

// Stands in for the cocos2d-android engine: a sprite menu item made from two picture files.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItemSprite {
    private CCMenuItemImage(CCNode normal, CCNode selected, Object target, String selector) {
        super(normal, selected, null, target, selector);
    }

    public static CCMenuItemImage item(String normalImage, String selectedImage, Object target,
            String selector) {
        return new CCMenuItemImage(CCSprite.sprite(normalImage), CCSprite.sprite(selectedImage),
                target, selector);
    }
}

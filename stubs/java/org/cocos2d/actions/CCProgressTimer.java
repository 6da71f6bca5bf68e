// Stands in for the cocos2d-android engine: a picture shown to a percentage (state only).
package org.cocos2d.actions;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCProgressTimer extends CCNode {
    private final CCSprite sprite_;
    private float percentage_;
    private int type_;

    private CCProgressTimer(String filename) {
        sprite_ = CCSprite.sprite(filename);
        setAnchorPoint(0.5f, 0.5f);
        setContentSize(sprite_.getContentSize());
    }

    public static CCProgressTimer progress(String filename) {
        return new CCProgressTimer(filename);
    }

    public void setPercentage(float percentage) {
        // Only stored; the engine also redraws the shown part of the sprite.
        percentage_ = Math.max(0, Math.min(100, percentage));
    }

    public void setType(int type) {
        type_ = type;
    }
}

// Stands in for the cocos2d-android engine: scales the node to a factor.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCIntervalAction {
    private final float endScale_;
    private float startX_;
    private float startY_;

    private CCScaleTo(float duration, float s) {
        super(duration);
        endScale_ = s;
    }

    public static CCScaleTo action(float duration, float s) {
        return new CCScaleTo(duration, s);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        startX_ = aTarget.getScaleX();
        startY_ = aTarget.getScaleY();
    }

    @Override
    public void update(float t) {
        target.setScaleX(startX_ + (endScale_ - startX_) * t);
        target.setScaleY(startY_ + (endScale_ - startY_) * t);
    }
}

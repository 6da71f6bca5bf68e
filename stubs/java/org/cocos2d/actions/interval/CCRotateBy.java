// Stands in for the cocos2d-android engine: turns the node by an angle.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCRotateBy extends CCIntervalAction {
    private final float angle_;
    private float start_;

    private CCRotateBy(float duration, float angle) {
        super(duration);
        angle_ = angle;
    }

    public static CCRotateBy action(float duration, float angle) {
        return new CCRotateBy(duration, angle);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        start_ = aTarget.getRotation();
    }

    @Override
    public void update(float t) {
        target.setRotation(start_ + angle_ * t);
    }
}

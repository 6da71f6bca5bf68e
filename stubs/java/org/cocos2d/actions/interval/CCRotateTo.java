// Stands in for the cocos2d-android engine: turns the node to an angle, the short way round.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCRotateTo extends CCIntervalAction {
    private final float angle_;
    private float start_;
    private float diff_;

    private CCRotateTo(float duration, float angle) {
        super(duration);
        angle_ = angle;
    }

    public static CCRotateTo action(float duration, float angle) {
        return new CCRotateTo(duration, angle);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        start_ = aTarget.getRotation() % 360;
        diff_ = angle_ - start_;
        if (diff_ > 180) {
            diff_ -= 360;
        }
        if (diff_ < -180) {
            diff_ += 360;
        }
    }

    @Override
    public void update(float t) {
        target.setRotation(start_ + diff_ * t);
    }
}

// Stands in for the cocos2d-android engine: blinks the node, then leaves it as it was.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCBlink extends CCIntervalAction {
    private final int times_;
    private boolean wasVisible_;

    private CCBlink(float duration, int blinks) {
        super(duration);
        times_ = blinks;
    }

    public static CCBlink action(float duration, int blinks) {
        return new CCBlink(duration, blinks);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        wasVisible_ = aTarget.getVisible();
    }

    @Override
    public void update(float t) {
        if (times_ > 0 && t < 1) {
            float slice = 1f / times_;
            target.setVisible(t % slice > slice / 2);
        }
    }

    @Override
    public void stop() {
        if (target != null) {
            target.setVisible(wasVisible_);
        }
        super.stop();
    }
}

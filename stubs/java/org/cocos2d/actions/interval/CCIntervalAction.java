// Stands in for the cocos2d-android engine: an action that runs over its duration and then ends.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public abstract class CCIntervalAction extends CCFiniteTimeAction {
    private float elapsed;
    private boolean firstTick_;

    protected CCIntervalAction(float d) {
        super(d);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        elapsed = 0;
        firstTick_ = true;
    }

    @Override
    public boolean isDone() {
        return elapsed >= duration;
    }

    @Override
    public void step(float dt) {
        if (firstTick_) {
            firstTick_ = false;
            elapsed = 0;
        } else {
            elapsed += dt;
        }
        update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
    }
}

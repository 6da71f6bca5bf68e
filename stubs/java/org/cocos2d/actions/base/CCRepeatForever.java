// Stands in for the cocos2d-android engine: repeats an action until it is stopped.
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
    private final CCIntervalAction other_;

    private CCRepeatForever(CCIntervalAction action) {
        other_ = action;
    }

    public static CCRepeatForever action(CCIntervalAction action) {
        return new CCRepeatForever(action);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        other_.start(aTarget);
    }

    @Override
    public void step(float dt) {
        other_.step(dt);
        // Time past the end is dropped; the engine carries it into the next round.
        if (other_.isDone() && target != null) {
            CCNode t = target;
            other_.stop();
            other_.start(t);
        }
    }

    @Override
    public void update(float t) {
        other_.update(t);
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public void stop() {
        other_.stop();
        super.stop();
    }
}

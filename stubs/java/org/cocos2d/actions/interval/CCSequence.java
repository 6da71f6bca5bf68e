// Stands in for the cocos2d-android engine: runs actions one after the other. Each one starts
// when the one before it ends; instant ones fire when reached.
package org.cocos2d.actions.interval;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction {
    private final CCFiniteTimeAction[] actions_;
    private final float[] begins_;
    private int current_;
    private boolean started_;

    private CCSequence(CCFiniteTimeAction[] actions, float duration) {
        super(duration);
        actions_ = actions;
        begins_ = new float[actions.length];
        float t = 0;
        for (int i = 0; i < actions.length; i++) {
            begins_[i] = t;
            t += actions[i].getDuration();
        }
    }

    public static CCSequence actions(CCFiniteTimeAction action1, CCFiniteTimeAction... actions) {
        ArrayList<CCFiniteTimeAction> list = new ArrayList<CCFiniteTimeAction>();
        float duration = 0;
        // Null actions are skipped here, unlike cocos2d-android, which chains the actions into
        // nested two-action sequences, so a null there fails.
        if (action1 != null) {
            list.add(action1);
            duration += action1.getDuration();
        }
        for (CCFiniteTimeAction a : actions) {
            if (a != null) {
                list.add(a);
                duration += a.getDuration();
            }
        }
        return new CCSequence(list.toArray(new CCFiniteTimeAction[0]), duration);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        current_ = 0;
        started_ = false;
    }

    @Override
    public void update(float t) {
        float now = t * duration;
        while (current_ < actions_.length && target != null) {
            CCFiniteTimeAction a = actions_[current_];
            if (!started_) {
                a.start(target);
                started_ = true;
            }
            float d = a.getDuration();
            if (t < 1 && d > 0 && now < begins_[current_] + d) {
                a.update((now - begins_[current_]) / d);
                return;
            }
            a.update(1);
            a.stop();
            current_++;
            started_ = false;
        }
    }

    @Override
    public void stop() {
        if (started_ && current_ < actions_.length) {
            actions_[current_].stop();
            started_ = false;
        }
        super.stop();
    }
}

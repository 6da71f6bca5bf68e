// Stands in for the cocos2d-android engine: starts slowly.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseIn extends CCEaseRateAction {
    private CCEaseIn(CCIntervalAction action, float rate) {
        super(action, rate);
    }

    public static CCEaseIn action(CCIntervalAction action, float rate) {
        return new CCEaseIn(action, rate);
    }

    @Override
    public void update(float t) {
        other.update((float) Math.pow(t, rate));
    }
}

// Stands in for the cocos2d-android engine: starts and ends slowly.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseInOut extends CCEaseRateAction {
    private CCEaseInOut(CCIntervalAction action, float rate) {
        super(action, rate);
    }

    public static CCEaseInOut action(CCIntervalAction action, float rate) {
        return new CCEaseInOut(action, rate);
    }

    @Override
    public void update(float t) {
        float u = t * 2;
        if (u < 1) {
            other.update(0.5f * (float) Math.pow(u, rate));
        } else {
            other.update(1 - 0.5f * (float) Math.pow(2 - u, rate));
        }
    }
}

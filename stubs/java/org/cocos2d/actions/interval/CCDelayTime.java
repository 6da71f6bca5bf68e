// Stands in for the cocos2d-android engine: waits for its duration.
package org.cocos2d.actions.interval;

public class CCDelayTime extends CCIntervalAction {
    private CCDelayTime(float d) {
        super(d);
    }

    public static CCDelayTime action(float duration) {
        return new CCDelayTime(duration);
    }

    @Override
    public void update(float t) {
    }
}

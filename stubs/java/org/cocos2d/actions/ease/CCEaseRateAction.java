// Stands in for the cocos2d-android engine: an ease with a rate.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public abstract class CCEaseRateAction extends CCEaseAction {
    protected final float rate;

    protected CCEaseRateAction(CCIntervalAction action, float rate) {
        super(action);
        this.rate = rate;
    }
}

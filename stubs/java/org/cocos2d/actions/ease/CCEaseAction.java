// Stands in for the cocos2d-android engine: runs another action with its time eased.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public abstract class CCEaseAction extends CCIntervalAction {
    protected final CCIntervalAction other;

    protected CCEaseAction(CCIntervalAction action) {
        super(action.getDuration());
        other = action;
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        other.start(aTarget);
    }

    @Override
    public void stop() {
        other.stop();
        super.stop();
    }
}

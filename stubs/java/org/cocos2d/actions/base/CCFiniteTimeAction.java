// Stands in for the cocos2d-android engine: an action with a duration.
package org.cocos2d.actions.base;

public abstract class CCFiniteTimeAction extends CCAction {
    protected float duration;

    protected CCFiniteTimeAction(float d) {
        duration = d;
    }

    public float getDuration() {
        return duration;
    }
}

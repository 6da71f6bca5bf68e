// Stands in for the cocos2d-android engine: an action done in one step.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public abstract class CCInstantAction extends CCFiniteTimeAction {
    protected CCInstantAction() {
        super(0);
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public void step(float dt) {
        update(1);
    }
}

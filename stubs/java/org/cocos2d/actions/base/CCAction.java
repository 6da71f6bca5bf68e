// Stands in for the cocos2d-android engine: an action run on a node by the action manager. Each
// frame the manager steps it by dt and drops it when it is done or stopped.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
    protected CCNode target;
    private int tag_ = -1;

    public void setTag(int tag) {
        tag_ = tag;
    }

    public int getTag() {
        return tag_;
    }

    public CCNode getTarget() {
        return target;
    }

    public void start(CCNode aTarget) {
        target = aTarget;
    }

    // Ends the action where it stands; the manager drops a stopped action.
    public void stop() {
        target = null;
    }

    public abstract boolean isDone();

    public abstract void step(float dt);

    // t runs from 0 to 1 over the action's duration.
    public abstract void update(float t);
}

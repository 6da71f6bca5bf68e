// Stands in for the cocos2d-android engine: calls a method of the target with the node that runs
// the action.
package org.cocos2d.actions.instant;

public class CCCallFuncN extends CCCallFunc {
    protected CCCallFuncN(Object target, String selector, int argCount) {
        super(target, selector, argCount);
    }

    public static CCCallFuncN action(Object target, String selector) {
        return new CCCallFuncN(target, selector, 1);
    }

    @Override
    public void update(float t) {
        invoke(target);
    }
}

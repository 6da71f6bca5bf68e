// Stands in for the cocos2d-android engine: calls a method of the target with the node that runs
// the action and a piece of data.
package org.cocos2d.actions.instant;

public class CCCallFuncND extends CCCallFuncN {
    private final Object data_;

    private CCCallFuncND(Object target, String selector, Object data) {
        super(target, selector, 2);
        data_ = data;
    }

    public static CCCallFuncND action(Object target, String selector, Object data) {
        return new CCCallFuncND(target, selector, data);
    }

    @Override
    public void update(float t) {
        invoke(target, data_);
    }
}

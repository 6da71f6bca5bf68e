// Stands in for the cocos2d-android engine: makes the node visible.
package org.cocos2d.actions.instant;

public class CCShow extends CCInstantAction {
    private CCShow() {
    }

    public static CCShow action() {
        return new CCShow();
    }

    @Override
    public void update(float t) {
        target.setVisible(true);
    }
}

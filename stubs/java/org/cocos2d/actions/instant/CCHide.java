// Stands in for the cocos2d-android engine: hides the node.
package org.cocos2d.actions.instant;

public class CCHide extends CCInstantAction {
    private CCHide() {
    }

    public static CCHide action() {
        return new CCHide();
    }

    @Override
    public void update(float t) {
        target.setVisible(false);
    }
}

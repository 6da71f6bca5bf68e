// Stands in for the cocos2d-android engine: raises a sprite's or colour layer's opacity to 255.
package org.cocos2d.actions.interval;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCFadeIn extends CCIntervalAction {
    private CCFadeIn(float d) {
        super(d);
    }

    public static CCFadeIn action(float duration) {
        return new CCFadeIn(duration);
    }

    @Override
    public void update(float t) {
        setOpacity(target, (int) (255 * t));
    }

    /**
     * Other node types are skipped here, whereas the engine fades any CCRGBAProtocol target.
     */
    static void setOpacity(CCNode node, int opacity) {
        if (node instanceof CCSprite) {
            ((CCSprite) node).setOpacity(opacity);
        } else if (node instanceof CCColorLayer) {
            ((CCColorLayer) node).setOpacity(opacity);
        }
    }
}

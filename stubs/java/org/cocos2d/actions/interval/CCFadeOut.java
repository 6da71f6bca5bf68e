// Stands in for the cocos2d-android engine: lowers a sprite's or colour layer's opacity to 0.
package org.cocos2d.actions.interval;

public class CCFadeOut extends CCIntervalAction {
    private CCFadeOut(float d) {
        super(d);
    }

    public static CCFadeOut action(float duration) {
        return new CCFadeOut(duration);
    }

    @Override
    public void update(float t) {
        CCFadeIn.setOpacity(target, (int) (255 * (1 - t)));
    }
}

// Stands in for the cocos2d-android engine: shows an animation's frames on a sprite in turn.
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class CCAnimate extends CCIntervalAction {
    private final CCAnimation animation_;
    private final boolean restoreOriginalFrame_;
    private CCSpriteFrame original_;
    private int shown_;

    private CCAnimate(float duration, CCAnimation anim, boolean restoreOriginalFrame) {
        super(duration);
        animation_ = anim;
        restoreOriginalFrame_ = restoreOriginalFrame;
    }

    public static CCAnimate action(float duration, CCAnimation anim, boolean restoreOriginalFrame) {
        return new CCAnimate(duration, anim, restoreOriginalFrame);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        shown_ = -1;
        original_ = aTarget instanceof CCSprite ? ((CCSprite) aTarget).displayedFrame() : null;
    }

    @Override
    public void update(float t) {
        List<CCSpriteFrame> frames = animation_.frames();
        // A non-sprite target or an empty frame list does nothing in this stub; cocos2d-android
        // casts the target to CCSprite and indexes the frames, so it throws.
        if (!(target instanceof CCSprite) || frames.isEmpty()) {
            return;
        }
        int i = Math.min((int) (t * frames.size()), frames.size() - 1);
        if (i != shown_) {
            shown_ = i;
            ((CCSprite) target).setDisplayFrame(frames.get(i));
        }
    }

    @Override
    public void stop() {
        if (restoreOriginalFrame_ && original_ != null && target instanceof CCSprite) {
            ((CCSprite) target).setDisplayFrame(original_);
        }
        super.stop();
    }
}

// Stands in for the cocos2d-android engine: moves the node by an offset.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCMoveTo {
    private final CGPoint by_;

    private CCMoveBy(float duration, CGPoint pos) {
        super(duration, pos);
        by_ = CGPoint.ccp(pos.x, pos.y);
    }

    public static CCMoveBy action(float duration, CGPoint pos) {
        return new CCMoveBy(duration, pos);
    }

    @Override
    public void start(CCNode aTarget) {
        CGPoint p = aTarget.getPosition();
        endPosition = CGPoint.ccp(p.x + by_.x, p.y + by_.y);
        super.start(aTarget);
    }

    public CCMoveBy reverse() {
        return new CCMoveBy(duration, CGPoint.ccp(-by_.x, -by_.y));
    }
}

/*
 * Provides a coloured rectangle layer that blocks touches landing on it: it registers as a
 * targeted touch delegate and claims any touch that begins inside its bounds while it is visible.
 */
package ui;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor4B;

public class CTitlePanel extends CCColorLayer
{
    public CTitlePanel(ccColor4B color)
    {
        super(color);
        isTouchEnabled_ = true;
    }

    public CTitlePanel(ccColor4B color, float width, float height)
    {
        super(color, width, height);
        isTouchEnabled_ = true;
    }

    @Override
    protected void registerWithTouchDispatcher()
    {
        // Priority 0 with swallowing on means a touch this layer claims is not passed on to other
        // targeted delegates.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this,
            0, true);
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event)
    {
        boolean isTouched = false;
    	// An invisible panel never claims a touch, so touches fall through; the hit test scales
    	// content size by hdPosition, as the other controls do.
    	if (visible_)
    	{
            CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
                    CGPoint.make(event.getX(), event.getY()));
            CGPoint local = convertToNodeSpace(touchLocation);
            local = ContextB1.convertToSDCoor(local);
            CGRect r = CGRect.make(0, 0, getContentSize().width * ContextB1.hdPosition,
                    getContentSize().height * ContextB1.hdPosition);
            if (CGRect.containsPoint(r, local))
                isTouched = true;
    	}

        return isTouched;
    }
}

// Stands in for the cocos2d-android engine: a full-window node that can receive touches.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
    // Read on onEnter: a layer with it set registers with the touch dispatcher while it runs.
    protected boolean isTouchEnabled_;
    private boolean isKeyEnabled_;
    private boolean entered_;

    public CCLayer() {
        isRelativeAnchorPoint_ = false;
        setAnchorPoint(0.5f, 0.5f);
        setContentSize(CCDirector.sharedDirector().winSize());
    }

    public static CCLayer node() {
        return new CCLayer();
    }

    @Override
    public void onEnter() {
        if (isTouchEnabled_) {
            registerWithTouchDispatcher();
        }
        super.onEnter();
        entered_ = true;
    }

    @Override
    public void onExit() {
        if (isTouchEnabled_) {
            CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
        }
        entered_ = false;
        super.onExit();
    }

    // The default: a standard delegate that sees every touch no targeted delegate swallowed.
    protected void registerWithTouchDispatcher() {
        CCTouchDispatcher.sharedDispatcher().addDelegate(this, 0);
    }

    public void setIsTouchEnabled(boolean enabled) {
        if (isTouchEnabled_ == enabled) {
            return;
        }
        isTouchEnabled_ = enabled;
        if (entered_) {
            if (enabled) {
                registerWithTouchDispatcher();
            } else {
                CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
            }
        }
    }

    public void setIsKeyEnabled(boolean enabled) {
        isKeyEnabled_ = enabled;
    }

    public boolean ccTouchesBegan(MotionEvent event) {
        return true;
    }

    public boolean ccTouchesMoved(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesEnded(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesCancelled(MotionEvent event) {
        return false;
    }
}

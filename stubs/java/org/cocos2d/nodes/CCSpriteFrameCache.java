// Stands in for the cocos2d-android engine: sprite frames by name.
package org.cocos2d.nodes;

import java.util.HashMap;

public class CCSpriteFrameCache {
    private static final CCSpriteFrameCache instance = new CCSpriteFrameCache();

    private final HashMap<String, CCSpriteFrame> frames_ = new HashMap<String, CCSpriteFrame>();

    private CCSpriteFrameCache() {
    }

    public static CCSpriteFrameCache sharedSpriteFrameCache() {
        return instance;
    }

    public synchronized void addSpriteFrame(CCSpriteFrame frame, String frameName) {
        frames_.put(frameName, frame);
    }

    public synchronized CCSpriteFrame getSpriteFrame(String name) {
        return frames_.get(name);
    }
}

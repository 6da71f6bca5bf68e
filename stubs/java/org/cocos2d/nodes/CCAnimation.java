// Stands in for the cocos2d-android engine: a named list of sprite frames.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

public class CCAnimation {
    private final String name_;
    private final ArrayList<CCSpriteFrame> frames_;

    private CCAnimation(String name, ArrayList<CCSpriteFrame> frames) {
        name_ = name;
        frames_ = new ArrayList<CCSpriteFrame>(frames);
    }

    public static CCAnimation animation(String name, ArrayList<CCSpriteFrame> frames) {
        return new CCAnimation(name, frames);
    }

    // For CCAnimate.
    public List<CCSpriteFrame> frames() {
        return frames_;
    }
}

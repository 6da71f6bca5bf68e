// Stands in for the cocos2d-android engine: the root of a node tree the director runs.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {
    public CCScene() {
        isRelativeAnchorPoint_ = false;
        setAnchorPoint(0.5f, 0.5f);
        setContentSize(CCDirector.sharedDirector().winSize());
    }
}

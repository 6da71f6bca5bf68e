// Stands in for the cocos2d-android engine: a layer filled with one colour.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer {
    private ccColor4B color_;
    private int opacity_;

    public CCColorLayer(ccColor4B color) {
        this(color, CCDirector.sharedDirector().winSize().width,
                CCDirector.sharedDirector().winSize().height);
    }

    public CCColorLayer(ccColor4B color, float w, float h) {
        color_ = color;
        opacity_ = color.a;
        setContentSize(CGSize.make(w, h));
    }

    public static CCColorLayer node(ccColor4B color) {
        return new CCColorLayer(color);
    }

    public static CCColorLayer node(ccColor4B color, float w, float h) {
        return new CCColorLayer(color, w, h);
    }

    // For the fade actions.
    public void setOpacity(int opacity) {
        // The value is only stored here, whereas the engine also recolours the layer's drawn
        // vertices.
        opacity_ = opacity;
    }
}

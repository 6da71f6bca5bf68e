// Stands in for the cocos2d-android engine: a label drawn from a character map of fixed-size
// cells; its content size is the cells its string takes.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.ccColor3B;

public class CCLabelAtlas extends CCNode {
    private final CCTexture2D texture_;
    private final int itemWidth_;
    private final int itemHeight_;
    private final char startChar_;
    private String string_;
    private ccColor3B color_ = ccColor3B.ccWHITE;

    private CCLabelAtlas(String string, String charmapfile, int itemWidth, int itemHeight,
            char startCharMap) {
        texture_ = CCTextureCache.sharedTextureCache().addImage(charmapfile);
        itemWidth_ = itemWidth;
        itemHeight_ = itemHeight;
        startChar_ = startCharMap;
        setString(string);
    }

    public static CCLabelAtlas label(String string, String charmapfile, int itemWidth,
            int itemHeight, char startCharMap) {
        return new CCLabelAtlas(string, charmapfile, itemWidth, itemHeight, startCharMap);
    }

    public void setString(String s) {
        string_ = s;
        setContentSize(s == null ? 0 : s.length() * itemWidth_, itemHeight_);
    }

    public void setColor(ccColor3B color) {
        color_ = color;
    }
}

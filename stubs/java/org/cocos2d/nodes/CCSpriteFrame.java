// Stands in for the cocos2d-android engine: a rectangle of a texture.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCSpriteFrame {
    final CCTexture2D texture_;
    final CGRect rect_;
    final CGPoint offset_;

    private CCSpriteFrame(CCTexture2D texture, CGRect rect, CGPoint offset) {
        texture_ = texture;
        rect_ = CGRect.make(rect.origin.x, rect.origin.y, rect.size.width, rect.size.height);
        offset_ = CGPoint.ccp(offset.x, offset.y);
    }

    public static CCSpriteFrame frame(CCTexture2D texture, CGRect rect, CGPoint offset) {
        return new CCSpriteFrame(texture, rect, offset);
    }
}

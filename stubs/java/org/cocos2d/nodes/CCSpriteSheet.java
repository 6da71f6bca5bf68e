// Stands in for the cocos2d-android engine: a sheet whose texture sprites are cut from.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

public class CCSpriteSheet extends CCNode {
    final CCTexture2D texture_;

    private CCSpriteSheet(CCTexture2D texture) {
        texture_ = texture;
    }

    public static CCSpriteSheet spriteSheet(String fileImage) {
        return new CCSpriteSheet(CCTextureCache.sharedTextureCache().addImage(fileImage));
    }
}

// Stands in for the cocos2d-android engine: a node showing (part of) a texture; its content size
// is the size of its texture rectangle.
package org.cocos2d.nodes;

import android.graphics.Bitmap;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

/**
 * A sprite here only holds a texture size and a rectangle and draws nothing, unlike the engine's
 * CCSprite, which renders that part of its texture.
 */
public class CCSprite extends CCNode {
    private CCTexture2D texture_;
    private CGRect rect_ = CGRect.make(0, 0, 0, 0);
    private ccColor3B color_ = ccColor3B.ccWHITE;
    private int opacity_ = 255;

    CCSprite() {
        setAnchorPoint(0.5f, 0.5f);
    }

    CCSprite(CCTexture2D texture, CGRect rect) {
        this();
        texture_ = texture;
        setTextureRect(rect);
    }

    private CCSprite(CCTexture2D texture) {
        this(texture, CGRect.make(0, 0, texture.getWidth(), texture.getHeight()));
    }

    public CCSprite(String filepath) {
        this(CCTextureCache.sharedTextureCache().addImage(filepath));
    }

    public static CCSprite node() {
        return new CCSprite();
    }

    public static CCSprite sprite(String filepath) {
        return new CCSprite(filepath);
    }

    public static CCSprite sprite(String filepath, CGRect rect) {
        return new CCSprite(CCTextureCache.sharedTextureCache().addImage(filepath), rect);
    }

    public static CCSprite sprite(Bitmap image) {
        return sprite(image, null);
    }

    public static CCSprite sprite(Bitmap image, String key) {
        return new CCSprite(CCTextureCache.sharedTextureCache().addImage(image, key));
    }

    public static CCSprite sprite(CCSpriteFrame frame) {
        return new CCSprite(frame.texture_, frame.rect_);
    }

    public static CCSprite sprite(CCSpriteSheet spritesheet, CGRect rect) {
        return new CCSprite(spritesheet.texture_, rect);
    }

    public CCTexture2D getTexture() {
        return texture_;
    }

    public CGRect getTextureRect() {
        return rect_;
    }

    public void setTextureRect(CGRect rect) {
        rect_ = CGRect.make(rect.origin.x, rect.origin.y, rect.size.width, rect.size.height);
        setContentSize(rect.size.width, rect.size.height);
    }

    /**
     * Colour and opacity are only stored in this stub and tint nothing, unlike the engine, where
     * they change how the sprite is drawn.
     */
    public void setColor(ccColor3B color) {
        color_ = color;
    }

    public void setOpacity(int opacity) {
        opacity_ = opacity;
    }

    // For CCAnimate.
    public void setDisplayFrame(CCSpriteFrame frame) {
        texture_ = frame.texture_;
        setTextureRect(frame.rect_);
    }

    public CCSpriteFrame displayedFrame() {
        return CCSpriteFrame.frame(texture_, rect_, CGPoint.zero());
    }

    void setTexture(CCTexture2D texture) {
        texture_ = texture;
    }
}

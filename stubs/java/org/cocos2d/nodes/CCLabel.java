// Stands in for the cocos2d-android engine: a text label. Its content size is the text measured
// with android.graphics.Paint, or the dimensions it was made with.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCLabel extends CCSprite {
    public enum TextAlignment {
        LEFT, CENTER
    }

    private String string_;
    private final String fontName_;
    private final float fontSize_;
    private final CGSize dimensions_;

    private CCLabel(String string, CGSize dimensions, String fontname, float fontsize) {
        fontName_ = fontname;
        fontSize_ = fontsize;
        dimensions_ = dimensions;
        setString(string);
    }

    public static CCLabel makeLabel(String string, String fontname, float fontsize) {
        return new CCLabel(string, null, fontname, fontsize);
    }

    /**
     * The alignment argument is ignored in this stub, since no text is drawn.
     */
    public static CCLabel makeLabel(String string, CGSize dimensions, TextAlignment alignment,
            String fontname, float fontsize) {
        return new CCLabel(string, CGSize.make(dimensions.width, dimensions.height), fontname,
                fontsize);
    }

    public static CCLabel makeLabel(String string, float w, float h, TextAlignment alignment,
            String fontname, float fontsize) {
        return new CCLabel(string, CGSize.make(w, h), fontname, fontsize);
    }

    public String getString() {
        return string_;
    }

    public void setString(String s) {
        string_ = s;
        CGSize size = dimensions_ != null ? dimensions_
                : CCTexture2D.calculateTextSize(s, fontName_, fontSize_);
        // The texture is blank and only sized to the text, whereas the engine renders the string
        // into it.
        setTexture(new CCTexture2D(size.width, size.height));
        setTextureRect(CGRect.make(0, 0, size.width, size.height));
    }
}

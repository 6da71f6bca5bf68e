// Stands in for the cocos2d-android engine: a texture is only a size here (no pixels are kept).
// Text is measured with android.graphics.Paint.
package org.cocos2d.opengl;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.HashMap;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

public class CCTexture2D {
    private static final HashMap<String, Typeface> fonts = new HashMap<String, Typeface>();
    private static Boolean paintMeasures;

    private final float width_;
    private final float height_;

    public CCTexture2D(float width, float height) {
        width_ = width;
        height_ = height;
    }

    public float getWidth() {
        return width_;
    }

    public float getHeight() {
        return height_;
    }

    public static void loadFont(String fontname) {
        typeface(fontname);
    }

    // Font files are looked up in the assets; a font that can't be loaded measures as the default.
    private static Typeface typeface(String fontname) {
        synchronized (fonts) {
            Typeface tf = fonts.get(fontname);
            if (tf == null) {
                tf = Typeface.DEFAULT;
                if (fontname != null && CCDirector.theApp != null) {
                    try {
                        tf = Typeface.createFromAsset(CCDirector.theApp.getAssets(), fontname);
                    } catch (RuntimeException e) {
                        tf = Typeface.DEFAULT;
                    }
                }
                fonts.put(fontname, tf);
            }
            return tf;
        }
    }

    // Robolectric's legacy graphics give one unit per character and no font metrics; there the
    // size is estimated from the font size instead.
    private static synchronized boolean paintMeasures() {
        if (paintMeasures == null) {
            Paint p = new Paint();
            p.setTextSize(100);
            paintMeasures = p.measureText("M") > 10 && p.getFontMetrics().descent > 0;
        }
        return paintMeasures;
    }

    public static CGSize calculateTextSize(String text, String fontname, float fontsize) {
        if (text == null) {
            text = "";
        }
        String[] lines = text.split("\n", -1);
        float width = 0;
        float lineHeight;
        if (paintMeasures()) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTypeface(typeface(fontname));
            paint.setTextSize(fontsize);
            for (String line : lines) {
                width = Math.max(width, paint.measureText(line));
            }
            Paint.FontMetrics fm = paint.getFontMetrics();
            lineHeight = fm.descent - fm.ascent;
        } else {
            for (String line : lines) {
                width = Math.max(width, line.length() * fontsize * 0.55f);
            }
            lineHeight = fontsize * 1.17f;
        }
        return CGSize.make((float) Math.ceil(width), (float) Math.ceil(lineHeight * lines.length));
    }
}

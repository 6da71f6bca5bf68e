// Stands in for the cocos2d-android engine: textures by name. A picture that can't be opened gets
// a plain placeholder texture, so no screen fails for want of art.
package org.cocos2d.nodes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.utils.ContentHelper;

public class CCTextureCache {
    // Side of the placeholder texture, in design units.
    private static final int PLACEHOLDER_SIZE = 32;

    private static final CCTextureCache instance = new CCTextureCache();

    private final HashMap<String, CCTexture2D> textures_ = new HashMap<String, CCTexture2D>();

    private CCTextureCache() {
    }

    public static CCTextureCache sharedTextureCache() {
        return instance;
    }

    public CCTexture2D addImage(Bitmap image, String key) {
        if (key != null) {
            synchronized (textures_) {
                CCTexture2D t = textures_.get(key);
                if (t != null) {
                    return t;
                }
            }
        }
        CCTexture2D t = new CCTexture2D(image.getWidth(), image.getHeight());
        if (key != null) {
            synchronized (textures_) {
                textures_.put(key, t);
            }
        }
        return t;
    }

    // Only pictures that opened are kept, so a file that arrives later is still found.
    CCTexture2D addImage(String path) {
        synchronized (textures_) {
            CCTexture2D t = textures_.get(path);
            if (t != null) {
                return t;
            }
        }
        InputStream in = ContentHelper.sharedHelper().openStream(path);
        if (in != null) {
            try {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(in, null, o);
                if (o.outWidth > 0 && o.outHeight > 0) {
                    CCTexture2D t = new CCTexture2D(o.outWidth, o.outHeight);
                    synchronized (textures_) {
                        textures_.put(path, t);
                    }
                    return t;
                }
            } catch (RuntimeException e) {
                // not a picture: use the placeholder
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        int side = PLACEHOLDER_SIZE * CCDirector.hdScale;
        return new CCTexture2D(side, side);
    }
}

// Stands in for the cocos2d-android engine: opens the files that textures are made from.
package org.cocos2d.utils;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.nodes.CCDirector;

public class ContentHelper {
    public interface StreamProvider {
        InputStream openStream(String path) throws IOException;
    }

    private static final ContentHelper instance = new ContentHelper();

    private volatile StreamProvider externalLoader_;

    private ContentHelper() {
    }

    public static ContentHelper sharedHelper() {
        return instance;
    }

    public void setExternalLoader(StreamProvider loader) {
        externalLoader_ = loader;
    }

    // The installed provider is asked first, for the name behind a three-character folder
    // ("hd/" in HD mode, "sd/" otherwise); then the app's assets. Null when neither has it.
    public InputStream openStream(String path) {
        StreamProvider loader = externalLoader_;
        if (loader != null) {
            try {
                InputStream in = loader.openStream((CCDirector.isRetina ? "hd/" : "sd/") + path);
                if (in != null) {
                    return in;
                }
            } catch (IOException | RuntimeException e) {
                // fall through to the assets
            }
        }
        if (CCDirector.theApp != null && path != null) {
            try {
                return CCDirector.theApp.getAssets().open(path);
            } catch (IOException | RuntimeException e) {
                // not there either
            }
        }
        return null;
    }
}

// Stands in for the cocos2d-android engine: plays raw resources, effects through a SoundPool and
// the one piece of music through a MediaPlayer. A sound that can't be played is skipped.
package org.cocos2d.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;
import android.util.SparseIntArray;

public class SoundEngine {
    private static final String TAG = "SoundEngine";
    private static SoundEngine shared;

    private SoundPool pool_;
    private final SparseIntArray soundIds_ = new SparseIntArray();
    private final SparseIntArray streamIds_ = new SparseIntArray();
    private MediaPlayer music_;
    private int musicRes_;
    private float effectsVolume_ = 1f;
    private float soundVolume_ = 1f;

    public SoundEngine() {
        shared = this;
    }

    public static void purgeSharedEngine() {
        SoundEngine e = shared;
        shared = null;
        if (e != null) {
            e.realesAllEffects();
            e.releaseMusic();
        }
    }

    public synchronized void preloadEffect(Context app, int resId) {
        if (app == null || soundIds_.indexOfKey(resId) >= 0) {
            return;
        }
        try {
            if (pool_ == null) {
                pool_ = new SoundPool.Builder().setMaxStreams(8).build();
            }
            soundIds_.put(resId, pool_.load(app, resId, 1));
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot load effect " + resId, e);
        }
    }

    public synchronized void playEffect(Context app, int resId) {
        preloadEffect(app, resId);
        int soundId = soundIds_.get(resId);
        if (pool_ == null || soundId == 0) {
            return;
        }
        try {
            streamIds_.put(resId, pool_.play(soundId, effectsVolume_, effectsVolume_, 1, 0, 1f));
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot play effect " + resId, e);
        }
    }

    public synchronized void stopEffect(Context app, int resId) {
        int streamId = streamIds_.get(resId);
        if (pool_ != null && streamId != 0) {
            pool_.stop(streamId);
            streamIds_.delete(resId);
        }
    }

    public synchronized void realesAllEffects() {
        if (pool_ != null) {
            pool_.release();
            pool_ = null;
        }
        soundIds_.clear();
        streamIds_.clear();
    }

    public synchronized void playSound(Context ctxt, int resId, boolean loop) {
        try {
            if (music_ == null || musicRes_ != resId) {
                releaseMusic();
                music_ = ctxt == null ? null : MediaPlayer.create(ctxt, resId);
                musicRes_ = resId;
            }
            if (music_ != null) {
                music_.setLooping(loop);
                music_.setVolume(soundVolume_, soundVolume_);
                music_.start();
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot play sound " + resId, e);
        }
    }

    public synchronized void pauseSound() {
        try {
            if (music_ != null && music_.isPlaying()) {
                music_.pause();
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot pause sound", e);
        }
    }

    public synchronized void setEffectsVolume(Float volume) {
        effectsVolume_ = volume == null ? 1f : volume;
    }

    public synchronized void setSoundVolume(Float volume) {
        soundVolume_ = volume == null ? 1f : volume;
        if (music_ != null) {
            music_.setVolume(soundVolume_, soundVolume_);
        }
    }

    private synchronized void releaseMusic() {
        if (music_ != null) {
            music_.release();
            music_ = null;
        }
    }
}

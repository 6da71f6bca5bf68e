// Stands in for the cocos2d-android engine: the director. It runs the scene and, every animation
// interval, posts a frame on the main looper that advances actions and scheduled selectors by the
// elapsed time and visits the running scene. There is no renderer.
package org.cocos2d.nodes;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
    // A GL10 whose every call does nothing and returns zero.
    public static GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] { GL10.class }, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    Class<?> r = method.getReturnType();
                    if (r == boolean.class) {
                        return false;
                    }
                    if (r == int.class) {
                        return 0;
                    }
                    if (r == float.class) {
                        return 0f;
                    }
                    return null;
                }
            });
    public static Activity theApp;
    public static boolean isRetina;
    public static int hdScale = 1;
    public static float hdPosition = 1f;

    // Longest step a single frame may advance the game by, in seconds.
    private static final float MAX_DT = 0.5f;

    private static final CCDirector instance = new CCDirector();

    private boolean landscape_;
    private double animationInterval_ = 1.0 / 60;
    private volatile boolean paused_;
    private Handler handler_;
    private long lastFrame_;
    private CCScene runningScene_;
    private CCScene nextScene_;
    private final LinkedHashSet<CCNode> scheduled_ = new LinkedHashSet<CCNode>();

    private final Runnable frame_ = new Runnable() {
        @Override
        public void run() {
            handler_.postDelayed(this, Math.max(1, Math.round(animationInterval_ * 1000)));
            drawFrame();
        }
    };

    private CCDirector() {
    }

    public static CCDirector sharedDirector() {
        return instance;
    }

    /**
     * Uses the view only for its context and drives frames from a Handler on the main looper,
     * whereas the engine draws on its GL thread as the view's renderer.
     */
    public boolean attachInView(View view) {
        Context c = view.getContext();
        if (c instanceof Activity) {
            theApp = (Activity) c;
        }
        if (handler_ != null) {
            handler_.removeCallbacks(frame_);
        }
        handler_ = new Handler(Looper.getMainLooper());
        lastFrame_ = SystemClock.uptimeMillis();
        handler_.post(frame_);
        return true;
    }

    public Activity getActivity() {
        return theApp;
    }

    public void setLandscape(boolean on) {
        landscape_ = on;
    }

    // HD (retina) mode when the window is at least 960x640: the project then lays out at twice
    // the 480x320 design size and asks for the "hd/" art.
    public void initHdMode() {
        CGSize s = winSize();
        isRetina = Math.max(s.width, s.height) >= 960 && Math.min(s.width, s.height) >= 640;
        hdScale = isRetina ? 2 : 1;
        hdPosition = 1f;
    }

    public void setAnimationInterval(double interval) {
        animationInterval_ = interval;
    }

    public CGSize winSize() {
        DisplayMetrics dm = theApp != null ? theApp.getResources().getDisplayMetrics()
                : android.content.res.Resources.getSystem().getDisplayMetrics();
        float w = dm.widthPixels;
        float h = dm.heightPixels;
        if (landscape_ && h > w) {
            return CGSize.make(h, w);
        }
        return CGSize.make(w, h);
    }

    public CGPoint convertToGL(CGPoint uiPoint) {
        CGPoint out = new CGPoint();
        convertToGL(uiPoint.x, uiPoint.y, out);
        return out;
    }

    public void convertToGL(float x, float y, CGPoint out) {
        out.x = x;
        out.y = winSize().height - y;
    }

    public void runWithScene(CCScene scene) {
        // The engine asserts that no scene is running yet; this stub hands the new scene to
        // replaceScene instead.
        if (runningScene_ != null) {
            replaceScene(scene);
            return;
        }
        nextScene_ = scene;
        setNextScene();
    }

    // Takes effect on the next frame, as in cocos.
    public void replaceScene(CCScene scene) {
        nextScene_ = scene;
        if (handler_ == null) {
            setNextScene();
        }
    }

    public CCScene getRunningScene() {
        return runningScene_;
    }

    public void pause() {
        paused_ = true;
    }

    public void resume() {
        lastFrame_ = SystemClock.uptimeMillis();
        paused_ = false;
    }

    private void setNextScene() {
        CCScene old = runningScene_;
        if (old != null) {
            old.onExit();
            old.cleanup();
        }
        runningScene_ = nextScene_;
        nextScene_ = null;
        runningScene_.onEnter();
        runningScene_.onEnterTransitionDidFinish();
    }

    void addScheduled(CCNode node) {
        synchronized (scheduled_) {
            scheduled_.add(node);
        }
    }

    void removeScheduled(CCNode node) {
        synchronized (scheduled_) {
            scheduled_.remove(node);
        }
    }

    private void drawFrame() {
        long now = SystemClock.uptimeMillis();
        float dt = Math.min(MAX_DT, Math.max(0, (now - lastFrame_) / 1000f));
        lastFrame_ = now;
        if (!paused_) {
            CCActionManager.sharedManager().update(dt);
            CCNode[] nodes;
            synchronized (scheduled_) {
                nodes = scheduled_.toArray(new CCNode[0]);
            }
            for (CCNode n : nodes) {
                n.tickTimers(dt);
            }
        }
        if (nextScene_ != null) {
            setNextScene();
        }
        CCScene scene = runningScene_;
        if (scene != null) {
            scene.visit(gl);
        }
    }
}

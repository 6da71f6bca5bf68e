// Stands in for the cocos2d-android engine: hands the view's touches to the touch-enabled layers.
// Targeted delegates come first, by priority (lower first; among equals the latest added first):
// one that returns true from ccTouchesBegan claims the touch and gets its moves and end, and if it
// swallows, nobody after it sees the touch. Standard delegates (touch-enabled layers that keep
// the default registration) then get every phase of every touch that was not swallowed. Only
// layers in the running scene are called.
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashSet;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCTouchDispatcher {
    private static final CCTouchDispatcher instance = new CCTouchDispatcher();

    private static final int MOVED = 1;
    private static final int ENDED = 2;
    private static final int CANCELLED = 3;

    private static final class Handler {
        final CCLayer layer;
        final int priority;
        final boolean swallows;
        final HashSet<Integer> claimed = new HashSet<Integer>();

        Handler(CCLayer layer, int priority, boolean swallows) {
            this.layer = layer;
            this.priority = priority;
            this.swallows = swallows;
        }
    }

    private final ArrayList<Handler> targeted_ = new ArrayList<Handler>();
    private final ArrayList<Handler> standard_ = new ArrayList<Handler>();
    private final HashSet<Integer> swallowed_ = new HashSet<Integer>();

    private CCTouchDispatcher() {
    }

    public static CCTouchDispatcher sharedDispatcher() {
        return instance;
    }

    public void addTargetedDelegate(Object delegate, int priority, boolean swallowsTouches) {
        // A delegate that is not a CCLayer fails this cast, whereas the engine accepts any
        // targeted touch delegate.
        add(targeted_, new Handler((CCLayer) delegate, priority, swallowsTouches));
    }

    public void addDelegate(CCLayer delegate, int priority) {
        add(standard_, new Handler(delegate, priority, false));
    }

    public synchronized void removeDelegate(Object delegate) {
        remove(targeted_, delegate);
        remove(standard_, delegate);
    }

    private synchronized void add(ArrayList<Handler> list, Handler h) {
        removeDelegate(h.layer);
        int i = 0;
        for (Handler o : list) {
            if (o.priority < h.priority) {
                i++;
            }
        }
        list.add(i, h);
    }

    private static void remove(ArrayList<Handler> list, Object delegate) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).layer == delegate) {
                list.remove(i);
            }
        }
    }

    // Called by CCGLSurfaceView.onTouchEvent on the main thread.
    public boolean dispatchTouch(MotionEvent event) {
        Handler[] targeted;
        Handler[] standard;
        synchronized (this) {
            targeted = targeted_.toArray(new Handler[0]);
            standard = standard_.toArray(new Handler[0]);
        }
        int id = event.getPointerId(event.getActionIndex());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                swallowed_.clear();
                for (Handler h : targeted) {
                    h.claimed.clear();
                }
                began(event, id, targeted, standard);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                began(event, id, targeted, standard);
                break;
            case MotionEvent.ACTION_MOVE:
                others(event, id, MOVED, targeted, standard);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                others(event, id, ENDED, targeted, standard);
                break;
            case MotionEvent.ACTION_CANCEL:
                others(event, id, CANCELLED, targeted, standard);
                break;
            default:
                return false;
        }
        return true;
    }

    private void began(MotionEvent event, int id, Handler[] targeted, Handler[] standard) {
        for (Handler h : targeted) {
            if (inRunningScene(h.layer) && h.layer.ccTouchesBegan(event)) {
                h.claimed.add(id);
                if (h.swallows) {
                    swallowed_.add(id);
                    return;
                }
            }
        }
        for (Handler h : standard) {
            if (inRunningScene(h.layer)) {
                h.layer.ccTouchesBegan(event);
            }
        }
    }

    private void others(MotionEvent event, int id, int phase, Handler[] targeted,
            Handler[] standard) {
        boolean swallowed = swallowed_.contains(id);
        for (Handler h : targeted) {
            if (!h.claimed.contains(id)) {
                continue;
            }
            if (phase != MOVED) {
                h.claimed.remove(id);
            }
            if (inRunningScene(h.layer)) {
                call(h.layer, phase, event);
            }
            if (h.swallows) {
                swallowed = true;
                break;
            }
        }
        if (phase != MOVED) {
            swallowed_.remove(id);
        }
        if (!swallowed) {
            for (Handler h : standard) {
                if (inRunningScene(h.layer)) {
                    call(h.layer, phase, event);
                }
            }
        }
    }

    private static void call(CCLayer layer, int phase, MotionEvent event) {
        if (phase == MOVED) {
            layer.ccTouchesMoved(event);
        } else if (phase == ENDED) {
            layer.ccTouchesEnded(event);
        } else {
            layer.ccTouchesCancelled(event);
        }
    }

    private static boolean inRunningScene(CCLayer layer) {
        CCNode n = layer;
        while (n.getParent() != null) {
            n = n.getParent();
        }
        CCScene scene = CCDirector.sharedDirector().getRunningScene();
        return scene != null && n == scene;
    }
}

// Stands in for the cocos2d-android engine: the running actions of every node. The director
// steps them each frame; a node's actions are paused while it is not in the running scene.
package org.cocos2d.actions;

import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCActionManager {
    private static final CCActionManager instance = new CCActionManager();

    private static final class Entry {
        final CopyOnWriteArrayList<CCAction> actions = new CopyOnWriteArrayList<CCAction>();
        volatile boolean paused;
    }

    private final LinkedHashMap<CCNode, Entry> targets_ = new LinkedHashMap<CCNode, Entry>();

    private CCActionManager() {
    }

    public static CCActionManager sharedManager() {
        return instance;
    }

    public void addAction(CCAction action, CCNode target, boolean paused) {
        action.start(target);
        synchronized (targets_) {
            Entry e = targets_.get(target);
            if (e == null) {
                e = new Entry();
                targets_.put(target, e);
            }
            // Written on every add, unlike the engine, which sets the flag only when the node gets
            // its entry; so an add here also pauses or resumes the node's earlier actions.
            e.paused = paused;
            e.actions.remove(action);
            e.actions.add(action);
        }
    }

    public CCAction getAction(int tag, CCNode target) {
        Entry e = entry(target);
        if (e != null) {
            for (CCAction a : e.actions) {
                if (a.getTag() == tag) {
                    return a;
                }
            }
        }
        return null;
    }

    public void removeAction(int tag, CCNode target) {
        Entry e = entry(target);
        if (e != null) {
            for (CCAction a : e.actions) {
                if (a.getTag() == tag) {
                    if (e.actions.remove(a)) {
                        a.stop();
                    }
                    return;
                }
            }
        }
    }

    public void removeAllActions(CCNode target) {
        Entry e = entry(target);
        if (e != null) {
            for (CCAction a : e.actions) {
                if (e.actions.remove(a)) {
                    a.stop();
                }
            }
        }
    }

    public void pause(CCNode target) {
        Entry e = entry(target);
        if (e != null) {
            e.paused = true;
        }
    }

    public void resume(CCNode target) {
        Entry e = entry(target);
        if (e != null) {
            e.paused = false;
        }
    }

    private Entry entry(CCNode target) {
        synchronized (targets_) {
            return targets_.get(target);
        }
    }

    // Steps every action of every running node by dt; done or stopped actions are dropped.
    public void update(float dt) {
        CCNode[] nodes;
        synchronized (targets_) {
            nodes = targets_.keySet().toArray(new CCNode[0]);
        }
        for (CCNode node : nodes) {
            Entry e = entry(node);
            if (e == null) {
                continue;
            }
            if (!e.paused) {
                for (CCAction a : e.actions) {
                    if (!e.actions.contains(a)) {
                        continue;
                    }
                    if (a.getTarget() == null) {
                        e.actions.remove(a);
                        continue;
                    }
                    a.step(dt);
                    if (a.isDone() && e.actions.remove(a)) {
                        a.stop();
                    }
                }
            }
            synchronized (targets_) {
                if (e.actions.isEmpty() && targets_.get(node) == e) {
                    targets_.remove(node);
                }
            }
        }
    }
}

// Stands in for the cocos2d-android engine: the node tree (state only, nothing is drawn).
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode {
    // Null until the first child is added; a copy-on-write list, so a walk over it is a snapshot.
    protected List<CCNode> children_;
    protected CCNode parent_;
    protected boolean visible_ = true;
    // Layers and scenes turn this off: their anchor then does not shift their position.
    protected boolean isRelativeAnchorPoint_ = true;

    volatile boolean isRunning_;
    private final CGPoint position_ = new CGPoint();
    private final CGPoint anchorPoint_ = new CGPoint();
    private final CGSize contentSize_ = CGSize.zero();
    private float rotation_;
    private float scaleX_ = 1;
    private float scaleY_ = 1;
    private int tag_ = -1;
    private int zOrder_;
    private Object userData_;
    // Guards changes to children_ (a private lock: never the monitor of a project object).
    private final Object lock_ = new Object();

    private final CopyOnWriteArrayList<Timer> timers_ = new CopyOnWriteArrayList<Timer>();
    private volatile boolean timersPaused_ = true;

    private static final class Timer {
        final String selector;
        final Method method;
        volatile float interval;
        float elapsed;

        Timer(String selector, Method method, float interval) {
            this.selector = selector;
            this.method = method;
            this.interval = interval;
        }
    }

    public CCNode() {
    }

    public static CCNode node() {
        return new CCNode();
    }

    // ---- children

    public CCNode addChild(CCNode child) {
        return addChild(child, child.zOrder_, child.tag_);
    }

    public CCNode addChild(CCNode child, int z) {
        return addChild(child, z, child.tag_);
    }

    public CCNode addChild(CCNode child, int z, int tag) {
        synchronized (lock_) {
            // The engine asserts that a new child has no parent. This stub instead ignores a
            // repeat add to the same parent and moves a child away from any other parent.
            if (child.parent_ == this && children_ != null && children_.contains(child)) {
                return this;
            }
        }
        if (child.parent_ != null) {
            child.parent_.removeChild(child, false);
        }
        child.tag_ = tag;
        synchronized (lock_) {
            if (children_ == null) {
                children_ = new CopyOnWriteArrayList<CCNode>();
            }
            insertChild(child, z);
            child.parent_ = this;
        }
        if (isRunning_) {
            child.onEnter();
        }
        return this;
    }

    private void insertChild(CCNode child, int z) {
        child.zOrder_ = z;
        int i = 0;
        for (CCNode c : children_) {
            if (c.zOrder_ > z) {
                break;
            }
            i++;
        }
        children_.add(i, child);
    }

    public void reorderChild(CCNode child, int zOrder) {
        synchronized (lock_) {
            if (children_ != null && children_.remove(child)) {
                insertChild(child, zOrder);
            }
        }
    }

    public List<CCNode> getChildren() {
        return children_;
    }

    public CCNode getChildByTag(int tag) {
        List<CCNode> list = children_;
        if (list != null) {
            for (CCNode c : list) {
                if (c.tag_ == tag) {
                    return c;
                }
            }
        }
        return null;
    }

    public CCNode getParent() {
        return parent_;
    }

    public void removeFromParentAndCleanup(boolean cleanup) {
        CCNode p = parent_;
        if (p != null) {
            p.removeChild(this, cleanup);
        }
    }

    public void removeChild(CCNode child, boolean cleanup) {
        if (child == null) {
            return;
        }
        synchronized (lock_) {
            if (children_ == null || !children_.contains(child)) {
                return;
            }
        }
        detachChild(child, cleanup);
        synchronized (lock_) {
            children_.remove(child);
        }
    }

    public void removeChildByTag(int tag, boolean cleanup) {
        CCNode child = getChildByTag(tag);
        if (child != null) {
            removeChild(child, cleanup);
        }
    }

    public void removeAllChildren(boolean cleanup) {
        List<CCNode> list = children_;
        if (list == null) {
            return;
        }
        List<CCNode> snapshot = Arrays.asList(list.toArray(new CCNode[0]));
        for (CCNode c : snapshot) {
            detachChild(c, cleanup);
        }
        synchronized (lock_) {
            children_.removeAll(snapshot);
        }
    }

    private void detachChild(CCNode child, boolean cleanup) {
        if (isRunning_) {
            child.onExit();
        }
        if (cleanup) {
            child.cleanup();
        }
        child.parent_ = null;
    }

    public void cleanup() {
        stopAllActions();
        unscheduleAllSelectors();
        List<CCNode> list = children_;
        if (list != null) {
            for (CCNode c : list) {
                c.cleanup();
            }
        }
    }

    // ---- life cycle

    public void onEnter() {
        List<CCNode> list = children_;
        if (list != null) {
            for (CCNode c : list) {
                c.onEnter();
            }
        }
        timersPaused_ = false;
        CCActionManager.sharedManager().resume(this);
        isRunning_ = true;
    }

    public void onEnterTransitionDidFinish() {
        List<CCNode> list = children_;
        if (list != null) {
            for (CCNode c : list) {
                c.onEnterTransitionDidFinish();
            }
        }
    }

    public void onExit() {
        timersPaused_ = true;
        CCActionManager.sharedManager().pause(this);
        isRunning_ = false;
        List<CCNode> list = children_;
        if (list != null) {
            for (CCNode c : list) {
                c.onExit();
            }
        }
    }

    // Walks the visible tree once a frame; there is no renderer, so nothing is drawn.
    public void visit(GL10 gl) {
        if (!visible_) {
            return;
        }
        List<CCNode> list = children_;
        if (list != null) {
            for (CCNode c : list) {
                c.visit(gl);
            }
        }
    }

    // ---- properties

    public CGPoint getPosition() {
        return CGPoint.ccp(position_.x, position_.y);
    }

    public CGPoint getPositionRef() {
        return position_;
    }

    public void setPosition(CGPoint pos) {
        setPosition(pos.x, pos.y);
    }

    public void setPosition(float x, float y) {
        position_.x = x;
        position_.y = y;
    }

    public CGPoint getAnchorPoint() {
        return CGPoint.ccp(anchorPoint_.x, anchorPoint_.y);
    }

    public CGPoint getAnchorPointRef() {
        return anchorPoint_;
    }

    public void setAnchorPoint(CGPoint pnt) {
        setAnchorPoint(pnt.x, pnt.y);
    }

    public void setAnchorPoint(float x, float y) {
        anchorPoint_.x = x;
        anchorPoint_.y = y;
    }

    public CGSize getContentSize() {
        return CGSize.make(contentSize_.width, contentSize_.height);
    }

    public CGSize getContentSizeRef() {
        return contentSize_;
    }

    public void setContentSize(CGSize size) {
        setContentSize(size.width, size.height);
    }

    public void setContentSize(float w, float h) {
        contentSize_.width = w;
        contentSize_.height = h;
    }

    public float getRotation() {
        return rotation_;
    }

    public void setRotation(float rot) {
        rotation_ = rot;
    }

    public float getScale() {
        return scaleX_;
    }

    public void setScale(float s) {
        scaleX_ = s;
        scaleY_ = s;
    }

    public float getScaleX() {
        return scaleX_;
    }

    public void setScaleX(float s) {
        scaleX_ = s;
    }

    public float getScaleY() {
        return scaleY_;
    }

    public void setScaleY(float s) {
        scaleY_ = s;
    }

    public boolean getVisible() {
        return visible_;
    }

    public void setVisible(boolean v) {
        visible_ = v;
    }

    public void setTag(int tag) {
        tag_ = tag;
    }

    public int getZOrder() {
        return zOrder_;
    }

    public Object getUserData() {
        return userData_;
    }

    public void setUserData(Object data) {
        userData_ = data;
    }

    // ---- geometry: affine transforms as {a, b, c, d, tx, ty}

    private float[] nodeToParentTransform() {
        float ax = anchorPoint_.x * contentSize_.width;
        float ay = anchorPoint_.y * contentSize_.height;
        float tx = position_.x;
        float ty = position_.y;
        if (!isRelativeAnchorPoint_) {
            tx += ax;
            ty += ay;
        }
        float a = 1, b = 0, c = 0, d = 1;
        if (rotation_ != 0) {
            double rad = -Math.toRadians(rotation_);
            a = (float) Math.cos(rad);
            b = (float) Math.sin(rad);
            c = -b;
            d = a;
        }
        a *= scaleX_;
        b *= scaleX_;
        c *= scaleY_;
        d *= scaleY_;
        tx -= a * ax + c * ay;
        ty -= b * ax + d * ay;
        return new float[] { a, b, c, d, tx, ty };
    }

    private float[] nodeToWorldTransform() {
        float[] m = nodeToParentTransform();
        for (CCNode p = parent_; p != null; p = p.parent_) {
            float[] q = p.nodeToParentTransform();
            m = new float[] {
                q[0] * m[0] + q[2] * m[1], q[1] * m[0] + q[3] * m[1],
                q[0] * m[2] + q[2] * m[3], q[1] * m[2] + q[3] * m[3],
                q[0] * m[4] + q[2] * m[5] + q[4], q[1] * m[4] + q[3] * m[5] + q[5] };
        }
        return m;
    }

    public CGPoint convertToWorldSpace(float x, float y) {
        float[] m = nodeToWorldTransform();
        return CGPoint.ccp(m[0] * x + m[2] * y + m[4], m[1] * x + m[3] * y + m[5]);
    }

    public void convertToNodeSpace(float x, float y, CGPoint out) {
        float[] m = nodeToWorldTransform();
        float det = m[0] * m[3] - m[1] * m[2];
        if (det == 0) {
            out.x = 0;
            out.y = 0;
            return;
        }
        float dx = x - m[4];
        float dy = y - m[5];
        out.x = (m[3] * dx - m[2] * dy) / det;
        out.y = (m[0] * dy - m[1] * dx) / det;
    }

    public CGPoint convertToNodeSpace(CGPoint worldPoint) {
        CGPoint out = new CGPoint();
        convertToNodeSpace(worldPoint.x, worldPoint.y, out);
        return out;
    }

    // The content rectangle in the parent's coordinates.
    public CGRect getBoundingBox() {
        float[] m = nodeToParentTransform();
        float w = contentSize_.width;
        float h = contentSize_.height;
        float[] xs = { m[4], m[0] * w + m[4], m[2] * h + m[4], m[0] * w + m[2] * h + m[4] };
        float[] ys = { m[5], m[1] * w + m[5], m[3] * h + m[5], m[1] * w + m[3] * h + m[5] };
        float minX = Math.min(Math.min(xs[0], xs[1]), Math.min(xs[2], xs[3]));
        float maxX = Math.max(Math.max(xs[0], xs[1]), Math.max(xs[2], xs[3]));
        float minY = Math.min(Math.min(ys[0], ys[1]), Math.min(ys[2], ys[3]));
        float maxY = Math.max(Math.max(ys[0], ys[1]), Math.max(ys[2], ys[3]));
        return CGRect.make(minX, minY, maxX - minX, maxY - minY);
    }

    // ---- actions

    public CCAction runAction(CCAction action) {
        CCActionManager.sharedManager().addAction(action, this, !isRunning_);
        return action;
    }

    public void stopAllActions() {
        CCActionManager.sharedManager().removeAllActions(this);
    }

    public void stopAction(int tag) {
        CCActionManager.sharedManager().removeAction(tag, this);
    }

    // ---- scheduled selectors: a public method of this node taking one float, found by name

    public void schedule(String selector) {
        schedule(selector, 0);
    }

    public void schedule(String selector, float interval) {
        for (Timer t : timers_) {
            if (t.selector.equals(selector)) {
                t.interval = interval;
                return;
            }
        }
        timers_.add(new Timer(selector, findTimerMethod(selector), interval));
        CCDirector.sharedDirector().addScheduled(this);
    }

    public void unschedule(String selector) {
        for (Timer t : timers_) {
            if (t.selector.equals(selector)) {
                timers_.remove(t);
            }
        }
        if (timers_.isEmpty()) {
            CCDirector.sharedDirector().removeScheduled(this);
        }
    }

    public void unscheduleAllSelectors() {
        timers_.clear();
        CCDirector.sharedDirector().removeScheduled(this);
    }

    private Method findTimerMethod(String selector) {
        for (Class<?> c = getClass(); c != null && selector != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Class<?>[] p = m.getParameterTypes();
                if (p.length == 1 && (p[0] == float.class || p[0] == Float.class)
                        && m.getName().equals(selector)) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        reportMissing("schedule", getClass(), callSite());
        return null;
    }

    private static final Set<String> reported_ = ConcurrentHashMap.newKeySet();

    // A selector that names no method is reported once on stderr (its class and call site, never
    // the name) and then does nothing when it fires.
    public static void reportMissing(String what, Class<?> target, String site) {
        String line = what + ": " + (target == null ? "null target" : target.getName())
                + " has no method of the requested name (requested at " + site + ")";
        if (reported_.add(line)) {
            System.err.println(line);
        }
    }

    // Runs by the director each frame while the node is running.
    void tickTimers(float dt) {
        if (timersPaused_) {
            return;
        }
        for (Timer t : timers_) {
            if (!timers_.contains(t)) {
                continue;
            }
            t.elapsed += dt;
            if (t.elapsed >= t.interval) {
                float elapsed = t.elapsed;
                t.elapsed = 0;
                invokeTimer(t, elapsed);
            }
        }
    }

    private void invokeTimer(Timer t, float elapsed) {
        if (t.method == null) {
            return;
        }
        try {
            call(t.method, this, elapsed);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("schedule: cannot call the scheduled method of "
                    + getClass().getName(), e);
        }
    }

    // Calls a selector's method, passing on what it throws unwrapped.
    public static void call(Method m, Object target, Object... args) throws IllegalAccessException {
        try {
            m.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    // The first frame outside the engine: where the project asked for the selector.
    static String callSite() {
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            String c = e.getClassName();
            if (!c.startsWith("org.cocos2d.") || c.equals("org.cocos2d.GameLayer")) {
                return e.toString();
            }
        }
        return "unknown";
    }
}

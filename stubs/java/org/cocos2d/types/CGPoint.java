// Stands in for the cocos2d-android engine: a mutable 2D point.
package org.cocos2d.types;

public class CGPoint {
    public float x;
    public float y;

    public CGPoint() {
    }

    public static CGPoint ccp(float x, float y) {
        CGPoint p = new CGPoint();
        p.x = x;
        p.y = y;
        return p;
    }

    public static CGPoint make(float x, float y) {
        return ccp(x, y);
    }

    public static CGPoint zero() {
        return new CGPoint();
    }

    public static CGPoint ccpSub(CGPoint a, CGPoint b) {
        return ccp(a.x - b.x, a.y - b.y);
    }

    public static float ccpDistance(CGPoint a, CGPoint b) {
        float dx = a.x - b.x;
        float dy = a.y - b.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}

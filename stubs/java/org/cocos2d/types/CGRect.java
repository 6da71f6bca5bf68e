// Stands in for the cocos2d-android engine: a rectangle of an origin and a size.
package org.cocos2d.types;

public class CGRect {
    public CGPoint origin = CGPoint.zero();
    public CGSize size = CGSize.zero();

    private CGRect() {
    }

    public static CGRect make(float x, float y, float w, float h) {
        return new CGRect().set(x, y, w, h);
    }

    public static CGRect make(CGPoint origin, CGSize size) {
        return make(origin.x, origin.y, size.width, size.height);
    }

    public CGRect set(float x, float y, float w, float h) {
        origin.x = x;
        origin.y = y;
        size.width = w;
        size.height = h;
        return this;
    }

    public static boolean containsPoint(CGRect rect, CGPoint point) {
        return point.x >= rect.origin.x && point.y >= rect.origin.y
                && point.x < rect.origin.x + rect.size.width
                && point.y < rect.origin.y + rect.size.height;
    }
}

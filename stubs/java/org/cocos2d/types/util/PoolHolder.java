// Stands in for the cocos2d-android engine: per-thread pools of points and rectangles.
package org.cocos2d.types.util;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.utils.pool.OneClassPool;

public class PoolHolder {
    private static final ThreadLocal<PoolHolder> instance = new ThreadLocal<PoolHolder>() {
        @Override
        protected PoolHolder initialValue() {
            return new PoolHolder();
        }
    };

    private final OneClassPool<CGPoint> pointPool = new OneClassPool<CGPoint>() {
        @Override
        protected CGPoint allocate() {
            return new CGPoint();
        }
    };

    private final OneClassPool<CGRect> rectPool = new OneClassPool<CGRect>() {
        @Override
        protected CGRect allocate() {
            return CGRect.make(0, 0, 0, 0);
        }
    };

    private PoolHolder() {
    }

    public static PoolHolder getInstance() {
        return instance.get();
    }

    public OneClassPool<CGPoint> getCGPointPool() {
        return pointPool;
    }

    public OneClassPool<CGRect> getCGRectPool() {
        return rectPool;
    }
}

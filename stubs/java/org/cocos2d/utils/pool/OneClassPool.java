// Stands in for the cocos2d-android engine: a free list of reusable objects of one class.
package org.cocos2d.utils.pool;

import java.util.ArrayList;

public abstract class OneClassPool<T> {
    private final ArrayList<T> free = new ArrayList<T>();

    protected abstract T allocate();

    public T get() {
        int n = free.size();
        return n > 0 ? free.remove(n - 1) : allocate();
    }

    public void free(T obj) {
        if (obj != null && free.size() < 64) {
            free.add(obj);
        }
    }
}

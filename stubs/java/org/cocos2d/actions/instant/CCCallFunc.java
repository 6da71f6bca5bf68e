// Stands in for the cocos2d-android engine: calls a method of a target object, found by name and
// argument count (walking up the superclasses). The name comes from the caller at run time and is
// never written out: a name that finds no method is reported once (class and call site) and does
// nothing when it fires.
package org.cocos2d.actions.instant;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.cocos2d.nodes.CCNode;

public class CCCallFunc extends CCInstantAction {
    private final Object targetCallback;
    private final Method[] methods_;
    private final String site_;

    protected CCCallFunc(Object target, String selector, int argCount) {
        targetCallback = target;
        site_ = callSite();
        ArrayList<Method> found = new ArrayList<Method>();
        Class<?> c = target == null ? null : target.getClass();
        for (; c != null && selector != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getParameterTypes().length == argCount && m.getName().equals(selector)) {
                    m.setAccessible(true);
                    found.add(m);
                }
            }
        }
        if (found.isEmpty()) {
            CCNode.reportMissing(getClass().getSimpleName(), target == null ? null : target.getClass(), site_);
        }
        methods_ = found.toArray(new Method[0]);
    }

    public static CCCallFunc action(Object target, String selector) {
        return new CCCallFunc(target, selector, 0);
    }

    @Override
    public void update(float t) {
        invoke();
    }

    // Calls the first method found whose parameters take the arguments.
    protected void invoke(Object... args) {
        if (methods_.length == 0) {
            return;
        }
        for (Method m : methods_) {
            if (accepts(m.getParameterTypes(), args)) {
                try {
                    CCNode.call(m, targetCallback, args);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(getClass().getSimpleName() + ": cannot call "
                            + targetCallback.getClass().getName() + " (requested at " + site_ + ")",
                            e);
                }
                return;
            }
        }
        throw new RuntimeException(getClass().getSimpleName() + ": the method of "
                + targetCallback.getClass().getName() + " does not take the given arguments"
                + " (requested at " + site_ + ")");
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i];
            Object arg = args[i];
            if (type.isPrimitive()) {
                if (arg == null || !box(type).isInstance(arg)) {
                    return false;
                }
            } else if (arg != null && !type.isInstance(arg)) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> p) {
        if (p == boolean.class) {
            return Boolean.class;
        }
        if (p == int.class) {
            return Integer.class;
        }
        if (p == float.class) {
            return Float.class;
        }
        if (p == long.class) {
            return Long.class;
        }
        if (p == double.class) {
            return Double.class;
        }
        if (p == byte.class) {
            return Byte.class;
        }
        if (p == short.class) {
            return Short.class;
        }
        return Character.class;
    }

    // The first frame outside the engine: where the project asked for the call.
    private static String callSite() {
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            String c = e.getClassName();
            if (!c.startsWith("org.cocos2d.") || c.equals("org.cocos2d.GameLayer")) {
                return e.toString();
            }
        }
        return "unknown";
    }
}

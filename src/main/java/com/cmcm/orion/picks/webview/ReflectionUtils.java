package com.cmcm.orion.picks.webview;

import java.lang.reflect.Method;

/**
 * Calls methods that older Android versions hide.
 */
public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /** Calls target's public no-argument method of that name and returns its result. */
    public static Object invoke(Object target, String methodName) throws Exception {
        Method method = target.getClass().getMethod(methodName);
        return method.invoke(target);
    }
}

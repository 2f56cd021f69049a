/*
 * Each helper looks up a class by name, then a declared method or field by name, opens it with
 * setAccessible, and invokes, reads or writes it. Calls stand alone and keep no state. Every kind
 * of error, from a missing class or member to a failing invocation, is caught and printed. Callers
 * therefore see null or no change and must check for it.
 */
package com.minovan.plugin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers that reach framework internals by class and member name (used by
 * LayaAPKClassLoader to swap the class loader of the running package). Failures return null or
 * do nothing; the exception is printed.
 */
public class RefInvoke {

    public static Object invokeStaticMethod(String className, String methodName, Class[] parameterTypes,
                                            Object[] arguments) {
        try {
            Class<?> owner = Class.forName(className);
            Method method = owner.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            // The null target works only for static methods, and the arguments must match
            // parameterTypes in order.
            return method.invoke(null, arguments);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object getFieldOjbect(String className, Object target, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            // Pass a null target to read a static field.
            return field.get(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setFieldOjbect(String className, String fieldName, Object target, Object value) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(target, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

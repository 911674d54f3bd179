/*
 * Calls a named method declared directly on the target's runtime class, ignoring access modifiers,
 * and returns its result. Any failure returns null, which callers cannot tell apart from a null or
 * void return.
 */
package com.platform.account.net.utils;

import com.platform.account.net.log.CloudNetLog;

import java.lang.reflect.Method;

public abstract class ReflectUtil {
    public static Object invokeMethod(Object target, String methodName, Class[] parameterTypes, Object[] args) {
        try {
            Class cls = Class.forName(target.getClass().getName());
            // getDeclaredMethod does not find inherited methods, so the method must be declared on
            // the exact runtime class.
            Method declaredMethod = cls.getDeclaredMethod(methodName, parameterTypes);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(target, args);
        } catch (Exception e) {
            CloudNetLog.error("ReflectUtil", "invokeMethod exception: " + e);
            return null;
        }
    }
}

/*
 * Reads an Android system property by calling SystemProperties.get through reflection. The Method
 * is looked up once and cached, and any failure falls back to the caller's default.
 */
package com.platform.account.net.utils;

import com.platform.account.net.log.CloudNetLog;

import java.lang.reflect.Method;

public abstract class SystemPropertyUtils {
    private static volatile Method getMethod = null;

    public static String get(String key, String defaultValue) {
        try {
            if (getMethod == null) {
                synchronized (SystemPropertyUtils.class) {
                    // The check is repeated under the lock so that only one thread does the
                    // lookup.
                    if (getMethod == null) {
                        Class<?> clazz = Class.forName("android.os.SystemProperties");
                        getMethod = clazz.getDeclaredMethod("get", String.class, String.class);
                    }
                }
            }
            return (String) getMethod.invoke(null, key, defaultValue);
        } catch (Throwable tr) {
            // Any Throwable, including a missing class or method, is logged, and defaultValue is
            // returned.
            CloudNetLog.error("SystemPropertyUtils", tr.toString());
            return defaultValue;
        }
    }
}

/*
 * Applies an optional HeyConfig to an OkHttp builder through reflection, so no compile-time
 * dependency on that extension is needed. It resolves the HeyConfig builder class by name and
 * checks that the supplied object is exactly that class. It then calls the object's build(Context)
 * and passes the result to the OkHttp builder's config method. Every failure is logged and returns
 * without throwing.
 */
package com.platform.account.net.utils;

import android.content.Context;

import com.platform.account.net.log.CloudNetLog;

import okhttp3.OkHttpClient;

public abstract class TapHttpHelper {
    public static void injectHeyConfig(Context context, OkHttpClient.Builder builder, Object builderObj) {
        if (context == null || builder == null || builderObj == null) {
            CloudNetLog.error("TapHttpInvokeHelper", "context or builder or heyConfigBuilder is null");
        } else {
            Class<?> clazz = null;
            try {
                clazz = Class.forName("com.heytap.okhttp.extension.HeyConfig$Builder");
            } catch (ClassNotFoundException e) {
                CloudNetLog.error("TapHttpInvokeHelper", "exception: " + e);
            }
            if (clazz == null) {
                return;
            }
            // equals requires the exact class, so an instance of a subclass is rejected.
            if (builderObj.getClass().equals(clazz)) {
                Object obj = ReflectUtil.invokeMethod(builderObj, "build", new Class[]{Context.class}, new Object[]{context});
                if (obj != null) {
                    // config is looked up on the OkHttp builder's runtime class using the built
                    // object's runtime class as its parameter type, so a method declared with a
                    // supertype parameter would not match.
                    ReflectUtil.invokeMethod(builder, "config", new Class[]{obj.getClass()}, new Object[]{obj});
                } else {
                    CloudNetLog.error("TapHttpInvokeHelper", "heyConfig is null");
                }
            } else {
                CloudNetLog.error("TapHttpInvokeHelper", "heyConfigBuilder is not the same type as com.heytap.okhttp.extension.HeyConfig$Builder");
            }
        }
    }
}

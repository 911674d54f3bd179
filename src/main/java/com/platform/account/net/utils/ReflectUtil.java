package com.platform.account.net.utils;

import com.platform.account.net.log.CloudNetLog;

import java.lang.reflect.Method;

public abstract class ReflectUtil {
    public static Object invokeMethod(Object obj, String str, Class[] clsArr, Object[] objArr) {
        try {
            Class cls = Class.forName(obj.getClass().getName());
            Method declaredMethod = cls.getDeclaredMethod(str, clsArr);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(obj, objArr);
        } catch (Exception e) {
            CloudNetLog.error("ReflectUtil", "invokeMethod exception: " + e);
            return null;
        }
    }
}

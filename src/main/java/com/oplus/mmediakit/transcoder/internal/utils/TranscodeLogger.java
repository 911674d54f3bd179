/*
 * Sends log messages to android.util.Log. The static initializer looks up its methods by
 * reflection, and direct Log calls are used whenever that lookup or an invocation fails. Debug
 * messages pass only while debugEnabled is true; it starts false, and only code inside this class
 * can change it. Warnings and errors are always emitted.
 */
package com.oplus.mmediakit.transcoder.internal.utils;

import android.util.Log;

import java.lang.reflect.Method;

public abstract class TranscodeLogger {

    /**
     * These level values equal the android.util.Log priority constants of the same names.
     */
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int ASSERT = 7;

    private static boolean debugEnabled;

    public static void debug(String tag, String msg) {
        if (!debugEnabled) return;
        logViaReflection(DEBUG, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        logViaReflection(ERROR, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        logViaReflection(INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        logViaReflection(WARN, tag, msg, null);
    }

    private static Method verboseMethod;
    private static Method debugMethod;
    private static Method infoMethod;
    private static Method warnMethod;
    private static Method errorMethod;
    private static Method wtfMethod;
    private static boolean reflectionReady;

    static {
        initReflection();
    }

    /**
     * If any single lookup throws, reflectionReady stays false and every call takes the direct Log
     * path.
     */
    private static synchronized void initReflection() {
        try {
            Class<?> logClass = Class.forName("android.util.Log");
            verboseMethod = logClass.getMethod("v", String.class, String.class);
            debugMethod = logClass.getMethod("d", String.class, String.class);
            infoMethod = logClass.getMethod("i", String.class, String.class);
            warnMethod = logClass.getMethod("w", String.class, String.class);
            errorMethod = logClass.getMethod("e", String.class, String.class);
            wtfMethod = logClass.getMethod("wtf", String.class, String.class);
            reflectionReady = true;
        } catch (Exception e) {
            reflectionReady = false;
        }
    }

    private static void logViaReflection(int level, String tag, String msg, Throwable tr) {
        try {
            if (!reflectionReady) {
                logViaAndroidLog(level, tag, msg, tr);
                return;
            }

            // Maps a level to its looked-up method; an unknown level yields null and falls through
            // to the direct path.
            Method method = switch (level) {
                case VERBOSE -> verboseMethod;
                case DEBUG -> debugMethod;
                case INFO -> infoMethod;
                case WARN -> warnMethod;
                case ERROR -> errorMethod;
                case ASSERT -> wtfMethod;
                default -> null;
            };

            if (method != null) {
                if (tr != null) {
                    method.invoke(null, tag, msg, tr);
                } else {
                    method.invoke(null, tag, msg);
                }
            } else {
                logViaAndroidLog(level, tag, msg, tr);
            }
        } catch (Exception e) {
            // One failed invocation turns reflection off for all later calls, and the message that
            // failed is still logged directly.
            reflectionReady = false;
            logViaAndroidLog(level, tag, msg, tr);
        }
    }

    /**
     * A level outside 2 to 7 matches no case, so the message is dropped. For WARN and ASSERT, a
     * null message with a throwable uses the throwable-only overload.
     */
    private static void logViaAndroidLog(int level, String tag, String msg, Throwable tr) {
        switch (level) {
            case VERBOSE:
                if (tr != null) Log.v(tag, msg, tr);
                else Log.v(tag, msg);
                break;
            case DEBUG:
                if (tr != null) Log.d(tag, msg, tr);
                else Log.d(tag, msg);
                break;
            case INFO:
                if (tr != null) Log.i(tag, msg, tr);
                else Log.i(tag, msg);
                break;
            case WARN:
                if (tr != null) {
                    if (msg != null) Log.w(tag, msg, tr);
                    else Log.w(tag, tr);
                } else Log.w(tag, msg);
                break;
            case ERROR:
                if (tr != null) Log.e(tag, msg, tr);
                else Log.e(tag, msg);
                break;
            case ASSERT:
                if (tr != null) {
                    if (msg != null) Log.wtf(tag, msg, tr);
                    else Log.wtf(tag, tr);
                } else Log.wtf(tag, msg);
                break;
        }
    }
}

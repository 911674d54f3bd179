/*
 * Thin wrappers over android.util.Log that mostly prefix tags with "WallpaperSetter.". Debug and
 * verbose messages print only when the system debug flag, read once at class load, is set.
 */
package com.oplus.wallpaper.sdk;

import android.util.Log;

/**
 * LogUtils
 */
public final class LogUtils {

    private static final String TAG = "WallpaperSetter.";

    protected static final boolean DEBUG = Utils.getSystemDebugEnable();

    /**
     * Unlike the other methods, this one logs under the caller's tag without the prefix and
     * regardless of DEBUG.
     */
    protected static void debugW(String tag, String msg) {
        Log.w(tag, msg);
    }

    protected static void debugD(String tag, String msg) {
        if (DEBUG) {
            Log.d(TAG + tag, msg);
        }
    }

    protected static void debugD(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            Log.d(TAG + tag, msg, tr);
        }
    }

    protected static void debugI(String tag, String msg) {
        Log.i(TAG + tag, msg);
    }

    protected static void debugE(String tag, String msg) {
        Log.e(TAG + tag, msg);
    }

    protected static void debugV(String tag, String msg) {
        if (DEBUG) {
            Log.v(TAG + tag, msg);
        }
    }
}

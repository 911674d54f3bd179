// Stand-in for the account SDK's logger: writes to logcat.
package com.platform.usercenter.common.util;

import android.util.Log;

public final class AcLogUtil {
    private AcLogUtil() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /** Sensitive lines: logged at verbose level only. */
    public static void s(String tag, String msg) {
        Log.v(tag, msg);
    }
}

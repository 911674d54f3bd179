// Stand-in for the backup host's logger: writes to logcat.
package com.oplus.backup.sdk.common.utils;

import android.util.Log;

public final class BRLog {
    private BRLog() {
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}

// Stand-in for the maker's statistics SDK entry (i.l = report a common event): no upload service here, so the event is only logged.
package com.oplus.statistics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class i {
    private static final String TAG = "Statistics";

    private i() {
    }

    /** SDK init at app start: nothing to set up without the upload service. */
    public static void e(Context context) {
        Log.d(TAG, "init " + context.getPackageName());
    }

    public static void l(Context context, String appId, String logTag, String eventId, Map<String, String> map) {
        Log.d(TAG, "event appId=" + appId + " tag=" + logTag + " id=" + eventId + " data=" + map);
    }
}

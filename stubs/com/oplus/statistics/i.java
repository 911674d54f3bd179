// Stand-in for the maker's statistics SDK entry (i.l = report a common event): no upload service here, so the event is only logged.
package com.oplus.statistics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class i {
    private static final String TAG = "Statistics";

    private i() {
    }

    public static void l(Context context, String appId, String logTag, String eventId, Map<String, String> map) {
        Log.d(TAG, "event appId=" + appId + " tag=" + logTag + " id=" + eventId + " data=" + map);
    }
}

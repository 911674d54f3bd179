// Stand-in for the id SDK's entry class StdIdSdk: init/release set up IdHelper, getDuid asks it for the device id.
package com.oplus.stdid.sdk;

import android.content.Context;

import stdid.internal.core.util.ActivityExtKt;
import stdid.internal.core.util.LocalIdProvider;

public final class StdIdSdk {
    private StdIdSdk() {
    }

    /** Uses the on-device id source when it supports ids, else the remote id service (not bound here). */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        IdHelper.appContext = app != null ? app : context;
        IdHelper.useRemote = !(LocalIdProvider.primarySupported || LocalIdProvider.secondarySupported);
        IdHelper.initialized = true;
    }

    /** The device id, or "" when no source can give one. */
    public static String getDuid(Context context) {
        return IdHelper.getIdValue(ActivityExtKt.TYPE_DUID, "DUID");
    }

    public static void release(Context context) {
        IdHelper.initialized = false;
        IdHelper.serviceReady = false;
        IdHelper.appContext = null;
    }
}

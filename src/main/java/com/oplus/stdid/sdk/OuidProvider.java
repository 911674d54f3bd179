package com.oplus.stdid.sdk;

import android.content.Context;

import java.util.List;

import stdid.internal.core.provider.PolicyDownloader;
import stdid.internal.core.util.ActivityExtKt;
import stdid.internal.core.util.OneShotUpdateListener;

public class OuidProvider extends PolicyDownloader {
    @Override
    public void requestIds(final Context context, List requested, boolean fromCache) {
        // OUID keys are answered with defaults; the remaining keys go on to the next provider
        cacheDefault(requested, "OUID", "");
        cacheDefault(requested, "OUID_STATUS", "FALSE");
        // Runs after the defaults are cached, so the keys they removed are not requested again
        // from this provider.
        StdIdProvider.InstanceHolder.instance.requestIds(context, requested, fromCache);
    }

    // Caches the value with its expiry time and takes the key off the pending list
    public final void cacheDefault(List<String> keys, String key, String value) {
        if (keys.contains(key)) {
            // Expiry is absolute: for example, a per-key duration of 60000 added at time 1000
            // expires at 61000.
            cache.put(key, new OneShotUpdateListener(value, System.currentTimeMillis() + ActivityExtKt.getCacheDuration(key)));
            keys.remove(key);
        }
    }

    public static abstract class InstanceHolder {
        /**
         * One shared instance, so every caller reads and writes the same cache.
         */
        public static final OuidProvider instance = new OuidProvider();
    }
}

// Stand-in for the id SDK's remote id service, last in the provider chain: no id service here, so each asked id is cached as empty.
package com.oplus.stdid.sdk;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;
import stdid.internal.core.provider.PolicyDownloader;
import stdid.internal.core.util.ActivityExtKt;
import stdid.internal.core.util.OneShotUpdateListener;

public class StdIdProvider extends PolicyDownloader {
    @Override
    public void requestIds(Context context, List requested, boolean fromCache) {
        for (Object key : new ArrayList<Object>(requested)) {
            String name = String.valueOf(key);
            cache.put(name, new OneShotUpdateListener("", System.currentTimeMillis() + ActivityExtKt.getCacheDuration(name)));
        }
        requested.clear();
    }

    public static abstract class InstanceHolder {
        public static final StdIdProvider instance = new StdIdProvider();
    }
}

// Stand-in for the id SDK's provider base: answers from the id cache all providers share and asks requestIds for what is missing or expired.
package stdid.internal.core.provider;

import android.content.Context;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import stdid.internal.core.util.OneShotUpdateListener;

public abstract class PolicyDownloader {
    protected static final Map<String, OneShotUpdateListener> cache = new ConcurrentHashMap<>();

    public abstract void requestIds(Context context, List requested, boolean fromCache);

    public HashMap<String, String> queryIds(Context context, List<String> names) {
        long now = System.currentTimeMillis();
        List<String> missing = new ArrayList<>();
        for (String name : names) {
            OneShotUpdateListener cached = cache.get(name);
            if (cached == null || cached.isExpired(now)) {
                missing.add(name);
            }
        }
        if (!missing.isEmpty()) {
            requestIds(context, missing, false);
        }
        HashMap<String, String> result = new HashMap<>();
        for (String name : names) {
            OneShotUpdateListener cached = cache.get(name);
            if (cached != null) {
                result.put(name, cached.value);
            }
        }
        return result;
    }
}

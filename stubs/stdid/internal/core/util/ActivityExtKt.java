// Stand-in for the id SDK's request rules: which id names a request type (bit flags) asks for, and how long each id is cached.
package stdid.internal.core.util;

import java.util.ArrayList;
import java.util.List;

public final class ActivityExtKt {
    public static final int TYPE_OUID = 1;
    public static final int TYPE_DUID = 2;
    public static final int TYPE_GUID = 4;
    public static final int CODE_OK = 10000;
    public static final int CODE_BAD_REQUEST = 10001;
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private ActivityExtKt() {
    }

    public static int checkRequest(int requestType) {
        int known = TYPE_OUID | TYPE_DUID | TYPE_GUID;
        return requestType != 0 && (requestType & ~known) == 0 ? CODE_OK : CODE_BAD_REQUEST;
    }

    public static List<String> getIdNames(int requestType) {
        List<String> names = new ArrayList<>();
        if ((requestType & TYPE_OUID) != 0) {
            names.add("OUID");
            names.add("OUID_STATUS");
        }
        if ((requestType & TYPE_DUID) != 0) {
            names.add("DUID");
        }
        if ((requestType & TYPE_GUID) != 0) {
            names.add("GUID");
        }
        return names;
    }

    /** Status flags are asked again after a minute, ids after a day. */
    public static long getCacheDuration(String key) {
        return key != null && key.endsWith("_STATUS") ? 60_000L : DAY_MS;
    }
}

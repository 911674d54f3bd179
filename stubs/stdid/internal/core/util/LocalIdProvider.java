// Stand-in for the id SDK's on-device id source: this device exposes no ids, so nothing is supported and reads are empty.
package stdid.internal.core.util;

import java.util.HashMap;

public final class LocalIdProvider {
    public static boolean initialized;
    public static boolean primarySupported;
    public static boolean secondarySupported;

    private LocalIdProvider() {
    }

    public static HashMap<String, String> readIds(int requestType) {
        return new HashMap<>();
    }
}

// Stand-in for the maker's OS build info: OS and SDK versions read from system properties (0 when unset).
package com.oplus.os;

public class OplusBuild {

    public static class VERSION {
        public static final int SDK_VERSION = android.os.SystemProperties.getInt("ro.build.version.oplus.api", 0);
        public static final int SDK_SUB_VERSION = android.os.SystemProperties.getInt("ro.build.version.oplus.sub_api", 0);
    }

    public static int getOplusOSVERSION() {
        return android.os.SystemProperties.getInt("ro.build.version.oplusrom.code", 0);
    }
}

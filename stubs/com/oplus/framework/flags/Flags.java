// Stand-in for the maker's framework feature flags: each flag is a boolean system property (off when unset).
package com.oplus.framework.flags;

public class Flags {
    public static boolean coloros1600ConfidentialInfinite() {
        return android.os.SystemProperties.getBoolean("persist.oplus.flags.coloros1600_confidential_infinite", false);
    }

    public static boolean coloros1600ConfidentialOdc() {
        return android.os.SystemProperties.getBoolean("persist.oplus.flags.coloros1600_confidential_odc", false);
    }
}

package com.oplus.wallpapers.core.ability;

/**
 * Ids of XML resources, referenced by name from code and manifest entries.
 */
public final class R$xml {
    public static int file_paths = 2132017152;
    public static int keyguard_style_feature_config = 2132017153;
    public static int network_security_config = 2132017154;

    /**
     * Never instantiated; only the static ids are used.
     */
    private R$xml() {
    }
}

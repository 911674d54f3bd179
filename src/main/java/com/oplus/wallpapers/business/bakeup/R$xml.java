package com.oplus.wallpapers.business.bakeup;

/**
 * These are resource ids for XML files, resolved through the platform resource system rather than
 * read as numbers.
 */
public final class R$xml {
    public static int file_paths = 2132017152;
    public static int keyguard_style_feature_config = 2132017153;
    public static int network_security_config = 2132017154;

    private R$xml() {
    }
}

package com.oplus.wallpapers.rely;

/**
 * The fields are XML resource ids. They are consecutive, from file_paths = 2132017152 up to
 * network_security_config = 2132017154.
 */
public final class R$xml {
    public static int file_paths = 2132017152;
    public static int keyguard_style_feature_config = 2132017153;
    public static int network_security_config = 2132017154;

    /**
     * Private constructor: this class only holds ids and is never instantiated.
     */
    private R$xml() {
    }
}

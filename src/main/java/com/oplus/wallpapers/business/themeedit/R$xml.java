package com.oplus.wallpapers.business.themeedit;

/**
 * Holds IDs of compiled XML resources, which the code reads through an XML parser.
 */
public final class R$xml {
    public static int file_paths = 2132017152;

    public static int keyguard_style_feature_config = 2132017153;

    public static int network_security_config = 2132017154;

    private R$xml() {
    }
}

package com.oplus.wallpapers.business.home;

/**
 * Resource ids of XML files, passed to calls such as getXml or used from manifest metadata.
 */
public final class R$xml {
    public static int file_paths = 2132017152;
    public static int keyguard_style_feature_config = 2132017153;
    public static int network_security_config = 2132017154;
    public static int preference_settings_down = 2132017155;

    /**
     * Not meant to be instantiated.
     */
    private R$xml() {
    }
}

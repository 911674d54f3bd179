package com.oplus.wallpapers.business.wearable;

/**
 * IDs of XML resources in this module.
 */
public final class R$xml {
    public static int file_paths = 0x7f140000;
    public static int keyguard_style_feature_config = 0x7f140001;
    public static int network_security_config = 0x7f140002;

    private R$xml() {
    }
}

package com.oplus.wallpapers.business.personalize;

/**
 * XML resource IDs, referenced by config readers and the manifest.
 */
public final class R$xml {
    public static int file_paths = 2132017152;
    public static int keyguard_style_feature_config = 2132017153;
    public static int network_security_config = 2132017154;
    public static int privacy_policy_personal_information_details = 2132017156;
    public static int privacy_policy_personal_information_select = 2132017157;
    public static int privacy_policy_select = 2132017158;
    public static int privacy_policy_select_export = 2132017159;

    private R$xml() {
    }
}

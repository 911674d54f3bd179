package com.oplus.wallpapers.business.preview;

/**
 * Raw resource IDs, looked up by these field names when raw assets are opened.
 */
public final class R$raw {
    public static int ai_convert_loop1 = 2131755008;
    public static int ai_convert_loop2 = 2131755009;
    public static int ai_convert_start = 2131755010;
    public static int ai_empty = 2131755011;
    public static int ai_generate_depth_loading = 2131755012;
    public static int first_in_anim = 2131755020;
    public static int keep = 2131755021;
    public static int no_content = 2131755022;
    public static int no_content_night = 2131755023;
    public static int no_network = 2131755024;
    public static int no_network_night = 2131755025;
    public static int scriptures = 2131755026;
    public static int sharpen_effect = 2131755027;
    public static int theme_update_show = 2131755028;

    /**
     * Resource ID holders only; the private constructor keeps this class from being instantiated.
     */
    private R$raw() {
    }
}

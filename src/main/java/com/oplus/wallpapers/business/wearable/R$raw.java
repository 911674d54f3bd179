package com.oplus.wallpapers.business.wearable;

/**
 * Raw resource IDs in the 0x7f10 block. Files stored here are kept byte for byte and opened with
 * Resources.openRawResource.
 */
public final class R$raw {
    public static int ai_convert_loop1 = 0x7f100000;
    public static int ai_convert_loop2 = 0x7f100001;
    public static int ai_convert_start = 0x7f100002;
    public static int ai_empty = 0x7f100003;
    public static int ai_generate_depth_loading = 0x7f100004;
    public static int first_in_anim = 0x7f10000c;
    public static int keep = 0x7f10000d;
    /**
     * no_content and no_content_night are separate entries, not one resource with a night
     * qualifier. The caller has to pick between them based on the current theme.
     */
    public static int no_content = 0x7f10000e;
    public static int no_content_night = 0x7f10000f;
    public static int no_network = 0x7f100010;
    public static int no_network_night = 0x7f100011;
    public static int scriptures = 0x7f100012;
    public static int sharpen_effect = 0x7f100013;
    public static int theme_update_show = 0x7f100014;

    /**
     * Private constructor blocks instances of this holder.
     */
    private R$raw() {
    }
}

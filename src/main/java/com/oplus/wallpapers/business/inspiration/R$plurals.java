package com.oplus.wallpapers.business.inspiration;

/**
 * Plural resource identifiers (type byte 0x0f), read with getQuantityString. The count chooses the
 * grammatical form, and it must also be passed as a format argument if the string shows the
 * number.
 */
public final class R$plurals {
    public static int add_ai_wallpaper_limit_toast = 0x7f0f0000;
    public static int ai_wallpaper_convert_title = 0x7f0f0001;
    public static int ai_wallpaper_count = 0x7f0f0002;
    public static int ai_wallpaper_delete_tips = 0x7f0f0003;
    public static int create_wallpaper_choose_items = 0x7f0f0005;
    public static int create_wallpaper_delete_items = 0x7f0f0006;
    public static int delete_theme_dialog_title = 0x7f0f0007;
    public static int theme_count = 0x7f0f000a;

    private R$plurals() {
    }
}

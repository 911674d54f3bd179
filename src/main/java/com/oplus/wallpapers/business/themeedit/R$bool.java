package com.oplus.wallpapers.business.themeedit;

/**
 * 布尔资源
 */
public final class R$bool {
    /**
     * These are resource IDs, not boolean values; read the flag through Resources.
     */
    public static int enable_art_wallpaper = 0x7f050008;
    public static int enable_online_wallpaper = 0x7f050009;
    public static int is_immsersive_theme = 0x7f05000f;
    public static int is_navigation_night = 0x7f050010;
    public static int is_status_white = 0x7f050014;
    public static int preview_lock_clock = 0x7f050017;
    public static int show_live_wallpaper_first = 0x7f05001a;

    private R$bool() {
    }
}

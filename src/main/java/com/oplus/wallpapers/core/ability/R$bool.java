package com.oplus.wallpapers.core.ability;

/**
 * Holds boolean resource IDs (type 0x05). Read them with Resources.getBoolean, whose result can
 * differ by device configuration.
 */
public final class R$bool {
    public static int enable_art_wallpaper=0x7f050008;
    public static int enable_online_wallpaper=0x7f050009;
    public static int is_immsersive_theme=0x7f05000f;
    public static int is_navigation_night=0x7f050010;
    public static int is_status_white=0x7f050014;
    public static int preview_lock_clock=0x7f050017;
    public static int show_live_wallpaper_first=0x7f05001a;

    private R$bool() {
    }
}

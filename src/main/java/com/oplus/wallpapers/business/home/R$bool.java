package com.oplus.wallpapers.business.home;

/** Flat class exposing bool resource IDs */
public final class R$bool {
    /**
     * Never instantiated; only the static fields are used.
     */
    private R$bool() {}

    /**
     * Only the IDs are fixed here. The boolean each one names is looked up from resources and can
     * differ by device configuration.
     */
    public static int enable_art_wallpaper = 2131034120;
    public static int enable_online_wallpaper = 2131034121;
    public static int is_immsersive_theme = 2131034127;
    public static int is_navigation_night = 2131034128;
    public static int is_status_white = 2131034132;
    public static int preview_lock_clock = 2131034135;
    public static int show_live_wallpaper_first = 2131034138;
}

package com.oplus.wallpapers.business.themeedit;

/**
 * Holds plurals IDs, which are read with a count so the wording can change with the number.
 */
public final class R$plurals {
    /**
     * The gap after 2131689475 shows that plural IDs are numbered across the whole app, not just
     * this module.
     */
    public static int add_ai_wallpaper_limit_toast = 2131689472;

    public static int ai_wallpaper_convert_title = 2131689473;

    public static int ai_wallpaper_count = 2131689474;

    public static int ai_wallpaper_delete_tips = 2131689475;

    public static int create_wallpaper_choose_items = 2131689477;

    public static int create_wallpaper_delete_items = 2131689478;

    public static int delete_theme_dialog_title = 2131689479;

    public static int theme_count = 2131689482;

    private R$plurals() {
    }
}

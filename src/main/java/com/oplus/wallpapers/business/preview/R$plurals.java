package com.oplus.wallpapers.business.preview;

/**
 * 编译时自动生成类，用于在运行时访问与资源相关的ID。
 */
public final class R$plurals {
    /**
     * Private so the class is never instantiated.
     */
    private R$plurals(){}

    /**
     * Plural resource ids for Resources.getQuantityString. The count argument selects the plural
     * form and is separate from any format arguments.
     */
    public static int add_ai_wallpaper_limit_toast = 2131689472;

    public static int ai_wallpaper_convert_title = 2131689473;

    public static int ai_wallpaper_count = 2131689474;

    public static int ai_wallpaper_delete_tips = 2131689475;

    public static int create_wallpaper_choose_items = 2131689477;

    public static int create_wallpaper_delete_items = 2131689478;

    public static int delete_theme_dialog_title = 2131689479;

    public static int theme_count = 2131689482;
}

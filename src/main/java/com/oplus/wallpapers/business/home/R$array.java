package com.oplus.wallpapers.business.home;

/** Flat class exposing array resource IDs */
public final class R$array {
    /**
     * Private constructor keeps this a holder of static IDs only; no instance ever exists.
     */
    private R$array() {}

    /**
     * Each value is a resource ID. The numbers rise strictly down the list, so no two names share
     * an ID.
     */
    public static int ai_copy_writer_support_language = 2130903040;
    public static int ai_matting_labels_support_meticulous_algo = 2130903041;
    public static int default_theme_preview = 2130903073;
    public static int flip_wallpaper_clock_text_default_colors = 2130903074;
    public static int graffiti_widget_default_colors = 2130903075;
    /**
     * The four inlay_wallpapers arrays each have their own ID. Nothing here ties their lengths or
     * element order together, so any pairing by index is up to the reader.
     */
    public static int inlay_wallpapers = 2130903080;
    public static int inlay_wallpapers_id = 2130903081;
    public static int inlay_wallpapers_name = 2130903082;
    public static int inlay_wallpapers_name_id = 2130903083;
    public static int live_wallpaper_black_list = 2130903085;
    public static int new_style_dialog_items = 2130903086;
    public static int only_india_show_live_wallpaper_black_list = 2130903087;
    public static int photo_frame_mask_icons = 2130903088;
    public static int select_dialog_items_external_screen_gif = 2130903089;
    public static int select_dialog_items_inspiration = 2130903090;
    public static int select_dialog_items_with_wearable = 2130903091;
    public static int select_dialog_no_homescreen_items_inspiration = 2130903092;
    public static int static_style_wallpaper_groups = 2130903093;
    public static int static_style_wallpaper_title_res_ids = 2130903094;
    public static int wallpaper_filter_ics = 2130903095;
    public static int wallpaper_filter_items = 2130903096;
    public static int widget_default_colors = 2130903097;
    public static int widget_default_colors_gradient_end = 2130903098;
    public static int widget_default_colors_gradient_start = 2130903099;
}

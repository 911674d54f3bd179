package com.oplus.wallpapers.business.wearable;

/** @noinspection unused*/
public final class R$array {

    /**
     * The private constructor keeps this holder of array resource IDs from being instantiated.
     */
    private R$array() {
    }

    /**
     * Every value shares the 0x7f package byte and the array type byte, so only the low 16 bits
     * tell these entries apart.
     */
    public static int ai_copy_writer_support_language = 0x7f030000;
    public static int ai_matting_labels_support_meticulous_algo = 0x7f030001;
    public static int default_theme_preview = 0x7f030021;
    public static int flip_wallpaper_clock_text_default_colors = 0x7f030022;
    public static int graffiti_widget_default_colors = 0x7f030023;
    /**
     * The four inlay_wallpapers IDs name separate arrays. Nothing here ties their lengths or
     * orders together, so any index pairing between them has to be checked where the arrays are
     * read.
     */
    public static int inlay_wallpapers = 0x7f030028;
    public static int inlay_wallpapers_id = 0x7f030029;
    public static int inlay_wallpapers_name = 0x7f03002a;
    public static int inlay_wallpapers_name_id = 0x7f03002b;
    public static int live_wallpaper_black_list = 0x7f03002d;
    public static int new_style_dialog_items = 0x7f03002e;
    /**
     * This is a separate resource from live_wallpaper_black_list above. Reading one does not
     * include the entries of the other.
     */
    public static int only_india_show_live_wallpaper_black_list = 0x7f03002f;
    public static int photo_frame_mask_icons = 0x7f030030;
    public static int select_dialog_items_external_screen_gif = 0x7f030031;
    public static int select_dialog_items_inspiration = 0x7f030032;
    public static int select_dialog_items_with_wearable = 0x7f030033;
    public static int select_dialog_no_homescreen_items_inspiration = 0x7f030034;
    public static int static_style_wallpaper_groups = 0x7f030035;
    public static int static_style_wallpaper_title_res_ids = 0x7f030036;
    public static int wallpaper_filter_ics = 0x7f030037;
    public static int wallpaper_filter_items = 0x7f030038;
    public static int widget_default_colors = 0x7f030039;
    /**
     * The gradient start and end arrays are distinct from widget_default_colors, and each needs
     * its own lookup.
     */
    public static int widget_default_colors_gradient_end = 0x7f03003a;
    public static int widget_default_colors_gradient_start = 0x7f03003b;
}

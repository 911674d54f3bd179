package com.oplus.wallpapers.business.wearable;

/**
 * Integer resource IDs, all in the 0x7f0a type block. Each one resolves to a value with
 * Resources.getInteger. The number defined in XML can differ per configuration, such as screen
 * size or orientation, while the ID stays fixed.
 */
public final class R$integer {
    public static int anim_duration_long = 0x7f0a0002;
    public static int brand_value = 0x7f0a0005;
    public static int btn_theme_edit_max_line = 0x7f0a0006;
    public static int color_pick_group_type_all = 0x7f0a0008;
    public static int color_pick_group_type_color = 0x7f0a0009;
    public static int color_pick_group_type_pick_color = 0x7f0a000a;
    public static int color_pick_group_type_reverse_color = 0x7f0a000b;
    public static int font_weight_medium = 0x7f0a002a;
    public static int fragment_anim_duration = 0x7f0a002b;
    public static int graffiti_font_alignment_column_number = 0x7f0a002c;
    public static int graffiti_font_type_column_number = 0x7f0a002d;
    /**
     * coulmn is spelled this way in the resource name. Renaming either the field or the XML
     * resource breaks the link between them.
     */
    public static int grid_guide_coulmn_preference = 0x7f0a0030;
    public static int home_wallpapers_list_min_visible_item_count = 0x7f0a0034;
    public static int icon_title_theme_edit_max_line = 0x7f0a0035;
    public static int inspiration_entry_item_max_line = 0x7f0a003c;
    public static int material_and_wallpaper_change_flag = 0x7f0a005d;
    public static int max_number_of_system_wallpapers_displayed = 0x7f0a0065;
    public static int preview_lock_screen_day_of_month = 0x7f0a007f;
    public static int preview_lock_screen_hour_of_day = 0x7f0a0080;
    public static int preview_lock_screen_minute = 0x7f0a0081;
    public static int preview_lock_screen_month = 0x7f0a0082;
    public static int preview_lock_screen_year = 0x7f0a0083;
    /**
     * The height and width ratio entries are separate resources. A caller combining them should
     * read both through the same Resources object, so they come from the same configuration.
     */
    public static int system_wallpaper_ratio_height = 0x7f0a008c;
    public static int system_wallpaper_ratio_width = 0x7f0a008d;
    public static int system_wallpaper_span_count = 0x7f0a008e;
    public static int theme_edit_checkbox_title_max_line = 0x7f0a008f;
    public static int title_theme_edit_max_line = 0x7f0a0090;
    public static int wallpaper_change_flag = 0x7f0a0097;
    public static int wallpaper_grid_height = 0x7f0a0098;
    public static int wallpaper_grid_width = 0x7f0a0099;

    /**
     * Private constructor keeps this constant holder from being instantiated.
     */
    private R$integer() {
    }
}

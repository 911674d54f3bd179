package com.oplus.wallpapers.business.preview;

/**
 * 编译时自动生成类，用于在运行时访问与资源相关的ID。
 */
public final class R$integer {
    /**
     * Private so the class is never instantiated.
     */
    private R$integer(){}

    /**
     * Each field holds the id of an integer resource, not the integer itself. anim_duration_long
     * holds 2131361794, and the actual duration comes from Resources.getInteger with that id.
     */
    public static int anim_duration_long = 2131361794;

    public static int brand_value = 2131361797;

    public static int btn_theme_edit_max_line = 2131361798;

    /** 颜色选择器色系选项卡类型-所有 */
    public static int color_pick_group_type_all = 2131361800;

    /** 颜色选择器色系选项卡类型-颜色 */
    public static int color_pick_group_type_color = 2131361801;

    /** 颜色选择器色系选项卡类型-吸取 */
    public static int color_pick_group_type_pick_color = 2131361802;

    /** 颜色选择器色系选项卡类型-反色 */
    public static int color_pick_group_type_reverse_color = 2131361803;

    /** 字重 */
    public static int font_weight_medium = 2131361834;

    public static int fragment_anim_duration = 2131361835;

    /** 涂鸦壁纸字体排列方式列数 */
    public static int graffiti_font_alignment_column_number = 2131361836;

    /** 涂鸦壁纸字体列数 */
    public static int graffiti_font_type_column_number = 2131361837;

    public static int grid_guide_coulmn_preference = 2131361840;

    public static int home_wallpapers_list_min_visible_item_count = 2131361844;

    public static int icon_title_theme_edit_max_line = 2131361845;

    public static int inspiration_entry_item_max_line = 2131361852;

    public static int material_and_wallpaper_change_flag = 2131361885;

    public static int max_number_of_system_wallpapers_displayed = 2131361893;

    /**
     * The preview date and time parts are separate resources. Each must be resolved on its own
     * before they are combined.
     */
    public static int preview_lock_screen_day_of_month = 2131361919;

    public static int preview_lock_screen_hour_of_day = 2131361920;

    public static int preview_lock_screen_minute = 2131361921;

    public static int preview_lock_screen_month = 2131361922;

    public static int preview_lock_screen_year = 2131361923;

    /**
     * Build the ratio from the two resolved values. Dividing the fields directly (2131361932 /
     * 2131361933) is integer division and gives 0, not the intended ratio.
     */
    public static int system_wallpaper_ratio_height = 2131361932;

    public static int system_wallpaper_ratio_width = 2131361933;

    public static int system_wallpaper_span_count = 2131361934;

    public static int theme_edit_checkbox_title_max_line = 2131361935;

    public static int title_theme_edit_max_line = 2131361936;

    public static int wallpaper_change_flag = 2131361943;

    public static int wallpaper_grid_height = 2131361944;

    public static int wallpaper_grid_width = 2131361945;
}

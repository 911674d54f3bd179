package com.oplus.wallpapers.business.inspiration;

/**
 * Layout resource identifiers (type byte 0x0c), passed to LayoutInflater or setContentView. The
 * gap between 0x7f0c003e and 0x7f0c00d1 shows that entry indexes are assigned across the whole
 * merged app. Other modules' layouts fill the missing numbers, so the ids are not contiguous
 * within this module.
 */
public final class R$layout {
    public static int activity_for_setting_search = 0x7f0c001e;
    public static int ai_wallpaper_manager_adapter_item_icon = 0x7f0c0028;
    public static int ai_wallpaper_preview_thumbnail_item = 0x7f0c002b;
    public static int appbar = 0x7f0c002d;
    /**
     * The layout appbar_layout and the id appbar_layout share a name but are different types, with
     * values 0x7f0c002e and 0x7f090087. They are not interchangeable.
     */
    public static int appbar_layout = 0x7f0c002e;
    public static int appbar_with_divider_for_refresh = 0x7f0c002f;
    public static int appbar_with_divider_layout = 0x7f0c0030;
    public static int card_breath_light_preview_layout = 0x7f0c0031;
    public static int choose_ai_wallpaper_panel_layout = 0x7f0c0035;
    public static int choose_wallpaper_list = 0x7f0c0038;
    public static int choose_wallpaper_panel_layout = 0x7f0c0039;
    public static int choose_wallpaper_second_panel_layout = 0x7f0c003a;
    public static int chooser_ai_wallpaper_panel_footer_item = 0x7f0c003b;
    public static int chooser_ai_wallpaper_panel_item = 0x7f0c003c;
    public static int color_pick_view_layout = 0x7f0c003e;
    public static int create_main_appbar = 0x7f0c00d1;
    public static int dialog_open_tips_layout = 0x7f0c00e4;
    public static int download_ai_matting_plugin_dialog = 0x7f0c00e5;
    public static int download_wallpaper_layout = 0x7f0c00e6;
    /**
     * downloadable_grid_item also exists as a view id. Passing R$id.downloadable_grid_item to an
     * inflater would fail, because only the type byte 0x0c denotes a layout.
     */
    public static int downloadable_grid_item = 0x7f0c00e7;
    public static int empty_view = 0x7f0c00e9;
    public static int external_screen_select_dialog_item = 0x7f0c00eb;
    public static int fashion_font_pick_panel = 0x7f0c00ec;
    public static int fashion_font_pick_panel_color = 0x7f0c00ed;
    public static int fashion_font_pick_panel_color_item = 0x7f0c00ee;
    public static int fashion_font_pick_panel_pic = 0x7f0c00ef;
    public static int fashion_font_pick_panel_pic_item = 0x7f0c00f0;
    public static int fashion_sticky_layer = 0x7f0c00f1;
    public static int fold_preview_switch_button_view = 0x7f0c00f2;
    public static int fragment_loading = 0x7f0c00f3;
    public static int graffiti_font_type_item = 0x7f0c00fb;
    public static int graffiti_middle_text_view = 0x7f0c00fc;
    public static int graffiti_style_thumbnail_item = 0x7f0c00fd;
    public static int guide_display_layout = 0x7f0c00fe;
    public static int history_templates_activity = 0x7f0c00ff;
    public static int home_classical_wallpaper_item = 0x7f0c0101;
    public static int home_divider_item = 0x7f0c0102;
    public static int home_folder_item = 0x7f0c0103;
    public static int home_folder_set = 0x7f0c0104;
    public static int home_large_system_wallpaper_item = 0x7f0c0105;
    public static int home_list_drag_footer = 0x7f0c0106;
    public static int home_more_wallpaper_item = 0x7f0c0107;
    public static int home_online_module_set = 0x7f0c0108;
    public static int home_online_theme_item = 0x7f0c0109;
    public static int home_online_wallpaper_item = 0x7f0c010a;
    public static int home_small_system_wallpaper_item = 0x7f0c010b;
    public static int home_wallpaper_header = 0x7f0c010c;
    public static int ic_mix_wallpaper_layout = 0x7f0c010d;
    public static int inspiration_history_theme_item = 0x7f0c0112;
    public static int inspiration_more_theme_item = 0x7f0c0113;
    public static int inspiration_templates_activity = 0x7f0c0114;
    public static int inspiration_templates_entry_item = 0x7f0c0115;
    public static int inspiration_theme_preview_layout = 0x7f0c0116;
    public static int item_ai_wallpaper_manager_adapter = 0x7f0c0117;
    public static int item_guide_display_layout = 0x7f0c0119;
    public static int item_theme_manager_adapter = 0x7f0c0121;
    public static int item_title_ai_wallpaper_manager_adapter = 0x7f0c0122;
    public static int item_title_theme_manager_adapter = 0x7f0c0123;
    public static int layout_clock_text_color_panel_rv_item = 0x7f0c0124;
    public static int layout_first_guide_panel = 0x7f0c0125;
    public static int layout_inspiration_apply_hint_panel = 0x7f0c0127;
    public static int live_wallpaper_preview_activity = 0x7f0c0129;
    public static int manager_item = 0x7f0c012f;
    public static int online_wallpaper_preview_item = 0x7f0c016d;
    public static int online_wallpaper_preview_thumbnail_item = 0x7f0c016e;
    public static int photo_frame_mask_list_item = 0x7f0c017e;
    public static int picture_wallpaper_item = 0x7f0c017f;
    public static int preview_wearable_wallpaper_activity = 0x7f0c0194;
    public static int preview_wearable_wallpaper_layout = 0x7f0c0195;
    public static int pull_refresh_header_default = 0x7f0c0197;
    public static int statement_dialog = 0x7f0c019e;
    public static int system_theme_activity = 0x7f0c01a1;
    public static int system_wallpaper_fragment = 0x7f0c01a3;
    public static int theme_edit_desktop_item_layout = 0x7f0c01a7;
    public static int theme_edit_lock_item_layout = 0x7f0c01a9;
    public static int theme_edit_page_switch_button_view = 0x7f0c01ab;
    public static int theme_manager_activity = 0x7f0c01ad;
    public static int theme_manager_top_edit = 0x7f0c01ae;
    public static int theme_waterfalls_item = 0x7f0c01af;
    public static int themestore_wallpaper_fragment = 0x7f0c01b0;
    public static int wallpaper_filter_list_item = 0x7f0c01bf;
    public static int wallpaper_loading_layout = 0x7f0c01c0;
    public static int widget_color_divider_item = 0x7f0c01c3;

    private R$layout() {
    }
}

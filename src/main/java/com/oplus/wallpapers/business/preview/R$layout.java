package com.oplus.wallpapers.business.preview;

/**
 * 编译时自动生成类，用于在运行时访问与资源相关的ID。
 */
public final class R$layout {
    /**
     * Private so the class is never instantiated.
     */
    private R$layout(){}

    /**
     * These are layout resource ids for setContentView or LayoutInflater.inflate. An id that
     * matches no layout makes inflation throw Resources.NotFoundException.
     */
    public static int activity_flip_wallpaper_confirm = 2131492893;

    public static int activity_for_setting_search = 2131492894;

    public static int ai_wallpaper_manager_adapter_item_icon = 2131492904;

    /** Ai壁纸预览页面布局 */
    public static int ai_wallpaper_preview_activity = 2131492906;

    public static int ai_wallpaper_preview_thumbnail_item = 2131492907;

    /**
     * appbar, appbar_layout and appbar_with_divider_layout are three different layout files, not
     * variants resolved from one id.
     */
    public static int appbar = 2131492909;

    /**
     * Differs from R$id.appbar_layout (2131296391). This one names a layout file; that one names a
     * view inside a layout.
     */
    public static int appbar_layout = 2131492910;

    public static int appbar_with_divider_layout = 2131492912;

    public static int card_breath_light_preview_layout = 2131492913;

    public static int choose_ai_wallpaper_panel_layout = 2131492917;

    public static int choose_wallpaper_list = 2131492920;

    public static int choose_wallpaper_panel_layout = 2131492921;

    public static int choose_wallpaper_second_panel_layout = 2131492922;

    public static int chooser_ai_wallpaper_panel_footer_item = 2131492923;

    public static int chooser_ai_wallpaper_panel_item = 2131492924;

    public static int color_pick_view_layout = 2131492926;

    /**
     * Ids skip ranges: content_statement_privacy is 2131492928 while the next field is 2131493073.
     * Never step from one id to the next.
     */
    public static int content_statement_privacy = 2131492928;

    public static int create_main_appbar = 2131493073;

    public static int dialog_open_tips_layout = 2131493092;

    public static int download_ai_matting_plugin_dialog = 2131493093;

    public static int download_wallpaper_layout = 2131493094;

    /**
     * R$id has a field with the same name, valued 2131296691. Here it is the layout to inflate;
     * there it is a view to find.
     */
    public static int downloadable_grid_item = 2131493095;

    public static int empty_view = 2131493097;

    public static int external_screen_select_dialog_item = 2131493099;

    public static int fashion_font_pick_panel = 2131493100;

    /** 时尚文字颜色Panel */
    public static int fashion_font_pick_panel_color = 2131493101;

    public static int fashion_font_pick_panel_color_item = 2131493102;

    /** 时尚文字图形Panel */
    public static int fashion_font_pick_panel_pic = 2131493103;

    public static int fashion_font_pick_panel_pic_item = 2131493104;

    public static int fashion_sticky_layer = 2131493105;

    public static int fold_preview_switch_button_view = 2131493106;

    public static int fragment_loading = 2131493107;

    public static int graffiti_font_type_item = 2131493115;

    public static int graffiti_middle_text_view = 2131493116;

    public static int graffiti_style_thumbnail_item = 2131493117;

    public static int guide_display_layout = 2131493118;

    public static int home_classical_wallpaper_item = 2131493121;

    public static int home_divider_item = 2131493122;

    public static int home_folder_item = 2131493123;

    public static int home_folder_set = 2131493124;

    public static int home_large_system_wallpaper_item = 2131493125;

    /** 首页壁纸列表拖动footer */
    public static int home_list_drag_footer = 2131493126;

    public static int home_more_wallpaper_item = 2131493127;

    public static int home_online_module_set = 2131493128;

    public static int home_online_theme_item = 2131493129;

    public static int home_online_wallpaper_item = 2131493130;

    public static int home_small_system_wallpaper_item = 2131493131;

    public static int home_wallpaper_header = 2131493132;

    public static int ic_mix_wallpaper_layout = 2131493133;

    public static int inspiration_history_theme_item = 2131493138;

    public static int inspiration_more_theme_item = 2131493139;

    public static int inspiration_templates_entry_item = 2131493141;

    public static int inspiration_theme_preview_layout = 2131493142;

    public static int item_ai_wallpaper_manager_adapter = 2131493143;

    public static int item_guide_display_layout = 2131493145;

    public static int item_theme_manager_adapter = 2131493153;

    public static int item_title_ai_wallpaper_manager_adapter = 2131493154;

    public static int item_title_theme_manager_adapter = 2131493155;

    public static int layout_clock_text_color_panel_rv_item = 2131493156;

    public static int layout_first_guide_panel = 2131493157;

    public static int layout_flip_wallpaper_preview = 2131493158;

    public static int layout_inspiration_apply_hint_panel = 2131493159;

    public static int layout_stick_introduction_panel = 2131493160;

    public static int live_wallpaper_preview_activity = 2131493161;

    public static int manager_item = 2131493167;

    public static int online_static_wallpaper_preview_activity = 2131493228;

    public static int online_wallpaper_preview_item = 2131493229;

    public static int online_wallpaper_preview_thumbnail_item = 2131493230;

    public static int photo_frame_mask_list_item = 2131493246;

    public static int picture_wallpaper_item = 2131493247;

    public static int preview_activity = 2131493266;

    /**
     * The activity layout and preview_wearable_wallpaper_layout are separate files with separate
     * ids.
     */
    public static int preview_wearable_wallpaper_activity = 2131493268;

    public static int preview_wearable_wallpaper_layout = 2131493269;

    public static int pull_refresh_header_default = 2131493271;

    public static int set_wallpaper_btns_layout = 2131493275;

    public static int statement_dialog = 2131493278;

    public static int system_preview_activity = 2131493280;

    public static int system_wallpaper_fragment = 2131493283;

    public static int theme_edit_desktop_item_layout = 2131493287;

    public static int theme_edit_lock_item_layout = 2131493289;

    public static int theme_edit_page_switch_button_view = 2131493291;

    public static int theme_waterfalls_item = 2131493295;

    public static int themestore_wallpaper_fragment = 2131493296;

    public static int ux_color_pick_container = 2131493300;

    public static int wallpaper_filter_list_item = 2131493311;

    public static int wallpaper_loading_layout = 2131493312;

    public static int widget_color_divider_item = 2131493315;
}

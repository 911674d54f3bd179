package com.oplus.wallpapers.business.themeedit;

/**
 * Holds the layout resource IDs for this module, each the int passed to inflate or setContentView.
 * The values come from the resource build, so a change to a layout file's name must be made there
 * rather than edited here.
 */
public final class R$layout {
    /**
     * The fields are plain static ints, not constants, so callers read them at run time and a
     * switch statement cannot use them as case labels.
     */
    public static int activity_for_setting_search = 2131492894;

    public static int ai_wallpaper_manager_adapter_item_icon = 2131492904;

    public static int ai_wallpaper_preview_thumbnail_item = 2131492907;

    public static int appbar = 2131492909;

    public static int appbar_layout = 2131492910;

    public static int appbar_with_divider_for_refresh = 2131492911;

    public static int appbar_with_divider_layout = 2131492912;

    public static int card_breath_light_preview_layout = 2131492913;

    public static int choose_ai_wallpaper_panel_layout = 2131492917;

    public static int choose_wallpaper_list = 2131492920;

    public static int choose_wallpaper_panel_layout = 2131492921;

    public static int choose_wallpaper_second_panel_layout = 2131492922;

    public static int chooser_ai_wallpaper_panel_footer_item = 2131492923;

    public static int chooser_ai_wallpaper_panel_item = 2131492924;

    public static int color_pick_view_layout = 2131492926;

    public static int content_statement_privacy = 2131492928;

    /**
     * The values jump between neighbours, as from 2131492928 to 2131493073, because IDs of one
     * type are numbered across the whole app, including layouts from other modules that do not
     * appear in this class.
     */
    public static int create_main_appbar = 2131493073;

    public static int dialog_open_tips_layout = 2131493092;

    public static int download_ai_matting_plugin_dialog = 2131493093;

    public static int download_wallpaper_layout = 2131493094;

    public static int downloadable_grid_item = 2131493095;

    /**
     * A layout ID picks the file only; the views inside it are still looked up by their own IDs
     * after inflation.
     */
    public static int empty_view = 2131493097;

    public static int external_screen_select_dialog_item = 2131493099;

    public static int fashion_font_pick_panel = 2131493100;

    public static int fashion_font_pick_panel_color = 2131493101;

    public static int fashion_font_pick_panel_color_item = 2131493102;

    public static int fashion_font_pick_panel_pic = 2131493103;

    public static int fashion_font_pick_panel_pic_item = 2131493104;

    public static int fashion_sticky_layer = 2131493105;

    public static int fold_preview_switch_button_view = 2131493106;

    public static int fragment_loading = 2131493107;

    public static int graffiti_edit_panel = 2131493112;

    public static int graffiti_edit_panel_freehand = 2131493113;

    public static int graffiti_edit_panel_inspiration = 2131493114;

    public static int graffiti_font_type_item = 2131493115;

    public static int graffiti_middle_text_view = 2131493116;

    public static int graffiti_style_thumbnail_item = 2131493117;

    public static int guide_display_layout = 2131493118;

    public static int home_classical_wallpaper_item = 2131493121;

    public static int home_divider_item = 2131493122;

    public static int home_folder_item = 2131493123;

    public static int home_folder_set = 2131493124;

    public static int home_large_system_wallpaper_item = 2131493125;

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

    public static int layout_inspiration_apply_hint_panel = 2131493159;

    public static int live_wallpaper_preview_activity = 2131493161;

    public static int manager_item = 2131493167;

    public static int online_wallpaper_preview_item = 2131493229;

    public static int online_wallpaper_preview_thumbnail_item = 2131493230;

    public static int photo_frame_edit_panel = 2131493245;

    public static int photo_frame_mask_list_item = 2131493246;

    public static int picture_wallpaper_item = 2131493247;

    public static int preview_wearable_wallpaper_activity = 2131493268;

    public static int preview_wearable_wallpaper_layout = 2131493269;

    public static int progress_capsule_state_layout = 2131493270;

    public static int pull_refresh_header_default = 2131493271;

    public static int statement_dialog = 2131493278;

    public static int system_wallpaper_fragment = 2131493283;

    public static int theme_edit_activity = 2131493284;

    public static int theme_edit_aod_default_layout = 2131493285;

    public static int theme_edit_aod_utils = 2131493286;

    public static int theme_edit_desktop_item_layout = 2131493287;

    public static int theme_edit_desktop_utils = 2131493288;

    public static int theme_edit_lock_item_layout = 2131493289;

    public static int theme_edit_lock_utils = 2131493290;

    public static int theme_edit_page_switch_button_view = 2131493291;

    public static int theme_waterfalls_item = 2131493295;

    public static int themestore_wallpaper_fragment = 2131493296;

    public static int wallpaper_filter_list_item = 2131493311;

    public static int wallpaper_loading_layout = 2131493312;

    public static int wallpaper_style_panel = 2131493313;

    public static int widget_color_divider_item = 2131493315;

    /**
     * The private constructor keeps the class from being instantiated; it only groups the IDs.
     */
    private R$layout() {
    }
}

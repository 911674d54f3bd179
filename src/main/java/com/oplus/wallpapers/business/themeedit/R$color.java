package com.oplus.wallpapers.business.themeedit;

/**
 * 颜色资源
 */
public final class R$color {
    /**
     * Color IDs share type 0x06: 0x7f060096 is package 0x7f, type 0x06, entry 0x0096. Entries are
     * not contiguous, so no ID may be derived from another by an offset.
     */
    public static int ai_cancel_btn_bright = 0x7f060096;
    public static int ai_cancel_btn_light = 0x7f060097;
    public static int ai_clip_toast_text_color_dark = 0x7f060098;
    public static int ai_clip_toast_text_color_light = 0x7f060099;
    public static int ai_item_wallpaper_foreground_color = 0x7f06009a;
    public static int ai_item_wallpaper_shadow_1_color = 0x7f06009b;
    public static int ai_item_wallpaper_shadow_2_color = 0x7f06009c;
    public static int ai_wallpaper_seekbar_container_highlight_shadow1_color = 0x7f06009d;
    public static int ai_wallpaper_seekbar_container_highlight_shadow2_color = 0x7f06009e;
    public static int ai_wallpaper_seekbar_container_highlight_shadow3_color = 0x7f06009f;
    public static int app_bar_bg = 0x7f0600a3;
    /**
     * The light, dark and night variants are distinct IDs; nothing here picks one by theme, so
     * code that references them must choose.
     */
    public static int apply_btn_gbcolor_dark = 0x7f0600a4;
    public static int apply_btn_gbcolor_light = 0x7f0600a5;
    public static int applying_btn_bgcolor_light = 0x7f0600a6;
    public static int applying_btn_bgcolor_night = 0x7f0600a7;
    public static int applying_btn_textcolor_light = 0x7f0600a8;
    public static int applying_btn_textcolor_night = 0x7f0600a9;
    public static int art_wallpaper_item_bg = 0x7f0600aa;
    public static int art_wallpaper_type_shadow = 0x7f0600ab;
    /**
     * Fields are public static and not final: they cannot be switch case labels, and an assignment
     * anywhere would silently redirect every later lookup.
     */
    public static int black = 0x7f0600b1;
    public static int black_30 = 0x7f0600b2;
    public static int box_view_color_from = 0x7f0600b6;
    public static int box_view_color_from_dark = 0x7f0600b7;
    public static int box_view_color_to = 0x7f0600b8;
    public static int box_view_color_to_dark = 0x7f0600b9;
    public static int box_view_color_to_dark1 = 0x7f0600ba;
    public static int button_background = 0x7f0600c2;
    public static int button_background_dark = 0x7f0600c3;
    public static int button_background_light = 0x7f0600c4;
    public static int button_crop = 0x7f0600c5;
    public static int choose_wallpaper_item_out_circle_color = 0x7f0600ce;
    public static int choose_wallpaper_list_title_color = 0x7f0600cf;
    public static int choose_wallpaper_list_title_count_color = 0x7f0600d0;
    public static int choose_wallpaper_panel_top_background = 0x7f0600d1;
    public static int color_black = 0x7f0600d2;
    public static int color_black_pressed = 0x7f0600d3;
    public static int color_black_state = 0x7f0600d4;
    public static int color_btn_default_text_color = 0x7f0600d5;
    public static int color_create_new_window = 0x7f0600d6;
    public static int color_create_new_window_title = 0x7f0600d7;
    public static int color_design_exclusive_style = 0x7f0600d8;
    public static int color_label_tertiary_dark = 0x7f0600d9;
    public static int color_navigation_bar_color = 0x7f0600da;
    public static int color_navigation_item_color_disabled = 0x7f0600db;
    public static int color_navigation_item_color_normal = 0x7f0600dc;
    public static int color_navigation_item_pressed_color = 0x7f0600dd;
    public static int color_page_indicator_dot_color_in_light_bg = 0x7f0600de;
    public static int color_page_indicator_trace_dot_color_multiple_pages = 0x7f0600df;
    public static int color_theme_edit_background_mask = 0x7f0600e0;
    public static int color_theme_edit_background_mask_1 = 0x7f0600e1;
    public static int color_theme_edit_background_mask_on_video_matting = 0x7f0600e2;
    public static int color_theme_edit_button = 0x7f0600e3;
    public static int color_theme_edit_button_text = 0x7f0600e4;
    public static int color_theme_edit_button_text_disable = 0x7f0600e5;
    public static int color_theme_edit_desktop_divider = 0x7f0600e6;
    public static int color_theme_edit_dividing_line = 0x7f0600e7;
    public static int color_theme_edit_preview_title = 0x7f0600e8;
    public static int color_theme_edit_utils_title = 0x7f0600e9;
    public static int color_theme_unchecked = 0x7f0600ea;
    public static int color_white = 0x7f0600eb;
    public static int color_white_pressed = 0x7f0600ec;
    public static int color_white_state = 0x7f0600ed;
    public static int confirm_and_rechoose_background = 0x7f0600ee;
    /**
     * The coui_ entries jump from 0x7f0600ee to 0x7f0605ae, so alphabetical neighbours here need
     * not have adjacent IDs.
     */
    public static int coui_bottom_panel_blend_blur = 0x7f0605ae;
    public static int coui_bottom_panel_mix_blur = 0x7f0605af;
    public static int coui_color_primary_neutral = 0x7f060751;
    public static int coui_color_primary_neutral_black = 0x7f060752;
    public static int coui_color_primary_neutral_dark = 0x7f060753;
    /**
     * Each field is only an ID; getting the color needs a Context or Resources, and
     * Resources.getColor throws NotFoundException for an ID missing from the loaded resources.
     */
    public static int coui_install_load_progress_text_color_in_progress = 0x7f060807;
    public static int coui_large_button_blur_bottom_color = 0x7f06080b;
    public static int coui_large_button_blur_top_color = 0x7f06080c;
    public static int create_wallpaper_border_color = 0x7f0608fa;
    public static int crop_image_frame_stroke = 0x7f0608fb;
    public static int crop_image_mask = 0x7f0608fc;
    public static int custom_circle_progress_bar_default_background_color = 0x7f0608fd;
    public static int custom_circle_progress_bar_default_progress_color = 0x7f0608fe;
    public static int custom_color_circle_color = 0x7f0608ff;
    public static int default_keyguard_text_color = 0x7f060905;
    public static int delete_color = 0x7f060906;
    public static int download_button_light = 0x7f060932;
    public static int download_mask_color = 0x7f060933;
    public static int download_more_bg_color = 0x7f060934;
    public static int edit_btn_background_color = 0x7f060935;
    public static int edit_btn_background_color_night = 0x7f060936;
    public static int edit_mask_background = 0x7f060937;
    public static int empty_text_view_text_color = 0x7f060938;
    public static int fb_wallpaper_stop_color_selector = 0x7f06093b;
    public static int flip_wallpaper_confirm_layout_bg = 0x7f06093c;
    public static int flip_wallpaper_confirm_panel_layout_bg = 0x7f06093d;
    public static int flip_wallpaper_confirm_panel_more_icon_color = 0x7f06093e;
    public static int flip_wallpaper_confirm_stick_tip_color = 0x7f06093f;
    public static int folder_coz_item_bg_color = 0x7f060940;
    public static int folder_gallery_icon_color = 0x7f060941;
    public static int graffiti_font_alignment_color = 0x7f060945;
    public static int gray_overlay_high_opacity = 0x7f060946;
    public static int gridView_apply_text_color = 0x7f060947;
    public static int home_folder_item_text = 0x7f06094a;
    public static int home_folder_item_text_color = 0x7f06094b;
    /**
     * Despite the name this is typed as a color resource and must be resolved as a color, not as a
     * dimension.
     */
    public static int home_header_size = 0x7f06094c;
    public static int home_primary_text = 0x7f06094d;
    public static int icon_livephoto_off = 0x7f06094f;
    public static int icon_tint = 0x7f060950;
    public static int icon_tint_white = 0x7f060951;
    public static int image_border_color = 0x7f060953;
    public static int inspiration_title_text_color = 0x7f060954;
    public static int inspiration_wallpaper_bg_color = 0x7f060955;
    public static int live_wallpaper_thumbnail_background = 0x7f060956;
    public static int lock_loading_background_color = 0x7f060957;
    public static int lock_view_holder_scroll_notice_white = 0x7f060958;
    /**
     * IDs jump again here from 0x7f060958 to 0x7f060be9; do not assume one contiguous range when
     * iterating colors.
     */
    public static int my_theme_background_color = 0x7f060be9;
    public static int mytheme_applay_color = 0x7f060bea;
    public static int mytheme_title_textcolor = 0x7f060beb;
    public static int navigate_button_color = 0x7f060bec;
    public static int navigation_bar_color = 0x7f060bed;
    public static int normal_text_color = 0x7f060bee;
    public static int oplus_panel_background_color = 0x7f060bf2;
    public static int page_background = 0x7f060bf5;
    public static int page_dark_background = 0x7f060bf8;
    public static int page_dark_effect_background = 0x7f060bf9;
    public static int preview_image_view_border = 0x7f060bff;
    public static int preview_thumbnail_border = 0x7f060c00;
    public static int progress_capsule_default_progress_color = 0x7f060c09;
    public static int progress_capsule_state_layout_background = 0x7f060c0a;
    public static int recently_used_wallpaper_bg_color = 0x7f060c0e;
    public static int resource_image_default_background_color = 0x7f060c0f;
    public static int scale_wallpaper_btn_bg = 0x7f060c15;
    public static int self_selected_image_bg_color = 0x7f060c21;
    public static int shuffling_wallpaper_bg_color = 0x7f060c22;
    public static int single_radius_title = 0x7f060c23;
    public static int status_bar_color = 0x7f060c24;
    public static int subtitle_text_color_black_alpha_50 = 0x7f060c26;
    public static int text_black_alpha_55 = 0x7f060c53;
    public static int text_color_alpha_55 = 0x7f060c54;
    public static int text_color_alpha_85 = 0x7f060c55;
    public static int theme_edit_icon_default_color = 0x7f060c57;
    public static int theme_manager_icon_delete_color = 0x7f060c59;
    public static int thumbnail_border = 0x7f060c5a;
    public static int title_color = 0x7f060c5b;
    public static int title_text_color_black_alpha_100 = 0x7f060c5c;
    public static int transparent_black = 0x7f060c63;
    public static int transparent_white = 0x7f060c64;
    public static int unselectable_state_color = 0x7f060c65;
    public static int wallpaper_item_border = 0x7f060c7b;
    public static int wallpaper_navigation_bar_color = 0x7f060c7c;
    public static int wallpaper_place_holder = 0x7f060c7d;
    public static int wallpaper_place_holder_dark = 0x7f060c7e;
    public static int wallpaper_preview_mask = 0x7f060c7f;
    public static int white = 0x7f060c80;
    public static int widget_color_adjust_reverse_ring_color = 0x7f060c81;
    public static int widget_color_adjust_ring_color = 0x7f060c82;

    /**
     * Private constructor: the class holds static IDs only and cannot be instantiated from
     * outside.
     */
    private R$color() {
    }
}

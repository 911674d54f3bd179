package com.oplus.wallpapers.business.bakeup;

/**
 * Holds one int handle per drawable resource, each usable wherever the Android resource APIs
 * expect a drawable ID. The fields are static but not final, so they are not compile-time
 * constants. Callers read the current value at run time instead of copying a number into their own
 * code, and none of these fields can serve as a switch case label; use if/else comparisons
 * instead.
 */
public final class R$drawable {
    /**
     * Private so the class cannot be instantiated; it exists only as a namespace for the static ID
     * fields.
     */
    private R$drawable() {
    }

    /**
     * Each value must match the ID that the resource table assigns to the drawable of the same
     * name. Changing the number here without changing that table makes lookups load a different
     * drawable or fail to find one. Within this class the values increase in the same order as the
     * names, but they are not contiguous, so code must not derive one ID from another by adding an
     * offset.
     */
    public static int ai_arrow_back = 2131231372;

    public static int ai_beta_icon = 2131231373;

    public static int ai_first_gradients = 2131231374;

    public static int ai_wallpaper_2d_style_icon = 2131231375;

    public static int ai_wallpaper_3d_style_icon = 2131231376;

    public static int ai_wallpaper_item_default = 2131231377;

    public static int ai_wallpaper_item_tag_icon = 2131231378;

    public static int ai_wallpaper_original_style_icon = 2131231379;

    public static int all_theme_button_bottom_shadow = 2131231380;

    public static int all_theme_button_shape_background = 2131231381;

    public static int all_theme_button_shape_lightos_background = 2131231382;

    public static int all_theme_image_background = 2131231383;

    public static int aod_classics_bg = 2131231384;

    public static int aod_clock = 2131231385;

    public static int aod_clock_1 = 2131231386;

    public static int aod_clock_export = 2131231387;

    public static int aod_clock_hk = 2131231388;

    public static int aod_full_clock_480 = 2131231389;

    public static int aod_full_clock_export_480 = 2131231390;

    public static int aod_full_clock_hk_480 = 2131231391;

    public static int aod_full_oplus_clock_480 = 2131231392;

    public static int aod_full_oplus_clock_export_480 = 2131231393;

    public static int aod_full_oplus_clock_hk_480 = 2131231394;

    public static int aod_inspiration_clock = 2131231395;

    public static int aod_inspiration_clock_export = 2131231396;

    public static int aod_inspiration_clock_hk = 2131231397;

    public static int aod_inspiration_one_oplus_clock = 2131231398;

    public static int aod_inspiration_one_oplus_clock_export = 2131231399;

    public static int aod_other_screen = 2131231400;

    /**
     * The numbering skips past this point, as it does at several others below. Nothing in this
     * class fills those gaps, so no arithmetic over the range is valid.
     */
    public static int apply_button_bg = 2131231402;

    public static int art = 2131231403;

    public static int art_name_text_view_bg = 2131231404;

    public static int background_entry_conner_white = 2131231407;

    public static int bg_breathing_light_defualt = 2131231408;

    public static int btn_cancel_bg = 2131231412;

    public static int checkbox_preview = 2131231421;

    public static int checkbox_preview_dark = 2131231422;

    public static int choose_wallpaper_picture_svg = 2131231423;

    public static int classical_wallpaper = 2131231424;

    public static int clock_text_color_picker_circle_background = 2131231425;

    public static int clock_text_color_picker_circle_bg_selected = 2131231426;

    public static int clock_text_color_picker_circle_bg_unselected = 2131231427;

    public static int clock_text_color_picker_icon_background = 2131231428;

    public static int clock_text_color_picker_ring_foreground = 2131231429;

    public static int color_black_arrow = 2131231430;

    public static int color_menu_ic_cancel = 2131231431;

    public static int color_menu_ic_cancel_disable = 2131231432;

    public static int color_menu_ic_cancel_normal = 2131231433;

    public static int color_tool_menu_ic_delete_disabled = 2131231434;

    public static int color_tool_menu_ic_delete_normal = 2131231435;

    public static int color_tool_menu_ic_delete_pressed = 2131231436;

    public static int color_white_arrow = 2131231437;

    /**
     * A large jump in value occurs before this entry. Treat every field as an opaque handle rather
     * than as a position in a list.
     */
    public static int crop_button_bg = 2131231688;

    public static int crop_picture_pick_bg = 2131231689;

    public static int def_fingerprint = 2131231690;

    public static int default_fold_main_lock_time = 2131231693;

    public static int default_fold_sub_lock_time = 2131231694;

    public static int default_wallpaper = 2131231698;

    public static int depth = 2131231699;

    public static int depth_high_light = 2131231700;

    public static int dialog_open_tips_image_radius = 2131231707;

    public static int download_mask = 2131231710;

    public static int edit_page_exit_preview = 2131231711;

    public static int edit_page_exit_preview_reverse = 2131231712;

    public static int empty_img = 2131231714;

    public static int fashion_font_blossom = 2131231716;

    public static int fashion_font_light = 2131231717;

    public static int fashion_layer_bg = 2131231718;

    public static int fashion_pannel_font_item_bg = 2131231719;

    public static int fashion_pannel_font_item_pressed_bg = 2131231720;

    public static int fashion_pannel_font_item_selector_bg = 2131231721;

    public static int fb_icon_stop = 2131231722;

    public static int flip_main_screen_clock_text_h = 2131231725;

    public static int flip_main_screen_clock_text_h_m = 2131231726;

    public static int flip_preview_switch_bg = 2131231727;

    public static int flip_preview_switch_bg_auto_mirror = 2131231728;

    public static int flip_secondary_screen_clock_text_h = 2131231729;

    public static int flip_secondary_screen_clock_text_h_agile = 2131231730;

    public static int flip_secondary_screen_clock_text_h_m_d = 2131231731;

    public static int flip_wallpaper_confirm_panel_corner_background = 2131231732;

    public static int flip_wallpaper_confirm_panel_more_icon = 2131231733;

    public static int flip_wallpaper_confirm_preview_img_corner_background = 2131231734;

    public static int flip_wallpaper_confirm_preview_layout_bg = 2131231735;

    public static int floating_button_icon_add = 2131231736;

    public static int fold_depth = 2131231737;

    public static int fold_depth_high_light = 2131231738;

    public static int fold_origin = 2131231739;

    public static int fold_preview_switch_bg = 2131231740;

    public static int fold_preview_switch_bg_auto_mirror = 2131231741;

    public static int fold_preview_switch_button = 2131231742;

    public static int frame_phone = 2131231744;

    public static int freehand_font_style1 = 2131231745;

    public static int freehand_font_style2 = 2131231746;

    public static int freehand_font_style3 = 2131231747;

    public static int freehand_font_style4 = 2131231748;

    public static int freehand_font_style5 = 2131231749;

    public static int freehand_font_style6 = 2131231750;

    public static int freehand_font_style7 = 2131231751;

    public static int freehand_font_style8 = 2131231752;

    public static int freehand_font_style_more = 2131231753;

    public static int full_page_guides_icon = 2131231754;

    public static int fullscreen_clock_en = 2131231755;

    public static int fullscreen_clock_zh = 2131231756;

    public static int gallery_auto_mirrored = 2131231757;

    public static int gallery_icon = 2131231758;

    public static int gallery_icon_1 = 2131231759;

    public static int graffiti_ai_icon = 2131231761;

    public static int graffiti_alignment_column_center = 2131231762;

    public static int graffiti_alignment_column_left = 2131231763;

    public static int graffiti_alignment_column_right = 2131231764;

    public static int graffiti_alignment_row_center = 2131231765;

    public static int graffiti_alignment_row_left = 2131231766;

    public static int graffiti_alignment_row_right = 2131231767;

    public static int graffiti_edit_frame = 2131231768;

    public static int graffiti_edit_frame_trans = 2131231769;

    public static int graffiti_edit_text_delete = 2131231770;

    public static int history_theme_item_cos = 2131231771;

    public static int history_theme_item_oos = 2131231772;

    public static int humanities_wallpaper = 2131231773;

    public static int ic_aod_classical = 2131231774;

    public static int ic_aod_full_screen = 2131231775;

    public static int ic_aod_inspiration = 2131231776;

    public static int ic_arrow = 2131231777;

    public static int ic_arrow_jump = 2131231780;

    public static int ic_back = 2131231781;

    public static int ic_back_arrow_white = 2131231782;

    public static int ic_blur_wallpaper_off = 2131231783;

    public static int ic_blur_wallpaper_on = 2131231784;

    public static int ic_cancel_crop = 2131231792;

    public static int ic_choose = 2131231793;

    public static int ic_color_pick = 2131231797;

    public static int ic_confirm_crop = 2131231798;

    public static int ic_crop = 2131231800;

    public static int ic_delete_selector = 2131231802;

    public static int ic_depth = 2131231803;

    public static int ic_desktop_blur = 2131231804;

    public static int ic_desktop_scroll = 2131231805;

    public static int ic_download = 2131231806;

    public static int ic_download_error = 2131231807;

    public static int ic_download_pause = 2131231808;

    public static int ic_drag = 2131231809;

    public static int ic_gallery = 2131231815;

    public static int ic_gallery_disabled = 2131231816;

    public static int ic_gallery_normal = 2131231817;

    public static int ic_home_follow_lock_disabled = 2131231818;

    public static int ic_icon = 2131231819;

    public static int ic_inspiration_wallpaper = 2131231820;

    public static int ic_inspiration_wallpaper_disabled = 2131231821;

    public static int ic_inspiration_wallpaper_normal = 2131231822;

    public static int ic_live_photo = 2131231825;

    public static int ic_live_wallpaper_pair = 2131231826;

    public static int ic_lock_change_wallpaper = 2131231828;

    public static int ic_lock_wallpaper_depth = 2131231830;

    public static int ic_lock_wallpaper_style = 2131231831;

    public static int ic_mix_wallpaper = 2131231837;

    public static int ic_open_color_picker = 2131231842;

    public static int ic_paired_wallpaper = 2131231843;

    public static int ic_project_inspiration_icon = 2131231846;

    public static int ic_recent = 2131231847;

    public static int ic_recent_wallpaper = 2131231848;

    public static int ic_recent_wallpaper_disabled = 2131231849;

    public static int ic_recent_wallpaper_normal = 2131231850;

    public static int ic_reset = 2131231853;

    public static int ic_scale_wallpaper_off = 2131231854;

    public static int ic_scale_wallpaper_on = 2131231855;

    public static int ic_scroll_wallpaper_off = 2131231856;

    public static int ic_scroll_wallpaper_on = 2131231857;

    public static int ic_select_img = 2131231861;

    public static int ic_selected = 2131231862;

    public static int ic_selected_dark = 2131231863;

    public static int ic_shuffling_wallpaper = 2131231864;

    public static int ic_shuffling_wallpaper_disabled = 2131231865;

    public static int ic_shuffling_wallpaper_normal = 2131231866;

    public static int ic_style = 2131231867;

    public static int ic_take_photo = 2131231868;

    public static int ic_to_be_download = 2131231870;

    public static int ic_unselected = 2131231871;

    public static int ic_unselected_dark = 2131231872;

    public static int ic_user_color_pic = 2131231873;

    public static int ic_wallpaper = 2131231877;

    /**
     * The ic_wallpaper_filter_N entries run from 0 to 6 with consecutive values here. Selecting
     * one by adding an index to ic_wallpaper_filter_0 still relies on numbering the resource table
     * does not promise, so map each index to its field explicitly.
     */
    public static int ic_wallpaper_filter_0 = 2131231878;

    public static int ic_wallpaper_filter_1 = 2131231879;

    public static int ic_wallpaper_filter_2 = 2131231880;

    public static int ic_wallpaper_filter_3 = 2131231881;

    public static int ic_wallpaper_filter_4 = 2131231882;

    public static int ic_wallpaper_filter_5 = 2131231883;

    public static int ic_wallpaper_filter_6 = 2131231884;

    public static int icon_ai_wallpaper = 2131231885;

    public static int icon_clear = 2131231886;

    public static int icon_down_arrow = 2131231887;

    public static int icon_entry = 2131231888;

    public static int icon_entry_36dp = 2131231889;

    public static int icon_livephoto_off = 2131231890;

    public static int icon_livephoto_on = 2131231891;

    public static int icon_red_dot_delete = 2131231892;

    public static int icon_up_arrow = 2131231894;

    public static int individuation_art_black = 2131231896;

    public static int inspiration_background = 2131231898;

    public static int inspiration_clock = 2131231900;

    public static int inspiration_template_classical_entry_icon = 2131231901;

    public static int inspiration_template_fashion_entry_icon = 2131231902;

    public static int inspiration_template_graffiti_entry_icon = 2131231903;

    public static int inspiration_template_photo_frame_entry_icon = 2131231904;

    public static int inspiration_wallpaper = 2131231906;

    public static int inspiration_wallpaper_auto_mirrored = 2131231907;

    public static int inspiration_wallpaper_bg = 2131231908;

    public static int layer_drawbale_gray = 2131231910;

    public static int live_paper_temporary = 2131231911;

    public static int livewallpaper_placeholder = 2131231912;

    public static int loading_img = 2131231913;

    public static int mix_color_icon = 2131231937;

    public static int more_btn_bg = 2131231938;

    public static int my_theme_card_bottom_shadow = 2131231981;

    public static int my_theme_card_bottom_shadow_pad = 2131231982;

    public static int my_theme_card_bottom_shadow_pad_land = 2131231983;

    public static int my_theme_icon_theme_store = 2131231984;

    public static int my_theme_viewpager_mask = 2131231985;

    public static int my_theme_wallpaper_background_large = 2131231986;

    public static int mytheme_used_background = 2131231989;

    public static int no_content = 2131231991;

    public static int origin = 2131232009;

    public static int photo_back_icon_selector = 2131232017;

    /**
     * Five photo_frame_mask_iconN entries exist, numbered 1 to 5 and not from 0. Any index mapping
     * must account for that starting point.
     */
    public static int photo_frame_mask_icon1 = 2131232018;

    public static int photo_frame_mask_icon2 = 2131232019;

    public static int photo_frame_mask_icon3 = 2131232020;

    public static int photo_frame_mask_icon4 = 2131232021;

    public static int photo_frame_mask_icon5 = 2131232022;

    /**
     * Each photo_frame_template_mask shape comes as a pair: a base drawable and a matching _depth
     * drawable. Adding a shape needs both entries to keep the pairing complete.
     */
    public static int photo_frame_template_mask_d = 2131232023;

    public static int photo_frame_template_mask_d_depth = 2131232024;

    public static int photo_frame_template_mask_diamond = 2131232025;

    public static int photo_frame_template_mask_diamond_depth = 2131232026;

    public static int photo_frame_template_mask_flower = 2131232027;

    public static int photo_frame_template_mask_flower_depth = 2131232028;

    public static int photo_frame_template_mask_oval = 2131232029;

    public static int photo_frame_template_mask_oval_depth = 2131232030;

    public static int photo_frame_template_mask_quad = 2131232031;

    public static int photo_frame_template_mask_quad_depth = 2131232032;

    public static int placeholder_art_wallpaper = 2131232033;

    public static int placeholder_default = 2131232034;

    public static int preview_switch_button_bg = 2131232036;

    public static int preview_wearable_wallpaper_layout_bg = 2131232037;

    public static int recent_wallpaper_auto_mirrored = 2131232038;

    public static int red_dot_background = 2131232040;

    public static int reverse_color_icon = 2131232042;

    public static int review_confirm_drawable = 2131232043;

    public static int review_retake_drawable = 2131232044;

    public static int seekbar_background = 2131232046;

    public static int seekbar_thumb = 2131232048;

    public static int self_selected_image_bg = 2131232053;

    public static int shape_card_blur_background_color = 2131232054;

    public static int shape_theme_manager_in_use_bg = 2131232056;

    public static int shuffling_wallpaper_auto_mirrored = 2131232058;

    public static int statusbar_bg = 2131232059;

    public static int stick_wallpaper_panel_introduction_image_src = 2131232060;

    public static int system_color_icon = 2131232071;

    public static int table_depth = 2131232072;

    public static int table_depth_high_light = 2131232073;

    public static int table_origin = 2131232074;

    public static int textured_wallpaper = 2131232077;

    public static int theme_edit_page_switch_bg = 2131232078;

    public static int theme_edit_page_switch_button = 2131232079;

    public static int theme_edit_page_switch_button_bg = 2131232080;

    public static int to_manage = 2131232082;

    public static int to_manage_night = 2131232083;

    public static int toolbar_bg = 2131232084;

    public static int video_matting_stop = 2131232111;

    public static int wallpaper_cancel = 2131232113;

    public static int wallpaper_confirm = 2131232114;

    public static int wallpaper_item_background = 2131232115;

    public static int wallpaper_statusbar_bg = 2131232116;

    public static int wallpaper_windows_bg = 2131232117;

    public static int wallpapers_icon = 2131232118;

    public static int widget_color_adjust_ring_foreground = 2131232119;
}

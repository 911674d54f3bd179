package com.oplus.wallpapers.business.preview;

public final class R {

    public static final class drawable {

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

        public static int photo_frame_mask_icon1 = 2131232018;

        public static int photo_frame_mask_icon2 = 2131232019;

        public static int photo_frame_mask_icon3 = 2131232020;

        public static int photo_frame_mask_icon4 = 2131232021;

        public static int photo_frame_mask_icon5 = 2131232022;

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

        public static int seekbar_point_matrix_background = 2131232047;

        public static int seekbar_thumb = 2131232048;

        public static int seekbar_thumb_luminous = 2131232049;

        public static int seekbar_thumb_sphere_1 = 2131232050;

        public static int seekbar_thumb_sphere_2 = 2131232051;

        public static int seekbar_thumb_stroke = 2131232052;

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

        private drawable() {
        }
    }

    public static final class array {
        public static int flip_wallpaper_clock_text_default_colors = 0x7f030022;
        public static int select_dialog_items_external_screen_gif = 0x7f030031;
        public static int select_dialog_items_inspiration = 0x7f030032;
        public static int select_dialog_items_with_wearable = 0x7f030033;
        private array() {
        }
    }

    public static final class bool {
        public static int preview_lock_clock = 0x7f050017;
        private bool() {
        }
    }

    public static final class color {
        public static int ai_wallpaper_seekbar_container_highlight_shadow1_color = 0x7f06009d;
        public static int ai_wallpaper_seekbar_container_highlight_shadow2_color = 0x7f06009e;
        public static int ai_wallpaper_seekbar_container_highlight_shadow3_color = 0x7f06009f;
        public static int black = 0x7f0600b1;
        public static int flip_wallpaper_confirm_layout_bg = 0x7f06093c;
        public static int flip_wallpaper_confirm_panel_layout_bg = 0x7f06093d;
        public static int oplus_panel_background_color = 0x7f060bf2;
        public static int seekbar_mark_inner_fill_color = 0x7f060c94;
        public static int seekbar_mark_outer_fill_color = 0x7f060c95;
        public static int seekbar_mark_stroke_fill_color = 0x7f060c96;
        public static int seekbar_stroke_color_layer_1 = 0x7f060c97;
        public static int seekbar_stroke_color_layer_2 = 0x7f060c98;
        public static int seekbar_stroke_color_layer_3 = 0x7f060c99;
        public static int thumbnail_border = 0x7f060c5a;
        public static int transparent_white = 0x7f060c64;
        public static int white = 0x7f060c80;
        private color() {
        }
    }

    /**
     * Holds the int IDs of the dimension resources for this module, one public static field per
     * dimension name. A value here is an ID to pass to the platform Resources lookups such as
     * getDimension or getDimensionPixelSize. It is not a size in pixels or dp. Every field is plain
     * int and not final, so none is a compile-time constant. That means they cannot be used as switch
     * case labels or as constant annotation arguments, and each use reads the field when the code runs
     * rather than inlining the number.
     */
    public static final class dimen {
        /**
         * Private so the class is never instantiated. All members are static, and the class only
         * groups the IDs under one name.
         */
        private dimen() {
        }

        /**
         * Fields are listed in character-code order of their names, and the IDs rise in that same
         * order. This is why Dp2 comes first: an upper-case letter sorts before any lower-case one.
         * The IDs are not contiguous, so code must never step from one field's value to the next by
         * adding 1.
         */
        public static int Dp2 = 2131165184;
        public static int ai_item_wallpaper_shadow_1_height = 2131165267;
        public static int ai_item_wallpaper_shadow_1_margin_start = 2131165268;
        public static int ai_item_wallpaper_shadow_1_margin_top = 2131165269;
        public static int ai_item_wallpaper_shadow_1_width = 2131165270;
        public static int ai_item_wallpaper_shadow_2_height = 2131165271;
        public static int ai_item_wallpaper_shadow_2_margin_start = 2131165272;
        public static int ai_item_wallpaper_shadow_2_margin_top = 2131165273;
        public static int ai_item_wallpaper_shadow_2_width = 2131165274;
        public static int ai_mix_wallpaper_description_min_height = 2131165275;
        public static int ai_stoke_width = 2131165276;
        public static int ai_tag_margin_start = 2131165277;
        public static int ai_wallpaper_empty_margin_top = 2131165278;
        public static int ai_wallpaper_ftb_margin_bottom = 2131165279;
        public static int ai_wallpaper_ftb_margin_end = 2131165280;
        public static int ai_wallpaper_ftb_margin_fold_device_end = 2131165281;
        public static int ai_wallpaper_ftb_margin_pad_end = 2131165282;
        public static int ai_wallpaper_preview_apply_cancel_apply_layout = 2131165283;
        public static int ai_wallpaper_seek_container_height = 2131165284;
        public static int ai_wallpaper_seek_container_margin_bottom = 2131165285;
        public static int ai_wallpaper_seek_container_navigation_dec = 2131165286;
        public static int ai_wallpaper_seek_container_radius = 2131165287;
        public static int ai_wallpaper_seek_container_section_seekbar_height = 2131165288;
        public static int ai_wallpaper_seek_container_section_seekbar_margin_bottom = 2131165289;
        public static int ai_wallpaper_seek_container_section_seekbar_width = 2131165290;
        public static int ai_wallpaper_seek_container_title_container_margin_top = 2131165291;
        public static int ai_wallpaper_seek_container_title_image_margin_end = 2131165292;
        public static int ai_wallpaper_seek_container_title_image_size = 2131165293;
        public static int ai_wallpaper_seek_container_title_line_height = 2131165294;
        public static int ai_wallpaper_seek_container_width = 2131165295;
        public static int ai_wallpaper_shadow1_margin_wallpaper_top = 2131165296;
        public static int ai_wallpaper_shadow2_margin_wallpaper_top = 2131165297;
        /**
         * The IDs jump from 2131165297 to 2131165320 here. 2131165320 − 2131165297 = 23, so 22 values
         * in between belong to no field of this class.
         */
        public static int all_theme_button_height = 2131165320;
        public static int all_theme_button_shadow_mt = 2131165321;
        public static int all_theme_button_width = 2131165322;
        public static int aod_classics_bitmap_clock_top = 2131165325;
        public static int aod_classics_bitmap_photo_frame_top = 2131165326;
        public static int aod_classics_bitmap_photo_top = 2131165327;
        public static int aod_classics_bitmap_top = 2131165328;
        public static int aod_classics_default_height = 2131165329;
        public static int aod_classics_height = 2131165330;
        public static int aod_classics_margin_horizontal = 2131165331;
        public static int aod_classics_margin_second_horizontal = 2131165332;
        public static int aod_classics_margin_vertical = 2131165333;
        public static int aod_classics_open_top = 2131165334;
        public static int aod_classics_padding_horizontal = 2131165335;
        public static int aod_classics_padding_vertical = 2131165336;
        public static int aod_classics_width = 2131165337;
        public static int aod_full_default_clock_margin_top = 2131165338;
        public static int aod_full_flash_bitmap_interval = 2131165339;
        public static int aod_full_flash_margin_top = 2131165340;
        public static int aod_full_photo_margin_top = 2131165341;
        public static int aod_inspiration_clock_photo_padding = 2131165342;
        public static int aod_inspiration_default_margin_top = 2131165343;
        public static int aod_inspiration_flash_bitmap_interval = 2131165344;
        public static int aod_inspiration_flash_bitmap_margin_top = 2131165345;
        public static int aod_inspiration_flash_margin_top = 2131165346;
        public static int aod_inspiration_graffiti_margin_top = 2131165347;
        public static int aod_inspiration_graffiti_margin_top_my = 2131165348;
        public static int aod_inspiration_margin_horizontal = 2131165349;
        public static int aod_inspiration_photo_margin_top = 2131165350;
        public static int aod_inspiration_photo_margin_top_fold = 2131165351;
        public static int aod_inspiration_photo_margin_top_fold_secondary = 2131165352;
        public static int aod_inspiration_photo_theme_top = 2131165353;
        public static int aod_inspiration_time_padding_for_type_2 = 2131165354;
        public static int aod_inspiration_time_padding_for_type_3 = 2131165355;
        public static int aod_inspiration_time_padding_for_type_4 = 2131165356;
        public static int aod_theme_store_inspiration_margin_top = 2131165357;
        /**
         * Another skip: 2131165357 is followed by 2131165359, so 2131165358 is not listed here.
         */
        public static int apply_big_to_small_image_height = 2131165359;
        public static int apply_big_to_small_image_width = 2131165360;
        public static int apply_btn_corner = 2131165361;
        public static int apply_button_height = 2131165362;
        public static int apply_button_max_width = 2131165364;
        public static int apply_button_min_width = 2131165365;
        public static int apply_button_padding = 2131165366;
        public static int apply_button_padding_left = 2131165367;
        public static int apply_hint_image_radius = 2131165368;
        public static int apply_hint_padding = 2131165369;
        public static int apply_small_to_big_image_height = 2131165370;
        public static int apply_small_to_big_image_width = 2131165371;
        public static int apply_to_out_image_height = 2131165372;
        public static int apply_to_out_image_width = 2131165373;
        public static int art_wallpaper_item_height = 2131165375;
        public static int art_wallpaper_item_label_height = 2131165376;
        public static int art_wallpaper_item_label_margin_top = 2131165377;
        public static int art_wallpaper_item_name_height = 2131165378;
        public static int art_wallpaper_item_name_interval_height = 2131165379;
        public static int art_wallpaper_item_name_interval_width = 2131165380;
        public static int art_wallpaper_item_name_margin_start = 2131165381;
        public static int art_wallpaper_item_name_margin_top = 2131165382;
        public static int art_wallpaper_item_name_padding = 2131165383;
        public static int art_wallpaper_item_name_size = 2131165384;
        public static int art_wallpaper_item_name_width = 2131165385;
        public static int art_wallpaper_item_period_size = 2131165386;
        public static int art_wallpaper_item_width = 2131165387;
        public static int art_wallpaper_name_and_period_padding = 2131165388;
        public static int art_wallpaper_name_border_corner = 2131165389;
        public static int art_wallpaper_period_width = 2131165390;
        public static int art_wallpaper_set_list_height = 2131165391;
        public static int art_wallpaper_small_pic_border_corner = 2131165392;
        public static int art_wallpaper_small_pic_gap = 2131165393;
        public static int art_wallpaper_small_pic_height = 2131165394;
        public static int art_wallpaper_small_pic_margin_bottom = 2131165395;
        public static int art_wallpaper_small_pic_margin_end = 2131165396;
        public static int art_wallpaper_small_pic_padding = 2131165397;
        public static int art_wallpaper_small_pic_radius = 2131165398;
        public static int art_wallpaper_small_pic_width = 2131165399;
        public static int art_wallpaper_small_thumbnail_border = 2131165400;
        public static int art_wallpaper_type_min_width = 2131165401;
        public static int back_icon_margin_start = 2131165403;
        public static int back_icon_margin_top = 2131165404;
        public static int bottom_button_area_divider_height = 2131165412;
        public static int bottom_button_area_height = 2131165413;
        public static int bottom_button_bottom_margin = 2131165414;
        public static int bottom_button_bottom_margin_for_fold = 2131165415;
        public static int bottom_button_bottom_margin_fullscreen = 2131165416;
        public static int bottom_button_bottom_margin_fullscreen_for_fold = 2131165417;
        public static int bottom_button_bottom_margin_taskbar = 2131165418;
        public static int bottom_button_height = 2131165419;
        public static int bottom_button_width = 2131165420;
        public static int bottom_taskbar_margin_bottom_fullscreen = 2131165430;
        public static int box_view_radius = 2131165431;
        public static int box_view_width = 2131165432;
        public static int box_view_width_origin = 2131165433;
        public static int button_more_theme_height = 2131165439;
        public static int button_more_theme_marginbuttom = 2131165440;
        public static int button_more_theme_margintop = 2131165441;
        public static int card_item_horizontal_padding = 2131165442;
        public static int choose_wallpaper_panel_item_height = 2131165459;
        public static int choose_wallpaper_panel_item_height_fold = 2131165460;
        public static int choose_wallpaper_panel_item_height_pad = 2131165461;
        public static int choose_wallpaper_panel_item_height_pad_land = 2131165462;
        public static int choose_wallpaper_panel_item_width = 2131165463;
        public static int choose_wallpaper_panel_item_width_fold = 2131165464;
        public static int choose_wallpaper_panel_item_width_pad = 2131165465;
        public static int choose_wallpaper_panel_item_width_pad_land = 2131165466;
        public static int choose_wallpaper_text_size = 2131165467;
        public static int classical_wallpaper_item_desc = 2131165469;
        public static int classical_wallpaper_item_radius = 2131165470;
        public static int classical_wallpaper_item_title = 2131165471;
        public static int clip_ai_wallpaper_top_margin = 2131165474;
        public static int clock_bottom_padding = 2131165475;
        public static int color_pick_panel_bottom_padding = 2131165477;
        public static int color_pick_panel_horizontal_margin = 2131165478;
        public static int color_pick_panel_horizontal_padding = 2131165479;
        public static int color_pick_panel_subtitle_text_size = 2131165480;
        public static int color_pick_panel_subtitle_vertical_padding = 2131165481;
        public static int color_pick_panel_title_text_size = 2131165482;
        public static int color_pick_view_size = 2131165483;
        public static int color_picker_view_margin = 2131165484;
        public static int color_pointer_halo_radius = 2131165485;
        public static int color_pointer_radius = 2131165486;
        public static int color_wheel_radius = 2131165488;
        public static int color_wheel_thickness = 2131165489;
        public static int common_margin = 2131165491;
        /**
         * Large skip before this field. 2131166168 − 2131165491 = 677, so 676 IDs between
         * common_margin and this one are not listed in this class.
         */
        public static int coui_panel_blur_radius = 2131166168;
        /**
         * The double underscore sorts this name before create_app_bar_ex_top_padding, because '_' has
         * a lower character code than 'a'. Its ID 2131166730 is one less than the next field's ID.
         * Renaming it would move it in this order.
         */
        public static int create__bottom_tool_navigation_height = 2131166730;
        public static int create_app_bar_ex_top_padding = 2131166731;
        public static int create_category_top_padding = 2131166732;
        public static int create_empty_image_view_size = 2131166733;
        public static int create_empty_text_view_text_margin_end = 2131166734;
        public static int create_empty_text_view_text_margin_start = 2131166735;
        public static int create_empty_text_view_text_size = 2131166736;
        public static int create_main_anim_offset_Y_wide_screen = 2131166737;
        public static int create_main_app_bar_height = 2131166738;
        public static int create_main_back_icon_margin_start = 2131166739;
        public static int create_main_bar_title_margin_start = 2131166740;
        public static int create_main_bar_title_size = 2131166741;
        public static int create_main_button_size = 2131166742;
        public static int create_main_guide_content_extra_space = 2131166743;
        public static int create_main_guide_content_margin_start = 2131166744;
        public static int create_main_guide_content_margin_top = 2131166745;
        public static int create_main_guide_content_size = 2131166746;
        public static int create_main_guide_title_margin_start = 2131166747;
        public static int create_main_guide_title_margin_top = 2131166748;
        public static int create_main_guide_title_size = 2131166749;
        public static int create_main_margin_top = 2131166750;
        public static int create_main_title_max_width = 2131166751;
        public static int create_main_to_manage_margin_end = 2131166752;
        public static int create_main_turn_to_margin_bottom = 2131166753;
        public static int create_main_turn_to_margin_start = 2131166754;
        public static int create_manager_image_view_width = 2131166755;
        public static int create_manager_item_margin = 2131166756;
        public static int create_manager_navigation_view_height = 2131166757;
        public static int create_manager_navigation_view_margin = 2131166758;
        public static int create_manager_navigation_view_width = 2131166759;
        public static int create_manager_recycler_padding_top = 2131166760;
        public static int create_manager_recycler_view_margin = 2131166761;
        public static int create_wallpaper_btn_margin_bottom = 2131166762;
        public static int create_wallpaper_btn_parent_h = 2131166763;
        public static int create_wallpaper_btn_parent_w = 2131166764;
        public static int create_wallpaper_btn_w_h = 2131166765;
        public static int create_wallpaper_create_wallpaper_back_img_size = 2131166766;
        public static int create_wallpaper_create_wallpaper_back_img_start = 2131166767;
        public static int create_wallpaper_create_wallpaper_back_img_top = 2131166768;
        public static int create_wallpaper_item_height = 2131166769;
        public static int create_wallpaper_item_width = 2131166770;
        public static int create_wallpaper_recycle_view_margin_bottom = 2131166771;
        public static int create_wallpaper_recycle_view_margin_start = 2131166772;
        public static int create_wallpaper_setting_wallpaper_button_bottom = 2131166773;
        public static int create_wallpaper_setting_wallpaper_button_min_height = 2131166774;
        public static int create_wallpaper_setting_wallpaper_button_width = 2131166775;
        public static int crop_image_button_size = 2131166776;
        public static int crop_image_button_to_parent_bottom_margin = 2131166777;
        public static int crop_image_button_to_parent_horizontal_margin = 2131166778;
        public static int crop_image_frame_edge = 2131166779;
        public static int crop_image_frame_horizontal_margin = 2131166780;
        public static int crop_image_frame_vertical_margin = 2131166781;
        public static int crop_image_hint_text = 2131166782;
        public static int crop_image_hint_text_width = 2131166783;
        public static int crop_image_hint_to_crop_area_margin = 2131166784;
        public static int custom_circle_progress_bar_default_height = 2131166785;
        public static int custom_circle_progress_bar_default_stroke_width = 2131166786;
        public static int custom_circle_progress_bar_default_width = 2131166787;
        public static int custom_circle_progress_bar_margin = 2131166788;
        public static int custom_panel_confirm_btn_margin_hor = 2131166789;
        public static int cutout_to_top_distance = 2131166790;
        public static int detail_floating_layer_icon_offset = 2131166844;
        public static int divider_background_height = 2131166851;
        public static int divider_filter_panel = 2131166852;
        public static int divider_width_change_offset = 2131166854;
        public static int divider_width_start_count_offset = 2131166855;
        public static int download_ai_matting_plugin_img_margin_top = 2131166856;
        public static int download_ai_matting_plugin_img_middle_size = 2131166857;
        public static int download_ai_matting_plugin_img_small_height = 2131166858;
        public static int download_ai_matting_plugin_img_small_width = 2131166859;
        public static int download_ai_matting_plugin_img_tablet_height = 2131166860;
        public static int download_ai_matting_plugin_img_tablet_width = 2131166861;
        public static int download_ai_matting_plugin_img_text_height = 2131166862;
        public static int download_ai_matting_plugin_img_text_margin_top = 2131166863;
        public static int download_ai_matting_plugin_img_text_margin_top_tablet = 2131166864;
        public static int download_ai_matting_plugin_img_text_width = 2131166865;
        public static int download_ai_matting_plugin_padding_start_end = 2131166866;
        public static int download_ai_matting_plugin_padding_top_bottom = 2131166867;
        public static int download_more_text_height = 2131166868;
        public static int download_more_text_size = 2131166869;
        public static int entry_item_folder_layout_margin_top = 2131166877;
        public static int entry_item_image_width = 2131166878;
        public static int entry_item_text_layout_margin_horizontal = 2131166879;
        public static int entry_item_text_layout_padding_horizontal = 2131166880;
        public static int entry_item_text_layout_padding_vertical = 2131166881;
        public static int entry_item_text_text_margin_top = 2131166882;
        public static int external_screen_item_margin = 2131166883;
        public static int fashion_edit_frame_height = 2131166884;
        public static int fashion_edit_frame_height_fold_secondary_widget = 2131166885;
        public static int fashion_edit_frame_height_fold_widget = 2131166886;
        public static int fashion_edit_frame_height_for_pad = 2131166887;
        public static int fashion_edit_frame_height_pad_widget = 2131166888;
        public static int fashion_edit_frame_height_widget = 2131166889;
        public static int fashion_edit_frame_margin_top = 2131166890;
        public static int fashion_edit_frame_margin_top_for_pad_land = 2131166891;
        public static int fashion_edit_frame_margin_top_for_pad_land_widget = 2131166892;
        public static int fashion_edit_frame_margin_top_for_pad_portrait = 2131166893;
        public static int fashion_edit_frame_margin_top_for_pad_portrait_widget = 2131166894;
        public static int fashion_edit_frame_margin_top_widget = 2131166895;
        public static int fashion_edit_frame_width = 2131166896;
        public static int fashion_edit_frame_width_middle_and_large_screen = 2131166897;
        public static int fashion_edit_frame_width_middle_and_large_screen_widget = 2131166898;
        public static int fashion_edit_frame_width_widget = 2131166899;
        public static int fashion_pick_font_card_corner_radius = 2131166900;
        public static int fashion_pick_panel_item_title_text_size = 2131166901;
        public static int fashion_pick_panel_title_text_size = 2131166902;
        public static int feature_icon_to_bottom_button_start_padding = 2131166906;
        public static int feature_icon_to_bottom_padding = 2131166907;
        public static int feature_icon_to_bottom_padding_for_fold = 2131166908;
        public static int feature_icon_to_bottom_padding_fullscreen = 2131166909;
        public static int feature_icon_to_bottom_padding_fullscreen_for_fold = 2131166910;
        public static int fill_picture_height = 2131166911;
        public static int fingerprint_list_red_dot_margin_end = 2131166915;
        public static int fingerprint_list_red_dot_size = 2131166916;
        public static int fingerprint_preview_anim_height = 2131166917;
        public static int fingerprint_preview_anim_width = 2131166918;
        public static int fingerprint_preview_bitmap_height = 2131166919;
        public static int fingerprint_preview_bitmap_height_margin = 2131166920;
        public static int fingerprint_preview_bitmap_width = 2131166921;
        public static int fingerprint_preview_bitmap_width_margin = 2131166922;
        public static int fingerprint_preview_default_height = 2131166923;
        public static int fingerprint_preview_margin_bottom = 2131166924;
        public static int fingerprint_preview_margin_horizontal = 2131166925;
        public static int fingerprint_preview_margin_top = 2131166926;
        public static int fingerprint_preview_padding_horizontal = 2131166927;
        public static int fingerprint_preview_padding_vertical = 2131166928;
        public static int first_guide_panel_lottie_view_height = 2131166929;
        public static int flip_wallpaper_preview_alpha_change_threshold = 2131166932;
        public static int flip_wallpaper_preview_apply_btn_layout_height = 2131166933;
        public static int flip_wallpaper_preview_apply_btn_margin_bottom = 2131166934;
        public static int flip_wallpaper_preview_apply_btn_margin_end_while_small = 2131166935;
        public static int flip_wallpaper_preview_apply_btn_margin_top = 2131166936;
        public static int flip_wallpaper_preview_apply_btn_max_height = 2131166937;
        public static int flip_wallpaper_preview_apply_btn_max_width = 2131166938;
        public static int flip_wallpaper_preview_apply_btn_min_height = 2131166939;
        public static int flip_wallpaper_preview_apply_btn_min_width = 2131166940;
        public static int flip_wallpaper_preview_drag_view_height = 2131166941;
        public static int flip_wallpaper_preview_drag_view_width = 2131166942;
        public static int flip_wallpaper_preview_image_corner_size = 2131166943;
        public static int flip_wallpaper_preview_image_height = 2131166944;
        public static int flip_wallpaper_preview_image_margin_top = 2131166945;
        public static int flip_wallpaper_preview_image_padding_bottom = 2131166946;
        public static int flip_wallpaper_preview_image_padding_horizontal = 2131166947;
        public static int flip_wallpaper_preview_image_padding_top = 2131166948;
        public static int flip_wallpaper_preview_image_width = 2131166949;
        public static int flip_wallpaper_preview_rv_item_circle_size = 2131166950;
        public static int flip_wallpaper_preview_rv_item_circle_stroke_width = 2131166951;
        public static int flip_wallpaper_preview_rv_item_elevation = 2131166952;
        public static int flip_wallpaper_preview_rv_item_ring_inset = 2131166953;
        public static int flip_wallpaper_preview_rv_item_ring_width = 2131166954;
        public static int flip_wallpaper_preview_rv_item_size = 2131166955;
        public static int flip_wallpaper_preview_rv_margin_horizontal = 2131166956;
        public static int flip_wallpaper_preview_rv_padding_bottom = 2131166957;
        public static int flip_wallpaper_preview_rv_padding_top = 2131166958;
        public static int flip_wallpaper_preview_small_image_translate_y = 2131166959;
        public static int flip_wallpaper_preview_subtitle_margin_top = 2131166960;
        public static int flip_wallpaper_preview_subtitle_text_size = 2131166961;
        public static int flip_wallpaper_preview_title_more_icon_click_area_size = 2131166962;
        public static int flip_wallpaper_preview_title_more_icon_margin_start = 2131166963;
        public static int flip_wallpaper_preview_title_more_icon_size = 2131166964;
        public static int flip_wallpaper_preview_title_padding_bottom = 2131166965;
        public static int flip_wallpaper_preview_title_padding_top = 2131166966;
        public static int flip_wallpaper_preview_title_text_size = 2131166967;
        public static int flip_wallpaper_preview_toolbar_height = 2131166968;
        public static int flip_wallpaper_preview_toolbar_margin_top = 2131166969;
        public static int folder_item_height = 2131166970;
        public static int folder_item_height_add = 2131166971;
        public static int folder_item_height_entrance = 2131166972;
        public static int folder_item_height_fold = 2131166973;
        public static int folder_item_height_pad = 2131166974;
        public static int folder_item_height_pad_land = 2131166975;
        public static int folder_item_image_height = 2131166976;
        public static int folder_item_image_width = 2131166977;
        public static int folder_item_inner_padding = 2131166978;
        public static int folder_item_quantity_text = 2131166979;
        public static int folder_item_text_margin_start = 2131166980;
        public static int folder_item_text_margin_top = 2131166981;
        public static int folder_item_text_margin_top_large = 2131166982;
        public static int folder_item_text_to_image_padding = 2131166983;
        public static int folder_item_width = 2131166984;
        public static int folder_item_width_fold = 2131166985;
        public static int folder_item_width_pad = 2131166986;
        public static int folder_item_width_pad_land = 2131166987;
        public static int full_page_statement_icon_margin_top = 2131166989;
        public static int full_page_statement_icon_size = 2131166990;
        public static int full_page_statement_name = 2131166991;
        public static int full_page_statement_name_big = 2131166992;
        public static int full_page_statement_name_margin_top = 2131166993;
        public static int gradient_height = 2131166994;
        public static int graffiti_edit_default_panel_height = 2131166995;
        public static int graffiti_edit_default_panel_height_max = 2131166996;
        public static int graffiti_edit_default_panel_padding = 2131166997;
        public static int graffiti_edit_default_panel_width = 2131166998;
        public static int graffiti_edit_frame_height = 2131166999;
        public static int graffiti_edit_frame_height_fold = 2131167000;
        public static int graffiti_edit_frame_height_fold_main = 2131167001;
        public static int graffiti_edit_frame_height_fold_main_widget = 2131167002;
        public static int graffiti_edit_frame_height_fold_secondary = 2131167003;
        public static int graffiti_edit_frame_height_fold_secondary_widget = 2131167004;
        public static int graffiti_edit_frame_height_pad = 2131167005;
        public static int graffiti_edit_frame_height_pad_widget = 2131167006;
        public static int graffiti_edit_frame_height_widget = 2131167007;
        public static int graffiti_edit_frame_margin_horizontal = 2131167008;
        public static int graffiti_edit_frame_margin_horizontal_fold_secondary = 2131167009;
        public static int graffiti_edit_frame_margin_top = 2131167010;
        public static int graffiti_edit_frame_margin_top_fold_main = 2131167011;
        public static int graffiti_edit_frame_margin_top_fold_main_my = 2131167012;
        public static int graffiti_edit_frame_margin_top_fold_main_widget = 2131167013;
        public static int graffiti_edit_frame_margin_top_fold_secondary = 2131167014;
        public static int graffiti_edit_frame_margin_top_fold_secondary_my = 2131167015;
        public static int graffiti_edit_frame_margin_top_fold_secondary_widget = 2131167016;
        public static int graffiti_edit_frame_margin_top_my = 2131167017;
        public static int graffiti_edit_frame_margin_top_pad_land = 2131167018;
        public static int graffiti_edit_frame_margin_top_pad_land_my = 2131167019;
        public static int graffiti_edit_frame_margin_top_pad_portrait = 2131167020;
        public static int graffiti_edit_frame_margin_top_pad_portrait_my = 2131167021;
        public static int graffiti_edit_frame_margin_top_pad_widget = 2131167022;
        public static int graffiti_edit_frame_margin_top_pad_widget_land = 2131167023;
        public static int graffiti_edit_frame_margin_top_pad_widget_land_my = 2131167024;
        public static int graffiti_edit_frame_margin_top_pad_widget_my = 2131167025;
        public static int graffiti_edit_frame_margin_top_widget = 2131167026;
        public static int graffiti_edit_frame_margin_top_widget_my = 2131167027;
        public static int graffiti_edit_frame_text_padding = 2131167028;
        public static int graffiti_edit_frame_width = 2131167029;
        public static int graffiti_edit_frame_width_art = 2131167030;
        public static int graffiti_edit_frame_width_fold = 2131167031;
        public static int graffiti_edit_frame_width_fold_main_widget = 2131167032;
        public static int graffiti_edit_frame_width_fold_secondary = 2131167033;
        public static int graffiti_edit_frame_width_middle_and_large_screen = 2131167034;
        public static int graffiti_edit_frame_width_pad_widget = 2131167035;
        public static int graffiti_edit_large_panel_height = 2131167036;
        public static int graffiti_edit_large_panel_width = 2131167037;
        public static int graffiti_edit_middle_panel_height = 2131167038;
        public static int graffiti_edit_middle_panel_ipad = 2131167039;
        public static int graffiti_edit_middle_panel_width = 2131167040;
        public static int graffiti_edit_mode_bottom_gap = 2131167041;
        public static int graffiti_edit_mode_top_gap = 2131167042;
        public static int graffiti_edit_panel_height_only_color = 2131167043;
        public static int graffiti_edit_small_panel_height = 2131167044;
        public static int graffiti_edit_small_panel_width = 2131167045;
        public static int graffiti_edit_text_size_default = 2131167046;
        public static int graffiti_edit_text_size_max = 2131167047;
        public static int graffiti_edit_text_size_min = 2131167048;
        public static int graffiti_font_item_left_margin = 2131167049;
        public static int graffiti_font_item_width_big_device = 2131167050;
        public static int graffiti_middle_texture_width = 2131167051;
        public static int graffiti_middle_texture_width_fold_main = 2131167052;
        public static int graffiti_panel_margin_horizontal = 2131167053;
        public static int graffiti_text_padding_top_banana_wide_brush = 2131167054;
        public static int graffiti_text_padding_top_haiyi_artifact_atlas = 2131167055;
        public static int graffiti_text_padding_top_haiyi_goose_head_song = 2131167056;
        public static int graffiti_text_padding_top_peach_blossom_spring = 2131167057;
        public static int graffiti_text_padding_top_summer_night_diary = 2131167058;
        public static int graffiti_text_padding_top_system_font_sans = 2131167059;
        public static int graffiti_text_padding_top_system_font_serif = 2131167060;
        public static int grid_column_item_gap = 2131167062;
        public static int grid_column_item_space = 2131167063;
        public static int grid_horizontal_inner_padding = 2131167069;
        public static int grid_padding_bottom = 2131167071;
        public static int grid_padding_left = 2131167072;
        public static int grid_padding_top = 2131167073;
        public static int grid_vertical_inner_padding_half = 2131167074;
        public static int guide_indicator_bottom = 2131167075;
        public static int guide_indicator_top = 2131167076;
        public static int guide_lottie_anim_view = 2131167077;
        public static int guide_theme_title_size = 2131167078;
        public static int guide_theme_title_top = 2131167079;
        public static int guide_viewpage_padding_horizontal = 2131167080;
        public static int home_divider_height = 2131167094;
        public static int home_divider_vertical_padding = 2131167095;
        public static int home_drag_footer_icon_max_start_padding = 2131167097;
        public static int home_drag_footer_icon_min_start_padding = 2131167098;
        public static int home_drag_footer_icon_size = 2131167099;
        public static int home_drag_footer_max_width = 2131167102;
        public static int home_folder_item_image_height = 2131167103;
        public static int home_folder_item_image_height_fold = 2131167104;
        public static int home_folder_item_image_height_pad = 2131167105;
        public static int home_folder_item_image_height_pad_land = 2131167106;
        public static int home_folder_item_image_start = 2131167107;
        public static int home_folder_item_image_top = 2131167108;
        public static int home_folder_item_image_width = 2131167109;
        public static int home_folder_item_image_width_fold = 2131167110;
        public static int home_folder_item_image_width_pad = 2131167111;
        public static int home_folder_item_image_width_pad_land = 2131167112;
        public static int home_folder_item_label_text = 2131167113;
        public static int home_folder_item_label_text_large = 2131167114;
        public static int home_folder_item_start = 2131167115;
        public static int home_folder_item_start_fold = 2131167116;
        public static int home_folder_item_start_pad = 2131167117;
        public static int home_folder_item_start_pad_land = 2131167118;
        public static int home_folder_item_top = 2131167119;
        public static int home_folder_item_top_fold = 2131167120;
        public static int home_folder_item_top_pad = 2131167121;
        public static int home_folder_item_top_pad_land = 2131167122;
        public static int home_item_horizontal_padding = 2131167123;
        public static int home_item_inner_padding = 2131167124;
        public static int home_item_inner_padding_fold = 2131167125;
        public static int home_item_inner_padding_pad = 2131167126;
        public static int home_item_inner_padding_pad_land = 2131167127;
        public static int home_item_label_text = 2131167128;
        public static int home_item_padding_bottom = 2131167130;
        public static int home_large_item_radius = 2131167131;
        public static int home_list_folder_coe_line_offset = 2131167132;
        public static int home_list_folder_coe_line_width = 2131167133;
        public static int home_list_folder_margin = 2131167134;
        public static int home_list_folder_margin_fold = 2131167135;
        public static int home_list_folder_margin_pad = 2131167136;
        public static int home_list_folder_margin_pad_land = 2131167137;
        public static int home_list_top_padding = 2131167139;
        public static int home_list_top_padding_fold = 2131167140;
        public static int home_list_top_padding_pad = 2131167141;
        public static int home_list_top_padding_pad_land = 2131167142;
        public static int home_middle_item_radius = 2131167143;
        public static int home_refresh_icon_height = 2131167144;
        public static int home_small_item_radius = 2131167145;
        public static int home_wallpaper_header_width_item_first_paddingTop = 2131167146;
        public static int home_wallpaper_header_width_item_paddingTop = 2131167147;
        public static int icon_radius = 2131167149;
        public static int icon_scale_wallpaper_size = 2131167153;
        public static int icon_style_image_margin = 2131167155;
        public static int icon_style_image_margin_top = 2131167159;
        public static int icon_style_image_padding = 2131167162;
        public static int icon_style_image_padding_vertical = 2131167163;
        public static int icon_style_image_size = 2131167164;
        public static int icon_theme_edit_size = 2131167169;
        public static int icon_title_theme_edit_max_line = 2131167170;
        public static int icon_title_theme_edit_size = 2131167171;
        public static int inspiration_background_card_top = 2131167174;
        public static int inspiration_button_width = 2131167175;
        public static int inspiration_clock_thumbnail_height = 2131167176;
        public static int inspiration_clock_thumbnail_one_plus_height = 2131167177;
        public static int inspiration_clock_thumbnail_width = 2131167178;
        public static int inspiration_gallery_height = 2131167179;
        public static int inspiration_gallery_image = 2131167180;
        public static int inspiration_gallery_switch = 2131167181;
        public static int inspiration_gallery_top = 2131167182;
        public static int inspiration_header_height = 2131167183;
        public static int inspiration_header_title_top = 2131167184;
        public static int inspiration_margin_end = 2131167185;
        public static int inspiration_margin_start = 2131167186;
        public static int inspiration_more_button_margin_bottom = 2131167187;
        public static int inspiration_project_icon_top = 2131167188;
        public static int inspiration_template_item_border_width = 2131167189;
        public static int inspiration_template_item_height = 2131167190;
        public static int inspiration_template_item_height_fold = 2131167191;
        public static int inspiration_template_item_height_pad = 2131167192;
        public static int inspiration_template_item_height_pad_land = 2131167193;
        public static int inspiration_template_item_width = 2131167194;
        public static int inspiration_template_item_width_fold = 2131167195;
        public static int inspiration_template_item_width_pad = 2131167196;
        public static int inspiration_template_item_width_pad_land = 2131167197;
        public static int inspiration_templates_entry_item_drawable_padding = 2131167198;
        public static int inspiration_templates_entry_item_margin_bottom = 2131167199;
        public static int inspiration_templates_entry_item_margin_horizontal = 2131167200;
        public static int inspiration_templates_entry_item_margin_top = 2131167201;
        public static int inspiration_templates_entry_item_text_size = 2131167202;
        public static int inspiration_templates_entry_padding_bottom = 2131167203;
        public static int inspiration_templates_entry_padding_horizontal = 2131167204;
        public static int inspiration_templates_entry_padding_horizontal_fold = 2131167205;
        public static int inspiration_templates_entry_padding_horizontal_pad = 2131167206;
        public static int inspiration_templates_entry_padding_horizontal_pad_land = 2131167207;
        public static int inspiration_templates_entry_padding_top = 2131167208;
        public static int inspiration_theme_thumbnail_height = 2131167209;
        public static int inspiration_theme_thumbnail_width = 2131167210;
        public static int inspiration_title_margin = 2131167211;
        public static int land_large_screen_folder_src_margin_start = 2131167217;
        public static int land_large_screen_folder_src_margin_top = 2131167218;
        public static int large_button_margin_bottom = 2131167219;
        public static int large_wallpaper_card_download_icons_margin_bottom = 2131167221;
        public static int large_wallpaper_card_download_icons_margin_end = 2131167222;
        public static int large_wallpaper_card_downloading_margin_bottom = 2131167223;
        public static int large_wallpaper_card_downloading_margin_end = 2131167224;
        public static int limit_navigationbar_height = 2131167235;
        public static int line_alpha_range_change_offset = 2131167236;
        public static int list_to_ex_top_padding = 2131167238;
        public static int list_view_margin_left = 2131167239;
        public static int list_view_margin_right = 2131167240;
        public static int live_wallpaper_pair_icon_bottom_padding = 2131167241;
        public static int live_wallpaper_pair_icon_large_end_padding = 2131167242;
        public static int live_wallpaper_pair_icon_small_end_padding = 2131167243;
        public static int live_wallpaper_pair_icon_top_padding = 2131167244;
        public static int live_wallpaper_pair_icon_width_and_height = 2131167245;
        public static int loading_tip_top_margin = 2131167246;
        public static int loading_top_margin = 2131167247;
        public static int lock_blur_margin_top = 2131167248;
        public static int lock_blur_seekbar_margin = 2131167249;
        public static int lock_blur_seekbar_text_view_margin_bottom = 2131167250;
        public static int lock_blur_seekbar_text_view_margin_top = 2131167251;
        public static int lock_blur_switch_margin = 2131167252;
        public static int lock_blur_text_margin_top = 2131167253;
        public static int lock_blur_view_height = 2131167254;
        public static int lock_divider_margin_top = 2131167255;
        public static int lock_filter_border_radius = 2131167256;
        public static int lock_filter_item_left_margin = 2131167257;
        public static int lock_filter_item_padding = 2131167258;
        public static int lock_filter_item_padding_big = 2131167259;
        public static int lock_filter_list_margin_bottom = 2131167260;
        public static int lock_filter_margin_top = 2131167261;
        public static int lock_filter_panel_margin_bottom = 2131167262;
        public static int lock_filter_panel_margin_top = 2131167263;
        public static int lock_filter_size = 2131167264;
        public static int lock_filter_text_margin = 2131167265;
        public static int lock_filter_text_size = 2131167266;
        public static int lock_filter_title_height = 2131167267;
        public static int lock_pattern_large_panel_height = 2131167268;
        public static int lock_pattern_large_panel_max_height = 2131167269;
        public static int lock_pattern_large_panel_width = 2131167270;
        public static int lock_pattern_middle_panel_height = 2131167271;
        public static int lock_pattern_middle_panel_max_height = 2131167272;
        public static int lock_pattern_middle_panel_width = 2131167273;
        public static int lock_pattern_middle_panel_width_land = 2131167274;
        public static int lock_pattern_panel_divider_height = 2131167275;
        public static int lock_pattern_panel_title_text_height = 2131167276;
        public static int lock_pattern_panel_title_text_size = 2131167277;
        public static int lock_pattern_small_panel_height = 2131167278;
        public static int lock_pattern_small_panel_max_height = 2131167279;
        public static int lock_pattern_small_panel_width = 2131167280;
        public static int lock_scale_notice_height = 2131167281;
        public static int lock_scale_notice_margin_bottom = 2131167282;
        public static int lock_scale_notice_margin_left = 2131167283;
        public static int lock_scale_notice_margin_right = 2131167284;
        public static int lock_scale_notice_width = 2131167285;
        public static int lock_screen_clock_main_margin_start = 2131167286;
        public static int lock_screen_clock_main_margin_top = 2131167287;
        public static int lock_screen_clock_margin_start = 2131167288;
        public static int lock_screen_clock_margin_start_lanscape = 2131167289;
        public static int lock_screen_clock_margin_top = 2131167290;
        public static int lock_screen_clock_sub_margin_top = 2131167291;
        public static int lock_screen_clock_time_text_line_spacing = 2131167292;
        public static int lock_screen_clock_time_text_padding_bottom = 2131167293;
        public static int lock_screen_clock_time_text_padding_top = 2131167294;
        public static int lock_screen_date_margin_top = 2131167295;
        public static int lock_screen_date_text_size = 2131167296;
        public static int lock_screen_time_text_size = 2131167297;
        public static int lock_style_text_margin_top = 2131167298;
        /**
         * Skip of 2131167687 − 2131167298 = 389, so 388 IDs between lock_style_text_margin_top and
         * margin_top are not listed here.
         */
        public static int margin_top = 2131167687;
        public static int mix_wallpaper_description_bottom_padding = 2131167726;
        public static int mix_wallpaper_description_margin_bottom = 2131167727;
        public static int mix_wallpaper_description_min_height = 2131167728;
        public static int mix_wallpaper_description_text = 2131167729;
        public static int mix_wallpaper_margin_top = 2131167730;
        public static int more_inspiration_button_ll_height = 2131167768;
        public static int more_inspiration_button_margin = 2131167769;
        public static int more_inspiration_button_margin_top = 2131167770;
        public static int more_inspiration_button_show_slide = 2131167771;
        public static int more_inspiration_slidy_height = 2131167772;
        public static int more_inspiration_slidy_height_no_fashion = 2131167773;
        public static int more_inspire_theme_button_show_slide = 2131167774;
        public static int more_theme_button_width = 2131167775;
        public static int more_theme_cornors_radius = 2131167776;
        public static int more_wallpaper_button_ll_height = 2131167777;
        public static int more_wallpaper_button_show_slide = 2131167778;
        public static int more_wallpaper_button_top_padding = 2131167779;
        /**
         * Skip of 2131167979 − 2131167779 = 200 before this field.
         */
        public static int my_theme_apply_height = 2131167979;
        public static int my_theme_edit_magintop = 2131167982;
        public static int my_theme_image_height = 2131167983;
        public static int my_theme_image_height_fold = 2131167984;
        public static int my_theme_image_height_pad = 2131167985;
        public static int my_theme_image_height_pad_land = 2131167986;
        public static int my_theme_image_width = 2131167989;
        public static int my_theme_viewpager_mask_width = 2131167992;
        public static int navi_bar_horizontal_line_margin = 2131167993;
        public static int no_internet_icon_size = 2131167994;
        public static int no_internet_icon_top_padding = 2131167995;
        public static int no_internet_tip_text = 2131167996;
        public static int online_lable_title_marginstart = 2131168012;
        public static int online_wallpaper_item_half_padding = 2131168013;
        public static int online_wallpaper_set_padding = 2131168014;
        public static int open_tips_dialog_aod_padding_b = 2131168015;
        public static int open_tips_dialog_aod_padding_h = 2131168016;
        public static int open_tips_dialog_aod_padding_t = 2131168017;
        public static int open_tips_dialog_image_height = 2131168018;
        public static int open_tips_dialog_image_left = 2131168019;
        public static int open_tips_dialog_image_round = 2131168020;
        public static int open_tips_dialog_image_top = 2131168021;
        public static int open_tips_dialog_image_width = 2131168022;
        public static int open_tips_dialog_padding_h = 2131168023;
        public static int open_tips_dialog_padding_v = 2131168024;
        public static int pad_device_height = 2131168030;
        public static int pad_item_text_to_image_start_padding = 2131168031;
        public static int paired_wallpaper_icon_height = 2131168032;
        public static int paired_wallpaper_icon_margin_bottom = 2131168033;
        public static int paired_wallpaper_icon_margin_end = 2131168034;
        public static int paired_wallpaper_icon_width = 2131168035;
        public static int panel_cancel_txt_margin_bot = 2131168044;
        public static int panel_cancel_txt_margin_top = 2131168045;
        public static int panel_cancel_txt_min_height = 2131168046;
        public static int panel_cancel_txt_min_width = 2131168047;
        public static int panel_confirm_btn_margin_top = 2131168048;
        public static int pannel_seek_bar_horizontal_margin = 2131168060;
        public static int pannel_seek_bar_margin = 2131168061;
        public static int permission_padding_top = 2131168062;
        public static int personal_toolbar_margin_top = 2131168069;
        public static int photo_frame_border_radius = 2131168072;
        public static int photo_frame_clock_frame_margin_top = 2131168073;
        public static int photo_frame_clock_frame_margin_top_fold = 2131168074;
        public static int photo_frame_clock_frame_margin_top_fold_second = 2131168075;
        public static int photo_frame_clock_frame_margin_top_pad = 2131168076;
        public static int photo_frame_clock_frame_margin_top_pad_land = 2131168077;
        public static int photo_frame_color_picker_margin_left = 2131168078;
        public static int photo_frame_digit_height = 2131168079;
        public static int photo_frame_digit_height_fold = 2131168080;
        public static int photo_frame_digit_height_pad = 2131168081;
        public static int photo_frame_digit_height_pad_land = 2131168082;
        public static int photo_frame_digit_height_whiteswan_fold = 2131168083;
        public static int photo_frame_digit_margin = 2131168084;
        public static int photo_frame_digit_margin_fold = 2131168085;
        public static int photo_frame_digit_margin_pad = 2131168086;
        public static int photo_frame_digit_margin_vertical = 2131168087;
        public static int photo_frame_digit_margin_vertical_fold = 2131168088;
        public static int photo_frame_digit_margin_vertical_pad = 2131168089;
        public static int photo_frame_digit_margin_vertical_pad_land = 2131168090;
        public static int photo_frame_digit_width = 2131168091;
        public static int photo_frame_digit_width_fold = 2131168092;
        public static int photo_frame_digit_width_pad = 2131168093;
        public static int photo_frame_digit_width_pad_land = 2131168094;
        public static int photo_frame_digit_width_whiteswan_fold = 2131168095;
        public static int photo_frame_edit_frame_fold_main_margin_top_whiteswan_widget = 2131168096;
        public static int photo_frame_edit_frame_fold_main_margin_top_widget = 2131168097;
        public static int photo_frame_edit_frame_fold_secondary_margin_top_widget = 2131168098;
        public static int photo_frame_edit_frame_height = 2131168099;
        public static int photo_frame_edit_frame_height_fold = 2131168100;
        public static int photo_frame_edit_frame_height_fold_second = 2131168101;
        public static int photo_frame_edit_frame_height_pad = 2131168102;
        public static int photo_frame_edit_frame_height_pad_land = 2131168103;
        public static int photo_frame_edit_frame_height_secondary = 2131168104;
        public static int photo_frame_edit_frame_height_whiteswan_fold = 2131168105;
        public static int photo_frame_edit_frame_margin_horizontal = 2131168106;
        public static int photo_frame_edit_frame_margin_horizontal_fold_second = 2131168107;
        public static int photo_frame_edit_frame_margin_top = 2131168108;
        public static int photo_frame_edit_frame_margin_top_fold = 2131168109;
        public static int photo_frame_edit_frame_margin_top_fold_second = 2131168110;
        public static int photo_frame_edit_frame_margin_top_fold_secondary = 2131168111;
        public static int photo_frame_edit_frame_margin_top_pad = 2131168112;
        public static int photo_frame_edit_frame_margin_top_pad_land = 2131168113;
        public static int photo_frame_edit_frame_margin_top_whiteswan_fold = 2131168114;
        public static int photo_frame_edit_frame_margin_top_widget = 2131168115;
        public static int photo_frame_edit_frame_pad_margin_top_widget = 2131168116;
        public static int photo_frame_edit_frame_pad_margin_top_widget_pad_land = 2131168117;
        public static int photo_frame_edit_frame_width = 2131168118;
        public static int photo_frame_edit_frame_width_fold = 2131168119;
        public static int photo_frame_edit_frame_width_fold_second = 2131168120;
        public static int photo_frame_edit_frame_width_pad = 2131168121;
        public static int photo_frame_edit_frame_width_pad_land = 2131168122;
        public static int photo_frame_edit_frame_width_secondary = 2131168123;
        public static int photo_frame_edit_frame_width_whiteswan_fold = 2131168124;
        public static int photo_frame_fold_height = 2131168125;
        public static int photo_frame_fold_padding = 2131168126;
        public static int photo_frame_fold_width = 2131168127;
        public static int photo_frame_geometry_frame_margin_top = 2131168128;
        public static int photo_frame_geometry_frame_margin_top_fold = 2131168129;
        public static int photo_frame_geometry_frame_margin_top_fold_second = 2131168130;
        public static int photo_frame_geometry_frame_margin_top_pad = 2131168131;
        public static int photo_frame_geometry_frame_margin_top_pad_land = 2131168132;
        public static int photo_frame_geometry_frame_margin_top_translate_fold_second = 2131168133;
        public static int photo_frame_height = 2131168134;
        public static int photo_frame_mask_item = 2131168135;
        public static int photo_frame_mask_item_clock_big = 2131168136;
        public static int photo_frame_mask_resource_width = 2131168137;
        public static int photo_frame_mask_resource_width_fold = 2131168138;
        public static int photo_frame_mask_resource_width_pad = 2131168139;
        public static int photo_frame_mask_resource_width_pad_land = 2131168140;
        public static int photo_frame_mask_resource_width_whiteswan_fold = 2131168141;
        public static int photo_frame_padding = 2131168142;
        public static int photo_frame_panel_height = 2131168143;
        public static int photo_frame_panel_item_margin_bottom = 2131168144;
        public static int photo_frame_panel_item_margin_bottom_fold = 2131168145;
        public static int photo_frame_panel_item_margin_bottom_pad = 2131168146;
        public static int photo_frame_panel_item_margin_bottom_pad_land = 2131168147;
        public static int photo_frame_panel_item_margin_top = 2131168148;
        public static int photo_frame_panel_item_margin_top_fold = 2131168149;
        public static int photo_frame_panel_item_margin_top_pad = 2131168150;
        public static int photo_frame_panel_item_margin_top_pad_land = 2131168151;
        public static int photo_frame_panel_item_padding = 2131168152;
        public static int photo_frame_panel_item_padding_fold = 2131168153;
        public static int photo_frame_panel_item_padding_pad = 2131168154;
        public static int photo_frame_panel_item_padding_pad_land = 2131168155;
        public static int photo_frame_panel_switch_button_margin = 2131168156;
        public static int photo_frame_panel_switch_button_margin_fold = 2131168157;
        public static int photo_frame_panel_switch_button_margin_pad = 2131168158;
        public static int photo_frame_panel_switch_button_margin_pad_land = 2131168159;
        public static int photo_frame_panel_width = 2131168160;
        public static int photo_frame_panel_width_fold = 2131168161;
        public static int photo_frame_panel_width_fold_second = 2131168162;
        public static int photo_frame_panel_width_pad = 2131168163;
        public static int photo_frame_panel_width_pad_land = 2131168164;
        public static int photo_frame_switch_button_margin_top = 2131168165;
        public static int photo_frame_switch_button_margin_top_fold = 2131168166;
        public static int photo_frame_switch_button_margin_top_pad = 2131168167;
        public static int photo_frame_switch_button_margin_top_pad_land = 2131168168;
        public static int photo_frame_table_land_height = 2131168169;
        public static int photo_frame_table_land_padding = 2131168170;
        public static int photo_frame_table_land_width = 2131168171;
        public static int photo_frame_table_port_height = 2131168172;
        public static int photo_frame_table_port_padding = 2131168173;
        public static int photo_frame_table_port_width = 2131168174;
        public static int photo_frame_translation_distance = 2131168175;
        public static int photo_frame_translation_distance_fold_second = 2131168176;
        public static int photo_frame_width = 2131168177;
        public static int port_large_screen_folder_src_margin_start = 2131168180;
        public static int port_large_screen_folder_src_margin_top = 2131168181;
        public static int preference_headerView_height = 2131168189;
        public static int preview_ai_thumbnail_bottom_margin = 2131168198;
        public static int preview_ai_thumbnail_to_edge_margin = 2131168199;
        public static int preview_apply_button_elevation = 2131168200;
        public static int preview_back_icon_end_padding = 2131168201;
        public static int preview_back_icon_height = 2131168202;
        public static int preview_back_icon_margin_top = 2131168203;
        public static int preview_back_icon_start_padding = 2131168204;
        public static int preview_checkbox_bottom_margin = 2131168205;
        public static int preview_checkbox_bottom_margin_fullscreen = 2131168206;
        public static int preview_icons_bottom_margin = 2131168209;
        public static int preview_setting_wallpaper_bottom_margin = 2131168210;
        public static int preview_setting_wallpaper_end_margin = 2131168211;
        public static int preview_setting_wallpaper_miss_navi_height = 2131168212;
        public static int preview_setting_wallpaper_start_margin = 2131168213;
        public static int preview_switch_button_click_area_height = 2131168214;
        public static int preview_switch_button_click_area_width = 2131168215;
        public static int preview_switch_button_height = 2131168216;
        public static int preview_switch_button_left_margin = 2131168217;
        public static int preview_switch_button_top_margin = 2131168218;
        public static int preview_switch_button_width = 2131168219;
        public static int preview_switch_top_margin = 2131168220;
        public static int preview_thumbnail_ai_item_margin = 2131168221;
        public static int preview_thumbnail_border = 2131168222;
        public static int preview_thumbnail_bottom_margin = 2131168223;
        public static int preview_thumbnail_bottom_margin_fullscreen = 2131168224;
        public static int preview_thumbnail_item_height = 2131168225;
        public static int preview_thumbnail_item_margin = 2131168226;
        public static int preview_thumbnail_item_width = 2131168227;
        public static int preview_thumbnail_radius = 2131168228;
        public static int preview_thumbnail_selected_border_in_1_density = 2131168229;
        public static int preview_thumbnail_to_edge_margin = 2131168230;
        public static int preview_thumbnails_to_translate = 2131168231;
        public static int progress_capsule_content_height = 2131168232;
        public static int progress_capsule_content_margin = 2131168233;
        public static int progress_capsule_content_weight = 2131168234;
        public static int progress_capsule_layout_margin = 2131168235;
        public static int progress_capsule_layout_margin_top = 2131168236;
        public static int progress_capsule_lottie_margin_left = 2131168237;
        public static int progress_capsule_lottie_size = 2131168238;
        public static int progress_capsule_state_layout_height = 2131168239;
        public static int progress_capsule_state_layout_radius = 2131168240;
        public static int progress_capsule_state_layout_weight = 2131168241;
        public static int progress_capsule_state_title_margin_start = 2131168242;
        public static int progress_capsule_text_max_width = 2131168243;
        public static int pull_refresh_down_fragment_max_drag_distance = 2131168244;
        public static int pull_refresh_head_bottom_padding = 2131168245;
        public static int pull_refresh_head_top_padding = 2131168246;
        public static int pull_refresh_header_height = 2131168247;
        public static int pull_refresh_max_drag_distance = 2131168248;
        public static int recycler_view_left_padding = 2131168267;
        public static int recycler_view_top_margin = 2131168271;
        public static int refresh_icon_to_text_margin = 2131168272;
        public static int seek_bar_height = 2131168292;
        public static int seek_bar_margin = 2131168293;
        public static int seekbar_border_stroke_gap_width = 2131168294;
        public static int seekbar_border_stroke_width = 2131168295;
        public static int seekbar_mark_center_to_edge = 2131168296;
        public static int seekbar_mark_inner_radius = 2131168297;
        public static int seekbar_mark_outer_radius = 2131168298;
        public static int seekbar_mark_stroke_width = 2131168299;
        public static int seekbar_thumb_core_size = 2131168300;
        public static int set_wallpaper_btn_text_size = 2131168302;
        public static int set_wallpaper_largebtn_height = 2131168303;
        public static int set_wallpaper_largebtn_width = 2131168304;
        public static int set_wallpaper_select_margin = 2131168305;
        public static int single_button_bottom_padding = 2131168310;
        public static int single_page_guides_item_description_text_size = 2131168311;
        public static int single_page_guides_item_padding_start = 2131168312;
        public static int single_page_guides_item_padding_top_bottom = 2131168313;
        public static int single_page_guides_item_title_text_size = 2131168314;
        public static int single_page_guides_items_padding_top = 2131168315;
        public static int single_radius_title_size = 2131168316;
        public static int small_screen_folder_src_margin_start = 2131168319;
        public static int small_screen_folder_src_margin_top = 2131168320;
        public static int small_wallpaper_card_download_icons_margin_bottom = 2131168321;
        public static int small_wallpaper_card_download_icons_margin_end = 2131168322;
        public static int square_screen_folder_src_margin_start = 2131168323;
        public static int square_screen_folder_src_margin_top = 2131168324;
        public static int statement_dialog_margin_bottom = 2131168325;
        public static int stick_introduction_panel_btn_margin_top = 2131168327;
        public static int stick_introduction_panel_img_corner_size = 2131168328;
        public static int stick_introduction_panel_subtitle_margin_top = 2131168329;
        public static int stick_introduction_panel_subtitle_text_size = 2131168330;
        public static int stick_introduction_panel_title_margin_top = 2131168331;
        public static int stick_introduction_panel_title_text_size = 2131168332;
        public static int style_panel_middle_panel_height = 2131168333;
        public static int style_panel_switch_button_height = 2131168334;
        public static int style_panel_switch_button_text_size = 2131168335;
        public static int style_panel_switch_button_view_half_width = 2131168336;
        public static int style_panel_switch_button_view_width = 2131168337;
        public static int style_panel_switch_button_width = 2131168338;
        public static int subtitle_text_size = 2131168339;
        /**
         * Skip of 2131168435 − 2131168339 = 96 before this field.
         */
        public static int system_title_text_margin_bottom = 2131168435;
        public static int system_title_text_size = 2131168436;
        public static int system_wallpaper_download_icon_padding = 2131168437;
        public static int system_wallpaper_grid_padding_bottom = 2131168438;
        public static int system_wallpaper_grid_padding_end = 2131168439;
        public static int system_wallpaper_grid_padding_top = 2131168440;
        public static int system_wallpaper_large_item_height = 2131168441;
        public static int system_wallpaper_large_item_width = 2131168442;
        public static int system_wallpaper_small_item_height = 2131168443;
        public static int system_wallpaper_small_item_width = 2131168444;
        public static int system_wallpaper_tab_scroll_bar_size = 2131168445;
        public static int system_wallpaper_tab_text_size = 2131168446;
        public static int tessss = 2131168464;
        public static int text_size_forteen_sp = 2131168468;
        public static int theme_clear_margin = 2131168470;
        public static int theme_clear_margintop = 2131168471;
        public static int theme_clear_width = 2131168472;
        public static int theme_color_border_check_box_border_width = 2131168473;
        public static int theme_edie_title_layout_height = 2131168474;
        public static int theme_edie_title_top_margin = 2131168475;
        public static int theme_edit_aod_utils_item_margin = 2131168476;
        public static int theme_edit_bottom_button_margin_vertical = 2131168477;
        public static int theme_edit_bottom_margin = 2131168478;
        public static int theme_edit_btn_max_width = 2131168479;
        public static int theme_edit_button_height = 2131168480;
        public static int theme_edit_button_margin = 2131168481;
        public static int theme_edit_button_margin_left_right = 2131168482;
        public static int theme_edit_button_width = 2131168483;
        public static int theme_edit_card_corner_radius = 2131168484;
        public static int theme_edit_desktop_utils_divider_margin = 2131168485;
        public static int theme_edit_desktop_utils_item_margin = 2131168486;
        public static int theme_edit_desktop_utils_item_start = 2131168487;
        public static int theme_edit_horizontal_margin = 2131168488;
        public static int theme_edit_lock_utils_item_margin = 2131168489;
        public static int theme_edit_page_switch_button_click_area_height = 2131168490;
        public static int theme_edit_page_switch_button_click_area_width = 2131168491;
        public static int theme_edit_page_switch_button_width = 2131168492;
        public static int theme_edit_page_transformer_margin = 2131168493;
        public static int theme_edit_page_transformer_margin_fold_large_for_secondary = 2131168494;
        public static int theme_edit_page_transformer_margin_fold_small_for_main = 2131168495;
        public static int theme_edit_title_max_width = 2131168496;
        public static int theme_edit_title_width = 2131168497;
        public static int theme_edit_util_icon_height = 2131168498;
        public static int theme_edit_util_icon_width = 2131168499;
        public static int theme_edit_util_margin = 2131168500;
        public static int theme_edit_util_margin_bottom = 2131168501;
        public static int theme_edit_util_margin_nav = 2131168502;
        public static int theme_edit_util_margin_top = 2131168503;
        public static int theme_edit_utils_item_height = 2131168504;
        public static int theme_edit_utils_item_height_line1 = 2131168505;
        public static int theme_edit_utils_item_height_line2 = 2131168506;
        public static int theme_edit_utils_item_width = 2131168507;
        public static int theme_edit_utils_margin_bottom = 2131168508;
        public static int theme_edit_utils_margin_top = 2131168509;
        public static int theme_edit_utils_title_size = 2131168510;
        public static int theme_edit_viewpager_margin_top = 2131168511;
        public static int theme_item_height = 2131168512;
        public static int theme_manager_delete_icon_size = 2131168513;
        public static int theme_manager_item_gap = 2131168514;
        public static int theme_manager_item_gap_top = 2131168515;
        public static int theme_manager_item_gap_top_fold = 2131168516;
        public static int theme_manager_item_gap_top_pad = 2131168517;
        public static int theme_manager_item_gap_top_pad_land = 2131168518;
        public static int theme_manager_item_height = 2131168519;
        public static int theme_manager_item_padding = 2131168520;
        public static int theme_manager_item_width = 2131168521;
        public static int theme_manager_title_padding_start = 2131168522;
        public static int theme_manager_used_max_width = 2131168523;
        public static int theme_manager_wallpaper_name_and_period_padding_horizontal = 2131168524;
        public static int theme_manager_wallpaper_name_and_period_padding_vertical = 2131168525;
        public static int theme_preview_view_pager_height = 2131168526;
        public static int theme_preview_view_pager_width = 2131168527;
        public static int theme_store_column_waterfalls_height = 2131168528;
        public static int theme_store_column_waterfalls_horizontal_gap = 2131168529;
        public static int theme_store_column_waterfalls_horizontal_margin = 2131168530;
        public static int theme_store_column_waterfalls_operations_height = 2131168531;
        public static int theme_store_column_waterfalls_vertical_gap = 2131168532;
        public static int theme_store_column_waterfalls_width = 2131168533;
        public static int theme_store_label_width = 2131168534;
        public static int theme_template_title_count_margin = 2131168535;
        public static int theme_template_title_item_margin = 2131168536;
        public static int thumbnail_border = 2131168538;
        public static int title_below_toolbar_height = 2131168539;
        public static int toolbar_margin_top = 2131168561;
        public static int toolbar_min_height = 2131168563;
        /**
         * Skip of 2131168633 − 2131168563 = 70 before this field. The ux_personal_* IDs that follow
         * are not consecutive either. For example, 2131168634 is followed by 2131168641.
         */
        public static int ux_personal_card_margin_start = 2131168633;
        public static int ux_personal_card_margin_start_v2 = 2131168634;
        public static int ux_personal_land_card_margin_start = 2131168641;
        public static int ux_personal_list_title_end = 2131168651;
        public static int ux_personal_list_title_start = 2131168659;
        public static int wall_paper_list_horizontal_out_margin = 2131168700;
        public static int wall_paper_list_horizontal_out_padding = 2131168701;
        public static int wall_paper_list_horizontal_out_padding_fold = 2131168702;
        public static int wall_paper_list_horizontal_out_padding_pad = 2131168703;
        public static int wall_paper_list_horizontal_out_padding_pad_land = 2131168704;
        public static int wall_paper_list_horizontal_out_padding_rtl = 2131168705;
        public static int wall_paper_list_horizontal_out_padding_rtl_fold = 2131168706;
        public static int wall_paper_list_horizontal_out_padding_rtl_pad = 2131168707;
        public static int wall_paper_list_horizontal_out_padding_rtl_pad_land = 2131168708;
        public static int wall_paper_list_start_margin = 2131168709;
        public static int wallpaper_confirm_choose_margin_start = 2131168710;
        public static int wallpaper_confirm_choose_margin_top = 2131168711;
        public static int wallpaper_confirm_img_margin_start = 2131168712;
        public static int wallpaper_confirm_img_margin_top = 2131168713;
        public static int wallpaper_confirm_layout_height = 2131168714;
        public static int wallpaper_crop_image_bottom_gradient_height = 2131168715;
        public static int wallpaper_crop_image_top_gradient_height = 2131168716;
        public static int wallpaper_download_icons_height = 2131168717;
        public static int wallpaper_download_icons_width = 2131168718;
        public static int wallpaper_downloading_icon_padding_bottom = 2131168719;
        public static int wallpaper_downloading_icon_padding_end = 2131168720;
        public static int wallpaper_downloading_icon_padding_start = 2131168721;
        public static int wallpaper_downloading_icon_padding_top = 2131168722;
        public static int wallpaper_drawerlayout_alpha_down_height = 2131168723;
        public static int wallpaper_drawerlayout_alpha_margin_bottom = 2131168724;
        public static int wallpaper_drawerlayout_alpha_up_height = 2131168725;
        public static int wallpaper_entry_margin_start = 2131168726;
        /**
         * wallpaper_gridView_* comes before wallpaper_grid_radius because 'V' has a lower character
         * code than '_'. The IDs follow that order: 2131168727 to 2131168733, then 2131168734.
         */
        public static int wallpaper_gridView_button_height = 2131168727;
        public static int wallpaper_gridView_button_margin_bottom = 2131168728;
        public static int wallpaper_gridView_button_text_size = 2131168729;
        public static int wallpaper_gridView_button_width = 2131168730;
        public static int wallpaper_gridView_padding_top = 2131168731;
        public static int wallpaper_gridView_text_height = 2131168732;
        public static int wallpaper_gridView_text_margin_top = 2131168733;
        public static int wallpaper_grid_radius = 2131168734;
        public static int wallpaper_image_height = 2131168735;
        public static int wallpaper_image_margin = 2131168736;
        public static int wallpaper_image_radius = 2131168737;
        public static int wallpaper_image_width = 2131168738;
        public static int wallpaper_item_divider_width = 2131168739;
        public static int wallpaper_item_height = 2131168740;
        public static int wallpaper_item_margin_start = 2131168741;
        public static int wallpaper_item_spacing = 2131168742;
        public static int wallpaper_item_width = 2131168743;
        /**
         * wallpaper_listView_* sorts before wallpaper_list_* for the same reason as the gridView
         * names, so 2131168744 to 2131168747 come before wallpaper_list_bottom_padding at 2131168748.
         */
        public static int wallpaper_listView_item_padding_top_item0 = 2131168744;
        public static int wallpaper_listView_item_pic_margin_left = 2131168745;
        public static int wallpaper_listView_item_pic_margin_left2 = 2131168746;
        public static int wallpaper_listView_margin_top = 2131168747;
        public static int wallpaper_list_bottom_padding = 2131168748;
        public static int wallpaper_list_entry_start = 2131168749;
        public static int wallpaper_list_entry_start_fold = 2131168750;
        public static int wallpaper_list_entry_start_pad = 2131168751;
        public static int wallpaper_list_entry_start_pad_land = 2131168752;
        public static int wallpaper_list_item_top_margin = 2131168753;
        public static int wallpaper_list_title_start = 2131168754;
        public static int wallpaper_list_title_start_fold = 2131168755;
        public static int wallpaper_list_title_start_pad = 2131168756;
        public static int wallpaper_list_title_start_pad_land = 2131168757;
        public static int wallpaper_list_top_margin = 2131168758;
        public static int wallpaper_live_icon_margin = 2131168759;
        public static int wallpaper_live_icon_margin_top = 2131168760;
        public static int wallpaper_live_icon_padding_bottom = 2131168761;
        public static int wallpaper_live_icon_padding_right = 2131168762;
        public static int wallpaper_live_icon_size = 2131168763;
        public static int wallpaper_more_history_title_start = 2131168764;
        public static int wallpaper_my_theme_header_height = 2131168765;
        public static int wallpaper_my_theme_header_height_fold = 2131168766;
        public static int wallpaper_my_theme_header_height_pad = 2131168767;
        public static int wallpaper_my_theme_header_height_pad_land = 2131168768;
        public static int wallpaper_my_theme_image_height = 2131168769;
        public static int wallpaper_my_theme_image_height_fold = 2131168770;
        public static int wallpaper_my_theme_image_height_pad = 2131168771;
        public static int wallpaper_my_theme_image_height_pad_land = 2131168772;
        public static int wallpaper_my_theme_image_margin_end = 2131168773;
        public static int wallpaper_my_theme_image_margin_start = 2131168774;
        public static int wallpaper_my_theme_image_width = 2131168775;
        public static int wallpaper_my_theme_image_width_fold = 2131168776;
        public static int wallpaper_my_theme_image_width_pad = 2131168777;
        public static int wallpaper_my_theme_image_width_pad_land = 2131168778;
        public static int wallpaper_my_theme_item_height = 2131168779;
        public static int wallpaper_my_theme_item_height_fold = 2131168780;
        public static int wallpaper_my_theme_item_height_pad = 2131168781;
        public static int wallpaper_my_theme_item_height_pad_land = 2131168782;
        public static int wallpaper_my_theme_item_width = 2131168783;
        public static int wallpaper_my_theme_item_width_fold = 2131168784;
        public static int wallpaper_my_theme_item_width_pad = 2131168785;
        public static int wallpaper_my_theme_item_width_pad_land = 2131168786;
        public static int wallpaper_my_theme_recyclerview_mt = 2131168787;
        public static int wallpaper_my_theme_recyclerview_mt_fold = 2131168788;
        public static int wallpaper_my_theme_recyclerview_mt_pad = 2131168789;
        public static int wallpaper_my_theme_recyclerview_mt_pad_land = 2131168790;
        public static int wallpaper_set_clickable_header_to_arrow_padding = 2131168791;
        public static int wallpaper_set_header_arrow_size = 2131168792;
        public static int wallpaper_set_header_arrow_to_end_padding = 2131168793;
        public static int wallpaper_set_header_content_to_size_padding = 2131168794;
        public static int wallpaper_set_header_height = 2131168795;
        public static int wallpaper_set_header_size_to_end_padding = 2131168796;
        public static int wallpaper_set_header_to_content_padding = 2131168797;
        public static int wallpaper_set_list_height = 2131168798;
        public static int wallpaper_set_list_to_header_padding = 2131168799;
        public static int wallpaper_set_text_background_horizontal_padding = 2131168800;
        public static int wallpaper_set_translation_y = 2131168801;
        public static int wallpaper_shadow_height = 2131168802;
        public static int wallpaper_style_dialog_blur_seekbar_layout_margin_top = 2131168803;
        public static int wallpaper_style_dialog_blur_seekbar_margin = 2131168804;
        public static int wallpaper_style_dialog_blur_seekbar_margin_fold_small = 2131168805;
        public static int wallpaper_style_dialog_blur_switch_margin = 2131168806;
        public static int wallpaper_style_dialog_blur_switch_margin_fold_small = 2131168807;
        public static int wallpaper_style_dialog_divider_vertical_margin = 2131168808;
        public static int wallpaper_style_dialog_filter_list_margin = 2131168809;
        public static int wallpaper_style_dialog_filter_list_margin_top = 2131168810;
        public static int wallpaper_style_dialog_height_dis = 2131168811;
        public static int wallpaper_style_dialog_horizontal_margin = 2131168812;
        public static int wallpaper_style_dialog_horizontal_margin_divider_fold_small = 2131168813;
        public static int wallpaper_style_dialog_horizontal_margin_fold_small = 2131168814;
        public static int wallpaper_style_dialog_lock_filter_title_height = 2131168815;
        public static int wallpaper_style_dialog_scroll_action_height = 2131168816;
        public static int wallpaper_style_dialog_scroll_action_height_gone = 2131168817;
        public static int wallpaper_style_dialog_scroll_layout_margin = 2131168818;
        public static int wallpaper_style_dialog_width = 2131168819;
        public static int wallpaper_text_margin_top = 2131168820;
        public static int wallpaper_text_size = 2131168821;
        public static int wallpaper_toolbar_height = 2131168822;
        public static int wearable_wallpaper_crop_button_end_padding = 2131168823;
        public static int wearable_wallpaper_crop_button_height = 2131168824;
        public static int wearable_wallpaper_crop_button_max_width_in_preview_all = 2131168825;
        public static int wearable_wallpaper_crop_button_start_padding = 2131168826;
        public static int wearable_wallpaper_crop_button_to_area_margin = 2131168827;
        public static int wearable_wallpaper_crop_button_to_text_margin = 2131168828;
        public static int wearable_wallpaper_crop_button_vertical_padding = 2131168829;
        public static int wearable_wallpaper_crop_icon_to_text_margin = 2131168830;
        public static int wearable_wallpaper_home_screen_and_lock_screen_label_max_width = 2131168831;
        public static int wearable_wallpaper_horizontal_view_max_width = 2131168832;
        public static int wearable_wallpaper_image_default_size = 2131168833;
        public static int wearable_wallpaper_layout_horizontal_margin = 2131168834;
        public static int wearable_wallpaper_layout_to_bottom_button_margin = 2131168835;
        public static int wearable_wallpaper_layout_to_screen_wallpaper_border_margin = 2131168836;
        public static int wearable_wallpaper_layout_wearable_device_checkbox_bottom_margin = 2131168837;
        public static int wearable_wallpaper_layout_wearable_frame_to_checkbox_margin = 2131168838;
        public static int wearable_wallpaper_layout_wearable_frame_to_layout_margin = 2131168839;
        public static int wearable_wallpaper_lock_screen_clock_height = 2131168840;
        public static int wearable_wallpaper_lock_screen_clock_width = 2131168841;
        public static int wearable_wallpaper_phone_frame_margin = 2131168842;
        public static int wearable_wallpaper_phone_frame_to_centre_margin = 2131168843;
        public static int wearable_wallpaper_phone_preview_frame_horizontal_width = 2131168844;
        public static int wearable_wallpaper_phone_preview_frame_vertical_width = 2131168845;
        public static int wearable_wallpaper_phone_preview_image_radius = 2131168846;
        public static int wearable_wallpaper_preview_image_border_view_to_toolbar_margin = 2131168847;
        public static int wearable_wallpaper_screen_label_max_width = 2131168848;
        public static int wearable_wallpaper_text = 2131168849;
        public static int wearable_wallpaper_text_to_preview_margin = 2131168850;
        public static int wearable_wallpaper_wearable_label_max_width = 2131168851;
    }

    /**
     * 编译时自动生成类，用于在运行时访问与资源相关的ID。
     */
    public static final class id {
        /**
         * Private so the class is never instantiated; every id is read statically, for example
         * R$id.toolbar.
         */
        private id(){}

        /** 方形 */
        public static int SQUARE = 2131296272;
        /** 平头 */
        public static int BUTT = 2131296259;

        /** 圆形 */
        public static int ROUND = 2131296267;

        /**
         * These fields are static but not final, so they are not compile-time constants. They cannot
         * be used as switch case labels, and callers read the current value at run time. Assigning to
         * any of them changes the id that every later reader sees.
         */
        public static int action_cancel = 2131296325;

        public static int action_divider = 2131296328;

        public static int action_personal_settings = 2131296335;

        public static int action_settings = 2131296336;

        public static int add = 2131296341;

        public static int ai_beta_layout_hor = 2131296343;

        public static int ai_beta_layout_stoke_hor = 2131296344;

        public static int ai_item_wallpaper = 2131296345;

        public static int ai_item_wallpaper_foreground = 2131296346;

        public static int ai_item_wallpaper_shadow_1 = 2131296347;

        public static int ai_item_wallpaper_shadow_2 = 2131296348;

        public static int ai_item_widget = 2131296349;

        public static int ai_mix_wallpaper_description = 2131296350;

        /**
         * Ids are not consecutive: ai_wallpaper_container is 2131296351 but ai_wallpaper_list is
         * 2131296360. Never derive one id from another by arithmetic.
         */
        public static int ai_wallpaper_container = 2131296351;

        public static int ai_wallpaper_list = 2131296360;

        public static int ai_wallpaper_select = 2131296362;

        public static int ai_wallpaper_store_label = 2131296363;

        public static int aod_image_wallpaper = 2131296385;

        public static int aod_preview = 2131296388;

        /**
         * appBarLayout (2131296389), appbarLayout (2131296390) and appbar_layout (2131296391) are
         * three different ids. Java names are case-sensitive, so a view tagged with one is not found
         * by looking up another.
         */
        public static int appBarLayout = 2131296389;

        public static int appbarLayout = 2131296390;

        /**
         * Shares its name with R$layout.appbar_layout, but that value is 2131492910 and names a
         * layout, not a view. Passing it to findViewById finds no view.
         */
        public static int appbar_layout = 2131296391;

        /** 应用和取消 */
        public static int apply_cancel_apply_layout = 2131296392;

        public static int back_icon = 2131296411;

        public static int background = 2131296412;

        /** 应用 */
        public static int btn_apply = 2131296454;

        /** 取消 */
        public static int btn_cancel = 2131296456;

        /**
         * Separate from btn_apply (2131296454). A lookup must use the id the layout actually assigns.
         */
        public static int button_apply = 2131296469;

        /** 裁切 */
        public static int button_crop = 2131296472;

        /** 下载 */
        public static int button_download = 2131296474;

        /** 更多主题 */
        public static int button_more_theme = 2131296478;

        /** 更多壁纸 */
        public static int button_more_wallpaper = 2131296479;

        /** 取消 */
        public static int cancel = 2131296481;

        /** 取消 */
        public static int cancel_btn = 2131296482;

        /**
         * This id is separate from cancel, cancel_btn and btn_cancel, even though several of those
         * share the same comment. Each one matches only the view that carries it.
         */
        public static int cancel_select = 2131296484;

        /**
         * The generic check_box id does not match the specific check_box_* views. Each checkbox is
         * looked up by its own id.
         */
        public static int check_box = 2131296505;

        public static int check_box_blur_wallpaper = 2131296506;

        public static int check_box_both_setting = 2131296507;

        public static int check_box_rotate_wallpaper = 2131296512;

        public static int check_box_scale_wallpaper = 2131296513;

        public static int check_box_wearable = 2131296514;

        public static int choose_wallpaper_list_arrows = 2131296523;

        public static int choose_wallpaper_list_parent = 2131296524;

        public static int choose_wallpaper_list_recyclerView = 2131296525;

        public static int choose_wallpaper_list_title = 2131296526;

        public static int choose_wallpaper_list_title_count = 2131296527;

        public static int choose_wallpaper_main = 2131296528;

        public static int choose_wallpaper_second = 2131296529;

        public static int circle = 2131296531;

        public static int cl_ai_text_layout = 2131296534;

        public static int cl_album_list_Card = 2131296535;

        public static int cl_album_text_layout = 2131296536;

        public static int cl_album_text_layout_list_card = 2131296537;

        public static int cl_shuffling_list_card = 2131296538;

        public static int cl_shuffling_text_layout_list_card = 2131296539;

        public static int classical_wallpaper_item = 2131296543;

        public static int clock_view = 2131296548;

        public static int color_item_imageview = 2131296560;

        public static int color_round_iv = 2131296563;

        public static int color_rv = 2131296564;

        public static int color_seekbar = 2131296565;

        public static int common_wallpaper_preview = 2131296572;

        public static int create_main_appbar_content = 2131296626;

        public static int create_title = 2131296627;

        public static int cropimage_root = 2131296628;

        public static int csl_entry_item = 2131296629;

        public static int desktop_preview = 2131296671;

        public static int dialog_message = 2131296673;

        public static int divider = 2131296682;

        public static int divider_line = 2131296683;

        public static int download_ai_matting_plugin_img1 = 2131296685;

        public static int download_ai_matting_plugin_img2 = 2131296686;

        public static int download_ai_matting_plugin_img3 = 2131296687;

        public static int download_mask = 2131296688;

        public static int download_wallpaper = 2131296689;

        public static int download_wallpaper_container = 2131296690;

        /**
         * R$layout has a field with the same name, valued 2131493095. This one identifies a view, that
         * one a layout file, so the two are not interchangeable.
         */
        public static int downloadable_grid_item = 2131296691;

        public static int downloading_view = 2131296692;

        public static int eaWallpaperEmpty = 2131296705;

        public static int edit = 2131296715;

        public static int edit_mask_background = 2131296719;

        public static int edit_mask_view = 2131296720;

        public static int entry_root = 2131296741;

        public static int fl_ai_wallpaper_title_layout = 2131296771;

        public static int fl_choose_ai_wallpaper = 2131296772;

        public static int fl_choose_color = 2131296773;

        public static int fl_choose_picture = 2131296774;

        public static int fl_item_container = 2131296775;

        public static int flip_lock_screen_clock = 2131296783;

        public static int flip_wallpaper_confirm_image_view = 2131296784;

        public static int flip_wallpaper_confirm_panel_apply_btn = 2131296785;

        public static int flip_wallpaper_confirm_panel_apply_btn_layout = 2131296786;

        public static int flip_wallpaper_confirm_panel_drag_view = 2131296787;

        public static int flip_wallpaper_confirm_panel_layout = 2131296788;

        public static int flip_wallpaper_confirm_panel_list = 2131296789;

        public static int flip_wallpaper_confirm_panel_subtitle = 2131296790;

        public static int flip_wallpaper_confirm_panel_title = 2131296791;

        public static int flip_wallpaper_confirm_panel_title_icon = 2131296792;

        public static int flip_wallpaper_confirm_panel_title_layout = 2131296793;

        public static int flip_wallpaper_confirm_preview_layout = 2131296794;

        public static int flip_wallpaper_confirm_preview_tip = 2131296795;

        public static int flip_wallpaper_confirm_toolbar = 2131296796;

        public static int folder_ai_wallpaper_img = 2131296800;

        public static int folder_ai_wallpaper_name = 2131296801;

        public static int folder_image1 = 2131296802;

        public static int folder_image2 = 2131296803;

        public static int folder_image_layout = 2131296804;

        public static int folder_name = 2131296805;

        public static int folder_name2 = 2131296806;

        public static int footer_text = 2131296817;

        public static int footer_text_fixed = 2131296818;

        public static int fragment_container = 2131296824;

        public static int fragment_content = 2131296826;

        public static int fragment_fingerprint_preview = 2131296827;

        public static int frame_aod_full = 2131296828;

        public static int frame_aod_inspiration = 2131296829;

        public static int full_artistic_image_wallpaper = 2131296834;

        public static int full_depth_image_wallpaper = 2131296835;

        public static int full_image_wallpaper = 2131296836;

        public static int history_item_root = 2131296873;

        public static int home_folder_ai = 2131296876;

        public static int home_folder_album = 2131296877;

        public static int home_large_system_wallpaper_item = 2131296878;

        public static int home_small_system_wallpaper_item = 2131296881;

        public static int ic_back_create = 2131296884;

        public static int ic_mix_wallpaper = 2131296885;

        /** 拖动图标 */
        public static int icon_drag = 2131296891;

        public static int icon_entry = 2131296892;

        public static int image = 2131296909;

        public static int image_view_frame = 2131296913;

        public static int image_view_launcher = 2131296916;

        public static int image_view_preview = 2131296918;

        public static int image_view_thumbnail = 2131296919;

        public static int image_view_wallpaper = 2131296920;

        public static int image_view_wearable_preview = 2131296921;

        public static int image_view_wearable_wireframes = 2131296922;

        public static int img_fingerprint_preview = 2131296924;

        public static int inspiration_title = 2131296945;

        public static int item_circle_view = 2131296952;

        public static int item_delete = 2131296953;

        public static int item_divider = 2131296954;

        public static int item_font_style_img = 2131296955;

        public static int item_gallery = 2131296956;

        public static int item_imageview = 2131296957;

        public static int item_recent_wallpaper = 2131296959;

        public static int item_shuffling_wallpaper = 2131296960;

        public static int iv_ai_next = 2131296962;

        public static int iv_album_next = 2131296963;

        public static int iv_album_next_list_card = 2131296964;

        public static int iv_breath_img = 2131296965;

        public static int iv_entry_right = 2131296969;

        public static int iv_left = 2131296978;

        public static int iv_preview_screen = 2131296985;

        public static int iv_right = 2131296986;

        public static int iv_shuffling_next_list_card = 2131296988;

        public static int jump_btn = 2131296995;

        public static int large = 2131296998;

        public static int large_circle_progress_bar_on_convert = 2131297003;

        public static int layer_Video_depth = 2131297006;

        public static int layer_clock = 2131297007;

        public static int layer_clock_quick = 2131297008;

        public static int layer_depth = 2131297009;

        public static int layer_desktop_surface_view = 2131297010;

        public static int layer_fashion_img = 2131297011;

        public static int layer_full_clock = 2131297012;

        public static int layer_graffiti_edit_frame = 2131297013;

        public static int layer_olive = 2131297014;

        public static int layer_olive_icon = 2131297015;

        public static int layer_root = 2131297016;

        public static int layer_scale_notice = 2131297017;

        public static int layer_stick = 2131297018;

        public static int layer_wallpaper = 2131297019;

        public static int layer_wallpaper_2 = 2131297020;

        public static int layer_wallpaper_preview = 2131297021;

        public static int layer_wallpaper_preview_lottie = 2131297022;

        public static int layout_column = 2131297025;

        /** 桌面壁纸预览 */
        public static int layout_desktop_preview = 2131297028;

        public static int layout_flash_clone_image = 2131297031;

        public static int layout_flash_matrix_image = 2131297032;

        public static int layout_lock_preview = 2131297033;

        /** 穿戴设备壁纸预览 */
        public static int layout_preview_wearable_wallpaper = 2131297035;

        public static int layout_row = 2131297037;

        public static int ll_ai_wallpaper_store_label_layout = 2131297056;

        public static int ll_empty = 2131297057;

        public static int ll_icon_layout = 2131297061;

        public static int ll_set_type_just = 2131297067;

        public static int ll_set_type_together = 2131297068;

        public static int loadingView = 2131297073;

        public static int loading_root = 2131297075;

        public static int loading_tip = 2131297076;

        public static int lock_preview = 2131297078;

        public static int lock_screen_clock = 2131297080;

        public static int lottie_anim_view = 2131297082;

        public static int lottie_fingerprint_preview = 2131297083;

        public static int medium = 2131297115;

        public static int mix_wallpaper = 2131297126;

        public static int mix_wallpaper_description = 2131297127;

        public static int more_history = 2131297136;

        public static int more_history_imageview = 2131297137;

        public static int multi_common_wallpaper_preview = 2131297163;

        public static int multi_sys_common_wallpaper_preview = 2131297164;

        public static int normal_bottom_sheet_toolbar = 2131297193;

        public static int not_download_iv = 2131297195;

        public static int online_list = 2131297209;

        public static int online_place_holder = 2131297210;

        public static int online_theme_item = 2131297211;

        public static int online_wallpaper_item = 2131297212;

        /**
         * origin_matrix, origin_matrix_landscape and origin_matrix_portrait are three separate views.
         * Fetching the base id does not return either orientation variant.
         */
        public static int origin_matrix = 2131297228;

        public static int origin_matrix_landscape = 2131297229;

        public static int origin_matrix_portrait = 2131297230;

        public static int other_root_container = 2131297231;

        public static int paired_wallpaper = 2131297240;

        public static int panel_cancel_btn = 2131297242;

        public static int panel_confirm_btn = 2131297243;

        public static int photo_frame_mask_item = 2131297285;

        public static int pic_font_item_imageview = 2131297288;

        public static int preview_image_1 = 2131297321;

        public static int preview_image_2 = 2131297322;

        /**
         * preview_image_background is separate from preview_image_background_1 and
         * preview_image_background_2. Each needs its own lookup.
         */
        public static int preview_image_background = 2131297323;

        public static int preview_image_background_1 = 2131297324;

        public static int preview_image_background_2 = 2131297325;

        public static int preview_scalable_last_view = 2131297326;

        public static int preview_scalable_view = 2131297327;

        public static int preview_switch = 2131297328;

        public static int preview_switch_button = 2131297329;

        public static int preview_switch_button_bg = 2131297330;

        public static int preview_switch_button_click_area = 2131297331;

        public static int pull_refresh_loading_view = 2131297342;

        public static int recycler_content = 2131297361;

        public static int rl_container = 2131297377;

        public static int root_layout = 2131297386;

        /**
         * Differs from ROUND (2131296267). Lowercase round and uppercase ROUND name different ids.
         */
        public static int round = 2131297387;

        public static int round_aod = 2131297389;

        public static int round_lock = 2131297390;

        public static int scroll_view = 2131297414;

        public static int seek_bar_container = 2131297432;

        public static int seek_bar_container_shadow = 2131297433;

        public static int select_all = 2131297439;

        public static int select_layout = 2131297442;

        public static int set_wallpaper_layout = 2131297449;

        public static int setting_wallpaper = 2131297453;

        public static int shadow = 2131297456;

        public static int small = 2131297478;

        public static int status_root = 2131297523;

        public static int stick_introduction_panel_img = 2131297525;

        public static int stick_introduction_panel_known_btn = 2131297526;

        public static int stick_webp_image_view = 2131297527;

        public static int sys_common_wallpaper_preview = 2131297543;

        public static int system_wallpaper_container = 2131297545;

        public static int system_wallpaper_cover = 2131297546;

        public static int tag_first = 2131297557;

        public static int text_view_desc = 2131297585;

        public static int text_view_wearable = 2131297590;

        public static int themeImage = 2131297598;

        public static int theme_edit_page_switch_button = 2131297608;

        public static int theme_edit_page_switch_button_bg = 2131297609;

        public static int theme_edit_page_switch_button_click_area = 2131297610;

        public static int theme_in_use = 2131297615;

        public static int theme_indicator = 2131297616;

        public static int theme_item_wallpaper = 2131297617;

        public static int theme_item_widget = 2131297618;

        public static int theme_page = 2131297628;

        public static int theme_select = 2131297630;

        public static int theme_store_label = 2131297631;

        public static int theme_thumbnail1 = 2131297632;

        public static int theme_thumbnail2 = 2131297633;

        public static int theme_title = 2131297634;

        public static int theme_wallpaper_container = 2131297635;

        public static int title = 2131297637;

        public static int toolbar = 2131297645;

        public static int tv_ai_wallpaper_hold_on_to_sort = 2131297662;

        public static int tv_ai_wallpaper_text = 2131297663;

        public static int tv_ai_wallpaper_title = 2131297664;

        public static int tv_album_text = 2131297665;

        public static int tv_album_text_list_card = 2131297666;

        public static int tv_album_title = 2131297667;

        public static int tv_album_title_list_card = 2131297668;

        public static int tv_breath_title = 2131297669;

        public static int tv_convert_state = 2131297672;

        public static int tv_entry_content = 2131297676;

        public static int tv_entry_title = 2131297677;

        public static int tv_more_wallpaper = 2131297688;

        public static int tv_panel_description = 2131297693;

        public static int tv_panel_title = 2131297694;

        public static int tv_scroll = 2131297698;
        public static int extra_button = 2131298036;
        public static int option_button = 2131298037;
        public static int optional_view = 2131298038;

        public static int tv_set_type_just = 2131297699;

        public static int tv_set_type_together = 2131297700;

        public static int tv_shuffling_title_list_card = 2131297701;

        public static int tv_theme_manager_hold_on_to_sort = 2131297709;

        public static int txt_Summary = 2131297712;

        public static int txt_name = 2131297716;

        public static int txt_statement = 2131297717;

        public static int ux_color_pick_view = 2131297738;

        public static int view_dark_wallpaper_overlay = 2131297746;

        public static int view_loading = 2131297747;

        public static int wallpaper_cover = 2131297763;

        public static int wallpaper_filer_item = 2131297764;

        public static int wallpaper_filer_item_background = 2131297765;

        public static int wallpaper_filer_item_text = 2131297766;

        public static int wallpaper_grid = 2131297772;

        public static int wallpaper_list = 2131297773;

        public static int wallpaper_place_holder = 2131297774;

        public static int wallpaper_preview_background_layout = 2131297775;

        public static int wallpaper_preview_layout = 2131297776;

        /**
         * The three surface ids happen to be adjacent here (2131297777 to 2131297779), but nothing in
         * this class guarantees that. Refer to each field by name rather than by offset.
         */
        public static int wallpaper_preview_surface1 = 2131297777;

        public static int wallpaper_preview_surface2 = 2131297778;

        public static int wallpaper_preview_surface3 = 2131297779;

        public static int wallpaper_set_label = 2131297782;

        /**
         * wallpaper_thumbnail, wallpaper_thumbnail1, wallpaper_thumbnail2 and wallpaper_thumbnail_list
         * are four distinct ids.
         */
        public static int wallpaper_thumbnail = 2131297784;

        public static int wallpaper_thumbnail1 = 2131297785;

        public static int wallpaper_thumbnail2 = 2131297786;

        public static int wallpaper_thumbnail_list = 2131297787;

        public static int wallpaper_utils = 2131297788;
    }

    /**
     * 编译时自动生成类，用于在运行时访问与资源相关的ID。
     */
    public static final class integer {
        /**
         * Private so the class is never instantiated.
         */
        private integer(){}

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

    /**
     * 编译时自动生成类，用于在运行时访问与资源相关的ID。
     */
    public static final class layout {
        /**
         * Private so the class is never instantiated.
         */
        private layout(){}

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

    /**
     * 编译时自动生成类，用于在运行时访问与资源相关的ID。
     */
    public static final class menu {
        /**
         * Private so the class is never instantiated.
         */
        private menu(){}

        /**
         * Menu resource ids for MenuInflater.inflate. The ids of individual menu items are in R$id.
         */
        public static int action_mode_back = 2131623936;

        public static int drag_select_list_delete_menu = 2131623937;

        public static int folder_menu = 2131623938;

        public static int menu_edit_mode = 2131623939;

        /** 取消操作菜单布局 */
        public static int menu_panel_cancel = 2131623940;

        public static int menu_subtitle_edit = 2131623941;

        public static int menu_wallpaper_personal_setting = 2131623942;

        public static int menu_wallpaper_setting = 2131623943;

        public static int select_delete_menu = 2131623944;
    }

    /**
     * 编译时自动生成类，用于在运行时访问与资源相关的ID。
     */
    public static final class plurals {
        /**
         * Private so the class is never instantiated.
         */
        private plurals(){}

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

    /**
     * Raw resource IDs, looked up by these field names when raw assets are opened.
     */
    public static final class raw {
        public static int ai_convert_loop1 = 2131755008;
        public static int ai_convert_loop2 = 2131755009;
        public static int ai_convert_start = 2131755010;
        public static int ai_empty = 2131755011;
        public static int ai_generate_depth_loading = 2131755012;
        public static int first_in_anim = 2131755020;
        public static int keep = 2131755021;
        public static int no_content = 2131755022;
        public static int no_content_night = 2131755023;
        public static int no_network = 2131755024;
        public static int no_network_night = 2131755025;
        public static int scriptures = 2131755026;
        public static int sharpen_effect = 2131755027;
        public static int theme_update_show = 2131755028;

        /**
         * Resource ID holders only; the private constructor keeps this class from being instantiated.
         */
        private raw() {
        }
    }

    /**
     * Holds one int id per string resource; every member is static and the class is final, so it is
     * only read through the class name.
     */
    public static final class string {
        /**
         * The private constructor means no instance is ever created; every member is static, so an
         * instance would hold nothing.
         */
        private string() {
        }

        /**
         * Values rise with declaration order almost everywhere, and none is repeated, so comparing two
         * ids for equality identifies a single field.
         */
        public static int adjust_wallpaper_area_on_watch = 2131820572;
        public static int agile_window_manager_button = 2131820573;
        public static int agile_window_manager_button_v2 = 2131820574;
        public static int agile_window_setting_title = 2131820575;
        public static int ai_beta_tag = 2131820576;
        public static int ai_card_ai_film_generation_failed = 2131820577;
        public static int ai_card_ai_film_wallpaper_generating = 2131820578;
        public static int ai_card_auth_code = 2131820579;
        public static int ai_card_generating_progress = 2131820580;
        public static int ai_card_generation_completed = 2131820581;
        public static int ai_card_generation_failed = 2131820582;
        public static int ai_card_generation_not_saved = 2131820583;
        public static int ai_card_stop_generation = 2131820584;
        public static int ai_card_view_in_ai_film_page = 2131820585;
        public static int ai_quotes_prompt_unavailable = 2131820586;
        public static int ai_state_handling_generation_failed = 2131820587;
        public static int ai_state_handling_image_failed = 2131820588;
        public static int ai_state_handling_network_connection_timed_out = 2131820589;
        /**
         * ai_video_depth_unavailable, video_depth_unavailable and video_depth_Unavailable_by_policy
         * are three separate fields with separate ids (2131820590, 2131821611, 2131821607), so each
         * must be picked on purpose.
         */
        public static int ai_video_depth_unavailable = 2131820590;
        public static int ai_wallpaper_Incomplete_picture_display = 2131820591;
        public static int ai_wallpaper_background_greneration = 2131820592;
        public static int ai_wallpaper_build_fail = 2131820593;
        public static int ai_wallpaper_build_fail_ai = 2131820594;
        public static int ai_wallpaper_canncel_title = 2131820595;
        public static int ai_wallpaper_chooser_title = 2131820596;
        public static int ai_wallpaper_client_pending_error_message = 2131820597;
        public static int ai_wallpaper_clip_toast = 2131820598;
        public static int ai_wallpaper_clip_toast_overload = 2131820599;
        public static int ai_wallpaper_clip_toast_processing = 2131820600;
        public static int ai_wallpaper_clip_toast_queued = 2131820601;
        public static int ai_wallpaper_colose_title = 2131820602;
        public static int ai_wallpaper_delete_title = 2131820603;
        public static int ai_wallpaper_entrance = 2131820604;
        public static int ai_wallpaper_entrance_message = 2131820605;
        public static int ai_wallpaper_entrance_unavailable = 2131820606;
        public static int ai_wallpaper_estimated_time_required = 2131820607;
        public static int ai_wallpaper_failed_connect_server = 2131820608;
        public static int ai_wallpaper_generate_new_hint = 2131820609;
        public static int ai_wallpaper_guide_message = 2131820610;
        public static int ai_wallpaper_knew_title = 2131820611;
        public static int ai_wallpaper_login_too_frequently_error_toast = 2131820612;
        public static int ai_wallpaper_no_generation_record = 2131820613;
        public static int ai_wallpaper_photo_clip_generate_bt = 2131820614;
        public static int ai_wallpaper_photo_denial = 2131820615;
        public static int ai_wallpaper_photo_upload_error = 2131820616;
        public static int ai_wallpaper_queue = 2131820617;
        public static int ai_wallpaper_reselect_no = 2131820618;
        public static int ai_wallpaper_stop_generating = 2131820619;
        public static int ai_wallpaper_stop_title = 2131820620;
        public static int ai_wallpaper_style_2d = 2131820621;
        public static int ai_wallpaper_style_3d = 2131820622;
        public static int ai_wallpaper_style_original = 2131820623;
        public static int ai_wallpaper_try_it_now = 2131820624;
        public static int ai_wallpaper_waiting_image_analysis = 2131820625;
        public static int ai_wallpaper_waiting_queue_tips_message = 2131820626;
        public static int ai_wallpaper_waiting_queue_tips_title = 2131820627;
        public static int ai_wallpaper_will_not_save = 2131820628;
        public static int all_theme_button_text = 2131820629;
        /**
         * Ids are not contiguous. 2131820630 sits between all_theme_button_text (2131820629) and this
         * field, and no field here holds it, so an id cannot be derived by adding an offset to its
         * neighbour.
         */
        public static int animation_blurry = 2131820631;
        public static int animation_blurry_hint_long = 2131820632;
        public static int animation_blurry_hint_short = 2131820633;
        public static int aod = 2131820634;
        public static int aod_classics = 2131820635;
        public static int aod_classics_clock = 2131820636;
        public static int aod_full_clock_480 = 2131820637;
        public static int aod_full_oplus_clock_480 = 2131820638;
        public static int aod_full_view = 2131820639;
        public static int aod_inspiration = 2131820640;
        public static int aod_inspiration_clock = 2131820641;
        public static int aod_inspiration_one_oplus_clock = 2131820642;
        public static int aod_inspiration_tips = 2131820643;
        public static int aod_off_hint = 2131820644;
        public static int aod_open = 2131820645;
        public static int aod_open_toast_hint = 2131820646;
        public static int app_name_size_keywords = 2131820651;
        public static int appbar_scale_behavior = 2131820653;
        public static int appbar_scale_behavior_refresh = 2131820654;
        public static int application_name = 2131820656;
        public static int apply = 2131820657;
        public static int apply_as_wallpaper = 2131820658;
        public static int apply_as_watch_dial = 2131820659;
        public static int apply_process_description = 2131820661;
        public static int architecture_wallpaper = 2131820662;
        public static int art_font = 2131820663;
        public static int art_font_style = 2131820664;
        public static int art_wallpaper = 2131820666;
        public static int art_wallpaper_icon_ratio = 2131820667;
        public static int art_wallpaper_item_ratio = 2131820668;
        public static int art_wallpaper_label = 2131820669;
        public static int art_wallpaper_thumbnail_ratio = 2131820670;
        public static int art_wallpaper_v2 = 2131820671;
        public static int back_shell_color = 2131820672;
        public static int big_screen_scrolling_enabled = 2131820673;
        public static int blur_effect_summary = 2131820674;
        public static int blur_wallpaper_switch_off = 2131820675;
        public static int blur_wallpaper_switch_on = 2131820676;
        public static int blurred_texture = 2131820677;
        public static int blurred_vision = 2131820678;
        public static int blurred_vision_hint = 2131820679;
        public static int bottom_recommended_header_title = 2131820680;
        /**
         * A larger gap comes before this field: bottom_recommended_header_title is 2131820680 and this
         * one is 2131820687.
         */
        public static int breath_screen_title = 2131820687;
        public static int cancel_recognize_video_depth = 2131820698;
        public static int category_title_other = 2131820699;
        public static int category_title_screen = 2131820700;
        public static int change_color = 2131820701;
        public static int change_color_export = 2131820702;
        public static int change_wallpaper = 2131820703;
        public static int check = 2131820707;
        public static int choice_album_entrance_message = 2131820708;
        public static int choice_album_entrance_message_from_lightweight_os = 2131820709;
        public static int choose_theme = 2131820710;
        public static int choose_wallpaper_apply_scope = 2131820711;
        public static int choose_wallpaper_title = 2131820712;
        public static int class_tab_title_video_ringtone = 2131820714;
        public static int classical_wallpaper = 2131820715;
        public static int classical_wallpaper_desc = 2131820716;
        public static int classical_wallpaper_oos = 2131820717;
        public static int clock_image = 2131820719;
        public static int close = 2131820720;
        public static int close_art_warning_negativie_text = 2131820721;
        public static int cn_comma = 2131820723;
        public static int collection_info_disclosure_list_ai_quote = 2131820724;
        public static int collection_info_disclosure_list_ai_quote_movie = 2131820725;
        public static int collection_info_disclosure_list_background_service = 2131820726;
        public static int collection_info_disclosure_list_collection_status = 2131820727;
        public static int collection_info_disclosure_list_frequency = 2131820728;
        public static int collection_info_disclosure_list_image = 2131820729;
        public static int collection_info_disclosure_list_image_edit = 2131820730;
        public static int collection_info_disclosure_list_info_content = 2131820731;
        public static int collection_info_disclosure_list_no_content = 2131820732;
        public static int collection_info_disclosure_list_online_status = 2131820733;
        public static int collection_info_disclosure_list_os_version = 2131820734;
        public static int collection_info_disclosure_list_resource_distribution = 2131820735;
        public static int collection_info_disclosure_list_rom_version = 2131820736;
        public static int collection_info_disclosure_list_title = 2131820737;
        public static int collection_info_disclosure_list_usage_purpose = 2131820738;
        public static int collection_info_disclosure_list_usage_scenario = 2131820739;
        public static int collection_info_disclosure_list_user_edit_image = 2131820740;
        public static int collection_info_disclosure_list_user_edit_video = 2131820741;
        public static int collection_info_disclosure_list_video = 2131820742;
        public static int collection_info_disclosure_list_video_edit = 2131820743;
        public static int collection_wallpaper = 2131820744;
        public static int color_pick_dialog_btn_confirm = 2131820745;
        public static int color_pick_dialog_title = 2131820746;
        public static int color_pick_panel_gradient = 2131820747;
        public static int color_pick_panel_pure = 2131820748;
        public static int color_runtime_dialog_msg = 2131820749;
        public static int color_runtime_dialog_msg_new = 2131820750;
        public static int color_runtime_dialog_msg_news = 2131820751;
        public static int color_setting_title = 2131820752;
        public static int color_setting_title_keywords = 2131820754;
        public static int color_support_value = 2131820756;
        public static int color_wallpaper = 2131820757;
        public static int colorful_wallpaper = 2131820758;
        public static int content_desc_preview_homescreen = 2131820759;
        public static int content_desc_preview_lockscreen = 2131820760;
        public static int content_desc_preview_wallpaper = 2131820761;
        public static int continue_edit = 2131820762;
        public static int cos15_wallpaper = 2131820764;
        public static int cos_wallpaper = 2131820765;
        /**
         * Here the jump is 2131820765 to 2131820815, so the distance between neighbouring ids says
         * nothing about how many fields lie between them.
         */
        public static int create_new_window = 2131820815;
        public static int create_new_window_success_tip = 2131820816;
        public static int create_new_window_title = 2131820817;
        public static int create_talkback_manage_edit_cancel = 2131820818;
        public static int create_talkback_manage_edit_select_all = 2131820819;
        public static int create_talkback_manage_edit_unselect_all = 2131820820;
        public static int create_talkback_take_photo = 2131820821;
        public static int create_talkback_to_gallery = 2131820822;
        public static int create_talkback_to_manage = 2131820823;
        public static int create_wallpaper_action_title = 2131820824;
        public static int create_wallpaper_choose_no_items = 2131820825;
        public static int create_wallpaper_delete = 2131820826;
        public static int create_wallpaper_delete_tips = 2131820827;
        public static int create_wallpaper_edit = 2131820828;
        public static int create_wallpaper_empty_text = 2131820829;
        public static int create_wallpaper_fail = 2131820830;
        public static int create_wallpaper_fail_to_load_image = 2131820831;
        public static int create_wallpaper_goto_page = 2131820832;
        public static int create_wallpaper_guid_content = 2131820833;
        public static int create_wallpaper_guid_title = 2131820834;
        public static int create_wallpaper_manager_title = 2131820835;
        public static int create_wallpaper_privacy_policy = 2131820836;
        public static int create_wallpaper_setting_wallpaper = 2131820837;
        public static int create_wallpaper_space_not_enough = 2131820838;
        public static int create_wallpaper_statement_continue = 2131820839;
        public static int create_wallpaper_statement_long = 2131820840;
        public static int create_wallpaper_statement_summary = 2131820841;
        public static int creating_ringtones = 2131820842;
        public static int crop = 2131820843;
        public static int curved_surface = 2131820844;
        public static int custom_icon_size_keywords = 2131820847;
        public static int data_error_message = 2131820850;
        public static int depth_conflict_button = 2131820853;
        public static int depth_conflict_message = 2131820854;
        public static int depth_conflict_title = 2131820855;
        public static int design_exclusive_style = 2131820861;
        public static int desktop = 2131820862;
        public static int desktop_and_lockscreen = 2131820863;
        public static int desktop_lockscreen_and_personalized = 2131820864;
        public static int desktop_setting_title = 2131820865;
        public static int dialog_app_forbidden_detail = 2131820868;
        public static int dialog_app_forbidden_enable = 2131820869;
        public static int dialog_app_forbidden_title = 2131820870;
        public static int disallow_set_wallpaper_warning = 2131820873;
        public static int download = 2131820874;
        public static int download_ai_copywriter_wallpaper_plugin_downloading = 2131820875;
        public static int download_ai_copywriter_wallpaper_plugin_message = 2131820876;
        public static int download_ai_copywriter_wallpaper_plugin_title = 2131820877;
        public static int download_ai_plugin_apply = 2131820878;
        public static int download_ai_plugin_message = 2131820879;
        public static int download_ai_plugin_title = 2131820880;
        public static int download_ai_wallpaper_plugin_downloading = 2131820881;
        public static int download_ai_wallpaper_plugin_message = 2131820882;
        public static int download_ai_wallpaper_plugin_title = 2131820883;
        public static int download_error = 2131820884;
        public static int download_error_with_retry_notice = 2131820885;
        public static int download_wallpaper = 2131820887;
        public static int download_with_mobile_network_statement_new = 2131820888;
        public static int downloading = 2131820889;
        public static int downloading_ai_unit_plugin = 2131820890;
        public static int downloading_video_matting_plugin = 2131820891;
        public static int dynamic_wallpaper = 2131820892;
        public static int edit_theme = 2131820893;
        public static int enable_wallpaper_scale_animation = 2131820894;
        public static int enlarge_wallpaper = 2131820895;
        public static int enlarge_wallpaper_tip = 2131820896;
        public static int external_screen_description = 2131820910;
        public static int external_screen_stick_wallpaper = 2131820911;
        public static int external_screen_style_title = 2131820912;
        public static int fashion_pick_panel_color = 2131820915;
        public static int fashion_pick_panel_pic = 2131820916;
        public static int fashion_pick_panel_title = 2131820917;
        /**
         * The filter_type_1 to filter_type_6 ids happen to be consecutive (2131820919 to 2131820924)
         * with filter_type_no after them, but the wider gaps in this class mean no loop should rely on
         * consecutive ids.
         */
        public static int filter_type_1 = 2131820919;
        public static int filter_type_2 = 2131820920;
        public static int filter_type_3 = 2131820921;
        public static int filter_type_4 = 2131820922;
        public static int filter_type_5 = 2131820923;
        public static int filter_type_6 = 2131820924;
        public static int filter_type_no = 2131820925;
        public static int fingerprint_style = 2131820926;
        public static int finish = 2131820927;
        public static int first_guide_panel_lottie_file = 2131820928;
        public static int first_guide_panel_subtitle = 2131820929;
        public static int first_guide_panel_title = 2131820930;
        public static int first_guide_panel_try_btn = 2131820931;
        public static int first_set_wallpaper_tips = 2131820932;
        public static int flip_wallpaper_also_apply_to_outside_screen = 2131820933;
        public static int flip_wallpaper_confirm_btn = 2131820934;
        public static int flip_wallpaper_confirm_item_color_black = 2131820935;
        public static int flip_wallpaper_confirm_item_color_custom = 2131820936;
        public static int flip_wallpaper_confirm_item_color_white = 2131820937;
        public static int flip_wallpaper_confirm_subtitle = 2131820938;
        public static int flip_wallpaper_confirm_title = 2131820939;
        public static int flip_wallpaper_generate_main_screen_style = 2131820940;
        public static int flip_wallpaper_git_not_availability = 2131820941;
        public static int flip_wallpaper_set_static_wallpaper = 2131820942;
        public static int flip_wallpaper_set_success_toast = 2131820943;
        public static int flip_wallpaper_stick_preview_tip = 2131820944;
        public static int flip_wallpaper_stick_title = 2131820945;
        public static int flip_wallpaper_stick_toast_no_support_custom_clock_styles = 2131820946;
        public static int flip_wallpaper_support_gif_main_screen_style_disable = 2131820947;
        public static int flip_wallpaper_title_dynamic_gif = 2131820948;
        public static int flowers_wallpaper = 2131820949;
        public static int folder_screen_area = 2131820950;
        public static int follow_big_screen = 2131820951;
        public static int follow_lock_wallpaper = 2131820952;
        public static int follow_small_screen = 2131820953;
        public static int font_and_display = 2131820954;
        public static int freehand_brushstrokes = 2131820960;
        public static int full_aod_tips_msg = 2131820961;
        public static int full_open_tips_dialog_msg = 2131820962;
        public static int full_open_tips_dialog_msg_new = 2131820963;
        public static int full_open_tips_dialog_title = 2131820964;
        public static int fuzzy_search_art_plus_en = 2131820965;
        public static int fuzzy_search_inspiration_en = 2131820966;
        public static int fuzzy_search_live_wallpaper_en = 2131820967;
        public static int fuzzy_search_online_wallpaper_en = 2131820968;
        public static int fuzzy_search_recent_art_plus = 2131820969;
        public static int fuzzy_search_recent_inspiration = 2131820970;
        public static int fuzzy_search_recent_live_wallpaper = 2131820971;
        public static int fuzzy_search_recent_online_wallpaper = 2131820972;
        public static int fuzzy_search_recent_static_wallpaper = 2131820973;
        public static int fuzzy_search_recent_use = 2131820974;
        public static int fuzzy_search_recent_use_en = 2131820975;
        public static int fuzzy_search_static_wallpaper_en = 2131820976;
        public static int fuzzy_search_wallpaper = 2131820977;
        public static int gallery = 2131820978;
        public static int generate_wallpaper_copywriter = 2131820979;
        public static int generating_video_depth = 2131820980;
        public static int give_up = 2131820984;
        public static int got_it = 2131820985;
        public static int goto_download = 2131820986;
        public static int graffiti_add_widgets = 2131820987;
        public static int graffiti_art_text = 2131820988;
        public static int graffiti_custom_text = 2131820989;
        public static int guide_dialog_positive_btn_text = 2131820995;
        public static int guide_display_next = 2131820997;
        public static int guide_display_start = 2131820998;
        public static int guide_theme_title_first = 2131820999;
        public static int guide_theme_title_second = 2131821000;
        public static int guide_theme_title_third = 2131821001;
        public static int guide_theme_title_third_pad = 2131821002;
        public static int home_entrance_item_ratio = 2131821004;
        public static int home_online_wallpaper_item_ratio = 2131821005;
        public static int home_screen_and_lock_screen_wallpaper = 2131821006;
        public static int homescreen_wallpaper = 2131821007;
        public static int humanities_wallpaper = 2131821008;
        public static int icon_title = 2131821018;
        public static int icon_title_keywords = 2131821019;
        public static int inspiration_all_theme = 2131821021;
        public static int inspiration_apply_hint_description_big_to_small = 2131821022;
        public static int inspiration_apply_hint_description_big_to_small_new = 2131821023;
        public static int inspiration_apply_hint_description_flip = 2131821024;
        public static int inspiration_apply_hint_description_flip_new = 2131821025;
        public static int inspiration_apply_hint_description_small_to_big = 2131821026;
        public static int inspiration_apply_hint_description_small_to_big_new = 2131821027;
        public static int inspiration_apply_hint_just_to_big = 2131821028;
        public static int inspiration_apply_hint_just_to_flip_inner = 2131821029;
        public static int inspiration_apply_hint_just_to_small = 2131821030;
        public static int inspiration_apply_hint_title_big_to_small = 2131821031;
        public static int inspiration_apply_hint_title_flip = 2131821032;
        public static int inspiration_apply_hint_title_small_to_big = 2131821033;
        public static int inspiration_apply_hint_together_to_big = 2131821034;
        public static int inspiration_apply_hint_together_to_flip_out = 2131821035;
        public static int inspiration_apply_hint_together_to_small = 2131821036;
        public static int inspiration_apply_to_big = 2131821037;
        public static int inspiration_apply_to_out = 2131821038;
        public static int inspiration_apply_to_small = 2131821039;
        public static int inspiration_architecture_wallpaper = 2131821040;
        public static int inspiration_classical = 2131821041;
        public static int inspiration_color_os15_wallpaper = 2131821042;
        public static int inspiration_color_wallpaper = 2131821043;
        public static int inspiration_component = 2131821044;
        public static int inspiration_do_now_wallpaper = 2131821045;
        public static int inspiration_do_now_wallpaper_description = 2131821046;
        public static int inspiration_dynamic_rhythm_wallpaper = 2131821047;
        public static int inspiration_fashion = 2131821048;
        public static int inspiration_flowers_wallpaper = 2131821049;
        public static int inspiration_graffiti = 2131821050;
        public static int inspiration_healing_moment_wallpaper = 2131821051;
        public static int inspiration_highlight_features = 2131821052;
        public static int inspiration_history_themes = 2131821053;
        public static int inspiration_imprint = 2131821054;
        public static int inspiration_in_use_delete_hint = 2131821055;
        public static int inspiration_light_poem_wallpaper = 2131821056;
        public static int inspiration_live_clock_wallpaper = 2131821057;
        public static int inspiration_live_clock_wallpaper_description = 2131821058;
        public static int inspiration_meditation_galaxy_wallpaper = 2131821059;
        public static int inspiration_minimalist_time = 2131821060;
        public static int inspiration_mountain_tao_wallpaper = 2131821061;
        public static int inspiration_mountain_tao_wallpaper_description = 2131821062;
        public static int inspiration_mountain_tao_wallpaper_description_v2 = 2131821063;
        public static int inspiration_mountain_tao_wallpaper_v2 = 2131821064;
        public static int inspiration_never_settle_wallpaper = 2131821065;
        public static int inspiration_no_definition_wallpaper = 2131821066;
        public static int inspiration_no_definition_wallpaper_description = 2131821067;
        public static int inspiration_photo_frame = 2131821068;
        public static int inspiration_quenching_wallpaper = 2131821069;
        public static int inspiration_quenching_wallpaper_description = 2131821070;
        public static int inspiration_relaxed_wallpaper = 2131821071;
        public static int inspiration_shadow_wallpaper = 2131821072;
        public static int inspiration_tail_gather_wallpaper = 2131821073;
        public static int inspiration_theme = 2131821074;
        public static int inspiration_theme_applying = 2131821075;
        public static int inspiration_theme_description = 2131821076;
        public static int inspiration_theme_description_new = 2131821077;
        public static int inspiration_theme_downloading_ai_plugin = 2131821078;
        public static int inspiration_theme_experience = 2131821080;
        public static int inspiration_theme_manage_explanation = 2131821081;
        public static int inspiration_theme_setting = 2131821082;
        public static int inspiration_title_name_sunyingsha = 2131821083;
        public static int inspiration_type_album = 2131821084;
        public static int inspiration_type_classical = 2131821085;
        public static int inspiration_type_magazine = 2131821086;
        public static int inspiration_type_photo_frame = 2131821087;
        public static int inspiration_use_color_wallpaper = 2131821088;
        public static int inspiration_walk_with_light_wallpaper = 2131821089;
        public static int inspiration_walk_with_light_wallpaper_description = 2131821090;
        public static int inspiration_wallpaper = 2131821091;
        public static int inspiration_wallpaper_guide_desc = 2131821092;
        public static int inspiration_wallpaper_guide_desc_v2 = 2131821093;
        public static int inspiration_wallpaper_guide_title = 2131821094;
        public static int inspiration_wallpaper_lost_hint = 2131821095;
        public static int inspiration_wallpaper_upgrade = 2131821097;
        public static int install_video_matting_plugin_description = 2131821098;
        public static int install_video_matting_plugin_title = 2131821099;
        public static int is_loading = 2131821100;
        public static int is_show_app_name_keywords = 2131821102;
        public static int keyguard_quick_entry = 2131821107;
        public static int know_confirm = 2131821110;
        public static int live_icon = 2131821111;
        public static int live_icon_loading = 2131821112;
        public static int live_photo_wallpaper_conflict_desc = 2131821113;
        public static int live_photo_wallpaper_conflict_title = 2131821114;
        public static int live_photo_wallpaper_play_not_support_notification = 2131821115;
        public static int live_photo_wallpaper_theme_not_support_notification = 2131821116;
        public static int live_wallpaper_category = 2131821117;
        public static int live_wallpaper_depth_notification = 2131821118;
        public static int live_wallpaper_unavailable = 2131821119;
        public static int livephoto_background_download = 2131821120;
        public static int livephoto_disable = 2131821121;
        public static int livephoto_download_completed = 2131821122;
        public static int livephoto_download_permissions = 2131821123;
        public static int livephoto_downloading_completed = 2131821124;
        public static int livephoto_downloading_plugin = 2131821125;
        public static int livephoto_network_timeout = 2131821126;
        public static int livephoto_network_timeout_close = 2131821127;
        public static int livephoto_notification_message = 2131821128;
        public static int livephoto_notification_name = 2131821129;
        public static int livephoto_notification_title = 2131821130;
        public static int livephoto_notification_updating = 2131821131;
        public static int livephoto_optimization_dialog_agree = 2131821132;
        public static int livephoto_optimization_dialog_install = 2131821133;
        public static int livephoto_optimization_dialog_message = 2131821134;
        public static int livephoto_optimization_dialog_title = 2131821135;
        public static int livephoto_permission_and_downloade_plugin = 2131821136;
        public static int livephoto_try_again = 2131821137;
        public static int livephoto_try_disable_title = 2131821138;
        public static int livephoto_try_use = 2131821139;
        public static int livephoto_try_use_tips = 2131821140;
        public static int livephoto_updating_try_again = 2131821141;
        public static int loading_button_dots = 2131821142;
        public static int lock_and_desktop = 2131821143;
        public static int lock_screen_component = 2131821144;
        public static int lock_screen_dual_clock_hint = 2131821145;
        public static int lock_screen_dual_clock_title = 2131821146;
        public static int lock_screen_plug_in = 2131821147;
        public static int lock_screen_shortcut_function = 2131821148;
        public static int lock_screen_tile = 2131821149;
        public static int lock_screen_week_format = 2131821150;
        public static int lock_screen_widget = 2131821151;
        public static int lock_screen_widgets = 2131821152;
        public static int lock_wallpaper_material = 2131821153;
        public static int lockscreen = 2131821154;
        public static int lockscreen_apply_unsupported = 2131821155;
        public static int lockscreen_setting_title = 2131821156;
        public static int lockscreen_wallpaper = 2131821157;
        public static int lottie_theme_editor_guide = 2131821158;
        public static int lottie_theme_editor_guide_dark = 2131821159;
        public static int lottie_theme_editor_guide_light = 2131821160;
        public static int lottie_theme_library_guide = 2131821161;
        public static int lottie_theme_library_guide_dart = 2131821162;
        public static int lottie_theme_library_guide_light = 2131821163;
        public static int lottie_theme_library_guide_light_dark = 2131821164;
        public static int lottie_theme_switching_guide = 2131821165;
        public static int lottie_theme_switching_guide_dark = 2131821166;
        public static int material_wallpaper = 2131821205;
        public static int meditation_wallpaper = 2131821206;
        public static int minOsdkVersion = 2131821209;
        public static int mobile_network_notice = 2131821212;
        public static int mobile_network_notice_title = 2131821213;
        public static int more = 2131821214;
        public static int more_setting_title = 2131821215;
        public static int more_theme = 2131821216;
        /**
         * The gap from more_theme (2131821216) to this field (2131821282) is 66. Ids must be looked up
         * by name, never counted from a neighbour.
         */
        public static int my_theme = 2131821282;
        public static int my_theme_appling = 2131821283;
        public static int my_theme_apply = 2131821284;
        public static int my_theme_check = 2131821285;
        public static int my_theme_edit = 2131821286;
        public static int my_theme_manager = 2131821288;
        public static int network_required = 2131821289;
        public static int network_timeout = 2131821290;
        public static int new_inspiration_theme = 2131821291;
        public static int no_internet = 2131821293;
        public static int no_internet_item_ratio = 2131821294;
        public static int no_object = 2131821295;
        public static int not_support_editing_lock_hint = 2131821297;
        public static int not_support_video_depth = 2131821298;
        public static int notice_center_title = 2131821299;
        public static int online_theme = 2131821304;
        public static int online_wallpaper = 2131821305;
        public static int online_wallpaper_download_continue = 2131821306;
        public static int online_wallpaper_download_error = 2131821307;
        public static int online_wallpaper_download_error_retry = 2131821308;
        public static int online_wallpaper_download_with_mobile_network_continue = 2131821309;
        public static int online_wallpaper_download_with_mobile_network_file_size = 2131821310;
        public static int online_wallpaper_download_with_mobile_network_statement = 2131821311;
        public static int online_wallpaper_live_wallpaper_category = 2131821312;
        public static int online_wallpaper_live_wallpaper_live_effect_close_got = 2131821313;
        public static int online_wallpaper_live_wallpaper_live_effect_close_statement = 2131821314;
        public static int online_wallpaper_live_wallpaper_live_effect_close_title = 2131821315;
        public static int online_wallpaper_live_wallpaper_live_effect_tips = 2131821316;
        public static int online_wallpaper_no_network = 2131821317;
        public static int online_wallpaper_no_space = 2131821318;
        public static int online_wallpaper_no_space_release_button = 2131821319;
        public static int online_wallpaper_no_space_release_statement = 2131821320;
        public static int online_wallpaper_not_support_dof = 2131821321;
        public static int online_wallpaper_not_support_filter = 2131821322;
        public static int open_tips_dialog_cancel = 2131821323;
        public static int open_tips_dialog_msg = 2131821324;
        public static int open_tips_dialog_msg_new = 2131821325;
        public static int open_tips_dialog_open = 2131821326;
        public static int open_tips_dialog_title = 2131821327;
        public static int overlooking_wallpaper = 2131821328;
        public static int past_wallpapers = 2131821351;
        public static int permission_block_camera = 2131821360;
        public static int permission_block_camera_message = 2131821361;
        public static int permission_block_cancel = 2131821362;
        public static int permission_block_exit = 2131821363;
        public static int permission_block_plural_permissions_message = 2131821364;
        public static int permission_block_setting = 2131821365;
        public static int permission_block_storage = 2131821366;
        public static int permission_block_storage_message = 2131821367;
        public static int permission_block_storage_message_v2 = 2131821368;
        public static int permission_block_title_all = 2131821369;
        public static int permission_block_title_camera = 2131821370;
        public static int permission_block_title_storage = 2131821371;
        public static int permission_statement_new = 2131821372;
        public static int permission_statement_v3 = 2131821373;
        public static int permission_statement_v4 = 2131821374;
        public static int permission_video_and_image_name = 2131821375;
        public static int personalized_customization = 2131821377;
        public static int phone_frame_for_preview_ratio = 2131821380;
        public static int photo_frame_clock = 2131821381;
        public static int photo_frame_clock_type = 2131821382;
        public static int photo_frame_color = 2131821383;
        public static int photo_frame_geometry = 2131821384;
        public static int photo_frame_mask = 2131821385;
        public static int photo_frame_style_update_content = 2131821386;
        public static int photo_frame_style_update_title = 2131821387;
        public static int placeholder = 2131821388;
        public static int plug_in = 2131821389;
        public static int preview_applied_effect = 2131821393;
        public static int progress_new = 2131821394;
        public static int pull_down_refresh = 2131821395;
        public static int quick_entry = 2131821396;
        public static int quick_entry_unsupported = 2131821397;
        public static int quick_function = 2131821398;
        public static int quit = 2131821399;
        public static int realme15_wallpaper = 2131821400;
        public static int recently_used_wallpaper = 2131821401;
        public static int recognize_wallpaper_copywriter = 2131821402;
        public static int recognizing_video_depth = 2131821403;
        public static int relaxed_wallpaper = 2131821407;
        public static int rtl_mark = 2131821409;
        /**
         * Both the fields and their ids follow text order of the names, not the number in the suffix:
         * rule_1 is 2131821410, rule_10 is 2131821411 and rule_2 is 2131821421. Code that picks a rule
         * by number needs an explicit name-to-id mapping; it cannot compute rule_1 plus n minus 1.
         */
        public static int rule_1 = 2131821410;
        public static int rule_10 = 2131821411;
        public static int rule_11 = 2131821412;
        public static int rule_12 = 2131821413;
        public static int rule_13 = 2131821414;
        public static int rule_14 = 2131821415;
        public static int rule_15 = 2131821416;
        public static int rule_16 = 2131821417;
        public static int rule_17 = 2131821418;
        public static int rule_18 = 2131821419;
        public static int rule_19 = 2131821420;
        /**
         * rule_2 comes after rule_19 (2131821420) because "rule_2" sorts after "rule_19" as text.
         */
        public static int rule_2 = 2131821421;
        public static int rule_20 = 2131821422;
        public static int rule_21 = 2131821423;
        public static int rule_22 = 2131821424;
        public static int rule_23 = 2131821425;
        public static int rule_24 = 2131821426;
        public static int rule_25 = 2131821427;
        public static int rule_3 = 2131821428;
        public static int rule_4 = 2131821429;
        public static int rule_5 = 2131821430;
        public static int rule_6 = 2131821431;
        public static int rule_7 = 2131821432;
        public static int rule_8 = 2131821433;
        /**
         * rule_9 is the highest rule id (2131821434), not rule_25 (2131821427). A range check built
         * from rule_1 and rule_25 would leave out rule_3 through rule_9.
         */
        public static int rule_9 = 2131821434;
        public static int scenery_wallpaper = 2131821435;
        public static int select_applied_places = 2131821441;
        public static int select_from_gallery = 2131821442;
        public static int self_selected_image = 2131821443;
        /**
         * The uppercase OS16 suffix is part of the name and differs from self_selected_image on the
         * line above. The two are separate ids, 2131821443 and 2131821444.
         */
        public static int self_selected_image_OS16 = 2131821444;
        public static int setting_online_theme_more = 2131821445;
        public static int setting_open_permission_title = 2131821446;
        public static int setting_wallpaper_apply = 2131821447;
        public static int setting_wallpaper_both_large_screen = 2131821448;
        public static int setting_wallpaper_both_small_screen = 2131821449;
        public static int setting_wallpaper_cancel = 2131821450;
        public static int setting_wallpaper_homescreen = 2131821451;
        public static int setting_wallpaper_homescreen_and_lockscreen = 2131821452;
        public static int setting_wallpaper_loading_title = 2131821453;
        public static int setting_wallpaper_lockscreen = 2131821454;
        public static int setting_wallpaper_more = 2131821455;
        public static int setting_wallpaper_scroll_with_launcher = 2131821456;
        public static int shadow_wallpaper = 2131821457;
        public static int shuffling_wallpaper = 2131821458;
        public static int shuffling_wallpaper_explore = 2131821459;
        public static int sim_enabled = 2131821462;
        public static int small_and_big_screen_scrolling_enabled = 2131821463;
        public static int small_screen_scrolling_enabled = 2131821464;
        /**
         * The OS14 suffix is uppercase and must be written that way in any reference.
         */
        public static int statement_dialog_message_OS14 = 2131821465;
        public static int statement_title = 2131821466;
        public static int static_wallpaper_category = 2131821467;
        public static int static_wallpaper_title = 2131821468;
        public static int stick_introduction_panel_description = 2131821470;
        public static int succeed_to_apply_wallpaper = 2131821471;
        public static int support_blur_wallpaper_have_a_try = 2131821478;
        public static int system_wallapper = 2131821482;
        public static int tab_theme = 2131821483;
        public static int template_preset_slogan = 2131821484;
        public static int textured_wallpaper = 2131821487;
        public static int them_manager_item_in_use = 2131821488;
        public static int theme_edit_apply = 2131821495;
        public static int theme_edit_cancel = 2131821496;
        public static int theme_manager_dialog_remove_theme_hint = 2131821497;
        public static int theme_manager_dialog_remove_theme_hint_not_aod = 2131821498;
        public static int theme_manager_dialog_remove_theme_title = 2131821499;
        public static int theme_manager_hold_on_and_drag_to_resort = 2131821500;
        public static int theme_manager_title = 2131821501;
        public static int theme_remove_confirm = 2131821504;
        public static int theme_store_resource_use_tip = 2131821505;
        public static int theme_store_resource_use_tip_title = 2131821506;
        public static int themestore_font_res_load_failed = 2131821507;
        public static int third_live_wallpaper_tips = 2131821508;
        public static int third_party_info_sharing_list_collected_info = 2131821509;
        public static int third_party_info_sharing_list_company_name = 2131821510;
        public static int third_party_info_sharing_list_contact_info = 2131821511;
        public static int third_party_info_sharing_list_function = 2131821512;
        public static int third_party_info_sharing_list_intro = 2131821513;
        public static int third_party_info_sharing_list_items_title = 2131821514;
        public static int third_party_info_sharing_list_model_name = 2131821515;
        public static int third_party_info_sharing_list_os_type = 2131821516;
        public static int third_party_info_sharing_list_permissions = 2131821517;
        public static int third_party_info_sharing_list_privacy_policy_link = 2131821518;
        public static int third_party_info_sharing_list_processing_method = 2131821519;
        public static int third_party_info_sharing_list_product_type = 2131821520;
        public static int third_party_info_sharing_list_purpose = 2131821521;
        public static int third_party_info_sharing_list_record_number = 2131821522;
        public static int third_party_info_sharing_list_title = 2131821523;
        public static int third_party_info_sharing_list_update_date = 2131821524;
        public static int tip_fail_because_of_insufficient_watch_space = 2131821525;
        public static int tip_fail_because_of_insufficient_watch_space_new = 2131821526;
        public static int tip_fail_because_of_insufficient_watch_space_single = 2131821527;
        public static int tip_fail_because_of_low_battery = 2131821528;
        public static int tip_fail_because_of_low_battery_new = 2131821529;
        public static int tip_fail_because_of_low_battery_single = 2131821530;
        public static int tip_fail_because_of_watch_disconnected = 2131821531;
        public static int tip_fail_because_of_watch_disconnected_new = 2131821532;
        public static int tip_fail_because_of_watch_disconnected_single = 2131821533;
        public static int tip_fail_default = 2131821534;
        public static int tip_fail_default_new = 2131821535;
        public static int tip_fail_default_single = 2131821536;
        public static int tip_reverse_home_screen_first = 2131821537;
        public static int tip_succeed_to_apply_watch_dial = 2131821538;
        public static int title_apply_tip = 2131821539;
        public static int too_much_agile_window_tips = 2131821541;
        public static int too_much_agile_window_tips_v2 = 2131821542;
        public static int try_again = 2131821548;
        public static int try_inspiration_theme = 2131821549;
        public static int type_setting = 2131821551;
        public static int update_current_inspiration_theme = 2131821553;
        public static int use_color_wallpaper = 2131821554;
        public static int ux_permission_agree = 2131821584;
        public static int ux_permission_message = 2131821586;
        public static int ux_permission_message_default = 2131821587;
        public static int ux_permission_name = 2131821588;
        public static int ux_permission_title = 2131821589;
        public static int ux_permission_title_new = 2131821590;
        public static int ux_personal_no_permission_btn = 2131821591;
        public static int ux_personal_no_permission_msg = 2131821592;
        public static int ux_personal_no_permission_title = 2131821593;
        public static int ux_privacy_permission_guide_btn = 2131821594;
        public static int ux_statement_dialog_agree = 2131821597;
        public static int ux_statement_dialog_disagree = 2131821598;
        public static int ux_statement_dialog_message = 2131821599;
        public static int ux_statement_dialog_message_new = 2131821600;
        public static int ux_statement_dialog_message_news = 2131821601;
        public static int ux_statement_dialog_title = 2131821602;
        public static int ux_statement_privacy = 2131821603;
        /**
         * Only the capital U separates this name from the lowercase word in video_depth_unavailable
         * below. Both fields exist, with different ids.
         */
        public static int video_depth_Unavailable_by_policy = 2131821607;
        public static int video_depth_generate_busy = 2131821608;
        public static int video_depth_generate_error = 2131821609;
        public static int video_depth_generate_use_limit = 2131821610;
        public static int video_depth_unavailable = 2131821611;
        public static int wallpaper_and_personalized = 2131821617;
        public static int wallpaper_and_personalized_keywords = 2131821618;
        public static int wallpaper_and_personalized_new = 2131821620;
        public static int wallpaper_blur = 2131821621;
        public static int wallpaper_comes_with_desktop = 2131821622;
        public static int wallpaper_crop_notification = 2131821623;
        public static int wallpaper_depth = 2131821624;
        public static int wallpaper_download_setting = 2131821625;
        public static int wallpaper_fingerprint = 2131821626;
        public static int wallpaper_grid_item_ratio = 2131821627;
        public static int wallpaper_historical = 2131821628;
        public static int wallpaper_homescreen = 2131821629;
        public static int wallpaper_homescreen_and_lockscreen = 2131821630;
        public static int wallpaper_livephoto = 2131821631;
        public static int wallpaper_lockscreen = 2131821632;
        public static int wallpaper_not_support_fillter = 2131821633;
        public static int wallpaper_odd = 2131821634;
        public static int wallpaper_odd_keywords = 2131821635;
        public static int wallpaper_personal_info_policy_ai_quote = 2131821637;
        public static int wallpaper_personal_info_policy_ai_quote_usage = 2131821638;
        public static int wallpaper_personal_info_policy_ai_usage_info = 2131821639;
        public static int wallpaper_personal_info_policy_basic_additional_functions = 2131821640;
        public static int wallpaper_personal_info_policy_basic_functions = 2131821641;
        public static int wallpaper_personal_info_policy_body = 2131821642;
        public static int wallpaper_personal_info_policy_children_protection = 2131821643;
        public static int wallpaper_personal_info_policy_collection_explanation = 2131821644;
        public static int wallpaper_personal_info_policy_collection_usage_info = 2131821645;
        public static int wallpaper_personal_info_policy_complaint = 2131821646;
        public static int wallpaper_personal_info_policy_contact_for_children = 2131821647;
        public static int wallpaper_personal_info_policy_contact_us = 2131821648;
        public static int wallpaper_personal_info_policy_device_permission = 2131821649;
        public static int wallpaper_personal_info_policy_device_permission_usage = 2131821650;
        /**
         * The numeric suffixes sort as text here as well: usage_1 is 2131821651, usage_10 is
         * 2131821652 and usage_2 is 2131821656. Suffix order and id order do not match.
         */
        public static int wallpaper_personal_info_policy_device_permission_usage_1 = 2131821651;
        public static int wallpaper_personal_info_policy_device_permission_usage_10 = 2131821652;
        public static int wallpaper_personal_info_policy_device_permission_usage_11 = 2131821653;
        public static int wallpaper_personal_info_policy_device_permission_usage_12 = 2131821654;
        public static int wallpaper_personal_info_policy_device_permission_usage_13 = 2131821655;
        public static int wallpaper_personal_info_policy_device_permission_usage_2 = 2131821656;
        public static int wallpaper_personal_info_policy_device_permission_usage_3 = 2131821657;
        public static int wallpaper_personal_info_policy_device_permission_usage_4 = 2131821658;
        public static int wallpaper_personal_info_policy_device_permission_usage_5 = 2131821659;
        public static int wallpaper_personal_info_policy_device_permission_usage_6 = 2131821660;
        public static int wallpaper_personal_info_policy_device_permission_usage_7 = 2131821661;
        public static int wallpaper_personal_info_policy_device_permission_usage_8 = 2131821662;
        public static int wallpaper_personal_info_policy_device_permission_usage_9 = 2131821663;
        public static int wallpaper_personal_info_policy_different_versions = 2131821664;
        public static int wallpaper_personal_info_policy_download = 2131821665;
        public static int wallpaper_personal_info_policy_dynamic_depth = 2131821666;
        public static int wallpaper_personal_info_policy_dynamic_depth_usage = 2131821667;
        public static int wallpaper_personal_info_policy_effective_date = 2131821668;
        public static int wallpaper_personal_info_policy_exercise_rights = 2131821669;
        public static int wallpaper_personal_info_policy_explanation = 2131821670;
        public static int wallpaper_personal_info_policy_export_ai_quote = 2131821671;
        public static int wallpaper_personal_info_policy_export_ai_quote_usage = 2131821672;
        public static int wallpaper_personal_info_policy_export_ai_quote_usage_with_google = 2131821673;
        public static int wallpaper_personal_info_policy_export_ai_service = 2131821674;
        public static int wallpaper_personal_info_policy_export_child_info_handling = 2131821675;
        public static int wallpaper_personal_info_policy_export_children_protection = 2131821676;
        public static int wallpaper_personal_info_policy_export_collection_methods = 2131821677;
        public static int wallpaper_personal_info_policy_export_compliance = 2131821678;
        public static int wallpaper_personal_info_policy_export_contact_us = 2131821679;
        public static int wallpaper_personal_info_policy_export_cross_border_transfer = 2131821680;
        public static int wallpaper_personal_info_policy_export_customer_service = 2131821681;
        public static int wallpaper_personal_info_policy_export_data_protection_variation = 2131821682;
        public static int wallpaper_personal_info_policy_export_disclosure_to_affiliates = 2131821683;
        public static int wallpaper_personal_info_policy_export_dynamic_depth = 2131821684;
        public static int wallpaper_personal_info_policy_export_dynamic_depth_usage = 2131821685;
        public static int wallpaper_personal_info_policy_export_feature_provision = 2131821686;
        public static int wallpaper_personal_info_policy_export_function_diff = 2131821687;
        public static int wallpaper_personal_info_policy_export_gdpr_activation = 2131821688;
        public static int wallpaper_personal_info_policy_export_gdpr_additional_measures = 2131821689;
        public static int wallpaper_personal_info_policy_export_gdpr_ai_service = 2131821690;
        public static int wallpaper_personal_info_policy_export_gdpr_communication = 2131821691;
        public static int wallpaper_personal_info_policy_export_gdpr_compliance = 2131821692;
        public static int wallpaper_personal_info_policy_export_gdpr_consent = 2131821693;
        public static int wallpaper_personal_info_policy_export_gdpr_consent_usage = 2131821694;
        public static int wallpaper_personal_info_policy_export_gdpr_contract = 2131821695;
        public static int wallpaper_personal_info_policy_export_gdpr_customer_service = 2131821696;
        public static int wallpaper_personal_info_policy_export_gdpr_customer_survey = 2131821697;
        public static int wallpaper_personal_info_policy_export_gdpr_examples = 2131821698;
        public static int wallpaper_personal_info_policy_export_gdpr_global_transfer_intro = 2131821699;
        public static int wallpaper_personal_info_policy_export_gdpr_intro = 2131821700;
        public static int wallpaper_personal_info_policy_export_gdpr_legal_claims = 2131821701;
        public static int wallpaper_personal_info_policy_export_gdpr_legal_obligations = 2131821702;
        public static int wallpaper_personal_info_policy_export_gdpr_legal_obligations_intro = 2131821703;
        public static int wallpaper_personal_info_policy_export_gdpr_legitimate_interest = 2131821704;
        public static int wallpaper_personal_info_policy_export_gdpr_legitimate_interest_intro = 2131821705;
        public static int wallpaper_personal_info_policy_export_gdpr_model_contract = 2131821706;
        public static int wallpaper_personal_info_policy_export_gdpr_more_info = 2131821707;
        public static int wallpaper_personal_info_policy_export_gdpr_processing_intro = 2131821708;
        public static int wallpaper_personal_info_policy_export_gdpr_section = 2131821709;
        /**
         * section_9_1 and section_9_2 are ids 2131821710 and 2131821711, directly after the plain
         * section field at 2131821709.
         */
        public static int wallpaper_personal_info_policy_export_gdpr_section_9_1 = 2131821710;
        public static int wallpaper_personal_info_policy_export_gdpr_section_9_2 = 2131821711;
        public static int wallpaper_personal_info_policy_export_gdpr_service = 2131821712;
        public static int wallpaper_personal_info_policy_export_gdpr_service_improvement = 2131821713;
        public static int wallpaper_personal_info_policy_export_gdpr_service_processing = 2131821714;
        public static int wallpaper_personal_info_policy_export_gdpr_service_security = 2131821715;
        public static int wallpaper_personal_info_policy_export_gdpr_sufficient_country = 2131821716;
        public static int wallpaper_personal_info_policy_export_global_operations = 2131821717;
        public static int wallpaper_personal_info_policy_export_global_transfer = 2131821718;
        public static int wallpaper_personal_info_policy_export_info_obtained_during_use = 2131821719;
        public static int wallpaper_personal_info_policy_export_information_channels = 2131821720;
        public static int wallpaper_personal_info_policy_export_information_collecting_reason = 2131821721;
        public static int wallpaper_personal_info_policy_export_information_collection = 2131821722;
        public static int wallpaper_personal_info_policy_export_information_disclosure = 2131821723;
        public static int wallpaper_personal_info_policy_export_information_provision = 2131821724;
        public static int wallpaper_personal_info_policy_export_legal_compliance = 2131821725;
        public static int wallpaper_personal_info_policy_export_live_photos = 2131821726;
        public static int wallpaper_personal_info_policy_export_live_photos_usage = 2131821727;
        public static int wallpaper_personal_info_policy_export_local_device_data = 2131821728;
        public static int wallpaper_personal_info_policy_export_local_device_data_info = 2131821729;
        public static int wallpaper_personal_info_policy_export_local_storage = 2131821730;
        public static int wallpaper_personal_info_policy_export_more_info = 2131821731;
        public static int wallpaper_personal_info_policy_export_movie_effect = 2131821732;
        public static int wallpaper_personal_info_policy_export_movie_effect_usage = 2131821733;
        public static int wallpaper_personal_info_policy_export_necessary_information = 2131821734;
        public static int wallpaper_personal_info_policy_export_no_child_service = 2131821735;
        public static int wallpaper_personal_info_policy_export_non_personal_info_def = 2131821736;
        public static int wallpaper_personal_info_policy_export_oneplus_email = 2131821737;
        public static int wallpaper_personal_info_policy_export_oneplus_intro = 2131821738;
        public static int wallpaper_personal_info_policy_export_oneplus_us_state_clauses = 2131821739;
        public static int wallpaper_personal_info_policy_export_oneplus_us_state_privacy_policy = 2131821740;
        public static int wallpaper_personal_info_policy_export_oppo_intro = 2131821741;
        public static int wallpaper_personal_info_policy_export_oppo_rights_platform = 2131821742;
        public static int wallpaper_personal_info_policy_export_other_non_personal_info = 2131821743;
        public static int wallpaper_personal_info_policy_export_parental_consent = 2131821744;
        public static int wallpaper_personal_info_policy_export_personal_info_processing = 2131821745;
        public static int wallpaper_personal_info_policy_export_policy_changes = 2131821746;
        public static int wallpaper_personal_info_policy_export_policy_update_rights = 2131821747;
        public static int wallpaper_personal_info_policy_export_policy_updates = 2131821748;
        public static int wallpaper_personal_info_policy_export_processing_explanation = 2131821749;
        public static int wallpaper_personal_info_policy_export_protection_policy_intro = 2131821750;
        public static int wallpaper_personal_info_policy_export_provided_personal_info = 2131821751;
        public static int wallpaper_personal_info_policy_export_questions_suggestions = 2131821752;
        public static int wallpaper_personal_info_policy_export_read_policy = 2131821753;
        public static int wallpaper_personal_info_policy_export_read_policy1 = 2131821754;
        public static int wallpaper_personal_info_policy_export_realme_contact = 2131821755;
        public static int wallpaper_personal_info_policy_export_realme_intro = 2131821756;
        public static int wallpaper_personal_info_policy_export_resource_distribution = 2131821757;
        public static int wallpaper_personal_info_policy_export_resource_distribution_usage = 2131821758;
        public static int wallpaper_personal_info_policy_export_rights_protection = 2131821759;
        public static int wallpaper_personal_info_policy_export_rights_section = 2131821760;
        public static int wallpaper_personal_info_policy_export_section_1 = 2131821761;
        public static int wallpaper_personal_info_policy_export_section_1_2 = 2131821762;
        public static int wallpaper_personal_info_policy_export_section_4 = 2131821763;
        public static int wallpaper_personal_info_policy_export_service_improvement = 2131821764;
        public static int wallpaper_personal_info_policy_export_service_provision = 2131821765;
        public static int wallpaper_personal_info_policy_export_settings_differences = 2131821766;
        public static int wallpaper_personal_info_policy_export_shared_info_types = 2131821767;
        public static int wallpaper_personal_info_policy_export_special_terms = 2131821768;
        public static int wallpaper_personal_info_policy_export_storage_considerations = 2131821769;
        public static int wallpaper_personal_info_policy_export_storage_expiry = 2131821770;
        public static int wallpaper_personal_info_policy_export_storage_period = 2131821771;
        public static int wallpaper_personal_info_policy_export_storage_period_intro = 2131821772;
        public static int wallpaper_personal_info_policy_export_system_permission_settings = 2131821773;
        public static int wallpaper_personal_info_policy_export_third_party_access_warning = 2131821774;
        public static int wallpaper_personal_info_policy_export_third_party_collaboration = 2131821775;
        public static int wallpaper_personal_info_policy_export_third_party_info = 2131821776;
        public static int wallpaper_personal_info_policy_export_third_party_info_usage = 2131821777;
        public static int wallpaper_personal_info_policy_export_third_party_information = 2131821778;
        public static int wallpaper_personal_info_policy_export_third_party_information1 = 2131821779;
        public static int wallpaper_personal_info_policy_export_third_party_links = 2131821780;
        public static int wallpaper_personal_info_policy_export_third_party_policy_exemption = 2131821781;
        public static int wallpaper_personal_info_policy_export_third_party_policy_read_notice = 2131821782;
        public static int wallpaper_personal_info_policy_export_third_party_service_intro = 2131821783;
        public static int wallpaper_personal_info_policy_export_third_party_service_provision = 2131821784;
        public static int wallpaper_personal_info_policy_export_transparency_statement = 2131821785;
        public static int wallpaper_personal_info_policy_export_usage_purposes = 2131821786;
        public static int wallpaper_personal_info_policy_export_usage_restriction = 2131821787;
        public static int wallpaper_personal_info_policy_export_usage_scenario = 2131821788;
        public static int wallpaper_personal_info_policy_export_user_defined_info = 2131821789;
        public static int wallpaper_personal_info_policy_export_user_provided_information = 2131821790;
        public static int wallpaper_personal_info_policy_export_wallpaper_management = 2131821791;
        public static int wallpaper_personal_info_policy_export_wallpaper_management_usage = 2131821792;
        public static int wallpaper_personal_info_policy_function_diff = 2131821793;
        public static int wallpaper_personal_info_policy_live_photos = 2131821794;
        public static int wallpaper_personal_info_policy_live_photos_usage = 2131821795;
        public static int wallpaper_personal_info_policy_more_info = 2131821796;
        public static int wallpaper_personal_info_policy_movie_effect = 2131821797;
        public static int wallpaper_personal_info_policy_movie_effect_usage = 2131821798;
        public static int wallpaper_personal_info_policy_need_info = 2131821799;
        public static int wallpaper_personal_info_policy_not_for_children = 2131821800;
        public static int wallpaper_personal_info_policy_oneplus = 2131821801;
        public static int wallpaper_personal_info_policy_oneplus_address = 2131821802;
        public static int wallpaper_personal_info_policy_oneplus_company = 2131821803;
        public static int wallpaper_personal_info_policy_oneplus_contact = 2131821804;
        public static int wallpaper_personal_info_policy_oneplus_zipcode = 2131821805;
        public static int wallpaper_personal_info_policy_oppo = 2131821806;
        public static int wallpaper_personal_info_policy_oppo_address = 2131821807;
        public static int wallpaper_personal_info_policy_oppo_company = 2131821808;
        public static int wallpaper_personal_info_policy_oppo_contact = 2131821809;
        public static int wallpaper_personal_info_policy_oppo_zipcode = 2131821810;
        public static int wallpaper_personal_info_policy_questions = 2131821811;
        public static int wallpaper_personal_info_policy_read_carefully = 2131821812;
        public static int wallpaper_personal_info_policy_read_carefully_1 = 2131821813;
        public static int wallpaper_personal_info_policy_realme = 2131821814;
        public static int wallpaper_personal_info_policy_realme_address = 2131821815;
        public static int wallpaper_personal_info_policy_realme_company = 2131821816;
        public static int wallpaper_personal_info_policy_realme_contact = 2131821817;
        public static int wallpaper_personal_info_policy_realme_zipcode = 2131821818;
        public static int wallpaper_personal_info_policy_resource_access = 2131821819;
        public static int wallpaper_personal_info_policy_resource_distribution = 2131821820;
        public static int wallpaper_personal_info_policy_resource_distribution_usage = 2131821821;
        public static int wallpaper_personal_info_policy_resource_distribution_usage_info = 2131821822;
        public static int wallpaper_personal_info_policy_rights_protection = 2131821823;
        public static int wallpaper_personal_info_policy_section_1 = 2131821824;
        public static int wallpaper_personal_info_policy_section_1_2 = 2131821825;
        public static int wallpaper_personal_info_policy_storage = 2131821826;
        public static int wallpaper_personal_info_policy_storage_location = 2131821827;
        public static int wallpaper_personal_info_policy_storage_location_china = 2131821828;
        public static int wallpaper_personal_info_policy_storage_location_info = 2131821829;
        public static int wallpaper_personal_info_policy_storage_period = 2131821830;
        public static int wallpaper_personal_info_policy_storage_time_info = 2131821831;
        public static int wallpaper_personal_info_policy_system_permission = 2131821832;
        public static int wallpaper_personal_info_policy_third_party_access_warning = 2131821833;
        public static int wallpaper_personal_info_policy_third_party_exemption = 2131821834;
        public static int wallpaper_personal_info_policy_third_party_info = 2131821835;
        public static int wallpaper_personal_info_policy_third_party_links = 2131821836;
        public static int wallpaper_personal_info_policy_third_party_read_policy = 2131821837;
        public static int wallpaper_personal_info_policy_third_party_sdk_warning = 2131821838;
        public static int wallpaper_personal_info_policy_third_party_service = 2131821839;
        public static int wallpaper_personal_info_policy_third_party_service_url = 2131821840;
        public static int wallpaper_personal_info_policy_third_party_services = 2131821841;
        public static int wallpaper_personal_info_policy_third_party_shared_information = 2131821842;
        public static int wallpaper_personal_info_policy_title = 2131821843;
        public static int wallpaper_personal_info_policy_transparency = 2131821844;
        public static int wallpaper_personal_info_policy_transparency_1 = 2131821845;
        public static int wallpaper_personal_info_policy_update_date = 2131821846;
        public static int wallpaper_personal_info_policy_wallpaper_management = 2131821847;
        public static int wallpaper_personal_info_policy_wallpaper_management_usage = 2131821848;
        public static int wallpaper_personal_info_policy_wallpaper_usage_info = 2131821849;
        public static int wallpaper_personal_info_policy_withdraw_consent = 2131821850;
        public static int wallpaper_preview_large_screen = 2131821851;
        public static int wallpaper_preview_small_screen = 2131821852;
        public static int wallpaper_privacy_compliance_agree_policy = 2131821853;
        public static int wallpaper_privacy_compliance_ai_service_consent = 2131821854;
        public static int wallpaper_privacy_compliance_ai_service_notice = 2131821855;
        public static int wallpaper_privacy_compliance_check = 2131821856;
        public static int wallpaper_privacy_compliance_details = 2131821857;
        public static int wallpaper_privacy_compliance_details_repeated = 2131821858;
        public static int wallpaper_privacy_compliance_device_info = 2131821859;
        public static int wallpaper_privacy_compliance_explanation = 2131821860;
        public static int wallpaper_privacy_compliance_information_collection = 2131821861;
        public static int wallpaper_privacy_compliance_intro = 2131821862;
        public static int wallpaper_privacy_compliance_network_ai_download = 2131821863;
        public static int wallpaper_privacy_compliance_network_download = 2131821864;
        public static int wallpaper_privacy_compliance_not_withdraw = 2131821865;
        public static int wallpaper_privacy_compliance_notice = 2131821866;
        public static int wallpaper_privacy_compliance_privacy_policy = 2131821867;
        public static int wallpaper_privacy_compliance_recent_1_month = 2131821868;
        public static int wallpaper_privacy_compliance_recent_1_year = 2131821869;
        public static int wallpaper_privacy_compliance_recent_3_months = 2131821870;
        public static int wallpaper_privacy_compliance_recent_7_days = 2131821871;
        public static int wallpaper_privacy_compliance_save = 2131821872;
        public static int wallpaper_privacy_compliance_settings = 2131821873;
        public static int wallpaper_privacy_compliance_user_agreement = 2131821874;
        public static int wallpaper_privacy_compliance_withdraw = 2131821875;
        public static int wallpaper_privacy_compliance_withdraw_consent = 2131821876;
        public static int wallpaper_privacy_compliance_withdraw_notice = 2131821877;
        public static int wallpaper_realme_classical = 2131821878;
        public static int wallpaper_realme_meowkuku = 2131821879;
        public static int wallpaper_scale_animation_closed = 2131821880;
        public static int wallpaper_scale_animation_closed_v2 = 2131821881;
        public static int wallpaper_scale_animation_enabled = 2131821882;
        /**
         * This name ends in uppercase V2, while wallpaper_scale_animation_closed_v2 two lines up ends
         * in lowercase v2. Writing the suffix in the wrong case names a field that does not exist, and
         * the code will not compile.
         */
        public static int wallpaper_scale_animation_enabled_V2 = 2131821883;
        public static int wallpaper_scroll = 2131821884;
        public static int wallpaper_scroll_with_launcher_disabled = 2131821885;
        public static int wallpaper_scroll_with_launcher_enabled = 2131821886;
        /**
         * The capital S in Scroll is part of this name and of the next one, so the case must match
         * exactly.
         */
        public static int wallpaper_should_Scroll_with_screen_closed = 2131821887;
        public static int wallpaper_should_Scroll_with_screen_enabled = 2131821888;
        public static int wallpaper_style = 2131821889;
        public static int wallpaper_system_color = 2131821890;
        public static int wallpaper_system_dialog_clear = 2131821891;
        public static int wallpaper_system_dialog_content = 2131821892;
        public static int wallpaper_system_dialog_open = 2131821893;
        public static int wallpaper_system_dialog_title = 2131821894;
        public static int wallpaper_system_sub_title = 2131821895;
        public static int wallpaper_system_title = 2131821896;
        public static int wallpaper_talkback_back = 2131821897;
        public static int wallpaper_user_agreement_about_service = 2131821898;
        public static int wallpaper_user_agreement_about_service_1 = 2131821899;
        public static int wallpaper_user_agreement_about_service_2 = 2131821900;
        public static int wallpaper_user_agreement_about_service_3 = 2131821901;
        public static int wallpaper_user_agreement_about_service_4 = 2131821902;
        public static int wallpaper_user_agreement_access_service = 2131821903;
        public static int wallpaper_user_agreement_ai_functions = 2131821904;
        public static int wallpaper_user_agreement_contact_oneplus_cn = 2131821905;
        public static int wallpaper_user_agreement_contact_oneplus_global = 2131821906;
        public static int wallpaper_user_agreement_contact_oppo_cn = 2131821907;
        public static int wallpaper_user_agreement_contact_oppo_global = 2131821908;
        public static int wallpaper_user_agreement_contact_realme_cn = 2131821909;
        public static int wallpaper_user_agreement_contact_realme_global = 2131821910;
        public static int wallpaper_user_agreement_copywriter_intro = 2131821911;
        public static int wallpaper_user_agreement_download_install_use = 2131821912;
        public static int wallpaper_user_agreement_license = 2131821913;
        public static int wallpaper_user_agreement_login_required = 2131821914;
        public static int wallpaper_user_agreement_minor_age = 2131821915;
        public static int wallpaper_user_agreement_non_china_user = 2131821916;
        public static int wallpaper_user_agreement_oneplus = 2131821917;
        public static int wallpaper_user_agreement_open_source = 2131821918;
        public static int wallpaper_user_agreement_oppo = 2131821919;
        public static int wallpaper_user_agreement_reading_warning = 2131821920;
        public static int wallpaper_user_agreement_realme = 2131821921;
        public static int wallpaper_user_agreement_reason_8_2_1 = 2131821922;
        public static int wallpaper_user_agreement_reason_8_2_2 = 2131821923;
        public static int wallpaper_user_agreement_reason_8_2_3 = 2131821924;
        public static int wallpaper_user_agreement_reason_8_2_4 = 2131821925;
        public static int wallpaper_user_agreement_reason_8_2_5 = 2131821926;
        public static int wallpaper_user_agreement_section = 2131821927;
        public static int wallpaper_user_agreement_section_1 = 2131821928;
        /**
         * Text order again: section_1 is 2131821928, section_10 is 2131821929 and section_4_2 is
         * 2131821938. Section ids cannot be reached by counting up from section_1.
         */
        public static int wallpaper_user_agreement_section_10 = 2131821929;
        public static int wallpaper_user_agreement_section_11 = 2131821930;
        public static int wallpaper_user_agreement_section_11_1 = 2131821931;
        public static int wallpaper_user_agreement_section_11_2 = 2131821932;
        public static int wallpaper_user_agreement_section_12 = 2131821933;
        public static int wallpaper_user_agreement_section_12_1 = 2131821934;
        public static int wallpaper_user_agreement_section_12_2 = 2131821935;
        public static int wallpaper_user_agreement_section_12_3 = 2131821936;
        public static int wallpaper_user_agreement_section_13 = 2131821937;
        public static int wallpaper_user_agreement_section_4_2 = 2131821938;
        public static int wallpaper_user_agreement_section_4_3 = 2131821939;
        public static int wallpaper_user_agreement_section_4_4 = 2131821940;
        public static int wallpaper_user_agreement_section_4_5 = 2131821941;
        public static int wallpaper_user_agreement_section_4_6 = 2131821942;
        public static int wallpaper_user_agreement_section_5 = 2131821943;
        public static int wallpaper_user_agreement_section_5_1 = 2131821944;
        public static int wallpaper_user_agreement_section_5_2 = 2131821945;
        public static int wallpaper_user_agreement_section_6 = 2131821946;
        /**
         * This field is declared before section_6_2 but has the larger id, 2131821948 against
         * 2131821947. So declaration order does not always match id order, and no code should assume
         * the ids are sorted.
         */
        public static int wallpaper_user_agreement_section_6_1 = 2131821948;
        public static int wallpaper_user_agreement_section_6_1_1 = 2131821949;
        /**
         * The value 2131821947 is lower than both neighbours (2131821948 above and 2131821950 below).
         * It is the one spot in this class where ids fall in declaration order.
         */
        public static int wallpaper_user_agreement_section_6_2 = 2131821947;
        public static int wallpaper_user_agreement_section_7 = 2131821950;
        public static int wallpaper_user_agreement_section_8 = 2131821951;
        public static int wallpaper_user_agreement_section_8_1 = 2131821952;
        public static int wallpaper_user_agreement_section_8_2 = 2131821953;
        public static int wallpaper_user_agreement_section_8_3_intro = 2131821954;
        /**
         * The item_1 to item_5 ids run from 2131821955 to 2131821959 with no gap, but this holds only
         * for the values shown. Code should still refer to each by name.
         */
        public static int wallpaper_user_agreement_section_8_3_item_1 = 2131821955;
        public static int wallpaper_user_agreement_section_8_3_item_2 = 2131821956;
        public static int wallpaper_user_agreement_section_8_3_item_3 = 2131821957;
        public static int wallpaper_user_agreement_section_8_3_item_4 = 2131821958;
        public static int wallpaper_user_agreement_section_8_3_item_5 = 2131821959;
        public static int wallpaper_user_agreement_section_8_4 = 2131821960;
        public static int wallpaper_user_agreement_section_8_5 = 2131821961;
        public static int wallpaper_user_agreement_section_8_6 = 2131821962;
        public static int wallpaper_user_agreement_section_8_7 = 2131821963;
        public static int wallpaper_user_agreement_section_8_8 = 2131821964;
        public static int wallpaper_user_agreement_section_9 = 2131821965;
        /**
         * The intro field (2131821966) comes straight before item_1 (2131821967), which matches the
         * name sort order where "intro" sorts before "item".
         */
        public static int wallpaper_user_agreement_section_9_1_intro = 2131821966;
        public static int wallpaper_user_agreement_section_9_1_item_1 = 2131821967;
        public static int wallpaper_user_agreement_section_9_1_item_2 = 2131821968;
        public static int wallpaper_user_agreement_section_9_1_item_3 = 2131821969;
        public static int wallpaper_user_agreement_section_9_1_item_4 = 2131821970;
        public static int wallpaper_user_agreement_section_9_1_item_5 = 2131821971;
        public static int wallpaper_user_agreement_section_9_2 = 2131821972;
        public static int wallpaper_user_agreement_section_9_3 = 2131821973;
        public static int wallpaper_user_agreement_section_9_4 = 2131821974;
        public static int wallpaper_user_agreement_section_agree = 2131821975;
        public static int wallpaper_user_agreement_service_function = 2131821976;
        public static int wallpaper_user_agreement_service_function_1 = 2131821977;
        public static int wallpaper_user_agreement_service_function_2 = 2131821978;
        public static int wallpaper_user_agreement_service_function_3 = 2131821979;
        public static int wallpaper_user_agreement_service_function_4 = 2131821980;
        public static int wallpaper_user_agreement_service_function_5 = 2131821981;
        public static int wallpaper_user_agreement_service_updates = 2131821982;
        public static int wallpaper_user_agreement_third_party_disputes = 2131821983;
        public static int wallpaper_user_agreement_third_party_responsibility = 2131821984;
        public static int wallpaper_user_agreement_third_party_service = 2131821985;
        public static int wallpaper_user_agreement_third_party_use = 2131821986;
        public static int wallpaper_user_agreement_title = 2131821987;
        public static int wallpaper_user_agreement_updated = 2131821988;
        public static int wallpaper_user_agreement_usage_specifications = 2131821989;
        public static int watch_dial = 2131821990;
        public static int wearable_device_preview_layout_ratio = 2131821991;
        /**
         * This is the last and highest id, 2131821992. Any lookup table sized from the first id
         * (2131820572) would need 1421 slots to reach it, though many of those ids have no field here.
         */
        public static int whether_to_abandon = 2131821992;
    }

    /**
     * Style resource IDs referenced from code when applying themes or styling widgets.
     */
    public static final class style {
        public static int AiWallpaperPreviewTheme = 2131886080;
        public static int AppNoTitleLightTheme = 2131886127;
        public static int AppNoTitleTheme = 2131886128;
        public static int AppNoTitleTheme_Dark = 2131886129;
        public static int AppNoTitleTheme_PreferenceFragment = 2131886130;
        public static int AppNoTitleTheme_ToolBar = 2131886131;
        public static int AppTranslucentTheme = 2131886132;
        public static int BackIconInPreview = 2131886133;
        public static int BackIconInToolbar = 2131886134;
        /**
         * Style IDs are not contiguous here, so no code should step from one style to the next by
         * arithmetic.
         */
        public static int COUITranslucent = 2131886708;
        public static int COUITranslucent_NoTitleBar = 2131886709;
        public static int COUITranslucent_NoTitleBar_Fullscreen = 2131886710;
        public static int ChoosePanelCheckBoxTitle = 2131886719;
        public static int CropImageTheme = 2131886720;
        public static int DarkForceStyle = 2131886722;
        public static int DefaultButton = 2131886728;
        public static int DefaultButtonDark = 2131886729;
        public static int DefaultButtonLight = 2131886730;
        public static int FirstGuidePanelLottieStyle = 2131886735;
        public static int HomeTheme = 2131886749;
        public static int InspirationGuideLottieStyle = 2131886750;
        public static int OnlinePreviewTheme = 2131886772;
        public static int PanelActivityTheme = 2131886774;
        public static int PanelSubtitleStyle = 2131886775;
        public static int PanelTitleStyle = 2131886776;
        public static int PersonalTheme = 2131886777;
        public static int PreviewTheme = 2131886879;
        public static int PreviewTheme_Translucent = 2131886880;
        public static int PreviewTheme_windowIsTranslucent = 2131886881;
        public static int PreviewWithWearableTheme = 2131886882;
        public static int RoundImageView = 2131886883;
        public static int RoundShapeImg16dp = 2131886884;
        public static int ThemeAppNoTitlePreference = 2131887259;
        public static int ThemeEditTheme = 2131887260;
        public static int WallpaperBottomSheetDialog = 2131887377;
        public static int WallpaperMaxHeightBottomSheetDialog = 2131887378;
        public static int Widget_COUI_COUILoadProgress_MyInstallDownloadLarge = 2131887508;
        public static int button_more_inspiration = 2131887893;
        public static int create_new_style = 2131887936;
        public static int flip_setting_wallpaper_both_tips = 2131887937;
        public static int inspiration_theme_text_style = 2131887938;
        public static int panelToolbarTheme = 2131887939;

        /**
         * Private constructor keeps this holder class from being instantiated.
         */
        private style() {
        }
    }

    /**
     * Each int[] lists the attribute IDs for one custom view; the matching int fields are indexes into
     * that array.
     */
    public static final class styleable {
        /**
         * Index fields start again at zero for each view, so CircleView_ringColor = 1 selects the
         * second entry of CircleView.
         */
        public static int CircleView_hasRing = 0;
        public static int CircleView_ringColor = 1;
        public static int ColorPickGroupView_color_list_type = 0;
        public static int ColorPickGroupView_endL = 1;
        public static int ColorPickGroupView_isPickColorPure = 2;
        public static int ColorPickGroupView_isPure = 3;
        public static int ColorPickGroupView_middleIndex = 4;
        public static int ColorPickGroupView_resource1 = 5;
        public static int ColorPickGroupView_resource2 = 6;
        public static int ColorPickGroupView_showSeekBar = 7;
        public static int ColorPickGroupView_startL = 8;
        public static int CustomCircleProgressBar_circleBackgroundColor = 0;
        public static int CustomCircleProgressBar_circleHeight = 1;
        public static int CustomCircleProgressBar_circleMax = 2;
        public static int CustomCircleProgressBar_circleProgress = 3;
        public static int CustomCircleProgressBar_circleProgressColor = 4;
        public static int CustomCircleProgressBar_circleProgressStrokeCap = 5;
        public static int CustomCircleProgressBar_circleStrokeWidth = 6;
        public static int CustomCircleProgressBar_circleWidth = 7;
        /**
         * Feature_package_dependent = 1 selects 2130773751, the second entry of the Feature array.
         */
        public static int Feature_name = 0;
        public static int Feature_package_dependent = 1;
        public static int RoundImageView_customBorderRadius = 0;
        public static int RoundImageView_customBorderWeight = 1;
        public static int RoundImageView_customHasBorder = 2;
        public static int RoundImageView_customHasDefaultPic = 3;
        public static int RoundImageView_customRoundImageViewOutCircleColor = 4;
        public static int RoundImageView_customSizeType = 5;
        public static int RoundImageView_customType = 6;
        public static int RoundImageView_isCustomImageView = 7;
        public static int RoundRectImageView_roundRadius = 0;
        public static int RoundRectImageView_roundWeight = 1;
        public static int RoundedConstraintLayout_bgColor = 0;
        public static int RoundedConstraintLayout_borderColor = 1;
        public static int RoundedConstraintLayout_borderWidth = 2;
        public static int RoundedConstraintLayout_cornerRadius = 3;
        public static int RoundedConstraintLayout_cornerWeight = 4;
        public static int SmoothRoundedCornersImageView_imageCornerRadius = 0;
        public static int StaticColorClockView_sizeScale = 0;
        public static int UxColorPickView_color_center_radius = 0;
        public static int UxColorPickView_color_pointer_halo_radius = 1;
        public static int UxColorPickView_color_pointer_radius = 2;
        public static int UxColorPickView_color_wheel_radius = 3;
        public static int UxColorPickView_color_wheel_thickness = 4;
        public static int VerticalTextView_atMostHeight = 0;
        public static int VerticalTextView_columnLength = 1;
        public static int VerticalTextView_columnSpacing = 2;
        public static int VerticalTextView_isCharCenter = 3;
        public static int VerticalTextView_maxColumns = 4;
        public static int VerticalTextView_rowSpacing = 5;
        public static int VerticalTextView_text = 6;
        public static int VerticalTextView_textColor = 7;
        public static int VerticalTextView_textSize = 8;
        public static int VerticalTextView_textStyle = 9;
        /**
         * The order of each array must stay aligned with its index fields, or attribute lookups read
         * the wrong attribute.
         */
        public static int[] CircleView = {2130773314, 2130773852};
        public static int[] ColorPickGroupView = {2130772366, 2130773176, 2130773410, 2130773412, 2130773654, 2130773848, 2130773849, 2130773913, 2130773961};
        public static int[] CustomCircleProgressBar = {2130772256, 2130772258, 2130772259, 2130772261, 2130772262, 2130772263, 2130772265, 2130772266};
        public static int[] Feature = {2130773717, 2130773751};
        /**
         * This array is empty, so there are no valid indexes into it.
         */
        public static int[] OplusKeyguardStyle = new int[0];
        public static int[] RoundImageView = {2130773057, 2130773058, 2130773064, 2130773065, 2130773070, 2130773071, 2130773073, 2130773396};
        public static int[] RoundRectImageView = {2130773857, 2130773858};
        public static int[] RoundedConstraintLayout = {2130772135, 2130772137, 2130772140, 2130772413, 2130772419};
        public static int[] SmoothRoundedCornersImageView = {2130773366};
        public static int[] StaticColorClockView = {2130773929};
        public static int[] UxColorPickView = {2130772365, 2130772367, 2130772368, 2130772369, 2130772370};
        /**
         * VerticalTextView holds ten entries, matching indexes 0 through 9 above.
         */
        public static int[] VerticalTextView = {2130772074, 2130772372, 2130772373, 2130773395, 2130773638, 2130773860, 2130774067, 2130774111, 2130774129, 2130774131};

        private styleable() {
        }
    }

    /**
     * XML resource IDs, used when the app loads configuration XML files.
     */
    public static final class xml {
        public static int file_paths = 2132017152;
        public static int keyguard_style_feature_config = 2132017153;
        public static int network_security_config = 2132017154;

        private xml() {
        }
    }
}

package com.oplus.wallpapers.business.inspiration;

import androidx.annotation.StringRes;

public final class R {
    private R() {
    }

    public static final class color {
        public static int edit_btn_background_color = 0x7f060935;
        public static int edit_btn_background_color_night = 0x7f060936;
        public static int page_background = 0x7f060bf5;
        public static int theme_manager_icon_delete_color = 0x7f060c59;
        public static int thumbnail_border = 0x7f060c5a;
        public static int wallpaper_place_holder = 0x7f060c7d;
        private color() {
        }
    }

    public static final class dimen {
        public static int flip_wallpaper_preview_toolbar_margin_top = 0x7f0706f9;
        public static int graffiti_text_padding_top_peach_blossom_spring = 0x7f070751;
        public static int grid_vertical_inner_padding_half = 0x7f070762;
        public static int home_drag_footer_icon_size = 0x7f07077b;
        public static int home_drag_footer_max_width = 0x7f07077e;
        public static int home_item_inner_padding = 0x7f070794;
        public static int home_item_padding_bottom = 0x7f07079a;
        public static int home_large_item_radius = 0x7f07079b;
        public static int more_inspire_theme_button_show_slide = 0x7f070a1e;
        public static int more_wallpaper_button_ll_height = 0x7f070a21;
        public static int preview_thumbnail_item_margin = 0x7f070be2;
        public static int preview_thumbnail_radius = 0x7f070be4;
        public static int pull_refresh_down_fragment_max_drag_distance = 0x7f070bf4;
        public static int pull_refresh_head_bottom_padding = 0x7f070bf5;
        public static int pull_refresh_head_top_padding = 0x7f070bf6;
        public static int pull_refresh_header_height = 0x7f070bf7;
        public static int system_wallpaper_grid_padding_top = 0x7f070cb8;
        public static int theme_manager_item_gap_top = 0x7f070d03;
        public static int theme_store_column_waterfalls_height = 0x7f070d10;
        public static int theme_store_column_waterfalls_width = 0x7f070d15;
        public static int theme_template_title_count_margin = 0x7f070d17;
        public static int theme_template_title_item_margin = 0x7f070d18;
        public static int thumbnail_border = 0x7f070d1a;
        public static int wall_paper_list_horizontal_out_padding = 0x7f070dbd;
        public static int wall_paper_list_horizontal_out_padding_rtl = 0x7f070dc1;
        public static int wall_paper_list_start_margin = 0x7f070dc5;
        public static int wallpaper_entry_margin_start = 0x7f070dd6;
        public static int wallpaper_list_bottom_padding = 0x7f070dec;
        public static int wallpaper_list_title_start = 0x7f070df2;
        public static int wallpaper_my_theme_image_width = 0x7f070e07;
        public static int wallpaper_set_header_to_content_padding = 0x7f070e1d;
        public static int wallpaper_style_dialog_horizontal_margin_fold_small = 0x7f070e2e;
        public static int wearable_wallpaper_crop_button_end_padding = 0x7f070e37;
        private dimen() {
        }
    }

    /**
     * Holds one int handle per drawable resource, read through the platform Resources and Context
     * drawable lookups. The fields are not final, so their values can be set when the app is built and
     * may differ between builds. They should not be stored on disk, compared with numbers taken from
     * another build, or used as switch case labels.
     */
    public static final class drawable {

        /**
         * The private constructor keeps anyone from creating an instance, because the class only
         * groups static handles.
         */
        private drawable() {
        }

        /**
         * Each value is an opaque handle. Pass it to drawable lookups such as getDrawable, never use
         * it for ordering or arithmetic, and don't expect any meaning from its digits.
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
         * The values are not contiguous: this one skips a number after the previous field. Iterating
         * by adding one to a handle can reach an id outside this list, or one that isn't a drawable.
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
         * The values jump by several hundred here, so the distance between two handles tells nothing
         * about how many drawables lie between them.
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

        /**
         * The numbered styles happen to sit on consecutive values, but nothing guarantees that after a
         * rebuild. Look each one up by its field, for example through an array of these fields, rather
         * than by an offset from the first.
         */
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
         * The filter icons are numbered 0 to 6 and currently consecutive. Code that maps a filter
         * index to an icon should index an explicit array of these seven fields, so that an added or
         * removed drawable cannot shift the mapping.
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
         * The mask icons start at 1, not 0. An index that starts at zero needs one added before it is
         * matched to these names.
         */
        public static int photo_frame_mask_icon1 = 2131232018;

        public static int photo_frame_mask_icon2 = 2131232019;

        public static int photo_frame_mask_icon3 = 2131232020;

        public static int photo_frame_mask_icon4 = 2131232021;

        public static int photo_frame_mask_icon5 = 2131232022;

        /**
         * Each template mask has a paired depth variant declared right after it. Keep the pairs
         * together by name when adding a shape, since no code here links them.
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

        /**
         * When a drawable file is deleted, its field goes away, and any code that still refers to it
         * stops compiling. Renaming a file likewise renames its field.
         */
        public static int widget_color_adjust_ring_foreground = 2131232119;
    }

    /**
     * Android resource identifiers for view ids in this module, looked up with findViewById or matched
     * against menu item ids. Each value packs a package byte, a type byte and an entry index: 0x7f is
     * the application package and 0x09 the id type, so every constant here starts with 0x7f09. The
     * fields are public, static and not final, so they are read at run time rather than inlined into
     * callers. That lets the values be reassigned when this module's resources are merged with others
     * into one app. Code should therefore never store these numbers in files, preferences or switch
     * constants that outlive a build.
     */
    public static final class id {
        /**
         * The upper-case names sit beside lower-case ones such as round, so id names are case
         * sensitive and ROUND and round are separate entries with different values.
         */
        public static int BUTT = 0x7f090003;
        public static int ROUND = 0x7f09000b;
        public static int SQUARE = 0x7f090010;
        public static int action_cancel = 0x7f090045;
        public static int action_divider = 0x7f090048;
        public static int action_personal_settings = 0x7f09004f;
        public static int action_settings = 0x7f090050;
        public static int add = 0x7f090055;
        public static int ai_beta_layout_hor = 0x7f090057;
        public static int ai_beta_layout_stoke_hor = 0x7f090058;
        public static int ai_item_wallpaper = 0x7f090059;
        public static int ai_item_wallpaper_foreground = 0x7f09005a;
        public static int ai_item_wallpaper_shadow_1 = 0x7f09005b;
        public static int ai_item_wallpaper_shadow_2 = 0x7f09005c;
        public static int ai_item_widget = 0x7f09005d;
        public static int ai_wallpaper_container = 0x7f09005f;
        public static int ai_wallpaper_list = 0x7f090068;
        public static int ai_wallpaper_select = 0x7f09006a;
        public static int ai_wallpaper_store_label = 0x7f09006b;
        public static int aod_image_wallpaper = 0x7f090081;
        public static int aod_preview = 0x7f090084;
        /**
         * appBarLayout, appbarLayout and appbar_layout are three distinct ids despite looking alike. A
         * layout must use the exact spelling it declares, or findViewById returns null.
         */
        public static int appBarLayout = 0x7f090085;
        public static int appbarLayout = 0x7f090086;
        public static int appbar_layout = 0x7f090087;
        public static int back_icon = 0x7f09009b;
        public static int bounce_layout = 0x7f0900c0;
        public static int button_apply = 0x7f0900d5;
        public static int button_crop = 0x7f0900d8;
        public static int button_download = 0x7f0900da;
        public static int button_more_theme = 0x7f0900de;
        public static int button_more_wallpaper = 0x7f0900df;
        public static int cancel = 0x7f0900e1;
        public static int cancel_btn = 0x7f0900e2;
        public static int cancel_select = 0x7f0900e4;
        public static int check_box = 0x7f0900f9;
        public static int check_box_wearable = 0x7f090102;
        public static int choose_wallpaper_list_arrows = 0x7f09010b;
        public static int choose_wallpaper_list_parent = 0x7f09010c;
        public static int choose_wallpaper_list_recyclerView = 0x7f09010d;
        public static int choose_wallpaper_list_title = 0x7f09010e;
        public static int choose_wallpaper_list_title_count = 0x7f09010f;
        public static int choose_wallpaper_main = 0x7f090110;
        public static int choose_wallpaper_second = 0x7f090111;
        public static int circle = 0x7f090113;
        public static int cl_ai_text_layout = 0x7f090116;
        public static int cl_album_list_Card = 0x7f090117;
        public static int cl_album_text_layout = 0x7f090118;
        public static int cl_album_text_layout_list_card = 0x7f090119;
        public static int cl_shuffling_list_card = 0x7f09011a;
        public static int cl_shuffling_text_layout_list_card = 0x7f09011b;
        public static int classical_wallpaper_item = 0x7f09011f;
        public static int clock_view = 0x7f090124;
        public static int color_item_imageview = 0x7f090130;
        public static int color_round_iv = 0x7f090133;
        public static int color_rv = 0x7f090134;
        public static int color_seekbar = 0x7f090135;
        public static int create_main_appbar_content = 0x7f090172;
        public static int create_title = 0x7f090173;
        public static int csl_entry_item = 0x7f090175;
        public static int desktop_preview = 0x7f09019f;
        public static int dialog_message = 0x7f0901a1;
        public static int divider = 0x7f0901aa;
        public static int divider_line = 0x7f0901ab;
        public static int download_ai_matting_plugin_img1 = 0x7f0901ad;
        public static int download_ai_matting_plugin_img2 = 0x7f0901ae;
        public static int download_ai_matting_plugin_img3 = 0x7f0901af;
        public static int download_mask = 0x7f0901b0;
        public static int download_wallpaper_container = 0x7f0901b2;
        public static int downloadable_grid_item = 0x7f0901b3;
        public static int downloading_view = 0x7f0901b4;
        public static int eaWallpaperEmpty = 0x7f0901c1;
        public static int edit = 0x7f0901cb;
        public static int entry_root = 0x7f0901e5;
        public static int fl_ai_wallpaper_title_layout = 0x7f090203;
        public static int fl_choose_ai_wallpaper = 0x7f090204;
        public static int fl_choose_color = 0x7f090205;
        public static int fl_choose_picture = 0x7f090206;
        public static int fl_item_container = 0x7f090207;
        public static int fl_more_inspiration = 0x7f09020a;
        public static int float_button_more_theme = 0x7f09021d;
        public static int folder_ai_wallpaper_img = 0x7f090220;
        public static int folder_ai_wallpaper_name = 0x7f090221;
        public static int folder_image1 = 0x7f090222;
        public static int folder_image2 = 0x7f090223;
        public static int folder_image_layout = 0x7f090224;
        public static int folder_name = 0x7f090225;
        public static int folder_name2 = 0x7f090226;
        public static int footer_text = 0x7f090231;
        public static int footer_text_fixed = 0x7f090232;
        public static int fragment_container = 0x7f090238;
        public static int fragment_content = 0x7f09023a;
        public static int fragment_fingerprint_preview = 0x7f09023b;
        public static int frame_aod_full = 0x7f09023c;
        public static int frame_aod_inspiration = 0x7f09023d;
        public static int full_artistic_image_wallpaper = 0x7f090242;
        public static int full_depth_image_wallpaper = 0x7f090243;
        public static int full_image_wallpaper = 0x7f090244;
        public static int history_item_root = 0x7f090269;
        public static int home_folder_ai = 0x7f09026c;
        public static int home_folder_album = 0x7f09026d;
        public static int home_large_system_wallpaper_item = 0x7f09026e;
        public static int home_small_system_wallpaper_item = 0x7f090271;
        public static int ic_back_create = 0x7f090274;
        public static int ic_mix_wallpaper = 0x7f090275;
        public static int icon_drag = 0x7f09027b;
        public static int icon_entry = 0x7f09027c;
        public static int image = 0x7f09028d;
        public static int image_view_frame = 0x7f090291;
        public static int image_view_launcher = 0x7f090294;
        public static int image_view_preview = 0x7f090296;
        public static int image_view_thumbnail = 0x7f090297;
        public static int image_view_wallpaper = 0x7f090298;
        public static int image_view_wearable_preview = 0x7f090299;
        public static int image_view_wearable_wireframes = 0x7f09029a;
        public static int img_fingerprint_preview = 0x7f09029c;
        public static int inspiration_list = 0x7f0902ad;
        public static int inspiration_title = 0x7f0902b1;
        public static int item_circle_view = 0x7f0902b8;
        public static int item_delete = 0x7f0902b9;
        public static int item_divider = 0x7f0902ba;
        public static int item_font_style_img = 0x7f0902bb;
        public static int item_gallery = 0x7f0902bc;
        public static int item_imageview = 0x7f0902bd;
        public static int item_recent_wallpaper = 0x7f0902bf;
        public static int item_shuffling_wallpaper = 0x7f0902c0;
        public static int iv_ai_next = 0x7f0902c2;
        /**
         * The _list_card variants are separate ids from their plain counterparts, so a layout holding
         * both kinds of card can find each view without collisions.
         */
        public static int iv_album_next = 0x7f0902c3;
        public static int iv_album_next_list_card = 0x7f0902c4;
        public static int iv_breath_img = 0x7f0902c5;
        public static int iv_entry_right = 0x7f0902c9;
        public static int iv_left = 0x7f0902d2;
        public static int iv_right = 0x7f0902da;
        public static int iv_shuffling_next_list_card = 0x7f0902dc;
        public static int jump_btn = 0x7f0902e3;
        public static int large = 0x7f0902e6;
        public static int large_circle_progress_bar_on_convert = 0x7f0902eb;
        /**
         * Names like layer_Video_depth keep their mixed case. Renaming one changes the generated field
         * and breaks every reference to it.
         */
        public static int layer_Video_depth = 0x7f0902ee;
        public static int layer_clock = 0x7f0902ef;
        public static int layer_clock_quick = 0x7f0902f0;
        public static int layer_depth = 0x7f0902f1;
        public static int layer_desktop_surface_view = 0x7f0902f2;
        public static int layer_fashion_img = 0x7f0902f3;
        public static int layer_full_clock = 0x7f0902f4;
        public static int layer_graffiti_edit_frame = 0x7f0902f5;
        public static int layer_olive = 0x7f0902f6;
        public static int layer_olive_icon = 0x7f0902f7;
        public static int layer_root = 0x7f0902f8;
        public static int layer_scale_notice = 0x7f0902f9;
        public static int layer_stick = 0x7f0902fa;
        public static int layer_wallpaper = 0x7f0902fb;
        public static int layer_wallpaper_2 = 0x7f0902fc;
        public static int layer_wallpaper_preview = 0x7f0902fd;
        public static int layer_wallpaper_preview_lottie = 0x7f0902fe;
        public static int layout_column = 0x7f090301;
        public static int layout_desktop_preview = 0x7f090304;
        public static int layout_flash_clone_image = 0x7f090307;
        public static int layout_flash_matrix_image = 0x7f090308;
        public static int layout_lock_preview = 0x7f090309;
        public static int layout_preview_wearable_wallpaper = 0x7f09030b;
        public static int layout_row = 0x7f09030d;
        public static int list_layout = 0x7f09031d;
        public static int ll_ai_wallpaper_store_label_layout = 0x7f090320;
        public static int ll_empty = 0x7f090321;
        public static int ll_icon_layout = 0x7f090325;
        public static int ll_set_type_just = 0x7f09032b;
        public static int ll_set_type_together = 0x7f09032c;
        public static int loadingView = 0x7f090331;
        public static int loading_root = 0x7f090333;
        public static int loading_tip = 0x7f090334;
        public static int lock_preview = 0x7f090336;
        public static int lottie_anim_view = 0x7f09033a;
        public static int lottie_fingerprint_preview = 0x7f09033b;
        public static int medium = 0x7f09035b;
        public static int mix_wallpaper = 0x7f090366;
        public static int more_history = 0x7f090370;
        public static int more_history_imageview = 0x7f090371;
        public static int not_download_iv = 0x7f0903ab;
        public static int online_list = 0x7f0903b9;
        public static int online_place_holder = 0x7f0903ba;
        public static int online_theme_item = 0x7f0903bb;
        public static int online_wallpaper_item = 0x7f0903bc;
        public static int origin_matrix = 0x7f0903cc;
        public static int origin_matrix_landscape = 0x7f0903cd;
        public static int origin_matrix_portrait = 0x7f0903ce;
        public static int other_root_container = 0x7f0903cf;
        public static int paired_wallpaper = 0x7f0903d8;
        public static int photo_frame_mask_item = 0x7f090405;
        public static int pic_font_item_imageview = 0x7f090408;
        public static int preview_switch_button = 0x7f090431;
        public static int preview_switch_button_bg = 0x7f090432;
        public static int preview_switch_button_click_area = 0x7f090433;
        public static int pull_down_refresh_root = 0x7f09043d;
        public static int pull_refresh_loading_view = 0x7f09043e;
        public static int recycler_content = 0x7f090451;
        public static int recyclerview = 0x7f090455;
        public static int rl_container = 0x7f090461;
        public static int root_layout = 0x7f09046a;
        public static int round = 0x7f09046b;
        public static int round_aod = 0x7f09046d;
        public static int round_lock = 0x7f09046e;
        public static int scroll_view = 0x7f090486;
        public static int select_all = 0x7f09049f;
        public static int shadow = 0x7f0904b0;
        public static int small = 0x7f0904c6;
        public static int status_root = 0x7f0904f3;
        public static int tag_first = 0x7f090515;
        public static int text_view_desc = 0x7f090531;
        public static int text_view_wearable = 0x7f090536;
        public static int themeImage = 0x7f09053e;
        public static int theme_edit_page_switch_button = 0x7f090548;
        public static int theme_edit_page_switch_button_bg = 0x7f090549;
        public static int theme_edit_page_switch_button_click_area = 0x7f09054a;
        public static int theme_in_use = 0x7f09054f;
        public static int theme_indicator = 0x7f090550;
        public static int theme_item_wallpaper = 0x7f090551;
        public static int theme_item_widget = 0x7f090552;
        public static int theme_manager_delete_bg = 0x7f090553;
        public static int theme_manager_delete_btn = 0x7f090554;
        public static int theme_manager_edit = 0x7f090555;
        public static int theme_manager_edit_cancel = 0x7f090556;
        public static int theme_manager_edit_choose_all = 0x7f090557;
        public static int theme_manager_edit_choose_title = 0x7f090558;
        public static int theme_manager_edit_layout = 0x7f090559;
        public static int theme_manager_edit_rl = 0x7f09055a;
        public static int theme_manager_root = 0x7f09055b;
        public static int theme_page = 0x7f09055c;
        public static int theme_select = 0x7f09055e;
        public static int theme_store_label = 0x7f09055f;
        public static int theme_thumbnail1 = 0x7f090560;
        public static int theme_thumbnail2 = 0x7f090561;
        public static int theme_title = 0x7f090562;
        public static int theme_wallpaper_container = 0x7f090563;
        public static int title = 0x7f090565;
        public static int toolbar = 0x7f09056d;
        public static int tv_ai_wallpaper_hold_on_to_sort = 0x7f09057e;
        public static int tv_ai_wallpaper_text = 0x7f09057f;
        public static int tv_ai_wallpaper_title = 0x7f090580;
        public static int tv_album_text = 0x7f090581;
        public static int tv_album_text_list_card = 0x7f090582;
        public static int tv_album_title = 0x7f090583;
        public static int tv_album_title_list_card = 0x7f090584;
        public static int tv_breath_title = 0x7f090585;
        public static int tv_convert_state = 0x7f090588;
        public static int tv_entry_content = 0x7f09058c;
        public static int tv_entry_title = 0x7f09058d;
        public static int tv_more_wallpaper = 0x7f090598;
        public static int tv_panel_description = 0x7f09059d;
        public static int tv_panel_title = 0x7f09059e;
        public static int tv_set_type_just = 0x7f0905a3;
        public static int tv_set_type_together = 0x7f0905a4;
        public static int tv_shuffling_title_list_card = 0x7f0905a5;
        public static int tv_theme_manager_hold_on_to_sort = 0x7f0905ad;
        public static int txt_Summary = 0x7f0905b0;
        public static int txt_name = 0x7f0905b4;
        public static int view_dark_wallpaper_overlay = 0x7f0905d2;
        public static int view_loading = 0x7f0905d3;
        public static int wallpaper_filer_item = 0x7f0905e4;
        public static int wallpaper_filer_item_background = 0x7f0905e5;
        public static int wallpaper_filer_item_text = 0x7f0905e6;
        public static int wallpaper_grid = 0x7f0905ec;
        public static int wallpaper_list = 0x7f0905ed;
        public static int wallpaper_place_holder = 0x7f0905ee;
        public static int wallpaper_set_label = 0x7f0905f6;
        public static int wallpaper_thumbnail = 0x7f0905f8;
        public static int wallpaper_thumbnail1 = 0x7f0905f9;
        public static int wallpaper_thumbnail2 = 0x7f0905fa;

        /**
         * Private constructor: this is a holder of constants only and is never instantiated.
         */
        private id() {
        }
        public static int header_view = 0x7f0906f3;
    }

    /**
     * Integer resource identifiers (type byte 0x0a). The actual numbers live in resource XML and are
     * read with Resources.getInteger. These fields are only handles, not the values themselves.
     */
    public static final class integer {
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
         * The misspelling coulmn is part of the resource name. Correcting it here alone would break
         * the link to the XML entry.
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
         * The ratio width and height are separate resources, so a caller must read both and divide
         * them itself to get an aspect ratio.
         */
        public static int system_wallpaper_ratio_height = 0x7f0a008c;
        public static int system_wallpaper_ratio_width = 0x7f0a008d;
        public static int system_wallpaper_span_count = 0x7f0a008e;
        public static int theme_edit_checkbox_title_max_line = 0x7f0a008f;
        public static int title_theme_edit_max_line = 0x7f0a0090;
        public static int wallpaper_change_flag = 0x7f0a0097;
        public static int wallpaper_grid_height = 0x7f0a0098;
        public static int wallpaper_grid_width = 0x7f0a0099;

        private integer() {
        }
    }

    /**
     * Layout resource identifiers (type byte 0x0c), passed to LayoutInflater or setContentView. The
     * gap between 0x7f0c003e and 0x7f0c00d1 shows that entry indexes are assigned across the whole
     * merged app. Other modules' layouts fill the missing numbers, so the ids are not contiguous
     * within this module.
     */
    public static final class layout {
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

        private layout() {
        }
    }

    /**
     * Menu resource identifiers (type byte 0x0e) for MenuInflater.inflate. Item ids inside these menus
     * come from R$id.
     */
    public static final class menu {
        public static int action_mode_back = 0x7f0e0000;
        public static int drag_select_list_delete_menu = 0x7f0e0001;
        public static int folder_menu = 0x7f0e0002;
        public static int menu_edit_mode = 0x7f0e0003;
        public static int menu_panel_cancel = 0x7f0e0004;
        public static int menu_subtitle_edit = 0x7f0e0005;
        public static int menu_wallpaper_personal_setting = 0x7f0e0006;
        public static int menu_wallpaper_setting = 0x7f0e0007;
        public static int select_delete_menu = 0x7f0e0008;

        private menu() {
        }
    }

    /**
     * Plural resource identifiers (type byte 0x0f), read with getQuantityString. The count chooses the
     * grammatical form, and it must also be passed as a format argument if the string shows the
     * number.
     */
    public static final class plurals {
        public static int add_ai_wallpaper_limit_toast = 0x7f0f0000;
        public static int ai_wallpaper_convert_title = 0x7f0f0001;
        public static int ai_wallpaper_count = 0x7f0f0002;
        public static int ai_wallpaper_delete_tips = 0x7f0f0003;
        public static int create_wallpaper_choose_items = 0x7f0f0005;
        public static int create_wallpaper_delete_items = 0x7f0f0006;
        public static int delete_theme_dialog_title = 0x7f0f0007;
        public static int theme_count = 0x7f0f000a;

        private plurals() {
        }
    }

    /**
     * Raw resource identifiers (type byte 0x10), opened with openRawResource. The file bytes are
     * returned unchanged, whatever format they are in.
     */
    public static final class raw {
        public static int ai_convert_loop1 = 0x7f100000;
        public static int ai_convert_loop2 = 0x7f100001;
        public static int ai_convert_start = 0x7f100002;
        public static int ai_empty = 0x7f100003;
        public static int ai_generate_depth_loading = 0x7f100004;
        public static int first_in_anim = 0x7f10000c;
        public static int keep = 0x7f10000d;
        /**
         * The day and _night entries are separate resources, so the caller must choose between them,
         * for example no_content versus no_content_night, according to the current theme.
         */
        public static int no_content = 0x7f10000e;
        public static int no_content_night = 0x7f10000f;
        public static int no_network = 0x7f100010;
        public static int no_network_night = 0x7f100011;
        public static int scriptures = 0x7f100012;
        public static int sharpen_effect = 0x7f100013;
        public static int theme_update_show = 0x7f100014;

        private raw() {
        }
    }

    /**
     * Resource identifiers for this module's string resources. Each field holds the integer that
     * Resources.getString and similar calls take, not the text itself. The fields are static but not
     * final, so javac treats them as plain fields rather than constants. Code that reads them cannot
     * use them as case labels in a switch; use if/else comparisons instead. The class is final and its
     * only constructor is private, so it works purely as a holder of static ids.
     */
    public static final class string {
      @StringRes
      public static int adjust_wallpaper_area_on_watch = 2131820572;
  
      @StringRes
      public static int agile_window_manager_button = 2131820573;
  
      @StringRes
      public static int agile_window_manager_button_v2 = 2131820574;
  
      @StringRes
      public static int agile_window_setting_title = 2131820575;
  
      @StringRes
      public static int ai_beta_tag = 2131820576;
  
      @StringRes
      public static int ai_card_ai_film_generation_failed = 2131820577;
  
      @StringRes
      public static int ai_card_ai_film_wallpaper_generating = 2131820578;
  
      @StringRes
      public static int ai_card_auth_code = 2131820579;
  
      @StringRes
      public static int ai_card_generating_progress = 2131820580;
  
      @StringRes
      public static int ai_card_generation_completed = 2131820581;
  
      @StringRes
      public static int ai_card_generation_failed = 2131820582;
  
      @StringRes
      public static int ai_card_generation_not_saved = 2131820583;
  
      @StringRes
      public static int ai_card_stop_generation = 2131820584;
  
      @StringRes
      public static int ai_card_view_in_ai_film_page = 2131820585;
  
      @StringRes
      public static int ai_quotes_prompt_unavailable = 2131820586;
  
      @StringRes
      public static int ai_state_handling_generation_failed = 2131820587;
  
      @StringRes
      public static int ai_state_handling_image_failed = 2131820588;
  
      @StringRes
      public static int ai_state_handling_network_connection_timed_out = 2131820589;
  
      @StringRes
      public static int ai_video_depth_unavailable = 2131820590;
  
      @StringRes
      public static int ai_wallpaper_Incomplete_picture_display = 2131820591;
  
      @StringRes
      public static int ai_wallpaper_background_greneration = 2131820592;
  
      @StringRes
      public static int ai_wallpaper_build_fail = 2131820593;
  
      @StringRes
      public static int ai_wallpaper_build_fail_ai = 2131820594;
  
      @StringRes
      public static int ai_wallpaper_canncel_title = 2131820595;
  
      @StringRes
      public static int ai_wallpaper_chooser_title = 2131820596;
  
      @StringRes
      public static int ai_wallpaper_client_pending_error_message = 2131820597;
  
      @StringRes
      public static int ai_wallpaper_clip_toast = 2131820598;
  
      @StringRes
      public static int ai_wallpaper_clip_toast_overload = 2131820599;
  
      @StringRes
      public static int ai_wallpaper_clip_toast_processing = 2131820600;
  
      @StringRes
      public static int ai_wallpaper_clip_toast_queued = 2131820601;
  
      @StringRes
      public static int ai_wallpaper_colose_title = 2131820602;
  
      @StringRes
      public static int ai_wallpaper_delete_title = 2131820603;
  
      @StringRes
      public static int ai_wallpaper_entrance = 2131820604;
  
      @StringRes
      public static int ai_wallpaper_entrance_message = 2131820605;
  
      @StringRes
      public static int ai_wallpaper_entrance_unavailable = 2131820606;
  
      @StringRes
      public static int ai_wallpaper_estimated_time_required = 2131820607;
  
      @StringRes
      public static int ai_wallpaper_failed_connect_server = 2131820608;
  
      @StringRes
      public static int ai_wallpaper_generate_new_hint = 2131820609;
  
      @StringRes
      public static int ai_wallpaper_guide_message = 2131820610;
  
      @StringRes
      public static int ai_wallpaper_knew_title = 2131820611;
  
      @StringRes
      public static int ai_wallpaper_login_too_frequently_error_toast = 2131820612;
  
      @StringRes
      public static int ai_wallpaper_no_generation_record = 2131820613;
  
      @StringRes
      public static int ai_wallpaper_photo_clip_generate_bt = 2131820614;
  
      @StringRes
      public static int ai_wallpaper_photo_denial = 2131820615;
  
      @StringRes
      public static int ai_wallpaper_photo_upload_error = 2131820616;
  
      @StringRes
      public static int ai_wallpaper_queue = 2131820617;
  
      @StringRes
      public static int ai_wallpaper_reselect_no = 2131820618;
  
      @StringRes
      public static int ai_wallpaper_stop_generating = 2131820619;
  
      @StringRes
      public static int ai_wallpaper_stop_title = 2131820620;
  
      @StringRes
      public static int ai_wallpaper_style_2d = 2131820621;
  
      @StringRes
      public static int ai_wallpaper_style_3d = 2131820622;
  
      @StringRes
      public static int ai_wallpaper_style_original = 2131820623;
  
      @StringRes
      public static int ai_wallpaper_try_it_now = 2131820624;
  
      @StringRes
      public static int ai_wallpaper_waiting_image_analysis = 2131820625;
  
      @StringRes
      public static int ai_wallpaper_waiting_queue_tips_message = 2131820626;
  
      @StringRes
      public static int ai_wallpaper_waiting_queue_tips_title = 2131820627;
  
      @StringRes
      public static int ai_wallpaper_will_not_save = 2131820628;
  
      @StringRes
      public static int all_theme_button_text = 2131820629;
  
      /**
       * Ids are not contiguous; 2131820629 is followed here by 2131820631. Never compute one id by
       * adding an offset to another; always refer to the named field.
       */
      @StringRes
      public static int animation_blurry = 2131820631;
  
      @StringRes
      public static int animation_blurry_hint_long = 2131820632;
  
      @StringRes
      public static int animation_blurry_hint_short = 2131820633;
  
      @StringRes
      public static int aod = 2131820634;
  
      @StringRes
      public static int aod_classics = 2131820635;
  
      @StringRes
      public static int aod_classics_clock = 2131820636;
  
      @StringRes
      public static int aod_full_clock_480 = 2131820637;
  
      @StringRes
      public static int aod_full_oplus_clock_480 = 2131820638;
  
      @StringRes
      public static int aod_full_view = 2131820639;
  
      @StringRes
      public static int aod_inspiration = 2131820640;
  
      @StringRes
      public static int aod_inspiration_clock = 2131820641;
  
      @StringRes
      public static int aod_inspiration_one_oplus_clock = 2131820642;
  
      @StringRes
      public static int aod_inspiration_tips = 2131820643;
  
      @StringRes
      public static int aod_off_hint = 2131820644;
  
      @StringRes
      public static int aod_open = 2131820645;
  
      @StringRes
      public static int aod_open_toast_hint = 2131820646;
  
      @StringRes
      public static int app_name_size_keywords = 2131820651;
  
      @StringRes
      public static int appbar_scale_behavior = 2131820653;
  
      @StringRes
      public static int appbar_scale_behavior_refresh = 2131820654;
  
      @StringRes
      public static int application_name = 2131820656;
  
      @StringRes
      public static int apply = 2131820657;
  
      @StringRes
      public static int apply_as_wallpaper = 2131820658;
  
      @StringRes
      public static int apply_as_watch_dial = 2131820659;
  
      @StringRes
      public static int apply_process_description = 2131820661;
  
      @StringRes
      public static int architecture_wallpaper = 2131820662;
  
      @StringRes
      public static int art_font = 2131820663;
  
      @StringRes
      public static int art_font_style = 2131820664;
  
      @StringRes
      public static int art_wallpaper = 2131820666;
  
      @StringRes
      public static int art_wallpaper_icon_ratio = 2131820667;
  
      @StringRes
      public static int art_wallpaper_item_ratio = 2131820668;
  
      @StringRes
      public static int art_wallpaper_label = 2131820669;
  
      @StringRes
      public static int art_wallpaper_thumbnail_ratio = 2131820670;
  
      @StringRes
      public static int art_wallpaper_v2 = 2131820671;
  
      @StringRes
      public static int back_shell_color = 2131820672;
  
      @StringRes
      public static int big_screen_scrolling_enabled = 2131820673;
  
      @StringRes
      public static int blur_effect_summary = 2131820674;
  
      @StringRes
      public static int blur_wallpaper_switch_off = 2131820675;
  
      @StringRes
      public static int blur_wallpaper_switch_on = 2131820676;
  
      @StringRes
      public static int blurred_texture = 2131820677;
  
      @StringRes
      public static int blurred_vision = 2131820678;
  
      @StringRes
      public static int blurred_vision_hint = 2131820679;
  
      @StringRes
      public static int bottom_recommended_header_title = 2131820680;
  
      @StringRes
      public static int breath_screen_title = 2131820687;
  
      @StringRes
      public static int cancel_recognize_video_depth = 2131820698;
  
      @StringRes
      public static int category_title_other = 2131820699;
  
      @StringRes
      public static int category_title_screen = 2131820700;
  
      @StringRes
      public static int change_color = 2131820701;
  
      @StringRes
      public static int change_color_export = 2131820702;
  
      @StringRes
      public static int change_wallpaper = 2131820703;
  
      @StringRes
      public static int check = 2131820707;
  
      @StringRes
      public static int choice_album_entrance_message = 2131820708;
  
      @StringRes
      public static int choice_album_entrance_message_from_lightweight_os = 2131820709;
  
      @StringRes
      public static int choose_theme = 2131820710;
  
      @StringRes
      public static int choose_wallpaper_apply_scope = 2131820711;
  
      @StringRes
      public static int choose_wallpaper_title = 2131820712;
  
      @StringRes
      public static int class_tab_title_video_ringtone = 2131820714;
  
      @StringRes
      public static int classical_wallpaper = 2131820715;
  
      @StringRes
      public static int classical_wallpaper_desc = 2131820716;
  
      @StringRes
      public static int classical_wallpaper_oos = 2131820717;
  
      @StringRes
      public static int clock_image = 2131820719;
  
      @StringRes
      public static int close = 2131820720;
  
      @StringRes
      public static int close_art_warning_negativie_text = 2131820721;
  
      @StringRes
      public static int cn_comma = 2131820723;
  
      @StringRes
      public static int collection_info_disclosure_list_ai_quote = 2131820724;
  
      @StringRes
      public static int collection_info_disclosure_list_ai_quote_movie = 2131820725;
  
      @StringRes
      public static int collection_info_disclosure_list_background_service = 2131820726;
  
      @StringRes
      public static int collection_info_disclosure_list_collection_status = 2131820727;
  
      @StringRes
      public static int collection_info_disclosure_list_frequency = 2131820728;
  
      @StringRes
      public static int collection_info_disclosure_list_image = 2131820729;
  
      @StringRes
      public static int collection_info_disclosure_list_image_edit = 2131820730;
  
      @StringRes
      public static int collection_info_disclosure_list_info_content = 2131820731;
  
      @StringRes
      public static int collection_info_disclosure_list_no_content = 2131820732;
  
      @StringRes
      public static int collection_info_disclosure_list_online_status = 2131820733;
  
      @StringRes
      public static int collection_info_disclosure_list_os_version = 2131820734;
  
      @StringRes
      public static int collection_info_disclosure_list_resource_distribution = 2131820735;
  
      @StringRes
      public static int collection_info_disclosure_list_rom_version = 2131820736;
  
      @StringRes
      public static int collection_info_disclosure_list_title = 2131820737;
  
      @StringRes
      public static int collection_info_disclosure_list_usage_purpose = 2131820738;
  
      @StringRes
      public static int collection_info_disclosure_list_usage_scenario = 2131820739;
  
      @StringRes
      public static int collection_info_disclosure_list_user_edit_image = 2131820740;
  
      @StringRes
      public static int collection_info_disclosure_list_user_edit_video = 2131820741;
  
      @StringRes
      public static int collection_info_disclosure_list_video = 2131820742;
  
      @StringRes
      public static int collection_info_disclosure_list_video_edit = 2131820743;
  
      @StringRes
      public static int collection_wallpaper = 2131820744;
  
      @StringRes
      public static int color_pick_dialog_btn_confirm = 2131820745;
  
      @StringRes
      public static int color_pick_dialog_title = 2131820746;
  
      @StringRes
      public static int color_pick_panel_gradient = 2131820747;
  
      @StringRes
      public static int color_pick_panel_pure = 2131820748;
  
      @StringRes
      public static int color_runtime_dialog_msg = 2131820749;
  
      @StringRes
      public static int color_runtime_dialog_msg_new = 2131820750;
  
      @StringRes
      public static int color_runtime_dialog_msg_news = 2131820751;
  
      @StringRes
      public static int color_setting_title = 2131820752;
  
      @StringRes
      public static int color_setting_title_keywords = 2131820754;
  
      @StringRes
      public static int color_support_value = 2131820756;
  
      @StringRes
      public static int color_wallpaper = 2131820757;
  
      @StringRes
      public static int colorful_wallpaper = 2131820758;
  
      @StringRes
      public static int content_desc_preview_homescreen = 2131820759;
  
      @StringRes
      public static int content_desc_preview_lockscreen = 2131820760;
  
      @StringRes
      public static int content_desc_preview_wallpaper = 2131820761;
  
      @StringRes
      public static int continue_edit = 2131820762;
  
      @StringRes
      public static int cos15_wallpaper = 2131820764;
  
      @StringRes
      public static int cos_wallpaper = 2131820765;
  
      @StringRes
      public static int create_new_window = 2131820815;
  
      @StringRes
      public static int create_new_window_success_tip = 2131820816;
  
      @StringRes
      public static int create_new_window_title = 2131820817;
  
      @StringRes
      public static int create_talkback_manage_edit_cancel = 2131820818;
  
      @StringRes
      public static int create_talkback_manage_edit_select_all = 2131820819;
  
      @StringRes
      public static int create_talkback_manage_edit_unselect_all = 2131820820;
  
      @StringRes
      public static int create_talkback_take_photo = 2131820821;
  
      @StringRes
      public static int create_talkback_to_gallery = 2131820822;
  
      @StringRes
      public static int create_talkback_to_manage = 2131820823;
  
      @StringRes
      public static int create_wallpaper_action_title = 2131820824;
  
      @StringRes
      public static int create_wallpaper_choose_no_items = 2131820825;
  
      @StringRes
      public static int create_wallpaper_delete = 2131820826;
  
      @StringRes
      public static int create_wallpaper_delete_tips = 2131820827;
  
      @StringRes
      public static int create_wallpaper_edit = 2131820828;
  
      @StringRes
      public static int create_wallpaper_empty_text = 2131820829;
  
      @StringRes
      public static int create_wallpaper_fail = 2131820830;
  
      @StringRes
      public static int create_wallpaper_fail_to_load_image = 2131820831;
  
      @StringRes
      public static int create_wallpaper_goto_page = 2131820832;
  
      @StringRes
      public static int create_wallpaper_guid_content = 2131820833;
  
      @StringRes
      public static int create_wallpaper_guid_title = 2131820834;
  
      @StringRes
      public static int create_wallpaper_manager_title = 2131820835;
  
      @StringRes
      public static int create_wallpaper_privacy_policy = 2131820836;
  
      @StringRes
      public static int create_wallpaper_setting_wallpaper = 2131820837;
  
      @StringRes
      public static int create_wallpaper_space_not_enough = 2131820838;
  
      @StringRes
      public static int create_wallpaper_statement_continue = 2131820839;
  
      @StringRes
      public static int create_wallpaper_statement_long = 2131820840;
  
      @StringRes
      public static int create_wallpaper_statement_summary = 2131820841;
  
      @StringRes
      public static int creating_ringtones = 2131820842;
  
      @StringRes
      public static int crop = 2131820843;
  
      @StringRes
      public static int curved_surface = 2131820844;
  
      @StringRes
      public static int custom_icon_size_keywords = 2131820847;
  
      @StringRes
      public static int data_error_message = 2131820850;
  
      @StringRes
      public static int depth_conflict_button = 2131820853;
  
      @StringRes
      public static int depth_conflict_message = 2131820854;
  
      @StringRes
      public static int depth_conflict_title = 2131820855;
  
      @StringRes
      public static int design_exclusive_style = 2131820861;
  
      @StringRes
      public static int desktop = 2131820862;
  
      @StringRes
      public static int desktop_and_lockscreen = 2131820863;
  
      @StringRes
      public static int desktop_lockscreen_and_personalized = 2131820864;
  
      @StringRes
      public static int desktop_setting_title = 2131820865;
  
      @StringRes
      public static int dialog_app_forbidden_detail = 2131820868;
  
      @StringRes
      public static int dialog_app_forbidden_enable = 2131820869;
  
      @StringRes
      public static int dialog_app_forbidden_title = 2131820870;
  
      @StringRes
      public static int disallow_set_wallpaper_warning = 2131820873;
  
      @StringRes
      public static int download = 2131820874;
  
      @StringRes
      public static int download_ai_copywriter_wallpaper_plugin_downloading = 2131820875;
  
      @StringRes
      public static int download_ai_copywriter_wallpaper_plugin_message = 2131820876;
  
      @StringRes
      public static int download_ai_copywriter_wallpaper_plugin_title = 2131820877;
  
      @StringRes
      public static int download_ai_plugin_apply = 2131820878;
  
      @StringRes
      public static int download_ai_plugin_message = 2131820879;
  
      @StringRes
      public static int download_ai_plugin_title = 2131820880;
  
      @StringRes
      public static int download_ai_wallpaper_plugin_downloading = 2131820881;
  
      @StringRes
      public static int download_ai_wallpaper_plugin_message = 2131820882;
  
      @StringRes
      public static int download_ai_wallpaper_plugin_title = 2131820883;
  
      @StringRes
      public static int download_error = 2131820884;
  
      @StringRes
      public static int download_error_with_retry_notice = 2131820885;
  
      @StringRes
      public static int download_wallpaper = 2131820887;
  
      @StringRes
      public static int download_with_mobile_network_statement_new = 2131820888;
  
      @StringRes
      public static int downloading = 2131820889;
  
      @StringRes
      public static int downloading_ai_unit_plugin = 2131820890;
  
      @StringRes
      public static int downloading_video_matting_plugin = 2131820891;
  
      @StringRes
      public static int dynamic_wallpaper = 2131820892;
  
      @StringRes
      public static int edit_theme = 2131820893;
  
      @StringRes
      public static int enable_wallpaper_scale_animation = 2131820894;
  
      @StringRes
      public static int enlarge_wallpaper = 2131820895;
  
      @StringRes
      public static int enlarge_wallpaper_tip = 2131820896;
  
      @StringRes
      public static int external_screen_description = 2131820910;
  
      @StringRes
      public static int external_screen_stick_wallpaper = 2131820911;
  
      @StringRes
      public static int external_screen_style_title = 2131820912;
  
      @StringRes
      public static int fashion_pick_panel_color = 2131820915;
  
      @StringRes
      public static int fashion_pick_panel_pic = 2131820916;
  
      @StringRes
      public static int fashion_pick_panel_title = 2131820917;
  
      @StringRes
      public static int filter_type_1 = 2131820919;
  
      @StringRes
      public static int filter_type_2 = 2131820920;
  
      @StringRes
      public static int filter_type_3 = 2131820921;
  
      @StringRes
      public static int filter_type_4 = 2131820922;
  
      @StringRes
      public static int filter_type_5 = 2131820923;
  
      @StringRes
      public static int filter_type_6 = 2131820924;
  
      @StringRes
      public static int filter_type_no = 2131820925;
  
      @StringRes
      public static int fingerprint_style = 2131820926;
  
      @StringRes
      public static int finish = 2131820927;
  
      @StringRes
      public static int first_guide_panel_lottie_file = 2131820928;
  
      @StringRes
      public static int first_guide_panel_subtitle = 2131820929;
  
      @StringRes
      public static int first_guide_panel_title = 2131820930;
  
      @StringRes
      public static int first_guide_panel_try_btn = 2131820931;
  
      @StringRes
      public static int first_set_wallpaper_tips = 2131820932;
  
      @StringRes
      public static int flip_wallpaper_also_apply_to_outside_screen = 2131820933;
  
      @StringRes
      public static int flip_wallpaper_confirm_btn = 2131820934;
  
      @StringRes
      public static int flip_wallpaper_confirm_item_color_black = 2131820935;
  
      @StringRes
      public static int flip_wallpaper_confirm_item_color_custom = 2131820936;
  
      @StringRes
      public static int flip_wallpaper_confirm_item_color_white = 2131820937;
  
      @StringRes
      public static int flip_wallpaper_confirm_subtitle = 2131820938;
  
      @StringRes
      public static int flip_wallpaper_confirm_title = 2131820939;
  
      @StringRes
      public static int flip_wallpaper_generate_main_screen_style = 2131820940;
  
      @StringRes
      public static int flip_wallpaper_git_not_availability = 2131820941;
  
      @StringRes
      public static int flip_wallpaper_set_static_wallpaper = 2131820942;
  
      @StringRes
      public static int flip_wallpaper_set_success_toast = 2131820943;
  
      @StringRes
      public static int flip_wallpaper_stick_preview_tip = 2131820944;
  
      @StringRes
      public static int flip_wallpaper_stick_title = 2131820945;
  
      @StringRes
      public static int flip_wallpaper_stick_toast_no_support_custom_clock_styles = 2131820946;
  
      @StringRes
      public static int flip_wallpaper_support_gif_main_screen_style_disable = 2131820947;
  
      @StringRes
      public static int flip_wallpaper_title_dynamic_gif = 2131820948;
  
      @StringRes
      public static int flowers_wallpaper = 2131820949;
  
      @StringRes
      public static int folder_screen_area = 2131820950;
  
      @StringRes
      public static int follow_big_screen = 2131820951;
  
      @StringRes
      public static int follow_lock_wallpaper = 2131820952;
  
      @StringRes
      public static int follow_small_screen = 2131820953;
  
      @StringRes
      public static int font_and_display = 2131820954;
  
      @StringRes
      public static int freehand_brushstrokes = 2131820960;
  
      @StringRes
      public static int full_aod_tips_msg = 2131820961;
  
      @StringRes
      public static int full_open_tips_dialog_msg = 2131820962;
  
      @StringRes
      public static int full_open_tips_dialog_msg_new = 2131820963;
  
      @StringRes
      public static int full_open_tips_dialog_title = 2131820964;
  
      @StringRes
      public static int fuzzy_search_art_plus_en = 2131820965;
  
      @StringRes
      public static int fuzzy_search_inspiration_en = 2131820966;
  
      @StringRes
      public static int fuzzy_search_live_wallpaper_en = 2131820967;
  
      @StringRes
      public static int fuzzy_search_online_wallpaper_en = 2131820968;
  
      @StringRes
      public static int fuzzy_search_recent_art_plus = 2131820969;
  
      @StringRes
      public static int fuzzy_search_recent_inspiration = 2131820970;
  
      @StringRes
      public static int fuzzy_search_recent_live_wallpaper = 2131820971;
  
      @StringRes
      public static int fuzzy_search_recent_online_wallpaper = 2131820972;
  
      @StringRes
      public static int fuzzy_search_recent_static_wallpaper = 2131820973;
  
      @StringRes
      public static int fuzzy_search_recent_use = 2131820974;
  
      @StringRes
      public static int fuzzy_search_recent_use_en = 2131820975;
  
      @StringRes
      public static int fuzzy_search_static_wallpaper_en = 2131820976;
  
      @StringRes
      public static int fuzzy_search_wallpaper = 2131820977;
  
      @StringRes
      public static int gallery = 2131820978;
  
      @StringRes
      public static int generate_wallpaper_copywriter = 2131820979;
  
      @StringRes
      public static int generating_video_depth = 2131820980;
  
      @StringRes
      public static int give_up = 2131820984;
  
      @StringRes
      public static int got_it = 2131820985;
  
      @StringRes
      public static int goto_download = 2131820986;
  
      @StringRes
      public static int graffiti_add_widgets = 2131820987;
  
      @StringRes
      public static int graffiti_art_text = 2131820988;
  
      @StringRes
      public static int graffiti_custom_text = 2131820989;
  
      @StringRes
      public static int guide_dialog_positive_btn_text = 2131820995;
  
      @StringRes
      public static int guide_display_next = 2131820997;
  
      @StringRes
      public static int guide_display_start = 2131820998;
  
      @StringRes
      public static int guide_theme_title_first = 2131820999;
  
      @StringRes
      public static int guide_theme_title_second = 2131821000;
  
      @StringRes
      public static int guide_theme_title_third = 2131821001;
  
      @StringRes
      public static int guide_theme_title_third_pad = 2131821002;
  
      @StringRes
      public static int home_entrance_item_ratio = 2131821004;
  
      @StringRes
      public static int home_online_wallpaper_item_ratio = 2131821005;
  
      @StringRes
      public static int home_screen_and_lock_screen_wallpaper = 2131821006;
  
      @StringRes
      public static int homescreen_wallpaper = 2131821007;
  
      @StringRes
      public static int humanities_wallpaper = 2131821008;
  
      @StringRes
      public static int icon_title = 2131821018;
  
      @StringRes
      public static int icon_title_keywords = 2131821019;
  
      @StringRes
      public static int inspiration_all_theme = 2131821021;
  
      @StringRes
      public static int inspiration_apply_hint_description_big_to_small = 2131821022;
  
      @StringRes
      public static int inspiration_apply_hint_description_big_to_small_new = 2131821023;
  
      @StringRes
      public static int inspiration_apply_hint_description_flip = 2131821024;
  
      @StringRes
      public static int inspiration_apply_hint_description_flip_new = 2131821025;
  
      @StringRes
      public static int inspiration_apply_hint_description_small_to_big = 2131821026;
  
      @StringRes
      public static int inspiration_apply_hint_description_small_to_big_new = 2131821027;
  
      @StringRes
      public static int inspiration_apply_hint_just_to_big = 2131821028;
  
      @StringRes
      public static int inspiration_apply_hint_just_to_flip_inner = 2131821029;
  
      @StringRes
      public static int inspiration_apply_hint_just_to_small = 2131821030;
  
      @StringRes
      public static int inspiration_apply_hint_title_big_to_small = 2131821031;
  
      @StringRes
      public static int inspiration_apply_hint_title_flip = 2131821032;
  
      @StringRes
      public static int inspiration_apply_hint_title_small_to_big = 2131821033;
  
      @StringRes
      public static int inspiration_apply_hint_together_to_big = 2131821034;
  
      @StringRes
      public static int inspiration_apply_hint_together_to_flip_out = 2131821035;
  
      @StringRes
      public static int inspiration_apply_hint_together_to_small = 2131821036;
  
      @StringRes
      public static int inspiration_apply_to_big = 2131821037;
  
      @StringRes
      public static int inspiration_apply_to_out = 2131821038;
  
      @StringRes
      public static int inspiration_apply_to_small = 2131821039;
  
      @StringRes
      public static int inspiration_architecture_wallpaper = 2131821040;
  
      @StringRes
      public static int inspiration_classical = 2131821041;
  
      @StringRes
      public static int inspiration_color_os15_wallpaper = 2131821042;
  
      @StringRes
      public static int inspiration_color_wallpaper = 2131821043;
  
      @StringRes
      public static int inspiration_component = 2131821044;
  
      @StringRes
      public static int inspiration_do_now_wallpaper = 2131821045;
  
      @StringRes
      public static int inspiration_do_now_wallpaper_description = 2131821046;
  
      @StringRes
      public static int inspiration_dynamic_rhythm_wallpaper = 2131821047;
  
      @StringRes
      public static int inspiration_fashion = 2131821048;
  
      @StringRes
      public static int inspiration_flowers_wallpaper = 2131821049;
  
      @StringRes
      public static int inspiration_graffiti = 2131821050;
  
      @StringRes
      public static int inspiration_healing_moment_wallpaper = 2131821051;
  
      @StringRes
      public static int inspiration_highlight_features = 2131821052;
  
      @StringRes
      public static int inspiration_history_themes = 2131821053;
  
      @StringRes
      public static int inspiration_imprint = 2131821054;
  
      @StringRes
      public static int inspiration_in_use_delete_hint = 2131821055;
  
      @StringRes
      public static int inspiration_light_poem_wallpaper = 2131821056;
  
      @StringRes
      public static int inspiration_live_clock_wallpaper = 2131821057;
  
      @StringRes
      public static int inspiration_live_clock_wallpaper_description = 2131821058;
  
      @StringRes
      public static int inspiration_meditation_galaxy_wallpaper = 2131821059;
  
      @StringRes
      public static int inspiration_minimalist_time = 2131821060;
  
      @StringRes
      public static int inspiration_mountain_tao_wallpaper = 2131821061;
  
      @StringRes
      public static int inspiration_mountain_tao_wallpaper_description = 2131821062;
  
      @StringRes
      public static int inspiration_mountain_tao_wallpaper_description_v2 = 2131821063;
  
      @StringRes
      public static int inspiration_mountain_tao_wallpaper_v2 = 2131821064;
  
      @StringRes
      public static int inspiration_never_settle_wallpaper = 2131821065;
  
      @StringRes
      public static int inspiration_no_definition_wallpaper = 2131821066;
  
      @StringRes
      public static int inspiration_no_definition_wallpaper_description = 2131821067;
  
      @StringRes
      public static int inspiration_photo_frame = 2131821068;
  
      @StringRes
      public static int inspiration_quenching_wallpaper = 2131821069;
  
      @StringRes
      public static int inspiration_quenching_wallpaper_description = 2131821070;
  
      @StringRes
      public static int inspiration_relaxed_wallpaper = 2131821071;
  
      @StringRes
      public static int inspiration_shadow_wallpaper = 2131821072;
  
      @StringRes
      public static int inspiration_tail_gather_wallpaper = 2131821073;
  
      @StringRes
      public static int inspiration_theme = 2131821074;
  
      @StringRes
      public static int inspiration_theme_applying = 2131821075;
  
      @StringRes
      public static int inspiration_theme_description = 2131821076;
  
      @StringRes
      public static int inspiration_theme_description_new = 2131821077;
  
      @StringRes
      public static int inspiration_theme_downloading_ai_plugin = 2131821078;
  
      @StringRes
      public static int inspiration_theme_experience = 2131821080;
  
      @StringRes
      public static int inspiration_theme_manage_explanation = 2131821081;
  
      @StringRes
      public static int inspiration_theme_setting = 2131821082;
  
      @StringRes
      public static int inspiration_title_name_sunyingsha = 2131821083;
  
      @StringRes
      public static int inspiration_type_album = 2131821084;
  
      @StringRes
      public static int inspiration_type_classical = 2131821085;
  
      @StringRes
      public static int inspiration_type_magazine = 2131821086;
  
      @StringRes
      public static int inspiration_type_photo_frame = 2131821087;
  
      @StringRes
      public static int inspiration_use_color_wallpaper = 2131821088;
  
      @StringRes
      public static int inspiration_walk_with_light_wallpaper = 2131821089;
  
      @StringRes
      public static int inspiration_walk_with_light_wallpaper_description = 2131821090;
  
      @StringRes
      public static int inspiration_wallpaper = 2131821091;
  
      @StringRes
      public static int inspiration_wallpaper_guide_desc = 2131821092;
  
      @StringRes
      public static int inspiration_wallpaper_guide_desc_v2 = 2131821093;
  
      @StringRes
      public static int inspiration_wallpaper_guide_title = 2131821094;
  
      @StringRes
      public static int inspiration_wallpaper_lost_hint = 2131821095;
  
      @StringRes
      public static int inspiration_wallpaper_upgrade = 2131821097;
  
      @StringRes
      public static int install_video_matting_plugin_description = 2131821098;
  
      @StringRes
      public static int install_video_matting_plugin_title = 2131821099;
  
      @StringRes
      public static int is_loading = 2131821100;
  
      @StringRes
      public static int is_show_app_name_keywords = 2131821102;
  
      @StringRes
      public static int keyguard_quick_entry = 2131821107;
  
      @StringRes
      public static int know_confirm = 2131821110;
  
      @StringRes
      public static int live_icon = 2131821111;
  
      @StringRes
      public static int live_icon_loading = 2131821112;
  
      @StringRes
      public static int live_photo_wallpaper_conflict_desc = 2131821113;
  
      @StringRes
      public static int live_photo_wallpaper_conflict_title = 2131821114;
  
      @StringRes
      public static int live_photo_wallpaper_play_not_support_notification = 2131821115;
  
      @StringRes
      public static int live_photo_wallpaper_theme_not_support_notification = 2131821116;
  
      @StringRes
      public static int live_wallpaper_category = 2131821117;
  
      @StringRes
      public static int live_wallpaper_depth_notification = 2131821118;
  
      @StringRes
      public static int live_wallpaper_unavailable = 2131821119;
  
      @StringRes
      public static int livephoto_background_download = 2131821120;
  
      @StringRes
      public static int livephoto_disable = 2131821121;
  
      @StringRes
      public static int livephoto_download_completed = 2131821122;
  
      @StringRes
      public static int livephoto_download_permissions = 2131821123;
  
      @StringRes
      public static int livephoto_downloading_completed = 2131821124;
  
      @StringRes
      public static int livephoto_downloading_plugin = 2131821125;
  
      @StringRes
      public static int livephoto_network_timeout = 2131821126;
  
      @StringRes
      public static int livephoto_network_timeout_close = 2131821127;
  
      @StringRes
      public static int livephoto_notification_message = 2131821128;
  
      @StringRes
      public static int livephoto_notification_name = 2131821129;
  
      @StringRes
      public static int livephoto_notification_title = 2131821130;
  
      @StringRes
      public static int livephoto_notification_updating = 2131821131;
  
      @StringRes
      public static int livephoto_optimization_dialog_agree = 2131821132;
  
      @StringRes
      public static int livephoto_optimization_dialog_install = 2131821133;
  
      @StringRes
      public static int livephoto_optimization_dialog_message = 2131821134;
  
      @StringRes
      public static int livephoto_optimization_dialog_title = 2131821135;
  
      @StringRes
      public static int livephoto_permission_and_downloade_plugin = 2131821136;
  
      @StringRes
      public static int livephoto_try_again = 2131821137;
  
      @StringRes
      public static int livephoto_try_disable_title = 2131821138;
  
      @StringRes
      public static int livephoto_try_use = 2131821139;
  
      @StringRes
      public static int livephoto_try_use_tips = 2131821140;
  
      @StringRes
      public static int livephoto_updating_try_again = 2131821141;
  
      @StringRes
      public static int loading_button_dots = 2131821142;
  
      @StringRes
      public static int lock_and_desktop = 2131821143;
  
      @StringRes
      public static int lock_screen_component = 2131821144;
  
      @StringRes
      public static int lock_screen_dual_clock_hint = 2131821145;
  
      @StringRes
      public static int lock_screen_dual_clock_title = 2131821146;
  
      @StringRes
      public static int lock_screen_plug_in = 2131821147;
  
      @StringRes
      public static int lock_screen_shortcut_function = 2131821148;
  
      @StringRes
      public static int lock_screen_tile = 2131821149;
  
      @StringRes
      public static int lock_screen_week_format = 2131821150;
  
      @StringRes
      public static int lock_screen_widget = 2131821151;
  
      @StringRes
      public static int lock_screen_widgets = 2131821152;
  
      @StringRes
      public static int lock_wallpaper_material = 2131821153;
  
      @StringRes
      public static int lockscreen = 2131821154;
  
      @StringRes
      public static int lockscreen_apply_unsupported = 2131821155;
  
      @StringRes
      public static int lockscreen_setting_title = 2131821156;
  
      @StringRes
      public static int lockscreen_wallpaper = 2131821157;
  
      @StringRes
      public static int lottie_theme_editor_guide = 2131821158;
  
      @StringRes
      public static int lottie_theme_editor_guide_dark = 2131821159;
  
      @StringRes
      public static int lottie_theme_editor_guide_light = 2131821160;
  
      @StringRes
      public static int lottie_theme_library_guide = 2131821161;
  
      @StringRes
      public static int lottie_theme_library_guide_dart = 2131821162;
  
      @StringRes
      public static int lottie_theme_library_guide_light = 2131821163;
  
      @StringRes
      public static int lottie_theme_library_guide_light_dark = 2131821164;
  
      @StringRes
      public static int lottie_theme_switching_guide = 2131821165;
  
      @StringRes
      public static int lottie_theme_switching_guide_dark = 2131821166;
  
      @StringRes
      public static int material_wallpaper = 2131821205;
  
      @StringRes
      public static int meditation_wallpaper = 2131821206;
  
      /**
       * Despite its name, this is declared a string resource id. Its value has to be read as text
       * through the string resource APIs, and any numeric use means parsing that text.
       */
      @StringRes
      public static int minOsdkVersion = 2131821209;
  
      @StringRes
      public static int mobile_network_notice = 2131821212;
  
      @StringRes
      public static int mobile_network_notice_title = 2131821213;
  
      @StringRes
      public static int more = 2131821214;
  
      @StringRes
      public static int more_setting_title = 2131821215;
  
      @StringRes
      public static int more_theme = 2131821216;
  
      @StringRes
      public static int my_theme = 2131821282;
  
      @StringRes
      public static int my_theme_appling = 2131821283;
  
      @StringRes
      public static int my_theme_apply = 2131821284;
  
      @StringRes
      public static int my_theme_check = 2131821285;
  
      @StringRes
      public static int my_theme_edit = 2131821286;
  
      @StringRes
      public static int my_theme_manager = 2131821288;
  
      @StringRes
      public static int network_required = 2131821289;
  
      @StringRes
      public static int network_timeout = 2131821290;
  
      @StringRes
      public static int new_inspiration_theme = 2131821291;
  
      @StringRes
      public static int no_internet = 2131821293;
  
      @StringRes
      public static int no_internet_item_ratio = 2131821294;
  
      @StringRes
      public static int no_object = 2131821295;
  
      @StringRes
      public static int not_support_editing_lock_hint = 2131821297;
  
      @StringRes
      public static int not_support_video_depth = 2131821298;
  
      @StringRes
      public static int notice_center_title = 2131821299;
  
      @StringRes
      public static int online_theme = 2131821304;
  
      @StringRes
      public static int online_wallpaper = 2131821305;
  
      @StringRes
      public static int online_wallpaper_download_continue = 2131821306;
  
      @StringRes
      public static int online_wallpaper_download_error = 2131821307;
  
      @StringRes
      public static int online_wallpaper_download_error_retry = 2131821308;
  
      @StringRes
      public static int online_wallpaper_download_with_mobile_network_continue = 2131821309;
  
      @StringRes
      public static int online_wallpaper_download_with_mobile_network_file_size = 2131821310;
  
      @StringRes
      public static int online_wallpaper_download_with_mobile_network_statement = 2131821311;
  
      @StringRes
      public static int online_wallpaper_live_wallpaper_category = 2131821312;
  
      @StringRes
      public static int online_wallpaper_live_wallpaper_live_effect_close_got = 2131821313;
  
      @StringRes
      public static int online_wallpaper_live_wallpaper_live_effect_close_statement = 2131821314;
  
      @StringRes
      public static int online_wallpaper_live_wallpaper_live_effect_close_title = 2131821315;
  
      @StringRes
      public static int online_wallpaper_live_wallpaper_live_effect_tips = 2131821316;
  
      @StringRes
      public static int online_wallpaper_no_network = 2131821317;
  
      @StringRes
      public static int online_wallpaper_no_space = 2131821318;
  
      @StringRes
      public static int online_wallpaper_no_space_release_button = 2131821319;
  
      @StringRes
      public static int online_wallpaper_no_space_release_statement = 2131821320;
  
      @StringRes
      public static int online_wallpaper_not_support_dof = 2131821321;
  
      @StringRes
      public static int online_wallpaper_not_support_filter = 2131821322;
  
      @StringRes
      public static int open_tips_dialog_cancel = 2131821323;
  
      @StringRes
      public static int open_tips_dialog_msg = 2131821324;
  
      @StringRes
      public static int open_tips_dialog_msg_new = 2131821325;
  
      @StringRes
      public static int open_tips_dialog_open = 2131821326;
  
      @StringRes
      public static int open_tips_dialog_title = 2131821327;
  
      @StringRes
      public static int overlooking_wallpaper = 2131821328;
  
      @StringRes
      public static int past_wallpapers = 2131821351;
  
      @StringRes
      public static int permission_block_camera = 2131821360;
  
      @StringRes
      public static int permission_block_camera_message = 2131821361;
  
      @StringRes
      public static int permission_block_cancel = 2131821362;
  
      @StringRes
      public static int permission_block_exit = 2131821363;
  
      @StringRes
      public static int permission_block_plural_permissions_message = 2131821364;
  
      @StringRes
      public static int permission_block_setting = 2131821365;
  
      @StringRes
      public static int permission_block_storage = 2131821366;
  
      @StringRes
      public static int permission_block_storage_message = 2131821367;
  
      @StringRes
      public static int permission_block_storage_message_v2 = 2131821368;
  
      @StringRes
      public static int permission_block_title_all = 2131821369;
  
      @StringRes
      public static int permission_block_title_camera = 2131821370;
  
      @StringRes
      public static int permission_block_title_storage = 2131821371;
  
      @StringRes
      public static int permission_statement_new = 2131821372;
  
      @StringRes
      public static int permission_statement_v3 = 2131821373;
  
      @StringRes
      public static int permission_statement_v4 = 2131821374;
  
      @StringRes
      public static int permission_video_and_image_name = 2131821375;
  
      @StringRes
      public static int personalized_customization = 2131821377;
  
      @StringRes
      public static int phone_frame_for_preview_ratio = 2131821380;
  
      @StringRes
      public static int photo_frame_clock = 2131821381;
  
      @StringRes
      public static int photo_frame_clock_type = 2131821382;
  
      @StringRes
      public static int photo_frame_color = 2131821383;
  
      @StringRes
      public static int photo_frame_geometry = 2131821384;
  
      @StringRes
      public static int photo_frame_mask = 2131821385;
  
      @StringRes
      public static int photo_frame_style_update_content = 2131821386;
  
      @StringRes
      public static int photo_frame_style_update_title = 2131821387;
  
      @StringRes
      public static int placeholder = 2131821388;
  
      @StringRes
      public static int plug_in = 2131821389;
  
      @StringRes
      public static int preview_applied_effect = 2131821393;
  
      @StringRes
      public static int progress_new = 2131821394;
  
      @StringRes
      public static int pull_down_refresh = 2131821395;
  
      @StringRes
      public static int quick_entry = 2131821396;
  
      @StringRes
      public static int quick_entry_unsupported = 2131821397;
  
      @StringRes
      public static int quick_function = 2131821398;
  
      @StringRes
      public static int quit = 2131821399;
  
      @StringRes
      public static int realme15_wallpaper = 2131821400;
  
      @StringRes
      public static int recently_used_wallpaper = 2131821401;
  
      @StringRes
      public static int recognize_wallpaper_copywriter = 2131821402;
  
      @StringRes
      public static int recognizing_video_depth = 2131821403;
  
      @StringRes
      public static int relaxed_wallpaper = 2131821407;
  
      @StringRes
      public static int rtl_mark = 2131821409;
  
      /**
       * Fields follow the lexical order of their names, so rule_10 through rule_19 sit between rule_1
       * and rule_2. Their ids rise in that same order. A loop over "rule_" + i cannot assume rule_2
       * has the id right after rule_1; look each one up by name or list the fields explicitly.
       */
      @StringRes
      public static int rule_1 = 2131821410;
  
      @StringRes
      public static int rule_10 = 2131821411;
  
      @StringRes
      public static int rule_11 = 2131821412;
  
      @StringRes
      public static int rule_12 = 2131821413;
  
      @StringRes
      public static int rule_13 = 2131821414;
  
      @StringRes
      public static int rule_14 = 2131821415;
  
      @StringRes
      public static int rule_15 = 2131821416;
  
      @StringRes
      public static int rule_16 = 2131821417;
  
      @StringRes
      public static int rule_17 = 2131821418;
  
      @StringRes
      public static int rule_18 = 2131821419;
  
      @StringRes
      public static int rule_19 = 2131821420;
  
      @StringRes
      public static int rule_2 = 2131821421;
  
      @StringRes
      public static int rule_20 = 2131821422;
  
      @StringRes
      public static int rule_21 = 2131821423;
  
      @StringRes
      public static int rule_22 = 2131821424;
  
      @StringRes
      public static int rule_23 = 2131821425;
  
      @StringRes
      public static int rule_24 = 2131821426;
  
      @StringRes
      public static int rule_25 = 2131821427;
  
      @StringRes
      public static int rule_3 = 2131821428;
  
      @StringRes
      public static int rule_4 = 2131821429;
  
      @StringRes
      public static int rule_5 = 2131821430;
  
      @StringRes
      public static int rule_6 = 2131821431;
  
      @StringRes
      public static int rule_7 = 2131821432;
  
      @StringRes
      public static int rule_8 = 2131821433;
  
      @StringRes
      public static int rule_9 = 2131821434;
  
      @StringRes
      public static int scenery_wallpaper = 2131821435;
  
      @StringRes
      public static int select_applied_places = 2131821441;
  
      @StringRes
      public static int select_from_gallery = 2131821442;
  
      @StringRes
      public static int self_selected_image = 2131821443;
  
      @StringRes
      public static int self_selected_image_OS16 = 2131821444;
  
      @StringRes
      public static int setting_online_theme_more = 2131821445;
  
      @StringRes
      public static int setting_open_permission_title = 2131821446;
  
      @StringRes
      public static int setting_wallpaper_apply = 2131821447;
  
      @StringRes
      public static int setting_wallpaper_both_large_screen = 2131821448;
  
      @StringRes
      public static int setting_wallpaper_both_small_screen = 2131821449;
  
      @StringRes
      public static int setting_wallpaper_cancel = 2131821450;
  
      @StringRes
      public static int setting_wallpaper_homescreen = 2131821451;
  
      @StringRes
      public static int setting_wallpaper_homescreen_and_lockscreen = 2131821452;
  
      @StringRes
      public static int setting_wallpaper_loading_title = 2131821453;
  
      @StringRes
      public static int setting_wallpaper_lockscreen = 2131821454;
  
      @StringRes
      public static int setting_wallpaper_more = 2131821455;
  
      @StringRes
      public static int setting_wallpaper_scroll_with_launcher = 2131821456;
  
      @StringRes
      public static int shadow_wallpaper = 2131821457;
  
      @StringRes
      public static int shuffling_wallpaper = 2131821458;
  
      @StringRes
      public static int shuffling_wallpaper_explore = 2131821459;
  
      @StringRes
      public static int sim_enabled = 2131821462;
  
      @StringRes
      public static int small_and_big_screen_scrolling_enabled = 2131821463;
  
      @StringRes
      public static int small_screen_scrolling_enabled = 2131821464;
  
      @StringRes
      public static int statement_dialog_message_OS14 = 2131821465;
  
      @StringRes
      public static int statement_title = 2131821466;
  
      @StringRes
      public static int static_wallpaper_category = 2131821467;
  
      @StringRes
      public static int static_wallpaper_title = 2131821468;
  
      @StringRes
      public static int stick_introduction_panel_description = 2131821470;
  
      @StringRes
      public static int succeed_to_apply_wallpaper = 2131821471;
  
      @StringRes
      public static int support_blur_wallpaper_have_a_try = 2131821478;
  
      @StringRes
      public static int system_wallapper = 2131821482;
  
      @StringRes
      public static int tab_theme = 2131821483;
  
      @StringRes
      public static int template_preset_slogan = 2131821484;
  
      @StringRes
      public static int textured_wallpaper = 2131821487;
  
      @StringRes
      public static int them_manager_item_in_use = 2131821488;
  
      @StringRes
      public static int theme_edit_apply = 2131821495;
  
      @StringRes
      public static int theme_edit_cancel = 2131821496;
  
      @StringRes
      public static int theme_manager_dialog_remove_theme_hint = 2131821497;
  
      @StringRes
      public static int theme_manager_dialog_remove_theme_hint_not_aod = 2131821498;
  
      @StringRes
      public static int theme_manager_dialog_remove_theme_title = 2131821499;
  
      @StringRes
      public static int theme_manager_hold_on_and_drag_to_resort = 2131821500;
  
      @StringRes
      public static int theme_manager_title = 2131821501;
  
      @StringRes
      public static int theme_remove_confirm = 2131821504;
  
      @StringRes
      public static int theme_store_resource_use_tip = 2131821505;
  
      @StringRes
      public static int theme_store_resource_use_tip_title = 2131821506;
  
      @StringRes
      public static int themestore_font_res_load_failed = 2131821507;
  
      @StringRes
      public static int third_live_wallpaper_tips = 2131821508;
  
      @StringRes
      public static int third_party_info_sharing_list_collected_info = 2131821509;
  
      @StringRes
      public static int third_party_info_sharing_list_company_name = 2131821510;
  
      @StringRes
      public static int third_party_info_sharing_list_contact_info = 2131821511;
  
      @StringRes
      public static int third_party_info_sharing_list_function = 2131821512;
  
      @StringRes
      public static int third_party_info_sharing_list_intro = 2131821513;
  
      @StringRes
      public static int third_party_info_sharing_list_items_title = 2131821514;
  
      @StringRes
      public static int third_party_info_sharing_list_model_name = 2131821515;
  
      @StringRes
      public static int third_party_info_sharing_list_os_type = 2131821516;
  
      @StringRes
      public static int third_party_info_sharing_list_permissions = 2131821517;
  
      @StringRes
      public static int third_party_info_sharing_list_privacy_policy_link = 2131821518;
  
      @StringRes
      public static int third_party_info_sharing_list_processing_method = 2131821519;
  
      @StringRes
      public static int third_party_info_sharing_list_product_type = 2131821520;
  
      @StringRes
      public static int third_party_info_sharing_list_purpose = 2131821521;
  
      @StringRes
      public static int third_party_info_sharing_list_record_number = 2131821522;
  
      @StringRes
      public static int third_party_info_sharing_list_title = 2131821523;
  
      @StringRes
      public static int third_party_info_sharing_list_update_date = 2131821524;
  
      @StringRes
      public static int tip_fail_because_of_insufficient_watch_space = 2131821525;
  
      @StringRes
      public static int tip_fail_because_of_insufficient_watch_space_new = 2131821526;
  
      @StringRes
      public static int tip_fail_because_of_insufficient_watch_space_single = 2131821527;
  
      @StringRes
      public static int tip_fail_because_of_low_battery = 2131821528;
  
      @StringRes
      public static int tip_fail_because_of_low_battery_new = 2131821529;
  
      @StringRes
      public static int tip_fail_because_of_low_battery_single = 2131821530;
  
      @StringRes
      public static int tip_fail_because_of_watch_disconnected = 2131821531;
  
      @StringRes
      public static int tip_fail_because_of_watch_disconnected_new = 2131821532;
  
      @StringRes
      public static int tip_fail_because_of_watch_disconnected_single = 2131821533;
  
      @StringRes
      public static int tip_fail_default = 2131821534;
  
      @StringRes
      public static int tip_fail_default_new = 2131821535;
  
      @StringRes
      public static int tip_fail_default_single = 2131821536;
  
      @StringRes
      public static int tip_reverse_home_screen_first = 2131821537;
  
      @StringRes
      public static int tip_succeed_to_apply_watch_dial = 2131821538;
  
      @StringRes
      public static int title_apply_tip = 2131821539;
  
      @StringRes
      public static int too_much_agile_window_tips = 2131821541;
  
      @StringRes
      public static int too_much_agile_window_tips_v2 = 2131821542;
  
      @StringRes
      public static int try_again = 2131821548;
  
      @StringRes
      public static int try_inspiration_theme = 2131821549;
  
      @StringRes
      public static int type_setting = 2131821551;
  
      @StringRes
      public static int update_current_inspiration_theme = 2131821553;
  
      @StringRes
      public static int use_color_wallpaper = 2131821554;
  
      @StringRes
      public static int ux_permission_agree = 2131821584;
  
      @StringRes
      public static int ux_permission_message = 2131821586;
  
      @StringRes
      public static int ux_permission_message_default = 2131821587;
  
      @StringRes
      public static int ux_permission_name = 2131821588;
  
      @StringRes
      public static int ux_permission_title = 2131821589;
  
      @StringRes
      public static int ux_permission_title_new = 2131821590;
  
      @StringRes
      public static int ux_personal_no_permission_btn = 2131821591;
  
      @StringRes
      public static int ux_personal_no_permission_msg = 2131821592;
  
      @StringRes
      public static int ux_personal_no_permission_title = 2131821593;
  
      @StringRes
      public static int ux_privacy_permission_guide_btn = 2131821594;
  
      @StringRes
      public static int ux_statement_dialog_agree = 2131821597;
  
      @StringRes
      public static int ux_statement_dialog_disagree = 2131821598;
  
      @StringRes
      public static int ux_statement_dialog_message = 2131821599;
  
      @StringRes
      public static int ux_statement_dialog_message_new = 2131821600;
  
      @StringRes
      public static int ux_statement_dialog_message_news = 2131821601;
  
      @StringRes
      public static int ux_statement_dialog_title = 2131821602;
  
      @StringRes
      public static int ux_statement_privacy = 2131821603;
  
      @StringRes
      public static int video_depth_Unavailable_by_policy = 2131821607;
  
      @StringRes
      public static int video_depth_generate_busy = 2131821608;
  
      @StringRes
      public static int video_depth_generate_error = 2131821609;
  
      @StringRes
      public static int video_depth_generate_use_limit = 2131821610;
  
      @StringRes
      public static int video_depth_unavailable = 2131821611;
  
      @StringRes
      public static int wallpaper_and_personalized = 2131821617;
  
      @StringRes
      public static int wallpaper_and_personalized_keywords = 2131821618;
  
      @StringRes
      public static int wallpaper_and_personalized_new = 2131821620;
  
      @StringRes
      public static int wallpaper_blur = 2131821621;
  
      @StringRes
      public static int wallpaper_comes_with_desktop = 2131821622;
  
      @StringRes
      public static int wallpaper_crop_notification = 2131821623;
  
      @StringRes
      public static int wallpaper_depth = 2131821624;
  
      @StringRes
      public static int wallpaper_download_setting = 2131821625;
  
      @StringRes
      public static int wallpaper_fingerprint = 2131821626;
  
      @StringRes
      public static int wallpaper_grid_item_ratio = 2131821627;
  
      @StringRes
      public static int wallpaper_historical = 2131821628;
  
      @StringRes
      public static int wallpaper_homescreen = 2131821629;
  
      @StringRes
      public static int wallpaper_homescreen_and_lockscreen = 2131821630;
  
      @StringRes
      public static int wallpaper_livephoto = 2131821631;
  
      @StringRes
      public static int wallpaper_lockscreen = 2131821632;
  
      @StringRes
      public static int wallpaper_not_support_fillter = 2131821633;
  
      @StringRes
      public static int wallpaper_odd = 2131821634;
  
      @StringRes
      public static int wallpaper_odd_keywords = 2131821635;
  
      @StringRes
      public static int wallpaper_personal_info_policy_ai_quote = 2131821637;
  
      @StringRes
      public static int wallpaper_personal_info_policy_ai_quote_usage = 2131821638;
  
      @StringRes
      public static int wallpaper_personal_info_policy_ai_usage_info = 2131821639;
  
      @StringRes
      public static int wallpaper_personal_info_policy_basic_additional_functions = 2131821640;
  
      @StringRes
      public static int wallpaper_personal_info_policy_basic_functions = 2131821641;
  
      @StringRes
      public static int wallpaper_personal_info_policy_body = 2131821642;
  
      @StringRes
      public static int wallpaper_personal_info_policy_children_protection = 2131821643;
  
      @StringRes
      public static int wallpaper_personal_info_policy_collection_explanation = 2131821644;
  
      @StringRes
      public static int wallpaper_personal_info_policy_collection_usage_info = 2131821645;
  
      @StringRes
      public static int wallpaper_personal_info_policy_complaint = 2131821646;
  
      @StringRes
      public static int wallpaper_personal_info_policy_contact_for_children = 2131821647;
  
      @StringRes
      public static int wallpaper_personal_info_policy_contact_us = 2131821648;
  
      @StringRes
      public static int wallpaper_personal_info_policy_device_permission = 2131821649;
  
      @StringRes
      public static int wallpaper_personal_info_policy_device_permission_usage = 2131821650;
  
      @StringRes
      public static int wallpaper_personal_info_policy_device_permission_usage_1 = 2131821651;
  
      @StringRes
      public static int wallpaper_personal_info_policy_device_permission_usage_10 = 2131821652;
  
      @StringRes
      public static int wallpaper_personal_info_policy_device_permission_usage_11 = 2131821653;
  
      @StringRes
      public static int wallpaper_personal_info_policy_device_permission_usage_12 = 2131821654;
  
      @StringRes
      public static int wallpaper_personal_info_policy_device_permission_usage_13 = 2131821655;
  
      @StringRes
      public static int wallpaper_personal_info_policy_device_permission_usage_2 = 2131821656;
  
      @StringRes
      public static int wallpaper_personal_info_policy_device_permission_usage_3 = 2131821657;
  
      @StringRes
      public static int wallpaper_personal_info_policy_device_permission_usage_4 = 2131821658;
  
      @StringRes
      public static int wallpaper_personal_info_policy_device_permission_usage_5 = 2131821659;
  
      @StringRes
      public static int wallpaper_personal_info_policy_device_permission_usage_6 = 2131821660;
  
      @StringRes
      public static int wallpaper_personal_info_policy_device_permission_usage_7 = 2131821661;
  
      @StringRes
      public static int wallpaper_personal_info_policy_device_permission_usage_8 = 2131821662;
  
      @StringRes
      public static int wallpaper_personal_info_policy_device_permission_usage_9 = 2131821663;
  
      @StringRes
      public static int wallpaper_personal_info_policy_different_versions = 2131821664;
  
      @StringRes
      public static int wallpaper_personal_info_policy_download = 2131821665;
  
      @StringRes
      public static int wallpaper_personal_info_policy_dynamic_depth = 2131821666;
  
      @StringRes
      public static int wallpaper_personal_info_policy_dynamic_depth_usage = 2131821667;
  
      @StringRes
      public static int wallpaper_personal_info_policy_effective_date = 2131821668;
  
      @StringRes
      public static int wallpaper_personal_info_policy_exercise_rights = 2131821669;
  
      @StringRes
      public static int wallpaper_personal_info_policy_explanation = 2131821670;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_ai_quote = 2131821671;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_ai_quote_usage = 2131821672;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_ai_quote_usage_with_google = 2131821673;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_ai_service = 2131821674;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_child_info_handling = 2131821675;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_children_protection = 2131821676;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_collection_methods = 2131821677;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_compliance = 2131821678;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_contact_us = 2131821679;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_cross_border_transfer = 2131821680;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_customer_service = 2131821681;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_data_protection_variation = 2131821682;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_disclosure_to_affiliates = 2131821683;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_dynamic_depth = 2131821684;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_dynamic_depth_usage = 2131821685;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_feature_provision = 2131821686;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_function_diff = 2131821687;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_gdpr_activation = 2131821688;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_gdpr_additional_measures = 2131821689;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_gdpr_ai_service = 2131821690;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_gdpr_communication = 2131821691;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_gdpr_compliance = 2131821692;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_gdpr_consent = 2131821693;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_gdpr_consent_usage = 2131821694;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_gdpr_contract = 2131821695;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_gdpr_customer_service = 2131821696;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_gdpr_customer_survey = 2131821697;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_gdpr_examples = 2131821698;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_gdpr_global_transfer_intro = 2131821699;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_gdpr_intro = 2131821700;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_gdpr_legal_claims = 2131821701;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_gdpr_legal_obligations = 2131821702;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_gdpr_legal_obligations_intro = 2131821703;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_gdpr_legitimate_interest = 2131821704;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_gdpr_legitimate_interest_intro = 2131821705;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_gdpr_model_contract = 2131821706;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_gdpr_more_info = 2131821707;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_gdpr_processing_intro = 2131821708;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_gdpr_section = 2131821709;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_gdpr_section_9_1 = 2131821710;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_gdpr_section_9_2 = 2131821711;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_gdpr_service = 2131821712;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_gdpr_service_improvement = 2131821713;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_gdpr_service_processing = 2131821714;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_gdpr_service_security = 2131821715;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_gdpr_sufficient_country = 2131821716;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_global_operations = 2131821717;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_global_transfer = 2131821718;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_info_obtained_during_use = 2131821719;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_information_channels = 2131821720;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_information_collecting_reason = 2131821721;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_information_collection = 2131821722;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_information_disclosure = 2131821723;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_information_provision = 2131821724;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_legal_compliance = 2131821725;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_live_photos = 2131821726;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_live_photos_usage = 2131821727;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_local_device_data = 2131821728;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_local_device_data_info = 2131821729;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_local_storage = 2131821730;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_more_info = 2131821731;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_movie_effect = 2131821732;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_movie_effect_usage = 2131821733;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_necessary_information = 2131821734;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_no_child_service = 2131821735;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_non_personal_info_def = 2131821736;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_oneplus_email = 2131821737;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_oneplus_intro = 2131821738;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_oneplus_us_state_clauses = 2131821739;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_oneplus_us_state_privacy_policy = 2131821740;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_oppo_intro = 2131821741;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_oppo_rights_platform = 2131821742;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_other_non_personal_info = 2131821743;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_parental_consent = 2131821744;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_personal_info_processing = 2131821745;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_policy_changes = 2131821746;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_policy_update_rights = 2131821747;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_policy_updates = 2131821748;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_processing_explanation = 2131821749;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_protection_policy_intro = 2131821750;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_provided_personal_info = 2131821751;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_questions_suggestions = 2131821752;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_read_policy = 2131821753;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_read_policy1 = 2131821754;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_realme_contact = 2131821755;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_realme_intro = 2131821756;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_resource_distribution = 2131821757;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_resource_distribution_usage = 2131821758;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_rights_protection = 2131821759;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_rights_section = 2131821760;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_section_1 = 2131821761;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_section_1_2 = 2131821762;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_section_4 = 2131821763;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_service_improvement = 2131821764;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_service_provision = 2131821765;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_settings_differences = 2131821766;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_shared_info_types = 2131821767;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_special_terms = 2131821768;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_storage_considerations = 2131821769;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_storage_expiry = 2131821770;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_storage_period = 2131821771;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_storage_period_intro = 2131821772;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_system_permission_settings = 2131821773;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_third_party_access_warning = 2131821774;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_third_party_collaboration = 2131821775;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_third_party_info = 2131821776;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_third_party_info_usage = 2131821777;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_third_party_information = 2131821778;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_third_party_information1 = 2131821779;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_third_party_links = 2131821780;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_third_party_policy_exemption = 2131821781;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_third_party_policy_read_notice = 2131821782;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_third_party_service_intro = 2131821783;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_third_party_service_provision = 2131821784;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_transparency_statement = 2131821785;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_usage_purposes = 2131821786;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_usage_restriction = 2131821787;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_usage_scenario = 2131821788;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_user_defined_info = 2131821789;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_user_provided_information = 2131821790;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_wallpaper_management = 2131821791;
  
      @StringRes
      public static int wallpaper_personal_info_policy_export_wallpaper_management_usage = 2131821792;
  
      @StringRes
      public static int wallpaper_personal_info_policy_function_diff = 2131821793;
  
      @StringRes
      public static int wallpaper_personal_info_policy_live_photos = 2131821794;
  
      @StringRes
      public static int wallpaper_personal_info_policy_live_photos_usage = 2131821795;
  
      @StringRes
      public static int wallpaper_personal_info_policy_more_info = 2131821796;
  
      @StringRes
      public static int wallpaper_personal_info_policy_movie_effect = 2131821797;
  
      @StringRes
      public static int wallpaper_personal_info_policy_movie_effect_usage = 2131821798;
  
      @StringRes
      public static int wallpaper_personal_info_policy_need_info = 2131821799;
  
      @StringRes
      public static int wallpaper_personal_info_policy_not_for_children = 2131821800;
  
      @StringRes
      public static int wallpaper_personal_info_policy_oneplus = 2131821801;
  
      @StringRes
      public static int wallpaper_personal_info_policy_oneplus_address = 2131821802;
  
      @StringRes
      public static int wallpaper_personal_info_policy_oneplus_company = 2131821803;
  
      @StringRes
      public static int wallpaper_personal_info_policy_oneplus_contact = 2131821804;
  
      @StringRes
      public static int wallpaper_personal_info_policy_oneplus_zipcode = 2131821805;
  
      @StringRes
      public static int wallpaper_personal_info_policy_oppo = 2131821806;
  
      @StringRes
      public static int wallpaper_personal_info_policy_oppo_address = 2131821807;
  
      @StringRes
      public static int wallpaper_personal_info_policy_oppo_company = 2131821808;
  
      @StringRes
      public static int wallpaper_personal_info_policy_oppo_contact = 2131821809;
  
      @StringRes
      public static int wallpaper_personal_info_policy_oppo_zipcode = 2131821810;
  
      @StringRes
      public static int wallpaper_personal_info_policy_questions = 2131821811;
  
      @StringRes
      public static int wallpaper_personal_info_policy_read_carefully = 2131821812;
  
      @StringRes
      public static int wallpaper_personal_info_policy_read_carefully_1 = 2131821813;
  
      @StringRes
      public static int wallpaper_personal_info_policy_realme = 2131821814;
  
      @StringRes
      public static int wallpaper_personal_info_policy_realme_address = 2131821815;
  
      @StringRes
      public static int wallpaper_personal_info_policy_realme_company = 2131821816;
  
      @StringRes
      public static int wallpaper_personal_info_policy_realme_contact = 2131821817;
  
      @StringRes
      public static int wallpaper_personal_info_policy_realme_zipcode = 2131821818;
  
      @StringRes
      public static int wallpaper_personal_info_policy_resource_access = 2131821819;
  
      @StringRes
      public static int wallpaper_personal_info_policy_resource_distribution = 2131821820;
  
      @StringRes
      public static int wallpaper_personal_info_policy_resource_distribution_usage = 2131821821;
  
      @StringRes
      public static int wallpaper_personal_info_policy_resource_distribution_usage_info = 2131821822;
  
      @StringRes
      public static int wallpaper_personal_info_policy_rights_protection = 2131821823;
  
      @StringRes
      public static int wallpaper_personal_info_policy_section_1 = 2131821824;
  
      @StringRes
      public static int wallpaper_personal_info_policy_section_1_2 = 2131821825;
  
      @StringRes
      public static int wallpaper_personal_info_policy_storage = 2131821826;
  
      @StringRes
      public static int wallpaper_personal_info_policy_storage_location = 2131821827;
  
      @StringRes
      public static int wallpaper_personal_info_policy_storage_location_china = 2131821828;
  
      @StringRes
      public static int wallpaper_personal_info_policy_storage_location_info = 2131821829;
  
      @StringRes
      public static int wallpaper_personal_info_policy_storage_period = 2131821830;
  
      @StringRes
      public static int wallpaper_personal_info_policy_storage_time_info = 2131821831;
  
      @StringRes
      public static int wallpaper_personal_info_policy_system_permission = 2131821832;
  
      @StringRes
      public static int wallpaper_personal_info_policy_third_party_access_warning = 2131821833;
  
      @StringRes
      public static int wallpaper_personal_info_policy_third_party_exemption = 2131821834;
  
      @StringRes
      public static int wallpaper_personal_info_policy_third_party_info = 2131821835;
  
      @StringRes
      public static int wallpaper_personal_info_policy_third_party_links = 2131821836;
  
      @StringRes
      public static int wallpaper_personal_info_policy_third_party_read_policy = 2131821837;
  
      @StringRes
      public static int wallpaper_personal_info_policy_third_party_sdk_warning = 2131821838;
  
      @StringRes
      public static int wallpaper_personal_info_policy_third_party_service = 2131821839;
  
      @StringRes
      public static int wallpaper_personal_info_policy_third_party_service_url = 2131821840;
  
      @StringRes
      public static int wallpaper_personal_info_policy_third_party_services = 2131821841;
  
      @StringRes
      public static int wallpaper_personal_info_policy_third_party_shared_information = 2131821842;
  
      @StringRes
      public static int wallpaper_personal_info_policy_title = 2131821843;
  
      @StringRes
      public static int wallpaper_personal_info_policy_transparency = 2131821844;
  
      @StringRes
      public static int wallpaper_personal_info_policy_transparency_1 = 2131821845;
  
      @StringRes
      public static int wallpaper_personal_info_policy_update_date = 2131821846;
  
      @StringRes
      public static int wallpaper_personal_info_policy_wallpaper_management = 2131821847;
  
      @StringRes
      public static int wallpaper_personal_info_policy_wallpaper_management_usage = 2131821848;
  
      @StringRes
      public static int wallpaper_personal_info_policy_wallpaper_usage_info = 2131821849;
  
      @StringRes
      public static int wallpaper_personal_info_policy_withdraw_consent = 2131821850;
  
      @StringRes
      public static int wallpaper_preview_large_screen = 2131821851;
  
      @StringRes
      public static int wallpaper_preview_small_screen = 2131821852;
  
      @StringRes
      public static int wallpaper_privacy_compliance_agree_policy = 2131821853;
  
      @StringRes
      public static int wallpaper_privacy_compliance_ai_service_consent = 2131821854;
  
      @StringRes
      public static int wallpaper_privacy_compliance_ai_service_notice = 2131821855;
  
      @StringRes
      public static int wallpaper_privacy_compliance_check = 2131821856;
  
      @StringRes
      public static int wallpaper_privacy_compliance_details = 2131821857;
  
      @StringRes
      public static int wallpaper_privacy_compliance_details_repeated = 2131821858;
  
      @StringRes
      public static int wallpaper_privacy_compliance_device_info = 2131821859;
  
      @StringRes
      public static int wallpaper_privacy_compliance_explanation = 2131821860;
  
      @StringRes
      public static int wallpaper_privacy_compliance_information_collection = 2131821861;
  
      @StringRes
      public static int wallpaper_privacy_compliance_intro = 2131821862;
  
      @StringRes
      public static int wallpaper_privacy_compliance_network_ai_download = 2131821863;
  
      @StringRes
      public static int wallpaper_privacy_compliance_network_download = 2131821864;
  
      @StringRes
      public static int wallpaper_privacy_compliance_not_withdraw = 2131821865;
  
      @StringRes
      public static int wallpaper_privacy_compliance_notice = 2131821866;
  
      @StringRes
      public static int wallpaper_privacy_compliance_privacy_policy = 2131821867;
  
      @StringRes
      public static int wallpaper_privacy_compliance_recent_1_month = 2131821868;
  
      @StringRes
      public static int wallpaper_privacy_compliance_recent_1_year = 2131821869;
  
      @StringRes
      public static int wallpaper_privacy_compliance_recent_3_months = 2131821870;
  
      @StringRes
      public static int wallpaper_privacy_compliance_recent_7_days = 2131821871;
  
      @StringRes
      public static int wallpaper_privacy_compliance_save = 2131821872;
  
      @StringRes
      public static int wallpaper_privacy_compliance_settings = 2131821873;
  
      @StringRes
      public static int wallpaper_privacy_compliance_user_agreement = 2131821874;
  
      @StringRes
      public static int wallpaper_privacy_compliance_withdraw = 2131821875;
  
      @StringRes
      public static int wallpaper_privacy_compliance_withdraw_consent = 2131821876;
  
      @StringRes
      public static int wallpaper_privacy_compliance_withdraw_notice = 2131821877;
  
      @StringRes
      public static int wallpaper_realme_classical = 2131821878;
  
      @StringRes
      public static int wallpaper_realme_meowkuku = 2131821879;
  
      @StringRes
      public static int wallpaper_scale_animation_closed = 2131821880;
  
      @StringRes
      public static int wallpaper_scale_animation_closed_v2 = 2131821881;
  
      @StringRes
      public static int wallpaper_scale_animation_enabled = 2131821882;
  
      @StringRes
      public static int wallpaper_scale_animation_enabled_V2 = 2131821883;
  
      @StringRes
      public static int wallpaper_scroll = 2131821884;
  
      @StringRes
      public static int wallpaper_scroll_with_launcher_disabled = 2131821885;
  
      @StringRes
      public static int wallpaper_scroll_with_launcher_enabled = 2131821886;
  
      @StringRes
      public static int wallpaper_should_Scroll_with_screen_closed = 2131821887;
  
      @StringRes
      public static int wallpaper_should_Scroll_with_screen_enabled = 2131821888;
  
      @StringRes
      public static int wallpaper_style = 2131821889;
  
      @StringRes
      public static int wallpaper_system_color = 2131821890;
  
      @StringRes
      public static int wallpaper_system_dialog_clear = 2131821891;
  
      @StringRes
      public static int wallpaper_system_dialog_content = 2131821892;
  
      @StringRes
      public static int wallpaper_system_dialog_open = 2131821893;
  
      @StringRes
      public static int wallpaper_system_dialog_title = 2131821894;
  
      @StringRes
      public static int wallpaper_system_sub_title = 2131821895;
  
      @StringRes
      public static int wallpaper_system_title = 2131821896;
  
      @StringRes
      public static int wallpaper_talkback_back = 2131821897;
  
      @StringRes
      public static int wallpaper_user_agreement_about_service = 2131821898;
  
      @StringRes
      public static int wallpaper_user_agreement_about_service_1 = 2131821899;
  
      @StringRes
      public static int wallpaper_user_agreement_about_service_2 = 2131821900;
  
      @StringRes
      public static int wallpaper_user_agreement_about_service_3 = 2131821901;
  
      @StringRes
      public static int wallpaper_user_agreement_about_service_4 = 2131821902;
  
      @StringRes
      public static int wallpaper_user_agreement_access_service = 2131821903;
  
      @StringRes
      public static int wallpaper_user_agreement_ai_functions = 2131821904;
  
      @StringRes
      public static int wallpaper_user_agreement_contact_oneplus_cn = 2131821905;
  
      @StringRes
      public static int wallpaper_user_agreement_contact_oneplus_global = 2131821906;
  
      @StringRes
      public static int wallpaper_user_agreement_contact_oppo_cn = 2131821907;
  
      @StringRes
      public static int wallpaper_user_agreement_contact_oppo_global = 2131821908;
  
      @StringRes
      public static int wallpaper_user_agreement_contact_realme_cn = 2131821909;
  
      @StringRes
      public static int wallpaper_user_agreement_contact_realme_global = 2131821910;
  
      @StringRes
      public static int wallpaper_user_agreement_copywriter_intro = 2131821911;
  
      @StringRes
      public static int wallpaper_user_agreement_download_install_use = 2131821912;
  
      @StringRes
      public static int wallpaper_user_agreement_license = 2131821913;
  
      @StringRes
      public static int wallpaper_user_agreement_login_required = 2131821914;
  
      @StringRes
      public static int wallpaper_user_agreement_minor_age = 2131821915;
  
      @StringRes
      public static int wallpaper_user_agreement_non_china_user = 2131821916;
  
      @StringRes
      public static int wallpaper_user_agreement_oneplus = 2131821917;
  
      @StringRes
      public static int wallpaper_user_agreement_open_source = 2131821918;
  
      @StringRes
      public static int wallpaper_user_agreement_oppo = 2131821919;
  
      @StringRes
      public static int wallpaper_user_agreement_reading_warning = 2131821920;
  
      @StringRes
      public static int wallpaper_user_agreement_realme = 2131821921;
  
      @StringRes
      public static int wallpaper_user_agreement_reason_8_2_1 = 2131821922;
  
      @StringRes
      public static int wallpaper_user_agreement_reason_8_2_2 = 2131821923;
  
      @StringRes
      public static int wallpaper_user_agreement_reason_8_2_3 = 2131821924;
  
      @StringRes
      public static int wallpaper_user_agreement_reason_8_2_4 = 2131821925;
  
      @StringRes
      public static int wallpaper_user_agreement_reason_8_2_5 = 2131821926;
  
      @StringRes
      public static int wallpaper_user_agreement_section = 2131821927;
  
      @StringRes
      public static int wallpaper_user_agreement_section_1 = 2131821928;
  
      @StringRes
      public static int wallpaper_user_agreement_section_10 = 2131821929;
  
      @StringRes
      public static int wallpaper_user_agreement_section_11 = 2131821930;
  
      @StringRes
      public static int wallpaper_user_agreement_section_11_1 = 2131821931;
  
      @StringRes
      public static int wallpaper_user_agreement_section_11_2 = 2131821932;
  
      @StringRes
      public static int wallpaper_user_agreement_section_12 = 2131821933;
  
      @StringRes
      public static int wallpaper_user_agreement_section_12_1 = 2131821934;
  
      @StringRes
      public static int wallpaper_user_agreement_section_12_2 = 2131821935;
  
      @StringRes
      public static int wallpaper_user_agreement_section_12_3 = 2131821936;
  
      @StringRes
      public static int wallpaper_user_agreement_section_13 = 2131821937;
  
      @StringRes
      public static int wallpaper_user_agreement_section_4_2 = 2131821938;
  
      @StringRes
      public static int wallpaper_user_agreement_section_4_3 = 2131821939;
  
      @StringRes
      public static int wallpaper_user_agreement_section_4_4 = 2131821940;
  
      @StringRes
      public static int wallpaper_user_agreement_section_4_5 = 2131821941;
  
      @StringRes
      public static int wallpaper_user_agreement_section_4_6 = 2131821942;
  
      @StringRes
      public static int wallpaper_user_agreement_section_5 = 2131821943;
  
      @StringRes
      public static int wallpaper_user_agreement_section_5_1 = 2131821944;
  
      @StringRes
      public static int wallpaper_user_agreement_section_5_2 = 2131821945;
  
      @StringRes
      public static int wallpaper_user_agreement_section_6 = 2131821946;
  
      /**
       * Ids do not always rise with field order. section_6_1 is 2131821948 while section_6_2 below is
       * 2131821947. Code must not sort or range-check these ids on the assumption that they track the
       * section numbering.
       */
      @StringRes
      public static int wallpaper_user_agreement_section_6_1 = 2131821948;
  
      @StringRes
      public static int wallpaper_user_agreement_section_6_1_1 = 2131821949;
  
      @StringRes
      public static int wallpaper_user_agreement_section_6_2 = 2131821947;
  
      @StringRes
      public static int wallpaper_user_agreement_section_7 = 2131821950;
  
      @StringRes
      public static int wallpaper_user_agreement_section_8 = 2131821951;
  
      @StringRes
      public static int wallpaper_user_agreement_section_8_1 = 2131821952;
  
      @StringRes
      public static int wallpaper_user_agreement_section_8_2 = 2131821953;
  
      @StringRes
      public static int wallpaper_user_agreement_section_8_3_intro = 2131821954;
  
      @StringRes
      public static int wallpaper_user_agreement_section_8_3_item_1 = 2131821955;
  
      @StringRes
      public static int wallpaper_user_agreement_section_8_3_item_2 = 2131821956;
  
      @StringRes
      public static int wallpaper_user_agreement_section_8_3_item_3 = 2131821957;
  
      @StringRes
      public static int wallpaper_user_agreement_section_8_3_item_4 = 2131821958;
  
      @StringRes
      public static int wallpaper_user_agreement_section_8_3_item_5 = 2131821959;
  
      @StringRes
      public static int wallpaper_user_agreement_section_8_4 = 2131821960;
  
      @StringRes
      public static int wallpaper_user_agreement_section_8_5 = 2131821961;
  
      @StringRes
      public static int wallpaper_user_agreement_section_8_6 = 2131821962;
  
      @StringRes
      public static int wallpaper_user_agreement_section_8_7 = 2131821963;
  
      @StringRes
      public static int wallpaper_user_agreement_section_8_8 = 2131821964;
  
      @StringRes
      public static int wallpaper_user_agreement_section_9 = 2131821965;
  
      @StringRes
      public static int wallpaper_user_agreement_section_9_1_intro = 2131821966;
  
      @StringRes
      public static int wallpaper_user_agreement_section_9_1_item_1 = 2131821967;
  
      @StringRes
      public static int wallpaper_user_agreement_section_9_1_item_2 = 2131821968;
  
      @StringRes
      public static int wallpaper_user_agreement_section_9_1_item_3 = 2131821969;
  
      @StringRes
      public static int wallpaper_user_agreement_section_9_1_item_4 = 2131821970;
  
      @StringRes
      public static int wallpaper_user_agreement_section_9_1_item_5 = 2131821971;
  
      @StringRes
      public static int wallpaper_user_agreement_section_9_2 = 2131821972;
  
      @StringRes
      public static int wallpaper_user_agreement_section_9_3 = 2131821973;
  
      @StringRes
      public static int wallpaper_user_agreement_section_9_4 = 2131821974;
  
      @StringRes
      public static int wallpaper_user_agreement_section_agree = 2131821975;
  
      @StringRes
      public static int wallpaper_user_agreement_service_function = 2131821976;
  
      @StringRes
      public static int wallpaper_user_agreement_service_function_1 = 2131821977;
  
      @StringRes
      public static int wallpaper_user_agreement_service_function_2 = 2131821978;
  
      @StringRes
      public static int wallpaper_user_agreement_service_function_3 = 2131821979;
  
      @StringRes
      public static int wallpaper_user_agreement_service_function_4 = 2131821980;
  
      @StringRes
      public static int wallpaper_user_agreement_service_function_5 = 2131821981;
  
      @StringRes
      public static int wallpaper_user_agreement_service_updates = 2131821982;
  
      @StringRes
      public static int wallpaper_user_agreement_third_party_disputes = 2131821983;
  
      @StringRes
      public static int wallpaper_user_agreement_third_party_responsibility = 2131821984;
  
      @StringRes
      public static int wallpaper_user_agreement_third_party_service = 2131821985;
  
      @StringRes
      public static int wallpaper_user_agreement_third_party_use = 2131821986;
  
      @StringRes
      public static int wallpaper_user_agreement_title = 2131821987;
  
      @StringRes
      public static int wallpaper_user_agreement_updated = 2131821988;
  
      @StringRes
      public static int wallpaper_user_agreement_usage_specifications = 2131821989;
  
      @StringRes
      public static int watch_dial = 2131821990;
  
      @StringRes
      public static int wearable_device_preview_layout_ratio = 2131821991;
  
      @StringRes
      public static int whether_to_abandon = 2131821992;
  
      /**
       * Private and empty so the class can never be instantiated; every member is static.
       */
      private string() {}
    }

    /**
     * Style resource IDs for this module. Each value must match the ID the resource table gives the
     * style of the same name, so edit the resources, not these numbers.
     */
    public static final class style {
        /**
         * Fields stay non-final, so their values are read at run time and are not inlined into callers
         * as constants.
         */
        public static int AiWallpaperPreviewTheme = 2131886080;
        public static int AppNoTitleLightTheme = 2131886127;
        public static int AppNoTitleTheme = 2131886128;
        public static int AppNoTitleTheme_Dark = 2131886129;
        public static int AppNoTitleTheme_PreferenceFragment = 2131886130;
        public static int AppNoTitleTheme_ToolBar = 2131886131;
        public static int AppTranslucentTheme = 2131886132;
        public static int BackIconInPreview = 2131886133;
        public static int BackIconInToolbar = 2131886134;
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
         * The private constructor stops instantiation; the class only holds IDs.
         */
        private style() {}
    }

    /**
     * Attribute arrays for custom views, plus index constants into them. Each Name_attr constant is
     * the position of that attribute in the array called Name.
     */
    public static final class styleable {
        /**
         * Indices start at 0 for each view. CircleView_ringColor = 1, for example, reads the second
         * entry of CircleView.
         */
        public static int CircleView_hasRing = 0;
        public static int CircleView_ringColor = 1;
        /**
         * The indices must follow the array order. If an attribute is added or removed from an array,
         * every later index of that view shifts and has to change with it.
         */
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
         * Each array lists its attribute IDs in ascending order, the order Android expects when styled
         * attributes are resolved. The index constants above point into these arrays.
         */
        public static int[] CircleView = {2130773314, 2130773852};
        public static int[] ColorPickGroupView = {2130772366, 2130773176, 2130773410, 2130773412, 2130773654, 2130773848, 2130773849, 2130773913, 2130773961};
        public static int[] CustomCircleProgressBar = {2130772256, 2130772258, 2130772259, 2130772261, 2130772262, 2130772263, 2130772265, 2130772266};
        public static int[] Feature = {2130773717, 2130773751};
        /**
         * Empty array: this styleable declares no attributes, so no index constants exist for it.
         */
        public static int[] OplusKeyguardStyle = new int[0];
        public static int[] RoundImageView = {2130773057, 2130773058, 2130773064, 2130773065, 2130773070, 2130773071, 2130773073, 2130773396};
        public static int[] RoundRectImageView = {2130773857, 2130773858};
        public static int[] RoundedConstraintLayout = {2130772135, 2130772137, 2130772140, 2130772413, 2130772419};
        public static int[] SmoothRoundedCornersImageView = {2130773366};
        public static int[] StaticColorClockView = {2130773929};
        public static int[] UxColorPickView = {2130772365, 2130772367, 2130772368, 2130772369, 2130772370};
        public static int[] VerticalTextView = {2130772074, 2130772372, 2130772373, 2130773395, 2130773638, 2130773860, 2130774067, 2130774111, 2130774129, 2130774131};

        /**
         * The private constructor stops instantiation; the class only holds IDs and indices.
         */
        private styleable() {}
    }

    /**
     * XML resource IDs, kept in step with the resource table in the same way as R$style.
     */
    public static final class xml {
        public static int file_paths = 2132017152;
        public static int keyguard_style_feature_config = 2132017153;
        public static int network_security_config = 2132017154;

        private xml() {}
    }
}

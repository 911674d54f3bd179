package com.oplus.wallpapers.business.home;

public final class R {
    private R() {
    }

    /** Flat class exposing anim resource IDs */
    public static final class anim {
        /**
         * Private so the class is never instantiated; the IDs are reached only through its static
         * fields.
         */
        private anim() {}

        /**
         * These fields are static but not final, so they are not compile-time constants. Callers read
         * them at run time rather than having the numbers inlined.
         */
        public static int empty = 2130968658;
        public static int interpolator_layout_animation_slide = 2130968660;
        public static int item_animation_from_right = 2130968662;
        public static int layout_animation_slide_right = 2130968663;
        public static int oplus_close_slide_enter = 2130968679;
        public static int oplus_close_slide_enter_translate_interpolator = 2130968680;
        public static int oplus_close_slide_exit = 2130968681;
        public static int oplus_close_slide_exit_translate_interpolator = 2130968682;
        public static int oplus_open_slide_enter = 2130968683;
        public static int oplus_open_slide_enter_translate_interpolator = 2130968684;
        public static int oplus_open_slide_exit = 2130968685;
        public static int oplus_open_slide_exit_translate_interpolator = 2130968686;
        public static int slide_left_in = 2130968687;
        public static int slide_left_out = 2130968688;
        public static int slide_right_in = 2130968689;
        public static int slide_right_out = 2130968690;
    }

    /** Flat class exposing array resource IDs */
    public static final class array {
        /**
         * Private constructor keeps this a holder of static IDs only; no instance ever exists.
         */
        private array() {}

        /**
         * Each value is a resource ID. The numbers rise strictly down the list, so no two names share
         * an ID.
         */
        public static int ai_copy_writer_support_language = 2130903040;
        public static int ai_matting_labels_support_meticulous_algo = 2130903041;
        public static int default_theme_preview = 2130903073;
        public static int flip_wallpaper_clock_text_default_colors = 2130903074;
        public static int graffiti_widget_default_colors = 2130903075;
        /**
         * The four inlay_wallpapers arrays each have their own ID. Nothing here ties their lengths or
         * element order together, so any pairing by index is up to the reader.
         */
        public static int inlay_wallpapers = 2130903080;
        public static int inlay_wallpapers_id = 2130903081;
        public static int inlay_wallpapers_name = 2130903082;
        public static int inlay_wallpapers_name_id = 2130903083;
        public static int live_wallpaper_black_list = 2130903085;
        public static int new_style_dialog_items = 2130903086;
        public static int only_india_show_live_wallpaper_black_list = 2130903087;
        public static int photo_frame_mask_icons = 2130903088;
        public static int select_dialog_items_external_screen_gif = 2130903089;
        public static int select_dialog_items_inspiration = 2130903090;
        public static int select_dialog_items_with_wearable = 2130903091;
        public static int select_dialog_no_homescreen_items_inspiration = 2130903092;
        public static int static_style_wallpaper_groups = 2130903093;
        public static int static_style_wallpaper_title_res_ids = 2130903094;
        public static int wallpaper_filter_ics = 2130903095;
        public static int wallpaper_filter_items = 2130903096;
        public static int widget_default_colors = 2130903097;
        public static int widget_default_colors_gradient_end = 2130903098;
        public static int widget_default_colors_gradient_start = 2130903099;
    }

    /** Flat class exposing attr resource IDs */
    public static final class attr {
        /**
         * Never instantiated; only the static fields are used.
         */
        private attr() {}

        /**
         * Not final, so each ID is fetched at run time instead of being baked into the code that reads
         * it. Any assignment to a field changes the ID for every later reader in the process.
         */
        public static int atMostHeight = 2130772074;
        public static int bgColor = 2130772135;
        public static int borderColor = 2130772137;
        public static int borderWidth = 2130772140;
        public static int circleBackgroundColor = 2130772256;
        public static int circleHeight = 2130772258;
        public static int circleMax = 2130772259;
        public static int circleProgress = 2130772261;
        public static int circleProgressColor = 2130772262;
        public static int circleProgressStrokeCap = 2130772263;
        public static int circleStrokeWidth = 2130772265;
        public static int circleWidth = 2130772266;
        public static int color_center_radius = 2130772365;
        public static int color_list_type = 2130772366;
        public static int color_pointer_halo_radius = 2130772367;
        public static int color_pointer_radius = 2130772368;
        public static int color_wheel_radius = 2130772369;
        public static int color_wheel_thickness = 2130772370;
        public static int columnLength = 2130772372;
        public static int columnSpacing = 2130772373;
        public static int compactWindowConfig = 2130772375;
        public static int cornerRadius = 2130772413;
        public static int cornerWeight = 2130772419;
        public static int customBorderRadius = 2130773057;
        public static int customBorderWeight = 2130773058;
        public static int customHasBorder = 2130773064;
        public static int customHasDefaultPic = 2130773065;
        public static int customRoundImageViewOutCircleColor = 2130773070;
        public static int customSizeType = 2130773071;
        public static int customType = 2130773073;
        public static int enableFollowSystemForceDarkRank = 2130773165;
        public static int endL = 2130773176;
        public static int hasRing = 2130773314;
        public static int imageCornerRadius = 2130773366;
        public static int isCharCenter = 2130773395;
        public static int isCustomImageView = 2130773396;
        public static int isPickColorPure = 2130773410;
        public static int isPure = 2130773412;
        public static int maxColumns = 2130773638;
        public static int middleIndex = 2130773654;
        /**
         * name, text, textColor, textSize and textStyle are this package's own attr IDs. Using them
         * does not refer to a same-named attribute of another package, because that one lives in a
         * different R class with its own value.
         */
        public static int name = 2130773717;
        public static int package_dependent = 2130773751;
        /**
         * resource1 and resource2 are distinct attr IDs; swapping them swaps which styled value each
         * caller receives.
         */
        public static int resource1 = 2130773848;
        public static int resource2 = 2130773849;
        public static int ringColor = 2130773852;
        public static int roundRadius = 2130773857;
        public static int roundWeight = 2130773858;
        public static int rowSpacing = 2130773860;
        public static int showSeekBar = 2130773913;
        public static int sizeScale = 2130773929;
        public static int startL = 2130773961;
        public static int text = 2130774067;
        public static int textColor = 2130774111;
        public static int textSize = 2130774129;
        public static int textStyle = 2130774131;
    }

    /** Flat class exposing bool resource IDs */
    public static final class bool {
        /**
         * Never instantiated; only the static fields are used.
         */
        private bool() {}

        /**
         * Only the IDs are fixed here. The boolean each one names is looked up from resources and can
         * differ by device configuration.
         */
        public static int enable_art_wallpaper = 2131034120;
        public static int enable_online_wallpaper = 2131034121;
        public static int is_immsersive_theme = 2131034127;
        public static int is_navigation_night = 2131034128;
        public static int is_status_white = 2131034132;
        public static int preview_lock_clock = 2131034135;
        public static int show_live_wallpaper_first = 2131034138;
    }

    /** Flat class exposing color resource IDs */
    public static final class color {
        /**
         * Private so the class is never instantiated; only the static IDs are used.
         */
        private color() {}

        /**
         * Public and not final, so any class can reassign an ID, and every later reader then sees the
         * new value. The IDs rise strictly through the class, so each name maps to its own color
         * resource. Keep them unique when adding entries.
         */
        public static int ai_cancel_btn_bright = 2131099798;
        public static int ai_cancel_btn_light = 2131099799;
        public static int ai_clip_toast_text_color_dark = 2131099800;
        public static int ai_clip_toast_text_color_light = 2131099801;
        public static int ai_item_wallpaper_foreground_color = 2131099802;
        public static int ai_item_wallpaper_shadow_1_color = 2131099803;
        public static int ai_item_wallpaper_shadow_2_color = 2131099804;
        public static int ai_wallpaper_seekbar_container_highlight_shadow1_color = 2131099805;
        public static int ai_wallpaper_seekbar_container_highlight_shadow2_color = 2131099806;
        public static int ai_wallpaper_seekbar_container_highlight_shadow3_color = 2131099807;
        public static int app_bar_bg = 2131099811;
        /**
         * The _dark, _light and _night names are separate IDs with separate values. Nothing in this
         * class picks between them, so code reading them must choose the variant for the current theme
         * itself.
         */
        public static int apply_btn_gbcolor_dark = 2131099812;
        public static int apply_btn_gbcolor_light = 2131099813;
        public static int applying_btn_bgcolor_light = 2131099814;
        public static int applying_btn_bgcolor_night = 2131099815;
        public static int applying_btn_textcolor_light = 2131099816;
        public static int applying_btn_textcolor_night = 2131099817;
        public static int art_wallpaper_item_bg = 2131099818;
        public static int art_wallpaper_type_shadow = 2131099819;
        /**
         * black, white, color_black, color_white and the alpha-suffixed names are all independent IDs.
         * Changing the resource behind one leaves the others as they were.
         */
        public static int black = 2131099825;
        public static int black_30 = 2131099826;
        public static int box_view_color_from = 2131099830;
        public static int box_view_color_from_dark = 2131099831;
        public static int box_view_color_to = 2131099832;
        public static int box_view_color_to_dark = 2131099833;
        public static int box_view_color_to_dark1 = 2131099834;
        public static int button_background = 2131099842;
        public static int button_background_dark = 2131099843;
        public static int button_background_light = 2131099844;
        public static int button_crop = 2131099845;
        public static int choose_wallpaper_item_out_circle_color = 2131099854;
        public static int choose_wallpaper_list_title_color = 2131099855;
        public static int choose_wallpaper_list_title_count_color = 2131099856;
        public static int choose_wallpaper_panel_top_background = 2131099857;
        public static int color_black = 2131099858;
        public static int color_black_pressed = 2131099859;
        public static int color_black_state = 2131099860;
        public static int color_btn_default_text_color = 2131099861;
        public static int color_create_new_window = 2131099862;
        public static int color_create_new_window_title = 2131099863;
        public static int color_design_exclusive_style = 2131099864;
        public static int color_label_tertiary_dark = 2131099865;
        public static int color_navigation_bar_color = 2131099866;
        public static int color_navigation_item_color_disabled = 2131099867;
        public static int color_navigation_item_color_normal = 2131099868;
        public static int color_navigation_item_pressed_color = 2131099869;
        public static int color_page_indicator_dot_color_in_light_bg = 2131099870;
        public static int color_page_indicator_trace_dot_color_multiple_pages = 2131099871;
        public static int color_theme_edit_background_mask = 2131099872;
        public static int color_theme_edit_background_mask_1 = 2131099873;
        public static int color_theme_edit_background_mask_on_video_matting = 2131099874;
        public static int color_theme_edit_button = 2131099875;
        public static int color_theme_edit_button_text = 2131099876;
        public static int color_theme_edit_button_text_disable = 2131099877;
        public static int color_theme_edit_desktop_divider = 2131099878;
        public static int color_theme_edit_dividing_line = 2131099879;
        public static int color_theme_edit_preview_title = 2131099880;
        public static int color_theme_edit_utils_title = 2131099881;
        public static int color_theme_unchecked = 2131099882;
        public static int color_white = 2131099883;
        public static int color_white_pressed = 2131099884;
        public static int color_white_state = 2131099885;
        public static int confirm_and_rechoose_background = 2131099886;
        /**
         * The coui_ entries use a block of IDs well above the entries before them. A new entry must
         * not reuse a value from either block, or two names would resolve to the same color.
         */
        public static int coui_bottom_panel_blend_blur = 2131101102;
        public static int coui_bottom_panel_mix_blur = 2131101103;
        public static int coui_color_primary_neutral = 2131101521;
        public static int coui_color_primary_neutral_black = 2131101522;
        public static int coui_color_primary_neutral_dark = 2131101523;
        public static int coui_install_load_progress_text_color_in_progress = 2131101703;
        public static int coui_large_button_blur_bottom_color = 2131101707;
        public static int coui_large_button_blur_top_color = 2131101708;
        public static int create_wallpaper_border_color = 2131101946;
        public static int crop_image_frame_stroke = 2131101947;
        public static int crop_image_mask = 2131101948;
        public static int custom_circle_progress_bar_default_background_color = 2131101949;
        public static int custom_circle_progress_bar_default_progress_color = 2131101950;
        public static int custom_color_circle_color = 2131101951;
        public static int default_keyguard_text_color = 2131101957;
        public static int delete_color = 2131101958;
        public static int download_button_light = 2131102002;
        public static int download_mask_color = 2131102003;
        public static int download_more_bg_color = 2131102004;
        public static int edit_btn_background_color = 2131102005;
        public static int edit_btn_background_color_night = 2131102006;
        public static int edit_mask_background = 2131102007;
        public static int empty_text_view_text_color = 2131102008;
        public static int fb_wallpaper_stop_color_selector = 2131102011;
        public static int flip_wallpaper_confirm_layout_bg = 2131102012;
        public static int flip_wallpaper_confirm_panel_layout_bg = 2131102013;
        public static int flip_wallpaper_confirm_panel_more_icon_color = 2131102014;
        public static int flip_wallpaper_confirm_stick_tip_color = 2131102015;
        public static int folder_coz_item_bg_color = 2131102016;
        public static int folder_gallery_icon_color = 2131102017;
        public static int graffiti_font_alignment_color = 2131102021;
        public static int gray_overlay_high_opacity = 2131102022;
        public static int gridView_apply_text_color = 2131102023;
        public static int home_folder_item_text = 2131102026;
        public static int home_folder_item_text_color = 2131102027;
        /**
         * home_header_size is declared here as a color ID despite its name. It has to be read as a
         * color resource, not a dimension.
         */
        public static int home_header_size = 2131102028;
        public static int home_primary_text = 2131102029;
        public static int icon_livephoto_off = 2131102031;
        public static int icon_tint = 2131102032;
        public static int icon_tint_white = 2131102033;
        public static int image_border_color = 2131102035;
        public static int inspiration_title_text_color = 2131102036;
        public static int inspiration_wallpaper_bg_color = 2131102037;
        public static int live_wallpaper_thumbnail_background = 2131102038;
        public static int lock_loading_background_color = 2131102039;
        public static int lock_view_holder_scroll_notice_white = 2131102040;
        /**
         * From here the IDs continue in another, higher block. The gap between blocks holds no value
         * used by this class.
         */
        public static int my_theme_background_color = 2131102697;
        public static int mytheme_applay_color = 2131102698;
        public static int mytheme_title_textcolor = 2131102699;
        public static int navigate_button_color = 2131102700;
        public static int navigation_bar_color = 2131102701;
        public static int normal_text_color = 2131102702;
        public static int oplus_panel_background_color = 2131102706;
        public static int page_background = 2131102709;
        public static int page_dark_background = 2131102712;
        public static int page_dark_effect_background = 2131102713;
        public static int preview_image_view_border = 2131102719;
        public static int preview_thumbnail_border = 2131102720;
        public static int progress_capsule_default_progress_color = 2131102729;
        public static int progress_capsule_state_layout_background = 2131102730;
        public static int recently_used_wallpaper_bg_color = 2131102734;
        public static int resource_image_default_background_color = 2131102735;
        public static int scale_wallpaper_btn_bg = 2131102741;
        public static int self_selected_image_bg_color = 2131102753;
        public static int shuffling_wallpaper_bg_color = 2131102754;
        public static int single_radius_title = 2131102755;
        public static int status_bar_color = 2131102756;
        public static int subtitle_text_color_black_alpha_50 = 2131102758;
        public static int text_black_alpha_55 = 2131102803;
        public static int text_color_alpha_55 = 2131102804;
        public static int text_color_alpha_85 = 2131102805;
        public static int theme_edit_icon_default_color = 2131102807;
        public static int theme_manager_icon_delete_color = 2131102809;
        public static int thumbnail_border = 2131102810;
        public static int title_color = 2131102811;
        public static int title_text_color_black_alpha_100 = 2131102812;
        public static int transparent_black = 2131102819;
        public static int transparent_white = 2131102820;
        public static int unselectable_state_color = 2131102821;
        public static int wallpaper_item_border = 2131102843;
        public static int wallpaper_navigation_bar_color = 2131102844;
        /**
         * wallpaper_place_holder and wallpaper_place_holder_dark are distinct IDs; which one shows
         * depends on which one the reader passes in.
         */
        public static int wallpaper_place_holder = 2131102845;
        public static int wallpaper_place_holder_dark = 2131102846;
        public static int wallpaper_preview_mask = 2131102847;
        public static int white = 2131102848;
        public static int widget_color_adjust_reverse_ring_color = 2131102849;
        public static int widget_color_adjust_ring_color = 2131102850;
    }

    public static final class dimen {
        public static int art_wallpaper_item_label_height = 0x7f0700c0;
        public static int art_wallpaper_item_label_margin_top = 0x7f0700c1;
        public static int art_wallpaper_item_name_height = 0x7f0700c2;
        public static int art_wallpaper_item_name_interval_height = 0x7f0700c3;
        public static int art_wallpaper_item_name_interval_width = 0x7f0700c4;
        public static int art_wallpaper_item_name_padding = 0x7f0700c7;
        public static int art_wallpaper_item_name_size = 0x7f0700c8;
        public static int art_wallpaper_item_name_width = 0x7f0700c9;
        public static int art_wallpaper_item_period_size = 0x7f0700ca;
        public static int art_wallpaper_name_and_period_padding = 0x7f0700cc;
        public static int art_wallpaper_period_width = 0x7f0700ce;
        public static int art_wallpaper_small_pic_radius = 0x7f0700d6;
        public static int art_wallpaper_small_thumbnail_border = 0x7f0700d8;
        public static int art_wallpaper_type_min_width = 0x7f0700d9;
        public static int grid_vertical_inner_padding_half = 0x7f070762;
        public static int home_drag_footer_icon_max_start_padding = 0x7f070779;
        public static int home_drag_footer_icon_min_start_padding = 0x7f07077a;
        public static int home_item_horizontal_padding = 0x7f070793;
        public static int home_item_inner_padding = 0x7f070794;
        public static int home_item_label_text = 0x7f070798;
        public static int home_large_item_radius = 0x7f07079b;
        public static int live_wallpaper_pair_icon_bottom_padding = 0x7f070809;
        public static int live_wallpaper_pair_icon_small_end_padding = 0x7f07080b;
        public static int more_wallpaper_button_ll_height = 0x7f070a21;
        public static int more_wallpaper_button_show_slide = 0x7f070a22;
        public static int online_wallpaper_item_half_padding = 0x7f070b0d;
        public static int paired_wallpaper_icon_margin_bottom = 0x7f070b21;
        public static int paired_wallpaper_icon_margin_end = 0x7f070b22;
        public static int pull_refresh_down_fragment_max_drag_distance = 0x7f070bf4;
        public static int pull_refresh_head_bottom_padding = 0x7f070bf5;
        public static int pull_refresh_head_top_padding = 0x7f070bf6;
        public static int pull_refresh_header_height = 0x7f070bf7;
        public static int system_wallpaper_grid_padding_top = 0x7f070cb8;
        public static int system_wallpaper_small_item_height = 0x7f070cbb;
        public static int system_wallpaper_small_item_width = 0x7f070cbc;
        public static int thumbnail_border = 0x7f070d1a;
        public static int wall_paper_list_horizontal_out_padding = 0x7f070dbd;
        public static int wallpaper_list_bottom_padding = 0x7f070dec;
        public static int wallpaper_list_title_start = 0x7f070df2;
        public static int wallpaper_set_clickable_header_to_arrow_padding = 0x7f070e17;
        public static int wallpaper_set_header_content_to_size_padding = 0x7f070e1a;
        public static int wallpaper_set_header_height = 0x7f070e1b;
        public static int wallpaper_set_text_background_horizontal_padding = 0x7f070e20;
        private dimen() {
        }
    }

    public static final class drawable {
        public static int art = 0x7f0802ab;
        public static int art_name_text_view_bg = 0x7f0802ac;
        public static int ic_download_pause = 0x7f080440;
        public static int ic_live_wallpaper_pair = 0x7f080452;
        public static int ic_mix_wallpaper = 0x7f08045d;
        public static int ic_to_be_download = 0x7f08047e;
        public static int placeholder_art_wallpaper = 0x7f080521;
        public static int placeholder_default = 0x7f080522;
        private drawable() {
        }
    }

    public static final class id {
        public static int action_settings = 0x7f090050;
        public static int appBarLayout = 0x7f090085;
        public static int bounce_layout = 0x7f0900c0;
        public static int divider_line = 0x7f0901ab;
        public static int drag_footer = 0x7f0906ef;
        public static int fl_more_wallpaper = 0x7f09064a;
        public static int float_button_more_wallpaper = 0x7f09064b;
        public static int folder_name = 0x7f090225;
        public static int folder_thumbnail = 0x7f0906f0;
        public static int footer_icon = 0x7f0906f1;
        public static int fragment_container = 0x7f090238;
        public static int guideline_art_icon_top = 0x7f09066a;
        public static int guideline_bottom = 0x7f09066b;
        public static int guideline_end = 0x7f09066c;
        public static int guideline_start = 0x7f09066d;
        public static int guideline_thumbnail_start = 0x7f09066e;
        public static int guideline_thumbnail_top = 0x7f09066f;
        public static int guideline_top = 0x7f090670;
        public static int home_list = 0x7f090672;
        public static int item_gallery = 0x7f0902bc;
        public static int item_recent_wallpaper = 0x7f0902bf;
        public static int item_shuffling_wallpaper = 0x7f0902c0;
        public static int list_layout = 0x7f09031d;
        public static int loading_root = 0x7f090333;
        public static int name = 0x7f09068e;
        public static int period = 0x7f090694;
        public static int pull_down_refresh_root = 0x7f09043d;
        public static int setting_button = 0x7f0906f2;
        public static int small_wallpaper_thumbnail1 = 0x7f0906b2;
        public static int small_wallpaper_thumbnail2 = 0x7f0906b3;
        public static int small_wallpaper_thumbnail3 = 0x7f0906b4;
        public static int status_root = 0x7f0904f3;
        public static int toolbar = 0x7f09056d;
        public static int tv_more_wallpaper = 0x7f090598;
        public static int wallpaper_grid = 0x7f0905ec;
        public static int wallpaper_list = 0x7f0905ed;
        public static int wallpaper_place_holder = 0x7f0905ee;
        public static int wallpaper_thumbnail = 0x7f0905f8;
        private id() {
        }
    }

    public static final class integer {
        public static int max_number_of_system_wallpapers_displayed = 0x7f0a0065;
        public static int wallpaper_grid_height = 0x7f0a0098;
        public static int wallpaper_grid_width = 0x7f0a0099;
        private integer() {
        }
    }

    public static final class layout {
        public static int home_activity = 0x7f0c01d2;
        public static int home_classical_wallpaper_item = 0x7f0c0101;
        public static int home_folder_item = 0x7f0c0103;
        public static int home_folder_set = 0x7f0c0104;
        public static int home_humanities_wallpaper_item = 0x7f0c01de;
        public static int home_list_drag_footer = 0x7f0c0106;
        public static int home_more_wallpaper_item = 0x7f0c0107;
        public static int home_online_module_set = 0x7f0c0108;
        public static int home_textured_wallpaper_item = 0x7f0c01df;
        public static int home_wallpaper_header = 0x7f0c010c;
        public static int home_wallpaper_set = 0x7f0c01e0;
        public static int system_wallpaper_activity = 0x7f0c01d6;
        public static int system_wallpaper_fragment = 0x7f0c01a3;
        public static int themestore_wallpaper_fragment = 0x7f0c01b0;
        private layout() {
        }
    }

    public static final class menu {
        public static int menu_wallpaper_setting = 0x7f0e0007;
        private menu() {
        }
    }

    public static final class raw {
        public static int no_content = 0x7f10000e;
        public static int no_content_night = 0x7f10000f;
        public static int no_network = 0x7f100010;
        public static int no_network_night = 0x7f100011;
        private raw() {
        }
    }

    /**
     * Holds the Android string resource identifiers this package reads through Context.getString and
     * similar calls. Each field is an int handle into the app's resource table, not the text itself.
     * The fields are static but not final, so they are not compile-time constants. Code that switches
     * on them has to use if/else chains, because a case label needs a constant expression.
     */
    public static final class string {
      /**
       * An identifier packs three parts as 0xPPTTEEEE: package, type and entry. Here 0x7f11001c gives
       * package 0x7f, type 0x11 and entry 0x001c, which is 28. Every field in this class shares the
       * 0x7f11 prefix, so the low 16 bits alone tell the strings apart.
       */
      public static int adjust_wallpaper_area_on_watch = 0x7f11001c;
  
      public static int agile_window_manager_button = 0x7f11001d;
  
      public static int agile_window_manager_button_v2 = 0x7f11001e;
  
      public static int agile_window_setting_title = 0x7f11001f;
  
      public static int ai_beta_tag = 0x7f110020;
  
      public static int ai_card_ai_film_generation_failed = 0x7f110021;
  
      public static int ai_card_ai_film_wallpaper_generating = 0x7f110022;
  
      public static int ai_card_auth_code = 0x7f110023;
  
      public static int ai_card_generating_progress = 0x7f110024;
  
      public static int ai_card_generation_completed = 0x7f110025;
  
      public static int ai_card_generation_failed = 0x7f110026;
  
      public static int ai_card_generation_not_saved = 0x7f110027;
  
      public static int ai_card_stop_generation = 0x7f110028;
  
      public static int ai_card_view_in_ai_film_page = 0x7f110029;
  
      public static int ai_quotes_prompt_unavailable = 0x7f11002a;
  
      public static int ai_state_handling_generation_failed = 0x7f11002b;
  
      public static int ai_state_handling_image_failed = 0x7f11002c;
  
      public static int ai_state_handling_network_connection_timed_out = 0x7f11002d;
  
      public static int ai_video_depth_unavailable = 0x7f11002e;
  
      public static int ai_wallpaper_Incomplete_picture_display = 0x7f11002f;
  
      public static int ai_wallpaper_background_greneration = 0x7f110030;
  
      public static int ai_wallpaper_build_fail = 0x7f110031;
  
      public static int ai_wallpaper_build_fail_ai = 0x7f110032;
  
      public static int ai_wallpaper_canncel_title = 0x7f110033;
  
      public static int ai_wallpaper_chooser_title = 0x7f110034;
  
      public static int ai_wallpaper_client_pending_error_message = 0x7f110035;
  
      public static int ai_wallpaper_clip_toast = 0x7f110036;
  
      public static int ai_wallpaper_clip_toast_overload = 0x7f110037;
  
      public static int ai_wallpaper_clip_toast_processing = 0x7f110038;
  
      public static int ai_wallpaper_clip_toast_queued = 0x7f110039;
  
      public static int ai_wallpaper_colose_title = 0x7f11003a;
  
      public static int ai_wallpaper_delete_title = 0x7f11003b;
  
      public static int ai_wallpaper_entrance = 0x7f11003c;
  
      public static int ai_wallpaper_entrance_message = 0x7f11003d;
  
      public static int ai_wallpaper_entrance_unavailable = 0x7f11003e;
  
      public static int ai_wallpaper_estimated_time_required = 0x7f11003f;
  
      public static int ai_wallpaper_failed_connect_server = 0x7f110040;
  
      public static int ai_wallpaper_generate_new_hint = 0x7f110041;
  
      public static int ai_wallpaper_guide_message = 0x7f110042;
  
      public static int ai_wallpaper_knew_title = 0x7f110043;
  
      public static int ai_wallpaper_login_too_frequently_error_toast = 0x7f110044;
  
      public static int ai_wallpaper_no_generation_record = 0x7f110045;
  
      public static int ai_wallpaper_photo_clip_generate_bt = 0x7f110046;
  
      public static int ai_wallpaper_photo_denial = 0x7f110047;
  
      public static int ai_wallpaper_photo_upload_error = 0x7f110048;
  
      public static int ai_wallpaper_queue = 0x7f110049;
  
      public static int ai_wallpaper_reselect_no = 0x7f11004a;
  
      public static int ai_wallpaper_stop_generating = 0x7f11004b;
  
      public static int ai_wallpaper_stop_title = 0x7f11004c;
  
      public static int ai_wallpaper_style_2d = 0x7f11004d;
  
      public static int ai_wallpaper_style_3d = 0x7f11004e;
  
      public static int ai_wallpaper_style_original = 0x7f11004f;
  
      public static int ai_wallpaper_try_it_now = 0x7f110050;
  
      public static int ai_wallpaper_waiting_image_analysis = 0x7f110051;
  
      public static int ai_wallpaper_waiting_queue_tips_message = 0x7f110052;
  
      public static int ai_wallpaper_waiting_queue_tips_title = 0x7f110053;
  
      public static int ai_wallpaper_will_not_save = 0x7f110054;
  
      /**
       * Entry numbers do not step by one through the class. This entry is 0x55 and the next is 0x57,
       * so a neighbour's value cannot be derived by adding one.
       */
      public static int all_theme_button_text = 0x7f110055;
  
      public static int animation_blurry = 0x7f110057;
  
      public static int animation_blurry_hint_long = 0x7f110058;
  
      public static int animation_blurry_hint_short = 0x7f110059;
  
      public static int aod = 0x7f11005a;
  
      public static int aod_classics = 0x7f11005b;
  
      public static int aod_classics_clock = 0x7f11005c;
  
      public static int aod_full_clock_480 = 0x7f11005d;
  
      public static int aod_full_oplus_clock_480 = 0x7f11005e;
  
      public static int aod_full_view = 0x7f11005f;
  
      public static int aod_inspiration = 0x7f110060;
  
      public static int aod_inspiration_clock = 0x7f110061;
  
      public static int aod_inspiration_one_oplus_clock = 0x7f110062;
  
      public static int aod_inspiration_tips = 0x7f110063;
  
      public static int aod_off_hint = 0x7f110064;
  
      public static int aod_open = 0x7f110065;
  
      public static int aod_open_toast_hint = 0x7f110066;
  
      public static int app_name_size_keywords = 0x7f11006b;
  
      public static int appbar_scale_behavior = 0x7f11006d;
  
      public static int appbar_scale_behavior_refresh = 0x7f11006e;
  
      public static int application_name = 0x7f110070;
  
      public static int apply = 0x7f110071;
  
      public static int apply_as_wallpaper = 0x7f110072;
  
      public static int apply_as_watch_dial = 0x7f110073;
  
      public static int apply_process_description = 0x7f110075;
  
      public static int architecture_wallpaper = 0x7f110076;
  
      public static int art_font = 0x7f110077;
  
      public static int art_font_style = 0x7f110078;
  
      public static int art_wallpaper = 0x7f11007a;
  
      public static int art_wallpaper_icon_ratio = 0x7f11007b;
  
      public static int art_wallpaper_item_ratio = 0x7f11007c;
  
      public static int art_wallpaper_label = 0x7f11007d;
  
      public static int art_wallpaper_thumbnail_ratio = 0x7f11007e;
  
      public static int art_wallpaper_v2 = 0x7f11007f;
  
      public static int back_shell_color = 0x7f110080;
  
      public static int big_screen_scrolling_enabled = 0x7f110081;
  
      public static int blur_effect_summary = 0x7f110082;
  
      public static int blur_wallpaper_switch_off = 0x7f110083;
  
      public static int blur_wallpaper_switch_on = 0x7f110084;
  
      public static int blurred_texture = 0x7f110085;
  
      public static int blurred_vision = 0x7f110086;
  
      public static int blurred_vision_hint = 0x7f110087;
  
      public static int bottom_recommended_header_title = 0x7f110088;
  
      public static int breath_screen_title = 0x7f11008f;
  
      public static int cancel_recognize_video_depth = 0x7f11009a;
  
      public static int category_title_other = 0x7f11009b;
  
      public static int category_title_screen = 0x7f11009c;
  
      public static int change_color = 0x7f11009d;
  
      public static int change_color_export = 0x7f11009e;
  
      public static int change_wallpaper = 0x7f11009f;
  
      public static int check = 0x7f1100a3;
  
      public static int choice_album_entrance_message = 0x7f1100a4;
  
      public static int choice_album_entrance_message_from_lightweight_os = 0x7f1100a5;
  
      public static int choose_theme = 0x7f1100a6;
  
      public static int choose_wallpaper_apply_scope = 0x7f1100a7;
  
      public static int choose_wallpaper_title = 0x7f1100a8;
  
      public static int class_tab_title_video_ringtone = 0x7f1100aa;
  
      public static int classical_wallpaper = 0x7f1100ab;
  
      public static int classical_wallpaper_desc = 0x7f1100ac;
  
      public static int classical_wallpaper_oos = 0x7f1100ad;
  
      public static int clock_image = 0x7f1100af;
  
      public static int close = 0x7f1100b0;
  
      public static int close_art_warning_negativie_text = 0x7f1100b1;
  
      public static int cn_comma = 0x7f1100b3;
  
      public static int collection_info_disclosure_list_ai_quote = 0x7f1100b4;
  
      public static int collection_info_disclosure_list_ai_quote_movie = 0x7f1100b5;
  
      public static int collection_info_disclosure_list_background_service = 0x7f1100b6;
  
      public static int collection_info_disclosure_list_collection_status = 0x7f1100b7;
  
      public static int collection_info_disclosure_list_frequency = 0x7f1100b8;
  
      public static int collection_info_disclosure_list_image = 0x7f1100b9;
  
      public static int collection_info_disclosure_list_image_edit = 0x7f1100ba;
  
      public static int collection_info_disclosure_list_info_content = 0x7f1100bb;
  
      public static int collection_info_disclosure_list_no_content = 0x7f1100bc;
  
      public static int collection_info_disclosure_list_online_status = 0x7f1100bd;
  
      public static int collection_info_disclosure_list_os_version = 0x7f1100be;
  
      public static int collection_info_disclosure_list_resource_distribution = 0x7f1100bf;
  
      public static int collection_info_disclosure_list_rom_version = 0x7f1100c0;
  
      public static int collection_info_disclosure_list_title = 0x7f1100c1;
  
      public static int collection_info_disclosure_list_usage_purpose = 0x7f1100c2;
  
      public static int collection_info_disclosure_list_usage_scenario = 0x7f1100c3;
  
      public static int collection_info_disclosure_list_user_edit_image = 0x7f1100c4;
  
      public static int collection_info_disclosure_list_user_edit_video = 0x7f1100c5;
  
      public static int collection_info_disclosure_list_video = 0x7f1100c6;
  
      public static int collection_info_disclosure_list_video_edit = 0x7f1100c7;
  
      public static int collection_wallpaper = 0x7f1100c8;
  
      public static int color_pick_dialog_btn_confirm = 0x7f1100c9;
  
      public static int color_pick_dialog_title = 0x7f1100ca;
  
      public static int color_pick_panel_gradient = 0x7f1100cb;
  
      public static int color_pick_panel_pure = 0x7f1100cc;
  
      public static int color_runtime_dialog_msg = 0x7f1100cd;
  
      public static int color_runtime_dialog_msg_new = 0x7f1100ce;
  
      public static int color_runtime_dialog_msg_news = 0x7f1100cf;
  
      public static int color_setting_title = 0x7f1100d0;
  
      public static int color_setting_title_keywords = 0x7f1100d2;
  
      public static int color_support_value = 0x7f1100d4;
  
      public static int color_wallpaper = 0x7f1100d5;
  
      public static int colorful_wallpaper = 0x7f1100d6;
  
      public static int content_desc_preview_homescreen = 0x7f1100d7;
  
      public static int content_desc_preview_lockscreen = 0x7f1100d8;
  
      public static int content_desc_preview_wallpaper = 0x7f1100d9;
  
      public static int continue_edit = 0x7f1100da;
  
      public static int cos15_wallpaper = 0x7f1100dc;
  
      public static int cos_wallpaper = 0x7f1100dd;
  
      public static int create_new_window = 0x7f11010f;
  
      public static int create_new_window_success_tip = 0x7f110110;
  
      public static int create_new_window_title = 0x7f110111;
  
      public static int create_talkback_manage_edit_cancel = 0x7f110112;
  
      public static int create_talkback_manage_edit_select_all = 0x7f110113;
  
      public static int create_talkback_manage_edit_unselect_all = 0x7f110114;
  
      public static int create_talkback_take_photo = 0x7f110115;
  
      public static int create_talkback_to_gallery = 0x7f110116;
  
      public static int create_talkback_to_manage = 0x7f110117;
  
      public static int create_wallpaper_action_title = 0x7f110118;
  
      public static int create_wallpaper_choose_no_items = 0x7f110119;
  
      public static int create_wallpaper_delete = 0x7f11011a;
  
      public static int create_wallpaper_delete_tips = 0x7f11011b;
  
      public static int create_wallpaper_edit = 0x7f11011c;
  
      public static int create_wallpaper_empty_text = 0x7f11011d;
  
      public static int create_wallpaper_fail = 0x7f11011e;
  
      public static int create_wallpaper_fail_to_load_image = 0x7f11011f;
  
      public static int create_wallpaper_goto_page = 0x7f110120;
  
      public static int create_wallpaper_guid_content = 0x7f110121;
  
      public static int create_wallpaper_guid_title = 0x7f110122;
  
      public static int create_wallpaper_manager_title = 0x7f110123;
  
      public static int create_wallpaper_privacy_policy = 0x7f110124;
  
      public static int create_wallpaper_setting_wallpaper = 0x7f110125;
  
      public static int create_wallpaper_space_not_enough = 0x7f110126;
  
      public static int create_wallpaper_statement_continue = 0x7f110127;
  
      public static int create_wallpaper_statement_long = 0x7f110128;
  
      public static int create_wallpaper_statement_summary = 0x7f110129;
  
      public static int creating_ringtones = 0x7f11012a;
  
      public static int crop = 0x7f11012b;
  
      public static int curved_surface = 0x7f11012c;
  
      public static int custom_icon_size_keywords = 0x7f11012f;
  
      public static int data_error_message = 0x7f110132;
  
      public static int depth_conflict_button = 0x7f110135;
  
      public static int depth_conflict_message = 0x7f110136;
  
      public static int depth_conflict_title = 0x7f110137;
  
      public static int design_exclusive_style = 0x7f11013d;
  
      public static int desktop = 0x7f11013e;
  
      public static int desktop_and_lockscreen = 0x7f11013f;
  
      public static int desktop_lockscreen_and_personalized = 0x7f110140;
  
      public static int desktop_setting_title = 0x7f110141;
  
      public static int dialog_app_forbidden_detail = 0x7f110144;
  
      public static int dialog_app_forbidden_enable = 0x7f110145;
  
      public static int dialog_app_forbidden_title = 0x7f110146;
  
      public static int disallow_set_wallpaper_warning = 0x7f110149;
  
      public static int download = 0x7f11014a;
  
      public static int download_ai_copywriter_wallpaper_plugin_downloading = 0x7f11014b;
  
      public static int download_ai_copywriter_wallpaper_plugin_message = 0x7f11014c;
  
      public static int download_ai_copywriter_wallpaper_plugin_title = 0x7f11014d;
  
      public static int download_ai_plugin_apply = 0x7f11014e;
  
      public static int download_ai_plugin_message = 0x7f11014f;
  
      public static int download_ai_plugin_title = 0x7f110150;
  
      public static int download_ai_wallpaper_plugin_downloading = 0x7f110151;
  
      public static int download_ai_wallpaper_plugin_message = 0x7f110152;
  
      public static int download_ai_wallpaper_plugin_title = 0x7f110153;
  
      public static int download_error = 0x7f110154;
  
      public static int download_error_with_retry_notice = 0x7f110155;
  
      public static int download_wallpaper = 0x7f110157;
  
      public static int download_with_mobile_network_statement_new = 0x7f110158;
  
      public static int downloading = 0x7f110159;
  
      public static int downloading_ai_unit_plugin = 0x7f11015a;
  
      public static int downloading_video_matting_plugin = 0x7f11015b;
  
      public static int dynamic_wallpaper = 0x7f11015c;
  
      public static int edit_theme = 0x7f11015d;
  
      public static int enable_wallpaper_scale_animation = 0x7f11015e;
  
      public static int enlarge_wallpaper = 0x7f11015f;
  
      public static int enlarge_wallpaper_tip = 0x7f110160;
  
      public static int external_screen_description = 0x7f11016e;
  
      public static int external_screen_stick_wallpaper = 0x7f11016f;
  
      public static int external_screen_style_title = 0x7f110170;
  
      public static int fashion_pick_panel_color = 0x7f110173;
  
      public static int fashion_pick_panel_pic = 0x7f110174;
  
      public static int fashion_pick_panel_title = 0x7f110175;
  
      public static int filter_type_1 = 0x7f110177;
  
      public static int filter_type_2 = 0x7f110178;
  
      public static int filter_type_3 = 0x7f110179;
  
      public static int filter_type_4 = 0x7f11017a;
  
      public static int filter_type_5 = 0x7f11017b;
  
      public static int filter_type_6 = 0x7f11017c;
  
      public static int filter_type_no = 0x7f11017d;
  
      public static int fingerprint_style = 0x7f11017e;
  
      public static int finish = 0x7f11017f;
  
      public static int first_guide_panel_lottie_file = 0x7f110180;
  
      public static int first_guide_panel_subtitle = 0x7f110181;
  
      public static int first_guide_panel_title = 0x7f110182;
  
      public static int first_guide_panel_try_btn = 0x7f110183;
  
      public static int first_set_wallpaper_tips = 0x7f110184;
  
      public static int flip_wallpaper_also_apply_to_outside_screen = 0x7f110185;
  
      public static int flip_wallpaper_confirm_btn = 0x7f110186;
  
      public static int flip_wallpaper_confirm_item_color_black = 0x7f110187;
  
      public static int flip_wallpaper_confirm_item_color_custom = 0x7f110188;
  
      public static int flip_wallpaper_confirm_item_color_white = 0x7f110189;
  
      public static int flip_wallpaper_confirm_subtitle = 0x7f11018a;
  
      public static int flip_wallpaper_confirm_title = 0x7f11018b;
  
      public static int flip_wallpaper_generate_main_screen_style = 0x7f11018c;
  
      public static int flip_wallpaper_git_not_availability = 0x7f11018d;
  
      public static int flip_wallpaper_set_static_wallpaper = 0x7f11018e;
  
      public static int flip_wallpaper_set_success_toast = 0x7f11018f;
  
      public static int flip_wallpaper_stick_preview_tip = 0x7f110190;
  
      public static int flip_wallpaper_stick_title = 0x7f110191;
  
      public static int flip_wallpaper_stick_toast_no_support_custom_clock_styles = 0x7f110192;
  
      public static int flip_wallpaper_support_gif_main_screen_style_disable = 0x7f110193;
  
      public static int flip_wallpaper_title_dynamic_gif = 0x7f110194;
  
      public static int flowers_wallpaper = 0x7f110195;
  
      public static int folder_screen_area = 0x7f110196;
  
      public static int follow_big_screen = 0x7f110197;
  
      public static int follow_lock_wallpaper = 0x7f110198;
  
      public static int follow_small_screen = 0x7f110199;
  
      public static int font_and_display = 0x7f11019a;
  
      public static int freehand_brushstrokes = 0x7f1101a0;
  
      public static int full_aod_tips_msg = 0x7f1101a1;
  
      public static int full_open_tips_dialog_msg = 0x7f1101a2;
  
      public static int full_open_tips_dialog_msg_new = 0x7f1101a3;
  
      public static int full_open_tips_dialog_title = 0x7f1101a4;
  
      public static int fuzzy_search_art_plus_en = 0x7f1101a5;
  
      public static int fuzzy_search_inspiration_en = 0x7f1101a6;
  
      public static int fuzzy_search_live_wallpaper_en = 0x7f1101a7;
  
      public static int fuzzy_search_online_wallpaper_en = 0x7f1101a8;
  
      public static int fuzzy_search_recent_art_plus = 0x7f1101a9;
  
      public static int fuzzy_search_recent_inspiration = 0x7f1101aa;
  
      public static int fuzzy_search_recent_live_wallpaper = 0x7f1101ab;
  
      public static int fuzzy_search_recent_online_wallpaper = 0x7f1101ac;
  
      public static int fuzzy_search_recent_static_wallpaper = 0x7f1101ad;
  
      public static int fuzzy_search_recent_use = 0x7f1101ae;
  
      public static int fuzzy_search_recent_use_en = 0x7f1101af;
  
      public static int fuzzy_search_static_wallpaper_en = 0x7f1101b0;
  
      public static int fuzzy_search_wallpaper = 0x7f1101b1;
  
      public static int gallery = 0x7f1101b2;
  
      public static int generate_wallpaper_copywriter = 0x7f1101b3;
  
      public static int generating_video_depth = 0x7f1101b4;
  
      public static int give_up = 0x7f1101b8;
  
      public static int got_it = 0x7f1101b9;
  
      public static int goto_download = 0x7f1101ba;
  
      public static int graffiti_add_widgets = 0x7f1101bb;
  
      public static int graffiti_art_text = 0x7f1101bc;
  
      public static int graffiti_custom_text = 0x7f1101bd;
  
      public static int guide_dialog_positive_btn_text = 0x7f1101c3;
  
      public static int guide_display_next = 0x7f1101c5;
  
      public static int guide_display_start = 0x7f1101c6;
  
      public static int guide_theme_title_first = 0x7f1101c7;
  
      public static int guide_theme_title_second = 0x7f1101c8;
  
      public static int guide_theme_title_third = 0x7f1101c9;
  
      public static int guide_theme_title_third_pad = 0x7f1101ca;
  
      public static int home_entrance_item_ratio = 0x7f1101cc;
  
      public static int home_online_wallpaper_item_ratio = 0x7f1101cd;
  
      public static int home_screen_and_lock_screen_wallpaper = 0x7f1101ce;
  
      public static int homescreen_wallpaper = 0x7f1101cf;
  
      public static int humanities_wallpaper = 0x7f1101d0;
  
      public static int icon_title = 0x7f1101da;
  
      public static int icon_title_keywords = 0x7f1101db;
  
      public static int inspiration_all_theme = 0x7f1101dd;
  
      public static int inspiration_apply_hint_description_big_to_small = 0x7f1101de;
  
      public static int inspiration_apply_hint_description_big_to_small_new = 0x7f1101df;
  
      public static int inspiration_apply_hint_description_flip = 0x7f1101e0;
  
      public static int inspiration_apply_hint_description_flip_new = 0x7f1101e1;
  
      public static int inspiration_apply_hint_description_small_to_big = 0x7f1101e2;
  
      public static int inspiration_apply_hint_description_small_to_big_new = 0x7f1101e3;
  
      public static int inspiration_apply_hint_just_to_big = 0x7f1101e4;
  
      public static int inspiration_apply_hint_just_to_flip_inner = 0x7f1101e5;
  
      public static int inspiration_apply_hint_just_to_small = 0x7f1101e6;
  
      public static int inspiration_apply_hint_title_big_to_small = 0x7f1101e7;
  
      public static int inspiration_apply_hint_title_flip = 0x7f1101e8;
  
      public static int inspiration_apply_hint_title_small_to_big = 0x7f1101e9;
  
      public static int inspiration_apply_hint_together_to_big = 0x7f1101ea;
  
      public static int inspiration_apply_hint_together_to_flip_out = 0x7f1101eb;
  
      public static int inspiration_apply_hint_together_to_small = 0x7f1101ec;
  
      public static int inspiration_apply_to_big = 0x7f1101ed;
  
      public static int inspiration_apply_to_out = 0x7f1101ee;
  
      public static int inspiration_apply_to_small = 0x7f1101ef;
  
      public static int inspiration_architecture_wallpaper = 0x7f1101f0;
  
      public static int inspiration_classical = 0x7f1101f1;
  
      public static int inspiration_color_os15_wallpaper = 0x7f1101f2;
  
      public static int inspiration_color_wallpaper = 0x7f1101f3;
  
      public static int inspiration_component = 0x7f1101f4;
  
      public static int inspiration_do_now_wallpaper = 0x7f1101f5;
  
      public static int inspiration_do_now_wallpaper_description = 0x7f1101f6;
  
      public static int inspiration_dynamic_rhythm_wallpaper = 0x7f1101f7;
  
      public static int inspiration_fashion = 0x7f1101f8;
  
      public static int inspiration_flowers_wallpaper = 0x7f1101f9;
  
      public static int inspiration_graffiti = 0x7f1101fa;
  
      public static int inspiration_healing_moment_wallpaper = 0x7f1101fb;
  
      public static int inspiration_highlight_features = 0x7f1101fc;
  
      public static int inspiration_history_themes = 0x7f1101fd;
  
      public static int inspiration_imprint = 0x7f1101fe;
  
      public static int inspiration_in_use_delete_hint = 0x7f1101ff;
  
      public static int inspiration_light_poem_wallpaper = 0x7f110200;
  
      public static int inspiration_live_clock_wallpaper = 0x7f110201;
  
      public static int inspiration_live_clock_wallpaper_description = 0x7f110202;
  
      public static int inspiration_meditation_galaxy_wallpaper = 0x7f110203;
  
      public static int inspiration_minimalist_time = 0x7f110204;
  
      public static int inspiration_mountain_tao_wallpaper = 0x7f110205;
  
      public static int inspiration_mountain_tao_wallpaper_description = 0x7f110206;
  
      public static int inspiration_mountain_tao_wallpaper_description_v2 = 0x7f110207;
  
      public static int inspiration_mountain_tao_wallpaper_v2 = 0x7f110208;
  
      public static int inspiration_never_settle_wallpaper = 0x7f110209;
  
      public static int inspiration_no_definition_wallpaper = 0x7f11020a;
  
      public static int inspiration_no_definition_wallpaper_description = 0x7f11020b;
  
      public static int inspiration_photo_frame = 0x7f11020c;
  
      public static int inspiration_quenching_wallpaper = 0x7f11020d;
  
      public static int inspiration_quenching_wallpaper_description = 0x7f11020e;
  
      public static int inspiration_relaxed_wallpaper = 0x7f11020f;
  
      public static int inspiration_shadow_wallpaper = 0x7f110210;
  
      public static int inspiration_tail_gather_wallpaper = 0x7f110211;
  
      public static int inspiration_theme = 0x7f110212;
  
      public static int inspiration_theme_applying = 0x7f110213;
  
      public static int inspiration_theme_description = 0x7f110214;
  
      public static int inspiration_theme_description_new = 0x7f110215;
  
      public static int inspiration_theme_downloading_ai_plugin = 0x7f110216;
  
      public static int inspiration_theme_experience = 0x7f110218;
  
      public static int inspiration_theme_manage_explanation = 0x7f110219;
  
      public static int inspiration_theme_setting = 0x7f11021a;
  
      public static int inspiration_title_name_sunyingsha = 0x7f11021b;
  
      public static int inspiration_type_album = 0x7f11021c;
  
      public static int inspiration_type_classical = 0x7f11021d;
  
      public static int inspiration_type_magazine = 0x7f11021e;
  
      public static int inspiration_type_photo_frame = 0x7f11021f;
  
      public static int inspiration_use_color_wallpaper = 0x7f110220;
  
      public static int inspiration_walk_with_light_wallpaper = 0x7f110221;
  
      public static int inspiration_walk_with_light_wallpaper_description = 0x7f110222;
  
      public static int inspiration_wallpaper = 0x7f110223;
  
      public static int inspiration_wallpaper_guide_desc = 0x7f110224;
  
      public static int inspiration_wallpaper_guide_desc_v2 = 0x7f110225;
  
      public static int inspiration_wallpaper_guide_title = 0x7f110226;
  
      public static int inspiration_wallpaper_lost_hint = 0x7f110227;
  
      public static int inspiration_wallpaper_upgrade = 0x7f110229;
  
      public static int install_video_matting_plugin_description = 0x7f11022a;
  
      public static int install_video_matting_plugin_title = 0x7f11022b;
  
      public static int is_loading = 0x7f11022c;
  
      public static int is_show_app_name_keywords = 0x7f11022e;
  
      public static int keyguard_quick_entry = 0x7f110233;
  
      public static int know_confirm = 0x7f110236;
  
      public static int live_icon = 0x7f110237;
  
      public static int live_icon_loading = 0x7f110238;
  
      public static int live_photo_wallpaper_conflict_desc = 0x7f110239;
  
      public static int live_photo_wallpaper_conflict_title = 0x7f11023a;
  
      public static int live_photo_wallpaper_play_not_support_notification = 0x7f11023b;
  
      public static int live_photo_wallpaper_theme_not_support_notification = 0x7f11023c;
  
      public static int live_wallpaper_category = 0x7f11023d;
  
      public static int live_wallpaper_depth_notification = 0x7f11023e;
  
      public static int live_wallpaper_unavailable = 0x7f11023f;
  
      public static int livephoto_background_download = 0x7f110240;
  
      public static int livephoto_disable = 0x7f110241;
  
      public static int livephoto_download_completed = 0x7f110242;
  
      public static int livephoto_download_permissions = 0x7f110243;
  
      public static int livephoto_downloading_completed = 0x7f110244;
  
      public static int livephoto_downloading_plugin = 0x7f110245;
  
      public static int livephoto_network_timeout = 0x7f110246;
  
      public static int livephoto_network_timeout_close = 0x7f110247;
  
      public static int livephoto_notification_message = 0x7f110248;
  
      public static int livephoto_notification_name = 0x7f110249;
  
      public static int livephoto_notification_title = 0x7f11024a;
  
      public static int livephoto_notification_updating = 0x7f11024b;
  
      public static int livephoto_optimization_dialog_agree = 0x7f11024c;
  
      public static int livephoto_optimization_dialog_install = 0x7f11024d;
  
      public static int livephoto_optimization_dialog_message = 0x7f11024e;
  
      public static int livephoto_optimization_dialog_title = 0x7f11024f;
  
      public static int livephoto_permission_and_downloade_plugin = 0x7f110250;
  
      public static int livephoto_try_again = 0x7f110251;
  
      public static int livephoto_try_disable_title = 0x7f110252;
  
      public static int livephoto_try_use = 0x7f110253;
  
      public static int livephoto_try_use_tips = 0x7f110254;
  
      public static int livephoto_updating_try_again = 0x7f110255;
  
      public static int loading_button_dots = 0x7f110256;
  
      public static int lock_and_desktop = 0x7f110257;
  
      public static int lock_screen_component = 0x7f110258;
  
      public static int lock_screen_dual_clock_hint = 0x7f110259;
  
      public static int lock_screen_dual_clock_title = 0x7f11025a;
  
      public static int lock_screen_plug_in = 0x7f11025b;
  
      public static int lock_screen_shortcut_function = 0x7f11025c;
  
      public static int lock_screen_tile = 0x7f11025d;
  
      public static int lock_screen_week_format = 0x7f11025e;
  
      public static int lock_screen_widget = 0x7f11025f;
  
      public static int lock_screen_widgets = 0x7f110260;
  
      public static int lock_wallpaper_material = 0x7f110261;
  
      public static int lockscreen = 0x7f110262;
  
      public static int lockscreen_apply_unsupported = 0x7f110263;
  
      public static int lockscreen_setting_title = 0x7f110264;
  
      public static int lockscreen_wallpaper = 0x7f110265;
  
      public static int lottie_theme_editor_guide = 0x7f110266;
  
      public static int lottie_theme_editor_guide_dark = 0x7f110267;
  
      public static int lottie_theme_editor_guide_light = 0x7f110268;
  
      public static int lottie_theme_library_guide = 0x7f110269;
  
      public static int lottie_theme_library_guide_dart = 0x7f11026a;
  
      public static int lottie_theme_library_guide_light = 0x7f11026b;
  
      public static int lottie_theme_library_guide_light_dark = 0x7f11026c;
  
      public static int lottie_theme_switching_guide = 0x7f11026d;
  
      public static int lottie_theme_switching_guide_dark = 0x7f11026e;
  
      public static int material_wallpaper = 0x7f110295;
  
      public static int meditation_wallpaper = 0x7f110296;
  
      public static int minOsdkVersion = 0x7f110299;
  
      public static int mobile_network_notice = 0x7f11029c;
  
      public static int mobile_network_notice_title = 0x7f11029d;
  
      public static int more = 0x7f11029e;
  
      public static int more_setting_title = 0x7f11029f;
  
      public static int more_theme = 0x7f1102a0;
  
      public static int my_theme = 0x7f1102e2;
  
      public static int my_theme_appling = 0x7f1102e3;
  
      public static int my_theme_apply = 0x7f1102e4;
  
      public static int my_theme_check = 0x7f1102e5;
  
      public static int my_theme_edit = 0x7f1102e6;
  
      public static int my_theme_manager = 0x7f1102e8;
  
      public static int network_required = 0x7f1102e9;
  
      public static int network_timeout = 0x7f1102ea;
  
      public static int new_inspiration_theme = 0x7f1102eb;
  
      public static int no_internet = 0x7f1102ed;
  
      public static int no_internet_item_ratio = 0x7f1102ee;
  
      public static int no_object = 0x7f1102ef;
  
      public static int not_support_editing_lock_hint = 0x7f1102f1;
  
      public static int not_support_video_depth = 0x7f1102f2;
  
      public static int notice_center_title = 0x7f1102f3;
  
      public static int online_theme = 0x7f1102f8;
  
      public static int online_wallpaper = 0x7f1102f9;
  
      public static int online_wallpaper_download_continue = 0x7f1102fa;
  
      public static int online_wallpaper_download_error = 0x7f1102fb;
  
      public static int online_wallpaper_download_error_retry = 0x7f1102fc;
  
      public static int online_wallpaper_download_with_mobile_network_continue = 0x7f1102fd;
  
      public static int online_wallpaper_download_with_mobile_network_file_size = 0x7f1102fe;
  
      public static int online_wallpaper_download_with_mobile_network_statement = 0x7f1102ff;
  
      public static int online_wallpaper_live_wallpaper_category = 0x7f110300;
  
      public static int online_wallpaper_live_wallpaper_live_effect_close_got = 0x7f110301;
  
      public static int online_wallpaper_live_wallpaper_live_effect_close_statement = 0x7f110302;
  
      public static int online_wallpaper_live_wallpaper_live_effect_close_title = 0x7f110303;
  
      public static int online_wallpaper_live_wallpaper_live_effect_tips = 0x7f110304;
  
      public static int online_wallpaper_no_network = 0x7f110305;
  
      public static int online_wallpaper_no_space = 0x7f110306;
  
      public static int online_wallpaper_no_space_release_button = 0x7f110307;
  
      public static int online_wallpaper_no_space_release_statement = 0x7f110308;
  
      public static int online_wallpaper_not_support_dof = 0x7f110309;
  
      public static int online_wallpaper_not_support_filter = 0x7f11030a;
  
      public static int open_tips_dialog_cancel = 0x7f11030b;
  
      public static int open_tips_dialog_msg = 0x7f11030c;
  
      public static int open_tips_dialog_msg_new = 0x7f11030d;
  
      public static int open_tips_dialog_open = 0x7f11030e;
  
      public static int open_tips_dialog_title = 0x7f11030f;
  
      public static int overlooking_wallpaper = 0x7f110310;
  
      public static int past_wallpapers = 0x7f110327;
  
      public static int permission_block_camera = 0x7f110330;
  
      public static int permission_block_camera_message = 0x7f110331;
  
      public static int permission_block_cancel = 0x7f110332;
  
      public static int permission_block_exit = 0x7f110333;
  
      public static int permission_block_plural_permissions_message = 0x7f110334;
  
      public static int permission_block_setting = 0x7f110335;
  
      public static int permission_block_storage = 0x7f110336;
  
      public static int permission_block_storage_message = 0x7f110337;
  
      public static int permission_block_storage_message_v2 = 0x7f110338;
  
      public static int permission_block_title_all = 0x7f110339;
  
      public static int permission_block_title_camera = 0x7f11033a;
  
      public static int permission_block_title_storage = 0x7f11033b;
  
      public static int permission_statement_new = 0x7f11033c;
  
      public static int permission_statement_v3 = 0x7f11033d;
  
      public static int permission_statement_v4 = 0x7f11033e;
  
      public static int permission_video_and_image_name = 0x7f11033f;
  
      public static int personalized_customization = 0x7f110341;
  
      public static int phone_frame_for_preview_ratio = 0x7f110344;
  
      public static int photo_frame_clock = 0x7f110345;
  
      public static int photo_frame_clock_type = 0x7f110346;
  
      public static int photo_frame_color = 0x7f110347;
  
      public static int photo_frame_geometry = 0x7f110348;
  
      public static int photo_frame_mask = 0x7f110349;
  
      public static int photo_frame_style_update_content = 0x7f11034a;
  
      public static int photo_frame_style_update_title = 0x7f11034b;
  
      public static int placeholder = 0x7f11034c;
  
      public static int plug_in = 0x7f11034d;
  
      public static int preview_applied_effect = 0x7f110351;
  
      public static int progress_new = 0x7f110352;
  
      public static int pull_down_refresh = 0x7f110353;
  
      public static int quick_entry = 0x7f110354;
  
      public static int quick_entry_unsupported = 0x7f110355;
  
      public static int quick_function = 0x7f110356;
  
      public static int quit = 0x7f110357;
  
      public static int realme15_wallpaper = 0x7f110358;
  
      public static int recently_used_wallpaper = 0x7f110359;
  
      public static int recognize_wallpaper_copywriter = 0x7f11035a;
  
      public static int recognizing_video_depth = 0x7f11035b;
  
      public static int relaxed_wallpaper = 0x7f11035f;
  
      public static int rtl_mark = 0x7f110361;
  
      public static int rule_1 = 0x7f110362;
  
      public static int rule_10 = 0x7f110363;
  
      public static int rule_11 = 0x7f110364;
  
      public static int rule_12 = 0x7f110365;
  
      public static int rule_13 = 0x7f110366;
  
      public static int rule_14 = 0x7f110367;
  
      public static int rule_15 = 0x7f110368;
  
      public static int rule_16 = 0x7f110369;
  
      public static int rule_17 = 0x7f11036a;
  
      public static int rule_18 = 0x7f11036b;
  
      public static int rule_19 = 0x7f11036c;
  
      public static int rule_2 = 0x7f11036d;
  
      public static int rule_20 = 0x7f11036e;
  
      public static int rule_21 = 0x7f11036f;
  
      public static int rule_22 = 0x7f110370;
  
      public static int rule_23 = 0x7f110371;
  
      public static int rule_24 = 0x7f110372;
  
      public static int rule_25 = 0x7f110373;
  
      public static int rule_3 = 0x7f110374;
  
      public static int rule_4 = 0x7f110375;
  
      public static int rule_5 = 0x7f110376;
  
      public static int rule_6 = 0x7f110377;
  
      public static int rule_7 = 0x7f110378;
  
      public static int rule_8 = 0x7f110379;
  
      public static int rule_9 = 0x7f11037a;
  
      public static int scenery_wallpaper = 0x7f11037b;
  
      public static int select_applied_places = 0x7f110381;
  
      public static int select_from_gallery = 0x7f110382;
  
      public static int self_selected_image = 0x7f110383;
  
      public static int self_selected_image_OS16 = 0x7f110384;
  
      public static int setting_online_theme_more = 0x7f110385;
  
      public static int setting_open_permission_title = 0x7f110386;
  
      public static int setting_wallpaper_apply = 0x7f110387;
  
      public static int setting_wallpaper_both_large_screen = 0x7f110388;
  
      public static int setting_wallpaper_both_small_screen = 0x7f110389;
  
      public static int setting_wallpaper_cancel = 0x7f11038a;
  
      public static int setting_wallpaper_homescreen = 0x7f11038b;
  
      public static int setting_wallpaper_homescreen_and_lockscreen = 0x7f11038c;
  
      public static int setting_wallpaper_loading_title = 0x7f11038d;
  
      public static int setting_wallpaper_lockscreen = 0x7f11038e;
  
      public static int setting_wallpaper_more = 0x7f11038f;
  
      public static int setting_wallpaper_scroll_with_launcher = 0x7f110390;
  
      public static int shadow_wallpaper = 0x7f110391;
  
      public static int shuffling_wallpaper = 0x7f110392;
  
      public static int shuffling_wallpaper_explore = 0x7f110393;
  
      public static int sim_enabled = 0x7f110396;
  
      public static int small_and_big_screen_scrolling_enabled = 0x7f110397;
  
      public static int small_screen_scrolling_enabled = 0x7f110398;
  
      public static int statement_dialog_message_OS14 = 0x7f110399;
  
      public static int statement_title = 0x7f11039a;
  
      public static int static_wallpaper_category = 0x7f11039b;
  
      public static int static_wallpaper_title = 0x7f11039c;
  
      public static int stick_introduction_panel_description = 0x7f11039e;
  
      public static int succeed_to_apply_wallpaper = 0x7f11039f;
  
      public static int support_blur_wallpaper_have_a_try = 0x7f1103a6;
  
      public static int system_wallapper = 0x7f1103aa;
  
      public static int tab_theme = 0x7f1103ab;
  
      public static int template_preset_slogan = 0x7f1103ac;
  
      public static int textured_wallpaper = 0x7f1103af;
  
      public static int them_manager_item_in_use = 0x7f1103b0;
  
      public static int theme_edit_apply = 0x7f1103b7;
  
      public static int theme_edit_cancel = 0x7f1103b8;
  
      public static int theme_manager_dialog_remove_theme_hint = 0x7f1103b9;
  
      public static int theme_manager_dialog_remove_theme_hint_not_aod = 0x7f1103ba;
  
      public static int theme_manager_dialog_remove_theme_title = 0x7f1103bb;
  
      public static int theme_manager_hold_on_and_drag_to_resort = 0x7f1103bc;
  
      public static int theme_manager_title = 0x7f1103bd;
  
      public static int theme_remove_confirm = 0x7f1103c0;
  
      public static int theme_store_resource_use_tip = 0x7f1103c1;
  
      public static int theme_store_resource_use_tip_title = 0x7f1103c2;
  
      public static int themestore_font_res_load_failed = 0x7f1103c3;
  
      public static int third_live_wallpaper_tips = 0x7f1103c4;
  
      public static int third_party_info_sharing_list_collected_info = 0x7f1103c5;
  
      public static int third_party_info_sharing_list_company_name = 0x7f1103c6;
  
      public static int third_party_info_sharing_list_contact_info = 0x7f1103c7;
  
      public static int third_party_info_sharing_list_function = 0x7f1103c8;
  
      public static int third_party_info_sharing_list_intro = 0x7f1103c9;
  
      public static int third_party_info_sharing_list_items_title = 0x7f1103ca;
  
      public static int third_party_info_sharing_list_model_name = 0x7f1103cb;
  
      public static int third_party_info_sharing_list_os_type = 0x7f1103cc;
  
      public static int third_party_info_sharing_list_permissions = 0x7f1103cd;
  
      public static int third_party_info_sharing_list_privacy_policy_link = 0x7f1103ce;
  
      public static int third_party_info_sharing_list_processing_method = 0x7f1103cf;
  
      public static int third_party_info_sharing_list_product_type = 0x7f1103d0;
  
      public static int third_party_info_sharing_list_purpose = 0x7f1103d1;
  
      public static int third_party_info_sharing_list_record_number = 0x7f1103d2;
  
      public static int third_party_info_sharing_list_title = 0x7f1103d3;
  
      public static int third_party_info_sharing_list_update_date = 0x7f1103d4;
  
      public static int tip_fail_because_of_insufficient_watch_space = 0x7f1103d5;
  
      public static int tip_fail_because_of_insufficient_watch_space_new = 0x7f1103d6;
  
      public static int tip_fail_because_of_insufficient_watch_space_single = 0x7f1103d7;
  
      public static int tip_fail_because_of_low_battery = 0x7f1103d8;
  
      public static int tip_fail_because_of_low_battery_new = 0x7f1103d9;
  
      public static int tip_fail_because_of_low_battery_single = 0x7f1103da;
  
      public static int tip_fail_because_of_watch_disconnected = 0x7f1103db;
  
      public static int tip_fail_because_of_watch_disconnected_new = 0x7f1103dc;
  
      public static int tip_fail_because_of_watch_disconnected_single = 0x7f1103dd;
  
      public static int tip_fail_default = 0x7f1103de;
  
      public static int tip_fail_default_new = 0x7f1103df;
  
      public static int tip_fail_default_single = 0x7f1103e0;
  
      public static int tip_reverse_home_screen_first = 0x7f1103e1;
  
      public static int tip_succeed_to_apply_watch_dial = 0x7f1103e2;
  
      public static int title_apply_tip = 0x7f1103e3;
  
      public static int too_much_agile_window_tips = 0x7f1103e5;
  
      public static int too_much_agile_window_tips_v2 = 0x7f1103e6;
  
      public static int try_again = 0x7f1103ec;
  
      public static int try_inspiration_theme = 0x7f1103ed;
  
      public static int type_setting = 0x7f1103ef;
  
      public static int update_current_inspiration_theme = 0x7f1103f1;
  
      public static int use_color_wallpaper = 0x7f1103f2;
  
      public static int ux_permission_agree = 0x7f110410;
  
      public static int ux_permission_message = 0x7f110412;
  
      public static int ux_permission_message_default = 0x7f110413;
  
      public static int ux_permission_name = 0x7f110414;
  
      public static int ux_permission_title = 0x7f110415;
  
      public static int ux_permission_title_new = 0x7f110416;
  
      public static int ux_personal_no_permission_btn = 0x7f110417;
  
      public static int ux_personal_no_permission_msg = 0x7f110418;
  
      public static int ux_personal_no_permission_title = 0x7f110419;
  
      public static int ux_privacy_permission_guide_btn = 0x7f11041a;
  
      public static int ux_statement_dialog_agree = 0x7f11041d;
  
      public static int ux_statement_dialog_disagree = 0x7f11041e;
  
      public static int ux_statement_dialog_message = 0x7f11041f;
  
      public static int ux_statement_dialog_message_new = 0x7f110420;
  
      public static int ux_statement_dialog_message_news = 0x7f110421;
  
      public static int ux_statement_dialog_title = 0x7f110422;
  
      public static int ux_statement_privacy = 0x7f110423;
  
      public static int video_depth_Unavailable_by_policy = 0x7f110427;
  
      public static int video_depth_generate_busy = 0x7f110428;
  
      public static int video_depth_generate_error = 0x7f110429;
  
      public static int video_depth_generate_use_limit = 0x7f11042a;
  
      public static int video_depth_unavailable = 0x7f11042b;
  
      public static int wallpaper_and_personalized = 0x7f110431;
  
      public static int wallpaper_and_personalized_keywords = 0x7f110432;
  
      public static int wallpaper_and_personalized_new = 0x7f110434;
  
      public static int wallpaper_blur = 0x7f110435;
  
      public static int wallpaper_comes_with_desktop = 0x7f110436;
  
      public static int wallpaper_crop_notification = 0x7f110437;
  
      public static int wallpaper_depth = 0x7f110438;
  
      public static int wallpaper_download_setting = 0x7f110439;
  
      public static int wallpaper_fingerprint = 0x7f11043a;
  
      public static int wallpaper_grid_item_ratio = 0x7f11043b;
  
      public static int wallpaper_historical = 0x7f11043c;
  
      public static int wallpaper_homescreen = 0x7f11043d;
  
      public static int wallpaper_homescreen_and_lockscreen = 0x7f11043e;
  
      public static int wallpaper_livephoto = 0x7f11043f;
  
      public static int wallpaper_lockscreen = 0x7f110440;
  
      public static int wallpaper_not_support_fillter = 0x7f110441;
  
      public static int wallpaper_odd = 0x7f110442;
  
      public static int wallpaper_odd_keywords = 0x7f110443;
  
      public static int wallpaper_personal_info_policy_ai_quote = 0x7f110445;
  
      public static int wallpaper_personal_info_policy_ai_quote_usage = 0x7f110446;
  
      public static int wallpaper_personal_info_policy_ai_usage_info = 0x7f110447;
  
      public static int wallpaper_personal_info_policy_basic_additional_functions = 0x7f110448;
  
      public static int wallpaper_personal_info_policy_basic_functions = 0x7f110449;
  
      public static int wallpaper_personal_info_policy_body = 0x7f11044a;
  
      public static int wallpaper_personal_info_policy_children_protection = 0x7f11044b;
  
      public static int wallpaper_personal_info_policy_collection_explanation = 0x7f11044c;
  
      public static int wallpaper_personal_info_policy_collection_usage_info = 0x7f11044d;
  
      public static int wallpaper_personal_info_policy_complaint = 0x7f11044e;
  
      public static int wallpaper_personal_info_policy_contact_for_children = 0x7f11044f;
  
      public static int wallpaper_personal_info_policy_contact_us = 0x7f110450;
  
      public static int wallpaper_personal_info_policy_device_permission = 0x7f110451;
  
      public static int wallpaper_personal_info_policy_device_permission_usage = 0x7f110452;
  
      public static int wallpaper_personal_info_policy_device_permission_usage_1 = 0x7f110453;
  
      public static int wallpaper_personal_info_policy_device_permission_usage_10 = 0x7f110454;
  
      public static int wallpaper_personal_info_policy_device_permission_usage_11 = 0x7f110455;
  
      public static int wallpaper_personal_info_policy_device_permission_usage_12 = 0x7f110456;
  
      public static int wallpaper_personal_info_policy_device_permission_usage_13 = 0x7f110457;
  
      public static int wallpaper_personal_info_policy_device_permission_usage_2 = 0x7f110458;
  
      public static int wallpaper_personal_info_policy_device_permission_usage_3 = 0x7f110459;
  
      public static int wallpaper_personal_info_policy_device_permission_usage_4 = 0x7f11045a;
  
      public static int wallpaper_personal_info_policy_device_permission_usage_5 = 0x7f11045b;
  
      public static int wallpaper_personal_info_policy_device_permission_usage_6 = 0x7f11045c;
  
      public static int wallpaper_personal_info_policy_device_permission_usage_7 = 0x7f11045d;
  
      public static int wallpaper_personal_info_policy_device_permission_usage_8 = 0x7f11045e;
  
      public static int wallpaper_personal_info_policy_device_permission_usage_9 = 0x7f11045f;
  
      public static int wallpaper_personal_info_policy_different_versions = 0x7f110460;
  
      public static int wallpaper_personal_info_policy_download = 0x7f110461;
  
      public static int wallpaper_personal_info_policy_dynamic_depth = 0x7f110462;
  
      public static int wallpaper_personal_info_policy_dynamic_depth_usage = 0x7f110463;
  
      public static int wallpaper_personal_info_policy_effective_date = 0x7f110464;
  
      public static int wallpaper_personal_info_policy_exercise_rights = 0x7f110465;
  
      public static int wallpaper_personal_info_policy_explanation = 0x7f110466;
  
      public static int wallpaper_personal_info_policy_export_ai_quote = 0x7f110467;
  
      public static int wallpaper_personal_info_policy_export_ai_quote_usage = 0x7f110468;
  
      public static int wallpaper_personal_info_policy_export_ai_quote_usage_with_google = 0x7f110469;
  
      public static int wallpaper_personal_info_policy_export_ai_service = 0x7f11046a;
  
      public static int wallpaper_personal_info_policy_export_child_info_handling = 0x7f11046b;
  
      public static int wallpaper_personal_info_policy_export_children_protection = 0x7f11046c;
  
      public static int wallpaper_personal_info_policy_export_collection_methods = 0x7f11046d;
  
      public static int wallpaper_personal_info_policy_export_compliance = 0x7f11046e;
  
      public static int wallpaper_personal_info_policy_export_contact_us = 0x7f11046f;
  
      public static int wallpaper_personal_info_policy_export_cross_border_transfer = 0x7f110470;
  
      public static int wallpaper_personal_info_policy_export_customer_service = 0x7f110471;
  
      public static int wallpaper_personal_info_policy_export_data_protection_variation = 0x7f110472;
  
      public static int wallpaper_personal_info_policy_export_disclosure_to_affiliates = 0x7f110473;
  
      public static int wallpaper_personal_info_policy_export_dynamic_depth = 0x7f110474;
  
      public static int wallpaper_personal_info_policy_export_dynamic_depth_usage = 0x7f110475;
  
      public static int wallpaper_personal_info_policy_export_feature_provision = 0x7f110476;
  
      public static int wallpaper_personal_info_policy_export_function_diff = 0x7f110477;
  
      public static int wallpaper_personal_info_policy_export_gdpr_activation = 0x7f110478;
  
      public static int wallpaper_personal_info_policy_export_gdpr_additional_measures = 0x7f110479;
  
      public static int wallpaper_personal_info_policy_export_gdpr_ai_service = 0x7f11047a;
  
      public static int wallpaper_personal_info_policy_export_gdpr_communication = 0x7f11047b;
  
      public static int wallpaper_personal_info_policy_export_gdpr_compliance = 0x7f11047c;
  
      public static int wallpaper_personal_info_policy_export_gdpr_consent = 0x7f11047d;
  
      public static int wallpaper_personal_info_policy_export_gdpr_consent_usage = 0x7f11047e;
  
      public static int wallpaper_personal_info_policy_export_gdpr_contract = 0x7f11047f;
  
      public static int wallpaper_personal_info_policy_export_gdpr_customer_service = 0x7f110480;
  
      public static int wallpaper_personal_info_policy_export_gdpr_customer_survey = 0x7f110481;
  
      public static int wallpaper_personal_info_policy_export_gdpr_examples = 0x7f110482;
  
      public static int wallpaper_personal_info_policy_export_gdpr_global_transfer_intro = 0x7f110483;
  
      public static int wallpaper_personal_info_policy_export_gdpr_intro = 0x7f110484;
  
      public static int wallpaper_personal_info_policy_export_gdpr_legal_claims = 0x7f110485;
  
      public static int wallpaper_personal_info_policy_export_gdpr_legal_obligations = 0x7f110486;
  
      public static int wallpaper_personal_info_policy_export_gdpr_legal_obligations_intro = 0x7f110487;
  
      public static int wallpaper_personal_info_policy_export_gdpr_legitimate_interest = 0x7f110488;
  
      public static int wallpaper_personal_info_policy_export_gdpr_legitimate_interest_intro = 0x7f110489;
  
      public static int wallpaper_personal_info_policy_export_gdpr_model_contract = 0x7f11048a;
  
      public static int wallpaper_personal_info_policy_export_gdpr_more_info = 0x7f11048b;
  
      public static int wallpaper_personal_info_policy_export_gdpr_processing_intro = 0x7f11048c;
  
      public static int wallpaper_personal_info_policy_export_gdpr_section = 0x7f11048d;
  
      public static int wallpaper_personal_info_policy_export_gdpr_section_9_1 = 0x7f11048e;
  
      public static int wallpaper_personal_info_policy_export_gdpr_section_9_2 = 0x7f11048f;
  
      public static int wallpaper_personal_info_policy_export_gdpr_service = 0x7f110490;
  
      public static int wallpaper_personal_info_policy_export_gdpr_service_improvement = 0x7f110491;
  
      public static int wallpaper_personal_info_policy_export_gdpr_service_processing = 0x7f110492;
  
      public static int wallpaper_personal_info_policy_export_gdpr_service_security = 0x7f110493;
  
      public static int wallpaper_personal_info_policy_export_gdpr_sufficient_country = 0x7f110494;
  
      public static int wallpaper_personal_info_policy_export_global_operations = 0x7f110495;
  
      public static int wallpaper_personal_info_policy_export_global_transfer = 0x7f110496;
  
      public static int wallpaper_personal_info_policy_export_info_obtained_during_use = 0x7f110497;
  
      public static int wallpaper_personal_info_policy_export_information_channels = 0x7f110498;
  
      public static int wallpaper_personal_info_policy_export_information_collecting_reason = 0x7f110499;
  
      public static int wallpaper_personal_info_policy_export_information_collection = 0x7f11049a;
  
      public static int wallpaper_personal_info_policy_export_information_disclosure = 0x7f11049b;
  
      public static int wallpaper_personal_info_policy_export_information_provision = 0x7f11049c;
  
      public static int wallpaper_personal_info_policy_export_legal_compliance = 0x7f11049d;
  
      public static int wallpaper_personal_info_policy_export_live_photos = 0x7f11049e;
  
      public static int wallpaper_personal_info_policy_export_live_photos_usage = 0x7f11049f;
  
      public static int wallpaper_personal_info_policy_export_local_device_data = 0x7f1104a0;
  
      public static int wallpaper_personal_info_policy_export_local_device_data_info = 0x7f1104a1;
  
      public static int wallpaper_personal_info_policy_export_local_storage = 0x7f1104a2;
  
      public static int wallpaper_personal_info_policy_export_more_info = 0x7f1104a3;
  
      public static int wallpaper_personal_info_policy_export_movie_effect = 0x7f1104a4;
  
      public static int wallpaper_personal_info_policy_export_movie_effect_usage = 0x7f1104a5;
  
      public static int wallpaper_personal_info_policy_export_necessary_information = 0x7f1104a6;
  
      public static int wallpaper_personal_info_policy_export_no_child_service = 0x7f1104a7;
  
      public static int wallpaper_personal_info_policy_export_non_personal_info_def = 0x7f1104a8;
  
      public static int wallpaper_personal_info_policy_export_oneplus_email = 0x7f1104a9;
  
      public static int wallpaper_personal_info_policy_export_oneplus_intro = 0x7f1104aa;
  
      public static int wallpaper_personal_info_policy_export_oneplus_us_state_clauses = 0x7f1104ab;
  
      public static int wallpaper_personal_info_policy_export_oneplus_us_state_privacy_policy = 0x7f1104ac;
  
      public static int wallpaper_personal_info_policy_export_oppo_intro = 0x7f1104ad;
  
      public static int wallpaper_personal_info_policy_export_oppo_rights_platform = 0x7f1104ae;
  
      public static int wallpaper_personal_info_policy_export_other_non_personal_info = 0x7f1104af;
  
      public static int wallpaper_personal_info_policy_export_parental_consent = 0x7f1104b0;
  
      public static int wallpaper_personal_info_policy_export_personal_info_processing = 0x7f1104b1;
  
      public static int wallpaper_personal_info_policy_export_policy_changes = 0x7f1104b2;
  
      public static int wallpaper_personal_info_policy_export_policy_update_rights = 0x7f1104b3;
  
      public static int wallpaper_personal_info_policy_export_policy_updates = 0x7f1104b4;
  
      public static int wallpaper_personal_info_policy_export_processing_explanation = 0x7f1104b5;
  
      public static int wallpaper_personal_info_policy_export_protection_policy_intro = 0x7f1104b6;
  
      public static int wallpaper_personal_info_policy_export_provided_personal_info = 0x7f1104b7;
  
      public static int wallpaper_personal_info_policy_export_questions_suggestions = 0x7f1104b8;
  
      public static int wallpaper_personal_info_policy_export_read_policy = 0x7f1104b9;
  
      public static int wallpaper_personal_info_policy_export_read_policy1 = 0x7f1104ba;
  
      public static int wallpaper_personal_info_policy_export_realme_contact = 0x7f1104bb;
  
      public static int wallpaper_personal_info_policy_export_realme_intro = 0x7f1104bc;
  
      public static int wallpaper_personal_info_policy_export_resource_distribution = 0x7f1104bd;
  
      public static int wallpaper_personal_info_policy_export_resource_distribution_usage = 0x7f1104be;
  
      public static int wallpaper_personal_info_policy_export_rights_protection = 0x7f1104bf;
  
      public static int wallpaper_personal_info_policy_export_rights_section = 0x7f1104c0;
  
      public static int wallpaper_personal_info_policy_export_section_1 = 0x7f1104c1;
  
      public static int wallpaper_personal_info_policy_export_section_1_2 = 0x7f1104c2;
  
      public static int wallpaper_personal_info_policy_export_section_4 = 0x7f1104c3;
  
      public static int wallpaper_personal_info_policy_export_service_improvement = 0x7f1104c4;
  
      public static int wallpaper_personal_info_policy_export_service_provision = 0x7f1104c5;
  
      public static int wallpaper_personal_info_policy_export_settings_differences = 0x7f1104c6;
  
      public static int wallpaper_personal_info_policy_export_shared_info_types = 0x7f1104c7;
  
      public static int wallpaper_personal_info_policy_export_special_terms = 0x7f1104c8;
  
      public static int wallpaper_personal_info_policy_export_storage_considerations = 0x7f1104c9;
  
      public static int wallpaper_personal_info_policy_export_storage_expiry = 0x7f1104ca;
  
      public static int wallpaper_personal_info_policy_export_storage_period = 0x7f1104cb;
  
      public static int wallpaper_personal_info_policy_export_storage_period_intro = 0x7f1104cc;
  
      public static int wallpaper_personal_info_policy_export_system_permission_settings = 0x7f1104cd;
  
      public static int wallpaper_personal_info_policy_export_third_party_access_warning = 0x7f1104ce;
  
      public static int wallpaper_personal_info_policy_export_third_party_collaboration = 0x7f1104cf;
  
      public static int wallpaper_personal_info_policy_export_third_party_info = 0x7f1104d0;
  
      public static int wallpaper_personal_info_policy_export_third_party_info_usage = 0x7f1104d1;
  
      public static int wallpaper_personal_info_policy_export_third_party_information = 0x7f1104d2;
  
      public static int wallpaper_personal_info_policy_export_third_party_information1 = 0x7f1104d3;
  
      public static int wallpaper_personal_info_policy_export_third_party_links = 0x7f1104d4;
  
      public static int wallpaper_personal_info_policy_export_third_party_policy_exemption = 0x7f1104d5;
  
      public static int wallpaper_personal_info_policy_export_third_party_policy_read_notice = 0x7f1104d6;
  
      public static int wallpaper_personal_info_policy_export_third_party_service_intro = 0x7f1104d7;
  
      public static int wallpaper_personal_info_policy_export_third_party_service_provision = 0x7f1104d8;
  
      public static int wallpaper_personal_info_policy_export_transparency_statement = 0x7f1104d9;
  
      public static int wallpaper_personal_info_policy_export_usage_purposes = 0x7f1104da;
  
      public static int wallpaper_personal_info_policy_export_usage_restriction = 0x7f1104db;
  
      public static int wallpaper_personal_info_policy_export_usage_scenario = 0x7f1104dc;
  
      public static int wallpaper_personal_info_policy_export_user_defined_info = 0x7f1104dd;
  
      public static int wallpaper_personal_info_policy_export_user_provided_information = 0x7f1104de;
  
      public static int wallpaper_personal_info_policy_export_wallpaper_management = 0x7f1104df;
  
      public static int wallpaper_personal_info_policy_export_wallpaper_management_usage = 0x7f1104e0;
  
      public static int wallpaper_personal_info_policy_function_diff = 0x7f1104e1;
  
      public static int wallpaper_personal_info_policy_live_photos = 0x7f1104e2;
  
      public static int wallpaper_personal_info_policy_live_photos_usage = 0x7f1104e3;
  
      public static int wallpaper_personal_info_policy_more_info = 0x7f1104e4;
  
      public static int wallpaper_personal_info_policy_movie_effect = 0x7f1104e5;
  
      public static int wallpaper_personal_info_policy_movie_effect_usage = 0x7f1104e6;
  
      public static int wallpaper_personal_info_policy_need_info = 0x7f1104e7;
  
      public static int wallpaper_personal_info_policy_not_for_children = 0x7f1104e8;
  
      public static int wallpaper_personal_info_policy_oneplus = 0x7f1104e9;
  
      public static int wallpaper_personal_info_policy_oneplus_address = 0x7f1104ea;
  
      public static int wallpaper_personal_info_policy_oneplus_company = 0x7f1104eb;
  
      public static int wallpaper_personal_info_policy_oneplus_contact = 0x7f1104ec;
  
      public static int wallpaper_personal_info_policy_oneplus_zipcode = 0x7f1104ed;
  
      public static int wallpaper_personal_info_policy_oppo = 0x7f1104ee;
  
      public static int wallpaper_personal_info_policy_oppo_address = 0x7f1104ef;
  
      public static int wallpaper_personal_info_policy_oppo_company = 0x7f1104f0;
  
      public static int wallpaper_personal_info_policy_oppo_contact = 0x7f1104f1;
  
      public static int wallpaper_personal_info_policy_oppo_zipcode = 0x7f1104f2;
  
      public static int wallpaper_personal_info_policy_questions = 0x7f1104f3;
  
      public static int wallpaper_personal_info_policy_read_carefully = 0x7f1104f4;
  
      public static int wallpaper_personal_info_policy_read_carefully_1 = 0x7f1104f5;
  
      public static int wallpaper_personal_info_policy_realme = 0x7f1104f6;
  
      public static int wallpaper_personal_info_policy_realme_address = 0x7f1104f7;
  
      public static int wallpaper_personal_info_policy_realme_company = 0x7f1104f8;
  
      public static int wallpaper_personal_info_policy_realme_contact = 0x7f1104f9;
  
      public static int wallpaper_personal_info_policy_realme_zipcode = 0x7f1104fa;
  
      public static int wallpaper_personal_info_policy_resource_access = 0x7f1104fb;
  
      public static int wallpaper_personal_info_policy_resource_distribution = 0x7f1104fc;
  
      public static int wallpaper_personal_info_policy_resource_distribution_usage = 0x7f1104fd;
  
      public static int wallpaper_personal_info_policy_resource_distribution_usage_info = 0x7f1104fe;
  
      public static int wallpaper_personal_info_policy_rights_protection = 0x7f1104ff;
  
      public static int wallpaper_personal_info_policy_section_1 = 0x7f110500;
  
      public static int wallpaper_personal_info_policy_section_1_2 = 0x7f110501;
  
      public static int wallpaper_personal_info_policy_storage = 0x7f110502;
  
      public static int wallpaper_personal_info_policy_storage_location = 0x7f110503;
  
      public static int wallpaper_personal_info_policy_storage_location_china = 0x7f110504;
  
      public static int wallpaper_personal_info_policy_storage_location_info = 0x7f110505;
  
      public static int wallpaper_personal_info_policy_storage_period = 0x7f110506;
  
      public static int wallpaper_personal_info_policy_storage_time_info = 0x7f110507;
  
      public static int wallpaper_personal_info_policy_system_permission = 0x7f110508;
  
      public static int wallpaper_personal_info_policy_third_party_access_warning = 0x7f110509;
  
      public static int wallpaper_personal_info_policy_third_party_exemption = 0x7f11050a;
  
      public static int wallpaper_personal_info_policy_third_party_info = 0x7f11050b;
  
      public static int wallpaper_personal_info_policy_third_party_links = 0x7f11050c;
  
      public static int wallpaper_personal_info_policy_third_party_read_policy = 0x7f11050d;
  
      public static int wallpaper_personal_info_policy_third_party_sdk_warning = 0x7f11050e;
  
      public static int wallpaper_personal_info_policy_third_party_service = 0x7f11050f;
  
      public static int wallpaper_personal_info_policy_third_party_service_url = 0x7f110510;
  
      public static int wallpaper_personal_info_policy_third_party_services = 0x7f110511;
  
      public static int wallpaper_personal_info_policy_third_party_shared_information = 0x7f110512;
  
      public static int wallpaper_personal_info_policy_title = 0x7f110513;
  
      public static int wallpaper_personal_info_policy_transparency = 0x7f110514;
  
      public static int wallpaper_personal_info_policy_transparency_1 = 0x7f110515;
  
      public static int wallpaper_personal_info_policy_update_date = 0x7f110516;
  
      public static int wallpaper_personal_info_policy_wallpaper_management = 0x7f110517;
  
      public static int wallpaper_personal_info_policy_wallpaper_management_usage = 0x7f110518;
  
      public static int wallpaper_personal_info_policy_wallpaper_usage_info = 0x7f110519;
  
      public static int wallpaper_personal_info_policy_withdraw_consent = 0x7f11051a;
  
      public static int wallpaper_preview_large_screen = 0x7f11051b;
  
      public static int wallpaper_preview_small_screen = 0x7f11051c;
  
      public static int wallpaper_privacy_compliance_agree_policy = 0x7f11051d;
  
      public static int wallpaper_privacy_compliance_ai_service_consent = 0x7f11051e;
  
      public static int wallpaper_privacy_compliance_ai_service_notice = 0x7f11051f;
  
      public static int wallpaper_privacy_compliance_check = 0x7f110520;
  
      public static int wallpaper_privacy_compliance_details = 0x7f110521;
  
      public static int wallpaper_privacy_compliance_details_repeated = 0x7f110522;
  
      public static int wallpaper_privacy_compliance_device_info = 0x7f110523;
  
      public static int wallpaper_privacy_compliance_explanation = 0x7f110524;
  
      public static int wallpaper_privacy_compliance_information_collection = 0x7f110525;
  
      public static int wallpaper_privacy_compliance_intro = 0x7f110526;
  
      public static int wallpaper_privacy_compliance_network_ai_download = 0x7f110527;
  
      public static int wallpaper_privacy_compliance_network_download = 0x7f110528;
  
      public static int wallpaper_privacy_compliance_not_withdraw = 0x7f110529;
  
      public static int wallpaper_privacy_compliance_notice = 0x7f11052a;
  
      public static int wallpaper_privacy_compliance_privacy_policy = 0x7f11052b;
  
      public static int wallpaper_privacy_compliance_recent_1_month = 0x7f11052c;
  
      public static int wallpaper_privacy_compliance_recent_1_year = 0x7f11052d;
  
      public static int wallpaper_privacy_compliance_recent_3_months = 0x7f11052e;
  
      public static int wallpaper_privacy_compliance_recent_7_days = 0x7f11052f;
  
      public static int wallpaper_privacy_compliance_save = 0x7f110530;
  
      public static int wallpaper_privacy_compliance_settings = 0x7f110531;
  
      public static int wallpaper_privacy_compliance_user_agreement = 0x7f110532;
  
      public static int wallpaper_privacy_compliance_withdraw = 0x7f110533;
  
      public static int wallpaper_privacy_compliance_withdraw_consent = 0x7f110534;
  
      public static int wallpaper_privacy_compliance_withdraw_notice = 0x7f110535;
  
      public static int wallpaper_realme_classical = 0x7f110536;
  
      public static int wallpaper_realme_meowkuku = 0x7f110537;
  
      public static int wallpaper_scale_animation_closed = 0x7f110538;
  
      public static int wallpaper_scale_animation_closed_v2 = 0x7f110539;
  
      public static int wallpaper_scale_animation_enabled = 0x7f11053a;
  
      public static int wallpaper_scale_animation_enabled_V2 = 0x7f11053b;
  
      public static int wallpaper_scroll = 0x7f11053c;
  
      public static int wallpaper_scroll_with_launcher_disabled = 0x7f11053d;
  
      public static int wallpaper_scroll_with_launcher_enabled = 0x7f11053e;
  
      public static int wallpaper_should_Scroll_with_screen_closed = 0x7f11053f;
  
      public static int wallpaper_should_Scroll_with_screen_enabled = 0x7f110540;
  
      public static int wallpaper_style = 0x7f110541;
  
      public static int wallpaper_system_color = 0x7f110542;
  
      public static int wallpaper_system_dialog_clear = 0x7f110543;
  
      public static int wallpaper_system_dialog_content = 0x7f110544;
  
      public static int wallpaper_system_dialog_open = 0x7f110545;
  
      public static int wallpaper_system_dialog_title = 0x7f110546;
  
      public static int wallpaper_system_sub_title = 0x7f110547;
  
      public static int wallpaper_system_title = 0x7f110548;
  
      public static int wallpaper_talkback_back = 0x7f110549;
  
      public static int wallpaper_user_agreement_about_service = 0x7f11054a;
  
      public static int wallpaper_user_agreement_about_service_1 = 0x7f11054b;
  
      public static int wallpaper_user_agreement_about_service_2 = 0x7f11054c;
  
      public static int wallpaper_user_agreement_about_service_3 = 0x7f11054d;
  
      public static int wallpaper_user_agreement_about_service_4 = 0x7f11054e;
  
      public static int wallpaper_user_agreement_access_service = 0x7f11054f;
  
      public static int wallpaper_user_agreement_ai_functions = 0x7f110550;
  
      public static int wallpaper_user_agreement_contact_oneplus_cn = 0x7f110551;
  
      public static int wallpaper_user_agreement_contact_oneplus_global = 0x7f110552;
  
      public static int wallpaper_user_agreement_contact_oppo_cn = 0x7f110553;
  
      public static int wallpaper_user_agreement_contact_oppo_global = 0x7f110554;
  
      public static int wallpaper_user_agreement_contact_realme_cn = 0x7f110555;
  
      public static int wallpaper_user_agreement_contact_realme_global = 0x7f110556;
  
      public static int wallpaper_user_agreement_copywriter_intro = 0x7f110557;
  
      public static int wallpaper_user_agreement_download_install_use = 0x7f110558;
  
      public static int wallpaper_user_agreement_license = 0x7f110559;
  
      public static int wallpaper_user_agreement_login_required = 0x7f11055a;
  
      public static int wallpaper_user_agreement_minor_age = 0x7f11055b;
  
      public static int wallpaper_user_agreement_non_china_user = 0x7f11055c;
  
      public static int wallpaper_user_agreement_oneplus = 0x7f11055d;
  
      public static int wallpaper_user_agreement_open_source = 0x7f11055e;
  
      public static int wallpaper_user_agreement_oppo = 0x7f11055f;
  
      public static int wallpaper_user_agreement_reading_warning = 0x7f110560;
  
      public static int wallpaper_user_agreement_realme = 0x7f110561;
  
      public static int wallpaper_user_agreement_reason_8_2_1 = 0x7f110562;
  
      public static int wallpaper_user_agreement_reason_8_2_2 = 0x7f110563;
  
      public static int wallpaper_user_agreement_reason_8_2_3 = 0x7f110564;
  
      public static int wallpaper_user_agreement_reason_8_2_4 = 0x7f110565;
  
      public static int wallpaper_user_agreement_reason_8_2_5 = 0x7f110566;
  
      public static int wallpaper_user_agreement_section = 0x7f110567;
  
      public static int wallpaper_user_agreement_section_1 = 0x7f110568;
  
      public static int wallpaper_user_agreement_section_10 = 0x7f110569;
  
      public static int wallpaper_user_agreement_section_11 = 0x7f11056a;
  
      public static int wallpaper_user_agreement_section_11_1 = 0x7f11056b;
  
      public static int wallpaper_user_agreement_section_11_2 = 0x7f11056c;
  
      public static int wallpaper_user_agreement_section_12 = 0x7f11056d;
  
      public static int wallpaper_user_agreement_section_12_1 = 0x7f11056e;
  
      public static int wallpaper_user_agreement_section_12_2 = 0x7f11056f;
  
      public static int wallpaper_user_agreement_section_12_3 = 0x7f110570;
  
      public static int wallpaper_user_agreement_section_13 = 0x7f110571;
  
      public static int wallpaper_user_agreement_section_4_2 = 0x7f110572;
  
      public static int wallpaper_user_agreement_section_4_3 = 0x7f110573;
  
      public static int wallpaper_user_agreement_section_4_4 = 0x7f110574;
  
      public static int wallpaper_user_agreement_section_4_5 = 0x7f110575;
  
      public static int wallpaper_user_agreement_section_4_6 = 0x7f110576;
  
      public static int wallpaper_user_agreement_section_5 = 0x7f110577;
  
      public static int wallpaper_user_agreement_section_5_1 = 0x7f110578;
  
      public static int wallpaper_user_agreement_section_5_2 = 0x7f110579;
  
      public static int wallpaper_user_agreement_section_6 = 0x7f11057a;
  
      /**
       * Declaration order does not follow numeric order. This field is 0x7f11057c while section_6_2
       * below is 0x7f11057b. Nothing should sort, index or range-check these fields on the assumption
       * that later names carry larger values.
       */
      public static int wallpaper_user_agreement_section_6_1 = 0x7f11057c;
  
      public static int wallpaper_user_agreement_section_6_1_1 = 0x7f11057d;
  
      /**
       * Lower than the value two fields above, so no loop over a numeric range of these identifiers
       * will visit them in declaration order.
       */
      public static int wallpaper_user_agreement_section_6_2 = 0x7f11057b;
  
      public static int wallpaper_user_agreement_section_7 = 0x7f11057e;
  
      public static int wallpaper_user_agreement_section_8 = 0x7f11057f;
  
      public static int wallpaper_user_agreement_section_8_1 = 0x7f110580;
  
      public static int wallpaper_user_agreement_section_8_2 = 0x7f110581;
  
      public static int wallpaper_user_agreement_section_8_3_intro = 0x7f110582;
  
      public static int wallpaper_user_agreement_section_8_3_item_1 = 0x7f110583;
  
      public static int wallpaper_user_agreement_section_8_3_item_2 = 0x7f110584;
  
      public static int wallpaper_user_agreement_section_8_3_item_3 = 0x7f110585;
  
      public static int wallpaper_user_agreement_section_8_3_item_4 = 0x7f110586;
  
      public static int wallpaper_user_agreement_section_8_3_item_5 = 0x7f110587;
  
      public static int wallpaper_user_agreement_section_8_4 = 0x7f110588;
  
      public static int wallpaper_user_agreement_section_8_5 = 0x7f110589;
  
      public static int wallpaper_user_agreement_section_8_6 = 0x7f11058a;
  
      public static int wallpaper_user_agreement_section_8_7 = 0x7f11058b;
  
      public static int wallpaper_user_agreement_section_8_8 = 0x7f11058c;
  
      public static int wallpaper_user_agreement_section_9 = 0x7f11058d;
  
      public static int wallpaper_user_agreement_section_9_1_intro = 0x7f11058e;
  
      public static int wallpaper_user_agreement_section_9_1_item_1 = 0x7f11058f;
  
      public static int wallpaper_user_agreement_section_9_1_item_2 = 0x7f110590;
  
      public static int wallpaper_user_agreement_section_9_1_item_3 = 0x7f110591;
  
      public static int wallpaper_user_agreement_section_9_1_item_4 = 0x7f110592;
  
      public static int wallpaper_user_agreement_section_9_1_item_5 = 0x7f110593;
  
      public static int wallpaper_user_agreement_section_9_2 = 0x7f110594;
  
      public static int wallpaper_user_agreement_section_9_3 = 0x7f110595;
  
      public static int wallpaper_user_agreement_section_9_4 = 0x7f110596;
  
      public static int wallpaper_user_agreement_section_agree = 0x7f110597;
  
      public static int wallpaper_user_agreement_service_function = 0x7f110598;
  
      public static int wallpaper_user_agreement_service_function_1 = 0x7f110599;
  
      public static int wallpaper_user_agreement_service_function_2 = 0x7f11059a;
  
      public static int wallpaper_user_agreement_service_function_3 = 0x7f11059b;
  
      public static int wallpaper_user_agreement_service_function_4 = 0x7f11059c;
  
      public static int wallpaper_user_agreement_service_function_5 = 0x7f11059d;
  
      public static int wallpaper_user_agreement_service_updates = 0x7f11059e;
  
      public static int wallpaper_user_agreement_third_party_disputes = 0x7f11059f;
  
      public static int wallpaper_user_agreement_third_party_responsibility = 0x7f1105a0;
  
      public static int wallpaper_user_agreement_third_party_service = 0x7f1105a1;
  
      public static int wallpaper_user_agreement_third_party_use = 0x7f1105a2;
  
      public static int wallpaper_user_agreement_title = 0x7f1105a3;
  
      public static int wallpaper_user_agreement_updated = 0x7f1105a4;
  
      public static int wallpaper_user_agreement_usage_specifications = 0x7f1105a5;
  
      public static int watch_dial = 0x7f1105a6;
  
      public static int wearable_device_preview_layout_ratio = 0x7f1105a7;
  
      public static int whether_to_abandon = 0x7f1105a8;
  
      /**
       * The private constructor keeps the class from being instantiated, so the values are reached
       * only as static fields.
       */
      private string() {}
    }

    /**
     * Each StyleableName_attr value is the index of that attribute inside the matching int[] below, so
     * CircleView_ringColor = 1 reads the second entry of CircleView in a TypedArray from
     * obtainStyledAttributes.
     */
    public static final class styleable {
        public static int CircleView_hasRing = 0;
        public static int CircleView_ringColor = 1;
        /**
         * These indices follow the order of the ColorPickGroupView array; reordering that array
         * without renumbering these makes every lookup read the wrong attribute.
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
         * Array entries must stay sorted ascending, because obtainStyledAttributes expects attribute
         * ids in that order; each array's length must match its highest index plus one.
         */
        public static int[] CircleView = {2130773314, 2130773852};
        public static int[] ColorPickGroupView = {2130772366, 2130773176, 2130773410, 2130773412, 2130773654, 2130773848, 2130773849, 2130773913, 2130773961};
        public static int[] CustomCircleProgressBar = {2130772256, 2130772258, 2130772259, 2130772261, 2130772262, 2130772263, 2130772265, 2130772266};
        public static int[] Feature = {2130773717, 2130773751};
        /**
         * Empty array: obtainStyledAttributes with it yields a TypedArray holding no values, so no
         * index can be read.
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
         * Private constructor keeps this holder of static ids from being instantiated.
         */
        private styleable() {
        }
    }

    /**
     * Resource ids of XML files, passed to calls such as getXml or used from manifest metadata.
     */
    public static final class xml {
        public static int file_paths = 2132017152;
        public static int keyguard_style_feature_config = 2132017153;
        public static int network_security_config = 2132017154;
        public static int preference_settings_down = 2132017155;

        /**
         * Not meant to be instantiated.
         */
        private xml() {
        }
    }
}

package com.oplus.wallpapers.business.themeedit;

public final class R {
    private R() {
    }

    /**
     * 动画资源
     */
    public static final class anim {
        /**
         * Fields are not final, so values are read at run time and cannot be used as switch case
         * labels; branch on them with if-else.
         */
        public static int empty = 0x7f040052;
        public static int interpolator_layout_animation_slide = 0x7f040054;
        public static int item_animation_from_right = 0x7f040056;
        public static int layout_animation_slide_right = 0x7f040057;
        public static int oplus_close_slide_enter = 0x7f040067;
        public static int oplus_close_slide_enter_translate_interpolator = 0x7f040068;
        public static int oplus_close_slide_exit = 0x7f040069;
        public static int oplus_close_slide_exit_translate_interpolator = 0x7f04006a;
        public static int oplus_open_slide_enter = 0x7f04006b;
        public static int oplus_open_slide_enter_translate_interpolator = 0x7f04006c;
        public static int oplus_open_slide_exit = 0x7f04006d;
        public static int oplus_open_slide_exit_translate_interpolator = 0x7f04006e;
        public static int slide_left_in = 0x7f04006f;
        public static int slide_left_out = 0x7f040070;
        public static int slide_right_in = 0x7f040071;
        public static int slide_right_out = 0x7f040072;

        /**
         * Private constructor keeps this holder of static IDs from being instantiated.
         */
        private anim() {
        }
    }

    /**
     * 数组资源
     */
    public static final class array {
        /**
         * IDs follow the Android 0xPPTTEEEE layout: 0x7f030000 is package 0x7f, type 0x03 shared by
         * every array here, entry 0x0000.
         */
        public static int ai_copy_writer_support_language = 0x7f030000;
        public static int ai_matting_labels_support_meticulous_algo = 0x7f030001;
        /**
         * These fields are IDs, not the arrays themselves; the contents must still be loaded through
         * Resources at run time.
         */
        public static int default_theme_preview = 0x7f030021;
        public static int flip_wallpaper_clock_text_default_colors = 0x7f030022;
        public static int graffiti_widget_default_colors = 0x7f030023;
        public static int inlay_wallpapers = 0x7f030028;
        public static int inlay_wallpapers_id = 0x7f030029;
        public static int inlay_wallpapers_name = 0x7f03002a;
        public static int inlay_wallpapers_name_id = 0x7f03002b;
        public static int live_wallpaper_black_list = 0x7f03002d;
        public static int new_style_dialog_items = 0x7f03002e;
        public static int only_india_show_live_wallpaper_black_list = 0x7f03002f;
        public static int photo_frame_mask_icons = 0x7f030030;
        public static int select_dialog_items_external_screen_gif = 0x7f030031;
        public static int select_dialog_items_inspiration = 0x7f030032;
        public static int select_dialog_items_with_wearable = 0x7f030033;
        public static int select_dialog_no_homescreen_items_inspiration = 0x7f030034;
        public static int static_style_wallpaper_groups = 0x7f030035;
        public static int static_style_wallpaper_title_res_ids = 0x7f030036;
        public static int wallpaper_filter_ics = 0x7f030037;
        public static int wallpaper_filter_items = 0x7f030038;
        public static int widget_default_colors = 0x7f030039;
        public static int widget_default_colors_gradient_end = 0x7f03003a;
        public static int widget_default_colors_gradient_start = 0x7f03003b;

        /**
         * Not instantiable; only the static fields are meant to be used.
         */
        private array() {
        }
    }

    /**
     * 属性资源
     */
    public static final class attr {
        /**
         * Attribute IDs share type 0x01; for example 0x7f01006a splits into package 0x7f, type 0x01,
         * entry 0x006a.
         */
        public static int atMostHeight = 0x7f01006a;
        public static int bgColor = 0x7f0100a7;
        public static int borderColor = 0x7f0100a9;
        public static int borderWidth = 0x7f0100ac;
        public static int circleBackgroundColor = 0x7f010120;
        public static int circleHeight = 0x7f010122;
        public static int circleMax = 0x7f010123;
        public static int circleProgress = 0x7f010125;
        public static int circleProgressColor = 0x7f010126;
        public static int circleProgressStrokeCap = 0x7f010127;
        public static int circleStrokeWidth = 0x7f010129;
        public static int circleWidth = 0x7f01012a;
        public static int color_center_radius = 0x7f01018d;
        public static int color_list_type = 0x7f01018e;
        public static int color_pointer_halo_radius = 0x7f01018f;
        public static int color_pointer_radius = 0x7f010190;
        public static int color_wheel_radius = 0x7f010191;
        public static int color_wheel_thickness = 0x7f010192;
        public static int columnLength = 0x7f010194;
        public static int columnSpacing = 0x7f010195;
        public static int compactWindowConfig = 0x7f010197;
        public static int cornerRadius = 0x7f0101bd;
        public static int cornerWeight = 0x7f0101c3;
        /**
         * Fields are public and not final, so an assignment anywhere would change the ID every later
         * lookup sees, with no compile error.
         */
        public static int customBorderRadius = 0x7f010441;
        public static int customBorderWeight = 0x7f010442;
        public static int customHasBorder = 0x7f010448;
        public static int customHasDefaultPic = 0x7f010449;
        public static int customRoundImageViewOutCircleColor = 0x7f01044e;
        public static int customSizeType = 0x7f01044f;
        public static int customType = 0x7f010451;
        public static int enableFollowSystemForceDarkRank = 0x7f0104ad;
        public static int endL = 0x7f0104b8;
        public static int hasRing = 0x7f010542;
        public static int imageCornerRadius = 0x7f010576;
        public static int isCharCenter = 0x7f010593;
        public static int isCustomImageView = 0x7f010594;
        public static int isPickColorPure = 0x7f0105a2;
        public static int isPure = 0x7f0105a4;
        public static int maxColumns = 0x7f010686;
        public static int middleIndex = 0x7f010696;
        /**
         * Short names such as name, text and textColor are separate IDs in this package, not the
         * platform android: attributes, which use package 0x01.
         */
        public static int name = 0x7f0106d5;
        public static int package_dependent = 0x7f0106f7;
        public static int resource1 = 0x7f010758;
        public static int resource2 = 0x7f010759;
        public static int ringColor = 0x7f01075c;
        public static int roundRadius = 0x7f010761;
        public static int roundWeight = 0x7f010762;
        public static int rowSpacing = 0x7f010764;
        public static int showSeekBar = 0x7f010799;
        public static int sizeScale = 0x7f0107a9;
        public static int startL = 0x7f0107c9;
        public static int text = 0x7f010833;
        public static int textColor = 0x7f01085f;
        public static int textSize = 0x7f010871;
        public static int textStyle = 0x7f010873;

        /**
         * Private constructor; the class only carries static IDs.
         */
        private attr() {
        }
    }

    /**
     * 布尔资源
     */
    public static final class bool {
        /**
         * These are resource IDs, not boolean values; read the flag through Resources.
         */
        public static int enable_art_wallpaper = 0x7f050008;
        public static int enable_online_wallpaper = 0x7f050009;
        public static int is_immsersive_theme = 0x7f05000f;
        public static int is_navigation_night = 0x7f050010;
        public static int is_status_white = 0x7f050014;
        public static int preview_lock_clock = 0x7f050017;
        public static int show_live_wallpaper_first = 0x7f05001a;

        private bool() {
        }
    }

    /**
     * 颜色资源
     */
    public static final class color {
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
        private color() {
        }
    }

    /**
     * Holds the resource IDs of the dimension resources this module can see. Each field is an ID to
     * pass to the Android Resources API, such as getDimension or getDimensionPixelSize. It is not a
     * size in pixels or dp. Using a field's value directly as a length gives a meaningless, very large
     * number.
     */
    public static final class dimen {

        /**
         * The fields are static but not final, so the compiler cannot treat them as constants. They
         * cannot be used as case labels in a switch statement; compare them with if/else instead. Code
         * should read them at run time and not copy the numbers into other places.
         */
        public static int coui_panel_blur_radius = 2131166168;

        /**
         * Values rise with the field names in alphabetical order, and there are gaps between some of
         * them. Neither the order nor the gaps carry any meaning for callers. Code must never do
         * arithmetic on these IDs, for example to step from one field to the next.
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
        /**
         * The _for_fold, _fullscreen and _taskbar variants each have their own ID. The caller that
         * reads these fields has to pick the matching variant itself.
         */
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
        /**
         * The _fold, _pad and _pad_land suffixes name separate resources with distinct IDs. Switching
         * between them is up to the code that reads them.
         */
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
        /**
         * This is declared in the dimen class, so the resource it names is looked up as a dimension,
         * like every other entry here.
         */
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
        /**
         * The name is kept exactly as it stands, because any code that references this field uses that
         * exact identifier.
         */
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

        /**
         * The private constructor stops anyone from creating an instance. All access goes through the
         * static fields.
         */
        private dimen() {
        }
    }

    /**
     * Drawable resource ids (R.drawable).
     */
    public static final class drawable {
        /**
         * Private so the class is never instantiated; it only holds static resource id fields.
         */
        private drawable() {
        }

        /**
         * Each field holds an integer resource id for one drawable, looked up by callers through this
         * field name rather than the raw number. The fields are public, static and not final, so the
         * values can be reassigned at run time; code that caches an id in a constant or a switch label
         * would keep the old number after such a reassignment.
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
        /**
         * The ids are not contiguous. For example, aod_other_screen is 2131231400 and apply_button_bg
         * is 2131231402, skipping 2131231401. Code should not compute a drawable id by adding an
         * offset to a neighbouring field.
         */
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
        /**
         * The gap here is large: color_white_arrow is 2131231437 and crop_button_bg is 2131231688, a
         * jump of 251. This again shows that adjacency in the list says nothing about numeric
         * distance.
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
        /**
         * The flip_* fields are separate ids from the fold_* fields below, even where their names end
         * alike. Swapping one for the other points at a different drawable.
         */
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
         * The freehand_font_style1 to freehand_font_style8 fields run consecutively from 2131231745 to
         * 2131231752. freehand_font_style_more follows at 2131231753, so a loop over the numbered
         * styles must stop before it.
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
        /**
         * The on and off variants are distinct ids, and the off id is one lower than the on id in each
         * pair shown. Toggling state means choosing between both fields, not deriving one id from the
         * other.
         */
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
        /**
         * The disabled and normal variants have their own ids, 2131231816 and 2131231817, next to
         * ic_gallery at 2131231815. The three are not interchangeable.
         */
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
         * The seven ic_wallpaper_filter_N fields happen to be consecutive, from 2131231878 for index 0
         * to 2131231884 for index 6. Code that indexes them by position should still read each field
         * rather than rely on that spacing, since it holds only for the values shown.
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
         * The photo_frame_mask_icon1 to photo_frame_mask_icon5 fields are consecutive, 2131232018 to
         * 2131232022. Each photo_frame_template_mask_* field is paired with a *_depth field whose id
         * is exactly one higher, for example 2131232023 and 2131232024.
         */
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

    public static final class id {
        public static int bg_surface_view = 0x7f090790;
        public static int blur_view = 0x7f090791;
        public static int confirm_button = 0x7f090792;
        public static int more_button = 0x7f090793;
        public static int ai_copy_writer_button = 0x7f090794;
        public static int full_preview_container = 0x7f090795;
        public static int main_screen_container = 0x7f090796;
        public static int secondary_screen_container = 0x7f090797;
        public static int single_screen_layout = 0x7f090798;
        public static int main_preview_layout = 0x7f090799;
        public static int secondary_preview_layout = 0x7f09079a;
        public static int tab_bar = 0x7f09079b;
        public static int wallpaper_image = 0x7f09079c;
        public static int aod_image_small_other = 0x7f090604;
        public static int aod_image_wallpaper = 0x7f090081;
        public static int aod_off_hint = 0x7f090605;
        public static int aod_open = 0x7f090606;
        public static int aod_preview = 0x7f090084;
        public static int background_color_text = 0x7f090609;
        public static int background_wallpaper = 0x7f09060a;
        public static int background_wallpaper_loading = 0x7f09060b;
        public static int background_wallpaper_mask = 0x7f09060c;
        public static int blue_frame_mask_container = 0x7f09060d;
        public static int blur_desktop_checkbox = 0x7f09060e;
        public static int blur_desktop_checkbox_title = 0x7f09060f;
        public static int blur_main_layout = 0x7f090610;
        public static int blur_seekbar_layout = 0x7f090611;
        public static int blur_seekbar_widget = 0x7f090612;
        public static int blur_single_radius_layout = 0x7f090613;
        public static int blur_single_radius_line = 0x7f090614;
        public static int blur_single_radius_switch = 0x7f090615;
        public static int blur_title = 0x7f090616;
        public static int btn_cancel = 0x7f0900c8;
        public static int btn_done = 0x7f090619;
        public static int cancel = 0x7f0900e1;
        public static int change_color_desktop_checkbox = 0x7f09061e;
        public static int change_color_desktop_checkbox_title = 0x7f09061f;
        public static int change_wallpaper_desktop = 0x7f090620;
        public static int change_wallpaper_desktop_checkbox = 0x7f090621;
        public static int change_wallpaper_lock_checkbox = 0x7f090622;
        public static int change_wallpaper_lock_checkbox_title = 0x7f090623;
        public static int checkbox_follow_other_screen_switch = 0x7f090624;
        public static int choose_wallpaper_list_arrows = 0x7f09010b;
        public static int choose_wallpaper_list_parent = 0x7f09010c;
        public static int choose_wallpaper_list_recyclerView = 0x7f09010d;
        public static int choose_wallpaper_list_title = 0x7f09010e;
        public static int choose_wallpaper_list_title_count = 0x7f09010f;
        public static int circle_view = 0x7f090625;
        public static int classical_aod_checkbox = 0x7f090626;
        public static int classical_aod_image = 0x7f090627;
        public static int classical_aod_text = 0x7f090628;
        public static int color_group_gradient = 0x7f09062a;
        public static int color_group_pure = 0x7f09062b;
        public static int color_item_imageview = 0x7f090130;
        public static int color_pick_panel_title = 0x7f09062d;
        public static int color_picker_desktop = 0x7f09062e;
        public static int color_picker_desktop_title = 0x7f09062f;
        public static int depth_wallpaper_lock_checkbox = 0x7f090638;
        public static int depth_wallpaper_lock_checkbox_title = 0x7f090639;
        public static int desktop_divider_line = 0x7f09063b;
        public static int desktop_follow_other_screen_checkbox = 0x7f09063c;
        public static int desktop_follow_other_screen_title = 0x7f09063d;
        public static int dialog_message = 0x7f0901a1;
        public static int divider = 0x7f0901aa;
        public static int divider_line = 0x7f0901ab;
        public static int divider_photo_frame_mask = 0x7f09063e;
        public static int edit_system_color_picker = 0x7f09063f;
        public static int edit_system_color_picker_title = 0x7f090640;
        public static int edit_util_layout = 0x7f090641;
        public static int enlarge_wallpaper_switch = 0x7f090645;
        public static int enlarge_wallpaper_switch_divider = 0x7f090646;
        public static int exit_preview_btn = 0x7f090647;
        public static int filter_scrollview = 0x7f090648;
        public static int fl_choose_picture = 0x7f090206;
        public static int fl_item_container = 0x7f090207;
        public static int follow_lock_wallpaper_desktop_checkbox = 0x7f09064d;
        public static int follow_lock_wallpaper_desktop_checkbox_title = 0x7f09064e;
        public static int follow_lock_wallpaper_desktop_title = 0x7f09064f;
        public static int follow_other_screen_checkbox = 0x7f090650;
        public static int follow_other_screen_checkbox_title = 0x7f090651;
        public static int follow_other_screen_desk_checkbox = 0x7f090652;
        public static int follow_other_screen_desk_checkbox_title = 0x7f090653;
        public static int follow_other_screen_lock_checkbox = 0x7f090654;
        public static int follow_other_screen_lock_checkbox_title = 0x7f090655;
        public static int follow_other_screen_title = 0x7f090656;
        public static int follow_with_lock_wallpaper_desktop = 0x7f090657;
        public static int fragment_aod_classics = 0x7f090658;
        public static int fragment_fingerprint_preview = 0x7f09023b;
        public static int frame_aod_full = 0x7f09023c;
        public static int frame_aod_inspiration = 0x7f09023d;
        public static int frame_aod_off = 0x7f090659;
        public static int freehand_brushstrokes_layout = 0x7f09065a;
        public static int freehand_color_group_pure = 0x7f09065b;
        public static int full_artistic_image_wallpaper = 0x7f090242;
        public static int full_depth_image_wallpaper = 0x7f090243;
        public static int full_image_wallpaper = 0x7f090244;
        public static int full_screen_aod = 0x7f09065c;
        public static int full_screen_aod_checkbox = 0x7f09065d;
        public static int full_screen_aod_text = 0x7f09065e;
        public static int graffiti_ai_edit_text = 0x7f09065f;
        public static int graffiti_editText_container = 0x7f090660;
        public static int graffiti_edit_panel_freehand = 0x7f090661;
        public static int graffiti_edit_panel_inspiration = 0x7f090662;
        public static int graffiti_font_alignment_list = 0x7f090663;
        public static int graffiti_font_size_seekbar = 0x7f090664;
        public static int graffiti_font_type_list = 0x7f090665;
        public static int graffiti_iv_ai_quotes = 0x7f090666;
        public static int graffiti_iv_clear = 0x7f090667;
        public static int graffiti_style_list = 0x7f090668;
        public static int graffiti_top_divider = 0x7f090669;
        public static int icon_desktop_checkbox = 0x7f090673;
        public static int icon_desktop_checkbox_layout = 0x7f090674;
        public static int icon_desktop_checkbox_title = 0x7f090675;
        public static int icon_wallpaper_desktop = 0x7f090679;
        public static int icon_wallpaper_desktop_title = 0x7f09067a;
        public static int img_fingerprint_preview = 0x7f09029c;
        public static int inspiration_aod_checkbox = 0x7f09067c;
        public static int inspiration_aod_text = 0x7f09067d;
        public static int inspiration_color_group_pure = 0x7f09067e;
        public static int inspiration_imprint_layout = 0x7f09067f;
        public static int inspiration_screen_aod = 0x7f090680;
        public static int intelligent_desktop_checkbox = 0x7f090682;
        public static int intelligent_desktop_checkbox_title = 0x7f090683;
        public static int item_color_roll_checkbox = 0x7f090684;
        public static int item_font_style_img = 0x7f0902bb;
        public static int item_imageview = 0x7f0902bd;
        public static int iv_item = 0x7f090685;
        public static int iv_left = 0x7f0902d2;
        public static int iv_right = 0x7f0902da;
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
        public static int layer_stick = 0x7f0902fa;
        public static int layer_wallpaper = 0x7f0902fb;
        public static int layer_wallpaper_2 = 0x7f0902fc;
        public static int layer_wallpaper_preview = 0x7f0902fd;
        public static int layer_wallpaper_preview_lottie = 0x7f0902fe;
        public static int layout_enlarge_wallpaper_switch_set = 0x7f090686;
        public static int layout_except_scroll = 0x7f090687;
        public static int layout_flash_clone_image = 0x7f090307;
        public static int layout_scroll = 0x7f090688;
        public static int layout_wallpaper_scroll_set = 0x7f090689;
        public static int layout_without_scroll = 0x7f09068a;
        public static int ll_set_type_just = 0x7f09032b;
        public static int ll_set_type_together = 0x7f09032c;
        public static int lock_preview = 0x7f090336;
        public static int lottie_fingerprint_preview = 0x7f09033b;
        public static int my_window_item_img = 0x7f09068d;
        public static int origin_matrix_landscape = 0x7f0903cd;
        public static int origin_matrix_portrait = 0x7f0903ce;
        public static int panel_scroll_view = 0x7f090693;
        public static int photo_frame_mask_container = 0x7f090695;
        public static int photo_frame_mask_item = 0x7f090405;
        public static int photo_frame_style_clock_list = 0x7f090696;
        public static int photo_frame_style_geometry_list = 0x7f090697;
        public static int pic_font_item_imageview = 0x7f090408;
        public static int placeholder_view = 0x7f090698;
        public static int plugin_checkbox_desktop_title = 0x7f090699;
        public static int plugin_wallpaper_desktop = 0x7f09069a;
        public static int progress_capsule_state_loading_view = 0x7f09069e;
        public static int progress_capsule_tv_cancel = 0x7f09069f;
        public static int progress_capsule_tv_title = 0x7f0906a0;
        public static int recycler_content = 0x7f090451;
        public static int recycler_pages_holder = 0x7f0906a5;
        public static int recycler_pages_img_view = 0x7f0906a6;
        public static int rl_data_container = 0x7f0906a8;
        public static int round_aod = 0x7f09046d;
        public static int round_lock = 0x7f09046e;
        public static int scroll_container = 0x7f0906ab;
        public static int scroll_custom_layout = 0x7f0906ac;
        public static int scroll_desktop_checkbox = 0x7f0906ad;
        public static int seekbar_title_layout = 0x7f0906af;
        public static int segment_button = 0x7f0906b0;
        public static int style_color_wallpaper_desktop = 0x7f0906b5;
        public static int style_color_wallpaper_desktop_title = 0x7f0906b6;
        public static int style_desktop_checkbox = 0x7f0906b7;
        public static int style_desktop_checkbox_layout = 0x7f0906b8;
        public static int style_desktop_checkbox_title = 0x7f0906b9;
        public static int style_switch_button = 0x7f0906ba;
        public static int switch_wallpaper_scroll = 0x7f0906bc;
        public static int system_color_picker_desktop = 0x7f0906bd;
        public static int system_color_picker_desktop_title = 0x7f0906be;
        public static int system_color_picker_layout = 0x7f0906bf;
        public static int theme_edit_aod_utils_scroll_view = 0x7f0906c2;
        public static int theme_edit_aod_utils_scroll_view_secondary = 0x7f0906c3;
        public static int theme_edit_desktop_utils_scroll_view = 0x7f0906c4;
        public static int theme_edit_desktop_utils_scroll_view_secondary = 0x7f0906c5;
        public static int theme_edit_lock_utils_scroll_view = 0x7f0906c6;
        public static int theme_edit_lock_utils_scroll_view_secondary = 0x7f0906c7;
        public static int theme_edit_page_switch = 0x7f0906c8;
        public static int theme_edit_utils = 0x7f0906c9;
        public static int theme_edit_utils_secondary = 0x7f0906ca;
        public static int theme_edit_view_pager = 0x7f0906cb;
        public static int theme_edit_view_pager_secondary = 0x7f0906cc;
        public static int title_layout = 0x7f0906cd;
        public static int toolbar = 0x7f09056d;
        public static int tv_color_list = 0x7f0906ce;
        public static int tv_panel_description = 0x7f09059d;
        public static int tv_panel_title = 0x7f09059e;
        public static int tv_set_type_just = 0x7f0905a3;
        public static int tv_set_type_together = 0x7f0905a4;
        public static int tv_title = 0x7f0905ae;
        public static int type_setting = 0x7f0906d0;
        public static int wallpaper_filer_item = 0x7f0905e4;
        public static int wallpaper_filer_item_background = 0x7f0905e5;
        public static int wallpaper_filer_item_text = 0x7f0905e6;
        public static int wallpaper_filter_list = 0x7f0906d4;
        public static int wallpaper_filter_list_title = 0x7f0906d5;
        public static int wallpaper_filter_lock_checkbox = 0x7f0906d6;
        public static int wallpaper_filter_lock_checkbox_layout = 0x7f0906d7;
        public static int wallpaper_filter_lock_checkbox_title = 0x7f0906d8;
        public static int wallpaper_list = 0x7f0905ed;
        public static int wallpaper_scroll_set_divider = 0x7f0906da;
        public static int wallpaper_style_lock_checkbox = 0x7f0906db;
        public static int wallpaper_style_lock_checkbox_title = 0x7f0906dc;
        private id() {
        }
    }

    public static final class integer {
        public static int max_number_of_system_wallpapers_displayed = 0x7f0a0065;
        private integer() {
        }
    }

    /**
     * Holds the layout resource IDs for this module, each the int passed to inflate or setContentView.
     * The values come from the resource build, so a change to a layout file's name must be made there
     * rather than edited here.
     */
    public static final class layout {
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
        private layout() {
        }
        public static int choose_wallpaper_list_item = 0x7f0c01cb;
        public static int color_pick_panel = 0x7f0c01cc;
        public static int widget_color_ajust_item = 0x7f0c01da;
    }

    /**
     * Holds menu resource IDs, used when inflating an options or action-mode menu.
     */
    public static final class menu {
        /**
         * These IDs run one after another from 2131623936, so this module's menus share a single
         * range.
         */
        public static int action_mode_back = 2131623936;

        public static int drag_select_list_delete_menu = 2131623937;

        public static int folder_menu = 2131623938;

        public static int menu_edit_mode = 2131623939;

        public static int menu_panel_cancel = 2131623940;

        public static int menu_subtitle_edit = 2131623941;

        public static int menu_wallpaper_personal_setting = 2131623942;

        public static int menu_wallpaper_setting = 2131623943;

        public static int select_delete_menu = 2131623944;

        private menu() {
        }
    }

    /**
     * Holds plurals IDs, which are read with a count so the wording can change with the number.
     */
    public static final class plurals {
        /**
         * The gap after 2131689475 shows that plural IDs are numbered across the whole app, not just
         * this module.
         */
        public static int add_ai_wallpaper_limit_toast = 2131689472;

        public static int ai_wallpaper_convert_title = 2131689473;

        public static int ai_wallpaper_count = 2131689474;

        public static int ai_wallpaper_delete_tips = 2131689475;

        public static int create_wallpaper_choose_items = 2131689477;

        public static int create_wallpaper_delete_items = 2131689478;

        public static int delete_theme_dialog_title = 2131689479;

        public static int theme_count = 2131689482;

        private plurals() {
        }
    }

    /**
     * Holds IDs of raw resources, files that are read byte for byte rather than parsed by the resource
     * system.
     */
    public static final class raw {
        public static int ai_convert_loop1 = 2131755008;

        public static int ai_convert_loop2 = 2131755009;

        public static int ai_convert_start = 2131755010;

        public static int ai_empty = 2131755011;

        public static int ai_generate_depth_loading = 2131755012;

        public static int first_in_anim = 2131755020;

        public static int keep = 2131755021;

        /**
         * Day and night files such as no_content and no_content_night get separate IDs, so the caller
         * has to choose the one that matches the current mode.
         */
        public static int no_content = 2131755022;

        public static int no_content_night = 2131755023;

        public static int no_network = 2131755024;

        public static int no_network_night = 2131755025;

        public static int scriptures = 2131755026;

        public static int sharpen_effect = 2131755027;

        public static int theme_update_show = 2131755028;

        private raw() {
        }
    }

    public static final class string {
        public static int agile_window_manager_button_v2 = 0x7f11001e;
        public static int ai_state_handling_generation_failed = 0x7f11002b;
        public static int ai_state_handling_image_failed = 0x7f11002c;
        public static int ai_state_handling_network_connection_timed_out = 0x7f11002d;
        public static int ai_wallpaper_colose_title = 0x7f11003a;
        public static int aod = 0x7f11005a;
        public static int aod_open_toast_hint = 0x7f110066;
        public static int change_color_export = 0x7f11009e;
        public static int choose_wallpaper_title = 0x7f1100a8;
        public static int close = 0x7f1100b0;
        public static int continue_edit = 0x7f1100da;
        public static int depth_conflict_button = 0x7f110135;
        public static int depth_conflict_message = 0x7f110136;
        public static int depth_conflict_title = 0x7f110137;
        public static int desktop = 0x7f11013e;
        public static int disallow_set_wallpaper_warning = 0x7f110149;
        public static int download_ai_copywriter_wallpaper_plugin_downloading = 0x7f11014b;
        public static int download_ai_copywriter_wallpaper_plugin_message = 0x7f11014c;
        public static int download_ai_copywriter_wallpaper_plugin_title = 0x7f11014d;
        public static int download_ai_plugin_apply = 0x7f11014e;
        public static int download_ai_plugin_message = 0x7f11014f;
        public static int download_ai_plugin_title = 0x7f110150;
        public static int dynamic_wallpaper = 0x7f11015c;
        public static int enlarge_wallpaper_tip = 0x7f110160;
        public static int follow_big_screen = 0x7f110197;
        public static int follow_small_screen = 0x7f110199;
        public static int full_open_tips_dialog_msg = 0x7f1101a2;
        public static int full_open_tips_dialog_title = 0x7f1101a4;
        public static int generate_wallpaper_copywriter = 0x7f1101b3;
        public static int generating_video_depth = 0x7f1101b4;
        public static int give_up = 0x7f1101b8;
        public static int graffiti_art_text = 0x7f1101bc;
        public static int graffiti_custom_text = 0x7f1101bd;
        public static int inspiration_apply_hint_description_big_to_small = 0x7f1101de;
        public static int inspiration_apply_hint_description_flip = 0x7f1101e0;
        public static int inspiration_apply_hint_description_small_to_big = 0x7f1101e2;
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
        public static int inspiration_theme_applying = 0x7f110213;
        public static int inspiration_theme_downloading_ai_plugin = 0x7f110216;
        public static int inspiration_wallpaper_lost_hint = 0x7f110227;
        public static int inspiration_wallpaper_toast_not_support_video = 0x7f1105ad;
        public static int know_confirm = 0x7f110236;
        public static int live_icon = 0x7f110237;
        public static int live_icon_loading = 0x7f110238;
        public static int live_photo_wallpaper_conflict_title = 0x7f11023a;
        public static int live_photo_wallpaper_play_not_support_notification = 0x7f11023b;
        public static int live_photo_wallpaper_theme_not_support_notification = 0x7f11023c;
        public static int livephoto_optimization_dialog_agree = 0x7f11024c;
        public static int livephoto_optimization_dialog_message = 0x7f11024e;
        public static int livephoto_optimization_dialog_title = 0x7f11024f;
        public static int livephoto_permission_and_downloade_plugin = 0x7f110250;
        public static int livephoto_try_disable_title = 0x7f110252;
        public static int livephoto_try_use = 0x7f110253;
        public static int livephoto_try_use_tips = 0x7f110254;
        public static int livephoto_updating_try_again = 0x7f110255;
        public static int lock_screen_dual_clock_hint = 0x7f110259;
        public static int lock_screen_dual_clock_title = 0x7f11025a;
        public static int lockscreen = 0x7f110262;
        public static int network_timeout = 0x7f1102ea;
        public static int no_internet = 0x7f1102ed;
        public static int no_object = 0x7f1102ef;
        public static int not_support_editing_lock_hint = 0x7f1102f1;
        public static int not_support_video_depth = 0x7f1102f2;
        public static int online_wallpaper_live_wallpaper_live_effect_close_statement = 0x7f110302;
        public static int open_tips_dialog_cancel = 0x7f11030b;
        public static int open_tips_dialog_msg = 0x7f11030c;
        public static int open_tips_dialog_open = 0x7f11030e;
        public static int open_tips_dialog_title = 0x7f11030f;
        public static int permission_block_cancel = 0x7f110332;
        public static int photo_frame_clock = 0x7f110345;
        public static int photo_frame_geometry = 0x7f110348;
        public static int photo_frame_style_update_content = 0x7f11034a;
        public static int photo_frame_style_update_title = 0x7f11034b;
        public static int recognize_wallpaper_copywriter = 0x7f11035a;
        public static int recognizing_video_depth = 0x7f11035b;
        public static int setting_wallpaper_cancel = 0x7f11038a;
        public static int static_wallpaper_title = 0x7f11039c;
        public static int template_preset_slogan = 0x7f1103ac;
        public static int theme_store_resource_use_tip = 0x7f1103c1;
        public static int theme_store_resource_use_tip_title = 0x7f1103c2;
        public static int themestore_font_res_load_failed = 0x7f1103c3;
        public static int third_live_wallpaper_tips = 0x7f1103c4;
        public static int too_much_agile_window_tips_v2 = 0x7f1103e6;
        public static int try_again = 0x7f1103ec;
        public static int ux_statement_dialog_disagree = 0x7f11041e;
        public static int video_depth_generate_busy = 0x7f110428;
        public static int video_depth_generate_error = 0x7f110429;
        public static int video_depth_generate_use_limit = 0x7f11042a;
        public static int wallpaper_crop_notification = 0x7f110437;
        public static int wallpaper_fingerprint = 0x7f11043a;
        public static int wallpaper_not_support_fillter = 0x7f110441;
        public static int whether_to_abandon = 0x7f1105a8;
        private string() {
        }
    }

    /**
     * Holds style and theme IDs, used when setting an activity theme or a view's default style.
     */
    public static final class style {
        public static int AiWallpaperPreviewTheme = 2131886080;

        public static int AppNoTitleLightTheme = 2131886127;

        public static int AppNoTitleTheme = 2131886128;

        /**
         * An underscore in a field name stands for a dot in the style name, so AppNoTitleTheme_Dark
         * refers to AppNoTitleTheme.Dark.
         */
        public static int AppNoTitleTheme_Dark = 2131886129;

        public static int AppNoTitleTheme_PreferenceFragment = 2131886130;

        public static int AppNoTitleTheme_ToolBar = 2131886131;

        public static int AppTranslucentTheme = 2131886132;

        public static int BackIconInPreview = 2131886133;

        public static int BackIconInToolbar = 2131886134;

        /**
         * The COUI styles are numbered in the same shared ID range as the app's own styles, which is
         * why their values fall between this module's styles.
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
         * The private constructor keeps the class from being instantiated.
         */
        private style() {
        }
    }

    /**
     * The int fields are indexes into the int arrays below and are handed to a TypedArray after
     * obtainStyledAttributes with the matching array. An index is only correct together with the array
     * of the same prefix.
     */
    public static final class styleable {
        /**
         * CircleView_hasRing is 0 and CircleView_ringColor is 1, which are the first and second
         * entries of CircleView, so the order of each array fixes the value of each index.
         */
        public static int CircleView_hasRing = 0;

        public static int CircleView_ringColor = 1;

        /**
         * Indexes 0 through 8 cover the nine entries of ColorPickGroupView. Adding an attribute in the
         * middle of the array shifts every index that comes after it.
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

        /**
         * Feature_name is 0 and Feature_package_dependent is 1, the two entries of Feature.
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

        /**
         * A group with one attribute has only index 0, such as SmoothRoundedCornersImageView with its
         * single array entry.
         */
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
         * The entries are attribute IDs sorted in ascending order, and the index fields follow that
         * same order.
         */
        public static int[] CircleView = new int[]{2130773314, 2130773852};

        /**
         * ColorPickGroupView has nine IDs, matching indexes 0 through 8 in the fields above.
         */
        public static int[] ColorPickGroupView = new int[]{2130772366, 2130773176, 2130773410, 2130773412, 2130773654,
                2130773848, 2130773849, 2130773913, 2130773961};

        public static int[] CustomCircleProgressBar = new int[]{2130772256, 2130772258, 2130772259, 2130772261, 2130772262,
                2130772263, 2130772265, 2130772266};

        public static int[] Feature = new int[]{2130773717, 2130773751};

        /**
         * OplusKeyguardStyle is an empty array and has no index fields, so reading attributes with it
         * returns a TypedArray with no entries.
         */
        public static int[] OplusKeyguardStyle = new int[0];

        public static int[] RoundImageView = new int[]{2130773057, 2130773058, 2130773064, 2130773065, 2130773070,
                2130773071, 2130773073, 2130773396};

        public static int[] RoundRectImageView = new int[]{2130773857, 2130773858};

        public static int[] RoundedConstraintLayout = new int[]{2130772135, 2130772137, 2130772140, 2130772413,
                2130772419};

        public static int[] SmoothRoundedCornersImageView = new int[]{2130773366};

        public static int[] StaticColorClockView = new int[]{2130773929};

        public static int[] UxColorPickView = new int[]{2130772365, 2130772367, 2130772368, 2130772369, 2130772370};

        /**
         * VerticalTextView has ten IDs, matching indexes 0 through 9.
         */
        public static int[] VerticalTextView = new int[]{2130772074, 2130772372, 2130772373, 2130773395, 2130773638,
                2130773860, 2130774067, 2130774111, 2130774129, 2130774131};

        /**
         * The private constructor keeps the class from being instantiated.
         */
        private styleable() {
        }
    }

    /**
     * Holds IDs of compiled XML resources, which the code reads through an XML parser.
     */
    public static final class xml {
        public static int file_paths = 2132017152;

        public static int keyguard_style_feature_config = 2132017153;

        public static int network_security_config = 2132017154;

        private xml() {
        }
    }
}

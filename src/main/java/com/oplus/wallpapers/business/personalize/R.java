package com.oplus.wallpapers.business.personalize;

public final class R {
    private R() {
    }

    /**
     * Each value is a packed resource ID of the form 0xPPTTEEEE: package byte, type byte, then entry
     * index. For example, 0x7f040052 splits into package 0x7f, type 0x04 and entry 0x0052.
     */
    public static final class anim {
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
         * This class is only a holder for IDs and is never instantiated.
         */
        private anim() {
        }
    }

    /**
     * Every array ID here has type byte 0x03. Entry indexes are not contiguous (0x0001 is followed by
     * 0x0021), so an ID cannot be worked out from a neighbour's.
     */
    public static final class array {
        /**
         * The field holds only the ID. The array contents are read at run time through the Resources
         * lookup for this ID.
         */
        public static int ai_copy_writer_support_language = 0x7f030000;
        public static int ai_matting_labels_support_meticulous_algo = 0x7f030001;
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
         * No instances exist; callers only read the static fields.
         */
        private array() {
        }
    }

    /**
     * Attribute IDs share type byte 0x01. For example, 0x7f01006a is entry 0x006a.
     */
    public static final class attr {
        /**
         * These fields are not final, so they are not compile-time constants. They cannot be switch
         * case labels, and every use reads the field at run time.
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
        public static int columnCount = 0x7f010193;
        public static int columnLength = 0x7f010194;
        public static int columnSpacing = 0x7f010195;
        public static int compactWindowConfig = 0x7f010197;
        public static int cornerRadius = 0x7f0101bd;
        public static int cornerWeight = 0x7f0101c3;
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
        /**
         * This ID and the next are seven attributes apart in source order but 0x0047 apart in entry
         * index (0x05df to 0x0626). Order in this file says nothing about spacing between IDs.
         */
        public static int layout_columnSpanCompat = 0x7f0105df;
        public static int layout_rowSpanCompat = 0x7f010626;
        public static int maxColumns = 0x7f010686;
        public static int middleIndex = 0x7f010696;
        public static int name = 0x7f0106d5;
        public static int package_dependent = 0x7f0106f7;
        public static int resource1 = 0x7f010758;
        public static int resource2 = 0x7f010759;
        public static int ringColor = 0x7f01075c;
        public static int roundRadius = 0x7f010761;
        public static int roundWeight = 0x7f010762;
        public static int rowCount = 0x7f010763;
        public static int rowSpacing = 0x7f010764;
        public static int showSeekBar = 0x7f010799;
        public static int sizeScale = 0x7f0107a9;
        public static int startL = 0x7f0107c9;
        public static int text = 0x7f010833;
        public static int textColor = 0x7f01085f;
        public static int textSize = 0x7f010871;
        public static int textStyle = 0x7f010873;

        /**
         * The private constructor keeps this a static holder.
         */
        private attr() {
        }
    }

    /**
     * The type byte is 0x05. Each field is an ID; the boolean itself comes from Resources.
     */
    public static final class bool {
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
     * Color IDs use type byte 0x06. For example, 0x7f0600b1 is entry 0x00b1 within that type.
     */
    public static final class color {
        /**
         * Each field is a resource ID, not a color. The color must be resolved through Resources for
         * the current configuration. Used directly as ARGB, 0x7f0600b1 would give alpha 0x7f and an
         * unrelated RGB.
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
        public static int apply_btn_gbcolor_dark = 0x7f0600a4;
        public static int apply_btn_gbcolor_light = 0x7f0600a5;
        public static int applying_btn_bgcolor_light = 0x7f0600a6;
        public static int applying_btn_bgcolor_night = 0x7f0600a7;
        public static int applying_btn_textcolor_light = 0x7f0600a8;
        public static int applying_btn_textcolor_night = 0x7f0600a9;
        public static int art_wallpaper_item_bg = 0x7f0600aa;
        public static int art_wallpaper_type_shadow = 0x7f0600ab;
        /**
         * Go by the value the resource table defines for this ID, not by the field name.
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
         * The index jumps here from 0x00ee to 0x05ae. IDs in this class do not form a continuous range
         * and cannot be iterated by counting.
         */
        public static int coui_bottom_panel_blend_blur = 0x7f0605ae;
        public static int coui_bottom_panel_mix_blur = 0x7f0605af;
        public static int coui_color_primary_neutral = 0x7f060751;
        public static int coui_color_primary_neutral_black = 0x7f060752;
        public static int coui_color_primary_neutral_dark = 0x7f060753;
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
         * Another gap, from 0x0958 to 0x0be9. Neighbouring fields do not imply neighbouring entries.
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
         * This class only exposes static IDs, and it is never instantiated.
         */
        private color() {
        }
    }

    public static final class dimen {
        public static int apply_button_max_width = 0x7f0700b4;
        public static int card_item_horizontal_padding = 0x7f070102;
        public static int drawer_top_default_height = 0x7f070e74;
        public static int my_theme_apply_height = 0x7f070aeb;
        public static int my_theme_edit_magintop = 0x7f070aee;
        public static int my_theme_image_height = 0x7f070aef;
        public static int my_theme_image_width = 0x7f070af5;
        public static int pad_device_height = 0x7f070b1e;
        public static int recycler_view_left_padding = 0x7f070c0b;
        public static int ux_personal_card_margin_start_v2 = 0x7f070d7a;
        public static int wallpaper_drawerlayout_alpha_down_height = 0x7f070dd3;
        public static int wallpaper_drawerlayout_alpha_margin_bottom = 0x7f070dd4;
        public static int wallpaper_drawerlayout_alpha_up_height = 0x7f070dd5;
        public static int wallpaper_my_theme_header_height = 0x7f070dfd;
        public static int wallpaper_my_theme_item_height = 0x7f070e0b;
        public static int wallpaper_my_theme_item_width = 0x7f070e0f;
        public static int wallpaper_my_theme_recyclerview_mt = 0x7f070e13;
        public static int wallpaper_shadow_height = 0x7f070e22;
        private dimen() {
        }
    }

    public static final class drawable {
        public static int all_theme_button_bottom_shadow = 0x7f080294;
        public static int all_theme_button_shape_background = 0x7f080295;
        public static int all_theme_button_shape_lightos_background = 0x7f080296;
        public static int bg_breathing_light_defualt = 0x7f0802b0;
        public static int icon_down_arrow = 0x7f08048f;
        public static int icon_up_arrow = 0x7f080496;
        public static int live_paper_temporary = 0x7f0804a7;
        public static int my_theme_card_bottom_shadow_pad = 0x7f0804ee;
        public static int my_theme_card_bottom_shadow_pad_land = 0x7f0804ef;
        public static int my_theme_icon_theme_store = 0x7f0804f0;
        private drawable() {
        }
    }

    public static final class id {
        public static int action_personal_settings = 0x7f09004f;
        public static int aiwallpaper_label = 0x7f090601;
        public static int allThemeButton = 0x7f090602;
        public static int allThemeButtonWrapper = 0x7f090603;
        public static int appBarLayout = 0x7f090085;
        public static int appbar_layout = 0x7f090087;
        public static int apply_button_background_blur = 0x7f090607;
        public static int buttonBackground = 0x7f09061a;
        public static int buttonShadow = 0x7f09061b;
        public static int buttonWrapper = 0x7f09061c;
        public static int cardBottomShadow = 0x7f09061d;
        public static int coeView = 0x7f090629;
        public static int coordinator = 0x7f090632;
        public static int imageview = 0x7f09067b;
        public static int layout_column = 0x7f090301;
        public static int layout_row = 0x7f09030d;
        public static int lottie_anim_view = 0x7f09033a;
        public static int myThemeRecyclerView = 0x7f09068b;
        public static int my_theme_apply = 0x7f09068c;
        public static int privacy_policy = 0x7f09069c;
        public static int rootView = 0x7f0906a9;
        public static int scrollview = 0x7f0906ae;
        public static int themeLayout = 0x7f0906c1;
        public static int theme_indicator = 0x7f090550;
        public static int theme_page = 0x7f09055c;
        public static int theme_store_label = 0x7f09055f;
        public static int theme_title = 0x7f090562;
        public static int toolbar = 0x7f09056d;
        public static int wallpaperBackground = 0x7f0906d3;
        private id() {
        }
    }

    public static final class layout {
        public static int activity_component_main = 0x7f0c01c4;
        public static int activity_privacy_policy = 0x7f0c01c5;
        public static int all_theme_button_layout = 0x7f0c01ca;
        public static int guide_display_layout = 0x7f0c00fe;
        public static int item_guide_display_layout = 0x7f0c0119;
        public static int item_picture = 0x7f0c01d3;
        private layout() {
        }
    }

    public static final class menu {
        public static int menu_wallpaper_personal_setting = 0x7f0e0006;
        private menu() {
        }
    }

    /**
     * Holds the integer ids of the string resources used in this package. The fields are static but
     * not final, so javac does not copy their values into the classes that read them. Callers read
     * each field when their code runs, and the value held here is the one that counts. For the same
     * reason these fields are not constant expressions and cannot be used as case labels in a switch.
     * Compare them with if/else or look them up in a map instead.
     */
    public static final class string {
        /**
         * Pass these ids to the Android resource APIs, such as Context.getString(int) or
         * Resources.getText(int), to get the text for the current configuration. The int itself is
         * only a key and is not text. Each value is meant for string lookups and should not be passed
         * where another resource type is expected. All values in this class are positive and lie
         * between 2131820572 and 2131821992. None of them is 0, which the Android resource APIs treat
         * as "no resource" (Resources.ID_NULL). A caller can therefore use 0 as an "unset" marker
         * without clashing with any field here.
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
        public static int ai_video_depth_unavailable = 2131820590;
        /**
         * The order follows the raw character values of the names, where capital letters sort before
         * lowercase ones. That is why this name with a capital "I" comes before
         * ai_wallpaper_background_greneration. Keep the spelling exactly as written, including
         * capitals and the odd spellings further down such as "greneration", "canncel" and "colose". A
         * field reference must match the name letter for letter, and a "corrected" name is a different
         * field.
         */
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
         * The values are not contiguous, so never work out one id by adding to or subtracting from a
         * neighbour. For example, all_theme_button_text is 2131820629 and animation_blurry is
         * 2131820631. No field in this class holds 2131820630. Always refer to the field by name.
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
        /**
         * Another jump in the numbering: aod_open_toast_hint is 2131820646 and this field is
         * 2131820651, a step of 5. Loops or ranges over these ids would land on values that have no
         * field in this class.
         */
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
        /**
         * Fields whose names end in "ratio" are still string ids. The ratio, if any, is the text the
         * id resolves to, and callers must fetch and parse that text. Using 2131820667 itself in
         * layout arithmetic would produce nonsense sizes.
         */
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
         * The step here is 50: cos_wallpaper is 2131820765 and create_new_window is 2131820815.
         * Arithmetic across a run of fields therefore does not give a usable range.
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
        /**
         * This field is a string id like every other member here, not a version number. Code that
         * needs the value it refers to must resolve it through the resource APIs and parse the
         * returned text itself. Comparing the int below against a version would compare an id.
         */
        public static int minOsdkVersion = 2131821209;
        public static int mobile_network_notice = 2131821212;
        public static int mobile_network_notice_title = 2131821213;
        public static int more = 2131821214;
        public static int more_setting_title = 2131821215;
        public static int more_theme = 2131821216;
        /**
         * The largest step in this class is here: more_theme is 2131821216 and my_theme is 2131821282,
         * a difference of 66.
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
         * The rule_ fields hold 25 separate ids, rule_1 through rule_25, with no gaps in the name
         * numbering. Each is looked up on its own. Their ids run contiguously from 2131821410 to
         * 2131821434 only because of their name order, and not in the numeric order of the suffix.
         */
        public static int rule_1 = 2131821410;
        /**
         * Names are ordered character by character, not by numeric value. So rule_10 through rule_19
         * sit between rule_1 and rule_2, and rule_2 follows rule_19. The same holds for the ids:
         * rule_1 is 2131821410, rule_10 is 2131821411, and rule_2 is 2131821421. Code that wants the
         * rules in numeric order must not iterate over the ids in ascending order. It has to list the
         * fields in the order it needs, for example rule_1, rule_2, …, rule_25.
         */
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
        public static int rule_9 = 2131821434;
        public static int scenery_wallpaper = 2131821435;
        public static int select_applied_places = 2131821441;
        public static int select_from_gallery = 2131821442;
        public static int self_selected_image = 2131821443;
        /**
         * Suffixes like "_OS16", "_V2", "_v2", "_new", "_news" and "_single" mark separate entries
         * with their own ids, not variants chosen automatically. For example, self_selected_image is
         * 2131821443 and self_selected_image_OS16 is 2131821444. Choosing between such a pair is up to
         * the caller, and nothing in this class picks one for you.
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
         * The capital "V" in this suffix differs from the lowercase "v2" on
         * wallpaper_scale_animation_closed_v2. The two spellings are distinct names and must be
         * written exactly as declared.
         */
        public static int wallpaper_scale_animation_enabled_V2 = 2131821883;
        public static int wallpaper_scroll = 2131821884;
        public static int wallpaper_scroll_with_launcher_disabled = 2131821885;
        public static int wallpaper_scroll_with_launcher_enabled = 2131821886;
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
         * This is the one place in the class where the listed order and the numeric order disagree.
         * section_6_2 is listed first but holds 2131821947, while section_6_1 follows with 2131821948.
         * Numerically, section_6_2 still comes before section_6_1. Code that walks the agreement
         * sections by ascending id would show 6_2 before 6_1, so list them explicitly by field in the
         * order to display.
         */
        public static int wallpaper_user_agreement_section_6_2 = 2131821947;
        /**
         * Holds 2131821948, one more than section_6_2 above even though its name sorts earlier.
         * section_6_1_1 follows at 2131821949.
         */
        public static int wallpaper_user_agreement_section_6_1 = 2131821948;
        public static int wallpaper_user_agreement_section_6_1_1 = 2131821949;
        public static int wallpaper_user_agreement_section_7 = 2131821950;
        public static int wallpaper_user_agreement_section_8 = 2131821951;
        public static int wallpaper_user_agreement_section_8_1 = 2131821952;
        public static int wallpaper_user_agreement_section_8_2 = 2131821953;
        public static int wallpaper_user_agreement_section_8_3_intro = 2131821954;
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
        public static int whether_to_abandon = 2131821992;

        /**
         * The private constructor and the final modifier on the class mean this type has no instances
         * and no subclasses. All access goes through the static fields. Nothing in this class assigns
         * to a field after its initializer, so each field keeps the value written here.
         */
        private string() {
        }
    }

    /**
     * Style resource IDs for this module. Each value is the integer the Android resource table
     * assigns, so code passes these to theme and style APIs rather than the numbers themselves. The
     * IDs are regenerated on each build and must never be hard-coded or persisted.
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
         * Private constructor keeps this holder of constants from being instantiated.
         */
        private style() {
        }
    }

    /**
     * Attribute arrays and indexes for custom view attributes. Each int[] lists attribute resource IDs
     * in a fixed order, and each Name_attr constant is the position of that attribute within its
     * array.
     */
    public static final class styleable {
        /**
         * Indexes start at 0 for each view group, so CircleView_hasRing is 0 and CircleView_ringColor
         * is 1, matching the two entries of CircleView.
         */
        public static int CircleView_hasRing = 0;
        public static int CircleView_ringColor = 1;
        /**
         * The ColorPickGroupView indexes run 0 through 8, matching the nine entries of the
         * ColorPickGroupView array.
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
        /**
         * PersonalCardLayout_Layout has four attributes, so its indexes run 0 through 3 against the
         * four-entry array.
         */
        public static int PersonalCardLayout_Layout_columnCount = 0;
        public static int PersonalCardLayout_Layout_layout_columnSpanCompat = 1;
        public static int PersonalCardLayout_Layout_layout_rowSpanCompat = 2;
        public static int PersonalCardLayout_Layout_rowCount = 3;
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
        /**
         * VerticalTextView indexes run 0 through 9, matching its ten-entry array. Reading with an
         * index from a different group returns the wrong attribute.
         */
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
         * Each array is passed to obtainStyledAttributes, and the resulting TypedArray is read with
         * the matching index constants above.
         */
        public static int[] CircleView = {2130773314, 2130773852};
        public static int[] ColorPickGroupView = {2130772366, 2130773176, 2130773410, 2130773412, 2130773654, 2130773848, 2130773849, 2130773913, 2130773961};
        public static int[] CustomCircleProgressBar = {2130772256, 2130772258, 2130772259, 2130772261, 2130772262, 2130772263, 2130772265, 2130772266};
        public static int[] Feature = {2130773717, 2130773751};
        /**
         * OplusKeyguardStyle has no attributes, so obtaining it yields a TypedArray with no readable
         * indexes.
         */
        public static int[] OplusKeyguardStyle = new int[0];
        public static int[] PersonalCardLayout_Layout = {2130772371, 2130773471, 2130773542, 2130773859};
        public static int[] RoundImageView = {2130773057, 2130773058, 2130773064, 2130773065, 2130773070, 2130773071, 2130773073, 2130773396};
        public static int[] RoundRectImageView = {2130773857, 2130773858};
        public static int[] RoundedConstraintLayout = {2130772135, 2130772137, 2130772140, 2130772413, 2130772419};
        public static int[] SmoothRoundedCornersImageView = {2130773366};
        public static int[] StaticColorClockView = {2130773929};
        public static int[] UxColorPickView = {2130772365, 2130772367, 2130772368, 2130772369, 2130772370};
        public static int[] VerticalTextView = {2130772074, 2130772372, 2130772373, 2130773395, 2130773638, 2130773860, 2130774067, 2130774111, 2130774129, 2130774131};

        /**
         * Private constructor keeps this holder of constants from being instantiated.
         */
        private styleable() {
        }
    }

    /**
     * XML resource IDs, referenced by config readers and the manifest.
     */
    public static final class xml {
        public static int file_paths = 2132017152;
        public static int keyguard_style_feature_config = 2132017153;
        public static int network_security_config = 2132017154;
        public static int privacy_policy_personal_information_details = 2132017156;
        public static int privacy_policy_personal_information_select = 2132017157;
        public static int privacy_policy_select = 2132017158;
        public static int privacy_policy_select_export = 2132017159;

        private xml() {
        }
    }
}

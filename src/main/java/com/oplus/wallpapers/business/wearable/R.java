package com.oplus.wallpapers.business.wearable;

public final class R {
    private R() {
    }

    /** @noinspection unused*/
    public static final class anim {

        /**
         * The private constructor keeps this holder of animation resource IDs from being instantiated;
         * it is only read through its static fields.
         */
        private anim() {
        }

        /**
         * These fields are static but not final, so they are not compile-time constants and cannot be
         * case labels in a switch; compare them with if/else instead.
         */
        public static int empty = 0x7f040052;
        public static int interpolator_layout_animation_slide = 0x7f040054;
        public static int item_animation_from_right = 0x7f040056;
        public static int layout_animation_slide_right = 0x7f040057;
        /**
         * Each enter and exit animation has its own translate interpolator ID. The two are separate
         * resources and both must be looked up where they are used.
         */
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
    }

    /** @noinspection unused*/
    public static final class array {

        /**
         * The private constructor keeps this holder of array resource IDs from being instantiated.
         */
        private array() {
        }

        /**
         * Every value shares the 0x7f package byte and the array type byte, so only the low 16 bits
         * tell these entries apart.
         */
        public static int ai_copy_writer_support_language = 0x7f030000;
        public static int ai_matting_labels_support_meticulous_algo = 0x7f030001;
        public static int default_theme_preview = 0x7f030021;
        public static int flip_wallpaper_clock_text_default_colors = 0x7f030022;
        public static int graffiti_widget_default_colors = 0x7f030023;
        /**
         * The four inlay_wallpapers IDs name separate arrays. Nothing here ties their lengths or
         * orders together, so any index pairing between them has to be checked where the arrays are
         * read.
         */
        public static int inlay_wallpapers = 0x7f030028;
        public static int inlay_wallpapers_id = 0x7f030029;
        public static int inlay_wallpapers_name = 0x7f03002a;
        public static int inlay_wallpapers_name_id = 0x7f03002b;
        public static int live_wallpaper_black_list = 0x7f03002d;
        public static int new_style_dialog_items = 0x7f03002e;
        /**
         * This is a separate resource from live_wallpaper_black_list above. Reading one does not
         * include the entries of the other.
         */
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
        /**
         * The gradient start and end arrays are distinct from widget_default_colors, and each needs
         * its own lookup.
         */
        public static int widget_default_colors_gradient_end = 0x7f03003a;
        public static int widget_default_colors_gradient_start = 0x7f03003b;
    }

    /** @noinspection unused*/
    public static final class attr {

        /**
         * The private constructor keeps this holder of attribute resource IDs from being instantiated.
         */
        private attr() {
        }

        /**
         * Attribute IDs identify custom view attributes, not values. The value itself has to be read
         * from a TypedArray or theme that was obtained for them.
         */
        public static int atMostHeight = 0x7f01006a;
        public static int bgColor = 0x7f0100a7;
        public static int borderColor = 0x7f0100a9;
        public static int borderWidth = 0x7f0100ac;
        /**
         * The circle attributes are grouped by name only. The ID values carry no link between them, so
         * each one is resolved on its own.
         */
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
         * Because these fields are not final, the ints are read at run time rather than inlined. If a
         * field's value changes, its readers see the new number without being recompiled.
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
         * The short names name, text, textColor and textSize are still attributes of this package,
         * whose IDs start with 0x7f. They are different from the android-namespace attributes that
         * share these names.
         */
        public static int name = 0x7f0106d5;
        public static int package_dependent = 0x7f0106f7;
        /**
         * resource1 and resource2 are two separate attribute IDs. Their numbers are adjacent, but no
         * code here makes the numbering order meaningful.
         */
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
    }

    /** @noinspection unused*/
    public static final class bool {

        /**
         * The private constructor keeps this holder of boolean resource IDs from being instantiated.
         */
        private bool() {
        }

        /**
         * Each field is a resource ID, not the boolean itself. The true or false value has to be read
         * from Resources at run time.
         */
        public static int enable_art_wallpaper = 0x7f050008;
        public static int enable_online_wallpaper = 0x7f050009;
        public static int is_immsersive_theme = 0x7f05000f;
        public static int is_navigation_night = 0x7f050010;
        public static int is_status_white = 0x7f050014;
        public static int preview_lock_clock = 0x7f050017;
        public static int show_live_wallpaper_first = 0x7f05001a;
    }

    /** @noinspection unused*/
    public static final class color {

        /**
         * The private constructor keeps this holder of color resource IDs from being instantiated.
         */
        private color() {
        }

        /**
         * Each value is a color resource ID, not a color. Passing one straight to a method that takes
         * an ARGB int would give a wrong color, so it must first be resolved through Resources or a
         * Context.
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
         * Light, dark and night variants here are separate resources, each with its own ID. Choosing
         * between them is left to the caller and is not done by resource qualifiers inside one ID.
         */
        public static int apply_btn_gbcolor_dark = 0x7f0600a4;
        public static int apply_btn_gbcolor_light = 0x7f0600a5;
        public static int applying_btn_bgcolor_light = 0x7f0600a6;
        public static int applying_btn_bgcolor_night = 0x7f0600a7;
        public static int applying_btn_textcolor_light = 0x7f0600a8;
        public static int applying_btn_textcolor_night = 0x7f0600a9;
        public static int art_wallpaper_item_bg = 0x7f0600aa;
        public static int art_wallpaper_type_shadow = 0x7f0600ab;
        public static int black = 0x7f0600b1;
        /**
         * black_30 is a resource separate from black. Its numeric value is not a 30 percent alpha
         * version of black's ID.
         */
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
         * The coui-prefixed IDs share the 0x7f package byte with the rest, so they are resolved
         * through this package's resources like any other entry.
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
        /**
         * This ID refers to a selector, so resolving it gives a state list. Reading it as a single
         * color returns only the default state's color.
         */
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
         * home_header_size is listed under the color type despite its name, so it has to be resolved
         * as a color resource.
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
         * The gap between 0x7f06095f-range and 0x7f060be9 values only shows that entries numbered in
         * between are not listed here. The value jump means nothing for code that uses these IDs.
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
        /**
         * transparent_black and transparent_white are distinct IDs. Which alpha each one resolves to
         * is decided by the resource, not by these numbers.
         */
        public static int transparent_black = 0x7f060c63;
        public static int transparent_white = 0x7f060c64;
        public static int unselectable_state_color = 0x7f060c65;
        public static int wallpaper_item_border = 0x7f060c7b;
        public static int wallpaper_navigation_bar_color = 0x7f060c7c;
        /**
         * The placeholder has a separate dark ID, so code that supports a dark appearance must pick
         * between the two IDs itself.
         */
        public static int wallpaper_place_holder = 0x7f060c7d;
        public static int wallpaper_place_holder_dark = 0x7f060c7e;
        public static int wallpaper_preview_mask = 0x7f060c7f;
        public static int white = 0x7f060c80;
        /**
         * The reverse ring color and the ring color are independent entries. Changing one leaves the
         * other's resolved color unchanged.
         */
        public static int widget_color_adjust_reverse_ring_color = 0x7f060c81;
        public static int widget_color_adjust_ring_color = 0x7f060c82;
    }

    public static final class dimen {
        public static int bottom_button_bottom_margin_fullscreen = 0x7f0700e8;
        public static int bottom_taskbar_margin_bottom_fullscreen = 0x7f0700f6;
        public static int crop_image_frame_horizontal_margin = 0x7f07063c;
        public static int crop_image_frame_vertical_margin = 0x7f07063d;
        public static int crop_image_hint_to_crop_area_margin = 0x7f070640;
        public static int wearable_wallpaper_phone_preview_image_radius = 0x7f070e4e;
        private dimen() {
        }
    }

    public static final class drawable {
        public static int ic_back_arrow_white = 0x7f080426;
        private drawable() {
        }
    }

    /**
     * Holds the view ID constants for this module's layouts, one int per android:id name, for
     * findViewById and view binding lookups. Every value sits in the 0x7f09xxxx block: 0x7f is the app
     * package, 0x09 is this build's id type slot, and the low 16 bits are the entry index.
     */
    public static final class id {
        /**
         * The fields are public static but not final, so javac does not inline them into callers.
         * Reads go through this class at run time, so the values can be reassigned when resource IDs
         * are remapped.
         */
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
         * appBarLayout, appbarLayout and appbar_layout are three separate IDs: 0x7f090085, 0x7f090086
         * and 0x7f090087. A layout that uses one of these spellings is found only through that exact
         * constant.
         */
        public static int appBarLayout = 0x7f090085;
        public static int appbarLayout = 0x7f090086;
        public static int appbar_layout = 0x7f090087;
        public static int back_icon = 0x7f09009b;
        public static int button_apply = 0x7f0900d5;
        public static int button_cancel = 0x7f0900d6;
        public static int button_confirm = 0x7f0900d7;
        public static int button_crop = 0x7f0900d8;
        public static int button_download = 0x7f0900da;
        public static int button_more_theme = 0x7f0900de;
        public static int button_more_wallpaper = 0x7f0900df;
        public static int cancel = 0x7f0900e1;
        public static int cancel_btn = 0x7f0900e2;
        public static int cancel_select = 0x7f0900e4;
        public static int check_box = 0x7f0900f9;
        public static int check_box_home_screen = 0x7f0900fc;
        public static int check_box_home_screen_and_lock_screen = 0x7f0900fd;
        public static int check_box_lock_screen = 0x7f0900ff;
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
        /**
         * Entry indices are not contiguous: 0x7f090135 jumps to 0x7f090172 here. Code should not
         * compute one ID from another or step through them by offset.
         */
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
        public static int home_screen_border = 0x7f090270;
        public static int home_small_system_wallpaper_item = 0x7f090271;
        public static int ic_back_create = 0x7f090274;
        public static int ic_mix_wallpaper = 0x7f090275;
        public static int icon_drag = 0x7f09027b;
        public static int icon_entry = 0x7f09027c;
        public static int image = 0x7f09028d;
        public static int image_view = 0x7f090290;
        public static int image_view_frame = 0x7f090291;
        public static int image_view_home_screen_launcher = 0x7f090292;
        public static int image_view_home_screen_preview = 0x7f090293;
        public static int image_view_launcher = 0x7f090294;
        public static int image_view_lock_screen_preview = 0x7f090295;
        public static int image_view_preview = 0x7f090296;
        public static int image_view_thumbnail = 0x7f090297;
        public static int image_view_wallpaper = 0x7f090298;
        public static int image_view_wearable_preview = 0x7f090299;
        public static int image_view_wearable_wireframes = 0x7f09029a;
        public static int img_fingerprint_preview = 0x7f09029c;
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
         * The capital V in layer_Video_depth is part of the resource name. It has to match the
         * android:id spelling in the XML exactly.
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
        public static int ll_ai_wallpaper_store_label_layout = 0x7f090320;
        public static int ll_empty = 0x7f090321;
        public static int ll_icon_layout = 0x7f090325;
        public static int ll_set_type_just = 0x7f09032b;
        public static int ll_set_type_together = 0x7f09032c;
        public static int loadingView = 0x7f090331;
        public static int loading_root = 0x7f090333;
        public static int loading_tip = 0x7f090334;
        public static int lock_preview = 0x7f090336;
        public static int lock_screen_border = 0x7f090337;
        public static int lock_screen_clock = 0x7f090338;
        public static int lottie_anim_view = 0x7f09033a;
        public static int lottie_fingerprint_preview = 0x7f09033b;
        public static int main_layout = 0x7f090340;
        public static int mask = 0x7f090342;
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
        public static int phone_preview_bottom = 0x7f0903ff;
        public static int phone_preview_end = 0x7f090400;
        public static int phone_preview_start = 0x7f090401;
        public static int photo_frame_mask_item = 0x7f090405;
        public static int pic_font_item_imageview = 0x7f090408;
        public static int preview_centre = 0x7f090426;
        public static int preview_switch_button = 0x7f090431;
        public static int preview_switch_button_bg = 0x7f090432;
        public static int preview_switch_button_click_area = 0x7f090433;
        public static int pull_refresh_loading_view = 0x7f09043e;
        public static int recycler_content = 0x7f090451;
        public static int rl_container = 0x7f090461;
        public static int root_layout = 0x7f09046a;
        public static int round = 0x7f09046b;
        public static int round_aod = 0x7f09046d;
        public static int round_lock = 0x7f09046e;
        public static int scroll_view = 0x7f090486;
        public static int select_all = 0x7f09049f;
        public static int selection_home_screen_and_lock_screen = 0x7f0904a6;
        public static int selection_home_screen_and_lock_screen_together = 0x7f0904a7;
        public static int shadow = 0x7f0904b0;
        public static int small = 0x7f0904c6;
        public static int status_root = 0x7f0904f3;
        public static int tag_first = 0x7f090515;
        public static int text_view_desc = 0x7f090531;
        public static int text_view_hint = 0x7f090532;
        public static int text_view_home_screen = 0x7f090533;
        public static int text_view_home_screen_and_lock_screen = 0x7f090534;
        public static int text_view_lock_screen = 0x7f090535;
        public static int text_view_wearable = 0x7f090536;
        public static int themeImage = 0x7f09053e;
        public static int theme_edit_page_switch_button = 0x7f090548;
        public static int theme_edit_page_switch_button_bg = 0x7f090549;
        public static int theme_edit_page_switch_button_click_area = 0x7f09054a;
        public static int theme_in_use = 0x7f09054f;
        public static int theme_indicator = 0x7f090550;
        public static int theme_item_wallpaper = 0x7f090551;
        public static int theme_item_widget = 0x7f090552;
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
         * BUTT, ROUND and SQUARE have lower values than every entry above, so the field order does not
         * follow ID order. They are upper-case id names, which look like enum values a library
         * declares in its attributes.
         */
        public static int BUTT = 0x7f090003;
        public static int ROUND = 0x7f09000b;
        public static int SQUARE = 0x7f090010;
        public static int action_cancel = 0x7f090045;
        public static int action_divider = 0x7f090048;
        public static int action_personal_settings = 0x7f09004f;
        public static int action_settings = 0x7f090050;
        public static int add = 0x7f090055;

        /**
         * Private constructor, so the class is only a namespace for its constants and is never
         * instantiated.
         */
        private id() {
        }
    }

    /**
     * Integer resource IDs, all in the 0x7f0a type block. Each one resolves to a value with
     * Resources.getInteger. The number defined in XML can differ per configuration, such as screen
     * size or orientation, while the ID stays fixed.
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
         * coulmn is spelled this way in the resource name. Renaming either the field or the XML
         * resource breaks the link between them.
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
         * The height and width ratio entries are separate resources. A caller combining them should
         * read both through the same Resources object, so they come from the same configuration.
         */
        public static int system_wallpaper_ratio_height = 0x7f0a008c;
        public static int system_wallpaper_ratio_width = 0x7f0a008d;
        public static int system_wallpaper_span_count = 0x7f0a008e;
        public static int theme_edit_checkbox_title_max_line = 0x7f0a008f;
        public static int title_theme_edit_max_line = 0x7f0a0090;
        public static int wallpaper_change_flag = 0x7f0a0097;
        public static int wallpaper_grid_height = 0x7f0a0098;
        public static int wallpaper_grid_width = 0x7f0a0099;

        /**
         * Private constructor keeps this constant holder from being instantiated.
         */
        private integer() {
        }
    }

    /**
     * Layout file IDs in the 0x7f0c block, passed to LayoutInflater.inflate or setContentView. Each
     * field name equals the layout XML file name without its extension.
     */
    public static final class layout {
        public static int activity_for_setting_search = 0x7f0c001e;
        public static int ai_wallpaper_manager_adapter_item_icon = 0x7f0c0028;
        public static int ai_wallpaper_preview_thumbnail_item = 0x7f0c002b;
        public static int appbar = 0x7f0c002d;
        /**
         * Layout and view IDs live in separate type blocks, so names can repeat across them.
         * R$layout.appbar_layout is 0x7f0c002e, while R$id.appbar_layout is 0x7f090087; passing one
         * where the other is expected inflates or finds the wrong thing.
         */
        public static int appbar_layout = 0x7f0c002e;
        public static int appbar_with_divider_layout = 0x7f0c0030;
        public static int card_breath_light_preview_layout = 0x7f0c0031;
        public static int choose_ai_wallpaper_panel_layout = 0x7f0c0035;
        public static int choose_wallpaper_list = 0x7f0c0038;
        public static int choose_wallpaper_panel_layout = 0x7f0c0039;
        public static int choose_wallpaper_second_panel_layout = 0x7f0c003a;
        public static int chooser_ai_wallpaper_panel_footer_item = 0x7f0c003b;
        public static int chooser_ai_wallpaper_panel_item = 0x7f0c003c;
        public static int color_pick_view_layout = 0x7f0c003e;
        /**
         * The entries jump from 0x7f0c003e to 0x7f0c00d1 here, another gap in the index. These values
         * are assigned per build and must never be persisted or compared across builds.
         */
        public static int create_main_appbar = 0x7f0c00d1;
        public static int crop_image_activity = 0x7f0c00d2;
        public static int dialog_open_tips_layout = 0x7f0c00e4;
        public static int download_ai_matting_plugin_dialog = 0x7f0c00e5;
        public static int download_wallpaper_layout = 0x7f0c00e6;
        /**
         * downloadable_grid_item is also a name in R$id, with the value 0x7f0901b3. That is a
         * different resource from this layout, 0x7f0c00e7.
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
        public static int preview_all_including_wearable_activity = 0x7f0c0193;
        public static int preview_wearable_wallpaper_activity = 0x7f0c0194;
        public static int preview_wearable_wallpaper_layout = 0x7f0c0195;
        public static int pull_refresh_header_default = 0x7f0c0197;
        public static int statement_dialog = 0x7f0c019e;
        public static int system_wallpaper_fragment = 0x7f0c01a3;
        public static int theme_edit_desktop_item_layout = 0x7f0c01a7;
        public static int theme_edit_lock_item_layout = 0x7f0c01a9;
        public static int theme_edit_page_switch_button_view = 0x7f0c01ab;
        public static int theme_waterfalls_item = 0x7f0c01af;
        public static int themestore_wallpaper_fragment = 0x7f0c01b0;
        public static int wallpaper_filter_list_item = 0x7f0c01bf;
        public static int wallpaper_loading_layout = 0x7f0c01c0;
        public static int widget_color_divider_item = 0x7f0c01c3;

        /**
         * Private constructor, so the class is never instantiated.
         */
        private layout() {
        }
    }

    /**
     * Menu resource IDs in the 0x7f0e block, used with MenuInflater.inflate.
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

        /**
         * Private constructor blocks instances of this holder.
         */
        private menu() {
        }
    }

    /**
     * Plural resource IDs in the 0x7f0f block. Read them with Resources.getQuantityString, which picks
     * the string form from the count using the locale's plural rules.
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

        /**
         * Private constructor blocks instances of this holder.
         */
        private plurals() {
        }
    }

    /**
     * Raw resource IDs in the 0x7f10 block. Files stored here are kept byte for byte and opened with
     * Resources.openRawResource.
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
         * no_content and no_content_night are separate entries, not one resource with a night
         * qualifier. The caller has to pick between them based on the current theme.
         */
        public static int no_content = 0x7f10000e;
        public static int no_content_night = 0x7f10000f;
        public static int no_network = 0x7f100010;
        public static int no_network_night = 0x7f100011;
        public static int scriptures = 0x7f100012;
        public static int sharpen_effect = 0x7f100013;
        public static int theme_update_show = 0x7f100014;

        /**
         * Private constructor blocks instances of this holder.
         */
        private raw() {
        }
    }

    public static final class string {
        public static int create_wallpaper_space_not_enough = 0x7f110126;
        public static int know_confirm = 0x7f110236;
        public static int succeed_to_apply_wallpaper = 0x7f11039f;
        public static int tip_fail_because_of_insufficient_watch_space = 0x7f1103d5;
        public static int tip_fail_because_of_low_battery_new = 0x7f1103d9;
        public static int tip_fail_because_of_watch_disconnected_new = 0x7f1103dc;
        public static int tip_fail_default_new = 0x7f1103df;
        public static int tip_succeed_to_apply_watch_dial = 0x7f1103e2;
        public static int title_apply_tip = 0x7f1103e3;
        private string() {
        }
    }

    /**
     * Style resource IDs for this module, one int per theme or style name, passed wherever a style
     * resource ID is expected.
     */
    public static final class style {
        /**
         * These fields are static but not final, so callers read the value at run time rather than
         * having it copied into their own code.
         */
        public static int AiWallpaperPreviewTheme = 0x7f120000;
        public static int AppNoTitleLightTheme = 0x7f12002f;
        public static int AppNoTitleTheme = 0x7f120030;
        public static int AppNoTitleTheme_Dark = 0x7f120031;
        public static int AppNoTitleTheme_PreferenceFragment = 0x7f120032;
        public static int AppNoTitleTheme_ToolBar = 0x7f120033;
        public static int AppTranslucentTheme = 0x7f120034;
        public static int BackIconInPreview = 0x7f120035;
        public static int BackIconInToolbar = 0x7f120036;
        public static int COUITranslucent = 0x7f120274;
        public static int COUITranslucent_NoTitleBar = 0x7f120275;
        public static int COUITranslucent_NoTitleBar_Fullscreen = 0x7f120276;
        public static int ChoosePanelCheckBoxTitle = 0x7f12027f;
        public static int CropImageTheme = 0x7f120280;
        public static int DarkForceStyle = 0x7f120282;
        public static int DefaultButton = 0x7f120288;
        public static int DefaultButtonDark = 0x7f120289;
        public static int DefaultButtonLight = 0x7f12028a;
        public static int FirstGuidePanelLottieStyle = 0x7f12028f;
        public static int HomeTheme = 0x7f12029d;
        public static int InspirationGuideLottieStyle = 0x7f12029e;
        public static int OnlinePreviewTheme = 0x7f1202b4;
        public static int PanelActivityTheme = 0x7f1202b6;
        public static int PanelSubtitleStyle = 0x7f1202b7;
        public static int PanelTitleStyle = 0x7f1202b8;
        public static int PersonalTheme = 0x7f1202b9;
        public static int PreviewTheme = 0x7f12031f;
        public static int PreviewTheme_Translucent = 0x7f120320;
        public static int PreviewTheme_windowIsTranslucent = 0x7f120321;
        public static int PreviewWithWearableTheme = 0x7f120322;
        public static int RoundImageView = 0x7f120323;
        public static int RoundShapeImg16dp = 0x7f120324;
        public static int ThemeAppNoTitlePreference = 0x7f12049b;
        public static int ThemeEditTheme = 0x7f12049c;
        public static int WallpaperBottomSheetDialog = 0x7f120511;
        public static int WallpaperMaxHeightBottomSheetDialog = 0x7f120512;
        public static int Widget_COUI_COUILoadProgress_MyInstallDownloadLarge = 0x7f120594;
        public static int button_more_inspiration = 0x7f120715;
        public static int create_new_style = 0x7f120740;
        public static int flip_setting_wallpaper_both_tips = 0x7f120741;
        public static int inspiration_theme_text_style = 0x7f120742;
        public static int panelToolbarTheme = 0x7f120743;

        /**
         * The private constructor stops anyone creating an instance; the class only holds constants.
         */
        private style() {
        }
    }

    /**
     * Attribute arrays for custom views, each with matching index constants, used with
     * obtainStyledAttributes and TypedArray lookups.
     */
    public static final class styleable {
        /**
         * Each Name_attr constant is a position in the int[] named Name below, not an attribute ID.
         * For example, CircleView_ringColor = 1 selects the second entry of CircleView.
         */
        public static int CircleView_hasRing = 0;
        public static int CircleView_ringColor = 1;
        /**
         * The indices of one group run from 0 with no gaps, so reordering an array means renumbering
         * its constants. ColorPickGroupView_startL = 8 is the last slot of a nine-entry array.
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
         * The array length must exceed the largest index constant of its group, or a TypedArray lookup
         * goes out of range.
         */
        public static int[] CircleView = {2130773314, 2130773852};
        public static int[] ColorPickGroupView = {2130772366, 2130773176, 2130773410, 2130773412, 2130773654, 2130773848,
                2130773849, 2130773913, 2130773961};
        public static int[] CustomCircleProgressBar = {2130772256, 2130772258, 2130772259, 2130772261, 2130772262,
                2130772263, 2130772265, 2130772266};
        public static int[] Feature = {2130773717, 2130773751};
        /**
         * This array is empty, so it has no index constants and obtaining attributes with it yields an
         * empty TypedArray.
         */
        public static int[] OplusKeyguardStyle = new int[0];
        public static int[] RoundImageView = {2130773057, 2130773058, 2130773064, 2130773065, 2130773070, 2130773071,
                2130773073, 2130773396};
        public static int[] RoundRectImageView = {2130773857, 2130773858};
        public static int[] RoundedConstraintLayout = {2130772135, 2130772137, 2130772140, 2130772413, 2130772419};
        public static int[] SmoothRoundedCornersImageView = {2130773366};
        public static int[] StaticColorClockView = {2130773929};
        public static int[] UxColorPickView = {2130772365, 2130772367, 2130772368, 2130772369, 2130772370};
        public static int[] VerticalTextView = {2130772074, 2130772372, 2130772373, 2130773395, 2130773638, 2130773860,
                2130774067, 2130774111, 2130774129, 2130774131};

        /**
         * The private constructor stops anyone creating an instance; the class only holds constants.
         */
        private styleable() {
        }
    }

    /**
     * IDs of XML resources in this module.
     */
    public static final class xml {
        public static int file_paths = 0x7f140000;
        public static int keyguard_style_feature_config = 0x7f140001;
        public static int network_security_config = 0x7f140002;

        private xml() {
        }
    }
}

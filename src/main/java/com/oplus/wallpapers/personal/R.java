package com.oplus.wallpapers.personal;

public final class R {
    private R() {
    }

    /**
     * Holds only a resource id. Read the boolean itself through Resources.getBoolean with this id.
     */
    public static final class bool {
        public static int is_overlay_statusbar_view = 0x7f050011;

        private bool() {
        }
    }

    /**
     * Each field is a color resource id, not an ARGB value. Resolve it through Resources or
     * ContextCompat.getColor before it reaches a paint or a view.
     */
    public static final class color {
        public static int aod_surface_drawable_color = 0x7f0600a2;
        public static int breath_screen_cover_color = 0x7f0600bb;
        public static int coui_snack_bar_background_shadow_color = 0x7f0608d2;
        public static int discolor_shell_drawable_color = 0x7f060931;
        public static int font_display_drawable_color = 0x7f060942;
        public static int image_bg_line = 0x7f060952;
        public static int my_theme_background_color = 0x7f060be9;
        public static int mytheme_applay_color = 0x7f060bea;
        public static int oplus_navigation_bar_color = 0x7f060bf1;
        public static int page_blurred_texture_drawable_color = 0x7f060bf6;
        public static int page_color_drawable_color = 0x7f060bf7;
        public static int personal_card_arrow_color = 0x7f060bfa;
        public static int personal_default_theme_gradient_end = 0x7f060bfb;
        public static int personal_default_theme_gradient_start = 0x7f060bfc;
        public static int personal_icon_blur_color = 0x7f060bfd;
        public static int sub_title_color = 0x7f060c25;
        public static int text_black = 0x7f060c52;
        public static int ux_personal_background_color = 0x7f060c70;
        public static int ux_personal_background_color_more = 0x7f060c71;
        public static int ux_personal_bottom_title_text_color = 0x7f060c72;
        public static int ux_personal_item_mask_color = 0x7f060c73;
        public static int ux_shape_gradient_end = 0x7f060c74;
        public static int ux_shape_gradient_start = 0x7f060c75;

        private color() {
        }
    }

    /**
     * These fields are static but not final, so javac does not inline them as constants. Callers read
     * the current value at run time, and the ids cannot be used as case labels in a switch.
     */
    public static final class dimen {
        /**
         * Every id in this class starts with 0x7f07. Ids of other resource types in this package
         * differ in the second byte, for example 0x7f06 for colors and 0x7f08 for drawables. An id
         * from one class therefore must not be passed to a lookup for another type.
         */
        public static int btn_apply_maxwidth = 0x7f0700fa;
        public static int btn_apply_pading = 0x7f0700fb;
        public static int btn_edit_pading = 0x7f0700fc;
        public static int history_image_height = 0x7f070770;
        public static int history_item_padding_bottom = 0x7f070771;
        public static int history_item_padding_top = 0x7f070772;
        public static int history_text_padding_horizontal = 0x7f070773;
        public static int history_text_padding_vertical = 0x7f070774;
        public static int history_text_size = 0x7f070775;
        public static int home_list_padding_bottom = 0x7f0707a2;
        /**
         * The base, _fold, _pad and _pad_land forms are four separate ids rather than one id with
         * qualified alternatives. Whichever the caller names is the one it gets, so the caller must
         * choose the form for the current device.
         */
        public static int icon_style_image_margin = 0x7f0707b3;
        public static int icon_style_image_margin_fold = 0x7f0707b4;
        public static int icon_style_image_margin_pad = 0x7f0707b5;
        public static int icon_style_image_margin_pad_land = 0x7f0707b6;
        public static int icon_style_image_margin_top = 0x7f0707b7;
        public static int icon_style_image_name_container_height = 0x7f0707b8;
        public static int icon_style_image_name_container_height_double_line = 0x7f0707b9;
        public static int icon_style_image_padding = 0x7f0707ba;
        public static int icon_style_image_padding_vertical = 0x7f0707bb;
        /**
         * Read sizes such as this one with getDimensionPixelSize to get whole pixels, or with
         * getDimension to get the unrounded float.
         */
        public static int icon_style_image_size = 0x7f0707bc;
        public static int icon_style_image_size_fold = 0x7f0707bd;
        public static int icon_style_image_size_pad = 0x7f0707be;
        public static int icon_style_image_size_pad_land = 0x7f0707bf;
        public static int inspiration_viewpager_margin = 0x7f0707ec;
        public static int loading_top_margin = 0x7f07080f;
        public static int my_theme_apply_button_height = 0x7f070aea;
        public static int my_theme_apply_magintop = 0x7f070aec;
        public static int my_theme_edit_button_height = 0x7f070aed;
        public static int my_theme_image_margin = 0x7f070af3;
        public static int my_theme_image_redius = 0x7f070af4;
        public static int my_theme_root_layout_height = 0x7f070af6;
        public static int my_theme_root_layout_margin = 0x7f070af7;
        public static int pad_device_height = 0x7f070b1e;
        public static int personal_card_layout_pad_land_padding = 0x7f070b3f;
        public static int personal_card_layout_pad_padding = 0x7f070b40;
        public static int personal_card_margin_pad = 0x7f070b41;
        public static int personal_page_padding_pad = 0x7f070b42;
        public static int personal_settings_layout_pad_land_padding = 0x7f070b43;
        public static int personal_settings_layout_pad_padding = 0x7f070b44;
        public static int picker_preview_item_height = 0x7f070bb2;
        public static int picker_preview_item_width = 0x7f070bb3;
        public static int recomend_margin_start_end = 0x7f070bf9;
        public static int toolbar_min_height = 0x7f070d33;
        public static int ux_personal_card_item_decoration = 0x7f070d75;
        public static int ux_personal_card_item_offset = 0x7f070d76;
        public static int ux_personal_card_last_item_bottom_margin = 0x7f070d77;
        public static int ux_personal_card_margin_bottom = 0x7f070d78;
        public static int ux_personal_card_margin_start = 0x7f070d79;
        public static int ux_personal_card_margin_top = 0x7f070d7b;
        public static int ux_personal_card_radius = 0x7f070d7c;
        public static int ux_personal_card_title_bottom_margin = 0x7f070d7d;
        public static int ux_personal_card_title_bottom_margin_max_line = 0x7f070d7e;
        public static int ux_personal_go_settings_margin_top = 0x7f070d7f;
        public static int ux_personal_go_settings_text_size = 0x7f070d80;
        public static int ux_personal_land_card_margin_start = 0x7f070d81;
        public static int ux_personal_list_item_content_bottom = 0x7f070d82;
        public static int ux_personal_list_item_content_end = 0x7f070d83;
        public static int ux_personal_list_item_content_land_end = 0x7f070d84;
        public static int ux_personal_list_item_content_land_start = 0x7f070d85;
        public static int ux_personal_list_item_content_start = 0x7f070d86;
        public static int ux_personal_list_item_content_title_end = 0x7f070d87;
        public static int ux_personal_list_item_content_title_start = 0x7f070d88;
        public static int ux_personal_list_item_content_top = 0x7f070d89;
        public static int ux_personal_list_item_icon_size = 0x7f070d8a;
        public static int ux_personal_list_title_end = 0x7f070d8b;
        public static int ux_personal_list_title_land_end = 0x7f070d8c;
        public static int ux_personal_list_title_land_start = 0x7f070d8d;
        public static int ux_personal_list_title_land_top = 0x7f070d8e;
        public static int ux_personal_list_title_padding = 0x7f070d8f;
        public static int ux_personal_list_title_padding_fold = 0x7f070d90;
        public static int ux_personal_list_title_padding_pad = 0x7f070d91;
        public static int ux_personal_list_title_padding_pad_land = 0x7f070d92;
        public static int ux_personal_list_title_start = 0x7f070d93;
        public static int ux_personal_list_title_top = 0x7f070d94;
        public static int ux_personal_list_title_top_fold = 0x7f070d95;
        public static int ux_personal_list_title_top_pad = 0x7f070d96;
        public static int ux_personal_list_title_top_pad_land = 0x7f070d97;
        public static int ux_personal_permission_padding = 0x7f070d98;
        public static int ux_personal_recomended_margion_top = 0x7f070d99;
        public static int ux_personal_sdcard_permission_text_size = 0x7f070d9a;
        public static int ux_personal_text_line_height = 0x7f070d9b;
        public static int ux_personal_text_size = 0x7f070d9c;
        public static int ux_personal_title_padding_start = 0x7f070d9d;
        public static int ux_personal_title_padding_start_fold = 0x7f070d9e;
        public static int ux_personal_title_padding_start_pad = 0x7f070d9f;
        public static int ux_personal_title_padding_start_pad_land = 0x7f070da0;
        public static int uxcolor_preview_background_radius = 0x7f070dbb;

        /**
         * The class only carries static ids, so it is never instantiated.
         */
        private dimen() {
        }
    }

    /**
     * The fields are drawable ids, not loaded drawables. Each lookup through Resources or
     * ContextCompat.getDrawable returns a drawable for that id.
     */
    public static final class drawable {
        public static int aod_surface_drawable = 0x7f0802a9;
        public static int breathing_light_style_drawable = 0x7f0802b3;
        public static int create_ring_drawable = 0x7f0803c7;
        public static int default_breath_screen = 0x7f0803cb;
        public static int default_external_stick = 0x7f0803cc;
        public static int default_personal_card_background = 0x7f0803cf;
        public static int default_theme_bg = 0x7f0803d0;
        public static int default_theme_fg = 0x7f0803d1;
        public static int desktop_setting_drawable = 0x7f0803da;
        public static int discolor_shell_drawable = 0x7f0803dc;
        public static int external_screen_style_drawable = 0x7f0803e3;
        public static int fingerprint_style_drawable = 0x7f0803ec;
        public static int font_display_drawable = 0x7f0803ff;
        public static int gradient_overlay_square = 0x7f080410;
        public static int inspiration_bg = 0x7f08049b;
        public static int inspiration_theme_rootview_background = 0x7f0804a1;
        public static int launcher_lock_background = 0x7f0804a5;
        public static int lockscreen_setting_drawable = 0x7f0804aa;
        /**
         * The more_setting_drawable variants with _color, _aod_color and _finger_color each have their
         * own id. Changing which name a caller uses picks a different drawable entry, not a tint of
         * the same one.
         */
        public static int more_setting_drawable = 0x7f0804c3;
        public static int more_setting_drawable_aod_color = 0x7f0804c4;
        public static int more_setting_drawable_color = 0x7f0804c5;
        public static int more_setting_drawable_finger_color = 0x7f0804c6;
        public static int my_theme_bottom_background = 0x7f0804ec;
        public static int mytheme_apply_background = 0x7f0804f3;
        public static int mytheme_rootview_background = 0x7f0804f4;
        public static int notice_center_drawable = 0x7f0804f8;
        public static int page_blurred_texture_drawable = 0x7f08050a;
        public static int page_color_drawable = 0x7f08050b;
        public static int personal_icon = 0x7f08050e;
        public static int personal_item_mask_filter_drawable = 0x7f08050f;
        public static int personal_no_sdcard_permission_img = 0x7f080510;
        public static int theme_view = 0x7f080551;
        public static int uxvector_preview_bg = 0x7f08056b;
        public static int uxvector_seekbar_spot = 0x7f08056c;
        public static int uxvector_setting_drawable = 0x7f08056d;
        public static int vector_bg = 0x7f08056e;
        public static int video_ring_drawable = 0x7f080570;

        private drawable() {
        }
    }

    /**
     * These are view ids for findViewById. A lookup returns null when the inflated layout has no view
     * with the id, so a field here does not mean the view exists in every layout that uses this
     * package.
     */
    public static final class id {
        public static int aodCardView = 0x7f09007f;
        public static int backgroundLayer = 0x7f09009d;
        public static int bottomMaskView = 0x7f0900b7;
        public static int breathLightCardView = 0x7f0900c1;
        public static int cardArrow = 0x7f0900e6;
        public static int cardTitle = 0x7f0900e9;
        public static int category_title = 0x7f0900ec;
        public static int contentView = 0x7f090147;
        public static int coui_category_root = 0x7f090150;
        public static int coui_category_top_divider = 0x7f090151;
        public static int ctl_card_name = 0x7f090176;
        public static int divider = 0x7f0901aa;
        public static int divider_line = 0x7f0901ab;
        public static int drawerLayout = 0x7f0901bf;
        public static int external_screen_aod_bg = 0x7f0901ec;
        public static int fl_layout = 0x7f090208;
        public static int fl_layout_divider_line = 0x7f090209;
        public static int fontCardView = 0x7f09022e;
        public static int fragmentContainer = 0x7f090236;
        public static int guideline = 0x7f09025f;
        public static int headerContainer = 0x7f090263;
        public static int iconCardView = 0x7f090277;
        public static int image_container = 0x7f09028f;
        public static int item_layout = 0x7f0902be;
        public static int iv_category_icon = 0x7f0902c6;
        public static int list_more = 0x7f09031e;
        public static int list_red_dot = 0x7f09031f;
        public static int ll_second = 0x7f09032a;
        public static int ll_title = 0x7f09032f;
        public static int loadingProgress = 0x7f090330;
        public static int moreCardView = 0x7f09036f;
        public static int more_recycler_view = 0x7f090372;
        public static int percent_frame = 0x7f0903f0;
        public static int permissionViewStub = 0x7f0903f1;
        public static int personalCardLayout = 0x7f0903f2;
        public static int personalPageHeader = 0x7f0903f3;
        public static int personalRoot = 0x7f0903f4;
        public static int personal_arrow_image = 0x7f0903f5;
        public static int personal_background_layer = 0x7f0903f6;
        public static int personal_external_gif = 0x7f0903f7;
        public static int personal_external_screen_card_stub = 0x7f0903f8;
        public static int personal_item_name = 0x7f0903f9;
        public static int personal_more_root = 0x7f0903fa;
        public static int personal_no_sdcard_permission = 0x7f0903fb;
        public static int personal_sub_title = 0x7f0903fc;
        public static int personal_title = 0x7f0903fd;
        public static int personal_to_settings = 0x7f0903fe;
        /**
         * The six position ids are consecutive only as written here. Because the fields are not final,
         * reach each one by its name rather than by adding an offset to position_1.
         */
        public static int position_1 = 0x7f09041a;
        public static int position_2 = 0x7f09041b;
        public static int position_3 = 0x7f09041c;
        public static int position_4 = 0x7f09041d;
        public static int position_5 = 0x7f09041e;
        public static int position_6 = 0x7f09041f;
        public static int preview_content = 0x7f090428;
        public static int recommendListLayout = 0x7f09044a;
        public static int recommendListLayoutStub = 0x7f09044b;
        public static int scroll_view = 0x7f090486;
        public static int settingItemView = 0x7f0904ab;
        public static int settingsListLayout = 0x7f0904ae;
        public static int settingsListLayoutStub = 0x7f0904af;
        public static int stroke_seekbar = 0x7f0904fa;
        public static int titleView = 0x7f090567;
        public static int toolbar = 0x7f09056d;
        public static int tv_permission_guide_msg = 0x7f09059f;
        public static int wallpaperCardView = 0x7f0905e2;

        private id() {
        }
    }

    /**
     * Holds the id of personal_change_flag, not the flag. Read the number through Resources.getInteger
     * with this id.
     */
    public static final class integer {
        public static int personal_change_flag = 0x7f0a007e;

        private integer() {
        }
    }

    /**
     * Layout ids for LayoutInflater.inflate or setContentView. Passing an id from another resource
     * type here fails when the layout is inflated.
     */
    public static final class layout {
        public static int activity_personal = 0x7f0c001f;
        public static int activity_personal_more = 0x7f0c0020;
        public static int card_item_horizaontal_layout = 0x7f0c0032;
        public static int card_item_layout = 0x7f0c0033;
        /**
         * The four fragment_personal layouts have distinct ids. The caller picks one explicitly, and
         * no fallback from one to another happens through this class.
         */
        public static int fragment_personal = 0x7f0c00f4;
        public static int fragment_personal_fold_large = 0x7f0c00f5;
        public static int fragment_personal_pad = 0x7f0c00f6;
        public static int fragment_personal_realme = 0x7f0c00f7;
        public static int item_icon_style = 0x7f0c011a;
        public static int item_personal_view_holder_category_line_style = 0x7f0c011b;
        public static int item_personal_view_holder_category_title_style = 0x7f0c011c;
        public static int item_personal_view_holder_list_style = 0x7f0c011d;
        public static int os_preview_image_item = 0x7f0c016f;
        public static int os_preview_image_item_horizontal = 0x7f0c0170;
        public static int os_three_preview_layout = 0x7f0c0171;
        /**
         * The personal_card layouts come in the same kinds of separate variants as fragment_personal,
         * and each must be named directly.
         */
        public static int personal_card_fold_large_layout = 0x7f0c0172;
        public static int personal_card_layout = 0x7f0c0173;
        public static int personal_card_pad_layout = 0x7f0c0174;
        public static int personal_card_realme_layout = 0x7f0c0175;
        public static int personal_external_screen_card = 0x7f0c0176;
        public static int personal_page_recommends_viewstub = 0x7f0c0177;
        public static int personal_page_settings_viewstub = 0x7f0c0178;
        public static int personal_permission_view_layout = 0x7f0c0179;
        public static int personal_settings_list_item_layout = 0x7f0c017a;
        public static int personal_settings_title_layout = 0x7f0c017b;
        public static int personal_title = 0x7f0c017c;
        public static int uxvector_setting_title_layout = 0x7f0c01bc;

        private layout() {
        }
    }

    /**
     * String ids. getString on an id that does not exist in the running package throws
     * Resources.NotFoundException instead of returning null or an empty string.
     */
    public static final class string {
        public static int agile_window_setting_title = 0x7f11001f;
        /**
         * Each _en field is its own id, separate from the unsuffixed form. Looking up one never falls
         * back to the other, so both must exist when both are read.
         */
        public static int app_name_size_keywords = 0x7f11006b;
        public static int app_name_size_keywords_en = 0x7f11006c;
        public static int back_shell_color = 0x7f110080;
        public static int bottom_recommended_header_title = 0x7f110088;
        public static int breath_screen_title = 0x7f11008f;
        public static int category_title_other = 0x7f11009b;
        public static int category_title_screen = 0x7f11009c;
        public static int class_name_contacts = 0x7f1100a9;
        public static int class_tab_title_video_ringtone = 0x7f1100aa;
        public static int close_art_warning_negativie_text = 0x7f1100b1;
        public static int color_runtime_dialog_msg = 0x7f1100cd;
        public static int color_runtime_dialog_msg_new = 0x7f1100ce;
        public static int color_setting_title = 0x7f1100d0;
        public static int color_setting_title_en = 0x7f1100d1;
        public static int color_setting_title_keywords = 0x7f1100d2;
        public static int color_setting_title_keywords_en = 0x7f1100d3;
        public static int creating_ringtones = 0x7f11012a;
        public static int curved_surface = 0x7f11012c;
        public static int custom_icon_size_keywords = 0x7f11012f;
        public static int custom_icon_size_keywords_en = 0x7f110130;
        public static int desktop_and_lockscreen = 0x7f11013f;
        public static int desktop_lockscreen_and_personalized = 0x7f110140;
        public static int desktop_setting_title = 0x7f110141;
        public static int dialog_app_forbidden_detail = 0x7f110144;
        public static int dialog_app_forbidden_title = 0x7f110146;
        public static int download_oplus_lab_OS12 = 0x7f110156;
        public static int external_screen_description = 0x7f11016e;
        public static int external_screen_stick_wallpaper = 0x7f11016f;
        public static int external_screen_style_title = 0x7f110170;
        public static int fingerprint_style = 0x7f11017e;
        public static int folder_screen_area = 0x7f110196;
        public static int font_and_display = 0x7f11019a;
        public static int goto_download = 0x7f1101ba;
        public static int guide_dialog_positive_btn_text = 0x7f1101c3;
        public static int icon_title = 0x7f1101da;
        public static int icon_title_keywords = 0x7f1101db;
        public static int icon_title_keywords_en = 0x7f1101dc;
        public static int inspiration_theme_en = 0x7f110217;
        public static int is_show_app_name_keywords = 0x7f11022e;
        public static int is_show_app_name_keywords_en = 0x7f11022f;
        public static int lockscreen_setting_title = 0x7f110264;
        public static int more_setting_title = 0x7f11029f;
        public static int more_theme_en = 0x7f1102a1;
        public static int my_theme_en = 0x7f1102e7;
        public static int notice_center_title = 0x7f1102f3;
        /**
         * The oh_ and package_name_ fields hold ids of strings, not the names themselves. Compare
         * package or action names against getString of the id, never against the int.
         */
        public static int oh_action_name_set_wallpaper = 0x7f1102f4;
        public static int oh_pkg_name_dialer = 0x7f1102f5;
        public static int oh_pkg_name_gallery = 0x7f1102f6;
        public static int oh_pkg_name_note = 0x7f1102f7;
        public static int package_name_calculator = 0x7f110311;
        public static int package_name_calculator_oplus = 0x7f110312;
        public static int package_name_camera = 0x7f110313;
        public static int package_name_camera_oneplus = 0x7f110314;
        public static int package_name_contacts = 0x7f110315;
        public static int package_name_filemanager = 0x7f110316;
        public static int package_name_filemanager_oplus = 0x7f110317;
        public static int package_name_gallery = 0x7f110318;
        public static int package_name_gallery_oplus = 0x7f110319;
        public static int package_name_google_contact = 0x7f11031a;
        public static int package_name_google_dialer = 0x7f11031b;
        public static int package_name_market = 0x7f11031c;
        public static int package_name_note = 0x7f11031d;
        public static int package_name_note_oplus = 0x7f11031e;
        public static int package_name_reader = 0x7f11031f;
        public static int package_name_settings = 0x7f110320;
        public static int package_name_theme_store = 0x7f110321;
        public static int package_name_theme_store_basic = 0x7f110322;
        public static int package_name_uxdesign = 0x7f110323;
        public static int package_name_weather = 0x7f110324;
        public static int package_name_weather_oplus = 0x7f110325;
        public static int personal_oplus_title = 0x7f110340;
        public static int personalized_customization = 0x7f110341;
        public static int quit = 0x7f110357;
        public static int sim_enabled = 0x7f110396;
        public static int tab_theme = 0x7f1103ab;
        public static int theme_authority = 0x7f1103b2;
        public static int ux_permission_agree = 0x7f110410;
        public static int ux_permission_disagree = 0x7f110411;
        public static int ux_permission_message = 0x7f110412;
        public static int ux_permission_message_default = 0x7f110413;
        public static int ux_permission_name = 0x7f110414;
        public static int ux_permission_title = 0x7f110415;
        public static int ux_personal_no_permission_btn = 0x7f110417;
        public static int ux_personal_no_permission_msg = 0x7f110418;
        public static int ux_personal_no_permission_title = 0x7f110419;
        public static int ux_privacy_permission_guide_btn = 0x7f11041a;
        public static int ux_statement_dialog_agree = 0x7f11041d;
        public static int ux_statement_dialog_disagree = 0x7f11041e;
        public static int ux_statement_dialog_message = 0x7f11041f;
        public static int ux_statement_dialog_message_new = 0x7f110420;
        public static int ux_statement_dialog_title = 0x7f110422;
        public static int ux_statement_privacy = 0x7f110423;
        public static int wallpaper_and_personalized = 0x7f110431;
        public static int wallpaper_and_personalized_keywords = 0x7f110432;
        public static int wallpaper_and_personalized_keywords_en = 0x7f110433;
        public static int wallpaper_odd = 0x7f110442;
        public static int wallpaper_odd_keywords = 0x7f110443;
        public static int wallpaper_odd_keywords_en = 0x7f110444;

        private string() {
        }
    }

    public static final class style {
        /**
         * Theme id for dialogs. Pass it where a style resource is expected, such as the theme argument
         * of a dialog constructor.
         */
        public static int DialogTheme = 0x7f12028c;

        private style() {
        }
    }
}

package com.oplus.wallpapers.core.ability;

public final class R {
    private R() {
    }

    /**
     * Holds animation resource IDs. Each value has the form 0xPPTTEEEE, so 0x7f040052 is package 0x7f,
     * type 0x04 and entry 0x0052.
     */
    public static final class anim {
        /**
         * These fields are not final, so they are not compile-time constants and cannot be switch case
         * labels.
         */
        public static int empty=0x7f040052;
        public static int interpolator_layout_animation_slide=0x7f040054;
        public static int item_animation_from_right=0x7f040056;
        public static int layout_animation_slide_right=0x7f040057;
        public static int oplus_close_slide_enter=0x7f040067;
        public static int oplus_close_slide_enter_translate_interpolator=0x7f040068;
        public static int oplus_close_slide_exit=0x7f040069;
        public static int oplus_close_slide_exit_translate_interpolator=0x7f04006a;
        public static int oplus_open_slide_enter=0x7f04006b;
        public static int oplus_open_slide_enter_translate_interpolator=0x7f04006c;
        public static int oplus_open_slide_exit=0x7f04006d;
        public static int oplus_open_slide_exit_translate_interpolator=0x7f04006e;
        public static int slide_left_in=0x7f04006f;
        public static int slide_left_out=0x7f040070;
        public static int slide_right_in=0x7f040071;
        public static int slide_right_out=0x7f040072;

        private anim() {
        }
    }

    /**
     * Holds array resource IDs (type 0x03). An ID only names the array. Its items are read from
     * Resources at runtime, for example with getStringArray or obtainTypedArray.
     */
    public static final class array {
        public static int ai_copy_writer_support_language=0x7f030000;
        public static int ai_matting_labels_support_meticulous_algo=0x7f030001;
        /**
         * Entry numbers skip here, from 0x7f030001 to 0x7f030021, so never derive one array ID by
         * adding an offset to another.
         */
        public static int default_theme_preview=0x7f030021;
        public static int flip_wallpaper_clock_text_default_colors=0x7f030022;
        public static int graffiti_widget_default_colors=0x7f030023;
        public static int inlay_wallpapers=0x7f030028;
        public static int inlay_wallpapers_id=0x7f030029;
        public static int inlay_wallpapers_name=0x7f03002a;
        public static int inlay_wallpapers_name_id=0x7f03002b;
        public static int live_wallpaper_black_list=0x7f03002d;
        public static int new_style_dialog_items=0x7f03002e;
        public static int only_india_show_live_wallpaper_black_list=0x7f03002f;
        public static int photo_frame_mask_icons=0x7f030030;
        public static int select_dialog_items_external_screen_gif=0x7f030031;
        public static int select_dialog_items_inspiration=0x7f030032;
        public static int select_dialog_items_with_wearable=0x7f030033;
        public static int select_dialog_no_homescreen_items_inspiration=0x7f030034;
        public static int static_style_wallpaper_groups=0x7f030035;
        public static int static_style_wallpaper_title_res_ids=0x7f030036;
        public static int wallpaper_filter_ics=0x7f030037;
        public static int wallpaper_filter_items=0x7f030038;
        public static int widget_default_colors=0x7f030039;
        public static int widget_default_colors_gradient_end=0x7f03003a;
        public static int widget_default_colors_gradient_start=0x7f03003b;

        private array() {
        }
    }

    /**
     * Holds attribute IDs (type 0x01). An ID names an attribute, not its value. The value is resolved
     * from a view's styled attributes or from the current theme.
     */
    public static final class attr {
        /**
         * The fields are non-final statics, so they are not compile-time constants. They cannot be
         * switch case labels, and any assignment would change every later lookup through that field.
         */
        public static int atMostHeight=0x7f01006a;
        public static int bgColor=0x7f0100a7;
        public static int borderColor=0x7f0100a9;
        public static int borderWidth=0x7f0100ac;
        public static int circleBackgroundColor=0x7f010120;
        public static int circleHeight=0x7f010122;
        public static int circleMax=0x7f010123;
        public static int circleProgress=0x7f010125;
        public static int circleProgressColor=0x7f010126;
        public static int circleProgressStrokeCap=0x7f010127;
        public static int circleStrokeWidth=0x7f010129;
        public static int circleWidth=0x7f01012a;
        public static int color_center_radius=0x7f01018d;
        public static int color_list_type=0x7f01018e;
        public static int color_pointer_halo_radius=0x7f01018f;
        public static int color_pointer_radius=0x7f010190;
        public static int color_wheel_radius=0x7f010191;
        public static int color_wheel_thickness=0x7f010192;
        public static int columnLength=0x7f010194;
        public static int columnSpacing=0x7f010195;
        public static int compactWindowConfig=0x7f010197;
        /**
         * The jump from 0x7f010197 to 0x7f0101bd shows that entry numbers are not contiguous. Look
         * attributes up by field, not by ID arithmetic.
         */
        public static int cornerRadius=0x7f0101bd;
        public static int cornerWeight=0x7f0101c3;
        public static int customBorderRadius=0x7f010441;
        public static int customBorderWeight=0x7f010442;
        public static int customHasBorder=0x7f010448;
        public static int customHasDefaultPic=0x7f010449;
        public static int customRoundImageViewOutCircleColor=0x7f01044e;
        public static int customSizeType=0x7f01044f;
        public static int customType=0x7f010451;
        public static int enableFollowSystemForceDarkRank=0x7f0104ad;
        public static int endL=0x7f0104b8;
        public static int hasRing=0x7f010542;
        public static int imageCornerRadius=0x7f010576;
        public static int isCharCenter=0x7f010593;
        public static int isCustomImageView=0x7f010594;
        public static int isPickColorPure=0x7f0105a2;
        public static int isPure=0x7f0105a4;
        public static int maxColumns=0x7f010686;
        public static int middleIndex=0x7f010696;
        public static int name=0x7f0106d5;
        public static int package_dependent=0x7f0106f7;
        public static int resource1=0x7f010758;
        public static int resource2=0x7f010759;
        public static int ringColor=0x7f01075c;
        public static int roundRadius=0x7f010761;
        public static int roundWeight=0x7f010762;
        public static int rowSpacing=0x7f010764;
        public static int showSeekBar=0x7f010799;
        public static int sizeScale=0x7f0107a9;
        public static int startL=0x7f0107c9;
        public static int text=0x7f010833;
        public static int textColor=0x7f01085f;
        public static int textSize=0x7f010871;
        public static int textStyle=0x7f010873;

        /**
         * The private constructor keeps this class a pure holder of static IDs.
         */
        private attr() {
        }
    }

    /**
     * Holds boolean resource IDs (type 0x05). Read them with Resources.getBoolean, whose result can
     * differ by device configuration.
     */
    public static final class bool {
        public static int enable_art_wallpaper=0x7f050008;
        public static int enable_online_wallpaper=0x7f050009;
        public static int is_immsersive_theme=0x7f05000f;
        public static int is_navigation_night=0x7f050010;
        public static int is_status_white=0x7f050014;
        public static int preview_lock_clock=0x7f050017;
        public static int show_live_wallpaper_first=0x7f05001a;

        private bool() {
        }
    }

    /**
     * Holds color resource IDs (type 0x06). A value such as 0x7f0600b1 for black is an ID, not an ARGB
     * color. Both are int, so passing the ID straight to a setter that expects a color compiles but
     * paints the wrong color. Resolve it first with Resources.getColor or ContextCompat.getColor.
     */
    public static final class color {
        /**
         * The fields are non-final static ints, so they are not compile-time constants. They cannot be
         * switch case labels, and an assignment anywhere would redirect every later lookup of that
         * color.
         */
        public static int ai_cancel_btn_bright=0x7f060096;
        public static int ai_cancel_btn_light=0x7f060097;
        public static int ai_clip_toast_text_color_dark=0x7f060098;
        public static int ai_clip_toast_text_color_light=0x7f060099;
        public static int ai_item_wallpaper_foreground_color=0x7f06009a;
        public static int ai_item_wallpaper_shadow_1_color=0x7f06009b;
        public static int ai_item_wallpaper_shadow_2_color=0x7f06009c;
        public static int ai_wallpaper_seekbar_container_highlight_shadow1_color=0x7f06009d;
        public static int ai_wallpaper_seekbar_container_highlight_shadow2_color=0x7f06009e;
        public static int ai_wallpaper_seekbar_container_highlight_shadow3_color=0x7f06009f;
        public static int app_bar_bg=0x7f0600a3;
        public static int apply_btn_gbcolor_dark=0x7f0600a4;
        public static int apply_btn_gbcolor_light=0x7f0600a5;
        public static int applying_btn_bgcolor_light=0x7f0600a6;
        public static int applying_btn_bgcolor_night=0x7f0600a7;
        public static int applying_btn_textcolor_light=0x7f0600a8;
        public static int applying_btn_textcolor_night=0x7f0600a9;
        public static int art_wallpaper_item_bg=0x7f0600aa;
        public static int art_wallpaper_type_shadow=0x7f0600ab;
        /**
         * Every entry shares the 0x7f06 prefix: package 0x7f, type 0x06. Only the low 16 bits, the
         * entry index, differ, for example 0x00b1 here.
         */
        public static int black=0x7f0600b1;
        public static int black_30=0x7f0600b2;
        public static int box_view_color_from=0x7f0600b6;
        public static int box_view_color_from_dark=0x7f0600b7;
        public static int box_view_color_to=0x7f0600b8;
        public static int box_view_color_to_dark=0x7f0600b9;
        public static int box_view_color_to_dark1=0x7f0600ba;
        public static int button_background=0x7f0600c2;
        public static int button_background_dark=0x7f0600c3;
        public static int button_background_light=0x7f0600c4;
        public static int button_crop=0x7f0600c5;
        public static int choose_wallpaper_item_out_circle_color=0x7f0600ce;
        public static int choose_wallpaper_list_title_color=0x7f0600cf;
        public static int choose_wallpaper_list_title_count_color=0x7f0600d0;
        public static int choose_wallpaper_panel_top_background=0x7f0600d1;
        public static int color_black=0x7f0600d2;
        public static int color_black_pressed=0x7f0600d3;
        public static int color_black_state=0x7f0600d4;
        public static int color_btn_default_text_color=0x7f0600d5;
        public static int color_create_new_window=0x7f0600d6;
        public static int color_create_new_window_title=0x7f0600d7;
        public static int color_design_exclusive_style=0x7f0600d8;
        public static int color_label_tertiary_dark=0x7f0600d9;
        public static int color_navigation_bar_color=0x7f0600da;
        public static int color_navigation_item_color_disabled=0x7f0600db;
        public static int color_navigation_item_color_normal=0x7f0600dc;
        public static int color_navigation_item_pressed_color=0x7f0600dd;
        public static int color_page_indicator_dot_color_in_light_bg=0x7f0600de;
        public static int color_page_indicator_trace_dot_color_multiple_pages=0x7f0600df;
        public static int color_theme_edit_background_mask=0x7f0600e0;
        public static int color_theme_edit_background_mask_1=0x7f0600e1;
        public static int color_theme_edit_background_mask_on_video_matting=0x7f0600e2;
        public static int color_theme_edit_button=0x7f0600e3;
        public static int color_theme_edit_button_text=0x7f0600e4;
        public static int color_theme_edit_button_text_disable=0x7f0600e5;
        public static int color_theme_edit_desktop_divider=0x7f0600e6;
        public static int color_theme_edit_dividing_line=0x7f0600e7;
        public static int color_theme_edit_preview_title=0x7f0600e8;
        public static int color_theme_edit_utils_title=0x7f0600e9;
        public static int color_theme_unchecked=0x7f0600ea;
        public static int color_white=0x7f0600eb;
        public static int color_white_pressed=0x7f0600ec;
        public static int color_white_state=0x7f0600ed;
        public static int confirm_and_rechoose_background=0x7f0600ee;
        /**
         * Entries jump here from 0x7f0600ee to 0x7f0605ae, and later from 0x7f060958 to 0x7f060be9.
         * Never compute one color ID from another by offset or index.
         */
        public static int coui_bottom_panel_blend_blur=0x7f0605ae;
        public static int coui_bottom_panel_mix_blur=0x7f0605af;
        public static int coui_color_primary_neutral=0x7f060751;
        public static int coui_color_primary_neutral_black=0x7f060752;
        public static int coui_color_primary_neutral_dark=0x7f060753;
        public static int coui_install_load_progress_text_color_in_progress=0x7f060807;
        public static int coui_large_button_blur_bottom_color=0x7f06080b;
        public static int coui_large_button_blur_top_color=0x7f06080c;
        public static int create_wallpaper_border_color=0x7f0608fa;
        public static int crop_image_frame_stroke=0x7f0608fb;
        public static int crop_image_mask=0x7f0608fc;
        public static int custom_circle_progress_bar_default_background_color=0x7f0608fd;
        public static int custom_circle_progress_bar_default_progress_color=0x7f0608fe;
        public static int custom_color_circle_color=0x7f0608ff;
        public static int default_keyguard_text_color=0x7f060905;
        public static int delete_color=0x7f060906;
        public static int download_button_light=0x7f060932;
        public static int download_mask_color=0x7f060933;
        public static int download_more_bg_color=0x7f060934;
        public static int edit_btn_background_color=0x7f060935;
        public static int edit_btn_background_color_night=0x7f060936;
        public static int edit_mask_background=0x7f060937;
        public static int empty_text_view_text_color=0x7f060938;
        public static int fb_wallpaper_stop_color_selector=0x7f06093b;
        public static int flip_wallpaper_confirm_layout_bg=0x7f06093c;
        public static int flip_wallpaper_confirm_panel_layout_bg=0x7f06093d;
        public static int flip_wallpaper_confirm_panel_more_icon_color=0x7f06093e;
        public static int flip_wallpaper_confirm_stick_tip_color=0x7f06093f;
        public static int folder_coz_item_bg_color=0x7f060940;
        public static int folder_gallery_icon_color=0x7f060941;
        public static int graffiti_font_alignment_color=0x7f060945;
        public static int gray_overlay_high_opacity=0x7f060946;
        public static int gridView_apply_text_color=0x7f060947;
        public static int home_folder_item_text=0x7f06094a;
        public static int home_folder_item_text_color=0x7f06094b;
        public static int home_header_size=0x7f06094c;
        public static int home_primary_text=0x7f06094d;
        public static int icon_livephoto_off=0x7f06094f;
        public static int icon_tint=0x7f060950;
        public static int icon_tint_white=0x7f060951;
        public static int image_border_color=0x7f060953;
        public static int inspiration_title_text_color=0x7f060954;
        public static int inspiration_wallpaper_bg_color=0x7f060955;
        public static int live_wallpaper_thumbnail_background=0x7f060956;
        public static int lock_loading_background_color=0x7f060957;
        public static int lock_view_holder_scroll_notice_white=0x7f060958;
        public static int my_theme_background_color=0x7f060be9;
        public static int mytheme_applay_color=0x7f060bea;
        public static int mytheme_title_textcolor=0x7f060beb;
        public static int navigate_button_color=0x7f060bec;
        public static int navigation_bar_color=0x7f060bed;
        public static int normal_text_color=0x7f060bee;
        public static int oplus_panel_background_color=0x7f060bf2;
        public static int page_background=0x7f060bf5;
        public static int page_dark_background=0x7f060bf8;
        public static int page_dark_effect_background=0x7f060bf9;
        public static int preview_image_view_border=0x7f060bff;
        public static int preview_thumbnail_border=0x7f060c00;
        public static int progress_capsule_default_progress_color=0x7f060c09;
        public static int progress_capsule_state_layout_background=0x7f060c0a;
        public static int recently_used_wallpaper_bg_color=0x7f060c0e;
        public static int resource_image_default_background_color=0x7f060c0f;
        public static int scale_wallpaper_btn_bg=0x7f060c15;
        public static int self_selected_image_bg_color=0x7f060c21;
        public static int shuffling_wallpaper_bg_color=0x7f060c22;
        public static int single_radius_title=0x7f060c23;
        public static int status_bar_color=0x7f060c24;
        public static int subtitle_text_color_black_alpha_50=0x7f060c26;
        public static int text_black_alpha_55=0x7f060c53;
        public static int text_color_alpha_55=0x7f060c54;
        public static int text_color_alpha_85=0x7f060c55;
        public static int theme_edit_icon_default_color=0x7f060c57;
        public static int theme_manager_icon_delete_color=0x7f060c59;
        public static int thumbnail_border=0x7f060c5a;
        public static int title_color=0x7f060c5b;
        public static int title_text_color_black_alpha_100=0x7f060c5c;
        public static int transparent_black=0x7f060c63;
        public static int transparent_white=0x7f060c64;
        public static int unselectable_state_color=0x7f060c65;
        public static int wallpaper_item_border=0x7f060c7b;
        public static int wallpaper_navigation_bar_color=0x7f060c7c;
        public static int wallpaper_place_holder=0x7f060c7d;
        public static int wallpaper_place_holder_dark=0x7f060c7e;
        public static int wallpaper_preview_mask=0x7f060c7f;
        /**
         * Resource IDs are assigned when resources are compiled and can change between builds. Persist
         * the resource name rather than the number, for example in saved preferences.
         */
        public static int white=0x7f060c80;
        public static int widget_color_adjust_reverse_ring_color=0x7f060c81;
        public static int widget_color_adjust_ring_color=0x7f060c82;

        /**
         * The private constructor prevents instantiation, so all access goes through the static
         * fields.
         */
        private color() {
        }
    }

    public static final class dimen {
        public static int Dp2 = 0x7f070000;
        public static int ai_wallpaper_shadow1_margin_wallpaper_top = 0x7f070070;
        public static int ai_wallpaper_shadow2_margin_wallpaper_top = 0x7f070071;
        public static int cutout_to_top_distance = 0x7f070646;
        public static int fill_picture_height = 0x7f0706bf;
        public static int gradient_height = 0x7f070712;
        public static int home_item_inner_padding = 0x7f070794;
        public static int home_list_folder_coe_line_offset = 0x7f07079c;
        public static int home_list_folder_coe_line_width = 0x7f07079d;
        public static int home_small_item_radius = 0x7f0707a9;
        public static int inspiration_template_item_border_width = 0x7f0707d5;
        public static int inspiration_template_item_height = 0x7f0707d6;
        public static int inspiration_template_item_width = 0x7f0707da;
        public static int large_wallpaper_card_download_icons_margin_bottom = 0x7f0707f5;
        public static int large_wallpaper_card_download_icons_margin_end = 0x7f0707f6;
        public static int large_wallpaper_card_downloading_margin_bottom = 0x7f0707f7;
        public static int large_wallpaper_card_downloading_margin_end = 0x7f0707f8;
        public static int lock_pattern_large_panel_width = 0x7f070826;
        public static int lock_pattern_middle_panel_width = 0x7f070829;
        public static int lock_pattern_middle_panel_width_land = 0x7f07082a;
        public static int lock_pattern_small_panel_width = 0x7f070830;
        public static int photo_frame_mask_item = 0x7f070b87;
        public static int theme_manager_item_gap = 0x7f070d02;
        public static int toolbar_min_height = 0x7f070d33;
        public static int wall_paper_list_horizontal_out_padding = 0x7f070dbd;
        public static int wallpaper_download_icons_height = 0x7f070dcd;
        public static int wallpaper_download_icons_width = 0x7f070dce;
        public static int wallpaper_list_bottom_padding = 0x7f070dec;
        public static int wallpaper_list_title_start = 0x7f070df2;
        private dimen() {
        }
    }

    public static final class drawable {
        public static int download_mask = 0x7f0803de;
        public static int ic_color_pick = 0x7f080435;
        public static int ic_download_pause = 0x7f080440;
        public static int ic_to_be_download = 0x7f08047e;
        public static int live_paper_temporary = 0x7f0804a7;
        public static int mix_color_icon = 0x7f0804c1;
        public static int reverse_color_icon = 0x7f08052a;
        private drawable() {
        }
    }

    public static final class id {
        public static int ai_item_wallpaper_shadow_1 = 0x7f09005b;
        public static int ai_item_wallpaper_shadow_2 = 0x7f09005c;
        public static int ai_item_widget = 0x7f09005d;
        public static int ai_wallpaper_container = 0x7f09005f;
        public static int ai_wallpaper_list = 0x7f090068;
        public static int ai_wallpaper_store_label = 0x7f09006b;
        public static int cancel = 0x7f0900e1;
        public static int choose_wallpaper_list_arrows = 0x7f09010b;
        public static int choose_wallpaper_list_parent = 0x7f09010c;
        public static int choose_wallpaper_list_recyclerView = 0x7f09010d;
        public static int choose_wallpaper_list_title = 0x7f09010e;
        public static int choose_wallpaper_list_title_count = 0x7f09010f;
        public static int circle_view = 0x7f090625;
        public static int color_group_gradient = 0x7f09062a;
        public static int color_group_pure = 0x7f09062b;
        public static int color_pick_panel_title = 0x7f09062d;
        public static int color_rv = 0x7f090134;
        public static int color_seekbar = 0x7f090135;
        public static int divider = 0x7f0901aa;
        public static int downloading_view = 0x7f0901b4;
        public static int eaWallpaperEmpty = 0x7f0901c1;
        public static int fl_choose_ai_wallpaper = 0x7f090204;
        public static int fl_choose_color = 0x7f090205;
        public static int fl_choose_picture = 0x7f090206;
        public static int fl_item_container = 0x7f090207;
        public static int footer_text_fixed = 0x7f090232;
        public static int fragment_container = 0x7f090238;
        public static int item_imageview = 0x7f0902bd;
        public static int ll_empty = 0x7f090321;
        public static int ll_icon_layout = 0x7f090325;
        public static int rl_container = 0x7f090461;
        public static int toolbar = 0x7f09056d;
        public static int wallpaper_list = 0x7f0905ed;
        private id() {
        }
    }

    public static final class integer {
        public static int max_number_of_system_wallpapers_displayed = 0x7f0a0065;
        private integer() {
        }
    }

    public static final class layout {
        public static int ai_wallpaper_manager_adapter_item_icon = 0x7f0c0028;
        public static int choose_ai_wallpaper_panel_layout = 0x7f0c0035;
        public static int choose_wallpaper_list = 0x7f0c0038;
        public static int choose_wallpaper_panel_layout = 0x7f0c0039;
        public static int choose_wallpaper_second_panel_layout = 0x7f0c003a;
        public static int chooser_ai_wallpaper_panel_footer_item = 0x7f0c003b;
        public static int chooser_ai_wallpaper_panel_item = 0x7f0c003c;
        public static int color_pick_panel = 0x7f0c01cc;
        public static int color_pick_view_layout = 0x7f0c003e;
        public static int graffiti_style_thumbnail_item = 0x7f0c00fd;
        public static int picture_wallpaper_item = 0x7f0c017f;
        public static int widget_color_ajust_item = 0x7f0c01da;
        public static int widget_color_divider_item = 0x7f0c01c3;
        private layout() {
        }
    }

    public static final class menu {
        public static int menu_panel_cancel = 0x7f0e0004;
        private menu() {
        }
    }

    public static final class raw {
        public static int ai_empty = 0x7f100003;
        private raw() {
        }
    }

    /**
     * Holds one int resource id per string name, and it only holds data. Code looks a string up by
     * passing one of these ids to the platform resource APIs, so the numbers must stay in step with
     * the resource table they were generated with. Editing a value by hand makes that lookup return a
     * different string or fail.
     */
    public static final class string {
        /**
         * The fields are static but not final, so they are not compile-time constants. They cannot be
         * used as case labels in a switch, and callers read the current value at run time rather than
         * having it inlined. The ids are neither contiguous nor always in name order: some values are
         * skipped, and wallpaper_user_agreement_section_6_2 has a lower id than section_6_1. Code must
         * never do arithmetic on an id or iterate over a range of ids. Compare and pass them only as
         * opaque values.
         */
        public static int adjust_wallpaper_area_on_watch = 2131820572, agile_window_manager_button = 2131820573, 
                agile_window_manager_button_v2 = 2131820574, agile_window_setting_title = 2131820575, ai_beta_tag = 2131820576, 
                ai_card_ai_film_generation_failed = 2131820577, ai_card_ai_film_wallpaper_generating = 2131820578, ai_card_auth_code = 2131820579, 
                ai_card_generating_progress = 2131820580, ai_card_generation_completed = 2131820581, ai_card_generation_failed = 2131820582, 
                ai_card_generation_not_saved = 2131820583, ai_card_stop_generation = 2131820584, ai_card_view_in_ai_film_page = 2131820585, 
                ai_quotes_prompt_unavailable = 2131820586, ai_state_handling_generation_failed = 2131820587, ai_state_handling_image_failed = 2131820588, 
                ai_state_handling_network_connection_timed_out = 2131820589, ai_video_depth_unavailable = 2131820590, ai_wallpaper_Incomplete_picture_display = 2131820591, 
                ai_wallpaper_background_greneration = 2131820592, ai_wallpaper_build_fail = 2131820593, ai_wallpaper_build_fail_ai = 2131820594, 
                ai_wallpaper_canncel_title = 2131820595, ai_wallpaper_chooser_title = 2131820596, ai_wallpaper_client_pending_error_message = 2131820597, 
                ai_wallpaper_clip_toast = 2131820598, ai_wallpaper_clip_toast_overload = 2131820599, ai_wallpaper_clip_toast_processing = 2131820600, 
                ai_wallpaper_clip_toast_queued = 2131820601, ai_wallpaper_colose_title = 2131820602, ai_wallpaper_delete_title = 2131820603, 
                ai_wallpaper_entrance = 2131820604, ai_wallpaper_entrance_message = 2131820605, ai_wallpaper_entrance_unavailable = 2131820606, 
                ai_wallpaper_estimated_time_required = 2131820607, ai_wallpaper_failed_connect_server = 2131820608, ai_wallpaper_generate_new_hint = 2131820609, 
                ai_wallpaper_guide_message = 2131820610, ai_wallpaper_knew_title = 2131820611, ai_wallpaper_login_too_frequently_error_toast = 2131820612, 
                ai_wallpaper_no_generation_record = 2131820613, ai_wallpaper_photo_clip_generate_bt = 2131820614, ai_wallpaper_photo_denial = 2131820615, 
                ai_wallpaper_photo_upload_error = 2131820616, ai_wallpaper_queue = 2131820617, ai_wallpaper_reselect_no = 2131820618, 
                ai_wallpaper_stop_generating = 2131820619, ai_wallpaper_stop_title = 2131820620, ai_wallpaper_style_2d = 2131820621, 
                ai_wallpaper_style_3d = 2131820622, ai_wallpaper_style_original = 2131820623, ai_wallpaper_try_it_now = 2131820624, 
                ai_wallpaper_waiting_image_analysis = 2131820625, ai_wallpaper_waiting_queue_tips_message = 2131820626, ai_wallpaper_waiting_queue_tips_title = 2131820627, 
                ai_wallpaper_will_not_save = 2131820628, all_theme_button_text = 2131820629, animation_blurry = 2131820631, 
                animation_blurry_hint_long = 2131820632, animation_blurry_hint_short = 2131820633, aod = 2131820634, aod_classics = 2131820635, 
                aod_classics_clock = 2131820636, aod_full_clock_480 = 2131820637, aod_full_oplus_clock_480 = 2131820638, aod_full_view = 2131820639, 
                aod_inspiration = 2131820640, aod_inspiration_clock = 2131820641, aod_inspiration_one_oplus_clock = 2131820642, aod_inspiration_tips = 2131820643, 
                aod_off_hint = 2131820644, aod_open = 2131820645, aod_open_toast_hint = 2131820646, app_name_size_keywords = 2131820651, 
                appbar_scale_behavior = 2131820653, appbar_scale_behavior_refresh = 2131820654, application_name = 2131820656, 
                apply = 2131820657, apply_as_wallpaper = 2131820658, apply_as_watch_dial = 2131820659, apply_process_description = 2131820661, 
                architecture_wallpaper = 2131820662, art_font = 2131820663, art_font_style = 2131820664, art_wallpaper = 2131820666, 
                art_wallpaper_icon_ratio = 2131820667, art_wallpaper_item_ratio = 2131820668, art_wallpaper_label = 2131820669, art_wallpaper_thumbnail_ratio = 2131820670, 
                art_wallpaper_v2 = 2131820671, back_shell_color = 2131820672, big_screen_scrolling_enabled = 2131820673, blur_effect_summary = 2131820674, 
                blur_wallpaper_switch_off = 2131820675, blur_wallpaper_switch_on = 2131820676, blurred_texture = 2131820677, blurred_vision = 2131820678, 
                blurred_vision_hint = 2131820679, bottom_recommended_header_title = 2131820680, breath_screen_title = 2131820687, cancel_recognize_video_depth = 2131820698, 
                category_title_other = 2131820699, category_title_screen = 2131820700, change_color = 2131820701, change_color_export = 2131820702, 
                change_wallpaper = 2131820703, check = 2131820707, choice_album_entrance_message = 2131820708, choice_album_entrance_message_from_lightweight_os = 2131820709, 
                choose_theme = 2131820710, choose_wallpaper_apply_scope = 2131820711, choose_wallpaper_title = 2131820712, class_tab_title_video_ringtone = 2131820714, 
                classical_wallpaper = 2131820715, classical_wallpaper_desc = 2131820716, classical_wallpaper_oos = 2131820717, clock_image = 2131820719, 
                close = 2131820720, close_art_warning_negativie_text = 2131820721, cn_comma = 2131820723, collection_info_disclosure_list_ai_quote = 2131820724, 
                collection_info_disclosure_list_ai_quote_movie = 2131820725, collection_info_disclosure_list_background_service = 2131820726, 
                collection_info_disclosure_list_collection_status = 2131820727, collection_info_disclosure_list_frequency = 2131820728, 
                collection_info_disclosure_list_image = 2131820729, collection_info_disclosure_list_image_edit = 2131820730, collection_info_disclosure_list_info_content = 2131820731, 
                collection_info_disclosure_list_no_content = 2131820732, collection_info_disclosure_list_online_status = 2131820733, collection_info_disclosure_list_os_version = 2131820734, 
                collection_info_disclosure_list_resource_distribution = 2131820735, collection_info_disclosure_list_rom_version = 2131820736, 
                collection_info_disclosure_list_title = 2131820737, collection_info_disclosure_list_usage_purpose = 2131820738, collection_info_disclosure_list_usage_scenario = 2131820739, 
                collection_info_disclosure_list_user_edit_image = 2131820740, collection_info_disclosure_list_user_edit_video = 2131820741, 
                collection_info_disclosure_list_video = 2131820742, collection_info_disclosure_list_video_edit = 2131820743, collection_wallpaper = 2131820744, 
                color_pick_dialog_btn_confirm = 2131820745, color_pick_dialog_title = 2131820746, color_pick_panel_gradient = 2131820747, 
                color_pick_panel_pure = 2131820748, color_runtime_dialog_msg = 2131820749, color_runtime_dialog_msg_new = 2131820750, 
                color_runtime_dialog_msg_news = 2131820751, color_setting_title = 2131820752, color_setting_title_keywords = 2131820754, 
                color_support_value = 2131820756, color_wallpaper = 2131820757, colorful_wallpaper = 2131820758, content_desc_preview_homescreen = 2131820759, 
                content_desc_preview_lockscreen = 2131820760, content_desc_preview_wallpaper = 2131820761, continue_edit = 2131820762, 
                cos15_wallpaper = 2131820764, cos_wallpaper = 2131820765, create_new_window = 2131820815, create_new_window_success_tip = 2131820816, 
                create_new_window_title = 2131820817, create_talkback_manage_edit_cancel = 2131820818, create_talkback_manage_edit_select_all = 2131820819, 
                create_talkback_manage_edit_unselect_all = 2131820820, create_talkback_take_photo = 2131820821, create_talkback_to_gallery = 2131820822, 
                create_talkback_to_manage = 2131820823, create_wallpaper_action_title = 2131820824, create_wallpaper_choose_no_items = 2131820825, 
                create_wallpaper_delete = 2131820826, create_wallpaper_delete_tips = 2131820827, create_wallpaper_edit = 2131820828, 
                create_wallpaper_empty_text = 2131820829, create_wallpaper_fail = 2131820830, create_wallpaper_fail_to_load_image = 2131820831, 
                create_wallpaper_goto_page = 2131820832, create_wallpaper_guid_content = 2131820833, create_wallpaper_guid_title = 2131820834, 
                create_wallpaper_manager_title = 2131820835, create_wallpaper_privacy_policy = 2131820836, create_wallpaper_setting_wallpaper = 2131820837, 
                create_wallpaper_space_not_enough = 2131820838, create_wallpaper_statement_continue = 2131820839, create_wallpaper_statement_long = 2131820840, 
                create_wallpaper_statement_summary = 2131820841, creating_ringtones = 2131820842, crop = 2131820843, curved_surface = 2131820844, 
                custom_icon_size_keywords = 2131820847, data_error_message = 2131820850, depth_conflict_button = 2131820853, depth_conflict_message = 2131820854, 
                depth_conflict_title = 2131820855, design_exclusive_style = 2131820861, desktop = 2131820862, desktop_and_lockscreen = 2131820863, 
                desktop_lockscreen_and_personalized = 2131820864, desktop_setting_title = 2131820865, dialog_app_forbidden_detail = 2131820868, 
                dialog_app_forbidden_enable = 2131820869, dialog_app_forbidden_title = 2131820870, disallow_set_wallpaper_warning = 2131820873, 
                download = 2131820874, download_ai_copywriter_wallpaper_plugin_downloading = 2131820875, download_ai_copywriter_wallpaper_plugin_message = 2131820876, 
                download_ai_copywriter_wallpaper_plugin_title = 2131820877, download_ai_plugin_apply = 2131820878, download_ai_plugin_message = 2131820879, 
                download_ai_plugin_title = 2131820880, download_ai_wallpaper_plugin_downloading = 2131820881, download_ai_wallpaper_plugin_message = 2131820882, 
                download_ai_wallpaper_plugin_title = 2131820883, download_error = 2131820884, download_error_with_retry_notice = 2131820885, 
                download_wallpaper = 2131820887, download_with_mobile_network_statement_new = 2131820888, downloading = 2131820889, 
                downloading_ai_unit_plugin = 2131820890, downloading_video_matting_plugin = 2131820891, dynamic_wallpaper = 2131820892, 
                edit_theme = 2131820893, enable_wallpaper_scale_animation = 2131820894, enlarge_wallpaper = 2131820895, 
                enlarge_wallpaper_tip = 2131820896, external_screen_description = 2131820910, external_screen_stick_wallpaper = 2131820911, 
                external_screen_style_title = 2131820912, fashion_pick_panel_color = 2131820915, fashion_pick_panel_pic = 2131820916, 
                fashion_pick_panel_title = 2131820917, filter_type_1 = 2131820919, filter_type_2 = 2131820920, filter_type_3 = 2131820921, 
                filter_type_4 = 2131820922, filter_type_5 = 2131820923, filter_type_6 = 2131820924, filter_type_no = 2131820925, 
                fingerprint_style = 2131820926, finish = 2131820927, first_guide_panel_lottie_file = 2131820928, 
                first_guide_panel_subtitle = 2131820929, first_guide_panel_title = 2131820930, first_guide_panel_try_btn = 2131820931, 
                first_set_wallpaper_tips = 2131820932, flip_wallpaper_also_apply_to_outside_screen = 2131820933, flip_wallpaper_confirm_btn = 2131820934, 
                flip_wallpaper_confirm_item_color_black = 2131820935, flip_wallpaper_confirm_item_color_custom = 2131820936, 
                flip_wallpaper_confirm_item_color_white = 2131820937, flip_wallpaper_confirm_subtitle = 2131820938, 
                flip_wallpaper_confirm_title = 2131820939, flip_wallpaper_generate_main_screen_style = 2131820940, 
                flip_wallpaper_git_not_availability = 2131820941, flip_wallpaper_set_static_wallpaper = 2131820942, 
                flip_wallpaper_set_success_toast = 2131820943, flip_wallpaper_stick_preview_tip = 2131820944, 
                flip_wallpaper_stick_title = 2131820945, flip_wallpaper_stick_toast_no_support_custom_clock_styles = 2131820946, 
                flip_wallpaper_support_gif_main_screen_style_disable = 2131820947, flip_wallpaper_title_dynamic_gif = 2131820948, 
                flowers_wallpaper = 2131820949, folder_screen_area = 2131820950, follow_big_screen = 2131820951, 
                follow_lock_wallpaper = 2131820952, follow_small_screen = 2131820953, font_and_display = 2131820954, 
                freehand_brushstrokes = 2131820960, full_aod_tips_msg = 2131820961, full_open_tips_dialog_msg = 2131820962, 
                full_open_tips_dialog_msg_new = 2131820963, full_open_tips_dialog_title = 2131820964, fuzzy_search_art_plus_en = 2131820965, 
                fuzzy_search_inspiration_en = 2131820966, fuzzy_search_live_wallpaper_en = 2131820967, fuzzy_search_online_wallpaper_en = 2131820968, 
                fuzzy_search_recent_art_plus = 2131820969, fuzzy_search_recent_inspiration = 2131820970, fuzzy_search_recent_live_wallpaper = 2131820971, 
                fuzzy_search_recent_online_wallpaper = 2131820972, fuzzy_search_recent_static_wallpaper = 2131820973, fuzzy_search_recent_use = 2131820974, 
                fuzzy_search_recent_use_en = 2131820975, fuzzy_search_static_wallpaper_en = 2131820976, fuzzy_search_wallpaper = 2131820977, 
                gallery = 2131820978, generate_wallpaper_copywriter = 2131820979, generating_video_depth = 2131820980, 
                give_up = 2131820984, got_it = 2131820985, goto_download = 2131820986, graffiti_add_widgets = 2131820987, 
                graffiti_art_text = 2131820988, graffiti_custom_text = 2131820989, guide_dialog_positive_btn_text = 2131820995, 
                guide_display_next = 2131820997, guide_display_start = 2131820998, guide_theme_title_first = 2131820999, 
                guide_theme_title_second = 2131821000, guide_theme_title_third = 2131821001, guide_theme_title_third_pad = 2131821002, 
                home_entrance_item_ratio = 2131821004, home_online_wallpaper_item_ratio = 2131821005, home_screen_and_lock_screen_wallpaper = 2131821006, 
                homescreen_wallpaper = 2131821007, humanities_wallpaper = 2131821008, icon_title = 2131821018, 
                icon_title_keywords = 2131821019, inspiration_all_theme = 2131821021, inspiration_apply_hint_description_big_to_small = 2131821022, 
                inspiration_apply_hint_description_big_to_small_new = 2131821023, inspiration_apply_hint_description_flip = 2131821024, 
                inspiration_apply_hint_description_flip_new = 2131821025, inspiration_apply_hint_description_small_to_big = 2131821026, 
                inspiration_apply_hint_description_small_to_big_new = 2131821027, inspiration_apply_hint_just_to_big = 2131821028, 
                inspiration_apply_hint_just_to_flip_inner = 2131821029, inspiration_apply_hint_just_to_small = 2131821030, 
                inspiration_apply_hint_title_big_to_small = 2131821031, inspiration_apply_hint_title_flip = 2131821032, 
                inspiration_apply_hint_title_small_to_big = 2131821033, inspiration_apply_hint_together_to_big = 2131821034, 
                inspiration_apply_hint_together_to_flip_out = 2131821035, inspiration_apply_hint_together_to_small = 2131821036, 
                inspiration_apply_to_big = 2131821037, inspiration_apply_to_out = 2131821038, inspiration_apply_to_small = 2131821039, 
                inspiration_architecture_wallpaper = 2131821040, inspiration_classical = 2131821041, inspiration_color_os15_wallpaper = 2131821042, 
                inspiration_color_wallpaper = 2131821043, inspiration_component = 2131821044, inspiration_do_now_wallpaper = 2131821045, 
                inspiration_do_now_wallpaper_description = 2131821046, inspiration_dynamic_rhythm_wallpaper = 2131821047, 
                inspiration_fashion = 2131821048, inspiration_flowers_wallpaper = 2131821049, inspiration_graffiti = 2131821050, 
                inspiration_healing_moment_wallpaper = 2131821051, inspiration_highlight_features = 2131821052, inspiration_history_themes = 2131821053, 
                inspiration_imprint = 2131821054, inspiration_in_use_delete_hint = 2131821055, inspiration_light_poem_wallpaper = 2131821056, 
                inspiration_live_clock_wallpaper = 2131821057, inspiration_live_clock_wallpaper_description = 2131821058, 
                inspiration_meditation_galaxy_wallpaper = 2131821059, inspiration_minimalist_time = 2131821060, inspiration_mountain_tao_wallpaper = 2131821061, 
                inspiration_mountain_tao_wallpaper_description = 2131821062, inspiration_mountain_tao_wallpaper_description_v2 = 2131821063, 
                inspiration_mountain_tao_wallpaper_v2 = 2131821064, inspiration_never_settle_wallpaper = 2131821065, 
                inspiration_no_definition_wallpaper = 2131821066, inspiration_no_definition_wallpaper_description = 2131821067, 
                inspiration_photo_frame = 2131821068, inspiration_quenching_wallpaper = 2131821069, inspiration_quenching_wallpaper_description = 2131821070, 
                inspiration_relaxed_wallpaper = 2131821071, inspiration_shadow_wallpaper = 2131821072, inspiration_tail_gather_wallpaper = 2131821073, 
                inspiration_theme = 2131821074, inspiration_theme_applying = 2131821075, inspiration_theme_description = 2131821076, 
                inspiration_theme_description_new = 2131821077, inspiration_theme_downloading_ai_plugin = 2131821078, 
                inspiration_theme_experience = 2131821080, inspiration_theme_manage_explanation = 2131821081, inspiration_theme_setting = 2131821082, 
                inspiration_title_name_sunyingsha = 2131821083, inspiration_type_album = 2131821084, inspiration_type_classical = 2131821085, 
                inspiration_type_magazine = 2131821086, inspiration_type_photo_frame = 2131821087, inspiration_use_color_wallpaper = 2131821088, 
                inspiration_walk_with_light_wallpaper = 2131821089, inspiration_walk_with_light_wallpaper_description = 2131821090, 
                inspiration_wallpaper = 2131821091, inspiration_wallpaper_guide_desc = 2131821092, inspiration_wallpaper_guide_desc_v2 = 2131821093, 
                inspiration_wallpaper_guide_title = 2131821094, inspiration_wallpaper_lost_hint = 2131821095, inspiration_wallpaper_upgrade = 2131821097, 
                install_video_matting_plugin_description = 2131821098, install_video_matting_plugin_title = 2131821099, is_loading = 2131821100, 
                is_show_app_name_keywords = 2131821102, keyguard_quick_entry = 2131821107, know_confirm = 2131821110, 
                live_icon = 2131821111, live_icon_loading = 2131821112, live_photo_wallpaper_conflict_desc = 2131821113, 
                live_photo_wallpaper_conflict_title = 2131821114, live_photo_wallpaper_play_not_support_notification = 2131821115, 
                live_photo_wallpaper_theme_not_support_notification = 2131821116, live_wallpaper_category = 2131821117, 
                live_wallpaper_depth_notification = 2131821118, live_wallpaper_unavailable = 2131821119, livephoto_background_download = 2131821120, 
                livephoto_disable = 2131821121, livephoto_download_completed = 2131821122, livephoto_download_permissions = 2131821123, 
                livephoto_downloading_completed = 2131821124, livephoto_downloading_plugin = 2131821125, livephoto_network_timeout = 2131821126, 
                livephoto_network_timeout_close = 2131821127, livephoto_notification_message = 2131821128, livephoto_notification_name = 2131821129, 
                livephoto_notification_title = 2131821130, livephoto_notification_updating = 2131821131, livephoto_optimization_dialog_agree = 2131821132, 
                livephoto_optimization_dialog_install = 2131821133, livephoto_optimization_dialog_message = 2131821134, livephoto_optimization_dialog_title = 2131821135, 
                livephoto_permission_and_downloade_plugin = 2131821136, livephoto_try_again = 2131821137, livephoto_try_disable_title = 2131821138, 
                livephoto_try_use = 2131821139, livephoto_try_use_tips = 2131821140, livephoto_updating_try_again = 2131821141, 
                loading_button_dots = 2131821142, lock_and_desktop = 2131821143, lock_screen_component = 2131821144, 
                lock_screen_dual_clock_hint = 2131821145, lock_screen_dual_clock_title = 2131821146, lock_screen_plug_in = 2131821147, 
                lock_screen_shortcut_function = 2131821148, lock_screen_tile = 2131821149, lock_screen_week_format = 2131821150, 
                lock_screen_widget = 2131821151, lock_screen_widgets = 2131821152, lock_wallpaper_material = 2131821153, 
                lockscreen = 2131821154, lockscreen_apply_unsupported = 2131821155, lockscreen_setting_title = 2131821156, 
                lockscreen_wallpaper = 2131821157, lottie_theme_editor_guide = 2131821158, lottie_theme_editor_guide_dark = 2131821159, 
                lottie_theme_editor_guide_light = 2131821160, lottie_theme_library_guide = 2131821161, lottie_theme_library_guide_dart = 2131821162, 
                lottie_theme_library_guide_light = 2131821163, lottie_theme_library_guide_light_dark = 2131821164, 
                lottie_theme_switching_guide = 2131821165, lottie_theme_switching_guide_dark = 2131821166, material_wallpaper = 2131821205, 
                meditation_wallpaper = 2131821206, minOsdkVersion = 2131821209, mobile_network_notice = 2131821212, 
                mobile_network_notice_title = 2131821213, more = 2131821214, more_setting_title = 2131821215, 
                more_theme = 2131821216, my_theme = 2131821282, my_theme_appling = 2131821283, 
                my_theme_apply = 2131821284, my_theme_check = 2131821285, my_theme_edit = 2131821286, 
                my_theme_manager = 2131821288, network_required = 2131821289, network_timeout = 2131821290, 
                new_inspiration_theme = 2131821291, no_internet = 2131821293, no_internet_item_ratio = 2131821294, 
                no_object = 2131821295, not_support_editing_lock_hint = 2131821297, not_support_video_depth = 2131821298, 
                notice_center_title = 2131821299, online_theme = 2131821304, online_wallpaper = 2131821305, 
                online_wallpaper_download_continue = 2131821306, online_wallpaper_download_error = 2131821307, online_wallpaper_download_error_retry = 2131821308, 
                online_wallpaper_download_with_mobile_network_continue = 2131821309, online_wallpaper_download_with_mobile_network_file_size = 2131821310, 
                online_wallpaper_download_with_mobile_network_statement = 2131821311, online_wallpaper_live_wallpaper_category = 2131821312, 
                online_wallpaper_live_wallpaper_live_effect_close_got = 2131821313, online_wallpaper_live_wallpaper_live_effect_close_statement = 2131821314, 
                online_wallpaper_live_wallpaper_live_effect_close_title = 2131821315, online_wallpaper_live_wallpaper_live_effect_tips = 2131821316, 
                online_wallpaper_no_network = 2131821317, online_wallpaper_no_space = 2131821318, online_wallpaper_no_space_release_button = 2131821319, 
                online_wallpaper_no_space_release_statement = 2131821320, online_wallpaper_not_support_dof = 2131821321, 
                online_wallpaper_not_support_filter = 2131821322, open_tips_dialog_cancel = 2131821323, open_tips_dialog_msg = 2131821324, 
                open_tips_dialog_msg_new = 2131821325, open_tips_dialog_open = 2131821326, open_tips_dialog_title = 2131821327, 
                overlooking_wallpaper = 2131821328, past_wallpapers = 2131821351, permission_block_camera = 2131821360, 
                permission_block_camera_message = 2131821361, permission_block_cancel = 2131821362, permission_block_exit = 2131821363, 
                permission_block_plural_permissions_message = 2131821364, permission_block_setting = 2131821365, permission_block_storage = 2131821366, 
                permission_block_storage_message = 2131821367, permission_block_storage_message_v2 = 2131821368, permission_block_title_all = 2131821369, 
                permission_block_title_camera = 2131821370, permission_block_title_storage = 2131821371, permission_statement_new = 2131821372, 
                permission_statement_v3 = 2131821373, permission_statement_v4 = 2131821374, permission_video_and_image_name = 2131821375, 
                personalized_customization = 2131821377, phone_frame_for_preview_ratio = 2131821380, photo_frame_clock = 2131821381, 
                photo_frame_clock_type = 2131821382, photo_frame_color = 2131821383, photo_frame_geometry = 2131821384, 
                photo_frame_mask = 2131821385, photo_frame_style_update_content = 2131821386, photo_frame_style_update_title = 2131821387, 
                placeholder = 2131821388, plug_in = 2131821389, preview_applied_effect = 2131821393, 
                progress_new = 2131821394, pull_down_refresh = 2131821395, quick_entry = 2131821396, 
                quick_entry_unsupported = 2131821397, quick_function = 2131821398, quit = 2131821399, 
                realme15_wallpaper = 2131821400, recently_used_wallpaper = 2131821401, recognize_wallpaper_copywriter = 2131821402, 
                recognizing_video_depth = 2131821403, relaxed_wallpaper = 2131821407, rtl_mark = 2131821409, 
                rule_1 = 2131821410, rule_10 = 2131821411, rule_11 = 2131821412, 
                rule_12 = 2131821413, rule_13 = 2131821414, rule_14 = 2131821415, 
                rule_15 = 2131821416, rule_16 = 2131821417, rule_17 = 2131821418, 
                rule_18 = 2131821419, rule_19 = 2131821420, rule_2 = 2131821421, 
                rule_20 = 2131821422, rule_21 = 2131821423, rule_22 = 2131821424, 
                rule_23 = 2131821425, rule_24 = 2131821426, rule_25 = 2131821427, 
                rule_3 = 2131821428, rule_4 = 2131821429, rule_5 = 2131821430, 
                rule_6 = 2131821431, rule_7 = 2131821432, rule_8 = 2131821433, 
                rule_9 = 2131821434, scenery_wallpaper = 2131821435, select_applied_places = 2131821441, 
                select_from_gallery = 2131821442, self_selected_image = 2131821443, self_selected_image_OS16 = 2131821444, 
                setting_online_theme_more = 2131821445, setting_open_permission_title = 2131821446, setting_wallpaper_apply = 2131821447, 
                setting_wallpaper_both_large_screen = 2131821448, setting_wallpaper_both_small_screen = 2131821449, setting_wallpaper_cancel = 2131821450, 
                setting_wallpaper_homescreen = 2131821451, setting_wallpaper_homescreen_and_lockscreen = 2131821452, 
                setting_wallpaper_loading_title = 2131821453, setting_wallpaper_lockscreen = 2131821454, setting_wallpaper_more = 2131821455, 
                setting_wallpaper_scroll_with_launcher = 2131821456, shadow_wallpaper = 2131821457, shuffling_wallpaper = 2131821458, 
                shuffling_wallpaper_explore = 2131821459, sim_enabled = 2131821462, small_and_big_screen_scrolling_enabled = 2131821463, 
                small_screen_scrolling_enabled = 2131821464, statement_dialog_message_OS14 = 2131821465, statement_title = 2131821466, 
                static_wallpaper_category = 2131821467, static_wallpaper_title = 2131821468, stick_introduction_panel_description = 2131821470, 
                succeed_to_apply_wallpaper = 2131821471, support_blur_wallpaper_have_a_try = 2131821478, system_wallapper = 2131821482, 
                tab_theme = 2131821483, template_preset_slogan = 2131821484, textured_wallpaper = 2131821487, 
                them_manager_item_in_use = 2131821488, theme_edit_apply = 2131821495, theme_edit_cancel = 2131821496, 
                theme_manager_dialog_remove_theme_hint = 2131821497, theme_manager_dialog_remove_theme_hint_not_aod = 2131821498, 
                theme_manager_dialog_remove_theme_title = 2131821499, theme_manager_hold_on_and_drag_to_resort = 2131821500, 
                theme_manager_title = 2131821501, theme_remove_confirm = 2131821504, theme_store_resource_use_tip = 2131821505, 
                theme_store_resource_use_tip_title = 2131821506, themestore_font_res_load_failed = 2131821507, 
                third_live_wallpaper_tips = 2131821508, third_party_info_sharing_list_collected_info = 2131821509, 
                third_party_info_sharing_list_company_name = 2131821510, third_party_info_sharing_list_contact_info = 2131821511, 
                third_party_info_sharing_list_function = 2131821512, third_party_info_sharing_list_intro = 2131821513, 
                third_party_info_sharing_list_items_title = 2131821514, third_party_info_sharing_list_model_name = 2131821515, 
                third_party_info_sharing_list_os_type = 2131821516, third_party_info_sharing_list_permissions = 2131821517, 
                third_party_info_sharing_list_privacy_policy_link = 2131821518, third_party_info_sharing_list_processing_method = 2131821519, 
                third_party_info_sharing_list_product_type = 2131821520, third_party_info_sharing_list_purpose = 2131821521, 
                third_party_info_sharing_list_record_number = 2131821522, third_party_info_sharing_list_title = 2131821523, 
                third_party_info_sharing_list_update_date = 2131821524, tip_fail_because_of_insufficient_watch_space = 2131821525, 
                tip_fail_because_of_insufficient_watch_space_new = 2131821526, tip_fail_because_of_insufficient_watch_space_single = 2131821527, 
                tip_fail_because_of_low_battery = 2131821528, tip_fail_because_of_low_battery_new = 2131821529, 
                tip_fail_because_of_low_battery_single = 2131821530, tip_fail_because_of_watch_disconnected = 2131821531, 
                tip_fail_because_of_watch_disconnected_new = 2131821532, tip_fail_because_of_watch_disconnected_single = 2131821533, 
                tip_fail_default = 2131821534, tip_fail_default_new = 2131821535, tip_fail_default_single = 2131821536, 
                tip_reverse_home_screen_first = 2131821537, tip_succeed_to_apply_watch_dial = 2131821538, 
                title_apply_tip = 2131821539, too_much_agile_window_tips = 2131821541, too_much_agile_window_tips_v2 = 2131821542, 
                try_again = 2131821548, try_inspiration_theme = 2131821549, type_setting = 2131821551, 
                update_current_inspiration_theme = 2131821553, use_color_wallpaper = 2131821554, ux_permission_agree = 2131821584, 
                ux_permission_message = 2131821586, ux_permission_message_default = 2131821587, ux_permission_name = 2131821588, 
                ux_permission_title = 2131821589, ux_permission_title_new = 2131821590, ux_personal_no_permission_btn = 2131821591, 
                ux_personal_no_permission_msg = 2131821592, ux_personal_no_permission_title = 2131821593, 
                ux_privacy_permission_guide_btn = 2131821594, ux_statement_dialog_agree = 2131821597, ux_statement_dialog_disagree = 2131821598, 
                ux_statement_dialog_message = 2131821599, ux_statement_dialog_message_new = 2131821600, ux_statement_dialog_message_news = 2131821601, 
                ux_statement_dialog_title = 2131821602, ux_statement_privacy = 2131821603, video_depth_Unavailable_by_policy = 2131821607, 
                video_depth_generate_busy = 2131821608, video_depth_generate_error = 2131821609, video_depth_generate_use_limit = 2131821610, 
                video_depth_unavailable = 2131821611, wallpaper_and_personalized = 2131821617, wallpaper_and_personalized_keywords = 2131821618, 
                wallpaper_and_personalized_new = 2131821620, wallpaper_blur = 2131821621, wallpaper_comes_with_desktop = 2131821622, 
                wallpaper_crop_notification = 2131821623, wallpaper_depth = 2131821624, wallpaper_download_setting = 2131821625, 
                wallpaper_fingerprint = 2131821626, wallpaper_grid_item_ratio = 2131821627, wallpaper_historical = 2131821628, 
                wallpaper_homescreen = 2131821629, wallpaper_homescreen_and_lockscreen = 2131821630, wallpaper_livephoto = 2131821631, 
                wallpaper_lockscreen = 2131821632, wallpaper_not_support_fillter = 2131821633, wallpaper_odd = 2131821634, 
                wallpaper_odd_keywords = 2131821635, wallpaper_personal_info_policy_ai_quote = 2131821637, 
                wallpaper_personal_info_policy_ai_quote_usage = 2131821638, wallpaper_personal_info_policy_ai_usage_info = 2131821639, 
                wallpaper_personal_info_policy_basic_additional_functions = 2131821640, wallpaper_personal_info_policy_basic_functions = 2131821641, 
                wallpaper_personal_info_policy_body = 2131821642, wallpaper_personal_info_policy_children_protection = 2131821643, 
                wallpaper_personal_info_policy_collection_explanation = 2131821644, wallpaper_personal_info_policy_collection_usage_info = 2131821645, 
                wallpaper_personal_info_policy_complaint = 2131821646, wallpaper_personal_info_policy_contact_for_children = 2131821647, 
                wallpaper_personal_info_policy_contact_us = 2131821648, wallpaper_personal_info_policy_device_permission = 2131821649, 
                wallpaper_personal_info_policy_device_permission_usage = 2131821650, wallpaper_personal_info_policy_device_permission_usage_1 = 2131821651, 
                wallpaper_personal_info_policy_device_permission_usage_10 = 2131821652, wallpaper_personal_info_policy_device_permission_usage_11 = 2131821653, 
                wallpaper_personal_info_policy_device_permission_usage_12 = 2131821654, wallpaper_personal_info_policy_device_permission_usage_13 = 2131821655, 
                wallpaper_personal_info_policy_device_permission_usage_2 = 2131821656, wallpaper_personal_info_policy_device_permission_usage_3 = 2131821657, 
                wallpaper_personal_info_policy_device_permission_usage_4 = 2131821658, wallpaper_personal_info_policy_device_permission_usage_5 = 2131821659, 
                wallpaper_personal_info_policy_device_permission_usage_6 = 2131821660, wallpaper_personal_info_policy_device_permission_usage_7 = 2131821661, 
                wallpaper_personal_info_policy_device_permission_usage_8 = 2131821662, wallpaper_personal_info_policy_device_permission_usage_9 = 2131821663, 
                wallpaper_personal_info_policy_different_versions = 2131821664, wallpaper_personal_info_policy_download = 2131821665, 
                wallpaper_personal_info_policy_dynamic_depth = 2131821666, wallpaper_personal_info_policy_dynamic_depth_usage = 2131821667, 
                wallpaper_personal_info_policy_effective_date = 2131821668, wallpaper_personal_info_policy_exercise_rights = 2131821669, 
                wallpaper_personal_info_policy_explanation = 2131821670, wallpaper_personal_info_policy_export_ai_quote = 2131821671, 
                wallpaper_personal_info_policy_export_ai_quote_usage = 2131821672, wallpaper_personal_info_policy_export_ai_quote_usage_with_google = 2131821673, 
                wallpaper_personal_info_policy_export_ai_service = 2131821674, wallpaper_personal_info_policy_export_child_info_handling = 2131821675, 
                wallpaper_personal_info_policy_export_children_protection = 2131821676, wallpaper_personal_info_policy_export_collection_methods = 2131821677, 
                wallpaper_personal_info_policy_export_compliance = 2131821678, wallpaper_personal_info_policy_export_contact_us = 2131821679, 
                wallpaper_personal_info_policy_export_cross_border_transfer = 2131821680, wallpaper_personal_info_policy_export_customer_service = 2131821681, 
                wallpaper_personal_info_policy_export_data_protection_variation = 2131821682, wallpaper_personal_info_policy_export_disclosure_to_affiliates = 2131821683, 
                wallpaper_personal_info_policy_export_dynamic_depth = 2131821684, wallpaper_personal_info_policy_export_dynamic_depth_usage = 2131821685, 
                wallpaper_personal_info_policy_export_feature_provision = 2131821686, wallpaper_personal_info_policy_export_function_diff = 2131821687, 
                wallpaper_personal_info_policy_export_gdpr_activation = 2131821688, wallpaper_personal_info_policy_export_gdpr_additional_measures = 2131821689, 
                wallpaper_personal_info_policy_export_gdpr_ai_service = 2131821690, wallpaper_personal_info_policy_export_gdpr_communication = 2131821691, 
                wallpaper_personal_info_policy_export_gdpr_compliance = 2131821692, wallpaper_personal_info_policy_export_gdpr_consent = 2131821693, 
                wallpaper_personal_info_policy_export_gdpr_consent_usage = 2131821694, wallpaper_personal_info_policy_export_gdpr_contract = 2131821695, 
                wallpaper_personal_info_policy_export_gdpr_customer_service = 2131821696, wallpaper_personal_info_policy_export_gdpr_customer_survey = 2131821697, 
                wallpaper_personal_info_policy_export_gdpr_examples = 2131821698, wallpaper_personal_info_policy_export_gdpr_global_transfer_intro = 2131821699, 
                wallpaper_personal_info_policy_export_gdpr_intro = 2131821700, wallpaper_personal_info_policy_export_gdpr_legal_claims = 2131821701, 
                wallpaper_personal_info_policy_export_gdpr_legal_obligations = 2131821702, wallpaper_personal_info_policy_export_gdpr_legal_obligations_intro = 2131821703, 
                wallpaper_personal_info_policy_export_gdpr_legitimate_interest = 2131821704, wallpaper_personal_info_policy_export_gdpr_legitimate_interest_intro = 2131821705, 
                wallpaper_personal_info_policy_export_gdpr_model_contract = 2131821706, wallpaper_personal_info_policy_export_gdpr_more_info = 2131821707, 
                wallpaper_personal_info_policy_export_gdpr_processing_intro = 2131821708, wallpaper_personal_info_policy_export_gdpr_section = 2131821709, 
                wallpaper_personal_info_policy_export_gdpr_section_9_1 = 2131821710, wallpaper_personal_info_policy_export_gdpr_section_9_2 = 2131821711, 
                wallpaper_personal_info_policy_export_gdpr_service = 2131821712, wallpaper_personal_info_policy_export_gdpr_service_improvement = 2131821713, 
                wallpaper_personal_info_policy_export_gdpr_service_processing = 2131821714, wallpaper_personal_info_policy_export_gdpr_service_security = 2131821715, 
                wallpaper_personal_info_policy_export_gdpr_sufficient_country = 2131821716, wallpaper_personal_info_policy_export_global_operations = 2131821717, 
                wallpaper_personal_info_policy_export_global_transfer = 2131821718, wallpaper_personal_info_policy_export_info_obtained_during_use = 2131821719, 
                wallpaper_personal_info_policy_export_information_channels = 2131821720, wallpaper_personal_info_policy_export_information_collecting_reason = 2131821721, 
                wallpaper_personal_info_policy_export_information_collection = 2131821722, wallpaper_personal_info_policy_export_information_disclosure = 2131821723, 
                wallpaper_personal_info_policy_export_information_provision = 2131821724, wallpaper_personal_info_policy_export_legal_compliance = 2131821725, 
                wallpaper_personal_info_policy_export_live_photos = 2131821726, wallpaper_personal_info_policy_export_live_photos_usage = 2131821727, 
                wallpaper_personal_info_policy_export_local_device_data = 2131821728, wallpaper_personal_info_policy_export_local_device_data_info = 2131821729, 
                wallpaper_personal_info_policy_export_local_storage = 2131821730, wallpaper_personal_info_policy_export_more_info = 2131821731, 
                wallpaper_personal_info_policy_export_movie_effect = 2131821732, wallpaper_personal_info_policy_export_movie_effect_usage = 2131821733, 
                wallpaper_personal_info_policy_export_necessary_information = 2131821734, wallpaper_personal_info_policy_export_no_child_service = 2131821735, 
                wallpaper_personal_info_policy_export_non_personal_info_def = 2131821736, wallpaper_personal_info_policy_export_oneplus_email = 2131821737, 
                wallpaper_personal_info_policy_export_oneplus_intro = 2131821738, wallpaper_personal_info_policy_export_oneplus_us_state_clauses = 2131821739, 
                wallpaper_personal_info_policy_export_oneplus_us_state_privacy_policy = 2131821740, wallpaper_personal_info_policy_export_oppo_intro = 2131821741, 
                wallpaper_personal_info_policy_export_oppo_rights_platform = 2131821742, wallpaper_personal_info_policy_export_other_non_personal_info = 2131821743, 
                wallpaper_personal_info_policy_export_parental_consent = 2131821744, wallpaper_personal_info_policy_export_personal_info_processing = 2131821745, 
                wallpaper_personal_info_policy_export_policy_changes = 2131821746, wallpaper_personal_info_policy_export_policy_update_rights = 2131821747, 
                wallpaper_personal_info_policy_export_policy_updates = 2131821748, wallpaper_personal_info_policy_export_processing_explanation = 2131821749, 
                wallpaper_personal_info_policy_export_protection_policy_intro = 2131821750, wallpaper_personal_info_policy_export_provided_personal_info = 2131821751, 
                wallpaper_personal_info_policy_export_questions_suggestions = 2131821752, wallpaper_personal_info_policy_export_read_policy = 2131821753, 
                wallpaper_personal_info_policy_export_read_policy1 = 2131821754, wallpaper_personal_info_policy_export_realme_contact = 2131821755, 
                wallpaper_personal_info_policy_export_realme_intro = 2131821756, wallpaper_personal_info_policy_export_resource_distribution = 2131821757, 
                wallpaper_personal_info_policy_export_resource_distribution_usage = 2131821758, wallpaper_personal_info_policy_export_rights_protection = 2131821759, 
                wallpaper_personal_info_policy_export_rights_section = 2131821760, wallpaper_personal_info_policy_export_section_1 = 2131821761, 
                wallpaper_personal_info_policy_export_section_1_2 = 2131821762, wallpaper_personal_info_policy_export_section_4 = 2131821763, 
                wallpaper_personal_info_policy_export_service_improvement = 2131821764, wallpaper_personal_info_policy_export_service_provision = 2131821765, 
                wallpaper_personal_info_policy_export_settings_differences = 2131821766, wallpaper_personal_info_policy_export_shared_info_types = 2131821767, 
                wallpaper_personal_info_policy_export_special_terms = 2131821768, wallpaper_personal_info_policy_export_storage_considerations = 2131821769, 
                wallpaper_personal_info_policy_export_storage_expiry = 2131821770, wallpaper_personal_info_policy_export_storage_period = 2131821771, 
                wallpaper_personal_info_policy_export_storage_period_intro = 2131821772, wallpaper_personal_info_policy_export_system_permission_settings = 2131821773, 
                wallpaper_personal_info_policy_export_third_party_access_warning = 2131821774, wallpaper_personal_info_policy_export_third_party_collaboration = 2131821775, 
                wallpaper_personal_info_policy_export_third_party_info = 2131821776, wallpaper_personal_info_policy_export_third_party_info_usage = 2131821777, 
                wallpaper_personal_info_policy_export_third_party_information = 2131821778, wallpaper_personal_info_policy_export_third_party_information1 = 2131821779, 
                wallpaper_personal_info_policy_export_third_party_links = 2131821780, wallpaper_personal_info_policy_export_third_party_policy_exemption = 2131821781, 
                wallpaper_personal_info_policy_export_third_party_policy_read_notice = 2131821782, wallpaper_personal_info_policy_export_third_party_service_intro = 2131821783, 
                wallpaper_personal_info_policy_export_third_party_service_provision = 2131821784, wallpaper_personal_info_policy_export_transparency_statement = 2131821785, 
                wallpaper_personal_info_policy_export_usage_purposes = 2131821786, wallpaper_personal_info_policy_export_usage_restriction = 2131821787, 
                wallpaper_personal_info_policy_export_usage_scenario = 2131821788, wallpaper_personal_info_policy_export_user_defined_info = 2131821789, 
                wallpaper_personal_info_policy_export_user_provided_information = 2131821790, wallpaper_personal_info_policy_export_wallpaper_management = 2131821791, 
                wallpaper_personal_info_policy_export_wallpaper_management_usage = 2131821792, wallpaper_personal_info_policy_function_diff = 2131821793, 
                wallpaper_personal_info_policy_live_photos = 2131821794, wallpaper_personal_info_policy_live_photos_usage = 2131821795, 
                wallpaper_personal_info_policy_more_info = 2131821796, wallpaper_personal_info_policy_movie_effect = 2131821797, 
                wallpaper_personal_info_policy_movie_effect_usage = 2131821798, wallpaper_personal_info_policy_need_info = 2131821799, 
                wallpaper_personal_info_policy_not_for_children = 2131821800, wallpaper_personal_info_policy_oneplus = 2131821801, 
                wallpaper_personal_info_policy_oneplus_address = 2131821802, wallpaper_personal_info_policy_oneplus_company = 2131821803, 
                wallpaper_personal_info_policy_oneplus_contact = 2131821804, wallpaper_personal_info_policy_oneplus_zipcode = 2131821805, 
                wallpaper_personal_info_policy_oppo = 2131821806, wallpaper_personal_info_policy_oppo_address = 2131821807, 
                wallpaper_personal_info_policy_oppo_company = 2131821808, wallpaper_personal_info_policy_oppo_contact = 2131821809, 
                wallpaper_personal_info_policy_oppo_zipcode = 2131821810, wallpaper_personal_info_policy_questions = 2131821811, 
                wallpaper_personal_info_policy_read_carefully = 2131821812, wallpaper_personal_info_policy_read_carefully_1 = 2131821813, 
                wallpaper_personal_info_policy_realme = 2131821814, wallpaper_personal_info_policy_realme_address = 2131821815, 
                wallpaper_personal_info_policy_realme_company = 2131821816, wallpaper_personal_info_policy_realme_contact = 2131821817, 
                wallpaper_personal_info_policy_realme_zipcode = 2131821818, wallpaper_personal_info_policy_resource_access = 2131821819, 
                wallpaper_personal_info_policy_resource_distribution = 2131821820, wallpaper_personal_info_policy_resource_distribution_usage = 2131821821, 
                wallpaper_personal_info_policy_resource_distribution_usage_info = 2131821822, wallpaper_personal_info_policy_rights_protection = 2131821823, 
                wallpaper_personal_info_policy_section_1 = 2131821824, wallpaper_personal_info_policy_section_1_2 = 2131821825, 
                wallpaper_personal_info_policy_storage = 2131821826, wallpaper_personal_info_policy_storage_location = 2131821827, 
                wallpaper_personal_info_policy_storage_location_china = 2131821828, wallpaper_personal_info_policy_storage_location_info = 2131821829, 
                wallpaper_personal_info_policy_storage_period = 2131821830, wallpaper_personal_info_policy_storage_time_info = 2131821831, 
                wallpaper_personal_info_policy_system_permission = 2131821832, wallpaper_personal_info_policy_third_party_access_warning = 2131821833, 
                wallpaper_personal_info_policy_third_party_exemption = 2131821834, wallpaper_personal_info_policy_third_party_info = 2131821835, 
                wallpaper_personal_info_policy_third_party_links = 2131821836, wallpaper_personal_info_policy_third_party_read_policy = 2131821837, 
                wallpaper_personal_info_policy_third_party_sdk_warning = 2131821838, wallpaper_personal_info_policy_third_party_service = 2131821839, 
                wallpaper_personal_info_policy_third_party_service_url = 2131821840, wallpaper_personal_info_policy_third_party_services = 2131821841, 
                wallpaper_personal_info_policy_third_party_shared_information = 2131821842, wallpaper_personal_info_policy_title = 2131821843, 
                wallpaper_personal_info_policy_transparency = 2131821844, wallpaper_personal_info_policy_transparency_1 = 2131821845, 
                wallpaper_personal_info_policy_update_date = 2131821846, wallpaper_personal_info_policy_wallpaper_management = 2131821847, 
                wallpaper_personal_info_policy_wallpaper_management_usage = 2131821848, wallpaper_personal_info_policy_wallpaper_usage_info = 2131821849, 
                wallpaper_personal_info_policy_withdraw_consent = 2131821850, wallpaper_preview_large_screen = 2131821851, 
                wallpaper_preview_small_screen = 2131821852, wallpaper_privacy_compliance_agree_policy = 2131821853, 
                wallpaper_privacy_compliance_ai_service_consent = 2131821854, wallpaper_privacy_compliance_ai_service_notice = 2131821855, 
                wallpaper_privacy_compliance_check = 2131821856, wallpaper_privacy_compliance_details = 2131821857, 
                wallpaper_privacy_compliance_details_repeated = 2131821858, wallpaper_privacy_compliance_device_info = 2131821859, 
                wallpaper_privacy_compliance_explanation = 2131821860, wallpaper_privacy_compliance_information_collection = 2131821861, 
                wallpaper_privacy_compliance_intro = 2131821862, wallpaper_privacy_compliance_network_ai_download = 2131821863, 
                wallpaper_privacy_compliance_network_download = 2131821864, wallpaper_privacy_compliance_not_withdraw = 2131821865, 
                wallpaper_privacy_compliance_notice = 2131821866, wallpaper_privacy_compliance_privacy_policy = 2131821867, 
                wallpaper_privacy_compliance_recent_1_month = 2131821868, wallpaper_privacy_compliance_recent_1_year = 2131821869, 
                wallpaper_privacy_compliance_recent_3_months = 2131821870, wallpaper_privacy_compliance_recent_7_days = 2131821871, 
                wallpaper_privacy_compliance_save = 2131821872, wallpaper_privacy_compliance_settings = 2131821873, 
                wallpaper_privacy_compliance_user_agreement = 2131821874, wallpaper_privacy_compliance_withdraw = 2131821875, 
                wallpaper_privacy_compliance_withdraw_consent = 2131821876, wallpaper_privacy_compliance_withdraw_notice = 2131821877, 
                wallpaper_realme_classical = 2131821878, wallpaper_realme_meowkuku = 2131821879, wallpaper_scale_animation_closed = 2131821880, 
                wallpaper_scale_animation_closed_v2 = 2131821881, wallpaper_scale_animation_enabled = 2131821882, wallpaper_scale_animation_enabled_V2 = 2131821883, 
                wallpaper_scroll = 2131821884, wallpaper_scroll_with_launcher_disabled = 2131821885, wallpaper_scroll_with_launcher_enabled = 2131821886, 
                wallpaper_should_Scroll_with_screen_closed = 2131821887, wallpaper_should_Scroll_with_screen_enabled = 2131821888, 
                wallpaper_style = 2131821889, wallpaper_system_color = 2131821890, wallpaper_system_dialog_clear = 2131821891, 
                wallpaper_system_dialog_content = 2131821892, wallpaper_system_dialog_open = 2131821893, wallpaper_system_dialog_title = 2131821894, 
                wallpaper_system_sub_title = 2131821895, wallpaper_system_title = 2131821896, wallpaper_talkback_back = 2131821897, 
                wallpaper_user_agreement_about_service = 2131821898, wallpaper_user_agreement_about_service_1 = 2131821899, 
                wallpaper_user_agreement_about_service_2 = 2131821900, wallpaper_user_agreement_about_service_3 = 2131821901, 
                wallpaper_user_agreement_about_service_4 = 2131821902, wallpaper_user_agreement_access_service = 2131821903, 
                wallpaper_user_agreement_ai_functions = 2131821904, wallpaper_user_agreement_contact_oneplus_cn = 2131821905, 
                wallpaper_user_agreement_contact_oneplus_global = 2131821906, wallpaper_user_agreement_contact_oppo_cn = 2131821907, 
                wallpaper_user_agreement_contact_oppo_global = 2131821908, wallpaper_user_agreement_contact_realme_cn = 2131821909, 
                wallpaper_user_agreement_contact_realme_global = 2131821910, wallpaper_user_agreement_copywriter_intro = 2131821911, 
                wallpaper_user_agreement_download_install_use = 2131821912, wallpaper_user_agreement_license = 2131821913, 
                wallpaper_user_agreement_login_required = 2131821914, wallpaper_user_agreement_minor_age = 2131821915, 
                wallpaper_user_agreement_non_china_user = 2131821916, wallpaper_user_agreement_oneplus = 2131821917, 
                wallpaper_user_agreement_open_source = 2131821918, wallpaper_user_agreement_oppo = 2131821919, 
                wallpaper_user_agreement_reading_warning = 2131821920, wallpaper_user_agreement_realme = 2131821921, 
                wallpaper_user_agreement_reason_8_2_1 = 2131821922, wallpaper_user_agreement_reason_8_2_2 = 2131821923, 
                wallpaper_user_agreement_reason_8_2_3 = 2131821924, wallpaper_user_agreement_reason_8_2_4 = 2131821925, 
                wallpaper_user_agreement_reason_8_2_5 = 2131821926, wallpaper_user_agreement_section = 2131821927, 
                wallpaper_user_agreement_section_1 = 2131821928, wallpaper_user_agreement_section_10 = 2131821929, 
                wallpaper_user_agreement_section_11 = 2131821930, wallpaper_user_agreement_section_11_1 = 2131821931, 
                wallpaper_user_agreement_section_11_2 = 2131821932, wallpaper_user_agreement_section_12 = 2131821933, 
                wallpaper_user_agreement_section_12_1 = 2131821934, wallpaper_user_agreement_section_12_2 = 2131821935, 
                wallpaper_user_agreement_section_12_3 = 2131821936, wallpaper_user_agreement_section_13 = 2131821937, 
                wallpaper_user_agreement_section_4_2 = 2131821938, wallpaper_user_agreement_section_4_3 = 2131821939, 
                wallpaper_user_agreement_section_4_4 = 2131821940, wallpaper_user_agreement_section_4_5 = 2131821941, 
                wallpaper_user_agreement_section_4_6 = 2131821942, wallpaper_user_agreement_section_5 = 2131821943, 
                wallpaper_user_agreement_section_5_1 = 2131821944, wallpaper_user_agreement_section_5_2 = 2131821945, 
                wallpaper_user_agreement_section_6 = 2131821946, wallpaper_user_agreement_section_6_1 = 2131821948, 
                wallpaper_user_agreement_section_6_1_1 = 2131821949, wallpaper_user_agreement_section_6_2 = 2131821947, 
                wallpaper_user_agreement_section_7 = 2131821950, wallpaper_user_agreement_section_8 = 2131821951, 
                wallpaper_user_agreement_section_8_1 = 2131821952, wallpaper_user_agreement_section_8_2 = 2131821953, 
                wallpaper_user_agreement_section_8_3_intro = 2131821954, wallpaper_user_agreement_section_8_3_item_1 = 2131821955, 
                wallpaper_user_agreement_section_8_3_item_2 = 2131821956, wallpaper_user_agreement_section_8_3_item_3 = 2131821957, 
                wallpaper_user_agreement_section_8_3_item_4 = 2131821958, wallpaper_user_agreement_section_8_3_item_5 = 2131821959, 
                wallpaper_user_agreement_section_8_4 = 2131821960, wallpaper_user_agreement_section_8_5 = 2131821961, 
                wallpaper_user_agreement_section_8_6 = 2131821962, wallpaper_user_agreement_section_8_7 = 2131821963, 
                wallpaper_user_agreement_section_8_8 = 2131821964, wallpaper_user_agreement_section_9 = 2131821965, 
                wallpaper_user_agreement_section_9_1_intro = 2131821966, wallpaper_user_agreement_section_9_1_item_1 = 2131821967, 
                wallpaper_user_agreement_section_9_1_item_2 = 2131821968, wallpaper_user_agreement_section_9_1_item_3 = 2131821969, 
                wallpaper_user_agreement_section_9_1_item_4 = 2131821970, wallpaper_user_agreement_section_9_1_item_5 = 2131821971, 
                wallpaper_user_agreement_section_9_2 = 2131821972, wallpaper_user_agreement_section_9_3 = 2131821973, 
                wallpaper_user_agreement_section_9_4 = 2131821974, wallpaper_user_agreement_section_agree = 2131821975, 
                wallpaper_user_agreement_service_function = 2131821976, wallpaper_user_agreement_service_function_1 = 2131821977, 
                wallpaper_user_agreement_service_function_2 = 2131821978, wallpaper_user_agreement_service_function_3 = 2131821979, 
                wallpaper_user_agreement_service_function_4 = 2131821980, wallpaper_user_agreement_service_function_5 = 2131821981, 
                wallpaper_user_agreement_service_updates = 2131821982, wallpaper_user_agreement_third_party_disputes = 2131821983, 
                wallpaper_user_agreement_third_party_responsibility = 2131821984, wallpaper_user_agreement_third_party_service = 2131821985, 
                wallpaper_user_agreement_third_party_use = 2131821986, wallpaper_user_agreement_title = 2131821987, 
                wallpaper_user_agreement_updated = 2131821988, wallpaper_user_agreement_usage_specifications = 2131821989, 
                watch_dial = 2131821990, wearable_device_preview_layout_ratio = 2131821991, 
                whether_to_abandon = 2131821992;

        /**
         * The private constructor stops instantiation. The class only groups static fields, so an
         * instance would carry no state.
         */
        private string() {}
    }

    /**
     * Each int array lists attribute resource ids for one styleable; the matching Name_attr fields are
     * indexes into that array, so an array's order and its index fields must stay in step.
     */
    public static final class styleable {
        /**
         * Index 0 is hasRing and index 1 is ringColor; reading a TypedArray with an index from another
         * styleable returns the wrong attribute.
         */
        public static int[] CircleView = {2130773314, 2130773852};
        public static int CircleView_hasRing = 0;
        public static int CircleView_ringColor = 1;
        /**
         * Nine attributes, so valid ColorPickGroupView indexes run from 0 to 8.
         */
        public static int[] ColorPickGroupView = {2130772366, 2130773176, 2130773410, 2130773412, 2130773654, 2130773848, 2130773849, 2130773913, 2130773961};
        public static int ColorPickGroupView_color_list_type = 0;
        public static int ColorPickGroupView_endL = 1;
        public static int ColorPickGroupView_isPickColorPure = 2;
        public static int ColorPickGroupView_isPure = 3;
        public static int ColorPickGroupView_middleIndex = 4;
        public static int ColorPickGroupView_resource1 = 5;
        public static int ColorPickGroupView_resource2 = 6;
        public static int ColorPickGroupView_showSeekBar = 7;
        public static int ColorPickGroupView_startL = 8;
        public static int[] CustomCircleProgressBar = {2130772256, 2130772258, 2130772259, 2130772261, 2130772262, 2130772263, 2130772265, 2130772266};
        public static int CustomCircleProgressBar_circleBackgroundColor = 0;
        public static int CustomCircleProgressBar_circleHeight = 1;
        public static int CustomCircleProgressBar_circleMax = 2;
        public static int CustomCircleProgressBar_circleProgress = 3;
        public static int CustomCircleProgressBar_circleProgressColor = 4;
        public static int CustomCircleProgressBar_circleProgressStrokeCap = 5;
        public static int CustomCircleProgressBar_circleStrokeWidth = 6;
        public static int CustomCircleProgressBar_circleWidth = 7;
        public static int[] Feature = {2130773717, 2130773751};
        public static int Feature_name = 0;
        public static int Feature_package_dependent = 1;
        /**
         * Empty array: this styleable declares no attributes, so obtainStyledAttributes with it yields
         * a TypedArray of length zero and no index is valid.
         */
        public static int[] OplusKeyguardStyle = new int[0];
        /**
         * Eight entries; the RoundImageView_* indexes below cover 0 through 7 in this order.
         */
        public static int[] RoundImageView = {2130773057, 2130773058, 2130773064, 2130773065, 2130773070, 2130773071, 2130773073, 2130773396};
        public static int RoundImageView_customBorderRadius = 0;
        public static int RoundImageView_customBorderWeight = 1;
        public static int RoundImageView_customHasBorder = 2;
        public static int RoundImageView_customHasDefaultPic = 3;
        public static int RoundImageView_customRoundImageViewOutCircleColor = 4;
        public static int RoundImageView_customSizeType = 5;
        public static int RoundImageView_customType = 6;
        public static int RoundImageView_isCustomImageView = 7;
        public static int[] RoundRectImageView = {2130773857, 2130773858};
        public static int RoundRectImageView_roundRadius = 0;
        public static int RoundRectImageView_roundWeight = 1;
        /**
         * RoundedConstraintLayout indexes run from 0 for bgColor to 4 for cornerWeight.
         */
        public static int[] RoundedConstraintLayout = {2130772135, 2130772137, 2130772140, 2130772413, 2130772419};
        public static int RoundedConstraintLayout_bgColor = 0;
        public static int RoundedConstraintLayout_borderColor = 1;
        public static int RoundedConstraintLayout_borderWidth = 2;
        public static int RoundedConstraintLayout_cornerRadius = 3;
        public static int RoundedConstraintLayout_cornerWeight = 4;
        /**
         * Single-attribute styleables hold one id, so their only index is 0.
         */
        public static int[] SmoothRoundedCornersImageView = {2130773366};
        public static int SmoothRoundedCornersImageView_imageCornerRadius = 0;
        public static int[] StaticColorClockView = {2130773929};
        public static int StaticColorClockView_sizeScale = 0;
        public static int[] UxColorPickView = {2130772365, 2130772367, 2130772368, 2130772369, 2130772370};
        public static int UxColorPickView_color_center_radius = 0;
        public static int UxColorPickView_color_pointer_halo_radius = 1;
        public static int UxColorPickView_color_pointer_radius = 2;
        public static int UxColorPickView_color_wheel_radius = 3;
        public static int UxColorPickView_color_wheel_thickness = 4;
        /**
         * Ten attributes with indexes 0 to 9; adding one means shifting every later index.
         */
        public static int[] VerticalTextView = {2130772074, 2130772372, 2130772373, 2130773395, 2130773638, 2130773860, 2130774067, 2130774111, 2130774129, 2130774131};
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
         * Private constructor: the class only holds static fields and is never instantiated.
         */
        private styleable() {
        }
    }

    /**
     * Ids of XML resources, referenced by name from code and manifest entries.
     */
    public static final class xml {
        public static int file_paths = 2132017152;
        public static int keyguard_style_feature_config = 2132017153;
        public static int network_security_config = 2132017154;

        /**
         * Never instantiated; only the static ids are used.
         */
        private xml() {
        }
    }
}

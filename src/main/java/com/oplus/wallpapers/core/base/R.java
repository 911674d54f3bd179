package com.oplus.wallpapers.core.base;

public final class R {
	private R() {
	}

	public static final class anim {
		public static int empty = 2130772050;
		public static int interpolator_layout_animation_slide = 2130772052;
		public static int item_animation_from_right = 2130772054;
		public static int layout_animation_slide_right = 2130772055;
		public static int oplus_close_slide_enter = 2130772071;
		public static int oplus_close_slide_enter_translate_interpolator = 2130772072;
		public static int oplus_close_slide_exit = 2130772073;
		public static int oplus_close_slide_exit_translate_interpolator = 2130772074;
		public static int oplus_open_slide_enter = 2130772075;
		public static int oplus_open_slide_enter_translate_interpolator = 2130772076;
		public static int oplus_open_slide_exit = 2130772077;
		public static int oplus_open_slide_exit_translate_interpolator = 2130772078;
		public static int slide_left_in = 2130772079;
		public static int slide_left_out = 2130772080;
		public static int slide_right_in = 2130772081;
		public static int slide_right_out = 2130772082;

		private anim() {
		}
	}

	public static final class array {
		public static int ai_copy_writer_support_language = 2130903040;
		public static int ai_matting_labels_support_meticulous_algo = 2130903041;
		public static int default_theme_preview = 2130903073;
		public static int flip_wallpaper_clock_text_default_colors = 2130903074;
		public static int graffiti_widget_default_colors = 2130903075;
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

		private array() {
		}
	}

	public static final class attr {
		public static int atMostHeight = 2130968682;
		public static int bgColor = 2130968743;
		public static int borderColor = 2130968745;
		public static int borderWidth = 2130968748;
		public static int circleBackgroundColor = 2130968864;
		public static int circleHeight = 2130968866;
		public static int circleMax = 2130968867;
		public static int circleProgress = 2130968869;
		public static int circleProgressColor = 2130968870;
		public static int circleProgressStrokeCap = 2130968871;
		public static int circleStrokeWidth = 2130968873;
		public static int circleWidth = 2130968874;
		public static int color_center_radius = 2130968973;
		public static int color_list_type = 2130968974;
		public static int color_pointer_halo_radius = 2130968975;
		public static int color_pointer_radius = 2130968976;
		public static int color_wheel_radius = 2130968977;
		public static int color_wheel_thickness = 2130968978;
		public static int columnLength = 2130968980;
		public static int columnSpacing = 2130968981;
		public static int compactWindowConfig = 2130968983;
		public static int cornerRadius = 2130969021;
		public static int cornerWeight = 2130969027;
		public static int customBorderRadius = 2130969665;
		public static int customBorderWeight = 2130969666;
		public static int customHasBorder = 2130969672;
		public static int customHasDefaultPic = 2130969673;
		public static int customRoundImageViewOutCircleColor = 2130969678;
		public static int customSizeType = 2130969679;
		public static int customType = 2130969681;
		public static int enableFollowSystemForceDarkRank = 2130969773;
		public static int endL = 2130969784;
		public static int hasRing = 2130969922;
		public static int imageCornerRadius = 2130969974;
		public static int isCharCenter = 2130970003;
		public static int isCustomImageView = 2130970004;
		public static int isPickColorPure = 2130970018;
		public static int isPure = 2130970020;
		public static int maxColumns = 2130970246;
		public static int middleIndex = 2130970262;
		public static int name = 2130970325;
		public static int package_dependent = 2130970359;
		public static int resource1 = 2130970456;
		public static int resource2 = 2130970457;
		public static int ringColor = 2130970460;
		public static int roundRadius = 2130970465;
		public static int roundWeight = 2130970466;
		public static int rowSpacing = 2130970468;
		public static int showSeekBar = 2130970521;
		public static int sizeScale = 2130970537;
		public static int startL = 2130970569;
		public static int text = 2130970675;
		public static int textColor = 2130970719;
		public static int textSize = 2130970737;
		public static int textStyle = 2130970739;

		private attr() {
		}
	}

	public static final class bool {
		public static int enable_art_wallpaper = 2131034120;
		public static int enable_online_wallpaper = 2131034121;
		public static int is_immsersive_theme = 2131034127;
		public static int is_navigation_night = 2131034128;
		public static int is_status_white = 2131034132;
		public static int preview_lock_clock = 2131034135;
		public static int show_live_wallpaper_first = 2131034138;

		private bool() {
		}
	}

	public static final class color {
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
		public static int apply_btn_gbcolor_dark = 2131099812;
		public static int apply_btn_gbcolor_light = 2131099813;
		public static int applying_btn_bgcolor_light = 2131099814;
		public static int applying_btn_bgcolor_night = 2131099815;
		public static int applying_btn_textcolor_light = 2131099816;
		public static int applying_btn_textcolor_night = 2131099817;
		public static int art_wallpaper_item_bg = 2131099818;
		public static int art_wallpaper_type_shadow = 2131099819;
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
		public static int wallpaper_place_holder = 2131102845;
		public static int wallpaper_place_holder_dark = 2131102846;
		public static int wallpaper_preview_mask = 2131102847;
		public static int white = 2131102848;
		public static int widget_color_adjust_reverse_ring_color = 2131102849;
		public static int widget_color_adjust_ring_color = 2131102850;

		private color() {
		}
	}
}

package com.oplus.wallpapers.business.bakeup;

public final class R {
    private R() {
    }

	/**
	 * Holds animation resource ids as static ints. Each field is the id that a resource lookup takes,
	 * not the animation itself.
	 */
	public static final class anim {
		/**
		 * Because these fields are not final, callers read them at run time instead of compiling the
		 * numbers in.
		 */
		public static int empty;
		public static int interpolator_layout_animation_slide;
		public static int item_animation_from_right;
		public static int layout_animation_slide_right;
		public static int oplus_close_slide_enter;
		public static int oplus_close_slide_enter_translate_interpolator;
		public static int oplus_close_slide_exit;
		public static int oplus_close_slide_exit_translate_interpolator;
		public static int oplus_open_slide_enter;
		public static int oplus_open_slide_enter_translate_interpolator;
		public static int oplus_open_slide_exit;
		public static int oplus_open_slide_exit_translate_interpolator;
		public static int slide_left_in;
		public static int slide_left_out;
		public static int slide_right_in;
		public static int slide_right_out;

		/**
		 * Example: 2130968658 is 0x7F040052, which is package byte 0x7F, type byte 0x04 and entry
		 * 0x0052. Every value here shares the 0x7F04 prefix.
		 */
		static
		{
			empty = 2130968658;
			interpolator_layout_animation_slide = 2130968660;
			item_animation_from_right = 2130968662;
			layout_animation_slide_right = 2130968663;
			oplus_close_slide_enter = 2130968679;
			oplus_close_slide_enter_translate_interpolator = 2130968680;
			oplus_close_slide_exit = 2130968681;
			oplus_close_slide_exit_translate_interpolator = 2130968682;
			oplus_open_slide_enter = 2130968683;
			oplus_open_slide_enter_translate_interpolator = 2130968684;
			oplus_open_slide_exit = 2130968685;
			oplus_open_slide_exit_translate_interpolator = 2130968686;
			slide_left_in = 2130968687;
			slide_left_out = 2130968688;
			slide_right_in = 2130968689;
			slide_right_out = 2130968690;
		}

		/**
		 * Private, so the class is never instantiated and only its static ids are used.
		 */
		private anim()
		{
		}
	}

	/**
	 * Array resource ids. A value here only names an array, and the elements come from passing it to
	 * Resources. The int carries no element count or contents.
	 */
	public static final class array {
		public static int ai_copy_writer_support_language;
		public static int ai_matting_labels_support_meticulous_algo;
		public static int default_theme_preview;
		public static int flip_wallpaper_clock_text_default_colors;
		public static int graffiti_widget_default_colors;
		public static int inlay_wallpapers;
		/**
		 * Each of the four inlay_wallpapers arrays has its own id. Nothing in this class keeps their
		 * lengths or element order in step.
		 */
		public static int inlay_wallpapers_id;
		public static int inlay_wallpapers_name;
		public static int inlay_wallpapers_name_id;
		public static int live_wallpaper_black_list;
		public static int new_style_dialog_items;
		public static int only_india_show_live_wallpaper_black_list;
		public static int photo_frame_mask_icons;
		public static int select_dialog_items_external_screen_gif;
		public static int select_dialog_items_inspiration;
		public static int select_dialog_items_with_wearable;
		public static int select_dialog_no_homescreen_items_inspiration;
		public static int static_style_wallpaper_groups;
		public static int static_style_wallpaper_title_res_ids;
		public static int wallpaper_filter_ics;
		public static int wallpaper_filter_items;
		public static int widget_default_colors;
		public static int widget_default_colors_gradient_end;
		public static int widget_default_colors_gradient_start;

		/**
		 * Example: 2130903040 is 0x7F030000, which is type byte 0x03 and entry 0. The other values
		 * keep the 0x7F03 prefix and rise with the alphabetical order of the names.
		 */
		static
		{
			ai_copy_writer_support_language = 2130903040;
			ai_matting_labels_support_meticulous_algo = 2130903041;
			default_theme_preview = 2130903073;
			flip_wallpaper_clock_text_default_colors = 2130903074;
			graffiti_widget_default_colors = 2130903075;
			inlay_wallpapers = 2130903080;
			inlay_wallpapers_id = 2130903081;
			inlay_wallpapers_name = 2130903082;
			inlay_wallpapers_name_id = 2130903083;
			live_wallpaper_black_list = 2130903085;
			new_style_dialog_items = 2130903086;
			only_india_show_live_wallpaper_black_list = 2130903087;
			photo_frame_mask_icons = 2130903088;
			select_dialog_items_external_screen_gif = 2130903089;
			select_dialog_items_inspiration = 2130903090;
			select_dialog_items_with_wearable = 2130903091;
			select_dialog_no_homescreen_items_inspiration = 2130903092;
			static_style_wallpaper_groups = 2130903093;
			static_style_wallpaper_title_res_ids = 2130903094;
			wallpaper_filter_ics = 2130903095;
			wallpaper_filter_items = 2130903096;
			widget_default_colors = 2130903097;
			widget_default_colors_gradient_end = 2130903098;
			widget_default_colors_gradient_start = 2130903099;
		}

		/**
		 * Private constructor, so the class holds only static ids and is never instantiated.
		 */
		private array()
		{
		}
	}

	/**
	 * Attribute ids. An attribute id names an attribute rather than holding its value. The value comes
	 * from a theme or a styled-attribute lookup, so reading one of these fields never yields a color,
	 * size or flag.
	 */
	public static final class attr {
		public static int atMostHeight;
		public static int bgColor;
		public static int borderColor;
		public static int borderWidth;
		public static int circleBackgroundColor;
		public static int circleHeight;
		public static int circleMax;
		public static int circleProgress;
		public static int circleProgressColor;
		public static int circleProgressStrokeCap;
		public static int circleStrokeWidth;
		public static int circleWidth;
		public static int color_center_radius;
		public static int color_list_type;
		public static int color_pointer_halo_radius;
		public static int color_pointer_radius;
		public static int color_wheel_radius;
		public static int color_wheel_thickness;
		public static int columnLength;
		public static int columnSpacing;
		public static int compactWindowConfig;
		public static int cornerRadius;
		public static int cornerWeight;
		public static int customBorderRadius;
		public static int customBorderWeight;
		public static int customHasBorder;
		public static int customHasDefaultPic;
		public static int customRoundImageViewOutCircleColor;
		public static int customSizeType;
		public static int customType;
		public static int enableFollowSystemForceDarkRank;
		public static int endL;
		public static int hasRing;
		public static int imageCornerRadius;
		public static int isCharCenter;
		public static int isCustomImageView;
		public static int isPickColorPure;
		public static int isPure;
		public static int maxColumns;
		public static int middleIndex;
		/**
		 * Short names such as name and text do not clash while qualified by this class. Statically
		 * importing members of several resource classes together can make them ambiguous.
		 */
		public static int name;
		public static int package_dependent;
		public static int resource1;
		public static int resource2;
		public static int ringColor;
		public static int roundRadius;
		public static int roundWeight;
		public static int rowSpacing;
		public static int showSeekBar;
		public static int sizeScale;
		public static int startL;
		public static int text;
		public static int textColor;
		public static int textSize;
		public static int textStyle;

		/**
		 * Example: 2130772074 is 0x7F01006A, which is type byte 0x01 and entry 0x006A. The high byte
		 * 0x7F is below 0x80, so every id here is a positive int and never wraps into Java's negative
		 * range. Values rise with the alphabetical order of the names.
		 */
		static
		{
			atMostHeight = 2130772074;
			bgColor = 2130772135;
			borderColor = 2130772137;
			borderWidth = 2130772140;
			circleBackgroundColor = 2130772256;
			circleHeight = 2130772258;
			circleMax = 2130772259;
			circleProgress = 2130772261;
			circleProgressColor = 2130772262;
			circleProgressStrokeCap = 2130772263;
			circleStrokeWidth = 2130772265;
			circleWidth = 2130772266;
			color_center_radius = 2130772365;
			color_list_type = 2130772366;
			color_pointer_halo_radius = 2130772367;
			color_pointer_radius = 2130772368;
			color_wheel_radius = 2130772369;
			color_wheel_thickness = 2130772370;
			columnLength = 2130772372;
			columnSpacing = 2130772373;
			compactWindowConfig = 2130772375;
			cornerRadius = 2130772413;
			cornerWeight = 2130772419;
			customBorderRadius = 2130773057;
			customBorderWeight = 2130773058;
			customHasBorder = 2130773064;
			customHasDefaultPic = 2130773065;
			customRoundImageViewOutCircleColor = 2130773070;
			customSizeType = 2130773071;
			customType = 2130773073;
			enableFollowSystemForceDarkRank = 2130773165;
			endL = 2130773176;
			hasRing = 2130773314;
			imageCornerRadius = 2130773366;
			isCharCenter = 2130773395;
			isCustomImageView = 2130773396;
			isPickColorPure = 2130773410;
			isPure = 2130773412;
			maxColumns = 2130773638;
			middleIndex = 2130773654;
			name = 2130773717;
			package_dependent = 2130773751;
			resource1 = 2130773848;
			resource2 = 2130773849;
			ringColor = 2130773852;
			roundRadius = 2130773857;
			roundWeight = 2130773858;
			rowSpacing = 2130773860;
			showSeekBar = 2130773913;
			sizeScale = 2130773929;
			startL = 2130773961;
			text = 2130774067;
			textColor = 2130774111;
			textSize = 2130774129;
			textStyle = 2130774131;
		}

		/**
		 * Private, so the class is never instantiated.
		 */
		private attr()
		{
		}
	}

	/**
	 * Bool resource ids, not flags. Every value is non-zero, so testing a field itself is always true.
	 * The actual flag needs Resources.getBoolean.
	 */
	public static final class bool {
		public static int enable_art_wallpaper;
		public static int enable_online_wallpaper;
		public static int is_immsersive_theme;
		public static int is_navigation_night;
		public static int is_status_white;
		public static int preview_lock_clock;
		public static int show_live_wallpaper_first;

		static
		{
			enable_art_wallpaper = 2131034120;
			enable_online_wallpaper = 2131034121;
			is_immsersive_theme = 2131034127;
			is_navigation_night = 2131034128;
			is_status_white = 2131034132;
			preview_lock_clock = 2131034135;
			show_live_wallpaper_first = 2131034138;
		}

		private bool()
		{
		}
	}

	/**
	 * Color resource ids, not ARGB colors. 2131099798 is 0x7F060096, and read as ARGB it gives alpha
	 * 0x7F, red 0x06, green 0x00, blue 0x96. An id passed where a color int is expected therefore
	 * draws a wrong, half-transparent color instead of failing. Resolve it through Resources or a
	 * Context first.
	 */
	public static final class color {
		/**
		 * The fields are not final, so readers fetch them at run time. Any code that reassigns one
		 * changes what every later reader sees.
		 */
		public static int ai_cancel_btn_bright;
		public static int ai_cancel_btn_light;
		public static int ai_clip_toast_text_color_dark;
		public static int ai_clip_toast_text_color_light;
		public static int ai_item_wallpaper_foreground_color;
		public static int ai_item_wallpaper_shadow_1_color;
		public static int ai_item_wallpaper_shadow_2_color;
		public static int ai_wallpaper_seekbar_container_highlight_shadow1_color;
		public static int ai_wallpaper_seekbar_container_highlight_shadow2_color;
		public static int ai_wallpaper_seekbar_container_highlight_shadow3_color;
		public static int app_bar_bg;
		public static int apply_btn_gbcolor_dark;
		public static int apply_btn_gbcolor_light;
		public static int applying_btn_bgcolor_light;
		public static int applying_btn_bgcolor_night;
		public static int applying_btn_textcolor_light;
		public static int applying_btn_textcolor_night;
		public static int art_wallpaper_item_bg;
		public static int art_wallpaper_type_shadow;
		public static int black;
		public static int black_30;
		public static int box_view_color_from;
		public static int box_view_color_from_dark;
		public static int box_view_color_to;
		public static int box_view_color_to_dark;
		public static int box_view_color_to_dark1;
		public static int button_background;
		public static int button_background_dark;
		public static int button_background_light;
		public static int button_crop;
		public static int choose_wallpaper_item_out_circle_color;
		public static int choose_wallpaper_list_title_color;
		public static int choose_wallpaper_list_title_count_color;
		public static int choose_wallpaper_panel_top_background;
		public static int color_black;
		public static int color_black_pressed;
		public static int color_black_state;
		public static int color_btn_default_text_color;
		public static int color_create_new_window;
		public static int color_create_new_window_title;
		public static int color_design_exclusive_style;
		public static int color_label_tertiary_dark;
		public static int color_navigation_bar_color;
		public static int color_navigation_item_color_disabled;
		public static int color_navigation_item_color_normal;
		public static int color_navigation_item_pressed_color;
		public static int color_page_indicator_dot_color_in_light_bg;
		public static int color_page_indicator_trace_dot_color_multiple_pages;
		public static int color_theme_edit_background_mask;
		public static int color_theme_edit_background_mask_1;
		public static int color_theme_edit_background_mask_on_video_matting;
		public static int color_theme_edit_button;
		public static int color_theme_edit_button_text;
		public static int color_theme_edit_button_text_disable;
		public static int color_theme_edit_desktop_divider;
		public static int color_theme_edit_dividing_line;
		public static int color_theme_edit_preview_title;
		public static int color_theme_edit_utils_title;
		public static int color_theme_unchecked;
		public static int color_white;
		public static int color_white_pressed;
		public static int color_white_state;
		public static int confirm_and_rechoose_background;
		public static int coui_bottom_panel_blend_blur;
		public static int coui_bottom_panel_mix_blur;
		public static int coui_color_primary_neutral;
		public static int coui_color_primary_neutral_black;
		public static int coui_color_primary_neutral_dark;
		public static int coui_install_load_progress_text_color_in_progress;
		public static int coui_large_button_blur_bottom_color;
		public static int coui_large_button_blur_top_color;
		public static int create_wallpaper_border_color;
		public static int crop_image_frame_stroke;
		public static int crop_image_mask;
		public static int custom_circle_progress_bar_default_background_color;
		public static int custom_circle_progress_bar_default_progress_color;
		public static int custom_color_circle_color;
		public static int default_keyguard_text_color;
		public static int delete_color;
		public static int download_button_light;
		public static int download_mask_color;
		public static int download_more_bg_color;
		public static int edit_btn_background_color;
		public static int edit_btn_background_color_night;
		public static int edit_mask_background;
		public static int empty_text_view_text_color;
		public static int fb_wallpaper_stop_color_selector;
		public static int flip_wallpaper_confirm_layout_bg;
		public static int flip_wallpaper_confirm_panel_layout_bg;
		public static int flip_wallpaper_confirm_panel_more_icon_color;
		public static int flip_wallpaper_confirm_stick_tip_color;
		public static int folder_coz_item_bg_color;
		public static int folder_gallery_icon_color;
		public static int graffiti_font_alignment_color;
		public static int gray_overlay_high_opacity;
		public static int gridView_apply_text_color;
		public static int home_folder_item_text;
		public static int home_folder_item_text_color;
		public static int home_header_size;
		public static int home_primary_text;
		public static int icon_livephoto_off;
		public static int icon_tint;
		public static int icon_tint_white;
		public static int image_border_color;
		public static int inspiration_title_text_color;
		public static int inspiration_wallpaper_bg_color;
		public static int live_wallpaper_thumbnail_background;
		public static int lock_loading_background_color;
		public static int lock_view_holder_scroll_notice_white;
		public static int my_theme_background_color;
		public static int mytheme_applay_color;
		public static int mytheme_title_textcolor;
		public static int navigate_button_color;
		/**
		 * navigation_bar_color, color_navigation_bar_color and wallpaper_navigation_bar_color are
		 * three separate ids. Switching one does not change the others.
		 */
		public static int navigation_bar_color;
		public static int normal_text_color;
		public static int oplus_panel_background_color;
		public static int page_background;
		public static int page_dark_background;
		public static int page_dark_effect_background;
		public static int preview_image_view_border;
		public static int preview_thumbnail_border;
		public static int progress_capsule_default_progress_color;
		public static int progress_capsule_state_layout_background;
		public static int recently_used_wallpaper_bg_color;
		public static int resource_image_default_background_color;
		public static int scale_wallpaper_btn_bg;
		public static int self_selected_image_bg_color;
		public static int shuffling_wallpaper_bg_color;
		public static int single_radius_title;
		public static int status_bar_color;
		public static int subtitle_text_color_black_alpha_50;
		public static int text_black_alpha_55;
		public static int text_color_alpha_55;
		public static int text_color_alpha_85;
		public static int theme_edit_icon_default_color;
		public static int theme_manager_icon_delete_color;
		public static int thumbnail_border;
		public static int title_color;
		public static int title_text_color_black_alpha_100;
		public static int transparent_black;
		public static int transparent_white;
		public static int unselectable_state_color;
		public static int wallpaper_item_border;
		public static int wallpaper_navigation_bar_color;
		public static int wallpaper_place_holder;
		public static int wallpaper_place_holder_dark;
		public static int wallpaper_preview_mask;
		public static int white;
		public static int widget_color_adjust_reverse_ring_color;
		public static int widget_color_adjust_ring_color;

		/**
		 * This block runs once, when the class is first used and before any field is read. Values rise
		 * with the alphabetical order of names, from 0x7F060096 for ai_cancel_btn_bright up to
		 * 2131102850, which is 0x7F060C82, for widget_color_adjust_ring_color.
		 */
		static
		{
			ai_cancel_btn_bright = 2131099798;
			ai_cancel_btn_light = 2131099799;
			ai_clip_toast_text_color_dark = 2131099800;
			ai_clip_toast_text_color_light = 2131099801;
			ai_item_wallpaper_foreground_color = 2131099802;
			ai_item_wallpaper_shadow_1_color = 2131099803;
			ai_item_wallpaper_shadow_2_color = 2131099804;
			ai_wallpaper_seekbar_container_highlight_shadow1_color = 2131099805;
			ai_wallpaper_seekbar_container_highlight_shadow2_color = 2131099806;
			ai_wallpaper_seekbar_container_highlight_shadow3_color = 2131099807;
			app_bar_bg = 2131099811;
			apply_btn_gbcolor_dark = 2131099812;
			apply_btn_gbcolor_light = 2131099813;
			applying_btn_bgcolor_light = 2131099814;
			applying_btn_bgcolor_night = 2131099815;
			applying_btn_textcolor_light = 2131099816;
			applying_btn_textcolor_night = 2131099817;
			art_wallpaper_item_bg = 2131099818;
			art_wallpaper_type_shadow = 2131099819;
			// black (0x7F0600B1) and color_black (0x7F0600D2) are distinct ids. Comparing ids never
			// tells whether two resolved colors match.
			black = 2131099825;
			black_30 = 2131099826;
			box_view_color_from = 2131099830;
			box_view_color_from_dark = 2131099831;
			box_view_color_to = 2131099832;
			box_view_color_to_dark = 2131099833;
			box_view_color_to_dark1 = 2131099834;
			button_background = 2131099842;
			button_background_dark = 2131099843;
			button_background_light = 2131099844;
			button_crop = 2131099845;
			choose_wallpaper_item_out_circle_color = 2131099854;
			choose_wallpaper_list_title_color = 2131099855;
			choose_wallpaper_list_title_count_color = 2131099856;
			choose_wallpaper_panel_top_background = 2131099857;
			color_black = 2131099858;
			color_black_pressed = 2131099859;
			color_black_state = 2131099860;
			color_btn_default_text_color = 2131099861;
			color_create_new_window = 2131099862;
			color_create_new_window_title = 2131099863;
			color_design_exclusive_style = 2131099864;
			color_label_tertiary_dark = 2131099865;
			color_navigation_bar_color = 2131099866;
			color_navigation_item_color_disabled = 2131099867;
			color_navigation_item_color_normal = 2131099868;
			color_navigation_item_pressed_color = 2131099869;
			color_page_indicator_dot_color_in_light_bg = 2131099870;
			color_page_indicator_trace_dot_color_multiple_pages = 2131099871;
			color_theme_edit_background_mask = 2131099872;
			color_theme_edit_background_mask_1 = 2131099873;
			color_theme_edit_background_mask_on_video_matting = 2131099874;
			color_theme_edit_button = 2131099875;
			color_theme_edit_button_text = 2131099876;
			color_theme_edit_button_text_disable = 2131099877;
			color_theme_edit_desktop_divider = 2131099878;
			color_theme_edit_dividing_line = 2131099879;
			color_theme_edit_preview_title = 2131099880;
			color_theme_edit_utils_title = 2131099881;
			color_theme_unchecked = 2131099882;
			color_white = 2131099883;
			color_white_pressed = 2131099884;
			color_white_state = 2131099885;
			confirm_and_rechoose_background = 2131099886;
			// Ids are not consecutive. This one is 1216 entries after confirm_and_rechoose_background,
			// so no id may be derived from another by adding an offset.
			coui_bottom_panel_blend_blur = 2131101102;
			coui_bottom_panel_mix_blur = 2131101103;
			coui_color_primary_neutral = 2131101521;
			coui_color_primary_neutral_black = 2131101522;
			coui_color_primary_neutral_dark = 2131101523;
			coui_install_load_progress_text_color_in_progress = 2131101703;
			coui_large_button_blur_bottom_color = 2131101707;
			coui_large_button_blur_top_color = 2131101708;
			create_wallpaper_border_color = 2131101946;
			crop_image_frame_stroke = 2131101947;
			crop_image_mask = 2131101948;
			custom_circle_progress_bar_default_background_color = 2131101949;
			custom_circle_progress_bar_default_progress_color = 2131101950;
			custom_color_circle_color = 2131101951;
			default_keyguard_text_color = 2131101957;
			delete_color = 2131101958;
			download_button_light = 2131102002;
			download_mask_color = 2131102003;
			download_more_bg_color = 2131102004;
			edit_btn_background_color = 2131102005;
			edit_btn_background_color_night = 2131102006;
			edit_mask_background = 2131102007;
			empty_text_view_text_color = 2131102008;
			fb_wallpaper_stop_color_selector = 2131102011;
			flip_wallpaper_confirm_layout_bg = 2131102012;
			flip_wallpaper_confirm_panel_layout_bg = 2131102013;
			flip_wallpaper_confirm_panel_more_icon_color = 2131102014;
			flip_wallpaper_confirm_stick_tip_color = 2131102015;
			folder_coz_item_bg_color = 2131102016;
			folder_gallery_icon_color = 2131102017;
			graffiti_font_alignment_color = 2131102021;
			gray_overlay_high_opacity = 2131102022;
			gridView_apply_text_color = 2131102023;
			home_folder_item_text = 2131102026;
			home_folder_item_text_color = 2131102027;
			// Despite its name, this is a color resource id and must be resolved as a color, not as a
			// dimension.
			home_header_size = 2131102028;
			home_primary_text = 2131102029;
			icon_livephoto_off = 2131102031;
			icon_tint = 2131102032;
			icon_tint_white = 2131102033;
			image_border_color = 2131102035;
			inspiration_title_text_color = 2131102036;
			inspiration_wallpaper_bg_color = 2131102037;
			live_wallpaper_thumbnail_background = 2131102038;
			lock_loading_background_color = 2131102039;
			lock_view_holder_scroll_notice_white = 2131102040;
			// Another jump: 2131102697 sits 657 entries after lock_view_holder_scroll_notice_white.
			my_theme_background_color = 2131102697;
			mytheme_applay_color = 2131102698;
			mytheme_title_textcolor = 2131102699;
			navigate_button_color = 2131102700;
			navigation_bar_color = 2131102701;
			normal_text_color = 2131102702;
			oplus_panel_background_color = 2131102706;
			page_background = 2131102709;
			page_dark_background = 2131102712;
			page_dark_effect_background = 2131102713;
			preview_image_view_border = 2131102719;
			preview_thumbnail_border = 2131102720;
			progress_capsule_default_progress_color = 2131102729;
			progress_capsule_state_layout_background = 2131102730;
			recently_used_wallpaper_bg_color = 2131102734;
			resource_image_default_background_color = 2131102735;
			scale_wallpaper_btn_bg = 2131102741;
			self_selected_image_bg_color = 2131102753;
			shuffling_wallpaper_bg_color = 2131102754;
			single_radius_title = 2131102755;
			status_bar_color = 2131102756;
			subtitle_text_color_black_alpha_50 = 2131102758;
			// The alpha_55 in the name belongs to the color this id resolves to. The id 0x7F060C53 has
			// a 0x7F high byte that is not an alpha.
			text_black_alpha_55 = 2131102803;
			text_color_alpha_55 = 2131102804;
			text_color_alpha_85 = 2131102805;
			theme_edit_icon_default_color = 2131102807;
			theme_manager_icon_delete_color = 2131102809;
			thumbnail_border = 2131102810;
			title_color = 2131102811;
			title_text_color_black_alpha_100 = 2131102812;
			transparent_black = 2131102819;
			transparent_white = 2131102820;
			unselectable_state_color = 2131102821;
			wallpaper_item_border = 2131102843;
			wallpaper_navigation_bar_color = 2131102844;
			wallpaper_place_holder = 2131102845;
			wallpaper_place_holder_dark = 2131102846;
			wallpaper_preview_mask = 2131102847;
			white = 2131102848;
			widget_color_adjust_reverse_ring_color = 2131102849;
			widget_color_adjust_ring_color = 2131102850;
		}

		/**
		 * Private constructor, so the class is never instantiated and serves only its static ids.
		 */
		private color()
		{
		}
	}

	/**
	 * Holds one int handle per drawable resource, each usable wherever the Android resource APIs
	 * expect a drawable ID. The fields are static but not final, so they are not compile-time
	 * constants. Callers read the current value at run time instead of copying a number into their own
	 * code, and none of these fields can serve as a switch case label; use if/else comparisons
	 * instead.
	 */
	public static final class drawable {
	    /**
	     * Private so the class cannot be instantiated; it exists only as a namespace for the static ID
	     * fields.
	     */
	    private drawable() {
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

	/**
	 * Each int[] here lists attribute ids in the order a styled-attributes lookup returns them, and
	 * each matching int field is a position in that array, not an attribute id.
	 */
	public static final class styleable {
	    /**
	     * Index constants must stay in step with their array: CircleView_hasRing is 0, so it reads the
	     * value for the first id, 2130969922.
	     */
	    public static int[] CircleView = new int[]{2130773314, 2130773852};
	    public static int CircleView_hasRing = 0;
	    public static int CircleView_ringColor = 1;
	    /**
	     * Nine ids map to indexes 0 through 8; reordering the array without renumbering the
	     * ColorPickGroupView fields makes every lookup read the wrong attribute.
	     */
	    public static int[] ColorPickGroupView = new int[]{2130772366, 2130773176, 2130773410, 2130773412, 2130773654, 2130773848, 2130773849, 2130773913, 2130773961};
	    public static int ColorPickGroupView_color_list_type = 0;
	    public static int ColorPickGroupView_endL = 1;
	    public static int ColorPickGroupView_isPickColorPure = 2;
	    public static int ColorPickGroupView_isPure = 3;
	    public static int ColorPickGroupView_middleIndex = 4;
	    public static int ColorPickGroupView_resource1 = 5;
	    public static int ColorPickGroupView_resource2 = 6;
	    public static int ColorPickGroupView_showSeekBar = 7;
	    public static int ColorPickGroupView_startL = 8;
	    /**
	     * The ids ascend in the same order as indexes 0 to 7 below, so the first id maps to
	     * circleBackgroundColor.
	     */
	    public static int[] CustomCircleProgressBar = new int[]{2130772256, 2130772258, 2130772259, 2130772261, 2130772262, 2130772263, 2130772265, 2130772266};
	    public static int CustomCircleProgressBar_circleBackgroundColor = 0;
	    public static int CustomCircleProgressBar_circleHeight = 1;
	    public static int CustomCircleProgressBar_circleMax = 2;
	    public static int CustomCircleProgressBar_circleProgress = 3;
	    public static int CustomCircleProgressBar_circleProgressColor = 4;
	    public static int CustomCircleProgressBar_circleProgressStrokeCap = 5;
	    public static int CustomCircleProgressBar_circleStrokeWidth = 6;
	    public static int CustomCircleProgressBar_circleWidth = 7;
	    public static int[] Feature = new int[]{2130773717, 2130773751};
	    public static int Feature_name = 0;
	    public static int Feature_package_dependent = 1;
	    /**
	     * An empty array declares no attributes, so any index into it is out of bounds.
	     */
	    public static int[] OplusKeyguardStyle = new int[0];
	    public static int[] RoundImageView = new int[]{2130773057, 2130773058, 2130773064, 2130773065, 2130773070, 2130773071, 2130773073, 2130773396};
	    public static int RoundImageView_customBorderRadius = 0;
	    public static int RoundImageView_customBorderWeight = 1;
	    public static int RoundImageView_customHasBorder = 2;
	    public static int RoundImageView_customHasDefaultPic = 3;
	    public static int RoundImageView_customRoundImageViewOutCircleColor = 4;
	    public static int RoundImageView_customSizeType = 5;
	    public static int RoundImageView_customType = 6;
	    public static int RoundImageView_isCustomImageView = 7;
	    public static int[] RoundRectImageView = new int[]{2130773857, 2130773858};
	    public static int RoundRectImageView_roundRadius = 0;
	    public static int RoundRectImageView_roundWeight = 1;
	    public static int[] RoundedConstraintLayout = new int[]{2130772135, 2130772137, 2130772140, 2130772413, 2130772419};
	    public static int RoundedConstraintLayout_bgColor = 0;
	    public static int RoundedConstraintLayout_borderColor = 1;
	    public static int RoundedConstraintLayout_borderWidth = 2;
	    public static int RoundedConstraintLayout_cornerRadius = 3;
	    public static int RoundedConstraintLayout_cornerWeight = 4;
	    public static int[] SmoothRoundedCornersImageView = new int[]{2130773366};
	    public static int SmoothRoundedCornersImageView_imageCornerRadius = 0;
	    public static int[] StaticColorClockView = new int[]{2130773929};
	    public static int StaticColorClockView_sizeScale = 0;
	    public static int[] UxColorPickView = new int[]{2130772365, 2130772367, 2130772368, 2130772369, 2130772370};
	    public static int UxColorPickView_color_center_radius = 0;
	    public static int UxColorPickView_color_pointer_halo_radius = 1;
	    public static int UxColorPickView_color_pointer_radius = 2;
	    public static int UxColorPickView_color_wheel_radius = 3;
	    public static int UxColorPickView_color_wheel_thickness = 4;
	    /**
	     * Ten ids, indexes 0 to 9; VerticalTextView_textStyle at 9 is the last valid position.
	     */
	    public static int[] VerticalTextView = new int[]{2130772074, 2130772372, 2130772373, 2130773395, 2130773638, 2130773860, 2130774067, 2130774111, 2130774129, 2130774131};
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
	     * A private constructor means the class serves only as a holder of static values and cannot be
	     * instantiated.
	     */
	    private styleable() {
	    }
	}

	/**
	 * These are resource ids for XML files, resolved through the platform resource system rather than
	 * read as numbers.
	 */
	public static final class xml {
	    public static int file_paths = 2132017152;
	    public static int keyguard_style_feature_config = 2132017153;
	    public static int network_security_config = 2132017154;

	    private xml() {
	    }
	}
}

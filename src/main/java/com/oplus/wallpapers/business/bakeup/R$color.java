package com.oplus.wallpapers.business.bakeup;

/**
 * Color resource ids, not ARGB colors. 2131099798 is 0x7F060096, and read as ARGB it gives alpha
 * 0x7F, red 0x06, green 0x00, blue 0x96. An id passed where a color int is expected therefore
 * draws a wrong, half-transparent color instead of failing. Resolve it through Resources or a
 * Context first.
 */
public final class R$color
{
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
	private R$color()
	{
	}
}

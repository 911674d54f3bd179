package com.oplus.wallpapers.business.bakeup;

/**
 * Array resource ids. A value here only names an array, and the elements come from passing it to
 * Resources. The int carries no element count or contents.
 */
public final class R$array
{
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
	private R$array()
	{
	}
}

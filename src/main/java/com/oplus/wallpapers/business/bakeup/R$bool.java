package com.oplus.wallpapers.business.bakeup;

/**
 * Bool resource ids, not flags. Every value is non-zero, so testing a field itself is always true.
 * The actual flag needs Resources.getBoolean.
 */
public final class R$bool
{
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

	private R$bool()
	{
	}
}

package com.oplus.wallpapers.business.bakeup;

/**
 * Holds animation resource ids as static ints. Each field is the id that a resource lookup takes,
 * not the animation itself.
 */
public final class R$anim
{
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
	 * Example: 2130772050 is 0x7F010052, which is package byte 0x7F, type byte 0x01 and entry
	 * 0x0052. Every value here shares the 0x7F01 prefix.
	 */
	static
	{
		empty = 2130772050;
		interpolator_layout_animation_slide = 2130772052;
		item_animation_from_right = 2130772054;
		layout_animation_slide_right = 2130772055;
		oplus_close_slide_enter = 2130772071;
		oplus_close_slide_enter_translate_interpolator = 2130772072;
		oplus_close_slide_exit = 2130772073;
		oplus_close_slide_exit_translate_interpolator = 2130772074;
		oplus_open_slide_enter = 2130772075;
		oplus_open_slide_enter_translate_interpolator = 2130772076;
		oplus_open_slide_exit = 2130772077;
		oplus_open_slide_exit_translate_interpolator = 2130772078;
		slide_left_in = 2130772079;
		slide_left_out = 2130772080;
		slide_right_in = 2130772081;
		slide_right_out = 2130772082;
	}

	/**
	 * Private, so the class is never instantiated and only its static ids are used.
	 */
	private R$anim()
	{
	}
}

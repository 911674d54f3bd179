package com.oplus.wallpapers.business.home;

/** Flat class exposing anim resource IDs */
public final class R$anim {
    /**
     * Private so the class is never instantiated; the IDs are reached only through its static
     * fields.
     */
    private R$anim() {}

    /**
     * These fields are static but not final, so they are not compile-time constants. Callers read
     * them at run time rather than having the numbers inlined.
     */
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
}

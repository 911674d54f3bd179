package com.oplus.wallpapers.business.wearable;

/** @noinspection unused*/
public final class R$anim {

    /**
     * The private constructor keeps this holder of animation resource IDs from being instantiated;
     * it is only read through its static fields.
     */
    private R$anim() {
    }

    /**
     * These fields are static but not final, so they are not compile-time constants and cannot be
     * case labels in a switch; compare them with if/else instead.
     */
    public static int empty = 0x7f010052;
    public static int interpolator_layout_animation_slide = 0x7f010054;
    public static int item_animation_from_right = 0x7f010056;
    public static int layout_animation_slide_right = 0x7f010057;
    /**
     * Each enter and exit animation has its own translate interpolator ID. The two are separate
     * resources and both must be looked up where they are used.
     */
    public static int oplus_close_slide_enter = 0x7f010067;
    public static int oplus_close_slide_enter_translate_interpolator = 0x7f010068;
    public static int oplus_close_slide_exit = 0x7f010069;
    public static int oplus_close_slide_exit_translate_interpolator = 0x7f01006a;
    public static int oplus_open_slide_enter = 0x7f01006b;
    public static int oplus_open_slide_enter_translate_interpolator = 0x7f01006c;
    public static int oplus_open_slide_exit = 0x7f01006d;
    public static int oplus_open_slide_exit_translate_interpolator = 0x7f01006e;
    public static int slide_left_in = 0x7f01006f;
    public static int slide_left_out = 0x7f010070;
    public static int slide_right_in = 0x7f010071;
    public static int slide_right_out = 0x7f010072;
}

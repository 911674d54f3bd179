package com.oplus.wallpapers.personal;

/**
 * The fields are drawable ids, not loaded drawables. Each lookup through Resources or
 * ContextCompat.getDrawable returns a drawable for that id.
 */
public final class R$drawable {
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

    private R$drawable() {
    }
}

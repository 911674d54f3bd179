package com.oplus.wallpapers.personal;

/**
 * Each field is a color resource id, not an ARGB value. Resolve it through Resources or
 * ContextCompat.getColor before it reaches a paint or a view.
 */
public final class R$color {
    public static int aod_surface_drawable_color = 0x7f0600a2;
    public static int breath_screen_cover_color = 0x7f0600bb;
    public static int coui_snack_bar_background_shadow_color = 0x7f0608d2;
    public static int discolor_shell_drawable_color = 0x7f060931;
    public static int font_display_drawable_color = 0x7f060942;
    public static int image_bg_line = 0x7f060952;
    public static int my_theme_background_color = 0x7f060be9;
    public static int mytheme_applay_color = 0x7f060bea;
    public static int oplus_navigation_bar_color = 0x7f060bf1;
    public static int page_blurred_texture_drawable_color = 0x7f060bf6;
    public static int page_color_drawable_color = 0x7f060bf7;
    public static int personal_card_arrow_color = 0x7f060bfa;
    public static int personal_default_theme_gradient_end = 0x7f060bfb;
    public static int personal_default_theme_gradient_start = 0x7f060bfc;
    public static int personal_icon_blur_color = 0x7f060bfd;
    public static int sub_title_color = 0x7f060c25;
    public static int text_black = 0x7f060c52;
    public static int ux_personal_background_color = 0x7f060c70;
    public static int ux_personal_background_color_more = 0x7f060c71;
    public static int ux_personal_bottom_title_text_color = 0x7f060c72;
    public static int ux_personal_item_mask_color = 0x7f060c73;
    public static int ux_shape_gradient_end = 0x7f060c74;
    public static int ux_shape_gradient_start = 0x7f060c75;

    private R$color() {
    }
}

package com.oplus.uxicon.ui;

/**
 * IDs of color resources; code passes them to the resource API to get the actual color.
 */
public final class R$color {
    /**
     * These entries hold identifiers, not ARGB values, so they cannot be used directly as colors.
     */
    public static int couiIconColorMasterBackground = 2131100208;
    public static int couiIconColorMasterForeground = 2131100209;
    public static int dark_bg_color_one = 2131101952;
    public static int dark_bg_color_two = 2131101953;
    public static int dark_fg_color_one = 2131101954;
    public static int dark_fg_color_two = 2131101955;
    public static int dark_switch_color = 2131101956;
    public static int switch_thumb_tint = 2131102789;
    public static int switch_track_tint = 2131102790;
    public static int theme_item_outline_default_color = 2131102808;
    public static int ux_art_plus_switch_dot_color = 2131102822;
    public static int ux_bg_black = 2131102823;
    public static int ux_black_alpha_10 = 2131102824;
    public static int ux_custom_shape_tint = 2131102825;
    public static int ux_designed_peculiar = 2131102826;
    public static int ux_divider_line_bg_color = 2131102827;
    public static int ux_oplus_custom_shape_normal = 2131102828;
    public static int ux_oplus_preference_divider = 2131102829;
    public static int ux_panel_backgound_color = 2131102830;
    public static int ux_panel_bg_with_shadow_color = 2131102831;
    public static int ux_text_black_alpha_50 = 2131102838;
    public static int ux_text_black_alpha_55 = 2131102839;
    public static int ux_text_white = 2131102840;
    public static int ux_txt_black = 2131102841;
    /**
     * Private so the class is never instantiated.
     */
    private R$color() {
    }
}

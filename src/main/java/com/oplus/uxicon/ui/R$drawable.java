package com.oplus.uxicon.ui;

/**
 * IDs of drawable resources used for icons, shapes and theme previews.
 */
public final class R$drawable {
    public static int coui_full_page_statement_privacy_icon = 2131231539;
    public static int coui_pop_up_next = 2131231594;
    public static int coui_pop_up_next_disabled = 2131231595;
    public static int coui_pop_up_next_normal = 2131231596;
    public static int coui_pop_up_next_pressed = 2131231597;
    public static int edit_panel_content_bg = 2131231713;
    public static int ic_close = 2131231796;
    public static int ic_drag = 2131231809;
    public static int ic_edit_icon = 2131231810;
    public static int ic_local_special_foreground = 2131231827;
    public static int ic_refresh_oh = 2131231851;
    public static int ic_refresh_oh_disable = 2131231852;
    public static int icon_them_beta_bg = 2131231893;
    public static int input_menu_ic_cancel = 2131231897;
    public static int panel_preview_icon = 2131232012;
    public static int shape_theme_store_guide = 2131232057;
    /**
     * These shape drawables line up with the shape_* view IDs and the view_tag_* strings by name;
     * renaming one side breaks that naming link.
     */
    public static int ux_custom_square = 2131232087;
    public static int ux_designed_leaf = 2131232088;
    public static int ux_designed_octagon = 2131232089;
    public static int ux_designed_peculiar = 2131232090;
    public static int ux_designed_sticker = 2131232091;
    public static int ux_icon_mt_layer_1x2 = 2131232092;
    public static int ux_icon_mt_layer_2x1 = 2131232093;
    public static int ux_icon_mt_layer_2x2 = 2131232094;
    public static int ux_more_theme = 2131232095;
    public static int ux_panel_bg_with_shadow = 2131232096;
    public static int ux_theme_custom = 2131232097;
    /**
     * The theme preview drawables line up by name with the theme_* strings.
     */
    public static int ux_theme_daylight = 2131232098;
    public static int ux_theme_default = 2131232099;
    public static int ux_theme_default_oneplus_exp = 2131232100;
    public static int ux_theme_material = 2131232101;
    public static int ux_theme_monochrome = 2131232102;
    public static int ux_theme_nightshadow = 2131232103;
    public static int ux_theme_pebble = 2131232104;
    public static int ux_theme_select_shadow = 2131232105;
    /**
     * Private so the class is never instantiated.
     */
    private R$drawable() {
    }
}

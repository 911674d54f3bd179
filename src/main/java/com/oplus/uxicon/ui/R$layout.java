package com.oplus.uxicon.ui;

/**
 * IDs of layout resources passed to inflation calls.
 */
public final class R$layout {
    public static int change_icon_container = 2131492916;
    public static int choose_color_item = 2131492918;
    public static int choose_icon_item = 2131492919;
    public static int dialog_edit_panel_layout = 2131493091;
    public static int edit_panel_layout = 2131493096;
    public static int image_edit_cancel = 2131493134;
    /**
     * The header and footer layouts back the pull-to-refresh views whose IDs start with ll_head
     * and ll_foot.
     */
    public static int srll_footer = 2131493276;
    public static int srll_header = 2131493277;
    public static int ux_art_description_layout = 2131493298;
    public static int ux_art_permission_panel = 2131493299;
    public static int ux_custom_shape_layout = 2131493301;
    public static int ux_dark_icon_layout = 2131493302;
    public static int ux_dialog_art_permission = 2131493303;
    public static int ux_item_recycler = 2131493304;
    public static int ux_layout_interact_panel = 2131493305;
    public static int ux_mono_color_layout = 2131493306;
    public static int ux_seekbar_layout = 2131493307;
    public static int view_footer = 2131493309;
    public static int view_pager_item = 2131493310;
    /**
     * Private so the class is never instantiated.
     */
    private R$layout() {
    }
}

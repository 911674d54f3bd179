package com.support.tips;

/**
 * Layout resource IDs for the top tip and the tool tip variants; never instantiated.
 */
public final class R$layout {
    public static int coui_default_toptips = 2131492970;
    public static int coui_tool_tips_icon_style_layout = 2131493069;
    public static int coui_tool_tips_image_no_edges_style_layout = 2131493070;
    public static int coui_tool_tips_image_with_edges_style_layout = 2131493071;
    public static int coui_tool_tips_layout = 2131493072;

    private R$layout() {
    }
}

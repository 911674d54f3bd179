package com.support.tips;

/**
 * Color resource IDs for tool tips and top tips; never instantiated.
 */
public final class R$color {
    public static int coui_tool_tips_background_color = 2131101936;
    public static int coui_tool_tips_delete_icon_bg_color = 2131101937;
    public static int coui_tool_tips_delete_icon_color = 2131101938;
    public static int coui_tool_tips_shadow_color = 2131101939;
    public static int coui_toptips_background = 2131101941;

    private R$color() {
    }
}

package com.support.tips;

/**
 * Drawable resource IDs, one arrow drawable per direction plus backgrounds and icons; never
 * instantiated.
 */
public final class R$drawable {
    public static int coui_blue_sharp_edges_arrow_up_right = 2131231462;
    public static int coui_blue_sharp_middle_arrow_up = 2131231463;
    public static int coui_detail_floating_arrow_down = 2131231514;
    public static int coui_detail_floating_arrow_up = 2131231515;
    public static int coui_detail_floating_background = 2131231516;
    public static int coui_ic_toptips_close = 2131231546;
    public static int coui_tool_tips_arrow_down = 2131231668;
    public static int coui_tool_tips_arrow_left = 2131231669;
    public static int coui_tool_tips_arrow_right = 2131231670;
    public static int coui_tool_tips_arrow_up = 2131231671;
    public static int coui_tool_tips_background = 2131231672;
    public static int coui_tool_tips_delete_icon = 2131231673;
    public static int coui_tool_tips_icon_style_background = 2131231674;
    public static int coui_white_sharp_edges_arrow_up_right = 2131231681;
    public static int coui_white_sharp_middle_arrow_up = 2131231682;

    private R$drawable() {
    }
}

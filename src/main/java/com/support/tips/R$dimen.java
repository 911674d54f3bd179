package com.support.tips;

/**
 * Dimension resource IDs; field names are used exactly as declared, with mixed camel and snake
 * case.
 */
public final class R$dimen {
    /**
     * This ID sits apart from the contiguous 2131166656 to 2131166722 run used by the coui_
     * entries below.
     */
    public static int couiToolTipsCancelButtonInsects = 2131165507;
    public static int coui_tool_tips_delete_background_size = 2131166656;
    public static int coui_tool_tips_delete_icon_padding = 2131166657;
    public static int coui_tool_tips_delete_icon_size = 2131166658;
    public static int coui_tooltips_bubble_horizontal_padding = 2131166684;
    public static int coui_tooltips_default_background_padding_bottom = 2131166685;
    public static int coui_tooltips_default_background_padding_left = 2131166686;
    public static int coui_tooltips_default_background_padding_right = 2131166687;
    public static int coui_tooltips_default_background_padding_top = 2131166688;
    public static int coui_tooltips_edge_extra_distance = 2131166689;
    public static int coui_tooltips_floating_background_padding_left = 2131166690;
    public static int coui_tooltips_floating_background_padding_right = 2131166691;
    public static int coui_tooltips_icon_scroll_margin_top = 2131166692;
    public static int coui_tooltips_imageview_radius = 2131166693;
    public static int coui_tooltips_indicator_embed_distance = 2131166694;
    public static int coui_tooltips_navigation_margin = 2131166695;
    public static int coui_tooltips_scroll_fading_length = 2131166696;
    public static int coui_tooltips_toolbar_margin = 2131166697;
    public static int coui_tooltips_vertical_and_horizontal_gap_bottom = 2131166698;
    public static int coui_tooltips_vertical_and_horizontal_gap_start = 2131166699;
    public static int coui_tooltips_vertical_and_horizontal_gap_top = 2131166700;
    public static int coui_tooltips_with_edges_scroll_margin_top = 2131166701;
    public static int coui_top_tips_fading_edge_size = 2131166702;
    public static int coui_top_tips_scroll_speed = 2131166703;
    public static int coui_top_tips_scroll_text_interval = 2131166704;
    public static int coui_top_tips_scroll_text_start_location = 2131166705;
    public static int coui_toptips_view_btn_end_margin = 2131166706;
    public static int coui_toptips_view_btn_margin = 2131166707;
    public static int coui_toptips_view_btn_margin_right = 2131166708;
    public static int coui_toptips_view_btn_text_bottom_margin = 2131166709;
    public static int coui_toptips_view_btn_top_margin = 2131166710;
    public static int coui_toptips_view_default_text_size = 2131166711;
    public static int coui_toptips_view_icon_btn_size = 2131166712;
    public static int coui_toptips_view_multi_btn_text_bottom_margin = 2131166713;
    public static int coui_toptips_view_multi_title_top_margin = 2131166714;
    public static int coui_toptips_view_padding = 2131166715;
    public static int coui_toptips_view_padding_multi_line = 2131166716;
    public static int coui_toptips_view_radius = 2131166717;
    public static int coui_toptips_view_single_line_radius = 2131166718;
    public static int coui_toptips_view_title_end_margin = 2131166719;
    public static int coui_toptips_view_title_min_height = 2131166720;
    public static int coui_toptips_view_title_start_margin = 2131166721;
    public static int coui_toptips_view_title_top_margin = 2131166722;
    public static int detail_floating_arrow_overflow = 2131166842;
    public static int detail_floating_content_text_size = 2131166843;
    public static int detail_floating_min_width = 2131166845;
    public static int detail_floating_text_margin = 2131166846;
    public static int detail_floating_viewport_offset_bottom = 2131166847;
    public static int tool_tips_content_text_size = 2131168542;
    public static int tool_tips_dismiss_background_corner = 2131168543;
    public static int tool_tips_dismiss_background_height = 2131168544;
    public static int tool_tips_dismiss_background_width = 2131168545;
    public static int tool_tips_image_style_max_width = 2131168546;
    public static int tool_tips_max_width = 2131168547;

    /**
     * Holds only static IDs and is never instantiated.
     */
    private R$dimen() {
    }
}

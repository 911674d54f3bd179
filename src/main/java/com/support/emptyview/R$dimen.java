package com.support.emptyview;

/**
 * Dimension ids for the empty view, including width and height thresholds with small and medium
 * variants. The fields are not final and are read at run time.
 */
public final class R$dimen {
    public static int center_empty_view_scroll_fading_edge_length = 2131165454;
    public static int coui_alert_emptyview_scroll_padding_bottom_message_tallDialog = 2131165576;
    public static int coui_alert_emptyview_scroll_padding_top_message_tallDialog = 2131165577;
    public static int coui_component_empty_anim_view_height_normal = 2131165734;
    public static int coui_component_empty_anim_view_width_normal = 2131165735;
    public static int coui_component_empty_group_width = 2131165736;
    public static int coui_component_empty_text_scroll_max_height = 2131165737;
    public static int coui_component_empty_view_action_margin_top = 2131165738;
    public static int coui_component_empty_view_subtitle_margin_top = 2131165739;
    public static int coui_component_height_threshold_medium = 2131165740;
    public static int coui_component_height_threshold_small = 2131165741;
    public static int coui_component_width_threshold_medium = 2131165823;

    private R$dimen() {
    }
}

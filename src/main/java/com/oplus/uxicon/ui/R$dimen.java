package com.oplus.uxicon.ui;

/**
 * IDs of dimension resources; read them through the resource API to get pixel sizes for the
 * current configuration.
 */
public final class R$dimen {
    public static int apply_button_margin_bottom = 2131165363;
    public static int art_plus_divider_line_margin = 2131165374;
    /**
     * The fields are identifiers, not sizes, so doing arithmetic on them directly gives
     * meaningless results.
     */
    public static int bg_round_rect_radius = 2131165408;
    public static int button_max_width = 2131165438;
    public static int card_single_input_view_width = 2131165444;
    public static int change_panel_height = 2131165455;
    public static int choose_icon_item_gap = 2131165457;
    public static int choose_icon_width = 2131165458;
    public static int color_select_margin = 2131165487;
    public static int coui_seekbar_view_max_width = 2131166414;
    public static int coui_switch_height = 2131166600;
    public static int coui_switch_width = 2131166603;
    public static int default_theme_margin = 2131166793;
    public static int divider_line_margin = 2131166853;
    public static int edit_icon_margin = 2131166871;
    public static int edit_image_width = 2131166872;
    public static int edit_panel_bottom_button_gap = 2131166873;
    public static int edit_panel_bottom_button_margin = 2131166874;
    public static int edit_panel_height = 2131166875;
    public static int edit_panel_toolbar_height = 2131166876;
    public static int first_shape_margin = 2131166930;
    public static int first_theme_margin = 2131166931;
    public static int footer_view_height = 2131166988;
    public static int home_drag_footer_icon_height = 2131167096;
    /**
     * The start padding comes in a max/min pair, so code reading both can keep the value within
     * that range.
     */
    public static int home_drag_footer_icon_max_start_padding = 2131167097;
    public static int home_drag_footer_icon_min_start_padding = 2131167098;
    public static int home_drag_footer_icon_width = 2131167100;
    public static int home_drag_footer_max_height = 2131167101;
    public static int home_item_horizontal_padding = 2131167123;
    public static int home_item_margin = 2131167129;
    public static int icon_mask_size = 2131167148;
    public static int icon_style_scroll_fading_edge_length = 2131167168;
    public static int is_show_name_layout_margin_top = 2131167213;
    public static int large_button_width = 2131167220;
    public static int list_text_size_small = 2131167237;
    public static int momo_color_line_margin_end = 2131167764;
    public static int momo_color_view_margin_end = 2131167765;
    public static int momo_color_view_margin_start = 2131167766;
    public static int momo_horizontal_size = 2131167767;
    public static int panel_btn_margin_bottom = 2131168042;
    public static int panel_btn_margin_top = 2131168043;
    public static int panel_content_margin_start = 2131168049;
    public static int panel_content_margin_top = 2131168050;
    public static int panel_dissmiss_hight = 2131168051;
    public static int panel_image_margin_top = 2131168052;
    public static int panel_image_width = 2131168053;
    public static int panel_margin_top = 2131168054;
    public static int panel_margin_top_in_edit_mode = 2131168055;
    public static int panel_text_margin_top = 2131168056;
    public static int panel_title_back_margin_start = 2131168057;
    public static int panel_title_margin_top = 2131168058;
    public static int panel_txt_margin_bottom = 2131168059;
    /**
     * The numbers in these names are part of the resource names as they stand; they are not
     * values.
     */
    public static int preview_icon_padding_51 = 2131168207;
    public static int preview_icon_padding_54 = 2131168208;
    public static int round_corner_max_width = 2131168286;
    public static int rv_icon_group_margin = 2131168287;
    public static int rv_icon_group_offset = 2131168288;
    public static int shape_background_size = 2131168306;
    public static int shape_foreground_size = 2131168307;
    public static int shape_margin = 2131168308;
    public static int shape_stroke_width = 2131168309;
    public static int tab_text_size = 2131168447;
    public static int theme_bg_size = 2131168469;
    public static int theme_edie_title_layout_height = 2131168474;
    public static int theme_edie_title_top_margin = 2131168475;
    public static int theme_edit_horizontal_margin = 2131168488;
    public static int theme_edit_utils_item_height = 2131168504;
    public static int theme_edit_utils_margin_bottom = 2131168508;
    public static int theme_edit_viewpager_margin_top = 2131168511;
    public static int themed_icon_size_end = 2131168537;
    public static int ux_button_layout_height_pad = 2131168592;
    public static int ux_custom_shape_layout_margin_bottom = 2131168594;
    public static int ux_custom_shape_layout_margin_top = 2131168595;
    /**
     * Separate pad land and pad port entries exist so that code can choose by orientation.
     */
    public static int ux_custom_shape_margin_end_pad_land = 2131168596;
    public static int ux_custom_shape_margin_end_pad_port = 2131168597;
    public static int ux_custom_shape_text_bottom_margin = 2131168598;
    public static int ux_default_transparent_fg_size = 2131168599;
    public static int ux_edit_change_icon_extra_padding_top = 2131168600;
    public static int ux_icon_color_select_inside = 2131168601;
    public static int ux_icon_color_select_out = 2131168602;
    public static int ux_icon_radius_default = 2131168603;
    public static int ux_icon_radius_end = 2131168604;
    public static int ux_icon_radius_start = 2131168605;
    public static int ux_icon_sample_size = 2131168606;
    public static int ux_icon_shape_margin = 2131168607;
    public static int ux_icon_size_threshold = 2131168608;
    public static int ux_icon_theme_beta_margin = 2131168609;
    public static int ux_icon_theme_beta_padding = 2131168610;
    public static int ux_icon_theme_beta_radius = 2131168611;
    public static int ux_icon_theme_size = 2131168612;
    public static int ux_interact_view_margin_width = 2131168613;
    public static int ux_interact_view_width = 2131168614;
    public static int ux_linear_layout_margin_horizontal = 2131168615;
    /**
     * Each in_edit_mode entry pairs with the plain entry above it, so code can switch between the
     * two layouts by mode.
     */
    public static int ux_linear_layout_margin_horizontal_in_edit_mode = 2131168616;
    public static int ux_linear_layout_margin_top = 2131168617;
    public static int ux_linear_layout_margin_top_in_edit_mode = 2131168618;
    public static int ux_list_to_ex_top_padding = 2131168619;
    public static int ux_material_icon_size = 2131168620;
    public static int ux_panel_divider_margin_horizontal = 2131168621;
    public static int ux_panel_divider_margin_horizontal_in_edit_mode = 2131168622;
    public static int ux_panel_icon_style_margin_bottom = 2131168623;
    public static int ux_panel_icon_style_margin_bottom_in_edit_mode = 2131168624;
    public static int ux_panel_margin_horizontal = 2131168625;
    public static int ux_panel_margin_horizontal_in_edit_mode = 2131168626;
    /**
     * Max and min panel top margins form a pair, so code reading both can keep the margin between
     * them.
     */
    public static int ux_panel_max_margin_top = 2131168627;
    public static int ux_panel_min_margin_top = 2131168628;
    public static int ux_preview_icon_title_width = 2131168673;
    public static int ux_recycler_first_element_margin = 2131168674;
    public static int ux_recycler_small_item_gap = 2131168675;
    public static int ux_recycler_standard_item_gap = 2131168676;
    public static int ux_reset_shape_width = 2131168677;
    public static int ux_scroll_view_margin = 2131168678;
    public static int ux_seekbar_layout_margin_top = 2131168679;
    public static int ux_seekbar_layout_margin_top_in_edit_mode = 2131168680;
    public static int ux_seekbar_layout_seekbars_margin_top = 2131168681;
    public static int ux_seekbar_layout_seekbars_margin_top_in_edit_mode = 2131168682;
    public static int ux_shape_gap_width = 2131168683;
    public static int ux_shape_stroke_width = 2131168684;
    public static int ux_theme_iv_margin_bottom = 2131168685;
    public static int ux_theme_name_tv_height = 2131168686;
    public static int ux_theme_path_radius = 2131168687;
    public static int ux_theme_recycler_height = 2131168688;
    public static int ux_theme_rv_margin_left = 2131168689;
    public static int ux_theme_rv_margin_pad = 2131168690;
    public static int ux_theme_rv_margin_pad_land = 2131168691;
    public static int ux_theme_rv_margin_right = 2131168692;
    public static int ux_theme_select_bg_size = 2131168693;
    public static int ux_theme_select_radius = 2131168694;
    public static int ux_theme_shadow_not_selected = 2131168695;
    public static int ux_theme_shadow_stroke = 2131168696;
    public static int ux_theme_text_margin_bottom = 2131168697;
    public static int ux_transparent_icon_fg_size = 2131168698;
    /**
     * Private so the class is never instantiated.
     */
    private R$dimen() {
    }
}

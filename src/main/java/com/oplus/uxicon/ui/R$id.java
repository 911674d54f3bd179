package com.oplus.uxicon.ui;

/**
 * IDs of views declared in this library's layouts; findViewById returns null when an ID is absent
 * from the inflated layout.
 */
public final class R$id {
    public static int add = 2131296341;
    public static int art_layout = 2131296394;
    /**
     * The 1 suffix marks a second, separate view ID, not an index.
     */
    public static int art_layout1 = 2131296395;
    public static int art_second_text = 2131296396;
    public static int art_switch = 2131296397;
    public static int art_text = 2131296398;
    public static int btn_confirm = 2131296457;
    public static int cancel = 2131296481;
    public static int color_pop = 2131296562;
    public static int color_select_line = 2131296566;
    public static int color_select_view = 2131296567;
    public static int coui_preference_widget_jump = 2131296614;
    public static int coui_statusText_select = 2131296619;
    public static int dark_layout = 2131296641;
    public static int dark_layout1 = 2131296642;
    public static int dark_line = 2131296643;
    public static int dark_switch = 2131296644;
    public static int dark_text = 2131296645;
    public static int divider_line = 2131296683;
    public static int edit_app_name = 2131296716;
    public static int edit_icon = 2131296717;
    public static int edit_icon_button = 2131296718;
    /**
     * Each frame, reset and seek bar group belongs to one adjustable setting, so any new setting
     * follows the same trio.
     */
    public static int fg_size_frame = 2131296755;
    public static int fg_size_reset = 2131296756;
    public static int footer_loading = 2131296816;
    public static int foreground_size_panel = 2131296819;
    public static int foreground_size_seek_bar = 2131296820;
    public static int icon_radius_frame = 2131296896;
    public static int icon_radius_reset = 2131296897;
    public static int icon_size_divider = 2131296898;
    public static int icon_size_frame = 2131296899;
    public static int icon_size_panel = 2131296900;
    public static int icon_size_panel_title_layout = 2131296901;
    public static int icon_size_reset = 2131296902;
    public static int icon_size_seek_bar = 2131296903;
    public static int icon_view_pager = 2131296904;
    public static int img_privacy_icon = 2131296926;
    public static int is_show_local_special = 2131296949;
    public static int is_show_name_layout = 2131296950;
    public static int iv_foot_refresh = 2131296972;
    public static int iv_head_arrow = 2131296973;
    public static int iv_head_refresh = 2131296974;
    public static int iv_selectable_icon = 2131296987;
    public static int iv_theme = 2131296991;
    public static int layout_content = 2131297026;
    public static int layout_custom_shape = 2131297027;
    public static int layout_monochrome_shape = 2131297034;
    public static int layout_recycler_item = 2131297036;
    public static int layout_seekbar = 2131297040;
    public static int ll_foot = 2131297059;
    public static int ll_head = 2131297060;
    public static int ll_load_more = 2131297063;
    public static int mono_title = 2131297128;
    public static int name_size_panel = 2131297169;
    public static int name_size_seek_bar = 2131297170;
    public static int pager_loading = 2131297239;
    public static int panel_background = 2131297241;
    public static int panel_layout = 2131297248;
    public static int pre_tv_name_frame = 2131297313;
    public static int pre_tv_name_size = 2131297314;
    public static int preview_change_icon = 2131297319;
    public static int radius_dividing_line = 2131297348;
    public static int radius_panel = 2131297349;
    public static int radius_panel_title_layout = 2131297350;
    public static int radius_seek_bar = 2131297351;
    public static int recycler_theme = 2131297362;
    public static int rv_pager_item = 2131297396;
    public static int scroll_layout = 2131297411;
    public static int scroll_text = 2131297412;
    public static int scroll_view = 2131297414;
    public static int scroll_view_divider_line = 2131297415;
    /**
     * The six shape IDs match the shape drawables and view_tag strings by name.
     */
    public static int shape_custom_square = 2131297457;
    public static int shape_designed_leaf = 2131297458;
    public static int shape_designed_octagon = 2131297459;
    public static int shape_designed_peculiar = 2131297460;
    public static int shape_designed_round = 2131297461;
    public static int shape_designed_sticker = 2131297462;
    public static int show_name_switch = 2131297469;
    public static int show_special_switch = 2131297470;
    public static int tab_layout = 2131297548;
    public static int text_field1 = 2131297577;
    public static int tv_foreground = 2131297680;
    public static int tv_head_tip = 2131297681;
    public static int tv_icon_size = 2131297682;
    public static int tv_icon_size_label = 2131297683;
    public static int tv_icon_title = 2131297684;
    public static int tv_name_size = 2131297689;
    public static int tv_radius = 2131297696;
    public static int tv_radius_size_label = 2131297697;
    public static int tv_theme = 2131297708;
    public static int txt_exit = 2131297714;
    public static int txt_name = 2131297716;
    public static int txt_statement = 2131297717;
    public static int txt_summary = 2131297719;
    public static int ux_refresh_layout = 2131297739;
    public static int ux_root_permission_layout = 2131297740;
    /**
     * Private so the class is never instantiated.
     */
    private R$id() {
    }
}

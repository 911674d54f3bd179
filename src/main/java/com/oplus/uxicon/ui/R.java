package com.oplus.uxicon.ui;

public final class R {
    private R() {
    }

    /**
     * Holds the resource IDs of this library's custom XML attributes, which layouts and styleables
     * refer to by these values.
     */
    public static final class attr {
        public static int background_drawable = 2130772098;
        public static int foreground = 2130773296;
        public static int foreground_drawable = 2130773298;
        public static int mask = 2130773586;
        public static int radius = 2130773829;
        public static int should_scroll = 2130773902;
        public static int tint_list = 2130774173;
        public static int view_tag = 2130774251;
        /**
         * Private so the class serves only as a holder of constants.
         */
        private attr() {
        }
    }

    /**
     * IDs of boolean resources that code reads at runtime.
     */
    public static final class bool {
        public static int is_flavor_oh = 2131034125;
        public static int should_custom_scroll_view_scroll = 2131034136;
        /**
         * Private so the class is never instantiated.
         */
        private bool() {
        }
    }

    /**
     * IDs of color resources; code passes them to the resource API to get the actual color.
     */
    public static final class color {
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
        private color() {
        }
    }

    /**
     * IDs of dimension resources; read them through the resource API to get pixel sizes for the
     * current configuration.
     */
    public static final class dimen {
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
        private dimen() {
        }
    }

    /**
     * IDs of drawable resources used for icons, shapes and theme previews.
     */
    public static final class drawable {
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
        private drawable() {
        }
    }

    /**
     * IDs of views declared in this library's layouts; findViewById returns null when an ID is absent
     * from the inflated layout.
     */
    public static final class id {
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
        private id() {
        }
        public static int design_bottom_sheet = 0x7f09063a;
        public static int icon_theme_beta = 0x7f090676;
        public static int icon_theme_switch = 0x7f090677;
        public static int icon_theme_title = 0x7f090678;
        public static int txt_content = 0x7f0906cf;
    }

    /**
     * IDs of layout resources passed to inflation calls.
     */
    public static final class layout {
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
        private layout() {
        }
    }

    /**
     * IDs of menu resources inflated into toolbars.
     */
    public static final class menu {
        public static int ux_menu_panel_cancel = 2131623945;
        public static int uxiconui_menu_panel_cancel = 2131623946;
        /**
         * Private so the class is never instantiated.
         */
        private menu() {
        }
    }

    /**
     * IDs of string resources; look them up with getString so the text follows the device locale.
     */
    public static final class string {
        public static int app_enable_dialog_cancel = 2131820647;
        public static int app_enabled = 2131820648;
        public static int app_name = 2131820649;
        public static int app_name_size = 2131820650;
        public static int apply_button = 2131820660;
        public static int art_permission_alert_message = 2131820665;
        public static int button_to_theme_store = 2131820688;
        public static int close_art_warning_toast = 2131820722;
        public static int custom_foreground_size = 2131820845;
        public static int custom_icon_size = 2131820846;
        public static int custom_radius = 2131820849;
        /**
         * The description_* and view_tag_* strings come as one pair per custom shape, and the pair
         * names must stay in step.
         */
        public static int description_leaf = 2131820856;
        public static int description_octagon = 2131820857;
        public static int description_peculiar = 2131820858;
        public static int description_square = 2131820859;
        public static int description_sticker = 2131820860;
        public static int dialog_app_cannot_open_title = 2131820866;
        public static int dialog_app_enable_detail = 2131820867;
        public static int font_size_big = 2131820956;
        public static int font_size_default = 2131820957;
        public static int font_size_hide = 2131820958;
        public static int font_size_large = 2131820959;
        public static int icon_art_plus = 2131821009;
        public static int icon_art_plus_description = 2131821010;
        public static int icon_mono_color = 2131821012;
        public static int icon_park_theme_dialog_message = 2131821013;
        public static int icon_park_theme_dialog_negative = 2131821014;
        public static int icon_park_theme_dialog_positive = 2131821015;
        public static int icon_park_theme_dialog_title = 2131821016;
        public static int icon_shape = 2131821017;
        public static int is_show_app_name = 2131821101;
        public static int is_show_app_name_on_launcher = 2131821104;
        public static int no_icon_pack_toast = 2131821292;
        public static int permission_alert_message = 2131821356;
        public static int permission_alert_negative_text = 2131821357;
        public static int permission_alert_positive_text = 2131821358;
        public static int permission_alert_subtitle = 2131821359;
        public static int redraw_icon_loading = 2131821406;
        public static int reset_size = 2131821408;
        public static int theme_aquatic = 2131821489;
        public static int theme_classical_name = 2131821491;
        public static int theme_custom = 2131821492;
        public static int theme_daylight = 2131821493;
        public static int theme_default = 2131821494;
        public static int theme_monochrome_name = 2131821502;
        public static int theme_nightshadow = 2131821503;
        public static int toolbar_close = 2131821544;
        public static int unsupport_uxicon_warning_message = 2131821552;
        public static int ux_app_name = 2131821555;
        public static int ux_change_icon = 2131821556;
        /**
         * The spelling in this name is part of the resource name; it has to match the resource
         * exactly.
         */
        public static int ux_dark_icon_titie = 2131821557;
        public static int ux_edit_panel_content = 2131821558;
        public static int ux_edit_panel_title = 2131821559;
        public static int ux_font_size_middle = 2131821560;
        public static int ux_font_size_small = 2131821561;
        public static int ux_icon_follow_wallpaper = 2131821562;
        public static int ux_icon_local_special = 2131821563;
        public static int ux_icon_mask_circle = 2131821564;
        public static int ux_icon_mask_hyperelliptical = 2131821565;
        public static int ux_icon_mask_leaf = 2131821566;
        public static int ux_icon_mask_octagon = 2131821567;
        public static int ux_icon_mask_pebble = 2131821568;
        public static int ux_icon_mask_peculiar = 2131821569;
        public static int ux_icon_mask_recshape = 2131821570;
        public static int ux_icon_mask_sticker = 2131821571;
        public static int ux_icon_more = 2131821572;
        public static int ux_icon_radius = 2131821573;
        public static int ux_icon_size = 2131821574;
        public static int ux_icon_theme_beta = 2131821575;
        public static int ux_icon_theme_tv = 2131821576;
        public static int ux_icon_theme_tv_new = 2131821577;
        public static int ux_icon_unsupport_radius = 2131821578;
        public static int ux_icon_unsupport_show_titleless = 2131821579;
        public static int ux_icon_unsupport_size_titleless = 2131821580;
        public static int ux_icon_wallpaper_unsupport_toriiro = 2131821581;
        public static int ux_panel_reset = 2131821582;
        public static int ux_panel_save = 2131821583;
        public static int ux_reset_default_description = 2131821595;
        public static int ux_security_privacy = 2131821596;
        public static int ux_title_inspiration = 2131821604;
        /**
         * The view_tag_* strings share one naming scheme with the UxShapeView view_tag attribute.
         */
        public static int view_tag_leaf = 2131821612;
        public static int view_tag_octagon = 2131821613;
        public static int view_tag_peculiar = 2131821614;
        public static int view_tag_square = 2131821615;
        public static int view_tag_sticker = 2131821616;
        /**
         * Private so the class is never instantiated.
         */
        private string() {
        }
    }

    /**
     * IDs of style resources applied to the shape views.
     */
    public static final class style {
        public static int ux_custom_shape_style = 2131887943;
        public static int ux_custom_thmeme_shape_style = 2131887944;
        /**
         * Private so the class is never instantiated.
         */
        private style() {
        }
    }

    /**
     * Attribute arrays for obtainStyledAttributes, each paired with the indexes that map into the
     * returned TypedArray.
     */
    public static final class styleable {
        /**
         * The entries match the R$attr IDs for background_drawable, foreground_drawable, mask and
         * tint_list; the index constants below count their positions, 0 to 3.
         */
        public static int[] UxCustomAdaptiveIconView = {2130772098, 2130773298, 2130773586, 2130774173};
        public static int UxCustomAdaptiveIconView_background_drawable = 0;
        public static int UxCustomAdaptiveIconView_foreground_drawable = 1;
        public static int UxCustomAdaptiveIconView_mask = 2;
        public static int UxCustomAdaptiveIconView_tint_list = 3;
        /**
         * The single entry is should_scroll, so its index is 0.
         */
        public static int[] UxCustomScrollView = {2130773902};
        public static int UxCustomScrollView_should_scroll = 0;
        public static int[] UxForceRoundedRectanglesLayout = {2130773829};
        public static int UxForceRoundedRectanglesLayout_radius = 0;
        /**
         * foreground comes first and view_tag second; reordering the array without also updating the
         * indexes reads the wrong attribute.
         */
        public static int[] UxShapeView = {2130773296, 2130774251};
        public static int UxShapeView_foreground = 0;
        public static int UxShapeView_view_tag = 1;
        /**
         * Private so the class is never instantiated.
         */
        private styleable() {
        }
    }
}

package com.oplus.themestore.thirdpartylib;

public final class R {
    private R() {
    }

    /**
     * Holds the integer IDs of dimension resources used by this package, one public static field per
     * resource name. The class is final and its only constructor is private, so it is a constant
     * holder and is never instantiated or subclassed.
     */
    public static final class dimen {
        /**
         * The fields are static but not final. Their values are therefore not compile-time constants,
         * and javac does not inline them into the classes that read them. For the same reason they
         * cannot be used as case labels in a switch statement; compare them with if/else instead. Any
         * code may also reassign them at runtime, so read them where they are needed rather than
         * copying them into other constants.
         */
        public static int abc_action_bar_content_inset_material = 0x7f070002;
        public static int abc_action_bar_content_inset_with_nav = 0x7f070003;
        public static int abc_action_bar_default_height_material = 0x7f070004;
        public static int abc_action_bar_default_padding_end_material = 0x7f070005;
        public static int abc_action_bar_default_padding_start_material = 0x7f070006;
        public static int abc_action_bar_elevation_material = 0x7f070007;
        public static int abc_action_bar_icon_vertical_padding_material = 0x7f070008;
        public static int abc_action_bar_overflow_padding_end_material = 0x7f070009;
        public static int abc_action_bar_overflow_padding_start_material = 0x7f07000a;
        public static int abc_action_bar_stacked_max_height = 0x7f07000b;
        public static int abc_action_bar_stacked_tab_max_width = 0x7f07000c;
        public static int abc_action_bar_subtitle_bottom_margin_material = 0x7f07000d;
        public static int abc_action_bar_subtitle_top_margin_material = 0x7f07000e;
        public static int abc_action_button_min_height_material = 0x7f07000f;
        public static int abc_action_button_min_width_material = 0x7f070010;
        public static int abc_action_button_min_width_overflow_material = 0x7f070011;
        public static int abc_alert_dialog_button_bar_height = 0x7f070012;
        public static int abc_alert_dialog_button_dimen = 0x7f070013;
        public static int abc_button_inset_horizontal_material = 0x7f070014;
        public static int abc_button_inset_vertical_material = 0x7f070015;
        public static int abc_button_padding_horizontal_material = 0x7f070016;
        public static int abc_button_padding_vertical_material = 0x7f070017;
        public static int abc_cascading_menus_min_smallest_width = 0x7f070018;
        public static int abc_config_prefDialogWidth = 0x7f070019;
        public static int abc_control_corner_material = 0x7f07001a;
        public static int abc_control_inset_material = 0x7f07001b;
        public static int abc_control_padding_material = 0x7f07001c;
        public static int abc_dialog_corner_radius_material = 0x7f07001d;
        public static int abc_dialog_fixed_height_major = 0x7f07001e;
        public static int abc_dialog_fixed_height_minor = 0x7f07001f;
        public static int abc_dialog_fixed_width_major = 0x7f070020;
        public static int abc_dialog_fixed_width_minor = 0x7f070021;
        public static int abc_dialog_list_padding_bottom_no_buttons = 0x7f070022;
        public static int abc_dialog_list_padding_top_no_title = 0x7f070023;
        public static int abc_dialog_min_width_major = 0x7f070024;
        public static int abc_dialog_min_width_minor = 0x7f070025;
        public static int abc_dialog_padding_material = 0x7f070026;
        public static int abc_dialog_padding_top_material = 0x7f070027;
        public static int abc_dialog_title_divider_material = 0x7f070028;
        /**
         * Some entries hold fractions or alpha factors rather than lengths, going by their names.
         * These are still looked up through this dimension type. Read them with the getter that
         * matches how the resource was defined, or the result can be off by the display density.
         */
        public static int abc_disabled_alpha_material_dark = 0x7f070029;
        public static int abc_disabled_alpha_material_light = 0x7f07002a;
        public static int abc_dropdownitem_icon_width = 0x7f07002b;
        public static int abc_dropdownitem_text_padding_left = 0x7f07002c;
        public static int abc_dropdownitem_text_padding_right = 0x7f07002d;
        public static int abc_edit_text_inset_bottom_material = 0x7f07002e;
        public static int abc_edit_text_inset_horizontal_material = 0x7f07002f;
        public static int abc_edit_text_inset_top_material = 0x7f070030;
        public static int abc_floating_window_z = 0x7f070031;
        public static int abc_list_item_height_large_material = 0x7f070032;
        public static int abc_list_item_height_material = 0x7f070033;
        public static int abc_list_item_height_small_material = 0x7f070034;
        public static int abc_list_item_padding_horizontal_material = 0x7f070035;
        public static int abc_panel_menu_list_width = 0x7f070036;
        public static int abc_progress_bar_height_material = 0x7f070037;
        public static int abc_search_view_preferred_height = 0x7f070038;
        public static int abc_search_view_preferred_width = 0x7f070039;
        public static int abc_seekbar_track_background_height_material = 0x7f07003a;
        public static int abc_seekbar_track_progress_height_material = 0x7f07003b;
        public static int abc_select_dialog_padding_start_material = 0x7f07003c;
        /**
         * The entry indices are not contiguous: this field jumps from 0x003c to 0x0040. The same
         * happens at many other points in the class. Never compute one ID from another by offset, and
         * always reference the named field.
         */
        public static int abc_switch_padding = 0x7f070040;
        public static int abc_text_size_body_1_material = 0x7f070041;
        public static int abc_text_size_body_2_material = 0x7f070042;
        public static int abc_text_size_button_material = 0x7f070043;
        public static int abc_text_size_caption_material = 0x7f070044;
        public static int abc_text_size_display_1_material = 0x7f070045;
        public static int abc_text_size_display_2_material = 0x7f070046;
        public static int abc_text_size_display_3_material = 0x7f070047;
        public static int abc_text_size_display_4_material = 0x7f070048;
        public static int abc_text_size_headline_material = 0x7f070049;
        public static int abc_text_size_large_material = 0x7f07004a;
        public static int abc_text_size_medium_material = 0x7f07004b;
        public static int abc_text_size_menu_header_material = 0x7f07004c;
        public static int abc_text_size_menu_material = 0x7f07004d;
        public static int abc_text_size_small_material = 0x7f07004e;
        public static int abc_text_size_subhead_material = 0x7f07004f;
        public static int abc_text_size_subtitle_material_toolbar = 0x7f070050;
        public static int abc_text_size_title_material = 0x7f070051;
        public static int abc_text_size_title_material_toolbar = 0x7f070052;

        /**
         * Fields are listed in alphabetical order of resource name, and their numeric order follows
         * the same sequence. A new field inserted here must take the ID the resource table assigns to
         * that name. Picking a free-looking number between neighbours would not match any real entry.
         */
        public static int appcompat_dialog_background_inset = 0x7f0700ae;
        public static int cardview_compat_inset_shadow = 0x7f070105;
        public static int cardview_default_elevation = 0x7f070106;
        public static int cardview_default_radius = 0x7f070107;
        public static int compat_button_inset_horizontal_material = 0x7f070135;
        public static int compat_button_inset_vertical_material = 0x7f070136;
        public static int compat_button_padding_horizontal_material = 0x7f070137;
        public static int compat_button_padding_vertical_material = 0x7f070138;
        public static int compat_control_corner_material = 0x7f070139;
        public static int compat_notification_large_icon_max_height = 0x7f07013a;
        public static int compat_notification_large_icon_max_width = 0x7f07013b;

        /**
         * The large jump from 0x013b to 0x064a shows that the table holds many dimension entries with
         * no field in this class. Only names declared here can be referenced through it. Looking up
         * any other entry requires its real ID from the resource table.
         */
        public static int design_appbar_elevation = 0x7f07064a;
        public static int design_bottom_navigation_active_item_max_width = 0x7f07064b;
        public static int design_bottom_navigation_active_item_min_width = 0x7f07064c;
        public static int design_bottom_navigation_active_text_size = 0x7f07064d;
        public static int design_bottom_navigation_elevation = 0x7f07064e;
        public static int design_bottom_navigation_height = 0x7f07064f;
        public static int design_bottom_navigation_icon_size = 0x7f070650;
        public static int design_bottom_navigation_item_max_width = 0x7f070651;
        public static int design_bottom_navigation_item_min_width = 0x7f070652;
        public static int design_bottom_navigation_margin = 0x7f070654;
        public static int design_bottom_navigation_shadow_height = 0x7f070655;
        public static int design_bottom_navigation_text_size = 0x7f070656;
        public static int design_bottom_sheet_elevation = 0x7f070657;
        public static int design_bottom_sheet_modal_elevation = 0x7f070658;
        public static int design_bottom_sheet_peek_height_min = 0x7f070659;
        public static int design_fab_border_width = 0x7f07065a;
        public static int design_fab_elevation = 0x7f07065b;
        public static int design_fab_image_size = 0x7f07065c;
        public static int design_fab_size_mini = 0x7f07065d;
        public static int design_fab_size_normal = 0x7f07065e;
        public static int design_fab_translation_z_hovered_focused = 0x7f07065f;
        public static int design_fab_translation_z_pressed = 0x7f070660;
        public static int design_navigation_elevation = 0x7f070661;
        public static int design_navigation_icon_padding = 0x7f070662;
        public static int design_navigation_icon_size = 0x7f070663;
        public static int design_navigation_item_horizontal_padding = 0x7f070664;
        public static int design_navigation_item_icon_padding = 0x7f070665;
        public static int design_navigation_max_width = 0x7f070667;
        public static int design_navigation_padding_bottom = 0x7f070668;
        public static int design_navigation_separator_vertical_padding = 0x7f070669;
        public static int design_snackbar_action_inline_max_width = 0x7f07066a;
        public static int design_snackbar_action_text_color_alpha = 0x7f07066b;
        public static int design_snackbar_background_corner_radius = 0x7f07066c;
        public static int design_snackbar_elevation = 0x7f07066d;
        public static int design_snackbar_extra_spacing_horizontal = 0x7f07066e;
        public static int design_snackbar_max_width = 0x7f07066f;
        public static int design_snackbar_min_width = 0x7f070670;
        public static int design_snackbar_padding_horizontal = 0x7f070671;
        public static int design_snackbar_padding_vertical = 0x7f070672;
        public static int design_snackbar_padding_vertical_2lines = 0x7f070673;
        public static int design_snackbar_text_size = 0x7f070674;
        public static int design_tab_max_width = 0x7f070675;
        public static int design_tab_scrollable_min_width = 0x7f070676;
        public static int design_tab_text_size = 0x7f070677;
        public static int design_tab_text_size_2line = 0x7f070678;
        public static int design_textinput_caption_translate_y = 0x7f070679;

        public static int disabled_alpha_material_dark = 0x7f070681;
        public static int disabled_alpha_material_light = 0x7f070682;

        public static int fastscroll_default_thickness = 0x7f0706b7;
        public static int fastscroll_margin = 0x7f0706b8;
        public static int fastscroll_minimum_range = 0x7f0706b9;
        public static int highlight_alpha_material_colored = 0x7f070769;
        public static int highlight_alpha_material_dark = 0x7f07076a;
        public static int highlight_alpha_material_light = 0x7f07076b;
        public static int hint_alpha_material_dark = 0x7f07076c;
        public static int hint_alpha_material_light = 0x7f07076d;
        public static int hint_pressed_alpha_material_dark = 0x7f07076e;
        public static int hint_pressed_alpha_material_light = 0x7f07076f;
        /**
         * The item_touch_helper entries are still dimension resources, even though the names mention
         * velocity and per-frame scroll. The value comes back already scaled by display density, like
         * any other dimension.
         */
        public static int item_touch_helper_max_drag_scroll_per_frame = 0x7f0707ee;
        public static int item_touch_helper_swipe_escape_max_velocity = 0x7f0707ef;
        public static int item_touch_helper_swipe_escape_velocity = 0x7f0707f0;
        /**
         * The index 0x09db falls between these two fields and has no field here. This is another gap
         * that must not be filled by guessing.
         */
        public static int material_emphasis_disabled = 0x7f0709da;
        public static int material_emphasis_high_type = 0x7f0709dc;
        public static int material_emphasis_medium = 0x7f0709dd;
        public static int mtrl_alert_dialog_background_inset_bottom = 0x7f070a24;
        public static int mtrl_alert_dialog_background_inset_end = 0x7f070a25;
        public static int mtrl_alert_dialog_background_inset_start = 0x7f070a26;
        public static int mtrl_alert_dialog_background_inset_top = 0x7f070a27;
        public static int mtrl_alert_dialog_picker_background_inset = 0x7f070a28;
        public static int mtrl_badge_horizontal_edge_offset = 0x7f070a29;
        public static int mtrl_badge_long_text_horizontal_padding = 0x7f070a2a;
        public static int mtrl_badge_text_horizontal_edge_offset = 0x7f070a2c;
        public static int mtrl_badge_text_size = 0x7f070a2d;
        public static int mtrl_bottomappbar_fabOffsetEndMode = 0x7f070a31;
        public static int mtrl_bottomappbar_fab_bottom_margin = 0x7f070a32;
        public static int mtrl_bottomappbar_fab_cradle_margin = 0x7f070a33;
        public static int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f070a34;
        public static int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f070a35;
        public static int mtrl_bottomappbar_height = 0x7f070a36;
        public static int mtrl_btn_corner_radius = 0x7f070a37;
        public static int mtrl_btn_dialog_btn_min_width = 0x7f070a38;
        public static int mtrl_btn_disabled_elevation = 0x7f070a39;
        public static int mtrl_btn_disabled_z = 0x7f070a3a;
        public static int mtrl_btn_elevation = 0x7f070a3b;
        public static int mtrl_btn_focused_z = 0x7f070a3c;
        public static int mtrl_btn_hovered_z = 0x7f070a3d;
        public static int mtrl_btn_icon_btn_padding_left = 0x7f070a3e;
        public static int mtrl_btn_icon_padding = 0x7f070a3f;
        public static int mtrl_btn_inset = 0x7f070a40;
        public static int mtrl_btn_letter_spacing = 0x7f070a41;
        public static int mtrl_btn_padding_bottom = 0x7f070a43;
        public static int mtrl_btn_padding_left = 0x7f070a44;
        public static int mtrl_btn_padding_right = 0x7f070a45;
        public static int mtrl_btn_padding_top = 0x7f070a46;
        public static int mtrl_btn_pressed_z = 0x7f070a47;
        public static int mtrl_btn_stroke_size = 0x7f070a49;
        public static int mtrl_btn_text_btn_icon_padding = 0x7f070a4a;
        public static int mtrl_btn_text_btn_padding_left = 0x7f070a4b;
        public static int mtrl_btn_text_btn_padding_right = 0x7f070a4c;
        public static int mtrl_btn_text_size = 0x7f070a4d;
        public static int mtrl_btn_z = 0x7f070a4e;
        public static int mtrl_calendar_action_height = 0x7f070a50;
        public static int mtrl_calendar_action_padding = 0x7f070a51;
        public static int mtrl_calendar_bottom_padding = 0x7f070a52;
        public static int mtrl_calendar_content_padding = 0x7f070a53;
        public static int mtrl_calendar_day_corner = 0x7f070a54;
        public static int mtrl_calendar_day_height = 0x7f070a55;
        public static int mtrl_calendar_day_horizontal_padding = 0x7f070a56;
        public static int mtrl_calendar_day_today_stroke = 0x7f070a57;
        public static int mtrl_calendar_day_vertical_padding = 0x7f070a58;
        public static int mtrl_calendar_day_width = 0x7f070a59;
        public static int mtrl_calendar_days_of_week_height = 0x7f070a5a;
        public static int mtrl_calendar_dialog_background_inset = 0x7f070a5b;
        public static int mtrl_calendar_header_content_padding = 0x7f070a5c;
        public static int mtrl_calendar_header_content_padding_fullscreen = 0x7f070a5d;
        public static int mtrl_calendar_header_divider_thickness = 0x7f070a5e;
        public static int mtrl_calendar_header_height = 0x7f070a5f;
        public static int mtrl_calendar_header_height_fullscreen = 0x7f070a60;
        public static int mtrl_calendar_header_selection_line_height = 0x7f070a61;
        public static int mtrl_calendar_header_text_padding = 0x7f070a62;
        public static int mtrl_calendar_header_toggle_margin_bottom = 0x7f070a63;
        public static int mtrl_calendar_header_toggle_margin_top = 0x7f070a64;
        public static int mtrl_calendar_landscape_header_width = 0x7f070a65;
        public static int mtrl_calendar_maximum_default_fullscreen_minor_axis = 0x7f070a66;
        public static int mtrl_calendar_month_horizontal_padding = 0x7f070a67;
        public static int mtrl_calendar_month_vertical_padding = 0x7f070a68;
        public static int mtrl_calendar_navigation_bottom_padding = 0x7f070a69;
        public static int mtrl_calendar_navigation_height = 0x7f070a6a;
        public static int mtrl_calendar_navigation_top_padding = 0x7f070a6b;
        public static int mtrl_calendar_pre_l_text_clip_padding = 0x7f070a6c;
        public static int mtrl_calendar_selection_baseline_to_top_fullscreen = 0x7f070a6d;
        public static int mtrl_calendar_selection_text_baseline_to_bottom = 0x7f070a6e;
        public static int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 0x7f070a6f;
        public static int mtrl_calendar_selection_text_baseline_to_top = 0x7f070a70;
        public static int mtrl_calendar_text_input_padding_top = 0x7f070a71;
        public static int mtrl_calendar_title_baseline_to_top = 0x7f070a72;
        public static int mtrl_calendar_title_baseline_to_top_fullscreen = 0x7f070a73;
        public static int mtrl_calendar_year_corner = 0x7f070a74;
        public static int mtrl_calendar_year_height = 0x7f070a75;
        public static int mtrl_calendar_year_horizontal_padding = 0x7f070a76;
        public static int mtrl_calendar_year_vertical_padding = 0x7f070a77;
        public static int mtrl_calendar_year_width = 0x7f070a78;
        public static int mtrl_card_checked_icon_margin = 0x7f070a79;
        public static int mtrl_card_checked_icon_size = 0x7f070a7a;
        public static int mtrl_card_corner_radius = 0x7f070a7b;
        public static int mtrl_card_dragged_z = 0x7f070a7c;
        public static int mtrl_card_elevation = 0x7f070a7d;
        public static int mtrl_card_spacing = 0x7f070a7e;
        public static int mtrl_chip_pressed_translation_z = 0x7f070a7f;
        public static int mtrl_chip_text_size = 0x7f070a80;
        public static int mtrl_exposed_dropdown_menu_popup_elevation = 0x7f070a81;
        public static int mtrl_exposed_dropdown_menu_popup_vertical_offset = 0x7f070a82;
        public static int mtrl_exposed_dropdown_menu_popup_vertical_padding = 0x7f070a83;
        public static int mtrl_extended_fab_bottom_padding = 0x7f070a84;
        public static int mtrl_extended_fab_disabled_elevation = 0x7f070a85;
        public static int mtrl_extended_fab_disabled_translation_z = 0x7f070a86;
        public static int mtrl_extended_fab_elevation = 0x7f070a87;
        public static int mtrl_extended_fab_end_padding = 0x7f070a88;
        public static int mtrl_extended_fab_end_padding_icon = 0x7f070a89;
        public static int mtrl_extended_fab_icon_size = 0x7f070a8a;
        public static int mtrl_extended_fab_icon_text_spacing = 0x7f070a8b;
        public static int mtrl_extended_fab_min_height = 0x7f070a8c;
        public static int mtrl_extended_fab_min_width = 0x7f070a8d;
        public static int mtrl_extended_fab_start_padding = 0x7f070a8e;
        public static int mtrl_extended_fab_start_padding_icon = 0x7f070a8f;
        public static int mtrl_extended_fab_top_padding = 0x7f070a90;
        public static int mtrl_extended_fab_translation_z_base = 0x7f070a91;
        public static int mtrl_extended_fab_translation_z_hovered_focused = 0x7f070a92;
        public static int mtrl_extended_fab_translation_z_pressed = 0x7f070a93;
        public static int mtrl_fab_elevation = 0x7f070a94;
        public static int mtrl_fab_min_touch_target = 0x7f070a95;
        public static int mtrl_fab_translation_z_hovered_focused = 0x7f070a96;
        public static int mtrl_fab_translation_z_pressed = 0x7f070a97;
        public static int mtrl_high_ripple_default_alpha = 0x7f070a98;
        public static int mtrl_high_ripple_focused_alpha = 0x7f070a99;
        public static int mtrl_high_ripple_hovered_alpha = 0x7f070a9a;
        public static int mtrl_high_ripple_pressed_alpha = 0x7f070a9b;
        public static int mtrl_low_ripple_default_alpha = 0x7f070a9c;
        public static int mtrl_low_ripple_focused_alpha = 0x7f070a9d;
        public static int mtrl_low_ripple_hovered_alpha = 0x7f070a9e;
        public static int mtrl_low_ripple_pressed_alpha = 0x7f070a9f;
        public static int mtrl_min_touch_target_size = 0x7f070aa0;
        public static int mtrl_navigation_elevation = 0x7f070aa3;
        public static int mtrl_navigation_item_horizontal_padding = 0x7f070aa4;
        public static int mtrl_navigation_item_icon_padding = 0x7f070aa5;
        public static int mtrl_navigation_item_icon_size = 0x7f070aa6;
        public static int mtrl_navigation_item_shape_horizontal_margin = 0x7f070aa7;
        public static int mtrl_navigation_item_shape_vertical_margin = 0x7f070aa8;
        public static int mtrl_shape_corner_size_large_component = 0x7f070ac0;
        public static int mtrl_shape_corner_size_medium_component = 0x7f070ac1;
        public static int mtrl_shape_corner_size_small_component = 0x7f070ac2;
        public static int mtrl_slider_halo_radius = 0x7f070ac3;
        public static int mtrl_slider_label_padding = 0x7f070ac4;
        public static int mtrl_slider_label_radius = 0x7f070ac5;
        public static int mtrl_slider_label_square_side = 0x7f070ac6;
        public static int mtrl_slider_thumb_elevation = 0x7f070ac7;
        public static int mtrl_slider_thumb_radius = 0x7f070ac8;
        public static int mtrl_slider_track_height = 0x7f070acb;
        public static int mtrl_slider_track_side_padding = 0x7f070acc;
        public static int mtrl_slider_widget_height = 0x7f070acd;
        public static int mtrl_snackbar_action_text_color_alpha = 0x7f070ace;
        public static int mtrl_snackbar_background_corner_radius = 0x7f070acf;
        public static int mtrl_snackbar_background_overlay_color_alpha = 0x7f070ad0;
        public static int mtrl_snackbar_margin = 0x7f070ad1;
        public static int mtrl_switch_thumb_elevation = 0x7f070ad5;
        public static int mtrl_textinput_box_corner_radius_medium = 0x7f070ada;
        public static int mtrl_textinput_box_corner_radius_small = 0x7f070adb;
        public static int mtrl_textinput_box_label_cutout_padding = 0x7f070adc;
        public static int mtrl_textinput_box_stroke_width_default = 0x7f070add;
        public static int mtrl_textinput_box_stroke_width_focused = 0x7f070ade;
        public static int mtrl_textinput_counter_margin_start = 0x7f070adf;
        public static int mtrl_textinput_end_icon_margin_start = 0x7f070ae0;
        public static int mtrl_textinput_outline_box_expanded_padding = 0x7f070ae1;
        public static int mtrl_textinput_start_icon_margin_end = 0x7f070ae2;
        public static int mtrl_toolbar_default_height = 0x7f070ae3;
        public static int mtrl_tooltip_arrowSize = 0x7f070ae4;
        public static int mtrl_tooltip_cornerSize = 0x7f070ae5;
        public static int mtrl_tooltip_minHeight = 0x7f070ae6;
        public static int mtrl_tooltip_minWidth = 0x7f070ae7;
        public static int mtrl_tooltip_padding = 0x7f070ae8;
        public static int mtrl_transition_shared_axis_slide_distance = 0x7f070ae9;

        public static int notification_action_icon_size = 0x7f070afd;
        public static int notification_action_text_size = 0x7f070afe;
        public static int notification_big_circle_margin = 0x7f070aff;
        public static int notification_content_margin_start = 0x7f070b00;
        public static int notification_large_icon_height = 0x7f070b01;
        public static int notification_large_icon_width = 0x7f070b02;
        public static int notification_main_column_padding_top = 0x7f070b03;
        public static int notification_media_narrow_margin = 0x7f070b04;
        public static int notification_right_icon_size = 0x7f070b05;
        public static int notification_right_side_padding_top = 0x7f070b06;
        public static int notification_small_icon_background_padding = 0x7f070b07;
        public static int notification_small_icon_size_as_large = 0x7f070b08;
        public static int notification_subtext_size = 0x7f070b09;
        public static int notification_top_pad = 0x7f070b0a;
        public static int notification_top_pad_large_text = 0x7f070b0b;
        /**
         * The ID jumps again, from 0x0b0b to 0x0d46. The numbers stay ascending because the names are
         * sorted, not because the entries are adjacent.
         */
        public static int tooltip_corner_radius = 0x7f070d46;
        public static int tooltip_horizontal_padding = 0x7f070d47;
        public static int tooltip_margin = 0x7f070d48;
        public static int tooltip_precise_anchor_extra_offset = 0x7f070d49;
        public static int tooltip_precise_anchor_threshold = 0x7f070d4a;
        public static int tooltip_vertical_padding = 0x7f070d4b;
        public static int tooltip_y_offset_non_touch = 0x7f070d4c;
        public static int tooltip_y_offset_touch = 0x7f070d4d;

        /**
         * The constructor is private and empty so that no instance can be created. Every field is
         * reached through the class name.
         */
        private dimen() {
        }
    }
}

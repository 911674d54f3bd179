package com.oplus.uxdesign.common;

public final class R {
    private R() {
    }

    /**
     * Resource id constants for attributes. The private constructor keeps the class from being
     * instantiated.
     */
    public static final class attr {
      public static int compactWindowConfig = 2130772375;

      private attr() {}
    }

    /**
     * Resource id constants for boolean resources. The private constructor blocks instances.
     */
    public static final class bool {
      public static int is_status_white = 2131034132;

      private bool() {}
    }

    /**
     * Resource id constants for colors, including the green and blue tint variants and the setting
     * backgrounds. The fields are static and not final, so they hold plain int ids. The private
     * constructor blocks instances.
     */
    public static final class color {
      public static int couiBlueTintControlNormal = 2131100036;
      public static int couiGreenTintControlNormal = 2131100203;
      public static int couiGreenTintControlNormalPreferenceBg = 2131100204;
      public static int couiGreenTintControlPressed = 2131100205;
      public static int couiGreenTintLightNormal = 2131100206;
      public static int couiGreenTintLightPressed = 2131100207;
      public static int couiTextGreenHighlight = 2131100911;
      public static int coui_color_primary_neutral = 2131101521;
      public static int coui_color_primary_neutral_dark = 2131101523;
      public static int navigation_bar_color = 2131102701;
      public static int oplus_setting_background_color = 2131102707;
      public static int oplus_setting_bottom_background_color = 2131102708;
      public static int switchCheckedGreenBarDisabledColor = 2131102768;
      public static int switchCheckedGreenInnerCircleDisabledColor = 2131102769;
      public static int uxcolor_setting_grid_background = 2131102842;

      private color() {}
    }

    /**
     * Resource id constants for dimensions. There are three separate ids for the recycler view top
     * padding (default, other and pad), so the caller chooses one. The private constructor blocks
     * instances.
     */
    public static final class dimen {
      public static int category_top_padding = 2131165448;
      public static int common_margin = 2131165491;
      public static int divider_background_height = 2131166851;
      public static int divider_width_change_offset = 2131166854;
      public static int divider_width_start_count_offset = 2131166855;
      public static int icon_size_end = 2131167154;
      public static int line_alpha_range_change_offset = 2131167236;
      public static int oplus_setting_bottom_bg_radius = 2131168025;
      public static int oplus_setting_padding_left = 2131168026;
      public static int recycler_view_padding_top = 2131168268;
      public static int recycler_view_padding_top_other = 2131168269;
      public static int recycler_view_padding_top_pad = 2131168270;
      public static int toolbar_margin_top = 2131168561;
      public static int toolbar_min_height = 2131168563;
      public static int ux_common_permission_desc_text_size = 2131168593;

      private dimen() {}
    }

    /**
     * Resource id constants for drawables. The private constructor blocks instances.
     */
    public static final class drawable {
      public static int ic_external_screen_wallpaper = 2131231814;
      public static int ic_launcher = 2131231824;
      public static int oplus_setting_bottom_background = 2131232008;
      public static int uxtheme_toolbar_bg = 2131232106;

      private drawable() {}
    }

    /**
     * Resource id constants for view ids. The private constructor blocks instances.
     */
    public static final class id {
      public static int actionbar_background = 2131296338;
      public static int appbar_layout = 2131296391;
      public static int divider_line = 2131296683;
      public static int toolbar = 2131297645;

      private id() {}
    }

    /**
     * Resource id constant for the app bar with divider layout. The private constructor blocks
     * instances.
     */
    public static final class layout {
      public static int common_appbar_with_divider_layout = 2131492927;

      private layout() {}
    }

    /**
     * Resource id constants for strings. Names ending in _new or _OS14 are distinct resources from
     * their base names, so each caller picks one id explicitly. The private constructor blocks
     * instances.
     */
    public static final class string {
      public static int application_name = 2131820656;
      public static int close_art_warning_negativie_text = 2131820721;
      public static int color_runtime_dialog_msg = 2131820749;
      public static int color_runtime_dialog_msg_new = 2131820750;
      public static int dialog_app_forbidden_detail = 2131820868;
      public static int dialog_app_forbidden_title = 2131820870;
      public static int guide_dialog_positive_btn_text = 2131820995;
      public static int guide_dialog_positive_btn_text_OS14 = 2131820996;
      public static int permission_video_and_image_name = 2131821375;
      public static int quit = 2131821399;
      public static int second_activity_behavior = 2131821440;
      public static int setting_open_permission_title = 2131821446;
      public static int sim_enabled = 2131821462;
      public static int statement_dialog_message_OS14 = 2131821465;
      public static int ux_permission_agree = 2131821584;
      public static int ux_permission_disagree = 2131821585;
      public static int ux_permission_message_default = 2131821587;
      public static int ux_permission_name = 2131821588;
      public static int ux_permission_title = 2131821589;
      public static int ux_statement_dialog_agree = 2131821597;
      public static int ux_statement_dialog_disagree = 2131821598;
      public static int ux_statement_dialog_message = 2131821599;
      public static int ux_statement_dialog_message_new = 2131821600;
      public static int ux_statement_dialog_title = 2131821602;
      public static int ux_statement_privacy = 2131821603;
      public static int wallpaper_and_personalized = 2131821617;

      private string() {}
    }

    /**
     * Resource id constants for styles. The private constructor blocks instances.
     */
    public static final class style {
      public static int AppNoTitleTheme = 2131886128;
      public static int WallpaperBottomSheetDialog = 2131887377;

      private style() {}
    }
}

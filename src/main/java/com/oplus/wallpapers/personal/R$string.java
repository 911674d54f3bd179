package com.oplus.wallpapers.personal;

/**
 * String ids. getString on an id that does not exist in the running package throws
 * Resources.NotFoundException instead of returning null or an empty string.
 */
public final class R$string {
    public static int agile_window_setting_title = 0x7f11001f;
    /**
     * Each _en field is its own id, separate from the unsuffixed form. Looking up one never falls
     * back to the other, so both must exist when both are read.
     */
    public static int app_name_size_keywords = 0x7f11006b;
    public static int app_name_size_keywords_en = 0x7f11006c;
    public static int back_shell_color = 0x7f110080;
    public static int bottom_recommended_header_title = 0x7f110088;
    public static int breath_screen_title = 0x7f11008f;
    public static int category_title_other = 0x7f11009b;
    public static int category_title_screen = 0x7f11009c;
    public static int class_name_contacts = 0x7f1100a9;
    public static int class_tab_title_video_ringtone = 0x7f1100aa;
    public static int close_art_warning_negativie_text = 0x7f1100b1;
    public static int color_runtime_dialog_msg = 0x7f1100cd;
    public static int color_runtime_dialog_msg_new = 0x7f1100ce;
    public static int color_setting_title = 0x7f1100d0;
    public static int color_setting_title_en = 0x7f1100d1;
    public static int color_setting_title_keywords = 0x7f1100d2;
    public static int color_setting_title_keywords_en = 0x7f1100d3;
    public static int creating_ringtones = 0x7f11012a;
    public static int curved_surface = 0x7f11012c;
    public static int custom_icon_size_keywords = 0x7f11012f;
    public static int custom_icon_size_keywords_en = 0x7f110130;
    public static int desktop_and_lockscreen = 0x7f11013f;
    public static int desktop_lockscreen_and_personalized = 0x7f110140;
    public static int desktop_setting_title = 0x7f110141;
    public static int dialog_app_forbidden_detail = 0x7f110144;
    public static int dialog_app_forbidden_title = 0x7f110146;
    public static int download_oplus_lab_OS12 = 0x7f110156;
    public static int external_screen_description = 0x7f11016e;
    public static int external_screen_stick_wallpaper = 0x7f11016f;
    public static int external_screen_style_title = 0x7f110170;
    public static int fingerprint_style = 0x7f11017e;
    public static int folder_screen_area = 0x7f110196;
    public static int font_and_display = 0x7f11019a;
    public static int goto_download = 0x7f1101ba;
    public static int guide_dialog_positive_btn_text = 0x7f1101c3;
    public static int icon_title = 0x7f1101da;
    public static int icon_title_keywords = 0x7f1101db;
    public static int icon_title_keywords_en = 0x7f1101dc;
    public static int inspiration_theme_en = 0x7f110217;
    public static int is_show_app_name_keywords = 0x7f11022e;
    public static int is_show_app_name_keywords_en = 0x7f11022f;
    public static int lockscreen_setting_title = 0x7f110264;
    public static int more_setting_title = 0x7f11029f;
    public static int more_theme_en = 0x7f1102a1;
    public static int my_theme_en = 0x7f1102e7;
    public static int notice_center_title = 0x7f1102f3;
    /**
     * The oh_ and package_name_ fields hold ids of strings, not the names themselves. Compare
     * package or action names against getString of the id, never against the int.
     */
    public static int oh_action_name_set_wallpaper = 0x7f1102f4;
    public static int oh_pkg_name_dialer = 0x7f1102f5;
    public static int oh_pkg_name_gallery = 0x7f1102f6;
    public static int oh_pkg_name_note = 0x7f1102f7;
    public static int package_name_calculator = 0x7f110311;
    public static int package_name_calculator_oplus = 0x7f110312;
    public static int package_name_camera = 0x7f110313;
    public static int package_name_camera_oneplus = 0x7f110314;
    public static int package_name_contacts = 0x7f110315;
    public static int package_name_filemanager = 0x7f110316;
    public static int package_name_filemanager_oplus = 0x7f110317;
    public static int package_name_gallery = 0x7f110318;
    public static int package_name_gallery_oplus = 0x7f110319;
    public static int package_name_google_contact = 0x7f11031a;
    public static int package_name_google_dialer = 0x7f11031b;
    public static int package_name_market = 0x7f11031c;
    public static int package_name_note = 0x7f11031d;
    public static int package_name_note_oplus = 0x7f11031e;
    public static int package_name_reader = 0x7f11031f;
    public static int package_name_settings = 0x7f110320;
    public static int package_name_theme_store = 0x7f110321;
    public static int package_name_theme_store_basic = 0x7f110322;
    public static int package_name_uxdesign = 0x7f110323;
    public static int package_name_weather = 0x7f110324;
    public static int package_name_weather_oplus = 0x7f110325;
    public static int personal_oplus_title = 0x7f110340;
    public static int personalized_customization = 0x7f110341;
    public static int quit = 0x7f110357;
    public static int sim_enabled = 0x7f110396;
    public static int tab_theme = 0x7f1103ab;
    public static int theme_authority = 0x7f1103b2;
    public static int ux_permission_agree = 0x7f110410;
    public static int ux_permission_disagree = 0x7f110411;
    public static int ux_permission_message = 0x7f110412;
    public static int ux_permission_message_default = 0x7f110413;
    public static int ux_permission_name = 0x7f110414;
    public static int ux_permission_title = 0x7f110415;
    public static int ux_personal_no_permission_btn = 0x7f110417;
    public static int ux_personal_no_permission_msg = 0x7f110418;
    public static int ux_personal_no_permission_title = 0x7f110419;
    public static int ux_privacy_permission_guide_btn = 0x7f11041a;
    public static int ux_statement_dialog_agree = 0x7f11041d;
    public static int ux_statement_dialog_disagree = 0x7f11041e;
    public static int ux_statement_dialog_message = 0x7f11041f;
    public static int ux_statement_dialog_message_new = 0x7f110420;
    public static int ux_statement_dialog_title = 0x7f110422;
    public static int ux_statement_privacy = 0x7f110423;
    public static int wallpaper_and_personalized = 0x7f110431;
    public static int wallpaper_and_personalized_keywords = 0x7f110432;
    public static int wallpaper_and_personalized_keywords_en = 0x7f110433;
    public static int wallpaper_odd = 0x7f110442;
    public static int wallpaper_odd_keywords = 0x7f110443;
    public static int wallpaper_odd_keywords_en = 0x7f110444;

    private R$string() {
    }
}

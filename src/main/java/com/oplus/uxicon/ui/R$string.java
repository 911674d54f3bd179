package com.oplus.uxicon.ui;

/**
 * IDs of string resources; look them up with getString so the text follows the device locale.
 */
public final class R$string {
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
    private R$string() {
    }
}

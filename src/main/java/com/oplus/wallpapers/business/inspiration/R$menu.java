package com.oplus.wallpapers.business.inspiration;

/**
 * Menu resource identifiers (type byte 0x0e) for MenuInflater.inflate. Item ids inside these menus
 * come from R$id.
 */
public final class R$menu {
    public static int action_mode_back = 0x7f0e0000;
    public static int drag_select_list_delete_menu = 0x7f0e0001;
    public static int folder_menu = 0x7f0e0002;
    public static int menu_edit_mode = 0x7f0e0003;
    public static int menu_panel_cancel = 0x7f0e0004;
    public static int menu_subtitle_edit = 0x7f0e0005;
    public static int menu_wallpaper_personal_setting = 0x7f0e0006;
    public static int menu_wallpaper_setting = 0x7f0e0007;
    public static int select_delete_menu = 0x7f0e0008;

    private R$menu() {
    }
}

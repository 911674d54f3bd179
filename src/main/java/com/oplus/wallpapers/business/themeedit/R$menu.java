package com.oplus.wallpapers.business.themeedit;

/**
 * Holds menu resource IDs, used when inflating an options or action-mode menu.
 */
public final class R$menu {
    /**
     * These IDs run one after another from 2131623936, so this module's menus share a single
     * range.
     */
    public static int action_mode_back = 2131623936;

    public static int drag_select_list_delete_menu = 2131623937;

    public static int folder_menu = 2131623938;

    public static int menu_edit_mode = 2131623939;

    public static int menu_panel_cancel = 2131623940;

    public static int menu_subtitle_edit = 2131623941;

    public static int menu_wallpaper_personal_setting = 2131623942;

    public static int menu_wallpaper_setting = 2131623943;

    public static int select_delete_menu = 2131623944;

    private R$menu() {
    }
}

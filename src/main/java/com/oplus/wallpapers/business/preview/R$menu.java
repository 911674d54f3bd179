package com.oplus.wallpapers.business.preview;

/**
 * 编译时自动生成类，用于在运行时访问与资源相关的ID。
 */
public final class R$menu {
    /**
     * Private so the class is never instantiated.
     */
    private R$menu(){}

    /**
     * Menu resource ids for MenuInflater.inflate. The ids of individual menu items are in R$id.
     */
    public static int action_mode_back = 2131623936;

    public static int drag_select_list_delete_menu = 2131623937;

    public static int folder_menu = 2131623938;

    public static int menu_edit_mode = 2131623939;

    /** 取消操作菜单布局 */
    public static int menu_panel_cancel = 2131623940;

    public static int menu_subtitle_edit = 2131623941;

    public static int menu_wallpaper_personal_setting = 2131623942;

    public static int menu_wallpaper_setting = 2131623943;

    public static int select_delete_menu = 2131623944;
}

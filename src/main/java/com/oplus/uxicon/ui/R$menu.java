package com.oplus.uxicon.ui;

/**
 * IDs of menu resources inflated into toolbars.
 */
public final class R$menu {
    public static int ux_menu_panel_cancel = 2131623945;
    public static int uxiconui_menu_panel_cancel = 2131623946;
    /**
     * Private so the class is never instantiated.
     */
    private R$menu() {
    }
}

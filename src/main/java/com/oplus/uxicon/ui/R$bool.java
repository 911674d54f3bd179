package com.oplus.uxicon.ui;

/**
 * IDs of boolean resources that code reads at runtime.
 */
public final class R$bool {
    public static int is_flavor_oh = 2131034125;
    public static int should_custom_scroll_view_scroll = 2131034136;
    /**
     * Private so the class is never instantiated.
     */
    private R$bool() {
    }
}

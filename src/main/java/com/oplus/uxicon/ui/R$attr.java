package com.oplus.uxicon.ui;

/**
 * Holds the resource IDs of this library's custom XML attributes, which layouts and styleables
 * refer to by these values.
 */
public final class R$attr {
    public static int background_drawable = 2130968706;
    public static int foreground = 2130969904;
    public static int foreground_drawable = 2130969906;
    public static int mask = 2130970194;
    public static int radius = 2130970437;
    public static int should_scroll = 2130970510;
    public static int tint_list = 2130970781;
    public static int view_tag = 2130970859;
    /**
     * Private so the class serves only as a holder of constants.
     */
    private R$attr() {
    }
}

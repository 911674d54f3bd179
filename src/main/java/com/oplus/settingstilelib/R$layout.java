package com.oplus.settingstilelib;

/**
 * Resource ids for layouts, assigned when the app resources are built.
 */
public final class R$layout {
    public static int item_font_display = 0x7f0c0118;
    public static int top_image_view = 0x7f0c01b1;

    private R$layout() {
    }
}

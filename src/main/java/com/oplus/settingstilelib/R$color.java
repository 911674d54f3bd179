package com.oplus.settingstilelib;

/**
 * Resource ids for colors, assigned when the app resources are built.
 */
public final class R$color {
    public static int text_black = 0x7f060c52;
    public static int top_layout_bg = 0x7f060c62;

    private R$color() {
    }
}

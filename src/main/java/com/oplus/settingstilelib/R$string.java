package com.oplus.settingstilelib;

/**
 * Resource ids for strings, assigned when the app resources are built.
 */
public final class R$string {
    public static int default_font_text = 0x7f110134;
    public static int font_and_display_example = 0x7f11019b;

    private R$string() {
    }
}

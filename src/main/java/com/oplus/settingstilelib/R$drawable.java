package com.oplus.settingstilelib;

/**
 * Resource ids for drawables, assigned when the app resources are built.
 */
public final class R$drawable {
    public static int fingerprint_entrance_default_icon_pacman = 0x7f0803eb;
    public static int per_fingerprint_default_icon = 0x7f08050d;
    public static int shape_gray_item = 0x7f080537;

    private R$drawable() {
    }
}

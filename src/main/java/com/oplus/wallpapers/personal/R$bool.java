package com.oplus.wallpapers.personal;

/**
 * Holds only a resource id. Read the boolean itself through Resources.getBoolean with this id.
 */
public final class R$bool {
    public static int is_overlay_statusbar_view = 0x7f050011;

    private R$bool() {
    }
}

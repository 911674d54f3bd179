package com.oplus.boot.ui;

/**
 * Generated resource id holder; values must match the packaged resource table.
 */
public final class R$drawable {
    public static int bootreg_icon_background_color = 2131231409;
    public static int bootreg_page_background_color = 2131231410;

    private R$drawable() {
    }
}

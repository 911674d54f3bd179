package com.oplus.boot.ui;

/**
 * Generated resource id holder; values must match the packaged resource table.
 */
public final class R$dimen {
    public static int bootreg_icon_bg_height = 2131165409;
    public static int bootreg_icon_bg_width = 2131165410;
    public static int bootreg_icon_margin_top = 2131165411;

    private R$dimen() {
    }
}

package com.oplus.uxicon.ui;

/**
 * IDs of style resources applied to the shape views.
 */
public final class R$style {
    public static int ux_custom_shape_style = 2131887943;
    public static int ux_custom_thmeme_shape_style = 2131887944;
    /**
     * Private so the class is never instantiated.
     */
    private R$style() {
    }
}

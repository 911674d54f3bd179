package com.support.cardview;

/**
 * Color resource ids for the card background and the shadow's start and end colors.
 */
public final class R$color {
    public static int cardview_dark_background = 2131099850;
    public static int cardview_light_background = 2131099851;
    public static int cardview_shadow_end_color = 2131099852;
    public static int cardview_shadow_start_color = 2131099853;

    private R$color() {
    }
}

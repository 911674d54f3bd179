package com.oplus.settingstilelib;

/**
 * Resource ids for dimensions, assigned when the app resources are built.
 */
public final class R$dimen {
    public static int image_corner = 0x7f0707c4;
    public static int personalization_item_gap = 0x7f070b46;
    public static int personalization_page_margin = 0x7f070b47;

    private R$dimen() {
    }
}

package com.oplus.settingstilelib;

/**
 * Resource ids for views, assigned when the app resources are built.
 */
public final class R$id {
    public static int font_text = 0x7f09022f;

    private R$id() {
    }
}

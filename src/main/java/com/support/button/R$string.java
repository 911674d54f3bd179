package com.support.button;

/**
 * Holds one string resource id. It is not final, like the other R fields.
 */
public final class R$string {
    public static int loading_button_dots = 2131821142;

    private R$string() {
    }
}

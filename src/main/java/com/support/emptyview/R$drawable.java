package com.support.emptyview;

/**
 * Holds one drawable resource id, read at run time like the other R fields.
 */
public final class R$drawable {
    public static int coui_emptyview_handle_vertical = 2131231533;

    private R$drawable() {
    }
}

package com.support.cardview;

/**
 * Holds one dimension resource id, which is read at run time.
 */
public final class R$dimen {
    public static int cardview_compat_inset_shadow = 2131165445;

    private R$dimen() {
    }
}

package com.support.emptyview;

/**
 * Holds one layout resource id, which is read at run time.
 */
public final class R$layout {
    public static int coui_component_empty_state = 2131492953;

    private R$layout() {
    }
}

package com.support.floatingactionbutton;

/**
 * Holds one layout resource id, for the floating button item label.
 */
public final class R$layout {
    public static int coui_floating_button_item_label = 2131492974;

    private R$layout() {
    }
}

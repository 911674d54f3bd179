package com.support.floatingactionbutton;

/**
 * Holds one integer resource id for the label text's maximum line count.
 */
public final class R$integer {
    public static int coui_floating_button_item_label_label_text_max_line = 2131361821;

    private R$integer() {
    }
}

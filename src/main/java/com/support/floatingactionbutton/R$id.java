package com.support.floatingactionbutton;

/**
 * View ids for the main and child buttons and for the label and its container.
 */
public final class R$id {
    public static int coui_floating_button_child_fab = 2131296597;
    public static int coui_floating_button_label = 2131296598;
    public static int coui_floating_button_label_container = 2131296599;
    public static int coui_floating_button_main_fab = 2131296600;

    private R$id() {
    }
}

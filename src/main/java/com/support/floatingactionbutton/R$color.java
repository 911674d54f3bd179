package com.support.floatingactionbutton;

/**
 * Color ids for the floating button and its label. The main, secondary and translate buttons each
 * have their own color selector id.
 */
public final class R$color {
    public static int coui_floating_button_disabled_color = 2131101665;
    public static int coui_floating_button_elevation_color = 2131101666;
    public static int coui_floating_button_label_broader_color = 2131101667;
    public static int coui_floating_button_label_ripple_color = 2131101668;
    public static int coui_floating_button_label_text_color = 2131101669;
    public static int coui_floating_button_label_text_color_disable = 2131101670;
    public static int coui_floating_button_label_text_color_enable = 2131101671;
    public static int coui_floating_button_main_button_color_selector = 2131101672;
    public static int coui_floating_button_secondary_button_color_selector = 2131101673;
    public static int coui_floating_button_text_color_selector = 2131101674;
    public static int coui_floating_button_translate_button_color_selector = 2131101675;

    private R$color() {
    }
}

package com.support.floatingactionbutton;

/**
 * Dimension ids for the floating button and its label item. The names separate mini, normal and
 * large sizes, the first item's bottom margin from the normal one, and open from close elevation.
 * Each is its own id, read at run time.
 */
public final class R$dimen {
    public static int coui_floating_button_close_elevation = 2131165914;
    public static int coui_floating_button_fab_mini_size = 2131165915;
    public static int coui_floating_button_fab_normal_size = 2131165916;
    public static int coui_floating_button_fab_side_margin = 2131165917;
    public static int coui_floating_button_item_first_bottom_margin = 2131165918;
    public static int coui_floating_button_item_label_background_radius = 2131165919;
    public static int coui_floating_button_item_label_label_text_margin_bottom = 2131165920;
    public static int coui_floating_button_item_label_label_text_margin_end = 2131165921;
    public static int coui_floating_button_item_label_label_text_margin_start = 2131165922;
    public static int coui_floating_button_item_label_label_text_margin_top = 2131165923;
    public static int coui_floating_button_item_label_label_text_max_width = 2131165924;
    public static int coui_floating_button_item_label_label_text_size = 2131165925;
    public static int coui_floating_button_item_normal_bottom_margin = 2131165926;
    public static int coui_floating_button_item_stroke_width = 2131165927;
    public static int coui_floating_button_large_size = 2131165928;
    public static int coui_floating_button_normal_size = 2131165929;
    public static int coui_floating_button_open_elevation = 2131165930;
    public static int coui_floating_button_press_z = 2131165931;
    public static int coui_floating_button_size = 2131165932;

    private R$dimen() {
    }
}

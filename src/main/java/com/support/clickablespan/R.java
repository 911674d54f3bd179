package com.support.clickablespan;

public final class R {
    private R() {
    }

    /**
     * Clickable text color ids for the normal, disabled, pressed and selected states.
     */
    public static final class color {
        public static int coui_clickable_text_color = 2131101192;
        public static int coui_clickable_text_color_disabled = 2131101193;
        public static int coui_clickable_text_color_pressed = 2131101194;
        public static int coui_clickable_text_color_selected = 2131101195;

        private color() {
        }
    }
}

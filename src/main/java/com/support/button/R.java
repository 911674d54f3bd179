package com.support.button;

public final class R {
    private R() {
    }

    /**
     * Dimension resource ids for button layouts. The fields are not final, so callers read each value
     * at run time instead of having it compiled in as a constant.
     */
    public static final class dimen {
        public static int coui_btn_group_small_single_text_size = 2131165656;
        public static int coui_btn_group_small_text_size = 2131165657;
        public static int coui_btn_group_text_size = 2131165658;
        public static int coui_btn_padding_horizontal = 2131165661;
        public static int coui_double_btn_margin_top = 2131165867;
        public static int coui_double_btn_text_margin_top = 2131165868;
        public static int coui_horizontal_btn_margin = 2131166002;
        public static int coui_horizontal_btn_padding = 2131166003;
        public static int coui_horizontal_single_btn_margin = 2131166004;
        public static int coui_larger_btn_height = 2131166072;
        public static int coui_larger_btn_width = 2131166073;
        public static int coui_loading_btn_circle_radius = 2131166099;
        public static int coui_loading_btn_circle_spacing = 2131166100;
        public static int coui_medium_btn_height = 2131166137;
        public static int coui_medium_btn_min_width = 2131166138;
        public static int coui_medium_btn_width = 2131166139;
        public static int coui_single_larger_window_screen = 2131166453;
        public static int coui_small_btn_padding_horizontal = 2131166455;
        public static int coui_small_btn_padding_victical = 2131166456;
        public static int coui_small_single_btn_padding_horizontal = 2131166457;
        public static int coui_three_btn_text_margin_top = 2131166642;
        public static int coui_vertical_btn_margin_top = 2131166724;

        /**
         * A private constructor keeps this id holder from being instantiated from outside.
         */
        private dimen() {
        }
    }

    /**
     * Holds one string resource id. It is not final, like the other R fields.
     */
    public static final class string {
        public static int loading_button_dots = 2131821142;

        private string() {
        }
    }
}

package com.oplus.settingstilelib;

public final class R {
    private R() {
    }

    /**
     * Resource ids for colors, assigned when the app resources are built.
     */
    public static final class color {
        public static int text_black = 0x7f060c52;
        public static int top_layout_bg = 0x7f060c62;

        private color() {
        }
    }

    /**
     * Resource ids for dimensions, assigned when the app resources are built.
     */
    public static final class dimen {
        public static int image_corner = 0x7f0707c4;
        public static int personalization_item_gap = 0x7f070b46;
        public static int personalization_page_margin = 0x7f070b47;

        private dimen() {
        }
    }

    /**
     * Resource ids for drawables, assigned when the app resources are built.
     */
    public static final class drawable {
        public static int fingerprint_entrance_default_icon_pacman = 0x7f0803eb;
        public static int per_fingerprint_default_icon = 0x7f08050d;
        public static int shape_gray_item = 0x7f080537;

        private drawable() {
        }
    }

    /**
     * Resource ids for views, assigned when the app resources are built.
     */
    public static final class id {
        public static int font_text = 0x7f09022f;

        private id() {
        }
    }

    /**
     * Resource ids for layouts, assigned when the app resources are built.
     */
    public static final class layout {
        public static int item_font_display = 0x7f0c0118;
        public static int top_image_view = 0x7f0c01b1;

        private layout() {
        }
    }

    /**
     * Resource ids for strings, assigned when the app resources are built.
     */
    public static final class string {
        public static int default_font_text = 0x7f110134;
        public static int font_and_display_example = 0x7f11019b;

        private string() {
        }
    }
}

package com.oplus.boot.ui;

public final class R {
    private R() {
    }

    /**
     * Generated resource id holder; values must match the packaged resource table.
     */
    public static final class dimen {
        public static int bootreg_icon_bg_height = 2131165409;
        public static int bootreg_icon_bg_width = 2131165410;
        public static int bootreg_icon_margin_top = 2131165411;

        private dimen() {
        }
    }

    /**
     * Generated resource id holder; values must match the packaged resource table.
     */
    public static final class drawable {
        public static int bootreg_icon_background_color = 2131231409;
        public static int bootreg_page_background_color = 2131231410;

        private drawable() {
        }
    }
}

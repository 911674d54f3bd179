package com.oplus.keyguard.clock.style.host.library;

public final class R {
    private R() {
    }

    /**
     * Holds generated drawable resource ids for this library; the fields are static and never assigned
     * by the shown code.
     */
    public static final class drawable {
        public static int mix_color_debug_rect = 2131231936;

        private drawable() {
        }
    }

    /**
     * Holds generated view id constants used by the mix-color debug layout; values are resource ids,
     * not counters.
     */
    public static final class id {
        public static int debug_bitmap = 2131296648;
        public static int debug_rect = 2131296649;
        public static int debug_window = 2131296650;
        public static int main = 2131297087;

        private id() {
        }
    }

    /**
     * Holds the generated layout resource id for the mix-color debug screen.
     */
    public static final class layout {
        public static int mix_color_debug = 2131493184;

        private layout() {
        }
    }
}

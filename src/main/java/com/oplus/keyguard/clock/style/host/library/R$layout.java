package com.oplus.keyguard.clock.style.host.library;

/**
 * Holds the generated layout resource id for the mix-color debug screen.
 */
public final class R$layout {
    public static int mix_color_debug = 2131493184;

    private R$layout() {
    }
}

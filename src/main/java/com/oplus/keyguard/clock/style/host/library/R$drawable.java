package com.oplus.keyguard.clock.style.host.library;

/**
 * Holds generated drawable resource ids for this library; the fields are static and never assigned
 * by the shown code.
 */
public final class R$drawable {
    public static int mix_color_debug_rect = 2131231936;

    private R$drawable() {
    }
}

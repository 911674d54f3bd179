package com.oplus.keyguard.clock.style.host.library;

/**
 * Holds generated view id constants used by the mix-color debug layout; values are resource ids,
 * not counters.
 */
public final class R$id {
    public static int debug_bitmap = 2131296648;
    public static int debug_rect = 2131296649;
    public static int debug_window = 2131296650;
    public static int main = 2131297087;

    private R$id() {
    }
}

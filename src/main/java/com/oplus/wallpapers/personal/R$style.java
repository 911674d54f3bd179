package com.oplus.wallpapers.personal;

public final class R$style {
    /**
     * Theme id for dialogs. Pass it where a style resource is expected, such as the theme argument
     * of a dialog constructor.
     */
    public static int DialogTheme = 0x7f12028c;

    private R$style() {
    }
}

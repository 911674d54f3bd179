/*
 * Integer color-mode codes with a range check.
 */
package com.oplus.keyguard;

public abstract class ColorModes {
    public static final int UNKNOWN_MODE = 0;
    public static final int MIX_COLOR_MODE = 1;
    public static final int INVERSE_COLOR_MODE = 2;
    public static final int NORMAL_COLORING_MODE = 3;
    public static final int PICK_COLOR_MODE = 4;

    /**
     * Accepts 1 through 4 only, so UNKNOWN_MODE (0) and, e.g., 5 both return false.
     */
    public static boolean isValidMode(int mode) {
        return mode >= MIX_COLOR_MODE && mode <= PICK_COLOR_MODE;
    }
}

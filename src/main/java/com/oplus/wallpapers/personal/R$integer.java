package com.oplus.wallpapers.personal;

/**
 * Holds the id of personal_change_flag, not the flag. Read the number through Resources.getInteger
 * with this id.
 */
public final class R$integer {
    public static int personal_change_flag = 0x7f0a007e;

    private R$integer() {
    }
}

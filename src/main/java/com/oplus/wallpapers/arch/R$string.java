package com.oplus.wallpapers.arch;

/**
 * 字符串资源。
 */
public final class R$string {
    /**
     * Private constructor, so this holder of resource ids is never instantiated.
     */
    private R$string() {
    }
    /**
     * app_name。
     */
    public static int app_name = 2131820649;
}

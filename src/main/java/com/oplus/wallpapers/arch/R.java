package com.oplus.wallpapers.arch;

public final class R {
    private R() {
    }

    /**
     * 字符串资源。
     */
    public static final class string {
        /**
         * Private constructor, so this holder of resource ids is never instantiated.
         */
        private string() {
        }
        /**
         * app_name。
         */
        public static int app_name = 2131820649;
    }
}

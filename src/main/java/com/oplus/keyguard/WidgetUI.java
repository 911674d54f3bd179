/*
 * Widget UI host with an int state and a listener whose hide and show callbacks are named onHide2
 * and onShow2.
 */
package com.oplus.keyguard;

public interface WidgetUI extends UIHost {

    /**
     * Companion points to the WidgetUIConstants instance, which repeats the
     * instant-platform-update load reason string.
     */
    WidgetUIConstants Companion = WidgetUIConstants.instance;
    String LOAD_REASON_FOR_INSTANT_PLATFORM_UPDATE = "instant_platform_update";

    void setState(int state);

    public static final class WidgetUIConstants {
        public static final String LOAD_REASON_FOR_INSTANT_PLATFORM_UPDATE = "instant_platform_update";
        static final WidgetUIConstants instance = new WidgetUIConstants();

        private WidgetUIConstants() {
        }
    }

    public static interface WidgetUIListener extends EventListener2 {

        /**
         * No-op defaults that ClockThemeListenerDefaults forwards onHide2 and onShow2 to.
         */
        abstract class WidgetUIListenerDefaults {

            public static void onHide2(WidgetUIListener widgetUIListener) {
            }

            public static void onShow2(WidgetUIListener widgetUIListener) {
            }
        }

        void onHide2();

        void onShow2();
    }
}

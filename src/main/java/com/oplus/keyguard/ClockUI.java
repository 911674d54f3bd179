/*
 * Clock UI host with bounds, state, position and burn-in offset controls, plus a listener with
 * onHide3 and onShow3.
 */
package com.oplus.keyguard;

import android.graphics.Rect;

public interface ClockUI extends UIHost {

    /**
     * Companion points to the shared ClockUIConstants instance, which repeats the default duration
     * of 50 as its own constant.
     */
    ClockUIConstants Companion = ClockUIConstants.instance;
    int DEFAULT_AOD_DEBURNIN_DURATION = 50;

    Rect getClockBounds();

    void setAodDeburnInDuration(long duration);

    void setDeburnInOffset(int offset);

    void setState(int state);

    void setClockPosition(int position);

    public interface ClockUIListener extends EventListener2 {

        /**
         * No-op defaults that ClockThemeListenerDefaults forwards onHide3 and onShow3 to.
         */
        public abstract class ClockUIListenerDefaults {
            public static void onHide3(ClockUIListener clockUIListener) {
            }

            public static void onShow3(ClockUIListener clockUIListener) {
            }
        }

        void onHide3();

        void onShow3();
    }

    public static final class ClockUIConstants {

        public static final int DEFAULT_AOD_DEBURNIN_DURATION = 50;
        static final ClockUIConstants instance = new ClockUIConstants();

        private ClockUIConstants() {
        }
    }
}

package com.oplus.keyguard;

import android.graphics.Bitmap;
import android.os.Bundle;

public interface ClockTheme extends ClockUI, WidgetUI, BaseUI {

    /**
     * Merges three listener interfaces, so suffixes (none, 2, 3) keep the hide and show methods
     * distinct.
     */
    public interface ClockThemeListener extends ClockUIListener, WidgetUIListener, BaseUIListener {

        /**
         * Each helper forwards to the default of the matching parent listener, so all are no-ops.
         */
        public abstract class ClockThemeListenerDefaults {
            public static void onHide(ClockThemeListener clockThemeListener) {
                BaseUIListener.BaseUIListenerDefaults.onHide(clockThemeListener);
            }

            public static void onHide2(ClockThemeListener clockThemeListener) {
                WidgetUIListener.WidgetUIListenerDefaults.onHide2(clockThemeListener);
            }

            public static void onHide3(ClockThemeListener clockThemeListener) {
                ClockUIListener.ClockUIListenerDefaults.onHide3(clockThemeListener);
            }

            public static void onShow(ClockThemeListener clockThemeListener) {
                BaseUIListener.BaseUIListenerDefaults.onShow(clockThemeListener);
            }

            public static void onShow2(ClockThemeListener clockThemeListener) {
                WidgetUIListener.WidgetUIListenerDefaults.onShow2(clockThemeListener);
            }

            public static void onShow3(ClockThemeListener clockThemeListener) {
                ClockUIListener.ClockUIListenerDefaults.onShow3(clockThemeListener);
            }
        }
    }

    /**
     * setLayoutMode with a default argument: bit 2 in i2 forces z to true. A non-null o throws.
     */
    public abstract class ClockThemeDefaults {

        public static void setLayoutMode(ClockTheme clockTheme, int i, boolean z, int i2, Object o) {
            if (o != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onUiStateChanged");
            }
            // When this bit is set, the caller omitted z and the default true applies.
            if ((i2 & 2) != 0) {
                z = true;
            }
            clockTheme.setLayoutMode(i, z);
        }
    }

    void applyConfig(int i, String str, Bundle bundle);

    void applyImage(Bitmap bitmap, Bundle bundle);

    String getClockId();

    String getPath();

    String getTitle();

    boolean isClockSelected(String str);

    boolean isDark();

    void refresh();

    void reset();

    void saveThumbnail(Bitmap bitmap, String str);

    void setClockId(String str);

    void setLayoutMode(int i, boolean z);
}

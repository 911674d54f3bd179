/*
 * Combines the clock, widget and base UI contracts into one theme interface with clock identity,
 * image, thumbnail and layout operations. Its listener extends all three parent listeners, whose
 * hide and show methods carry distinct names: onHide and onShow, onHide2 and onShow2, onHide3 and
 * onShow3. ClockThemeListenerDefaults forwards each to the parent's no-op default.
 * ClockThemeDefaults supplies the default isAnim argument for setLayoutMode.
 */
package com.oplus.keyguard;

import android.graphics.Bitmap;
import android.os.Bundle;

public interface ClockTheme extends ClockUI, WidgetUI, BaseUI {

    public interface ClockThemeListener extends ClockUIListener, WidgetUIListener, BaseUIListener {

        /**
         * Each helper delegates to the default of the parent listener that declares the method, so
         * all six stay no-ops.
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
     * setLayoutMode with a default argument: bit 2 in defaultsMask forces isAnim to true. A non-null superMarker throws.
     */
    public abstract class ClockThemeDefaults {

        public static void setLayoutMode(ClockTheme clockTheme, int layoutMode, boolean isAnim, int defaultsMask, Object superMarker) {
            // A non-null marker fails before the mask is read, so the theme is not called in that
            // case.
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onUiStateChanged");
            }
            // When this bit is set, the caller omitted isAnim and the default true applies.
            if ((defaultsMask & 2) != 0) {
                isAnim = true;
            }
            // Mask 0 passes isAnim through unchanged. Masks 2 or 3 call setLayoutMode(layoutMode,
            // true) whatever isAnim was given.
            clockTheme.setLayoutMode(layoutMode, isAnim);
        }
    }

    void applyConfig(int configWhat, String command, Bundle extras);

    void applyImage(Bitmap bitmap, Bundle bundle);

    String getClockId();

    String getPath();

    String getTitle();

    boolean isClockSelected(String pkg);

    boolean isDark();

    void refresh();

    void reset();

    void saveThumbnail(Bitmap bitmap, String wallpaperBitmapOption);

    void setClockId(String clockId);

    void setLayoutMode(int layoutMode, boolean isAnim);
}

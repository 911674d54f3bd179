/*
 * Small screen and locale helpers for UI code. Each one checks for a null argument, then runs the
 * platform call inside a catch-all that stores any throwable as a kotlin Result failure. It logs
 * that failure and returns a neutral fallback (0 or false) instead of throwing. getScreenWidth
 * tries two sources in turn, so if the first one fails or returns zero, the display metrics still
 * get a chance.
 */
package com.oplus.boot.ui.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.garberex.appcompat.uiutil.UIUtil;

import java.util.Locale;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

public final class CommonUtils {
    public static final CommonUtils INSTANCE = new CommonUtils();

    private CommonUtils() {
    }

    /**
     * Returns the width as a float. It is 0 only when the argument is null or both sources give
     * nothing.
     */
    public static final float getScreenWidth(Activity activity) {
        Object result;
        if (activity == null) {
            LogUtils.warn("CommonUtils", "getScreenWidth, param error, return");
            return 0.0f;
        }
        float screenWidth = 0.0f;
        try {
            screenWidth = UIUtil.getScreenWidthRealSize(activity);
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (error != null) {
            LogUtils.error("CommonUtils", "getScreenWidth, UIUtil.getScreenWidthRealSize got an exception: " + error.getMessage());
        }
        // Fall back to the display metrics when the real size is unavailable.
        if (screenWidth == 0.0f) {
            // screenWidth is still 0 both when the first call threw and when it returned 0, so
            // either case reaches this path.
            Object fallbackResult;
            try {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // widthPixels is an int that is widened to float; for example, 1080 becomes
                // 1080.0f.
                screenWidth = displayMetrics.widthPixels;
                fallbackResult = Unit.INSTANCE;
            } catch (Throwable th2) {
                fallbackResult = ResultKt.createFailure(th2);
            }
            Throwable fallbackError = fallbackResult instanceof Result.Failure ? ((Result.Failure) fallbackResult).exception : null;
            if (fallbackError != null) {
                LogUtils.error("CommonUtils", "getScreenWidth, got an exception: " + fallbackError.getMessage());
            }
        }
        LogUtils.debug("CommonUtils", "getScreenWidth, screenWidth: " + screenWidth);
        return screenWidth;
    }

    /**
     * Gives the view's left edge in screen coordinates, taken from the first slot filled by
     * getLocationOnScreen. The int is widened to the float return type, so 240 becomes 240.0f, and
     * any failure gives 0.
     */
    public static final float getXOnScreen(View view) {
        Object result;
        if (view == null) {
            LogUtils.warn("CommonUtils", "getXOnScreen, param error, return");
            return 0.0f;
        }
        try {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            result = Integer.valueOf(location[0]);
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        // The fallback is a boxed Integer, so both branches get through the Number cast below.
        Object x = 0;
        if (error != null) {
            LogUtils.error("CommonUtils", "getXOnScreen, got an exception: " + error.getMessage());
        } else {
            x = result;
        }
        return ((Number) x).intValue();
    }

    public static final boolean isRtl() {
        Object result;
        try {
            // Layout direction 1 is View.LAYOUT_DIRECTION_RTL. The default locale is read on every
            // call, so a locale change is picked up the next time this runs.
            result = Boolean.valueOf(TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1);
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (error != null) {
            LogUtils.error("CommonUtils", "isRtl, got an exception: " + error.getMessage());
            // On any failure the answer is left-to-right.
            result = Boolean.FALSE;
        }
        return ((Boolean) result).booleanValue();
    }
}

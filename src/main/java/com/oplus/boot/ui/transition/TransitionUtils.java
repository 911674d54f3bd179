/*
 * Reads and writes the wizard's current page under the bootreg_page key of Settings.Global. Both
 * methods check their inputs first, then run the settings call inside a catch-all that turns any
 * throwable into a kotlin Result failure. They log that failure and fall back: the reader returns
 * the caller's default, and the writer does nothing. The one-argument overload and the $default
 * bridge both end in the two-argument reader with null as the default.
 */
package com.oplus.boot.ui.transition;

import android.content.Context;
import android.provider.Settings;

import com.oplus.boot.ui.utils.LogUtils;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.text.StringsKt;

public final class TransitionUtils {
    public static final TransitionUtils INSTANCE = new TransitionUtils();

    private TransitionUtils() {
    }

    public static final String getBootRegPage(Context context, String defValue) {
        Object result;
        if (context == null) {
            LogUtils.warn("TransitionUtils", "getBootRegPage, param error, return");
            return defValue;
        }
        try {
            result = Settings.Global.getString(context.getContentResolver(), TransitionConstants.BOOT_REG_PAGE);
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        // result holds either the setting string or a Failure wrapper. A key that was never
        // written yields null, which is not a Failure, so null is returned rather than defValue.
        Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        Object value = defValue;
        if (error != null) {
            LogUtils.error("TransitionUtils", "getBootRegPage, got an exception: " + error.getMessage());
        } else {
            value = result;
        }
        String page = (String) value;
        LogUtils.debug("TransitionUtils", "getBootRegPage, value: " + page);
        return page;
    }

    public static String getBootRegPage(Context context) {
        return getBootRegPage(context, null);
    }

    // Default-argument bridge: bit 1 set means defValue was omitted.
    public static String getBootRegPage$default(Context context, String defValue, int defaultsMask, Object superMarker) {
        if ((defaultsMask & 2) != 0) {
            defValue = null;
        }
        return getBootRegPage(context, defValue);
    }

    public static final void setBootRegPage(Context context, String page) {
        Object result;
        LogUtils.debug("TransitionUtils", "setBootRegPage, page: " + page);
        // A blank page, whether empty or only whitespace, is rejected along with null, so no empty
        // value is ever stored.
        if (context == null || page == null || StringsKt.isBlank(page)) {
            LogUtils.warn("TransitionUtils", "setBootRegPage, param error, return");
            return;
        }
        try {
            // A thrown error here, such as a SecurityException when the app may not write global
            // settings, is caught and logged instead of reaching the caller.
            result = Settings.Global.putString(context.getContentResolver(), TransitionConstants.BOOT_REG_PAGE, page);
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (error == null) {
            return;
        }
        LogUtils.error("TransitionUtils", "setBootRegPage, got an exception: " + error.getMessage());
    }
}

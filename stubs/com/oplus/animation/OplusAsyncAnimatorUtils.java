// Stand-in for the maker's render-thread animation helper: sets the view properties directly on the view.
package com.oplus.animation;

import android.view.View;

public final class OplusAsyncAnimatorUtils {
    private OplusAsyncAnimatorUtils() {
    }

    public static void setScaleX(View view, float value) {
        if (view != null) {
            view.setScaleX(value);
        }
    }

    public static void setScaleY(View view, float value) {
        if (view != null) {
            view.setScaleY(value);
        }
    }

    public static void setAlpha(View view, float value) {
        if (view != null) {
            view.setAlpha(value);
        }
    }

    public static void setRotation(View view, float value) {
        if (view != null) {
            view.setRotation(value);
        }
    }
}

/*
 * A theme-change callback whose default method ignores every call.
 */
package com.oplus.wallpapers.core.base.listener;

import android.view.View;

public interface ThemeListener {
   default void onThemeChanged(View view, boolean isDark, int theme) {}
}

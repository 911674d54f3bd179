package com.oplus.wallpapers.apply;

import com.oplus.wallpapers.apply.data.InspirationThemeSource;

import kotlin.coroutines.Continuation;

public interface ThemeApplier {
    /**
     * Suspend-style entry point: the result comes through the Continuation or as the returned
     * marker object.
     */
    Object applyTheme(InspirationThemeSource inspirationThemeSource, Continuation continuation);
}

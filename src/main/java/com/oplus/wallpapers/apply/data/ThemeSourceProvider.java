/*
 * Singleton whose getThemeSource builds a new ThemeSourceImpl on every call, so callers never
 * share one source.
 */
package com.oplus.wallpapers.apply.data;

public final class ThemeSourceProvider {
    public static final ThemeSourceProvider INSTANCE = new ThemeSourceProvider();

    /**
     * The private constructor leaves INSTANCE as the only way to reach the provider.
     */
    private ThemeSourceProvider() {
    }

    public final InspirationThemeSource getThemeSource() {
        return new ThemeSourceImpl();
    }
}

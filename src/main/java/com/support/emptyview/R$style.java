package com.support.emptyview;

/**
 * Holds one style resource id. It is not final, so its value is not compiled into callers.
 */
public final class R$style {
    public static int COUIAlertEmptyViewMessageScrollViewStyle = 2131886480;

    private R$style() {
    }
}

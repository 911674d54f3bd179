/*
 * Names a normal state plus the four small or large screen-and-edit pairings.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.eventstate

enum class ScreenState {
    NORMAL,
    SCREEN_SMALL_EDIT_SMALL,
    SCREEN_SMALL_EDIT_LARGE,
    SCREEN_LARGE_EDIT_SMALL,
    SCREEN_LARGE_EDIT_LARGE,
}

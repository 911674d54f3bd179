/*
 * Holds two int constants, 1 for click and 2 for scroll; implementers inherit them.
 */
package com.oplus.uxicon.ui.listener;

public interface ThemeJumpTypes {
    public static final int TYPE_THEME_JUMP_CLICK = 1;
    public static final int TYPE_THEME_JUMP_SCROLL = 2;
}

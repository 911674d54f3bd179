/*
 * Names four shortcut drawable states, including an error state.
 */
package com.oplus.uxicon.ui.morphicon

enum class `ShortcutDrawable$TYPE` {
    ERROR, HAS_UX_RES, FG_HAS_TRANSPARENT_MARGIN, FG_CLIP_CIRCLE;
}

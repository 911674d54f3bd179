// Stand-in for the maker's blur-effect library enum com.oplus.posteffect.drawable.PositionState: where a blur drawable stands on screen.
package com.oplus.posteffect.drawable

enum class PositionState {
    /** Not drawn yet. */
    UNKNOWN,

    /** Drawn in a window. */
    VISIBLE,

    /** Hidden (setVisible(false)). */
    HIDDEN,
}

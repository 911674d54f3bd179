package com.oplus.wallpapers.themes.edit

/** Broadcast actions the edit page sends to the launcher. */
object MsgEventConstant {
    /** Tells the launcher to start its enter animation after a theme was applied. */
    const val ACTION_START_ANIMATOR = "com.oplus.wallpapers.action.START_ANIMATOR"
}

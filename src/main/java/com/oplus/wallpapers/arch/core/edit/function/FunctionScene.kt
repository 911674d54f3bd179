/*
 * Scenes an edit function can be registered for: lock, desktop and AOD.
 */
package com.oplus.wallpapers.arch.core.edit.function

enum class FunctionScene {
    LOCK,
    DESKTOP,
    AOD
}

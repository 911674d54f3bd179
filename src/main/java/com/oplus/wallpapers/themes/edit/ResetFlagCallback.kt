/*
 * A function object that resets the activity's flag and always returns false.
 */
package com.oplus.wallpapers.themes.edit

class ResetFlagCallback(private val activity: ThemeEditActivity) : () -> Boolean {
    override fun invoke(): Boolean {
        activity.resetFlag()
        return false
    }
}

// Stand-in for the theme framework's AODCreatorThemeUtil (AOD creator app integration): without the AOD creator app the device is never in creator mode and there is nothing to finish or exit.
package com.oplus.theme

import android.content.Context

object AODCreatorThemeUtil {
    fun isAodCreatorMode(context: Context): Boolean = false

    fun finishTrailAodTheme(context: Context) {}

    fun exitAodCreatorTheme(context: Context) {}
}

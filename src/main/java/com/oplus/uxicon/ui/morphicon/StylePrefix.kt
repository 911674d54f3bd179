/*
 * Pairs a theme value with its foreground and background icon names.
 */
package com.oplus.uxicon.ui.morphicon

internal data class StylePrefix(
    val iconConfigTheme: Int,
    val foreground: String?,
    val background: String?,
)

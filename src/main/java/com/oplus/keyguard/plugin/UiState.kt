/*
 * Pairs a UI state number with whether its change is animated.
 */
package com.oplus.keyguard.plugin

data class UiState(
    val uiState: Int = 0,
    val isAnim: Boolean = true
)

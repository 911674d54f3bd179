/*
 * Enumerates three scene values, LOCK, DESKTOP and AOD, in that ordinal order.
 */
package com.oplus.wallpapers.core.base

enum class AbilityScene {
    LOCK,
    DESKTOP,
    AOD
}

/*
 * Keeps a light color, a night color and two version counters. updateColors raises curVersion when
 * either color changes. isVersionDiffs reports that a change is pending, and updatePreVersion
 * marks it handled by copying curVersion back.
 */
package com.oplus.wallpapers.core.data.model.bean

data class UxCustomColor(
    var colorLight: Int = 0,
    var colorNight: Int = 0,
    var preVersion: Int = 0,
    var curVersion: Int = 0
) {
    fun setColorsTo(cc: UxCustomColor) {
        colorLight = cc.colorLight
        colorNight = cc.colorNight
    }

    fun setVersionTo(version: Int) {
        preVersion = version
        curVersion = version
    }

    /**
     * 颜色是否发生了更换
     */
    fun isVersionDiffs(): Boolean {
        return curVersion != preVersion
    }

    fun updateColors(light: Int, night: Int): Boolean {
        return if (colorLight != light || colorNight != night) {
            colorLight = light
            colorNight = night
            // The new version is derived from preVersion rather than curVersion, so repeated
            // changes before updatePreVersion keep the same number. For example, preVersion 5
            // gives 6 every time, and Int.MAX_VALUE - 1 wraps to 0.
            curVersion = if (preVersion >= Int.MAX_VALUE - 1) 0 else (preVersion + 1)
            true
        } else {
            false
        }
    }

    /**
     * 将上一版本同步为当前版本
     */
    fun updatePreVersion() {
        preVersion = curVersion
    }

    override fun toString(): String {
        return "CustomColor: Light = ${Integer.toHexString(colorLight)}, night = ${
            Integer.toHexString(colorNight)
        }, preVersion=$preVersion, curVersion=$curVersion"
    }
}

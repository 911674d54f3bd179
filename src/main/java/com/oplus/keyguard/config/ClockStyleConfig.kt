/*
 * Holds clock display settings: layout style index, font family and weight, coloring type, base
 * and per-wallpaper colors, extra message type, an HSL depth array and a version. Every setting
 * has a default. equals, hashCode and toString are written by hand so that the FloatArray is
 * compared, hashed and printed by its contents.
 */
package com.oplus.keyguard.config

import android.graphics.Color
import android.text.TextUtils
import androidx.annotation.ColorInt
import androidx.annotation.IntRange

/**
 * The data class's generated equals would compare the FloatArray by reference, so the overrides
 * below replace it. IntRange and ColorInt are checked only by tooling, not at runtime, so
 * out-of-range weights are stored as given.
 */
data class ClockStyleConfig(
    /**
     * <p>
     * 表盘布局样式,值域：<br>
     * {@link ClockStyle#UNDEFINE -1} 未定义<br>
     * {@link ClockStyle#CENTER_HORIZONTAL_SINGLE_CLOCK 0}水平居中单时钟<br>
     * {@link ClockStyle#START_VERTICAL_SINGLE_CLOCK 1}起始垂直单时钟<br>
     * {@link ClockStyle#START_HORIZONTAL_SINGLE_CLOCK 2}起始水平单时钟<br>
     * {@link ClockStyle#END_VERTICAL_SINGLE_CLOCK 3}结束垂直单时钟 <br>
     * {@link ClockStyle#END_HORIZONTAL_SINGLE_CLOCK 4}结束水平单时钟  <br>
     * {@link ClockStyle#HORIZONTAL_DUAL_CLOCK 5}水平双钟  <br>
     * {@link ClockStyle#VERTICAL_DUAL_CLOCK 6}垂直双钟<br>
     * {@link ClockStyle#CENTER_VERTICAL_SINGLE_CLOCK 7}居中垂直单时钟<br>
     * </p>
     */
    val clockStyle: Int = ClockStyle.CENTER_HORIZONTAL_SINGLE_CLOCK.index,
    /**
     * <p>
     * 时间字体族名, <br>
     * 默认为:"sans-serif" <br>
     * </p>
     */
    val timeFamilyName: String? = "sans-serif",
    /**
     * <p>
     * 时间字体粗细 <br>
     * 有效值范围[1-1000],越大字体越粗,默认为{@link ClockStyleConfig#DEFAULT_TIME_FONT_WEIGHT 500}<br>
     * </p>
     */
    @IntRange(from = 1, to = 1000)
    val timeFontWeight: Int = DEFAULT_TIME_FONT_WEIGHT,
    /**
     * 着色方式, 默认为 3
     */
    val coloringType: Int = 3,
    /**
     * 指定的基准颜色
     */
    @ColorInt
    val primaryColor: Int = Color.WHITE,
    // 暗态主题颜色
    @ColorInt
    val darkWallpaperColor: Int = Color.WHITE,
    // 亮态主题颜色
    @ColorInt
    val lightWallpaperColor: Int = Color.WHITE,
    /**
     * 额外着色消息类型
     */
    val extraMessageType: Int = 0,
    /**
     * 相对于 primaryColor 的深浅变化值
     */
    val primaryColorDepthHSL: FloatArray = floatArrayOf(0f, 0f, 1f),

    /**
     * 配置的版本号
     */
    val versionCode: Int = DEFAULT_VERSION
) : Config() {
    companion object {
        const val DEFAULT_TIME_FONT_WEIGHT = 500
        const val DEFAULT_VERSION = 0
    }

    /**
     * Compares all ten constructor properties in declaration order and returns at the first
     * mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClockStyleConfig) return false
        if (clockStyle != other.clockStyle) {
            return false
        }
        // TextUtils.equals treats two null family names as equal and otherwise compares the string
        // contents.
        if (!TextUtils.equals(timeFamilyName, other.timeFamilyName)) {
            return false
        }
        if (timeFontWeight != other.timeFontWeight) {
            return false
        }
        if (coloringType != other.coloringType) {
            return false
        }
        if (primaryColor != other.primaryColor) {
            return false
        }

        if (darkWallpaperColor != other.darkWallpaperColor) {
            return false
        }

        if (lightWallpaperColor != other.lightWallpaperColor) {
            return false
        }

        if (extraMessageType != other.extraMessageType) {
            return false
        }
        // Compares element by element, so two distinct arrays holding [0, 0, 1] count as equal.
        if (!primaryColorDepthHSL.contentEquals(other.primaryColorDepthHSL)) {
            return false
        }
        return versionCode == other.versionCode
    }

    /**
     * Folds the same ten properties that equals uses, with a 31 multiplier. A null family
     * contributes 0, and the array contributes its content hash.
     */
    override fun hashCode(): Int {
        var result = clockStyle.hashCode()
        result = 31 * result + (timeFamilyName?.hashCode() ?: 0)
        result = 31 * result + timeFontWeight.hashCode()
        result = 31 * result + coloringType.hashCode()
        result = 31 * result + primaryColor.hashCode()
        result = 31 * result + darkWallpaperColor.hashCode()
        result = 31 * result + lightWallpaperColor.hashCode()
        result = 31 * result + extraMessageType.hashCode()
        result = 31 * result + primaryColorDepthHSL.contentHashCode()
        return 31 * result + versionCode.hashCode()
    }

    /**
     * Omits the class name and prints the array through contentToString, for example
     * primaryColorDepthHSL=[0.0, 0.0, 1.0]. Colors print as signed ints, so Color.WHITE appears as
     * -1.
     */
    override fun toString(): String {
        return "clockStyle=$clockStyle," +
            " timeFamilyName=$timeFamilyName," +
            " timeFontWeight=$timeFontWeight," +
            " coloringType=$coloringType," +
            " primaryColor=$primaryColor," +
            " darkWallpaperColor=$darkWallpaperColor," +
            " lightWallpaperColor=$lightWallpaperColor," +
            " extraMessageType=$extraMessageType," +
            " primaryColorDepthHSL=${primaryColorDepthHSL.contentToString()}," +
            " versionCode=$versionCode"
    }
}

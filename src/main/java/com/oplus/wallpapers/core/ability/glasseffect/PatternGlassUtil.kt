/*
 * Turns wallpaper blur and pattern settings into arguments for the pattern-glass effect.
 * addLayoutSize and buildBlurArgs produce PatternArgs entries, toPatternType maps the model Type,
 * and getScaleFactor picks an enlargement from that PatternType and a scene name. Nothing is
 * stored between calls.
 */
package com.oplus.wallpapers.core.ability.glasseffect

import android.content.Context
import android.content.res.Configuration
import com.oplus.uiphy.effect.patternglass.PatternArgs
import com.oplus.uiphy.effect.patternglass.PatternType
import com.oplus.wallpapers.rely.model.BlurParams
import com.oplus.wallpapers.rely.model.Type
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils

object PatternGlassUtil {
    /**
     * 添加布局大小
     */
    @JvmStatic
    fun addLayoutSize(context: Context, list: MutableList<PatternArgs>, isFoldLayout: Boolean) {
        // Appends exactly one size and never clears the list; pads get 1120x800 in landscape and
        // 800x1120 in any other orientation.
        if (DisplayUtils.isPadDevice()) {
            if (DisplayUtils.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
                list.add(PatternArgs.LayoutSize(1120, 800))
                LogUtils.info(
                    "PatternGlassUtil",
                    "add layout size(1120, 800)"
                )
            } else {
                list.add(PatternArgs.LayoutSize(800, 1120))
                LogUtils.info(
                    "PatternGlassUtil",
                    "add layout size(800, 1120)"
                )
            }
        } else {
            // On non-pad devices, 698x751 needs both the fold-only device state and isFoldLayout;
            // if either is false, 360x800 is used.
            if (DisplayUtils.isFoldOnlyDeviceState(context) && isFoldLayout) {
                list.add(PatternArgs.LayoutSize(698, 751))
                LogUtils.info(
                    "PatternGlassUtil",
                    "add layout size(698, 751)"
                )
            } else {
                list.add(PatternArgs.LayoutSize(360, 800))
                LogUtils.info(
                    "PatternGlassUtil",
                    "add layout size(360, 800)"
                )
            }
        }
    }

    /**
     * 获取图案类型
     */
    @JvmStatic
    fun toPatternType(type: Type) =
        when (type) {
            // Type.None has no preset pattern, so it maps to Customized; because this when has no
            // else branch, any new Type entry needs a branch here.
            Type.None -> PatternType.Customized
            Type.TightStripes -> PatternType.TightStripes
            Type.AltStripes -> PatternType.AltStripes
            Type.SparseStripes -> PatternType.SparseStripes
            Type.RhombusGrid -> PatternType.RhombusGrid
            Type.WaterRipples -> PatternType.WaterRipples
            Type.SpiralGrain -> PatternType.SpiralGrain
        }

    /**
     * 构建模糊参数
     */
    @JvmStatic
    fun buildBlurArgs(blurParams: BlurParams): MutableList<PatternArgs> {
        val blurArgs = mutableListOf<PatternArgs>()
        var blurArg: PatternArgs? = null
        // A custom blur takes priority over the built-in one; with neither flag set the list is
        // empty, and it never holds more than one entry.
        if (blurParams.isCustomBlurEnabled) {
            blurArg = PatternArgs.Blur(blurParams.blurStep, blurParams.blurRadius)
        } else if (blurParams.isBlurEnabled) {
            blurArg = PatternArgs.Blur.BuildIn
        }
        blurArg?.let {
            blurArgs.add(it)
        }
        return blurArgs
    }

    /**
     * 缓冲放大参数
     */
    @JvmStatic
    fun getScaleFactor(type: PatternType, scene: String): Float {
        // The scene must equal "Lock" exactly, and any other string counts as not the lock screen.
        val lockScreen = scene == "Lock"
        return when (type) {
            // Ripple and spiral patterns get no enlargement in either scene.
            PatternType.WaterRipples, PatternType.SpiralGrain ->
                if (lockScreen) 1f else 1f

            // The other patterns enlarge by 1.1 on the lock screen and by 1/0.9, about 1.111,
            // elsewhere.
            PatternType.Customized ->
                if (lockScreen) 1.1f else 1f / 0.9f

            PatternType.TightStripes,
            PatternType.AltStripes ->
                if (lockScreen) 1.1f else 1f / 0.9f

            PatternType.SparseStripes,
            PatternType.RhombusGrid ->
                if (lockScreen) 1.1f else 1f / 0.9f
        }
    }
}

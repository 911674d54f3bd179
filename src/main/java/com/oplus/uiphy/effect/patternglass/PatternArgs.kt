/*
 * Groups the pattern glass parameters as immutable data classes under one marker interface, with
 * defaults taken from private companion constants. The presets mean different things: None is null
 * for Pattern and Blur, a zero-strength Light, and a default Glass. BuildIn marks the system blur
 * with -1, which Blur.isValid rejects.
 */
package com.oplus.uiphy.effect.patternglass

import android.graphics.Bitmap
import android.graphics.Color

interface PatternArgs {

    data class LayoutSize(
        val layoutWidth: Int = DEFAULT_LAYOUT_WIDTH,
        val layoutHeight: Int = DEFAULT_LAYOUT_HEIGHT
    ) : PatternArgs {
        companion object {
            /**
             * A shared 360 by 800 instance; because of data class equality, a new LayoutSize()
             * compares equal to it.
             */
            val Default = LayoutSize()
        }
    }

    /**
     * Only normalMap is required; density defaults to 1 and both wrap modes default to Repeat.
     */
    data class Pattern(
        val normalMap: Bitmap,
        val normalDensity: Float = DEFAULT_PATTERN_NORMAL_DENSITY,
        val normalWrapXMode: WrapMode = WrapMode.Repeat,
        val normalWrapYMode: WrapMode = WrapMode.Repeat,
    ) : PatternArgs {
        companion object {
            /**
             * 选项等价于不配置Pattern
             */
            @Suppress("PropertyName")
            val None: Pattern? = null
        }
    }

    enum class WrapMode {
        /**
         * 重复，如果不是正方形，进行等比例缩放
         */
        Repeat,

        /**
         * 拉伸，将不是正方形的横向或纵向进行拉伸
         */
        Stretch,

        /**
         * 裁剪，如果不是正方形，选择较短的那条边的长度裁剪另外一边
         */
        CropOrStretch,
    }

    /**
     * The default strength is already 0, so a plain Light() equals Light.None, and a light that is
     * on needs a nonzero strength.
     */
    data class Light(
        val color: Int = DEFAULT_LIGHT_COLOR,
        val strength: Float = DEFAULT_LIGHT_STRENGTH,
        val horizontalRadians: Float = DEFAULT_LIGHT_HORIZONTAL_RADIANS
    ) : PatternArgs {
        companion object {
            /**
             * 0.0f表示关闭光线
             */
            val None = Light(strength = 0.0f)
        }
    }

    data class Glass(
        val color: Int = DEFAULT_GLASS_COLOR,
        val thickness: Float = DEFAULT_GLASS_THICKNESS,
        val refractivity: Float = DEFAULT_GLASS_REFRACTIVITY,
        val specular: Float = DEFAULT_GLASS_SPECULAR
    ) : PatternArgs {
        companion object {
            /**
             * Holds the same values as Glass(), which the companion constants mark as the glass
             * effect being off.
             */
            val None = Glass()
        }
    }

    data class Blur(
        val step: Int = DEFAULT_BLUR_STEP,
        val radius: Int = DEFAULT_BLUR_RADIUS
    ) : PatternArgs {
        /**
         * BuildIn passes -1 as both step and radius, so isValid returns false for it.
         */
        companion object {
            /**
             * 表示使用输入的BitMap，而不进行BLUR
             */
            @Suppress("unused", "PropertyName", "ObjectPropertyName")
            internal val None: Blur? = null

            /**
             * 表示使用系统选择的BLUR
             */
            val BuildIn = Blur(USING_BUILD_IN, USING_BUILD_IN)
        }

        internal fun isValid(): Boolean {
            // Both values must be positive: the defaults of 3 and 70 pass, while BuildIn's -1, or
            // any zero, fails.
            return this.step > 0 && this.radius > 0
        }
    }

    companion object {
        private const val DEFAULT_LAYOUT_WIDTH = 360
        private const val DEFAULT_LAYOUT_HEIGHT = 800

        private const val DEFAULT_PATTERN_NORMAL_DENSITY = 1f

        private const val DEFAULT_LIGHT_COLOR = Color.WHITE
        private const val DEFAULT_LIGHT_STRENGTH = 0f
        private const val DEFAULT_LIGHT_HORIZONTAL_RADIANS = 0f

        /**
         * Glass的这些默认值表示`关闭玻璃效果`
         */
        private const val DEFAULT_GLASS_COLOR = Color.TRANSPARENT
        private const val DEFAULT_GLASS_SPECULAR = 0.0f
        private const val DEFAULT_GLASS_REFRACTIVITY = 0.0f
        private const val DEFAULT_GLASS_THICKNESS = 1.0f

        /**
         * 应该使用正值
         */
        private const val DEFAULT_BLUR_STEP = 3
        /**
         * Together with the default step of 3, this makes a plain Blur() pass isValid.
         */
        private const val DEFAULT_BLUR_RADIUS = 70

        /**
         * 值不为正值，表示使用系统的BuildIn版本
         */
        private const val USING_BUILD_IN = -1
    }
}

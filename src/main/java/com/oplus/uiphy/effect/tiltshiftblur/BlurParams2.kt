/*
 * Plain value types hold the blur settings: the layout size, the blurred region's height, centre
 * offset and edge smoothness, and the blur level with its layout radius. Each data class keeps
 * preset instances in its companion.
 */
package com.oplus.uiphy.effect.tiltshiftblur

/**
 * 模糊参数
 */
sealed interface BlurParams2 {
    /**
     * 布局参数 [layoutWidth] 与 [layoutHeight]。
     */
    data class LayoutSize(
        val layoutWidth: Int = 360,
        val layoutHeight: Int = 800
    ): BlurParams2 {
        companion object {
            @JvmStatic
            val DEFAULT: LayoutSize = LayoutSize()
        }
    }

    /**
     * [heightPercentOnLayout] 与 [centerOffsetOnLayout] 决定模糊区域的大小与位置。
     *
     * [smoothPercentOnBlurRegion] 影响模糊区域边缘的平滑度。
     */
    data class BlurRegion(
        val heightPercentOnLayout: Float = 0.5625f,
        val centerOffsetOnLayout: Float = 1f,
        val smoothPercentOnBlurRegion: Float = 1f
    ): BlurParams2 {
        /**
         * EMPTY has the same values as BlurRegion(), so comparing a region to it is a default
         * check.
         */
        companion object {
            @JvmStatic
            val EMPTY: BlurRegion = BlurRegion()
        }
    }

    /**
     * 模糊等级 [level] 与布局上的模糊半径 [radiusOnLayout]。
     */
    data class Blur(
        val level: Int,
        val radiusOnLayout: Int
    ): BlurParams2 {
        companion object {
            /**
             * DISABLED stores -1 for both level and radius, and DEFAULT stores level 1 with radius
             * 300.
             */
            @JvmStatic
            val DISABLED: Blur = Blur(-1,-1)
            @JvmStatic
            val DEFAULT: Blur = Blur(1,300)
        }
    }
    companion object
}

/*
 * An image view that joins keyguard coloring. It offers itself as the only colored view, uses the
 * general level-2 shader config, and supplies one sampling rectangle. That rectangle is built
 * lazily from the parent FrameLayout's size and top margin and the screen width, then cached. The
 * sampling, content-grid and slicing areas all derive from it until setSamplingArea replaces it.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen.fashion

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.oplus.keyguard.ClockConfigs
import com.oplus.keyguard.color.ColoringViewTarget
import com.oplus.keyguard.color.FullColoringTarget
import com.oplus.keyguard.color.MixColoringListener
import com.oplus.keyguard.color.ShaderLayersConfig
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils

class FashionImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), MixColoringListener, FullColoringTarget, ColoringViewTarget {

    private var samplingArea: Rect? = null

    override fun getColoringViews(coloringArea: Rect): Array<View> = arrayOf(this)

    override fun getColoringConfig(coloringRect: Rect): ShaderLayersConfig {
        return ClockConfigs.CONFIG_GENERAL_FOR_LEVEL_2
    }

    fun getSamplingArea(): Rect {
        // Computed only once, so the parent's size at the first call is what stays cached.
        if (samplingArea == null) {
            val parentContainerLayout = this.parent as? FrameLayout
            val parentContainerWidth = parentContainerLayout?.width ?: 0
            val parentContainerHeight = parentContainerLayout?.height ?: 0
            val parentContainerPaddingTop =
                (parentContainerLayout?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0

            val screenWidth = DisplayUtils.getScreenWidth(context)
            // This assumes the parent is centered horizontally. On a 1080-wide screen with a
            // 900-wide parent, offsetX is 90 and the right edge is 990. A top margin of 200 with
            // height 600 gives a bottom of 800.
            val offsetX = (screenWidth - parentContainerWidth) / 2
            samplingArea = Rect(0, 0, offsetX + parentContainerWidth, parentContainerPaddingTop + parentContainerHeight)
        }
        // The empty fallback exists only because a mutable property cannot be smart-cast to
        // non-null.
        return samplingArea ?: Rect()
    }

    override fun getSamplingColoringArea(): Rect {
        LogUtils.logDebug("FashionImageView", "getSamplingColoringArea ${getSamplingArea()}")
        return getSamplingArea()
    }

    override fun getSamplingContentAreas(): Array<Rect> {
        return SamplingGrid.splitIntoGrid(getSamplingArea(), 0.0f, 1f, 0.0f, 1f)
    }

    override fun getSlicingColoringAreas(): Array<Rect> {
        return arrayOf(getSamplingArea())
    }

    fun setSamplingArea(rect: Rect) {
        // Only left and top are compared, so a rect with the same origin but a different size is
        // ignored. While samplingArea is still null, the comparison is false and the first rect is
        // always stored.
        if (samplingArea?.left == rect.left && samplingArea?.top == rect.top) {
            LogUtils.logDebug("FashionImageView", "setSamplingArea rect is same!")
        } else {
            samplingArea = rect
            samplingArea?.let {
                LogUtils.logDebug("FashionImageView", "setSamplingArea $it")
            }
        }
    }

    companion object
}

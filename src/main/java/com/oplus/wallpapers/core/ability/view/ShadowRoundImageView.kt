/*
 * Image view whose outline is a rounded rectangle with a 12 dp corner radius. Setting
 * clipToOutline makes that outline clip the drawn image as well as shape the elevation shadow.
 */
package com.oplus.wallpapers.core.ability.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/**
 * Image stacked behind a wallpaper thumbnail: its corners are clipped round and it casts a shadow
 * through the rounded outline.
 */
class ShadowRoundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * Converted to pixels once, at construction: at a density of 3.0, 12 dp gives a 36 px radius.
     */
    private val cornerRadius: Float = DEFAULT_RADIUS_DP * resources.displayMetrics.density

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Uses the view's current width and height, so the outline always covers the whole
                // view at whatever size it is laid out.
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
            }
        }
        clipToOutline = true
    }

    private companion object {
        const val DEFAULT_RADIUS_DP = 12f
    }
}

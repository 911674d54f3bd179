/*
 * A color-swatch check box that draws a WidgetColorEntity in the inherited centerImageView, either
 * as a solid rectangle or as a top-to-bottom gradient. setColorEntity builds a GradientDrawable
 * and installs it through setColorDrawable into layer 0 of layerDrawable2. It then calls
 * setIconResource, which uses isChecked to choose between the inherited hide-choose and hide-reset
 * icon handling. setColorEntity and getColor synchronize on the instance around the shared
 * colorEntity.
 */
package com.oplus.wallpapers.business.themeedit.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet

import com.oplus.aiunit.vision.DebugLog
import com.oplus.wallpapers.core.data.model.bean.WidgetColorEntity

class ThemeColorEditCheckBox @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ThemeColorBorderCheckBox(context, attributes, defStyleAttr, defStyleRes) {

    // 控件选中后的颜色对象
    private var colorEntity: WidgetColorEntity = WidgetColorEntity()

    // 控件选中后的颜色绘制
    private var colorDrawable: GradientDrawable? = null
    /**
     * Built during construction while colorDrawable is still null. setColorDrawable later puts the
     * color into index 0, in place of imageDrawable.
     */
    private var layerDrawable2: LayerDrawable = LayerDrawable(
        arrayOf(
            imageDrawable, colorDrawable
        )
    )

    private fun refreshLayerIcon() {
        // When there is no color, the existing layerIconDrawable is shown unchanged.
        if (colorDrawable != null) {
            layerIconDrawable = LayerDrawable(arrayOf(colorDrawable!!))
        }
        centerImageView.setImageDrawable(layerIconDrawable)
    }

    @Synchronized
    fun setColorEntity(colorEntity: WidgetColorEntity, showChooseIcon: Boolean = true) {
        this.colorEntity = colorEntity
        // A nonzero color wins and gives a solid rectangle; the start, middle and end fields are
        // then ignored.
        if (colorEntity.color != 0) {
            setColorDrawable(GradientDrawable())
            colorDrawable?.shape = GradientDrawable.RECTANGLE
            colorDrawable?.setColor(colorEntity.color)
        } else {
            // A nonzero middleColor yields a three-stop gradient; a zero middleColor yields only
            // the start and end stops.
            val colorCells = if (colorEntity.middleColor != 0) intArrayOf(
                colorEntity.startColor, colorEntity.middleColor, colorEntity.endColor
            ) else intArrayOf(colorEntity.startColor, colorEntity.endColor)

            setColorDrawable(
                GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM, colorCells
                )
            )
        }
        setIconResource(showChooseIcon)
    }

    @Synchronized
    fun getColor(): WidgetColorEntity = colorEntity


    fun getColorDrawable(): GradientDrawable? {
        return colorDrawable
    }

    fun setColorDrawable(colorDrawable: GradientDrawable?) {
        // Replaces whatever centerImageView showed, including a layerIconDrawable from
        // refreshLayerIcon, with layerDrawable2.
        this.colorDrawable = colorDrawable
        layerDrawable2.setDrawable(0, colorDrawable)
        this.centerImageView.setImageDrawable(this.layerDrawable2)
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    fun setIconResource(showChooseIcon: Boolean = true) {
        DebugLog.d(
            TAG, "setIconResource"
        )
        // When colorDrawable is null, both branches skip the hide calls and only update the flag
        // or run refreshLayerIcon.
        if (isChecked) {
            colorDrawable?.let {
                hideChooseIcon(drawable = it)
            }
            setHidePrepared(true)
        } else {
            if (!isHidePrepared()) {
                refreshLayerIcon()
            }
            colorDrawable?.let {
                hideResetIcon(drawable = it, showChooseIcon = showChooseIcon)
            }
        }
    }

    companion object {
        private const val TAG = "ThemeColorEditCheckBox"
    }
}

/*
 * Check box whose centre image shows a solid or gradient colour taken from a WidgetColorEntity.
 * applyColorEntity builds colorDrawable, and its setter pushes the drawable into
 * layerColorDrawable and onto centerImageView. setIconResource then picks the choose or reset icon
 * handling from the checked state. The stored entity is read and written under the instance lock.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity
import com.oplus.wallpapers.rely.utils.AppLogger

class ThemeColorEditCheckBox @JvmOverloads constructor(
    context: Context, attributes: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) :
    ThemeColorBorderCheckBox(context, attributes, defStyleAttr, defStyleRes) {

    companion object {
        private const val LOG_TAG = "ThemeColorEditCheckBox"
    }

    var colorModel = false
    private var colorEntity = WidgetColorEntity()

    /**
     * Writing this replaces layer 0 of layerColorDrawable, which starts as imageDrawable, and
     * shows the layered result at once.
     */
    var colorDrawable: GradientDrawable? = null
        set(value) {
            field = value
            layerColorDrawable.setDrawable(0, value)
            centerImageView.setImageDrawable(layerColorDrawable)
        }

    private var layerColorDrawable = LayerDrawable(
        arrayOf(
            imageDrawable, colorDrawable
        )
    )


    /**
     * Wraps the current colour in a one-layer drawable; with no colour the previous
     * layerIconDrawable is shown again.
     */
    private fun refreshLayerIcon() {
        colorDrawable?.let {
            val cameraLayerDrawable = LayerDrawable(arrayOf(colorDrawable))
            layerIconDrawable = cameraLayerDrawable
        }
        centerImageView.setImageDrawable(layerIconDrawable)
    }


    @Synchronized
    fun applyColorEntity(entity: WidgetColorEntity, showChooseIcon: Boolean = true) {
        colorEntity = entity
        // A non-zero color gives a solid rectangle; zero switches to a top-to-bottom gradient with
        // two stops, or three when middleColor is non-zero.
        if (entity.color != 0) {
            colorDrawable = GradientDrawable()
            colorDrawable?.shape = GradientDrawable.RECTANGLE
            colorDrawable?.setColor(entity.color)
        } else {
            var colorArray = intArrayOf(entity.startColor, entity.endColor)
            if (entity.middleColor != 0) {
                colorArray = intArrayOf(
                    entity.startColor,
                    entity.middleColor,
                    entity.endColor
                )
            }
            colorDrawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                colorArray
            )
        }
        setIconResource(showChooseIcon)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun setIconResource(showChooseIcon: Boolean = true) {
        AppLogger.log(LOG_TAG, "setIconResource")
        // When checked, the choose icon is hidden and isHidePrepared is set; while it stays true,
        // unchecked calls skip refreshLayerIcon.
        if (isChecked()) {
            colorDrawable?.let {
                hideChooseIcon(null, it, false)
            }
            isHidePrepared = true
        } else {
            if (!isHidePrepared) {
                refreshLayerIcon()
            }
            colorDrawable?.let {

                hideResetIcon(null, it, showChooseIcon)
            }
        }
    }

    @Synchronized
    fun getColor(): WidgetColorEntity {
        return colorEntity
    }
}

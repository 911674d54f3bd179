/*
 * Holds the optional lock wallpaper bitmap and preselected color entity used to open the picker.
 */
package com.oplus.wallpapers.core.ability.colorpicker

import android.graphics.Bitmap

import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity

data class ColorPickerParams(
    val lockWallpaperBitmap: Bitmap?,
    val colorChooseEntity: WidgetColorEntity?
)

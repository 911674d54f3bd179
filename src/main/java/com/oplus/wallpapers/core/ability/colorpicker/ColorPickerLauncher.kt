/*
 * Opens a color pick panel from optional params, forwards each selection to the listener as a
 * ColorData, and resets the listener once the panel is dismissed.
 */
package com.oplus.wallpapers.core.ability.colorpicker

import android.content.Context

class ColorPickerLauncher: ColorPickerInitializer {

    override fun init(context: Context, params: ColorPickerParams?, listener: ColorPickerListener) {
        val panel = ColorPickPanel(context, params?.lockWallpaperBitmap) { type, position, entity->
            listener.setCallback(ColorData(type, position, entity))
        }

        panel.selectEntity(params?.colorChooseEntity)
        panel.setOnDismissListener { listener.reset() }
        panel.show()
        panel.onOrientationChanged()
    }
}

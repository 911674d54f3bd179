package com.oplus.wallpapers.wallpaperpreview

import android.graphics.drawable.Drawable
import com.oplus.wallpapers.rely.utils.BitmapUtils2

// Converts a loaded drawable into a bitmap.
internal val DrawableToBitmap = { drawable: Drawable ->
    BitmapUtils2.drawableToBitmap(drawable)
}

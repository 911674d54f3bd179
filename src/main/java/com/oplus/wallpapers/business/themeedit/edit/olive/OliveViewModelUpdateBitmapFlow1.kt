package com.oplus.wallpapers.business.themeedit.edit.olive

import android.graphics.Bitmap
import com.oplus.gallery.olivesdk.view.OliveViewPair

/** Wraps an olive view value and its bitmap into a [OliveViewModel.BitmapResult]. */
internal val updateBitmapFlowTransform: suspend (OliveViewPair, Bitmap) -> OliveViewModel.BitmapResult =
    { oliveView, bitmap ->
        OliveViewModel.BitmapResult(oliveView, bitmap)
    }

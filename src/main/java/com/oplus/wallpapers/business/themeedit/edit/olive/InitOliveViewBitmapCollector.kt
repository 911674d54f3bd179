/*
 * Receives bitmap results from a flow and, when the controller's current media is a live photo,
 * shows the bitmap as a drawable on the provider's cover view.
 */
package com.oplus.wallpapers.business.themeedit.edit.olive

import android.graphics.drawable.BitmapDrawable

import kotlinx.coroutines.flow.FlowCollector

class InitOliveViewBitmapCollector(
    private val controller: OLivePhotoController,
) : FlowCollector<OliveViewModel.BitmapResult> {
    override suspend fun emit(bitmapResult: OliveViewModel.BitmapResult) {
        // A null bitmap or provider does nothing.
        bitmapResult.bitmap?.let { value ->
            val playableMedia = controller.getCurrentMediaPlayable()
            if (playableMedia != null && playableMedia.isLivePhoto()) {
                bitmapResult.provider?.getCoverView()?.setImageDrawable(BitmapDrawable(value))
            }
        }
    }
}

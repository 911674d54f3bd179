/*
 * Reacts to each non-null layout state by setting left gravity on the video view of the view
 * model's current provider and requesting a new layout pass; the state's contents are not read.
 */
package com.oplus.wallpapers.business.themeedit.edit.olive

import android.view.Gravity
import android.widget.FrameLayout

import kotlinx.coroutines.flow.FlowCollector

class InitOliveViewLayoutCollector(
    private val controller: OLivePhotoController,
) : FlowCollector<OliveViewModel.LayoutUiState?> {
    override suspend fun emit(value: OliveViewModel.LayoutUiState?) {
        value ?: return
        controller.oliveViewModel?.viewProvider?.value?.getVideoView()?.getView()?.let { view ->
            // Views without FrameLayout params (none yet, e.g. not attached) are left as they are.
            val layoutParams = (view.layoutParams as? FrameLayout.LayoutParams)?.apply {
                gravity = Gravity.LEFT
            } ?: return@let
            // Reassigning makes the view register the changed params.
            view.layoutParams = layoutParams
            view.requestLayout()
        }
    }
}

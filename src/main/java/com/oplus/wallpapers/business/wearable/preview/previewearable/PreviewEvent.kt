/*
 * Models the inputs a preview view model accepts as a sealed Action hierarchy, so a when over it
 * is exhaustive; Reset and Finish carry nothing and are singletons, while the others carry
 * payloads.
 */
package com.oplus.wallpapers.business.wearable.preview.previewearable

import android.net.Uri
import com.oplus.wallpapers.business.wearable.crop.CropInfo
import com.oplus.wallpapers.core.base.framework.Action
import com.oplus.wallpapers.core.data.model.wearable.DeviceInfo
import com.oplus.wallpapers.core.data.utils.StatisticsUtils

/**
 * Events for a preview view model
 */
sealed class PreviewEvent : Action {
	object Reset : PreviewEvent()
	object Finish : PreviewEvent()

	data class Init(
		val imageUri: Uri,
		val deviceInfo: DeviceInfo,
		val source: StatisticsUtils.SetWallpaperSource,
		val isScaleAnimationEnable: Boolean
	) : PreviewEvent()

    /**
     * CropReady is not a data class, so two instances compare by identity.
     */
    class CropReady(val cropInfo: CropInfo) : PreviewEvent()

	data class StateConsumed(val state: PreviewViewState.ConsumableState) : PreviewEvent()
}

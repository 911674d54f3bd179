/*
 * Drives the wearable wallpaper preview by turning PreviewEvent values into new PreviewViewState
 * copies, which it publishes through LiveData. An Init event must come first. It stores the
 * source, device and image, crops the default image on the IO dispatcher, writes it to
 * mCacheWearableImage and sets the first state. Every other event does nothing while the state is
 * still null. Finish emits a crop request, CropReady reloads the cached image after cropping, and
 * Reset applies the cached image to the device. The apply result and the crop request stay set
 * until a StateConsumed event clears them.
 */
package com.oplus.wallpapers.business.wearable.preview.previewearable

import android.content.Context
import android.net.Uri
import android.os.SystemClock

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.oplus.wallpapers.business.wearable.crop.CropImageRequest
import com.oplus.wallpapers.business.wearable.crop.CropInfo
import com.oplus.wallpapers.business.wearable.preview.BasePreviewWithWearableViewModel
import com.oplus.wallpapers.core.data.model.WallpaperRepository
import com.oplus.wallpapers.core.data.model.wearable.DeviceInfo
import com.oplus.wallpapers.core.data.model.wearable.SetWearableWallpaperResult
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.rely.utils.LogUtils

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class PreviewWearableWallpaperViewModel(appContext: Context, repo: WallpaperRepository) :
    BasePreviewWithWearableViewModel<PreviewViewState, PreviewEvent>(appContext, repo) {
    private val TAG = "PreviewWearableViewModel"

    override val event: MutableLiveData<PreviewEvent> = MutableLiveData()
    private val _viewState: MutableLiveData<PreviewViewState> = MutableLiveData()

    override val viewState: LiveData<PreviewViewState> = _viewState

    /**
     * Holds the last crop info. Init seeds it with the default crop, each CropReady replaces it,
     * and the next crop request passes it back.
     */
    private var mCropInfo: CropInfo? = null

    /**
     * The aspect comes from getWearableScreenAspect and stays 1:1 until init sets it.
     */
    private var mAspectX = 1
    private var mAspectY = 1
    private var mSource = StatisticsUtils.SetWallpaperSource.STATIC_WALLPAPER
    private var mSourceImageUri: Uri = Uri.EMPTY
    private var mIsScaleAnimationEnable = false
    private var mDeviceInfo: DeviceInfo = DeviceInfo.defaultInstance
    override val mTAG: String
        get() = TAG

    init {
        init()
    }

    override fun onReceiveEvent(viewEvent: PreviewEvent) {
        when (viewEvent) {
            is PreviewEvent.Init -> {
                initData(viewEvent)
            }

            is PreviewEvent.CropReady -> {
                mCropInfo = viewEvent.cropInfo
                updateWearableWallpaper()
            }

            is PreviewEvent.Reset -> {
                applyWallpaper()
            }

            is PreviewEvent.Finish -> {
                requestCropImageInterface()
            }

            is PreviewEvent.StateConsumed -> {
                consumeState(viewEvent.state)
            }
        }
    }

    private fun applyWallpaper() {
        viewModelScope.launch {
            val currentState = _viewState.value ?: return@launch
            // A second apply is ignored while one is running or while an earlier result has not
            // been consumed, so each result comes from exactly one repository call.
            if (currentState.isApplying || currentState.applyWallpaperResult != null) {
                return@launch
            }

            _viewState.value = currentState.copy(
                isApplying = true,
                applyWallpaperResult = null
            )
            // The start time is handed to delayUntilApplyingDialogShowingForEnoughTime after the
            // repository returns and before the result is published.
            val startTimeMillis = SystemClock.elapsedRealtime()

            LogUtils.info(TAG, "Apply wearable wallpaper")
            val result = mRepo.setWearableWallpaper(
                mDeviceInfo.unique,
                mSourceImageUri,
                Uri.fromFile(mCacheWearableImage)
            )
            reportApplyWallpaper(result)
            delayUntilApplyingDialogShowingForEnoughTime(startTimeMillis)
            // The current value is read again instead of reusing currentState, because other
            // events may have changed it during the suspension.
            _viewState.value = _viewState.value?.copy(isApplying = false, applyWallpaperResult = result)
        }
    }

    private fun consumeState(state: PreviewViewState.ConsumableState) {
        // Consuming a field before init does nothing. Otherwise the chosen field is nulled and the
        // rest of the state is kept.
        val currentState = _viewState.value ?: return
        when (state) {
            PreviewViewState.ConsumableState.REQUEST_CROP_IMAGE -> {
                _viewState.value = currentState.copy(requestCropImage = null)
            }
            PreviewViewState.ConsumableState.APPLY_WALLPAPER_RESULT -> {
                _viewState.value = currentState.copy(applyWallpaperResult = null)
            }
        }
    }

    private fun initData(initEvent: PreviewEvent.Init) {
        viewModelScope.launch {
            // Only init once
            if (_viewState.value != null) return@launch

            mSource = initEvent.source
            mDeviceInfo = initEvent.deviceInfo
            mSourceImageUri = initEvent.imageUri
            mIsScaleAnimationEnable = initEvent.isScaleAnimationEnable
            val aspect =
                getWearableScreenAspect(mDeviceInfo)
            mAspectX = aspect.first
            mAspectY = aspect.second
            LogUtils.info(TAG, "AspectX $mAspectX, AspectY $mAspectY")
            // Cropping and the cache file write run off the main thread. The first value of the
            // returned pair is the bitmap, and the second is the crop data that goes into
            // mCropInfo.
            val wearableCropResult = withContext(Dispatchers.IO) {
                LogUtils.info(TAG, "Load wearable wallpaper")
                val cropResult = mRepo.getDefaultCroppedWearableImage(
                    initEvent.imageUri,
                    aspect.first,
                    aspect.second,
                    mIsScaleAnimationEnable
                )
                mRepo.saveImageToFile(cropResult.first, mCacheWearableImage)
                return@withContext cropResult
            }
            mCropInfo = CropInfo(wearableCropResult.second, -1f)
            _viewState.value = PreviewViewState(wearableCropResult.first, false, null, null)
        }
    }

    private fun reportApplyWallpaper(result: SetWearableWallpaperResult) {
        // A resultCode of 0 counts as success. Any other code reports the whole result as a
        // failure.
        if (result.resultCode == 0) {
            StatisticsUtils.reportSucceedSetWatchWallpaper(mSource)
        } else {
            StatisticsUtils.reportFailSetWatchWallpaper(result)
        }
    }

    private fun requestCropImageInterface() {
        val currentState = _viewState.value ?: return
        // A request is created only when none is pending, so repeated Finish events report the
        // click once until the UI consumes the request.
        if (currentState.requestCropImage == null) {
            StatisticsUtils.reportClickCroppingWatchWallpaper()
            // The request carries the source image, the cache file, the screen aspect and the last
            // crop info.
            _viewState.value = currentState.copy(
                requestCropImage = CropImageRequest(
                    mSourceImageUri,
                    Uri.fromFile(mCacheWearableImage),
                    mAspectX,
                    mAspectY,
                    mCropInfo
                )
            )
        }
    }

    private fun updateWearableWallpaper() {
        viewModelScope.launch {
            if (_viewState.value == null) return@launch
            // The crop request named the cache file, so CropReady only reloads that file into a
            // fresh bitmap.
            val wearableBitmap = withContext(Dispatchers.IO) {
                return@withContext loadCacheWearableImage()
            }
            _viewState.value = _viewState.value?.copy(wearableImage = wearableBitmap)
        }
    }
}

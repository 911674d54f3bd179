/*
 * Previews one picked image for the phone home and lock screens, a second screen and a paired
 * wearable, then applies the chosen targets. UI actions enter through onReceiveEvent. Init stores
 * the URIs and device info, publishes an initial state and starts parallel decoders, and each
 * decoder copies the latest state into _viewState on the main thread. ApplyWallpaper sets the
 * phone screens on the IO dispatcher while the wearable upload runs as a concurrent child. The
 * result is then published, and the UI must clear it with StateConsumed before another apply. One
 * cached wearable image file connects the default crop, the crop request and the wearable upload.
 */
package com.oplus.wallpapers.business.wearable.preview.previewall

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.Display
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.oplus.wallpapers.business.wearable.crop.CropImageRequest
import com.oplus.wallpapers.business.wearable.crop.CropInfo
import com.oplus.wallpapers.business.wearable.preview.BasePreviewWithWearableViewModel
import com.oplus.wallpapers.core.base.helper.TagLogger
import com.oplus.wallpapers.core.data.ScreenType
import com.oplus.wallpapers.core.data.model.SetWallpaperResult
import com.oplus.wallpapers.core.data.model.WallpaperDatas
import com.oplus.wallpapers.core.data.model.WallpaperRepository
import com.oplus.wallpapers.core.data.model.wearable.DeviceInfo
import com.oplus.wallpapers.core.data.model.wearable.SetWearableWallpaperResult
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.data.utils.WallpaperBitmapUtils
import com.oplus.wallpapers.core.data.utils.WallpaperUtils
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.BitmapFileUtils
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.util.UUID
import kotlin.math.min

/**
 * Every loader and handler replaces the PreviewAllViewState in _viewState with a modified copy.
 * initData publishes a state before any loader starts, and the loaders' non-null assertions on
 * viewState.value depend on that order.
 */
class PreviewAllIncludingWearableViewModel(
    appContext: Context,
    repo: WallpaperRepository
) : BasePreviewWithWearableViewModel<PreviewAllViewState, PreviewAction>(appContext, repo) {

    companion object {
        private const val TAG = "PreviewAllIncludingWearableViewModel"
    }

    override val event: MutableLiveData<PreviewAction> = MutableLiveData()
    private val _viewState: MutableLiveData<PreviewAllViewState> = MutableLiveData()
    override val viewState: LiveData<PreviewAllViewState> = _viewState

    /**
     * Its setWaiting, isWaiting and awaitConfigChange calls decide whether applyWallpaper waits
     * for a configuration change before it publishes the result.
     */
    private val mWallpaperConfigChangeHelper = TagLogger(mTAG)

    @Volatile
    private var mSourceImageUri: Uri = Uri.EMPTY

    @Volatile
    private var mHomeScreenImageUri: Uri = Uri.EMPTY

    @Volatile
    private var mLockScreenImageUri: Uri = Uri.EMPTY

    /**
     * Null when the Init action supplies no other-screen URI; the matching bitmap in the state
     * then stays null.
     */
    @Volatile
    private var anotherScreenLockScreenImageUri: Uri? = null

    @Volatile
    private var anotherScreenHomeScreenImageUri: Uri? = null

    /**
     * Stays 1:1 until initData replaces it with getWearableScreenAspect for the device. It is sent
     * with every crop request.
     */
    private var mWearableWallpaperAspectX = 1

    private var mWearableWallpaperAspectY = 1

    /**
     * Default instance until Init; its unique value selects the target wearable in
     * setWearableWallpaper.
     */
    private var mDeviceInfo: DeviceInfo = DeviceInfo.defaultInstance

    /**
     * CREATE_WALLPAPER means a created image is saved. Any other source adds a history entry
     * instead. The value is also reported with the success statistics.
     */
    private var mSource: StatisticsUtils.SetWallpaperSource =
        StatisticsUtils.SetWallpaperSource.STATIC_WALLPAPER

    private var mIsScrollWithLauncher: Boolean = false

    /**
     * Key into WallpaperDatas.bitMapHashMap that marks this created image as saved, so later
     * applies skip saving it again.
     */
    private var mCreateImageHash: Int = 0

    /**
     * When true, the initial preview scale is 1.1 instead of 1 and the default wearable crop is
     * computed with it. After a successful apply the value, true or false, is written through
     * setZoomWallpaperEnabled.
     */
    private var mIsScaleAnimationEnable: Boolean = false

    /**
     * Overwritten by each ApplyWallpaper and passed to both phone-screen setters.
     */
    private var mIsSupportBackup: Boolean = false

    /**
     * Starts as the default rect with -1f from loadWearableImage, then takes whatever RequestCrop
     * supplies. It is sent back in the next crop request.
     */
    private var mWearableImageCropInfo: CropInfo? = null

    init {
        // Base-class initialization runs once, at construction.
        init()
    }

    /**
     * Handlers read and replace _viewState directly, and LiveData.setValue must run on the main
     * thread, so events have to arrive there.
     */
    override fun onReceiveEvent(viewEvent: PreviewAction) {
        when (viewEvent) {
            is PreviewAction.Init -> initData(viewEvent)
            is PreviewAction.RequestCrop -> {
                // The crop is stored before the reload so the next Confirm sends it back to the
                // cropper.
                mWearableImageCropInfo = viewEvent.cropInfo
                updateWearableWallpaper()
            }

            is PreviewAction.Cancel -> mWallpaperConfigChangeHelper.setWaiting(false)

            is PreviewAction.ApplyWallpaper -> applyWallpaper(
                viewEvent.which, viewEvent.whichScreen, viewEvent.mIsSupportBackup,
                viewEvent.secondaryHomeWallpaperType
            )

            is PreviewAction.Confirm -> requestCropImageInterface()
            is PreviewAction.ChangeSelection -> changeSelection(viewEvent.which, viewEvent.isSelected)
            is PreviewAction.Reload -> updateSelectionState()
            is PreviewAction.StateConsumed -> consumeState(viewEvent.state)

            else -> {}
        }
    }

    /**
     * Reports the scroll-with-launcher choice, then sets the home bitmap on the given screen. The
     * returned flag is merged with the lock result by bitwise or.
     */
    private suspend fun applyHomeScreenWallpaper(homeScreenImage: Bitmap, whichScreen: Int): Int {
        LogUtils.i(TAG, "Apply home screen wallpaper")
        StatisticsUtils.reportClickScrollWithLauncher(mIsScrollWithLauncher)
        return mRepo.setHomeScreenWallpaper(
            null,
            homeScreenImage, whichScreen, mIsSupportBackup
        )
    }

    /**
     * Sets the lock bitmap on the given screen; its flag is merged with the home flag in
     * applyWallpaperAsync.
     */
    private suspend fun applyLockScreenWallpaper(lockScreenImage: Bitmap, whichScreen: Int): Int {
        LogUtils.i(TAG, "Apply lock screen wallpaper")
        return mRepo.setLockScreenWallpaper(
            null,
            lockScreenImage, whichScreen, mIsSupportBackup
        )
    }

    /**
     * The whole apply runs in the main-thread viewModelScope; only the setter work inside
     * applyWallpaperAsync moves to IO.
     */
    private fun applyWallpaper(
        which: Int,
        whichScreen: Int,
        isSupportBackup: Boolean,
        secondaryHomeWallpaperType: Int,
    ) {
        mIsSupportBackup = isSupportBackup
        viewModelScope.launch {
            // An apply needs all three previews decoded, no apply in flight, and the previous
            // result already consumed; otherwise the call is dropped without notice. For example,
            // a second tap while isApplying is true returns here.
            val viewStateValue = viewState.value ?: return@launch

            if (viewStateValue.homeScreenImage == null
                || viewStateValue.lockScreenImage == null
                || viewStateValue.wearableImage == null
                || viewStateValue.isApplying
                || viewStateValue.applyWallpaperResult != null
            ) {
                return@launch
            }
            // The state is marked applying before any work, so repeated events stop at the guard
            // above.
            _viewState.value = viewStateValue.copy(
                isApplying = true,
                applyWallpaperResult = null,
            )

            // Waiting is armed only when home or lock is selected, and Cancel clears it again.
            if (ScreenType.INSTANCE.isHomeOrLockScreen(which)) {
                mWallpaperConfigChangeHelper.setWaiting(true)
            }

            // Taken before the work starts, so the minimum dialog time counts from the tap rather
            // than from the end of setting.
            val requestTime: Long = SystemClock.elapsedRealtime()

            val result: ApplyWallpaperResult =
                applyWallpaperAsync(which, viewStateValue, whichScreen, secondaryHomeWallpaperType)

            // Before publishing, this either waits for the configuration change or calls the base
            // delay helper with requestTime.
            if (mWallpaperConfigChangeHelper.isWaiting) {
                mWallpaperConfigChangeHelper.awaitConfigChange()
            } else {
                delayUntilApplyingDialogShowingForEnoughTime(requestTime)
            }

            // Copies the current state rather than viewStateValue, so fields updated during the
            // apply, such as selection, are kept.
            _viewState.value = _viewState.value?.copy(
                isApplying = false,
                applyWallpaperResult = result,
            )
        }
    }

    /**
     * Returns ApplyWallpaperResult from the IO dispatcher. The wearable upload is a child of this
     * scope and runs at the same time as the phone setters.
     */
    private suspend fun applyWallpaperAsync(
        which: Int,
        viewStateValue: PreviewAllViewState,
        whichScreen: Int,
        secondaryHomeWallpaperType: Int
    ) = withContext(Dispatchers.IO){
        // Started first so the upload overlaps the phone setters; it is awaited only at the end.
        val applyWearableWallpaperDeferred = if (shouldApplyWearableWallpaper(which)) {
            applyWearableWallpaperAsync(this)
        } else {
            null
        }

        var lockScreenResult: Int? = null
        var homeScreenResult: Int? = null

        // Folding mode swaps the image sets between screen bits. When it is enabled, 0x10 gets the
        // main images and 0x20 the other-screen images; when it is not, the reverse.
        val isFoldingModeEnabledOnDevice = DeviceUtils.isFoldingModeEnabled(mAppContext)
        // screen flags 0x10 and 0x20 select each screen separately; a phone with one screen (0) sets its main screen, 0x10
        if (whichScreen and 0x30 == 0) {
            // On the single-screen path both setters target 0x10 with the main images. The require
            // accessors hold here because applyWallpaper already rejected null home and lock
            // images.
            lockScreenResult = if (shouldApplyLockScreenWallpaper(which, viewStateValue)) {
                applyLockScreenWallpaper(
                    viewStateValue.requireLockScreenImage,
                    0x10
                )
            } else {
                null
            }
            homeScreenResult = if (shouldApplyHomeScreenWallpaper(which, viewStateValue)) {
                applyHomeScreenWallpaper(
                    viewStateValue.requireHomeScreenImage,
                    0x10
                )
            } else {
                null
            }
        } else {
            if (whichScreen and 0x10 != 0) {
                // The other-screen bitmaps may be null; a null bitmap skips that setter and leaves
                // its result null.
                val lockImage = if (isFoldingModeEnabledOnDevice) {
                    viewStateValue.requireLockScreenImage
                } else {
                    viewStateValue.anotherScreenLockScreenImage
                }

                val homeImage = if (isFoldingModeEnabledOnDevice) {
                    viewStateValue.requireHomeScreenImage
                } else {
                    viewStateValue.anotherScreenHomeScreenImage
                }

                lockScreenResult = if(shouldApplyLockScreenWallpaper(which, viewStateValue) && lockImage != null)
                {
                    applyLockScreenWallpaper(
                        lockImage,
                        0x10
                    )
                } else {
                    null
                }
                homeScreenResult = if(shouldApplyHomeScreenWallpaper(which, viewStateValue) && homeImage != null)
                {
                    applyHomeScreenWallpaper(
                        homeImage,
                        0x10
                    )
                } else {
                    null
                }
            }
            if (whichScreen and 0x20 != 0) {
                val (lockScreenImage, homeScreenImage) = if (isFoldingModeEnabledOnDevice) {
                    Pair(
                        viewStateValue.anotherScreenLockScreenImage,
                        viewStateValue.anotherScreenHomeScreenImage
                    )
                } else {
                    Pair(
                        viewStateValue.requireLockScreenImage,
                        viewStateValue.requireHomeScreenImage
                    )
                }

                // Like the 0x10 branch, this block follows the selection in which, and its results
                // overwrite any set by the 0x10 branch when both bits are set.
                if (shouldApplyLockScreenWallpaper(which, viewStateValue)) lockScreenImage?.let {
                    lockScreenResult = applyLockScreenWallpaper(
                        it,
                        0x20
                    )
                }

                if (shouldApplyHomeScreenWallpaper(which, viewStateValue)) homeScreenImage?.let {
                    homeScreenResult = applyHomeScreenWallpaper(
                        it,
                        0x20
                    )
                }
                // On flip agile-window devices the 0x20 image is also passed to setNewStyleWindow,
                // home first with lock as the fallback, whatever which selects.
                if (AppFeatureUtil.isFlipAgileWindow()) {
                    homeScreenImage?.let {
                        setNewStyleWindow(it, secondaryHomeWallpaperType)
                    } ?: lockScreenImage?.let {
                        setNewStyleWindow(it, secondaryHomeWallpaperType)
                    }

                }
            }

        }

        // When both results are null, no phone screen was set, so only the wearable result is
        // returned, with a null phone result.
        if (lockScreenResult != null || homeScreenResult != null) {
            // The flags are merged bitwise. For example, lock 1 and home 0 give 1, which counts as
            // success, so success means at least one screen reported bit 1.
            var code = (lockScreenResult ?: 0) or (homeScreenResult ?: 0)

            StatisticsUtils.reportSetWallpaperResult(code, whichScreen, which)
            if (isApplyWallpaperSuccessfully(code)) {
                if (shouldSaveCreateImage(viewStateValue)) {
                    val codeSaveCreateImage = saveCreateImage(viewStateValue)
                    // saveCreateImage returns 2 when space is low, so a code of 1 becomes 3 and
                    // the success bit survives.
                    code = codeSaveCreateImage or code
                }
                if (shouldAddToHistory()) {
                    mRepo.addApplyingWallpaperHistory(mSourceImageUri, mSource)
                }
                WallpaperUtils.setZoomWallpaperEnabled(
                    mAppContext,
                    mIsScaleAnimationEnable
                )
            }
            // Awaiting here returns the wearable and phone outcomes together.
            val setWearableWallpaperResult = applyWearableWallpaperDeferred?.await()
            return@withContext ApplyWallpaperResult(
                setWearableWallpaperResult,
                SetWallpaperResult(code),
                which
            )
        } else {
            val setWearableWallpaperResult = applyWearableWallpaperDeferred?.await()
            return@withContext ApplyWallpaperResult(
                setWearableWallpaperResult,
                null,
                which
            )
        }

    }

    /**
     * Uploads the cached wearable file, written by loadWearableImage or by the cropper, tagged
     * with the device's unique id and the source URI. Statistics are reported before the result is
     * returned.
     */
    private fun applyWearableWallpaperAsync(
        coroutineScope: CoroutineScope
    ): Deferred<SetWearableWallpaperResult> {
        return coroutineScope.async {
            LogUtils.i(TAG, "Apply wearable wallpaper")
            val setWearableWallpaperResult = mRepo.setWearableWallpaper(
                mDeviceInfo.unique,
                mSourceImageUri,
                Uri.fromFile(mCacheWearableImage)
            )
            reportApplyWallpaper(setWearableWallpaperResult)
            return@async setWearableWallpaperResult
        }
    }

    /**
     * Sets or clears the which bits in selectedFlag. For example, deselecting 1 from 0b111 gives
     * 0b110.
     */
    private fun changeSelection(which: Int, isSelected: Boolean) {
        val viewStateValue = _viewState.value ?: return

        LogUtils.i(TAG, "Change selection which $which, is selected $isSelected")
        val selectedFlag = if (!isSelected) {
            viewStateValue.selectedFlag and which.inv()
        } else {
            viewStateValue.selectedFlag or which
        }

        // user cannot change the selection state to separate home screen and lock screen when live wallpaper
        // is set to lock screen
        if (WallpaperUtils.isLiveWallpaperSet(mAppContext)) {
            // With live wallpaper set, home and lock must stay together. 0b110 has lock without
            // home and is rejected, leaving the state as it was, while deselecting 4 from 0b111
            // gives 0b011 and passes.
            val selectHomeScreen = (selectedFlag and 1) > 0
            val selectLockScreen = (selectedFlag and 2) > 0
            if ((selectHomeScreen && !selectLockScreen)
                || (!selectHomeScreen && selectLockScreen)
            ) {
                LogUtils.w(
                    TAG,
                    "Reject selection change on one of home screen and lock screen with live wallpaper in lock screen"
                )
                return
            }
        }

        _viewState.value = viewStateValue.copy(
            selectedFlag = selectedFlag,
        )
    }

    /**
     * Clears a one-shot field after the UI handles it. Clearing REQUEST_CROP_IMAGE reopens
     * requestCropImageInterface, and clearing APPLY_WALLPAPER_RESULT reopens applyWallpaper's
     * guard.
     */
    private fun consumeState(state: PreviewAllViewState.ConsumableState) {
        val viewStateValue = _viewState.value ?: return

        when (state) {
            PreviewAllViewState.ConsumableState.REQUEST_CROP_IMAGE -> {
                _viewState.value = viewStateValue.copy(
                    requestCropImage = null,
                )
            }

            PreviewAllViewState.ConsumableState.APPLY_WALLPAPER_RESULT -> {
                _viewState.value = viewStateValue.copy(
                    applyWallpaperResult = null,
                )
            }

            else -> {
                // do nothing
            }
        }
    }

    private fun initData(action: PreviewAction.Init) {
        // Runs only once, because a second Init finds a state already set and returns.
        viewModelScope.launch(SupervisorJob()) {
            if (viewState.value != null) {
                // already init
                return@launch
            }
            mSourceImageUri = action.imageUri

            mDeviceInfo = action.deviceInfo
            mHomeScreenImageUri = action.homeScreenImageUri
            mLockScreenImageUri = action.lockScreenImageUri

            anotherScreenLockScreenImageUri = action.anotherScreenLockScreenImageUri
            anotherScreenHomeScreenImageUri = action.anotherScreenHomeScreenImageUri
            mIsScrollWithLauncher = action.isScrollWithLauncher
            mCreateImageHash = action.createImageHash
            mSource = action.source
            mIsScaleAnimationEnable = action.isScaleAnimationEnable

            // The aspect is stored for crop requests and also passed to the default wearable crop.
            val wearableAspects = getWearableScreenAspect(mDeviceInfo)
            mWearableWallpaperAspectX = wearableAspects.first
            mWearableWallpaperAspectY = wearableAspects.second

            // Starts with no bitmaps and not applying. The 0b111 value covers all three selection
            // bits (1 home, 2 lock, 4 wearable), the live-wallpaper flag is read now, and the
            // scale is 1.1f only with the scale animation.
            val initialViewState = PreviewAllViewState(
                null, null, null,
                null, null, false,
                null, null, 0b111,
                mIsScrollWithLauncher,
                WallpaperUtils.isLiveWallpaperSet(mAppContext),
                if (mIsScaleAnimationEnable) 1.1f else 1f
            )
            _viewState.value = initialViewState

            loadImageInParallel(
                this, action.imageUri, action.homeScreenImageUri,
                action.lockScreenImageUri, action.anotherScreenHomeScreenImageUri,
                action.anotherScreenLockScreenImageUri,
                wearableAspects.first, wearableAspects.second
            )
        }
    }

    /**
     * Only bit 1 of the merged flag decides success; the 2 added by saveCreateImage does not
     * affect it.
     */
    private fun isApplyWallpaperSuccessfully(resultFlag: Int): Boolean {
        return resultFlag and 1 != 0
    }

    /**
     * Publishes the main home preview before decoding the other-screen one, so the main preview
     * appears first. A null other-screen URI publishes null.
     */
    private fun loadHomeScreenImage(
        coroutineScope: CoroutineScope,
        homeScreenImageUri: Uri,
        anotherScreenHomeScreenImageUri: Uri?,
    ) {
        coroutineScope.launch(Dispatchers.IO) {
            LogUtils.i(TAG, "Load home screen image")
            val homeScreenImage = homeScreenImageUri.let {
                WallpaperBitmapUtils.loadPreviewBitmap(
                    mAppContext,
                    it
                )
            }
            withContext(Dispatchers.Main) {
                _viewState.value = viewState.value!!.copy(
                    homeScreenImage = homeScreenImage,
                )
            }
            val anotherScreenHomeScreenImage = anotherScreenHomeScreenImageUri?.let {
                WallpaperBitmapUtils.loadPreviewBitmap(
                    mAppContext,
                    it
                )
            }
            withContext(Dispatchers.Main) {
                _viewState.value = viewState.value!!.copy(
                    anotherScreenHomeScreenImage = anotherScreenHomeScreenImage,
                )
            }
        }
    }

    /**
     * Starts up to three independent loaders that may finish in any order. Each one copies the
     * state current at that moment and sets only its own fields, so no loader overwrites another's
     * bitmap.
     */
    private fun loadImageInParallel(
        coroutineScope: CoroutineScope,
        wearableImage: Uri,
        homeScreenImage: Uri,
        lockScreenImage: Uri,
        anotherScreenHomeScreenImage: Uri?,
        anotherScreenLockScreenImage: Uri?,
        aspectX: Int, aspectY: Int
    ) {
        // When home and lock share a URI on both screens the image is decoded once, in the lock
        // loader, which then fills both fields.
        val isSame = homeScreenImage == lockScreenImage &&
                anotherScreenHomeScreenImage == anotherScreenLockScreenImage

        // The wearable loader always runs, whatever the home and lock URIs are.
        loadWearableImage(coroutineScope, wearableImage, aspectX, aspectY)

        if (!isSame) {
            loadHomeScreenImage(
                coroutineScope, homeScreenImage,
                anotherScreenHomeScreenImage
            )
        } else {
            LogUtils.i(TAG, "Same uri of home screen and lock screen, no need to load")
        }

        loadLockScreenImage(
            coroutineScope, lockScreenImage,
            anotherScreenLockScreenImage, isSame
        )

    }

    /**
     * The local named homeScreenImage holds the decoded lock preview. When isSameAsHomeScreen is
     * true it fills both the home and lock fields, covering for the skipped home loader.
     */
    private fun loadLockScreenImage(
        coroutineScope: CoroutineScope,
        lockScreenImageUri: Uri,
        anotherScreenLockScreenImageUri: Uri?,
        isSameAsHomeScreen: Boolean,
    ) {
        coroutineScope.launch(Dispatchers.IO) {
            LogUtils.i(TAG, "Load lock screen image")
            val homeScreenImage = lockScreenImageUri.let {
                WallpaperBitmapUtils.loadPreviewBitmap(
                    mAppContext,
                    it
                )
            }

            withContext(Dispatchers.Main) {
                if (isSameAsHomeScreen) {
                    _viewState.value = viewState.value!!.copy(
                        homeScreenImage = homeScreenImage,
                        lockScreenImage = homeScreenImage
                    )
                } else {
                    _viewState.value = viewState.value!!.copy(
                        lockScreenImage = homeScreenImage
                    )
                }
            }

            // Other-screen images follow the same pattern: a null URI gives null, and with
            // isSameAsHomeScreen the one bitmap fills both other-screen fields.
            val anotherScreenHomeScreenImage = anotherScreenLockScreenImageUri?.let {
                WallpaperBitmapUtils.loadPreviewBitmap(
                    mAppContext,
                    it
                )
            }
            withContext(Dispatchers.Main) {
                if (isSameAsHomeScreen) {
                    _viewState.value = viewState.value!!.copy(
                        anotherScreenLockScreenImage = anotherScreenHomeScreenImage,
                        anotherScreenHomeScreenImage = anotherScreenHomeScreenImage,
                    )
                } else {
                    _viewState.value = viewState.value!!.copy(
                        anotherScreenLockScreenImage = anotherScreenHomeScreenImage
                    )
                }
            }
        }
    }

    /**
     * Gets the default crop for the aspect and scale setting and writes it to the cache file
     * before publishing, so both the crop request and the wearable upload find the file. The crop
     * rect is kept as CropInfo with -1f.
     */
    private fun loadWearableImage(
        coroutineScope: CoroutineScope, wearableImageUri: Uri,
        aspectX: Int, aspectY: Int
    ) {
        coroutineScope.launch(Dispatchers.IO) {
            LogUtils.i(TAG, "Load wearable image")
            val (bitmap, rect) = mRepo.getDefaultCroppedWearableImage(
                wearableImageUri, aspectX, aspectY,
                mIsScaleAnimationEnable
            )
            mRepo.saveImageToFile(bitmap, mCacheWearableImage)
            withContext(Dispatchers.Main) {
                mWearableImageCropInfo = CropInfo(rect, -1f)
                _viewState.value = viewState.value!!.copy(
                    wearableImage = bitmap
                )
            }
        }
    }

    /**
     * A result code of 0 counts as success for statistics; any other code is reported as a
     * failure.
     */
    private fun reportApplyWallpaper(result: SetWearableWallpaperResult) {
        if (result.resultCode == 0) {
            StatisticsUtils.reportSucceedSetAllWallpaper(mSource)
        } else {
            StatisticsUtils.reportFailSetAllWallpaper(result)
        }
    }

    /**
     * Publishes a one-shot crop request carrying the source, the cache file to write into, the
     * aspect and the last crop. While one is pending, further calls are ignored until
     * StateConsumed clears it.
     */
    private fun requestCropImageInterface() {
        val viewStateValue = viewState.value ?: return

        if (viewStateValue.requestCropImage != null) {
            return
        }

        StatisticsUtils.reportClickCroppingWatchWallpaper()

        _viewState.value = viewStateValue.copy(
            requestCropImage = CropImageRequest(
                mSourceImageUri,
                Uri.fromFile(mCacheWearableImage),
                mWearableWallpaperAspectX,
                mWearableWallpaperAspectY,
                mWearableImageCropInfo,
            )
        )
    }

    /**
     * A checkSpace result of 0 is treated as too little space and returns 2, which is merged into
     * the apply code. Otherwise it saves the home preview, or the lock preview when home is null.
     * The hash is marked only when the repository returns a URI, and 0 is returned either way.
     */
    private suspend fun saveCreateImage(viewState: PreviewAllViewState): Int {

        if (BitmapFileUtils.checkSpace(mAppContext, "had_used_wallpaper") == 0) {
            LogUtils.i(TAG, "Insufficient space for saving create image")
            return 2
        }
        val createImage = viewState.homeScreenImage ?: viewState.requireLockScreenImage
        val createImageUri = mRepo.saveCreateImage(createImage)

        if (createImageUri != null) {
            WallpaperDatas.bitMapHashMap.put(mCreateImageHash, true)
        }

        return 0
    }

     /**
      * Scales the bitmap to the secondary display size, saves it as a JPEG under a random temp
      * name, and hands a FileProvider URI to a secondary-home provider call. For example, a
      * 2000x1000 bitmap for a 1000x1000 display scales by 0.5 horizontally and 1.0 vertically, so
      * the aspect ratio can change.
      */
     private fun setNewStyleWindow(bitmap: Bitmap, secondaryHomeWallpaperType: Int) {
         val secondaryDisplay = getSecondaryDisplay()
         val systemSecondaryHomeFile = File(BitmapFileUtils.getTempDir(), "cnsw_" + UUID.randomUUID())
         val matrix = Matrix().apply {
             setScale(
                 secondaryDisplay.x.toFloat() / bitmap.width,
                 secondaryDisplay.y.toFloat() / bitmap.height
             )
         }

         val bitmapSecondaryHome = Bitmap.createBitmap(
             bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true
         )

         BitmapUtils2.saveBitmapAsJpeg(bitmapSecondaryHome, systemSecondaryHomeFile)

         val extras = Bundle().apply {
             putInt("wallpaperType", secondaryHomeWallpaperType)
         }
         val uri: Uri = FileProvider.getUriForFile(mAppContext, "com.oplus.wallpapers.fileProvider", systemSecondaryHomeFile)
         // The read grant lets the receiving package open the file. It is revoked only when the
         // provider's JSON response has result true.
         mAppContext.grantUriPermission("com.oplus.secondaryhome", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
         extras.putString("staticWallpaperFileUri", uri.toString())

         try {
             // A null client, when the authority is not found, makes provider?.use yield null, so
             // nothing is parsed or logged.
             val provider = mAppContext.contentResolver.acquireUnstableContentProviderClient(
                 "com.oplus.systemui.secondary_home_provider"
             )
             val resultBundle = provider?.use {
                 it.call("com.oplus.systemui.secondary_home_provider", "addCustomDefaultAgileWindow", null, extras)
             }

             resultBundle?.getString("response")?.let { json ->
                 LogUtils.i(TAG, "setNewStyleWindow $json")
                 // toBoolean is true only for the text true, in any case, so any other value keeps
                 // the grant in place.
                 val isSucceed = JSONObject(json).getString("result").toBoolean()

                 if (isSucceed) {
                     mAppContext.revokeUriPermission("com.oplus.secondaryhome", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                 }
             }

         } catch (e: IllegalArgumentException) {
             LogUtils.w(TAG, "setNewStyleWindow failed message = ${e.message}")
         }
     }

    /**
     * Created images are saved by saveCreateImage instead of being added to history.
     */
    private fun shouldAddToHistory(): Boolean {
        return mSource != StatisticsUtils.SetWallpaperSource.CREATE_WALLPAPER
    }

    /**
     * Bit 1 selects home, and the home preview must also be decoded.
     */
    private fun shouldApplyHomeScreenWallpaper(which: Int, viewState: PreviewAllViewState): Boolean {
        return which and 1 > 0 && viewState.homeScreenImage != null
    }

    private fun shouldApplyLockScreenWallpaper(which: Int, viewState: PreviewAllViewState): Boolean {
        return which and 2 > 0 && viewState.lockScreenImage != null
    }

    /**
     * Bit 4 selects the wearable. No bitmap check is made here because applyWallpaper already
     * requires wearableImage.
     */
    private fun shouldApplyWearableWallpaper(which: Int): Boolean {
        return which and 4 > 0
    }

    /**
     * Saves only for created images not yet recorded under mCreateImageHash, and only when a home
     * preview exists.
     */
    private fun shouldSaveCreateImage(viewState: PreviewAllViewState): Boolean {
        return mSource == StatisticsUtils.SetWallpaperSource.CREATE_WALLPAPER &&
                WallpaperDatas.bitMapHashMap[mCreateImageHash] != true &&
                viewState.homeScreenImage != null
    }

    /**
     * On Reload, re-reads whether live wallpaper is set and changes the state only if that
     * changed. When it becomes merged, a lone home or lock bit widens to both: 0b101 becomes
     * 0b111, while 0b011 stays as it is.
     */
    private fun updateSelectionState() {
        val viewStateValue = viewState.value ?: return

        val newIsMergeHomeScreenAndLockScreen: Boolean =
            WallpaperUtils.isLiveWallpaperSet(mAppContext)

        if (viewStateValue.isMergeHomeScreenAndLockScreen == newIsMergeHomeScreenAndLockScreen) {
            return
        }

        val newSelectedFlag: Int = if (newIsMergeHomeScreenAndLockScreen) {
            val selectHomeScreen = (viewStateValue.selectedFlag and 1) > 0
            val selectLockScreen = (viewStateValue.selectedFlag and 2) > 0

            if ((selectHomeScreen && !selectLockScreen)
                || (!selectHomeScreen && selectLockScreen)
            ) {
                viewStateValue.selectedFlag or 3
            } else {
                viewStateValue.selectedFlag
            }
        } else {
            viewStateValue.selectedFlag
        }

        _viewState.value = viewStateValue.copy(
            selectedFlag = newSelectedFlag,
            isMergeHomeScreenAndLockScreen = newIsMergeHomeScreenAndLockScreen
        )
    }

    /**
     * After a crop, reloads the wearable bitmap from the cache file on IO, then publishes it on
     * the main thread.
     */
    private fun updateWearableWallpaper() {
        viewModelScope.launch {
            if (viewState.value == null) {
                return@launch
            }
            val wearableImage = withContext(Dispatchers.IO) {
                loadCacheWearableImage()
            }
            _viewState.value = viewState.value?.copy(
                wearableImage = wearableImage
            )
        }
    }

    override val mTAG: String
        get() = TAG

    /**
     * Checks at most the first two built-in displays. With folding mode enabled the non-default
     * display's physical size is taken, otherwise the default display's. If neither matches, the
     * point stays 0 by 0.
     */
    fun getSecondaryDisplay(): Point {
        val dm = mAppContext.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        val displays = dm.getDisplays("android.hardware.display.category.BUILTIN")

        val point = Point()
        // The cap of two means a third built-in display is never read.
        val size = min(2, displays.size)
        for (index in 0 until size) {
            val display = displays[index]
            LogUtils.i(
                TAG,
                "initDisplay: displayId = " + display.displayId + ", display = "
                        + "(" + display.mode.physicalWidth + ", "
                        + display.mode.physicalHeight + ")"
            )
            if (display.displayId == Display.DEFAULT_DISPLAY) {
                if (!DeviceUtils.isFoldingModeEnabled(mAppContext)) {
                    point.x = display.mode.physicalWidth
                    point.y = display.mode.physicalHeight
                }
            } else {
                if (DeviceUtils.isFoldingModeEnabled(mAppContext)) {
                    point.x = display.mode.physicalWidth
                    point.y = display.mode.physicalHeight
                }
            }
        }

        LogUtils.i(
            TAG, "getSecondaryDisplay: " +
                    "secondaryScreenWidth=" + point.x + "，" + "secondaryScreenHeight=" + point.y
        )
        return point
    }
}

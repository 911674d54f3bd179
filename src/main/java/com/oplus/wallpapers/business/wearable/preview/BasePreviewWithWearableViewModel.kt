/*
 * Base view model for wearable wallpaper previews. It keeps an applying dialog visible for a
 * minimum time and reduces the wearable screen size to an aspect ratio. It also loads a cached
 * cropped wearable image and deletes that file when the view model is cleared.
 */
package com.oplus.wallpapers.business.wearable.preview

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.oplus.wallpapers.core.base.framework.Action
import com.oplus.wallpapers.core.base.framework.BaseViewModel
import com.oplus.wallpapers.core.data.model.WallpaperRepository
import com.oplus.wallpapers.core.data.model.wearable.DeviceInfo
import com.oplus.wallpapers.core.data.utils.WallpaperBitmapUtils
import com.oplus.wallpapers.core.util.ContextResourceUtils
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.LazyUtils
import java.io.File
import kotlinx.coroutines.delay

abstract class BasePreviewWithWearableViewModel<X, Y: Action>(
    protected val mAppContext: Context,
    val mRepo: WallpaperRepository
): BaseViewModel<X, Y>() {

    protected abstract val mTAG: String

    /**
     * Minimum time in milliseconds the applying dialog stays visible; subclasses may override it.
     */
    protected open val mApplyingDialogShowingTime = 200

    abstract override val viewState: LiveData<X>

    abstract override val event: MutableLiveData<Y>

    /**
     * Suspends only for the time left. With 200 ms and a start 150 ms ago it waits 50 ms; after
     * 250 ms the difference is negative and it returns at once.
     */
    protected suspend fun delayUntilApplyingDialogShowingForEnoughTime(startTimeInMillis: Long) {
        val elapsedTime = SystemClock.elapsedRealtime() - startTimeInMillis
        val delay = mApplyingDialogShowingTime - elapsedTime
        if (delay > 0) delay(delay)
    }

    /**
     * Converts both dp sizes to pixels and divides them by their gcd. For example, 360 and 480 px
     * have a gcd of 120, which gives (3, 4). A non-positive gcd throws IllegalArgumentException.
     */
    protected fun getWearableScreenAspect(deviceInfo: DeviceInfo): Pair<Int, Int> {
        val screenWidth = ContextResourceUtils.dpToPx(mAppContext, deviceInfo.deviceScreenWidth)
        val screenHeight = ContextResourceUtils.dpToPx(mAppContext, deviceInfo.deviceScreenHeight)

        val gcd = LazyUtils.gcd(screenWidth, screenHeight)

        return if (gcd > 0) {
            Pair(screenWidth / gcd, screenHeight / gcd)
        } else {
            throw IllegalArgumentException("Receive DeviceInfo with illegal view size"
                    + ", width " + deviceInfo.deviceScreenWidth
                    + " height " + deviceInfo.deviceScreenHeight)
        }
    }

    /**
     * Created by the repository on first access, and onCleared also counts as an access.
     */
    val mCacheWearableImage: File by lazy { mRepo.newCacheWearableImageFile() }

    fun loadCacheWearableImage(): Bitmap? {
        AppLogger.i(mTAG, "Load cropped wearable wallpaper")
        return WallpaperBitmapUtils.loadPreviewBitmap(mAppContext, Uri.fromFile(mCacheWearableImage))
    }

    /**
     * Removes the cached cropped image so it does not outlive this view model.
     */
    override fun onCleared() {
        super.onCleared()
        if (mCacheWearableImage.exists()) {
            mCacheWearableImage.delete()
        }
    }

}

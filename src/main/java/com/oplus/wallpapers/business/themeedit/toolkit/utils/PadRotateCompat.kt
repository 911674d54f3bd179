/*
 * Remembers the two wallpaper views' image matrices for portrait and landscape on pad devices and
 * restores the matching pair after a rotation. A snapshot takes the on-screen matrices, derives
 * the other orientation's pair through InspirationThemeMatrixUtils, and files each pair under its
 * orientation. handleConfigurationChange later applies the stored pair to the wallpaper and
 * optional depth views, then calls back. Both steps run as main-looper messages in posting order
 * and share the orientation field and the two pairs.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.res.Configuration
import android.graphics.Matrix
import android.os.Handler
import android.os.Looper
import android.view.SurfaceView
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.toolkit.view.VideoDepthTextureView
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.base.surfacehost.SurfaceHostManager
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Keeps the wallpaper matrices for both orientations on pad devices and
 * restores them when the orientation changes.
 */
class PadRotateCompat(
    private val viewModelAggr: ViewModelAggregator,
    private val wallpaperView: ScalableView,
    private val secondWallpaperView: ScalableView,
    private val depthView: ScalableView?,
    private val depthTextureView: VideoDepthTextureView?,
    private val scene: FunctionScene
) {

    /**
     * Orientation the stored pairs are keyed to; it starts from the activity's configuration and
     * changes only in applyConfigurationChange.
     */
    private var orientation: Int = viewModelAggr.activity.resources.configuration.orientation
    /**
     * Each pair holds the (wallpaperView, secondWallpaperView) matrices; both stay null until the
     * first snapshot, and a rotation before then leaves the views untouched.
     */
    private var portraitMatrices: Pair<Matrix, Matrix>? = null
    private var landMatrices: Pair<Matrix, Matrix>? = null
    private val logTag = "PadRotateCompat-$scene"
    private var themeData: InspirationThemeData? = null
    private val handler = Handler(Looper.getMainLooper())

    init {
        val sourceData = viewModelAggr.themeData
        if (sourceData != null) {
            // Load the related theme data off the main thread
            CoroutineScope(Dispatchers.IO).launch {
                themeData = InspirationThemeUtil.loadParentThemeData(viewModelAggr.activity, sourceData)
                LogUtils.d("PadRotateCompat", "get other themeData ${themeData?.id}")
            }
        }
    }

    companion object {
        const val NOTIFY_FROM_INIT = 0
        const val NOTIFY_FROM_SCALE_OR_MOVE = 1
    }

    /**
     * Posting to the main handler runs the snapshot after the messages already queued there, and
     * in order with any rotation posted by handleConfigurationChange.
     */
    fun scheduleWallpaperChangeNotify(delay: Int = NOTIFY_FROM_INIT) {
        handler.post {
            notifyWallpaperChanged()
        }
    }

    private fun notifyWallpaperChanged() {
        // The on-screen matrices belong to the current orientation, whichever it is; copying them
        // keeps the snapshot separate from the Matrix objects the views return.
        val portraitMatrix = Pair(Matrix(wallpaperView.imageMatrix), Matrix(secondWallpaperView.imageMatrix))
        val landMatrix = Pair(
            InspirationThemeMatrixUtils.getPadOtherScreenMatrix(viewModelAggr.activity, wallpaperView),
            InspirationThemeMatrixUtils.getPadOtherScreenMatrix(viewModelAggr.activity, secondWallpaperView)
        )

        // In portrait the on-screen pair is the portrait pair and the derived one is landscape; in
        // landscape the roles swap, so the derived pair is stored as portrait.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            landMatrices = landMatrix
            portraitMatrices = portraitMatrix
        } else {
            portraitMatrices = landMatrix
            landMatrices = portraitMatrix
        }
        LogUtils.d(logTag, "notifyWallpaperChanged landMatrix $landMatrices, portraitMatrix $portraitMatrices")
    }

    fun applyDeskPreviewSurface(deskPreviewSurfaceView: SurfaceView) {
        // Any non-portrait orientation counts as landscape here and passes 1 in both flag
        // positions; portrait passes 0.
        val show = Configuration.ORIENTATION_PORTRAIT != viewModelAggr.activity.resources.configuration.orientation
        SurfaceHostManager.getInstance()
            ?.addSurfaceView(deskPreviewSurfaceView, if (show) 1 else 0, null, if (show) 1 else 0, true, true, viewModelAggr.activity)
    }

    fun handleConfigurationChange(
        newOrientation: Int,
        lockScreen: LockscreenView? = null,
        previewSurfaceView: SurfaceView? = null,
        onConfigurationFinished: () -> Unit
    ) {
        // With the same orientation the callback runs synchronously and nothing is restored;
        // otherwise the swap is posted, so the callback fires later on the main thread, after work
        // already queued.
        if (orientation == newOrientation) {
            onConfigurationFinished()
        } else {
            handler.post {
                applyConfigurationChange(newOrientation, previewSurfaceView, onConfigurationFinished, lockScreen)
            }
        }
    }

    private fun applyConfigurationChange(newOrientation: Int, previewSurfaceView: SurfaceView?, onFinished: () -> Unit, lockScreen: LockscreenView?) {
        // Updating the orientation first makes later snapshots file the on-screen matrices under
        // the new orientation.
        orientation = newOrientation
        previewSurfaceView?.let { applyDeskPreviewSurface(it) }

        val isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT
        LogUtils.d(logTag, "onConfigurationChange ${if (isPortrait) "portrait" else "landscape"}")

        val updatedMatrices = when {
            isPortrait -> portraitMatrices
            else -> {
                landMatrices
            }
        }

        // The depth views follow the first wallpaper view, adjusted by the lock screen when one is
        // given; the callback still runs when no pair was stored.
        updatedMatrices?.let { matrices ->
            wallpaperView.imageMatrix = matrices.first
            depthView?.imageMatrix = lockScreen?.adjustMatrix(matrices.first) ?: matrices.first
            depthTextureView?.setTransform(lockScreen?.adjustMatrix(matrices.first) ?: matrices.first)
            LogUtils.d(logTag, "onConfigurationChange wallpaperView matrix: ${matrices.first}" +
                " depthView matrix: ${depthView?.imageMatrix}")
            secondWallpaperView.imageMatrix = matrices.second
            LogUtils.d(logTag, "wallpaper view: ${wallpaperView.id} depth view: ${depthView?.id}" +
                " wallpaper view2: ${secondWallpaperView.id}")
            LogUtils.d(logTag, "reset ${if (isPortrait) "portrait" else "landscape"} matrix $matrices")
        }

        onFinished()
    }
}

package com.oplus.wallpapers.business.themeedit.viewholder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.oplus.aiuint.open.wallpaper.plugin.WallPaperMattingResult
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.data.DeskDataSource
import com.oplus.wallpapers.business.themeedit.edit.func.FunctionWrapper
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.FunctionSceneEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.desktop.DesktopTemplate
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperPathResolver
import com.oplus.wallpapers.core.ability.aiunit.MattingData
import com.oplus.wallpapers.core.ability.glasseffect.GlassEffectParams
import com.oplus.wallpapers.core.ability.tiltshiftblur.TiltShiftData
import com.oplus.wallpapers.rely.utils.GlideUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * Desktop (home screen) page of the theme editor: shows the home wallpaper of the edited theme in
 * the desktop template and runs the shared fill / blur / glass pipeline of WallpaperEditViewHolder
 * on it.
 */
class DesktopViewHolder(
    itemView: View,
    viewModelAggr: ViewModelAggregator,
    template: DesktopTemplate
) : WallpaperEditViewHolder<DesktopTemplate>(itemView, viewModelAggr, template, "DesktopViewHolder") {

    // Set while a glass (blur) change of the desktop is waiting to be applied; cleared when the
    // glass filter or tilt-shift blur result arrives.
    private var glassPending = false

    fun setGlassPending(pending: Boolean) {
        glassPending = pending
    }

    /** The desktop blur is complete when no glass change is pending and no filter is running. */
    fun isDesktopBlurComplete(): Boolean = !glassPending && !isEffectChanging()

    /** Picks the exit-preview icon for the desktop page by the wallpaper brightness. */
    fun updateSurfaceState(context: Context, isBright: Boolean) {
        applyExitPreview(isBright, null)
    }

    /** Saves the desktop matrix into the theme data before the apply data is generated. */
    fun onPreDataGenerate() {
        getTemplate().refresh()
    }

    fun getDataClone(): DeskDataSource =
        DeskDataSource(viewModel, getTemplate(), originBitmap, livePhotoFunction, fillHelper)

    /**
     * Bound by the pager: loads the home wallpaper of the edited theme and shows it through the
     * fill pipeline (no animation, as first load).
     */
    fun refreshHomeWallpaper() {
        val homeStyle = viewModel.themeData?.inspirationTheme?.homeWallpaperStyle ?: return
        val bitmap = viewModel.themeData?.extThemeData?.extHomeWallpaperStyleData?.homeWallpaperBitmap
        if (bitmap != null && !bitmap.isRecycled) {
            doFillOrShowWallpaper(BitmapDrawable(itemView.resources, bitmap), false, true, null, null, false, 0)
            return
        }
        val model = WallpaperPathResolver.resolveArgs(itemView.context, homeStyle.homeWallpaper, viewModel.isMainScreen()) ?: return
        GlideUtils.getSafeRequestManager(itemView)?.load(model)?.into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                doFillOrShowWallpaper(resource, false, true, null, null, false, 0)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}

            // As the lock page's load target: a failed load still dismisses the loading layer.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                dismissWallpaperPreview()
            }
        })
    }

    override fun getFunctionScene(): FunctionScene = FunctionScene.DESKTOP

    override fun getFillParameters(origin: Bitmap): MattingData {
        val ext = viewModel.themeData?.extThemeData?.extHomeWallpaperStyleData
        val fillHeight = viewModel.themeData?.inspirationTheme?.homeWallpaperStyle?.homeFillHeight ?: 0
        return MattingData(origin, ext?.depthBitmap, ext?.depthPath, fillHeight)
    }

    override suspend fun onFillParametersPrepared(
        origin: Bitmap,
        fillBitmap: Bitmap?,
        mattingResult: WallPaperMattingResult?,
        fromInit: Boolean,
        syncFromLockscreen: Boolean
    ) {
        LogUtils.d(tag, "onFillParametersPrepared $fillBitmap $fromInit")
        viewModel.themeData?.extThemeData?.extHomeWallpaperStyleData?.let { ext ->
            ext.fillBitmap = fillBitmap
            mattingResult?.resultBitmap?.let { ext.depthBitmap = it }
        }
    }

    override fun applyEffectBitmap(effectBitmap: Bitmap) {
        viewModel.themeData?.extThemeData?.extHomeWallpaperStyleData?.homeWallpaperBitmap = effectBitmap
        wallpaperView.setImageBitmap(effectBitmap)
        dismissWallpaperPreview()
    }

    /** As LockViewHolder: the loading layer goes once the wallpaper shows, and the desktop reports bit 2 of the loading mask. */
    private fun dismissWallpaperPreview() = CoroutineScope(Dispatchers.Main).launch {
        getTemplate().getTopView()?.visibility = View.GONE
        FunctionSceneEventHelper.dispatchFunctionFlag(viewModel, 2)
    }

    override fun swapWallpaper(
        wrapper: FunctionWrapper,
        resource: Drawable,
        origin: Bitmap?,
        matrix: Matrix?,
        doAnim: Boolean,
        fromInit: Boolean,
        fromChangeColor: Boolean,
        tiltShiftData: TiltShiftData?,
        syncFromLockscreen: Boolean
    ) {
        viewModel.themeData?.extThemeData?.extHomeWallpaperStyleData?.homeWallpaperBitmap = origin
        getTemplate().setWallpaperBitmap(origin)
        wallpaperLayer?.setImageDrawable(resource)
        matrix?.let { wallpaperLayer?.imageMatrix = it }
        if (!fromInit) setWallpaperChanged(true)
        dismissWallpaperPreview()
    }

    override fun onGlassFilterResult(glassFilterData: GlassEffectParams, success: Boolean) {
        super.onGlassFilterResult(glassFilterData, success)
        glassPending = false
    }

    override fun onShiftBlurComplete(
        scene: Int,
        isBlurSucceed: Boolean,
        notifyChange: Boolean,
        blurBitmap: Bitmap?,
        isFromSync: Boolean
    ) {
        super.onShiftBlurComplete(scene, isBlurSucceed, notifyChange, blurBitmap, isFromSync)
        if (isBlurSucceed) {
            viewModel.themeData?.extThemeData?.extHomeWallpaperStyleData?.tiltShiftBlurBitmap = blurBitmap
        }
        glassPending = false
    }

    class DisableSettingLambda(
        private val disableEdit: Boolean,
        private val holder: DesktopViewHolder
    ) : () -> Unit {

        override fun invoke() {
            if (disableEdit) {
                holder.viewModel.isListenEnabled = false
                // Only a true flag disables editing and refreshes; false does nothing. The refresh
                // runs in a new scope on the dispatcher from Dispatchers.IO, so invoke returns before
                // refreshing finishes.
                CoroutineScope(Dispatchers.IO).launch {
                    holder.viewModel.prepareThemeData()
                }
            }
        }
    }

    class MatrixChangeCallback(private val holder: DesktopViewHolder) : (Matrix) -> Unit {

        override fun invoke(matrix: Matrix) {
            onMatrixChange(matrix)
        }

        /**
         * Forwards every matrix change to the holder's lock wallpaper handler.
         */
        fun onMatrixChange(matrix: Matrix) {
            holder.lockWallpaperMatrixChangeCallback(matrix)
        }
    }

    fun refreshViewModelCoroutine() {
        viewModel.prepareThemeData()
    }

    // Refreshes only when the device fold state matches the screen the view model targets.
    fun checkContextRefreshCoroutine() {
        val context = itemView.context
        if (DisplayUtils.isFoldOnlyDeviceState(context)) {
            // On a fold-only device a main-screen model refreshes only while folding is open, and
            // any other model only while it is closed; the mismatched pairs skip the refresh.
            if (viewModel.isMainScreen() && DisplayUtils.isSystemFoldingOpen(itemView.context)) {
                viewModel.prepareThemeData()
            } else if (!viewModel.isMainScreen() && !DisplayUtils.isSystemFoldingOpen(itemView.context)) {
                viewModel.prepareThemeData()
            }
        } else {
            // Devices without a fold-only state always refresh.
            viewModel.prepareThemeData()
        }
    }

    internal fun lockWallpaperMatrixChangeCallback(matrix: Matrix) {
    }
}

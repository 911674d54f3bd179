/*
 * Adapts a glass effect ability to the edit-function contract and supplies snapshots of the
 * wallpaper view. processFilter passes the material and blur parameters of a GlassEffectParams to
 * a lazily built GlassEffectTransition and returns its Int result. That transition receives this
 * function, the image switch animator, both scalable views, the scene and the main-screen flag.
 * release hands cleanup to the base releaseController.
 */
package com.oplus.wallpapers.business.themeedit.edit.func.impl

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.ImageView
import com.oplus.wallpapers.arch.core.edit.function.EditFunction
import com.oplus.wallpapers.business.themeedit.archimpl.apply.WallpaperApplier
import com.oplus.wallpapers.business.themeedit.edit.func.FunctionWrapper
import com.oplus.wallpapers.core.ability.glasseffect.AbstractGlassEffect
import com.oplus.wallpapers.core.ability.glasseffect.GlassEffectParams
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.ImageSwitchAnimator

class GlassEffectFunction(
    wrapper: FunctionWrapper,
    private val imageHelper: ImageSwitchAnimator,
    private val wallpaperView: ScalableView,
    private val previewView: ScalableView
) : AbstractGlassEffect(
    wrapper.context, wrapper.scene.toString(), wrapper.viewModelAggr.isMainScreen()
), EditFunction {
    companion object {
        /**
         * Returns null if the drawable cannot be turned into a bitmap. When supportMinScaleRegin
         * is set, the view is drawn as displayed, falling back to the full drawable bitmap if the
         * view has no size. Otherwise the drawable bitmap is cropped to the view's current crop
         * rect, with isCheckCrop forwarded to the cropper.
         */
        fun captureBitmap(wallpaperView: ScalableView, isCheckCrop: Boolean): Bitmap? {
            val originBitmap = BitmapUtils2.drawableToBitmap(wallpaperView.drawable) ?: return null
            return if (wallpaperView.supportMinScaleRegin) {
                captureView(wallpaperView) ?: originBitmap
            } else {
                WallpaperApplier.cropLockWallpaper(
                    originBitmap,
                    WallpaperApplier.getCurrentViewCropRect(wallpaperView, originBitmap),
                    isCheckCrop
                )
            }
        }

        private fun captureView(view: ImageView): Bitmap? {
            // Bitmap.createBitmap throws for a zero width or height, so a view with no size yields
            // null here instead.
            if (view.width <= 0 || view.height <= 0) {
                AppLogger.w("FilterFunction", "getBitmap no available wallpaper, return")
                return null
            }
            return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                .apply {
                    view.draw(Canvas(this))
                }
        }
    }

    val processor: GlassEffectTransition by lazy {
        GlassEffectTransition(
            context,
            this,
            imageHelper,
            wallpaperView,
            previewView,
            scene,
            isMain
        )
    }

    /**
     * Releases via releaseController from the base class.
     */
    override fun release() {
        releaseController()
    }

    fun processFilter(data: GlassEffectParams, isInit: Boolean, isForceAnim: Boolean): Int {
        return processor.determineAnimationType(
            data.effectMaterial, data.blurParams, isInit, isForceAnim
        )
    }

}

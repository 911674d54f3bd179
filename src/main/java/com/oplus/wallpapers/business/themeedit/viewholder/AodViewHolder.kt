package com.oplus.wallpapers.business.themeedit.viewholder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeAodViewState
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtil
import com.oplus.wallpapers.core.util.provider.AodProviderUtils
import com.oplus.wallpapers.rely.utils.GlideOptionsUtils
import com.oplus.wallpapers.rely.utils.GlideUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AodViewHolder(parentView: View) : RecyclerView.ViewHolder(parentView) {

    private fun isDepthOn():Boolean {
        // Depth is on only when the theme asks for a depth clock and the global depth color clock
        // check also passes.
        return mViewModel.themeManipulate.isDepthClock && GlobalStates.isDepthColorClock(false,false)
    }

    suspend fun applyWallpaperBitmap(changeState: ChangeAodViewState) {
        // The state's data must be a Bundle, or this cast throws; it is kept as the options for
        // later image applies.
        val bundle = changeState.args.getData() as Bundle
        mWallpaperOption = bundle
        val isDepthOn = isDepthOn()
        val fullWallPaperBitmap: Bitmap? = fullWallPaperBitmap(isDepthOn)
        LogUtils.log(
            TAG,
            "fullWallpaperBitmap: $fullWallPaperBitmap，wallpaperOption: $mWallpaperOption"
        )
        clockView?.theme?.applyImage(fullWallPaperBitmap, mWallpaperOption)
        // Only theme type 3 has a second clock, and it gets the same wallpaper bitmap and options.
        if (mViewModel.getInspirationThemeData()?.themeType == 3) {
            secondClockView?.theme?.applyImage(fullWallPaperBitmap, mWallpaperOption)
        }
        // The bitmap is recycled as soon as the clock views have been given it, so neither view
        // may draw from it after this call returns.
        fullWallPaperBitmap?.recycle()
    }

    suspend fun applyBitmapToImage() {
        getScreenShotBitmap()?.let {
            screenShotImageView?.setImageBitmap(
                it
            )
        }
    }

    suspend fun resizeImageToBitmap() {
        // Nothing is resized when there is no wallpaper bitmap; if a later call returns null, the
        // size falls back to 0.
        if (getWallpaperBitmap() == null) {
            return
        }
        wallpaperImageView?.apply {
            this.setImageBitmap(getWallpaperBitmap())
            this.layoutParams?.width = getWallpaperBitmap()?.width ?: 0
            this.layoutParams?.height = getWallpaperBitmap()?.height ?: 0
        }
        updateMargin()
    }

    private suspend fun updateClassicsData(uri: String?) {
        // Without a given uri, the current AOD style is read from the provider
        val resultUri: String? = uri.takeUnless { it.isNullOrEmpty() }
            ?: AodProviderUtils.callAodProvider(
                itemView.context,
                "getAodScreenStyle",
                null,
                null
            ).let {
                LogUtils.log(
                    TAG,
                    "upClassicsData—resultBundle:${
                        it?.getInt(
                            "aodId"
                        )
                    }，${
                        it?.getString("aodUrl")
                    }"
                )
                // The provider's result is also written into the theme's AOD style, with empty, 0
                // and false when the bundle or a key is missing.
                mViewModel.getInspirationThemeData()?.inspirationTheme?.aodStyle?.also { aodStyle ->
                    aodStyle.aodThumbnail = it?.getString("aodUrl") ?: ""
                    aodStyle.aodId = it?.getInt("aodId") ?: 0
                    aodStyle.aodFromThemeStore =
                        it?.getBoolean("isStore") ?: false
                }
                it?.getString("aodUrl")
            }
        LogUtils.log(
            TAG, "upClassicsData_uri:$resultUri"
        )
        // The result goes into a view, so it is loaded on the main thread.
        withContext(Dispatchers.Main) {
            loadClassicsImage(resultUri)
        }

    }

    private fun loadClassicsImage(uri: String?) {

        // Both caches are skipped, so each load reads the uri afresh.
        val bitmapThumb =
            GlideUtils.getSafeRequestManager(mBinding.classicalAodImage)?.load(uri)
                ?.apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                )
        if (bitmapThumb != null) {
            val height = InspirationThemeUtil.getAodClassicsClockDrawableId(
                itemView.context
            )
            // If the uri fails to load, the classics clock drawable is shown instead, scaled to
            // 500 by 500.
            bitmapThumb.error(
                GlideUtils.getSafeRequestManager(
                    mBinding.classicalAodImage
                )?.load(height)?.override(500, 500)
            )
                ?.override(Target.SIZE_ORIGINAL)?.apply(
                    GlideOptionsUtils.getRequestOptions(
                        itemView.context
                    )
                ) ?.into( mBinding.classicalAodImage)
        }
    }

    class HideViewsListener(
        private val hideViews: List<View>,
        private val showView: View
    ) :
        AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            for (view in hideViews) {
                view.visibility = View.VISIBLE
                view.alpha = 1f
            }
            showView.visibility = View.VISIBLE
        }
    }

    class ShowViewsListener(
        private val showViews: List<View>,
        private val hideView: View
    ) : AnimatorListenerAdapter() {

        /**
         * Alpha is reset to 1 so views faded by the animation show in full.
         */
        override fun onAnimationEnd(animation: Animator) {
            for (view in showViews) {
                view.visibility = View.VISIBLE
                view.alpha = 1f
            }
            hideView.visibility = View.INVISIBLE
            hideView.alpha = 0f
        }
    }

    companion object {
        private const val TAG = "AodViewHolder"
    }
}

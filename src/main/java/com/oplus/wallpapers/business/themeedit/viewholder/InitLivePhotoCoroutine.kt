/*
 * Prepares the lock wallpaper for a new source, which may be a live photo. On IO it first runs
 * removeMarkUriCoroutine, which records the path and asks the holder to switch the live photo
 * wallpaper. On the lock screen the template's visibility then follows enableLivePhoto, and the
 * wallpaper views are updated for the style. If the live photo changed and that switch succeeded,
 * nothing more is loaded. Otherwise an empty path is resolved from data, scene info is requested
 * for the result, and the result is applied directly as a bitmap or, failing that, loaded through
 * Glide into a DrawableLoadTarget.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Bitmap
import android.graphics.Matrix
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.toolkit.cache.MemoryCacheManager
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperPathResolver
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.rely.model.BitmapAssertModel
import com.oplus.wallpapers.rely.utils.GlideOptionsUtils
import com.oplus.wallpapers.rely.utils.GlideUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun initLivePhotoCoroutine(
    isLockScreen: Boolean,
    holder: LockViewHolder,
    enableLivePhoto: Boolean,
    livePhotoChange: Boolean,
    style: LockWallpaperStyle,
    path: String,
    data: Any,
    useDepth: Boolean,
    useAnimation: Boolean,
    srcMatrix: Matrix?
) {
    val resBoolean = withContext(Dispatchers.IO) {
        removeMarkUriCoroutine(
            holder,
            path,
            data,
            style,
            useDepth,
            useAnimation,
            srcMatrix
        )
    }
    // changeWallpaper passes needUpdateEnlargeWallpaperState / enlargeStaticWallpaperOn here; the
    // enlarge flag goes to the template's visible state, as OLiveFunction does.
    if (isLockScreen) {
        holder.getTemplate().setVisible(enableLivePhoto)
    }
    LogUtils.info(
        holder.tag,
        "initLivePhoto:" + livePhotoChange + ", resBoolean:" + resBoolean
    )
    holder.updateLockWallpaperViews(style)
    // Example: livePhotoChange true with resBoolean false still goes on to a static load, and
    // livePhotoChange false always does.
    if (livePhotoChange && resBoolean ) {
        return
    }
    // safePath is typed Any: it is either the non-empty path string or whatever the resolver
    // returns, which the checks below test for Bitmap and BitmapAssertModel.
    val safePath = path.ifEmpty {
        WallpaperPathResolver.resolveArgs(
            holder.itemView.context,
            data,
            holder.viewModelAggr.isMainScreen(),
            holder.viewModelAggr.screenState
        )
    }
    // The AI scene label and score of the new source are looked up and stored on the lock style.
    holder.effectHelper.loadSceneInfo(safePath, holder.aiAbilityCallback)
    if (safePath is Bitmap) {
        CoroutineScope(Dispatchers.IO).launch {
            applyGeneratedBitmapCoroutine(holder, safePath, srcMatrix, useDepth, useAnimation)
        }
        return
    }
    if (safePath is BitmapAssertModel) {
        // On a cache miss the code falls through to the Glide load, with the model itself as the
        // source.
        val bitmap = MemoryCacheManager.loadCachedBitmap(safePath.getAssetPath())
        if (bitmap != null) {
            CoroutineScope(Dispatchers.IO).launch {
                applyBitmapCoroutine(holder, bitmap, srcMatrix, useDepth, useAnimation)
            }
            return
        }
    }
    // Sources that could not be turned into a bitmap directly are loaded through Glide.
    GlideUtils.getSafeRequestManager(holder.itemView)
        ?.load(safePath)
        ?.centerInside()
        ?.dontAnimate()
        ?.diskCacheStrategy(DiskCacheStrategy.NONE)
        ?.apply(GlideOptionsUtils.defaultOptions(holder.itemView.context))
        ?.into(DrawableLoadTarget(holder, srcMatrix, useDepth, useAnimation))
}

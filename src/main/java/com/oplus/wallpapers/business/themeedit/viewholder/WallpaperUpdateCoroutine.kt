/*
 * Suspending update of the desktop wallpaper preview. It marks the holder ready and runs wallpaper
 * generation on the IO dispatcher. If generation succeeded, it stops there unless the event is a
 * live photo open. Otherwise it applies the home style, picks the scale type and syncs the blur
 * state. It then resolves the wallpaper source and hands it to the renderer. A Bitmap or a
 * memory-cached asset bitmap is then processed in a new IO coroutine; anything else is loaded
 * through Glide into a PreviewTarget with no disk cache.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Bitmap
import android.graphics.Matrix
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.toolkit.cache.MemoryCacheManager
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperInfoChecker
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperPathResolver
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.rely.model.BitmapAssertModel
import com.oplus.wallpapers.rely.utils.GlideOptionsUtils
import com.oplus.wallpapers.rely.utils.GlideUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

internal suspend fun DesktopViewHolder.wallpaperUpdateCoroutine(
    hasReadyJob: Boolean, eventType: String, data: Any?, homeStyle: HomeWallpaperStyle?,
    needBlur: Boolean, matrix: Matrix, folder: Boolean, finalResult: String
) {
    // The flag is set before the IO work starts and the same flag is passed into it.
    getReadyFlag().set(true)
    val updateTask = withContext(Dispatchers.IO) {
        generateWallpaperContinuation(data, homeStyle, needBlur, matrix, hasReadyJob, folder, finalResult, eventType, getReadyFlag())
    }
    // Needs the registry manager's target type to match this view model's, and a playable media
    // entity that is not a live photo; a null entity gives false.
    val shouldAnimate = ViewModelManagerRegistry.findManager(viewModel2)?.targetType() == viewModel2.targetType() &&
            viewModel2.themeData()?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity.let {
                it != null && !it.isLivePhoto()
            }
    // Example: hasReadyJob false, updateTask true and shouldAnimate true set the flag to true; any
    // other mix sets it to false.
    getUpdatingFlag().set(!hasReadyJob && updateTask && shouldAnimate)

    // Only a live photo open event keeps going once the update task has succeeded
    if (eventType != "DESKTOP_LIVE_PHOTO_OPEN" && updateTask) {
        LogUtils.debug(logTag, "changeWallpaper return@launch")
        return
    }
    val wallpaperView = getWallpaperView() as? ImageView ?: return
    val style = viewModel2.themeData()?.inspirationTheme?.homeWallpaperStyle
    // The change-wallpaper event never reapplies the home style here.
    val isStyleChange = eventType != "EVENT_CHANGE_DESK_TOP_WALLPAPER" && style != null
    if (isStyleChange) applyHomeStyle(style)
    // FIT_XY is used only for type 3 styles that are neither colorful-engine components nor
    // homeFromThemeStore 3. Every other case uses MATRIX, including a null style.
    wallpaperView.scaleType = if (style?.homeWallpaperType == 3 &&
        !WallpaperInfoChecker.isColorfulEngineComponent(
            style.homeWallpaperComponentName
        ) &&
        style.homeFromThemeStore != 3
    ) {
        ImageView.ScaleType.FIT_XY
    } else {
        ImageView.ScaleType.MATRIX
    }

    if (wallpaperView.drawable != null) {
        // Blur is turned off on both the view and the style before the check. If the view is not a
        // ScalableView, the check compares null with false, so the refresh still runs.
        if (getChangingDrawable()) {
            (getWallpaperView() as? ScalableView)?.setBlurring(false)
            viewModel2.themeData()?.inspirationTheme?.homeWallpaperStyle?.blurSwitch = false
            if ((getWallpaperView() as? ScalableView)?.isBlurring() !=
                viewModel2.themeData()!!.inspirationTheme.homeWallpaperStyle.blurSwitch) {
                previewManager().refresh()
                (getWallpaperView() as? ScalableView)?.setBlurring(viewModel2.themeData()!!.inspirationTheme.homeWallpaperStyle.blurSwitch)
                (getWallpaperView() as? ScalableView)?.changeBlurState()
                LogUtils.info(
                    logTag,
                    "changeBlurState EVENT_CHANGE_DESK_TOP_WALLPAPER_BLUR "
                            + viewModel2.themeData()!!.inspirationTheme.homeWallpaperStyle.blurSwitch
                )
            }
        }
    } else (getWallpaperView() as? ScalableView)?.setBlurring(
        viewModel2.themeData()?.inspirationTheme?.homeWallpaperStyle?.blurSwitch ?: false
    )

    // An empty finalResult means the source is resolved from data, target type and preview mode;
    // otherwise the string itself is the source.
    val wallpaperData = if (finalResult.isEmpty()) {
        WallpaperPathResolver.resolveArgs(
            itemView.context, data, holderData().targetType(),
            holderData().isPreviewMode()
        )
    } else finalResult
    renderer().setContent(wallpaperData, getAiAbilityCallback())

    LogUtils.debug(logTag, "DesktopRemoveMark_data:$wallpaperData")

    // This coroutine uses its own scope, so cancelling the caller does not cancel it.
    if (wallpaperData is Bitmap) {
        CoroutineScope(Dispatchers.IO).launch {
            loadPreviewContinuation(wallpaperData, needBlur, hasReadyJob, matrix, folder, eventType)
        }
    } else if (wallpaperData is BitmapAssertModel) {
        // Asset models try the memory cache first, keyed by asset path.
        val cachedBitmap = MemoryCacheManager.loadCachedBitmap(wallpaperData.assetPath)
        if (cachedBitmap != null) {
            CoroutineScope(Dispatchers.IO).launch {
                applyBitmapContinuation(cachedBitmap, needBlur, hasReadyJob, matrix, folder, eventType)
            }
        } else {
            // The fold callback is switched on before a Glide load unless there is a ready job or
            // this is a folder update.
            if (!hasReadyJob && !folder) updateFoldCallback(true)
            GlideUtils.getSafeRequestManager(itemView)?.load(wallpaperData)?.dontAnimate()?.centerInside()?.diskCacheStrategy(
                DiskCacheStrategy.NONE
            )?.apply(GlideOptionsUtils.requestOptions(itemView.context))?.into(
                PreviewTarget(this, needBlur, hasReadyJob, matrix, folder, eventType))
        }
    } else {
        // Any other source type, such as a non-empty finalResult string, takes the same Glide path
        // as an uncached asset.
        if (!hasReadyJob && !folder) updateFoldCallback(true)
        GlideUtils.getSafeRequestManager(itemView)?.load(wallpaperData)?.dontAnimate()?.centerInside()?.diskCacheStrategy(
            DiskCacheStrategy.NONE
        )?.apply(GlideOptionsUtils.requestOptions(itemView.context))?.into(
            PreviewTarget(this, needBlur, hasReadyJob, matrix, folder, eventType))
    }
}

package com.oplus.wallpapers.business.themeedit.edit.func.impl

import android.net.Uri
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ThemeEditEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.core.data.model.themes.extension.ExtPlayableMediaDBEntity
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * Handles temp playable media and AI interpolation output for the lock and home scenes, using the
 * function context's view model aggregate.
 */
class OLiveFunction {

    private suspend fun saveTempPlayableMedia(scene: FunctionScene, uri: String) {
        var lastLiveMediaUri: String?
        var lastLiveCoverUri: String?
        val lastLiveMedia: ExtPlayableMediaDBEntity?

        if (scene == FunctionScene.LOCK) {
            lastLiveMediaUri =
                getFunctionContext().getViewModelAggr().getInspirationThemeData()?.extThemeData?.extLockWallpaperStyle?.extPlayableMediaDBEntity?.tempPlayableMediaImageUri
            // Cleared before the new media is saved, so a cover image left from the previous temp
            // media is not kept alongside the new file; the old value is held in lastLiveMediaUri
            // for the crop step.
            getFunctionContext().getViewModelAggr().getInspirationThemeData()?.extThemeData?.extLockWallpaperStyle?.extPlayableMediaDBEntity?.tempPlayableMediaImageUri =
                ""
            val lastLiveStyle =
                getFunctionContext().getViewModelAggr().getInspirationThemeData()?.extThemeData?.extLockWallpaperStyle
            val newMediaUri =
                getFunctionContext().getViewModelAggr().getMediaProvider().saveLockTempPlayableMedia(uri)
            val inspirationWallpaperPlayableMediaDBEntity =
                getFunctionContext().getViewModelAggr().getInspirationThemeData()?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity
            lastLiveMedia = lastLiveStyle?.extPlayableMediaDBEntity
            // An empty path means the save failed; the old temp media, its URI and the cover are
            // then left untouched, though the cover image URI was already cleared above.
            if (newMediaUri.isNotEmpty()) {
                // Runs only after the new copy saved with a non-empty path, so a failed save never
                // deletes the previous temp media; an empty stored URI is treated as nothing to
                // delete.
                lastLiveMedia?.tempPlayableMediaUri?.let {
                    it.ifEmpty { null }?.let { lastMedia ->
                        getFunctionContext().getContext().contentResolver.delete(Uri.parse(lastMedia), null)
                    }
                }
                val newMediaUriSaved =
                    getFunctionContext().getViewModelAggr().getMediaProvider().getUriForPath(newMediaUri)
                // Stores a content URI built from the saved path rather than the raw path; when
                // the style has no ext entity this step and the cover step are skipped.
                lastLiveMedia?.tempPlayableMediaUri = newMediaUriSaved.toString()

                lastLiveMedia?.let { entity ->
                    val hasValidWallpaperPath = InspirationThemeUtils.hasValidWallpaperPath(
                        id = InspirationThemeUtils.getOnlineWallpaperId(
                            getFunctionContext().getViewModelAggr(), getFunctionContext().getScene()
                        ),
                        mixImagePath = InspirationThemeUtils.getMixImagePath(
                            getFunctionContext().getViewModelAggr(), getFunctionContext().getScene()
                        )
                    )
                    // 为新的临时媒体生成预览封面
                    if (entity.tempPlayableMediaUri.isNotEmpty() && !hasValidWallpaperPath) {
                        // Reads the URI just written above, so the cover is always taken from the
                        // new temp media, not the deleted one.
                        val lastCoverFile = entity.tempPlayableMediaUri
                        // With no base playable entity, or a live photo, the cover comes from
                        // extractVideoCover; otherwise a frame bitmap is taken and saved as PNG.
                        if (inspirationWallpaperPlayableMediaDBEntity == null || inspirationWallpaperPlayableMediaDBEntity.isLivePhoto) {
                            val provider = getFunctionContext().getViewModelAggr().getMediaProvider()
                            val originalUriFile = provider.extractVideoCover(lastCoverFile)
                            lastLiveCoverUri =
                                getFunctionContext().getViewModelAggr().getMediaProvider().getUriForPath(originalUriFile).toString()
                        } else {
                            val newCoverBitmap =
                                MediaVideoUtil.getFrameBitmap(
                                    context = getFunctionContext().getContext(),
                                    data = lastCoverFile
                                )
                            val newCover =
                                getFunctionContext().getViewModelAggr().getMediaProvider().saveBitmap(
                                    bitmap = newCoverBitmap,
                                    mimeType = "image/png"
                                )
                            lastLiveCoverUri =
                                getFunctionContext().getViewModelAggr().getMediaProvider().getUriForPath(newCover).toString()
                        }
                        entity.tempCoverImgUri = lastLiveCoverUri
                    }
                }
                // The crop factor step gets both the new media path and the cleared cover URI from
                // before this save; it runs only for live photos.
                if (inspirationWallpaperPlayableMediaDBEntity?.isLivePhoto == true) {
                    applyEisCropFactorAsync(newMediaUri, lastLiveMediaUri)
                }
                LogUtils.log(
                    getLogTag(),
                    "saveTempPlayableMedia " + lastLiveMedia?.tempPlayableMediaUri + ", cover = " + lastLiveMedia?.tempCoverImgUri
                )
            }
        } else {
            // Home scene mirrors the lock flow but uses the home temp store and never generates a
            // cover.
            lastLiveMediaUri =
                getFunctionContext().getViewModelAggr().getInspirationThemeData()?.extThemeData?.extHomeWallpaperStyleData?.extPlayableMediaDBEntity?.tempPlayableMediaImageUri
            getFunctionContext().getViewModelAggr().getInspirationThemeData()?.extThemeData?.extHomeWallpaperStyleData?.extPlayableMediaDBEntity?.tempPlayableMediaImageUri =
                ""
            // Result is discarded; this line has no effect on the state below.
            getFunctionContext().getViewModelAggr().getInspirationThemeData()?.inspirationTheme?.homeWallpaperStyle
            val lastLiveStyle =
                getFunctionContext().getViewModelAggr().getInspirationThemeData()?.extThemeData?.extHomeWallpaperStyleData
            val newMediaUri =
                getFunctionContext().getViewModelAggr().getMediaProvider().saveHomeTempPlayableMedia(uri)
            val inspirationWallpaperPlayableMediaDBEntity =
                getFunctionContext().getViewModelAggr().getInspirationThemeData()?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity
            lastLiveMedia = lastLiveStyle?.extPlayableMediaDBEntity
            if (newMediaUri.isNotEmpty()) {
                lastLiveMedia?.let { entity ->
                    entity.tempPlayableMediaUri?.let {
                        it.ifEmpty { null }?.let { lastMedia ->
                            getFunctionContext().getContext().contentResolver.delete(Uri.parse(lastMedia), null)
                        }
                    }
                }
                val newMediaUriSaved =
                    getFunctionContext().getViewModelAggr().getMediaProvider().getUriForPath(newMediaUri)
                lastLiveMedia?.let { entity ->
                    entity.tempPlayableMediaUri = newMediaUriSaved.toString()
                }
                LogUtils.log(
                    getLogTag(),
                    "saveTempPlayableMedia " + lastLiveMedia?.tempPlayableMediaUri
                )

                // Same rule as the lock path: crop factor only for live photos, given the previous
                // cover image URI.
                if (inspirationWallpaperPlayableMediaDBEntity?.isLivePhoto == true) {
                    applyEisCropFactorAsync(newMediaUri, lastLiveMediaUri)
                }
            }
        }
    }

    /**
     * Dispatches the output video path to the current aggregate, unlike the sync variants below,
     * which target the secondary one.
     */
    private suspend fun syncLockAiInterpolation(aiInterpolationPackage: String) {
        ThemeEditEventHelper.dispatchOutputVideoPath(
            getFunctionContext().getViewModelAggr(),
            aiInterpolationPackage
        )
    }

    private suspend fun syncLockSecAiInterpolation(aiInterpolationPackage: String) {
        /**
         * 副界面预览, 这里做同步
         */
        LogUtils.log(getLogTag(), "setAiInterpolation lock sec sendDeskOliveAiInterpolationSync")
        // The registry lookup is keyed by the current aggregate; when no secondary aggregate is
        // registered, nothing is dispatched.
        val secAggr = ViewModelManagerRegistry.getViewModelAggr(getFunctionContext().getViewModelAggr())
        secAggr?.let {
            ThemeEditEventHelper.dispatchOutputVideoPath(it, aiInterpolationPackage)
        }
    }

    /**
     * Sends the given URI as the play media URI to the secondary aggregate only; without one, the
     * call does nothing.
     */
    private suspend fun notifyAiInterpolation(it: String) {
        var secAggr = ViewModelManagerRegistry.getViewModelAggr(getFunctionContext().getViewModelAggr())
        secAggr?.let { aggr ->
            ThemeEditEventHelper.dispatchPlayMediaUri(aggr, it)
        }
    }

    private suspend fun syncDeskAiInterpolation(aiInterpolationPackage: String) {
        LogUtils.log(getLogTag(), "setAiInterpolation desk sendDeskOliveAiInterpolationSync")
        val secAggr = ViewModelManagerRegistry.getViewModelAggr(getFunctionContext().getViewModelAggr())
        secAggr?.let {
            ThemeEditEventHelper.dispatchOutputVideoPath(it, aiInterpolationPackage)
        }
    }
}

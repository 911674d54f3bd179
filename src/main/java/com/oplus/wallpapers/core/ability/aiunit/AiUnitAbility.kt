/*
 * Wraps a shared wallpaper matting client for one scene. loadSceneInfo looks up a content image's
 * scene ids and score, and startMatting later passes them, with the image, to the client. initUnit
 * and startMatting both obtain the client lazily from one process-wide holder, gated by the
 * plugin's ready and support checks. startMatting also sets isMattingResultValid, which callers
 * can read after each run, and copies any returned mask into a new bitmap.
 */
package com.oplus.wallpapers.core.ability.aiunit

import android.content.Context
import android.graphics.Canvas
import android.net.Uri
import com.oplus.aiuint.open.wallpaper.WallPaperMattingClient
import com.oplus.aiuint.open.wallpaper.plugin.WallPaperMattingResult
import com.oplus.wallpapers.core.ability.loader.GalleryAlbumLoader
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.model.BitmapAssertModel
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.BitmapUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Subclasses supply the scene name used in the log tag and may override the plugin, the
 * availability check and every open method.
 */
abstract class AiUnitAbility(
    val context: Context,
    scene: String,
    open val plugin: AiMattingPlugin,
    val videoMattingPluginImpl: AiMattingPlugin
) {

    private var mattingClient: WallPaperMattingClient? = null
    /**
     * Pipe-separated integer scene ids, reset and refilled by loadSceneInfo; startMatting parses
     * it again on every call.
     */
    private var sceneId = ""
    /**
     * Score passed to the matting call; loadSceneInfo resets it to AIUNIT_DEFAULT_SCORE, so the
     * initial zero lasts only until the first load.
     */
    private var seniorScore = 0f
    private var mattingForbidden = false
    private val tag = "$scene-AiUnitAbility"
    open val isAvailable: Boolean
        get() = plugin.isReady
    var isMattingResultValid = true

    open fun initUnit() {
        AppLogger.debug(tag, "initUnit")
        // Readiness is refreshed off the caller's thread, and the client is assigned only when the
        // plugin reports ready; otherwise startMatting fetches it on its first run.
        CoroutineScope(Dispatchers.Default).launch {
            plugin.refreshReadyState()
            if (mattingClient == null && plugin.isReady) {
                mattingClient = getMattingClient()
            }
        }
    }

    open fun setMattingForbidden(forbidden: Boolean) {
        this.mattingForbidden = forbidden
    }

    open fun isMattingForbidden(): Boolean {
        return mattingForbidden
    }

    open fun startMatting(data: MattingData, saveMemory: Boolean): WallPaperMattingResult? {
        val start = System.currentTimeMillis()
        // Example: "12|x|34" yields [12, 34]. Entries that are not integers are dropped, and when
        // none parse the array is empty.
        val sceneIds = sceneId.split('|').mapNotNull { it.toIntOrNull() }.toIntArray()
        AppLogger.debug(
            "AiUnitAbility",
            "startMatting forbidden matting? $mattingForbidden, data $data"
        )
        // Set before the forbidden and support checks, so even a null return leaves it showing
        // whether any scene id parsed.
        isMattingResultValid = sceneIds.isNotEmpty()
        if (mattingForbidden) {
            return null
        }
        if (!plugin.isMattingSupported()) {
            AppLogger.debug(tag, "AIUnit sdk is not ready")
            return null
        }
        if (mattingClient == null) {
            mattingClient = getMattingClient()
        }
        val hitMeticulousAlgo =
            AiMattingUtils.isLabelSupportMeticulousAlgo(context, sceneIds)
        // The first matting argument is true only when canUseAiMatting rejects this run; for
        // example, saveMemory false makes it true.
        val noCommonAlgo =
            !canUseAiMatting(context, saveMemory, hitMeticulousAlgo)

        AppLogger.debug(tag, "useCommonAlgo: $noCommonAlgo")
        val result = mattingClient?.matting(
            noCommonAlgo,
            data.origin,
            seniorScore,
            sceneIds
        )
        // A null result fails this comparison and falls through unchanged. When no body is found,
        // the mask is freed and nulled, so callers get a result without a bitmap, and a run that
        // hit the meticulous algorithm is also marked invalid.
        if (result?.maskBodyCount == 0) {
            if (hitMeticulousAlgo) {
                isMattingResultValid = false
            }
            AppLogger.error(
                "AiUnitAbility",
                "startMatting fail, no object: code: ${result.code} errorMsg: ${result.errorMsg} pluginVersion: ${result.pluginVersion} "
            )
            result.resultBitmap?.recycle()
            result.resultBitmap = null
            return result
        }
        // Only a result that carries a bitmap marks the run valid again.
        result?.resultBitmap?.let {
            isMattingResultValid = true
            val aiMattingTime = System.currentTimeMillis()
            // Copy the matting result into a freshly created bitmap and free the original
            val newBitmap = BitmapUtils.createBitmapLike(it)
            Canvas(newBitmap).drawBitmap(it, 0.0f, 0.0f, null)
            it.recycle()
            result.resultBitmap = newBitmap
            AppLogger.debug(
                tag,
                "redraw matting bitmap cost ${System.currentTimeMillis() - aiMattingTime}",
            )
        }

        AppLogger.debug(
            "AiUnitAbility",
            "code: ${result?.code} errorMsg: ${result?.errorMsg} pluginVersion: ${result?.pluginVersion} cost=${
                System.currentTimeMillis() - start
            }"
        )
        return result
    }

    open fun release() {
        AppLogger.debug(tag, "release")
        // The field holds the holder's single client, so this stop request reaches the same
        // instance every ability uses.
        mattingClient?.stopAsync()
    }


    open fun loadSceneInfo(
        model: Any?,
        callback: (label: String, score: Float) -> Unit
    ) {
        AppLogger.debug(tag, "updateTagAndScore")
        // Cleared synchronously, so a matting run started before the query finishes uses no scene
        // ids and the default score.
        sceneId = ""
        seniorScore = AIUNIT_DEFAULT_SCORE
        if (model is BitmapAssertModel) {
            val assetPath = model.getAssetPath()
            if (assetPath.startsWith("content://")) {
                // The callback and the preference save both run on a background thread, after the
                // gallery lookup returns.
                CoroutineScope(Dispatchers.Default).launch {
                    val uri = Uri.parse(assetPath)
                    val statisticsInfo = GalleryAlbumLoader.queryLabelIdsAndSeniorScore(context, uri)
                    sceneId = statisticsInfo?.getString("scene_id") ?: ""
                    seniorScore = statisticsInfo?.getFloat("senior_score") ?: AIUNIT_DEFAULT_SCORE
                    AppLogger.debug(tag,"StatisticsInfo scene_id: $sceneId senior_score: $seniorScore")
                    // A missing or non-positive score falls back to 10.0.
                    if (seniorScore <= 0) {
                        seniorScore = AIUNIT_DEFAULT_SCORE
                    }
                    callback.invoke(
                        sceneId,
                        seniorScore
                    )
                    context.saveSceneInfo(
                        sceneId,
                        seniorScore.toString()
                    )
                }
            } else {
                // Non-content paths report an empty label and a zero score and leave stored
                // preferences untouched; models of other types get no callback at all.
                callback.invoke("", 0.0f)
            }
        }
    }

    companion object {
        const val AIUNIT_DEFAULT_SCORE = 10.0f

        fun getMattingClient(): WallPaperMattingClient {
            return SharedClientHolder.sharedClient
        }

        /**
         * Returns true only when context is non-null, the OS is not lightweight, the matting level
         * is not 1, saveMemory is true and the scene hits the meticulous algorithm; the first
         * failing check returns false.
         */
        fun canUseAiMatting(
            context: Context?,
            saveMemory: Boolean,
            hitMeticulousAlgo: Boolean
        ): Boolean {
            if (context == null) return false
            if (AppFeatureUtil.isLightWeightOs) return false
            if (AppFeatureUtil.wallpaperMattingLevel == 1) return false
            if (!saveMemory) {
                return false
            }
            return hitMeticulousAlgo
        }

        // Single matting client shared by all abilities, created and initialised on first use
        object SharedClientHolder {
            val sharedClient: WallPaperMattingClient =
                WallPaperMattingClient(AbsWallpapersApp.appScope).also {
                    AppLogger.debug("AiUnitAbility", "create and init matting client")
                    it.init()
                }
        }
    }
}

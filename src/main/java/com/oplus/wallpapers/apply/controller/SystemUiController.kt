/*
 * Builds lock-screen wallpaper descriptions from one or two themes and delivers them to SystemUI's
 * personalise content provider. notifySystemUi picks one of three routes by device type, and each
 * route ends in sendToSystemUi. That method first grants com.android.systemui read access to the
 * URIs an info refers to, then serializes the infos and calls the provider. Its completion
 * callback revokes the core and lock wallpaper grants afterwards. Companion functions send
 * display-level requests with no theme data, so they need no grants.
 */
package com.oplus.wallpapers.apply.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Display
import androidx.core.net.toUri
import com.google.gson.Gson
import com.oplus.wallpapers.core.data.model.bean.SystemUiEngineWallpaperInfo
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.LockWidget
import com.oplus.wallpapers.core.data.model.themes.WallpaperColorInfo
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.core.data.utils.MatrixUtil
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.model.EffectMaterial
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DeviceUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * Holds the themes whose data is sent. secondaryTheme is read only by the fold route and by
 * buildFullWallpaperInfo; when it is null, the fold route sends nothing and the full info carries
 * no other-screen fields.
 */
class SystemUiController(
    private val context: Context,
    private val primaryTheme: InspirationThemeData,
    private val secondaryTheme: InspirationThemeData? = null
) {

    companion object {
        const val TAG = "SystemUiController"
        const val SYSTEM_UI_PACKAGE_NAME = "com.android.systemui"
        /**
         * Used as the default when the provider's reply has no "result" key, so a missing key
         * counts as failure.
         */
        const val CALL_FAIL = -1
        const val CALL_SUCCESS = 1

        /**
         * Runs function once the provider call returns or throws, whatever the result. If
         * acquireContentProviderClient returns null, the use block is skipped and function does
         * not run.
         */
        private fun savePersonalityData(
            context: Context,
            infos: Array<SystemUiEngineWallpaperInfo>,
            function: () -> Unit = {},
        ) {
            val authority = "content://com.oplus.systemui.keyguard.data.personalise.PersonaliseDataProvider"
            val uri = authority.toUri()
            // A single info is sent as one JSON object and two or more as a JSON array. For
            // example, the fold route's two infos arrive as a two-element array.
            val jsonContent = if (infos.size == 1) Gson().toJson(infos[0]) else Gson().toJson(infos)
            AppLogger.debug(TAG, "notifySystemUiToUpdate jsonContent -> $jsonContent")

            val bundle = Bundle().apply {
                putString("personality_data", jsonContent)
            }

            runCatching {
                context.contentResolver.acquireContentProviderClient(uri)?.use { client ->
                    val res = client.call("savePersonalityData", null, bundle)
                    // A null reply makes the comparison null == 1, which is false, so it is logged
                    // as a failure.
                    if (res?.getInt("result", CALL_FAIL) == CALL_SUCCESS) {
                        AppLogger.debug(TAG, "save personality data successful $bundle")
                    } else {
                        AppLogger.debug(TAG, "save personality data fail")
                    }
                    function()
                }
            }.onFailure {
                AppLogger.debug(TAG, "save data fail: $it")
                function()
            }
        }

        /**
         * Sends an info with only displayId set; every other field keeps the
         * SystemUiEngineWallpaperInfo defaults. No callback is passed because no URI grants are
         * made on this path.
         */
        fun resetDisplay(
            context: Context,
            displayId: Int = Display.DEFAULT_DISPLAY,
        ) {
            val info = SystemUiEngineWallpaperInfo().apply {
                this.displayId = displayId
            }
            savePersonalityData(context, arrayOf(info))
        }

        /**
         * Uses the same provider as savePersonalityData but a different method, and the bundle
         * carries only the display id. Failures are logged and not rethrown.
         */
        fun removeDepthScenery(context: Context, displayId: Int) {
            val authority = "content://com.oplus.systemui.keyguard.data.personalise.PersonaliseDataProvider"
            val uri = authority.toUri()
            val bundle = Bundle().apply {
                putInt("displayId", displayId)
            }

            runCatching {
                context.contentResolver.acquireContentProviderClient(uri)?.use { client ->
                    val res = client.call("removeDepthScenery", null, bundle)
                    if (res?.getInt("result", CALL_FAIL) == CALL_SUCCESS) {
                        AppLogger.debug(TAG, "removeDepthScenery successful $bundle")
                    } else {
                        AppLogger.debug(TAG, "removeDepthScenery fail")
                    }
                }
            }.onFailure { AppLogger.debug(TAG, "removeDepthScenery fail: $it") }
        }
    }

    /**
     * Derives the per-theme fields shared by every route. buildFullWallpaperInfo and
     * notifyDisplayWithoutDepth then overwrite some of them.
     */
    private fun buildWallpaperInfo(data: InspirationThemeData): SystemUiEngineWallpaperInfo {
        val lockImg = data.inspirationTheme.lockWallpaperStyle.withoutClockWallpaper.takeIf { it.isNotEmpty() }
            ?: data.inspirationTheme.lockWallpaperStyle.lockWallpaperCrop
            ?: data.inspirationTheme.lockWallpaperStyle.lockWallpaper

        val styleData = data.inspirationTheme.lockWidget.styleData

        // The depth core image is sent only when ThemeDataUtils reports depth enabled; otherwise,
        // or when backgroundStyle is null, it becomes "".
        val coreWallpaper = (if (ThemeDataUtils.isDepthEnabled(data)) {
            data.inspirationTheme.lockWallpaperStyle.backgroundStyle?.aiUnitCoreWallpaper
        } else null).orEmpty()

        // The !! throws if no IThemeEditService is registered, so every route that builds an info
        // depends on that service.
        val videoDepthOn = ServiceProvider.getService(IThemeEditService::class.java)!!.isVideoDepthOn(data)
        val videoUri = data.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.videoDepthMediaUri
        val stickyUri = data.inspirationTheme.lockWallpaperStyle.backgroundStyle?.fashionStickyUri.orEmpty()
        val wallpaperColor = data.inspirationTheme.lockWidget.wallpaperColorInfo
        val blurOrFiltered = data.inspirationTheme.lockWallpaperStyle.blurParams.isBlurEnabled ||
                data.inspirationTheme.lockWallpaperStyle.effectMaterial != EffectMaterial.noEffect

        return SystemUiEngineWallpaperInfo(
            lockWallpaper = lockImg,
            aiUnitCoreWallpaper = coreWallpaper,
            styleData = styleData,
            isVideoDepthOn = videoDepthOn,
            videDepthUri = videoUri,
            stickyUri = stickyUri,
            wallpaperColorInfo = wallpaperColor,
            isBlurOrFiltered = blurOrFiltered
        )
    }

    /**
     * Grants only non-empty URIs. Nothing here catches a failure, so an exception propagates
     * before savePersonalityData is reached and nothing is sent.
     */
    private fun grantUriPermissions(info: SystemUiEngineWallpaperInfo) {
        if (info.aiUnitCoreWallpaper.isNotEmpty()) {
            context.grantUriPermission(
                SYSTEM_UI_PACKAGE_NAME,
                info.aiUnitCoreWallpaper.toUri(),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        if (info.lockWallpaper.isNotEmpty()) {
            context.grantUriPermission(
                SYSTEM_UI_PACKAGE_NAME,
                info.lockWallpaper.toUri(),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        if (info.otherLockWallpaper.isNotEmpty()) {
            context.grantUriPermission(
                SYSTEM_UI_PACKAGE_NAME,
                info.otherLockWallpaper.toUri(),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        if (info.stickyUri.isNotEmpty()) {
            context.grantUriPermission(
                SYSTEM_UI_PACKAGE_NAME,
                info.stickyUri.toUri(), Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        if (info.landStickyUri.isNotEmpty()) {
            context.grantUriPermission(
                SYSTEM_UI_PACKAGE_NAME,
                info.landStickyUri.toUri(), Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
    }

    /**
     * Runs from savePersonalityData's callback after the provider call. Errors are only logged, so
     * a failed revoke does not disturb the caller.
     */
    private fun revokeUriPermissions(info: SystemUiEngineWallpaperInfo) {
        runCatching {
            if (info.aiUnitCoreWallpaper.isNotEmpty()) {
                context.revokeUriPermission(
                    SYSTEM_UI_PACKAGE_NAME,
                    info.aiUnitCoreWallpaper.toUri(),
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
            if (info.lockWallpaper.isNotEmpty()) {
                context.revokeUriPermission(
                    SYSTEM_UI_PACKAGE_NAME,
                    info.lockWallpaper.toUri(),
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
        }.onFailure {
            AppLogger.warn(TAG, "removePermission error: ${it.message}")
        }
    }

    /**
     * Used by the pad route to describe both screen states in one info. Without a secondary theme,
     * only the sticky URIs and the blur flag are added to the base info.
     */
    suspend fun buildFullWallpaperInfo(): SystemUiEngineWallpaperInfo {
        val info = buildWallpaperInfo(primaryTheme)
        info.stickyUri = primaryTheme.inspirationTheme.lockWallpaperStyle.backgroundStyle?.fashionStickyUri.orEmpty()
        // landStickyUri is filled only here, so the other routes leave it at its default.
        info.landStickyUri =
            primaryTheme.inspirationTheme.lockWallpaperStyle.backgroundStyle?.landFashionStickyUri.orEmpty()
        if (secondaryTheme != null) {
            val secondaryInfo = secondaryTheme
            // themeType 1 takes the secondary theme's clockless image; any other type takes its
            // cropped image.
            info.otherLockWallpaper = if (secondaryInfo.themeType == 1) {
                secondaryInfo.inspirationTheme.lockWallpaperStyle.withoutClockWallpaper
            } else {
                secondaryInfo.inspirationTheme.lockWallpaperStyle.lockWallpaperCrop
            }
            // Video depth forces both depth flags on, whatever the theme's own settings.
            info.isVerticalShowDepth =
                primaryTheme.inspirationTheme.lockWallpaperStyle.isVerticalShowDepth || info.isVideoDepthOn
            info.isHorizontalShowDepth =
                primaryTheme.inspirationTheme.lockWallpaperStyle.isHorizontalShowDepth || info.isVideoDepthOn

            // Replaces the base core image: when either depth flag is true, the supplemented
            // variant is used, otherwise "". So a theme with depth enabled but both flags false
            // ends up sending no core image here.
            info.aiUnitCoreWallpaper =
                primaryTheme.inspirationTheme.lockWallpaperStyle.backgroundStyle?.aiUnitCoreWallpaperWithSupplement?.takeIf { info.isVerticalShowDepth || info.isHorizontalShowDepth }
                    ?: ""

            val displayMetrics = context.resources.displayMetrics
            val screenWidth = DeviceUtil.getScreenWidth(context)
            val screenHeight = DeviceUtil.getScreenHeight(context)
            // 2: landscape, 1: portrait
            info.curScreenState = if (screenWidth > screenHeight) {
                2
            } else {
                1
            }
            // The version code of this app's own package is passed to
            // MatrixUtil.buildScaledMatrix.
            val versionCode = AbsWallpapersApp.getAppScope().packageManager.getPackageInfo(context.packageName, 0)
                .longVersionCode

            // The lock matrix always describes the current orientation. In portrait it comes from
            // the primary theme; in landscape the themes swap, so the secondary theme's matrix
            // becomes the lock matrix.
            val (lockWallpaperMatrix, otherLockWallpaperMatrix) = if (info.curScreenState == 1) {
                val lockWallpaperImageMatrix =
                    primaryTheme.inspirationTheme.lockWallpaperStyle.lockWallpaperImageMatrix
                val lockMatrix = MatrixUtil.parseWallpaperMatrix(
                    lockWallpaperImageMatrix.orEmpty()
                ).wallpaper1.orEmpty()
                val otherLockScaleMatrix =
                    secondaryTheme.inspirationTheme.lockWallpaperStyle.lockWallpaperImageMatrix
                val otherLockMatrix =
                    MatrixUtil.parseWallpaperMatrix(
                        otherLockScaleMatrix
                    ).wallpaper1
                        .orEmpty()
                Pair(first = lockMatrix, second = otherLockMatrix)
            } else {
                val otherLockWallpaperImageMatrix =
                    secondaryTheme.inspirationTheme.lockWallpaperStyle.lockWallpaperImageMatrix
                val lockMatrix = MatrixUtil.parseWallpaperMatrix(
                    otherLockWallpaperImageMatrix
                ).wallpaper1.orEmpty()
                val otherLockScaleMatrix =
                    primaryTheme.inspirationTheme.lockWallpaperStyle.lockWallpaperImageMatrix
                val otherLockMatrix =
                    MatrixUtil.parseWallpaperMatrix(
                        otherLockScaleMatrix
                    ).wallpaper1
                        .orEmpty()
                Pair(first = lockMatrix, second = otherLockMatrix)
            }
            info.wallpaperColorInfo = primaryTheme.inspirationTheme.lockWidget.wallpaperColorInfo
            // Falls back to a new WallpaperColorInfo when the chain yields null.
            info.otherWallpaperColorInfo =
                secondaryTheme?.inspirationTheme?.lockWidget?.wallpaperColorInfo
                    ?: WallpaperColorInfo()

            info.lockWallpaperMatrix = MatrixUtil.buildScaledMatrix(
                lockWallpaperMatrix,
                screenWidth,
                screenHeight,
                displayMetrics.densityDpi,
                versionCode
            ).toString()
            // Width and height are passed swapped, so the other matrix is scaled for the rotated
            // screen. For example, on 1600 by 2560 it is built for 2560 by 1600.
            info.otherLockWallpaperMatrix = MatrixUtil.buildScaledMatrix(
                otherLockWallpaperMatrix,
                screenHeight,
                screenWidth,
                displayMetrics.densityDpi,
                versionCode
            ).toString()
        }
        info.isBlurOrFiltered =
            primaryTheme.inspirationTheme.lockWallpaperStyle.blurParams.isBlurEnabled ||
                    primaryTheme.inspirationTheme.lockWallpaperStyle.effectMaterial != EffectMaterial.noEffect
        return info
    }

    /**
     * The pad check comes first, so a pad that also reports a fold-only state takes the pad route.
     * Passing false sends nothing on any route.
     */
    fun notifySystemUi(isUpdatePersonalityData: Boolean) {
        if (DeviceUtil.isPadDevice()) {
            notifyPadDisplays(isUpdatePersonalityData)
            return
        }

        if (DeviceUtil.isFoldOnlyDeviceState(context)) {
            notifyFoldedDisplays(isUpdatePersonalityData)
            return
        }

        notifyDefaultDisplay(isUpdatePersonalityData)

    }

    /**
     * Runs synchronously on the caller's thread. The primary info goes to display 0 and the
     * secondary to display 1.
     */
    private fun notifyFoldedDisplays(isUpdatePersonalityData: Boolean) {
        if (!isUpdatePersonalityData) return
        AppLogger.debug(TAG, "notifySystemUi")
        AppLogger.debug(TAG, "fold data")

        val infoPrimary = buildWallpaperInfo(primaryTheme).apply { displayId = Display.DEFAULT_DISPLAY }
        var infoSecondary = secondaryTheme?.let {
            buildWallpaperInfo(it).apply { displayId = 1 }
        }

        // Without a secondary theme, even the primary info is not sent.
        if (infoSecondary == null) {
            AppLogger.warn(TAG, "notifySystemUi, infoSecondary is null, return")
            return
        }
        sendToSystemUi(arrayOf(infoPrimary, infoSecondary))

    }

    /**
     * The work runs on Dispatchers.IO in a new scope that nothing keeps or cancels, so
     * notifySystemUi returns before sending finishes.
     */
    private fun notifyPadDisplays(isUpdatePersonalityData: Boolean) {
        if (!isUpdatePersonalityData) return
        AppLogger.debug(TAG, "notifySystemUi")
        AppLogger.debug(TAG, "pad data")
        CoroutineScope(Dispatchers.IO).launch {
            val info = buildFullWallpaperInfo()
            val infos = arrayOf(info)
            sendToSystemUi(infos)
            AppLogger.debug(TAG, "notifySystemUi, info: $info")
        }

    }

    /**
     * Sends only the primary theme's base info, with displayId left at its default, on a detached
     * IO coroutine.
     */
    private fun notifyDefaultDisplay(isUpdatePersonalityData: Boolean) {
        if (!isUpdatePersonalityData) return
        AppLogger.warn(TAG, "notifySystemUi")
        CoroutineScope(Dispatchers.IO).launch {
            val info = buildWallpaperInfo(primaryTheme)
            val infos = arrayOf(info)
            sendToSystemUi(infos)
            AppLogger.debug(TAG, "notifySystemUi, info: $info")
        }

    }

    /**
     * Grants must happen before the provider call so SystemUI can read the URIs while it handles
     * it. The revoke runs in the callback, so it waits for the call to end.
     */
    private fun sendToSystemUi(infos: Array<SystemUiEngineWallpaperInfo>) {
        infos.forEach { grantUriPermissions(it) }
        savePersonalityData(context, infos) {
            infos.forEach { revokeUriPermissions(it) }
        }
    }

    /**
     * Sends the service's default style data with no images, so in practice there is nothing to
     * grant. It runs synchronously on the caller's thread.
     */
    fun notifyDepthSetNull(displayId: Int) {
        val defaultStyleData = ServiceProvider.getService(IThemeEditService::class.java)!!.getDefaultStyleData(context)
        val defaultStyle = LockWidget(defaultStyleData).styleData
        val info = SystemUiEngineWallpaperInfo(
            styleData = defaultStyle,
            displayId = displayId
        )
        val infos = arrayOf(info)
        sendToSystemUi(infos)
        AppLogger.debug(TAG, "notifySystemUiDepthSetNull displayId=$displayId")
    }

    suspend fun notifyDisplayWithoutDepth(displayId: Int) {
        val info = buildWallpaperInfo(primaryTheme)
        val infos = arrayOf(info)
        // The array holds a reference to the same info object, so clearing the core image after
        // arrayOf still affects what is sent. It also skips granting that URI.
        info.aiUnitCoreWallpaper = ""
        info.displayId = displayId
        sendToSystemUi(infos)

    }

}

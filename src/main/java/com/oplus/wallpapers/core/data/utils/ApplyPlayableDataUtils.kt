/*
 * Flattens the lock and home playable-media entities of an InspirationThemeData into one
 * ApplyPlayableData record. buildApplyPlayableData first derives per-screen flags from the media
 * kind and its open switch. For live photos it then either parses the stored matrix JSON or, when
 * only a still URI exists, fetches EIS info from IThemeEditService and copies that URI into the
 * video URI field. Last, it picks the lock video path by priority. It writes playableMediaVideoUri
 * on the entities it is given, so the caller's data is changed.
 */
package com.oplus.wallpapers.core.data.utils

import android.content.Context
import com.google.gson.Gson
import com.oplus.wallpapers.core.data.model.bean.MatrixContentInfo
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.rely.service.ServiceProvider

object ApplyPlayableDataUtils {
    /**
     * When a value is not derived, the matrix fields keep MatrixContentInfo(0, 0) and the EIS
     * fields keep an empty string.
     */
    data class ApplyPlayableData(
        val isOLivePhotoForLock: Boolean,
        val isOLivePhotoForHome: Boolean,
        val isPlayableMediaForLock: Boolean,
        val isPlayableMediaForHome: Boolean,
        val lockMatrixContentInfo: MatrixContentInfo,
        val deskMatrixContentInfo: MatrixContentInfo,
        val isLockDepthOn: Boolean,
        val lockVideoPath: String,
        val lockEisInfo: String,
        val deskEisInfo: String
    )

    @JvmStatic
    fun buildApplyPlayableData(context: Context, data: InspirationThemeData): ApplyPlayableData {
        var isOLivePhotoForLock: Boolean
        var isOLivePhotoForHome: Boolean
        var isPlayableMediaForLock: Boolean
        var isPlayableMediaForHome: Boolean
        var lockMatrixContentInfo = MatrixContentInfo(0, 0)
        var deskMatrixContentInfo = MatrixContentInfo(0, 0)
        var lockEisInfo = ""
        var deskEisInfo = ""
        var lockVideoPath: String
        var isLockDepthOn: Boolean
        /**
         * Set only when this call copies the lock still URI into the video URI, so that
         * lockVideoPath returns that URI unconverted.
         */
        var needSetLockVideoUri = false

        val lockPlayableMediaDBEntity =
            data.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity
        val deskPlayableMediaDBEntity =
            data.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity

        /**
         * Each media-kind flag counts only when that screen's open switch is on.
         */
        isOLivePhotoForLock =
            lockPlayableMediaDBEntity.isLivePhotoWithFOV() && lockPlayableMediaDBEntity.playableMediaIsOpen
        isOLivePhotoForHome =
            deskPlayableMediaDBEntity.isLivePhotoWithFOV() && deskPlayableMediaDBEntity.playableMediaIsOpen
        isPlayableMediaForLock =
            lockPlayableMediaDBEntity.isLivePhotoWithoutFOV() && lockPlayableMediaDBEntity.playableMediaIsOpen
        isPlayableMediaForHome =
            deskPlayableMediaDBEntity.isLivePhotoWithoutFOV() && deskPlayableMediaDBEntity.playableMediaIsOpen
        val isVideoPlayableForLock = lockPlayableMediaDBEntity.isVideo() && lockPlayableMediaDBEntity.playableMediaIsOpen
        val isVideoPlayableForHome = deskPlayableMediaDBEntity.isVideo() && deskPlayableMediaDBEntity.playableMediaIsOpen
        /**
         * True when any of the three open media kinds applies to the lock screen: FOV live photo,
         * non-FOV live photo or video.
         */
        val isLockFOV = isOLivePhotoForLock || isVideoPlayableForLock || isPlayableMediaForLock
        val isHomeFOV = isOLivePhotoForHome || isVideoPlayableForHome || isPlayableMediaForHome

        /**
         * This check does not look at the open switch, so a closed live photo can still get its
         * matrix or EIS info.
         */
        if (lockPlayableMediaDBEntity.isLivePhoto()) {
            if (lockPlayableMediaDBEntity.playableMediaContentInfo.isNotEmpty()) {
                // Stored content info takes precedence. Gson throws on malformed JSON, and nothing
                // here catches it.
                lockMatrixContentInfo = Gson().fromJson(
                    lockPlayableMediaDBEntity.playableMediaContentInfo,
                    MatrixContentInfo::class.java)
            } else {
                // Only a live photo with a still URI and no video URI yet takes this path.
                // Example: uri "a" and video "" fetches EIS for "a" and sets video to "a". An
                // existing video URI leaves everything unchanged.
                if (lockPlayableMediaDBEntity.playableMediaUri.isNotEmpty() &&
                    lockPlayableMediaDBEntity.playableMediaVideoUri.isEmpty()){
                    val iThemeEditService: IThemeEditService? = ServiceProvider.getService(IThemeEditService::class.java)
                    // Takes the third element of the returned triple. A missing service or a null
                    // result leaves the EIS info empty.
                    lockEisInfo = iThemeEditService?.getLivePhotoEisSize(
                        lockPlayableMediaDBEntity.playableMediaUri,
                        context
                    )?.third ?: ""
                    lockPlayableMediaDBEntity.playableMediaVideoUri = lockPlayableMediaDBEntity.playableMediaUri
                    needSetLockVideoUri = true
                    // Forces the flag true even when the open switch is off. isLockFOV, already
                    // computed above, keeps its earlier value.
                    isOLivePhotoForLock = true
                }
            }
        }

        if (deskPlayableMediaDBEntity.isLivePhoto()) {
            if (deskPlayableMediaDBEntity.playableMediaContentInfo.isNotEmpty()) {
                deskMatrixContentInfo = Gson().fromJson(
                    deskPlayableMediaDBEntity.playableMediaContentInfo,
                    MatrixContentInfo::class.java)
            } else {
                if (deskPlayableMediaDBEntity.playableMediaUri.isNotEmpty() &&
                    deskPlayableMediaDBEntity.playableMediaVideoUri.isEmpty()){
                    val iThemeEditService: IThemeEditService? = ServiceProvider.getService(IThemeEditService::class.java)
                    deskEisInfo = iThemeEditService?.getLivePhotoEisSize(
                        deskPlayableMediaDBEntity.playableMediaUri,
                        context
                    )?.third ?: ""
                    deskPlayableMediaDBEntity.playableMediaVideoUri = deskPlayableMediaDBEntity.playableMediaUri
                    // The home path sets no needSet flag, and this method does not read the home
                    // video URI again.
                    isOLivePhotoForHome = true
                }
            }
        }

        // 锁屏是否开启深度层级
        isLockDepthOn = isLockFOV && data.inspirationTheme.lockWallpaperStyle.isDepthRangeSwitchOn
        /**
         * Priority: depth video URI, then the live-photo video URI, then the raw media URI for any
         * other lock FOV case, else "". Example: depth on with depth URI "d" gives "d". Depth off
         * with an open live photo whose video "v" was already stored gives a file-provider URI for
         * "v".
         */
        lockVideoPath = if (isLockDepthOn &&
            lockPlayableMediaDBEntity.videoDepthMediaUri.isNotEmpty()
        ) {
            lockPlayableMediaDBEntity.videoDepthMediaUri
        } else if ((isOLivePhotoForLock || isPlayableMediaForLock)
            && lockPlayableMediaDBEntity.playableMediaVideoUri.isNotEmpty()
        ) {
            if (needSetLockVideoUri) {
                lockPlayableMediaDBEntity.playableMediaVideoUri
            } else {
                MediaVideoUtil.getFileProviderUri(
                    context,
                    lockPlayableMediaDBEntity.playableMediaVideoUri
                )
            }
        } else if (isLockFOV) {
            lockPlayableMediaDBEntity.playableMediaUri
        } else {
            ""
        }

        return ApplyPlayableData(
            isOLivePhotoForLock,
            isOLivePhotoForHome,
            isLockFOV,
            isHomeFOV,
            lockMatrixContentInfo,
            deskMatrixContentInfo,
            isLockDepthOn,
            lockVideoPath,
            lockEisInfo,
            deskEisInfo
        )
    }
}

/*
 * Builds an EngineLivePhotoInfo for the lock and home screens from an InspirationThemeData. The
 * homography matrix, FOV flag and FOV type for each screen come from values stored on the theme's
 * wallpaper styles when fromThemeEditActivity is true, and from OliveUtil lookups on the live
 * photo URIs otherwise. Video paths and content sizes are resolved the same way in both cases. A
 * screen whose live photo flag is false gets empty paths and matrices.
 */
@file:JvmName("EngineLivePhotoInfoKt")

package com.oplus.wallpapers.business.themeedit.edit.olive

import android.content.Context
import com.google.gson.Gson
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData

suspend fun createEngineLivePhotoInfo(
    isOLivePhotoForLock: Boolean,
    isOLivePhotoForHome: Boolean,
    data: InspirationThemeData,
    scaleFactor: Float,
    context: Context,
    fromThemeEditActivity: Boolean
): EngineLivePhotoInfo {
    // When true, the desktop video path, image path and homography matrix are left empty.
    val isSameLivePhoto = data.isSameLivePhoto
    var lockHomoMatrix: String
    var desktopHomoMatrix: String
    var shouldLockFovEffect: Boolean
    var shouldDesktopFovEffect: Boolean
    var lockFovEffectType: String
    var desktopFovEffectType: String
    if (fromThemeEditActivity) {
        lockHomoMatrix = if (isOLivePhotoForLock) {
            data.inspirationTheme.lockWallpaperStyle.livePhotoHomoMatrix
        } else ""
        desktopHomoMatrix = if (isOLivePhotoForHome && !isSameLivePhoto) {
            data.inspirationTheme.homeWallpaperStyle.livePhotoHomoMatrix
        } else ""

        // True unless the lock screen is a live photo with an edited cover, so a non-live lock
        // screen keeps the effect on.
        shouldLockFovEffect = !(isOLivePhotoForLock && data.inspirationTheme.lockWallpaperStyle.isLivePhotoCoverEdited)
        // Unlike the OliveUtil branch below, this also requires a distinct desktop photo, so a
        // shared live photo leaves the desktop effect on here.
        shouldDesktopFovEffect =
            !(isOLivePhotoForHome && !isSameLivePhoto && data.inspirationTheme.homeWallpaperStyle.isLivePhotoCoverEdited)
        // The type is encoded as a string, "1" for scale and "0" otherwise.
        lockFovEffectType = if (isOLivePhotoForLock && data.inspirationTheme.lockWallpaperStyle.isFovEffectScale) {
            "1"
        } else "0"
        // This is not gated by isSameLivePhoto, so a shared photo can still get type "1".
        desktopFovEffectType =
            if (isOLivePhotoForHome && data.inspirationTheme.homeWallpaperStyle.isFovEffectScale) {
                "1"
            } else "0"
    } else {
        // Here the values are read from the live photo URIs through OliveUtil instead of from
        // stored style fields.
        lockHomoMatrix = if (isOLivePhotoForLock) {
            OliveUtil.getHomoMatrix(data.inspirationTheme.lockWallpaperStyle.lockLivePhotoUri, context)
        } else ""
        desktopHomoMatrix = if (isOLivePhotoForHome && !isSameLivePhoto) {
            OliveUtil.getHomoMatrix(data.inspirationTheme.homeWallpaperStyle.homeLivePhotoUri, context)
        } else ""
        shouldLockFovEffect = !(isOLivePhotoForLock && OliveUtil.isCoverEdited(
            data.inspirationTheme.lockWallpaperStyle.lockLivePhotoUri, context
        ))
        shouldDesktopFovEffect =
            !(isOLivePhotoForHome && OliveUtil.isCoverEdited(
                data.inspirationTheme.homeWallpaperStyle.homeLivePhotoUri, context
            ))
        // The same OliveUtil.getFovEffectScale() result is used for both screens, not a per-style
        // value.
        lockFovEffectType = if (isOLivePhotoForLock && OliveUtil.getFovEffectScale()) {
            "1"
        } else "0"
        desktopFovEffectType = if (isOLivePhotoForHome && OliveUtil.getFovEffectScale()) {
            "1"
        } else "0"
    }
    // Without a separate video URI, the live photo URI itself is used as the video path.
    val finalLockVideoPath = if (data.inspirationTheme.lockWallpaperStyle.lockLivePhotoVideoUri.isEmpty()) {
        data.inspirationTheme.lockWallpaperStyle.lockLivePhotoUri
    } else {
        OliveUtil.convertPathToString(context, data.inspirationTheme.lockWallpaperStyle.lockLivePhotoVideoUri)
    }
    val finalDesktopVideoPath = if (data.inspirationTheme.homeWallpaperStyle.homeLivePhotoVideoUri.isEmpty()) {
        data.inspirationTheme.homeWallpaperStyle.homeLivePhotoUri
    } else {
        OliveUtil.convertPathToString(context, data.inspirationTheme.homeWallpaperStyle.homeLivePhotoVideoUri)
    }
    // These zero-size defaults remain when no content info JSON is stored.
    var lockMatrixContentInfo = MatrixContentInfo()
    var desktopMatrixContentInfo = MatrixContentInfo()
    if (data.inspirationTheme.lockWallpaperStyle.lockLivePhotoContentInfo.isNotEmpty()) {
        // Gson throws on malformed JSON, which propagates to the caller.
        lockMatrixContentInfo = Gson().fromJson(
            data.inspirationTheme.lockWallpaperStyle.lockLivePhotoContentInfo,
            MatrixContentInfo::class.java
        ) as MatrixContentInfo
    }
    if (data.inspirationTheme.homeWallpaperStyle.homeLivePhotoContentInfo.isNotEmpty()) {
        desktopMatrixContentInfo = Gson().fromJson(
            data.inspirationTheme.homeWallpaperStyle.homeLivePhotoContentInfo,
            MatrixContentInfo::class.java
        ) as MatrixContentInfo
    }

    // The desktop wallpaper matrix depends only on isOLivePhotoForHome, while the desktop paths
    // also need a distinct photo.
    return EngineLivePhotoInfo(
        lockVideoPath = if (isOLivePhotoForLock) finalLockVideoPath else "",
        desktopVideoPath = if (isOLivePhotoForHome && !isSameLivePhoto) finalDesktopVideoPath else "",
        lockImagePath = if (isOLivePhotoForLock)
            data.inspirationTheme.lockWallpaperStyle.lockLivePhotoImageUri else "",
        desktopImagePath = if (isOLivePhotoForHome && !isSameLivePhoto)
            data.inspirationTheme.homeWallpaperStyle.homeLivePhotoImageUri else "",
        scaleFactor = scaleFactor,
        lockWallpaperMatrix = if (isOLivePhotoForLock)
            data.inspirationTheme.lockWallpaperStyle.lockLivePhotoMatrix else "",
        desktopWallpaperMatrix = if (isOLivePhotoForHome)
            data.inspirationTheme.homeWallpaperStyle.homeLivePhotoMatrix else "",
        lockEisInfo = if (data.inspirationTheme.lockWallpaperStyle.lockLivePhotoVideoUri.isEmpty()) {
            // The homography is sent as EIS info only when no separate video URI exists. For
            // example, a lock style with a video URI gets an empty lockEisInfo even though
            // lockHomoMatrix was computed.
            lockHomoMatrix
        } else "",
        desktopEisInfo = if (data.inspirationTheme.homeWallpaperStyle.homeLivePhotoVideoUri.isEmpty()) {
            desktopHomoMatrix
        } else "",
        shouldLockFovEffect = shouldLockFovEffect,
        shouldDesktopFovEffect = shouldDesktopFovEffect,
        lockFovEffectType = lockFovEffectType,
        desktopFovEffectType = desktopFovEffectType,
        lockMatrixContentInfo = lockMatrixContentInfo,
        desktopMatrixContentInfo = desktopMatrixContentInfo
    )
}

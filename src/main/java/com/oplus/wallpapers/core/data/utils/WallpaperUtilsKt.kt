/*
 * Bridges Java callers to background work. The two apply methods each start an IO coroutine that
 * hands its arguments unchanged to WallpaperUtils, and they return at once, so the wallpaper is
 * not yet set when they return. getDownloadedThumbnail finds the item's thumbnail folder and
 * probes a fixed list of extensions for the preview name, returning the first file that exists.
 */
package com.oplus.wallpapers.core.data.utils

import android.content.ComponentName
import android.content.Context
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

object WallpaperUtilsKt {
    private const val TAG = "WallpaperUtilsKt"

    @JvmStatic
    fun applyWallpaperInBackground(context: Context?, componentName: ComponentName?, wallpaperDest: Int, currentScenarioInfo: String?) {
        // Fire-and-forget: a new scope is created per call and the job is neither kept nor
        // cancelled, so the caller gets no result or error back.
        CoroutineScope(Dispatchers.IO).launch {
            WallpaperUtils.applyLiveWallpaper(context, componentName, wallpaperDest, currentScenarioInfo)
        }
    }

    @JvmStatic
    fun applyWallpaperWithFlagInBackground(
        context: Context?, componentName: ComponentName, wallpaperDest: Int, from: String, flag: Boolean
    ) {
        // Same pattern as above; the component name must be non-null here, unlike the other entry
        // point.
        CoroutineScope(Dispatchers.IO).launch {
            WallpaperUtils.setLiveWallpaper(context, componentName, wallpaperDest, from, flag)
        }
    }

    /**
     * Returns the first existing thumbnail in the item's thumbnail folder, or null when none of
     * the known extensions is present.
     */
    fun getDownloadedThumbnail(context: Context, wallpaperItem: OnlineWallpaperItem): File? {
        val folder = OnlineResourceFiles.getOnlineWallpaperThumbnail(context, wallpaperItem)
        // The file name comes from getPreviewName(context) alone, so every item probes the same
        // name; only the folder changes per item.
        val thumbnailLocalPathWithExt = getDownloadedThumbnailLocalPathWithExt(folder, OnlineWallpaperItem.getPreviewName(context))
        // The log records the folder searched, not the file found.
        LogUtils.i(TAG, "getDownloadedThumbnailLocalPath: $folder")
        // The exists check repeats the one done in the helper, so a file removed in between still
        // yields null.
        if (thumbnailLocalPathWithExt != null && thumbnailLocalPathWithExt.exists()) {
            return thumbnailLocalPathWithExt
        } else {
            return null
        }
    }

    private fun getDownloadedThumbnailLocalPathWithExt(folder: File, fileName: String): File? {
        // Order matters: if several extensions exist for the same name, png wins over jpg, jpeg
        // and webp.
        val extensions = arrayOf("png", "jpg", "jpeg", "webp")
        for (ext in extensions) {
            // Candidates are tried as name.ext in the folder. For example, a name x checks x.png,
            // x.jpg, x.jpeg, then x.webp, stopping at the first hit.
            val file = File(folder, "$fileName.$ext")
            if (file.exists()) {
                LogUtils.i(TAG, "getDownloadedThumbnailLocalPath, file exits: ${file.absolutePath}")
                return file
            }
        }
        LogUtils.i(TAG, "getDownloadedThumbnailLocalPath, file not exits: null")
        return null
    }
}

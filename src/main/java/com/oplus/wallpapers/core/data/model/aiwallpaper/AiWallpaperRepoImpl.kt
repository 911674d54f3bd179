/*
 * Builds the AI wallpaper folder entry with its icon, and keeps a process-wide list of callbacks
 * that notifyAiWallpaperRelease calls in registration order.
 */
package com.oplus.wallpapers.core.data.model.aiwallpaper

import com.oplus.wallpapers.core.data.R
import com.oplus.wallpapers.core.data.model.bean.Folder

object AiWallpaperRepoImpl : AiWallpaperRepo {
    /**
     * A plain mutable list with no locking; registering the same callback twice makes it fire
     * twice.
     */
    val releaseCallBacks = mutableListOf<AiWallpaperChooserCallBack>()

    override suspend fun getAiWallpaperFolder(): Folder? {
        return Folder.newInstance(
            Folder.Type.AI_WALLPAPER,
            R.drawable.icon_ai_wallpaper
        )
    }

    override fun notifyAiWallpaperRelease(aiWallpaperVideo: String, aiWallpaperPreViewPath: String) {
        releaseCallBacks.forEach { callback ->
            callback.chooser(aiWallpaperVideo, aiWallpaperPreViewPath)
        }
    }

    override fun registerAiWallpaperReleaseCallback(callBack: AiWallpaperChooserCallBack) {
        releaseCallBacks.add(callBack)
    }

    /**
     * Removes every entry equal to callBack, so all duplicate registrations go at once.
     */
    override fun unRegisterAiWallpaperReleaseCallback(callBack: AiWallpaperChooserCallBack) {
        val iterator = releaseCallBacks.iterator()
        while (iterator.hasNext()) {
            if (iterator.next() == callBack) {
                iterator.remove()
            }
        }
    }
}

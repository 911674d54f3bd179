/*
 * Holds one AI video wallpaper together with the card's failed, paused and converting flags.
 * Identity comes only from the wrapped data, so the flags never affect equality or hashing.
 */
package com.oplus.wallpapers.business.aimanager

import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData

class AiWallpaperManagerCardEntity(aiVideoWallpaperData: AiVideoWallpaperData) {
    var isFailed = false
    var isPaused = false
    var isConverting: Boolean = false
    var aiVideoWallpaperData : AiVideoWallpaperData = aiVideoWallpaperData
    /**
     * Reads and writes aiVideoWallpaperData directly, so setting either property replaces the
     * object seen through both.
     */
    var wallpaperData: AiVideoWallpaperData
        get() = aiVideoWallpaperData
        set(value) { aiVideoWallpaperData = value }

    /**
     * The JVM name avoids a clash with the property's own isFailed getter. The paired setter
     * shares that name and is told apart by its parameter.
     */
    @JvmName("failed") fun isFailed() = isFailed
    @JvmName("failed") fun setFailed(failed: Boolean) { isFailed = failed }
    @JvmName("paused") fun isPaused() = isPaused
    @JvmName("paused") fun setPaused(paused: Boolean) { isPaused = paused }
    @JvmName("converting") fun isConverting() = isConverting
    @JvmName("converting") fun setConverting(converting: Boolean) { isConverting = converting }
    @JvmName("wallpaperData") fun getWallpaperData() = aiVideoWallpaperData
    @JvmName("wallpaperData") fun setWallpaperData(data: AiVideoWallpaperData) { aiVideoWallpaperData = data }

    override fun toString(): String {
        return "AiWallpaperManagerCardEntity(aiVideoWallpaperData=$aiVideoWallpaperData)"
    }

    override fun equals(other: Any?): Boolean {
        if (other !is AiWallpaperManagerCardEntity) {
            return false
        }

        // Both the data's own equality and a matching ssoid are required.
        if(this.aiVideoWallpaperData == other.aiVideoWallpaperData && this.aiVideoWallpaperData.ssoid == other.aiVideoWallpaperData.ssoid) return true

        return false
    }

    override fun hashCode(): Int {
        // Based on the wrapped data, so two entities that are equal also hash alike.
        return aiVideoWallpaperData.hashCode()
    }
}

/*
 * Serializable, fully mutable record of one AI wallpaper generation job. It holds preview and
 * video paths in plain, 2D and 3D forms, inference, upload and download progress, latency figures,
 * timing and rank. Identity depends only on jobId: equals and hashCode ignore every other field.
 * Two snapshots of the same job at different progress therefore compare equal, and so do two items
 * whose jobId is null. The generated copy and componentN functions still cover every field.
 */
package com.oplus.wallpapers.core.ability.wallpaperpicker.bean

import java.io.Serializable
import kotlin.jvm.JvmOverloads

data class ChooserAiWallpaperItem @JvmOverloads constructor(
    var id: Long = 0,
    var ssoid: String?,
    var aiWallpaperPreViewPath: String,
    var aiWallpaperVideo: String?,
    var aiWallpaperPreViewPath2D: String,
    var aiWallpaperVideo2D: String?,
    var aiWallpaperPreViewPath3D: String,
    var aiWallpaperVideo3D: String?,
    var videoStyle: Int,
    var state: Int,
    var inferencePercentage: Int,
    var uploadProcess: Float,
    var downloadProcess: Float,
    var remainedInferenceLatency: Long,
    var predictedInferenceLatency: Long,
    var uploadOutTime: Int,
    var startTaskTime: Long,
    var jobId: String?,
    var generateType: String?,
    var rank: Int = 0
) : Serializable {

    override fun equals(other: Any?): Boolean {
        // There is no identity shortcut, and a null jobId on both sides counts as equal.
        return other is ChooserAiWallpaperItem && other.jobId == this.jobId
    }

    /**
     * Hashes jobId alone, as equals compares only jobId, so the same job at uploadProcess 0.5 and
     * 0.8 hashes alike and hash-based collections hold it once.
     */
    override fun hashCode(): Int {
        return jobId?.hashCode() ?: 0
    }

    override fun toString(): String {
        // Lists every field, unlike equals, so two items that print differently can still be
        // equal.
        return "ChooserAiWallpaperItem(id=$id, ssoid=$ssoid, aiWallpaperPreViewPath=$aiWallpaperPreViewPath, aiWallpaperVideo=$aiWallpaperVideo, aiWallpaperPreViewPath2D=$aiWallpaperPreViewPath2D, aiWallpaperVideo2D=$aiWallpaperVideo2D, aiWallpaperPreViewPath3D=$aiWallpaperPreViewPath3D, aiWallpaperVideo3D=$aiWallpaperVideo3D, videoStyle=$videoStyle, state=$state, inferencePercentage=$inferencePercentage, uploadProcess=$uploadProcess, downloadProcess=$downloadProcess, remainedInferenceLatency=$remainedInferenceLatency, predictedInferenceLatency=$predictedInferenceLatency, uploadOutTime=$uploadOutTime, startTaskTime=$startTaskTime, jobId=$jobId, generateType=$generateType, rank=$rank)"
    }
}

package com.oplus.wallpapers.core.ability.wallpaperpicker.bean

import java.io.Serializable
import kotlin.jvm.JvmOverloads

/**
 * JvmOverloads adds Java constructors that omit trailing defaulted parameters, so only rank can be
 * left out from Java; id is followed by required parameters.
 */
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

    /**
     * Identity is jobId alone: two items with the same jobId are equal even if progress or paths
     * differ, and two items with null jobId are equal to each other.
     */
    override fun equals(other: Any?): Boolean {
        return other is ChooserAiWallpaperItem && other.jobId == this.jobId
    }

    /**
     * Hashes every field while equals compares only jobId, so two equal items can hash
     * differently, for example the same job at uploadProcess 0.5 and 0.8. Hash-based collections
     * may then hold both or fail to find one.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (ssoid?.hashCode() ?: 0)
        result = 31 * result + aiWallpaperPreViewPath.hashCode()
        result = 31 * result + (aiWallpaperVideo?.hashCode() ?: 0)
        result = 31 * result + aiWallpaperPreViewPath2D.hashCode()
        result = 31 * result + (aiWallpaperVideo2D?.hashCode() ?: 0)
        result = 31 * result + aiWallpaperPreViewPath3D.hashCode()
        result = 31 * result + (aiWallpaperVideo3D?.hashCode() ?: 0)
        result = 31 * result + videoStyle.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + inferencePercentage.hashCode()
        result = 31 * result + uploadProcess.hashCode()
        result = 31 * result + downloadProcess.hashCode()
        result = 31 * result + remainedInferenceLatency.hashCode()
        result = 31 * result + predictedInferenceLatency.hashCode()
        result = 31 * result + uploadOutTime.hashCode()
        result = 31 * result + startTaskTime.hashCode()
        result = 31 * result + (jobId?.hashCode() ?: 0)
        result = 31 * result + (generateType?.hashCode() ?: 0)
        result = 31 * result + rank.hashCode()
        return result
    }

    override fun toString(): String {
        return "ChooserAiWallpaperItem(id=$id, ssoid=$ssoid, aiWallpaperPreViewPath=$aiWallpaperPreViewPath, aiWallpaperVideo=$aiWallpaperVideo, aiWallpaperPreViewPath2D=$aiWallpaperPreViewPath2D, aiWallpaperVideo2D=$aiWallpaperVideo2D, aiWallpaperPreViewPath3D=$aiWallpaperPreViewPath3D, aiWallpaperVideo3D=$aiWallpaperVideo3D, videoStyle=$videoStyle, state=$state, inferencePercentage=$inferencePercentage, uploadProcess=$uploadProcess, downloadProcess=$downloadProcess, remainedInferenceLatency=$remainedInferenceLatency, predictedInferenceLatency=$predictedInferenceLatency, uploadOutTime=$uploadOutTime, startTaskTime=$startTaskTime, jobId=$jobId, generateType=$generateType, rank=$rank)"
    }
}

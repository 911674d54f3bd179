/*
 * Holds one AI video wallpaper record as a Room table row that can also be sent between Android
 * components as a Parcelable. Each record stores preview and video paths for a default, a 2D and a
 * 3D variant, plus a style choice, a state code, progress percentages and timing values. The
 * companion constants give the valid codes for chooserVideoStyle, dataSourceType and state.
 * writeToParcel and CREATOR must read and write the same fields in the same order. copyData
 * overwrites an existing instance in place.
 */
package com.oplus.wallpapers.core.data.model.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Used as the Room table name, so changing it makes Room read and write a different table.
 */
private const val AI_VIDEO_WALLPAPER_TABLE_NAME = "AiVideoWallpaperData"

@Entity(tableName = AI_VIDEO_WALLPAPER_TABLE_NAME)
data class AiVideoWallpaperData(
    @PrimaryKey(autoGenerate = true)
    var id: Long =0,
    var ssoid: String?,
    var aiWallpaperPreViewPath: String,
    var aiWallpaperVideo: String?,
    var aiWallpaperPreViewPath2D: String,
    var aiWallpaperVideo2D: String?,
    var aiWallpaperPreViewPath3D: String,
    var aiWallpaperVideo3D: String?,
    var chooserVideoStyle: Int,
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
    @ColumnInfo(index = true) var rank: Int = 0,
    var dataSourceType: Int
) : Parcelable {

    /**
     * Overwrites all 21 properties, id included, so afterwards the receiver carries the source's
     * primary key and a Room update would target the source's row. A new constructor property must
     * also be added here, in toString, in writeToParcel and in createFromParcel.
     */
    fun copyData(aiVideoWallpaperData: AiVideoWallpaperData) {
        id = aiVideoWallpaperData.id
        ssoid = aiVideoWallpaperData.ssoid
        aiWallpaperPreViewPath = aiVideoWallpaperData.aiWallpaperPreViewPath
        aiWallpaperVideo = aiVideoWallpaperData.aiWallpaperVideo
        aiWallpaperPreViewPath2D = aiVideoWallpaperData.aiWallpaperPreViewPath2D
        aiWallpaperVideo2D = aiVideoWallpaperData.aiWallpaperVideo2D
        aiWallpaperPreViewPath3D = aiVideoWallpaperData.aiWallpaperPreViewPath3D
        aiWallpaperVideo3D = aiVideoWallpaperData.aiWallpaperVideo3D
        chooserVideoStyle = aiVideoWallpaperData.chooserVideoStyle
        state = aiVideoWallpaperData.state
        inferencePercentage = aiVideoWallpaperData.inferencePercentage
        uploadProcess = aiVideoWallpaperData.uploadProcess
        downloadProcess = aiVideoWallpaperData.downloadProcess
        remainedInferenceLatency = aiVideoWallpaperData.remainedInferenceLatency
        predictedInferenceLatency = aiVideoWallpaperData.predictedInferenceLatency
        uploadOutTime = aiVideoWallpaperData.uploadOutTime
        startTaskTime = aiVideoWallpaperData.startTaskTime
        jobId = aiVideoWallpaperData.jobId
        generateType = aiVideoWallpaperData.generateType
        rank = aiVideoWallpaperData.rank
        dataSourceType = aiVideoWallpaperData.dataSourceType
    }

    /**
     * Returns 0 because only primitives and strings are written and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Non-null path fields are wrapped in quotes, while nullable fields are printed bare, so a
     * missing video shows as null rather than 'null'.
     */
    override fun toString(): String {
        return "AiVideoWallpaperData(id=$id, ssoid=$ssoid, aiWallpaperPreViewPath='$aiWallpaperPreViewPath', " +
            "aiWallpaperVideo=$aiWallpaperVideo, aiWallpaperPreViewPath2D='$aiWallpaperPreViewPath2D', " +
            "aiWallpaperVideo2D=$aiWallpaperVideo2D, aiWallpaperPreViewPath3D='$aiWallpaperPreViewPath3D', " +
            "aiWallpaperVideo3D=$aiWallpaperVideo3D, chooserVideoStyle=$chooserVideoStyle, state=$state, " +
            "inferencePercentage=$inferencePercentage, uploadProcess=$uploadProcess, " +
            "downloadProcess=$downloadProcess, remainedInferenceLatency=$remainedInferenceLatency, " +
            "predictedInferenceLatency=$predictedInferenceLatency, uploadOutTime=$uploadOutTime, " +
            "startTaskTime=$startTaskTime, jobId=$jobId, generateType=$generateType, rank=$rank, " +
            "dataSourceType=$dataSourceType)"
    }

    /**
     * A Parcel stores no field names, only values in sequence: one Long, six Strings, three Ints,
     * two Floats, two Longs, an Int, a Long, two Strings and two Ints. createFromParcel must
     * consume exactly this sequence, because any swap or omission shifts every later read onto the
     * wrong value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(ssoid)
        parcel.writeString(aiWallpaperPreViewPath)
        parcel.writeString(aiWallpaperVideo)
        parcel.writeString(aiWallpaperPreViewPath2D)
        parcel.writeString(aiWallpaperVideo2D)
        parcel.writeString(aiWallpaperPreViewPath3D)
        parcel.writeString(aiWallpaperVideo3D)
        parcel.writeInt(chooserVideoStyle)
        parcel.writeInt(state)
        parcel.writeInt(inferencePercentage)
        parcel.writeFloat(uploadProcess)
        parcel.writeFloat(downloadProcess)
        parcel.writeLong(remainedInferenceLatency)
        parcel.writeLong(predictedInferenceLatency)
        parcel.writeInt(uploadOutTime)
        parcel.writeLong(startTaskTime)
        parcel.writeString(jobId)
        parcel.writeString(generateType)
        parcel.writeInt(rank)
        parcel.writeInt(dataSourceType)
    }

    companion object {

        /**
         * These are the values used for chooserVideoStyle.
         */
        const val VIDEO_STYLE_DEFAULT = 0
        const val VIDEO_STYLE_2D = 1
        const val VIDEO_STYLE_3D = 2

        /**
         * These are the values used for dataSourceType.
         */
        const val DATA_SOURCE_TYPE_DEFAULT = 0
        const val DATA_SOURCE_TYPE_LOCAL = 1
        /**
         * These are the values stored in state.
         */
        const val STATE_DEFAULT_UPLOAD = 0 // 初始上传状态
        const val STATE_CONVERSION = 1     // 上传转换状态
        const val STATE_CONVERSION_DOWNLOAD = 2 // 上传转换下载
        const val STATE_SUCCESS = 3             // 上传转换下载成功
        const val STATE_CONVERSION_FAIL = 4     // 上传转换下载失败
        const val STATE_QUEUE = 5               //排队状态
        const val STATE_CLIENT_QUEUE = 6        //排队状态用于客户端判断是服务器排队还是客户端排队

        @JvmField
        val CREATOR: Parcelable.Creator<AiVideoWallpaperData> = object : Parcelable.Creator<AiVideoWallpaperData> {
            // Kotlin evaluates the named arguments in the order they are written, so the reads
            // follow writeToParcel's order. The three preview paths use !!, so a parcel with a
            // null in one of those positions throws a NullPointerException. writeToParcel always
            // writes those paths from non-null properties.
            override fun createFromParcel(parcel: Parcel) = AiVideoWallpaperData(
                id = parcel.readLong(),
                ssoid = parcel.readString(),
                aiWallpaperPreViewPath = parcel.readString()!!,
                aiWallpaperVideo = parcel.readString(),
                aiWallpaperPreViewPath2D = parcel.readString()!!,
                aiWallpaperVideo2D = parcel.readString(),
                aiWallpaperPreViewPath3D = parcel.readString()!!,
                aiWallpaperVideo3D = parcel.readString(),
                chooserVideoStyle = parcel.readInt(),
                state = parcel.readInt(),
                inferencePercentage = parcel.readInt(),
                uploadProcess = parcel.readFloat(),
                downloadProcess = parcel.readFloat(),
                remainedInferenceLatency = parcel.readLong(),
                predictedInferenceLatency = parcel.readLong(),
                uploadOutTime = parcel.readInt(),
                startTaskTime = parcel.readLong(),
                jobId = parcel.readString(),
                generateType = parcel.readString(),
                rank = parcel.readInt(),
                dataSourceType = parcel.readInt()
            )

            // Returns an array of the requested size with every slot null, as the
            // Parcelable.Creator contract requires.
            override fun newArray(size: Int) = arrayOfNulls<AiVideoWallpaperData>(size)
        }
    }
}

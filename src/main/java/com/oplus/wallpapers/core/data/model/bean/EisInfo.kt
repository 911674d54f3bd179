/*
 * Holds video stabilization and crop metadata, built from a JSON string by parseEisInfo through
 * Gson and passed between Android components as a Parcelable. writeToParcel writes the fields in
 * declaration order, and Creator.createFromParcel reads them back in exactly that order as
 * positional constructor arguments, so the two must always change together. Every nullable field
 * except desc is preceded by an int flag, 0 for null and 1 for present, and lists and the map also
 * carry an element count before their elements.
 */
package com.oplus.wallpapers.core.data.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * 解析后的 EIS 信息
 */
data class EisInfo(
    @SerializedName("desc")
    val desc: String? = null,

    @SerializedName("cropRect")
    val cropRect: List<Int>? = null,

    @SerializedName("eisCropFactor")
    val eisCropFactor: List<Float>? = null,

    /**
     * 视频方向
     */
    @SerializedName("videoOrientation")
    val videoOrientation: Int? = null,

    @SerializedName("matrices")
    val matrices: Map<String, List<Float>>? = null,

    /**
     * 当前信息版本
     */
    @SerializedName("version")
    val version: Int? = null,

    /**
     * 视频宽高
     */
    @SerializedName("videoSize")
    val videoSize: List<Int>? = null,

    /**
     * 视频封面帧的 PTS
     */
    @SerializedName("coverFramePts")
    val coverFramePts: Int? = null,

    /**
     * 矩阵数量
     */
    @SerializedName("matrixCount")
    val matrixCount: Int? = null,

    @SerializedName("originPhotoSize")
    val originPhotoSize: List<Int>? = null,

    @SerializedName("photoCropMatrix")
    val photoCropMatrix: List<Float>? = null,

    @SerializedName("photoCropRect")
    val photoCropRect: List<Float>? = null,

    @SerializedName("photoEisCropFactor")
    val photoEisCropFactor: List<Float>? = null,

    @SerializedName("photoEisMatrix")
    val photoEisMatrix: List<Float>? = null,

    ) : Parcelable {

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * For example, cropRect [0, 0, 100, 200] is written as 1, 4, 0, 0, 100, 200, while a null
     * cropRect is written as a single 0. desc needs no flag because writeString already records
     * null itself.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(desc)
        if (cropRect == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(cropRect.size)
            cropRect.forEach { writeInt(it) }
        }
        if (eisCropFactor == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(eisCropFactor.size)
            eisCropFactor.forEach { writeFloat(it) }
        }
        if (videoOrientation == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(videoOrientation)
        }
        if (matrices == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(matrices.size)
            // Each entry is written in the map's own iteration order. The reader puts the entries
            // into a LinkedHashMap, so that order survives the round trip.
            matrices.forEach { (key, listValue) ->
                writeString(key) // Write the map key
                writeInt(listValue.size) // Write the size of the List<Float>
                listValue.forEach { floatValue -> writeFloat(floatValue) } // Write each Float in the List
            }
        }
        // The scalar Int fields use the flag followed by one value, with no count.
        if (version == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(version)
        }
        if (videoSize == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(videoSize.size)
            videoSize.forEach { writeInt(it) }
        }
        if (coverFramePts == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(coverFramePts)
        }

        if (matrixCount == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(matrixCount)
        }

        // The photo fields come last, so a new field appended here must also be read last in
        // createFromParcel.
        if (originPhotoSize == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(originPhotoSize.size)
            originPhotoSize.forEach { writeInt(it) }
        }

        if (photoCropMatrix == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(photoCropMatrix.size)
            photoCropMatrix.forEach { writeFloat(it) }
        }

        if (photoCropRect == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(photoCropRect.size)
            photoCropRect.forEach { writeFloat(it) }
        }

        if (photoEisCropFactor == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(photoEisCropFactor.size)
            photoEisCropFactor.forEach { writeFloat(it) }
        }

        if (photoEisMatrix == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(photoEisMatrix.size)
            photoEisMatrix.forEach { writeFloat(it) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EisInfo> = Creator()
    }

    class Creator : Parcelable.Creator<EisInfo> {
        /**
         * Kotlin evaluates arguments left to right, so each readInt() == 0 check consumes a
         * field's presence flag just before that field's count or value. The argument order here
         * is therefore the wire order.
         */
        override fun createFromParcel(source: Parcel): EisInfo = EisInfo(
            source.readString(),
            if (source.readInt() == 0) null else ArrayList<Int>().apply {
                val size = source.readInt()
                repeat(size) { add(source.readInt()) }
            },
            if (source.readInt() == 0) null else ArrayList<Float>().apply {
                val size = source.readInt()
                repeat(size) { add(source.readFloat()) }
            },
            if (source.readInt() == 0) null else source.readInt(),
            if (source.readInt() == 0) null else {
                @Suppress("UNCHECKED_CAST")
                LinkedHashMap<String?, List<Float>>().apply {
                    val size = source.readInt()
                    // An empty map arrives as count 0, so the loop adds nothing and the result is
                    // an empty map, not null.
                    repeat(size) {
                        val key = source.readString() // Read the key
                        val listSize = source.readInt() // Read the size of the List<Float>
                        val listValue =
                            ArrayList<Float>().apply { repeat(listSize) { add(source.readFloat()) } }
                        put(key, listValue)
                    }
                } as Map<String, List<Float>>
            },
            if (source.readInt() == 0) null else source.readInt(),
            if (source.readInt() == 0) null else ArrayList<Int>().apply {
                val size = source.readInt()
                repeat(size) { add(source.readInt()) }
            },
            if (source.readInt() == 0) null else source.readInt(),
            if (source.readInt() == 0) null else source.readInt(),
            if (source.readInt() == 0) null else ArrayList<Int>().apply {
                val size = source.readInt()
                repeat(size) { add(source.readInt()) }
            },
            if (source.readInt() == 0) null else ArrayList<Float>().apply {
                val size = source.readInt()
                repeat(size) { add(source.readFloat()) }
            },
            if (source.readInt() == 0) null else ArrayList<Float>().apply {
                val size = source.readInt()
                repeat(size) { add(source.readFloat()) }
            },
            if (source.readInt() == 0) null else ArrayList<Float>().apply {
                val size = source.readInt()
                repeat(size) { add(source.readFloat()) }
            },
            if (source.readInt() == 0) null else ArrayList<Float>().apply {
                val size = source.readInt()
                repeat(size) { add(source.readFloat()) }
            },
        )

        /**
         * The framework uses this to allocate arrays of the type; the slots start as null.
         */
        override fun newArray(size: Int): Array<EisInfo?> = arrayOfNulls(size)
    }
}

fun parseEisInfo(jsonString: String?): EisInfo? {
    if (jsonString.isNullOrEmpty()) {
        return null
    }
    return Gson().fromJson(jsonString, EisInfo::class.java)
}

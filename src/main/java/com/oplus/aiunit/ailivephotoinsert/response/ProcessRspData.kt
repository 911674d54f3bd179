/*
 * Parcels a progress response for a sequence: seqId, generateType, two latency ints and a
 * percentage, then embedded Metadata.
 */
package com.oplus.aiunit.ailivephotoinsert.response

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ProcessRspData(
    val seqId: Int,
    val generateType: String,
    val predictedInferenceLatency: Int,
    val inferencePercentage: Int,
    val remainedInferenceLatency: Int,
    val metadata: Metadata,
) : Parcelable {
    /**
     * The wire order is int, string, int, int, int, then Metadata's string and int; swapping any
     * two of the three middle ints on one side would silently exchange their values.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeInt(seqId)
        writeString(generateType)
        writeInt(predictedInferenceLatency)
        writeInt(inferencePercentage)
        writeInt(remainedInferenceLatency)
        metadata.writeToParcel(out, flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ProcessRspData> {
        /**
         * generateType is forced non-null with !!, so a null in the parcel throws.
         */
        override fun createFromParcel(parcel: Parcel) = ProcessRspData(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.run { Metadata.CREATOR.createFromParcel(parcel) },
        )

        override fun newArray(size: Int) = arrayOfNulls<ProcessRspData>(size)
    }
}

/*
 * Parcels the final response for a sequence, with seqId, result and backUri followed by its
 * Metadata written inline.
 */
package com.oplus.aiunit.ailivephotoinsert.response

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class FinishRspData(
        val seqId: Int,
        val result: String,
        val backUri: String?,
        val metadata: Metadata,
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeInt(seqId)
        writeString(result)
        writeString(backUri)
        // Metadata is written directly rather than through writeParcelable, so no class name or
        // null marker comes before it; metadata must be non-null, and the reader calls
        // Metadata.CREATOR at exactly this position.
        metadata.writeToParcel(out, flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FinishRspData> {
        override fun createFromParcel(parcel: Parcel) = FinishRspData(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.run { Metadata.CREATOR.createFromParcel(parcel) },
        )

        override fun newArray(size: Int) = arrayOfNulls<FinishRspData>(size)
    }
}

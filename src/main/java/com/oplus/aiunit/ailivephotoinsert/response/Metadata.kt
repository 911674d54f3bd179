/*
 * Holds a model version and processing time, which both response types embed at the end of their
 * own parcels.
 */
package com.oplus.aiunit.ailivephotoinsert.response

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Metadata(val modelVersion: String, val processingTime: Int) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(modelVersion)
        writeInt(processingTime)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Metadata> {
        /**
         * A null modelVersion in the parcel throws through !!.
         */
        override fun createFromParcel(parcel: Parcel) = Metadata(
            parcel.readString()!!,
            parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<Metadata>(size)
    }
}

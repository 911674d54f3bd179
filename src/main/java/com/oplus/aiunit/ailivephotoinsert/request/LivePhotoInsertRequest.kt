/*
 * Parcels a live photo insertion request: id, timeout, package name, app version, interpSequence
 * and both URIs are written in a fixed order that createFromParcel reads back by position.
 */
package com.oplus.aiunit.ailivephotoinsert.request

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class LivePhotoInsertRequest(
    override val requestId: String,
    override val timeout: Int = 20000,
    val pkgName: String?,
    val appVersion: String?,
    val interpSequence: IntArray?,
    val uri: String?,
    val backUri: String?,
) : BaseRequest, Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(requestId)
        writeInt(timeout)
        writeString(pkgName)
        writeString(appVersion)
        // writeIntArray stores the length first, or -1 for a null array, so createIntArray below
        // yields null again rather than an empty array.
        writeIntArray(interpSequence)
        writeString(uri)
        writeString(backUri)
    }

    override fun describeContents() = 0

    companion object CREATOR :  Parcelable.Creator<LivePhotoInsertRequest> {
        /**
         * Only requestId is forced non-null; every other nullable field comes back as null when it
         * was written as null.
         */
        override fun createFromParcel(parcel: Parcel) = LivePhotoInsertRequest(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.createIntArray(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<LivePhotoInsertRequest>(size)
    }
}

/*
 * Parcels a cancel request by writing the request id and then the timeout, and reading them back
 * in that same order.
 */
package com.oplus.aiunit.ailivephotoinsert.request

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class CancelRequest(
    override val requestId: String,
    override val timeout: Int = 20000,
) : BaseRequest, Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(requestId)
        writeInt(timeout)
    }

    override fun describeContents() = 0

    companion object CREATOR :  Parcelable.Creator<CancelRequest> {
        /**
         * Reads must mirror writeToParcel; a null request id in the parcel throws through !!, and
         * the 20000 timeout default applies only to direct construction.
         */
        override fun createFromParcel(parcel: Parcel) = CancelRequest(
            parcel.readString()!!,
            parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<CancelRequest>(size)
    }
}

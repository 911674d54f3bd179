/*
 * Carries a card's jump intent, image id and display details across process boundaries as a
 * Parcelable. writeToParcel writes seven values in a fixed order, and the Parcel constructor reads
 * them back in that same order. CREATOR rebuilds instances through that constructor.
 */
package com.oplus.wallpapers.business.personalize.bean

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Parcel
import android.os.Parcelable

class IPCCardDtoBundle(
    val mJumpIntent: Intent?,
    val mImageId: Int
) : Parcelable {
    /**
     * Stays -1 until a caller assigns it.
     */
    var position: Int = -1
    var title: String? = null
    private var summary: String? = null
    var actionKey: String? = null
    var appInfo: ApplicationInfo? = null

    /**
     * The two constructor arguments come first, then the remaining fields, matching
     * writeToParcel's order. A new field must be added at the same position in both places, or
     * every later value is read into the wrong field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Intent::class.java.classLoader),
        parcel.readInt()
    ) {
        position = parcel.readInt()
        title = parcel.readString()
        summary = parcel.readString()
        actionKey = parcel.readString()
        appInfo = parcel.readParcelable(ApplicationInfo::class.java.classLoader)
    }

    /**
     * summary has no public getter; it is read only by writeToParcel.
     */
    fun setSummary(summary: String?) {
        this.summary = summary
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(mJumpIntent, flags)
        parcel.writeInt(mImageId)
        parcel.writeInt(position)
        parcel.writeString(title)
        parcel.writeString(summary)
        parcel.writeString(actionKey)
        parcel.writeParcelable(appInfo, flags)
    }

    override fun describeContents(): Int {
        // No file descriptor is carried, so no content flags are reported.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IPCCardDtoBundle> {
        override fun createFromParcel(parcel: Parcel): IPCCardDtoBundle {
            return IPCCardDtoBundle(parcel)
        }

        override fun newArray(size: Int): Array<IPCCardDtoBundle?> {
            return arrayOfNulls(size)
        }
    }
}

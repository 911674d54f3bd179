/*
 * Holds mutable fields describing a custom theme. Its Parcelable form carries one int, so an
 * unparcelled instance has default field values.
 */
package com.oplus.wallpapers.business.personalize.theme

import android.os.Parcel
import android.os.Parcelable

class CustomThemeInfo : Parcelable {

    var name: String = ""
    var path: String = ""
    var previewPath: String = ""
    var resourcePath: String = ""
    var applied: Boolean = false
    var enabled: Boolean = false
    var label: String = ""
    /**
     * JvmSuppressWildcards keeps the map's value type as Any rather than a wildcard in the Java
     * signature.
     */
    var extraParams: HashMap<String, @JvmSuppressWildcards Any> =
        hashMapOf()
    var fileList: ArrayList<String> = arrayListOf()


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable lookup
         * expects it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CustomThemeInfo> = CustomThemeInfoCreator()
    }

    class CustomThemeInfoCreator : Parcelable.Creator<CustomThemeInfo> {
        override fun createFromParcel(parcel: Parcel): CustomThemeInfo {
            parcel.readInt()
            return CustomThemeInfo()
        }

        override fun newArray(size: Int): Array<CustomThemeInfo?> {
            return arrayOfNulls(size)
        }

    }
}

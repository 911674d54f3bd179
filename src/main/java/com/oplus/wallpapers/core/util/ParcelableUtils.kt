/*
 * Deep-copies a Parcelable by writing it into a fresh Parcel, rewinding, and reading it back with
 * the class's loader.
 */
package com.oplus.wallpapers.core.util

import android.os.Parcel
import android.os.Parcelable

object ParcelableUtils {
    @JvmStatic
    fun <T : Parcelable> copyParcelable(x: T): T {
        return Parcel.obtain().run {
            writeParcelable(x, 0)
            setDataPosition(0)
            val newInstance = readParcelable<T>(x.javaClass.classLoader)
            newInstance
        }!!
    }
}

/*
 * Holds lock-screen widget style data as a raw string plus the colour info that goes with it. Room
 * stores it embedded, and it can be parcelled.
 */
package com.oplus.wallpapers.core.data.model.themes

import android.os.Parcel
import android.os.Parcelable

import androidx.room.Embedded

/**
 * 锁屏组件样式要素
 * @param styleData 壁纸样式原始数据
 */
data class LockWidget(
    var styleData: String = "",
    @Embedded
    var wallpaperColorInfo: WallpaperColorInfo = WallpaperColorInfo()
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<LockWidget> {
        override fun createFromParcel(parcel: Parcel): LockWidget {
            // The !! is needed because readString can return null. writeToParcel always writes a
            // non-null styleData, so a parcel it produced has a string here.
            return LockWidget(
                parcel.readString()!!,
                WallpaperColorInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<LockWidget?> {
            return arrayOfNulls(size)
        }
    }

    // Only the style data takes part in the hash.
    override fun hashCode(): Int {
        return styleData.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The string comes first, then the colour info, matching the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(styleData)
        wallpaperColorInfo.writeToParcel(parcel, flags)
    }
}

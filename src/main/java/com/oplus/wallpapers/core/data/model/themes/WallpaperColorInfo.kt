/*
 * Carries three colour ints and a dark flag, stored and parcelled as plain values. Each colour
 * defaults to 0 and the flag defaults to true. The Parcel methods write the four fields and read
 * them back in the same order.
 */
package com.oplus.wallpapers.core.data.model.themes

import android.os.Parcel
import android.os.Parcelable

/**
 * @param wallpaperColorLight 色彩引擎--浅色壁纸样板色
 * @param wallpaperColorDark 色彩引擎--深色壁纸样板色
 * @param wallpaperColorSeed 色彩引擎--壁纸种子色
 * @param isWallpaperDark 色彩引擎--壁纸深浅色属性
 */
data class WallpaperColorInfo(
    var wallpaperColorLight: Int = 0,
    var wallpaperColorDark: Int = 0,
    var wallpaperColorSeed: Int = 0,
    var isWallpaperDark: Boolean = true
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<WallpaperColorInfo> {
        override fun createFromParcel(parcel: Parcel): WallpaperColorInfo {
            // Reads the fields in the same order writeToParcel wrote them. The last int becomes
            // the boolean: any nonzero value reads as true, so the 1 written for true comes back
            // as true.
            return WallpaperColorInfo(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<WallpaperColorInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(wallpaperColorLight)
        parcel.writeInt(wallpaperColorDark)
        parcel.writeInt(wallpaperColorSeed)
        // Parcel here carries the flag as an int, 1 for true and 0 for false, and createFromParcel
        // reverses this.
        parcel.writeInt(if (isWallpaperDark) 1 else 0)
    }
}

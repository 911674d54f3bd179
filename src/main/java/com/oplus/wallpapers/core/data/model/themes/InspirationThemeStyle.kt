/*
 * Groups six style parts into one value: lock widget, lock and home wallpaper, AOD, colour and
 * icon. Room stores the parts as embedded columns, and the whole value can be sent through a
 * Parcel. writeToParcel and createFromParcel handle the parts in the same fixed order and let each
 * part write its own fields, so the two methods must change together. getThemeHash folds the
 * parts' hashes into one number.
 */
package com.oplus.wallpapers.core.data.model.themes

import android.os.Parcel
import android.os.Parcelable

import androidx.room.Embedded

data class InspirationThemeStyle(
    @Embedded
    var lockWidget: LockWidget = LockWidget(),
    @Embedded
    var lockWallpaperStyle: LockWallpaperStyle = LockWallpaperStyle(),
    @Embedded
    var homeWallpaperStyle: HomeWallpaperStyle = HomeWallpaperStyle(),
    @Embedded
    var aodStyle: AodStyle = AodStyle(),
    @Embedded
    var colorStyle: ColorStyle = ColorStyle(),
    @Embedded
    var iconConfig: IconStyle = IconStyle(),
) : Parcelable {
    /**
     * Combines the parts in declaration order using the multiply-by-31 scheme. LockWidget hashes
     * only its styleData, so two styles that differ only in lock widget colour info give the same
     * result.
     */
    fun getThemeHash(): Int {
        var result = lockWidget.hashCode()
        result = 31 * result + lockWallpaperStyle.hashCode()
        result = 31 * result + homeWallpaperStyle.hashCode()
        result = 31 * result + aodStyle.hashCode()
        result = 31 * result + colorStyle.hashCode()
        result = 31 * result + iconConfig.hashCode()
        return result
    }

    companion object CREATOR : Parcelable.Creator<InspirationThemeStyle> {
        override fun createFromParcel(parcel: Parcel): InspirationThemeStyle {
            // Reads each part with its own CREATOR, in the order writeToParcel wrote them.
            // Swapping any two parts would misread every later field.
            return InspirationThemeStyle(
                LockWidget.CREATOR.createFromParcel(parcel),
                LockWallpaperStyle.CREATOR.createFromParcel(parcel),
                HomeWallpaperStyle.CREATOR.createFromParcel(parcel),
                AodStyle.CREATOR.createFromParcel(parcel),
                ColorStyle.CREATOR.createFromParcel(parcel),
                IconStyle.CREATOR.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<InspirationThemeStyle?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        lockWidget.writeToParcel(parcel, flags)
        lockWallpaperStyle.writeToParcel(parcel, flags)
        homeWallpaperStyle.writeToParcel(parcel, flags)
        aodStyle.writeToParcel(parcel, flags)
        colorStyle.writeToParcel(parcel, flags)
        iconConfig.writeToParcel(parcel, flags)
    }
}

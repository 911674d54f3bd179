/*
 * Holds one theme entry, mapped from JSON by Gson through the serialized names, and carries it
 * across parcels and into list diffs. The parcel constructor and writeToParcel use the same
 * five-string order. The background drawable falls back to a placeholder color, and DiffHelper
 * compares whole values.
 */
package com.oplus.wallpapers.business.inspiration.list

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import com.google.gson.annotations.SerializedName
import com.oplus.wallpapers.business.inspiration.R
import com.oplus.wallpapers.rely.AbsWallpapersApp

data class ThemeStoreThemeItemData(
    @SerializedName("masterId")
    val masterId: String,
    @SerializedName("picUrl")
    val picUrl: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("actionParam")
    val actionParam: String,
    @SerializedName("defBgColor")
    val defBgColor: String?

) : Parcelable {

    /**
     * Reads fields in the same order writeToParcel writes them. The first four must be non-null or
     * the !! throws, while defBgColor may be null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
    )

    fun createBackgroundDrawable(): Drawable {
        // The radius is read from resources on every call, through the application context rather
        // than through a view.
        val radius = AbsWallpapersApp.getAppContext().resources.getDimension(
            R.dimen.home_large_item_radius
        )

        val drawable = GradientDrawable()

        drawable.apply {
            // A null defBgColor, or one that Color.parseColor rejects, falls back to the
            // placeholder color. For example, "#FF3366" is used as given, while "red-ish" throws
            // inside runCatching and yields the placeholder.
            setColor(
                defBgColor?.let { runCatching { Color.parseColor(it) }.getOrNull() } ?: AbsWallpapersApp.getAppContext().getColor(R.color.wallpaper_place_holder)
            )
            cornerRadius = radius
        }

        return drawable
    }

    fun isGif(): Boolean {
        // Checks only the suffix, ignoring case: "a.GIF" gives true, but "a.gif?x=1" gives false.
        return picUrl.endsWith(".gif", ignoreCase = true)
    }

    override fun toString(): String {
        return "ThemeStoreThemeItemData(masterId=$masterId, picUrl=$picUrl, name=$name, actionParam=$actionParam" +
                ", defBgColor=$defBgColor)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(masterId)
        parcel.writeString(picUrl)
        parcel.writeString(name)
        parcel.writeString(actionParam)
        parcel.writeString(defBgColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    object DiffHelper : DiffUtil.ItemCallback<ThemeStoreThemeItemData>() {
        override fun areItemsTheSame(
            oldItem: ThemeStoreThemeItemData,
            newItem: ThemeStoreThemeItemData
        ): Boolean {
            // Identity uses full value equality, so any changed field makes DiffUtil treat the
            // entry as removed and reinserted rather than updated.
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: ThemeStoreThemeItemData,
            newItem: ThemeStoreThemeItemData
        ): Boolean {
            return oldItem == newItem
        }
    }

    companion object {
        @JvmField
        val CREATOR = ThemeStoreThemeItemDataCreator()
    }

    class ThemeStoreThemeItemDataCreator : Parcelable.Creator<ThemeStoreThemeItemData> {
        override fun createFromParcel(source: Parcel): ThemeStoreThemeItemData =
            ThemeStoreThemeItemData(source)

        override fun newArray(size: Int): Array<ThemeStoreThemeItemData?> =
            arrayOfNulls(size)
    }

}

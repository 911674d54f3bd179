/*
 * Describes one resource entry inside a theme store column, mapped from JSON and parceled field by
 * field in declaration order. toInspirationCommonData adapts the entry to the inspiration list's
 * common data shape and passes the entry itself along. DiffHelper lets RecyclerView's DiffUtil
 * compare entries, and both of its checks use full equality.
 */
package com.oplus.wallpapers.core.data.themestore

import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import com.google.gson.annotations.SerializedName
import com.oplus.wallpapers.core.data.inspiration.bean.InspirationCommonData

/**
 * All parameters have defaults, so Gson fills missing keys with them; downloadUrl is the only
 * field whose default is null.
 */
data class ThemeStoreColumnItem(
    @SerializedName("masterId")
    val masterId: String = "",

    @SerializedName("name")
    val name: String = "",

    @SerializedName("picUrl")
    val picUrl: String = "",

    //资源类型
    @SerializedName("resType")
    val resType: Int = -1,

    @SerializedName("uuid")
    val uuid: String = "",

    @SerializedName("resDp")
    val resDp: String = "",

    @SerializedName("downloadStatus")
    val downloadStatus: Int = 0,

    @SerializedName("downloadUrl")
    val downloadUrl: String? = null
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThemeStoreColumnItem) return false

        if (masterId != other.masterId) return false
        if (name != other.name) return false
        if (picUrl != other.picUrl) return false
        if (resType != other.resType) return false
        if (uuid != other.uuid) return false
        if (resDp != other.resDp) return false
        if (downloadStatus != other.downloadStatus) return false
        if (downloadUrl != other.downloadUrl) return false

        return true
    }

    /**
     * Same 31-multiplier pattern as equals' field order, with a null downloadUrl hashing as 0.
     */
    override fun hashCode(): Int {
        var result = masterId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + picUrl.hashCode()
        result = 31 * result + resType.hashCode()
        result = 31 * result + uuid.hashCode()
        result = 31 * result + resDp.hashCode()
        result = 31 * result + downloadStatus.hashCode()
        result = 31 * result + (downloadUrl?.hashCode() ?: 0)
        return result
    }

    /**
     * Passes name, picUrl, null and this entry itself, in that order, so the original entry stays
     * reachable from the converted data.
     */
    fun toInspirationCommonData(): InspirationCommonData {
        return InspirationCommonData(name, picUrl, null, this)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(masterId)
        parcel.writeString(name)
        parcel.writeString(picUrl)
        parcel.writeInt(resType)
        parcel.writeString(uuid)
        parcel.writeString(resDp)
        parcel.writeInt(downloadStatus)
        // writeString accepts null, which is how a missing downloadUrl survives the round trip.
        parcel.writeString(downloadUrl)
    }

    companion object CREATOR : Parcelable.Creator<ThemeStoreColumnItem> {
        override fun createFromParcel(parcel: Parcel): ThemeStoreColumnItem {
            // Arguments are read positionally in writeToParcel's order; the six string fields
            // before downloadUrl are asserted non-null, and only downloadUrl is read as nullable.
            return ThemeStoreColumnItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ThemeStoreColumnItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Both checks use full equality, so an entry whose downloadStatus moves from 0 to 1 is not
     * seen as the same entry. DiffUtil then reports it as removed and inserted rather than as
     * changed in place.
     */
    object DiffHelper : DiffUtil.ItemCallback<ThemeStoreColumnItem>() {
        override fun areItemsTheSame(oldItem: ThemeStoreColumnItem, newItem: ThemeStoreColumnItem): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: ThemeStoreColumnItem, newItem: ThemeStoreColumnItem): Boolean {
            return oldItem == newItem
        }
    }
}

/*
 * Holds one theme store column, with its list of resource items, mapped from JSON through the
 * SerializedName keys. It also moves the column across a Parcel. writeToParcel writes the scalar
 * fields in a fixed order, then an item count, then each item's own record. CREATOR reads the data
 * back in that same order and rebuilds the list from the count. equals and hashCode cover all
 * eight fields, including the item list.
 */
package com.oplus.wallpapers.core.data.themestore

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-arg constructor and Gson keeps these
 * defaults for keys missing from the JSON; id and resType then stay -1.
 */
data class ThemeStoreColumnData(
    @SerializedName("title")
    val title: String = "",

    @SerializedName("id")
    val id: Int = -1,

    @SerializedName("source")
    val source: String = "",

    @SerializedName("columnDp")
    val columnDp: String? = "",

    @SerializedName("columnPanelDp")
    val columnPanelDp: String? = "",

    //资源类型
    @SerializedName("resType")
    val resType: Int = -1,

    @SerializedName("num")
    val num: Int = 0,

    //列表数据
    @SerializedName("items")
    var items: List<ThemeStoreColumnItem> = arrayListOf()
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThemeStoreColumnData) return false

        if (title != other.title) return false
        if (id != other.id) return false
        if (source != other.source) return false
        if (columnDp != other.columnDp) return false
        if (columnPanelDp != other.columnPanelDp) return false
        if (resType != other.resType) return false
        if (num != other.num) return false
        if (items != other.items) return false

        return true
    }

    /**
     * Null columnDp or columnPanelDp hashes as 0, so two columns that equals treats as equal with
     * nulls also hash alike.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + (columnDp?.hashCode() ?: 0)
        result = 31 * result + (columnPanelDp?.hashCode() ?: 0)
        result = 31 * result + resType.hashCode()
        result = 31 * result + num.hashCode()
        result = 31 * result + items.hashCode()
        return result
    }

    override fun toString(): String {
        return "ThemeStoreColumnData(title='$title', id=$id, source='$source', columnDp='$columnDp', " +
            "resType=$resType, num=$num, items=$items)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here is the wire format and must match createFromParcel one-to-one, or every
     * later field is read from the wrong slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(id)
        parcel.writeString(source)
        parcel.writeString(columnDp)
        parcel.writeString(columnPanelDp)
        parcel.writeInt(resType)
        parcel.writeInt(num)
        // The count prefix tells the reader how many item records follow; a column with 3 items
        // writes 3 and then three item records.
        parcel.writeInt(items.size)
        items.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<ThemeStoreColumnData> {
        override fun createFromParcel(parcel: Parcel): ThemeStoreColumnData {
            // title and source are non-null and always written, so !! holds; columnDp and
            // columnPanelDp may have been written as null and are read without it.
            val title = parcel.readString()!!
            val id = parcel.readInt()
            val source = parcel.readString()!!
            val columnDp = parcel.readString()
            val columnPanelDp = parcel.readString()
            val resType = parcel.readInt()
            val num = parcel.readInt()
            val size = parcel.readInt()
            // Capacity is preset to the count read just above, so adding the items never grows the
            // list.
            val items = ArrayList<ThemeStoreColumnItem>(size)
            for (i in 0 until size) {
                items.add(ThemeStoreColumnItem.CREATOR.createFromParcel(parcel))
            }
            return ThemeStoreColumnData(title, id, source, columnDp, columnPanelDp, resType, num, items)
        }

        override fun newArray(size: Int): Array<ThemeStoreColumnData?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Wraps an InspirationThemeData for display. create copies its fields, and createPlaceholder
 * builds a skeleton entry. Equality looks at only a few fields.
 */
package com.oplus.wallpapers.business.personalize.bean

import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData

data class MyThemeViewData(
    val id: Int?,
    val inUse: Boolean,
    val thumbnail: String,
    val outScreenThumbnail: String,
    val inspirationThemeData: InspirationThemeData,
    val themeTypeByFrom: String,
    val themeType: Int,
    val themeStoreJumpAction: String,
    val isSkeleton: Boolean,
    var fadeEnable: Boolean
) {
    val isInUse: Boolean get() = inUse

    /**
     * Compares only id, thumbnail, outScreenThumbnail and inUse. fadeEnable, isSkeleton, the
     * wrapped data and the other strings do not affect equality, so any two placeholders are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        val otherData = other as? MyThemeViewData ?: return false
        return otherData.id == id
                && otherData.thumbnail == thumbnail
                && otherData.outScreenThumbnail == outScreenThumbnail
                && otherData.inUse == inUse
    }

    override fun hashCode(): Int {
        // A null id, as in a placeholder, seeds the hash with 0.
        var result = id ?: 0
        result = 31 * result + inUse.hashCode()
        result = 31 * result + themeType.hashCode()
        result = 31 * result + thumbnail.hashCode()
        result = 31 * result + outScreenThumbnail.hashCode()
        return result
    }

    companion object {
        fun create(data: InspirationThemeData, fadeEnable: Boolean = false): MyThemeViewData {
            return MyThemeViewData(
                data.id,
                data.inUse,
                data.thumbnail,
                data.outThumbnail,
                data,
                data.themeTypeByFrom,
                data.themeType,
                data.themeStoreJumpAction,
                false,
                fadeEnable
            )
        }

        fun createPlaceholder(): MyThemeViewData {
            // A placeholder has a null id, empty strings, theme type -1 and isSkeleton set to
            // true.
            return MyThemeViewData(null, false, "", "", InspirationThemeData(), "", -1, "", true, false)
        }
    }
}

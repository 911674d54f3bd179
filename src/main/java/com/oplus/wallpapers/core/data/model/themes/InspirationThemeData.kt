/*
 * Describes one stored theme: a Room row whose style columns are flattened in from an embedded
 * InspirationThemeStyle, and which can also be passed between Android components as a Parcelable.
 * Three comparisons sit side by side: equals and hashCode cover identity and display fields,
 * getThemeHash covers content fields, and equalsThemeThumbnail covers image paths. writeToParcel
 * and the CREATOR must handle the same fields in the same order, with the embedded style written
 * and read by its own parcel methods partway through. extThemeData is neither stored nor
 * parcelled, so it comes back as a fresh default after either trip.
 */
package com.oplus.wallpapers.core.data.model.themes

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.oplus.wallpapers.core.data.model.themes.extension.ExtThemeData

/**
 * 主题信息
 */
@Entity(tableName = "InspirationThemeData")
data class InspirationThemeData(
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null, // 自增主键
    @ColumnInfo(index = true)
    var rank: Int = 0, // 默认是0
    var parentThemeId: Int = -1,
    var inUse: Boolean = true, // 是否是应用过
    var thumbnail: String = "", // 缩略图
    var supportBackup: Boolean = true, // 是否支持备份，默认支持
    var jsonPath: String = "", // Json存储路径
    @Embedded
    var inspirationTheme: InspirationThemeStyle = InspirationThemeStyle(), // 主题单项内容
    var themeType: Int = 0, // 主题类型
    var createTime: Long = 0L, // 创建时间
    var updateTime: Long = 0L, // 修改时间
    var from: Int = 0, // 主题来源
    var themeStoreMasterId: String = "",
    var themeStoreUuid: String = "", // uuid标识
    var themeStoreIsTrial: Boolean = false, // 是否是试用版本
    var themeStoreJumpAction: String = "", // 商店跳转的action
    var themeTypeByFrom: String = "InspirationTheme", // 根据主题来源导入的类型
    var applyType: Int = 0, // 当前主题的应用类型
    var originThumbnail: String = "", // 当前主题的原始缩略图路径
    var setOtherScreenTogether: Boolean = false, // 是否同时同步了另外一个屏幕，默认都是false
    var scaleCenterW: Int = 0, // 中心点宽
    var scaleCenterH: Int = 0, // 中心点高
    var outThumbnail: String = "", // 当前主题的外屏缩略图路径
    var homeUseSuperWallpaper: Boolean = false, // 主屏是否使用超级壁纸
    var applyFlipSubDisplay: Boolean = false, // 是否应用到外屏
    var padApplyOrientation: Int = 0, // Pad应用方向
) : Parcelable {

    // 扩展数据，不存入数据库
    @Ignore
    var extThemeData: ExtThemeData = ExtThemeData()

    // 主题内容的哈希，用于比较两个主题的内容是否相同
    fun getThemeHash(): Int {
        // Leaves out id, rank, inUse, supportBackup, jsonPath, parentThemeId, from, the
        // timestamps, applyFlipSubDisplay and padApplyOrientation, so the same content saved as a
        // different row gives the same value. Each step multiplies by 31 and adds the next hash,
        // and Int overflow simply wraps around.
        var result = thumbnail.hashCode()
        result = result * 31 + inspirationTheme.getThemeHash()
        result = result * 31 + themeType.hashCode()
        result = result * 31 + themeStoreMasterId.hashCode()
        result = result * 31 + themeStoreUuid.hashCode()
        result = result * 31 + themeStoreIsTrial.hashCode()
        result = result * 31 + themeStoreJumpAction.hashCode()
        result = result * 31 + themeTypeByFrom.hashCode()
        result = result * 31 + applyType.hashCode()
        result = result * 31 + originThumbnail.hashCode()
        result = result * 31 + setOtherScreenTogether.hashCode()
        result = result * 31 + scaleCenterW.hashCode()
        result = result * 31 + scaleCenterH.hashCode()
        result = result * 31 + outThumbnail.hashCode()
        result = result * 31 + homeUseSuperWallpaper.hashCode()
        return result
    }


    /**
     * Compares only eight fields, so two themes that differ only in timestamps, jsonPath,
     * outThumbnail, store fields or scale centre count as equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is InspirationThemeData
                && id == other.id
                && rank == other.rank
                && inUse == other.inUse
                && thumbnail == other.thumbnail
                && supportBackup == other.supportBackup
                && inspirationTheme == other.inspirationTheme
                && themeType == other.themeType
                && from == other.from
    }

    // 缩略图相关的字段是否相同
    fun equalsThemeThumbnail(other: Any?): Boolean {
        // True only when id, both thumbnail paths and inUse all match; the embedded style and
        // every other field are not looked at.
        return other is InspirationThemeData
                && id == other.id
                && thumbnail == other.thumbnail
                && outThumbnail == other.outThumbnail
                && inUse == other.inUse
    }

    override fun hashCode(): Int {
        // Uses only fields that equals also compares, leaving out inspirationTheme, so equal
        // objects always hash equal. A null id counts as 0: with id null and rank 2, the first two
        // steps give 0 and then 0*31+2 = 2.
        var result = id ?: 0
        result = result * 31 + rank
        result = result * 31 + inUse.hashCode()
        result = result * 31 + thumbnail.hashCode()
        result = result * 31 + supportBackup.hashCode()
        result = result * 31 + themeType
        result = result * 31 + from
        return result
    }


    override fun toString(): String {
        // Prints only part of the state; jsonPath, the store fields, themeTypeByFrom, applyType,
        // originThumbnail, setOtherScreenTogether and the scale centre are not shown.
        return "" +
                "id: $id\n" +
                "thumbnail: $thumbnail\n" +
                "inUse: $inUse\n" +
                "rank: $rank\n" +
                "parentThemeId: $parentThemeId\n" +
                "supportBackup: $supportBackup\n" +
                "themeType: $themeType\n" +
                "createTime: $createTime\n" +
                "updateTime: $updateTime\n" +
                "from: $from\n" +
                "outThumbnail: $outThumbnail\n" +
                "homeUseSuperWallpaper: $homeUseSuperWallpaper\n" +
                "applyFlipSubDisplay: $applyFlipSubDisplay\n" +
                "inspirationTheme: $inspirationTheme"
    }


    override fun describeContents(): Int {
        // Zero means the parcel carries no file descriptors.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // 先写是否存在的标记，再写id本身
        val id = id
        // The local copy lets the null check and the write use one value, since the mutable
        // property itself cannot be smart cast to Int.
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeInt(rank)
        parcel.writeInt(parentThemeId)
        // Booleans are written as 1 or 0, and the reader turns any non-zero Int back into true.
        parcel.writeInt(if (inUse) 1 else 0)
        parcel.writeString(thumbnail)
        parcel.writeInt(if (supportBackup) 1 else 0)
        parcel.writeString(jsonPath)
        // The style is written inline here, so InspirationThemeStyle must read back exactly what
        // it writes, or every field after it is misread.
        inspirationTheme.writeToParcel(parcel, flags)
        parcel.writeInt(themeType)
        parcel.writeLong(createTime)
        parcel.writeLong(updateTime)
        parcel.writeInt(from)
        parcel.writeString(themeStoreMasterId)
        parcel.writeString(themeStoreUuid)
        parcel.writeInt(if (themeStoreIsTrial) 1 else 0)
        parcel.writeString(themeStoreJumpAction)
        parcel.writeString(themeTypeByFrom)
        parcel.writeInt(applyType)
        parcel.writeString(originThumbnail)
        parcel.writeInt(if (setOtherScreenTogether) 1 else 0)
        parcel.writeInt(scaleCenterW)
        parcel.writeInt(scaleCenterH)
        parcel.writeString(outThumbnail)
        parcel.writeInt(if (homeUseSuperWallpaper) 1 else 0)
        parcel.writeInt(if (applyFlipSubDisplay) 1 else 0)
        // This is the last field written; a new field needs a write here and a matching read at
        // the end of createFromParcel.
        parcel.writeInt(padApplyOrientation)
    }

    companion object CREATOR : Parcelable.Creator<InspirationThemeData> {
        override fun createFromParcel(parcel: Parcel): InspirationThemeData {
            // Kotlin evaluates arguments left to right, so the reads follow the constructor's
            // parameter order, which matches the write order above. For id, a flag of 0 gives null
            // without a second read, and 1 makes the next Int the id. Each string read is asserted
            // non-null with !!.
            return InspirationThemeData(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                InspirationThemeStyle.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<InspirationThemeData?> {
            // Returns an array of nulls for the caller to fill.
            return arrayOfNulls(size)
        }
    }
}

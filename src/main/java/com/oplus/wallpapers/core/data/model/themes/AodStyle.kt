/*
 * Carries one AOD style: its type and id, five thumbnail paths, crop geometry and a theme-store
 * flag. It can be copied and sent across a Parcel. Equality and hashing look at only some of the
 * fields. The write side and the read side of the Parcel must list the fields in the same order.
 */
package com.oplus.wallpapers.core.data.model.themes

import android.os.Parcel
import android.os.Parcelable

/**
 * @param aodThumbnail 锁屏/息屏预览的缩略图
 * @param aodFullscreenTimeThumbnail 全屏-息屏宫格预览图:无底板的息屏宫格预览图
 * @param aodFullSquarePreviewThumbnail 全屏-息屏正方形预览图:高斯模糊背景静态息屏全图
 * @param aodFullscreenInspirationTimeThumbnail 全屏-息屏底部切入大图:息屏点亮后外存中的壁纸
 * @param aodInspirationTimeThumbnail 壁纸应用设置-息屏预览图:息屏设置小图
 * @param cropWidth 切图宽度
 * @param cropHeight 切图高度
 * @param cropMarginTop 切图距离屏幕顶部的距离
 * @param aodFromThemeStore aod资源是否来自主题商店
 *
 */
data class AodStyle(
    var aodType: Int = 11,
    var aodId: Int = 0,
    var aodThumbnail: String = "",
    var aodFullscreenTimeThumbnail: String = "",
    var aodFullSquarePreviewThumbnail: String = "",
    var aodFullscreenInspirationTimeThumbnail: String = "",
    var aodInspirationTimeThumbnail: String = "",
    var cropWidth: Int = 0,
    var cropHeight: Int = 0,
    var cropMarginTop: Int = 0,
    var aodFromThemeStore: Boolean = false
) : Parcelable {

    /**
     * Every field is an Int, String or Boolean, so passing them to the constructor gives a copy
     * whose var changes don't reach the original.
     */
    fun deepCopy(): AodStyle {
        return AodStyle(
            aodType,
            aodId,
            aodThumbnail,
            aodFullscreenTimeThumbnail,
            aodFullSquarePreviewThumbnail,
            aodFullscreenInspirationTimeThumbnail,
            aodInspirationTimeThumbnail,
            cropWidth,
            cropHeight,
            cropMarginTop,
            aodFromThemeStore
        )
    }

    /**
     * Compares only the type, the id and the five thumbnail paths. Two styles that differ only in
     * crop values or aodFromThemeStore count as equal.
     */
    override fun equals(other: Any?): Boolean {

        if (other is AodStyle) {
            val src = other
            return this.aodType == src.aodType && this.aodId == src.aodId &&
                    this.aodThumbnail == src.aodThumbnail &&
                    this.aodFullscreenTimeThumbnail == src.aodFullscreenTimeThumbnail &&
                    this.aodFullSquarePreviewThumbnail == src.aodFullSquarePreviewThumbnail &&
                    this.aodFullscreenInspirationTimeThumbnail == src.aodFullscreenInspirationTimeThumbnail &&
                    this.aodInspirationTimeThumbnail == src.aodInspirationTimeThumbnail
        }
        // For a non-AodStyle argument this is an identity check, which is false because the types
        // differ.
        return super.equals(other)
    }

    /**
     * Mixes the type, the id and four of the thumbnail paths with a multiplier of 31. Every field
     * it uses is also compared by equals, so equal styles always hash alike.
     */
    override fun hashCode(): Int {
        return ((((aodType.hashCode() * 31 + aodId.hashCode()) * 31
                + aodThumbnail.hashCode()) * 31 + aodFullscreenTimeThumbnail.hashCode()) * 31
                + aodFullscreenInspirationTimeThumbnail.hashCode()) * 31 + aodInspirationTimeThumbnail.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "AodStyle(aodType=$aodType, aodId=$aodId, aodThumbnail=$aodThumbnail, aodFullscreenTimeThumbnail=$aodFullscreenTimeThumbnail, aodFullSquarePreviewThumbnail=$aodFullSquarePreviewThumbnail, aodFullscreenInspirationTimeThumbnail=$aodFullscreenInspirationTimeThumbnail, aodInspirationTimeThumbnail=$aodInspirationTimeThumbnail, cropWidth=$cropWidth, cropHeight=$cropHeight, cropMarginTop=$cropMarginTop, aodFromThemeStore=$aodFromThemeStore)"
    }

    /**
     * The field order here must match createFromParcel exactly, because a Parcel is read back by
     * position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(aodType)
            writeInt(aodId)
            writeString(aodThumbnail)
            writeString(aodFullscreenTimeThumbnail)
            writeString(aodFullSquarePreviewThumbnail)
            writeString(aodFullscreenInspirationTimeThumbnail)
            writeString(aodInspirationTimeThumbnail)
            writeInt(cropWidth)
            writeInt(cropHeight)
            writeInt(cropMarginTop)
            // The Boolean travels as an Int: 1 for true and 0 for false.
            writeInt(if (aodFromThemeStore) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<AodStyle> {
        override fun createFromParcel(parcel: Parcel): AodStyle {
            // Reads in write order. A null string comes back as an empty one, and any nonzero
            // final Int becomes true.
            return AodStyle(parcel.readInt(),
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<AodStyle?> {
            return arrayOfNulls(size)
        }
    }
}

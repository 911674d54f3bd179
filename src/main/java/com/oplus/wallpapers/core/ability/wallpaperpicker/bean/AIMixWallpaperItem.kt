/*
 * Holds an integer type with a video file path and an image file path as one mix-wallpaper
 * resource, and carries them between components through a Parcel. Equality and hashing both use
 * all three values, so two items with the same type and paths behave as one in sets and maps.
 * writeToParcel and the creator must use the same order: the int first, then the video path, then
 * the image path.
 */
package com.oplus.wallpapers.core.ability.wallpaperpicker.bean

import android.os.Parcel
import android.os.Parcelable
import com.oplus.wallpapers.rely.ResourceType

class AIMixWallpaperItem(
    override val type: Int,
    private val videoFilePath: String,
    private val imageFilePath: String,
) : ResourceItem, Parcelable {
    /**
     * This is always MIX_WALLPAPER and is never written to the Parcel, so an item rebuilt from a
     * Parcel gets it again from this initializer.
     */
    override val resourceType: ResourceType = ResourceType.MIX_WALLPAPER

    /**
     * 获取图像文件路径。
     *
     * 该方法用于获取与 AI 混合壁纸项相关联的图像文件路径。
     *
     * @return 图像文件路径。
     */
    fun getImageFilePath(): String {
        return imageFilePath
    }

    /**
     * 获取视频文件路径。
     *
     * 该方法用于获取与 AI 混合壁纸项相关联的视频文件路径。
     *
     * @return 视频文件路径。
     */
    fun getVideoFilePath(): String {
        return videoFilePath
    }

    /**
     * 实现了Parcelable接口中的方法，用于描述当前对象的内容。
     *
     * @return 一个整数值，表示当前对象的内容类型。
     */
    override fun describeContents(): Int {
        // Zero means the flattened data holds no file descriptors, because the paths are written
        // as plain strings.
        return 0
    }

    /**
     * 覆盖equals方法，用于比较两个对象是否相等。
     *
     * 此方法用于比较两个`AIMixWallpaperItem`对象是否相等，首先检查是否为同一引用，
     * 然后检查两个对象的`type`、`videoFilePath`和`imageFilePath`字段是否分别相等。
     *
     * @param other 需要比较的另一个对象，可以为null
     * @return 如果两个对象相等则返回true，否则返回false
     */
    override fun equals(other: Any?): Boolean {
        // 检查两个对象是否为同一引用
        if (this === other) return true
        // 检查两个对象类型是否相同
        if (other !is AIMixWallpaperItem) return false

        // 比较type字段
        if (type != other.type) return false
        // 比较videoFilePath字段
        if (videoFilePath != other.videoFilePath) return false
        // 比较imageFilePath字段
        if (imageFilePath != other.imageFilePath) return false

        // 所有字段相等，返回true
        return true
    }

    override fun hashCode(): Int {
        // Combines type, then the video path, then the image path with the multiplier 31, the same
        // fields equals checks; for type 2 the result starts as 2 and then becomes 62 plus the
        // video path hash, and int overflow just wraps.
        var result = type.hashCode()
        result = 31 * result + videoFilePath.hashCode()
        result = 31 * result + imageFilePath.hashCode()
        return result
    }

    override fun toString(): String {
        return "AIMixWallpaperItem(type=$type, videoFilePath=$videoFilePath, imageFilePath=$imageFilePath)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order is the read order used by createFromParcel, so reordering these lines
        // alone breaks reading.
        dest.writeInt(type)
        dest.writeString(videoFilePath)
        dest.writeString(imageFilePath)
    }

    class AIMixWallpaperItemCreator : Parcelable.Creator<AIMixWallpaperItem> {
        override fun createFromParcel(parcel: Parcel): AIMixWallpaperItem {
            // Both paths are non-null, so !! throws NullPointerException if the Parcel holds null
            // in either string slot.
            return AIMixWallpaperItem(parcel.readInt(), parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AIMixWallpaperItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: AIMixWallpaperItemCreator = AIMixWallpaperItemCreator()
    }
}

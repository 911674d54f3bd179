package com.oplus.wallpapers.core.ability.wallpaperpicker.bean

import android.app.WallpaperInfo
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import com.oplus.wallpapers.rely.ResourceType

/**
 * 表示一个动态壁纸项的类。
 *
 * 该类包含了动态壁纸的各个属性，如类型、信息、图标、预览图等。
 * 同时，它也实现了 Parcelable 接口，以便于在不同组件之间传递。
 *
 * @property type 壁纸类型，表示壁纸的分类或用途。
 * @property info 壁纸信息，包含壁纸的详细信息。
 * @property icon 壁纸图标，用于在界面上显示壁纸的标识。
 * @property preview 壁纸预览图，展示壁纸的视觉效果。
 * @property title 壁纸标题，表示壁纸的名称或描述。
 * @property extra 附加信息，可用于存储额外的壁纸数据。
 *
 * @property resourceType 资源类型，表示该壁纸属于动态壁纸资源。
 */
class LiveWallpaperItem(
    override val type: Int,
    @Transient @get:JvmName("infoValue") @set:JvmName("infoValue") var info: WallpaperInfo? = null
) : ResourceItem, Parcelable {

    /**
     * Transient marks these fields as skipped by Java serialization; writeToParcel also ignores
     * them, so icon, preview, title and extra are null after any round trip.
     */
    @Transient
    @get:JvmName("iconValue") @set:JvmName("iconValue") var icon: Drawable? = null
    @Transient
    @get:JvmName("previewValue") @set:JvmName("previewValue") var preview: Drawable? = null
    @Transient
    @get:JvmName("titleValue") @set:JvmName("titleValue") var title: String? = null
    @Transient
    @get:JvmName("extraValue") @set:JvmName("extraValue") var extra: Any? = null
    /**
     * Not part of equals, hashCode or the parcel; it is fixed by the class.
     */
    override val resourceType: ResourceType = ResourceType.DYNAMIC_WALLPAPER

    /**
     * 获取壁纸信息。
     *
     * @return 当前动态壁纸的信息对象，如果为空则返回null。
     */
    fun getInfo(): WallpaperInfo? {
        return info
    }

    /**
     * 获取壁纸的标题。
     *
     * @return 返回壁纸的标题字符串。
     */
    fun getTitle(): String? {
        return title
    }

    /**
     * 获取壁纸的额外信息。
     *
     * @return 返回壁纸的额外信息对象
     */
    fun getExtra(): Any? {
        return extra
    }

    /**
     * 实现了Parcelable接口方法，用于描述当前对象的内容。
     * 默认实现返回0，表示不包含文件描述符。
     *
     * @return 返回一个整数，表示对象的内容描述。
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * 获取壁纸的图标Drawable对象。
     *
     * @return 返回壁纸图标的Drawable对象，如果未设置则返回null。
     */
    fun getIcon(): Drawable? {
        return icon
    }

    /**
     * 重写equals方法，用于比较两个LiveWallpaperItem对象是否相等。
     * 相等的条件是类型和WallpaperInfo相同。
     *
     * @param other 需要比较的另一个对象。
     * @return 如果两个对象相等，则返回true；否则返回false。
     */
    override fun equals(other: Any?): Boolean {
        // 如果对象是同一个引用，则直接返回true。
        if (this === other) return true
        // 检查对象是否是LiveWallpaperItem类型。
        if (other !is LiveWallpaperItem) return false

        // 比较类型是否相同。
        if (type != other.type) return false
        // 比较WallpaperInfo是否相同。
        if (info != other.info) return false
        // 如果所有条件都满足，则返回true。
        return true
    }

    /**
     * 获取壁纸预览的Drawable对象。
     *
     * @return 返回壁纸预览的Drawable对象，如果未设置则返回null。
     */
    fun getPreview(): Drawable? {
        return preview
    }

    /**
     * 设置动态壁纸信息。
     *
     * @param info 包含壁纸信息的WallpaperInfo对象，用于描述壁纸的详细信息。
     */
    fun setInfo(info: WallpaperInfo?) {
        this.info = info
    }

    /**
     * 重写hashCode方法，用于生成LiveWallpaperItem对象的哈希码。
     * 哈希码基于type和info的哈希码生成，以确保相同类型和信息的对象具有相同的哈希码。
     *
     * @return 返回对象的哈希码
     */
    override fun hashCode(): Int {
        // Matches equals: only type and info contribute, null info counts as 0. Since setInfo can
        // change info, an item used as a hash key must not have its info changed while it is
        // stored.
        return type.hashCode() * 31 + (info?.hashCode() ?: 0)
    }

    /**
     * 设置动态壁纸的标题。
     *
     * @param title 要设置的标题字符串。
     */
    fun setTitle(title: String?) {
        this.title = title
    }

    /**
     * 设置额外的附加数据。
     *
     * @param extra 要设置的附加数据。
     */
    fun setExtra(extra: Any?) {
        this.extra = extra
    }

    /**
     * 设置壁纸图标。
     *
     * @param icon 要设置的壁纸图标，类型为Drawable。
     */
    fun setIcon(icon: Drawable?) {
        this.icon = icon
    }

    /**
     * 设置动态壁纸的预览图。
     *
     * @param preview 预览图的Drawable对象。
     */
    fun setPreview(preview: Drawable?) {
        this.preview = preview
    }

    /**
     * ToString 函数，用于在调试时输出对象状态。
     *
     * @return 对象的描述信息，包括壁纸类型和信息。
     */
    override fun toString(): String {
        return "LiveWallpaperItem(type=$type, info=$info)"
    }

    /**
     * 将当前对象写入到 Parcel 中，以便于在不同的组件之间传递。
     *
     * @param dest 目标 Parcel 对象。
     * @param flags 标志位。
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        // Only type and info are written; the order must match createFromParcel, int first then
        // the parcelable.
        dest.writeParcelable(info, flags)
    }

    /**
     * 实现Parcelable接口的创建器类。
     *
     * 该类负责从Parcel中反序列化LiveWallpaperItem对象。
     */
    class LiveWallpaperItemCreator : Parcelable.Creator<LiveWallpaperItem> {
        /**
         * 从Parcel中创建LiveWallpaperItem对象。
         *
         * @param parcel 包含LiveWallpaperItem数据的Parcel对象。
         * @return 返回一个新的LiveWallpaperItem对象。
         */
        override fun createFromParcel(parcel: Parcel): LiveWallpaperItem {
            // The class loader of this class is passed so the WallpaperInfo can be resolved when
            // reading; a null info written earlier is read back as null.
            return LiveWallpaperItem(parcel.readInt(), parcel.readParcelable(LiveWallpaperItem::class.java.classLoader))
        }

        /**
         * 创建一个LiveWallpaperItem类型的数组。
         *
         * 此方法是Parcelable.Creator接口的一部分，用于创建一个指定大小的LiveWallpaperItem数组。
         * 在Android中，当需要将对象的数组从Parcel中读取时，会调用此方法。
         *
         * @param size 数组的大小，即数组中元素的数量。
         * @return 返回一个长度为size的LiveWallpaperItem数组。
         */
        override fun newArray(size: Int): Array<LiveWallpaperItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * CREATOR是Parcelable类的静态字段，用于创建类的实例。
         * 它必须存在于任何实现了Parcelable接口的类中。
         *
         * @return
         * LiveWallpaperItemCreator的实例，用于创建LiveWallpaperItem对象。
         */
        @JvmField
        val CREATOR: LiveWallpaperItemCreator = LiveWallpaperItemCreator()
    }
}

/*
 * Keeps the desktop icon settings and converts them to and from DesktopIconStyle. The settings are
 * the theming switch, title visibility and size, a single color, and a numeric config held as a
 * String. The parsed IconConfig is not a Room column. It stays a default IconConfig() until
 * parseIconConfig builds it from uxIconConfig or until coverToIconStyle or a Parcel supplies it.
 * coverToDesktopIconStyle passes it on as it stands. The Parcel form writes the six fields in
 * order, sending iconConfig as a Serializable.
 */
package com.oplus.wallpapers.core.data.model.themes

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.room.Ignore

import com.oplus.uxicon.helper.DesktopIconStyle
import com.oplus.uxicon.helper.IconConfig
import com.oplus.uxicon.helper.IconSizeUtil
import com.oplus.wallpapers.rely.utils.LogUtils

data class IconStyle(
    var isIconThemedEnable: Boolean = false,
    var isShowIconTitle: Boolean = true,
    var iconTitleSize: Int = -1,
    var iconSingleColor: String = "",
    var uxIconConfig: String = "-1",
    @field:Ignore
    var iconConfig: IconConfig = IconConfig()
) : Parcelable {
    /**
     * Booleans are read back from 1 or 0 ints. The cast to IconConfig relies on writeToParcel
     * having written that same object with writeSerializable at this position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readSerializable() as IconConfig
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isIconThemedEnable) 1 else 0)
        parcel.writeInt(if (isShowIconTitle) 1 else 0)
        parcel.writeInt(iconTitleSize)
        parcel.writeString(iconSingleColor)
        parcel.writeString(uxIconConfig)
        parcel.writeSerializable(iconConfig)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IconStyle> {
        override fun createFromParcel(parcel: Parcel): IconStyle {
            return IconStyle(parcel)
        }

        override fun newArray(size: Int): Array<IconStyle?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        return if (other !is IconStyle) {
            false
        } else {
            // iconConfig is left out, so two styles with the same uxIconConfig string are equal
            // even if only one of them has been parsed.
            isShowIconTitle == other.isShowIconTitle &&
                iconTitleSize == other.iconTitleSize &&
                iconSingleColor == other.iconSingleColor &&
                uxIconConfig == other.uxIconConfig &&
                isIconThemedEnable == other.isIconThemedEnable
        }
    }

    /**
     * 计算 hashCode
     */
    override fun hashCode(): Int {
        return super.hashCode()
    }

    /**
     * 配置是否为空
     *
     * @return 当前配置是否为空
     */
    fun isEmpty(): Boolean {
        // Either sentinel alone makes the style empty, unlike ColorStyle, which needs all of them.
        // For example, a default iconTitleSize of -1 returns true even when uxIconConfig holds a
        // real number.
        return (uxIconConfig == "-1" ||
            iconTitleSize == -1)
    }

    /**
     * 对 UxIconConfig 进行解析
     */
    fun parseIconConfig(context: Context) {
        LogUtils.log("InnerWallpaper.", "iconStyle parseIconConfig $this")
        // A non-numeric string or the default "-1" becomes -1L before parsing, and a null result
        // falls back to a fresh IconConfig().
        iconConfig = IconSizeUtil.parseConfig(context.resources, uxIconConfig.toLongOrNull() ?: -1) ?: IconConfig()
    }

    override fun toString(): String {
        return "IconStyle(isIconThemedEnable=$isIconThemedEnable, isShowIconTitle=$isShowIconTitle, iconTitleSize=$iconTitleSize, iconSingleColor=$iconSingleColor, uxIconConfig=$uxIconConfig, iconConfig=$iconConfig)"
    }

    /**
     * 获取到桌面的配置文件
     */
    fun coverToDesktopIconStyle(): DesktopIconStyle {
        return DesktopIconStyle().apply {
            // Uses the same conversion as parseIconConfig, so text that is not a Long becomes -1.
            mUxIconConfig = uxIconConfig.toLongOrNull() ?: -1
            mIconConfig = iconConfig
            mIconSingleColor = iconSingleColor
            // Placed after the mIconConfig assignment so that the theming switch is set on the
            // config just handed over.
            getMIconConfig().setIconThemeEnable(isIconThemedEnable)
        }
    }

    /**
     * 转换为 IconStyle 配置
     *
     * @param desktopIconStyle 桌面方案的配置
     */
    fun coverToIconStyle(desktopIconStyle: DesktopIconStyle) {
        // Only four fields are copied, so isShowIconTitle and iconTitleSize keep their values. A
        // mUxIconConfig of -1 becomes "-1", which isEmpty treats as empty.
        uxIconConfig = desktopIconStyle.mUxIconConfig.toString()
        iconSingleColor = desktopIconStyle.mIconSingleColor
        iconConfig = desktopIconStyle.mIconConfig
        // A null mIconConfig leaves theming disabled.
        isIconThemedEnable = desktopIconStyle.mIconConfig?.isIconThemeEnable() ?: false
    }
}

/*
 * Holds a theme's lock-screen wallpaper settings as a Room-embeddable data class that can also
 * travel through an Android Parcel. writeToParcel writes the fields one by one, and
 * CREATOR.createFromParcel reads them back in the same order as positional constructor arguments,
 * so the two lists must change together whenever a field is added, removed or reordered. A
 * nullable BackgroundStyle carries a 0/1 presence marker ahead of its data. PlayableMediaDBEntity
 * and FreehandBrushstrokesStyle are written inline and read back through their own CREATORs.
 * BlurParams and EffectMaterial go through writeParcelable and readParcelable. equals and hashCode
 * are hand-written over a subset of fields, while toString lists every field.
 */
package com.oplus.wallpapers.core.data.model.themes

import android.os.Parcel
import android.os.Parcelable

import androidx.room.Embedded

import com.oplus.wallpapers.core.data.model.bean.PlayableMediaDBEntity
import com.oplus.wallpapers.rely.model.BlurParams
import com.oplus.wallpapers.rely.model.EffectMaterial

/**
 * 主题中锁屏壁纸属性
 *
 */
data class LockWallpaperStyle(
    @Embedded var backgroundStyle: BackgroundStyle? = null, // 表示壁纸类型，动态，静态，预制资源
    var lockWallpaper: String = "", // 锁屏文件缓存地址
    var lockWallpaperCrop: String = "", // 锁屏壁纸路径
    var lockDefaultH: String = "",
    var lockWallpaperCropWithSupplement: String = "", // 锁屏生效壁纸路径（含厚度壁纸）
    var lockWallpaperType: Int = 2, // 锁屏壁纸类型：1 为静态壁纸或者本地视频壁纸 2 为资源包中的默认或者视频壁纸
    var lockWallpaperImageMatrix: String = "", // 锁屏壁纸的矩阵
    var lockWallpaperComponentName: String = "", // 锁屏动态壁纸的component
    var isDepthRangeSwitchOn: Boolean = false, // 壁纸是否含厚度壁纸
    var isDepthRuleCheckPass: Boolean = true, // 厚度壁纸规则校验是否通过
    var isVideoDepthRuleCheckPass: Boolean = true, // 视频壁纸厚度规则校验是否通过
    var withoutClockWallpaper: String = "", // 不含时钟的壁纸
    @Embedded var blurParams: BlurParams = BlurParams.noBlur, // 动态模糊参数
    // 材质
    @Embedded var effectMaterial: EffectMaterial = EffectMaterial.noEffect,
    var tiltShiftBlurEnable: Boolean = false, // 移轴模糊效果是否开启
    var wallpaperThumbnail: String = "", // 锁屏壁纸缩略图
    var fillHeight: Int = 0, // 壁纸填充高度
    var lockExtension: String = "", // 壁纸扩展字段
    var lockFromThemeStore: Int = 0, // 记录壁纸的来源
    var themeStoreOriginLockImageUri: String = "", // 记录原始锁屏图片
    var themeStoreOriginLockImageMatrix: String = "", // 原始锁屏图片坐标矩阵
    var themeStoreOriginWallpaperThumbnail: String = "", // 主题详情表的原始锁屏截图
    var themeStoreOriginLockWallpaperType: Int = 2, // 原始锁屏类型
    var themeStoreOriginLockFillHeight: Int = 0, // 原始锁屏图片的填充高度
    var supportBackupLockWallpaper: Boolean = true, // 是否支持备份锁屏壁纸
    var lockWallpaperCropWithSupplementNoEffect: String = "", // 无效果的图片
    var isLockFollowOtherScreen: Boolean = true, //是否锁屏跟随另一屏
    var isVerticalShowDepth: Boolean = false, //竖屏是否展示厚度壁纸
    var isHorizontalShowDepth: Boolean = false, //横屏是否展示厚度壁纸
    var padLockWallpaperOtherThumbnail: String = "", // 另一屏的缩略图
    var otherClockChange: Boolean = false, // 另一屏时钟是否改变
    @Embedded var playableMediaDBEntity: PlayableMediaDBEntity = PlayableMediaDBEntity(), // 多媒体壁纸属性
    var otherTextureColorFollow: Boolean = true, //另一屏时钟纹理色跟随是否开启
    var lockWallpaperOnlineId: String = "", // 在线壁纸id
    var hasComponent: Boolean = false, // 是否有动态component
    var otherLockWallpaperImageMatrix: String = "", // 另一屏锁屏壁纸坐标
    var isLockWallpaperSameAsHome: Boolean = true, // 是否跟随桌面
    var themeStoreOriginLockLivePhotoUri: String = "", // 原始实况照片URI
    var themeStoreOriginIsLockOLivePhoto: Boolean = false, // 原始锁屏是否为实况照片
    var themeStoreOriginLockOliveIsOpen: Boolean = false, // 原始实况照片锁屏开关
    var themeStoreOriginLockLivePhotoImageUri: String = "", // 原始的实况照片背景URI
    var themeStoreOriginLockLivePhotoMatrix: String = "", // 原始实况照片矩阵
    var themeStoreLockSkuInfo: String = "", // 锁屏SKU信息
    @Embedded var freehandBrushstrokesStyle: FreehandBrushstrokesStyle = FreehandBrushstrokesStyle(), // 壁纸笔刷效果
    var lockWallpaperLabel: String = "", // 锁屏标签
    var lockWallpaperScore: Float = 0f, // 锁屏分数
    var enlargeStaticWallpaperOn: Boolean = true, // 静态壁纸是否放大
    var lockImagePathForMixWallpaper: String = "", // 混合场景使用的静态图片地址
    var lockImagePathForVideoTheme: String = ""
) :
    Parcelable {
    // Returning 0 declares that the parcel content carries no special objects such as file
    // descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Each write here has a matching read at the same position in createFromParcel; the order, not
    // any key, links a value to its field.
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Copying the mutable property into a local val lets the null check smart-cast it, which
        // Kotlin does not allow on a var property.
        val style = backgroundStyle
        if (style == null) {
            // A 0 marker tells the reader to pass null and to skip reading any BackgroundStyle
            // data.
            out.writeInt(0)
        } else {
            // A 1 marker is followed by the style's fields with no class name, because the reader
            // calls BackgroundStyle.CREATOR directly.
            out.writeInt(1)
            style.writeToParcel(out, flags)
        }
        // The reader applies !! to every string, which holds only because every String field here
        // is declared non-null.
        out.writeString(lockWallpaper)
        out.writeString(lockWallpaperCrop)
        out.writeString(lockDefaultH)
        out.writeString(lockWallpaperCropWithSupplement)
        // Ints go out raw; lockWallpaperType defaults to 2 and is restored as-is.
        out.writeInt(lockWallpaperType)
        out.writeString(lockWallpaperImageMatrix)
        out.writeString(lockWallpaperComponentName)
        // Booleans are encoded as 1 or 0, and the reader takes any non-zero value as true.
        out.writeInt(if (isDepthRangeSwitchOn) 1 else 0)
        out.writeInt(if (isDepthRuleCheckPass) 1 else 0)
        out.writeInt(if (isVideoDepthRuleCheckPass) 1 else 0)
        out.writeString(withoutClockWallpaper)
        // writeParcelable also records the class name, which readParcelable resolves with this
        // class's class loader. The reader uses !! because these two fields are non-null.
        out.writeParcelable(blurParams,flags)
        out.writeParcelable(effectMaterial,flags)
        out.writeInt(if (tiltShiftBlurEnable) 1 else 0)
        out.writeString(wallpaperThumbnail)
        // fillHeight defaults to 0 and round-trips unchanged.
        out.writeInt(fillHeight)
        out.writeString(lockExtension)
        out.writeInt(lockFromThemeStore)
        out.writeString(themeStoreOriginLockImageUri)
        out.writeString(themeStoreOriginLockImageMatrix)
        out.writeString(themeStoreOriginWallpaperThumbnail)
        out.writeInt(themeStoreOriginLockWallpaperType)
        out.writeInt(themeStoreOriginLockFillHeight)
        out.writeInt(if (supportBackupLockWallpaper) 1 else 0)
        out.writeString(lockWallpaperCropWithSupplementNoEffect)
        out.writeInt(if (isLockFollowOtherScreen) 1 else 0)
        out.writeInt(if (isVerticalShowDepth) 1 else 0)
        out.writeInt(if (isHorizontalShowDepth) 1 else 0)
        out.writeString(padLockWallpaperOtherThumbnail)
        out.writeInt(if (otherClockChange) 1 else 0)
        // Written inline with no presence marker, since the field is non-null and the reader calls
        // PlayableMediaDBEntity.CREATOR unconditionally.
        playableMediaDBEntity.writeToParcel(out, flags)
        out.writeInt(if (otherTextureColorFollow) 1 else 0)
        out.writeString(lockWallpaperOnlineId)
        out.writeInt(if (hasComponent) 1 else 0)
        out.writeString(otherLockWallpaperImageMatrix)
        out.writeInt(if (isLockWallpaperSameAsHome) 1 else 0)
        out.writeString(themeStoreOriginLockLivePhotoUri)
        out.writeInt(if (themeStoreOriginIsLockOLivePhoto) 1 else 0)
        out.writeInt(if (themeStoreOriginLockOliveIsOpen) 1 else 0)
        out.writeString(themeStoreOriginLockLivePhotoImageUri)
        out.writeString(themeStoreOriginLockLivePhotoMatrix)
        out.writeString(themeStoreLockSkuInfo)
        // Same inline scheme as playableMediaDBEntity, read back through
        // FreehandBrushstrokesStyle.CREATOR.
        freehandBrushstrokesStyle.writeToParcel(out, flags)
        out.writeString(lockWallpaperLabel)
        // The score is the only float in the stream and must be read with readFloat at this
        // position.
        out.writeFloat(lockWallpaperScore)
        out.writeInt(if (enlargeStaticWallpaperOn) 1 else 0)
        out.writeString(lockImagePathForMixWallpaper)
        // The stream ends here; a field appended to the constructor must also be appended here and
        // as the last reader argument.
        out.writeString(lockImagePathForVideoTheme)
    }

    /**
     * 仅对比部分锁屏属性
     */
    override fun equals(other: Any?): Boolean {
        // Only a subset of fields counts toward equality, so two instances differing only in
        // fields such as thumbnails or live-photo URIs compare equal.
        return if (other is LockWallpaperStyle) {
            // Because equals is written out by hand, the data class's generated version is not
            // used, and a new field affects equality only if it is added to this chain. Kotlin's
            // == on the nullable backgroundStyle treats two nulls as equal and null versus
            // non-null as unequal.
            backgroundStyle == other.backgroundStyle
                    && lockWallpaperCrop == other.lockWallpaperCrop
                    && lockWallpaper == other.lockWallpaper
                    && lockWallpaperType == other.lockWallpaperType
                    && lockWallpaperImageMatrix == other.lockWallpaperImageMatrix
                    && lockWallpaperComponentName == other.lockWallpaperComponentName
                    && isDepthRangeSwitchOn == other.isDepthRangeSwitchOn
                    && lockDefaultH == other.lockDefaultH
                    && supportBackupLockWallpaper == other.supportBackupLockWallpaper
                    && isLockFollowOtherScreen == other.isLockFollowOtherScreen
                    && freehandBrushstrokesStyle == other.freehandBrushstrokesStyle
                    && tiltShiftBlurEnable == other.tiltShiftBlurEnable
                    && fillHeight == other.fillHeight
                    && blurParams == other.blurParams
                    && effectMaterial == other.effectMaterial
                    && hasComponent == other.hasComponent
        } else {
            // Here other is null or of another type, so the identity check inherited from Any
            // always yields false.
            super.equals(other)
        }
    }

    /**
     * 按部分锁屏属性计算哈希值
     */
    override fun hashCode(): Int {
        // Each step multiplies the running value by 31 and adds the next field's hash. For
        // example, with lockWallpaperType 2 the start is 2, and the next step gives 62 plus the
        // hash of lockWallpaperComponentName. Integer overflow simply wraps, which is harmless for
        // a hash.
        var result = lockWallpaperType.hashCode()
        result = 31 * result + lockWallpaperComponentName.hashCode()
        result = 31 * result + lockWallpaperCrop.hashCode()
        result = 31 * result + lockWallpaperImageMatrix.hashCode()
        result = 31 * result + lockWallpaper.hashCode()
        // A Boolean hashes to 1231 when true and 1237 when false, so flipping this flag changes
        // the result.
        result = 31 * result + isDepthRangeSwitchOn.hashCode()
        result = 31 * result + lockDefaultH.hashCode()
        result = 31 * result + supportBackupLockWallpaper.hashCode()
        result = 31 * result + isLockFollowOtherScreen.hashCode()
        // tiltShiftBlurEnable, fillHeight, blurParams, effectMaterial and hasComponent are hashed
        // and compared in equals too, so equal objects always share a hash.
        result = 31 * result + tiltShiftBlurEnable.hashCode()
        // An Int hashes to its own value, so fillHeight 0 adds nothing beyond the multiply.
        result = 31 * result + fillHeight.hashCode()
        result = 31 * result + blurParams.hashCode()
        result = 31 * result + effectMaterial.hashCode()
        // A null backgroundStyle contributes 0, consistent with equals treating two null styles as
        // equal.
        result = 31 * result + (backgroundStyle?.hashCode() ?: 0)
        result = 31 * result + hasComponent.hashCode()
        // freehandBrushstrokesStyle is compared in equals but not hashed. This still keeps the
        // contract, because every hashed field is also compared, so objects equal under equals
        // produce the same hash.
        return result
    }

    // Unlike equals, this lists every constructor field, and it replaces the generated data-class
    // toString, so new fields must be added to it manually.
    override fun toString(): String {
        // Nested objects such as backgroundStyle, blurParams and playableMediaDBEntity appear
        // through their own toString output.
        return "LockWallpaperStyle(backgroundStyle=$backgroundStyle, " +
                "lockWallpaper=$lockWallpaper, lockWallpaperCrop=$lockWallpaperCrop, " +
                "lockDefaultH=$lockDefaultH, " +
                "lockWallpaperCropWithSupplement=$lockWallpaperCropWithSupplement, " +
                "lockWallpaperType=$lockWallpaperType, " +
                "lockWallpaperImageMatrix=$lockWallpaperImageMatrix, " +
                "lockWallpaperComponentName=$lockWallpaperComponentName, " +
                "isDepthRangeSwitchOn=$isDepthRangeSwitchOn, " +
                "isDepthRuleCheckPass=$isDepthRuleCheckPass, " +
                "isVideoDepthRuleCheckPass=$isVideoDepthRuleCheckPass, " +
                "withoutClockWallpaper=$withoutClockWallpaper, " +
                "blurParams=$blurParams, " +
                "effectMaterial=$effectMaterial, " +
                "tiltShiftBlurEnable=$tiltShiftBlurEnable, " +
                "wallpaperThumbnail=$wallpaperThumbnail, " +
                "fillHeight=$fillHeight, lockExtension=$lockExtension, " +
                "lockFromThemeStore=$lockFromThemeStore, " +
                "themeStoreOriginLockImageUri=$themeStoreOriginLockImageUri, " +
                "themeStoreOriginLockImageMatrix=$themeStoreOriginLockImageMatrix, " +
                "themeStoreOriginWallpaperThumbnail=$themeStoreOriginWallpaperThumbnail, " +
                "themeStoreOriginLockWallpaperType=$themeStoreOriginLockWallpaperType, " +
                "themeStoreOriginLockFillHeight=$themeStoreOriginLockFillHeight, " +
                "supportBackupLockWallpaper=$supportBackupLockWallpaper, " +
                "lockWallpaperCropWithSupplementNoEffect=$lockWallpaperCropWithSupplementNoEffect, " +
                "isLockFollowOtherScreen=$isLockFollowOtherScreen, " +
                "isVerticalShowDepth=$isVerticalShowDepth, " +
                "isHorizontalShowDepth=$isHorizontalShowDepth, " +
                "padLockWallpaperOtherThumbnail=$padLockWallpaperOtherThumbnail, " +
                "otherClockChange=$otherClockChange, " +
                "playableMediaDBEntity=$playableMediaDBEntity, " +
                "otherTextureColorFollow=$otherTextureColorFollow, " +
                "lockWallpaperOnlineId=$lockWallpaperOnlineId, " +
                "hasComponent=$hasComponent, " +
                "otherLockWallpaperImageMatrix=$otherLockWallpaperImageMatrix, " +
                "isLockWallpaperSameAsHome=$isLockWallpaperSameAsHome, " +
                "themeStoreOriginLockLivePhotoUri=$themeStoreOriginLockLivePhotoUri, " +
                "themeStoreOriginIsLockOLivePhoto=$themeStoreOriginIsLockOLivePhoto, " +
                "themeStoreOriginLockOliveIsOpen=$themeStoreOriginLockOliveIsOpen, " +
                "themeStoreOriginLockLivePhotoImageUri=$themeStoreOriginLockLivePhotoImageUri, " +
                "themeStoreOriginLockLivePhotoMatrix=$themeStoreOriginLockLivePhotoMatrix, " +
                "themeStoreLockSkuInfo=$themeStoreLockSkuInfo," +
                " freehandBrushstrokesStyle=$freehandBrushstrokesStyle, " +
                "lockWallpaperLabel=$lockWallpaperLabel, " +
                "lockWallpaperScore=$lockWallpaperScore, " +
                "enlargeStaticWallpaperOn=$enlargeStaticWallpaperOn, " +
                "lockImagePathForMixWallpaper=$lockImagePathForMixWallpaper, " +
                "lockImagePathForVideoTheme=$lockImagePathForVideoTheme)"
    }


    // Naming the companion CREATOR exposes the static CREATOR field that Parcelable requires on
    // the class.
    companion object CREATOR : Parcelable.Creator<LockWallpaperStyle> {
        /**
         * This reads the fields back in the order of writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): LockWallpaperStyle {
            // The arguments are positional and mirror writeToParcel exactly. If a String were
            // written after lockDefaultH but never read, lockWallpaperCropWithSupplement would
            // receive it and every later value would shift by one slot. A shifted read can then
            // land a null on a !!, which throws NullPointerException.
            val instance = LockWallpaperStyle(
                if (parcel.readInt() == 0) { null } else { BackgroundStyle.CREATOR.createFromParcel(parcel) },
                parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!, parcel.readInt(),
                parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0,
                parcel.readInt() != 0, parcel.readInt() != 0, parcel.readString()!!,
                parcel.readParcelable<BlurParams>(LockWallpaperStyle::class.java.classLoader)!!,
                parcel.readParcelable<EffectMaterial>(LockWallpaperStyle::class.java.classLoader)!!,
                parcel.readInt() != 0, parcel.readString()!!, parcel.readInt(),
                parcel.readString()!!, parcel.readInt(), parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!, parcel.readInt(),
                parcel.readInt(), parcel.readInt() != 0, parcel.readString()!!, parcel.readInt() != 0,
                parcel.readInt() != 0, parcel.readInt() != 0, parcel.readString()!!,
                parcel.readInt() != 0, PlayableMediaDBEntity.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0, parcel.readString()!!, parcel.readInt() != 0,
                parcel.readString()!!, parcel.readInt() != 0, parcel.readString()!!,
                parcel.readInt() != 0, parcel.readInt() != 0, parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!,
                FreehandBrushstrokesStyle.CREATOR.createFromParcel(parcel), parcel.readString()!!, parcel.readFloat(),
                parcel.readInt() != 0, parcel.readString()!!, parcel.readString()!!
            )
            // Any default value that the constructor would supply is overridden, since every
            // parameter is filled from the parcel.
            return instance
        }

        /**
         * Parcel uses this to size typed arrays; arrayOfNulls returns size slots, each holding
         * null until filled.
         */
        override fun newArray(size: Int): Array<LockWallpaperStyle?> {
            return arrayOfNulls(size)
        }
    }
}

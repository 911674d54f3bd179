/*
 * Stores the home-screen wallpaper settings. These cover gradient colors, image path, crop and
 * matrix strings, type and component, switches, the themeStoreOrigin values and live-photo data.
 * Three nested parts (blur, effect and playable media) are stored by Room as embedded columns. The
 * Parcel constructor reads forty-one values in the same order that writeToParcel writes them, so
 * adding or moving a field means changing both in step. equals and hashCode look only at a fixed
 * subset of fields, so two styles can be equal while pointing at different image files or holding
 * different themeStoreOrigin values.
 */
package com.oplus.wallpapers.core.data.model.themes

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Embedded
import com.oplus.wallpapers.core.data.model.bean.PlayableMediaDBEntity
import com.oplus.wallpapers.rely.model.BlurParams
import com.oplus.wallpapers.rely.model.EffectMaterial

//聚合壁纸与色块壁纸选择状态存储
const val WALLPAPER_CHOOSE_TYPE_FLOW = 0  //聚合壁纸
const val WALLPAPER_CHOOSE_TYPE_COLOR = 1 //色块壁纸
const val WALLPAPER_CHOOSE_TYPE_WALLPAPER = 2 //聚合壁纸第三方

data class HomeWallpaperStyle(var startColor: Int = 0, var endColor: Int = 0,
                              var defaultH: String = "0", var homeWallpaper: String = "",
                              var homeWallpaperCrop: String = "",
                              var homeWallpaperImageMatrix: String = "", var homeWallpaperType: Int = 2,
                              var homeWallpaperComponentName: String = "", var followLockWallpaper: Int = 1,
                              var blurSwitch: Boolean = false, var rotateSwitchEnable: Boolean = false,
                              var rotateSwitch: Boolean = false, var homeCheckBoxInitIndex: Int = 0,
                              var homeWallpaperThumbnail: String = "",
                              var homeExtension: String = "",
                              var homeFromThemeStore: Int = 0,
                              var themeStoreOriginHomeImageUri: String = "",
                              var themeStoreOriginHomeDeskWallpaperOptions: Int = -1,
                              var themeStoreOriginHomeImageMatrix: String = "",
                              var themeStoreOriginHomeWallpaperType: Int = 2,
                              var themeStoreOriginHomeFillHeight: Int = 0,
                              var homeTiltShiftBlurEnable: Boolean = false,
                              var homeFillHeight: Int = 0,
                              var supportBackupHomeWallpaper: Boolean = true,
                              var homeAiUnitCoreWallpaperWithSupplement: String = "",
                              var otherDesktopWallpaperMatrix: String = "",
                              @Embedded(prefix = "home_") var blurParams: BlurParams = BlurParams.noBlur,
                              @Embedded(prefix = "home_") var effectMaterial: EffectMaterial = EffectMaterial.noEffect,
                              var isHomeFollowOtherScreen: Boolean = true,
                              @Embedded(prefix = "home_") var playableMediaDBEntity: PlayableMediaDBEntity = PlayableMediaDBEntity(),
                              var homeWallpaperOnlineId: String = "",
                              var themeStoreOriginHomeLivePhotoUri: String = "",
                              var themeStoreOriginIsHomeOLivePhoto: Boolean = false,
                              var themeStoreOriginHomeOliveIsOpen: Boolean = false,
                              var themeStoreOriginHomeLivePhotoImageUri: String = "",
                              var themeStoreOriginHomeLivePhotoMatrix: String = "",
                              var themeStoreHomeSkuInfo: String = "",
                              var homeWallpaperLabel: String = "",
                              var homeWallpaperScore: Float = 0.0f,
                              var homeImagePathForMixWallpaper: String = "",
                              var homeImagePathForVideoTheme: String = "") : Parcelable {
    // Each Boolean comes back from the 1 or 0 int that writeToParcel stores, read with != 0. Every
    // readString()!! holds because each String field is non-null and is written as it is. The
    // order here must match writeToParcel value by value, because a Parcel carries no field names.
    constructor(parcel: Parcel) : this(parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readParcelable<BlurParams>(HomeWallpaperStyle::class.java.classLoader)!!,
            parcel.readParcelable<EffectMaterial>(HomeWallpaperStyle::class.java.classLoader)!!,
            parcel.readInt() != 0,
            PlayableMediaDBEntity.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readFloat(),
            parcel.readString()!!,
            parcel.readString()!!)

    // 0 means that no file descriptors are written into the Parcel.
    override fun describeContents(): Int {
        return 0
    }

    // Equality covers only a subset of the fields.
    override fun equals(other: Any?): Boolean =
        other is HomeWallpaperStyle &&
                homeWallpaperType == other.homeWallpaperType &&
                homeWallpaperComponentName == other.homeWallpaperComponentName &&
                homeWallpaperCrop == other.homeWallpaperCrop &&
                followLockWallpaper == other.followLockWallpaper &&
                blurSwitch == other.blurSwitch && rotateSwitch == other.rotateSwitch && homeCheckBoxInitIndex == other.homeCheckBoxInitIndex &&
                startColor == other.startColor && endColor == other.endColor && defaultH == other.defaultH &&
                supportBackupHomeWallpaper == other.supportBackupHomeWallpaper && homeTiltShiftBlurEnable == other.homeTiltShiftBlurEnable &&
                homeFillHeight == other.homeFillHeight && homeWallpaperImageMatrix == other.homeWallpaperImageMatrix &&
                blurParams == other.blurParams && effectMaterial == other.effectMaterial


    // Hashes fifteen of the sixteen fields that equals compares and leaves out
    // followLockWallpaper, so equal styles still get equal hashes. Styles that differ only in
    // followLockWallpaper share a hash. Fields that equals ignores, such as homeWallpaper or
    // playableMediaDBEntity, never affect the hash either.
    override fun hashCode(): Int {
        var result = homeWallpaperType.hashCode()
        result = 31 * result + homeWallpaperComponentName.hashCode()
        result = 31 * result + homeWallpaperCrop.hashCode()
        result = 31 * result + homeWallpaperImageMatrix.hashCode()
        result = 31 * result + blurSwitch.hashCode()
        result = 31 * result + rotateSwitch.hashCode()
        result = 31 * result + homeCheckBoxInitIndex.hashCode()
        result = 31 * result + startColor.hashCode()
        result = 31 * result + endColor.hashCode()
        result = 31 * result + defaultH.hashCode()
        result = 31 * result + supportBackupHomeWallpaper.hashCode()
        result = 31 * result + homeTiltShiftBlurEnable.hashCode()
        result = 31 * result + blurParams.hashCode()
        result = 31 * result + effectMaterial.hashCode()
        result = 31 * result + homeFillHeight.hashCode()
        return result
    }


    // Writes all forty-one values in declaration order, turning each Boolean into 1 or 0 so the
    // constructor can read it back with readInt.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.also {
            it.writeInt(startColor)
            it.writeInt(endColor)
            it.writeString(defaultH)
            it.writeString(homeWallpaper)
            it.writeString(homeWallpaperCrop)
            it.writeString(homeWallpaperImageMatrix)
            it.writeInt(homeWallpaperType)
            it.writeString(homeWallpaperComponentName)
            it.writeInt(followLockWallpaper)
            it.writeInt(if (blurSwitch) 1 else 0)
            it.writeInt(if (rotateSwitchEnable) 1 else 0)
            it.writeInt(if (rotateSwitch) 1 else 0)
            it.writeInt(homeCheckBoxInitIndex)
            it.writeString(homeWallpaperThumbnail)
            it.writeString(homeExtension)
            it.writeInt(homeFromThemeStore)
            it.writeString(themeStoreOriginHomeImageUri)
            it.writeInt(themeStoreOriginHomeDeskWallpaperOptions)
            it.writeString(themeStoreOriginHomeImageMatrix)
            it.writeInt(themeStoreOriginHomeWallpaperType)
            it.writeInt(themeStoreOriginHomeFillHeight)
            it.writeInt(if (homeTiltShiftBlurEnable) 1 else 0)
            it.writeInt(homeFillHeight)
            it.writeInt(if (supportBackupHomeWallpaper) 1 else 0)
            it.writeString(homeAiUnitCoreWallpaperWithSupplement)
            it.writeString(otherDesktopWallpaperMatrix)
            // writeParcelable stores the class name before the data, which is why the constructor
            // reads these two back with readParcelable and this class's class loader.
            it.writeParcelable(blurParams, flags)
            it.writeParcelable(effectMaterial, flags)
            it.writeInt(if (isHomeFollowOtherScreen) 1 else 0)
            // Written inline with no class name in front, so the constructor must read it at this
            // same position through PlayableMediaDBEntity.CREATOR.createFromParcel rather than
            // readParcelable.
            playableMediaDBEntity.writeToParcel(it, flags)
            it.writeString(homeWallpaperOnlineId)
            it.writeString(themeStoreOriginHomeLivePhotoUri)
            it.writeInt(if (themeStoreOriginIsHomeOLivePhoto) 1 else 0)
            it.writeInt(if (themeStoreOriginHomeOliveIsOpen) 1 else 0)
            it.writeString(themeStoreOriginHomeLivePhotoImageUri)
            it.writeString(themeStoreOriginHomeLivePhotoMatrix)
            it.writeString(themeStoreHomeSkuInfo)
            it.writeString(homeWallpaperLabel)
            // This is the only Float in the layout; the constructor reads it with readFloat
            // between homeWallpaperLabel and homeImagePathForMixWallpaper.
            it.writeFloat(homeWallpaperScore)
            it.writeString(homeImagePathForMixWallpaper)
            it.writeString(homeImagePathForVideoTheme)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeWallpaperStyle> = object : Parcelable.Creator<HomeWallpaperStyle> {

            override fun createFromParcel(source: Parcel): HomeWallpaperStyle {
                return HomeWallpaperStyle(source)
            }

            override fun newArray(size: Int): Array<HomeWallpaperStyle?> {
                return arrayOfNulls(size)
            }

        }
    }
}

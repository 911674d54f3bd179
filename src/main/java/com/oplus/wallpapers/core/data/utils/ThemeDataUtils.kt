/*
 * Holds process-wide wallpaper and theme state in a singleton and offers predicates that read an
 * InspirationThemeData's lock and home styles to decide how a theme is shown. The state flags are
 * plain setters and getters, and the four marked volatile are visible to other threads as soon as
 * they are written. Several predicates rest on a core chain: isHomeUseSuperWallpaper defers to
 * isHomePlayableFollowingLock, which calls hasLockBlurOrEffect, and several methods are only other
 * names for these. updateAllowSuperWallpaper writes the flag that isSuperWallpaperSupported later
 * reads. copyWithReplacedSegment copies theme data, and openWallpaperInputStream opens wallpaper
 * files.
 */
package com.oplus.wallpapers.core.data.utils

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.rely.model.EffectMaterial
import com.oplus.wallpapers.rely.model.Type
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

object ThemeDataUtils {
    /** 是否启用超级壁纸 */
    private var superWallpaperAllowed = true

    /**
     * Only updateColorWallpaperEnabled assigns this, and both isColorWallpaperEnabled and
     * isHomeWallpaperColorConfig return it.
     */
    private var colorWallpaperEnabled = false

    /** 壁纸设置进行中（设置壁纸期间为 true） */
    @Volatile
    private var loading = false

    /** 壁纸正在切换（系统回调壁纸变化前为 true） */
    @Volatile
    private var wallpaperChanging = false

    /** 是否处于主题编辑页 */
    @Volatile
    private var editing = false

    @JvmStatic
    fun setLoading(value: Boolean) {
        loading = value
    }

    @JvmStatic
    fun isLoading(): Boolean = loading

    @JvmStatic
    fun setWallpaperChanging(value: Boolean) {
        wallpaperChanging = value
    }

    @JvmStatic
    fun isWallpaperChanging(): Boolean = wallpaperChanging

    @JvmStatic
    fun setEditing(value: Boolean) {
        editing = value
    }

    @JvmStatic
    fun isEditing(): Boolean = editing

    /** 资源路径（取色后的 asset path）是否已就绪 */
    @Volatile
    private var assetPathReady = false

    @JvmStatic
    fun setAssetPathReady(value: Boolean) {
        assetPathReady = value
    }

    /** 桌面是否配置了壁纸取色（同 [isColorWallpaperEnabled]，由 updateColorWallpaperEnabled 更新） */
    @JvmStatic
    fun isHomeWallpaperColorConfig(): Boolean = colorWallpaperEnabled

    /** 记录灵感主题是否与其来源主题相同，即 [isInspirationThemeSame] 的另一写法 */
    @JvmStatic
    fun setFlag(value: Boolean) {
        isInspirationThemeSame = value
    }

    /** 锁屏壁纸重设后更新是否允许超级壁纸，同 [setSuperWallpaperAllowed] */
    @JvmStatic
    fun resetLockWallpaperState(value: Boolean) = setSuperWallpaperAllowed(value)

    /** 动态主题（主题类型1或3，由引擎壁纸显示） */
    @JvmStatic
    fun isDynamicTheme(inspirationThemeData: InspirationThemeData): Boolean =
        inspirationThemeData.themeType == 1 || inspirationThemeData.themeType == 3

    /** 桌面是否由超级壁纸显示，同 [isHomeUseSuperWallpaper] */
    @JvmStatic
    fun displayBySuperWallpaper(inspirationThemeData: InspirationThemeData?, context: Context): Boolean =
        isHomeUseSuperWallpaper(inspirationThemeData, context)

    /** 默认模板是否只能由超级壁纸显示，同 [isSuperWallpaperSupported] */
    @JvmStatic
    fun defaultTemplateOnlyDisplayBySuperWallpaper(inspirationThemeData: InspirationThemeData): Boolean =
        isSuperWallpaperSupported(inspirationThemeData)

    /** 是否为图案玻璃模板：锁屏或桌面开启了模糊或材质效果 */
    @JvmStatic
    fun isPatternGlassTemplate(inspirationThemeData: InspirationThemeData): Boolean {
        // This runs the same four-field test that isSuperWallpaperSupported requires after its
        // type and device checks, but without those checks.
        val theme = inspirationThemeData.inspirationTheme
        return theme.lockWallpaperStyle.blurParams.isBlurEnable ||
            theme.lockWallpaperStyle.effectMaterial.type != Type.None ||
            theme.homeWallpaperStyle.blurParams.isBlurEnable ||
            theme.homeWallpaperStyle.effectMaterial.type != Type.None
    }

    @JvmStatic
    fun isColorWallpaperEnabled(): Boolean {
        return colorWallpaperEnabled
    }

    /** Cleared when an inspiration theme is found to differ from the theme it was made from. */
    @JvmStatic
    var isInspirationThemeSame = true

    @JvmStatic
    fun isSuperWallpaperAllowed(): Boolean {
        return superWallpaperAllowed
    }

    @JvmStatic
    fun setSuperWallpaperAllowed(value: Boolean) {
        superWallpaperAllowed = value
    }

    @JvmStatic
    fun isHomeUseSuperWallpaper(inspirationThemeData: InspirationThemeData?, context: Context): Boolean {
        // On a fold-only device the stored homeUseSuperWallpaper flag decides, and null theme data
        // gives false; otherwise the answer is computed from the theme by
        // isHomePlayableFollowingLock.
        if (DisplayUtils.isFoldOnlyDeviceState(context)) {
            return inspirationThemeData?.homeUseSuperWallpaper ?: false
        }
        return isHomePlayableFollowingLock(inspirationThemeData)
    }

    /**
     * 是否支持超级壁纸
     * @param inspirationThemeData
     */
    @JvmStatic
    fun isSuperWallpaperSupported(inspirationThemeData: InspirationThemeData): Boolean {
        val theme = inspirationThemeData.inspirationTheme
        // Any one of these rules super wallpaper out: a theme type other than 0, type 3 on either
        // screen, open playable media on either screen, a device not at the simple animation
        // level, or the allow flag cleared by updateAllowSuperWallpaper. For example, a theme of
        // type 1 returns false here and never reaches the blur checks.
        if (inspirationThemeData.themeType != 0 ||
            theme.lockWallpaperStyle.lockWallpaperType == 3 ||
            theme.lockWallpaperStyle.playableMediaDBEntity.playableMediaIsOpen ||
            theme.homeWallpaperStyle.homeWallpaperType == 3 ||
            theme.homeWallpaperStyle.playableMediaDBEntity.playableMediaIsOpen ||
            !DeviceUtils.isSimpleAnimationLevel() ||
            !inspirationThemeData.extThemeData.isAllowToUseSupperWallpaper
        ) {
            return false
        }
        // Passing the first checks is not enough: at least one screen must also have blur enabled
        // or a material type other than None.
        if (!theme.lockWallpaperStyle.blurParams.isBlurEnable &&
            theme.lockWallpaperStyle.effectMaterial.type == Type.None &&
            !theme.homeWallpaperStyle.blurParams.isBlurEnable &&
            theme.homeWallpaperStyle.effectMaterial.type == Type.None
        ) {
            return false
        }
        return true
    }

    /**
     * 是否状态为纯深度壁纸，且未配置效果
     * @param inspirationThemeData
     */
    @JvmStatic
    fun isDepthOnlyLockWallpaper(inspirationThemeData: InspirationThemeData): Boolean {
        val theme = inspirationThemeData.inspirationTheme

        // Read through the negations, this is true only when the depth switch is on, the depth
        // rule passes, blur is off and the material type is None. For example, depth on and passed
        // but blur on gives false.
        return !(!theme.lockWallpaperStyle.isDepthRangeSwitchOn ||
                !theme.lockWallpaperStyle.isDepthRuleCheckPass ||
                theme.lockWallpaperStyle.blurParams.isBlurEnable ||
                theme.lockWallpaperStyle.effectMaterial.type != Type.None)
    }

    /**
     * 根据深度壁纸开关与旋转开关更新是否允许使用超级壁纸
     * @param inspirationThemeData
     */
    @JvmStatic
    fun updateAllowSuperWallpaper(inspirationThemeData: InspirationThemeData) {
        val theme = inspirationThemeData.inspirationTheme

        // Depth in effect on the lock screen (switch on and rule passed) or rotation active on the
        // home screen (switch on and enabled) clears the flag. For example, depth on but the rule
        // failed, with rotation off, sets it true. The flag is written into the theme data, so
        // isSuperWallpaperSupported sees the new value only after this runs.
        inspirationThemeData.extThemeData.isAllowToUseSupperWallpaper =
            !(theme.lockWallpaperStyle.isDepthRangeSwitchOn &&
                theme.lockWallpaperStyle.isDepthRuleCheckPass) &&
                !(theme.homeWallpaperStyle.rotateSwitch && theme.homeWallpaperStyle.rotateSwitchEnable)
    }

    /**
     * 锁屏与桌面是否都跟随其他屏幕
     */
    @JvmStatic
    fun isLockFollowingOtherScreens(
        inspirationThemeData: InspirationThemeData?,
        isSingleLayer: Boolean,
        isLockWallpaperExist: Boolean,
    ): Boolean {
        // Without a single layer, or with null data, this returns false before any flag is read;
        // after that, both follow flags and an existing lock wallpaper must all hold.
        if (!isSingleLayer || inspirationThemeData == null) {
            return false
        }
        return inspirationThemeData.inspirationTheme.lockWallpaperStyle.isLockFollowOtherScreen &&
            inspirationThemeData.inspirationTheme.homeWallpaperStyle.isHomeFollowOtherScreen &&
            isLockWallpaperExist
    }

    /**
     * 锁屏的引擎壁纸是否同时应用到桌面（桌面使用超级壁纸）
     */
    @JvmStatic
    fun isApplyToHome(inspirationThemeData: InspirationThemeData?, context: Context): Boolean =
        isHomeUseSuperWallpaper(inspirationThemeData, context)

    /**
     * 桌面是否应用了模板（引擎壁纸同时覆盖桌面），同 [isApplyToHome]
     */
    @JvmStatic
    fun isHomeTemplateApplied(inspirationThemeData: InspirationThemeData?, context: Context): Boolean =
        isHomeUseSuperWallpaper(inspirationThemeData, context)

    /**
     * 折叠屏上桌面是否跟随另一块屏幕（切屏后沿用另一屏的壁纸）
     */
    @JvmStatic
    fun isScreenSwitched(inspirationThemeData: InspirationThemeData?, context: Context): Boolean =
        DisplayUtils.isFoldOnlyDeviceState(context) &&
            inspirationThemeData?.inspirationTheme?.homeWallpaperStyle?.isHomeFollowOtherScreen == true

    /** [openWallpaperInputStream] 的另一调用形式 */
    @JvmStatic
    fun openInputStream(uri: String, context: Context): InputStream? = openWallpaperInputStream(uri, context)

    /**
     * 锁屏景深是否生效：景深开关打开且通过景深规则校验
     */
    @JvmStatic
    fun isDepthEnabled(inspirationThemeData: InspirationThemeData): Boolean =
        inspirationThemeData.inspirationTheme.lockWallpaperStyle.isDepthRangeSwitchOn &&
            inspirationThemeData.inspirationTheme.lockWallpaperStyle.isDepthRuleCheckPass

    /** Without depth a phone's lock engine takes the plain crop; depth (and pads) need the supplemented one. */
    @JvmStatic
    fun isLockCropUsesSupplement(inspirationThemeData: InspirationThemeData): Boolean = !isDepthEnabled(inspirationThemeData)

    /** Both screens of a fold-only device take one apply call (the lock screen follows the home one). */
    @JvmStatic
    fun isDualScreenApplyEnabled(): Boolean =
        DisplayUtils.isFoldOnlyDeviceState(com.oplus.wallpapers.rely.AbsWallpapersApp.getAppContext())

    /**
     * 桌面与锁屏是否为同一壁纸
     */
    @JvmStatic
    fun isHomeAndLockSameWallpaper(inspirationThemeData: InspirationThemeData): Boolean {
        // Type, component name, online id and whether playable media is open must all match; the
        // media URIs themselves are compared only by isHomeAndLockSamePlayableMedia.
        return inspirationThemeData.inspirationTheme.homeWallpaperStyle.homeWallpaperType ==
            inspirationThemeData.inspirationTheme.lockWallpaperStyle.lockWallpaperType &&
            inspirationThemeData.inspirationTheme.lockWallpaperStyle.lockWallpaperComponentName ==
            inspirationThemeData.inspirationTheme.homeWallpaperStyle.homeWallpaperComponentName &&
            inspirationThemeData.inspirationTheme.lockWallpaperStyle.lockWallpaperOnlineId ==
            inspirationThemeData.inspirationTheme.homeWallpaperStyle.homeWallpaperOnlineId &&
            inspirationThemeData.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaIsOpen ==
            inspirationThemeData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaIsOpen
    }

    /**
     * 判断锁屏配置的库壁纸与主屏是否相同
     * @param inspirationThemeData
     */
    @JvmStatic
    fun isHomeAndLockSamePlayableMedia(inspirationThemeData: InspirationThemeData?): Boolean {
        if (inspirationThemeData == null) {
            return false
        }
        // Requires home checkbox index 0 as well as equal image URI, video URI and online id, so
        // any other index gives false even when all three match.
        return inspirationThemeData.inspirationTheme.homeWallpaperStyle.homeCheckBoxInitIndex == 0 &&
            inspirationThemeData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaUri ==
            inspirationThemeData.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaUri &&
            inspirationThemeData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaVideoUri ==
            inspirationThemeData.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaVideoUri &&
            inspirationThemeData.inspirationTheme.homeWallpaperStyle.homeWallpaperOnlineId ==
            inspirationThemeData.inspirationTheme.lockWallpaperStyle.lockWallpaperOnlineId
    }

    /**
     * 主屏壁纸类型为3且取色分类为4时，重置取色分类及选中项
     * @param inspirationThemeData
     */
    @JvmStatic
    fun resetColorStyleIfNeeded(inspirationThemeData: InspirationThemeData, isDrawCrease: Boolean) {
        // The check runs when either the resolved type or the stored home type is 3. A type-1 or
        // type-3 theme with isDrawCrease therefore resets even when its stored home type is not 3.
        // Only category 4 is changed, and the change is made in place on the argument.
        if (resolveHomeWallpaperType(inspirationThemeData, isDrawCrease) == 3 ||
            inspirationThemeData.inspirationTheme.homeWallpaperStyle.homeWallpaperType == 3
        ) {
            if (inspirationThemeData.inspirationTheme.colorStyle.category == 4) {
                inspirationThemeData.inspirationTheme.colorStyle.category = 0
                inspirationThemeData.inspirationTheme.colorStyle.selectIndex = 0
            }
        }
    }

    /**
     * 主题类型为1或3且isDrawCrease时返回3，否则返回桌面壁纸类型
     */
    @JvmStatic
    fun resolveHomeWallpaperType(inspirationThemeData: InspirationThemeData, isDrawCrease: Boolean): Int {
        // For example, themeType 1 with isDrawCrease true gives 3, the same theme with
        // isDrawCrease false gives its stored homeWallpaperType, and themeType 0 always gives the
        // stored type.
        return if (inspirationThemeData.themeType == 3 ||
            inspirationThemeData.themeType == 1
        ) {
            if (isDrawCrease) {
                3
            } else {
                inspirationThemeData.inspirationTheme.homeWallpaperStyle.homeWallpaperType
            }
        } else {
            inspirationThemeData.inspirationTheme.homeWallpaperStyle.homeWallpaperType
        }
    }

    /**
     * 当前锁屏壁纸是否存在模糊效果或者材质效果
     * @param inspirationThemeData
     */
    @JvmStatic
    fun hasLockBlurOrEffect(inspirationThemeData: InspirationThemeData?): Boolean {
        if (inspirationThemeData == null) {
            return false
        }
        // Only themeType 1 can report a lock effect here, so type 0 and type 3 themes return false
        // even with blur on. The material is compared with noEffect as a whole, not by its type.
        if (inspirationThemeData.themeType == 1 &&
            (inspirationThemeData.inspirationTheme.lockWallpaperStyle.blurParams.isBlurEnable ||
                inspirationThemeData.inspirationTheme.lockWallpaperStyle.effectMaterial !=
                EffectMaterial.noEffect)
        ) {
            return true
        }
        return false
    }

    @JvmStatic
    fun isHomePlayableFollowingLock(inspirationThemeData: InspirationThemeData?): Boolean {
        // The first branch holds for a type-1 or type-3 theme that meets either of two conditions.
        // One is that its home style follows the lock wallpaper (followLockWallpaper 1). The other
        // is that its home checkbox index is neither 1 nor 2, its blur and material equal the lock
        // screen's, and the lock wallpaper is marked the same as home. Separately, for any theme
        // type, a home style that follows the lock wallpaper with open playable media also
        // qualifies.
        val isLiveWallpaperFollowingSuperOrLiveWallpaper =
            ((inspirationThemeData?.themeType == 3) ||
                (inspirationThemeData?.themeType == 1)) &&
                (
                    inspirationThemeData.inspirationTheme.homeWallpaperStyle.followLockWallpaper == 1 ||
                        !(
                            inspirationThemeData.inspirationTheme.homeWallpaperStyle.homeCheckBoxInitIndex == 1 ||
                                inspirationThemeData.inspirationTheme.homeWallpaperStyle.homeCheckBoxInitIndex == 2 ||
                                inspirationThemeData.inspirationTheme.homeWallpaperStyle.blurParams != inspirationThemeData.inspirationTheme.lockWallpaperStyle.blurParams ||
                                inspirationThemeData.inspirationTheme.homeWallpaperStyle.effectMaterial != inspirationThemeData.inspirationTheme.lockWallpaperStyle.effectMaterial ||
                                !inspirationThemeData.inspirationTheme.lockWallpaperStyle.isLockWallpaperSameAsHome
                            )
                    ) ||
                inspirationThemeData?.inspirationTheme?.homeWallpaperStyle?.let {
                    it.followLockWallpaper == 1 &&
                        it.playableMediaDBEntity.isPlayableMedia &&
                        it.playableMediaDBEntity.playableMediaIsOpen
                } ?: false

        val hasLockBlurOrEffect = hasLockBlurOrEffect(inspirationThemeData)

        // A home live photo whose playable media is closed gives false no matter what the other
        // checks found.
        val isHomeLiveFullVideo =
            inspirationThemeData?.inspirationTheme?.homeWallpaperStyle?.let {
                it.playableMediaDBEntity.isLivePhoto &&
                    !it.playableMediaDBEntity.playableMediaIsOpen
            } ?: run { false }

        return if (isHomeLiveFullVideo) {
            false
        } else {
            // Otherwise a type-1 lock screen with blur or an effect stops the home screen from
            // counting as following it.
            isLiveWallpaperFollowingSuperOrLiveWallpaper && !hasLockBlurOrEffect
        }
    }

    @JvmStatic
    fun updateColorWallpaperEnabled(isAutoAdapt: Boolean) {
        // The UX color config is parsed only when auto adapt is on, and then isWallpaperType or
        // isGoogleColorType enables it; with auto adapt off the flag is always false.
        colorWallpaperEnabled = if (isAutoAdapt) {
            val colorConfig = UxColorConfigHelper.INSTANCE.parseMaterialConfig()
            colorConfig.isWallpaperType() || colorConfig.isGoogleColorType()
        } else {
            false
        }
    }

    @JvmStatic
    fun copyWithReplacedSegment(inspirationTheme: InspirationThemeData, oldSegment: Int, newSegment: Int): InspirationThemeData {
        // Separators on both sides restrict the match to a whole path segment: with old 0 and new
        // 10, "/0/" becomes "/10/", but "/100/" is left untouched.
        val before = "${File.separator}$oldSegment${File.separator}"
        val after = "${File.separator}$newSegment${File.separator}"
        // The replacement covers the whole serialized text, so any string field containing the
        // segment changes, not just paths; deserializing builds a new object and leaves the
        // argument untouched.
        val json = Gson().toJson(inspirationTheme).replace(before, after, false)

        return Gson().fromJson(json, InspirationThemeData::class.java)
    }

    /**
     * 读取壁纸信息
     * @param uri
     */
    @JvmStatic
    fun openWallpaperInputStream(uri: String, context: Context): InputStream? {
        // Sources are tried in order: content resolver, then assets, then a plain file path. An
        // attempt that throws or returns null falls through to the next one.
        var inputStream = runCatching {
            context.contentResolver.openInputStream(Uri.parse(uri))
        }

        if (inputStream.getOrNull() == null) {
            inputStream = runCatching { context.assets.open(uri) }
        }
        if (inputStream.getOrNull() == null) {
            inputStream = runCatching {
                FileInputStream(uri)
            }
        }
        // Only the last attempt decides the result: a failure there gives null, and otherwise its
        // stream, possibly null, is returned.
        return if (inputStream.isFailure) {
            null
        } else {
            inputStream.getOrNull()
        }
    }
}

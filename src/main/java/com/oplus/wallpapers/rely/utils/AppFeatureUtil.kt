/*
 * Supplies the wallpaper app's feature switches from one object, built from the feature provider,
 * system settings, build flags and device checks. Most switches are lazy properties: each is
 * computed once on first access through AbsWallpapersApp.appContext and then kept for the process
 * lifetime, so later provider or settings changes are not seen. Members written as plain getters
 * or functions read their sources again on every call. Some switches derive from others: the
 * matting and blur checks compare a cached level, and eight features return false whenever either
 * confidential flag is set. The app context must be available before any member is first read.
 */
package com.oplus.wallpapers.rely.utils

import android.content.Context
import android.os.UserManager
import android.provider.Settings
import com.oplus.coreapp.appfeature.AppFeatureProviderUtils
import com.oplus.framework.flags.Flags
import com.oplus.os.OplusBuild
import com.oplus.wallpapers.rely.AbsWallpapersApp

object AppFeatureUtil {
    private const val TAG = "AppFeatureUtil"

    const val MATTING_COMMON = 1

    /**
     * 当前是否为轻量级 OS（Light Weight OS）
     */
    private val lightWeightOsFunc: Boolean by lazy {
        // Only the key is passed to f; the cached Boolean also feeds liveWallpaperDisabled, which
        // becomes true without querying its own key whenever this is true.
        AppFeatureProviderUtils.f(
            AbsWallpapersApp.appContext.contentResolver,
            "com.oplus.wallpapers.LIGHT_WEIGHT_OS_FUNC"
        )
    }

    @JvmStatic
    val isLightWeightOs: Boolean
        get() = lightWeightOsFunc

    /**
     * 是否支持 AOD：需为系统用户，且不支持 Ramless AOD
     */
    private val aodSupport: Boolean by lazy {
        // The UserManager check reflects the user this process runs as, and because the result is
        // lazy it is taken once and never re-evaluated.
        val um = AbsWallpapersApp.appContext.getSystemService(Context.USER_SERVICE) as UserManager
        val isSupportAod = FeatureFlags.hasAodSupport
        val isRamlessAod = AbsWallpapersApp.isSupportRamlessAod()

        AppLogger.debug(
            TAG,
            "isSupportAod isSupportAod：$isSupportAod, isSupportRamlessAod: $isRamlessAod," +
                    "isSystemUser: ${um.isSystemUser}"
        )

        // All three terms must hold: for example, a system user with AOD support and Ramless AOD
        // support gives false because of the last term. isFingerprintUnlockPreviewEnabled returns
        // false early when this is false.
        um.isSystemUser && isSupportAod && !isRamlessAod
    }

    /**
     * 灵感 AOD 是否可用
     */
    private val inspirationAod: Boolean by lazy {
        // LCD AOD mode short-circuits to false before the provider is queried.
        if (FeatureFlags.isLcdAodMode()) {
            return@lazy false
        }
        val disable = AppFeatureProviderUtils.b(
            AbsWallpapersApp.appContext.contentResolver,
            "os.personalization.theme.inspiration_aod.disable",
            false
        )
        // With all-day mode disabled, the result is false only when both the device model check
        // and the disable value are true. For example, a model check of true with disable true
        // gives false, and with disable false gives true.
        if (FeatureFlags.isAodAllDayModeDisabled()) {
            return@lazy DeviceUtil.isOppoModel().not() || disable.not()
        }
        // Otherwise video-mode AOD support forces false. For example, no video-mode support with
        // disable false gives true.
        FeatureFlags.isVideoModeAodSupport().not() && disable.not()
    }

    /**
     * 时钟裁图与取色相关配置
     */
    private val clockCropMixColor: Boolean by lazy {
        AppFeatureProviderUtils.b(
            AbsWallpapersApp.appContext.contentResolver,
            "com.android.systemui.disable_clock_crop_mix_color",
            false
        )
    }

    /**
     * 首页页面反射效果
     */
    private val homePageReflection: Boolean by lazy {
        AppFeatureProviderUtils.b(
            AbsWallpapersApp.appContext.contentResolver,
            "com.oplus.wallpapers.home_page_reflection_effect",
            false
        )
    }

    /**
     * 壁纸抠图模式是否关闭
     */
    private val wallpaperMattingZero: Boolean by lazy {
        // Derived from the cached wallpaperMattingLevel, so it is true only for level 0; a level
        // of 2 gives false.
        wallpaperMattingLevel == 0
    }

    /**
     * 壁纸抠图等级
     */
    @JvmStatic
    val wallpaperMattingLevel: Int by lazy {
        // 2 is passed as the third argument to c. The Int is computed once and shared by
        // wallpaperMattingZero and by Java callers through the static getter.
        AppFeatureProviderUtils.c(
            AbsWallpapersApp.appContext.contentResolver,
            "com.oplus.wallpapers.wallpaper_matting",
            2
        )
    }

    /**
     * 壁纸模糊等级
     */
    private val wallpaperBlurLevel: Int by lazy {
        // Backs blurLevel, and through it both blurLevelOne and blurLevelZero; a value of 2 makes
        // both of those false.
        AppFeatureProviderUtils.c(
            AbsWallpapersApp.appContext.contentResolver,
            "com.oplus.wallpapers.wallpaper_blur",
            2
        )
    }

    /**
     * 模糊等级是否为 1
     */
    private val blurLevelOne: Boolean by lazy {
        // At most one of blurLevelOne and blurLevelZero can be true, because both compare the same
        // cached level.
        blurLevel == 1
    }

    /**
     * 模糊等级是否为 0
     */
    private val blurLevelZero: Boolean by lazy {
        blurLevel == 0
    }

    /**
     * A plain getter over the cached wallpaperBlurLevel, so every read returns the same value.
     */
    @JvmStatic
    val blurLevel: Int
        get() = wallpaperBlurLevel
    /**
     * Cached once. isAiCameraMovementSupported compares it to the exact string FULL_WEIGHT, so any
     * other value disables that secondary path.
     */
    val osVersionType: String by lazy {
        AppFeatureProviderUtils.d(
            AbsWallpapersApp.appContext.contentResolver,
            "com.oplus.wallpapers.os_version_type",
            "FULL_WEIGHT"
        )
    }

    /**
     * 在线壁纸服务地址，未配置时为 null
     */
    @get:JvmName("onlineWallpaperHostValue")
    private val onlineWallpaperHost: String? by lazy {
        // Declared nullable, and getOnlineWallpaperHost returns it as it is, so callers must
        // handle null.
        AppFeatureProviderUtils.d(
            AbsWallpapersApp.appContext.contentResolver,
            "com.oplus.wallpapers.online_wallpaper.host",
            null
        )
    }

    /**
     * WCG 相关配置
     */
    private val wcgSupport: Boolean by lazy {
        // Only the package manager's system feature is cached here; isWideColorGamutSupported
        // combines it with the live screen configuration of the context it receives.
        AbsWallpapersApp.appContext.packageManager.hasSystemFeature("oplus.software.display.wcg_2.0_support")
    }
    private val intuitionWallpaper: Boolean by lazy {
        AppFeatureProviderUtils.b(
            AbsWallpapersApp.appContext.contentResolver,
            "com.android.wallpaper.livepicker.intuition_wallpaper",
            true
        )
    }

    /**
     * 在线壁纸相关功能配置
     */
    private val onlineWallpaper: Boolean by lazy {
        // Either confidential flag forces false and logs before the provider is queried; the other
        // confidential-gated switches below use the same guard.
        if (isConfidentialInfinite || isConfidentialOdc) {
            AppLogger.debug(TAG, "isOnlineWallpaper false due to Confidential feature")
            return@lazy false
        } else {
            AppFeatureProviderUtils.b(
                AbsWallpapersApp.appContext.contentResolver,
                "com.oplus.wallpapers.online_wallpaper",
                false
            )
        }
    }

    /**
     * 在线主题配置
     */
    private val onlineTheme: Boolean by lazy {
        if (isConfidentialInfinite || isConfidentialOdc) {
            AppLogger.debug(TAG, "isOnlineTheme false due to Confidential feature")
            return@lazy false
        } else {
            AppFeatureProviderUtils.b(
                AbsWallpapersApp.appContext.contentResolver,
                "com.oplus.wallpapers.online_theme",
                false
            )
        }
    }


    /**
     * Exposed to Java and Kotlin callers through isChangeWallpaperAnimateDelay, which returns this
     * cached value.
     */
    private val changeWallpaperAnimateDelay: Boolean by lazy {
        AppFeatureProviderUtils.f(
            AbsWallpapersApp.appContext.contentResolver,
            "com.android.wallpaper.livepicker.changewallpaper_animate_delay"
        )
    }
    private val flipAgileWindow: Boolean by lazy {
        // Both the value for the key and the fold remap check must be true; the right side is
        // evaluated only when the left side is true.
        AppFeatureProviderUtils.f(
            AbsWallpapersApp.appContext.contentResolver,
            "os.personalization.flip.agile_window.enable"
        ) && FeatureFlags.isFoldRemapDisplayDisabled()
    }

    /**
     * 新动画是否关闭
     */
    private val newAnimDisabled: Boolean by lazy {
        AppFeatureProviderUtils.f(
            AbsWallpapersApp.appContext.contentResolver,
            "oplus.wallpaper.new_anim.disable"
        )
    }

    /**
     * AI 文案功能配置
     */
    private val aiCopywriter: Boolean by lazy {
        if (isConfidentialInfinite || isConfidentialOdc) {
            AppLogger.debug(TAG, "isBigClockFeature false due to Confidential feature")
            return@lazy false
        } else {
            AppFeatureProviderUtils.b(
                AbsWallpapersApp.appContext.contentResolver,
                "com.oplus.wallpapers.ai_copywriter",
                false
            )
        }
    }

    /**
     * Confidential Feature
     */
    private val confidentialInfinite: Boolean by lazy {
        // Below SDK_VERSION 37 the flag is not consulted and the result is false; otherwise the
        // Flags value is cached for the process.
        if (OplusBuild.VERSION.SDK_VERSION < 37) false
        else Flags.coloros1600ConfidentialInfinite()
    }

    @JvmStatic
    val isConfidentialInfinite: Boolean
        get() = confidentialInfinite

    private val confidentialOdc: Boolean by lazy {
        if (OplusBuild.VERSION.SDK_VERSION < 37) false
        else Flags.coloros1600ConfidentialOdc()
    }

    @JvmStatic
    val isConfidentialOdc: Boolean
        get() = confidentialOdc

    private val kgZoomWallpaperDisabled: Boolean by lazy {
        AppFeatureProviderUtils.b(
            AbsWallpapersApp.appContext.contentResolver,
            "com.oplus.systemui.kg_disable_zoom_wallpaper",
            false
        )
    }

    private val liveWallpaperDisabled: Boolean by lazy {
        // On a light-weight OS this is true without querying the disable key.
        if (isLightWeightOs) {
            true
        } else {
            AppFeatureProviderUtils.b(
                AbsWallpapersApp.appContext.contentResolver,
                "os.personalization.wallpaper.live_wallpaper.disable",
                false
            )
        }
    }

    private val livePhotoWallpaper: Boolean by lazy {
        AppFeatureProviderUtils.b(
            AbsWallpapersApp.appContext.contentResolver,
            "com.oplus.wallpapers.livephoto_wallpaper",
            false
        )
    }

    private val livePhoto4K: Boolean by lazy {
        AppFeatureProviderUtils.b(
            AbsWallpapersApp.appContext.contentResolver,
            "com.oplus.wallpapers.livephoto_wallpaper_support_4k",
            false
        )
    }

    private val livePhotoHDR: Boolean by lazy {
        AppFeatureProviderUtils.b(
            AbsWallpapersApp.appContext.contentResolver,
            "com.oplus.wallpapers.livephoto_wallpaper_support_hdr",
            false
        )
    }

    /**
     * A constant getter: it returns false on every read and consults no configuration.
     */
    @JvmStatic
    val isFeatureDisabled: Boolean
        get() = false
    private val bigClockTheme: Boolean by lazy {
        if (isConfidentialInfinite || isConfidentialOdc) {
            AppLogger.debug(TAG, "isBigClockFeature false due to Confidential feature")
            return@lazy false
        } else {
            // Unlike most switches, true is passed as the third argument here, and the resolved
            // value is logged before it is cached.
            val ret = AppFeatureProviderUtils.b(
                AbsWallpapersApp.appContext.contentResolver,
                "com.oplus.wallpapers.big_clock_theme",
                true
            )
            AppLogger.debug(TAG, "isBigClockFeature result: $ret")
            return@lazy ret
        }
    }

    private val taskbarEnabled: Boolean by lazy {
        AppFeatureProviderUtils.f(
            AbsWallpapersApp.appContext.contentResolver,
            "com.android.launcher.TASKBAR_ENABLE"
        )
    }

    private val artWallpaperDisabled: Boolean by lazy {
        AppFeatureProviderUtils.f(
            AbsWallpapersApp.appContext.contentResolver,
            "os.personalization.wallpaper.online_wallpaper.art_wallpaper.disable"
        )
    }

    /**
     * AI 运镜功能，每次调用时重新计算
     */
    @JvmStatic
    val isAiCameraMovementSupported: Boolean
        get() {
            // Not lazy. The confidential check reads cached flags, but the provider, the shared
            // preference and the OTA check below run again on every access.
            if (isConfidentialInfinite || isConfidentialOdc) {
                AppLogger.debug(TAG, "isBigClockFeature false due to Confidential feature")
                return false
            } else {
                // True if the provider value is true, or if the preference, the FULL_WEIGHT
                // version type and the daily OTA check all hold. For example, provider false,
                // preference true, type FULL_WEIGHT and OTA false gives false.
                return AppFeatureProviderUtils.b(
                    AbsWallpapersApp.appContext.contentResolver,
                    "com.oplus.wallpapers.ai_camera_movement",
                    false
                ) || (SharedPrefsUtil.getBoolean(
                    AbsWallpapersApp.appContext,
                    "AI_WALLPAPER_SECRET_DOR_BOOT_TAG",
                    false
                ) && osVersionType == "FULL_WEIGHT" && DeviceUtil.isDailyOtaEnabled())
            }
        }

    private val livePhotoWallpaperEnabled: Boolean by lazy {
        if (isConfidentialInfinite || isConfidentialOdc) {
            AppLogger.debug(TAG, "isVideoWallpaperFeature false due to Confidential feature")
            return@lazy false
        } else {
            // Reads the video_wallpaper key with true as the third argument.
            // isVideoWallpaperFeature returns this value, while isLivePhotoWallpaperFeature
            // returns livePhotoWallpaper instead.
            val enabled = AppFeatureProviderUtils.b(
                AbsWallpapersApp.appContext.contentResolver,
                "com.oplus.wallpapers.video_wallpaper",
                true
            )
            AppLogger.debug(TAG, "isLivePhotoWallpaperFeature result：$enabled")
            return@lazy enabled
        }
    }

    private val livePhotoDepth: Boolean by lazy {
        if (isConfidentialInfinite || isConfidentialOdc) {
            AppLogger.debug(TAG, "isVideoWallpaperFeature false due to Confidential feature")
            return@lazy false
        } else {
            // The pad check is evaluated only when the provider value is true, and a pad device
            // always yields false.
            val enabled = AppFeatureProviderUtils.b(
                AbsWallpapersApp.appContext.contentResolver,
                "com.oplus.wallpapers.video_depth",
                true
            ) && !DeviceUtil.isPadDevice()
            AppLogger.debug(TAG, "isVideoDepthFeature result：$enabled")
            return@lazy enabled
        }
    }

    private val inspirationWallpaperDisabled: Boolean by lazy {
        AppFeatureProviderUtils.f(
            AbsWallpapersApp.appContext.contentResolver,
            "os.personalization.wallpaper.inspiration_wallpaper.disable"
        )
    }

    private val scaleDefaultEnabled: Boolean by lazy {
        // Passes true as the third argument, like bigClockTheme, clockPhotoFrame and the two video
        // switches.
        AppFeatureProviderUtils.b(
            AbsWallpapersApp.appContext.contentResolver,
            "os.personalization.wallpaper.scale.default",
            true
        )
    }

    private val clockPhotoFrame: Boolean by lazy {
        if (isConfidentialInfinite || isConfidentialOdc) {
            AppLogger.debug(TAG, "supportClockPhotoFrameFeature false due to Confidential feature")
            return@lazy false
        } else {
            val enabled = AppFeatureProviderUtils.b(
                AbsWallpapersApp.appContext.contentResolver,
                "com.oplus.wallpapers.clock_photoframe_theme",
                true
            )
            AppLogger.debug(TAG, "supportClockPhotoFrameFeature result: $enabled")
            return@lazy enabled
        }
    }

    private val liveRippleEnabled: Boolean by lazy {
        AppFeatureProviderUtils.b(
            AbsWallpapersApp.appContext.contentResolver,
            "os.personalization.wallpaper.live.ripple.enable",
            false
        )
    }

    private val uxIconExp: Boolean by lazy {
        AppFeatureProviderUtils.b(
            AbsWallpapersApp.appContext.contentResolver,
            "oplus.software.uxicon_exp",
            false
        )
    }

    /**
     * A non-null String fixed at first access and returned unchanged by getBreathingLightAction.
     */
    private val breathingLight: String by lazy {
        AppFeatureProviderUtils.d(
            AbsWallpapersApp.appContext.contentResolver,
            "com.oplus.wallpapers.jumpaction.breathing.light",
            ""
        )
    }

    @JvmStatic
    val isChangeWallpaperAnimateDelay: Boolean
        get() = changeWallpaperAnimateDelay


    // ---------------------------
    // Public Methods
    // ---------------------------

    @JvmStatic
    fun isKgZoomWallpaperDisabled(): Boolean = kgZoomWallpaperDisabled

    @JvmStatic
    val isBigClockTheme: Boolean get() = bigClockTheme



    @JvmStatic
    val isLivePhoto4KSupported: Boolean get() = livePhoto4K

    @JvmStatic
    val isLivePhotoHDRSupported: Boolean get() = livePhotoHDR

    @JvmStatic
    fun isArtWallpaperDisabled(): Boolean = artWallpaperDisabled

    @JvmStatic
    fun isIntuitionWallpaper() = intuitionWallpaper

    @JvmStatic
    fun isLiveWallpaperDisabled(): Boolean = liveWallpaperDisabled

    @JvmStatic
    fun isAodSupported(): Boolean = aodSupport

    @JvmStatic
    fun isInspirationAodEnabled(): Boolean = inspirationAod

    @JvmStatic
    fun isInspirationWallpaperDisabled(): Boolean = inspirationWallpaperDisabled

    @JvmStatic
    fun isLivePhotoWallpaperFeature() = livePhotoWallpaper

    /**
     * A null context returns false without touching the cached system feature.
     */
    @JvmStatic
    fun isWideColorGamutSupported(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        // Both the cached system feature and the current configuration must agree. The
        // configuration part is read on every call, so it follows whichever context is passed in.
        return isWcgDisplaySupported() &&
                context.resources.configuration.isScreenWideColorGamut
    }

    @JvmStatic
    fun isTaskbarEnabled() = taskbarEnabled

    @JvmStatic
    fun isVideoWallpaperFeature() = livePhotoWallpaperEnabled

    @JvmStatic
    fun isNewAnimDisabled() = newAnimDisabled

    @JvmStatic
    val isAiCopywriterFeature: Boolean get() = aiCopywriter

    @JvmStatic
    fun getBreathingLightAction(): String = breathingLight

    @JvmStatic
    fun getOnlineWallpaperHost(): String? = onlineWallpaperHost

    @JvmStatic
    fun isHomePageReflectionEffect() = homePageReflection

    private fun isWcgDisplaySupported(): Boolean = wcgSupport

    @JvmStatic
    fun isLiveRippleEnabled() = liveRippleEnabled

    fun isUxIconExpEnabled() = uxIconExp

    @JvmStatic
    fun isVideoDepthFeature() = livePhotoDepth

    @JvmStatic
    fun isClockPhotoFrameFeature() = clockPhotoFrame

    @JvmStatic
    fun isWallpaperScaleDefault() = scaleDefaultEnabled

    @JvmStatic
    fun isMattingLevelZero() = wallpaperMattingZero

    /** Boolean app feature [name] from the feature provider; [default] when unnamed or unset. */
    @JvmStatic
    fun getBooleanFeature(name: String?, default: Boolean): Boolean =
        if (name.isNullOrEmpty()) default
        else AppFeatureProviderUtils.b(AbsWallpapersApp.appContext.contentResolver, name, default)

    @JvmStatic
    fun isBlurLevelOne() = blurLevelOne

    @JvmStatic
    fun isBlurLevelZero() = blurLevelZero

    @JvmStatic
    val isClockCropMixColorDisabled: Boolean get() = clockCropMixColor

    @JvmStatic
    val isOnlineTheme: Boolean get() = onlineTheme

    @JvmStatic
    fun isFlipAgileWindow() = flipAgileWindow

    @JvmStatic
    fun getFeatureBoolean(key: String, default: Boolean): Boolean =
        AppFeatureProviderUtils.b(AbsWallpapersApp.appContext.contentResolver, key, default)

    @JvmStatic
    fun isLivePhotoWallpaperEisInfoCheckPass(context: Context?): Boolean {
        // A null context counts as passing, which is the opposite of how isWideColorGamutSupported
        // treats null.
        if (context == null) {
            return true
        }
        // The Global setting is read on every call with 1 as the fallback, so an absent setting
        // passes. Only a stored 1 passes: for example, 0 or 2 fails.
        val result = Settings.Global.getInt(
            context.contentResolver,
            "enable_eis_info_check",
            1
        )
        AppLogger.debug(TAG, "isLivePhotoEisInfoCheck result：$result")
        return result == 1
    }

    val isFingerprintUnlockPreviewEnabled: Boolean
        get() {
            // A non-static getter that returns false early when AOD is unsupported, so neither the
            // secure setting nor the preview support is read in that case.
            if (!isAodSupported()) {
                return false
            }

            // The Secure setting is read on every access with 0 as the fallback, so an unset
            // switch leaves the preview disabled.
            val state = Settings.Secure.getInt(
                AbsWallpapersApp.appContext.contentResolver,
                "oplus_customize_fingerprint_unlock_switch",
                0
            )

            AppLogger.debug(
                TAG,
                "Fingerprint state: $state isFingerprintPreviewSupported: ${isFingerprintPreviewSupported()}"
            )

            // Both conditions are required. isFingerprintPreviewSupported runs again here after
            // the log call, so the provider is queried twice per access.
            return state == 1 && isFingerprintPreviewSupported()
        }

    /**
     * Not cached, unlike most switches; false is passed as the third argument, and every call
     * queries again.
     */
    fun isFingerprintPreviewSupported(): Boolean {
        return AppFeatureProviderUtils.b(
            AbsWallpapersApp.appContext.contentResolver,
            "com.android.settings.rm_fingerprint_preview_support",
            false
        )
    }

}

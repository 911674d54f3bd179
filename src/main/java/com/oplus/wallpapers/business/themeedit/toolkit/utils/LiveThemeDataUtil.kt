/*
 * Answers questions about an InspirationThemeData being edited and changes its home and lock
 * playable-media settings, so theme-edit screens can decide which live, video, depth and
 * cross-screen features to offer. Most checks follow data → inspirationTheme → homeWallpaperStyle
 * or lockWallpaperStyle → playableMediaDBEntity with safe calls and return false at any null link.
 * The setters likewise do nothing when a link is null. Home and lock methods come in mirrored
 * pairs that read the same fields on different styles, while EIS info and the bitmap sit on the
 * separate extThemeData tree. The screen-state checks combine ViewModelAggregator.screenState with
 * the fold state of its activity, and the follow-other-screen checks build on them.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.Context
import android.net.Uri
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.core.data.model.bean.EisInfo
import com.oplus.wallpapers.core.data.model.bean.PlayableMediaType
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.File

object LiveThemeDataUtil {
    private const val TAG = "LiveThemeDataUtil"
    private const val SUFFIX_URI = "/"
    /**
     * Root path that isLockAiCameraMovement puts in front of
     * LOCAL_URI_DATA_FOR_AI_CAMERA_MOVEMENT; nothing else in this object uses it.
     */
    private const val OPLUS_META_PROD_WALLPAPER = "/my_product/decouping_wallpaper"
    private const val COMMON_WALLPAPERS = "common/wallpaper_group"
    private const val AI_CAMERA_MOVEMENT =
        COMMON_WALLPAPERS + SUFFIX_URI + "ai_camera_movement"
    /**
     * Resolves to the relative path "common/wallpaper_group/ai_camera_movement/dataSource/",
     * trailing slash included; isLockAiCameraMovement joins it onto OPLUS_META_PROD_WALLPAPER.
     */
    private const val LOCAL_URI_DATA_FOR_AI_CAMERA_MOVEMENT = AI_CAMERA_MOVEMENT +
            SUFFIX_URI + "dataSource" + SUFFIX_URI

    /**
     * 判断主题类型是否不为3
     */
    @JvmStatic
    fun isNotType3Theme(data: InspirationThemeData?): Boolean {
        // Null data or a null themeType returns false, the same answer given for a theme whose
        // type is 3.
        val themeType = data?.themeType ?: return false
        return themeType != 3
    }

    /** A live theme is theme type 1 (see ThemeEditUtil.isNotLiveTheme). */
    @JvmStatic
    fun isLiveTheme(data: InspirationThemeData?): Boolean = data?.themeType == 1

    /** True when the lock wallpaper is a video whose live playback is switched on. */
    @JvmStatic
    fun isVideoLiveOpen(context: Context, data: InspirationThemeData?): Boolean =
        data?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.isVideo == true && isLockPlayableOpen(data)

    /** True when both the online id and the mix image path are empty. */
    @JvmStatic
    fun isBothEmpty(onlineId: String?, mixPath: String?): Boolean = onlineId.isNullOrEmpty() && mixPath.isNullOrEmpty()

    /**
     * 判断设备是否支持该主题类型
     */
    @JvmStatic
    fun isDeviceSupportedForTheme(context: Context, data: InspirationThemeData?): Boolean {
        // Null data or themeType returns false before the feature flag is read. Otherwise the
        // device video wallpaper feature and a themeType other than 3 are both required. The
        // context parameter is not read.
        val themeType = data?.themeType ?: return false
        return AppFeatureUtil.isVideoWallpaperFeature() &&
                themeType != 3
    }

    /**
     * 是否支持被设置为视频景深的主题
     */
    @JvmStatic
    fun isThemeSupportVideoDepth(data: InspirationThemeData?): Boolean {
        // The let block runs only for a non-null themeType, so null data falls through to the
        // false below without logging. Support needs the video depth feature and a type that is
        // neither 3 nor 1; for example, type 2 on a device with the feature gives true.
        data?.themeType?.let { themeType ->
            val isSupport = AppFeatureUtil.isVideoDepthFeature() &&
                    themeType != 3 &&
                    themeType != 1
            LogUtils.i(TAG, "isThemeSupportVideoDepth: $isSupport, themeType=$themeType")
            return isSupport
        }
        return false
    }

    /**
     * 是否为锁屏景深视频
     */
    @JvmStatic
    fun isLockDepthVideoEnabled(data: InspirationThemeData?): Boolean {
        // Both parts read only the lock style: the depth-range switch with open playable media,
        // plus a non-empty videoDepthMediaUri.
        return isLockDepthRangeEnabled(data) && hasLockVideoDepthMedia(data)
    }

    /**
     * 是否为锁屏景深主题
     */
    @JvmStatic
    fun isLockDepthRangeEnabled(data: InspirationThemeData?): Boolean {
        val lockWallpaperStyle = data?.inspirationTheme?.lockWallpaperStyle ?: return false
        val playableMediaDbEntity = lockWallpaperStyle.playableMediaDBEntity
        // Reading playableMediaIsOpen on the next line without a safe call depends on the
        // isPlayableMedia == true test before it, which makes && stop when the entity is null.
        return lockWallpaperStyle.isDepthRangeSwitchOn
                && (playableMediaDbEntity?.isPlayableMedia == true)
                && playableMediaDbEntity.playableMediaIsOpen
    }

    /**
     * 将主屏可预览媒体相关信息重置为初始默认值
     */
    @JvmStatic
    fun resetHomePlayableMedia(data: InspirationThemeData?, context: Context) {
        // Touches only the home entity and the home ext bitmap; resetLockPlayableMedia repeats the
        // same steps for the lock side.
        val playableMediaDbEntity =
            data?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity
        // Type and open flag are reset first, so an entity with no stored URIs still ends up with
        // no playable media and switched off.
        playableMediaDbEntity?.playableMediaType =
            PlayableMediaType.PLAYABLE_MEDIA_TYPE_NONE.mediaCode
        playableMediaDbEntity?.playableMediaIsOpen = false
        // Each stored URI is deleted through the ContentResolver and only then cleared, and only
        // when it is non-empty, so an entity that is already reset causes no delete call. If
        // delete throws, the field keeps its old value and the remaining steps are skipped.
        if (!playableMediaDbEntity?.playableMediaUri.isNullOrEmpty()) {
            context.contentResolver
                .delete(Uri.parse(playableMediaDbEntity?.playableMediaUri), null)
            playableMediaDbEntity?.playableMediaUri = ""
        }
        if (!playableMediaDbEntity?.playableMediaImageUri.isNullOrEmpty()) {
            context.contentResolver
                .delete(Uri.parse(playableMediaDbEntity?.playableMediaImageUri), null)
            playableMediaDbEntity?.playableMediaImageUri = ""
        }
        // The matrix string and the bitmap have no content URI behind them, so they are cleared
        // unconditionally; the bitmap lives under extThemeData, apart from playableMediaDBEntity.
        playableMediaDbEntity?.playableMediaMatrix = ""
        data?.extThemeData?.extHomeWallpaperStyleData?.extPlayableMediaDBEntity?.playableMediaBitmap =
            null
    }

    /**
     * 将锁屏可预览媒体相关信息重置为初始默认值
     */
    @JvmStatic
    fun resetLockPlayableMedia(data: InspirationThemeData?, context: Context) {
        // Mirror of resetHomePlayableMedia on lockWallpaperStyle; the ext path here goes through
        // extLockWallpaperStyle.
        val playableMediaDbEntity =
            data?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity
        playableMediaDbEntity?.playableMediaType =
            PlayableMediaType.PLAYABLE_MEDIA_TYPE_NONE.mediaCode
        playableMediaDbEntity?.playableMediaIsOpen = false
        if (!playableMediaDbEntity?.playableMediaUri.isNullOrEmpty()) {
            context.contentResolver
                .delete(Uri.parse(playableMediaDbEntity?.playableMediaUri), null)
            playableMediaDbEntity?.playableMediaUri = ""
        }
        if (!playableMediaDbEntity?.playableMediaImageUri.isNullOrEmpty()) {
            context.contentResolver
                .delete(Uri.parse(playableMediaDbEntity?.playableMediaImageUri), null)
            playableMediaDbEntity?.playableMediaImageUri = ""
        }
        playableMediaDbEntity?.playableMediaMatrix = ""
        data?.extThemeData?.extLockWallpaperStyle?.extPlayableMediaDBEntity?.playableMediaBitmap =
            null
    }

    /**
     * 主屏幕可预览媒体设置视频防抖信息
     */
    @JvmStatic
    fun setHomeEisInfo(data: InspirationThemeData?, eisInfo: EisInfo?) {
        // EIS info is stored only on the ext entity, never on playableMediaDBEntity. A null
        // eisInfo clears it, and a missing chain silently drops the value.
        data?.extThemeData?.extHomeWallpaperStyleData?.extPlayableMediaDBEntity?.playableMediaEisInfo =
            eisInfo
    }

    /**
     * 设置主屏幕可预览媒体的开关
     */
    @JvmStatic
    fun setHomePlayableOpen(data: InspirationThemeData?, isPlayableOpen: Boolean) {
        data?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity?.playableMediaIsOpen =
            isPlayableOpen
    }

    /**
     * Stores the enum's mediaCode rather than the enum; getHomePlayableMediaType turns it back
     * into an enum through PlayableMediaType.createPlayableMediaType.
     */
    @JvmStatic
    fun setHomePlayableMediaType(
        data: InspirationThemeData?,
        playableMediaType: PlayableMediaType
    ) {
        data?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity?.playableMediaType =
            playableMediaType.mediaCode
    }

    /**
     * Lock counterpart of setHomeEisInfo, writing under extLockWallpaperStyle.
     */
    @JvmStatic
    fun setLockEisInfo(data: InspirationThemeData?, eisInfo: EisInfo?) {
        data?.extThemeData?.extLockWallpaperStyle?.extPlayableMediaDBEntity?.playableMediaEisInfo =
            eisInfo
    }

    @JvmStatic
    fun setLockPlayableOpen(data: InspirationThemeData?, isPlayableOpen: Boolean) {
        data?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.playableMediaIsOpen =
            isPlayableOpen
    }

    @JvmStatic
    fun setLockPlayableMediaType(
        data: InspirationThemeData?,
        playableMediaType: PlayableMediaType
    ) {
        data?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.playableMediaType =
            playableMediaType.mediaCode
    }

    @JvmStatic
    fun getHomePlayableMediaType(data: InspirationThemeData?): PlayableMediaType {
        // Any missing link passes null to createPlayableMediaType, so that method decides the
        // result for an incomplete chain.
        return PlayableMediaType.createPlayableMediaType(
            data?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity?.playableMediaType
        )
    }

    @JvmStatic
    fun getLockPlayableMediaType(data: InspirationThemeData?): PlayableMediaType {
        return PlayableMediaType.createPlayableMediaType(
            data?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.playableMediaType
        )
    }

    /**
     * 判断主屏幕选择关联锁屏
     */
    @JvmStatic
    fun isHomeFollowingLockWallpaper(data: InspirationThemeData?): Boolean {
        // Needs both homeCheckBoxInitIndex 0 and followLockWallpaper 1, while isHomeLockFollowable
        // accepts either one. For example, index 0 with followLockWallpaper 0 is false here but
        // true there.
        val homeWallpaperStyle = data?.inspirationTheme?.homeWallpaperStyle ?: return false
        return homeWallpaperStyle.homeCheckBoxInitIndex == 0 &&
                homeWallpaperStyle.followLockWallpaper == 1
    }

    /**
     * 判断主屏幕复选框是否为默认选项
     */
    fun isHomeCheckBoxDefault(data: InspirationThemeData?): Boolean {
        // Shares the index-0 test with isHomeFollowingLockWallpaper but ignores
        // followLockWallpaper.
        val homeWallpaperStyle = data?.inspirationTheme?.homeWallpaperStyle ?: return false
        return homeWallpaperStyle.homeCheckBoxInitIndex == 0
    }

    /**
     * 判断主屏幕壁纸是否是内置产品视频魔法照片
     */
    @JvmStatic
    fun isHomeBuiltInMixVideo(data: InspirationThemeData?): Boolean {
        return data?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity?.isBuiltInMixVideo == true
    }

    /**
     * 判断主屏幕是否可设置Live/视频背景功能
     */
    @JvmStatic
    fun isHomeLiveOrVideoMedia(data: InspirationThemeData?): Boolean {
        val homeWallpaperStyle = data?.inspirationTheme?.homeWallpaperStyle ?: return false
        val playableMediaDbEntity = homeWallpaperStyle.playableMediaDBEntity
        // Any one of three cases is enough: a live photo, a video whose online id or mix image
        // path passes hasValidWallpaperPath, or a built-in mix video. A video with no valid path
        // falls through to the built-in check and otherwise returns false.
        if (playableMediaDbEntity?.isLivePhoto == true) {
            return true
        }
        if (playableMediaDbEntity?.isVideo == true && InspirationThemeUtils.hasValidWallpaperPath(
                homeWallpaperStyle.homeWallpaperOnlineId,
                homeWallpaperStyle.homeImagePathForMixWallpaper
            )
        ) {
            return true
        }
        if (playableMediaDbEntity?.isBuiltInMixVideo == true) {
            return true
        }
        return false
    }

    /**
     * 判断主屏幕选择的是否是Live壁纸
     */
    @JvmStatic
    fun isHomeLivePhoto(data: InspirationThemeData?): Boolean {
        return data?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity?.isLivePhoto == true
    }

    /**
     * 判断主屏幕是否是视频魔法照片
     */
    @JvmStatic
    fun isHomePlayableMedia(data: InspirationThemeData?): Boolean {
        return data?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity?.isPlayableMedia == true
    }

    @JvmStatic
    fun isHomePlayableOpen(data: InspirationThemeData?): Boolean {
        return data?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity?.playableMediaIsOpen == true
    }

    /**
     * 判断是否主屏幕可设置视频魔法照片的功能
     */
    @JvmStatic
    fun isHomeStaticMixable(context: Context, data: InspirationThemeData?): Boolean {
        val homeWallpaperStyle = data?.inspirationTheme?.homeWallpaperStyle ?: return false
        val playableMediaDbEntity = homeWallpaperStyle.playableMediaDBEntity

        // Because || short-circuits, homeWallpaper is read only when the entity is not marked as
        // video. In that case a null homeWallpaper makes the whole method return false.
        val isVideo = (playableMediaDbEntity != null && playableMediaDbEntity.isVideo) ||
                MediaVideoUtil.isVideoSupported(
                    context,
                    homeWallpaperStyle.homeWallpaper ?: return false
                )

        // Video content qualifies only if it has no valid online id or mix image path yet and is
        // not a built-in mix video. This excludes exactly the entity-video case that
        // isHomeLiveOrVideoMedia accepts.
        return isVideo && !InspirationThemeUtils.hasValidWallpaperPath(
            homeWallpaperStyle.homeWallpaperOnlineId,
            homeWallpaperStyle.homeImagePathForMixWallpaper
        ) && !isHomeBuiltInMixVideo(data)
    }

    /**
     * 判断主屏幕选择视频的复选框为自定义视频
     */
    @JvmStatic
    fun isHomeCheckBoxChecked(data: InspirationThemeData?): Boolean {
        val homeWallpaperStyle = data?.inspirationTheme?.homeWallpaperStyle ?: return false
        // Index 1 here versus index 0 in isHomeCheckBoxDefault; any other index value makes both
        // return false.
        return homeWallpaperStyle.homeCheckBoxInitIndex == 1
    }

    /**
     * 判断是否处于大屏幕编辑状态
     */
    fun isEditLargeScreenSupported(aggregator: ViewModelAggregator): Boolean {
        // && binds tighter than ||, so this reads (large-edit-large and fold open) or
        // (small-edit-large and fold closed). Every other state gives false whatever the fold
        // state.
        val state = aggregator.screenState
        return state == ScreenState.SCREEN_LARGE_EDIT_LARGE &&
                DisplayUtils.isFoldDeviceOpen(aggregator.activity) ||
                (state == ScreenState.SCREEN_SMALL_EDIT_LARGE &&
                        DisplayUtils.isFoldDeviceClosed(aggregator.activity))
    }

    /**
     * 判断是否允许对面联动
     */
    fun isFollowOtherScreenAllowed(
        isLockScreen: Boolean,
        aggregator: ViewModelAggregator
    ): Boolean {
        // Adds a media condition to isFollowOtherScreen: the lock side also needs
        // isLockAiCameraMovement and the home side isHomeLiveOrVideoMedia. The follow flag is
        // tested first, so the screen and media checks run only when it is set.
        val data = aggregator.themeData ?: return false
        if (isLockScreen) {
            val lockWallpaperStyle = data.inspirationTheme?.lockWallpaperStyle ?: return false
            return lockWallpaperStyle.isLockFollowOtherScreen &&
                    isCrossScreenEditable(aggregator) && isLockAiCameraMovement(aggregator.themeData)
        } else {
            val homeWallpaperStyle = data.inspirationTheme?.homeWallpaperStyle ?: return false
            return homeWallpaperStyle.isHomeFollowOtherScreen &&
                    isCrossScreenEditable(aggregator) && isHomeLiveOrVideoMedia(aggregator.themeData)
        }
    }

    /**
     * 判断主屏幕是否选择默认壁纸/关联锁屏
     */
    @JvmStatic
    fun isHomeLockFollowable(data: InspirationThemeData?): Boolean {
        val homeWallpaperStyle = data?.inspirationTheme?.homeWallpaperStyle ?: return false
        // Either the default index 0 or followLockWallpaper 1 is enough, making this the looser
        // form of isHomeFollowingLockWallpaper.
        return homeWallpaperStyle.homeCheckBoxInitIndex == 0 ||
                homeWallpaperStyle.followLockWallpaper == 1
    }

    /**
     * 判断是否桌面和锁屏双向联动的操作
     */
    fun isFollowOtherScreen(
        isLockScreen: Boolean,
        aggregator: ViewModelAggregator
    ): Boolean {
        // Checks only the per-screen follow flag and isCrossScreenEditable, without the media
        // conditions that isFollowOtherScreenAllowed adds.
        val data = aggregator.themeData ?: return false
        if (isLockScreen) {
            val lockWallpaperStyle = data.inspirationTheme?.lockWallpaperStyle ?: return false
            return lockWallpaperStyle.isLockFollowOtherScreen && isCrossScreenEditable(aggregator)
        } else {
            val homeWallpaperStyle = data.inspirationTheme?.homeWallpaperStyle ?: return false
            return homeWallpaperStyle.isHomeFollowOtherScreen && isCrossScreenEditable(aggregator)
        }
    }

    /**
     * 判断锁屏壁纸是否是内置魔法照片
     */
    @JvmStatic
    fun isLockBuiltInMixVideo(data: InspirationThemeData?): Boolean {
        return data?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.isBuiltInMixVideo == true
    }

    /**
     * 判断锁屏景深视频地址是否为空
     */
    @JvmStatic
    fun hasLockVideoDepthMedia(data: InspirationThemeData?): Boolean {
        val videoDepthMediaUri =
            data?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.videoDepthMediaUri
        // Any non-empty string counts; whether the URI resolves to media is not checked.
        return !videoDepthMediaUri.isNullOrEmpty()
    }

    /**
     * 判断是否有AI运镜功能
     */
    @JvmStatic
    fun isLockAiCameraMovement(data: InspirationThemeData?): Boolean {
        // True for the same three media cases as isLockLiveOrVideoMedia. Failing those, it is true
        // for a lock online id that points to an AI wallpaper, either through a content URI or
        // through the local camera-movement directory.
        val lockWallpaperStyle = data?.inspirationTheme?.lockWallpaperStyle ?: return false
        // True only when the parsed authority equals the fixed provider name and the path starts
        // with the fixed AI prefix. A null id, a null path or a mismatch gives false through the
        // == true.
        val isOnlineAiWallpaper = lockWallpaperStyle.lockWallpaperOnlineId?.let { Uri.parse(it) }
            ?.let { uri ->
                uri.authority == "com.oplus.wallpapers.fileProvider" &&
                        uri.path?.startsWith("/ai_wallpaper_path/") == true
            } == true

        // java.io.File drops the trailing slash, so this is OPLUS_META_PROD_WALLPAPER, a
        // separator, then the data-source path without its final "/". The online id only has to
        // contain this text somewhere.
        val localAiWallpaperPath =
            File(OPLUS_META_PROD_WALLPAPER + File.separator + LOCAL_URI_DATA_FOR_AI_CAMERA_MOVEMENT).toString()

        val playableMediaDBEntity = lockWallpaperStyle.playableMediaDBEntity

        // Both AI values above are computed every time, yet only the last branch uses them.
        return if (playableMediaDBEntity?.isLivePhoto == true) {
            true
        } else if (playableMediaDBEntity?.isVideo == true && InspirationThemeUtils.hasValidWallpaperPath(
                lockWallpaperStyle.lockWallpaperOnlineId,
                lockWallpaperStyle.lockImagePathForMixWallpaper
            )
        ) {
            true
        } else if (playableMediaDBEntity?.isBuiltInMixVideo == true) {
            true
        } else {
            isOnlineAiWallpaper
                    || (lockWallpaperStyle.lockWallpaperOnlineId?.contains(localAiWallpaperPath)
                == true)
        }
    }

    /**
     * 判断锁屏壁纸是否是Live壁纸
     */
    @JvmStatic
    fun isLockLivePhoto(data: InspirationThemeData?): Boolean {
        return data?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.isLivePhoto == true
    }

    /**
     * 判断锁屏是否可设置Live/视频背景功能 (lock counterpart of isHomeLiveOrVideoMedia)
     */
    @JvmStatic
    fun isLockLiveOrVideoMedia(data: InspirationThemeData?): Boolean {
        val lockWallpaperStyle = data?.inspirationTheme?.lockWallpaperStyle ?: return false
        val entity = lockWallpaperStyle.playableMediaDBEntity
        // Same three conditions as isHomeLiveOrVideoMedia in a single expression; the two flag
        // tests come before the hasValidWallpaperPath call.
        return entity?.isLivePhoto == true || entity?.isBuiltInMixVideo == true ||
                (entity?.isVideo == true && InspirationThemeUtils.hasValidWallpaperPath(
                    lockWallpaperStyle.lockWallpaperOnlineId, lockWallpaperStyle.lockImagePathForMixWallpaper))
    }

    @JvmStatic
    fun isLockPlayableMedia(data: InspirationThemeData?): Boolean {
        return data?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.isPlayableMedia == true
    }

    @JvmStatic
    fun isLockPlayableOpen(data: InspirationThemeData?): Boolean {
        return data?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.playableMediaIsOpen == true
    }

    /**
     * 判断锁屏壁纸是否有效可以生成视频魔法照片
     */
    @JvmStatic
    fun isLockVideoWallpaperValid(context: Context, data: InspirationThemeData?): Boolean {
        val lockWallpaperStyle = data?.inspirationTheme?.lockWallpaperStyle ?: return false
        val playableMediaDbEntity = lockWallpaperStyle.playableMediaDBEntity

        // Same short-circuit as in isHomeStaticMixable: lockWallpaper is read only when the entity
        // is not marked as video, and if it is null the method returns false.
        val isVideo = (playableMediaDbEntity != null && playableMediaDbEntity.isVideo) ||
                MediaVideoUtil.isVideoSupported(
                    context,
                    lockWallpaperStyle.lockWallpaper ?: return false
                )

        return isVideo && !InspirationThemeUtils.hasValidWallpaperPath(
            lockWallpaperStyle.lockWallpaperOnlineId,
            lockWallpaperStyle.lockImagePathForMixWallpaper
        ) && !isLockBuiltInMixVideo(data)
    }

    /**
     * 判断场景是否为Live壁纸
     */
    @JvmStatic
    fun isLivePhotoForScene(data: InspirationThemeData?, scene: FunctionScene): Boolean {
        // Only DESKTOP and LOCK map to a screen; every other scene returns false.
        return when (scene) {
            FunctionScene.DESKTOP -> isHomeLivePhoto(data)
            FunctionScene.LOCK -> isLockLivePhoto(data)
            else -> false
        }
    }

    /**
     * 判断场景是否为视频魔法照片
     */
    @JvmStatic
    fun isPlayableOpenForScene(data: InspirationThemeData?, scene: FunctionScene): Boolean {
        // The open flag alone is not enough. For example, an entity with playableMediaIsOpen true
        // but isPlayableMedia false gives false.
        return when (scene) {
            FunctionScene.DESKTOP -> isHomePlayableMedia(data) && isHomePlayableOpen(data)
            FunctionScene.LOCK -> isLockPlayableMedia(data) && isLockPlayableOpen(data)
            else -> false
        }
    }

    /**
     * 桌面跟锁屏联动的判断，判定当前是否为可编辑的大屏模式或小屏模式
     */
    fun isCrossScreenEditable(aggregator: ViewModelAggregator): Boolean {
        val state = aggregator.screenState
        // Same shape as isEditLargeScreenSupported except that the first state is
        // SCREEN_LARGE_EDIT_SMALL. SCREEN_SMALL_EDIT_LARGE with the fold closed passes both. Both
        // follow-other-screen checks rely on this method.
        return state == ScreenState.SCREEN_LARGE_EDIT_SMALL &&
                DisplayUtils.isFoldDeviceOpen(aggregator.activity) ||
                (state == ScreenState.SCREEN_SMALL_EDIT_LARGE &&
                        DisplayUtils.isFoldDeviceClosed(aggregator.activity))
    }

    /**
     * 判断是否在小屏可编辑条件下
     */
    fun isSmallScreenEditable(aggregator: ViewModelAggregator): Boolean {
        val state = aggregator.screenState
        // Shares the large-edit-small, fold-open case with isCrossScreenEditable, but its second
        // case is small-edit-small with the fold closed, so small-edit-large gives false here.
        return state == ScreenState.SCREEN_LARGE_EDIT_SMALL &&
                DisplayUtils.isFoldDeviceOpen(aggregator.activity) ||
                (state == ScreenState.SCREEN_SMALL_EDIT_SMALL &&
                        DisplayUtils.isFoldDeviceClosed(aggregator.activity))
    }
}

/*
 * Builds the InspirationThemeData that the theme edit screen works on, starting either from an
 * existing theme or from a template passed in the activity Intent. loadInspireData and
 * loadTemplateDetail each launch a coroutine on Dispatchers.IO and return at once. The coroutine
 * fills in wallpaper paths, origin URIs and media flags, fills the shared
 * InspirationTemplatesCache through cacheInspirationStyles, and attaches a parsed difference
 * object. The caller's two callbacks then run in order, on that IO coroutine: the first before the
 * difference is parsed, the second after it. For templates, media paths are prefixed with the
 * built-in partition root and, on fold-only device states, switched by transferTemplateMedia
 * before any field is copied.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.initialization.tool

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.gson.reflect.TypeToken
import com.oplus.backup.sdk.common.utils.GsonUtil
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.fashion.FashionDifference
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.GraffitiDifference
import com.oplus.wallpapers.business.themeedit.template.lockscreen.photo.PhotoFrameDifference
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeParser
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperPathResolver
import com.oplus.wallpapers.business.themeedit.utils.ThemeTypeUtils
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.inspiration.bean.InspirationThemeTemplate
import com.oplus.wallpapers.core.data.inspiration.bean.TemplateDetailParcelable
import com.oplus.wallpapers.core.data.model.bean.GraffitiInspirationStyle
import com.oplus.wallpapers.core.data.model.bean.PhotoFrameInspirationStyle
import com.oplus.wallpapers.core.data.model.bean.PlayableMediaType
import com.oplus.wallpapers.core.data.model.themes.InspirationTemplatesCache
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil
import com.oplus.wallpapers.core.util.ParcelableUtils
import com.oplus.wallpapers.rely.ResourceType
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.BitmapUtils
import com.oplus.wallpapers.rely.utils.DeviceUtil
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import com.oplus.wrapper.os.SystemProperties
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A stateless singleton. Its only shared state is InspirationTemplatesCache, and the only writer
 * of that cache shown here is cacheInspirationStyles.
 */
object ThemeEditInitTools {

    // 根部分区路径
    const val BUILD_IN_WALLPAPER_PREFIX: String = "/my_product/decouping_wallpaper/"

    /**
     * A relative prefix. setOriginUriForScreen turns "common/a.jpg" into
     * "/my_product/decouping_wallpaper/common/a.jpg" by putting BUILD_IN_WALLPAPER_PREFIX in front
     * of it.
     */
    const val BUILD_IN_WALLPAPER_COMMON: String = "common/"


    /**
     * The Intent extra "createThemeType" wins, and the "create_theme_type" system property is only
     * its default. If the property is 2 and there is no extra, themeType becomes 2. An extra of 0
     * gives themeType 0 whatever the property is. If both give -1, the result is a default
     * InspirationThemeData().
     */
    fun createThemeDataFromIntent(intent: Intent): InspirationThemeData {
        // The -1 default passed here is what the property read returns when it is unset. -1 is
        // also the sentinel tested below.
        val type = SystemProperties.getInt("create_theme_type", -1)
        AppLogger.d("ThemeEditActivity---", "create_theme_type $type")
        val createThemeType = intent.getIntExtra("createThemeType", type)
        return if (createThemeType != -1) InspirationThemeData(themeType = createThemeType)
        else InspirationThemeData()
    }

    /**
     *  灵感全部面板数据
     *  @param onUiUpdate1: (theme, isFirstDataUpdate) 更新第一维wallpaper UI
     *  @param onUiUpdate2: (theme, isSecondData, isClassicTheme) 更新第二维wallpaper UI
     */
    fun loadInspireData(
        context: Context,
        inspireData: InspirationThemeData,
        viewModelAggr: ViewModelAggregator,
        onUiUpdate1: (InspirationThemeData, Boolean) -> Unit,
        onUiUpdate2: (InspirationThemeData, Boolean, Boolean) -> Unit,
        loadOutTheme: Boolean = false,
        isSecondData: Boolean = false,
        intent: Intent? = null,
    ) {
        AppLogger.d("ThemeEditActivity---", "isSecondData = $isSecondData, inspireData = $inspireData")

        // Starts as the same object as inspireData, so the origin-URI writes below change the
        // caller's instance. Only the reassignment in the loadOutTheme branch points the later
        // writes at the theme loaded from the repository.
        var nextInspirationData = inspireData

        // The caller never waits on this coroutine. Both callbacks and every mutation below happen
        // on an IO dispatcher thread after this method has returned.
        CoroutineScope(Dispatchers.IO).launch {
            val mediaDBEntity =
                inspireData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity
            // Only mix and dynamic lock wallpapers with a non-empty playable URI copy that URI
            // into both the home and the lock origin URI. Every other media type leaves the origin
            // URIs as they were.
            if (mediaDBEntity.playableMediaType == ResourceType.MIX_WALLPAPER.type
                || mediaDBEntity.playableMediaType == ResourceType.DYNAMIC_WALLPAPER.type
            ) {
                if (!mediaDBEntity.playableMediaUri.isNullOrEmpty()) {
                    nextInspirationData.extThemeData.extHomeWallpaperStyleData.homeOriginUri =
                        inspireData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaUri
                            ?: ""
                    nextInspirationData.extThemeData.extLockWallpaperStyle.lockOriginUri =
                        inspireData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaUri
                            ?: ""
                }
            }

            // Fires before the repository lookup and the difference parsing. Its flag is
            // !isSecondData, so the first load reports true and a second-data load reports false.
            onUiUpdate1(nextInspirationData, !isSecondData)

            if (loadOutTheme) {
                // A null id skips the lookup. If getThemeDataByPid returns null,
                // nextInspirationData stays the incoming data.
                nextInspirationData.id?.toInt()?.let { id ->
                    val inspirationThemeRepo =
                        ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo
                    inspirationThemeRepo.getThemeDataByPid(id)?.let { theme ->
                        AppLogger.d("ThemeEditActivity---", "outTheme = $theme")
                        nextInspirationData = theme
                    }
                }
            }
            // Reads themeType from the incoming inspireData, not from a theme loaded above. The
            // caches are filled before parseFromInspirationData runs on nextInspirationData.
            cacheInspirationStyles(context, inspireData, viewModelAggr.isMainScreen())
            nextInspirationData.extThemeData.extLockWallpaperStyle.difference =
                InspirationThemeParser.parseFromInspirationData(
                    context,
                    nextInspirationData,
                    viewModelAggr
                )
            AppLogger.d(
                "ThemeEditActivity---", "CARD_SETTING_INTENT initInspireData is: $intent"
            )
            // Stores the Intent passed in on the lock style. When intent is null, whatever value
            // was there before is replaced with null.
            nextInspirationData.extThemeData.extLockWallpaperStyle.cardSettingIntent = intent
            // Decided from the incoming data's themeTypeByFrom, so a theme loaded from the
            // repository does not change this flag.
            val isClassic = inspireData.themeTypeByFrom == "ClassicTheme"
            onUiUpdate2(nextInspirationData, isSecondData, isClassic)
        }
    }

    /**
     *  灵感全部面板数据
     *  @param templateUiUpdate1: (theme, isMainScreen) 更新第一维wallpaper UI
     *  @param templateUiUpdate2: (viewModelAggr, theme) 更新AI图片
     *  @param enlargeStaticWallpaper: 是否启用放大相册选取的壁纸，如果锁屏限制时一直为false
     */
    @Suppress("DEPRECATION")
    fun loadTemplateDetail(
        viewModelAggr: ViewModelAggregator?,
        context: Activity,
        templateUiUpdate1: (InspirationThemeData, Boolean) -> Unit,
        templateUiUpdate2: (ViewModelAggregator, InspirationThemeData) -> Unit,
        enlargeStaticWallpaper: Boolean,
    ) {
        // With no aggregator, nothing is set up and neither callback is ever invoked.
        if (viewModelAggr == null) return
        // The "main" or "sub" suffix separates log lines from the two screens' aggregators.
        val tag = "ThemeEditActivity---" + (if (viewModelAggr.isMainScreen()) "main" else "sub")

        val intent = context.intent
        val inspireData = createThemeDataFromIntent(intent)
        inspireData.from = 1
        inspireData.inUse = false
        AppLogger.d(tag, "template inspireData $inspireData")

        CoroutineScope(Dispatchers.IO).launch {
            // The parcelable extra goes through ParcelableUtils.copyParcelable before the path
            // fields below are rewritten on the result.
            @Suppress("DEPRECATION")
            val detail =
                context.intent.getParcelableExtra<TemplateDetailParcelable>("themeTemplateData")
                    ?.let { ParcelableUtils.copyParcelable(it) }
            // A missing template is only logged. Every later step uses null-safe access, so the
            // callbacks still run with default wallpaper fields.
            if (detail == null) AppLogger.e(tag, "inspiration template data is null")

            AppLogger.d(tag, "mediaType:" + detail?.playableMediaType)
            AppLogger.d(tag, "template data " + detail)
            // True only for a non-null, non-empty onlineThemeId. Online templates keep their paths
            // and skip the built-in prefixing below.
            val isOnlineTheme = detail?.onlineThemeId
                ?.isNotEmpty()
                ?: false
            // 非在线的主动态模板使用内置壁纸路径
            if (detail != null && !isOnlineTheme && (detail.playableMediaType == ResourceType.MIX_WALLPAPER.type ||
                        detail.playableMediaType == ResourceType.DYNAMIC_WALLPAPER.type)
            ) {
                // Example: "clip.mp4" becomes "/my_product/decouping_wallpaper/clip.mp4", while a
                // path that already has the prefix stays the same. The wallpaper is rewritten
                // every time, but the depth video only when it is non-empty.
                detail.playableMediaUri = toBuiltInPath(detail.playableMediaUri)
                detail.wallpaper = toBuiltInPath(detail.wallpaper)
                if (!detail.videoDepthMediaUri.isNullOrEmpty()) {
                    detail.videoDepthMediaUri = toBuiltInPath(detail.videoDepthMediaUri)
                }
            }
            // Covers online templates of any media type, plus every mix or dynamic template.
            // Transfer therefore works on paths that have already been through toBuiltInPath.
            if (isOnlineTheme || (detail != null && (
                        detail.playableMediaType == ResourceType.MIX_WALLPAPER.type ||
                                detail.playableMediaType == ResourceType.DYNAMIC_WALLPAPER.type
                        ))
            ) {
                AppLogger.d(
                    tag,
                    "before transfer, " +
                            "wallpaper:${detail?.wallpaper}, " +
                            "playableMediaUri:${detail?.playableMediaUri}, " +
                            "videoDepthMediaUri:${detail?.videoDepthMediaUri}, " +
                            "aiImage:${detail?.aiImage}"
                )
                // Changes fields of detail in place. Outside fold-only device states it leaves
                // every path as it was.
                transferTemplateMedia(viewModelAggr, context, detail)
                AppLogger.d(
                    tag,
                    "after transfer, " +
                            "wallpaper:${detail?.wallpaper}, " +
                            "playableMediaUri:${detail?.playableMediaUri}, " +
                            "videoDepthMediaUri:${detail?.videoDepthMediaUri}, " +
                            "aiImage:${detail?.aiImage}"
                )
                // Diagnostic only: it logs each of the four media paths that is missing on disk
                // and changes nothing.
                logTemplateMediaFiles(detail, tag)
            }

            // Logs the dimensions of the main video and then of the depth video. Paths that are
            // missing or unreadable produce a log line and nothing else.
            logVideoInfo(context, detail?.playableMediaUri, false, tag)
            logVideoInfo(context, detail?.videoDepthMediaUri, true, tag)

            // Uses the themeType that createThemeDataFromIntent set, so graffiti styles load only
            // for type 3 and photo-frame styles only for type 1.
            cacheInspirationStyles(context, inspireData, viewModelAggr.isMainScreen())
            // Kotlin's nullable toString makes this "null" when detail or its wallpaper is null,
            // so data is never a null reference.
            val data = detail?.wallpaper.toString()

            // Screen type 0 sets both origin URIs, 1 sets only home and 2 sets only lock. Any
            // other value sets neither.
            setOriginUriForScreen(data, inspireData, viewModelAggr.getScreenType())

            // Both thumbnails are set even when detail is null. The wallpaper fields below are set
            // only when detail exists.
            inspireData.inspirationTheme.lockWallpaperStyle.wallpaperThumbnail = data
            inspireData.inspirationTheme.homeWallpaperStyle.homeWallpaperThumbnail = data
            if (detail != null) {
                inspireData.inspirationTheme.homeWallpaperStyle.homeWallpaperOnlineId =
                    detail.onlineThemeId ?: ""
                inspireData.inspirationTheme.lockWallpaperStyle.lockWallpaperOnlineId =
                    detail.onlineThemeId ?: ""

                // A mix or dynamic template takes the video branch only when it has a playable
                // URI. An empty URI falls through to the static branch, which uses data for both
                // wallpapers.
                if ((detail.playableMediaType == ResourceType.MIX_WALLPAPER.type || detail.playableMediaType == ResourceType.DYNAMIC_WALLPAPER.type) /* 主动态 */
                    && !detail.playableMediaUri.isNullOrEmpty()
                ) {
                    // The still image goes into the mix-wallpaper fields for mix templates and
                    // into the video-theme fields for dynamic ones. Each type fills only its own
                    // pair.
                    if (detail.playableMediaType == ResourceType.MIX_WALLPAPER.type) {
                        inspireData.inspirationTheme.homeWallpaperStyle.homeImagePathForMixWallpaper =
                            data
                        inspireData.inspirationTheme.lockWallpaperStyle.lockImagePathForMixWallpaper =
                            data
                    }
                    if (detail.playableMediaType == ResourceType.DYNAMIC_WALLPAPER.type) {
                        inspireData.inspirationTheme.homeWallpaperStyle.homeImagePathForVideoTheme =
                            data
                        inspireData.inspirationTheme.lockWallpaperStyle.lockImagePathForVideoTheme =
                            data
                    }

                    // The condition above has already ensured playableMediaUri is non-empty, so
                    // the video URI becomes the wallpaper and the data fallback only satisfies
                    // nullability.
                    inspireData.inspirationTheme.homeWallpaperStyle.homeWallpaper =
                        detail.playableMediaUri ?: data
                    inspireData.inspirationTheme.lockWallpaperStyle.lockWallpaper =
                        detail.playableMediaUri ?: data
                    // Mix and dynamic templates alike get the video media code, and playback is
                    // marked open on both screens.
                    inspireData.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaType =
                        PlayableMediaType.PLAYABLE_MEDIA_TYPE_VIDEO.mediaCode
                    inspireData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaType =
                        PlayableMediaType.PLAYABLE_MEDIA_TYPE_VIDEO.mediaCode
                    inspireData.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaIsOpen =
                        true
                    inspireData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaIsOpen =
                        true

                    // The depth video path is stored as a content-URI string. If convertPathToUri
                    // returns null, the field becomes "". If there is no depth URI at all, the
                    // field is left untouched.
                    detail.videoDepthMediaUri?.let { videoDepthMediaUri ->
                        val videoDepthMediaContentUri =
                            ThemeResourceSaver.convertPathToUri(context, videoDepthMediaUri)
                        val videoDepthMediaContentUrl = videoDepthMediaContentUri?.toString()
                        inspireData.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.videoDepthMediaUri =
                            videoDepthMediaContentUrl ?: ""
                        inspireData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.videoDepthMediaUri =
                            videoDepthMediaContentUrl ?: ""
                    }

                    // In the video branch this overwrites, for both screens, what
                    // setOriginUriForScreen set above. It uses data as it stands, with no
                    // "common/" resolution and no screen-type selection.
                    inspireData.extThemeData.extHomeWallpaperStyleData.homeOriginUri = data
                    inspireData.extThemeData.extLockWallpaperStyle.lockOriginUri = data

                    // Screen type 0 gives 1 and every other screen type gives 0.
                    inspireData.inspirationTheme.homeWallpaperStyle.followLockWallpaper =
                        if (viewModelAggr.getScreenType() == 0) 1 else 0
                } else {
                    inspireData.inspirationTheme.homeWallpaperStyle.homeWallpaper = data
                    inspireData.inspirationTheme.lockWallpaperStyle.lockWallpaper = data
                }
            }
            // Clock info from the template replaces the lock widget's style data only when the
            // template carries one.
            detail?.clockInfo?.let {
                inspireData.inspirationTheme.lockWidget.styleData = it
            }

            // Fires before any difference is parsed, so at this point the data has its wallpaper
            // fields but no difference or AI depth results.
            templateUiUpdate1(inspireData, viewModelAggr.isMainScreen())

            val difference = detail?.difference

            // Defaults to 0 here, whereas createThemeDataFromIntent falls back to the
            // create_theme_type property. Without the extra, the branch chosen below can therefore
            // differ from inspireData.themeType.
            var createThemeType =
                context.intent.getIntExtra("createThemeType", 0)
            val isMainScreen = viewModelAggr.isMainScreen()
            // The photo-frame and graffiti templates need their own difference class, so a
            // missing or empty difference string gets a blank one for types 1 and 3.
            if (createThemeType == 1) {
                val photoFrameDifference =
                    GsonUtil.fromJson(difference, PhotoFrameDifference::class.java) ?: PhotoFrameDifference()
                photoFrameDifference.parse(context, data, isMainScreen, true)
                inspireData.extThemeData.extLockWallpaperStyle.difference = photoFrameDifference

                // Types 0, 1, 2, 3 and 6 turn the depth-range switch on. Any other type leaves it
                // as it was.
                inspireData.inspirationTheme.lockWallpaperStyle.isDepthRangeSwitchOn = true
            } else if (createThemeType == 2 && !difference.isNullOrEmpty()) {
                val fashionDifference =
                    GsonUtil.fromJson(difference, FashionDifference::class.java)
                fashionDifference.parse(context, data, isMainScreen, true)
                // The lock style's brushstroke style is replaced only when the parsed difference
                // has one, so a template without one keeps the current value.
                if (fashionDifference.freehandBrushstrokesStyle != null) {
                    inspireData.inspirationTheme.lockWallpaperStyle.freehandBrushstrokesStyle =
                        fashionDifference.freehandBrushstrokesStyle!!
                }
                inspireData.extThemeData.extLockWallpaperStyle.difference = fashionDifference

                inspireData.inspirationTheme.lockWallpaperStyle.isDepthRangeSwitchOn = true
            } else if (createThemeType == 2) {
                val defaultDifference = InspirationThemeTemplate.DefaultDifference()
                defaultDifference.parse(context, data, isMainScreen, true)
                inspireData.extThemeData.extLockWallpaperStyle.difference = defaultDifference

                inspireData.inspirationTheme.lockWallpaperStyle.isDepthRangeSwitchOn = true
            } else if (createThemeType == 3) {
                val graffitiDifference =
                    GsonUtil.fromJson(difference, GraffitiDifference::class.java) ?: GraffitiDifference()
                graffitiDifference.parse(context, data, isMainScreen, true)
                if (graffitiDifference.freehandBrushstrokesStyle != null) {
                    inspireData.inspirationTheme.lockWallpaperStyle.freehandBrushstrokesStyle =
                        graffitiDifference.freehandBrushstrokesStyle!!
                }
                inspireData.extThemeData.extLockWallpaperStyle.difference = graffitiDifference

                inspireData.inspirationTheme.lockWallpaperStyle.isDepthRangeSwitchOn = true
            } else if (createThemeType == 0 || createThemeType == 6) {
                val defaultDifference = InspirationThemeTemplate.DefaultDifference()
                defaultDifference.parse(context, data, isMainScreen, true)
                inspireData.extThemeData.extLockWallpaperStyle.difference = defaultDifference

                inspireData.inspirationTheme.lockWallpaperStyle.isDepthRangeSwitchOn = true
            } else {
                val defaultDifference = InspirationThemeTemplate.DefaultDifference()
                defaultDifference.parse(context, data, isMainScreen, true)
                inspireData.extThemeData.extLockWallpaperStyle.difference = defaultDifference
            }

            // On only when the caller allows enlarging and ThemeTypeUtils reports that the lock
            // wallpaper is not restricted. If either check fails, it is off.
            inspireData.inspirationTheme.lockWallpaperStyle.enlargeStaticWallpaperOn =
                !ThemeTypeUtils.isLockWallpaperRestricted(inspireData) && enlargeStaticWallpaper

            val aiPath = detail?.aiImage

            // With no AI image, the second callback fires straight away. Otherwise the difference
            // first gets the AI path as its depth origin and parses it.
            if (detail == null || aiPath == null) {
                templateUiUpdate2(viewModelAggr, inspireData)
            } else {
                // This local shadows the JSON string named difference above. It is the parsed
                // object that one of the branches assigned.
                val difference = inspireData.extThemeData.extLockWallpaperStyle.difference
                difference?.depthOriginPath = aiPath
                difference?.parseAiImage(context, aiPath, "", true, isMainScreen, inspireData)

                val homeStyleData = inspireData.extThemeData.extHomeWallpaperStyleData
                // The home data gets an ARGB_8888 bitmap from BitmapUtils and a copyOf of the mask
                // path. Both stay null when the difference has no depth bitmap or mask path.
                homeStyleData.depthBitmap = difference?.depthBitmap?.let { BitmapUtils.copyToArgb8888(it) }
                homeStyleData.depthPath = difference?.maskPath?.copyOf()

                templateUiUpdate2(viewModelAggr, inspireData)
            }
        }
    }

    /**
     * Resolves a template path and writes it to the origin URIs of the screens that screenIndex
     * selects.
     */
    fun setOriginUriForScreen(
        data: String,
        inspireData: InspirationThemeData,
        screenIndex: Int
    ) {
        // Example: "common/x.jpg" becomes "/my_product/decouping_wallpaper/common/x.jpg", while
        // "/sdcard/x.jpg" is left as it is.
        val resolvedData = if (data.startsWith(BUILD_IN_WALLPAPER_COMMON)) {
            toBuiltInPath(data)
        } else {
            data
        }
        with(inspireData.extThemeData) {
            when (screenIndex) {
                0 -> {
                    extLockWallpaperStyle.lockOriginUri = resolvedData
                    extHomeWallpaperStyleData.homeOriginUri = resolvedData
                }

                1 -> {
                    extHomeWallpaperStyleData.homeOriginUri = resolvedData
                }

                2 -> {
                    extLockWallpaperStyle.lockOriginUri = resolvedData
                }
            }
        }
    }

    /**
     * Prepares theme data built outside the pipeline (e.g. from a picked live wallpaper) for the
     * edit page: loads its style caches and parses its difference (wallpaper and style bitmaps).
     */
    suspend fun initTheme(activity: ThemeEditActivity, themeData: InspirationThemeData) {
        // Runs in the caller's coroutine with no dispatcher switch and no callbacks. It returns
        // once the difference is assigned, so callers can read it straight afterwards.
        val viewModelAggr = activity.aggrViewModel
        cacheInspirationStyles(activity, themeData, viewModelAggr.isMainScreen())
        themeData.extThemeData.extLockWallpaperStyle.difference =
            InspirationThemeParser.parseFromInspirationData(activity, themeData, viewModelAggr)
    }

    /**
     *  @isMainScreen 外屏主屏适配
     */
    @Synchronized
    fun cacheInspirationStyles(
        context: Context,
        inspireData: InspirationThemeData,
        isMainScreen: Boolean = true,
    ) {
        // The method is synchronized on this object, so two callers cannot both find a cache empty
        // and load it at the same time through this method.
        val themeType = inspireData.themeType
        // Graffiti styles are loaded only for type 3 and only into an empty cache. Each style's
        // rank is the cache size just before it is inserted. For names A, B, A the ranks are 0, 1,
        // 2, and the map ends as A with rank 2 and B with rank 1.
        if (themeType == 3 && InspirationTemplatesCache.graffitiStyleCache.isEmpty()) {
            AssetsUtil.loadInspirationStyleConfig(
                context,
                "graffiti",
                object : TypeToken<List<GraffitiInspirationStyle>>() {},
                allowSizeSuffix = true,
            ).filterIsInstance<GraffitiInspirationStyle>().forEach {
                it.rank = InspirationTemplatesCache.graffitiStyleCache.size
                InspirationTemplatesCache.graffitiStyleCache[it.styleName] = it
            }
            AppLogger.d(
                "ThemeEditActivity---",
                "graffiti style size = " + InspirationTemplatesCache.graffitiStyleCache.size
            )
        }
        // Photo-frame styles are loaded only for type 1. Every other type leaves both photo-frame
        // caches untouched.
        if (themeType == 1) {
            // Loading happens only if both caches are empty. If only one is empty, nothing is
            // reloaded.
            if (InspirationTemplatesCache.photoFrameGeometryStyleCache.isEmpty()
                && InspirationTemplatesCache.photoFrameClockStyleCache.isEmpty()
            ) {
                AssetsUtil.loadInspirationStyleConfig(
                    context,
                    "photo_frame",
                    object : TypeToken<List<PhotoFrameInspirationStyle>>() {},
                    allowSizeSuffix = false,
                ).filterIsInstance<PhotoFrameInspirationStyle>().forEach {
                    // 几何样式
                    if (it.maskStyleType == 0) {
                        // Rank counts within this cache only, so the first geometry style and the
                        // first clock style both get rank 0. Styles with any maskStyleType other
                        // than 0 or 1 are dropped.
                        it.rank = InspirationTemplatesCache.photoFrameGeometryStyleCache.size
                        InspirationTemplatesCache.photoFrameGeometryStyleCache[it.styleName] = it
                    }
                    // 时钟样式
                    if (it.maskStyleType == 1) {
                        it.rank = InspirationTemplatesCache.photoFrameClockStyleCache.size
                        InspirationTemplatesCache.photoFrameClockStyleCache[it.styleName] = it
                    }
                }
                AppLogger.d(
                    "ThemeEditActivity---",
                    "photo_frame style " +
                            "photoFrameGeometryStyleCache size = ${InspirationTemplatesCache.photoFrameGeometryStyleCache.size}" +
                            "photoFrameClockStyleCache size = ${InspirationTemplatesCache.photoFrameClockStyleCache.size}"
                )
            }
        }
    }

    /**
     * The check is idempotent: a path that already starts with the prefix comes back unchanged, so
     * calling this twice never doubles the prefix.
     */
    private fun toBuiltInPath(path: String?): String {
        return if (path?.startsWith(BUILD_IN_WALLPAPER_PREFIX) == true) {
            path
        } else {
            BUILD_IN_WALLPAPER_PREFIX + path
        }
    }

    private fun logVideoInfo(
        context: Context,
        videoUri: String?,
        isDepthVideo: Boolean,
        tag: String
    ) {
        if (videoUri.isNullOrEmpty() || !File(videoUri).exists()) {
            AppLogger.d(tag, "isDepthVideo:$isDepthVideo, videoUri:$videoUri not exists")
            return
        }
        // A null result from getVideoDimensions means the file exists but could not be measured.
        val point = MediaVideoUtil.getVideoDimensions(context, videoUri)
        if (point == null) {
            AppLogger.d(tag, "isDepthVideo:$isDepthVideo, videoUri:$videoUri invalid")
            return
        }
        AppLogger.d(
            tag,
            "isDepthVideo:$isDepthVideo, videoUri:$videoUri, width:${point.x}, height:${point.y}"
        )
    }

    private fun logTemplateMediaFiles(detail: TemplateDetailParcelable?, tag: String) {
        // Each of the four fields is checked on its own. The !! is reached only when that field is
        // non-empty, and a null detail just logs all four as missing.
        if (detail?.wallpaper.isNullOrEmpty() || !File(detail?.wallpaper!!).exists()) {
            AppLogger.d(tag, "wallpaper:${detail?.wallpaper} not exists")
        }
        if (detail?.playableMediaUri.isNullOrEmpty() || !File(detail?.playableMediaUri!!).exists()) {
            AppLogger.d(tag, "playableMediaUri:${detail?.playableMediaUri} not exists")
        }
        if (detail?.videoDepthMediaUri.isNullOrEmpty() || !File(detail?.videoDepthMediaUri!!).exists()) {
            AppLogger.d(tag, "videoDepthMediaUri:${detail?.videoDepthMediaUri} not exists")
        }
        if (detail?.aiImage.isNullOrEmpty() || !File(detail?.aiImage!!).exists()) {
            AppLogger.d(tag, "aiImage:${detail?.aiImage} not exists")
        }
    }

    private fun transferTemplateMedia(
        viewModelAggr: ViewModelAggregator?,
        activity: Activity,
        detail: TemplateDetailParcelable?
    ) {
        // Does nothing outside fold-only device states. Inside them, each non-empty path is
        // replaced in place by the switched path for this screen.
        if (DeviceUtil.isFoldOnlyDeviceState(activity)) {
            if (!detail?.wallpaper.isNullOrEmpty() && detail != null) {
                detail.wallpaper = WallpaperPathResolver.switchWallpaperGroupSubPath(
                    activity,
                    detail.wallpaper!!,
                    viewModelAggr?.isMainScreen() ?: true
                )
            }
            if (!detail?.playableMediaUri.isNullOrEmpty() && detail != null) {
                detail.playableMediaUri = WallpaperPathResolver.switchWallpaperGroupSubPath(
                    activity,
                    detail.playableMediaUri!!,
                    viewModelAggr?.isMainScreen() ?: true
                )
            }
            if (!detail?.videoDepthMediaUri.isNullOrEmpty() && detail != null) {
                detail.videoDepthMediaUri = WallpaperPathResolver.switchWallpaperGroupSubPath(
                    activity,
                    detail.videoDepthMediaUri!!,
                    viewModelAggr?.isMainScreen() ?: true
                )
            }
            if (!detail?.aiImage.isNullOrEmpty() && detail != null) {
                detail.aiImage = WallpaperPathResolver.switchWallpaperGroupSubPath(
                    activity,
                    detail.aiImage!!,
                    viewModelAggr?.isMainScreen() ?: true
                )
            }
        }
    }
}

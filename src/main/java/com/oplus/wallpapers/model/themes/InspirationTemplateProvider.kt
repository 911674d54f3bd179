/*
 * Lets other apps run inspiration-theme operations through ContentProvider.call; query, insert,
 * update, delete and getType do no work. call accepts only packages listed in CALL_PACKAGE_NAME
 * and then hands off by method name to one of four handlers, each returning a Bundle. Applying a
 * template starts from an asset template. initTemplateData builds an InspirationThemeData from it,
 * the theme is stored in the repository taken from ServiceProvider, other themes are pruned, and
 * the theme is applied through IApplyThemeService. Suspend repository and saver calls run inside
 * runBlocking, so those handlers block the calling thread until all the work is done.
 */
package com.oplus.wallpapers.model.themes

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import androidx.core.graphics.drawable.toBitmap
import com.google.gson.reflect.TypeToken
import com.oplus.backup.sdk.common.utils.GsonUtil
import com.oplus.wallpapers.WallpapersApp
import com.oplus.wallpapers.business.themeedit.template.InspirationThemeRepoImpl
import com.oplus.wallpapers.business.themeedit.template.lockscreen.fashion.FashionDifference
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.GraffitiDifference
import com.oplus.wallpapers.business.themeedit.template.lockscreen.photo.PhotoFrameDifference
import com.oplus.wallpapers.business.themeedit.toolkit.utils.DefaultThemeDataLoader
import com.oplus.wallpapers.core.ability.utils.ColorUtil
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.inspiration.bean.InspirationThemeTemplate
import com.oplus.wallpapers.core.data.inspiration.bean.TemplateDetail
import com.oplus.wallpapers.core.data.model.bean.GraffitiInspirationStyle
import com.oplus.wallpapers.core.data.model.bean.PhotoFrameInspirationStyle
import com.oplus.wallpapers.core.data.model.themes.BackgroundStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationTemplatesCache
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IApplyThemeService
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.core.data.utils.InspirationWallpaperLoader
import com.oplus.wallpapers.core.data.utils.LanguageUtil
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.BitmapFileUtils
import com.oplus.wallpapers.rely.utils.DeviceUtil
import java.io.File
import kotlinx.coroutines.runBlocking

/**
 * 通过 call 方法实现跨进程通信
 * 功能：
 * 1. 应用灵感模板
 * 2. 获取所有灵感模板类型及数量
 * 3. 清除除在用主题外的主题数据
 * 4. 生成默认壁纸
 */
class InspirationTemplateProvider : ContentProvider() {

    /**
     * The method names and the extra and result keys are string contracts with client apps.
     * Renaming any of them breaks callers that pass these literals.
     */
    companion object {
        private const val TAG = "InspirationTemplateProvider"
        //接口
        private const val METHOD_APPLY_WALLPAPER_BY_TEMPLATE = "apply_wallpaper_template"
        private const val METHOD_CLEAR_ALL_WALLPAPER_THEME_DATA = "clear_all_wallpaper_theme_data"
        private const val METHOD_GET_ALL_WALLPAPER_TEMPLATE = "get_all_wallpaper_template"
        private const val METHOD_GEN_DEFAULT_WALLPAPER = "gen_default_wallpaper"
        //入参key
        private const val EXTRA_KEY_INSPIRATION_TYPE = "extra_key_inspirationType"
        /**
         * A zero-based index into the templates list of the matching type.
         */
        private const val EXTRA_KEY_INSPIRATION_POSITION = "extra_key_inspirationPosition"
        //返回key
        private const val RESULT_WALLPAPER_RESULT_KEY = "apply_wallpaper_result_key"
        /**
         * This key carries the template-count map from getAllWallpaperTemplate and also the int
         * code from clearAllWallpaperThemeData. Clients must read the value by the method they
         * called.
         */
        private const val RESULT_ALL_WALLPAPER_TEMPLATE = "result_wallpaper_template"
        //其他组件权限
        private const val PERMISSION_OPLUS_SECURITY = "com.oplus.permission.safe.SECURITY"

        //允许调用的应用包名
        private val CALL_PACKAGE_NAME = listOf("com.oplus.wallpapers", "com.oppo.daydreamvideo")
    }

    /**
     * Runs when the provider is created, before call is dispatched. The handlers below fetch
     * services from ServiceProvider and dereference them with !!.
     */
    override fun onCreate(): Boolean {
        WallpapersApp.registerServices()
        return true
    }

    /**
     * The provider serves no table data, so every row operation returns null or 0 and all real
     * work goes through call.
     */
    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    /**
     * 跨进程调用
     * @param method 方法名，用于区分不同的功能
     * @param arg 字符串参数（此处未使用）
     * @param extras 扩展参数，用于传递更多数据
     * @return 结果 Bundle
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        // 检查调用者是否有权限
        val callerPackage = callingPackage
        AppLogger.d(TAG, "provider call, method: $method, callingPackage:$callerPackage")
        
        // 调用者包名需在允许列表内
        if (callerPackage !in CALL_PACKAGE_NAME) {
            // A null callingPackage is rejected here too, because null is never in the list.
            return null
        }

        // Without a context the caller gets the same null result as for a rejected package or an
        // unknown method.
        val context = context ?: return null

        // 根据 method 分发调用到相应的处理方法
        return when (method) {
            METHOD_CLEAR_ALL_WALLPAPER_THEME_DATA -> {
                clearAllWallpaperThemeData(context)
            }

            METHOD_APPLY_WALLPAPER_BY_TEMPLATE -> {
                applyWallpaperByTemplate(context, extras)
            }

            METHOD_GET_ALL_WALLPAPER_TEMPLATE -> {
                getAllWallpaperTemplate(context)
            }

            // The extras are passed on here, but genDefaultWallpaper never reads them.
            METHOD_GEN_DEFAULT_WALLPAPER -> {
                genDefaultWallpaper(context, extras)
            }
            else -> null
        }
    }

    // 生成应用灵感模板的结果，返回 Bundle 对象，包含结果值
    private fun applyBundleResult(result: Int): Bundle {
        // Both applyWallpaperByTemplate and genDefaultWallpaper report through this one int key. 0
        // is returned when applying succeeds, and each nonzero value marks which check or step
        // failed.
        val bundle = Bundle()
        bundle.putInt(RESULT_WALLPAPER_RESULT_KEY, result)
        return bundle
    }

    /**
     * 应用灵感模板
     * @param context 上下文
     * @param extras 扩展参数，包含灵感模板类型和位置信息
     * @return 应用结果
     */
    private fun applyWallpaperByTemplate(context: Context, extras: Bundle?): Bundle {
        // The input checks return codes before any theme is built: no extras gives 1, an empty
        // type name gives 2, and no template at the position gives 3.
        if (extras == null) {
            return applyBundleResult(1)
        }

        val inspirationTypeName = extras.getString(EXTRA_KEY_INSPIRATION_TYPE)
        // With the default of 0, an absent position selects the first template of the type.
        val inspirationPosition = extras.getInt(EXTRA_KEY_INSPIRATION_POSITION, 0)
        AppLogger.d(TAG, "applyWallpaperByTemplate inspirationType:$inspirationTypeName   inspirationPosition:$inspirationPosition")

        if (inspirationTypeName.isNullOrEmpty()) {
            return applyBundleResult(2)
        }

        // Loads every template group from assets and keeps the groups whose type name equals the
        // requested one exactly.
        val templateData = with(DefaultThemeDataLoader) { context.loadInspirationTemplatesFromAsset() }
            .filter { it.inspirationTypeName == inspirationTypeName }

        // Only the first matching group is used. getOrNull turns a negative or out-of-range
        // position into null. For example, a group with 4 templates and position 4 gives null, so
        // the call returns code 3.
        val dfInspirationTemplateDetail = templateData.getOrNull(0)?.let {
            AppLogger.d(TAG, "applyWallpaperByTemplate inspirationTypeName size: ${it.templates.size}")
            it.templates.getOrNull(inspirationPosition)
        }

        if (dfInspirationTemplateDetail == null) {
            AppLogger.e(TAG, "applyWallpaperByTemplate error, has no data")
            return applyBundleResult(3)
        }

        return runBlocking {
            // The theme type is parsed from the template's theme name, and it selects the branch
            // taken in initTemplateData.
            val templateType =
                InspirationWallpaperLoader.parseTheme(dfInspirationTemplateDetail.inspirationThemeName).themeType

            // code is nonzero exactly when inspireData is null. initTemplateData returns a theme
            // only in its final Pair(0, inspireData), and every earlier return pairs a nonzero
            // code with null.
            val (code, inspireData) = initTemplateData(context, dfInspirationTemplateDetail, templateType)
            // 获取调用方包名
            val callerPackage = callingPackage

            // The initialized flag is set before addTheme, so it is already true when the theme is
            // stored. Nothing is stored when building failed.
            inspireData?.let {
                // 设置初始化标志
                InspirationThemeRepoImpl.setInitialized(true)
                AppLogger.d(TAG,"isInitForUpdateFirst ${InspirationThemeRepoImpl.isInitialized()}")
                // 将生成的主题数据添加到数据仓库
                val inspirationThemeRepo = ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo
                inspirationThemeRepo.addTheme(inspireData, true)
                // The flag in os_update_prefs is written only for the first package in
                // CALL_PACKAGE_NAME. commit writes synchronously, and its boolean result is only
                // logged.
                if (callerPackage == "com.oplus.wallpapers") {
                    context.getSharedPreferences("os_update_prefs", Context.MODE_PRIVATE)
                        .edit().also {
                            it.putInt("need_add_default_themes", 1)
                            val result = it.commit()
                            AppLogger.d(TAG,"sp result $result")
                        }
                }
            }

            // Pruning runs whether or not building succeeded, and before the new theme is applied.
            // It deletes nothing unless the caller is the second package in CALL_PACKAGE_NAME.
            clearAllDataExceptInUse(context)

            // 判断调用是否成功，异常情况直接返回错误码
            if (code != 0) {
                // A build failure returns its own code (100, 103 or 105) without trying to apply
                // anything.
                applyBundleResult(code)
            } else {
                // 应用生成的主题
                if (ServiceProvider.getService(IApplyThemeService::class.java)!!
                        .applyGeneratedTheme(context, inspireData!!)
                ) {
                    // If applyGeneratedTheme returns true the result is 0; if it returns false the
                    // result is 101.
                    applyBundleResult(0)
                } else {
                    // 应用主题失败
                    applyBundleResult(101)
                }
            }

        }
    }

    /**
     * 清理除在用数据外的所有主题数据
     */
    private suspend fun clearAllDataExceptInUse(context: Context) {
        //只处理来自 com.oppo.daydreamvideo 的调用
        if (callingPackage != "com.oppo.daydreamvideo") {
            return
        }

        // Pad and fold-only devices keep the current theme together with its child theme. Other
        // devices keep every theme flagged inUse.
        val inspirationThemeRepo = ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo
        //平板和折叠屏，只保留当前使用的主题及其子主题
        if (DeviceUtil.isPadDevice() || DeviceUtil.isFoldOnlyDeviceState(context)) {
            // If no current theme exists on these devices, nothing is deleted.
            val currentTheme = inspirationThemeRepo.getCurrentUseTheme() ?: return

            // A current theme without an id is treated as id 0. sId is the id of the theme whose
            // parent id is the current one, and it is kept along with the current theme.
            val cId = currentTheme.id ?: 0
            val sId = inspirationThemeRepo.getThemeDataByPid(cId)?.id

            // Every other theme is selected. Each one is passed together with its own child's id,
            // so both rows and both directories are removed, and deleteThemes then removes the
            // selected ids in one batch.
            val ids = inspirationThemeRepo.getAllThemes()
                .filter { it.id == null || (it.id != cId && it.id != sId) }.map { it.id!! }
            ids.forEach {
                val sId = if (DeviceUtil.isPadDevice() || DeviceUtil.isFoldOnlyDeviceState(context)) {
                    inspirationThemeRepo.getThemeDataByPid(it)?.id
                } else {
                    null
                }
                deleteDataBaseAndDir(Pair(it, sId), context)
            }
            inspirationThemeRepo.deleteThemes(ids)
        } else {
            // On other devices the inUse flag alone decides which themes survive, and child themes
            // are not looked up.
            val ids = inspirationThemeRepo.getAllThemes()
                .filter { !it.inUse }.map { it.id!! }
            ids.forEach { deleteDataBaseAndDir(Pair(it, null), context) }
            inspirationThemeRepo.deleteThemes(ids)
        }
    }

    /**
     * 清理所有主题数据
     */
    private fun clearAllWallpaperThemeData(context: Context): Bundle {
        // enforceCallingPermission throws when the caller lacks PERMISSION_OPLUS_SECURITY. The
        // catch turns that, and any other Throwable raised during cleanup, into result 106. A
        // normal run returns 4.
        AppLogger.d(TAG, "clearAllWallpaperThemeData start")
        try {
            context.enforceCallingPermission(
                PERMISSION_OPLUS_SECURITY,
                "do not have permission to clear wallpaper theme data"
            )

            // 删除除在用主题之外数据
            runBlocking {
                // Cleanup deletes only for the second allowed package. For the first package this
                // call returns 4 without deleting anything.
                clearAllDataExceptInUse(context)
            }

            AppLogger.d(TAG, "clearAllWallpaperThemeData end")

            // The code is put with putSerializable under RESULT_ALL_WALLPAPER_TEMPLATE, so clients
            // read it as a serializable Integer and not through getInt.
            return Bundle().apply {
                putSerializable(RESULT_ALL_WALLPAPER_TEMPLATE, 4)
            }
        } catch (e: Throwable) {
            AppLogger.e(TAG, "clearAllWallpaperThemeData fail, permission error")

            val bundle = Bundle()
            bundle.putSerializable(RESULT_ALL_WALLPAPER_TEMPLATE, 106)
            return bundle
        }
    }

    /**
     * Removes the repository row and the resource directory for the first id. It then does the
     * same for the optional second id in the pair.
     */
    private suspend fun deleteDataBaseAndDir(ids: Pair<Int, Int?>, context: Context) {
        val inspirationThemeRepo = ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo
        inspirationThemeRepo.deleteThemeById(ids.first)
        deleteDir(ids.first, context)

        ids.second?.let { sId ->
            inspirationThemeRepo.deleteThemeById(sId)
            deleteDir(sId, context)
        }

    }

    private fun deleteDir(themeId: Int, context: Context) {
        // 删除主题目录
        val path = ThemeResourceSaver.getThemeDirPath(themeId, context)
        AppLogger.d(TAG, "delete theme dir $path")

        // The directory is removed only if it exists and BitmapFileUtils.isPathValid accepts the
        // path for this context; otherwise the call does nothing.
        if (File(path).exists() && BitmapFileUtils.isPathValid(context, path)) {
            File(path).deleteRecursively()
        }
    }

    /**
     * Fills the shared InspirationTemplatesCache style maps from asset config, only while the
     * relevant cache is empty. Type 3 loads graffiti styles, type 1 loads photo-frame styles, and
     * other types load nothing.
     */
    private fun tryLoadStyleData(
        context: Context,
        inspireData: InspirationThemeData,
    ) {
        val themeType = inspireData.themeType
        if (themeType == 3 && InspirationTemplatesCache.graffitiStyleCache.isEmpty()) {
            (AssetsUtil.loadInspirationStyleConfig(
                context = context,
                theme = "graffiti",
                typeToken = object : TypeToken<List<GraffitiInspirationStyle>>() {},
            ) as List<GraffitiInspirationStyle>).forEach {
                // rank is the insertion order, taken from the cache size before the insert. The
                // first style gets 0 and the second gets 1. A repeated styleName overwrites its
                // entry, and the new rank is the size at that moment.
                it.rank = InspirationTemplatesCache.graffitiStyleCache.size
                InspirationTemplatesCache.graffitiStyleCache[it.styleName] = it
            }
            AppLogger.d(
                TAG,
                "graffiti style size = ${InspirationTemplatesCache.graffitiStyleCache.size}"
            )
        }

        // Photo-frame styles load only when both caches are empty, so a single non-empty cache
        // skips the whole load.
        if (themeType == 1 && InspirationTemplatesCache.run {
                photoFrameGeometryStyleCache.isEmpty() && photoFrameClockStyleCache.isEmpty()
            }) {
            (AssetsUtil.loadInspirationStyleConfig(
                context = context,
                theme = "photo_frame",
                typeToken = object : TypeToken<List<PhotoFrameInspirationStyle>>() {}
            ) as List<PhotoFrameInspirationStyle>).forEach {
                // 0：几何样式，1：时钟样式
                if (it.maskStyleType == 0) {
                    // Each mask style type keeps its own rank sequence. Styles whose maskStyleType
                    // is neither 0 nor 1 are not cached.
                    it.rank = InspirationTemplatesCache.photoFrameGeometryStyleCache.size
                    InspirationTemplatesCache.photoFrameGeometryStyleCache[it.styleName] = it
                }
                if (it.maskStyleType == 1) {
                    it.rank = InspirationTemplatesCache.photoFrameClockStyleCache.size
                    InspirationTemplatesCache.photoFrameClockStyleCache[it.styleName] = it
                }
            }
            AppLogger.d(
                TAG,
                "photo_frame style photoFrameGeometryStyleCache size = ${InspirationTemplatesCache.photoFrameGeometryStyleCache.size}" +
                        "photoFrameClockStyleCache size = ${InspirationTemplatesCache.photoFrameClockStyleCache.size}"
            )
        }
    }

    /**
     * 根据模板数据生成灵感主题数据，返回结果码和主题数据
     */
    private suspend fun initTemplateData(
        context: Context,
        data: TemplateDetail,
        templateType: Int
    ): Pair<Int, InspirationThemeData?> {
        // Builds the theme in memory only; the repository is not touched here. Image and video
        // resources are written through ThemeResourceSaver.
        val inspireData = InspirationThemeData()
        inspireData.themeType = templateType
        inspireData.from = 1

        val lang = LanguageUtil.getLanguageCategory(context)
        // The same fixed id, rank, times and inUse value are set on every template-built theme,
        // whatever the template.
        inspireData.id = 5
        inspireData.rank = 2
        inspireData.createTime = 1L
        inspireData.updateTime = 1L
        inspireData.inUse = true
        // Any language category other than simplified or traditional falls back to previewEng.
        inspireData.thumbnail = when (lang) {
            "simplified" -> data.previewSimplified
            "traditional" -> data.previewTraditional
            else -> data.previewEng
        }

        // Runs before the asset lookup, so the style caches are filled even when the wallpaper is
        // missing and 100 is returned.
        tryLoadStyleData(context, inspireData)

        // 尝试解析灵感资源
        val wallpaperPath = AssetsUtil.getInspirationTemplateFilePath(context, data.wallpaper)
            ?: return Pair(100, null)
        AppLogger.d(TAG, "initTemplateData templateType" + templateType + ", wallpaper" + wallpaperPath)

        // 获取 FileProvider Uri
        val themeSaver = ThemeResourceSaver(context, System.currentTimeMillis().toInt())
        // Types 0 and 2 store the asset path itself. Types 1 and 3 store a FileProvider Uri of the
        // saved copy, or an empty string when the save yields null. If decoding fails, they keep
        // the path.
        var wallpaperUri = wallpaperPath
        // 1：相框模板，3：涂鸦模板
        if (templateType == 1 || templateType == 3) {
            // 保存壁纸图片
            val loadBitmap = AssetsUtil.decodeBitmapFromAnySource(context, wallpaperPath)
            loadBitmap?.let {
                wallpaperUri = with(themeSaver) { saveLockscreenWallpaper(it).toFileProviderUri() }?.toString() ?: ""
            }
        }

        // The same value fills both wallpapers, both crops and both origin fields.
        inspireData.inspirationTheme.homeWallpaperStyle.homeWallpaper = wallpaperUri
        inspireData.inspirationTheme.lockWallpaperStyle.lockWallpaper = wallpaperUri
        inspireData.extThemeData.extLockWallpaperStyle.lockOriginUri = wallpaperUri // 锁屏原图
        inspireData.extThemeData.extHomeWallpaperStyleData.homeOriginUri = wallpaperUri // 主屏原图
        inspireData.inspirationTheme.lockWallpaperStyle.lockWallpaperCrop = wallpaperUri // 裁剪图片
        inspireData.inspirationTheme.homeWallpaperStyle.homeWallpaperCrop = wallpaperUri // 裁剪图片

        //设置锁屏时钟样式
        data.clockInfo?.let {
            // When clockInfo is missing, only a warning is logged and lockWidget styleData keeps
            // its default.
            inspireData.inspirationTheme.lockWidget.styleData = it
        } ?: run {
            AppLogger.w(TAG, "initTemplateData clockInfo is empty")
        }
        val diffJson = data.difference
        // Each handled type attaches a difference object and turns the depth-range switch on. Any
        // other type leaves difference null, so the difference steps after this when are skipped.
        when (templateType) {
            0 -> {
                // 保存差异数据
                val defaultDifference = InspirationThemeTemplate.DefaultDifference().also {
                    // Type 0, and type 2 without JSON, parse from the resolved asset path. The
                    // JSON-based types 1, 2 and 3 pass the raw data.wallpaper name.
                    it.parse(context, wallpaperPath)
                }
                inspireData.extThemeData.extLockWallpaperStyle.difference = defaultDifference
                inspireData.inspirationTheme.lockWallpaperStyle.isDepthRangeSwitchOn = true
            }

            1 -> {
                // 解析相框差异数据
                val photoFrameDifference = GsonUtil.fromJson<PhotoFrameDifference>(
                    diffJson,
                    PhotoFrameDifference::class.java
                ).also {
                    // The front mask is saved before the middle mask. A null drawable skips its
                    // save. A failed save returns 103 or 105 at once, with no theme.
                    it.parse(context, data.wallpaper)
                    val bgStyle = inspireData.inspirationTheme.lockWallpaperStyle
                    val bcgStyle = BackgroundStyle()
                    //保存前景和中景图片
                    val stickyUri = savePhotoFrontUrl(it.stickyDrawable?.toBitmap(), bcgStyle, themeSaver)
                    if (stickyUri != 0) {
                        return Pair(stickyUri, null)
                    }
                    val middleUri = saveBackgroundUrl(it.middleDrawable?.toBitmap(), bcgStyle, themeSaver)
                    if (middleUri != 0) {
                        return Pair(middleUri, null)
                    }

                    // Only the RGB bits are kept and printed as six hex digits. For example, a
                    // colour 0x80FF8800 masked with 0xFFFFFF gives 0xFF8800, written as #FF8800.
                    bcgStyle.photoFrameStartColor =
                        String.format("#%06X", ColorUtil.toColorInt(it.colorGradientStart) and 0xFFFFFF)
                    bcgStyle.photoFrameEndColor =
                        String.format("#%06X", ColorUtil.toColorInt(it.colorGradientEnd) and 0xFFFFFF)
                    bcgStyle.textureStyle = it.defaultIndex
                    bgStyle.backgroundStyle = bcgStyle
                }

                // 保存差异数据
                inspireData.extThemeData.extLockWallpaperStyle.difference = photoFrameDifference
                inspireData.inspirationTheme.lockWallpaperStyle.isDepthRangeSwitchOn = true
            }

            3 -> {

                // 拿到涂鸦灵感数据
                val difference =
                    GsonUtil.fromJson<GraffitiDifference>(diffJson, GraffitiDifference::class.java)
                        .also {
                            // The graffiti branch saves masks in the same order and with the same
                            // early returns as the photo-frame branch.
                            it.parse(context, data.wallpaper)
                        }
                val stickyBitmap = difference.stickyBitmap
                val bgStyle = inspireData.inspirationTheme.lockWallpaperStyle
                val styleData = BackgroundStyle()

                //保存前景和中景图片
                val stickyUri = savePhotoFrontUrl(stickyBitmap, styleData, themeSaver)
                if (stickyUri != 0) {
                    return Pair(stickyUri, null)
                }
                val middleUri = saveBackgroundUrl(difference.middleBitmap, styleData, themeSaver)
                if (middleUri != 0) {
                    return Pair(middleUri, null)
                }

                //保存视频背景
                styleData.lock2AodVideo = with(themeSaver) {
                    saveAnimationFile(context, difference.lock2AodVideo).toFileProviderUri()
                }.toString()
                styleData.aod2LockVideo = with(themeSaver) {
                    saveAnimationFile(context, difference.aod2LockVideo).toFileProviderUri()
                }.toString()
                // Both gradient ends get the same middleTint value, and a null tint becomes an
                // empty string.
                styleData.photoFrameStartColor = difference.middleTint ?: ""
                styleData.photoFrameEndColor = difference.middleTint ?: ""
                styleData.stickyAnimConfig = difference.stickyAnimConfig
                styleData.textureStyle = difference.defaultIndex

                bgStyle.backgroundStyle = styleData
                // The brush style is overwritten only when the difference provides one.
                difference.freehandBrushstrokesStyle?.let {
                    inspireData.inspirationTheme.lockWallpaperStyle.freehandBrushstrokesStyle = it
                }

                // 保存差异数据
                inspireData.extThemeData.extLockWallpaperStyle.difference = difference
                inspireData.inspirationTheme.lockWallpaperStyle.isDepthRangeSwitchOn = true
            }

            // A null or empty JSON gives a default difference. Otherwise a FashionDifference is
            // built, and it may also set the brush style.
            2 -> {
                val difference = if (diffJson.isNullOrEmpty()) {
                    InspirationThemeTemplate.DefaultDifference().also {
                        it.parse(context, wallpaperPath)
                    }
                } else {
                    GsonUtil.fromJson<FashionDifference>(diffJson, FashionDifference::class.java)
                        .also {
                            it.parse(context, data.wallpaper)
                            it.freehandBrushstrokesStyle?.let { style ->
                                inspireData.inspirationTheme.lockWallpaperStyle.freehandBrushstrokesStyle = style
                            }
                        }
                }

                // 保存差异数据
                inspireData.extThemeData.extLockWallpaperStyle.difference = difference
                inspireData.inspirationTheme.lockWallpaperStyle.isDepthRangeSwitchOn = true
            }
        }
        // aiImage is recorded as the difference depth origin path and on the lock background
        // style. It is then parsed with an empty aiImage argument.
        val aiUnitOriginWallpaper = data.aiImage
        inspireData.extThemeData.extLockWallpaperStyle.difference?.depthOriginPath =
            aiUnitOriginWallpaper
        inspireData.inspirationTheme.lockWallpaperStyle.backgroundStyle?.aiUnitOriginWallpaper =
            aiUnitOriginWallpaper
        inspireData.extThemeData.extLockWallpaperStyle.difference?.parseAiImage(
            context = context,
            originAiImage = aiUnitOriginWallpaper,
            aiImage = ""
        )
        // When parsing produced a depth bitmap, the bitmap is saved once. Its Uri string, or an
        // empty string if the save returned null, is used for both the core wallpaper and the
        // with-supplement field.
        inspireData.extThemeData.extLockWallpaperStyle.difference?.depthBitmap?.let { bitmap ->
            //保存深度图资源
            inspireData.inspirationTheme.lockWallpaperStyle.backgroundStyle?.apply {
                aiUnitCoreWallpaper =
                    with(themeSaver) { saveAiUnitCoreWallpaper(bitmap).toFileProviderUri() }?.toString() ?: ""
            }
            inspireData.inspirationTheme.lockWallpaperStyle.backgroundStyle?.apply {
                aiUnitCoreWallpaperWithSupplement =
                    inspireData.inspirationTheme.lockWallpaperStyle.backgroundStyle?.aiUnitCoreWallpaper
                        ?: ""
            }
        }
        AppLogger.d(
            TAG,
            "initTemplateData difference: ${inspireData.extThemeData.extLockWallpaperStyle.difference}"
        )
        return Pair(0, inspireData)
    }

    /**
     * A null bitmap is not an error: it returns 0 and leaves the mask unset. Only a null Uri from
     * saving returns 105.
     */
    private fun saveBackgroundUrl(
        backgroundBitmap: Bitmap?,
        backgroundStyle: BackgroundStyle,
        themeSaver: ThemeResourceSaver
    ): Int {
        if (backgroundBitmap != null) {
            val backgroundUri = with(themeSaver) { savePhotoBackMask(backgroundBitmap).toFileProviderUri() }
                ?.toString()
                ?: return 105
            backgroundStyle.photoFrameBackMask = backgroundUri
        }
        return 0
    }

    /**
     * Same contract as saveBackgroundUrl, but for the front mask: a null bitmap returns 0, and
     * only a null saved Uri returns 103.
     */
    private fun savePhotoFrontUrl(
        fontBitmap: Bitmap?,
        backgroundStyle: BackgroundStyle,
        themeSaver: ThemeResourceSaver
    ): Int {
        if (fontBitmap != null) {
            val stickyUri = with(themeSaver) { savePhotoFrontMask(fontBitmap).toFileProviderUri() }
                ?.toString()
                ?: return 103
            backgroundStyle.photoFrameFrontMask = stickyUri
        }
        return 0
    }

    /**
     * Maps each type name to its template count. A duplicated type name keeps the count of its
     * last group, whereas applyWallpaperByTemplate uses the first group.
     */
    private fun getAllWallpaperTemplate(context: Context): Bundle {
        val inspirationType = with(DefaultThemeDataLoader) { context.loadInspirationTemplatesFromAsset() }
        val typeItemSize = HashMap<String, Int>()
        for (residentTypeItem in inspirationType) {
            typeItemSize[residentTypeItem.inspirationTypeName] = residentTypeItem.templates.size
        }
        return Bundle().apply {
            // The map is sent as a Serializable HashMap, so clients read it with getSerializable
            // under RESULT_ALL_WALLPAPER_TEMPLATE.
            putSerializable(RESULT_ALL_WALLPAPER_TEMPLATE, typeItemSize)
        }
    }

    private fun genDefaultWallpaper(context: Context, extras: Bundle?): Bundle {
        // result starts at 1, so any outcome other than a successful apply reports 1.
        var result = 1
        runBlocking {
            AppLogger.d(TAG, "genDefaultWallpaper")
            val startTime = System.currentTimeMillis()
            val inspirationRepo = ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo
            // A null result from the repository skips applying and leaves res false.
            val data = inspirationRepo.initUpdateDefaultThemeOS16()

            val now = System.currentTimeMillis()
            val gap = now - startTime
            AppLogger.e(TAG, "genDefaultWallpaper write, cost time: $gap")

            // 应用生成的默认主题
            val res = data != null && ServiceProvider.getService(IApplyThemeService::class.java)!!
                .applyGeneratedTheme(context, data)

            AppLogger.e(TAG, "genDefaultWallpaper end, cost time: ${System.currentTimeMillis() - startTime}")
            result = if (res) 0 else 1
        }

        return applyBundleResult(result)
    }
}

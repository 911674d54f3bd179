/*
 * Collects the device's current wallpaper, lock-screen clock and always-on-display setup and turns
 * it into theme records. It reads the platform wallpaper managers, a theme-store provider and a
 * live-wallpaper content provider, crops or renders bitmaps, writes them through a
 * ThemeResourceSaver and stores the resulting content-URI strings in style objects. Each public
 * builder first assigns the shared resSaver and then calls the lock, home, AOD and widget
 * builders; several entry points run these as four IO coroutines and join them before assembling
 * InspirationThemeData. getLockWallpaperStyle and getCurrentThemePreviewImage also write object
 * fields (lock thumbnails, theme-store ids, jump action, orientation flag, tablet crop), and
 * callers read those fields only after these builders return. Clock images come from
 * ClockThumbnailGenerator through a blocking bridge over a background job.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.app.OplusWallpaperManager
import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.content.ContentProviderClient
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.AssetFileDescriptor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import com.google.gson.Gson
import com.oplus.wallpaper.sdk.WallpaperGetter
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.utils.AodPreviewUtils
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.inspiration.bean.InspirationThemeTemplate
import com.oplus.wallpapers.core.data.model.themes.AodStyle
import com.oplus.wallpapers.core.data.model.themes.BackgroundStyle
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeStyle
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.LockWidget
import com.oplus.wallpapers.core.data.model.themes.extension.ExtLockWallpaperStyleData
import com.oplus.wallpapers.core.data.utils.InspirationWallpaperLoader
import com.oplus.wallpapers.core.data.utils.LanguageUtil
import com.oplus.wallpapers.core.data.utils.LehuaWallpaperUtil
import com.oplus.wallpapers.core.data.utils.SecureSettingsUtils
import com.oplus.wallpapers.core.data.utils.InspirationTemplateStore
import com.oplus.wallpapers.core.data.utils.ThemeStoreUtils
import com.oplus.wallpapers.core.data.utils.SystemCompatUtil
import com.oplus.wallpapers.core.data.utils.BitmapUtil
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil
import com.oplus.wallpapers.core.util.KeyguardSettings
import com.oplus.wallpapers.core.util.ParcelableUtils
import com.oplus.wallpapers.core.util.provider.AodProviderUtils
import com.oplus.wallpapers.core.util.provider.ThemeStoreProviderQuery
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.model.AllDisplaySize
import com.oplus.wallpapers.rely.utils.BitmapUtils
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DeviceUtil
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wrapper.os.UserHandle
import java.io.File
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.reflect.full.declaredFunctions
import kotlin.reflect.jvm.isAccessible

/**
 * Keeps its working state in plain var fields shared by every caller. A value written by one build
 * stays in place for the next build unless that build overwrites it.
 */
object WallpaperThemeDataGenerator {
    const val KEY_THEME_BEAN = "UxThemeHomeBean"

    const val KEY_THEME_BEAN_CUSTOM = "custom"

    /**
     * getCurrentThemePreviewImage joins these as URI_BASE + KEY_THEME_BEAN + "=" +
     * KEY_THEME_BEAN_CUSTOM. The result is the jump action recorded for a custom theme, which a
     * theme-store value can later replace.
     */
    const val URI_BASE = "com.oplus.uxdesign://detail?"

    /**
     * Every record built here gets this rank. The id constants below pair the main record
     * (DEFAULT_CURRENT_USE_THEME_ID) with the sub record, whose parentThemeId points back at the
     * main one.
     */
    const val DEFAULT_CURRENT_USE_THEME_RANK = 2

    const val DEFAULT_CURRENT_USE_THEME_ID = 4
    const val DEFAULT_CURRENT_USE_SUB_THEME_ID = 5

    /**
     * Edge length in pixels of the square AOD previews. getAodFullSquareThumbnail uses it for the
     * clock drawable, and fillAodThumbnails uses it for the blurred wallpaper canvas.
     */
    private const val FULL_SQUARE_PREVIEW_BITMAP_WIDTH = 474
    /**
     * Scale from screen size to default thumbnail size in createDefaultThumbnail. A 1080x2400
     * screen gives 1080*0.33 = 356.4 and 2400*0.33 = 792, which round to a 356x792 thumbnail.
     */
    private const val DEFAULT_THUMBNAIL_RATIO = 0.33f

    /**
     * Replaced at the start of initHomeWallpaperStyle, buildLockWallpaperPair and the generate
     * functions. The private builders skip writes through ?. when it is null, but several paths
     * dereference it with !!, so one of those entry points must have set it first.
     */
    private var resSaver: ThemeResourceSaver? = null
    /**
     * Orientation of the last tablet wallpaper seen. getLockWallpaperStyle and
     * generateCropBitmapForPad write it; buildLockWallpaperPair and generatePadThemeDataPair read
     * it afterwards to decide which thumbnail is regenerated.
     */
    private var isLandscape = false
    /**
     * Screen-aspect crop of the tablet lock wallpaper made by generateCropBitmapForPad, later
     * turned into the second-orientation thumbnail. Nothing in this object sets it back to null.
     */
    private var padWallpaperBitmap: Bitmap? = null
    /**
     * Package names whose live wallpapers get a real preview. Any other live wallpaper is shown
     * with the temporary placeholder drawable and marked as not supporting backup.
     */
    private val liveWallpaperPackages = listOf(
        "com.heytap.colorfulengine",
        "com.android.wallpaper.livepicker"
    )

    /**
     * Flattened short component names whose preview comes from getLiveWallpaperBitmap: the
     * wallpaper's own thumbnail, or a theme-store replacement image.
     */
    private val cwpServiceComponents = listOf(
        "com.heytap.colorfulengine/.wallpaper.CwpService",
        "com.heytap.colorfulengine/.wallpaper.CwpService2"
    )

    /**
     * Flattened short component names whose preview is requested from the live-wallpaper content
     * provider instead of from the WallpaperInfo thumbnail.
     */
    private val superWallpaperComponents = listOf(
        "com.heytap.colorfulengine/.wallpaper.services.PhotoFrameSuperWallpaper",
        "com.heytap.colorfulengine/.wallpaper.services.GraffitiSuperWallpaper"
    )
    /**
     * Captured once, when the object is initialised, and passed to the per-user wallpaper info
     * lookups in getLockWallpaperStyle.
     */
    private val myUserId: Int = UserHandle.myUserId()

    /**
     * Thumbnail URI recorded by the last getLockWallpaperStyle call for the main screen. The
     * theme-data builders and buildLockWallpaperPair read it as the record thumbnail.
     */
    private var mainLockThumbnail: String = ""
    /**
     * Same as mainLockThumbnail, for the secondary screen. It is read as the main record's
     * outThumbnail and as the sub record's thumbnail.
     */
    private var secondaryLockThumbnail: String = ""
    /**
     * Becomes "ClassicTheme" once getLockWallpaperStyle sees a non-default theme in use. Nothing
     * here sets it back, so the value carries into later records.
     */
    private var themeName = "InspirationTheme"
    /**
     * masterId, uuid and jumpAction are filled by getCurrentThemePreviewImage and copied into each
     * InspirationThemeData. They keep the values from the last theme-store query.
     */
    private var masterId = ""
    private var uuid = ""
    private var jumpAction = ""

    /**
     * Fits a wallpaper to a screen's aspect before it becomes a thumbnail. Fold devices match the
     * main or secondary screen; other phones match the main screen; tablets that are not fold
     * devices get the source back unchanged. Invalid source or display sizes, or an exactly
     * matching aspect, also return the source.
     */
    private fun cropWallpaperToScreen(context: Context, source: Bitmap, isMainScreen: Boolean): Bitmap {
        val allDisplaySize = DeviceUtil.getAllDisplaySize(context)
        if (source.width <= 0 || source.height <= 0) {
            LogUtils.e("DataGenerator", "wrong wallpaper bitmap")
            return source
        }
        if (allDisplaySize.mainScreenWidth <= 0f || allDisplaySize.mainScreenHeight <= 0f) {
            LogUtils.e("DataGenerator", "wrong allDisplaySize")
            return source
        }
        var screenWidth = source.width * 1.0f
        val screenHeight = source.height * 1.0f
        var result = source
        // The fold and phone branches compute the same rectangle and differ only in which screen
        // size they use.
        if (DeviceUtils.isFoldDevice(context)) {
            //oplus fold device
            val surScreenWidth: Float =
                if (isMainScreen) allDisplaySize.mainScreenWidth else allDisplaySize.secondaryScreenWidth
            val surScreenHeight: Float =
                if (isMainScreen) allDisplaySize.mainScreenHeight else allDisplaySize.secondaryScreenHeight
            val screenRatio = surScreenWidth / surScreenHeight
            var needToCrop = false
            val ratio = 1.0f * screenWidth / screenHeight
            // Example of a source wider than the screen: 1440x2560 (0.5625) on 1080x2400 (0.45)
            // gives screenWidth 1440*(2400/2560) = 1350, so left is (1350-1080)/2 = 135.
            if (ratio > screenRatio) {
                screenWidth *= (surScreenHeight / screenHeight)
                needToCrop = true
            }
            // A source narrower than the screen sets screenWidth to the screen width, so left
            // below works out to 0.
            if (ratio < screenRatio) {
                screenWidth = surScreenWidth
                needToCrop = true
            }

            // Exact float comparison, so only ratios that are bit-for-bit equal skip the crop.
            if (ratio == screenRatio) {
                LogUtils.d("DataGenerator", "dont need to crop")
                return result
            }

            if (needToCrop) {
                val left = (abs(screenWidth - surScreenWidth) / 2).toInt()
                // The rectangle passed to BitmapUtils.createBitmapForRect is left, 0 and the
                // screen's width and height in pixels.
                result = BitmapUtils.createBitmapForRect(source, left, 0, surScreenWidth.toInt(), surScreenHeight.toInt())
            }
        } else if (!DeviceUtils.isTablet()) {
            //other phone
            val surScreenWidth: Float = allDisplaySize.mainScreenWidth
            val surScreenHeight: Float = allDisplaySize.mainScreenHeight
            val screenRatio = surScreenWidth / surScreenHeight
            var needToCrop = false
            val ratio = 1.0f * screenWidth / screenHeight
            if (ratio > screenRatio) {
                screenWidth *= (surScreenHeight / screenHeight)
                needToCrop = true
            }

            if (ratio < screenRatio) {
                screenWidth = surScreenWidth
                needToCrop = true
            }

            if (ratio == screenRatio) {
                LogUtils.d("DataGenerator", "dont need to crop")
                return result
            }

            if (needToCrop) {
                val left = (abs(screenWidth - surScreenWidth) / 2).toInt()
                result = BitmapUtils.createBitmapForRect(source, left, 0, surScreenWidth.toInt(), surScreenHeight.toInt())
            }
        }
        return result
    }

    /**
     * Crops a tablet wallpaper to the main display's aspect: landscape when isLandscape is true,
     * with width and height swapped otherwise. A wider source is offset horizontally and a taller
     * one vertically. Invalid sizes or an equal ratio return the source.
     */
    private fun getCroppedWallpaperForPad(context: Context, source: Bitmap, isLandscape: Boolean): Bitmap {
        val allDisplaySize = DeviceUtil.getAllDisplaySize(context)
        if (source.width <= 0 || source.height <= 0) {
            LogUtils.e("DataGenerator", "getCroppedWallpaperForPad, wrong wallpaper bitmap")
            return source
        }
        if (allDisplaySize.mainScreenWidth <= 0f || allDisplaySize.mainScreenHeight <= 0f) {
            LogUtils.e("DataGenerator", "getCroppedWallpaperForPad, wrong allDisplaySize")
            return source
        }
        var screenWidth = source.width * 1.0f
        var screenHeight = source.height * 1.0f
        val surScreenWidth: Float = if (isLandscape) allDisplaySize.mainScreenWidth else allDisplaySize.mainScreenHeight
        val surScreenHeight: Float = if (isLandscape) allDisplaySize.mainScreenHeight else allDisplaySize.mainScreenWidth
        val screenRatio = surScreenWidth / surScreenHeight
        var needToCropWidth = false
        val ratio = 1.0f * screenWidth / screenHeight
        // Example: 2000x1200 (1.667) against landscape 2560x1600 (1.6) scales the width to
        // 2000*(1600/1200) = 2666.7. That gives left = (2666.7-2560)/2 = 53 and top 0.
        if (ratio > screenRatio) {
            screenWidth *= (surScreenHeight / screenHeight)
            needToCropWidth = true
            screenHeight = surScreenHeight
        }
        // A taller source scales its height by target width over source width before screenWidth
        // is replaced. The order matters because the scale reads the original screenWidth.
        if (ratio < screenRatio) {
            screenHeight *= (surScreenWidth / screenWidth)
            screenWidth = surScreenWidth
            needToCropWidth = false
        }

        if (ratio == screenRatio) {
            LogUtils.d("DataGenerator", "getCroppedWallpaperForPad, dont need to crop")
            return source
        }

        return if (needToCropWidth) {
            val left = (abs(screenWidth - surScreenWidth) / 2).toInt()
            BitmapUtils.createBitmapForRect(source, left, 0, surScreenWidth.toInt(), surScreenHeight.toInt())
        } else {
            // Taller sources keep x at 0 and are centred vertically, using the difference between
            // the scaled height and the target height.
            val top = (abs(screenHeight - surScreenHeight) / 2).toInt()
            BitmapUtils.createBitmapForRect(source, 0, top, surScreenWidth.toInt(), surScreenHeight.toInt())
        }
    }

    /**
     * Picks the preview image for the theme in use and, as a side effect, refreshes masterId, uuid
     * and jumpAction. It starts from the custom theme file (or the temporary drawable for other
     * themes) and then lets the theme-store provider's image replace it. type is handed to the
     * reflected getCustomFileName. The result may be null when the provider's bytes don't decode.
     */
    private fun getCurrentThemePreviewImage(context: Context, type: Int): Bitmap? {
        var bitmap: Bitmap?
        //锁屏壁纸 当前主题
        val isCustomTheme = SystemCompatUtil.isCurrentCustomTheme(context)
        if (isCustomTheme) {
            LogUtils.d("DataGenerator", "getCurrentThemePreviewImage:load CustomTheme")
            // getCustomFileName is looked up by name on WallpaperGetter through kotlin-reflect. If
            // it isn't found, the call result is null and the path passed on becomes the text
            // "null".
            val functionGetCustomFileName = WallpaperGetter::class.declaredFunctions.find { it.name == "getCustomFileName" }
            // the method is not public, open its access through reflection
            functionGetCustomFileName?.isAccessible = true
            val customFilePath = functionGetCustomFileName?.call(context, type)
            val gson = Gson()
            // Custom themes get a fixed jump action and master id here. The provider result below
            // can still replace jumpAction, while masterId is kept.
            jumpAction = Uri.parse(URI_BASE + KEY_THEME_BEAN + "=" + KEY_THEME_BEAN_CUSTOM).toString()
            masterId = "custom_theme_masterid"
            LogUtils.d("DataGenerator", "getCurrentThemePreviewImage themeStoreJumpAction:$jumpAction  MasterId:$masterId")
            // Decoded at the current display's pixel size.
            bitmap = BitmapUtils.decodeBitmapFromPath(
                context,
                customFilePath.toString(),
                context.resources.displayMetrics.widthPixels,
                context.resources.displayMetrics.heightPixels
            )

            // A custom file that fails to decode falls back to the same temporary drawable that
            // other themes use.
            if (bitmap == null) {
                //当前自定义临时封面
                val livePaperTmpDrawable = context.resources.getDrawable(R.drawable.live_paper_temporary, null)
                bitmap = BitmapUtils2.drawableToBitmap(livePaperTmpDrawable)
            }
        } else {
            LogUtils.d("DataGenerator", "getCurrentThemePreviewImage:load other Theme")
            val themeTmpDrawable = context.resources.getDrawable(R.drawable.live_paper_temporary, null)
            bitmap = BitmapUtils2.drawableToBitmap(themeTmpDrawable)
        }
        val themeStoreData: Bundle? = ThemeStoreProviderQuery.INSTANCE.getCurrentThemePreviewImage(context)
        // No provider data leaves the bitmap and the identity fields as the steps above set them.
        if (themeStoreData == null || themeStoreData.isEmpty) {
            return bitmap
        }

        val resultJson = themeStoreData.getString("result")
        if (resultJson != null) {
            // A malformed result string makes this constructor throw JSONException, which this
            // method does not catch.
            val obj = JSONObject(resultJson)
            // optString gives an empty string for a missing key. When readUriBytes returns null,
            // the earlier bitmap is kept.
            val wpUrl = obj.optString("image")
            if (wpUrl != null) {
                val uri = Uri.parse(wpUrl)
                val bytes = readUriBytes(context, uri)
                if (bytes != null) {
                    // BitmapFactory.decodeByteArray returns null for bytes it can't decode, which
                    // replaces the earlier bitmap with null.
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                } else {
                    LogUtils.d("DataGenerator", "lockWallpaperBitmapArray is null!!")
                }
            }

            // Checked again so that a custom theme keeps its fixed master id. uuid is always
            // replaced, with an empty string when the key is missing.
            val isCustom = SystemCompatUtil.isCurrentCustomTheme(context)
            if (!isCustom) {
                masterId = obj.optString("masterId") ?: ""
            }
            uuid = obj.optString("uuid") ?: ""
            val jumpAction = obj.optString("jumpAction")
            // An empty jumpAction from the provider leaves the current value, which for a custom
            // theme is the fixed one built above.
            if (jumpAction.isNotEmpty()) {
                this.jumpAction = jumpAction
            }
        } else {
            LogUtils.d("DataGenerator", "parse json error!!")
        }

        return bitmap
    }

    /**
     * Sizes a thumbnail at a third of the screen and picks its crop path: isLandscape selects the
     * tablet crop in getDefaultThumbnailByCrop, otherwise saveOutScreenThumbnail is used. Returns
     * the saved file path, not a URI.
     */
    private fun createDefaultThumbnail(
        context: Context,
        source: Bitmap,
        res: ThemeResourceSaver,
        isMainScreen: Boolean = true,
        isLandscape: Boolean = false
    ): String {
        val allDisplaySize = DeviceUtil.getAllDisplaySize(context)
        var screenWidth = if (isMainScreen) {
            allDisplaySize.mainScreenWidth * DEFAULT_THUMBNAIL_RATIO
        } else {
            allDisplaySize.secondaryScreenWidth * DEFAULT_THUMBNAIL_RATIO
        }
        var screenHeight = if (isMainScreen) {
            allDisplaySize.mainScreenHeight * DEFAULT_THUMBNAIL_RATIO
        } else {
            allDisplaySize.secondaryScreenHeight * DEFAULT_THUMBNAIL_RATIO
        }
        // Tablets ignore the secondary display and use the main one, swapped when isMainScreen is
        // false. A 2560x1600 main display with isMainScreen false gives 1600*0.33 = 528 by
        // 2560*0.33 = 844.8, which round to 528x845.
        if (DeviceUtils.isTablet()) {
            screenWidth = if (isMainScreen.not()) {
                allDisplaySize.mainScreenHeight * DEFAULT_THUMBNAIL_RATIO
            } else {
                allDisplaySize.mainScreenWidth * DEFAULT_THUMBNAIL_RATIO
            }
            screenHeight = if (isMainScreen.not()) {
                allDisplaySize.mainScreenWidth * DEFAULT_THUMBNAIL_RATIO
            } else {
                allDisplaySize.mainScreenHeight * DEFAULT_THUMBNAIL_RATIO
            }
        }
        return if (isLandscape) {
            getDefaultThumbnailByCrop(context, source, screenWidth.roundToInt(), screenHeight.roundToInt(), res, isMainScreen)
        } else {
            saveOutScreenThumbnail(context, source, screenWidth.roundToInt(), screenHeight.roundToInt(), res, isMainScreen)
        }
    }

    /**
     * Returns a ClockThumbnailGenerator bitmap made from empty style data, at a size chosen per
     * device class. Tablets swap main width and height for the non-main case, flip and fold
     * devices use the secondary display, and other devices always use the main one. It blocks the
     * calling thread until the clock job finishes.
     */
    fun getDefaultWallpaperBitmap(context: Context, isMainScreen: Boolean): Bitmap {
        val allDisplaySize = DeviceUtil.getAllDisplaySize(context)
        var width: Float
        var height: Float

        if (DeviceUtils.isTablet()) {
            if (isMainScreen) {
                width = allDisplaySize.mainScreenWidth
                height = allDisplaySize.mainScreenHeight
            } else {
                width = allDisplaySize.mainScreenHeight
                height = allDisplaySize.mainScreenWidth
            }
        } else if (DeviceUtils.isFlipDevice(context)) {
            if (isMainScreen) {
                width = allDisplaySize.mainScreenWidth
                height = allDisplaySize.mainScreenHeight
            } else {
                width = allDisplaySize.secondaryScreenWidth
                height = allDisplaySize.secondaryScreenHeight
            }
        } else if (DeviceUtils.isFoldDevice(context)) { // oplus fold
            if (isMainScreen) {
                width = allDisplaySize.mainScreenWidth
                height = allDisplaySize.mainScreenHeight
            } else {
                width = allDisplaySize.secondaryScreenWidth
                height = allDisplaySize.secondaryScreenHeight
            }
        } else {
            width = allDisplaySize.mainScreenWidth
            height = allDisplaySize.mainScreenHeight
        }
        return generateThumbnailBlocking(context, "", width = width.roundToInt(), height = height.roundToInt())
    }

    /**
     * Fallback used when the AOD provider gives no image URL: draws the aod_clock drawable at the
     * classic AOD dimensions and saves it. Returns an empty string when resSaver is unset or the
     * save yields no path.
     */
    private fun getDefaultAodThumbnail(context: Context): String {
        var result = ""
        LogUtils.d("DataGenerator", "get classical Aod thumbnail fail, replace with the default thumbnail")
        val width = context.resources.getDimensionPixelSize(R.dimen.aod_classics_width)
        val height = context.resources.getDimensionPixelSize(R.dimen.aod_classics_height)
        val drawable = context.resources.getDrawable(R.drawable.aod_clock)
        val bitmap = drawable.toBitmap(width, height)
        val path = resSaver?.saveAodClassicalTime(bitmap)
        if (path != null) {
            result = FileProvider.getUriForFile(context, "com.oplus.wallpapers.fileProvider", File(path)).toString()
        }
        return result
    }

    /**
     * Tablet thumbnail: crops the source to the tablet aspect, scales the default clock bitmap to
     * width x height, combines the two and saves the result as the tablet template thumbnail for
     * the given screen. isMainScreen is also passed as the orientation flag of the crop.
     */
    private fun getDefaultThumbnailByCrop(
        context: Context, source: Bitmap, width: Int, height: Int, res: ThemeResourceSaver, isMainScreen: Boolean): String {
        val surWP = getCroppedWallpaperForPad(context, source, isMainScreen)
        // Each side is raised to at least 1 pixel because createScaledBitmap rejects zero or
        // negative sizes.
        val background = Bitmap.createScaledBitmap(
            getDefaultWallpaperBitmap(context, isMainScreen),
            width.coerceAtLeast(1),
            height.coerceAtLeast(1),
            true
        )
        val thumbnail = BitmapUtil.mergeBitmapWithDrawable(surWP, BitmapDrawable(context.resources, background))
        val finalThumbnail = if (isMainScreen) {
            res.saveDefaultTemplateThumbnailForPad(thumbnail, isMainScreen = true)
        } else {
            res.saveDefaultTemplateThumbnailForPad(thumbnail, isMainScreen = false)
        }
        LogUtils.d("DataGenerator", "getDefaultThumbnailByCrop, path = $finalThumbnail")
        return finalThumbnail
    }

    /**
     * Phone and fold counterpart of getDefaultThumbnailByCrop. The source goes through
     * cropWallpaperToScreen and is combined with the scaled clock; main-screen results go to
     * saveThumbnail and secondary ones to saveOutScreenThumbnail. Returns the saved path.
     */
    private fun saveOutScreenThumbnail(context: Context, source: Bitmap, width: Int, height: Int, res: ThemeResourceSaver, isMainScreen: Boolean): String {
        val surWP = cropWallpaperToScreen(context, source, isMainScreen)
        val background = Bitmap.createScaledBitmap(
            getDefaultWallpaperBitmap(context, isMainScreen),
            width.coerceAtLeast(1),
            height.coerceAtLeast(1),
            true
        )
        val thumbnail = BitmapUtil.mergeBitmapWithDrawable(surWP, BitmapDrawable(context.resources, background))
        val finalThumbnail = if (isMainScreen) {
            res.saveThumbnail(thumbnail)
        } else {
            res.saveOutScreenThumbnail(thumbnail)
        }
        LogUtils.d("DataGenerator", "saveOutScreenThumbnail, path = $finalThumbnail")
        return finalThumbnail
    }

    /**
     * Draws the full-clock drawable into a 474x474 bitmap, saves it and returns its FileProvider
     * URI.
     */
    private fun getAodFullSquareThumbnail(context: Context, res: ThemeResourceSaver): String {
        val bitmap = context.resources.getDrawable(InspirationThemeUtil.getAodFullClockDrawableId(context))
            .toBitmap(FULL_SQUARE_PREVIEW_BITMAP_WIDTH, FULL_SQUARE_PREVIEW_BITMAP_WIDTH)
        return FileProvider.getUriForFile(context, "com.oplus.wallpapers.fileProvider", File(res.saveAodFullScreenSquareTime(bitmap))).toString()
    }

    /**
     * Language categories simplified and traditional get the zh fullscreen clock; every other
     * category gets the en one. The clock is saved at the inspiration thumbnail size and returned
     * as a FileProvider URI.
     */
    private fun getAodFullscreenTimeThumbnail(context: Context, res: ThemeResourceSaver): String {
        val width = context.resources.getDimensionPixelSize(R.dimen.inspiration_theme_thumbnail_width)
        val height = context.resources.getDimensionPixelSize(R.dimen.inspiration_theme_thumbnail_height)
        val language = LanguageUtil.getLanguageCategory(context)
        val bitmap: Bitmap = if (language == "simplified" || language == "traditional") {
            context.resources.getDrawable(R.drawable.fullscreen_clock_zh).toBitmap(width, height)
        } else {
            context.resources.getDrawable(R.drawable.fullscreen_clock_en).toBitmap(width, height)
        }
        return FileProvider.getUriForFile(context, "com.oplus.wallpapers.fileProvider", File(res.saveAodFullScreenTime(bitmap))).toString()
    }

    /**
     * Describes the home wallpaper in three cases. A non-default theme in use takes the theme
     * preview; a live wallpaper takes a rendered or placeholder preview; otherwise the static
     * wallpaper file is used, or a built-in drawable when there is no file. Early returns give a
     * style without the checkbox index and crop fields that are set at the end.
     */
    internal fun getHomeWallpaperStyle(
        context: Context,
        isMainScreen: Boolean = true
    ): HomeWallpaperStyle {
        // Fold devices OR 16 or 32 into every flag, depending on the screen; other devices use 0.
        val displayId = if (DeviceUtils.isFoldDevice(context)) {
            if (isMainScreen) 16 else 32
        } else 0

        val homeWallpaperStyle = HomeWallpaperStyle()
        val wallpaperManager = WallpaperManager.getInstance(context)
        val wallpaperGetter = WallpaperGetter.getInstance(context)

        // Live wallpaper info for the home flag. Null sends the non-theme case to the static
        // branch.
        val wallpaperInfo = wallpaperManager.getWallpaperInfo(displayId or 1)
        LogUtils.d("DataGenerator", "home wallpaperInfo $wallpaperInfo")
        var encodeWallpaper = ""
        if (!ThemeStoreUtils.isDefaultThemeInUse(context)) {
            // Copied to a mutable ARGB_8888 bitmap before saving. A missing preview returns the
            // empty style.
            val themeBitmap = getCurrentThemePreviewImage(context, 1)?.copy(Bitmap.Config.ARGB_8888, true)
                ?: return homeWallpaperStyle
            // getFileUri yields an empty string when resSaver is unset or the saved file doesn't
            // exist.
            homeWallpaperStyle.homeWallpaper = getFileUri(context, resSaver?.saveDesktopWallpaper(themeBitmap) ?: "")
            if (wallpaperInfo != null) {
                homeWallpaperStyle.homeWallpaperType = 3
                homeWallpaperStyle.homeWallpaperComponentName = wallpaperInfo.component.flattenToShortString()
            } else {
                homeWallpaperStyle.homeWallpaperType = 2
            }
            homeWallpaperStyle.homeFromThemeStore = 3
            // The built-in drawable is saved as the temporary origin image and exposed as
            // themeStoreOriginHomeImageUri. encodeWallpaper stays empty if the conversion fails.
            val builtInBitmap = BitmapUtils2.drawableToBitmap(WallpaperGetter.getInstance(context).getBuiltInDrawable(2))
            builtInBitmap?.let { resSaver?.saveDefaultHomeWallpaperTemp(it) }?.let { encodeWallpaper = it }
            homeWallpaperStyle.themeStoreOriginHomeImageUri = getFileUri(context, encodeWallpaper)
        } else if (wallpaperInfo != null) {
            val wallpaperBitmap: Bitmap?
            if (liveWallpaperPackages.contains(wallpaperInfo.packageName)) {
                // When live wallpapers are disabled by feature flag, the placeholder is used at
                // screen size even for known packages.
                wallpaperBitmap = if (AppFeatureUtil.isLiveWallpaperDisabled()) {
                    context.resources.getDrawable(R.drawable.live_paper_temporary, null)
                        .toBitmap(DeviceUtils.getScreenWidth(context), DeviceUtils.getScreenHeight(context))
                } else if (cwpServiceComponents.contains(wallpaperInfo.component.flattenToShortString())) {
                    getLiveWallpaperBitmap(context, wallpaperInfo)?.copy(Bitmap.Config.ARGB_8888, true)
                } else if (superWallpaperComponents.contains(wallpaperInfo.component.flattenToShortString())) {
                    getDefaultLiveBitmap(context)
                } else {
                    // Preview from the WallpaperInfo, or the placeholder at its intrinsic size
                    // when none is available.
                    getWallpaperPreviewBitmapByInfo(context.packageManager, wallpaperInfo, isMainScreen)
                        ?: context.resources.getDrawable(R.drawable.live_paper_temporary).toBitmap()
                }
            } else {
                // Live wallpapers outside the known packages are not backed up and show the
                // placeholder.
                homeWallpaperStyle.supportBackupHomeWallpaper = false
                wallpaperBitmap = context.resources.getDrawable(R.drawable.live_paper_temporary, null)
                    .toBitmap(DeviceUtils.getScreenWidth(context), DeviceUtils.getScreenHeight(context))
            }
            if (wallpaperBitmap == null) {
                LogUtils.e("DataGenerator", "getHomeWallpaperStyle error: wallpaperBitmap is null")
                return homeWallpaperStyle
            }

            // The main screen and the secondary screen are saved to separate files.
            if (isMainScreen) {
                resSaver?.saveDesktopWallpaper(wallpaperBitmap)?.let { encodeWallpaper = it }
            } else {
                resSaver?.saveOutScreenDesktopWallpaper(wallpaperBitmap)?.let { encodeWallpaper = it }
            }
            homeWallpaperStyle.homeWallpaper = getFileUri(context, encodeWallpaper)
            homeWallpaperStyle.homeWallpaperComponentName = wallpaperInfo.component.flattenToShortString()
            homeWallpaperStyle.homeWallpaperType = 3
        } else {
            val homeFlag = displayId or 1
            // Static wallpaper: the file for the home flag is decoded directly. A decoding failure
            // falls back to the built-in drawable, then to the placeholder.
            val wallpaperFd = wallpaperManager.getWallpaperFile(homeFlag)
            if (wallpaperFd != null) {
                LogUtils.d("DataGenerator", "home homeWallpaperOriginFd $wallpaperFd")
                val fd = wallpaperFd.fileDescriptor
                if (fd != null) {
                    var wallpaperBitmap = BitmapFactory.decodeFileDescriptor(fd)
                    if (wallpaperBitmap == null) {
                        LogUtils.e("DataGenerator", "home wallpaper decodeFileDescriptor is null use getBuiltInDrawable instead")
                        wallpaperBitmap = BitmapUtils2.drawableToBitmap(wallpaperGetter.getBuiltInDrawable(1))
                            ?: BitmapUtils2.drawableToBitmap(
                                ResourcesCompat.getDrawable(context.resources, R.drawable.live_paper_temporary, null)
                            )
                    }
                    if (isMainScreen) {
                        resSaver?.saveDesktopWallpaper(wallpaperBitmap!!)?.let { encodeWallpaper = it }
                    } else {
                        resSaver?.saveOutScreenDesktopWallpaper(wallpaperBitmap!!)?.let { encodeWallpaper = it }
                    }
                    homeWallpaperStyle.apply {
                        // rotateSwitch is true only when the bitmap is wider in aspect than the
                        // target screen; see isWallpaperNeedToScroll.
                        rotateSwitch = isWallpaperNeedToScroll(context, wallpaperBitmap!!, isMainScreen)
                        homeWallpaperType = 2
                        homeWallpaper = getFileUri(context, encodeWallpaper)
                    }
                }
            } else {
                LogUtils.d("DataGenerator", "homeWallpaperOriginFd is all null get default wallpaper")
                // With no file, the built-in drawable for the home flag is used, then the
                // placeholder. If neither converts, the empty style is returned.
                val wallpaperBitmap = BitmapUtils2.drawableToBitmap(wallpaperGetter.getBuiltInDrawable(homeFlag))
                    ?: BitmapUtils2.drawableToBitmap(
                        ResourcesCompat.getDrawable(context.resources, R.drawable.live_paper_temporary, null)
                    )
                    ?: return homeWallpaperStyle
                if (isMainScreen) {
                    resSaver?.saveDesktopWallpaper(wallpaperBitmap)?.let { encodeWallpaper = it }
                } else {
                    // For the secondary screen the bitmap keeps its full height and is cropped
                    // from the left edge to the secondary aspect before saving.
                    val reduceWallpaper = cropBitmapToSecondaryRatio(context, wallpaperBitmap)
                    if (reduceWallpaper != null) {
                        resSaver?.saveOutScreenDesktopWallpaper(reduceWallpaper)?.let { encodeWallpaper = it }
                    }
                }
                homeWallpaperStyle.apply {
                    rotateSwitch = isWallpaperNeedToScroll(context, wallpaperBitmap, isMainScreen)
                    homeWallpaperType = 2
                    homeWallpaper = getFileUri(context, encodeWallpaper)
                }
            }
        }

        LogUtils.d("DataGenerator", "homeWallpaperStyle $homeWallpaperStyle")
        // Only paths that avoid the early returns reach these two assignments.
        homeWallpaperStyle.homeCheckBoxInitIndex = 2
        //裁剪配置为当前使用的壁纸
        homeWallpaperStyle.homeWallpaperCrop = homeWallpaperStyle.homeWallpaper

        return homeWallpaperStyle
    }

    /**
     * Draws the inspiration clock drawable at the clock thumbnail size and returns its
     * FileProvider URI. Which height resource is used depends on whether DeviceUtils.getBrand
     * returns 2.
     */
    private fun getAodInspirationTimeThumbnail(
        context: Context,
        res: ThemeResourceSaver
    ): String {
        val targetWidth =
            context.resources.getDimensionPixelSize(R.dimen.inspiration_clock_thumbnail_width)

        val theTimeThumbnailHeight =
            if (DeviceUtils.getBrand(context) == 2) context.resources.getDimensionPixelSize(
                R.dimen.inspiration_clock_thumbnail_one_plus_height
            )
            else context.resources.getDimensionPixelSize(R.dimen.inspiration_clock_thumbnail_height)

        val developedTimeDrawable =
            context.resources.getDrawable(InspirationThemeUtil.getAodInspirationClockDrawableId(context))
        val timeThumbnailBitmap =
            developedTimeDrawable.toBitmap(
                width = targetWidth,
                height = theTimeThumbnailHeight
            )

        return FileProvider.getUriForFile(
            context,
            "com.oplus.wallpapers.fileProvider",
            File(res.saveAodInspirationTime(timeThumbnailBitmap))
        ).toString()
    }

    /**
     * 获取锁屏壁纸样式，并记录对应屏幕生成的缩略图。
     */
    internal fun getLockWallpaperStyle(context: Context, isMainScreen: Boolean = true): LockWallpaperStyle {
        // Describes the lock wallpaper in the same three cases as getHomeWallpaperStyle and also
        // builds a thumbnail, stored at the end in mainLockThumbnail or secondaryLockThumbnail.
        // Tablet paths also set isLandscape and padWallpaperBitmap. Early returns skip that
        // recording, so those fields keep their previous values.
        val lockWallpaperStyle = LockWallpaperStyle()
        val wallpaperManager = WallpaperManager.getInstance(context)
        val wallpaperGetter = WallpaperGetter.getInstance(context)
        // Fold devices combine 16 or 32 into each flag, depending on the screen, as in
        // getHomeWallpaperStyle.
        val displayId = if (DeviceUtils.isFoldDevice(context)) {
            if (isMainScreen) 16 else 32
        } else 0
        val lockFlag = displayId or 2
        val lockWallpaperId = wallpaperManager.getWallpaperId(lockFlag)
        val userId = myUserId
        val lockWallpaperInfo = OplusWallpaperManager.getWallpaperInfo(userId, lockFlag)
        // When there is no lock-specific info and the lock id is negative, the info read with
        // displayId or 1 is used instead.
        val currentInfo = if (lockWallpaperInfo == null && lockWallpaperId < 0) {
            OplusWallpaperManager.getWallpaperInfo(userId, displayId or 1)
        } else lockWallpaperInfo
        // When auto-play is enabled, the info read with displayId or 1 is used regardless of the
        // lock state.
        val wallpaperInfo = if (LehuaWallpaperUtil.isAutoPlayEnabled(context)) {
            OplusWallpaperManager.getWallpaperInfo(userId, displayId or 1)
        } else currentInfo
        LogUtils.d("DataGenerator", "wallpaperInfo $wallpaperInfo")
        // This second getWallpaperId call only feeds the log.
        LogUtils.d("DataGenerator", "getWallpaperId ${wallpaperManager.getWallpaperId(lockFlag)}")
        var encodeWallpaper = ""
        var generatedThumbnail = ""
        if (!ThemeStoreUtils.isDefaultThemeInUse(context)) {
            // Non-default theme in use: the theme preview is saved as the lock wallpaper and,
            // unchanged, as the thumbnail. No clock is merged in this branch.
            val themeBitmap = getCurrentThemePreviewImage(context, 2)?.copy(Bitmap.Config.ARGB_8888, true)
            if (themeBitmap == null) {
                LogUtils.e("DataGenerator", "getLockWallpaperStyle error lockWallpaperBitmap is null")
                return lockWallpaperStyle
            }
            lockWallpaperStyle.lockWallpaper = getFileUri(context, resSaver?.saveLockscreenWallpaper(themeBitmap) ?: "")
            generatedThumbnail = if (resSaver != null) {
                getFileUri(context, resSaver?.saveThumbnail(themeBitmap) ?: "")
            } else {
                ""
            }
            if (wallpaperInfo != null) {
                lockWallpaperStyle.lockWallpaperComponentName = wallpaperInfo.component.flattenToShortString()
                lockWallpaperStyle.lockWallpaperType = 3
            } else {
                lockWallpaperStyle.lockWallpaperType = 2
            }
            lockWallpaperStyle.lockWallpaperType = 3
            // Marks the record as coming from a classic theme; see themeName.
            themeName = "ClassicTheme"
            lockWallpaperStyle.lockFromThemeStore = 3
            // The built-in drawable is saved as the origin image behind
            // themeStoreOriginLockImageUri.
            val builtInBitmap = BitmapUtils2.drawableToBitmap(WallpaperGetter.getInstance(context).getBuiltInDrawable(2))
            lockWallpaperStyle.themeStoreOriginLockImageUri =
                getFileUri(context, resSaver?.saveLockscreenWallpaperTempBitmap(builtInBitmap) ?: "")
        } else if (wallpaperInfo != null) {
            // Unlike the home path, the check below reads the component's package name and does
            // not consult the live-wallpaper feature flag.
            var wallpaperBitmap: Bitmap?
            if (liveWallpaperPackages.contains(wallpaperInfo.component.packageName)) {
                wallpaperBitmap = if (cwpServiceComponents.contains(wallpaperInfo.component.flattenToShortString())) {
                    getLiveWallpaperBitmap(context, wallpaperInfo)?.copy(Bitmap.Config.ARGB_8888, true)
                } else if (superWallpaperComponents.contains(wallpaperInfo.component.flattenToShortString())) {
                    getDefaultLiveBitmap(context)
                } else {
                    getWallpaperPreviewBitmapByInfo(context.packageManager, wallpaperInfo, isMainScreen)
                        ?: context.resources.getDrawable(R.drawable.live_paper_temporary).toBitmap()
                }
            } else {
                lockWallpaperStyle.supportBackupLockWallpaper = false
                wallpaperBitmap = BitmapUtils2.drawableToBitmap(
                    context.resources.getDrawable(R.drawable.live_paper_temporary, null)
                )
            }
            if (wallpaperBitmap == null) {
                LogUtils.e("DataGenerator", "getLockWallpaperStyle error lockWallpaperBitmap is null")
                return lockWallpaperStyle
            }
            // When either side exceeds the main screen, both sides are set to the main screen
            // size, so a 2000x2000 bitmap on a 1080x2400 screen becomes 1080x2400.
            if (DeviceUtils.needLimitWallpaperSize(context)) {
                // keep the wallpaper no larger than the main screen
                val allDisplaySize = DeviceUtil.getAllDisplaySize(context)
                if (wallpaperBitmap.width > allDisplaySize.mainScreenWidth ||
                    wallpaperBitmap.height > allDisplaySize.mainScreenHeight
                ) {
                    wallpaperBitmap = Bitmap.createScaledBitmap(
                        wallpaperBitmap,
                        allDisplaySize.mainScreenWidth.coerceAtLeast(1f).toInt(),
                        allDisplaySize.mainScreenHeight.coerceAtLeast(1f).toInt(),
                        true
                    )
                }
            }
            val lockPath = if (isMainScreen) {
                resSaver?.saveLockscreenWallpaper(wallpaperBitmap) ?: ""
            } else {
                resSaver?.saveOutScreenLockWallpaper(wallpaperBitmap) ?: ""
            }
            lockWallpaperStyle.lockWallpaper = getFileUri(context, lockPath)
            if (resSaver != null) {
                // Provider-rendered wallpapers take their thumbnail from the provider preview,
                // saved through saveDefaultThemeThumbnail with isLiveWallpaper true. A null
                // preview returns before the component name and type are set.
                if (superWallpaperComponents.contains(wallpaperInfo.component.flattenToShortString())) {
                    val previewBitmap = getWallpaperPreviewBitmap(context, isMainScreen) ?: return lockWallpaperStyle
                    encodeWallpaper = getFileUri(
                        context,
                        saveDefaultThemeThumbnail(context, resSaver!!, previewBitmap, true, isMainScreen)
                    )
                } else if (DeviceUtils.isTablet()) {
                    // Tablets derive the orientation from the bitmap: a portrait bitmap passes
                    // isMainScreen true, a landscape one passes false. The crop path is always
                    // chosen here.
                    isLandscape = wallpaperBitmap.width > wallpaperBitmap.height
                    encodeWallpaper = getFileUri(
                        context,
                        createDefaultThumbnail(context, wallpaperBitmap, resSaver!!, !isLandscape, true)
                    )
                } else {
                    encodeWallpaper = getFileUri(
                        context,
                        createDefaultThumbnail(context, wallpaperBitmap, resSaver!!, isMainScreen)
                    )
                }
            }
            lockWallpaperStyle.lockWallpaperComponentName = wallpaperInfo.component.flattenToShortString()
            lockWallpaperStyle.lockWallpaperType = 3
            if (DeviceUtils.isTablet()) {
                // Keeps a screen-aspect crop for buildLockWallpaperPair and
                // generatePadThemeDataPair.
                padWallpaperBitmap = generateCropBitmapForPad(context, wallpaperBitmap)
            }
            generatedThumbnail = encodeWallpaper
        } else {
            // Static wallpaper: a non-negative lock id reads the lock file; otherwise the file for
            // displayId or 1 is read.
            val wallpaperFd = if (lockWallpaperId >= 0) {
                wallpaperManager.getWallpaperFile(lockFlag)
            } else {
                wallpaperManager.getWallpaperFile(displayId or 1)
            }
            if (wallpaperFd == null) {
                LogUtils.d("DataGenerator", "lockWallpaperOriginFd is all null get default wallpaper")
                // The built-in drawable is chosen the same way as the file, except that auto-play
                // takes precedence.
                val builtInDrawable = if (LehuaWallpaperUtil.isAutoPlayEnabled(context)) {
                    LogUtils.d("DataGenerator", "lehua is on use built in drawable")
                    wallpaperGetter.getBuiltInDrawable(2)
                } else if (lockWallpaperId < 0) {
                    LogUtils.d("DataGenerator", "lockWallpaperId < 0 use system built in drawable")
                    wallpaperGetter.getBuiltInDrawable(displayId or 1)
                } else {
                    LogUtils.d("DataGenerator", "lockWallpaperId >= 0 use lock built in drawable")
                    wallpaperGetter.getBuiltInDrawable(lockFlag)
                }
                val wallpaperBitmap = BitmapUtils2.drawableToBitmap(builtInDrawable)
                    ?: BitmapUtils2.drawableToBitmap(
                        ResourcesCompat.getDrawable(context.resources, R.drawable.live_paper_temporary, null)
                    )
                    ?: return lockWallpaperStyle
                // On the main screen, the thumbnail and the saved wallpaper are produced only when
                // resSaver is set. Otherwise the thumbnail is empty and encodeWallpaper stays
                // empty.
                if (isMainScreen) {
                    if (DeviceUtils.isTablet()) {
                        val landscape = wallpaperBitmap.width > wallpaperBitmap.height
                        isLandscape = landscape
                        val saver = resSaver
                        if (saver == null) {
                            generatedThumbnail = ""
                        } else {
                            generatedThumbnail = getFileUri(
                                context,
                                createDefaultThumbnail(context, wallpaperBitmap, saver, !landscape, true)
                            )
                            encodeWallpaper = saver.saveLockscreenWallpaper(wallpaperBitmap)
                        }
                    } else {
                        val saver = resSaver
                        if (saver == null) {
                            generatedThumbnail = ""
                        } else {
                            generatedThumbnail = getFileUri(
                                context,
                                createDefaultThumbnail(context, wallpaperBitmap, saver, isMainScreen)
                            )
                            encodeWallpaper = saver.saveLockscreenWallpaper(wallpaperBitmap)
                        }
                    }
                } else {
                    // The secondary screen uses a left-anchored crop to the secondary aspect for
                    // both the saved wallpaper and its thumbnail. The crop is recycled once both
                    // are written.
                    val reduceWallpaper = cropBitmapToSecondaryRatio(context, wallpaperBitmap)
                    if (reduceWallpaper != null) {
                        resSaver?.saveOutScreenLockWallpaper(reduceWallpaper)?.let { encodeWallpaper = it }
                        generatedThumbnail = getFileUri(
                            context,
                            createDefaultThumbnail(context, reduceWallpaper, resSaver!!, isMainScreen)
                        )
                    } else {
                        resSaver?.saveOutScreenLockWallpaper(wallpaperBitmap)?.let { encodeWallpaper = it }
                        generatedThumbnail = getFileUri(
                            context,
                            createDefaultThumbnail(context, wallpaperBitmap, resSaver!!, isMainScreen)
                        )
                    }
                    reduceWallpaper?.recycle()
                }
                lockWallpaperStyle.lockWallpaper = getFileUri(context, encodeWallpaper)
                lockWallpaperStyle.lockWallpaperType = 2
                if (DeviceUtils.isTablet()) {
                    padWallpaperBitmap = generateCropBitmapForPad(context, wallpaperBitmap)
                }
            } else {
                LogUtils.d("DataGenerator", "lockWallpaperOriginFd $wallpaperFd")
                val fd = wallpaperFd.fileDescriptor
                if (fd != null) {
                    // With auto-play enabled, the file is ignored in favour of the built-in
                    // drawable, then the placeholder, then a 1x1 bitmap, so this branch never
                    // yields null.
                    var wallpaperBitmap = if (LehuaWallpaperUtil.isAutoPlayEnabled(context)) {
                        LogUtils.d("DataGenerator", "lehua is on use built in drawable")
                        BitmapUtils2.drawableToBitmap(wallpaperGetter.getBuiltInDrawable(2))
                            ?: BitmapUtils2.drawableToBitmap(
                                ResourcesCompat.getDrawable(context.resources, R.drawable.live_paper_temporary, null)
                            )
                            ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                    } else {
                        BitmapFactory.decodeFileDescriptor(fd)
                    }
                    // Only the decode path can reach here. A null decode falls back to the
                    // built-in drawable and then the placeholder.
                    if (wallpaperBitmap == null) {
                        LogUtils.e("DataGenerator", "decodeFileDescriptor is null use getBuiltInDrawable instead")
                        wallpaperBitmap = BitmapUtils2.drawableToBitmap(wallpaperGetter.getBuiltInDrawable(2))
                            ?: BitmapUtils2.drawableToBitmap(
                                ResourcesCompat.getDrawable(context.resources, R.drawable.live_paper_temporary, null)
                            )
                    }
                    val thumbnail: String
                    if (isMainScreen) {
                        if (DeviceUtils.isTablet()) {
                            isLandscape = wallpaperBitmap.width > wallpaperBitmap.height
                            val saver = resSaver
                            if (saver == null) {
                                thumbnail = ""
                            } else {
                                thumbnail = getFileUri(
                                    context,
                                    createDefaultThumbnail(context, wallpaperBitmap, saver, !isLandscape, true)
                                )
                                encodeWallpaper = saver.saveLockscreenWallpaper(wallpaperBitmap)
                            }
                        } else {
                            val saver = resSaver
                            if (saver == null) {
                                thumbnail = ""
                            } else {
                                thumbnail = getFileUri(
                                    context,
                                    createDefaultThumbnail(context, wallpaperBitmap, saver, isMainScreen)
                                )
                                encodeWallpaper = saver.saveLockscreenWallpaper(wallpaperBitmap)
                            }
                        }
                    } else {
                        // Unlike the no-file branch, the secondary screen here saves the decoded
                        // bitmap without the secondary-aspect crop.
                        resSaver?.saveOutScreenLockWallpaper(wallpaperBitmap)?.let { encodeWallpaper = it }
                        thumbnail = getFileUri(
                            context,
                            createDefaultThumbnail(context, wallpaperBitmap, resSaver!!, isMainScreen)
                        )
                    }
                    lockWallpaperStyle.lockWallpaper = getFileUri(context, encodeWallpaper)
                    lockWallpaperStyle.lockWallpaperType = 2
                    if (DeviceUtils.isTablet()) {
                        padWallpaperBitmap = generateCropBitmapForPad(context, wallpaperBitmap)
                    }
                    generatedThumbnail = thumbnail
                }
            }
        }
        // A non-zero value of the secure setting turns the flag on; an absent setting reads as 0.
        lockWallpaperStyle.enlargeStaticWallpaperOn =
            Settings.Secure.getInt(context.contentResolver, "keyguard_wallpaper_scale_state", 0) != 0
        LogUtils.d("DataGenerator", "lockWallpaperStyle $lockWallpaperStyle")
        lockWallpaperStyle.backgroundStyle = BackgroundStyle()
        // Recorded per screen so that buildLockWallpaperPair and the theme-data builders can read
        // it after this call.
        if (isMainScreen) {
            mainLockThumbnail = generatedThumbnail
        } else {
            secondaryLockThumbnail = generatedThumbnail
        }
        lockWallpaperStyle.lockWallpaperCrop = lockWallpaperStyle.lockWallpaper
        return lockWallpaperStyle
    }

    /**
     * Resolves the lock clock description in order: the first classical template in
     * InspirationTemplateStore, then the first classical entry among the asset templates, then an
     * empty string. A stored personality setting then overrides the result with its styleData
     * field.
     */
    internal fun getLockWidget(context: Context, isMainScreen: Boolean = true): LockWidget {
        var clockInfo = InspirationTemplateStore.getTemplates(InspirationThemeTemplate.Theme.CLASSICAL)
            .getOrNull(0)?.clockInfo
            ?: with(DefaultThemeDataLoader) { context.loadInspirationTemplatesFromAsset() }
                .firstOrNull {
                    InspirationWallpaperLoader.parseTheme(it.inspirationTypeName) == InspirationThemeTemplate.Theme.CLASSICAL
                }
                ?.templates?.get(0)?.clockInfo
            ?: ""
        val styleData = getLockWidgetStyleData(context)
        // A setting such as {"styleData":"X"} yields "X". JSON without that key yields an empty
        // string, and unparsable JSON keeps the template value.
        if (!styleData.isNullOrEmpty()) {
            try {
                clockInfo = JSONObject(styleData).optString("styleData")
            } catch (e: JSONException) {
                LogUtils.d("DataGenerator", "getLockWidget: ${e.message}")
            }
        }
        return LockWidget(clockInfo)
    }

    /**
     * Returns the raw setting, which is null when unset. Any exception while reading is logged and
     * turned into an empty string, so callers must treat null and empty alike.
     */
    private fun getLockWidgetStyleData(context: Context): String? {
        try {
            return Settings.System.getString(context.contentResolver, "keyguard_style_personality_data")
        } catch (e: SecurityException) {
            LogUtils.e("DataGenerator", "SecurityException, msg = $e")
        } catch (e: IllegalArgumentException) {
            LogUtils.e("DataGenerator", "IllegalArgumentException, msg = $e")
        } catch (e: Exception) {
            LogUtils.e("DataGenerator", "Exception, msg = $e")
        }
        // Reached only after one of the catches, since a successful read returns inside try.
        LogUtils.e("DataGenerator", "getLockWidgetStyleData and styleData is NULL")
        return ""
    }

    /**
     * Crops a tablet wallpaper to the main screen's width-to-height ratio, keeping the full short
     * side and centring the cut, and records the orientation in isLandscape. Width and height are
     * clamped to fit inside the source.
     */
    private fun generateCropBitmapForPad(context: Context, source: Bitmap): Bitmap {
        val allDisplaySize = AllDisplaySize().apply { init(context) }
        val surWallpaperWidth = source.width
        val surWallpaperHeight = source.height
        isLandscape = surWallpaperWidth > surWallpaperHeight
        val scaleFactor = allDisplaySize.mainScreenWidth / allDisplaySize.mainScreenHeight
        val landscape = isLandscape
        // With a 2560x1600 main screen (ratio 1.6), a 3000x1600 landscape source gives 2560x1600
        // at left 220. A 1600x3000 portrait source gives 1600x2560 at top 220.
        val landWallpaperWidth = if (landscape) surWallpaperHeight * scaleFactor else surWallpaperWidth.toFloat()
        val landWallpaperHeight = if (landscape) surWallpaperHeight.toFloat() else surWallpaperWidth * scaleFactor
        val wallpaperTop = abs(
            if (landscape) 0f else (surWallpaperHeight - landWallpaperHeight) / 2f
        )
        // abs keeps the offset non-negative when the source is narrower than the target. For
        // example, a 2000x1600 landscape source gives left 280 and a width clamped to 2000-280 =
        // 1720.
        val wallpaperLeft = abs(
            if (isLandscape) (surWallpaperWidth - landWallpaperWidth) / 2f else 0f
        )
        LogUtils.d("DataGenerator", "bw $surWallpaperWidth bh $surWallpaperHeight left $wallpaperLeft top $wallpaperTop landW $landWallpaperWidth landH $landWallpaperHeight scaleFactor $scaleFactor")
        return Bitmap.createBitmap(
            source,
            wallpaperLeft.roundToInt(),
            wallpaperTop.roundToInt(),
            landWallpaperWidth.roundToInt().coerceAtMost(source.width - wallpaperLeft.roundToInt()),
            landWallpaperHeight.roundToInt().coerceAtMost(source.height - wallpaperTop.roundToInt()),
            null,
            false
        )
    }

    /**
 * 获取壁纸预览位图。
 *
 * @param isMainScreen 标识是否为主屏幕。
 * @return Bitmap? 壁纸预览位图。
 */
    private fun getWallpaperPreviewBitmap(context: Context, isMainScreen: Boolean): Bitmap? {
        // The provider call receives isMainScreen in its bundle. Only a missing provider answer
        // falls back to the placeholder.
        val bitmap = queryColorfulPreview(context, "getWallpaperPreview", isMainScreen)
        return bitmap ?: BitmapUtils2.drawableToBitmap(
            context.resources.getDrawable(R.drawable.live_paper_temporary, null)
        )
    }

    /**
     * Returns the cached tablet template URI when the saver already holds one. Otherwise it
     * renders one from the built-in drawable through the tablet crop path. A built-in drawable
     * that can't be converted gives an empty string.
     */
    fun getDefaultThumbnailForPad(context: Context, resSaver: ThemeResourceSaver, isMainScreen: Boolean): String {
        if (resSaver.isDefaultTemplateThumbnailInitialized()) {
            return resSaver.getDefaultTemplateThumbnailUriForPad(isMainScreen)
        }
        // The built-in drawable is read through the application context rather than the passed
        // context.
        val bitmap = BitmapUtils2.drawableToBitmap(
            WallpaperGetter.getInstance(AbsWallpapersApp.getAppContext()).getBuiltInDrawable(2)
        ) ?: return ""
        val thumbnail = getFileUri(context, createDefaultThumbnail(context, bitmap, resSaver, isMainScreen, true))
        LogUtils.d("DataGenerator", "getDefaultThumbnailForPad $thumbnail")
        return thumbnail
    }

    /**
     * Builds a lock style from a bitmap the caller supplies, using the given saver instead of the
     * shared one. type 2 gives lockWallpaperType 2; any other value gives 3 plus the component
     * name, which is empty when null.
     */
    fun buildLockWallpaperStyle(
        context: Context,
        resSaver: ThemeResourceSaver,
        type: Int,
        wallpaperBitmap: Bitmap,
        componentName: String?
    ): LockWallpaperStyle {
        return LockWallpaperStyle().apply {
            val encodeWallpaper = resSaver.saveLockscreenWallpaper(wallpaperBitmap)
            lockWallpaper = getFileUri(context, encodeWallpaper)

            backgroundStyle = BackgroundStyle()

            if (type == 2) {
                lockWallpaperType = 2
            } else {
                lockWallpaperType = 3
                lockWallpaperComponentName = componentName ?: ""
            }
            LogUtils.d("DataGenerator", "getLockWallpaperStyle: $this")
            this.lockWallpaperCrop = this.lockWallpaper
        }
    }

    /**
     * Home counterpart of buildLockWallpaperStyle that additionally sets the checkbox index to 2.
     */
    fun buildHomeWallpaperStyle(
        context: Context,
        resSaver: ThemeResourceSaver,
        type: Int,
        wallpaperBitmap: Bitmap,
        componentName: String?
    ): HomeWallpaperStyle {
        return HomeWallpaperStyle().apply {
            homeCheckBoxInitIndex = 2

            val encodeWallpaper = resSaver.saveDesktopWallpaper(wallpaperBitmap)
            homeWallpaper = getFileUri(context, encodeWallpaper)

            if (type == 2) {
                homeWallpaperType = 2
            } else {
                homeWallpaperType = 3
                homeWallpaperComponentName = componentName ?: ""
            }
            LogUtils.d("DataGenerator", "getHomeWallpaperStyle: $this")
            this.homeWallpaperCrop = this.homeWallpaper
        }
    }

    /**
     * Initializes and returns a wallpaper style configuration for the home wallpaper.
     *
     * @param context The application context.
     * @param isMainScreen Indicates whether the wallpaper is for the main screen.
     * @param version The version passed to the resource saver.
     * @return The home wallpaper style configuration.
     */
    fun initHomeWallpaperStyle(context: Context, isMainScreen: Boolean, version: Int): HomeWallpaperStyle {
        // Replacing the shared saver first means getHomeWallpaperStyle writes its files through a
        // saver built for this version.
        resSaver = ThemeResourceSaver(context, version)
        return getHomeWallpaperStyle(context, isMainScreen)
    }

    /**
     * Builds a pair consisting of the lock wallpaper style and the thumbnail data for the given context,
     * screen type, and version.
     *
     * @param context The context in which the wallpaper style should be built.
     * @param isMainScreen `true` for the main screen, `false` for the sub screen.
     * @param version The version passed to the resource saver.
     * @return A pair containing the lock wallpaper style and the corresponding thumbnail data.
     */
    fun buildLockWallpaperPair(context: Context, isMainScreen: Boolean, version: Int): Pair<LockWallpaperStyle, ExtLockWallpaperStyleData> {
        // The saver must be replaced before getLockWallpaperStyle runs, since that call saves
        // through it and fills the thumbnail fields read below.
        resSaver = ThemeResourceSaver(context, version)

        val style = getLockWallpaperStyle(context, isMainScreen)
        val thumbnailData = ExtLockWallpaperStyleData()
        // Fold devices take the thumbnail recorded for the requested screen. The tablet check
        // comes after this one, so a device reporting both follows the fold path.
        if (DeviceUtils.isFoldDevice(context)) {
            thumbnailData.generatedThumbnail = if (isMainScreen) mainLockThumbnail else secondaryLockThumbnail
        } else if (DeviceUtils.isTablet()) {
            // Without a tablet crop there is no second thumbnail. padWallpaperBitmap is never
            // cleared here, so a crop left by an earlier call also counts.
            if (padWallpaperBitmap == null) {
                thumbnailData.generatedThumbnail = ""
                return style to thumbnailData
            }
            if (isMainScreen) {
                // Landscape always makes a new main-screen thumbnail from the crop, and portrait a
                // new secondary one. The new thumbnail goes to generatedThumbnail when the request
                // matches the orientation (main with landscape, secondary with portrait),
                // otherwise to padLockWallpaperOtherThumbnail; mainLockThumbnail fills the other
                // slot.
                if (isLandscape) {
                    thumbnailData.generatedThumbnail = saveWallpaperThumbnail(context, padWallpaperBitmap!!, resSaver!!, true)
                    style.padLockWallpaperOtherThumbnail = mainLockThumbnail
                } else {
                    thumbnailData.generatedThumbnail = mainLockThumbnail
                    style.padLockWallpaperOtherThumbnail = saveWallpaperThumbnail(context, padWallpaperBitmap!!, resSaver!!, false)
                }
            } else {
                if (isLandscape) {
                    thumbnailData.generatedThumbnail = mainLockThumbnail
                    style.padLockWallpaperOtherThumbnail = saveWallpaperThumbnail(context, padWallpaperBitmap!!, resSaver!!, true)
                } else {
                    thumbnailData.generatedThumbnail = saveWallpaperThumbnail(context, padWallpaperBitmap!!, resSaver!!, false)
                    style.padLockWallpaperOtherThumbnail = mainLockThumbnail
                }
            }
        } else {
            // Other phones always use the main-screen thumbnail.
            thumbnailData.generatedThumbnail = mainLockThumbnail
        }
        return style to thumbnailData
    }

    /**
     * Saves an out-screen thumbnail for the given bitmap and returns its uri as a string.
     *
     * @param context The application context used for saving the thumbnail.
     * @param wallpaperBitmap The wallpaper the thumbnail is made from.
     * @param resSaver The resource saver used for saving the thumbnail.
     * @param isMainScreen `true` if the thumbnail is for the main screen, `false` for the sub screen.
     * @return The uri string of the saved wallpaper thumbnail.
     */
    fun saveWallpaperThumbnail(context: Context, wallpaperBitmap: Bitmap, resSaver: ThemeResourceSaver, isMainScreen: Boolean): String {
        // The clock background keeps the bitmap's own width and height. The returned path becomes
        // a URI through the saver's toFileProviderUri rather than getFileUri.
        val outScreenThumbnailPath =
            saveOutScreenThumbnail(context, wallpaperBitmap, wallpaperBitmap.width, wallpaperBitmap.height, resSaver, isMainScreen)
        return resSaver.toFileProviderUri(outScreenThumbnailPath).toString()
    }

    /**
     * Extracts styleData from the lock personality JSON, which by default is the setting read at
     * call time. It falls back to the config JSON when that value is empty or lacks the base clock
     * marker, then renders a clock bitmap at screen size, blocking. Static wallpapers are saved
     * together with that clock; live wallpapers are saved through
     * saveDefaultTemplateThumbnailForPad.
     */
    fun saveDefaultThemeThumbnail(
        context: Context,
        resSaver: ThemeResourceSaver,
        lockWallpaperBitmap: Bitmap,
        isLiveWallpaper: Boolean = false,
        isMainScreen: Boolean = true,
        lockStyleJson: String? = getLockWidgetStyleData(context)
    ): String {
        var styleDataJsonNonNull = ""
        if (!lockStyleJson.isNullOrEmpty()) {
            try {
                styleDataJsonNonNull = JSONObject(lockStyleJson).optString("styleData")
            } catch (e: JSONException) {
                LogUtils.d("DataGenerator", "JSONException msg = $e")
            } catch (e: Exception) {
                LogUtils.d("DataGenerator", "Exception msg = $e")
            }
        }
        if (styleDataJsonNonNull.isEmpty()) {
            styleDataJsonNonNull = InspirationThemeUtil.getClockStyleConfigJson(context)
        }
        // Style data from any other clock family is also replaced by the config JSON, so only data
        // containing the base-clock marker reaches the renderer.
        if (!styleDataJsonNonNull.contains("com.oplus.keyguard.clock.base")) {
            styleDataJsonNonNull = InspirationThemeUtil.getClockStyleConfigJson(context)
        }
        LogUtils.d("DataGenerator", "saveDefaultThemeThumbnail styleData = $styleDataJsonNonNull")
        val adaptedClockThumbnail = generateThumbnailBlocking(context, styleDataJsonNonNull)

        val path = if (!isLiveWallpaper) {
            resSaver.saveDefaultThemeThumbnail(lockWallpaperBitmap, adaptedClockThumbnail)
        } else {
            resSaver.saveDefaultTemplateThumbnailForPad(lockWallpaperBitmap, isMainScreen = isMainScreen)
        }
        LogUtils.d("DataGenerator", "saveDefaultThemeThumbnail path = $path")
        return path
    }

    //get fileUri
    fun getFileUri(context: Context, filePath: String): String {
        // Missing files, including an empty path, map to an empty string.
        // FileProvider.getUriForFile throws IllegalArgumentException for a file outside the
        // provider's configured paths.
        return if (File(filePath).exists()) {
            FileProvider.getUriForFile(context, "com.oplus.wallpapers.fileProvider", File(filePath)).toString()
        } else {
            ""
        }
    }

    /**
     * Generates a clock thumbnail Bitmap for the given style data, blocking until it is ready.
     *
     * @param context The application context.
     * @param styleDataJson The style data JSON string for the thumbnail.
     * @param type The type passed to the clock generator.
     * @param width The width of the thumbnail.
     * @param height The height of the thumbnail.
     * @return A Bitmap representing the thumbnail.
     */
    fun generateThumbnailBlocking(
        context: Context,
        styleDataJson: String?,
        type: Int = 0,
        width: Int = DeviceUtils.getScreenWidth(context),
        height: Int = DeviceUtils.getScreenHeight(context)
    ): Bitmap {
        // Blocks the calling thread until the background job delivers. If the job fails,
        // generateClockBitmap is cancelled and runBlocking throws CancellationException to the
        // caller.
        return runBlocking {
            generateClockBitmap(context, styleDataJson, type, width, height)
        }
    }

    /**
     * Runs the generator on Dispatchers.IO in its own scope, with no link to the caller. onResult
     * is called only on success; a thrown exception goes to the handler, which logs it.
     */
    private fun startClockBitmapJob(
        context: Context,
        styleDataJson: String?,
        type: Int,
        width: Int,
        height: Int,
        onResult: (Bitmap) -> Unit
    ): Job {
        return CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, e ->
            LogUtils.e("DataGenerator", "clock bitmap job failed: $e")
        }) {
            onResult(ClockThumbnailGenerator.generate(context, styleDataJson, type, width, height))
        }
    }

    /**
     * Bridges the callback job into a suspend call. The result callback resumes the continuation,
     * and a watcher waits for the job and cancels the continuation if the job ended without
     * resuming it, for example after an exception.
     */
    private suspend fun generateClockBitmap(
        context: Context,
        styleDataJson: String?,
        type: Int,
        width: Int,
        height: Int
    ): Bitmap = suspendCancellableCoroutine { continuation ->
        val job = startClockBitmapJob(context, styleDataJson, type, width, height) { bitmap ->
            if (continuation.isActive) {
                continuation.resume(bitmap)
            }
        }
        // launch has already started the job, so start() here normally returns false and only
        // feeds the log.
        LogUtils.d("DataGenerator", "asyncGenerateClockBitmap job start: ${job.start()}")
        // cancel the waiting caller if the job ends without delivering a bitmap
        CoroutineScope(Dispatchers.IO).launch {
            job.join()
            // After a successful resume isActive is false, so the watcher does nothing.
            if (continuation.isActive) {
                continuation.cancel()
            }
        }
    }

    /**
     * 生成平板主题数据对，包括主主题数据和子主题数据。
     *
     * @param context 应用上下文。
     * @param version 资源保存器使用的版本。
     * @return 返回主主题数据和子主题数据的对。
     */
    suspend fun generatePadThemeDataPair(
        context: Context,
        version: Int = 4
    ): Pair<InspirationThemeData, InspirationThemeData> {
        // The shared saver is replaced first. On tablets, getPadThemeData then fills
        // mainLockThumbnail, isLandscape and padWallpaperBitmap, which the steps below read.
        resSaver = ThemeResourceSaver(context, version)
        val mainThemeData = getPadThemeData(context)
        mainThemeData.apply {
            createTime = 1L
            updateTime = 1L
        }

        // The sub record starts as a parcel copy of the main one, so its thumbnail equals
        // mainLockThumbnail until it is replaced.
        val subThemeData = ParcelableUtils.copyParcelable(mainThemeData)
        subThemeData.apply {
            id = DEFAULT_CURRENT_USE_SUB_THEME_ID
            parentThemeId = DEFAULT_CURRENT_USE_THEME_ID
        }

        padWallpaperBitmap?.let {
            // A recycled crop leaves both records with the thumbnail from getPadThemeData.
            if (!it.isRecycled) {
                // Landscape: the main record's outThumbnail takes the copied original thumbnail
                // before the main thumbnail is replaced by a new main-screen one, so these two
                // lines must stay in this order. Portrait: the sub record gets a new secondary
                // thumbnail, which is also used as the main record's outThumbnail.
                if (isLandscape) {
                    mainThemeData.outThumbnail = subThemeData.thumbnail
                    mainThemeData.thumbnail = saveWallpaperThumbnail(context, it, resSaver!!, true)
                } else {
                    subThemeData.thumbnail = saveWallpaperThumbnail(context, it, resSaver!!, false)
                    mainThemeData.outThumbnail = subThemeData.thumbnail
                }
            }
        }
        return mainThemeData to subThemeData
    }

    /**
     * Builds the sub record first, with a saver created with false, then the main record with a
     * saver created with true. The order matters because getMainThemeData reads
     * secondaryLockThumbnail, which the sub build writes.
     */
    suspend fun generateInspirationThemeDataPair(
        context: Context,
        version: Int = 2
    ): Pair<InspirationThemeData, InspirationThemeData> {
        resSaver = ThemeResourceSaver(context, version, false)
        val subThemeData = getSubThemeData(context)

        resSaver = ThemeResourceSaver(context, version, true)
        val mainThemeData = getMainThemeData(context)

        // Both records get fixed timestamps of 1, and the sub record is marked as not in use.
        subThemeData.createTime = 1L
        subThemeData.inUse = false
        mainThemeData.createTime = 1L
        mainThemeData.updateTime = 1L
        subThemeData.updateTime = 1L

        // Saved through the main saver, since it was assigned last, as both the home and the lock
        // temporary wallpaper.
        val wallpaperBmp = BitmapUtils2.drawableToBitmap(WallpaperGetter.getInstance(context).getBuiltInDrawable(1))
        wallpaperBmp?.let {
            resSaver?.saveDefaultHomeWallpaperTemp(wallpaperBmp)
            resSaver?.saveDefaultLockWallpaperTemp(wallpaperBmp)
        }

        return mainThemeData to subThemeData
    }

    /**
     * Generates raw data for the inspiration theme.
     *
     * @param context The application context.
     * @param version The version passed to the resource saver.
     * @return The generated InspirationThemeData object.
     */
    suspend fun generateRawData(context: Context, version: Int = 2): InspirationThemeData {
        // Single-record variant for the main screen: builds all four styles, fills the AOD
        // thumbnails and returns id 2 with mainLockThumbnail as its thumbnail.
        resSaver = ThemeResourceSaver(context, version)

        var finalStyle = InspirationThemeStyle()
        var aodStyle = AodStyle()
        var lockWallpaperStyle = LockWallpaperStyle()
        var homeWallpaperStyle = HomeWallpaperStyle()
        var lockWidget = LockWidget()
        // Each job gets its own scope, so cancelling the caller doesn't reach them. joinAll waits
        // for all four before the captured variables are read.
        val jobs = arrayOf(
            CoroutineScope(Dispatchers.IO).launch {
                aodStyle = createAodStyle(context, resSaver!!)
            },
            CoroutineScope(Dispatchers.IO).launch {
                lockWallpaperStyle = getLockWallpaperStyle(context)
            },
            CoroutineScope(Dispatchers.IO).launch {
                homeWallpaperStyle = getHomeWallpaperStyle(context)
            },
            CoroutineScope(Dispatchers.IO).launch {
                lockWidget = getLockWidget(context)
            }
        )
        joinAll(*jobs)
        // Must follow joinAll, because it reads the lock wallpaper URI from the lock job and
        // updates the AOD style from the AOD job.
        fillAodThumbnails(context, aodStyle, lockWallpaperStyle, resSaver)

        // On either exception finalStyle stays the empty default.
        try {
            finalStyle = InspirationThemeStyle(lockWidget, lockWallpaperStyle, homeWallpaperStyle, aodStyle)
        } catch (e: IOException) {
            LogUtils.e("DataGenerator", "generateRawData IOException $e")
        } catch (e: ClassCastException) {
            LogUtils.e("DataGenerator", "generateRawData ClassCastException $e")
        }

        LogUtils.d("DataGenerator", "generateRawData finished")
        return InspirationThemeData(
            id = 2, rank = DEFAULT_CURRENT_USE_THEME_RANK, thumbnail = mainLockThumbnail,
            inspirationTheme = finalStyle, themeStoreMasterId = masterId, themeStoreUuid = uuid,
            themeStoreJumpAction = jumpAction, themeTypeByFrom = themeName
        )
    }

    /**
     * Same flow as generateRawData for the main screen, but the record uses the main theme id and
     * also carries secondaryLockThumbnail as outThumbnail.
     */
    private suspend fun getMainThemeData(context: Context): InspirationThemeData {
        var finalStyle = InspirationThemeStyle()
        var aodStyle = AodStyle()
        var lockWallpaperStyle = LockWallpaperStyle()
        var homeWallpaperStyle = HomeWallpaperStyle()
        var lockWidget = LockWidget()
        val jobs = arrayOf(
            CoroutineScope(Dispatchers.IO).launch {
                aodStyle = createAodStyle(context, resSaver!!)
            },
            CoroutineScope(Dispatchers.IO).launch {
                lockWallpaperStyle = getLockWallpaperStyle(context)
            },
            CoroutineScope(Dispatchers.IO).launch {
                homeWallpaperStyle = getHomeWallpaperStyle(context)
            },
            CoroutineScope(Dispatchers.IO).launch {
                lockWidget = getLockWidget(context)
            }
        )
        joinAll(*jobs)
        fillAodThumbnails(context, aodStyle, lockWallpaperStyle, resSaver)

        try {
            finalStyle = InspirationThemeStyle(lockWidget, lockWallpaperStyle, homeWallpaperStyle, aodStyle)
        } catch (e: IOException) {
            LogUtils.e("DataGenerator", "generateRawData IOException $e")
        } catch (e: ClassCastException) {
            LogUtils.e("DataGenerator", "generateRawData ClassCastException $e")
        }

        LogUtils.d("DataGenerator", "getMainThemeData finished")
        return InspirationThemeData(
            id = DEFAULT_CURRENT_USE_THEME_ID, rank = DEFAULT_CURRENT_USE_THEME_RANK, thumbnail = mainLockThumbnail,
            inspirationTheme = finalStyle, themeStoreMasterId = masterId, themeStoreUuid = uuid,
            themeStoreJumpAction = jumpAction, themeTypeByFrom = themeName, outThumbnail = secondaryLockThumbnail
        )
    }

    /**
     * Tablet variant of getMainThemeData that skips fillAodThumbnails, so the AOD thumbnails stay
     * as createAodStyle made them.
     */
    private suspend fun getPadThemeData(context: Context): InspirationThemeData {
        var finalStyle = InspirationThemeStyle()
        var aodStyle = AodStyle()
        var lockWallpaperStyle = LockWallpaperStyle()
        var homeWallpaperStyle = HomeWallpaperStyle()
        var lockWidget = LockWidget()
        val jobs = arrayOf(
            CoroutineScope(Dispatchers.IO).launch {
                aodStyle = createAodStyle(context, resSaver!!)
            },
            CoroutineScope(Dispatchers.IO).launch {
                lockWallpaperStyle = getLockWallpaperStyle(context)
            },
            CoroutineScope(Dispatchers.IO).launch {
                homeWallpaperStyle = getHomeWallpaperStyle(context)
            },
            CoroutineScope(Dispatchers.IO).launch {
                lockWidget = getLockWidget(context)
            }
        )
        joinAll(*jobs)

        try {
            finalStyle = InspirationThemeStyle(lockWidget, lockWallpaperStyle, homeWallpaperStyle, aodStyle)
        } catch (e: IOException) {
            LogUtils.e("DataGenerator", "generateRawData IOException $e")
        } catch (e: ClassCastException) {
            LogUtils.e("DataGenerator", "generateRawData ClassCastException $e")
        }

        LogUtils.d("DataGenerator", "getPadThemeData finished")
        return InspirationThemeData(
            id = DEFAULT_CURRENT_USE_THEME_ID, rank = DEFAULT_CURRENT_USE_THEME_RANK, thumbnail = mainLockThumbnail,
            inspirationTheme = finalStyle, themeStoreMasterId = masterId, themeStoreUuid = uuid,
            themeStoreJumpAction = jumpAction, themeTypeByFrom = themeName, outThumbnail = secondaryLockThumbnail
        )
    }

    /**
     * Builds the secondary-screen record. The lock, home and widget styles are requested with
     * isMainScreen false, the AOD style comes from the same createAodStyle call as the main
     * record, and the thumbnail is secondaryLockThumbnail.
     */
    private suspend fun getSubThemeData(context: Context): InspirationThemeData {
        var finalStyle = InspirationThemeStyle()
        var aodStyle = AodStyle()
        var lockWallpaperStyle = LockWallpaperStyle()
        var homeWallpaperStyle = HomeWallpaperStyle()
        var lockWidget = LockWidget()
        val jobs = arrayOf(
            CoroutineScope(Dispatchers.IO).launch {
                aodStyle = createAodStyle(context, resSaver!!)
            },
            CoroutineScope(Dispatchers.IO).launch {
                lockWallpaperStyle = getLockWallpaperStyle(context, false)
            },
            CoroutineScope(Dispatchers.IO).launch {
                homeWallpaperStyle = getHomeWallpaperStyle(context, false)
            },
            CoroutineScope(Dispatchers.IO).launch {
                lockWidget = getLockWidget(context, false)
            }
        )
        joinAll(*jobs)
        fillAodThumbnails(context, aodStyle, lockWallpaperStyle, resSaver)

        try {
            finalStyle = InspirationThemeStyle(lockWidget, lockWallpaperStyle, homeWallpaperStyle, aodStyle)
        } catch (e: IOException) {
            LogUtils.e("DataGenerator", "generateRawData IOException $e")
        } catch (e: ClassCastException) {
            LogUtils.e("DataGenerator", "generateRawData ClassCastException $e")
        }

        LogUtils.d("DataGenerator", "getSubThemeData finished")
        return InspirationThemeData(
            id = DEFAULT_CURRENT_USE_SUB_THEME_ID, rank = DEFAULT_CURRENT_USE_THEME_RANK,
            parentThemeId = DEFAULT_CURRENT_USE_THEME_ID, thumbnail = secondaryLockThumbnail,
            inspirationTheme = finalStyle, themeStoreMasterId = masterId, themeStoreUuid = uuid,
            themeStoreJumpAction = jumpAction, themeTypeByFrom = themeName
        )
    }

    /**
     * Loads the live wallpaper thumbnail, replaced by the theme store preview when one is provided.
     *
     * @param context Context of current scenario.
     * @param wallpaperInfo The WallpaperInfo object containing the details of the wallpaper.
     * @return The wallpaper preview bitmap, or null if it cannot be loaded.
     */
    private fun getLiveWallpaperBitmap(
        context: Context,
        wallpaperInfo: WallpaperInfo
    ): Bitmap? {
        // Starts from the WallpaperInfo thumbnail. A theme-store URI under live_wallpaper_gif
        // replaces it when its bytes can be read, but bytes that don't decode give null.
        var bitmap: Bitmap? =
            BitmapUtils2.drawableToBitmap(wallpaperInfo.loadThumbnail(context.packageManager))
                ?.copy(Bitmap.Config.ARGB_8888, true)
        val bundle = ThemeStoreProviderQuery.INSTANCE.getResPreviewImage(context)
        if (bundle != null && !bundle.isEmpty) {
            val wpUrl = bundle.getString("live_wallpaper_gif")
            if (wpUrl != null) {
                val uri = Uri.parse(wpUrl)
                if (uri != null) {
                    val bytes = readUriBytes(context, uri)
                    if (bytes != null) {
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    }
                }
            }
        }

        return bitmap
    }

    /**
     * Crops the input Bitmap to the secondary screen ratio obtained from the AllDisplaySize.
     *
     * @param context The context used to obtain the AllDisplaySize.
     * @param bitmap The input Bitmap to crop.
     * @return The cropped Bitmap based on the secondary ratio.
     */
    private fun cropBitmapToSecondaryRatio(context: Context, bitmap: Bitmap?): Bitmap? {
        // Keeps the full height and takes width = height x secondary width / secondary height from
        // the left edge, capped at the bitmap width. Example: a 2000x1000 bitmap with a 0.8
        // secondary aspect gives an 800x1000 crop; a computed width larger than the bitmap keeps
        // the whole width.
        if (bitmap == null) {
            return bitmap
        }
        val bmpHeight = bitmap.height
        val allDisplaySize = DeviceUtil.getAllDisplaySize(context)
        val bmpWidth =
            (bmpHeight * allDisplaySize.secondaryScreenWidth / allDisplaySize.secondaryScreenHeight).roundToInt()
        return Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bmpWidth.coerceAtMost(bitmap.width),
            bmpHeight,
            null,
            true
        )
    }

    /**
     * 通过 ColorfulEngine 获取桌面壁纸图，无法获取时加载本地临时资源。
     *
     * @param context Context of current scenario.
     * @return The wallpaper bitmap, or the temporary bitmap if none is provided.
     */
    private fun getDefaultLiveBitmap(context: Context): Bitmap? {
        // Asks the provider with method getHomeWallpaper and the default main-screen flag. The
        // placeholder covers a missing answer.
        val bitmap = queryColorfulPreview(context, "getHomeWallpaper")
        return bitmap ?: BitmapUtils2.drawableToBitmap(
            context.resources.getDrawable(R.drawable.live_paper_temporary, null)
        )
    }

    /**
     * 查询ColorfulEngine的ContentProvider获取wallpaper preview bitmap
     */
    private fun queryColorfulPreview(context: Context, method: String, isMainScreen: Boolean = true): Bitmap? {
        // Returns null when the provider isn't installed or the answer lacks a bitmap URI. use
        // closes the client on every return.
        val providerName = "com.heytap.colorfulengine.ColorfulProvider"
        val providerClient: ContentProviderClient =
            context.contentResolver.acquireUnstableContentProviderClient(providerName) ?: return null
        providerClient.use { pc ->
            val bundle = Bundle()
            bundle.putBoolean("isMainScreen", isMainScreen)
            val colorfulProviderResponse = pc.call(providerName, method, null, bundle)
            if (colorfulProviderResponse == null) {
                LogUtils.e("DataGenerator", "failed to get CWP wallpaper preview")
                return null
            }
            val previewStringUri = colorfulProviderResponse.getString("bitmap", "")
            if (previewStringUri.isNullOrEmpty()) {
                LogUtils.e("DataGenerator", "failed to get previewUri")
                return null
            }
            // the bundle carries the preview uri under the key bitmap
            return MediaVideoUtil.decodeBitmap(previewStringUri, context)
        }
    }

    /**
     * 获取动态壁纸预览图。主屏加载缩略图；
     * 副屏优先使用 meta-data 中提供的小缩略图资源。
     *
     * @param packageInfo The wallpaper info of the live wallpaper.
     * @return The [Bitmap] of the wallpaper preview.
     */
    private fun getWallpaperPreviewBitmapByInfo(
        packageManager: PackageManager,
        packageInfo: WallpaperInfo,
        isMainScreen: Boolean
    ): Bitmap? {
        // The main screen uses the standard thumbnail. The secondary screen first tries the
        // drawable whose resource id is in the service's thumbnail_small_uri meta-data, then falls
        // back to the standard thumbnail.
        if (isMainScreen) {
            return BitmapUtils2.drawableToBitmap(packageInfo.loadThumbnail(packageManager))
                ?.copy(Bitmap.Config.ARGB_8888, true)
        }

        val serviceInfo = packageInfo.serviceInfo ?: run {
            LogUtils.d("DataGenerator", "getWallpaperPreviewBitmapByWallpaperInfo return null")
            return null
        }
        var bitmap: Bitmap? = null
        val metaData = serviceInfo.metaData
        metaData?.getInt("thumbnail_small_uri", -1)?.let {
            // Only a positive id is looked up; a missing key reads as -1.
            if (it > 0) {
                bitmap = packageManager.getDrawable(
                    serviceInfo.packageName,
                    it,
                    serviceInfo.applicationInfo
                )?.toBitmap()
            }
        }
        if (bitmap == null) {
            bitmap = BitmapUtils2.drawableToBitmap(packageInfo.loadThumbnail(packageManager))
                ?.copy(Bitmap.Config.ARGB_8888, true)
        }
        return bitmap
    }

    /**
     * 判断壁纸是否宽于屏幕比例、需要滚动显示（平板不支持）
     * @param context  Context of current scenario.
     * @param bitmapTemp 壁纸原图
     * @param isMainScreen 是否为主屏
     * @return Boolean 是否滚动图片
     */
    private fun isWallpaperNeedToScroll(
        context: Context,
        bitmapTemp: Bitmap,
        isMainScreen: Boolean
    ): Boolean {
        // Returns true only when the bitmap's width-to-height ratio exceeds the screen's. For
        // example, 2160x2400 (0.9) on a 1080x2400 screen (0.45) scrolls, while 1080x2400 doesn't.
        // Tablets, a zero bitmap height and a zero screen height return false.
        val allDisplaySize = DeviceUtil.getAllDisplaySize(context)
        val isTablet = DeviceUtils.isTablet()
        if (isTablet) {
            LogUtils.d("DataGenerator", "isWallpaperNeedToScroll: pad not support")
            return false
        }
        if (bitmapTemp.height == 0) {
            LogUtils.e("DataGenerator", "wrong bitmap")
            return false
        }
        val screenWidth: Float
        val screenHeight: Float
        if (isMainScreen) {
            if (allDisplaySize.mainScreenHeight == 0f) {
                LogUtils.e("DataGenerator", "wrong display size")
                return false
            }
            screenWidth = allDisplaySize.mainScreenWidth
            screenHeight = allDisplaySize.mainScreenHeight
        } else {
            if (allDisplaySize.secondaryScreenHeight == 0f) {
                LogUtils.e("DataGenerator", "wrong display size")
                return false
            }
            screenWidth = allDisplaySize.secondaryScreenWidth
            screenHeight = allDisplaySize.secondaryScreenHeight
        }
        val screenRatio = screenWidth / screenHeight
        val ratio = bitmapTemp.width * 1.0f / bitmapTemp.height
        if (ratio > screenRatio) {
            //需要滚动
            return true
        }
        return false
    }

    /**
     * 设置AOD开关状态
     *
     * @param aodState  AOD状态 0 - 关闭
     */
    private fun setAodState(context: Context, aodState: Int) {
        // Called from createAodStyle with the resolved type, so a forced 0 is also written back.
        val contentResolver = context.contentResolver
        SecureSettingsUtils.putSecureInt(contentResolver, "Setting_AodState", aodState)
    }

    /**
     * Fills the AOD (Always-On Display) thumbnails of the given [aodStyle] with images made from
     * the lock screen wallpaper, if AOD is supported for the current context.
     *
     * @param context The application context.
     * @param aodStyle The AodStyle object to be populated with the AOD-related data.
     * @param lockWallpaperStyle The LockWallpaperStyle object containing the lock screen wallpaper information.
     * @param resourceSaver The saver responsible for saving the AOD bitmaps.
     */
    @JvmStatic
    fun fillAodThumbnails(
        context: Context,
        aodStyle: AodStyle,
        lockWallpaperStyle: LockWallpaperStyle,
        resourceSaver: ThemeResourceSaver?
    ) {
        // Runs only when there is a saver, AOD is supported and the lock wallpaper decodes. It
        // draws the clock at thumbnail size, scales the wallpaper onto a 474-pixel square canvas
        // centred vertically, blurs it, centres the clock on it and saves the result as the
        // full-square preview. The fullscreen time thumbnail is built from a copy of the clock and
        // the original wallpaper.
        if (resourceSaver != null && DeviceUtil.isSupportAod(context)) {
            val lockWallpaperBitmap =
                MediaVideoUtil.decodeBitmap(lockWallpaperStyle.lockWallpaper, context)
            if (lockWallpaperBitmap != null) {
                // decoded bitmaps may be immutable, work on a mutable copy
                val wallpaperCopy = lockWallpaperBitmap.copy(Bitmap.Config.ARGB_8888, true)
                val targetWidth =
                    context.resources.getDimensionPixelSize(R.dimen.inspiration_clock_thumbnail_width)
                val theTimeThumbnailHeight =
                    if (DeviceUtils.getBrand(context) == 2) context.resources.getDimensionPixelSize(
                        R.dimen.inspiration_clock_thumbnail_one_plus_height
                    )
                    else context.resources.getDimensionPixelSize(R.dimen.inspiration_clock_thumbnail_height)
                val developedTimeDrawable =
                    context.resources.getDrawable(InspirationThemeUtil.getAodInspirationClockDrawableId(context))
                val inspirationTimeBitmap =
                    Bitmap.createBitmap(targetWidth, theTimeThumbnailHeight, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(inspirationTimeBitmap)
                developedTimeDrawable.setBounds(0, 0, canvas.width, canvas.height)
                developedTimeDrawable.draw(canvas)
                // A separate copy goes to the fullscreen thumbnail so it doesn't share the bitmap
                // passed to drawCentered.
                val inspirationTimeBitmapCopy = inspirationTimeBitmap.copy(Bitmap.Config.ARGB_8888, true)

                val paint = Paint()
                paint.isAntiAlias = true
                paint.isFilterBitmap = true
                val fullAODBitmap = Bitmap.createBitmap(
                    FULL_SQUARE_PREVIEW_BITMAP_WIDTH,
                    FULL_SQUARE_PREVIEW_BITMAP_WIDTH,
                    Bitmap.Config.ARGB_8888
                )
                val fullAODCanvas = Canvas(fullAODBitmap)
                val width = wallpaperCopy?.width ?: 0
                // A 1080x2400 wallpaper scales to 474x1053.3, so top is (474-1053.3)/2 = -289.7
                // and the middle of the image fills the square.
                val scaledHeight = (wallpaperCopy?.height ?: 0) * (FULL_SQUARE_PREVIEW_BITMAP_WIDTH.toFloat() / width)
                val top = (FULL_SQUARE_PREVIEW_BITMAP_WIDTH - scaledHeight) / 2
                if (wallpaperCopy != null) {
                    // 缩放至正方形宽度后垂直居中绘制
                    fullAODCanvas.drawBitmap(
                        Bitmap.createScaledBitmap(
                            wallpaperCopy,
                            FULL_SQUARE_PREVIEW_BITMAP_WIDTH,
                            scaledHeight.toInt(),
                            true
                        ),
                        0f,
                        top,
                        paint
                    )
                }
                val fullAODBitmapPath = AodPreviewUtils.saveFullSquarePreview(
                    context,
                    AodPreviewUtils.drawCentered(AodPreviewUtils.blur(fullAODBitmap), inspirationTimeBitmap),
                    resourceSaver
                )

                // createAodStyle already fills this field, so it is only regenerated when empty.
                if (aodStyle.aodInspirationTimeThumbnail.isEmpty()) {
                    aodStyle.aodInspirationTimeThumbnail =
                        getAodInspirationTimeThumbnail(context, res = resourceSaver)
                }
                aodStyle.aodFullSquarePreviewThumbnail = fullAODBitmapPath
                aodStyle.aodFullscreenTimeThumbnail = AodPreviewUtils.saveFullscreenTimeThumbnail(
                    context,
                    inspirationTimeBitmapCopy,
                    lockWallpaperBitmap,
                    resourceSaver
                )

                LogUtils.d("DataGenerator", "fullAodBitmapPath :$fullAODBitmapPath")
                LogUtils.d("DataGenerator", "fullTimePath :${aodStyle.aodFullscreenTimeThumbnail}")
            }
        }
    }

    /**
     * Resolves the AOD type. A stored Setting_AodState wins; when it is unset, the type is 0 if
     * the AOD switch is on or a non-default theme is in use, else AodStyleHelper's type. Drive
     * mode or missing AOD support forces 0. Types 0, 1 and 2 map to aodType 10, 11 and 12, and
     * other values leave AodStyle's default. The resolved type is written back, and both clock
     * thumbnails are always generated.
     */
    private fun createAodStyle(
        context: Context,
        resourceSaver: ThemeResourceSaver
    ): AodStyle {
        val aodStyle = AodStyle()

        val aodEnable = SecureSettingsUtils.getSecureInt(
            context.contentResolver,
            "Setting_AodSwitchEnable",
            0
        )
        var aodType = Settings.Secure.getInt(
            context.contentResolver, "Setting_AodState", -1
        )
        LogUtils.d("DataGenerator", "setting aodType: $aodType")
        if (aodType == -1) {
            aodType = if (aodEnable == 1 || !ThemeStoreUtils.isDefaultThemeInUse(context)) {
                0
            } else {
                AodStyleHelper.getAodStyleType(context)
            }
        }

        if (AbsWallpapersApp.isDriveModeEnv() || !AppFeatureUtil.isAodSupported() || !DeviceUtil.isSupportAod(context)) {
            aodType = 0
        }
        LogUtils.d("DataGenerator", "fetch aod style and aodType is $aodType")
        when (aodType) {
            0 -> {
                aodStyle.aodType = 10
                val aodScreenStyle = AodProviderUtils.callAodProvider(
                    context,
                    "getAodScreenStyle",
                    null,
                    null
                )
                // get default aod style from aod provider
                aodStyle.aodThumbnail = aodScreenStyle?.getString("aodUrl")
                    ?: getDefaultAodThumbnail(context)
                // Without a provider answer, the thumbnail comes from getDefaultAodThumbnail, the
                // id is 0 and the style is not marked as from the store. Bundle getters return 0
                // or false for absent keys.
                aodStyle.aodId = aodScreenStyle?.getInt("aodId") ?: 0
                aodStyle.aodFromThemeStore = aodScreenStyle?.getBoolean("isStore") ?: false
            }

            1 -> {
                aodStyle.aodType = 11
            }

            2 -> {
                aodStyle.aodType = 12
            }
        }
        // Written back even when unchanged, so after this call the setting holds the resolved
        // value.
        setAodState(context, aodType)
        aodStyle.aodInspirationTimeThumbnail =
            getAodInspirationTimeThumbnail(context, res = resourceSaver)
        aodStyle.aodFullSquarePreviewThumbnail =
            getAodFullSquareThumbnail(context, res = resourceSaver)

        return aodStyle
    }

    /**
     * Uses a saver made here, leaving the shared resSaver untouched.
     */
    fun buildAodWallpaperStyle(context: Context, version: Int, isMainTheme: Boolean): AodStyle {
        return getAodWallpaperStyle(context, ThemeResourceSaver(context, version, isMainTheme))
    }

    /**
     * The full-square preview is generated only when panoramic AOD is supported; the other two
     * thumbnails always are.
     */
    fun getAodWallpaperStyle(context: Context, resSaver: ThemeResourceSaver): AodStyle {
        val aodStyle = AodStyle()
        aodStyle.aodType = AodStyleHelper.getAodStyleCode(context)
        aodStyle.aodFullscreenTimeThumbnail = getAodFullscreenTimeThumbnail(context, resSaver)
        if (KeyguardSettings.isPanoramicAodSupported(context)) {
            aodStyle.aodFullSquarePreviewThumbnail = getAodFullSquareThumbnail(context, resSaver)
        }
        aodStyle.aodInspirationTimeThumbnail = getAodInspirationTimeThumbnail(context, resSaver)
        LogUtils.d("DataGenerator", "getAodWallpaperStyle: $aodStyle")
        return aodStyle
    }

    /**
     * 读取给定URI的字节数组。
     *
     * @param uri 要读取的URI。
     * @return ByteArray? 读取的字节数组，如果读取失败则返回null。
     */
    private fun readUriBytes(context: Context, uri: Uri): ByteArray? {
        // Opens the URI read-only through an unstable provider client and reads it whole. A
        // missing client or descriptor, or any exception, gives null. finally closes the stream,
        // client and descriptor, including after the early returns.
        var inputStream: InputStream? = null
        var providerClient: ContentProviderClient? = null
        var assetFileDescriptor: AssetFileDescriptor? = null
        try {
            providerClient = context.contentResolver.acquireUnstableContentProviderClient(uri) ?: return null
            assetFileDescriptor = providerClient.openAssetFile(uri, "r") ?: return null
            inputStream = assetFileDescriptor.createInputStream()
            return inputStream.readAllBytes()
        } catch (e: AccessDeniedException) {
            LogUtils.e("DataGenerator", "getBitmapFromUri: e = $e")
            return null
        } catch (e: Exception) {
            LogUtils.e("DataGenerator", "getBitmapFromUri: e = $e")
            return null
        } finally {
            try {
                inputStream?.close()
            } catch (ioe: IOException) {
                LogUtils.e("DataGenerator", "getBitmapFromUri: ioe = ${ioe.message}")
            }
            providerClient?.close()
            assetFileDescriptor?.close()
        }
    }
}

/*
 * Discovers installed live wallpaper services and turns them into LiveWallpaper items with
 * thumbnails for display in a list. findLiveWallpapers drives the work: getResolveInfo queries a
 * few packages, getWallpaperInfo parses each service, visibility metadata and a hidden list filter
 * the results, and then one coroutine per remaining wallpaper loads a small and a normal thumbnail
 * sized by getCardPoint before createJob wraps them. Thumbnails are decoded by
 * loadThumbnailWithDrawableId at a density that scales them toward the card size, falling back to
 * the platform thumbnail and then to a generated placeholder. The placeholder is the only state
 * the coroutines share.
 */
package com.oplus.wallpapers.model.live

import android.app.WallpaperInfo
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.content.res.XmlResourceParser
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.service.wallpaper.WallpaperService
import android.util.Base64
import android.view.Gravity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import com.oplus.wallpapers.R
import com.oplus.wallpapers.WallpapersApp
import com.oplus.wallpapers.model.CardPointBase
import com.oplus.wallpapers.model.bean.LiveWallpaper
import com.oplus.wallpapers.utils.CardPointManager
import com.oplus.wallpapers.utils.HiddenWallpaperUtils.initHideWallpaperInfo
import com.oplus.wallpapers.utils.HiddenWallpaperUtils.isHideWallpaper
import com.oplus.wallpapers.utils.Logger
import com.oplus.wallpapers.utils.SettingsUtils
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlin.math.floor
import kotlin.math.max
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class WallpaperLoader {

    /**
     * Builds one list item, turning on dithering for bitmap-backed drawables so scaled thumbnails
     * show less banding. The pair flag comes from the service's "is_pair_wallpaper" meta-data and
     * is false when the key is absent.
     */
    internal fun createJob(
        thumbDrawable: Drawable,
        info: WallpaperInfo,
        position: Int,
        smallUriDrawable: Drawable?
    ): LiveWallpaper {
        if (thumbDrawable is BitmapDrawable) {
            thumbDrawable.paint.isDither = true
        }
        if (smallUriDrawable is BitmapDrawable) {
            smallUriDrawable.paint.isDither = true
        }
        val index = info.serviceInfo.metaData.getBoolean(IS_PAIR_WALLPAPER, false)
        return LiveWallpaper(position, smallUriDrawable, thumbDrawable, info, index)
    }

    /**
     * Chooses the target size for a thumbnail at a list position. When count is at most
     * MAX_NUMBER_DISPLAY, position 0 gets the large card and every other position gets the small
     * card. When count is larger, positions above MAX_NUMBER_DISPLAY get the grid card, and the
     * rest take the larger of the grid card and their own card in each dimension. For example,
     * grid (300,400) and small (200,500) give (300,500).
     */
    internal fun getCardPoint(
        position: Int,
        count: Int,
        cardPoint: CardPointBase
    ): Point {
        return if (count > MAX_NUMBER_DISPLAY) {
            if (position > MAX_NUMBER_DISPLAY) {
                cardPoint.gridCardPoint
            } else {
                val target =
                    (if (position == 0) cardPoint.largeCardPoint else cardPoint.smallCardPoint)
                Point(
                    max(cardPoint.gridCardPoint.x, target.x),
                    max(cardPoint.gridCardPoint.y, target.y)
                )
            }
        } else {
            if (position == 0) {
                cardPoint.largeCardPoint
            } else {
                cardPoint.smallCardPoint
            }
        }
    }

    private fun getHiddenInstance(context: Context): List<String> =
        initHideWallpaperInfo(context)

    /**
     * 查询指定包中可见的动态壁纸服务
     */
    private fun getOtherResolveInfo(
        context: Context,
        queryIntent: Intent,
        liveWallPackageName: String
    ): List<ResolveInfo> {
        val pm = context.packageManager
        val hiddenList = ArrayList<ResolveInfo>()
        hiddenList.addAll(pm.queryIntentServices(queryIntent.apply {
            setPackage(liveWallPackageName)
        }, PackageManager.GET_META_DATA))
        val resolveInfoList = ArrayList<ResolveInfo>()
        hiddenList.forEach {
            val isShowItem = it.serviceInfo?.metaData?.getBoolean("isVisible", true)
            val isVisiblePropertyKey = it.serviceInfo?.metaData?.getString("visible_AppFeature")
            val isNeedVisibleEngineApp = SettingsUtils.getBoolean(
                context.applicationContext.contentResolver,
                isVisiblePropertyKey,
                false
            )
            if (isShowItem == true && (isNeedVisibleEngineApp || isVisiblePropertyKey.isNullOrEmpty())) {
                Logger.d(TAG, "findLiveWallpapers visible with resolveInfo $it")
                resolveInfoList.add(it)
            }
        }
        return resolveInfoList
    }

    /**
     * Collects candidate services in this order: the package whose name is decoded from Base64,
     * then the system live picker, then, only when the ripple setting is on, the colorful engine
     * entries inserted at the front. The same Intent is reused, and each query resets its package
     * first.
     */
    private fun getResolveInfo(context: Context): List<ResolveInfo> {
        val pm = context.packageManager
        val resolveInfoList = ArrayList<ResolveInfo>()
        val queryIntent = Intent(WallpaperService.SERVICE_INTERFACE)
        val defaultLiveWallpackageName =
            String(Base64.decode("Y29tLm9uZXBsdXMud2FsbHBhcGVy", Base64.DEFAULT))
        resolveInfoList.addAll(
            pm.queryIntentServices(
                queryIntent.apply {
                    setPackage(defaultLiveWallpackageName)
                }, PackageManager.GET_META_DATA
            )
        )
        resolveInfoList.addAll(pm.queryIntentServices(queryIntent.apply {
            setPackage("com.android.wallpaper.livepicker")
        }, PackageManager.GET_META_DATA))
        if (SettingsUtils.getBoolean(
                context.applicationContext.contentResolver,
                "os.personalization.wallpaper.live.ripple.enable",
                false
            )
        ) {
            resolveInfoList.addAll(
                0,
                getOtherResolveInfo(context, queryIntent, "com.heytap.colorfulengine")
            )
        }
        return resolveInfoList
    }

    /**
     * Returns the index of the last entry whose label equals resolveLabel, or the list size when
     * none match, so the result can serve as an insertion point.
     */
    private fun getResolveInfoIndex(
        pm: PackageManager,
        resolveInfoList: List<ResolveInfo>,
        resolveLabel: String
    ): Int {
        var idx = resolveInfoList.size
        resolveInfoList.forEach {
            if (it.loadLabel(pm) == resolveLabel) {
                idx = resolveInfoList.indexOf(it)
            }
        }
        return idx
    }

    /**
     * Scans every tag of the service's wallpaper meta-data XML and returns the resource id of the
     * first "thumbnail" attribute. It returns -1 when there is no meta-data XML or no such
     * attribute. The finally block closes the parser on every path, including the early return
     * from inside the loop.
     */
    private fun getWallpaperId(
        context: Context,
        info: ServiceInfo
    ): Int {
        val parser: XmlResourceParser? = info.loadXmlMetaData(
            context.packageManager,
            WallpaperService.SERVICE_META_DATA
        )
        if (parser == null) {
            return -1
        }
        try {
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                val attrCount = parser.attributeCount
                for (i in 0 until attrCount) {
                    if (WALLPAPER_THUMBNAIL == parser.getAttributeName(i)) {
                        return parser.getAttributeResourceValue(i, -1)
                    }
                }
            }
            return -1
        } finally {
            parser.close()
        }
    }

    /**
     * Returns null instead of throwing when the service's wallpaper XML is malformed or
     * unreadable, so the caller can skip that service.
     */
    private fun getWallpaperInfo(
        info: ResolveInfo,
        context: Context
    ): WallpaperInfo? {
        var r: WallpaperInfo? = null
        try {
            r = WallpaperInfo(context, info)
        } catch (e: XmlPullParserException) {
            Logger.w(TAG, "getWallpaperInfo Skipping wallpaper ${info.serviceInfo}, e:${e.message}")
        } catch (e: IOException) {
            Logger.w(TAG, "getWallpaperInfo Skipping wallpaper ${info.serviceInfo}, e:${e.message}")
        }
        return r
    }

    /**
     * Decodes a drawable from another package so that it just covers point. A first bounds-only
     * pass reads the source size. A source smaller than point in either dimension returns null so
     * the caller can fall back.
     */
    internal fun loadThumbnailWithDrawableId(
        context: Context,
        drawableId: Int,
        packageName: String,
        point: Point
    ): Drawable? {
        return try {
            //参数校验
            if (point.x == 0 || point.y == 0) {
                Logger.e(TAG, "loadThumbnailWithDrawableId point error : $point")
                return null
            }
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            var resources =
                context.packageManager.getResourcesForApplication(packageName)
            BitmapFactory.decodeResource(resources, drawableId, options)
            options.inJustDecodeBounds = false
            options.inScaled = true
            val nMaxWidth = options.outWidth
            val nMaxHeight = options.outHeight
            if (nMaxWidth < point.x || nMaxHeight < point.y) {
                return null
            }
            // Scales by the smaller of the two ratios so the decoded bitmap covers point in both
            // dimensions. For example, a 1080x1920 source and a 540x720 point give ratios 2.0 and
            // 2.67, so inDensity becomes 2 times inTargetDensity, the bitmap is halved to 540x960,
            // and the width fits exactly.
            if (nMaxWidth.toFloat() / point.x > nMaxHeight.toFloat() / point.y) {
                options.inDensity = floor(
                    nMaxHeight.toFloat() / point.y.toFloat() * options.inTargetDensity.toFloat()
                ).toInt()
            } else {
                options.inDensity = floor(
                    nMaxWidth.toFloat() / point.x.toFloat() * options.inTargetDensity.toFloat()
                ).toInt()
            }
            val bitmap = BitmapFactory.decodeResource(resources, drawableId, options)
            BitmapDrawable(bitmap)
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.e(TAG, "loadThumbnailWithDrawableId NameNotFoundException: " + e.message)
            null
        } catch (e: IllegalArgumentException) {
            Logger.e(TAG, "loadThumbnailWithDrawableId IllegalArgumentException: " + e.message)
            null
        }
    }

    /**
     * Tries the "thumbnail" resource scaled to point. If the id is not positive or decoding
     * returns null, it falls back to the platform's own thumbnail loading, which may also return
     * null.
     */
    internal fun loadThumbnailWithWallpaperInfo(
        context: Context,
        info: WallpaperInfo,
        point: Point
    ): Drawable? {
        val wallpaperId = getWallpaperId(context, info.serviceInfo)
        if (wallpaperId > 0) {
            val thumbnail = loadThumbnailWithDrawableId(
                context,
                wallpaperId,
                info.packageName,
                point
            )
            if (thumbnail != null) {
                return thumbnail
            }
        } else {
            Logger.e(TAG, "loadThumbnailWithWallpaperInfo getWallpaperId == 0")
        }
        return info.loadThumbnail(context.packageManager)
    }

    /**
     * Fills a bitmap of the configured default size with the theme color and draws the default
     * thumbnail over it. Gravity.CENTER keeps the drawable centered at its own size within the
     * bounds instead of stretching it.
     */
    internal fun newDefaultThumbnail(context: Context): BitmapDrawable {
        val resources = context.resources
        val paint =
            Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
                textAlign = Paint.Align.CENTER
                color = ResourcesCompat.getColor(resources, R.color.main_theme_color, null)
                isDither = true
            }
        val width = resources.getDimension(R.dimen.live_wallpaper_default_thumbnail_width).toInt()
        val height = resources.getDimension(R.dimen.live_wallpaper_default_thumbnail_height).toInt()
        val defaultBitmapDrawable =
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.live_wallpaper_default_thumbnail,
                null
            ) as BitmapDrawable
        defaultBitmapDrawable.setBounds(0, 0, width, height)
        defaultBitmapDrawable.setGravity(Gravity.CENTER)
        val c = Canvas()
        val thumbnail: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        c.setBitmap(thumbnail)
        c.drawPaint(paint)
        defaultBitmapDrawable.draw(c)
        return BitmapDrawable(resources, thumbnail)
    }

    /**
     * Must be called from a coroutine. Filtering runs on the caller's context, and only thumbnail
     * loading runs on dispatcher.
     */
    suspend fun findLiveWallpapers(
        context: Context,
        dispatcher: CoroutineDispatcher
    ): List<LiveWallpaper> {
        val hiddenList = getHiddenInstance(context)
        val realResolveInfo: MutableList<WallpaperInfo> = ArrayList()
        val defaultThumbnail = Ref.ObjectRef<BitmapDrawable>()
        val result = ArrayList<LiveWallpaper>()

        val resolveInfoList = getResolveInfo(context)
        resolveInfoList.forEach {
            // Services whose WallpaperInfo cannot be built are dropped silently here; the reason
            // is already logged.
            val wallpaperInfo = getWallpaperInfo(it, context) ?: return@forEach
            val isShowItem = it.serviceInfo?.metaData?.getBoolean("isVisible", true)
            // Only an explicit false hides the item; a missing key or missing metadata keeps it.
            if (isShowItem == false) {
                Logger.w(TAG, "findLiveWallpapers not visible with resolveInfo $it")
            } else {
                val packageName =
                    wallpaperInfo.packageName
                val className =
                    wallpaperInfo.serviceName
                val isHide =
                    isHideWallpaper(packageName, className, hiddenList)
                if (isHide) {
                    Logger.d(
                        TAG,
                        "findLiveWallpapers hide = packageName $packageName className = $className"
                    )
                } else {
                    realResolveInfo.add(wallpaperInfo)
                }
            }
        }
        Logger.d(
            TAG,
            "findLiveWallpapers size: ${realResolveInfo.size}"
        )


        val asyncJob: ArrayList<Deferred<LiveWallpaper>> = ArrayList()
        // supervisorScope returns only after every async job has finished. A failing job does not
        // cancel its siblings, but its exception is rethrown by the await call below.
        supervisorScope {
            realResolveInfo.forEachIndexed { i, info ->
                asyncJob += async(dispatcher) {
                    var smallUriDrawable: Drawable? = null
                    // A positive "thumbnail_small_uri" resource id enables the small thumbnail.
                    // First the drawable is scaled to the fold card size when that size exists.
                    // Otherwise, or if scaling returns null, it is loaded unscaled from the
                    // wallpaper's package.
                    val resourceId = info.serviceInfo.metaData.getInt(THUMBNAIL_SMALL_URI, -1)
                    if (resourceId > 0) {
                        smallUriDrawable = CardPointManager.get(context).foldThumbCardPoint?.let {
                            loadThumbnailWithDrawableId(
                                context, resourceId, info.serviceInfo.packageName,
                                getCardPoint(i, realResolveInfo.size, it)
                            )
                        }
                        if (smallUriDrawable == null) {
                            smallUriDrawable = resourceId.let {
                                val packageContext = context.createPackageContext(
                                    info.serviceInfo.packageName,
                                    0
                                )
                                AppCompatResources.getDrawable(packageContext, it)
                            }
                        }
                    }
                    // The placeholder is built only when a thumbnail cannot be loaded and reused
                    // once stored. Because jobs may run in parallel, more than one job can build
                    // it.
                    val thumb = loadThumbnailWithWallpaperInfo(
                        context,
                        info,
                        getCardPoint(
                            i,
                            realResolveInfo.size,
                            CardPointManager.get(context).normalCardPoint
                        )
                    )
                        ?: defaultThumbnail.element ?: newDefaultThumbnail(context).also {
                            defaultThumbnail.element = it
                        }
                    createJob(thumb, info, i, smallUriDrawable)
                }
            }
        }
        // Awaiting in creation order keeps the results aligned with realResolveInfo.
        asyncJob.forEach {
            result.add(it.await())
        }
        // Sorts by each item's index property; lists of zero or one item are returned as they are.
        if (result.size > 1) {
            result.sortBy { it.index }
        }
        return result
    }

    companion object {
        private const val TAG = "WallpaperLoader"
        private const val IS_PAIR_WALLPAPER = "is_pair_wallpaper"
        private const val THUMBNAIL_SMALL_URI = "thumbnail_small_uri"
        private const val WALLPAPER_THUMBNAIL = "thumbnail"
        /**
         * Read from the application context's resources when the companion object is first
         * initialised, so the application context must already be available by then.
         */
        private val MAX_NUMBER_DISPLAY =
            WallpapersApp.getAppContext().resources.getInteger(R.integer.live_list_column_size)
    }
}

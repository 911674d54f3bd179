/*
 * Builds the live wallpaper lists from wallpaper services installed in a fixed set of packages. It
 * parses each service into a WallpaperInfo, drops invisible, hidden and, depending on the entry
 * point, mixed or non-mixed video wallpapers, then loads thumbnails for the rest concurrently on
 * the caller's dispatcher. findLiveWallpapers keeps services whose video file has no mix entry,
 * and findVideoLiveWallpapers keeps only those that have one. Both share getResolveInfo,
 * getWallpaperInfo, the thumbnail loaders and createJob, and size thumbnails through getCardPoint
 * from each item's position and the total count. Results come back ordered by their position in
 * the filtered service list.
 */
package com.oplus.wallpapers.core.data.model.live

import android.app.WallpaperInfo
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.content.res.Resources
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

import com.oplus.wallpaper.sdk.WallpaperGetter
import com.oplus.wallpapers.core.data.R
import com.oplus.wallpapers.core.data.model.CardPointBase
import com.oplus.wallpapers.core.data.model.bean.LiveWallpaper
import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.core.data.utils.CardPointManager
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.GlideOptionsUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.WallpaperThumbnailUtils

import java.io.IOException

import kotlin.math.floor

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Instances hold no fields; the only shared value is MAX_NUMBER_DISPLAY in the companion, read
 * from application resources when the class is initialised.
 */
class WallpaperLoader {
    /**
     * Get all live wallpapers' thumbnails asynchronously.
     * @param[dispatcher] which coroutine dispatcher to use.
     * @return A list of [LiveWallpaper]s, [Drawable] and [WallpaperInfo] are not null
     */
    suspend fun findLiveWallpapers(
        context: Context,
        // coroutine dispatcher to use
        dispatcher: CoroutineDispatcher
    ): List<LiveWallpaper> {

        // Hidden entries are fetched once and matched against every service's package and class
        // name in the loop below.
        val hiddenInstanceList: List<String?> = getHiddenInstance(context)


        ////////////////////////////////////////////////////////////////////////////////////////////
        // Detect the valid WallpaperInfo
        val validService: MutableList<WallpaperInfo> = ArrayList()
        // Captured by every async job below; the placeholder is built the first time a service has
        // no thumbnail and is then reused instead of being rendered again.
        var defaultThumbnail: BitmapDrawable? = null

        val wallpaperGetter = WallpaperGetter.getInstance(context)
        // Keys are video file names; a non-empty value marks the wallpaper as part of a mix, which
        // this method excludes and findVideoLiveWallpapers keeps.
        val wallpaperMixInfo: Map<String?, String?> = wallpaperGetter.mixWallpapers

        // The order of getResolveInfo decides the order of validService, and so each wallpaper's
        // index, its card size and its place in the result.
        for (resolveInfo in getResolveInfo(context)) {
            var info = getWallpaperInfo(resolveInfo, context)
            // Services whose wallpaper XML fails to parse come back as null and are skipped
            // without stopping the scan.
            if (info == null) continue
            val metaInfo = resolveInfo.serviceInfo?.metaData
            if (metaInfo != null) {
                // A missing isVisible key defaults to true, so only an explicit false hides the
                // service; a service without any metaData is kept.
                if (!metaInfo.getBoolean("isVisible", true)) {
                    LogUtils.warning(TAG, "findLiveWallpapers not visible with resolveInfo $resolveInfo")
                    continue
                }
            }
            val pkgName = info.packageName
            val className = info.serviceName

            if (GlideOptionsUtils.isHiddenWallpaper(pkgName, className, hiddenInstanceList)) {
                LogUtils.debug(
                    TAG, "findLiveWallpapers hide = "
                            + "packageName " + pkgName + " className = " + className
                )
            } else {
                val videoFile = resolveInfo.serviceInfo?.metaData?.getString(VIDEO_FILE, "")
                // An empty or missing video file never reaches the map, so such services always
                // count as non-mixed and are kept.
                val mixPkgName = if (videoFile.isNullOrEmpty()) null else wallpaperMixInfo[videoFile]

                if (mixPkgName.isNullOrEmpty()) {
                    // The index used later is the position in this filtered list, not in the
                    // resolve list.
                    validService.add(info)

                } else {
                    LogUtils.debug(
                        TAG, "findLiveWallpapers mix wallpaper pkgName = "
                                + pkgName + " className = " + className
                    )
                }
            }
        }
        LogUtils.debug(TAG, "findLiveWallpapers size: " + validService.size)

        ////////////////////////////////////////////////////////////////////////////////////////////
        // Load the thumbnail from WallpaperInfo
        val result = mutableListOf<LiveWallpaper>()

        // One async job per valid service; coroutineScope returns only after all jobs finish, and
        // an exception in any job cancels the others and is rethrown from this call.
        val jobs = mutableListOf<Deferred<LiveWallpaper>>()
        coroutineScope {
            validService.forEachIndexed { index, info ->
                jobs.add(
                    async(
                        dispatcher
                    ) {
                        // The small thumbnail first comes from the URI for the small variant (flag
                        // true); an empty URI or a failed decode leaves it null for the resource
                        // fallback below.
                        val thumbnailUri = WallpaperThumbnailUtils.getLiveWallpaperThumbnailUri(
                            info.serviceInfo, true
                        )
                        var drawableSmall: Drawable? = null
                        if (!thumbnailUri.isNullOrEmpty()) {
                            val thumbBitmap: Bitmap? =
                                AssetsUtil.decodeBitmapFromAnySource(context, thumbnailUri)

                            if (thumbBitmap != null) {
                                drawableSmall = BitmapDrawable(context.resources, thumbBitmap)

                            }
                        }
                        // In the fold-only device state the large URI passed to the result is the
                        // empty string; otherwise it is the URI for the non-small variant.
                        val thumbnailLargeUri = if (DisplayUtils.isFoldOnlyDeviceState(context)) {
                            ""
                        } else {
                            WallpaperThumbnailUtils.getLiveWallpaperThumbnailUri(
                                info.serviceInfo, false
                            )
                        }

                        if (drawableSmall == null) {
                            // Fallback reads a resource id from the thumbnail_small_uri metadata
                            // key; the -1 default and any non-positive value leave the small
                            // thumbnail null.
                            val thumbnailResId: Int =
                                info.serviceInfo.metaData.getInt(
                                    "thumbnail_small_uri",
                                    -1
                                )
                            if (thumbnailResId > 0) {
                                // When a fold card size exists, the resource is decoded scaled
                                // down to that card; if that yields null, for example because the
                                // image is smaller than the card, the full-size drawable is loaded
                                // through the service package's context.
                                val cardPointBase = CardPointManager.getCardPoint(context).foldThumbCardPoint
                                if (cardPointBase != null) {
                                    val packageName: String = info.serviceInfo.packageName
                                    drawableSmall =
                                        loadThumbnailWithDrawableId(
                                            context, thumbnailResId, packageName,
                                            getCardPoint(index, validService.size, cardPointBase)
                                        )
                                    if (drawableSmall == null) {
                                        drawableSmall = AppCompatResources.getDrawable(
                                            context.createPackageContext(
                                                info.serviceInfo.packageName, 0
                                            ), thumbnailResId
                                        )
                                    }
                                } else {
                                    drawableSmall = AppCompatResources.getDrawable(
                                        context.createPackageContext(
                                            info.serviceInfo.packageName, 0
                                        ), thumbnailResId
                                    )
                                }
                            }
                        }

                        // The main thumbnail is sized for the normal card set; when every loader
                        // returns null the shared placeholder is used, so thumbnailDrawable is
                        // never null.
                        val pointNormal = getCardPoint(
                            index, validService.size, CardPointManager.getCardPoint(context).normalCardPoint
                        )
                        val thumbnailDrawable: Drawable =
                            loadThumbnailWithWallpaperInfo(context, info, pointNormal)
                                ?: (if (defaultThumbnail == null) newDefaultThumbnail(context)
                                    .apply { defaultThumbnail = this } else defaultThumbnail)!!

                        return@async createJob(
                            thumbnailDrawable, info, index, drawableSmall,
                            thumbnailLargeUri
                        )
                    })
            }

        }
        // Jobs are awaited in creation order, so one failing job surfaces here; sorting by index
        // keeps the list in discovery order.
        for (job in jobs) {
            result.add(job.await())
        }

        if (result.size > 1) {
            result.sortBy {
                it.index
            }
        }

        return result
    }

    /**
     * Reuses one intent and changes its target package before each query, so every query must set
     * the package first. GET_META_DATA is required because later code reads serviceInfo.metaData
     * for visibility, video file and thumbnail ids.
     */
    private fun getResolveInfo(context: Context): List<ResolveInfo> {
        val packageManager: PackageManager = context.packageManager

        val resolveInfoList = mutableListOf<ResolveInfo>()
        val pickupIntent = Intent(WallpaperService.SERVICE_INTERFACE)
        // The first target package name is Base64-decoded at runtime before being set on the
        // intent.
        pickupIntent.setPackage(String(Base64.decode("Y29tLm9uZXBsdXMud2FsbHBhcGVy", Base64.DEFAULT)))
        resolveInfoList.addAll(
            packageManager.queryIntentServices(
                pickupIntent,
                PackageManager.GET_META_DATA
            )
        )

        pickupIntent.setPackage("com.android.wallpaper.livepicker")
        resolveInfoList.addAll(
            packageManager.queryIntentServices(
                pickupIntent,
                PackageManager.GET_META_DATA
            )
        )

        // The extra package is queried only with the live ripple feature on, and its services are
        // inserted at position 0, so they take the lowest indices and the first, large card.
        // getOtherResolveInfo changes the shared intent's package, so it stays the last query
        // here.
        if (AppFeatureUtil.isLiveRippleEnabled()) {
            resolveInfoList.addAll(
                0,
                getOtherResolveInfo(context, pickupIntent, "com.heytap.colorfulengine")
            )
        }
        return resolveInfoList
    }

    /**
     * Queries one package and keeps a service only when its isVisible metadata is true (a missing
     * key counts as true, missing metaData as not visible) and its visible_AppFeature is null,
     * empty, or names a feature that is enabled.
     */
    private fun getOtherResolveInfo(
        context: Context,
        pickupIntent: Intent,
        pkg: String
    ): List<ResolveInfo> {
        val packageManager: PackageManager = context.packageManager
        val infos1 = mutableListOf<ResolveInfo>()
        val resolveInfoList = mutableListOf<ResolveInfo>()
        pickupIntent.setPackage(pkg)
        infos1.addAll(packageManager.queryIntentServices(pickupIntent, PackageManager.GET_META_DATA))
        for (info in infos1) {
            val isVisible = info.serviceInfo?.metaData
                ?.getBoolean("isVisible", true)
            val visibleFeatureName = info.serviceInfo?.metaData?.getString("visible_AppFeature")
            if (isVisible == true && (AppFeatureUtil.getBooleanFeature(
                    visibleFeatureName,
                    false
                ) || visibleFeatureName == null || visibleFeatureName.isEmpty())
            ) {
                LogUtils.debug(TAG, "findLiveWallpapers visible with resolveInfo $info")
                resolveInfoList.add(info)
            }
        }

        return resolveInfoList
    }

    /**
     * Scans every entry and returns the position of the last one whose label equals label, or the
     * list size when none matches; with labels [A, B, A] and label A it returns 0, since indexOf
     * finds the first equal entry.
     */
    private fun getResolveInfoIndex(
        packageManager: PackageManager,
        resolveInfos: List<ResolveInfo>,
        label: String
    ): Int {
        var index = resolveInfos.size
        for (ri in resolveInfos) {
            if (ri.loadLabel(packageManager) == label) {
                index = resolveInfos.indexOf(ri)
            }
        }

        return index
    }

    /**
     * XML and IO parse failures are logged and turned into null, which callers treat as skip; any
     * other exception propagates to the caller.
     */
    private fun getWallpaperInfo(resolveInfo: ResolveInfo, context: Context): WallpaperInfo? {
        var info: WallpaperInfo? = null

        try {
            info = WallpaperInfo(context, resolveInfo)
        } catch (e: XmlPullParserException) {
            LogUtils.warning(
                TAG, "getWallpaperInfo Skipping wallpaper ${resolveInfo.serviceInfo}, " +
                        "e:${e.message}"
            )

        } catch (e: IOException) {
            LogUtils.warning(
                TAG, "getWallpaperInfo Skipping wallpaper ${resolveInfo.serviceInfo}, " +
                        "e:${e.message}"
            )
        }

        return info
    }

    /**
     * The returned list is handed as-is to GlideOptionsUtils.isHiddenWallpaper for each service.
     */
    private fun getHiddenInstance(context: Context): List<String?> {
        // Filter 1: filter wallpaper which not shown on system picker.
        val hiddenInstanceList: List<String?> =
            GlideOptionsUtils.initHideWallpaperInfo(context)
        return hiddenInstanceList
    }

    /**
     * Create a [LiveWallpaper] from [WallpaperInfo].
     *
     */
    internal fun createJob(
        thumb: Drawable?, info: WallpaperInfo, index: Int, thumbSmall: Drawable?,
        thumbnailLargeUri: String?,
    ): LiveWallpaper {

        // Dithering is switched on only for bitmap-backed drawables; other drawable types pass
        // through unchanged.
        if (thumb is BitmapDrawable) {
            thumb.paint.isDither = true
        }

        if (thumbSmall is BitmapDrawable) {
            thumbSmall.paint.isDither = true
        }

        // 是否可以被当做一对联动壁纸
        val isPairWallpaper = info.serviceInfo.metaData.getBoolean(IS_PAIR_WALLPAPER, false)

        // With a default given, getString returns the empty string when the key is missing, so the
        // non-null assertion holds in that case and a non-video wallpaper carries an empty video
        // file.
        val videoFile = info.serviceInfo.metaData.getString(VIDEO_FILE, "")!!

        return LiveWallpaper(
            index, thumbSmall, thumb, info, isPairWallpaper, thumbnailLargeUri, videoFile
        )
    }

    /**
     * Draws the placeholder onto a bitmap of the wallpaper image dimensions: the paint first fills
     * the whole canvas with the background color, then the placeholder drawable is drawn over it.
     * A new bitmap is created on every call, which is why callers cache the result.
     */
    internal fun newDefaultThumbnail(context: Context): BitmapDrawable {
        val resources: Resources = context.resources
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
            textAlign = Paint.Align.CENTER
            color = ResourcesCompat.getColor(
                resources,
                R.color.live_wallpaper_thumbnail_background, null
            )
            isDither = true
        }

        // Dimensions are truncated to whole pixels, so 212.7 px becomes 212.
        val width = resources.getDimension(R.dimen.wallpaper_image_width).toInt()
        val height = resources.getDimension(R.dimen.wallpaper_image_height).toInt()

        val drawable: BitmapDrawable =
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.livewallpaper_placeholder,
                null
            ) as BitmapDrawable

        // Bounds cover the whole bitmap, and centre gravity keeps the placeholder image centred
        // within them.
        drawable.setBounds(0, 0, width, height)
        drawable.gravity = Gravity.CENTER

        val canvas = Canvas()
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        canvas.setBitmap(result)
        canvas.drawPaint(paint)
        drawable.draw(canvas)

        return BitmapDrawable(resources, result)
    }

    /**
     * Tries three sources in turn: the non-small thumbnail URI, the thumbnail resource from the
     * service XML decoded to fit point, then WallpaperInfo.loadThumbnail. It returns null only if
     * all three fail; getWallpaperId can throw the declared exceptions.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    internal suspend fun loadThumbnailWithWallpaperInfo(
        context: Context,
        info: WallpaperInfo,
        point: Point
    ): Drawable? {
        val thumbnailUri = WallpaperThumbnailUtils.getLiveWallpaperThumbnailUri(info.serviceInfo, false)
        if (!thumbnailUri.isNullOrEmpty()) {
            val thumbBitmap = AssetsUtil.decodeBitmapFromAnySource(context, thumbnailUri)
            if (thumbBitmap != null) {
                return BitmapDrawable(context.resources, thumbBitmap)
            }
        }

        // Load the thumbnail according to metaData from [WallpaperInfo].
        val thumbId: Int = getWallpaperId(context, info.serviceInfo)

        // getWallpaperId returns -1 when there is no XML or attribute; any non-positive id is
        // logged and skips straight to the platform thumbnail loader.
        if (thumbId > 0) {
            val packageName = info.packageName
            val drawable = loadThumbnailWithDrawableId(context, thumbId, packageName, point)

            if (drawable != null) {
                return drawable
            }
        } else {
            LogUtils.error(TAG, "loadThumbnailWithWallpaperInfo getWallpaperId == 0")
        }

        // Last resort; this may still return null, which callers replace with the placeholder.
        return info.loadThumbnail(context.packageManager)
    }


    /**
     * Loads a wallpaper thumbnail by resource ID from the wallpaper service package,
     * scaled down towards the given card size.
     */
    internal fun loadThumbnailWithDrawableId(
        context: Context,
        thumbId: Int,
        packageName: String,
        point: Point
    ): Drawable? {
        // Returns null when the card size has a zero side, the package is not found, the image is
        // smaller than the card in either dimension, or decoding throws IllegalArgumentException.
        var drawable: BitmapDrawable? = null
        try {
            // Guards the divisions by point.x and point.y below.
            if (point.x == 0 || point.y == 0) {
                LogUtils.error(TAG, "loadThumbnailWithDrawableId point error : $point")
                return null
            }
            val options = BitmapFactory.Options()
            // The bounds-only pass reads outWidth and outHeight without allocating pixels, and
            // decodeResource also fills inTargetDensity from the resources' display density, which
            // the scaling below relies on.
            options.inJustDecodeBounds = true
            val resources = context.packageManager.getResourcesForApplication(packageName)
            BitmapFactory.decodeResource(resources, thumbId, options)
            options.inJustDecodeBounds = false
            options.inScaled = true
            // Only images at least as large as the card in both dimensions are decoded; smaller
            // ones yield null so callers fall back to an unscaled load.
            if (options.outWidth >= point.x && options.outHeight >= point.y) {
                val widthFactor = options.outWidth.toFloat() / point.x.toFloat()
                val heightFactor = options.outHeight.toFloat() / point.y.toFloat()
                // Uses the smaller of the two factors, so both sides stay at or above the card
                // size. Example: image 1080x2400, card 540x1000, target density 480: factors 2.0
                // and 2.4, inDensity = 960, scale 480/960 = 0.5, giving 540x1200.
                if (widthFactor > heightFactor) {
                    options.inDensity = floor((options.inTargetDensity * heightFactor).toDouble()).toInt()
                } else {
                    options.inDensity = floor((options.inTargetDensity * widthFactor).toDouble()).toInt()
                }
                drawable = BitmapDrawable(BitmapFactory.decodeResource(resources, thumbId, options))
            }
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtils.error(TAG, "loadThumbnailWithDrawableId NameNotFoundException: ${e.message}")
        } catch (e: IllegalArgumentException) {
            LogUtils.error(TAG, "loadThumbnailWithDrawableId IllegalArgumentException: ${e.message}")
        }
        return drawable
    }

    /**
     * With at most MAX_NUMBER_DISPLAY items, index 0 gets the large card and the others the small
     * card. With more items, each axis takes the larger of the grid and large/small sizes up to
     * that index, and later indices get the grid size. If the limit were 6 with 10 items, index 6
     * takes the max size and index 7 the grid size.
     */
    internal fun getCardPoint(index: Int, resolve: Int, point: CardPointBase): Point {
        return if (resolve > MAX_NUMBER_DISPLAY) {
            if (index > MAX_NUMBER_DISPLAY) {
                point.gridCardPoint
            } else {
                Point(
                    Integer.max(
                        point.gridCardPoint.x,
                        if (index == 0) point.largeCardPoint.x else point.smallCardPoint.x
                    ),
                    Integer.max(
                        point.gridCardPoint.y,
                        if (index == 0) point.largeCardPoint.y else point.smallCardPoint.y
                    )
                )
            }
        } else {
            if (index == 0) point.largeCardPoint else point.smallCardPoint
        }
    }

    companion object {
        const val IS_PAIR_WALLPAPER = "is_pair_wallpaper"
        private const val TAG = "WallpaperLoader"
        const val VIDEO_FILE = "video_file"

        /**
         * Read once from the application singleton, so that instance must exist before this class
         * is first used.
         */
        private val MAX_NUMBER_DISPLAY = AbsWallpapersApp.getInstance().resources.getInteger(
            R.integer.max_number_of_system_wallpapers_displayed
        )

        /**
         * Walks the service's wallpaper XML and returns the resource id of the first attribute
         * named thumbnail on any tag. It returns -1 when there is no metadata, no such attribute,
         * or the attribute is not a resource reference; use closes the parser on every exit,
         * including the early return.
         */
        @Throws(IOException::class, XmlPullParserException::class)
        fun getWallpaperId(context: Context, service: ServiceInfo): Int {
            val sp = service.loadXmlMetaData(
                context.packageManager, WallpaperService.SERVICE_META_DATA
            ) ?: return -1

            sp.use {
                // Scan every parser event for a "thumbnail" attribute.
                while (it.next() != XmlPullParser.END_DOCUMENT) {
                    // attributeCount is -1 on events other than start tags, so the inner loop runs
                    // only for start tags.
                    val attrCount = it.attributeCount
                    for (index in 0 until attrCount) {
                        if ("thumbnail" == it.getAttributeName(index)) {
                            return it.getAttributeResourceValue(index, -1)
                        }
                    }
                }
            }

            return -1
        }
    }

    /**
     * Same pipeline as findLiveWallpapers with the mix filter inverted: only services whose video
     * file maps to a non-empty mix entry are kept, then thumbnails, card sizes and ordering are
     * handled identically.
     */
    suspend fun findVideoLiveWallpapers(
        context: Context, dispatcher: CoroutineDispatcher
    ): List<LiveWallpaper> {

        // Hidden wallpapers are excluded here as well, before the mix check.
        val hiddenInstanceList: List<String?> = getHiddenInstance(context)

        ////////////////////////////////////////////////////////////////////////////////////////////
        // Detect the valid WallpaperInfo
        val validService: MutableList<WallpaperInfo> = ArrayList()

        // Shared lazily built placeholder, captured by all jobs in this call only.
        var defaultThumbnail: BitmapDrawable? = null
        val maps: Map<String?, String?> = WallpaperGetter.getInstance(context).mixWallpapers

        for (resolveInfo in getResolveInfo(context)) {
            var info = getWallpaperInfo(resolveInfo, context)
            if (info == null) continue

            val metaInfo = resolveInfo.serviceInfo?.metaData
            if (metaInfo != null) {
                if (!metaInfo.getBoolean("isVisible", true)) {
                    // As in findLiveWallpapers, only an explicit false for isVisible skips the
                    // service.
                    LogUtils.warning(TAG, "findVideoLiveWallpapers not visible with resolveInfo $resolveInfo")
                    continue
                }
            }

            val pkgName = info.packageName
            val className = info.serviceName

            if (GlideOptionsUtils.isHiddenWallpaper(pkgName, className, hiddenInstanceList)) {
                LogUtils.debug(
                    TAG, "findVideoLiveWallpapers hide = "
                            + "packageName " + pkgName + " className = " + className
                )
            } else {
                val videoFile = resolveInfo.serviceInfo?.metaData?.getString(VIDEO_FILE, "")
                // A service with video_file "a.mp4" is kept only if the map holds a non-empty
                // value for "a.mp4"; a missing or empty video file drops it.
                if (!(videoFile.isNullOrEmpty()) && !maps[videoFile].isNullOrEmpty()) {
                    LogUtils.debug(
                        TAG,
                        "findVideoLiveWallpapers pkgName = " + pkgName + " className = " + className
                    )
                    validService.add(info)
                }
            }
        }
        LogUtils.debug(TAG, "findVideoLiveWallpapers size: " + validService.size)

        ////////////////////////////////////////////////////////////////////////////////////////////
        // Load the thumbnail from WallpaperInfo
        val result = mutableListOf<LiveWallpaper>()

        val jobs = mutableListOf<Deferred<LiveWallpaper>>()
        coroutineScope {
            // Indices restart at 0 in this filtered list, so card sizes here depend only on the
            // count of mixed wallpapers.
            validService.forEachIndexed { index, info ->
                jobs.add(
                    async(
                        dispatcher
                    ) {
                        val thumbnailUri = WallpaperThumbnailUtils.getLiveWallpaperThumbnailUri(
                            info.serviceInfo,
                            true
                        )
                        var drawableSmall: Drawable? = null
                        if (!thumbnailUri.isNullOrEmpty()) {
                            val thumbBitmap: Bitmap? =
                                AssetsUtil.decodeBitmapFromAnySource(context, thumbnailUri)

                            if (thumbBitmap != null) {
                                drawableSmall = BitmapDrawable(context.resources, thumbBitmap)
                            }
                        }

                        // Same rule as the non-video path: in the fold-only state the large URI is
                        // the empty string.
                        val thumbnailUriLarge = if (DisplayUtils.isFoldOnlyDeviceState(context)) {
                            ""
                        } else {
                            WallpaperThumbnailUtils.getLiveWallpaperThumbnailUri(info.serviceInfo, false)
                        }

                        if (drawableSmall == null) {
                            val thumbnailResId: Int =
                                info.serviceInfo.metaData.getInt(
                                    "thumbnail_small_uri",
                                    -1
                                )

                            // Non-positive ids from thumbnail_small_uri leave the small thumbnail
                            // null.
                            if (thumbnailResId > 0) {
                                val cardPointBase = CardPointManager.getCardPoint(context).foldThumbCardPoint
                                if (cardPointBase != null) {
                                    val packageName: String = info.serviceInfo.packageName
                                    drawableSmall =
                                        loadThumbnailWithDrawableId(
                                            context, thumbnailResId, packageName,
                                            getCardPoint(index, validService.size, cardPointBase)
                                        )
                                    if (drawableSmall == null) {
                                        drawableSmall = AppCompatResources.getDrawable(
                                            context.createPackageContext(
                                                info.serviceInfo.packageName,
                                                0
                                            ),
                                            thumbnailResId
                                        )
                                    }
                                } else {
                                    drawableSmall = AppCompatResources.getDrawable(
                                        context.createPackageContext(
                                            info.serviceInfo.packageName,
                                            0
                                        ),
                                        thumbnailResId
                                    )
                                }
                            }
                        }

                        val pointNormal = getCardPoint(
                            index,
                            validService.size,
                            CardPointManager.getCardPoint(context).normalCardPoint
                        )
                        // The placeholder fallback guarantees a non-null main thumbnail for every
                        // kept service.
                        val thumbnailDrawable: Drawable =
                            loadThumbnailWithWallpaperInfo(context, info, pointNormal)
                                ?: (if (defaultThumbnail == null) newDefaultThumbnail(context).apply {
                                defaultThumbnail = this
                            } else defaultThumbnail)!!

                        return@async createJob(
                            thumbnailDrawable,
                            info,
                            index,
                            drawableSmall,
                            thumbnailUriLarge
                        )
                    }
                )
            }
        }

        // Awaiting in creation order rethrows the first job failure here; the sort keeps results
        // ordered by index.
        for (job in jobs) {
            result.add(job.await())
        }

        if (result.size > 1) {
            result.sortBy {
                it.index
            }
        }

        return result
    }
}

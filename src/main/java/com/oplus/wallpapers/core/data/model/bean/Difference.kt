/*
 * Holds one wallpaper's bitmaps and depth data and loads them from paths, asset sources or a
 * content URI. parse fills wallpaperBitmap, and parseAiImage then builds depthBitmap and maskPath
 * on top of it, so parse should run first when fromTemp is true. The depth setters mirror each
 * bitmap's alpha channel into a byte array under a shared lock. getSourceBitmap picks the best
 * available bitmap for display. Parceling carries no state: only a marker int is written, and a
 * blank instance is rebuilt from it.
 */
package com.oplus.wallpapers.core.data.model.bean

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.room.Ignore
import com.oplus.wallpapers.core.data.model.themes.FreehandBrushstrokesStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.core.data.utils.InspirationConfig
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.DeviceUtil
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.ByteBuffer

open class Difference : Parcelable {

    companion object CREATOR : Parcelable.Creator<Difference> {
        private const val TAG = "InspirationThemeTemplate"

        override fun createFromParcel(parcel: Parcel): Difference {
            // The int that writeToParcel writes is read and discarded, so every unparceled object
            // is a fresh instance with all fields at their defaults.
            return parcel.readInt().run { Difference() }
        }

        override fun newArray(size: Int): Array<Difference?> {
            return arrayOfNulls(size)
        }
    }

    @Ignore
    var cacheDepthBitmapBytes: ByteArray? = null

    /**
     * Filled only by the depthBitmap setter, with one alpha byte per pixel in row order.
     */
    var depthBitmapBytes: ByteArray? = null

    /**
     * Shared by both depth setters so each bitmap and its byte copy are replaced together.
     */
    private val depthLock = Object()

    @Transient
    var depthBitmap: Bitmap? = null
        set(value) {
            // convert to ByteArray and store depth bitmap bytes
            if (!InspirationConfig.isEnabled()) {
                // When InspirationConfig is enabled, the whole assignment is dropped and both the
                // field and its bytes keep their old values.
                synchronized(depthLock) {
                    depthBitmapBytes = null
                    if (value != null) {
                        // One byte per pixel because the copy below uses ALPHA_8. For example, a
                        // 1080×2400 bitmap needs 2,592,000 bytes.
                        val byteArray = ByteArray(value.width * value.height)
                        depthBitmapBytes = byteArray
                        // For a recycled bitmap, the bytes stay as a zero-filled array of the
                        // right size, but the field keeps its previous bitmap.
                        if (!value.isRecycled) {
                            // The mutable ALPHA_8 copy holds only the alpha channel. It is
                            // recycled right after its pixels are copied, and the caller's bitmap
                            // is left untouched.
                            val tmpBitmap = value.copy(Bitmap.Config.ALPHA_8, true)
                            tmpBitmap.copyPixelsToBuffer(ByteBuffer.wrap(byteArray))
                            tmpBitmap.recycle()
                            field = value
                        }
                    } else {
                        field = value
                    }
                }
            }
        }

    @Ignore
    var cacheDepthBitmap: Bitmap? = null
        set(value) {
            // Same steps as the depthBitmap setter, but it writes cacheDepthBitmapBytes.
            if (!InspirationConfig.isEnabled()) {
                synchronized(depthLock) {
                    cacheDepthBitmapBytes = null
                    if (value != null) {
                        val byteArray = ByteArray(value.width * value.height)
                        cacheDepthBitmapBytes = byteArray
                        if (!value.isRecycled) {
                            val tmpBitmap = value.copy(Bitmap.Config.ALPHA_8, true)
                            tmpBitmap.copyPixelsToBuffer(ByteBuffer.wrap(byteArray))
                            tmpBitmap.recycle()
                            field = value
                        }
                    } else {
                        field = value
                    }
                }
            }
        }

    @Ignore
    var fillBitmap: Bitmap? = null

    // real source Bitmap
    @Transient
    var wallpaperBitmap: Bitmap? = null

    @Ignore
    var fashionStickyBitmap: Bitmap? = null

    @Ignore
    var landFashionStickyBitmap: Bitmap? = null

    // style bean
    @Ignore
    var freehandBrushstrokesStyle: FreehandBrushstrokesStyle? = null

    @Ignore
    var tiltShiftBlurBitmap: Bitmap? = null

    @Transient
    var aodWallpaper: Drawable? = null

    @Transient
    var aodWallpaperDepth: Drawable? = null

    @Transient
    var matrix: Matrix? = null

    @Transient
    var templateAllPatternPath: MutableList<String>? = null

    var allStickyResPath: MutableList<String>? = null

    var allMiddleResPath: MutableList<String>? = null

    var defaultH: Float = 0f

    var supportDepth = false

    var defaultIndex = 0

    var depthOriginPath: String = ""

    // mask 多边形
    var maskPath: Array<PointF>? = null

    /**
     * Priority order is tilt-shift blur, then fill, then the raw wallpaper. The first two are
     * skipped if null or recycled, but wallpaperBitmap is returned as it is, even if null or
     * recycled.
     */
    fun getSourceBitmap(): Bitmap? {
        if (null != this.tiltShiftBlurBitmap && !this.tiltShiftBlurBitmap!!.isRecycled) {
            return this.tiltShiftBlurBitmap
        }
        if (null != this.fillBitmap && !this.fillBitmap!!.isRecycled) {
            return this.fillBitmap
        }
        return this.wallpaperBitmap
    }

    open fun initAllResource(context: Context) {}

    open suspend fun parse(
        context: Context,
        wallpaper: String,
        isMainScreenState: Boolean? = null,
        fromTemp: Boolean = false,
        needUpdateStyle: Boolean = false
    ) {
        // The service lookup uses !!, so a missing IThemeEditService throws here. A null
        // isMainScreenState counts as false for the cache key but as true for path mapping and
        // decoding below.
        val cacheKey = ServiceProvider.getService(IThemeEditService::class.java)!!.memoryCacheGetCacheKey(
            wallpaper,
            DeviceUtil.isFoldOnlyDeviceState(context),
            isMainScreenState == true
        )
        var bitmap = ServiceProvider.getService(IThemeEditService::class.java)!!.memoryCacheGet(cacheKey)
        // On a cache miss, the path is first remapped for fold-device screens and then decoded. A
        // failed decode leaves wallpaperBitmap null.
        if (bitmap == null) {
            val realPath = ServiceProvider.getService(IThemeEditService::class.java)!!.transferFilePathForFold(
                context, wallpaper, isMainScreenState ?: true, fromTemp
            )
            bitmap = AssetsUtil.decodeBitmapFromAnySource(
                context, realPath, null, isMainScreenState ?: true
            )
        }
        wallpaperBitmap = bitmap
    }

    suspend fun parseAiImage(
        context: Context,
        originAiImage: String,
        aiImage: String,
        fromTemp: Boolean = false,
        isMainScreenState: Boolean? = null,
        data: InspirationThemeData? = null
    ) {
        if (originAiImage.isEmpty() && aiImage.isEmpty()) {
            LogUtils.w(TAG, "originAiImage is empty, aiImage is empty")
            return
        }
        var bitmap: Bitmap? = null
        // aiImage takes precedence. originAiImage is used only when aiImage is empty, but the
        // contour path below is always derived from originAiImage.
        val realPath = if (aiImage.isEmpty()) {
            LogUtils.d(TAG, "aiImage is empty use $originAiImage instead")
            originAiImage
        } else {
            aiImage
        }
        // Without an explicit screen state, a theme counts as main when data reports parentThemeId
        // -1. A null data therefore gives false.
        val isMainModel = isMainScreenState ?: (data?.parentThemeId == -1)
        // Unlike parse, a missing service is tolerated here: the raw path becomes the cache key
        // and the cache read is skipped.
        val cacheKey = ServiceProvider.getService(IThemeEditService::class.java)?.memoryCacheGetCacheKey(
            realPath, DeviceUtil.isFoldOnlyDeviceState(context), isMainModel
        ) ?: realPath
        bitmap = ServiceProvider.getService(IThemeEditService::class.java)?.memoryCacheGet(cacheKey)
        if (bitmap == null) {
            bitmap = AssetsUtil.decodeBitmapFromAnySource(
                context, realPath, null, isMainModel
            )
        }
        if (bitmap != null) {
            LogUtils.d(
                TAG,
                "parseAiImage path = $realPath, isMainModel = $isMainModel, fromTemp = $fromTemp, data = $data"
            )
            // When fromTemp is true, the AI image is masked with the current wallpaperBitmap. If
            // masking yields null, the wallpaper itself becomes the depth bitmap.
            if (fromTemp) {
                bitmap = BitmapUtils2.applyAlphaMask(bitmap, wallpaperBitmap)
                if (bitmap == null) {
                    bitmap = wallpaperBitmap
                }
            }
            bitmap?.let {
                // The contour file sits beside the image. For example, /x/pic.webp maps to
                // /x/pic_contours.txt, and /x/color_os_wallpaper_ai_1.png maps to
                // /x/color_os_wallpaper_ai_contours.txt. Any other name leaves maskPath unchanged.
                // replace swaps every occurrence of the matched text in the path.
                supportDepth = true
                val fileName = originAiImage.split(File.separator).last()
                when {
                    fileName.startsWith("color_os_wallpaper_ai") -> {
                        val depthPath = originAiImage.replace(
                            fileName,
                            "color_os_wallpaper_ai_contours.txt"
                        )
                        parseAiPath(context, depthPath, isMainModel)
                    }

                    originAiImage.endsWith(".webp") -> {
                        val depthPath = originAiImage.replace(".webp", "_contours.txt")
                        parseAiPath(context, depthPath, isMainModel)
                    }

                    originAiImage.endsWith(".png") -> {
                        val depthPath = originAiImage.replace(".png", "_contours.txt")
                        parseAiPath(context, depthPath, isMainModel)
                    }
                }
            }
        }
        // Assigned even when decoding failed, so a null result clears the previous depth bitmap.
        // The assignment goes through the setter and is ignored when InspirationConfig is enabled.
        depthBitmap = bitmap
        LogUtils.d(TAG, "depthBitmap $depthBitmap")
    }

    fun parseAiPath(context: Context, aiPath: String, isMainScreen: Boolean = true) {
        if (TextUtils.isEmpty(aiPath)) {
            return
        }
        maskPath = if (aiPath.startsWith("content://")) {
            loadDepthBitmapInLocal(context, aiPath)
        } else {
            AssetsUtil.loadDepthMaskPoints(context, aiPath, isMainScreen)
        }
    }

    private fun loadDepthBitmapInLocal(context: Context, aiPath: String): Array<PointF>? {
        if (TextUtils.isEmpty(aiPath)) {
            LogUtils.w(TAG, "Parameter fileName is null or empty !")
            return null
        }
        val uri = Uri.parse(aiPath)
        val contentResolver = context.contentResolver
        val maskPoints = mutableListOf<PointF>()
        var inputStream: InputStream? = null
        var br: BufferedReader? = null
        try {
            inputStream = contentResolver.openInputStream(uri)
            br = BufferedReader(InputStreamReader(inputStream))
            var line: String?
            while (br.readLine().also { line = it } != null) {
                // Each useful line holds an x and a y separated by one space. Lines that do not
                // split into exactly two tokens are skipped.
                val point = line?.split(" ") ?: emptyList()
                if (point.size == 2) {
                    maskPoints.add(PointF(point[0].toFloat(), point[1].toFloat()))
                }
            }
        } catch (e: FileNotFoundException) {
            LogUtils.w(TAG, "loadDepthBitmapInLocal file not found $e")
        } finally {
            try {
                inputStream?.close()
                br?.close()
            } catch (e: IOException) {
                LogUtils.w(TAG, "close inputStream error")
            }
        }
        return maskPoints.toTypedArray()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only this marker int is written, and createFromParcel reads it back and discards it.
        dest.writeInt(1)
    }
}

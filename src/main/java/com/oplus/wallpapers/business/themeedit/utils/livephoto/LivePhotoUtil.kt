package com.oplus.wallpapers.business.themeedit.utils.livephoto

import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import android.content.ContentResolver
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.oplus.vfxsdk.naive.coe.engine.TexCreateInfo
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.core.data.model.bean.OLivePhotoFileInfo
import com.oplus.wallpapers.core.data.model.bean.PlayableMediaDBEntity
import com.oplus.wallpapers.core.data.model.bean.parseEisInfo
import android.graphics.BitmapFactory
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.extension.ExtThemeData
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.gallery.olive_decoder.reader.JpegReader
import com.oplus.gallery.olive_decoder.source.PathSource
import com.oplus.gallery.olive_decoder.xmp.XmpInfo
import com.oplus.gallery.utils.OliveStreamFinder
import com.oplus.mmediakit.mediainfo.LivePhotoReader
import java.io.File
import java.io.RandomAccessFile

/**
 * File, uri and network helpers for the live photo (playable media) edit flow.
 */
object LivePhotoUtil {

    /** Decoded olive (live photo) file: the primary picture's XMP, valid when it names the motion-photo video. */
    class OLiveDecodeResult(private val oliveData: XmpInfo?) {
        fun getOliveData(): XmpInfo? = oliveData
        fun isValid(): Boolean = oliveData?.containerItems?.any { it.semantic == "MotionPhoto" && it.length > 0 } == true
    }

    /** Reads the olive XMP of the picture at [path]; null when the file is no readable JPEG. */
    @JvmStatic
    fun decodeOLivePhoto(path: String, context: Context): OLiveDecodeResult? {
        val sections = runCatching { JpegReader(PathSource(path)).readSections() }.getOrNull() ?: return null
        return OLiveDecodeResult(OliveStreamFinder.findJpegPair(sections)?.second)
    }

    /**
     * Live-photo info of the olive picture at [uri] (a path or file uri): picture size, cover time,
     * byte range of the embedded video and its EIS data; null when it is no olive photo. [isUseDepth]
     * is recorded as depth support; [entity] (the scene's stored media) is not needed for parsing.
     */
    @JvmStatic
    fun parseOLivePhotoInfo(uri: String, context: Context, isUseDepth: Boolean, entity: PlayableMediaDBEntity?): OLivePhotoFileInfo? {
        val path = Uri.parse(uri).takeIf { it.scheme == ContentResolver.SCHEME_FILE }?.path ?: uri
        val decoded = decodeOLivePhoto(path, context) ?: return null
        val xmp = decoded.getOliveData()
        if (xmp == null || !decoded.isValid()) return null
        val items = xmp.containerItems
        val videoIndex = items.indexOfFirst { it.semantic == "MotionPhoto" }
        val tailLength = items.drop(videoIndex).sumOf { it.length.toLong() + it.padding.coerceAtLeast(0) }
        val eisJson = getHomoMatrix(path, context, xmp)
        val eisInfo = parseEisInfo(eisJson)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        return OLivePhotoFileInfo(
            isPlayable = true, width = bounds.outWidth, height = bounds.outHeight, isSupportVideoDepth = isUseDepth,
            homoMatrix = eisJson, eisInfo = eisInfo, coverTimeUS = xmp.coverTimeUs, coverTime = xmp.coverTimeUs / 1000,
            videoOffset = File(path).length() - tailLength, videoLength = items[videoIndex].length.toLong(),
            videoWidth = eisInfo?.videoSize?.getOrNull(0) ?: 0, videoHeight = eisInfo?.videoSize?.getOrNull(1) ?: 0,
            rotation = eisInfo?.videoOrientation ?: 0,
        )
    }

    /**
     * The live-photo extension JSON (EIS / homography info) stored in the olive photo's embedded
     * video, which sits at the end of the file after the items listed before it; "" when absent.
     */
    @JvmStatic
    fun getHomoMatrix(path: String, context: Context, oliveData: XmpInfo): String {
        val items = oliveData.containerItems ?: return ""
        val videoIndex = items.indexOfFirst { it.semantic == "MotionPhoto" }
        if (videoIndex < 0) return ""
        val videoLength = items[videoIndex].length.toLong()
        val tailLength = items.drop(videoIndex).sumOf { it.length.toLong() + it.padding.coerceAtLeast(0) }
        val temp = File(context.cacheDir, "olive_video_${System.nanoTime()}.mp4")
        return try {
            RandomAccessFile(path, "r").use { file ->
                file.seek(file.length() - tailLength)
                val buffer = ByteArray(videoLength.toInt())
                file.readFully(buffer)
                temp.writeBytes(buffer)
            }
            LivePhotoReader.readFromFile(temp).orEmpty()
        } catch (e: Exception) {
            LogUtils.w(TAG, "getHomoMatrix failed: $path, ${e.message}")
            ""
        } finally {
            temp.delete()
        }
    }

    /** Colour standard of the scene's playable media (lock for the lock scene, home otherwise); 0 when unknown. */
    fun getColorStandardType(scene: FunctionScene?, extThemeData: ExtThemeData?): Int =
        playableMediaOf(scene, extThemeData)?.colorStandard ?: 0

    /** Decode bit depth of the scene's playable media; 0 when unknown. */
    fun getPlayableBitsDepthFlag(scene: FunctionScene?, extThemeData: ExtThemeData?): Int =
        playableMediaOf(scene, extThemeData)?.playableBitsDepth ?: 0

    /** Texture format for decoding the scene's playable media: 16-bit float for 16-bit depth, 10-bit for 10-bit (HDR), else 8-bit. */
    fun getPixelFormat(scene: FunctionScene, extThemeData: ExtThemeData?): TexCreateInfo.PixelFormat =
        when (getPlayableBitsDepthFlag(scene, extThemeData)) {
            16 -> TexCreateInfo.PixelFormat.RGBA16Float
            10 -> TexCreateInfo.PixelFormat.RGB10A2Unorm
            else -> TexCreateInfo.PixelFormat.RGBA8Unorm
        }

    /** Whether the playable media of the aggregator's theme is switched on for its current function scene. */
    fun isLivePlayEnabled(viewModelAggr: ViewModelAggregator): Boolean {
        val theme = viewModelAggr.themeData?.inspirationTheme
        val media = if (viewModelAggr.functionScene == FunctionScene.LOCK) {
            theme?.lockWallpaperStyle?.playableMediaDBEntity
        } else {
            theme?.homeWallpaperStyle?.playableMediaDBEntity
        }
        return media?.playableMediaIsOpen == true
    }

    private fun playableMediaOf(scene: FunctionScene?, extThemeData: ExtThemeData?) =
        if (scene == FunctionScene.LOCK) {
            extThemeData?.extLockWallpaperStyle?.extPlayableMediaDBEntity
        } else {
            extThemeData?.extHomeWallpaperStyleData?.extPlayableMediaDBEntity
        }

    private const val TAG = "LivePhotoUtil"

    /**
     * Deletes a temporary media file given as a file path, a file:// uri or a content:// uri of
     * this app's FileProvider. Null or empty input deletes nothing.
     */
    @JvmStatic
    fun deleteFileByPath(path: String?, context: Context) {
        if (path.isNullOrEmpty()) return
        val uri = Uri.parse(path)
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            deleteUri(path, context)
            return
        }
        val file = File(if (uri.scheme == ContentResolver.SCHEME_FILE) uri.path ?: path else path)
        if (file.exists() && !file.delete()) {
            LogUtils.w(TAG, "deleteFileByPath failed: $path")
        }
    }

    /** Deletes the content behind a content:// uri; other forms go through deleteFileByPath. */
    @JvmStatic
    /**
     * Sends the scene's live photo video to the AI unit for frame interpolation: the files are
     * granted through [client] (video read, [backPath] written), then [onResult] gets [backPath]
     * on success or "" on failure/cancel. [frame] is the frame shown while the request runs.
     */
    fun requestAiInterpolation(
        wrapper: com.oplus.wallpapers.business.themeedit.edit.func.FunctionWrapper,
        client: VideoFrameInterpolationController,
        requestId: String,
        scene: FunctionScene,
        videoUri: String,
        frame: android.graphics.Bitmap?,
        backPath: String,
        onResult: (String) -> Unit
    ) {
        val (backUri, videoFileUri) = client.prepareResourceUris(videoUri, backPath)
        if (backUri == null || videoFileUri == null) {
            onResult("")
            return
        }
        LogUtils.d("LivePhotoUtil", "requestAiInterpolation $requestId scene=$scene frame=${frame?.width}x${frame?.height}")
        val request = VideoFrameInterpolationController.InsertRequestData(requestId, videoFileUri.toString(), backUri.toString())
        client.insertVideo(scene, request) { _, code, _ ->
            onResult(if (code == VideoFrameInterpolationController.SUCCESS_CODE || code == VideoFrameInterpolationController.CALLBACK_SUCCESS_CODE) backPath else "")
        }
    }

    fun deleteUri(uri: String, context: Context) {
        val parsed = Uri.parse(uri)
        if (parsed.scheme != ContentResolver.SCHEME_CONTENT) {
            deleteFileByPath(uri, context)
            return
        }
        try {
            context.contentResolver.delete(parsed, null, null)
        } catch (e: Exception) {
            LogUtils.w(TAG, "deleteUri failed: $uri, ${e.message}")
        }
    }

    /**
     * True when none of the themes (lock or home playable media of each) refers to the given
     * path or uri.
     */
    @JvmStatic
    fun isVideoNotInThemes(path: String, themes: List<InspirationThemeData?>?): Boolean {
        return themes.orEmpty().filterNotNull().none { theme ->
            refersTo(theme.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity, path) ||
                refersTo(theme.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity, path)
        }
    }

    /**
     * True when the theme being edited (this screen's aggregator and the other screen's data) no
     * longer refers to the path, so the left-over media file may be removed.
     */
    @JvmStatic
    fun shouldDeleteOriginLivePhoto(context: Context, path: String, aggr: ViewModelAggregator): Boolean {
        return isVideoNotInThemes(path, listOf(aggr.themeData, ViewModelManagerRegistry.getInspirationData(aggr)))
    }

    private fun refersTo(entity: PlayableMediaDBEntity, path: String): Boolean {
        return entity.playableMediaUri == path || entity.playableMediaVideoUri == path ||
            entity.playableMediaImageUri == path || entity.videoDepthMediaUri == path ||
            entity.depthFieldImagePath == path
    }

    /** True when the active network can reach the internet. */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** Opens a file path or uri for reading; null when it cannot be opened. The caller closes it when done. */
    @JvmStatic
    fun openFileDescriptor(uri: String, context: Context): ParcelFileDescriptor? {
        return try {
            val parsed = Uri.parse(uri)
            when (parsed.scheme) {
                ContentResolver.SCHEME_CONTENT -> context.contentResolver.openFileDescriptor(parsed, "r")
                ContentResolver.SCHEME_FILE -> ParcelFileDescriptor.open(File(parsed.path ?: uri), ParcelFileDescriptor.MODE_READ_ONLY)
                else -> ParcelFileDescriptor.open(File(uri), ParcelFileDescriptor.MODE_READ_ONLY)
            }
        } catch (e: Exception) {
            LogUtils.w(TAG, "openFileDescriptor failed: $uri, ${e.message}")
            null
        }
    }
}

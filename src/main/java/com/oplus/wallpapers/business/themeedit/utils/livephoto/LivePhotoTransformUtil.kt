/*
 * Exports the clipped video part of a live photo to outputFilePath, then, for HDR sources, swaps
 * in an SDR transcode of that export. transformVideo builds the clipping, the crop and scale
 * effects and the export settings, and its result reaches the caller only through onResult from
 * the listener. The crop helpers and shouldScaleDown share the object-level fields currentWidth,
 * currentHeight, maxResolution, frameIntervalUs and needsScaleToFit. The crop helpers write the
 * cropped size and shouldScaleDown reads it later, so the helpers must run first. transcodeToSdr
 * and getVideoCropFactor are called only after a successful export, and they work on the exported
 * file.
 */
package com.oplus.wallpapers.business.themeedit.utils.livephoto

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.util.Size
import com.google.common.collect.ImmutableList
import com.oplus.mmediakit.media3.common.u
import com.oplus.mmediakit.media3.effect.h1
import com.oplus.mmediakit.media3.effect.m1
import com.oplus.mmediakit.media3.transformer.ExportException
import com.oplus.mmediakit.media3.transformer.h0
import com.oplus.mmediakit.media3.transformer.j
import com.oplus.mmediakit.media3.transformer.k1
import com.oplus.mmediakit.media3.transformer.s
import com.oplus.mmediakit.media3.transformer.v
import com.oplus.mmediakit.media3.transformer.x
import com.oplus.mmediakit.media3.transformer.z1
import com.oplus.mmediakit.mediainfo.LivePhotoReader
import com.oplus.mmediakit.transcoder.export.SimpleTranscoder
import com.oplus.mmediakit.transcoder.export.TrackConfig
import com.oplus.mmediakit.transcoder.internal.io.MediaExtractorSource
import com.oplus.mmediakit.transcoder.internal.utils.MediaFormatUtils
import com.oplus.mmediakit.videofx.CropEffectUtils
import com.oplus.mmediakit.videofx.matrix.HomoMatrixEffect
import com.oplus.wallpapers.core.data.model.bean.EisInfo
import com.oplus.wallpapers.core.data.model.bean.OLivePhotoFileInfo
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DeviceUtils
import java.io.File
import java.io.IOException
import kotlin.math.max
import org.json.JSONObject

object LivePhotoTransformUtil {
    const val TAG = "LivePhotoTransformUtil"
    /**
     * These are lower bounds for the crop rect: 0 for the left and top edges, and 1 for the right
     * and bottom edges.
     */
    const val DEFAULT_RECT_COORDINATE_MAX = 1
    const val DEFAULT_RECT_COORDINATE = 0
    /**
     * These are indices into EisInfo.cropRect, which is read in left, top, right, bottom order.
     */
    const val LEFT_COORDINATE = 0
    const val TOP_COORDINATE = 1
    const val RIGHT_COORDINATE = 2
    const val BOTTOM_COORDINATE = 3
    /**
     * Only these two orientations swap width and height in the crop helpers and in the
     * scale-to-fit branch.
     */
    const val RULE_ROTATION_90 = 90
    const val RULE_ROTATION_270 = 270

    /**
     * onResult receives (path, code, message, elapsed ms). Code 0 comes with outputFilePath and
     * the time since startTime; -1 comes with an empty path, the error message and -1. fileInfo
     * and its videoFrameRate must be non-null, or the !! operators throw.
     */
    @JvmStatic
    fun transformVideo(
        context: Context,
        fileInfo: OLivePhotoFileInfo?,
        inputFilePath: String,
        outputFilePath: String,
        startTime: Long,
        bitmap: Bitmap?,
        onResult: (String, Int, String, Long) -> Unit,
    ) {
        // The override of e reports success, and for HDR sources it first runs the SDR transcode
        // on the finished file. The override of c receives an ExportException and reports failure.
        val transformerListener = object : k1.e {
            override fun e(composition: j, result: h0) {
                super.e(composition, result)
                if (fileInfo?.isHdr == true) {
                    AppLogger.i(TAG, "OliveUtil livePhoto is HDR")
                    val sdrPath = "${outputFilePath}_sdr"
                    // The crop factor is read back from the exported file's SEI data. When it is
                    // null, transcodeToSdr leaves the FOV settings untouched.
                    val cropFactor = getVideoCropFactor(outputFilePath)
                    val outPutFile = transcodeToSdr(
                        context,
                        outputFilePath,
                        sdrPath,
                        cropFactor,
                        fileInfo.transLut
                    )
                    // Nothing to replace when the transcode was skipped
                    if (outPutFile != outputFilePath) {
                        // File operations can throw here. When one does, onResult is reached only
                        // with -1, and the export at outputFilePath may already be deleted.
                        try {
                            // Replace original file with SDR version
                            File(outputFilePath).delete()
                            val success = File(outPutFile).renameTo(File(outputFilePath))
                            if (!success) {
                                AppLogger.e(TAG, "Failed to rename $outPutFile to $outputFilePath")
                                // Try copy as fallback
                                File(outPutFile).copyTo(File(outputFilePath), overwrite = true)
                                File(outPutFile).delete()
                            }
                        } catch (e: Exception) {
                            AppLogger.e(TAG, "Error during file operations: ${e.message}")
                            onResult("", -1, e.message ?: "", -1)
                            return
                        }
                    }
                    // Reports outputFilePath, which holds the SDR version when the transcode ran.
                    onResult(
                        outputFilePath,
                        0,
                        "",
                        System.currentTimeMillis() - startTime
                    )
                } else {
                    AppLogger.i(TAG, "OliveUtil livePhoto is not HDR")
                    onResult(
                        outputFilePath,
                        0,
                        "",
                        System.currentTimeMillis() - startTime
                    )
                }
            }

            override fun c(composition: j, result: h0, exception: ExportException) {
                AppLogger.e(
                    TAG,
                    "transformVideo onError" +
                            " Code: ${exception.errorCode};" +
                            " onError message: ${exception.message}; " +
                            "onError exception : $exception"
                )
                onResult("", -1, exception.message ?: "", -1)
            }
        }
        // This is the length of half a frame at the given frame rate; at 30 fps it is 15,000,000 /
        // 30 = 500,000, the same as the field's default. A frame rate of 0 makes this integer
        // division throw.
        frameIntervalUs = 15_000_000L / fileInfo!!.videoFrameRate!!
        // The clip end is the cover time plus 5,000 in the cover time's own unit; the clip start
        // sits one frameIntervalUs earlier, clamped at 0.
        val clippingEndMs: Long = fileInfo.coverTimeUS + 5_000
        val clippingBuilder = u.d.a_2()
        // Clipping is only applied when the end time is set
        if (clippingEndMs != -9223372036854775807L) {
            val eisMatrices = fileInfo.eisInfo?.photoEisMatrix
            // When photo EIS matrices exist and smallVideoDur is nonzero, the clip is taken from
            // the end of the short video instead. For example, smallVideoDur 3000 at 30 fps gives
            // end 3,000,000 and start 2,500,000.
            if (eisMatrices != null && fileInfo.smallVideoDur != 0L) {
                clippingBuilder.j(max(fileInfo.smallVideoDur * 1000L - frameIntervalUs, 0L))
                clippingBuilder.h(fileInfo.smallVideoDur * 1000L)
            } else {
                clippingBuilder.j(max(clippingEndMs - frameIntervalUs, 0L))
                clippingBuilder.h(clippingEndMs)
            }
        }
        val clippingConfiguration = clippingBuilder.f()
        // The media item combines the clip window above with a second window built from the
        // video's offset and length in the file.
        val mediaItem = u.c()
            .j(inputFilePath)
            .b(clippingConfiguration)
            .e("video/mp4")
            .f(buildClippingConfiguration(fileInfo.videoOffset, fileInfo.videoLength))
            .a()
        val videoEffects: ImmutableList.Builder<h1> = ImmutableList.builder()
        // When eisInfo or videoSize is missing, the size is 0 and every size-dependent crop below
        // is skipped. A missing crop factor defaults to 1.1 on each axis.
        val originWidth = fileInfo.eisInfo?.videoSize?.get(0) ?: 0
        val originHeight = fileInfo.eisInfo?.videoSize?.get(1) ?: 0
        val cropFactorWidth = fileInfo.eisInfo?.eisCropFactor?.get(0) ?: 1.1f
        val cropFactorHeight = fileInfo.eisInfo?.eisCropFactor?.get(1) ?: 1.1f
        // EIS crop logic
        var rotation = fileInfo.eisInfo?.videoOrientation ?: -1
        // These fields are seeded with the source size so that shouldScaleDown sees it when no
        // crop helper overwrites them.
        currentWidth = originWidth
        currentHeight = originHeight
        // Effects are chosen by case. An old-version file with an edited cover gets only the zoom
        // crop. An old-version file with an unedited cover gets the matrix effect, the EIS crop
        // and the zoom crop, in that order. A newer file with an unedited cover gets only the EIS
        // crop. A newer file with an edited cover gets no crop effect.
        if (fileInfo.isOldVersion) {
            if (fileInfo.isLivePhotoCoverEdited) {
                if (originWidth > 0 && originHeight > 0) {
                    val zoomCropEffect =
                        createZoomCropEffect(
                            originWidth,
                            originHeight,
                            rotation,
                            cropFactorWidth,
                            cropFactorHeight
                        )
                    videoEffects.add(zoomCropEffect)
                }
            } else {
                if (rotation != -1) {
                    // The matrix effect is handed the clip start, computed the same way as the
                    // clipping start above, not the clip end.
                    val matrixEffect = createMatrixEffect(
                        rotation,
                        max(clippingEndMs - frameIntervalUs, 0L),
                        fileInfo
                    )
                    videoEffects.add(matrixEffect)
                }
                if (originWidth > 0
                    && originHeight > 0
                ) {
                    val eisCropEffect =
                        fileInfo.eisInfo?.let {
                            createEisCropEffect(
                                originWidth,
                                originHeight,
                                rotation,
                                it
                            )
                        }
                    // createEisCropEffect returns null for a missing or out-of-range cropRect, and
                    // that effect is then left out.
                    if (eisCropEffect != null) {
                        videoEffects.add(eisCropEffect)
                    }
                    // The zoom crop is added after the EIS crop, so its output size overwrites the
                    // shared size the EIS crop set.
                    val zoomCropEffect =
                        createZoomCropEffect(
                            originWidth,
                            originHeight,
                            rotation,
                            cropFactorWidth,
                            cropFactorHeight
                        )
                    videoEffects.add(zoomCropEffect)
                }

            }
        } else {
            if (!fileInfo.isLivePhotoCoverEdited) {
                rotation = fileInfo.eisInfo?.videoOrientation ?: -1
                if (originWidth > 0
                    && originHeight > 0
                ) {
                    val eisCropEffect =
                        fileInfo.eisInfo?.let {
                            createEisCropEffect(
                                originWidth,
                                originHeight,
                                rotation,
                                it
                            )
                        }
                    if (eisCropEffect != null) {
                        videoEffects.add(eisCropEffect)
                    }
                }

            }
        }
        // This reads the size left by the last crop helper that ran, and it also resets
        // maxResolution for this device.
        needsScaleToFit = shouldScaleDown(currentWidth, currentHeight)
        val scaledWidth: Int
        val scaledHeight: Int

        if (needsScaleToFit) {
            if (rotation == RULE_ROTATION_90 || rotation == RULE_ROTATION_270) {
                // 竖屏模式，以高度为基准
                scaledHeight = maxResolution
                // For rotated video the long side is fixed at maxResolution, and the other side
                // comes from the same aspect ratio using truncating integer division.
                scaledWidth = scaledHeight * currentHeight / currentWidth
            } else {
                // 横屏模式，以宽度为基准
                scaledWidth = maxResolution
                // For example, a 3000x2000 input on a phone gives 1800 x (1800*2000/3000) =
                // 1800x1200.
                scaledHeight = scaledWidth * currentHeight / currentWidth
            }
            videoEffects.add(m1.b(scaledWidth, scaledHeight))
            AppLogger.i(
                TAG,
                "OliveUtil LanczosResample scaleToFit $scaledWidth * $scaledHeight"
            )
        } else {
            // When no scaling is needed, these values feed only the log line below.
            scaledWidth = originWidth
            scaledHeight = originHeight
        }

        AppLogger.i(
            TAG,
            "OliveUtil transformVideo original: $originWidth * $originHeight, input: $currentWidth * $currentHeight, " +
                    "target: $scaledWidth * $scaledHeight, rotation: $rotation"
        )

        // The composition applies no audio effects and the list built above as video effects, in
        // the order they were added.
        val videoComposition = v.b_2(mediaItem)
            .e(true)
            .c(
                x(
                    ImmutableList.of(),
                    videoEffects.build()
                )
            )
            .a()
        // The listener object above is attached here, so both result paths go back to this call's
        // onResult.
        val transformer = k1.c(context)
            .g("video/hevc")
            .f(
                s.b_2(context)
                    .h(
                        z1.b_2()
                            .c(30000000)
                            .a()
                    )
                    .g()
            )
            .b(transformerListener)
            .c()
        transformer.Q(
            videoComposition,
            outputFilePath
        )
    }

    /**
     * This returns null unless all four cropRect entries exist and form a non-empty rect inside
     * originWidth x originHeight. On success it stores the rect's extents in currentWidth and
     * currentHeight.
     */
    @JvmStatic
    fun createEisCropEffect(
        originWidth: Int,
        originHeight: Int,
        rotation: Int,
        eisInfo: EisInfo
    ): h1? {
        val cropRectList = eisInfo.cropRect
        if (cropRectList != null
            && cropRectList.getOrNull(TOP_COORDINATE) != null
            && cropRectList.getOrNull(BOTTOM_COORDINATE) != null
            && cropRectList.getOrNull(LEFT_COORDINATE) != null
            && cropRectList.getOrNull(RIGHT_COORDINATE) != null
        ) {
            // Each edge pair must stay within 0..size inclusive, and left must be less than right.
            // For example, left 1900 and right 1900 on a 1920-wide frame is rejected.
            if (cropRectList[LEFT_COORDINATE] !in IntRange(
                    DEFAULT_RECT_COORDINATE,
                    originWidth
                ) || cropRectList[RIGHT_COORDINATE] !in IntRange(
                    DEFAULT_RECT_COORDINATE,
                    originWidth
                ) || cropRectList[LEFT_COORDINATE]!! >= cropRectList[RIGHT_COORDINATE]!!
            ) {
                AppLogger.e(
                    TAG,
                    "LEFT_COORDINATE or RIGHT_COORDINATE exception"
                )
                return null
            }
            if (cropRectList[TOP_COORDINATE] !in IntRange(
                    DEFAULT_RECT_COORDINATE,
                    originHeight
                ) ||
                cropRectList[BOTTOM_COORDINATE] !in IntRange(
                    DEFAULT_RECT_COORDINATE,
                    originHeight
                ) || cropRectList[TOP_COORDINATE]!! >= cropRectList[BOTTOM_COORDINATE]!!
            ) {
                AppLogger.e(
                    TAG,
                    "TOP_COORDINATE or BOTTOM_COORDINATE exception"
                )
                return null
            }
            var coordinate = intArrayOf(
                cropRectList[LEFT_COORDINATE]!!,
                cropRectList[TOP_COORDINATE]!!,
                cropRectList[RIGHT_COORDINATE]!!,
                cropRectList[BOTTOM_COORDINATE]!!
            )

            var width = originWidth
            var height = originHeight

            // For 90 or 270 degrees, x and y are swapped in the rect and in the frame size. For
            // example, [100, 50, 1820, 1030] on 1920x1080 becomes [50, 100, 1030, 1820] on
            // 1080x1920.
            when (rotation) {
                RULE_ROTATION_90, RULE_ROTATION_270 -> {
                    coordinate = intArrayOf(coordinate[1], coordinate[0], coordinate[3], coordinate[2])
                    width = originHeight
                    height = originWidth
                }
            }
            // After the checks above, left and top are at least 0 and right and bottom are at
            // least 1, so these max calls leave the values unchanged.
            currentHeight = max(coordinate[2], DEFAULT_RECT_COORDINATE_MAX) - max(
                coordinate[0],
                DEFAULT_RECT_COORDINATE
            )
            currentWidth = max(coordinate[3], DEFAULT_RECT_COORDINATE_MAX) - max(
                coordinate[1],
                DEFAULT_RECT_COORDINATE
            )

            return CropEffectUtils.createCropEffectFromRect(
                Size(width, height), Rect(
                    max(coordinate[0], DEFAULT_RECT_COORDINATE),
                    max(coordinate[1], DEFAULT_RECT_COORDINATE),
                    max(coordinate[2], DEFAULT_RECT_COORDINATE_MAX),
                    max(coordinate[3], DEFAULT_RECT_COORDINATE_MAX)
                )
            )
        }
        return null
    }

    /**
     * 根据缩放比例生成居中的裁剪效果
     * @param originWidth 原始视频宽度
     * @param originHeight 原始视频高度
     * @param rotation 视频旋转角度
     * @param widthZoom 宽度缩放比例
     * @param heightZoom 高度缩放比例
     * @return 居中裁剪效果
     */
    @JvmStatic
    fun createZoomCropEffect(
        originWidth: Int,
        originHeight: Int,
        rotation: Int,
        widthZoom: Float,
        heightZoom: Float
    ): h1 {
        // For 90 or 270 degrees the frame is treated as transposed before the centred crop is
        // computed.
        var width = originWidth
        var height = originHeight
        if (rotation == RULE_ROTATION_90 || rotation == RULE_ROTATION_270) {
            height = originWidth
            width = originHeight
        }

        // 计算缩放后的尺寸
        val targetWidth = width * (1f / widthZoom)
        // For example, 1920x1080 at zoom 1.1 gives a target of about 1745.45x981.82, a left of
        // about 87.27 and a top of about 49.09.
        val targetHeight = height * (1f / heightZoom)

        // 计算裁剪区域的左上角坐标，确保居中裁剪
        val left = (width / 2f) - (targetWidth / 2f)
        val top = (height / 2f) - (targetHeight / 2f)

        // The truncated target sizes are stored in the shared fields and reused as the rect's
        // extents. The example above becomes Rect(87, 49, 1832, 1030).
        currentHeight = targetWidth.toInt()
        currentWidth = targetHeight.toInt()
        // 创建裁剪矩形
        return CropEffectUtils.createCropEffectFromRect(
            Size(width, height),
            Rect(
                left.toInt(),
                top.toInt(),
                currentHeight + left.toInt(),
                currentWidth + top.toInt()
            )
        )
    }

    /**
     * Matrix keys become Long and values become FloatArray. A null fileInfo, eisInfo or matrices
     * map yields an empty map, and the effect is still built with the given rotation.
     */
    @JvmStatic
    fun createMatrixEffect(
        rotation: Int,
        clippingEndMs: Long,
        fileInfo: OLivePhotoFileInfo?
    ): h1 {
        val matrices = fileInfo?.eisInfo?.matrices?.mapKeys { it.key.toLong() }
            ?.mapValues { it.value.toFloatArray() }
            ?: emptyMap()
        return HomoMatrixEffect.Builder().setRotationDegrees(rotation)
            .setMatrixProvider(HomoMatrixEffect.fromMatrixMap(matrices, clippingEndMs))
            .build()
    }


    /**
     * These defaults are used only until the first transformVideo call overwrites them. Each later
     * call overwrites them again instead of resetting them.
     */
    private var frameIntervalUs: Long = 500_000
    private var maxResolution = 2400
    private var currentWidth: Int = 1800
    private var currentHeight: Int = 2400

    /**
     * This returns outPath only after a successful transcode. For a non-HLG video track or a
     * failed transcode it returns inputPath, and transformVideo uses that to skip the file swap.
     */
    @JvmStatic
    fun transcodeToSdr(
        context: Context,
        inputPath: String,
        outPath: String,
        cropFactor: Float?,
        lut: ShortArray?,
    ): String {
        val input = Uri.fromFile(File(inputPath))
        val mediaSource = MediaExtractorSource(context, input)
        val transcoderConfig = mediaSource.let {
            val trackConfigs = arrayListOf<TrackConfig>()
            // One entry is added per track, except for tracks that are neither audio nor video,
            // which get no entry.
            for (i in 0 until it.getTrackCount()) {
                val format = it.getTrackFormat(i)
                val trackConfig = TrackConfig()
                when {
                    // A track whose format cannot be read is still listed, but disabled.
                    format == null -> {
                        trackConfig.enable = false
                        trackConfigs.add(trackConfig)
                        continue
                    }

                    MediaFormatUtils.isAudio(format) -> {
                        trackConfig.enable = true
                        trackConfigs.add(trackConfig)
                    }
                    MediaFormatUtils.isVideo(format) -> {
                        // The first non-HLG video track ends the method before any transcoding
                        // starts, and no output file is written.
                        if (!MediaFormatUtils.isHlg(format)) {
                            AppLogger.i(
                                TAG,
                                "OliveUtil livePhoto video is not HLG, skip transform"
                            )
                            return inputPath
                        }

                        // FOV removal is set only for a positive crop factor; a null or
                        // non-positive factor leaves those fields at their TrackConfig defaults.
                        if (cropFactor != null && cropFactor > 0) {
                            trackConfig.hasFov = true
                            trackConfig.removeFov = true
                            trackConfig.fovScale = cropFactor
                        }
                        trackConfig.enable = true
                        trackConfig.isHdr = true
                        // SDR conversion is requested only with a LUT that has at least one
                        // nonzero entry. Otherwise the track stays enabled and flagged HDR with no
                        // LUT set.
                        if (lut != null && lut.any { it != 0.toShort() }) {
                            trackConfig.convertToSdr = true
                            trackConfig.lut = lut
                        }
                        trackConfigs.add(trackConfig)
                    }
                }
            }
            trackConfigs
        }
        val simpleTranscoder = SimpleTranscoder(mediaSource, outPath, transcoderConfig)
        // A failed transcode returns the input path, so the caller keeps the original export.
        val result = simpleTranscoder.startSync()
        AppLogger.i(
            TAG,
            "OliveUtil transcode startSync result is $result"
        )
        if (result != SimpleTranscoder.TRANSCODER_SUCCESS) {
            return inputPath
        }
        return outPath
    }

    /**
     * This feeds the two values to the builder chain in the order given. transformVideo passes the
     * file's videoOffset and videoLength.
     */
    @JvmStatic
    fun buildClippingConfiguration(startTime: Long, endTime: Long): u.i {
        return u.i.a_2()
            .e(startTime)
            .d(endTime)
            .c()
    }

    /**
     * This is written by transformVideo from shouldScaleDown and read in the same call.
     */
    private var needsScaleToFit = false

    /**
     * A zero or negative width or height returns false and leaves maxResolution at its previous
     * value. Otherwise maxResolution is set to 2400 on tablets and 1800 elsewhere, so a 3840x2160
     * size on a phone returns true.
     */
    @JvmStatic
    private fun shouldScaleDown(width: Int, height: Int): Boolean {
        if (width <= 0 || height <= 0) return false

        maxResolution = if (DeviceUtils.isTablet()) {
            2400  // 平板最大支持 2400
        } else {
            1800  // 手机最大支持 1800
        }

        val maxDimension = max(width, height)
        return maxDimension > maxResolution
    }

    /**
     * This returns null on an IOException, on SEI text without "eisCropFactor", or on any JSON
     * error. Otherwise it returns the first array element as a Float, so
     * {"eisCropFactor":[1.2,1.2]} gives 1.2f.
     */
    @JvmStatic
    fun getVideoCropFactor(videoPath: String): Float? {
        val sei: String? = try {
            LivePhotoReader.getSeiInfo(File(videoPath))
        } catch (e: IOException) {
            AppLogger.e(TAG, "getVideoCropInfo IO error", e)
            return null
        }

        // The substring test avoids JSON parsing for SEI text that cannot hold the key; a null sei
        // also ends here.
        if (sei?.contains("eisCropFactor") != true) {
            return null
        }

        return try {
            val root = JSONObject(sei)
            val eisCropFactorArray = root.getJSONArray("eisCropFactor")
            val cropFactor = eisCropFactorArray.getDouble(0).toFloat()
            cropFactor
        } catch (e: Exception) {
            AppLogger.e(TAG, "getVideoCropInfo error", e)
            null
        }
    }
}

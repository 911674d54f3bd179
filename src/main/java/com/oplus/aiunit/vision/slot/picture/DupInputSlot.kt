/*
 * Packs a list of images for near-duplicate detection into one JSON source for the service. Images
 * given by URI are listed in "uriList"; images given only as bitmaps are registered one by one in
 * customParam under keys built from their tags, and the service reads them lazily. Every image's
 * tag is listed in "tagList" in input order, which is how the service's output can refer back to
 * them. Options and optional feature vectors travel in the same JSON, and DupOptions.applyParam
 * can produce the same settings as a ParamPackage. setValue returns a translated error code: -1
 * for bad input, 0 once the source is set.
 */
package com.oplus.aiunit.vision.slot.picture

import android.graphics.Bitmap
import com.oplus.aiunit.core.ParamPackage
import com.oplus.aiunit.core.data.IBitmap
import com.oplus.aiunit.vision.AiContext
import com.oplus.aiunit.vision.InputSlot
import com.oplus.aiunit.vision.Logger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 近似图去重输入
 */
class DupInputSlot(aiContext: AiContext) : InputSlot(aiContext) {

    /**
     * 图片输入
     * @property tag 业务标识（图片ID）
     * @property uri 图片Uri
     * @property bitmap 图片Bitmap
     */
    data class DupImage(
        var tag: String,
        var uri: String? = null,
        var bitmap: Bitmap? = null
    ) {
        override fun toString() = "DupImage[$tag, $uri]"
    }

    /**
     * 近似图去重配置
     * @property runType 运行类型
     * @property isAutoRecycle 图片是否自动释放
     * @property isAutoCompress 图片是否自动压缩
     * @property compressWidth 图片自动压缩目标宽度
     * @property compressHeight 图片自动压缩目标长度
     */
    data class DupOptions private constructor(
        var runType: Int,
        var isAutoRecycle: Boolean,
        var isAutoCompress: Boolean,
        var compressWidth: Int,
        var compressHeight: Int
    ) {
        /**
         * Uses the data class copy, so the clone has the same five field values as this object.
         */
        fun clone() = copy()

        /**
         * Puts the same five settings that setValue writes into its JSON, here as named
         * "custom::near_dup_" entries of a new ParamPackage.
         */
        fun applyParam(): ParamPackage {
            return ParamPackage().apply {
                n(PARAM_KEY_RUN_TYPE, runType)
                n(PARAM_KEY_AUTO_RECYCLE, isAutoRecycle)
                n(PARAM_KEY_AUTO_COMPRESS, isAutoCompress)
                n(PARAM_KEY_COMPRESS_WIDTH, compressWidth)
                n(PARAM_KEY_COMPRESS_HEIGHT, compressHeight)
            }
        }

        override fun toString() =
            "DupOptions[runType: $runType, isAutoRecycle: $isAutoRecycle" +
                "isAutoCompress: $isAutoCompress" +
                "compressWidth: $compressWidth" +
                "compressHeight: $compressHeight]"

        class Builder {
            /**
             * A fresh builder holds the defaults: run type 1, no auto recycling, auto compression
             * on, target size 480 by 640.
             */
            var runType = DEFAULT_RUN_TYPE
            var isAutoRecycle = false
            var isAutoCompress = true
            var compressWidth = DEFAULT_COMPRESS_TARGET_WIDTH
            var compressHeight = DEFAULT_COMPRESS_TARGET_HEIGHT

            fun build() =
                DupOptions(runType, isAutoRecycle, isAutoCompress, compressWidth, compressHeight)
        }

        companion object {
            const val DEFAULT_RUN_TYPE = 1
            const val DEFAULT_COMPRESS_TARGET_WIDTH = 480
            const val DEFAULT_COMPRESS_TARGET_HEIGHT = 640
            private const val PARAM_KEY_RUN_TYPE = "custom::near_dup_run_type"
            private const val PARAM_KEY_AUTO_RECYCLE = "custom::near_dup_auto_recycle"
            private const val PARAM_KEY_AUTO_COMPRESS = "custom::near_dup_auto_compress"
            private const val PARAM_KEY_COMPRESS_WIDTH = "custom::near_dup_compress_width"
            private const val PARAM_KEY_COMPRESS_HEIGHT = "custom::near_dup_compress_height"

            /**
             * Entry point for creating options, since the constructor is private; for example
             * build { compressWidth = 720 } changes only the width and keeps the other defaults.
             */
            @JvmStatic
            fun build(block: Builder.() -> Unit): DupOptions {
                return Builder().apply(block).build()
            }
        }
    }

    /**
     * 最大输入BitmapSize
     */
    fun getMaxBitmapSize() = 5

    /**
     * 最大输入UriSize
     */
    fun getMaxUriSize() = Int.MAX_VALUE

    /**
     * 设置输入值
     * @param imageList 图片列表（uri与bitmap不能同时为空）
     * @param featureList 特征列表
     * @param options 配置信息（配置可为空）
     */
    @JvmOverloads
    @Throws(JSONException::class)
    fun setValue(
        imageList: List<DupImage>,
        featureList: List<FloatArray>? = null,
        options: DupOptions? = null
    ): Int {
        // Runs before any validation, so it happens even when this call returns an error below.
        cleanExistFrameUnit()
        if (imageList.isEmpty()) {
            // An empty list is rejected with code -1 before anything is written.
            return transErrorCode(-1).value()
        }

        val tagList = JSONArray()
        val uriList = JSONArray()
        var validBitmapInputSize = 0
        imageList.forEachIndexed { index, data ->
            if (data.uri == null && data.bitmap == null) {
                if (featureList == null || featureList.isEmpty()) {
                    return transErrorCode(-1).value()
                }
            }
            // The URI takes precedence: when it is set the bitmap branch is skipped, so an image
            // with both is sent only by URI.
            data.uri?.let { uri ->
                if (index < getMaxUriSize()) {
                    uriList.put(uri)
                }
            } ?: data.bitmap?.let {
                // The limit is checked against the image's position in the whole list, not against
                // the number of bitmaps so far, so only images at positions 0 to 4 have their
                // bitmap registered; an image at position 5 still gets its tag listed.
                if (index < getMaxBitmapSize()) {
                    validBitmapInputSize++
                    // Bitmap is read lazily from the image when the service requests it
                    customParam?.n("custom::dup_bitmap_" + data.tag, object : IBitmap.Stub() {
                        override fun getBitmap(): Bitmap = data.bitmap!!
                    })
                }
            }
            // Tags are added for every image, including those skipped above, so tagList always has
            // one entry per input image.
            tagList.put(data.tag)
        }

        val json = JSONObject()
        (options ?: DupOptions.build { }).let {
            json.put("runType", it.runType)
            json.put("isAutoRecycle", it.isAutoRecycle)
            json.put("isAutoCompress", it.isAutoCompress)
            json.put("compressWidth", it.compressWidth)
            json.put("compressHeight", it.compressHeight)
        }
        json.put("tagList", tagList)
        // uriList is left out entirely when no image was sent by URI.
        if (uriList.length() > 0) {
            json.put("uriList", uriList)
        }

        // Feature vectors become an array of arrays, for example [[0.1, 0.2], [0.3, 0.4]] for two
        // vectors of length two.
        if (featureList != null && featureList.isNotEmpty()) {
            val fl = JSONArray()
            featureList.forEach { arr ->
                val array = JSONArray()
                arr.forEach { array.put(it) }
                fl.put(array)
            }
            json.putOpt("featureList", fl)
        }

        Logger.d("DupInputSlot", "setValue. [tag-${tagList.length()}, " +
            "uri-${uriList.length()}, " + "bitmap-$validBitmapInputSize, feature-${featureList?.size}]")
        setJsonSource(json.toString())
        // Reaching here means the JSON source was set; 0 is translated the same way as the -1
        // error codes above.
        return transErrorCode(0).value()
    }

    companion object
}

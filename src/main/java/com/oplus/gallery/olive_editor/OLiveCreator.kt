package com.oplus.gallery.olive_editor

import android.content.Context
import com.oplus.gallery.olive_decoder.mpf.MpfInfo
import com.oplus.gallery.olive_decoder.xmp.XmpInfo
import com.oplus.gallery.olive_editor.creator.JpegOLiveCreatorImpl
import com.oplus.gallery.olive_editor.utils.JpegUtils
import com.oplus.gallery.olive_editor.utils.Logger
import java.io.InputStream

/**
 * jpeg文件 创建olive的基础能力
 */
interface OLiveCreator {

    /**
     * 写入MPF格式的头段数据
     *
     * @param mpfInfo mpf头段信息
     * @return true表示写入成功
     */
    fun writeMpfData(mpfInfo: MpfInfo): Boolean

    /**
     * 写入XMP格式的头段数据
     *
     * @param primaryXmpInfo 主图的xmp信息
     * @return xmp是否写成功，true表示写成功
     */
    fun writeXmpData(primaryXmpInfo: XmpInfo): Boolean

    /**
     * 设置视频数据信息
     *
     * @param inputStream 视频数据流
     * @param timestamp 视频时间戳
     * @param videoMimeType 视频文件的mimeType
     * @param owner 该olive的创建者
     * @return 返回错误码
     */
    fun setVideoData(
        inputStream: InputStream,
        timestamp: Long = -1,
        videoMimeType: String = "video/mp4",
        owner: String = "oplus"
    ): Int

    companion object {
        private const val TAG: String = "OLIVE.OLiveCreator"

        /**
         * 指定路径的文件创建对应的OLiveCreator对象
         *
         * @param filePath 目标文件路径
         * @return 返回一个OLiveCreator实现类，不支持的类型返回null
         */
        @JvmStatic
        fun create(context: Context, filePath: String): OLiveCreator? {
            // Only JPEG paths are supported. Every other type logs a warning and yields null, so
            // callers must handle null before writing OLive data.
            return when {
                JpegUtils.isJpeg(filePath) -> {
                    // Each call builds a new creator bound to this path. No instance is shared
                    // between calls.
                    JpegOLiveCreatorImpl(context, filePath)
                }
                else -> {
                    Logger.warn(TAG, "do not support this mime type")
                    null
                }
            }
        }
    }
}

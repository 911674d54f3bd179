package com.oplus.gallery.olive_editor

import android.content.Context
import android.graphics.Bitmap
import com.oplus.gallery.olive_decoder.mpf.MpfInfo
import com.oplus.gallery.olive_decoder.xmp.XmpInfo
import com.oplus.gallery.olive_editor.editor.JpegOLiveEditorImpl
import com.oplus.gallery.olive_editor.utils.JpegUtils
import com.oplus.gallery.olive_editor.utils.Logger

/**
 * Edits an existing OLive image in place: its XMP and MPF headers, its enable and sound flags, the
 * video trim range and the cover. Most operations report success as a Boolean, while cover changes
 * return an error code.
 */
interface OLiveEditor {

    /**
     * 获取原始的xmp信息
     *
     * @return 返回原始的XmpInfo信息
     */
    fun getXmpData(): XmpInfo?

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
     * @param xmpInfo xmp头段信息
     * @return true表示写入成功
     */
    fun writeXmpData(xmpInfo: XmpInfo): Boolean

    /**
     * 开启关闭实况照片功能
     *
     * @param enable true表示开启实况功能
     * @return true表示操作成功
     */
    fun setOLiveEnable(enable: Boolean): Boolean

    /**
     * 开启关闭实况照片声音功能
     *
     * @param enable true表示开启实况声音
     * @return true表示操作成功
     */
    fun setOLiveSoundEnable(enable: Boolean): Boolean

    /**
     * 设置实况照片剪切时间范围
     *
     * @param startMs 实况剪切起点
     * @param endMs 实况剪切结束点
     * @return true表示操作成功
     */
    fun setVideoTrimRange(startMs: Long, endMs: Long): Boolean

    /**
     * 设置实况照片封面
     *
     * @param path 封面文件
     * @param startTime 封面的时间戳
     * @return 返回错误码
     */
    fun setCover(path: String, startTime: Long): Int

    /**
     * 设置实况照片封面
     *
     * @param bitmap 封面图片
     * @param startTime 封面的时间戳
     * @return 返回错误码
     */
    fun setCover(bitmap: Bitmap, startTime: Long): Int

    /**
     *  恢复原始的封面
     *
     * @return 返回错误码
     */
    fun restoreOriginalCover(): Int

    /**
     * 设置OLivePrimaryEditorFlag，并写入xmp信息
     *
     * @param flag 编辑标记
     */
    fun setOLiveEditorFlag(flag: Int): Boolean

    companion object {
        private const val TAG: String = "OLIVE.OLiveEditor"

        /**
         * 指定路径的文件创建对应的OLiveEditor对象
         *
         * @param filePath 目标文件路径
         * @return 返回一个OLiveEditor实现类，不支持的类型返回null
         */
        @JvmStatic
        fun create(context: Context, filePath: String): OLiveEditor? {
            // Only JPEG files get an editor. Any other file logs a warning and returns null, so
            // the caller must check for null before editing.
            return when {
                JpegUtils.isJpeg(filePath) -> {
                    // A new editor is created for each call and bound to filePath. Edits made
                    // through it apply to that file only.
                    JpegOLiveEditorImpl(context, filePath)
                }
                else -> {
                    Logger.warn(TAG, "do not support this mime type")
                    null
                }
            }
        }
    }
}

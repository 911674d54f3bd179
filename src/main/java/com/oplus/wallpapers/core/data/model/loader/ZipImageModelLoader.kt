/*
 * Lets Glide load a Bitmap stored inside a remote zip archive, described by a model holding the
 * archive URL and the entry path. The Factory borrows Glide's GlideUrl-to-InputStream loader,
 * whose fetcher does the download. ZipImageFetcher wraps the downloaded stream in a ZipInputStream
 * and scans it for the entry. cancel sets a flag that is checked before and after the download,
 * and cleanup releases the delegate and closes the zip stream, which stays open after a successful
 * load.
 */
package com.oplus.wallpapers.core.data.model.loader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.oplus.wallpapers.rely.model.ZipImageModel
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

class ZipImageModelLoader(
    private val urlLoader: ModelLoader<GlideUrl, InputStream>
) : ModelLoader<ZipImageModel, Bitmap> {
    override fun buildLoadData(
        model: ZipImageModel,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<Bitmap> {
        return ModelLoader.LoadData(
            ObjectKey(model),
            ZipImageFetcher(model, urlLoader)
        )
    }

    /**
     * Glide only routes a model here when both the URL and the entry path are non-blank.
     */
    override fun handles(model: ZipImageModel): Boolean {
        return model.zipUrl.isNotBlank() && model.imagePathInZip.isNotBlank()
    }

    class Factory : ModelLoaderFactory<ZipImageModel, Bitmap> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<ZipImageModel, Bitmap> {
            // 获取处理 GlideUrl 的 ModelLoader（如 HttpGlideUrlLoader）
            val urlLoader = multiFactory.build(GlideUrl::class.java, InputStream::class.java)
            return ZipImageModelLoader(urlLoader)
        }

        override fun teardown() {
        }
    }

    class ZipImageFetcher(
        private val model: ZipImageModel,
        private val urlLoader: ModelLoader<GlideUrl, InputStream>,
    ) : DataFetcher<Bitmap> {
        private var wrappedFetcher: DataFetcher<InputStream>? = null
        /**
         * Volatile because cancel and cleanup can run on a different thread from the one that
         * delivers the download callback.
         */
        @Volatile
        private var zipInputStream: ZipInputStream? = null
        @Volatile
        private var isCancelled = false

        override fun loadData(
            priority: Priority,
            callback: DataFetcher.DataCallback<in Bitmap>
        ) {
            try {
                val glideUrl = GlideUrl(model.zipUrl)
                val loadData = urlLoader.buildLoadData(
                    glideUrl,
                    -1,
                    -1,
                    Options()
                )
                wrappedFetcher = loadData?.fetcher
                // A cancel that arrives before the delegate exists can't be forwarded to it, so it
                // is honoured here before any download starts.
                if (isCancelled) {
                    callback.onLoadFailed(Exception("ZipImageModelLoader error, user cancel"))
                    return
                }

                wrappedFetcher?.loadData(priority, object : DataFetcher.DataCallback<InputStream?> {
                    override fun onDataReady(inputStream: InputStream?) {
                        // 检查是否已取消
                        if (isCancelled) {
                            callback.onLoadFailed(Exception("ZipImageModelLoader error, user cancel"))
                            return
                        }

                        if (inputStream == null) {
                            LogUtils.error(TAG, "ZipImageModelLoader error, ZipInputStream is null, data: $model")
                            callback.onLoadFailed(Exception("ZipImageModelLoader error, ZipInputStream is null"))
                            return
                        }

                        // The zip stream is stored so that cleanup or a failure can close it; on
                        // success it stays open until cleanup.
                        val stream = ZipInputStream(inputStream)
                        zipInputStream = stream

                        try {
                            val bitmap = extractBitmapFromZip(stream, model.imagePathInZip)

                            if (bitmap != null){
                                callback.onDataReady(bitmap)
                            } else {
                                LogUtils.error(TAG, "ZipImageModelLoader error, Failed to extract file from ZIP, data: $model")
                                callback.onLoadFailed(Exception("ZipImageModelLoader error,  Failed to extract file from ZIP"))
                            }
                        } catch (e: Exception) {
                            LogUtils.error(TAG, "ZipImageModelLoader error in onDataReady: ${e.message}")
                            // Closed before reporting, so this failure path leaves nothing open.
                            closeInputStream()
                            callback.onLoadFailed(e)
                            return
                        }
                    }

                    override fun onLoadFailed(e: Exception) {
                        LogUtils.error(TAG, "ZipImageModelLoader error, onLoadFailed ${e.message}, data: $model")
                        callback.onLoadFailed(e)
                    }
                }) ?: run {
                    LogUtils.error(TAG, "ZipImageModelLoader error, wrappedFetcher is null, data:$model")
                    callback.onLoadFailed(Exception("ZipImageModelLoader error, wrappedFetcher is null"))
                }
            } catch (e: Throwable) {
                // 捕获 Throwable 以捕获 RuntimeException 和其他错误
                LogUtils.error(TAG, "ZipImageModelLoader error, runtimeException ${e.message}")
                // Anything thrown while setting up or starting the delegate, including Errors,
                // reaches the callback as a plain Exception that carries only the message.
                callback.onLoadFailed(Exception("ZipImageModelLoader error, runtimeException ${e.message}"))
            }
        }

        // 从 Zip 包中找到去掉扩展名后与目标路径相同的条目，并解码为 Bitmap
        private fun extractBitmapFromZip(
            zipInputStream: ZipInputStream,
            innerImagePath: String
        ): Bitmap? {
            var entry: ZipEntry? = null
            var bitmap: Bitmap? = null
            // nextEntry returns null after the last entry; apply stores each entry in entry before
            // the null check.
            while ((zipInputStream.nextEntry.apply { entry = this }) != null) {
                // Matches when the name has a dot and the part before its last dot equals the
                // target. For example, images/a.png is cut at index 8 to images/a, which matches
                // the target images/a. A name without a dot never matches.
                if ((entry?.name?.lastIndexOf(".") ?: -1) > -1 && entry?.name?.substring(0, entry?.name?.lastIndexOf(".") ?: -1) == innerImagePath) {
                    // decodeStream reads the current entry's bytes and returns null if they can't
                    // be decoded, which makes the caller report a failure.
                    bitmap = BitmapFactory.decodeStream(zipInputStream)
                    zipInputStream.closeEntry()
                    break
                }
                // Non-matching entries are skipped; if none match, the loop stops at the end of
                // the archive and null is returned.
                zipInputStream.closeEntry()
            }
            return bitmap
        }

        // 关闭 Zip 输入流
        private fun closeInputStream() {
            // Closing is best effort, and the field is cleared in finally so a second call does
            // nothing.
            zipInputStream?.let {
                try {
                    it.close()
                } catch (e: IOException) {
                    LogUtils.error(TAG, "Error closing ZipInputStream in cleanup: ${e.message}")
                } finally {
                    zipInputStream = null
                }
            }
        }

        override fun cleanup() {
            wrappedFetcher?.cleanup()
            closeInputStream()
        }

        override fun cancel() {
            // The flag is set first, so the checks in loadData see it even if the delegate's
            // cancel throws, which is only logged.
            isCancelled = true
            try {
                wrappedFetcher?.cancel()

            } catch (e: Exception) {
                LogUtils.error(TAG, "Error cancelling wrappedFetcher: ${e.message}")
            }
        }

        override fun getDataClass(): Class<Bitmap> = Bitmap::class.java
        override fun getDataSource(): DataSource = DataSource.LOCAL

        companion object {
            private const val TAG = "ZipImageFetcher"
        }
    }

}

/*
 * Lets Glide turn a local File into a ByteBuffer by reading the whole file into memory in one
 * synchronous call. The Factory builds the loader, and the loader pairs each File with a fetcher
 * keyed on that File. The fetcher validates the file, fills a byte array in bounded chunks, and
 * reports either the wrapped array or an IOException through the callback. Nothing is left open
 * after loadData returns.
 */
package com.oplus.wallpapers.core.data.model.loader

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer

/**
 * 自定义 Glide ModelLoader，用于安全地加载大文件。
 */
class SafeFileByteBufferLoader : ModelLoader<File, ByteBuffer> {

    override fun buildLoadData(
        model: File, width: Int, height: Int, options: Options
    ): ModelLoader.LoadData<ByteBuffer> {
        // The key relies on File equality, which compares paths, so a changed file under the same
        // path gets the same key.
        return ModelLoader.LoadData(
            ObjectKey(model),
            SafeFileByteBufferFetcher(model)
        )
    }

    override fun handles(model: File): Boolean {
        // 处理所有 File 类型
        return true
    }

    /**
     * Fetcher 用于实际读取文件内容。
     */
    class SafeFileByteBufferFetcher(private val file: File) : DataFetcher<ByteBuffer> {

        /**
         * Checks run in this order: missing or non-regular file, negative length, length above
         * Int.MAX_VALUE (a ByteArray can't be larger), then an empty file. Each failure goes
         * through the callback and returns before any allocation.
         */
        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in ByteBuffer>) {
            try {
                // 基本校验：文件存在且是一个普通文件
                if (!file.exists() || !file.isFile) {
                    callback.onLoadFailed(IOException("File does not exist: ${file.path}"))
                    return
                }

                val fileLength = file.length()

                if (fileLength < 0L) {
                    callback.onLoadFailed(IOException("Invalid file length: ${file.path}"))
                    return
                }

                // 对文件大小进行检查：超过 2^31-1 字节（约 2GB）的，我们直接报错。
                // 这是关键的安全校验。
                if (fileLength > Int.MAX_VALUE.toLong()) {
                    callback.onLoadFailed(IOException("File too large: $fileLength bytes"))
                    return
                }

                if (fileLength == 0L){
                    callback.onLoadFailed(IOException("File is zero"))
                    return
                }

                // 2. 分配一个足够大的 ByteArray
                val byteArray = ByteArray(fileLength.toInt())
                // offset counts the bytes copied so far and is also the write position in
                // byteArray.
                var offset = 0

                // 3. 使用 FileInputStream 读取数据
                file.inputStream().use { inputStream ->
                    // 循环读取直到文件末尾
                    while (offset < fileLength) {
                        // Each read asks for at most BUFFER_SIZE bytes, so a 20000-byte file is
                        // requested as 8192, 8192, then 3616. A short read just leaves more for
                        // the next pass, since offset advances only by the bytes actually read.
                        val bytesToRead = minOf((fileLength - offset).toInt(), BUFFER_SIZE)
                        val bytesRead = inputStream.read(byteArray, offset, bytesToRead)
                        if (bytesRead == -1) {
                            // 如果读取到文件末尾，但 offset 小于 fileLength，说明文件被截断了
                            break
                        }
                        offset += bytesRead
                    }

                    // 确保读取了完整的文件
                    if (offset < fileLength) {
                        callback.onLoadFailed(IOException("Failed to read entire file. Expected: ${fileLength}, Read: $offset, file: ${file.path}"))
                        return
                    }
                }

                // 4. 成功加载，返回 ByteBuffer
                callback.onDataReady(ByteBuffer.wrap(byteArray))

            } catch (e: IOException) {
                // IOExceptions reach the callback unchanged, while any other Exception is wrapped
                // in an IOException with the original as its cause.
                LogUtils.error(TAG, "IO error loading file: ${file.path}, error: ${e.message}")
                callback.onLoadFailed(e)
            } catch (e: Exception) {
                LogUtils.error(TAG, "Unexpected error loading file: ${file.path}, error: ${e.message}")
                callback.onLoadFailed(IOException("Failed to load file: ${file.path}", e))
            }
        }

        // --- 资源清理 ---
        override fun cancel() {
        }

        override fun cleanup() {
            // 由于文件在 loadData 中已同步读取完毕，这里无需关闭流
        }

        /**
         * Declares ByteBuffer output from local storage, matching what loadData delivers.
         */
        override fun getDataClass(): Class<ByteBuffer> = ByteBuffer::class.java
        override fun getDataSource(): DataSource = DataSource.LOCAL

        companion object {
            // 单次读取的缓冲区大小，可以根据实际情况调整（例如 8KB, 16KB）
            private const val BUFFER_SIZE = 8192
            private const val TAG = "SafeFileByteBufferFetcher"
        }
    }

    /**
     * Factory 负责创建 Loader 实例。
     */
    class Factory : ModelLoaderFactory<File, ByteBuffer> {
        /**
         * Builds a new loader on each call; the loader holds no state and multiFactory is not
         * used.
         */
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<File, ByteBuffer> {
            return SafeFileByteBufferLoader()
        }

        override fun teardown() {
        }
    }
}

/*
 * Reads and edits files through a native library that treats each file as an original data region,
 * named extension items and a tag. A caller first binds a file with setDataSource (path, content
 * Uri or an existing ParcelFileDescriptor), which stores the native handle, the descriptor, the
 * open mode and whether the container owns the descriptor. The getters then call the native
 * library under the read lock. Edits go through editor(): building an Editor starts a native write
 * session under the write lock, and commit ends it. close releases the handle and resets the
 * pointer to zero so that the container can be bound again. The clone and erase helpers also work
 * on the raw descriptor with channels, fstat and ftruncate, outside the native library.
 */
package com.oplus.gallery.foundation.fileaccess.extension

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.system.Os
import android.system.OsConstants
import android.util.Log
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Arrays
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

class FileExtendedContainer : Closeable {

    /**
     * Handle returned by nativeSetDataSource. NATIVE_NULL_POINTER (0) means no source is bound;
     * isAvailable tests this, and every getter and Editor method returns its fallback in that
     * case.
     */
    private var nativePointer = NATIVE_NULL_POINTER
    /**
     * Kept for cloneUsingJavaApi and eraseExtensionData, which read or truncate the underlying
     * file directly instead of going through the native handle.
     */
    private var parcelFileDescriptor: ParcelFileDescriptor? = null
    private var lock = ReentrantReadWriteLock()
    /**
     * When true, close() also closes parcelFileDescriptor. The path and Uri setDataSource variants
     * leave it at true; the descriptor variant sets it from closeFdWhenCloseContainer.
     */
    private var isFdOpenedInternal: Boolean = true
    /**
     * Recorded at bind time. editor() refuses to create an Editor while this is MODE_READ, and
     * MODE_READ is also the value before any bind.
     */
    private var openFileMode: OpenFileMode = OpenFileMode.MODE_READ

    fun clone(path: String, cloneMode: CloneMode = CloneMode.WHOLE_FILE): Boolean {
        val file = File(path)
        // WHOLE_FILE and ORIGINAL_ONLY rewrite the destination from byte 0, so it is truncated
        // first. EXTENSION_ONLY keeps the destination's existing content and only merges extension
        // items into it, so it is opened without truncation.
        val openMode = when (cloneMode) {
            CloneMode.WHOLE_FILE, CloneMode.ORIGINAL_ONLY ->
                ParcelFileDescriptor.MODE_READ_WRITE or ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_TRUNCATE
            CloneMode.EXTENSION_ONLY ->
                ParcelFileDescriptor.MODE_READ_WRITE or ParcelFileDescriptor.MODE_CREATE
        }
        try {
            val pfd = ParcelFileDescriptor.open(file, openMode)
            if (pfd == null) {
                Log.e(TAG, "Open file path returns null when clone file.")
            } else {
                // use closes the destination descriptor once clone returns or throws. An exception
                // is then caught below and turns into false.
                return pfd.use { descriptor ->
                    val result = clone(descriptor, cloneMode)
                    Log.d(TAG, "Clone file with path and mode $cloneMode success? $result")
                    result
                }
            }
        } catch (e: Throwable) {
            Log.e(TAG, "Open file path failed when clone file with exception ${e.message}")
        }
        return false
    }

    /**
     * Same mode choice as the path variant, but expressed as OpenFileMode strings, because
     * ContentResolver.openFileDescriptor takes a mode string rather than flags.
     */
    fun clone(context: Context, uri: Uri, cloneMode: CloneMode = CloneMode.WHOLE_FILE): Boolean {
        val openMode = when (cloneMode) {
            CloneMode.WHOLE_FILE, CloneMode.ORIGINAL_ONLY -> OpenFileMode.MODE_READ_AND_WRITE_AND_TRUNC.mode
            CloneMode.EXTENSION_ONLY -> OpenFileMode.MODE_READ_AND_WRITE.mode
        }
        try {
            val pfd = context.contentResolver.openFileDescriptor(uri, openMode)
            if (pfd == null) {
                Log.e(TAG, "Open file path failed when clone file with null value.")
            } else {
                return pfd.use { descriptor ->
                    val result = clone(descriptor, cloneMode)
                    Log.d(TAG, "Clone file with uri and mode $cloneMode success? $result")
                    result
                }
            }
        } catch (e: Throwable) {
            Log.e(TAG, "Failed to open file uri when clone with exception ${e.message}")
        }
        return false
    }

    /**
     * Rejects an empty name before the native call. The name goes to native code as UTF-8 bytes,
     * and the result is whatever the native library returns, which may be null.
     */
    fun getExtensionData(itemName: String): ByteArray? {
        lock.read {
            if (itemName.isEmpty()) {
                Log.w(TAG, "Extension name is empty, just return empty content.")
                return null
            }
            if (!isAvailable()) {
                Log.e(TAG, "Instance is closed when get extension data, should call setDataSource first.")
                return null
            }
            val itemNameUtf8 = itemName.toByteArray(Charsets.UTF_8)
            return nativeGetExtensionData(nativePointer, itemNameUtf8)
        }
    }

    /**
     * Returns -1 for an empty name or an unbound container; otherwise it returns the native offset
     * unchanged.
     */
    fun getExtensionDataOffset(itemName: String): Int {
        lock.read {
            if (itemName.isEmpty()) {
                Log.w(TAG, "Extension name is empty")
                return -1
            }
            if (!isAvailable()) {
                Log.e(TAG, "Instance is closed when get extension data offset, should call setDataSource first.")
                return -1
            }
            val itemNameUtf8 = itemName.toByteArray(Charsets.UTF_8)
            return nativeGetExtensionDataOffset(nativePointer, itemNameUtf8)
        }
    }

    /**
     * Returns the original data region as produced by the native library, or null when no source
     * is bound.
     */
    fun getOriginalData(): ByteArray? {
        lock.read {
            if (!isAvailable()) {
                Log.e(TAG, "Instance is closed when get original data, should call setDataSource first.")
                return null
            }
            val result = nativeGetOriginalData(nativePointer)
            Log.d(TAG, "Get original data success? ${null != result}")
            return result
        }
    }

    /**
     * Returns -1 when no source is bound. eraseExtensionData treats this, and any value up to 0,
     * as invalid.
     */
    fun getOriginalDataLength(): Int {
        lock.read {
            if (!isAvailable()) {
                Log.e(TAG, "Instance is closed when get original data, should call setDataSource first.")
                return -1
            }
            return nativeGetOriginalDataLength(nativePointer)
        }
    }

    /**
     * The native tag bytes are decoded as UTF-8. The result is null both when no source is bound
     * and when the native side returns no tag.
     */
    fun getTag(): String? {
        lock.read {
            if (!isAvailable()) {
                Log.e(TAG, "Instance is closed when get tag, should call setDataSource first.")
                return null
            }
            var result: String? = null
            val tagArray: ByteArray? = nativeGetTag(nativePointer)
            tagArray?.let {
                result = String(it, Charsets.UTF_8)
            }
            if (null == result) {
                Log.w(TAG, "Tag array is null.")
            }
            return result
        }
    }

    /**
     * eraseExtensionData uses this check to skip files that carry no extension part.
     */
    fun isExtendFileType(): Boolean {
        lock.read {
            if (!isAvailable()) {
                Log.e(TAG, "Instance is closed when check file type, should call setDataSource first.")
                return false
            }
            return nativeIsExtendFileType(nativePointer)
        }
    }

    /**
     * Opens the path without MODE_CREATE, so the file must already exist. On success the container
     * owns the descriptor and closes it in close(). On failure the descriptor is closed here,
     * because nothing else will close it.
     */
    fun setDataSource(
        path: String,
        openFileMode: OpenFileMode = OpenFileMode.MODE_READ
    ): Boolean {
        // MODE_READ_AND_WRITE_AND_TRUNC empties the file at open time; the native side then
        // receives a plain read-write mode through toFileFDMode.
        val openOption = when (openFileMode) {
            OpenFileMode.MODE_READ -> ParcelFileDescriptor.MODE_READ_ONLY
            OpenFileMode.MODE_READ_AND_WRITE -> ParcelFileDescriptor.MODE_READ_WRITE
            OpenFileMode.MODE_READ_AND_WRITE_AND_TRUNC ->
                ParcelFileDescriptor.MODE_READ_WRITE or ParcelFileDescriptor.MODE_TRUNCATE
        }
        try {
            val pfd = ParcelFileDescriptor.open(File(path), openOption)
            if (pfd != null) {
                val success = setDataSourceInternal(pfd, openFileMode = openFileMode)
                Log.e(TAG, "Set data source with file path success? $success.")
                if (!success) {
                    pfd.close()
                }
                return success
            } else {
                Log.e(TAG, "Open file path failed with null value returned.")
            }
        } catch (e: Throwable) {
            Log.e(TAG, "Open file path failed with exception ${e.message}")
        }
        return false
    }

    /**
     * Same ownership rules as the path variant. The mode string comes straight from
     * openFileMode.mode, and any exception from the resolver is logged and yields false.
     */
    fun setDataSource(
        context: Context,
        uri: Uri,
        openFileMode: OpenFileMode = OpenFileMode.MODE_READ
    ): Boolean {
        try {
            val pfd = context.contentResolver.openFileDescriptor(uri, openFileMode.mode)
            if (pfd != null) {
                val success = setDataSourceInternal(pfd, openFileMode = openFileMode)
                Log.e(TAG, "Set data source with uri success? $success.")
                if (!success) {
                    pfd.close()
                }
                return success
            } else {
                Log.e(TAG, "Open file uri failed with null value returned. $uri")
            }
        } catch (e: Throwable) {
            Log.e(TAG, "Open file uri failed with exception ${e.message}")
        }
        return false
    }

    /**
     * The caller keeps ownership of descriptor unless closeFdWhenCloseContainer is true. On
     * failure the descriptor is not closed here.
     */
    fun setDataSource(
        descriptor: ParcelFileDescriptor,
        openFileMode: OpenFileMode = OpenFileMode.MODE_READ,
        closeFdWhenCloseContainer: Boolean = false
    ): Boolean {
        return setDataSourceInternal(descriptor, closeFdWhenCloseContainer, openFileMode)
    }

    /**
     * Strips extension data by truncating the file to the original data length. For example, with
     * a 1200-byte file and an original length of 1000, ftruncate cuts it to 1000 bytes. Equal
     * sizes mean nothing to remove, so it returns true. A file shorter than the original length
     * returns false. Truncation needs a writable descriptor, which the static helpers request with
     * MODE_READ_AND_WRITE.
     */
    fun eraseExtensionData(): Boolean {
        if (!isExtendFileType()) {
            return true
        }
        // A length of 0 or less also covers the -1 that getOriginalDataLength returns when no
        // source is bound.
        val length = getOriginalDataLength()
        if (length <= 0) {
            Log.e(TAG, "Original data length is invalid with value $length")
            return false
        }
        // Without a stored descriptor the block is skipped and the method falls through to false.
        parcelFileDescriptor?.run {
            try {
                val size = Os.fstat(this.fileDescriptor).st_size
                if (size < length) {
                    Log.e(TAG, "File total length $size smaller than original data length $length")
                    return false
                } else if (size > length) {
                    Os.lseek(this.fileDescriptor, 0, OsConstants.SEEK_SET)
                    Os.ftruncate(this.fileDescriptor, length.toLong())
                }
                return true
            } catch (e: Throwable) {
                Log.e(TAG, "Failed to erase extension data with exception ${e.message}")
            }
        }
        return false
    }

    /**
     * Byte-level modes go through channels; EXTENSION_ONLY needs the native library to merge items
     * into the destination.
     */
    private fun clone(
        dstFileDescriptor: ParcelFileDescriptor,
        cloneMode: CloneMode = CloneMode.WHOLE_FILE
    ): Boolean {
        return when (cloneMode) {
            CloneMode.WHOLE_FILE, CloneMode.ORIGINAL_ONLY -> cloneUsingJavaApi(dstFileDescriptor, cloneMode)
            CloneMode.EXTENSION_ONLY -> cloneUsingExtendedLib(dstFileDescriptor, cloneMode)
        }
    }

    /**
     * Wraps the destination in a temporary container bound read-write, then copies every extension
     * item from this container through an Editor and commits. The temporary container is released
     * by use.
     */
    private fun cloneUsingExtendedLib(dstFileDescriptor: ParcelFileDescriptor, cloneMode: CloneMode): Boolean {
        if (cloneMode != CloneMode.EXTENSION_ONLY) {
            Log.e(TAG, "Not support clone by extend file lib with mode $cloneMode")
            return false
        }
        val fileExtendedContainer = FileExtendedContainer()
        var result = false
        fileExtendedContainer.use {
            // The bind result is not checked. If the bind fails, the Editor finds no native
            // handle, copy and commit return false, and result stays false.
            fileExtendedContainer.setDataSourceInternal(dstFileDescriptor, openFileMode = OpenFileMode.MODE_READ_AND_WRITE)
            val editor = fileExtendedContainer.editor()
            // Comparing with == true turns a null editor into false instead of null.
            val copied = editor?.copyAllExtensionData(this@FileExtendedContainer) == true
            val committed = editor?.commit()
            if (committed == null) {
                Log.d(TAG, "[cloneUsingExtendedLib] failed with editor instance is null.")
            }
            result = copied && committed == true
        }
        // Returns true only when both copyAllExtensionData and commit succeeded.
        return result
    }

    /**
     * Copies bytes from this container's descriptor into the destination, starting at offset 0.
     * For example, with ORIGINAL_ONLY and an original length of 1000 in a 1200-byte source, only
     * the first 1000 bytes are written. Returns false when no descriptor is bound or the transfer
     * throws.
     */
    @Throws(UnsupportedOperationException::class)
    private fun cloneUsingJavaApi(dstFileDescriptor: ParcelFileDescriptor, cloneMode: CloneMode): Boolean {
        if (cloneMode != CloneMode.ORIGINAL_ONLY && cloneMode != CloneMode.WHOLE_FILE) {
            Log.e(TAG, "Not support clone by java api with mode $cloneMode")
            return false
        }
        val srcPfd = parcelFileDescriptor ?: return false
        val outputStream = FileOutputStream(dstFileDescriptor.fileDescriptor)
        outputStream.use {
            val inputStream = FileInputStream(srcPfd.fileDescriptor)
            inputStream.use {
                try {
                    val outChannel = outputStream.channel
                    val inChannel = inputStream.channel
                    val readLength: Long =
                        when (cloneMode) {
                            CloneMode.WHOLE_FILE -> inChannel.size()
                            CloneMode.ORIGINAL_ONLY -> {
                                // A negative native length falls back to copying the whole file
                                // rather than failing.
                                val actualLength: Long = nativeGetOriginalDataLength(nativePointer).toLong()
                                if (actualLength < 0) {
                                    Log.w(TAG, "Read original data length failed with result $actualLength")
                                    inChannel.size()
                                } else {
                                    actualLength
                                }
                            }
                            else -> throw UnsupportedOperationException()
                        }
                    // The source position is saved and restored around the transfer, so the offset
                    // of the shared descriptor is left as it was.
                    val originalPosition = inChannel.position()
                    inChannel.position(0)
                    // totalSize is only logged; the return value does not depend on how many bytes
                    // were transferred.
                    val totalSize = outChannel.transferFrom(inChannel, 0, readLength)
                    inChannel.position(originalPosition)
                    Log.d(TAG, "Successful clone file size $totalSize, total size $readLength")
                } catch (e: Throwable) {
                    Log.e(TAG, "Clone file failed with exception ${e.message}")
                    return false
                }
            }
        }
        return true
    }

    private fun isAvailable() = NATIVE_NULL_POINTER != nativePointer

    /**
     * Refuses to rebind while a handle is live, so close must come first. The descriptor,
     * ownership flag and mode are stored before the pointer is checked, so they are set even when
     * the native open fails.
     */
    private fun setDataSourceInternal(
        descriptor: ParcelFileDescriptor,
        isFdOpenedInternal: Boolean = true,
        openFileMode: OpenFileMode = OpenFileMode.MODE_READ
    ): Boolean {
        lock.read {
            if (isAvailable()) {
                Log.e(TAG, "Container is in use now, should not call setDataSource.")
                return false
            }
            nativePointer =
                nativeSetDataSource(
                    descriptor.fd,
                    openFileMode.toFileFDMode().mode,
                    DataSourceMode.MODE_FILE.mode
                )
            parcelFileDescriptor = descriptor
            this.isFdOpenedInternal = isFdOpenedInternal
            this.openFileMode = openFileMode
            if (!isAvailable()) {
                Log.e(TAG, "Native container open failed when set data source.")
                return false
            }
        }
        return true
    }

    /**
     * Truncation is handled by the open flags, so the native side only needs to know whether it
     * may write.
     */
    private fun OpenFileMode.toFileFDMode(): FileFdMode {
        return when (this) {
            OpenFileMode.MODE_READ -> FileFdMode.READ_ONLY
            OpenFileMode.MODE_READ_AND_WRITE -> FileFdMode.READ_AND_WRITE
            OpenFileMode.MODE_READ_AND_WRITE_AND_TRUNC -> FileFdMode.READ_AND_WRITE
        }
    }

    // Releases the native container; the descriptor is closed only when the container owns it.
    override fun close() {
        // The write lock waits for any running getter or Editor call before the handle is
        // released. Resetting the pointer makes later calls return their fallbacks and lets
        // setDataSource bind again.
        lock.write {
            nativeReleaseContainer(nativePointer)
            nativePointer = NATIVE_NULL_POINTER
            if (isFdOpenedInternal) {
                parcelFileDescriptor?.close()
            }
            Log.d(TAG, "Close file extend container instance success.")
        }
    }

    /**
     * Only the open mode is checked here, not whether a source is bound. An Editor made on an
     * unbound or closed container exists, but each of its methods returns false.
     */
    fun editor(): Editor? {
        if (OpenFileMode.MODE_READ == openFileMode) {
            Log.e(TAG, "[Editor], current openFileMode is READ_ONLY, should setDataSource with MODE_READ_AND_WRITE")
            return null
        } else {
            return Editor()
        }
    }

    /**
     * Inner class that shares the outer lock, pointer and native functions. Its constructor opens
     * a native write session when a source is bound, and commit closes it; the edit calls in
     * between run inside that session.
     */
    inner class Editor {
        init {
            lock.write {
                if (!isAvailable()) {
                    Log.e(TAG, "Instance is not available when create editor, should call setDataSource first.")
                } else {
                    nativeBeginWrite(nativePointer)
                }
            }
        }

        /**
         * Returns true only when nativeEndWrite reports NATIVE_RESULT_OK.
         */
        fun commit(): Boolean {
            lock.write {
                if (!isAvailable()) {
                    Log.e(TAG, "Instance is null when commit, should call setDataSource first.")
                    return false
                }
                val rst = nativeEndWrite(nativePointer)
                Log.d(TAG, "End write result $rst")
                return NATIVE_RESULT_OK == rst
            }
        }

        /**
         * Replaces an item in two native calls. An empty array with length 0 removes any existing
         * item first, and the new data is added only if that step returned NATIVE_RESULT_OK; both
         * must succeed. length lets the caller store a prefix of data and defaults to the whole
         * array.
         */
        fun addExtensionData(itemName: String, data: ByteArray, length: Int = data.size): Boolean {
            lock.write {
                if (!isAvailable()) {
                    Log.e(TAG, "Instance is null when add extension data, should call setDataSource first.")
                    return false
                }
                val itemNameUtf8 = itemName.toByteArray(Charsets.UTF_8)
                val removeResult =
                    nativeAddExtensionData(nativePointer, itemNameUtf8, ByteArray(0), 0)
                Log.d(TAG, "[addExtensionData] remove extension data result $removeResult")
                var addResult = NATIVE_RESULT_DEFAULT
                if (NATIVE_RESULT_OK == removeResult) {
                    addResult =
                        nativeAddExtensionData(nativePointer, itemNameUtf8, data, length)
                    Log.d(TAG, "[addExtensionData] add extension data result $addResult")
                }
                return NATIVE_RESULT_OK == removeResult && NATIVE_RESULT_OK == addResult
            }
        }

        /**
         * Copies all extension items from src's native handle into this container's handle. Only
         * this container's handle is checked before the call.
         */
        fun copyAllExtensionData(src: FileExtendedContainer): Boolean {
            lock.write {
                if (!isAvailable()) {
                    Log.e(TAG, "Instance is null when copy AllExtensionData, should call setDataSource first.")
                    return false
                }
                val rst = nativeCopyAllExtensionData(src.nativePointer, this@FileExtendedContainer.nativePointer)
                Log.d(TAG, "CopyAllExtensionData result $rst")
                return NATIVE_RESULT_OK == rst
            }
        }

        /**
         * Removal is the same native add call with an empty array and length 0, as in the first
         * step of addExtensionData.
         */
        fun removeExtensionData(itemName: String): Boolean {
            lock.write {
                if (!isAvailable()) {
                    Log.e(TAG, "Instance is null when add extension data, should call setDataSource first.")
                    return false
                }
                val itemNameUtf8 = itemName.toByteArray(Charsets.UTF_8)
                val rst = nativeAddExtensionData(nativePointer, itemNameUtf8, ByteArray(0), 0)
                Log.d(TAG, "Remove extension data result $rst")
                return NATIVE_RESULT_OK == rst
            }
        }

        /**
         * length lets the caller pass a prefix of data; it defaults to the full array.
         */
        fun setOriginalData(data: ByteArray, length: Int = data.size): Boolean {
            lock.write {
                if (!isAvailable()) {
                    Log.e(TAG, "Instance is null when set original data, should call setDataSource first.")
                    return false
                }
                val rst = nativeSetOriginalData(nativePointer, data, length)
                Log.d(TAG, "Set original data result $rst")
                return NATIVE_RESULT_OK == rst
            }
        }

        /**
         * The tag is sent as UTF-8 bytes; the log prints those bytes and their count.
         */
        fun setTag(tagName: String): Boolean {
            lock.write {
                if (!isAvailable()) {
                    Log.e(TAG, "Instance is null when set tag, should call setDataSource first.")
                    return false
                }
                val tagNameUtf8 = tagName.toByteArray(Charsets.UTF_8)
                val rst = nativeSetTag(nativePointer, tagNameUtf8)
                Log.d(TAG, "Set tag result $rst, nameBytes ${Arrays.toString(tagNameUtf8)}, size ${tagNameUtf8.size}")
                return NATIVE_RESULT_OK == rst
            }
        }
    }

    /**
     * JNI entry points resolved from the library loaded in the companion init. Most of them take
     * the handle returned by nativeSetDataSource, and the int-returning calls are compared against
     * NATIVE_RESULT_OK.
     */
    @Suppress("UNUSED")
    private external fun nativeSetDataSource(fd: Int, fdMode: Int, dataSourceMode: Int): Long // use to access
    @Suppress("UNUSED")
    private external fun nativeReleaseContainer(ptr: Long): Int // use to release
    @Suppress("UNUSED")
    private external fun nativeIsExtendFileType(ptr: Long): Boolean // use to access
    @Suppress("UNUSED")
    private external fun nativeGetOriginalData(ptr: Long): ByteArray? // use to access
    @Suppress("UNUSED")
    private external fun nativeGetOriginalDataLength(srcPtr: Long): Int // use to access
    @Suppress("UNUSED")
    private external fun nativeGetExtensionDataOffset(ptr: Long, nameUtf8: ByteArray): Int // use to access
    @Suppress("UNUSED")
    private external fun nativeGetExtensionData(ptr: Long, nameUtf8: ByteArray): ByteArray? // use to access
    @Suppress("UNUSED")
    private external fun nativeGetTag(prt: Long): ByteArray? // use to access

    @Suppress("UNUSED")
    private external fun nativeAddExtensionData(ptr: Long, nameUtf8: ByteArray, data: ByteArray, length: Int): Int // use to edit
    @Suppress("UNUSED")
    private external fun nativeBeginWrite(ptr: Long): Int // use to edit
    /**
     * The write-session pair used by the Editor: nativeBeginWrite runs in its constructor and
     * nativeEndWrite in commit.
     */
    private external fun nativeEndWrite(ptr: Long): Int // use to edit
    private external fun nativeCopyAllExtensionData(srcPtr: Long, desPtr: Long): Int // use to edit
    private external fun nativeSetOriginalData(ptr: Long, data: ByteArray, length: Int): Int // use to set
    private external fun nativeSetOriginalReservedSpace(byteCount: Int): Int // use to set
    private external fun nativeSetTag(ptr: Long, tagNameUtf8: ByteArray): Int // use to set

    /**
     * NATIVE_RESULT_OK (0) is the success code every native int result is compared against.
     * NATIVE_RESULT_DEFAULT marks an add step that never ran.
     */
    companion object {
        private const val TAG = "FileExtendedContainer"
        private const val NATIVE_NULL_POINTER: Long = 0
        private const val NATIVE_RESULT_DEFAULT = -1
        private const val NATIVE_RESULT_OK = 0

        /**
         * A load failure is only logged. Any later native call in this class would then fail with
         * UnsatisfiedLinkError.
         */
        init {
            try {
                System.loadLibrary("gallery_fileextender")
            } catch (t: Throwable) {
                Log.e(TAG, "Failed to extract native libraries due to .so file $t")
            }
        }

        /**
         * Binds a temporary container read-write and erases through it. use closes it afterwards,
         * which also closes the descriptor it opened. Returns false when binding fails.
         */
        @JvmStatic
        fun eraseExtensionData(path: String): Boolean {
            FileExtendedContainer().use {
                var result = false
                if (it.setDataSource(path, OpenFileMode.MODE_READ_AND_WRITE)) {
                    result = it.eraseExtensionData()
                    Log.d(TAG, "Erase data with path success ? $result.")
                }
                return result
            }
        }

        /**
         * Same flow as the path variant, applied to a content Uri.
         */
        @JvmStatic
        fun eraseExtensionData(context: Context, uri: Uri): Boolean {
            FileExtendedContainer().use {
                if (it.setDataSource(context, uri, OpenFileMode.MODE_READ_AND_WRITE)) {
                    val result = it.eraseExtensionData()
                    Log.d(TAG, "Erase data with uri success ? $result.")
                    return result
                }
                return false
            }
        }
    }

    /**
     * Passed to nativeSetDataSource as an int. Only MODE_FILE is used here.
     */
    private enum class DataSourceMode(val mode: Int) {
        MODE_MEMORY(0),
        MODE_FILE(1)
    }

    /**
     * The int form of the access mode handed to nativeSetDataSource, derived through toFileFDMode.
     */
    private enum class FileFdMode(val mode: Int) {
        READ_ONLY(0),
        READ_AND_WRITE(1)
    }
}

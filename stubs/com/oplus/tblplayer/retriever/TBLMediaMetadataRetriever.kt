// Stand-in for the maker's player SDK class TBLMediaMetadataRetriever: an IMediaMetadataRetriever over android.media.MediaMetadataRetriever.
package com.oplus.tblplayer.retriever

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import java.io.FileDescriptor

/**
 * Forwards each call unchanged to one android.media.MediaMetadataRetriever, created with this
 * object and freed by release.
 */
class TBLMediaMetadataRetriever : IMediaMetadataRetriever {
    private val retriever = MediaMetadataRetriever()

    override fun setDataSource(path: String?) {
        retriever.setDataSource(path)
    }

    override fun setDataSource(fd: FileDescriptor) {
        retriever.setDataSource(fd)
    }

    override fun setDataSource(fd: FileDescriptor, offset: Long, length: Long) {
        retriever.setDataSource(fd, offset, length)
    }

    override fun extractMetadata(key: Int): String? = retriever.extractMetadata(key)

    override fun getScaledFrameAtTime(timeUs: Long, option: Int, dstWidth: Int, dstHeight: Int): Bitmap? =
        retriever.getScaledFrameAtTime(timeUs, option, dstWidth, dstHeight)

    override fun release() {
        retriever.release()
    }
}

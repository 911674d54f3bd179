// Stand-in for the maker's player SDK interface IMediaMetadataRetriever: reads frames and metadata of a video.
package com.oplus.tblplayer.retriever

import android.graphics.Bitmap
import java.io.FileDescriptor

interface IMediaMetadataRetriever {
    fun setDataSource(path: String?)

    fun setDataSource(fd: FileDescriptor)

    fun setDataSource(fd: FileDescriptor, offset: Long, length: Long)

    fun extractMetadata(key: Int): String?

    fun getScaledFrameAtTime(timeUs: Long, option: Int, dstWidth: Int, dstHeight: Int): Bitmap?

    fun release()
}

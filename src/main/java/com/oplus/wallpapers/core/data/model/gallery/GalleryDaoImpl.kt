/*
 * Reads the MediaStore external images table, newest first by date taken, and turns the row count
 * plus a content URI for the first row's id into a GalleryAlbum. getAlbumData switches to the IO
 * dispatcher and calls the private query helper, which also runs on IO. getInstance hands out an
 * instance from the companion holder, and destroyInstance clears it. When the query has no rows,
 * or throws IllegalArgumentException, the result is null.
 */
package com.oplus.wallpapers.core.data.model.gallery

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.provider.MediaStore.Images.Media
import com.oplus.wallpapers.core.data.ValueHolder
import com.oplus.wallpapers.core.data.model.bean.GalleryAlbum
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * Default implement of [GalleryDao].
 */
class GalleryDaoImpl private constructor(private val mAppContext: Context)
    : GalleryDao {

    companion object {

        private val mInstance = ValueHolder<GalleryDaoImpl>()

        fun destroyInstance() {
            mInstance.clearValue()
        }

        fun getInstance(context: Context): GalleryDaoImpl {
            return mInstance.getAndSetValue {
                // The application context is stored so the held instance does not keep a
                // shorter-lived context such as an Activity.
                GalleryDaoImpl(context.applicationContext)
            }
        }
    }

    /**
     * The type argument is not used, so every type gives the same latest-image album.
     */
    override suspend fun getAlbumData(type: Int): GalleryAlbum? {
        return withContext(Dispatchers.IO) {
            getGalleryLatestImageAndSize()
        }
    }

    /**
     * Get latest saved image and count from media store.
     */
    private suspend fun getGalleryLatestImageAndSize(): GalleryAlbum? {
        return withContext(Dispatchers.IO) {
            try {
                var album: GalleryAlbum? = null
                val externalUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                val columnId = Media._ID
                // Only the id column is fetched, and sorting by DATE_TAKEN descending puts the
                // latest image in the first row.
                val cursor: Cursor? = mAppContext.contentResolver.query(
                    externalUri, arrayOf(columnId),
                    null, null,
                    "${Media.DATE_TAKEN} DESC"
                )
                // A null cursor or one without columns is logged and leaves album null.
                if (cursor != null && cursor.columnCount > 0) {
                    val count = cursor.count
                    // An empty result also gives null, but without a log line.
                    if (count > 0) {
                        cursor.moveToFirst()
                        val imageId = cursor.getInt(cursor.getColumnIndexOrThrow(columnId))
                        // An image id of 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
                        val albumUri = externalUri.buildUpon().appendPath(imageId.toString()).build()
                        album = GalleryAlbum(count, albumUri!!)
                    }
                } else {
                    LogUtils.d(TAG, "No image in media store")
                }
                cursor?.close()
                album
            } catch (exception: IllegalArgumentException) {
                LogUtils.e(TAG, "Fail to get latest image, e: ${exception.message}")
                null
            }
        }
    }

}

/*
 * Serves wallpaper thumbnails to Glide as bitmaps, for a model that carries a context, a
 * WallpaperInfo and a live flag. Glide gets the loader from the factory and asks it for load data
 * keyed on the model. It then runs the fetcher, which builds the bitmap through
 * WallpaperThumbnailUtils and reports either the bitmap or the error through the callback.
 */
package com.oplus.wallpapers.glide

import android.app.WallpaperInfo
import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.oplus.wallpapers.utils.WallpaperThumbnailUtils

class CustomWallpaperModelLoader : ModelLoader<CustomWallpaperModelLoader.CustomWallpaperLiveModel, Bitmap> {
    override fun buildLoadData(
        customWallpaperLiveModel: CustomWallpaperLiveModel,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<Bitmap> {
        // The cache key wraps the model object itself. The model class does not override equals or
        // hashCode, so only the same instance matches a cached entry.
        return ModelLoader.LoadData(
            ObjectKey(customWallpaperLiveModel),
            WallpaperBitmapFetcher(customWallpaperLiveModel)
        )
    }

    /**
     * Every model of this type is accepted.
     */
    override fun handles(customWallpaperLiveModel: CustomWallpaperLiveModel): Boolean {
        return true
    }

    /**
     * 自定义设置壁纸 Model
     */
    class CustomWallpaperLiveModel(
        val context: Context,
        val wallpaperInfo: WallpaperInfo,
        val isLive: Boolean
    )

    class CustomWallpaperLoaderFactory : ModelLoaderFactory<CustomWallpaperLiveModel, Bitmap> {
        /**
         * Each build makes a fresh loader. The loader holds no state, so teardown has nothing to
         * release.
         */
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<CustomWallpaperLiveModel, Bitmap> {
            return CustomWallpaperModelLoader()
        }

        override fun teardown() {

        }
    }

    class WallpaperBitmapFetcher(private val model: CustomWallpaperLiveModel) : DataFetcher<Bitmap> {
        override fun loadData(
            priority: Priority,
            callback: DataFetcher.DataCallback<in Bitmap?>
        ) {
            try {
                val context = model.context.applicationContext
                val result =
                    WallpaperThumbnailUtils.getWallpaperThumbnail(
                        context,
                        model.wallpaperInfo,
                        model.isLive
                    )
                // The result is handed over as it is. Any exception thrown while building it is
                // reported as a load failure rather than propagating.
                callback.onDataReady(result)
            } catch (e: Exception) {
                callback.onLoadFailed(e);
            }
        }

        override fun cleanup() {

        }

        /**
         * Nothing is interrupted here, so a thumbnail build that has started runs to completion.
         */
        override fun cancel() {

        }

        override fun getDataClass(): Class<Bitmap> {
            return Bitmap::class.java
        }

        /**
         * LOCAL marks the bitmap as produced on the device.
         */
        override fun getDataSource(): DataSource {
            return DataSource.LOCAL
        }
    }
}

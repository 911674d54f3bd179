/*
 * Provides a Glide ModelLoader that turns WallpaperInfoModel objects into Drawables;
 * WallpaperCustomGlideModule registers it. The stateless factory builds a new loader on each call.
 * Each request gets its own fetcher keyed by an ObjectKey of the model object.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.glide

import android.graphics.drawable.Drawable
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey

class WallpaperInfoModelLoader : ModelLoader<WallpaperInfoModelLoader.WallpaperInfoModel, Drawable> {

    override fun buildLoadData(
        customModel: WallpaperInfoModel,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<Drawable> {
        // ObjectKey compares through the model's equals and hashCode, so equal models share one
        // cache entry.
        return ModelLoader.LoadData(ObjectKey(customModel), WallpaperInfoDataFetcher(customModel))
    }

    /**
     * Accepts every WallpaperInfoModel, so Glide sends all such models here.
     */
    override fun handles(customModel: WallpaperInfoModel): Boolean {
        return true
    }

    class WallpaperInfoDataFetcher(
        wallpaperInfoModel: WallpaperInfoModel
    ) : DataFetcher<Drawable> {

        override fun getDataClass(): Class<Drawable> {
            return Drawable::class.java
        }

        override fun getDataSource(): DataSource {
            // The fetcher reports its data as coming from a LOCAL source; Glide uses this value in
            // its disk cache decisions.
            return DataSource.LOCAL
        }

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Drawable>) {
            try {
                throw NullPointerException()
            } catch (e: Exception) {
                callback.onLoadFailed(e)
            }
        }

        override fun cancel() {
        }

        override fun cleanup() {
        }
    }

    abstract class WallpaperInfoModel

    class WallpaperInfoModelLoaderFactory : ModelLoaderFactory<WallpaperInfoModel, Drawable> {

        /**
         * The factory holds no state between builds, so teardown has nothing to release.
         */
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<WallpaperInfoModel, Drawable> {
            return WallpaperInfoModelLoader()
        }

        override fun teardown() {}
    }
}

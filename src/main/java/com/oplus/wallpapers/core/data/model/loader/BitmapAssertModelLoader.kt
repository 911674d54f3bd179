package com.oplus.wallpapers.core.data.model.loader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.rely.model.BitmapAssertModel
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * Glide loader that decodes an image from the app assets named by a BitmapAssertModel.
 */
class BitmapAssertModelLoader : ModelLoader<BitmapAssertModel, Bitmap> {

    override fun buildLoadData(
        model: BitmapAssertModel,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<Bitmap> {
        return ModelLoader.LoadData(ObjectKey(model.getAssetPath()), BitmapAssertFetcher(model))
    }

    override fun handles(model: BitmapAssertModel): Boolean {
        return model.getAssetPath().isNotBlank()
    }

    class BitmapAssertModelLoaderFactory : ModelLoaderFactory<BitmapAssertModel, Bitmap> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<BitmapAssertModel, Bitmap> {
            return BitmapAssertModelLoader()
        }

        override fun teardown() {
        }
    }

    class BitmapAssertFetcher(private val model: BitmapAssertModel) : DataFetcher<Bitmap> {

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap>) {
            try {
                // WallpaperPathResolver also passes content:// URIs and file paths (the edited wallpaper, the default image).
                val path = model.getAssetPath()
                // A plain file name is an inspiration template's picture (the device's template folder), else an app asset.
                val template = if (path.contains("://") || path.startsWith("/")) null
                    else AssetsUtil.loadInspirationTemplateBitmapAsset(model.getContext(), path)
                val bitmap = template ?: when {
                    path.contains("://") -> model.getContext().contentResolver.openInputStream(android.net.Uri.parse(path))!!
                    path.startsWith("/") -> java.io.FileInputStream(path)
                    else -> model.getContext().assets.open(path)
                }.use {
                    BitmapFactory.decodeStream(it)
                }
                if (bitmap != null) {
                    callback.onDataReady(bitmap)
                } else {
                    callback.onLoadFailed(Exception("BitmapAssertModelLoader decode failed: ${model.getAssetPath()}"))
                }
            } catch (e: Exception) {
                LogUtils.error(TAG, "BitmapAssertModelLoader error: ${e.message}")
                callback.onLoadFailed(e)
            }
        }

        override fun cleanup() {
        }

        override fun cancel() {
        }

        override fun getDataClass(): Class<Bitmap> = Bitmap::class.java

        override fun getDataSource(): DataSource = DataSource.LOCAL

        companion object {
            private const val TAG = "BitmapAssertFetcher"
        }
    }
}

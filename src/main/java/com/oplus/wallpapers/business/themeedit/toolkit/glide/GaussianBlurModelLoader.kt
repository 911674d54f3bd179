/*
 * Supplies Glide with a ModelLoader that maps GaussianBlurModel objects to Bitmaps. The factory
 * owns a HandlerThread and starts it when build finds no usable one, and quits it on teardown.
 * Each loader it builds, and each fetcher that loader creates, holds a Handler on that thread's
 * looper. Requests are keyed by an ObjectKey of the model object.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.glide

import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey

class GaussianBlurModelLoader(
    private val handler: Handler
) : ModelLoader<GaussianBlurModelLoader.GaussianBlurModel, Bitmap> {

    override fun buildLoadData(
        model: GaussianBlurModel,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<Bitmap> {
        // ObjectKey compares through the model's equals and hashCode, so models that compare equal
        // share a cache entry.
        return ModelLoader.LoadData(
            ObjectKey(model),
            GaussianBlurDataFetcher(model, handler)
        )
    }

    /**
     * Accepts every GaussianBlurModel, so Glide routes all such models to this loader.
     */
    override fun handles(model: GaussianBlurModel): Boolean {
        return true
    }

    private class GaussianBlurHandlerThread : HandlerThread("GaussianBlurHandlerThread")

    abstract class GaussianBlurModel

    class GaussianBlurDataFetcher(
        gaussianBlurModel: GaussianBlurModel,
        private val handler: Handler
    ) : DataFetcher<Bitmap> {

        override fun getDataClass(): Class<Bitmap> = Bitmap::class.java

        override fun getDataSource(): DataSource = DataSource.LOCAL

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap>) {
            throw NullPointerException()
        }

        override fun cancel() {
        }

        override fun cleanup() {
        }
    }

    class GaussianBlurModelLoaderFactory : ModelLoaderFactory<GaussianBlurModel, Bitmap> {

        private var thread: HandlerThread? = null
        /**
         * released is set by teardown and never cleared, so after one teardown every later build
         * starts a new thread.
         */
        private var released = false

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GaussianBlurModel, Bitmap> {
            // A new thread is started when none exists, the previous one has died, or teardown has
            // run. Otherwise loaders share the running thread.
            if (thread == null || !thread!!.isAlive || released) {
                thread = GaussianBlurHandlerThread()
                thread!!.start()
            }
            return GaussianBlurModelLoader(
                Handler(thread!!.looper)
            )
        }

        override fun teardown() {
            // quitSafely lets messages already due finish before the looper stops.
            thread?.quitSafely()
            released = true
        }
    }
}

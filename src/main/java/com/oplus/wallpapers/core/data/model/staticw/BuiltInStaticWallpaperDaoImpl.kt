/*
 * Loads built-in static wallpapers through InnerWallpaperImporter on the injected dispatcher, and
 * keeps one instance per process. getInstance uses double-checked locking on the holder, so the
 * first caller's context and dispatcher are kept and arguments from later calls are ignored;
 * destroyInstance clears the holder so tests can build a fresh one.
 */
package com.oplus.wallpapers.core.data.model.staticw

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.oplus.wallpapers.core.data.model.staticw.InnerWallpaperImporter
import com.oplus.wallpapers.core.data.model.bean.WallpaperInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import com.oplus.wallpapers.core.data.ValueHolder as InstanceHolder

class BuiltInStaticWallpaperDaoImpl private constructor(
    context: Context,
    private val mDispatcher: CoroutineDispatcher,
) : BuiltInStaticWallpaperDao {
    /**
     * Keeps the application context instead of the caller's, so the singleton holds no
     * shorter-lived context.
     */
    private val mAppContext = context.applicationContext

    override suspend fun getWallpapers(): List<WallpaperInfo> {
        return withContext(mDispatcher) {
            // A null import result becomes an empty list, so callers never receive null.
            InnerWallpaperImporter.importInnerWallpaper(mAppContext) ?: emptyList()
        }
    }

    companion object {
        private val mSingleton = InstanceHolder<BuiltInStaticWallpaperDaoImpl>()

        fun getInstance(context: Context, dispatcher: CoroutineDispatcher): BuiltInStaticWallpaperDaoImpl =
            mSingleton.instance ?: synchronized(mSingleton) {
                mSingleton.instance ?: BuiltInStaticWallpaperDaoImpl(context, dispatcher).also {
                    mSingleton.instance = it
                }
            }

        @VisibleForTesting
        fun destroyInstance() {
            mSingleton.clear()
        }
    }
}

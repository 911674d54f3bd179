/*
 * Records that an image was applied as wallpaper. It packs the image URI string, the apply time
 * and a source package name into a Bundle, then sends the Bundle through the call method of the
 * wallpapers content provider. A private companion extension maps each PackageName to its package
 * string. The provider client is acquired as unstable and released by use once the call returns.
 * All of this work runs on the IO dispatcher.
 */
package com.oplus.wallpapers.core.data.model.history

import android.content.Context
import android.os.Bundle
import com.oplus.wallpapers.core.data.ValueHolder
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * Default implement of [ApplyWallpaperHistoryDataSource].
 *
 */
class ApplyWallpaperHistoryDataSourceImpl private constructor(
    context: Context
) : ApplyWallpaperHistoryDataSource {

    companion object {

        private val mInstance = ValueHolder<ApplyWallpaperHistoryDataSourceImpl>()

        fun destroyInstance() {
            mInstance.clearValue()
        }

        fun getInstance(context: Context): ApplyWallpaperHistoryDataSourceImpl {
            return mInstance.getAndSetValue { ApplyWallpaperHistoryDataSourceImpl(context) }
        }

        /**
         * GALLERY is resolved through the lazy GALLERY_PACKAGE, so the gallery package lookup
         * happens at most once.
         */
        private fun ApplyWallpaperHistoryDataSource.PackageName.getValue(): String {
            return when (this) {
                ApplyWallpaperHistoryDataSource.PackageName.WALLPAPERS -> WALLPAPERS_PACKAGE
                ApplyWallpaperHistoryDataSource.PackageName.GALLERY -> GALLERY_PACKAGE.value
                ApplyWallpaperHistoryDataSource.PackageName.THEME_STORE -> THEME_STORE_PACKAGE
            }
        }
    }

    /**
     * The application context is kept so the instance does not hold on to a caller's shorter-lived
     * context.
     */
    private val mAppContext = context.applicationContext

    override suspend fun addApplyingWallpaperHistory(
        imagePath: String,
        applyTimeInMillis: Long,
        imagePackageName: ApplyWallpaperHistoryDataSource.PackageName
    ) {
        withContext(Dispatchers.IO) {
            val bundle = Bundle().apply {
                putString(
                    ApplyWallpaperHistoryContract.AddWallpaperHistory.PARAM_IMAGE_URI,
                    imagePath
                )
                putLong(
                    ApplyWallpaperHistoryContract.AddWallpaperHistory.PARAM_SETTING_TIME_IN_MILLIS,
                    applyTimeInMillis
                )
                putString(
                    ApplyWallpaperHistoryContract.AddWallpaperHistory.PARAM_IMAGE_PACKAGE,
                    imagePackageName.getValue()
                )
            }
            // An unstable client means the caller is not killed if the provider process dies. When
            // no provider matches the authority, null is returned and nothing is sent. The call's
            // result Bundle is ignored.
            mAppContext.contentResolver.acquireUnstableContentProviderClient(
                ApplyWallpaperHistoryContract.AUTHORITY
            )?.use { providerClient ->
                providerClient.call(
                    ApplyWallpaperHistoryContract.AUTHORITY,
                    ApplyWallpaperHistoryContract.AddWallpaperHistory.METHOD, null, bundle
                )
            }
        }
    }
}

/*
 * Registers the app's WallpapersProvider under the history authority and marks the app as a system
 * package. The app's package is also made the provider's caller. Four applied wallpapers are then
 * recorded through the repository from IDataService. Reading back through the provider's
 * getSettingWallpaperHistories call gives JSON, which Gson parses into WallpaperHistoryInfo and
 * the test checks for order, path, source package and time.
 */
package com.oplus.wallpapers.core.data.model.history

import android.content.pm.ApplicationInfo
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.oplus.wallpapers.WallpapersProvider
import com.oplus.wallpapers.core.data.model.WallpaperHistoryInfo
import com.oplus.wallpapers.core.data.model.WallpaperRepositoryImpl
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.StatisticsUtils.SetWallpaperSource
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.PackageNameUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Apply history: after a wallpaper is set, the preview's repository records it through the history data source,
 * which calls the app's own WallpapersProvider; the provider's list is what the theme store reads back.
 */
@RunWith(RobolectricTestRunner::class)
class ApplyWallpaperHistoryDataSourceImplTest {
    @Test
    fun appliedWallpapersLandInTheProviderHistoryWithTheirSourcePackage() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // On the device the app is a system app and the caller of its own provider (the host names no caller for an
        // in-process call, so the provider is told it).
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.apply {
            // FLAG_SYSTEM is OR-ed into the existing flags, so bits that were already set are
            // kept.
            flags = flags or ApplicationInfo.FLAG_SYSTEM
        }
        val provider = Robolectric.setupContentProvider(WallpapersProvider::class.java, ApplyWallpaperHistoryContract.AUTHORITY)
        shadowOf(provider).setCallingPackage(app.packageName)
        // Fresh instances on this test's application (earlier tests may have built them).
        WallpaperRepositoryImpl.destroyInstance()
        ApplyWallpaperHistoryDataSourceImpl.destroyInstance()

        // The repo is looked up only after both singletons are destroyed, so it is built against
        // the provider set up here.
        val repo = ServiceProvider.getService(IDataService::class.java)!!.wallpaperRepo
        repo.addApplyingWallpaperHistory(Uri.fromFile(app.filesDir.resolve("w1.png")), SetWallpaperSource.STATIC_WALLPAPER)
        repo.addApplyingWallpaperHistory(Uri.parse("content://media/external/images/media/7"), SetWallpaperSource.GALLERY)
        repo.addApplyingWallpaperHistory(Uri.parse("content://store/art/1"), SetWallpaperSource.ART_WALLPAPER)
        // Images made by the create-wallpaper screen are never recorded.
        repo.addApplyingWallpaperHistory(Uri.parse("content://created/1"), SetWallpaperSource.CREATE_WALLPAPER)

        val json = app.contentResolver.call(Uri.parse("content://${ApplyWallpaperHistoryContract.AUTHORITY}"),
            "getSettingWallpaperHistories", null, null)!!.getString("setting_wallpaper_histories")
        // The anonymous TypeToken subclass keeps the generic List<WallpaperHistoryInfo> type,
        // which a plain class literal would lose to erasure.
        val list: List<WallpaperHistoryInfo> = Gson().fromJson(json, object : TypeToken<List<WallpaperHistoryInfo>>() {}.type)
        // Entries come back in the order they were added. The gallery image carries the package
        // from PackageNameUtil, and the art wallpaper carries a fixed store package.
        assertEquals(
            listOf(
                app.filesDir.resolve("w1.png").path to app.packageName,
                "content://media/external/images/media/7" to PackageNameUtil.getGalleryPackageName(),
                "content://store/art/1" to "com.heytap.themestore",
            ),
            list.map { it.wallpaperUri to it.`package` }
        )
        // Every entry carries a positive recording time.
        assertTrue(list.all { it.time > 0 })
    }
}

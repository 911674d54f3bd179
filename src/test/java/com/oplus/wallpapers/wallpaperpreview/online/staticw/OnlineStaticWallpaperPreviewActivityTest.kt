/*
 * Two tests open OnlineStaticWallpaperPreviewActivity through the preview service: one for a
 * downloaded online wallpaper saved in the app's database, and one for built-in wallpapers saved
 * in the cached built-in repository. Shared helpers set up the device, open and lay out the
 * preview, and run the apply-to-lock-and-desktop path, returning the editor intent. The online
 * test clears process-wide singletons by reflection before and after it runs, and turns on the
 * local server through a system property. The built-in test destroys the built-in cache instance
 * in finally. Both wait for the thumbnail strip before checking its count and the editor's
 * themeData path.
 */
package com.oplus.wallpapers.wallpaperpreview.online.staticw

import com.oplus.wallpapers.host.await
import com.oplus.wallpapers.host.bindRoomInvalidationService
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.oplus.wallpapers.SingletonProvider
import com.oplus.wallpapers.business.preview.R
import com.oplus.wallpapers.core.data.ValueHolder
import com.oplus.wallpapers.core.data.model.AppFeatureOptions
import com.oplus.wallpapers.core.data.model.bean.FileInfo
import com.oplus.wallpapers.core.data.model.bean.FileInfoWithSize
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaper
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.core.data.model.bean.UrlSet
import com.oplus.wallpapers.core.data.model.bean.WallpaperCategoryType
import com.oplus.wallpapers.core.data.model.bean.WallpaperFormat
import com.oplus.wallpapers.core.data.model.bean.WallpaperStatus
import com.oplus.wallpapers.core.data.model.db.WallpaperDatabase
import com.oplus.wallpapers.core.data.model.online.OnlineWallpaperRepoImpl
import com.oplus.wallpapers.core.data.model.online.local.OnlineWallpaperLocalDaoImpl
import com.oplus.wallpapers.core.data.model.online.remote.RemoteOnlineWallpaperDataSourceImpl
import com.oplus.wallpapers.core.data.model.online.remote.WallpaperDownloadManagerImpl
import com.oplus.wallpapers.core.data.model.staticw.CacheBuiltInStaticWallpaperDaoImpl
import com.oplus.wallpapers.core.data.model.bean.WallpaperInfo
import com.oplus.wallpapers.core.data.service.IPreviewService
import com.oplus.wallpapers.rely.ResourceType
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.DisplayUtil
import com.oplus.wallpapers.stub.LocalOnlineServer
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A downloaded online wallpaper tapped on the home list: the preview service opens the online preview for its id,
 * which finds it in the online repository, lists it in the strip and shows its picture full screen; applying it
 * hands the wallpaper to the theme editor for the chosen screens.
 */
@RunWith(RobolectricTestRunner::class)
class OnlineStaticWallpaperPreviewActivityTest {

    // The online host, the app's network client and the online repository with its sources are made once per process
    // and keep what they were first made with (another test's host, server or database): forget them, so this test's
    // setting and the app's own database are used, and so none of this test's are left behind.
    private fun forgetOnlineState() {
        // Reads a static field by name with access opened, so get(null) needs no receiver;
        // getDeclaredField throws if the name is absent, which fails the test here.
        fun field(owner: Class<*>, name: String): Any = owner.getDeclaredField(name).apply { isAccessible = true }.get(null)
        (field(AppFeatureOptions.Companion::class.java, "mOnlineWallpaperHostCache") as AtomicReference<*>).set(null)
        // Each pair names a class and its static ValueHolder; a missing field or failed cast stops
        // the test at this point.
        listOf(SingletonProvider::class.java to "networkManagerHolder", OnlineWallpaperRepoImpl::class.java to "mInstance",
            OnlineWallpaperLocalDaoImpl::class.java to "mSingleton", RemoteOnlineWallpaperDataSourceImpl::class.java to "mInstance",
            WallpaperDownloadManagerImpl::class.java to "mInstance",
        ).forEach { (owner, name) -> (field(owner, name) as ValueHolder<*>).clearValue() }
    }

    /** The device as the previews read it: Room's invalidation service, no surface preview app, the screen's size. */
    private fun setUpDevice(app: Application): Point {
        bindRoomInvalidationService(app)
        shadowOf(app).declareActionUnbindable("com.oplus.uxdesign.action.SURFACE_PREVIEW")
        // The maker's framework lists the phone's screen under its built-in display category, which Robolectric's
        // display manager doesn't know: the app's screen size is the default display's.
        val screen = Point().also { app.getSystemService(WindowManager::class.java).defaultDisplay.getRealSize(it) }
        DisplayUtil.getDisplaySize(app).apply { mainScreenWidth = screen.x.toFloat(); mainScreenHeight = screen.y.toFloat() }
        // Returned so the caller lays out the window at the same size DisplayUtil now holds.
        return screen
    }

    /** The preview the intent opens, laid out on the screen. */
    private fun open(intent: Intent, screen: Point): OnlineStaticWallpaperPreviewActivity =
        Robolectric.buildActivity(OnlineStaticWallpaperPreviewActivity::class.java, intent).setup().get().also {
            // Measured and laid out at exactly the screen size so the preview's views get real
            // bounds.
            it.window.decorView.apply {
                measure(View.MeasureSpec.makeMeasureSpec(screen.x, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screen.y, View.MeasureSpec.EXACTLY))
                layout(0, 0, screen.x, screen.y)
            }
        }

    /** Apply, then "Lock and desktop" in the scope sheet: the intent the preview starts. */
    private fun applyToLockAndDesktop(activity: OnlineStaticWallpaperPreviewActivity): Intent {
        // Clicks apply on the binding's button; the scope sheet is then awaited.
        activity.onlineStaticWallpaperPreviewActivityBinding.setWallpaperLayout.settingWallpaper.performClick()
        val list = await("the scope sheet") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }.listView
        // Matched by the activity's own string, so the entries' order does not matter;
        // indexOfFirst gives -1 if the entry is missing.
        val both = (0 until list.adapter.count).indexOfFirst { list.adapter.getItem(it).toString() == activity.getString(R.string.lock_and_desktop) }
        list.performItemClick(list.adapter.getView(both, null, list), both, list.adapter.getItemId(both))
        // The editor intent is popped from the activity's shadow, so a second read would not
        // return it.
        return await("the editor") { shadowOf(activity).nextStartedActivity }
    }

    @Test
    fun downloadedOnlineWallpaperIsPreviewedAndApplied() {
        System.setProperty("robolectric.createActivityContexts", "true")
        // Online wallpapers need a host: the setting turns on the local stand-in server.
        System.setProperty(LocalOnlineServer.SETTING, "0")
        // Cleared before the app reads any of these, so they are built with the setting just made.
        forgetOnlineState()
        try {
            val app = RuntimeEnvironment.getApplication()
            val screen = setUpDevice(app)

            // An online wallpaper as the repository stores it once downloaded: listed, with its files on the device.
            fun png(name: String, w: Int, h: Int) = File(app.filesDir, name).apply {
                Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.MAGENTA) }
                    .let { picture -> outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) } }
            }
            val image = png("online_1.png", 540, 1200)
            val thumb = png("online_1_thumb.png", 135, 300)
            // resource carries the image's real byte length and local path, and thumbnail points
            // at the small file.
            val wallpaper = OnlineWallpaper(
                id = "online_1", aid = "online_1", versionCode = "1", name = "online_1",
                category = OnlineWallpaperCategory.STATIC, format = WallpaperFormat.PNG, status = WallpaperStatus.PUBLISHED,
                subCategory = WallpaperCategoryType.NATURE.categoryName, parent = WallpaperCategoryType.NATURE,
                publishedTime = 1L,
                thumbnail = FileInfo(UrlSet(manual = "http://127.0.0.1/online_1_thumb.png"), "", thumb.path),
                thumbnailInfo = null,
                resource = FileInfoWithSize(UrlSet(manual = "http://127.0.0.1/online_1.zip"), "", image.length(), image.path),
                section = WallpaperCategoryType.NATURE, resourceType = ResourceType.STATIC_WALLPAPER
            )
            // Saved through the app's own database, which forgetOnlineState lets the repository
            // use; runBlocking finishes the save before the preview opens.
            runBlocking { WallpaperDatabase.getInstance(app).onlineWallpaperDao().saveWallpapers(listOf(wallpaper)) }

            // The home list hands the tapped wallpaper's id to the preview service.
            val home = Robolectric.buildActivity(Activity::class.java).setup().get()
            ServiceProvider.getService(IPreviewService::class.java)!!
                .showOnlineStaticWallpaperPreviewActivity(home, OnlineWallpaperCategory.STATIC, "online_1")
            // Read once without await, because the start has already been recorded when the
            // service call returns.
            val started = shadowOf(home).nextStartedActivity
            assertEquals(OnlineStaticWallpaperPreviewActivity::class.java.name, started.component!!.className)

            val activity = open(started, screen)
            val binding = activity.onlineStaticWallpaperPreviewActivityBinding
            // takeIf turns an empty strip into null, so await keeps polling until the list has
            // loaded.
            await("the strip") { binding.wallpaperThumbnailList.adapter!!.itemCount.takeIf { it > 0 } }
            // Exactly one item, since only this wallpaper is in the repository.
            assertEquals(1, binding.wallpaperThumbnailList.adapter!!.itemCount)
            // previewController and its currentView may be null before loading; the safe calls
            // keep await polling until a bitmap is shown.
            val shown = await("the picture") {
                (activity.previewController?.currentView?.drawable as? BitmapDrawable)?.bitmap
            }
            assertEquals(Color.MAGENTA, shown.getPixel(shown.width / 2, shown.height / 2))
            assertFalse(activity.isFinishing)

            // Apply: the wallpaper is on the device, so the screens are offered; choosing one crops the picture shown
            // and hands the wallpaper's file to the theme editor (lock and desktop is its edit mode 0).
            val editor = applyToLockAndDesktop(activity)
            // themeData is the image's file path, the same local path the resource was saved with.
            assertEquals(listOf(ThemeEditActivity::class.java.name, 0, image.path),
                listOf(editor.component!!.className, editor.getIntExtra("editMode", -1), editor.getStringExtra("themeData")))
        } finally {
            // Cleared again so the next test does not reuse singletons built with this test's
            // setting and server.
            forgetOnlineState()
            // Stops the server the setting turned on, then removes the setting.
            LocalOnlineServer.stop()
            System.clearProperty(LocalOnlineServer.SETTING)
            System.clearProperty("robolectric.createActivityContexts")
        }
    }

    /** A built-in wallpaper tapped in a list without groups: the strip lists every built-in one, and applying hands it on. */
    @Test
    fun builtInWallpaperWithoutGroupIsPreviewedAmongAllBuiltInOnesAndApplied() {
        System.setProperty("robolectric.createActivityContexts", "true")
        try {
            val app = RuntimeEnvironment.getApplication()
            val screen = setUpDevice(app)
            // The device's built-in wallpapers, as the built-in repository holds them once read from the device.
            val files = listOf(Color.MAGENTA, Color.YELLOW).mapIndexed { i, color -> File(app.filesDir, "built_in_$i.png").apply {
                Bitmap.createBitmap(540, 1200, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
                    .let { picture -> outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) } } } }
            // Saved into the cached built-in repository on the IO dispatcher; runBlocking waits
            // until both are stored.
            runBlocking { CacheBuiltInStaticWallpaperDaoImpl.getInstance(Dispatchers.IO)
                .saveWallpapers(files.map { WallpaperInfo.newInstance(it.name, it.path) }) }

            val home = Robolectric.buildActivity(Activity::class.java).setup().get()
            ServiceProvider.getService(IPreviewService::class.java)!!
                .showOnlineStaticWallpaperPreviewActivity(home, files[0].path, OnlineWallpaperCategory.STATIC, null)
            val activity = open(shadowOf(home).nextStartedActivity, screen)
            val binding = activity.onlineStaticWallpaperPreviewActivityBinding
            await("the strip") { binding.wallpaperThumbnailList.adapter!!.itemCount.takeIf { it > 0 } }
            // Both built-in wallpapers are listed, not only the tapped one.
            assertEquals(2, binding.wallpaperThumbnailList.adapter!!.itemCount)

            val editor = applyToLockAndDesktop(activity)
            // The editor gets the tapped picture's path, files[0].
            assertEquals(listOf(ThemeEditActivity::class.java.name, 0, files[0].path),
                listOf(editor.component!!.className, editor.getIntExtra("editMode", -1), editor.getStringExtra("themeData")))
        } finally {
            // Destroys the cached instance so its saved list does not carry into other tests.
            CacheBuiltInStaticWallpaperDaoImpl.destroyInstance()
            System.clearProperty("robolectric.createActivityContexts")
        }
    }
}

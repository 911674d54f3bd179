/*
 * Calls InspirationTemplateProvider through the content resolver, after first setting on the
 * provider in this process the calling package that a binder call would carry. One test takes the
 * clear-data method through three cases: an unlisted package, the wallpaper package without the
 * security permission, and that package with it. Each case gives a different answer. The other
 * test checks the early result codes of the apply method when extras, the type or a matching
 * template are missing.
 */
package com.oplus.wallpapers.model.themes

import android.content.AttributionSource
import android.content.ContentProvider
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The template provider answers only its listed callers, and clears theme data only for a holder of the security permission. */
@RunWith(RobolectricTestRunner::class)
class InspirationTemplateProviderTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The authority must be that of a provider declared for the app; otherwise
     * acquireContentProviderClient gives null and the !! below fails.
     */
    private val uri = Uri.parse("content://com.oplus.wallpapers.InspirationTemplateProvider")

    private fun call(method: String, caller: String, extras: Bundle? = null): Bundle? {
        // Robolectric's transport reports no calling package; give the one a binder call would carry.
        val provider = app.contentResolver.acquireContentProviderClient(uri)!!.use { it.localContentProvider!! }
        // setCallingAttributionSource is not public, so it is reached by reflection; the source
        // pairs the test's own uid with the given package.
        ContentProvider::class.java.getDeclaredMethod("setCallingAttributionSource", AttributionSource::class.java)
            .apply { isAccessible = true }
            .invoke(provider, AttributionSource.Builder(Binder.getCallingUid()).setPackageName(caller).build())
        return app.contentResolver.call(uri, method, null, extras)
    }

    @Test
    fun clearAllThemeDataIsRefusedWithoutTheSecurityPermission() {
        // A package outside the allowed list gets nothing, whatever it asks (the caller must be installed, as a binder caller is).
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.other"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.other"; uid = Binder.getCallingUid() }
        })
        // A null bundle is the refusal: nothing is returned to this caller.
        assertNull(call("clear_all_wallpaper_theme_data", "com.example.other"))
        // The wallpaper app itself is let in, but the permission check refuses: code 106.
        assertEquals(106, call("clear_all_wallpaper_theme_data", "com.oplus.wallpapers")!!.getSerializable("result_wallpaper_template"))
        // Once the permission is held the cleanup runs (it deletes nothing for this caller) and reports 4.
        shadowOf(app).grantPermissions("com.oplus.permission.safe.SECURITY")
        assertEquals(4, call("clear_all_wallpaper_theme_data", "com.oplus.wallpapers")!!.getSerializable("result_wallpaper_template"))
    }

    @Test
    fun templateApplyAnswersTheBootGuideWhyNothingWasApplied() {
        // As the boot guide asks for a template by type and position: no extras is code 1, no type 2, and no template of
        // that type at that position 3.
        fun apply(extras: Bundle?) = call("apply_wallpaper_template", "com.oplus.wallpapers", extras)!!.getInt("apply_wallpaper_result_key")
        // With no extras the apply method answers code 1.
        assertEquals(1, apply(null))
        // A position without a type answers code 2.
        assertEquals(2, apply(Bundle().apply { putInt("extra_key_inspirationPosition", 0) }))
        // A type given with position 10000 matches no template of that type and answers code 3.
        assertEquals(3, apply(Bundle().apply { putString("extra_key_inspirationType", "color_os"); putInt("extra_key_inspirationPosition", 10_000) }))
    }
}

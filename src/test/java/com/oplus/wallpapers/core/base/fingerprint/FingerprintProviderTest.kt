/*
 * Tests FingerprintProvider's call() entry by sending "method_fingerprint_data_refresh" through
 * the application's ContentResolver, with the type, path and preview JSON in a Bundle, and then
 * reading the shared FingerprintClientManager state. Each test sets state.type first, because the
 * state belongs to a shared instance and carries over from one test to the next. The provider is
 * registered with its calling package set to com.android.settings, so calls are seen as coming
 * from Settings.
 */
package com.oplus.wallpapers.core.base.fingerprint

import android.net.Uri
import android.os.Bundle
import android.os.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Settings' fingerprint-style page syncs the chosen style into the app through call(). */
@RunWith(RobolectricTestRunner::class)
class FingerprintProviderTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Registers the provider under its authority; setCallingPackage makes the provider see every
     * call as coming from com.android.settings.
     */
    private val provider = Robolectric.setupContentProvider(FingerprintProvider::class.java, FingerprintProvider.AUTHORITY)
        .also { shadowOf(it).setCallingPackage("com.android.settings") }
    /**
     * The state object of the shared instance; the provider's writes are visible here, so the
     * assertions read it directly.
     */
    private val state = FingerprintClientManager.getSharedInstance().state

    /**
     * Returns the Bundle from call(), which can be null; the locked-user test checks for that.
     */
    private fun refresh(type: Int, path: String, previewJson: String) = context.contentResolver.call(
        Uri.parse("content://" + FingerprintProvider.AUTHORITY), "method_fingerprint_data_refresh", null,
        Bundle().apply {
            putInt("key_type", type)
            putString("key_path", path)
            putString("key_fingerprint_preview", previewJson)
        })

    @Test
    fun refreshStoresTheCustomImageThenTheAnimationFile() {
        state.type = FingerprintClientManager.TYPE_ANIM_DEFAULT
        // Preview JSON with isPreview true, emoji "E" and color 5; the assert below shows color is
        // stored as imageResId.
        refresh(FingerprintClientManager.TYPE_IMG, "", """{"isPreview":true,"emoji":"E","color":5}""")
        assertEquals(FingerprintClientManager.TYPE_IMG, state.type)
        assertTrue(state.isCustomImage)
        assertEquals("E" to 5, state.emoji to state.imageResId)
        refresh(FingerprintClientManager.TYPE_ANIM_CUSTOM, "anim.json", "")
        assertEquals(FingerprintClientManager.TYPE_ANIM_CUSTOM, state.type)
        // The animation refresh sets type to TYPE_ANIM_CUSTOM, while style keeps TYPE_IMG from the
        // earlier image refresh.
        assertEquals(FingerprintClientManager.TYPE_IMG, state.style)
        assertEquals("anim.json", state.fileName)
    }

    @Test
    fun imageWithoutPathOrEmojiIsSkippedAndALockedUserIsRefused() {
        state.type = FingerprintClientManager.TYPE_ANIM_DEFAULT
        refresh(FingerprintClientManager.TYPE_IMG, "", "{}")
        // The refresh with "{}" left the type at TYPE_ANIM_DEFAULT.
        assertEquals(FingerprintClientManager.TYPE_ANIM_DEFAULT, state.type)
        shadowOf(context.getSystemService(UserManager::class.java)).setUserUnlocked(false)
        // With the user marked locked through the UserManager shadow, call() returns null and the
        // type stays as it was.
        assertNull(refresh(FingerprintClientManager.TYPE_ANIM_CUSTOM, "anim.json", ""))
        assertEquals(FingerprintClientManager.TYPE_ANIM_DEFAULT, state.type)
    }

    @Test
    fun imageWithAPathButNoPreviewJsonStoresThePath() {
        state.type = FingerprintClientManager.TYPE_ANIM_DEFAULT
        refresh(FingerprintClientManager.TYPE_IMG, "/sdcard/Pictures/finger.png", "")
        assertEquals(FingerprintClientManager.TYPE_IMG, state.type)
        assertEquals(false, state.isCustomImage)
        // With no preview JSON, the given path is stored in uri and isCustomImage is false.
        assertEquals("/sdcard/Pictures/finger.png", state.uri)
    }
}

package com.oplus.wallpapers.business.inspiration.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import com.oplus.wallpapers.business.inspiration.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A binding class inflates its layout and finds its views under the pinned R numbers. */
@RunWith(RobolectricTestRunner::class)
class ThemeManagerActivityBindingTest {
    @Test
    fun inflatesLayoutAndFindsViewsByPinnedIds() {
        val context = RuntimeEnvironment.getApplication()
        val themed = ContextThemeWrapper(context, context.applicationInfo.theme)
        val binding = ThemeManagerActivityBinding.inflate(LayoutInflater.from(themed))
        assertSame(binding.recyclerview, binding.root.findViewById(R.id.recyclerview))
        assertSame(binding.deleteButton, binding.root.findViewById(R.id.theme_manager_delete_btn))
        assertEquals(R.id.recyclerview, context.resources.getIdentifier("recyclerview", "id", context.packageName))
        assertEquals("theme_manager_activity", context.resources.getResourceEntryName(R.layout.theme_manager_activity))
    }
}

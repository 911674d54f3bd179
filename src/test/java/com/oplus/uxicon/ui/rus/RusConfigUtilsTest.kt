/*
 * Checks that the morph-icon whitelist XML parser fills the shared MorphIconRegistry, and that it
 * refuses a whitelist older than one it already accepted. Each config holds one version, an isOpen
 * flag and two package entries: one with morph and shortcut names, one with only a
 * foreground-redraw flag.
 */
package com.oplus.uxicon.ui.rus

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RusConfigUtilsTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun config(version: Int) = """
        <morph_icons>
            <version>$version</version>
            <isOpen>1</isOpen>
            <package_name>com.example.clock<morph>clock_morph</morph><shortcut>clock_short</shortcut></package_name>
            <package_name>com.example.mail<fg_redraw>true</fg_redraw></package_name>
        </morph_icons>
    """.trimIndent()

    @Test
    fun whitelistFillsTheMorphIconRegistry() {
        assertTrue(RusConfigUtils.parseXmlConfig(context, config(3)))
        // The registry is keyed by package name, so the two package_name elements give exactly
        // these two keys.
        assertEquals(setOf("com.example.clock", "com.example.mail"), MorphIconRegistry.MORPH_ICONS.keys)
        assertEquals("clock_morph", MorphIconRegistry.MORPH_ICONS["com.example.clock"]!!.morph)
        assertEquals("clock_short", MorphIconRegistry.MORPH_ICONS["com.example.clock"]!!.shortcut)
        assertEquals("true", MorphIconRegistry.MORPH_ICONS["com.example.mail"]!!.fgRedraw)
    }

    @Test
    fun olderWhitelistVersionIsRefused() {
        // Version 5 is accepted first, so the later version 4 counts as older and parseXmlConfig
        // returns false; after that refusal the registry is expected to be empty.
        assertTrue(RusConfigUtils.parseXmlConfig(context, config(5)))
        assertFalse(RusConfigUtils.parseXmlConfig(context, config(4)))
        assertTrue(MorphIconRegistry.MORPH_ICONS.isEmpty())
    }
}

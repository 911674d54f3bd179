/*
 * Checks SortedInsertPositionFinder against one item whose type comes from
 * parseType("extraordinary"). A MOUNTAIN item must go to index 0, before it, so that parsed type
 * sorts after MOUNTAIN.
 */
package com.oplus.wallpapers.core.data.inspiration

import com.oplus.wallpapers.rely.AbsWallpapersApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AbsWallpapersApp::class)
class InspirationListItemTest {

    @Test
    fun insertIndexBeforeAnItemParsedFromTheExtraordinaryKey() {
        val item = object : InspirationListItem {
            override val inspirationType = InspirationListItem.parseType("extraordinary")
        }
        assertEquals(0, InspirationListItem.SortedInsertPositionFinder.findInsertIndex(
            listOf(item), InspirationListItem.Type.MOUNTAIN))
    }
}

/*
 * Exercises WallpaperGridAdapter's selection bookkeeping and its deletion on real files in a
 * temporary folder. wallpapers writes a small file for each item, so delete has something on disk
 * to remove. The adapter is given the same ArrayList the test holds, and the delete test checks
 * that this list, the item count and the folder all shrink together.
 */
package grid

import org.robolectric.RuntimeEnvironment
import com.oplus.wallpapers.core.data.model.bean.WallpaperInfo
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WallpaperGridAdapterTest {

    private fun wallpapers(dir: File, count: Int): ArrayList<WallpaperInfo> =
        ArrayList((0 until count).map { index ->
            WallpaperInfo().apply {
                drawableFilePath = File(dir, "w$index.png").apply { writeText("x") }.absolutePath
            }
        })

    @Test
    fun selectionIsCountedAndCleared() {
        val dir = Files.createTempDirectory("grid").toFile()
        val adapter = WallpaperGridAdapter(RuntimeEnvironment.getApplication(), wallpapers(dir, 4))

        adapter.setItemSelected(1)
        // The range is given high to low. With item 1 already on, a count of 3 means items 2 and 3
        // were marked.
        adapter.rangeSelected(3, 2, true)
        assertEquals(3, adapter.selectedCount)
        assertTrue(adapter.isItemSelected(2))
        // A second tap on an item clears it again.
        adapter.setItemSelected(1)
        assertFalse(adapter.isItemSelected(1))

        adapter.setAllSelected()
        // maxSelectedCount is read from the adapter rather than assumed to be 4.
        assertEquals(adapter.maxSelectedCount, adapter.selectedCount)
        adapter.setSelectedFalseAll()
        assertEquals(0, adapter.selectedCount)
    }

    @Test
    fun deleteRemovesSelectedFilesAndItems() {
        val dir = Files.createTempDirectory("grid").toFile()
        val list = wallpapers(dir, 3)
        val kept = list[1].drawableFilePath
        val adapter = WallpaperGridAdapter(RuntimeEnvironment.getApplication(), list)

        adapter.setItemSelected(0, true)
        adapter.setItemSelected(2, true)
        adapter.delete()

        // The screen's own list shrinks with the grid.
        assertEquals(1, list.size)
        assertEquals(kept, list[0].drawableFilePath)
        assertEquals(1, adapter.itemCount)
        assertEquals(0, adapter.selectedCount)
        // dir.list() has no set order, but with one file left the comparison is exact.
        assertEquals(listOf("w1.png"), dir.list()!!.toList())
    }
}

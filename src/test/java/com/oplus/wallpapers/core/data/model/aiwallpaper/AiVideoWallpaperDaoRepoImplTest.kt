/*
 * Runs AiVideoWallpaperDaoRepoImpl against an in-memory WallpaperDatabase. JUnit creates a new
 * class instance for each test method, so every test gets its own empty database. Rows come from
 * item, and the tests read them back through the repo's ordering, filtering, counting, update and
 * delete calls.
 */
package com.oplus.wallpapers.core.data.model.aiwallpaper

import androidx.room.Room
import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData
import com.oplus.wallpapers.core.data.model.db.WallpaperDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The AI video-wallpaper list (manager screen, conversion service) kept in WallpaperDatabase. */
@RunWith(RobolectricTestRunner::class)
class AiVideoWallpaperDaoRepoImplTest {
    /**
     * allowMainThreadQueries stops Room from rejecting queries made on the test's own thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), WallpaperDatabase::class.java)
        .allowMainThreadQueries().build()
    private val repo = AiVideoWallpaperDaoRepoImpl(db.aiVideoWallpaperDao())

    @After
    fun tearDown() = db.close()

    /**
     * Only jobId, rank, state and dataSourceType differ between rows. Every other column is fixed,
     * so the queries are told apart by these four.
     */
    private fun item(jobId: String, rank: Int, state: Int, type: Int) = AiVideoWallpaperData(
        ssoid = null, aiWallpaperPreViewPath = "p", aiWallpaperVideo = null, aiWallpaperPreViewPath2D = "p2",
        aiWallpaperVideo2D = null, aiWallpaperPreViewPath3D = "p3", aiWallpaperVideo3D = null, chooserVideoStyle = 0,
        state = state, inferencePercentage = 0, uploadProcess = 0f, downloadProcess = 0f, remainedInferenceLatency = 0,
        predictedInferenceLatency = 0, uploadOutTime = 0, startTaskTime = 0, jobId = jobId, generateType = null,
        rank = rank, dataSourceType = type
    )

    @Test
    fun wallpapersComeBackHighestRankFirstAndFilterByStateAndSource() = runBlocking {
        // An empty table reports -1 as its max rank.
        assertEquals(-1, repo.getAiVideoWallpaperMaxRank())
        repo.addAiVideoWallpaper(item("a", 0, state = 1, type = 0))
        repo.addAiVideoWallpaper(item("b", 2, state = 1, type = 1))
        repo.addAiVideoWallpaper(item("c", 1, state = 2, type = 0))
        // Rows come back by rank, highest first: b has 2, c has 1 and a has 0, whatever order they
        // were inserted in.
        assertEquals(listOf("b", "c", "a"), repo.getAiVideoWallpapers().map { it.jobId })
        assertEquals(listOf("b", "a"), repo.getAiVideoWallpapersByState(1).map { it.jobId })
        // State 1 with source type 0 matches only a, because b has type 1 and c has state 2.
        assertEquals(listOf("a"), repo.getAiVideoWallpapersByStateAndType(1, 0).map { it.jobId })
        // State 1 with type 1 matches b alone.
        assertEquals(1, repo.getAiVideoWallpaperCountByState(1, 1))
        assertEquals(2, repo.getAiVideoWallpaperMaxRank())
    }

    @Test
    fun updateKeepsTheRowAndDeletesRemoveByIdOrJob() = runBlocking {
        repo.addAiVideoWallpaper(item("a", 0, state = 1, type = 0))
        repo.addAiVideoWallpaper(item("b", 1, state = 1, type = 0))
        val a = repo.getAiVideoWallpapersByJobID("a")!!
        // The copy keeps every field of the row read back except state and inferencePercentage, so
        // the update rewrites that row and the count stays at 2.
        repo.updateAiVideoWallpaper(a.copy(state = 3, inferencePercentage = 80))
        assertEquals(80, repo.getAiVideoWallpapersByJobID("a")!!.inferencePercentage)
        assertEquals(2, repo.getAiVideoWallpapers().size)
        // Removes by jobId and returns the number of rows deleted, which is 1 for b.
        assertEquals(1, repo.deleteFailAiVideoWallpaper("b"))
        // Takes entities rather than ids; here that is a as it was read from the table.
        repo.deleteAiVideoWallpapers(listOf(a))
        assertNull(repo.getAiVideoWallpapersByJobID("a"))
        assertEquals(0, repo.getAiVideoWallpapers().size)
    }
}

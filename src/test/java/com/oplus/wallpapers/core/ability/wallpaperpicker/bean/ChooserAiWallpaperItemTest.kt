/*
 * Checks that ChooserAiWallpaperItem equality and hashing ignore uploadProcess, so one job stays
 * one HashSet entry as its upload advances.
 */
package com.oplus.wallpapers.core.ability.wallpaperpicker.bean

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChooserAiWallpaperItemTest {
    private fun item(uploadProcess: Float) = ChooserAiWallpaperItem(
        id = 7, ssoid = null, aiWallpaperPreViewPath = "p", aiWallpaperVideo = null,
        aiWallpaperPreViewPath2D = "p2", aiWallpaperVideo2D = null, aiWallpaperPreViewPath3D = "p3",
        aiWallpaperVideo3D = null, videoStyle = 0, state = 1, inferencePercentage = 0,
        uploadProcess = uploadProcess, downloadProcess = 0f, remainedInferenceLatency = 0,
        predictedInferenceLatency = 0, uploadOutTime = 0, startTaskTime = 0, jobId = "job-1",
        generateType = null
    )

    @Test
    fun theSameJobAtAnotherProgressIsOneEntryInASet() {
        val set = hashSetOf(item(0.5f))
        // Adding the 0.8 copy keeps the stored 0.5 item and leaves the size at 1. Removing a fresh
        // 0.8 copy still finds that item and removes it.
        set.add(item(0.8f))
        assertEquals(1, set.size)
        set.remove(item(0.8f))
        assertEquals(0, set.size)
    }
}

/*
 * Feeds states into an EditionPipeline observed by ThemeEditPipelineDispatcher and records what
 * each callback does. The first test dispatches DATA_GENERATING with two generators that report at
 * once, one with false and one with true. Its all-finished callback dispatches APPLY on the same
 * pipeline. The second test dispatches PRE_INIT with two initializers and waits on a latch for the
 * finished callback.
 */
package com.oplus.wallpapers.business.themeedit.archimpl

import com.oplus.wallpapers.arch.core.apply.Applicable
import com.oplus.wallpapers.arch.core.apply.ApplyPipelineData
import com.oplus.wallpapers.arch.core.datagen.DataGenPipelineData
import com.oplus.wallpapers.arch.core.datagen.DataGenerator
import com.oplus.wallpapers.arch.core.initialization.Initializer
import com.oplus.wallpapers.arch.core.initialization.PreInitPipelineData
import com.oplus.wallpapers.arch.core.pipeline.EditionPipeline
import com.oplus.wallpapers.arch.core.pipeline.EditionState
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The theme editor's pipeline: data generation hands over to apply, init runs every task. */
@RunWith(RobolectricTestRunner::class)
class ThemeEditPipelineDispatcherTest {

    @Test
    fun dataGenerationFinishesOnlyForTheTaskThatReportsAllDoneThenApplies() {
        val pipeline = EditionPipeline().apply { addObserver(ThemeEditPipelineDispatcher()) }
        val finishedWith = mutableListOf<Any?>()
        val applied = mutableListOf<String>()
        // Each generator calls its block synchronously with a done flag and a result.
        val lock = DataGenerator { block -> block.invoke(false, "lock") }
        val desk = DataGenerator { block -> block.invoke(true, "desk") }
        pipeline.dispatchState(
            EditionState.DATA_GENERATING,
            DataGenPipelineData(
                mainDataGenTasks = listOf(lock, desk),
                secondDataGenTasks = null,
                onDataGenTaskFinish = { result, onAllFinish ->
                    finishedWith.add(result)
                    onAllFinish()
                },
                onAllDataGenLogicFinished = {
                    pipeline.dispatchState(
                        EditionState.APPLY,
                        ApplyPipelineData(listOf(Applicable { applied.add("main") })) { }
                    )
                }
            )
        )
        // Only "desk", whose generator passed true, was recorded; "lock" with false was not.
        assertEquals(listOf<Any?>("desk"), finishedWith)
        assertEquals(listOf("main"), applied)
    }

    @Test
    fun preInitRunsEveryInitializerBeforeReportingFinished() {
        // A synchronized list, since initializers may run off the test thread; the latch wait
        // below allows for that too.
        val ran = java.util.Collections.synchronizedList(mutableListOf<Int>())
        val finished = CountDownLatch(1)
        var ranWhenFinished = -1
        EditionPipeline().apply { addObserver(ThemeEditPipelineDispatcher()) }.dispatchState(
            EditionState.PRE_INIT,
            PreInitPipelineData(
                RuntimeEnvironment.getApplication(),
                listOf(Initializer { ran.add(1) }, Initializer { ran.add(2) }),
                onInitFinished = {
                    ranWhenFinished = ran.size
                    finished.countDown()
                }
            )
        )
        // Waits up to 5 s for the finished callback, and a timeout returns false and fails the
        // test.
        assertTrue(finished.await(5, TimeUnit.SECONDS))
        // Counted inside onInitFinished, so both initializers must have run before it was called,
        // not merely by the end.
        assertEquals(2, ranWhenFinished)
    }
}

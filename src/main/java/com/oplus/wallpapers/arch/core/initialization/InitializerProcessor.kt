/*
 * Starts every initializer at once on the IO dispatcher and returns without waiting. A separate
 * coroutine waits for all of them and then runs the finish callback, which is required here.
 */
package com.oplus.wallpapers.arch.core.initialization

import com.oplus.wallpapers.arch.core.pipeline.processor.AbsPipelineProcessor
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class InitializerProcessor(val pipelineData: InitializePipelineData): AbsPipelineProcessor() {
    override fun doProgress() {
        // Each task runs in its own IO scope; completion is reported once all of them have joined.
        val tasks = List(pipelineData.tasks.size) { index ->
            CoroutineScope(Dispatchers.IO).launch {
                val task = pipelineData.tasks[index]
                LogUtils.d("InitializerProcessor", "execute init task $task")
                task.initialize()
            }
        }
        CoroutineScope(Dispatchers.IO).launch {
            // With an empty task list joinAll returns at once, so the callback still fires.
            tasks.joinAll()
            LogUtils.d("InitializerProcessor", "InitializerProcessor finished")
            // The callback runs on an IO thread, not on the thread that called doProgress.
            pipelineData.onInitFinished.invoke()
        }
    }
}

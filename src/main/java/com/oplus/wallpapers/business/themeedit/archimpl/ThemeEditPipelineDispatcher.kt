/*
 * Picks the processor for each edit state and casts the shared pipeline context to that stage's
 * data type before running it. PRE_INIT and DATA_INIT work is launched on a new IO coroutine, so
 * process returns before it finishes. DATA_GENERATING and APPLY run on the caller's thread. Any
 * other state does nothing.
 */
package com.oplus.wallpapers.business.themeedit.archimpl

import com.oplus.wallpapers.arch.core.apply.ApplyPipelineData
import com.oplus.wallpapers.arch.core.apply.ApplyPipelineProcessor
import com.oplus.wallpapers.arch.core.datagen.DataGenPipelineData
import com.oplus.wallpapers.arch.core.datagen.DataGenPipelineProcessor
import com.oplus.wallpapers.arch.core.initialization.InitializePipelineData
import com.oplus.wallpapers.arch.core.initialization.InitializerProcessor
import com.oplus.wallpapers.arch.core.initialization.PreInitPipelineData
import com.oplus.wallpapers.arch.core.initialization.PreInitializerProcessor
import com.oplus.wallpapers.arch.core.pipeline.EditionState
import com.oplus.wallpapers.arch.core.pipeline.PipelineContext
import com.oplus.wallpapers.arch.core.pipeline.PipelineStage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ThemeEditPipelineDispatcher: PipelineStage {
    override fun process(state: EditionState, context: PipelineContext?) {
        when (state) {
            // Initialization stages run in a background coroutine; the context is cast there.
            EditionState.PRE_INIT -> {
                // A new scope is built on each call and not kept, so repeated PRE_INIT calls can
                // overlap.
                CoroutineScope(Dispatchers.IO).launch {
                    // A null or mismatched context throws inside the launched coroutine, not in
                    // process.
                    val preInitProcessor = PreInitializerProcessor(context as PreInitPipelineData)
                    preInitProcessor.run()
                }
            }

            EditionState.DATA_INIT -> {
                CoroutineScope(Dispatchers.IO).launch {
                    val dataProcessor = InitializerProcessor(context as InitializePipelineData)
                    dataProcessor.run()
                }
            }

            EditionState.DATA_GENERATING -> {
                // Runs synchronously, so process blocks until generation returns; a wrong context
                // type throws ClassCastException here.
                val genProcessor = DataGenPipelineProcessor(context as DataGenPipelineData)
                genProcessor.run()
            }

            EditionState.APPLY -> {
                val applyProcessor = ApplyPipelineProcessor(context as ApplyPipelineData)
                applyProcessor.run()
            }

            else -> {}
        }
    }
}

/*
 * Carries the launching intent, the initializers to run, and a callback fired after all finish.
 */
package com.oplus.wallpapers.arch.core.initialization

import android.content.Intent
import com.oplus.wallpapers.arch.core.pipeline.PipelineContext

data class InitializePipelineData(
    val intent: Intent,
    val tasks: List<Initializer>,
    val onInitFinished: () -> Unit
) : PipelineContext()

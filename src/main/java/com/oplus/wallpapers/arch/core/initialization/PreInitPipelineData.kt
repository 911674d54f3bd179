/*
 * Holds a context, the initializers to pre-run, and an optional callback invoked after all
 * complete.
 */
package com.oplus.wallpapers.arch.core.initialization

import android.content.Context
import com.oplus.wallpapers.arch.core.pipeline.PipelineContext

data class PreInitPipelineData(
    val context: Context,
    val tasks: List<Initializer>,
    val onInitFinished: (() -> Unit)?
) : PipelineContext()

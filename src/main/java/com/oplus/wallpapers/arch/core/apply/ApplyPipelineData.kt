/*
 * Pipeline context that carries the apply tasks and a callback for when applying finishes.
 */
package com.oplus.wallpapers.arch.core.apply

import com.oplus.wallpapers.arch.core.pipeline.PipelineContext

data class ApplyPipelineData(
    val tasks: List<Applicable>,
    val onApplyFinished: () -> Unit
) : PipelineContext()

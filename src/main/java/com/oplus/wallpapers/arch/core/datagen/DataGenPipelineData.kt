/*
 * Pipeline context holding the main generators, optional second generators and two callbacks.
 * onDataGenTaskFinish receives a result together with onAllDataGenLogicFinished.
 */
package com.oplus.wallpapers.arch.core.datagen

import com.oplus.wallpapers.arch.core.pipeline.PipelineContext

data class DataGenPipelineData(
    val mainDataGenTasks: List<DataGenerator>,
    val secondDataGenTasks: List<DataGenerator>?,
    val onDataGenTaskFinish: (Any?, () -> Unit) -> Unit,
    val onAllDataGenLogicFinished: () -> Unit
) : PipelineContext()

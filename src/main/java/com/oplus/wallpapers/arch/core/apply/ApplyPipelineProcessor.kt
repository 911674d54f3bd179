/*
 * When the pipeline calls doProgress, runs apply on every task one after another, in list order.
 */
package com.oplus.wallpapers.arch.core.apply

import com.oplus.wallpapers.arch.core.pipeline.processor.AbsPipelineProcessor

class ApplyPipelineProcessor(val pipelineData: ApplyPipelineData) : AbsPipelineProcessor() {
    override fun doProgress() {
        pipelineData.tasks.forEach { task -> task.apply() }
    }
}

/*
 * Keeps a list of PipelineStage observers and forwards each dispatched EditionState and optional
 * context to every stage in registration order.
 */
package com.oplus.wallpapers.arch.core.pipeline

import com.oplus.wallpapers.rely.utils.LogUtils

class EditionPipeline {

    private val observers = mutableListOf<PipelineStage>()

    fun addObserver(observer: PipelineStage) {
        // Duplicates are ignored, so a stage registered twice still receives each state once.
        if (!observers.contains(observer)) {
            observers.add(observer)
        }
    }

    fun removeObserver(observer: PipelineStage) {
        observers.remove(observer)
    }

    fun dispatchState(state: EditionState, context: PipelineContext?) {
        LogUtils.d("EditionPipeline", "stateGoOn $state, data $context")
        observers.forEach {
            it.process(state, context)
        }
    }
}

/*
 * Calls generate on every main generator and then on every second generator, in list order. Each
 * generator answers through a callback with a done flag and a result. On each true flag, the
 * result and onAllDataGenLogicFinished are passed to onDataGenTaskFinish, so that callback can run
 * once for every generator that reports done.
 */
package com.oplus.wallpapers.arch.core.datagen

import com.oplus.wallpapers.arch.core.pipeline.processor.AbsPipelineProcessor
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * 功能描述: 数据生成流程任务
 */
class DataGenPipelineProcessor(val pipelineData: DataGenPipelineData) :
    AbsPipelineProcessor() {

    val tag = "DataGenProcessor"

    override fun doProgress() {
        pipelineData.mainDataGenTasks.forEach { task ->
            LogUtils.log(tag, "task: $task start")
            task.generate { allTaskFinish, result ->
                LogUtils.log(tag, "task: $task end, allTaskFinish: $allTaskFinish")
                if (allTaskFinish) {
                    pipelineData.onDataGenTaskFinish(result, pipelineData.onAllDataGenLogicFinished)
                }
            }
        }
        // A null second list just skips this loop.
        pipelineData.secondDataGenTasks?.forEach { task ->
            LogUtils.log(tag, "task: $task")
            task.generate { allTaskFinish, result ->
                LogUtils.log(tag, "task: $task end, allTaskFinish: $allTaskFinish")
                if (allTaskFinish) {
                    pipelineData.onDataGenTaskFinish(result, pipelineData.onAllDataGenLogicFinished)
                }
            }
        }
    }
}

/*
 * Runs a processor in three ordered phases: each processor in the before list, then this
 * processor's own doProgress, then each processor in the after list, logging every step. Both
 * lists are private and start empty, so here run only logs and calls doProgress.
 */
package com.oplus.wallpapers.arch.core.pipeline.processor;

import com.oplus.wallpapers.rely.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽象管道处理器类。
 */
public abstract class AbsPipelineProcessor implements PipelineProcessor {
    private static final String TAG = "AbsPipelineProcessor";

    /** 管道处理器列表。*/
    private final List<PipelineProcessor> beforeProcessors = new ArrayList<>();
    /**
     * Processors run after doProgress, in insertion order.
     */
    private final List<PipelineProcessor> afterProcessors = new ArrayList<>();

     @Override
     public void run() {
        for (PipelineProcessor processor : beforeProcessors) {
            LogUtils.log(TAG, "do beforeProcessors " + processor);
            processor.run();
        }

        LogUtils.log(TAG, "doProgress " + this);
        // Runs after every before-processor has returned and before any after-processor.
        doProgress();

        for (PipelineProcessor processor : afterProcessors) {
            LogUtils.log(TAG, "do afterProcessors " + processor);
            processor.run();
        }
    }

    /**
     * 处理进度。
     */
    public abstract void doProgress();

}

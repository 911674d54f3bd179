package com.oplus.wallpapers.arch.core.pipeline;

/**
 * 管道阶段接口。
 */
public interface PipelineStage {

    /**
     * 处理管道上下文。
     *
     * @param state 编辑状态。
     * @param context 管道上下文。
     */
    void process(EditionState state, PipelineContext context);
}

package com.oplus.wallpapers.arch.core.pipeline.processor;

/**
 * 管道处理器接口。
 */
public interface PipelineProcessor {
    /** 运行。 */
    void run();
}

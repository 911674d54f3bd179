package com.oplus.wallpapers.arch.core.pipeline;

/**
 * 管道上下文类。
 */
public abstract class PipelineContext {

}

/*
 * Builds a composite Pipeline that runs a fixed list of stage pipelines in the order they were
 * added. create runs the assembler on a fresh builder, and build then copies the hook properties
 * and a snapshot of the stage list into a DelegateTechnology, so changes to the builder after
 * build do not reach the built pipeline. In process, the initializer turns the input into the
 * first stage's input. Each stage's output then goes through that stage's Evaluator, together with
 * the original input, before it feeds the next stage. For bind, process and close, every stage
 * call sits between two glFinish calls, and the optional hooks fire before the loop, after each
 * stage, and after the loop.
 */
package com.oplus.uiphy.glengine.tiltshiftblur.tools

import android.opengl.GLES20
import com.oplus.uiphy.glengine.tiltshiftblur.TiltShiftBlurRenderer.Pipeline
import com.oplus.uiphy.glengine.tiltshiftblur.TiltShiftBlurRenderer.RendererContext

/**
 * 对基本组成的链进行构建
 * 允许添加条目。
 * 允许组合若干单项技术组成新的组合技术。
 * 允许管道化组合若干单项技术组成新的管道化技术。（至少当前节点的数据必须经过上一个节点）
 */
class DelegateTechnologyBuilder private constructor() {

    /**
     * Maps the raw input of process to the first stage's input. It is lateinit, so build throws if
     * withInitializer was not called before it.
     */
    private lateinit var initializer: (extra: Any?) -> Any?

    /**
     * 初始化开始事件
     */
    var onInitializing: (() -> Unit)? = null

    /**
     * 初始化Technology事件
     */
    var onTechnologyInitialized: ((Pipeline) -> Unit)? = null

    /**
     * 初始化完成事件
     */
    var onInitialized: (() -> Unit)? = null

    /**
     * 处理开始事件
     */
    var onProcessing: (() -> Unit)? = null

    /**
     * 处理Technology事件
     */
    var onTechnologyProcessed: ((Pipeline) -> Unit)? = null

    /**
     * 处理完成事件
     */
    var onProcessed: (() -> Unit)? = null

    /**
     * 销毁开始事件
     */
    var onClosing: (() -> Unit)? = null

    /**
     * 销毁Technology事件
     */
    var onTechnologyClosed: ((Pipeline) -> Unit)? = null

    /**
     * 销毁完成事件
     */
    var onClosed: (() -> Unit)? = null

    /**
     * Shared by every StageBuilder of this builder. Insertion order is the stage order that
     * bindContext, process and close all follow.
     */
    private val stageRecords = ArrayList<StageRecord>()

    fun withInitializer(initializer: (extra: Any?) -> Any?): StageBuilder {
        this.initializer = initializer
        return StageBuilder()
    }

    inner class StageBuilder {
        fun build(): Pipeline {
            // The hooks are read at this point, so they must be set before build. toList copies
            // the stages, so stages added afterwards do not change this pipeline.
            return DelegateTechnology(
                this@DelegateTechnologyBuilder.initializer,
                this@DelegateTechnologyBuilder.onInitializing,
                this@DelegateTechnologyBuilder.onTechnologyInitialized,
                this@DelegateTechnologyBuilder.onInitialized,
                this@DelegateTechnologyBuilder.onProcessing,
                this@DelegateTechnologyBuilder.onTechnologyProcessed,
                this@DelegateTechnologyBuilder.onProcessed,
                this@DelegateTechnologyBuilder.onClosing,
                this@DelegateTechnologyBuilder.onTechnologyClosed,
                this@DelegateTechnologyBuilder.onClosed,
                stageRecords.toList()
            )
        }

        fun addTechnology(technology: Pipeline): StageBuilder {
            // Identity evaluator: the stage's output goes on to the next stage unchanged, and the
            // original input is ignored.
            return addTechnologyWithEvaluator(technology) { _, current -> current }
        }

        fun addTechnologyWithEvaluator(
            technology: Pipeline, evaluator: Evaluator
        ): StageBuilder {
            this@DelegateTechnologyBuilder.stageRecords.add(
                StageRecord(technology, evaluator)
            )
            // The returned StageBuilder is a new object, but it writes to the same outer list, so
            // chained calls keep appending stages in order.
            return StageBuilder()
        }
    }

    companion object {
        fun create(assembler: DelegateTechnologyBuilder.() -> StageBuilder): Pipeline {
            return DelegateTechnologyBuilder().assembler().build()
        }
    }

    /**
     * 一个代理Technology。
     * 主要用于某一个技术向另一个技术进行模块化。
     *
     */
    private data class DelegateTechnology(
        private val initializer: (extra: Any?) -> Any?,
        private val onInitializing: (() -> Unit)?,
        private val onTechnologyInitialized: ((Pipeline) -> Unit)?,
        private val onInitialized: (() -> Unit)?,
        private val onProcessing: (() -> Unit)?,
        private val onTechnologyProcessed: ((Pipeline) -> Unit)?,
        private val onProcessed: (() -> Unit)?,
        private val onClosing: (() -> Unit)?,
        private val onTechnologyClosed: ((Pipeline) -> Unit)?,
        private val onClosed: (() -> Unit)?,
        private val stageRecords: List<StageRecord>
    ) : Pipeline {
        override val name = "Delegate"

        override fun bindContext(rendererContext: RendererContext) {
            onInitializing?.invoke()
            stageRecords.forEach {
                // glFinish blocks until all earlier GL commands have completed. Each stage
                // therefore starts with no queued GPU work, and the hook after it runs only once
                // the stage's work is done.
                GLES20.glFinish()
                it.getStageTechnology().bindContext(rendererContext)
                GLES20.glFinish()
                onTechnologyInitialized?.invoke(it.getStageTechnology())
            }
            onInitialized?.invoke()
        }

        override fun process(data: Any?): Any? {
            onProcessing?.invoke()
            // With no stages, this value is returned unchanged. With stages A then B, the result
            // is evalB(data, B.process(evalA(data, A.process(initializer(data))))).
            var prevResult = initializer.invoke(data)
            stageRecords.forEach {
                val (technology, evaluator) = it
                GLES20.glFinish()
                prevResult = evaluator.evaluate(data, technology.process(prevResult))
                GLES20.glFinish()
                onTechnologyProcessed?.invoke(technology)
            }
            onProcessed?.invoke()
            return prevResult
        }

        override fun close() {
            onClosing?.invoke()
            // Stages are closed in the same order they were bound, not in reverse.
            stageRecords.forEach {
                GLES20.glFinish()
                it.getStageTechnology().close()
                GLES20.glFinish()
                onTechnologyClosed?.invoke(it.getStageTechnology())
            }
            onClosed?.invoke()
        }

        override fun toString(): String {
            return "DelegateUiPhyTechnology(initializer=" + initializer + ", onInitializing=" + onInitializing +
                    ", onTechnologyInitialized=" + onTechnologyInitialized + ", onInitialized=" + onInitialized +
                    ", onProcessing=" + onProcessing + ", onTechnologyProcessed=" + onTechnologyProcessed +
                    ", onProcessed=" + onProcessed + ", onClosing=" + onClosing +
                    ", onTechnologyClosed=" + onTechnologyClosed + ", onClosed=" + onClosed +
                    ", stageRecords=" + stageRecords + ")"
        }

        private companion object

    }


    /**
     * 传递数据评估器。
     *
     */
    fun interface Evaluator {
        /**
         * initData is the value originally passed to process, and intermediateData is the current
         * stage's output. The return value becomes the next stage's input, or the final result
         * after the last stage.
         */
        fun evaluate(initData: Any?, intermediateData: Any?): Any?
    }

    /**
     * 记录一个阶段的技术及其评估器。
     */
    private class StageRecord(
        private val technology: Pipeline, private val evaluator: Evaluator
    ) {
        /**
         * component1 and component2 let process destructure a record into its technology and
         * evaluator.
         */
        operator fun component1() = technology

        operator fun component2() = evaluator
        fun getStageTechnology() = technology

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is StageRecord) {
                return false
            }
            return technology == other.technology && evaluator == other.evaluator
        }

        override fun hashCode(): Int {
            // Combines both hashes with the factor 31, so records that are equal under equals also
            // hash alike.
            return technology.hashCode() * 31 + evaluator.hashCode()
        }

        override fun toString(): String {
            return "StageRecord(technology=" + technology + ", evaluator=" + evaluator + ")"
        }

    }
}

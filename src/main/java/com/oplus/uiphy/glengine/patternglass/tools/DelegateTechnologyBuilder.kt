/*
 * Builds one UiPhyTechnology that runs an ordered list of other technologies as stages. Callers go
 * through create, whose assembler may set the callback properties on a fresh builder, then calls
 * withInitializer and chains addStage or addEvaluatedStage on the returned StageBuilder. Every
 * StageBuilder is inner and appends to the outer builder's shared stages list. Build copies that
 * list and the current callback values into a DelegateTechnology, which runs init, process and
 * close over the stages in insertion order.
 */
package com.oplus.uiphy.glengine.patternglass.tools

import android.opengl.GLES20
import com.oplus.uiphy.glengine.patternglass.PatternGlassRenderer.RendererContext
import com.oplus.uiphy.glengine.patternglass.PatternGlassRenderer.UiPhyTechnology

/**
 * 委托构建器。
 */
public class DelegateTechnologyBuilder private constructor() {
    /**
     * Immutable snapshot of the builder state. Equals, hashCode and toString cover every
     * constructor property, so two delegates are equal only when the initializer, each callback
     * and the stage list all compare equal.
     */
    private class DelegateTechnology(
        public val initializer: (Any?) -> Any?,
        public val onInitializing: (() -> Unit)?,
        public val onTechnologyInitialized: ((UiPhyTechnology) -> Unit)?,
        public val onInitialized: (() -> Unit)?,
        public val onProcessing: (() -> Unit)?,
        @Suppress("MemberVisibilityCanBePrivate")
        public val onTechnologyProcessed: ((UiPhyTechnology) -> Unit)?,
        public val onProcessed: (() -> Unit)?,
        public val onClosing: (() -> Unit)?,
        public val onTechnologyClosed: ((UiPhyTechnology) -> Unit)?,
        public val onClosed: (() -> Unit)?,
        @Suppress("MemberVisibilityCanBePrivate")
        public val stageRecords: List<StageRecord>,
    ) : UiPhyTechnology {
        public override val name: String = DelegateCompanion.NAME

        /**
         * Initializes stages in list order and fires onTechnologyInitialized after each one.
         * onInitializing and onInitialized fire once around the loop, even when the list is empty.
         */
        public override fun init(rendererContext: RendererContext) {
            onInitializing?.invoke()
            stageRecords.forEach { (component, _) ->
                GLES20.glFinish()
                component.init(rendererContext)
                GLES20.glFinish()
                onTechnologyInitialized?.invoke(component)
            }
            onInitialized?.invoke()
        }

        public override fun process(input: Any?): Any? {
            onProcessing?.invoke()
            // The initializer turns the raw input into the first stage's input; with no stages,
            // its result is returned as is.
            var result = initializer(input)
            stageRecords.forEach { (component, evaluator) ->
                GLES20.glFinish()
                // Each stage processes the previous result, but the evaluator also gets the
                // original input, and its return value becomes the next result. Example: input 3
                // with a doubling initializer gives 6, a stage adding 1 yields 7, and an evaluator
                // returning original + processed passes 10 on.
                result = evaluator.evaluate(input, component.process(result))
                GLES20.glFinish()
                onTechnologyProcessed?.invoke(component)
            }
            onProcessed?.invoke()
            return result
        }

        /**
         * Closes stages in the same forward order as init, not in reverse.
         */
        public override fun close() {
            onClosing?.invoke()
            stageRecords.forEach { (component, _) ->
                GLES20.glFinish()
                component.close()
                GLES20.glFinish()
                onTechnologyClosed?.invoke(component)
            }
            onClosed?.invoke()
        }

        public override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DelegateTechnology) return false

            if (initializer != other.initializer) return false
            if (onInitializing != other.onInitializing) return false
            if (onTechnologyInitialized != other.onTechnologyInitialized) return false
            if (onInitialized != other.onInitialized) return false
            if (onProcessing != other.onProcessing) return false
            if (onTechnologyProcessed != other.onTechnologyProcessed) return false
            if (onProcessed != other.onProcessed) return false
            if (onClosing != other.onClosing) return false
            if (onTechnologyClosed != other.onTechnologyClosed) return false
            if (onClosed != other.onClosed) return false
            if (stageRecords != other.stageRecords) return false

            return true
        }

        public override fun hashCode(): Int {
            var result = initializer.hashCode()
            result = 31 * result + (onInitializing?.hashCode() ?: 0)
            result = 31 * result + (onTechnologyInitialized?.hashCode() ?: 0)
            result = 31 * result + (onInitialized?.hashCode() ?: 0)
            result = 31 * result + (onProcessing?.hashCode() ?: 0)
            result = 31 * result + (onTechnologyProcessed?.hashCode() ?: 0)
            result = 31 * result + (onProcessed?.hashCode() ?: 0)
            result = 31 * result + (onClosing?.hashCode() ?: 0)
            result = 31 * result + (onTechnologyClosed?.hashCode() ?: 0)
            result = 31 * result + (onClosed?.hashCode() ?: 0)
            result = 31 * result + stageRecords.hashCode()
            return result
        }

        public override fun toString(): String {
            return "DelegateUiPhyTechnology(initializer=$initializer, " +
                "onInitializing=$onInitializing, " +
                "onTechnologyInitialized=$onTechnologyInitialized, " +
                "onInitialized=$onInitialized, " +
                "onProcessing=$onProcessing, " +
                "onTechnologyProcessed=$onTechnologyProcessed, " +
                "onProcessed=$onProcessed, " +
                "onClosing=$onClosing, " +
                "onTechnologyClosed=$onTechnologyClosed, " +
                "onClosed=$onClosed, " +
                "stageRecords=$stageRecords)"
        }

        public companion object DelegateCompanion {
            private const val NAME: String = "Delegate"
        }
    }

    /**
     * Decides what a stage passes on, given the untouched input to process and the stage's own
     * output.
     */
    public fun interface Evaluator {
        fun evaluate(original: Any?, processed: Any?): Any?
    }

    /**
     * component1 and component2 let the forEach lambdas destructure a record into its technology
     * and its evaluator.
     */
    private class StageRecord(
        private val technology: UiPhyTechnology,
        private val evaluator: Evaluator
    ) {
        public operator fun component1(): UiPhyTechnology {
            return technology
        }

        public operator fun component2(): Evaluator {
            return evaluator
        }

        public override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StageRecord) return false

            if (technology != other.technology) return false
            if (evaluator != other.evaluator) return false

            return true
        }

        public override fun hashCode(): Int {
            var result = technology.hashCode()
            result = 31 * result + evaluator.hashCode()
            return result
        }

        public override fun toString(): String {
            return "StageRecord(technology=$technology, evaluator=$evaluator)"
        }
    }

    /**
     * 委托构建器。
     */
    @Suppress("MemberVisibilityCanBePrivate")
    public inner class StageBuilder {
        /**
         * The default evaluator ignores the original input and forwards the stage output
         * unchanged.
         */
        public fun addStage(
            technology: UiPhyTechnology
        ): StageBuilder = addEvaluatedStage(technology) { original: Any?, processed: Any? ->
            processed
        }

        public fun addEvaluatedStage(technology: UiPhyTechnology, evaluator: Evaluator): StageBuilder {
            stages.add(StageRecord(technology, evaluator))
            // The new StageBuilder still appends to the same outer stages list, so chaining
            // through fresh instances keeps every earlier stage.
            return StageBuilder()
        }

        /**
         * Callback values are read when build runs, so properties set afterwards do not affect
         * this delegate. stages.toList() copies the list so that later additions leave it
         * unchanged. Reading initializer throws UninitializedPropertyAccessException if
         * withInitializer was never called.
         */
        public fun build(): UiPhyTechnology = DelegateTechnology(
            initializer = initializer,
            onInitializing = onInitializing,
            onTechnologyInitialized = onTechnologyInitialized,
            onInitialized = onInitialized,
            onProcessing = onProcessing,
            onTechnologyProcessed = onTechnologyProcessed,
            onProcessed = onProcessed,
            onClosing = onClosing,
            onTechnologyClosed = onTechnologyClosed,
            onClosed = onClosed,
            stageRecords = stages.toList()
        )
    }

    /**
     * 工厂。
     */
    public companion object {
        /**
         * Each call starts from a new builder, so stages and callbacks never carry over between
         * created technologies. The assembler must return a StageBuilder, which create builds.
         */
        public fun create(assembler: (DelegateTechnologyBuilder) -> StageBuilder): UiPhyTechnology {
            return assembler.invoke(DelegateTechnologyBuilder()).build()
        }
    }

    /**
     * Set only through withInitializer; it stays uninitialized until then.
     */
    private lateinit var initializer: (originInput: Any?) -> Any?
    private val stages: ArrayList<StageRecord> = arrayListOf()
    /**
     * Optional hooks, null by default. The delegate invokes each one with a safe call, so a null
     * hook is skipped.
     */
    public var onInitializing: (() -> Unit)? = null
    public var onProcessing: (() -> Unit)? = null
    public var onClosing: (() -> Unit)? = null
    public var onInitialized: (() -> Unit)? = null
    public var onProcessed: (() -> Unit)? = null
    public var onClosed: (() -> Unit)? = null
    /**
     * Per-stage hooks receive the stage technology just handled.
     */
    public var onTechnologyInitialized: ((UiPhyTechnology) -> Unit)? = null
    public var onTechnologyProcessed: ((UiPhyTechnology) -> Unit)? = null
    public var onTechnologyClosed: ((UiPhyTechnology) -> Unit)? = null

    /**
     * Calling this again replaces the earlier initializer.
     */
    public fun withInitializer(
        initializer: (originInput: Any?) -> Any?
    ): StageBuilder {
        this.initializer = initializer
        return StageBuilder()
    }
}

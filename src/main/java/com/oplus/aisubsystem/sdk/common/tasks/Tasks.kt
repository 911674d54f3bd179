package com.oplus.aisubsystem.sdk.common.tasks

import com.oplus.aisubsystem.sdk.common.tasks.impl.CompletableFutureTasks
import java.util.concurrent.Executor
import java.util.function.Supplier
import kotlinx.coroutines.CoroutineScope

/**
 * Entry points that wrap a supplier in a Task; each overload only picks the executor or scope and
 * delegates to CompletableFutureTasks.
 */
object Tasks {

    /**
     * Create a Task object, passing in an executor pool as a parameter, along with a function
     * that defines the operation to be performed asynchronously.
     * After the asynchronous task is completed, you can obtain the result through a callback
     * or by checking the isComplete method.
     *
     * @param executor Execution of asynchronous tasks in the thread pool
     * @param supplier Specific asynchronous tasks
     * @return A Task object
     */
    @JvmStatic
    fun <TResult> executeInBackground(executor: Executor, supplier: Supplier<TResult?>): Task<TResult> {
        // A null result from the supplier does not produce a result; it is reported as error info
        // with code -1.
        return CompletableFutureTasks.execute(
            executor,
            supplier
        )
    }

    /**
     * Create a Task object, passing a coroutine as a parameter, along with a function
     * that defines the operation to be performed asynchronously.
     * After the asynchronous task is completed, you can obtain the result through a callback
     * or by checking the isComplete method.
     *
     * @param coroutine Execute asynchronous tasks in a coroutine
     * @param supplier Specific asynchronous tasks
     * @return A Task object
     */
    @JvmStatic
    fun <TResult> executeInCoroutine(coroutine: CoroutineScope, supplier: Supplier<TResult?>): Task<TResult> {
        // Exceptions thrown by the supplier reach the task through a coroutine exception handler,
        // so the scope's own handler does not see them.
        return CompletableFutureTasks.execute(coroutine, supplier)
    }


    /**
     * Create a Task object from a function that defines the operation to be performed
     * asynchronously on the shared background executor.
     * After the asynchronous task is completed, you can obtain the result through a callback
     * or by checking the isComplete method.
     *
     * @param supplier Specific asynchronous tasks
     * @return A Task object
     */
    @JvmStatic
    fun <TResult> executeInBackground(supplier: Supplier<TResult?>): Task<TResult> {
        // Uses the shared executor from TaskExecutors, so work submitted here competes with every
        // other caller of this overload.
        return CompletableFutureTasks.execute(
            TaskExecutors.instance.executor,
            supplier
        )
    }
 
    /**
     * Create a Task object from a function that defines the operation to be performed
     * asynchronously in the shared coroutine scope.
     * After the asynchronous task is completed, you can obtain the result through a callback
     * or by checking the isComplete method.
     *
     * @param supplier Specific asynchronous tasks
     * @return A Task object
     */
    @JvmStatic
    fun <TResult> executeInCoroutine(supplier: Supplier<TResult?>): Task<TResult> {
        // Runs in the shared coroutine scope from TaskExecutors; cancelling that scope also stops
        // tasks started here.
        return CompletableFutureTasks.execute(
            TaskExecutors.instance.coroutineScope,
            supplier
        )
    }

    /**
     * Create a Task object from a function that is run on the immediate executor.
     * After the task is completed, you can obtain the result through a callback
     * or by checking the isComplete method.
     *
     * @param supplier Specific asynchronous tasks
     * @return A Task object
     */
    @JvmStatic
    fun <TResult> executeImmediately(supplier: Supplier<TResult?>): Task<TResult> {
        // Whether the supplier runs on the calling thread depends on
        // TaskExecutors.instance.immediateExecutor.
        return CompletableFutureTasks.execute(
            TaskExecutors.instance.immediateExecutor,
            supplier
        )
    }

    /**
     * Create a Task object from a function that is run on the main thread executor.
     * After the task is completed, you can obtain the result through a callback
     * or by checking the isComplete method.
     *
     * @param supplier Specific asynchronous tasks
     * @return A Task object
     */
    @JvmStatic
    fun <TResult> executeInMainThread(supplier: Supplier<TResult?>): Task<TResult> {
        // The supplier runs on the main thread executor, so a long-running supplier here occupies
        // that thread.
        return CompletableFutureTasks.execute(
            TaskExecutors.instance.mainThreadExecutor,
            supplier
        )
    }
}

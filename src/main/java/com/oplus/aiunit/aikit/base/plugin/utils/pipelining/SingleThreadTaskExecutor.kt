/*
 * Runs submitted tasks node by node on one worker coroutine. submit queues a task's first node in
 * a priority queue and sends one signal on a channel. The worker waits for a signal, takes the
 * smallest step and suspends until the node calls resume or its timeout passes. On a true result
 * it queues the task's next node. close stops the worker and the scope.
 */
package com.oplus.aiunit.aikit.base.plugin.utils.pipelining

import com.oplus.aiunit.aikit.base.plugin.utils.pipelining.RunningTask.Companion.toRunningTask
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel

class SingleThreadTaskExecutor(name: String) : TaskExecutor {

    companion object {
        private const val TAG = "SingleThreadTaskExecutor"
    }

    private val closed = AtomicBoolean(false)
    private val executorScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val taskQueue = PriorityBlockingQueue<RunningTask>()
    /**
     * Each queued step sends one Unit, so each receive in pollTask matches one offer, and the
     * unlimited capacity keeps send from suspending.
     */
    private val taskPendingChannel: Channel<Unit> = Channel(Channel.UNLIMITED)
    private val worker = executorScope.launch {
        // The flag is checked again on each pass, so a closed executor takes no further steps.
        while (!closed.acquire) {
            val runningTask = pollTask()
                ?: continue

            val node: Node = runningTask.node
            // 这里处理所有节点的阻塞情况，包括async链和潜在的耗时操作
            val result: Boolean = withTimeoutOrNull<Boolean>(node.timeout) {
                suspendCancellableCoroutine { continuation ->
                    val ctx = NodeContext(
                        scope = this@withTimeoutOrNull,
                        job = this@withTimeoutOrNull.coroutineContext.job,
                        continuation = continuation
                    )
                    runCatchingExceptCancellation {
                        node.run(ctx)
                    }
                }
            } ?: false
            // If close ran while the node was working, no further steps are queued.
            if (closed.acquire) {break}
            // A false result drops the task's remaining nodes.
            if (result.not()) {
                continue
            }
            val nextRunningTask: RunningTask = runningTask.next()
                ?: continue

            // The next node goes back through the queue rather than running at once, so
            // higher-priority steps from other tasks can run in between.
            offerTask(nextRunningTask)
        }
    }

    private suspend fun offerTask(task: RunningTask) {
        taskQueue.offer(task)
        // The signal is sent after the offer, so the woken poller finds the queued element.
        taskPendingChannel.send(Unit)
    }

    private suspend fun pollTask(): RunningTask? {
        taskPendingChannel.receive()
        return taskQueue.poll()
    }

    private fun putTask(task: RunningTask) {
        taskQueue.offer(task)
        // putTask does not suspend, so the signal is sent from a new coroutine in the executor
        // scope.
        executorScope.launch { taskPendingChannel.send(Unit) }
    }

    override fun close() {
        // Only the first call goes on, and later calls return at once.
        if (closed.compareAndSet(false, true).not()) {
            return
        }

        worker.cancel("SingleThreadTaskExecutor close")
        executorScope.cancel("SingleThreadTaskExecutor close")
    }

    override fun submit(task: Task) {
        if (closed.acquire) {
            return
        }

        if (task.nodes.isEmpty()) {
            return
        }

        val runningTask: RunningTask = task.toRunningTask()
            ?: return

        putTask(runningTask)
    }

}

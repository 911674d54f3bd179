package com.oplus.aiunit.aikit.base.plugin.utils.pipelining

import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Multi-worker thread pool based task executor.
 * Calling close() on the returned task executor shuts down the executor.
 *
 * @param name For looking up threads in debugging context.
 * @param poolConfigs Configurations for thread pools. The threads will be shared among these pools.
 *
 */
class WorkerPoolTaskExecutor(name: String, poolConfigs: List<PoolConfig>) : TaskExecutor {
  companion object {
    private const val TAG = "WorkerPoolTaskExecutor"
    private const val THREAD_KEEP_ALIVE_TIME_MS = 60_000L
    private const val QUEUE_INIT_CAPACITY = 11
    private const val FAIRNESS_COUNT = 16

    private fun newThreadPool(
      corePoolSize: Int,
      maxPoolSize: Int = corePoolSize,
      threadNamePrefix: String = TAG,
    ): ThreadPoolExecutor {
      Executors.newCachedThreadPool()
      return ThreadPoolExecutor(
        corePoolSize,
        maxPoolSize,
        THREAD_KEEP_ALIVE_TIME_MS,
        TimeUnit.MILLISECONDS,
        LinkedBlockingQueue(),
        object : ThreadFactory {
          private val factoryImpl = Executors.defaultThreadFactory()

          override fun newThread(r: Runnable): Thread {
            val newThread = factoryImpl.newThread(r)
            newThread.name = "${threadNamePrefix}-${newThread.name}"
            return newThread
          }
        },
      )
    }
  }

  class PoolContext(val config: PoolConfig) {
    private val workerLock = Any()
    private val workers = AtomicInteger()
    private val queue = PriorityBlockingQueue<RunningTask>(QUEUE_INIT_CAPACITY)

    fun isAtMaxWorkers(): Boolean {
      // A plain read without the lock; submitTask uses it only as a fast early exit before
      // tryAllocateWorker rechecks under the lock.
      return workers.getAcquire() >= config.parallelism
    }

    /**
     * The check and increment run under one lock so two submitters cannot both pass the limit
     * check and exceed parallelism.
     */
    fun tryAllocateWorker(): Boolean {
      synchronized(workerLock) {
        if (isAtMaxWorkers()) return false
        workers.incrementAndGet()
        return true
      }
    }

    fun deallocateWorker() {
      synchronized(workerLock) {
        workers.decrementAndGet()
      }
    }

    fun offerTask(runningTask: RunningTask) {
      queue.offer(runningTask)
    }

    /**
     * Polling and releasing the slot in one step keeps a worker from exiting while holding a slot
     * that no queued task will ever use.
     */
    fun pollTaskOrDeallocateWorker(): RunningTask? {
      while (true) {
        val task = queue.poll()
        if (task != null) return task
        deallocateWorker()
        // A task offered while the slot was still held may have been skipped by its submitter.
        if (queue.isEmpty() || !tryAllocateWorker()) return null
      }
    }
  }

  /**
   * @param poolId ID for the thread pool.
   * @param parallelism Maximum allowed number of threads.
   */
  data class PoolConfig(val poolId: String, val parallelism: Int) {
    companion object {
      private const val TAG = "PoolConfig"
    }

    init {
      // Zero or negative parallelism would leave the pool permanently at max workers, so no task
      // could ever run.
      require(parallelism > 0) { "$TAG got parallelism $parallelism" }
    }
  }

  class Worker(
    private var runningTask: RunningTask,
    private val poolContext: PoolContext,
    private val taskExecutor: WeakReference<WorkerPoolTaskExecutor>,
  ) : Runnable {
    /**
     * The executor is held weakly, so once it is collected or closed every worker stops after its
     * current node.
     */
    private val isActive: Boolean
      get() {
        val executor = taskExecutor.get() ?: return false
        return !executor.closed.getAcquire()
      }

    override fun run() {
      // Runs the queued nodes of this pool on the current thread until the worker leaves.
      runBlocking {
        var fairnessCount = 0
        var runStatus: Boolean?
        while (isActive) {
          val toRun = runningTask

          // Although the executor might already be shut down,
          // we should allow the task to run to terminate gracefully
          // since there may be clean up code in there.
          val node = toRun.node
          // A null result means the node timed out; like a false result, it stops the chain, since
          // only true advances to the next task.
          runStatus = withTimeoutOrNull(node.timeout) {
            suspendCancellableCoroutine<Boolean> { cont ->
              try {
                node.run(
                  NodeContext(this, coroutineContext.job, cont),
                )
              } catch (e: CancellationException) {
                // Cancellation and interruption are rethrown so timeouts and shutdown still unwind
                // the coroutine; every other failure leaves the continuation to decide the result.
                throw e
              } catch (e: InterruptedException) {
                throw e
              } catch (t: Throwable) {
                // Discard the exception. The caller will check the result to determine what to do.
              }
            }
          }

          // The executor might have been told to shut down.
          // Stop immediately without scheduling any cleanup task.
          if (!isActive) return@runBlocking

          // If this run succeeded, we check whether there are
          // any subsequent tasks, to be appended as its next tasks.
          // Here we assume that nodes in the queue do not change.
          if (runStatus == true) {
            val next = toRun.next()
            if (next != null) taskExecutor.get()?.submitTask(next)
          }
          // An empty queue releases this worker's slot in the same call, so the loop exits with
          // the count already decremented; breaking here must not deallocate again.
          runningTask = poolContext.pollTaskOrDeallocateWorker() ?: break

          fairnessCount++
          // This thread only looks at highest-priority task of a single pool.
          // To ensure fairness for different tasks running on the same pool
          // and also tasks on different pools, it'll give up its thread for
          // each N number of nodes it finishes.
          // Without this, if the pool receives a continuous stream of tasks,
          // this worker thread will never leave.
          if (fairnessCount >= FAIRNESS_COUNT) {
            // Release this worker and let the scheduler look up this pool again
            poolContext.deallocateWorker()
            // Resubmitting goes through the normal allocation path, so the task may land on a
            // fresh worker or wait in the queue behind higher-priority tasks.
            taskExecutor.get()?.submitTask(runningTask)
            break
          }
        }
      }
    }
  }

  private val closed = AtomicBoolean(false)

  private val threadPool: ExecutorService

  private val poolContexts: Map<String, PoolContext>

  init {
    val numPools = poolConfigs.size
    // Core and maximum size are both the sum of parallelism, e.g. pools with parallelism 2 and 3
    // give 5 threads, since with the unbounded queue the pool never grows past core.
    threadPool = newThreadPool(poolConfigs.sumOf { it.parallelism }, poolConfigs.sumOf { it.parallelism }, name)

    val poolContextBuilder = ConcurrentHashMap<String, PoolContext>()
    for (poolConfig in poolConfigs) {
      poolContextBuilder[poolConfig.poolId] = PoolContext(poolConfig)
    }
    poolContexts = poolContextBuilder
  }

  private fun submitTask(task: RunningTask) {
    if (closed.getAcquire()) return
    val poolId = task.node.targetPoolId
    // Tasks targeting an unknown pool are dropped silently; submit checks required pools up front.
    val poolContext = poolContexts[poolId] ?: return

    // The task is queued before allocating, so a worker already draining this pool can pick it up
    // even if no new worker starts.
    poolContext.offerTask(task)

    // If there's no thread available for this pool,
    // no point guarding against allocation timeout.
    if (poolContext.isAtMaxWorkers()) return

    // In case a concurrent writer replaces the request
    // and allocates a thread for the request, we do not
    // attempt to poll the queue if there isn't a thread.
    // Otherwise, we might end up spawning multiple threads
    // for the same nodes in a linked list.
    if (!poolContext.tryAllocateWorker()) return

    // The head of the queue may be another task than this one;
    // the worker starts with whichever task has the highest priority.
    val topTask = poolContext.pollTaskOrDeallocateWorker() ?: return

    val worker = Worker(topTask, poolContext, WeakReference(this))
    threadPool.execute(worker)
  }

  override fun submit(task: Task) {
    if (closed.getAcquire()) return
    if (task.nodes.isEmpty()) return
    val executorPoolIds = poolContexts.keys
    // Fails fast with IllegalArgumentException instead of silently dropping nodes whose pools are
    // missing.
    require(executorPoolIds.containsAll(task.requiredPoolIds)) {
      "${TAG} Task ${task.nameId} requires pools not in executor: ${task.requiredPoolIds} !in ${executorPoolIds}"
    }
    val initTask = with(RunningTask) { task.toRunningTask() } ?: return
    submitTask(initTask)
  }

  override fun close() {
    // Only the first close shuts down the pool; later calls return at once. Running nodes are not
    // interrupted, only new submissions are refused.
    if (!closed.compareAndSet(false, true)) return
    threadPool.shutdown()
  }
}

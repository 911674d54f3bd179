/*
 * Keeps a binding to the remote service named by serviceIntent and sends requests to it through
 * the cached binder interface. A request that finds no service only posts a single rebind to the
 * work thread. Binding, unbinding, death handling and retries all run on that thread, and bind
 * callbacks arrive there through an executor that posts to the same handler. A small status
 * machine (idle, connecting, connected) guards bind and unbind. A failed bind, a failed link or a
 * dead binder unbinds and asks RetryHelper for a backed-off retry, which binds again only if
 * onReconnect agrees. A SecurityException from bind stops all later binding.
 */
package com.oplus.posteffect.manager

import android.app.AlarmManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.DeadObjectException
import android.os.Handler
import android.os.IBinder
import android.os.IInterface
import android.os.Looper
import android.os.RemoteException
import androidx.annotation.AnyThread
import com.oplus.posteffect.util.BlurLog
import com.oplus.posteffect.util.TaskRunner
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.LazyThreadSafetyMode.NONE

class ServiceConnector(
    private val appContext: Context,
    private val serviceIntent: Intent,
    private val connection: IInterface,
    private val workThreadHandler: Handler,
    private val binderAsInterface: (IBinder) -> IInterface,
    private val onConnectionStateChanged: (Boolean) -> Unit,
    private val onReconnect: () -> Boolean,
) {

    /**
     * A call made with the bound service interface and the connection object given at
     * construction; processSafely casts both to IInterface.
     */
    fun interface RemoteRequest<S, C> {
        fun execute(service: S, connection: C)
    }

    // Read cache, write via service connection thread when bind or unbind
    @Volatile
    private var service: IInterface? = null

    /**
     * Set only when bindService throws SecurityException; nothing here clears it, so isSupported
     * stays false and no more binds happen.
     */
    private var bindError: Exception? = null

    // Lock for service connection thread
    private val lock = Object()

    private val pendingTasks = ArrayList<Runnable>()

    // Set while a rebind is posted to the work thread
    private val rebindPending = AtomicBoolean(false)

    private val rebindRunnable = Runnable { runPendingRebind() }

    /**
     * Binder death is reported on a binder thread, so handling is moved onto the work thread,
     * where status changes.
     */
    private val deathRecipient =
        IBinder.DeathRecipient { runOnWorkThread { handleBinderDied() } }

    private val serviceConnection = ServiceLink()

    /**
     * Delays start at 1 s and double to a cap of one hour: 1, 2, 4 ... 2048 s, then 3600 s from
     * there on.
     */
    private val retryHelper by lazy(NONE) {
        RetryHelper(
            30000L,
            workThreadHandler,
            RetryBackoff.createDelayProvider(1000L, 2, AlarmManager.INTERVAL_HOUR),
            this::onRetry
        )
    }

    /**
     * Routes ServiceConnection callbacks through workThreadHandler, so they change status on the
     * same thread as bindService.
     */
    private val executor by lazy(NONE) { Executor { workThreadHandler.post(it) } }

    /**
     * Read and written only on work-thread paths (posted rebinds, retries, executor callbacks), so
     * it takes no lock.
     */
    private var status: Int = STATUS_IDLE

    /**
     * Runs inline when already on the work looper and posts otherwise.
     */
    private fun runOnWorkThread(runnable: Runnable) {
        if (isOnWorkThread()) {
            runnable.run()
        } else {
            workThreadHandler.post(runnable)
        }
    }

    private fun isOnWorkThread() = workThreadHandler.looper == Looper.myLooper()

    /**
     * May be called from any thread; with no service the request is dropped, not queued, and only
     * a rebind is scheduled.
     */
    fun sendRequest(request: RemoteRequest<*, *>) {
        val localService = getService()
        if (localService == null) {
            requestRebind()
        } else {
            processSafely(request, localService)
        }
    }

    fun sendRequests(requests: List<RemoteRequest<*, *>>) {
        val localService = getService()
        if (localService == null) {
            requestRebind()
        } else {
            for (request in requests) {
                // Stops at the first DeadObjectException and drops the remaining requests.
                if (processSafely(request, localService)) return
            }
        }
    }

    private fun requestRebind() {
        // Many callers collapse into one posted rebind until runPendingRebind clears the flag.
        if (rebindPending.compareAndSet(false, true)) {
            workThreadHandler.post(rebindRunnable)
        }
    }

    private fun unbindService() {
        // Returns when already idle, so repeated death or binding-died callbacks unbind only once.
        if (!transitionTo(STATUS_IDLE)) return

        try {
            // Clears the cache under lock so that callers on other threads see null and ask for a
            // rebind.
            val localService = synchronized(lock) {
                service.also { service = null }
            }
            BlurLog.debug(TAG, "[unbindService] service=$localService")
            localService?.asBinder()?.unlinkToDeath(deathRecipient, 0)
            appContext.unbindService(serviceConnection)
        } catch (e: IllegalArgumentException) {
            BlurLog.debug(TAG, "[unbindService] fail. e=${e.message}")
        }
    }

    private fun handleBinderDied() {
        BlurLog.warn(TAG, "[binderDied] status=$status")
        // Status must be idle before the retry's bindService can move it to connecting.
        unbindService()

        retryHelper.requestRetry()

        onConnectionStateChanged(false)
    }

    private fun transitionTo(newStatus: Int): Boolean {
        return if (canTransition(newStatus)) {
            status = newStatus
            true
        } else {
            false
        }
    }

    /**
     * Allowed moves are idle to connecting, connecting to connected, and any non-idle state to
     * idle; connecting while connected is refused.
     */
    private fun canTransition(newStatus: Int): Boolean {
        return when (newStatus) {
            STATUS_CONNECTING -> status == STATUS_IDLE
            STATUS_CONNECTED -> status == STATUS_CONNECTING
            STATUS_IDLE -> status != STATUS_IDLE
            else -> false
        }
    }

    private fun bindService() {
        // While a backed-off retry is queued, rebinds asked for by sendRequest do nothing, so the
        // delay holds.
        if (retryHelper.isRetryPending()) {
            BlurLog.verbose(TAG, "[bindService] wait for retry")
            return
        }
        if (!isSupported()) {
            BlurLog.error(TAG, "[bindService] device isn't supported", bindError)
            return
        }

        if (!transitionTo(STATUS_CONNECTING)) {
            BlurLog.warn(TAG, "[bindService] illegal status=$status")
            return
        }

        val success = try {
            appContext.bindService(
                serviceIntent,
                Context.BIND_AUTO_CREATE,
                executor,
                serviceConnection
            )
        } catch (e: SecurityException) {
            BlurLog.error(TAG, "[bindService] fail to bind service", e)
            bindError = e
            false
        }

        BlurLog.info(TAG, "[bindService] success=$success")
        // Goes back to idle so a later attempt can move to connecting; after a SecurityException
        // no retry is asked for.
        if (!success) {
            transitionTo(STATUS_IDLE)
            if (isSupported()) {
                retryHelper.requestRetry()
            }
        }
    }

    private fun runPendingRebind() {
        if (rebindPending.compareAndSet(true, false)) {
            bindService()
        }
    }

    private fun getService(): IInterface? {
        return synchronized(lock) { service }
    }

    // Returns true when the service is dead and remaining requests should be dropped
    private fun processSafely(request: RemoteRequest<*, *>, localService: IInterface): Boolean {
        var trapped = false
        try {
            // Only a BlurRequest carries a drawable id for the monitor label; other requests log
            // -1.
            val blurRequest = request as? BlurDrawableManager.BlurRequest
            val drawableId = blurRequest?.drawableId ?: -1
            TaskRunner.monitor(
                16777216L,
                "SendRequest=${request.javaClass.simpleName} drawable=$drawableId"
            ) { @Suppress("UNCHECKED_CAST") (request as RemoteRequest<IInterface, IInterface>).execute(localService, connection) }
        } catch (e: DeadObjectException) {
            trapped = true
            BlurLog.warn(TAG, "[processSafely] service is dead")
        } catch (e: RemoteException) {
            // Other remote failures are logged, and the batch goes on.
            BlurLog.error(TAG, "[processSafely] fail to request", e)
        }
        return trapped
    }

    private fun onRetry(delayMs: Long, attempt: Int) {
        // When onReconnect returns false, nothing binds until a later sendRequest asks for a
        // rebind.
        if (onReconnect()) {
            bindService()
        }
    }

    private fun isSupported() = bindError == null

    private inner class ServiceLink : ServiceConnection {

        @AnyThread
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            var linkSuccess = false
            try {
                // Throws if the binder has already died; the connection is then handled as a
                // failure below.
                service.linkToDeath(deathRecipient, 0)
                linkSuccess = true
            } catch (ignored: DeadObjectException) {
                BlurLog.warn(TAG, "[onServiceConnected]")
            }
            BlurLog.info(
                TAG,
                "[onServiceConnected] service=$service, linkSuccess=$linkSuccess, status=$status"
            )
            // Fails unless status is still connecting; the new binding is then torn down and
            // retried.
            if (linkSuccess && transitionTo(STATUS_CONNECTED)) {
                synchronized(lock) {
                    this@ServiceConnector.service = binderAsInterface(service)
                    for (runnable: Runnable in pendingTasks) {
                        runnable.run()
                    }
                    pendingTasks.clear()
                }
                // Lets a later request that comes 30 s or more after the previous one restart the
                // backoff from 1 s.
                retryHelper.markResetPending()
                onConnectionStateChanged(true)
            } else {
                unbindService()
                retryHelper.requestRetry()
                onConnectionStateChanged(false)
            }
        }

        @AnyThread
        override fun onServiceDisconnected(name: ComponentName) {
            BlurLog.warn(TAG, "[onServiceDisconnected] name=$name")
        }

        @AnyThread
        override fun onNullBinding(name: ComponentName?) {
            BlurLog.warn(TAG, "[onNullBinding] name=$name")
        }

        @AnyThread
        override fun onBindingDied(name: ComponentName?) {
            BlurLog.warn(TAG, "[onBindingDied] name=$name")
            // Unbinds and retries but, unlike binder death, does not call
            // onConnectionStateChanged.
            unbindService()

            retryHelper.requestRetry()
        }
    }

    companion object {
        private const val TAG = "ServiceConnector"
        private const val STATUS_IDLE = 100
        private const val STATUS_CONNECTED = 101
        private const val STATUS_CONNECTING = 102
    }
}

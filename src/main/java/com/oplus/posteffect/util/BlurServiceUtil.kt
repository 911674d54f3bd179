package com.oplus.posteffect.util

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.hardware.HardwareBuffer
import android.os.DeadObjectException
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.RemoteException
import android.view.SurfaceControl
import com.oplus.aiunit.vision.LogUtil
import com.oplus.blur.session.IBlurCompleteCallback
import com.oplus.blur.session.IBlurService
import com.oplus.blur.session.IDrawableBlurSession
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Singleton that binds to the remote blur service, queues session requests made before the bind
 * completes, and acts as the completion callback handed to the service, turning its events into
 * listener calls keyed by drawable id.
 */
class BlurServiceUtil private constructor(private val context: Context) :
    IBlurCompleteCallback.Stub() {
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_WHAT_BIND_SERVICE -> {
                    loopCheckBlurServiceTimes++
                    if (blurService == null && loopCheckBlurServiceTimes < QUERY_SERVICE_STATUS_MAX_TIMES) {
                        LogUtil.d(TAG, "blurService is null try bind again $loopCheckBlurServiceTimes times")
                        bindBlurService()
                    } else {
                        LogUtil.e(TAG, "blurService is not started")
                    }
                }
            }
        }
    }
    /**
     * The pending check message also marks a bind as in progress. While it is queued, repeated
     * calls, such as several queued session requests, do not call bindService again.
     */
    private fun bindBlurService(){
        if (!handler.hasMessages(MSG_WHAT_BIND_SERVICE)) {
            LogUtil.d(TAG, "bindBlurService")
            Intent(BLUR_SERVICE_ACTION).let {
                it.setPackage(BLUR_SERVICE_PKG)
                context.bindService(it, connection, Context.BIND_AUTO_CREATE)
            }
            handler.sendEmptyMessageDelayed(MSG_WHAT_BIND_SERVICE, QUERY_SERVICE_STATUS_INTERVAL)
        } else {
            LogUtil.d(TAG, "bindBlurService ing")
        }
    }
    /**
     * On connection it stores the interface, cancels the pending retry check, and links the death
     * recipient. It then replays each queued request, which now takes the bound branch of
     * bindDrawableBlurSession.
     */
    private var connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            LogUtil.d(TAG, "onServiceConnected: $binder")
            blurService = IBlurService.Stub.asInterface(binder)
            handler.removeMessages(MSG_WHAT_BIND_SERVICE)
            binder?.linkToDeath(serviceDeathRecipient, 0)
            // Open the sessions that were requested before the service was bound
            for (sessionBean in tempBlurSessionBeans) {
                bindDrawableBlurSession(
                    sessionBean.drawableId,
                    sessionBean.frequency,
                    sessionBean.surfaceControl,
                    sessionBean.onBlurSessionReady
                )
            }
            // Cleared only after the replay. Because blurService is already set at that point,
            // none of the replayed requests is queued again.
            tempBlurSessionBeans.clear()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            LogUtil.d(TAG, "onServiceDisconnected: $name")
        }
    }

    private var blurService: IBlurService? = null
    private var loopCheckBlurServiceTimes = 0
    /**
     * Uses the drawable-id equality of BlurSessionBean, so at most one pending request is kept per
     * drawable.
     */
    private val tempBlurSessionBeans = CopyOnWriteArrayList<BlurSessionBean>()
    /**
     * A second registration for the same drawable id replaces the first one.
     */
    private val blurStateListeners = ConcurrentHashMap<Int, BlurStateListener>()

    /**
     * Drops the dead service and notifies every listener. It rebinds only if some listener is
     * still registered, so with no listeners the utility stays unbound until the next session
     * request.
     */
    private var serviceDeathRecipient: IBinder.DeathRecipient = IBinder.DeathRecipient {
        LogUtil.d(TAG, "service binderDied")
        blurService?.asBinder()?.unlinkToDeath(serviceDeathRecipient, 0)
        blurService = null
        notifyServiceDeath()
        if (blurStateListeners.isNotEmpty()) {
            bindBlurService()
        }
    }

    private fun notifyServiceDeath() {
        blurStateListeners.forEach { _, listener -> listener.onStateChanged() }
    }

    interface BlurStateListener {
        fun onStateChanged()
    }

    data class BlurSessionBean(
        val drawableId: Int,
        val frequency: Int,
        val surfaceControl: SurfaceControl,
        val onBlurSessionReady: (IDrawableBlurSession) -> Unit
    ) {
        /**
         * Two beans are equal when their drawable ids match, whatever their surface or callback. A
         * later request for an already queued id is therefore treated as a duplicate.
         */
        override fun equals(other: Any?): Boolean {
            return drawableId == (other as? BlurSessionBean)?.drawableId
        }

        override fun hashCode(): Int {
            return drawableId
        }
    }

    fun addBlurServiceStateListener(drawableId: Int, listener: BlurStateListener) {
        blurStateListeners[drawableId] = listener
    }

    fun removeBlurServiceStateListener(drawableId: Int) {
        blurStateListeners.remove(drawableId)
    }

    /**
     * When bound, it opens a session whose rectangle starts at 0,0 and covers the display width by
     * the display height plus the status and navigation bar heights. For example, 1080×2200 with
     * bars of 80 and 120 gives 1080×2400. It passes this object as the callback and calls
     * onBlurSessionReady on the caller's thread. When unbound, the ready callback runs later, from
     * onServiceConnected on the main thread.
     */
    @Throws(RemoteException::class)
    fun bindDrawableBlurSession(
        drawableId: Int,
        frequency: Int,
        surfaceControl: SurfaceControl,
        onBlurSessionReady: (IDrawableBlurSession) -> Unit
    ) {
        blurService?.let {
            val screenWidth = context.resources.displayMetrics.widthPixels
            val screenHeight = context.resources.displayMetrics.heightPixels
            val statusBarHeightId =
                context.resources.getIdentifier("status_bar_height", "dimen", "android")
            val statusBarHeight = context.resources.getDimensionPixelSize(statusBarHeightId)
            val navigationBarHeightId = context.resources.getIdentifier(
                "navigation_bar_height",
                "dimen",
                "android"
            )
            val navigationBarHeight =
                context.resources.getDimensionPixelSize(navigationBarHeightId)
            val session = it.openDrawableBlurSession(
                drawableId,
                frequency,
                0,
                0,
                screenWidth,
                screenHeight + statusBarHeight + navigationBarHeight,
                surfaceControl,
                this
            )
            onBlurSessionReady(session)
        } ?: run {
            // Service not bound yet: remember the request and bind
            val session = BlurSessionBean(drawableId, frequency, surfaceControl, onBlurSessionReady)
            // A duplicate request is only logged, but the bind below is still attempted.
            if (!tempBlurSessionBeans.contains(session)) {
                tempBlurSessionBeans.add(session)
            } else {
                LogUtil.d(TAG, "BlurDrawable#$drawableId has added")
            }
            bindBlurService()
        }
    }

    /**
     * Entries that are not Int are skipped, a null list does nothing, and the buffer is not used.
     * Listeners get the same onStateChanged call as on removal or service death, so they cannot
     * tell these events apart.
     */
    override fun onBlurComplete(drawableIds: List<Any?>?, buffer: HardwareBuffer?) {
        drawableIds?.forEach {
            (it as? Int)?.let { drawableId ->
                blurStateListeners[drawableId]?.onStateChanged()
            }
        }
    }

    /**
     * Takes the same path as onBlurComplete: each listed Int id gets onStateChanged.
     */
    override fun removeBlurSession(drawableIds: List<Any?>?) {
        drawableIds?.forEach {
            (it as? Int)?.let { drawableId ->
                blurStateListeners[drawableId]?.onStateChanged()
            }
        }
    }

    /**
     * Does nothing while unbound. DeadObjectException is a RemoteException, so a dead binder is
     * caught by the first clause, and both failures are only logged.
     */
    fun pauseBlur(surfaceControl: SurfaceControl) {
        try {
            blurService?.pauseBlur(surfaceControl)
        } catch (e: DeadObjectException) {
            LogUtil.e(TAG, "pauseBlur: $e")
        } catch (e: RemoteException) {
            LogUtil.e(TAG, "pauseBlur: $e")
        }
    }

    /**
     * Mirrors pauseBlur: it does nothing while unbound and logs remote failures.
     */
    fun resumeBlur(surfaceControl: SurfaceControl) {
        try {
            blurService?.resumeBlur(surfaceControl)
        } catch (e: DeadObjectException) {
            LogUtil.e(TAG, "resumeBlur: $e")
        } catch (e: RemoteException) {
            LogUtil.e(TAG, "resumeBlur: $e")
        }
    }

    companion object {
        private const val TAG = "BlurServiceUtil"
        private const val BLUR_SERVICE_PKG = "com.oplus.blur"
        private const val BLUR_SERVICE_ACTION = "com.oplus.BlurService"
        /**
         * Delay between a bind attempt and the check of whether the service connected.
         */
        private const val QUERY_SERVICE_STATUS_INTERVAL = 3000L //3s
        private const val QUERY_SERVICE_STATUS_MAX_TIMES = 3 // max query service times
        private const val MSG_WHAT_BIND_SERVICE = 100
        @SuppressLint("StaticFieldLeak")
        private var mBlurServiceUtil: BlurServiceUtil? = null

        /**
         * Caches the first instance it creates. Later calls return that instance and ignore their
         * context argument.
         */
        fun getInstance(context: Context): BlurServiceUtil {
            return mBlurServiceUtil ?: run {
                BlurServiceUtil(context).also {
                    mBlurServiceUtil = it
                }
            }
        }
    }
}

/*
 * Keeps this process's blur drawables in step with a remote blur service and hands the blurred
 * HardwareBuffers back to each drawable's listener. Public calls (add, update, pause, resume,
 * remove) change the drawableInfos table under `lock` and send BlurRequest objects through a
 * ServiceConnector. The service answers through BlurConnectionImpl, whose callbacks post their
 * work to the main-thread handler before touching shared state. Drawables with equal parameter
 * arrays share one cached buffer: drawableParamsCountMap counts the users of each parameter set,
 * and bufferInfoMap holds its latest buffer, which is closed once the last user goes. When the
 * connection comes back, every known drawable is re-added; when it drops, listeners are told their
 * resources were released and the cached buffers are closed.
 */
package com.oplus.posteffect.manager

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.hardware.HardwareBuffer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.SparseArray
import android.view.SurfaceControl
import com.oplus.blur.session.IBlurConnection
import com.oplus.blur.session.IBlurService
import com.oplus.posteffect.BlurParam
import com.oplus.posteffect.contract.BlurReadyBundles.getBlurBuffer
import com.oplus.posteffect.contract.BlurReadyBundles.getBufferRotation
import com.oplus.posteffect.contract.BlurReadyBundles.getBufferScale
import com.oplus.posteffect.contract.BlurReadyBundles.getBufferSize
import com.oplus.posteffect.contract.BlurReadyBundles.getDrawableIds
import com.oplus.posteffect.image.BlurImage
import com.oplus.posteffect.image.BlurImageManager
import com.oplus.posteffect.image.BlurImageProvider
import com.oplus.posteffect.manager.ServiceConnector.RemoteRequest
import com.oplus.posteffect.util.BlurLog
import com.oplus.posteffect.util.getMainThreadHandler2
import com.oplus.posteffect.util.removeAndReturnValue
import com.oplus.posteffect.util.TaskRunner
import com.oplus.posteffect.util.UiFirstUtil
import com.oplus.wrapper.content.res.Configuration
import java.util.concurrent.atomic.AtomicInteger

/**
 * The constructor is private, so instances come only from getInstance, which passes the
 * application context.
 */
class BlurDrawableManager private constructor(private val context: Context) {
    /**
     * Holds the connection state last recorded by flushPendingRunnables, which is the only place
     * it changes, and only under `lock`.
     */
    @Volatile
    private var connected = false
    /**
     * Guards drawableInfos, bufferInfoMap, drawableParamsCountMap, pendingRunnables and the
     * pause/preemptive flags. Public methods also hold it while they hand requests to the
     * connector.
     */
    private val lock = Any()
    /**
     * Keyed by drawable id, with at most one entry per id. Adding an id that is already present
     * becomes a parameter update instead.
     */
    private val drawableInfos = SparseArray<DrawableInfo>()
    /**
     * Holds the newest buffer for each parameter set. One buffer can serve several drawables whose
     * params are equal by content.
     */
    private val bufferInfoMap = HashMap<BlurParamValues, BufferInfo>()
    /**
     * Counts the registered drawables per parameter set. Example: two drawables with equal values
     * give 2; removing one leaves 1 and keeps the buffer; removing the other drops the entry and
     * closes the buffer.
     */
    private val drawableParamsCountMap = HashMap<BlurParamValues, Int>()

    /**
     * Service callbacks are moved to this handler's looper by postToHandler.
     */
    private val handler: Handler = context.getMainThreadHandler2()
    /**
     * A single stub, created lazily, is handed to the connector and passed with every request so
     * the service can call back.
     */
    private val blurConnection by lazy { BlurConnectionImpl() }
    private val imageProcessor: BlurImageProvider by lazy { BlurImageManager() }
    /**
     * Built on first use. The connector gets the intent, the callback stub, the handler, the
     * interface converter, the state callback, and onReconnect, which reports whether any
     * drawables are registered.
     */
    private val blurService by lazy {
        val intent = Intent(ACTION_BLUR_SERVICE).setPackage(BLUR_PACKAGE)
        ServiceConnector(context, intent, getBlurConnection(), handler,
            IBlurService.Stub::asInterface,
            this::onConnectionStateChanged,
            this::onReconnect
        )
    }
    /**
     * When true, and no drawable is registered yet, a PauseRequest is batched after the first add
     * request; buildReconnectRequests also appends one after the re-adds.
     */
    private var needPause = false
    /**
     * Works like needPause, but appends PreemptiveRequest(true).
     */
    private var needPreemptive = false

    /**
     * Sent unchanged as the type of every AddDrawableRequest built by createAddRequest.
     */
    @Volatile
    private var blurType = 2
    /**
     * These run, and are then cleared, only when flushPendingRunnables sees the state change to
     * connected.
     */
    private val pendingRunnables: MutableList<Runnable> by lazy { ArrayList() }

    companion object {
        private const val TAG = "BlurDrawableManager"
        private const val ACTION_BLUR_SERVICE = "com.oplus.BlurService"
        private const val BLUR_PACKAGE = "com.oplus.blur"
        /**
         * Drawable id given to requests that act on the whole connection rather than on one
         * drawable.
         */
        const val NON_DRAWABLE_ID = -1

        // true when the app's package is in allowedPackages
        var enabled = false
        private val allowedPackages = arrayListOf<String>("com.android.systemui")
        /**
         * Holds the system setting value, or -1 when the setting is absent. It is reread when
         * getInstance enters its locked block and when the first drawable added is the
         * NotificationShade surface.
         */
        var blendSwitchType = -1
        @Volatile
        private var instance: BlurDrawableManager? = null

        /**
         * Uses double-checked locking on the companion. `enabled` is recomputed from the caller's
         * package on every call. blendSwitchType is read only when the first null check passes.
         * Contexts passed after the instance exists have no other effect.
         */
        fun getInstance(context: Context): BlurDrawableManager {
            enabled = isWhitelisted(context)
            if (instance == null) {
                synchronized(this) {
                    blendSwitchType = context.readBlendSwitchType()
                    if (instance == null) {
                        val appContext = context.applicationContext
                        instance = BlurDrawableManager(appContext)
                    }
                }
            }
            return instance!!
        }

        /**
         * Returns the flag as last set by getInstance, so it stays false until getInstance has
         * been called.
         */
        @JvmStatic
        fun isBinderThreadUxEnabled(): Boolean = enabled

        private fun isWhitelisted(context: Context): Boolean {
            val appContext = context.applicationContext
            val packageName = appContext.packageName
            return allowedPackages.contains(packageName)
        }

        fun Context.readBlendSwitchType(): Int {
            return Settings.System.getInt(contentResolver, "PostEffect_blend_switch_type", -1)
        }

        /**
         * Logs and swallows any exception from close, so loops that release several buffers carry
         * on past a failure.
         */
        private fun closeSafely(buffer: HardwareBuffer) {
            try {
                buffer.close()
            } catch (e: Exception) {
                BlurLog.errorWithCause(TAG, "[closeSafely] close hardware buffer failed", e)
            }
        }
    }

    /**
     * Holds a cached buffer together with the rotation and scale it was delivered with.
     * addBlurDrawable replays these to a new drawable that has equal params.
     */
    private class BufferInfo(
        val buffer: HardwareBuffer,
        val rotation: Int,
        val scale: Float,
    ) {
        fun releaseBuffer() = closeSafely(buffer)
    }

    /**
     * needsFlush starts as the useBlend flag from addBlurDrawable and is later overwritten by the
     * forceUpdate of each applied update; createAddRequest sends it as useBlend. Callers invoke
     * the listener methods after releasing `lock`.
     */
    private class DrawableInfo(
        private val id: Int,
        private var drawableParams: BlurParamValues,
        private var needsFlush: Boolean,
        private val listener: DrawableListener,
        private val blurSurface: SurfaceControl,
    ) {
        fun setParams(params: BlurParamValues) {
            drawableParams = params
        }

        fun setNeedsFlush(needs: Boolean) {
            needsFlush = needs
        }

        fun notifyResourcesReleased() {
            listener.onDrawableResourcesReleased(id)
        }

        fun applyImage(image: BlurImage, rotation: Int, scale: Float) {
            listener.onBlurImageReady(id, image, rotation, scale)
        }

        fun notifyRemoved() {
            listener.onDrawableRemoved(id)
        }

        fun getId(): Int = id

        fun needsFlush(): Boolean = needsFlush

        fun getParams(): BlurParamValues = drawableParams

        fun getSurface(): SurfaceControl = blurSurface

    }

    /**
     * Equality and hash follow the array contents, so arrays built separately with the same floats
     * find the same map entries. The array is stored as given, so it must not be changed after it
     * is used as a key.
     */
    class BlurParamValues(val values: FloatArray) {
        override fun equals(other: Any?): Boolean =
            other is BlurParamValues && values.contentEquals(other.values)

        override fun hashCode(): Int = values.contentHashCode()
    }

    /**
     * Per-drawable requests carry a real id; connection-wide requests carry NON_DRAWABLE_ID.
     */
    abstract class BlurRequest(val drawableId: Int): RemoteRequest<IBlurService, IBlurConnection>

    private class AddDrawableRequest(
        drawableId: Int,
        private val blurType: Int,
        private val screenSize: Rect,
        private val blurParams: BlurParamValues,
        private val useBlend: Boolean,
        private val blurSurface: SurfaceControl,
    ) : BlurRequest(drawableId) {
        /**
         * An invalid surface is logged and nothing is sent. Otherwise UiFirstUtil is switched on
         * just for the add call and switched off after it.
         */
        override fun execute(blurService: IBlurService, blurConnection: IBlurConnection) {
            if (!blurSurface.isValid) {
                BlurLog.error(TAG, "[addBlurDrawable] drawable=$drawableId with invalid layer")
                return
            }
            UiFirstUtil.setUiFirst(true)
            blurService.addBlurDrawable(
                drawableId,
                blurType,
                screenSize,
                blurParams.values,
                useBlend,
                blurSurface,
                blurConnection
            )
            UiFirstUtil.setUiFirst(false)
        }
    }

    private class RemoveDrawableRequest(drawableId: Int): BlurRequest(drawableId) {
        override fun execute(blurService: IBlurService, blurConnection: IBlurConnection) {
            blurService.removeBlurDrawable(blurConnection, drawableId)
        }
    }

    private class UpdateParamsRequest(
        drawableId: Int,
        private val params: BlurParamValues,
        private val forceUpdate: Boolean,
    ) : BlurRequest(drawableId) {
        override fun execute(blurService: IBlurService, blurConnection: IBlurConnection) {
            blurService.setBlurParams(
                blurConnection,
                drawableId,
                params.values,
                forceUpdate
            )
        }

        /**
         * Returns true if the params differ by content or the force flag differs from the stored
         * one. Example: equal params with forceUpdate=true while needsFlush is false still count
         * as an update.
         */
        fun needsUpdate(drawableInfo: DrawableInfo): Boolean {
            return params != drawableInfo.getParams()
                || forceUpdate != drawableInfo.needsFlush()
        }

        /**
         * Does nothing for a different id. In updateBlurParams it runs after swapDrawableParams,
         * because that call needs the old params to decrement their count.
         */
        fun applyParamsTo(drawableInfo: DrawableInfo) {
            if (drawableId == drawableInfo.getId()) {
                drawableInfo.setParams(params)
                drawableInfo.setNeedsFlush(forceUpdate)
            }
        }
    }

    private class PauseDrawableRequest(drawableId: Int): BlurRequest(drawableId) {
        override fun execute(blurService: IBlurService, blurConnection: IBlurConnection) {
            blurService.pauseBlurDrawable(blurConnection, drawableId)
        }
    }

    /**
     * This surface is sent only with this request. DrawableInfo keeps the surface given to
     * addBlurDrawable, and that one is used when drawables are re-added after a reconnect.
     */
    private class ResumeDrawableRequest(
        drawableId: Int,
        private var surface: SurfaceControl,
    ) : BlurRequest(drawableId) {
        override fun execute(blurService: IBlurService, blurConnection: IBlurConnection) {
            if (!surface.isValid) {
                BlurLog.error(TAG, "[resumeBlurDrawable] drawable=$drawableId with invalid layer")
                return
            }
            UiFirstUtil.setUiFirst(true)
            blurService.resumeBlurDrawable(blurConnection, drawableId, surface)
            UiFirstUtil.setUiFirst(false)
        }
    }

    /**
     * A singleton that pauses blur for the whole connection.
     */
    private object PauseRequest : BlurRequest(NON_DRAWABLE_ID) {
        override fun execute(blurService: IBlurService, blurConnection: IBlurConnection) {
            blurService.pauseBlur(blurConnection)
        }
    }
    /**
     * Switches UiFirstUtil on only when preemptive is true and never switches it off here.
     */
    private class PreemptiveRequest(private val preemptive: Boolean) : BlurRequest(NON_DRAWABLE_ID) {
        override fun execute(blurService: IBlurService, blurConnection: IBlurConnection) {
            if (preemptive) {
                UiFirstUtil.setUiFirst(true)
            }
            blurService.setBlurPreemptive(blurConnection, preemptive)
        }
    }

    /**
     * The service calls these methods from outside the main thread. Each one checks its input in
     * place, then posts the work that reads or changes shared state, and that work takes `lock`.
     */
    private inner class BlurConnectionImpl : IBlurConnection.Stub() {
        /**
         * Counts onBlurReady blocks that are posted but not yet run. Only the one that raises it
         * from 0 to 1 jumps to the front of the queue. Example: two bundles arrive before the
         * handler runs; the first (count 1) goes to the front, the second (count 2) is queued
         * normally, so their order holds.
         */
        private val pendingBundleCounter = AtomicInteger(0)

        /**
         * Invalid entries are dropped, and closed, in collectBuffers. A rotation outside 0..3 is
         * replaced by one taken from the first buffer's shape. All buffers in the bundle share one
         * rotation and one scale.
         */
        override fun onBlurReady(msg: Bundle?) {
            if (msg == null) return
            val drawableIdsList = ArrayList<List<Int>>()
            val bufferList = ArrayList<HardwareBuffer>()
            collectBuffers(msg, drawableIdsList, bufferList)
            if (bufferList.isEmpty()) return

            var rotation = msg.getBufferRotation()
            if (!isValidRotation(rotation)) {
                BlurLog.error(TAG, "[onBlurReady] illegal rotation $rotation, get rotation by buffer")
                rotation = getBufferOrientation(bufferList[0])
            }
            val scale = msg.getBufferScale()
            val atFront = pendingBundleCounter.incrementAndGet() == 1
            postToHandler(atFront) {
                pendingBundleCounter.decrementAndGet()
                dispatchBlurResults(drawableIdsList, bufferList, rotation, scale)
            }
        }

        override fun onBlurComplete(drawableIds: List<Any?>?, buffer: HardwareBuffer?) {
            BlurLog.warn(TAG, "[onBlurComplete] calling from old version service")
            // Entries that are not Int are dropped. The rotation comes from the buffer's shape and
            // the scale is fixed, and the block always goes to the front of the queue.
            val drawableIds = drawableIds?.mapNotNull { it as? Int }
            if (drawableIds.isNullOrEmpty() || buffer == null) return
            val rotation = getBufferOrientation(buffer)
            postToHandler(true) {
                dispatchBlurResult(drawableIds, buffer, rotation, 0.25f)
            }
        }

        /**
         * Removal comes from the service here, so no RemoveDrawableRequest is sent back. Each
         * removal may close a shared buffer through releaseDrawableInfo, and listeners are told
         * after `lock` is released.
         */
        override fun onDrawableRemoved(drawableIds: List<Any?>?) {
            if (drawableIds == null) return
            postToHandler(false) {
                val removedDrawables = ArrayList<DrawableInfo>()
                synchronized(lock) {
                    for (id in drawableIds) {
                        if (id == null) continue
                        val drawable = removeDrawableInfo(id as Int)
                        if (drawable != null) {
                            removedDrawables.add(drawable)
                        }
                    }
                }
                for (drawable in removedDrawables) {
                    drawable.notifyRemoved()
                }
            }
        }

        /**
         * The drawable stays registered and its params count does not change. The cached buffer is
         * closed only when this drawable is its only user (count 1), so buffers shared with other
         * drawables survive.
         */
        override fun onDrawableResourcesReleased(drawableIds: List<Any?>?) {
            if (drawableIds == null) return
            postToHandler(false) {
                val released = ArrayList<DrawableInfo>()
                synchronized(lock) {
                    for (id in drawableIds) {
                        if (id == null) continue
                        val drawable = drawableInfos.get(id as Int)
                        if (drawable != null) {
                            if (drawableParamsCountMap.getOrDefault(drawable.getParams(), 0) == 1) {
                                bufferInfoMap.remove(drawable.getParams())?.releaseBuffer()
                            }
                            released.add(drawable)
                        }
                    }
                }
                for (drawable in released) {
                    drawable.notifyResourcesReleased()
                }
            }
        }
    }

    /**
     * The caller must hold `lock`. A count above 1 is decremented; a count of 1 removes both the
     * count and the buffer, closing it; params that were never counted are left alone. Example: a
     * count of 3 becomes 2 and the buffer stays.
     */
    private fun releaseDrawableInfo(drawableInfo: DrawableInfo) {
        val params = drawableInfo.getParams()
        val paramCount = drawableParamsCountMap.getOrDefault(params, 0)
        if (paramCount > 1) {
            drawableParamsCountMap[params] = paramCount - 1
        } else if (paramCount == 1) {
            drawableParamsCountMap.remove(params)
            bufferInfoMap[params]?.releaseBuffer()
            bufferInfoMap.remove(params)
        }
    }

    private fun getBlurConnection(): IBlurConnection.Stub = blurConnection

    /**
     * Copies the entries so listeners can be called after `lock` is released. The local list
     * shadows the field, which is why `this.` is needed.
     */
    private fun getAllDrawableInfos(): List<DrawableInfo> {
        if(drawableInfos.size() == 0) {
            return emptyList()
        }
        val count = drawableInfos.size()
        val drawableInfos = ArrayList<DrawableInfo>(count)
        for (i in 0 until count) {
            drawableInfos.add(this.drawableInfos.valueAt(i))
        }
        return drawableInfos
    }

    /**
     * Ids with no entry are skipped, so the result keeps the input order but may be shorter.
     */
    private fun getDrawableInfosByIds(drawableIds: List<Int>): List<DrawableInfo> {
        if(drawableInfos.size() == 0) {
            return emptyList()
        }
        return drawableIds.mapNotNull {
            drawableInfos.get(it)
        }
    }

    /**
     * Pairs are appended at the same index, so drawableIdsList[i] belongs to bufferList[i]. A
     * rejected entry with an open buffer has that buffer closed, since it will never be
     * dispatched. A size of zero or less adds nothing, and onBlurReady then returns.
     */
    private fun collectBuffers(
        msg: Bundle,
        drawableIdsList: MutableList<List<Int>>,
        bufferList: MutableList<HardwareBuffer>,
    ) {
        val bufferSize = msg.getBufferSize()
        if (bufferSize <= 0) {
            BlurLog.error(TAG, "[onBlurReady] illegal buffer size $bufferSize")
            return
        }
        for (i in 0 until bufferSize) {
            val drawableIds = msg.getDrawableIds(i)
            val buffer = msg.getBlurBuffer(i)
            if (!drawableIds.isEmpty() && buffer != null && !buffer.isClosed) {
                drawableIdsList.add(drawableIds)
                bufferList.add(buffer)
            } else {
                BlurLog.error(TAG, "[onBlurReady] illegal param drawables=$drawableIds buffer=$buffer")
                if (buffer != null && !buffer.isClosed) {
                    buffer.close()
                }
            }
        }
    }

    /**
     * Requires toString to contain ')' at index 13 or later; otherwise subSequence throws.
     */
    private fun getSurfaceName(blurSurface: SurfaceControl): String {
        val name = blurSurface.toString()
        val endIdx = name.indexOf(")")
        // text between the 13-character prefix and the first ')'
        return name.subSequence(13, endIdx).toString()
    }

    /**
     * The caller holds `lock`. Screen bounds are read once and shared by every add request. Pause
     * and preemptive requests come after all the adds. With no drawables the list is empty and
     * nothing is sent.
     */
    private fun buildReconnectRequests(): List<BlurRequest> {
        if (drawableInfos.size() == 0) return emptyList()
        val requests = ArrayList<BlurRequest>()
        val bounds = getScreenBounds()
        for (i in 0 until drawableInfos.size()) {
            val drawableInfo = drawableInfos.valueAt(i)
            requests.add(createAddRequest(drawableInfo, bounds))
        }
        if (needPause) {
            requests.add(PauseRequest)
        }
        if (needPreemptive) {
            requests.add(PreemptiveRequest(true))
        }
        return requests
    }

    /**
     * Used as a fallback when no valid rotation is given. Example: 2400x1080 gives 1, while
     * 1080x2400, a square buffer or a closed buffer gives 0.
     */
    private fun getBufferOrientation(buffer: HardwareBuffer): Int {
        if (buffer.isClosed) return 0
        return if (buffer.width > buffer.height) {
            1
        } else {
            0
        }
    }

    /**
     * Returns an empty Rect when the window configuration has no bounds.
     */
    private fun getScreenBounds(): Rect {
        val rect = Rect()
        val windowConfiguration = Configuration(context.resources.configuration).windowConfiguration
        val bounds = windowConfiguration?.bounds
        if (bounds != null) {
            rect.set(bounds)
        }
        return rect
    }

    private fun getBlurServiceProxy(): ServiceConnector = blurService

    private fun hasDrawables(): Boolean = drawableInfos.size() > 0

    private fun isValidRotation(rotation: Int): Boolean {
        return rotation >= 0
                && rotation <= 3
    }

    /**
     * Under `lock`, the ids are resolved to live drawables, the buffer is cached under the first
     * drawable's params, and one BlurImage is made per drawable, at the same index. If no drawable
     * is alive the buffer is closed, since nothing will hold it. Listeners are called after the
     * lock is released, inside a traced task.
     */
    private fun dispatchBlurResult(
        drawableIds: List<Int>,
        buffer: HardwareBuffer,
        rotation: Int,
        scale: Float,
    ) {
        var drawableSnapshots: List<DrawableInfo> = emptyList()
        var imageSnapshots: List<BlurImage> = emptyList()
        synchronized(lock) {
            drawableSnapshots = getDrawableInfosByIds(drawableIds)
            if (drawableSnapshots.isNotEmpty()) {
                updateBlurBuffer(drawableSnapshots.first().getParams(), BufferInfo(buffer, rotation, scale))
                imageSnapshots = drawableSnapshots.map { imageProcessor.getBlurImage(buffer) }
            }
        }
        if (drawableSnapshots.isEmpty()) {
            closeSafely(buffer)
        } else {
            val title = "onBlurReady: drawableIds=${drawableSnapshots.map { it.getId() }.joinToString(",")}"
            TaskRunner.runWithTrace(8L, title) {
                drawableSnapshots.forEachIndexed { index, drawable ->
                    drawable.applyImage(imageSnapshots[index], rotation, scale)
                }
            }
        }
    }

    /**
     * Each buffer is dispatched on its own with the id list at its index; the bundle's rotation
     * and scale are shared.
     */
    private fun dispatchBlurResults(
        drawableIdsList: List<List<Int>>,
        bufferList: List<HardwareBuffer>,
        rotation: Int,
        scale: Float,
    ) {
        val size = bufferList.size
        for (index in 0 until size) {
            val drawableIds = drawableIdsList[index]
            val buffer = bufferList[index]
            dispatchBlurResult(drawableIds, buffer, rotation, scale)
        }
    }

    /**
     * Drawables are re-added on connect or released on disconnect before flushPendingRunnables
     * records the new state, so pending runnables run after the re-add requests are sent.
     */
    private fun onConnectionStateChanged(isConnected: Boolean) {
        BlurLog.debug(TAG, "[onConnectionStateChanged] isConnected=$isConnected")
        if (isConnected) {
            applyReconnectRequests()
        } else {
            releaseAllDrawables()
        }
        flushPendingRunnables(isConnected)
    }

    /**
     * Tells the connector whether any drawable is registered, read under `lock`.
     */
    private fun onReconnect(): Boolean = synchronized(lock) {
        hasDrawables()
    }

    /**
     * Only the buffers are dropped. drawableInfos and the params counts stay, so
     * buildReconnectRequests can re-add the same drawables later. Listener calls and buffer closes
     * happen after the lock is released.
     */
    private fun releaseAllDrawables() {
        val drawables: List<DrawableInfo>
        val buffers: List<BufferInfo>
        synchronized(lock) {
            drawables = getAllDrawableInfos()
            buffers = bufferInfoMap.values.toList()
            bufferInfoMap.clear()
        }
        for (drawable in drawables) {
            drawable.notifyResourcesReleased()
        }
        for (buffer in buffers) {
            buffer.releaseBuffer()
        }
    }

    /**
     * The caller must hold `lock`. An unknown id returns null and leaves the counts unchanged.
     */
    private fun removeDrawableInfo(drawableId: Int): DrawableInfo? {
        val drawableInfo: DrawableInfo? = drawableInfos.removeAndReturnValue(drawableId)
        BlurLog.debug(TAG, "[removeBlurDrawableInfo] $drawableId exist=${drawableInfo != null}"
            + " remain=${drawableInfos.size()}")
        if (drawableInfo != null) {
            releaseDrawableInfo(drawableInfo)
        }
        return drawableInfo
    }

    /**
     * On the handler's own looper the block runs at once rather than waiting behind blocks already
     * queued.
     */
    private fun postToHandler(front: Boolean, block: () -> Unit) {
        if (handler.looper == Looper.myLooper()) {
            block()
        } else if (front) {
            handler.postAtFrontOfQueue { block() }
        } else {
            handler.post { block() }
        }
    }

    /**
     * Building and sending both happen under `lock`, so an add or remove cannot slip in between.
     */
    private fun applyReconnectRequests() = synchronized(lock) {
        val requests = buildReconnectRequests()
        if (requests.isNotEmpty()) {
            getBlurServiceProxy().sendRequests(requests)
        }
    }

    /**
     * The old buffer is closed and replaced only when the new one is a different object; a buffer
     * delivered again is kept open. The size check is only used to log when a new params key
     * appears.
     */
    private fun updateBlurBuffer(params: BlurParamValues, bufferInfo: BufferInfo) {
        val size = bufferInfoMap.size
        if (bufferInfoMap[params]?.buffer != bufferInfo.buffer) {
            bufferInfoMap[params]?.releaseBuffer()
            bufferInfoMap[params] = bufferInfo
        }
        if (size != bufferInfoMap.size) {
            BlurLog.debug(TAG, "[updateBlurBuffer] update buffer count: ${bufferInfoMap.size}")
        }
    }

    /**
     * Acts only when the state really changes. Pending runnables run under `lock` on the change to
     * connected and are then cleared.
     */
    private fun flushPendingRunnables(isConnected: Boolean) = synchronized(lock) {
        if (connected != isConnected) {
            connected = isConnected
            if (connected) {
                for (runnable in pendingRunnables) {
                    runnable.run()
                }
                pendingRunnables.clear()
            }
        }
    }

    /**
     * Must run before the DrawableInfo takes the new params, because releaseDrawableInfo reads the
     * old ones. Example: moving from A (count 1) to B closes A's buffer, and B's count rises by 1.
     */
    private fun swapDrawableParams(drawableInfo: DrawableInfo, params: BlurParamValues) {
        releaseDrawableInfo(drawableInfo)
        incrementParamsCount(params)
    }

    private fun incrementParamsCount(params: BlurParamValues?) {
        if (params == null) return
        drawableParamsCountMap[params] = drawableParamsCountMap.getOrDefault(params, 0) + 1
    }

    /**
     * A duplicate id becomes updateBlurParams, with useBlend as forceUpdate; this reentrant call
     * keeps the old listener. A new drawable is registered and counted, and its add request is
     * sent. A cached buffer with equal params is then replayed to the listener after the lock is
     * released.
     */
    fun addBlurDrawable(
        blurSurfaceControl: SurfaceControl,
        drawableId: Int,
        blurParam: BlurParam,
        useBlend: Boolean,
        listener: DrawableListener,
        skipSwitchBlur: Boolean = false,
    ) {
        var applyImage: BlurImage? = null
        var applyBufferInfo: BufferInfo? = null
        synchronized(lock) {
            // The debug state and the blend setting are refreshed only when the first drawable is
            // the NotificationShade surface.
            if (drawableInfos.size() == 0 && getSurfaceName(blurSurfaceControl) == "NotificationShade") {
                BlurLog.refreshDebugState()
                blendSwitchType = context.readBlendSwitchType()
            }
            val blurParams = BlurParamValues(blurParam.toFloatArray(skipSwitchBlur))
            if (drawableInfos.get(drawableId) != null) {
                BlurLog.warn(TAG, "[addBlurDrawable] try to add a duplicate drawable=$drawableId")
                updateBlurParams(drawableId, blurParams, useBlend)
                return
            }
            val hasDrawables = hasDrawables()
            // Both flags are computed before put, while "no drawables yet" still holds; after put,
            // hasDrawables() would be true.
            val needPause = !hasDrawables && needPause
            val needPreemptive = !hasDrawables() && needPreemptive
            val drawableInfo = DrawableInfo(drawableId, blurParams, useBlend, listener, blurSurfaceControl)
            drawableInfos.put(drawableId, drawableInfo)
            incrementParamsCount(drawableInfo.getParams())
            if (needPause || needPreemptive) {
                val requests = mutableListOf<BlurRequest>(createAddRequest(drawableInfo, null))
                if (needPause) {
                    requests.add(PauseRequest)
                }
                if (needPreemptive) {
                    requests.add(PreemptiveRequest(true))
                }
                getBlurServiceProxy().sendRequests(requests)
            } else {
                getBlurServiceProxy().sendRequest(createAddRequest(drawableInfo, null))
            }
            // Looks up a buffer already cached for an equal parameter set, so the new drawable can
            // show it without waiting for the service.
            applyBufferInfo = bufferInfoMap[blurParams]
            applyBufferInfo?.let {
                applyImage = imageProcessor.getCachedBlurImage(it.buffer)
            }
            BlurLog.debug(TAG, "[addBlurDrawable] $drawableId needPause=$needPause"
                + " needPreemptive=$needPreemptive hasCache=${applyImage != null}")
        }
        applyImage?.let {
            applyBufferInfo?.let { buffer ->
                listener.onBlurImageReady(drawableId, it, buffer.rotation, buffer.scale)
            }
        }
    }

    /**
     * Null bounds mean the current screen bounds are read. needsFlush is sent as useBlend.
     */
    private fun createAddRequest(
        drawableInfo: DrawableInfo,
        screenBounds: Rect?,
    ): AddDrawableRequest {
        return AddDrawableRequest(drawableInfo.getId(),
            blurType,
            screenBounds ?: getScreenBounds(),
            drawableInfo.getParams(),
            drawableInfo.needsFlush(),
            drawableInfo.getSurface(),
        )
    }

    /**
     * Unknown ids are logged and nothing is sent. Local state does not change on pause.
     */
    fun pauseBlurDrawable(drawableId: Int) {
        synchronized(lock) {
            if (drawableInfos.get(drawableId) == null) {
                BlurLog.warn(TAG, "[pauseBlurDrawable] try to update a non-existent drawable=$drawableId")
                return
            }
            BlurLog.warn(TAG, "[pauseBlurDrawable] drawable=$drawableId")
            getBlurServiceProxy().sendRequest(PauseDrawableRequest(drawableId))
        }
    }

    /**
     * The local entry is removed first, which may close a shared buffer, and then the service is
     * told. An unknown id sends nothing.
     */
    fun removeBlurDrawable(drawableId: Int) {
        synchronized(lock) {
            removeDrawableInfo(drawableId) ?: run {
                BlurLog.warn(TAG, "[removeBlurDrawable] try to remove a non-existent drawable=$drawableId")
                return
            }
            getBlurServiceProxy().sendRequest(RemoveDrawableRequest(drawableId))
        }
    }

    /**
     * Unknown ids are logged and nothing is sent.
     */
    fun resumeBlurDrawable(drawableId: Int, surfaceControl: SurfaceControl) {
        synchronized(lock) {
            if (drawableInfos.get(drawableId) == null) {
                BlurLog.warn(TAG, "[resumeBlurDrawable] try to update a non-existent drawable=$drawableId")
                return
            }
            BlurLog.warn(TAG, "[resumeBlurDrawable] drawable=$drawableId")
            getBlurServiceProxy().sendRequest(ResumeDrawableRequest(drawableId, surfaceControl))
        }
    }

    /**
     * Nothing is sent when both the params and the force flag are unchanged. Changed params go
     * through swapDrawableParams before applyParamsTo overwrites them. Example: equal params with
     * a new forceUpdate value skip the swap but still send the request.
     */
    fun updateBlurParams(drawableId: Int, blurParams: BlurParamValues, forceUpdate: Boolean) {
        synchronized(lock) {
            val info = drawableInfos.get(drawableId)
            if (info == null) {
                BlurLog.warn(TAG, "[updateBlurParams] try to update a non-existent drawable=$drawableId")
                return
            }
            val updateRequest = UpdateParamsRequest(drawableId, blurParams, forceUpdate)
            if (updateRequest.needsUpdate(info)) {
                if (blurParams != info.getParams()) {
                    swapDrawableParams(info, blurParams)
                }
                updateRequest.applyParamsTo(info)
                getBlurServiceProxy().sendRequest(updateRequest)
            } else {
                BlurLog.warn(TAG, "[updateDrawableParams] ignore same params for drawable=${info.getId()}")
            }
        }
    }

}

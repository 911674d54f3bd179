/*
 * Runs the conversion of a preview image into an AI video wallpaper by sending one request per
 * item through an AINewMirrorClient, then tracking the item until it completes, fails or is
 * stopped. ConvertBinder.startConvert adds the item to aiVideoWallpapers and calls
 * startConvertTask, which checks the image size, grants URIs and starts createMirrorCoroutine. The
 * request's callbacks route results on: onSubmit to applyJobId, onStatus to onStatusPending or
 * onStatusRunning, the timeout timer or onComplete to completeConversion, and errors to
 * handleConvertError or a retry every 180 s. The list, callBacks and the retry maps are state
 * shared by these paths. stopSelfIfIdle ends the service once no item and no callback is left.
 */
package com.oplus.wallpapers.business.ai.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.provider.Settings
import android.util.Log
import androidx.core.content.FileProvider
import com.oplus.aiunit.clarityenhanced.data.StatusRspData
import com.oplus.aiunit.core.callback.AICallback
import com.oplus.aiunit.core.data.AIConfig
import com.oplus.aiunit.newmirror.client.AINewMirrorClient
import com.oplus.pantanal.seedling.bean.SeedlingIntent
import com.oplus.pantanal.seedling.bean.SeedlingIntentFlagEnum
import com.oplus.pantanal.seedling.util.SeedlingTool
import com.oplus.wallpapers.business.ai.aimanager.event.AiVideoEvent
import com.oplus.wallpapers.business.ai.aimanager.util.ConvertAiWallpaperState
import com.oplus.wallpapers.business.ai.aimanager.viewmodel.AiVideoWallpaperDataManager
import com.oplus.wallpapers.business.ai.util.ForegroundNotifier
import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppLogger
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.oplus.aiunit.aikit.base.request.CancelRequest
import com.oplus.aiunit.clarityenhanced.callback.AINewMirrorCallback
import com.oplus.aiunit.clarityenhanced.data.DownloadData
import com.oplus.aiunit.clarityenhanced.data.SubmitRspData
import com.oplus.aiunit.clarityenhanced.request.AINewMirrorRequest
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * A service that is both bound and started. Clients in the same process get a ConvertBinder from
 * onBind and call its methods directly on their own thread. onStartCommand puts the service in the
 * foreground.
 */
class ConvertService : Service() {

    companion object {
        private const val TAG = "ConvertService"
        /**
         * Type codes passed to sendReportStatistics: START_TASK after onComplete, REMOTE_FAIL from
         * handleConvertError, and REMOTE_CANCEL from stopTaskCoroutine.
         */
        internal const val START_TASK = 1
        internal const val REMOTE_FAIL = 2
        internal const val REMOTE_CANCEL = 3

        // 会被判定为图片失败的错误码
        private val PHOTO_FAIL_CODE = setOf(
            3000600,
            3000602,
            3000603,
            3000604,
            3000605,
            3000607,
            3000609,
            800015
        )

        /**
         * Check intervals for the mirror client's polling. STATUS_QUERY_TIMEOUT is used once
         * inferencePercentage reaches 95, SERVICE_STOP_DELAY is used below that, and
         * RESULT_QUERY_TIMEOUT is used while the status is pending.
         */
        private const val STATUS_QUERY_TIMEOUT = 5000L
        private const val RESULT_QUERY_TIMEOUT = 10000L
        private const val SERVICE_STOP_DELAY = 10000L
    }

    /**
     * Most calls arrive on the main dispatcher. The exception is the bounds failure in
     * startConvertTask, which calls onConvertFail on the caller's thread. onConvertProgress gets
     * first=false for each step of the progress loop and first=true once, after the item is stored
     * with state 3. onConvertPending is also sent when a conversion is stopped.
     */
    interface ConvertCallBack {
        fun onConvertPending(data: AiVideoWallpaperData)
        fun onConvertProgress(data: AiVideoWallpaperData, first: Boolean)
        fun onConvertFail(data: AiVideoWallpaperData, convertState: ConvertAiWallpaperState)
        fun onConvertRunning(data: AiVideoWallpaperData)
    }

    /**
     * Items being converted, found by aiWallpaperPreViewPath through indexOfWallpaper. It is
     * copy-on-write, so binder readers and callback threads can iterate it while it changes.
     * Completion and stop clear the whole list.
     */
    internal val aiVideoWallpapers = CopyOnWriteArrayList<AiVideoWallpaperData>()
    /**
     * Last outcome shown through ConvertBinder.getState. createMirrorCoroutine resets it to null
     * for each new request, and the failure paths set it before their main-thread work runs.
     */
    private var state: ConvertAiWallpaperState? = null
    private lateinit var mirrorClient: AINewMirrorClient
    /**
     * Makes sure only the first running status starts the timeout timer. completeConversion resets
     * it.
     */
    private var converting: Boolean = false
    /**
     * Set in startConvertTask only after the bounds check passes. runProgressLoop and the timeout
     * timer read it, so reading it before any start has passed that check throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var currentWallpaper: AiVideoWallpaperData
    /**
     * The pending timeout job. It is cancelled when a new timer starts and at the start of
     * runProgressLoop.
     */
    private var usler: Job? = null
    /**
     * Holds the item whose completion coroutine has already been launched. Identity (===) is
     * checked so that completeConversion runs once per item.
     */
    private var completingWallpaper: AiVideoWallpaperData? = null
    /**
     * Set on every startConvert. sendReportStatistics measures whole seconds from this time.
     */
    private var startTime: Long = 0
    internal val callBacks = CopyOnWriteArrayList<ConvertCallBack>()
    private val binder = ConvertBinder()

    /**
     * Becomes true once stopSelfIfIdle passes its idle check. After that, onBind returns null and
     * ConvertBinder.isFinalStop reports true. onDestroy resets it.
     */
    private var isFinalStop = AtomicBoolean(false)


    // 重试相关任务
    private val runnableMap = mutableMapOf<String, Runnable>()
    /**
     * Main-looper handler. Retries are posted here, and every removeCallbacksAndMessages(null)
     * call in this class drops them along with anything else queued.
     */
    internal lateinit var handler: Handler
    /**
     * Counts the retries scheduled for each preview path. cancelRetryTask removes the entry, so a
     * later code 429000 counts from zero again.
     */
    private val retryCountMap = mutableMapOf<String, Int>()
    /**
     * Passed as checkInterval when the request is built. inferenceTime replaces it through
     * setCheckInterval after onDownloadFinish.
     */
    private val initTime = 2000L
    private val inferenceTime = 2000L
    /**
     * Combines IO and a SupervisorJob, so one failing child does not cancel the others, and the
     * handler only logs. It is a var because stopSelfIfIdle cancels it and installs a new scope,
     * so launches made afterwards still run.
     */
    private var serviceScope: CoroutineScope = CoroutineScope(
            Dispatchers.IO + SupervisorJob() + CoroutineExceptionHandler { _, throwable ->
                AppLogger.e(TAG, "serviceScope exception: ${throwable.message}")
            }
    )




    /**
     * Calls startConvertTask again with the same data. That grants the URIs again and creates a
     * new mirror request. retryCount is only logged.
     */
    private fun retryConvert(
        retryCount: Int,
        service: ConvertService,
        data: AiVideoWallpaperData
    ) {
        AppLogger.d(TAG, "Handler retry executing... Retry count: $retryCount")
        service.startConvertTask(data)
    }


    /**
     * 取消所有重试任务
     */
    private fun cancelAllRetries() {
        // Besides the stored runnables, the final removeCallbacksAndMessages(null) drops every
        // message queued on the main-looper handler.
        AppLogger.d(TAG, "cancelAllRetryTasks all retry tasks, runnables count: ${runnableMap.size}, retry counts: ${retryCountMap.size}")
        runnableMap.forEach { (_, runnable) ->
            handler.removeCallbacks(runnable)
        }
        runnableMap.clear()

        retryCountMap.clear()
        // 也可以取消所有正在等待的任务
        handler.removeCallbacksAndMessages(null)
        AppLogger.d(TAG, "All retry tasks cancelled successfully")
    }

    /**
     * Removes only the pending runnable and keeps the count in retryCountMap, so scheduleRetry can
     * increase the count from its previous value.
     */
    private fun cancelRetryRunnable(previewPath: String) {
        val runnable = runnableMap[previewPath]
        if (runnable != null) {
            handler.removeCallbacks(runnable)
            runnableMap.remove(previewPath)
            AppLogger.d("ConvertService", "cancelRetryRunnable for: $previewPath")
        }
    }

    /**
     * 取消指定预览路径的重试任务
     * @param previewPath 预览图片路径
     */
    private fun cancelRetryTask(previewPath: String) {
        // 移除特定的 Runnable 回调
        val runnable = runnableMap[previewPath]
        if (runnable != null) {
            handler.removeCallbacks(runnable)
            runnableMap.remove(previewPath)
            AppLogger.d(TAG, "Retry task cancelled for: $previewPath")
        }

        // 清除重试次数记录
        retryCountMap.remove(previewPath)

    }

    /**
     * Returns true only when the path exists and has a non-zero length. Other conditions are not
     * checked.
     */
    internal fun isFileValid(filePath: String): Boolean {
        val file = File(filePath)
        if (!file.exists()) {
            AppLogger.d(
                TAG,
                "File does not exist"
            )
            return false
        }
        if (file.length() == 0L) {
            AppLogger.d(
                TAG,
                "The file is empty"
            )
            return false
        }
        AppLogger.d(
            TAG,
            "The file exists and is not empty"
        )
        return true
    }

    /**
     * Connection listener registered with the mirror client in createMirrorCoroutine and removed
     * in stopSelfIfIdle and onDestroy. Only onServiceDisconnect changes state.
     */
    private val connectCallback = object : AICallback {
        override fun onStart(aiConfig: AIConfig) {
            AppLogger.d(TAG, "onStart")
        }

        override fun onOneFail(config: AIConfig, code: Int, message: String?) {
            AppLogger.d(TAG, "onOneFail")
        }

        override fun onAllFail(detectName: String, code: Int, message: String?) {
            AppLogger.d(TAG, "onAllFail")
        }

        override fun onServiceConnecting() {
            AppLogger.d(TAG, "onServiceConnecting")
        }

        override fun onOneDestroy(config: AIConfig) {
            AppLogger.d(TAG, "onOneDestroy")
        }

        override fun onAllDestroy(detectName: String) {
            AppLogger.d(TAG, "onAllDestroy")
        }

        override fun onServiceConnectFailed(code: Int) {
            AppLogger.d(TAG, "onServiceConnectFailed")
        }

        override fun onServiceDisconnect() {
            AppLogger.d(TAG, "onServiceDisconnect")
            // Only the first tracked item is checked, and items already finished (3) or failed (4)
            // are left alone.
            if (aiVideoWallpapers.size != 0 && aiVideoWallpapers[0].state != 3 && aiVideoWallpapers[0].state != 4) {
                val data = aiVideoWallpapers[0]
                // The item is looked up again by path because another thread can clear the list
                // between the reads. If the item is gone, only the idle stop is attempted.
                val index = indexOfWallpaper(data.aiWallpaperPreViewPath)
                if (index == -1) {
                    stopSelfIfIdle()
                    return
                }
                data.state = 4
                deleteWallpaperFiles(data)
                // Code -1 matches no case in handleConvertError, so it reports
                // STATE_CONVERT_SERVER_FAIL.
                handleConvertError(-1, data)
            }
        }
    }

    /**
     * Handles a failed download. state and data.state are set at once, so getState already shows
     * the failure before the main-thread coroutine notifies callbacks and stores the record.
     */
    private fun failAndStop(data: AiVideoWallpaperData) {
        state = ConvertAiWallpaperState.STATE_CONVERT_SERVER_FAIL
        data.state = 4
        serviceScope.launch(Dispatchers.Main) {
            handler.removeCallbacksAndMessages(null)
            callBacks.forEach { callBack ->
                callBack.onConvertFail(
                    data,
                    ConvertAiWallpaperState.STATE_CONVERT_SERVER_FAIL
                )
            }
            AiVideoEvent.DeleteFailAiVideoWallpaper(data)
            withContext(Dispatchers.IO) {
                viewModelLazy.updateAiWallpaperData(data)
            }
            stopSelfIfIdle()
        }
    }

    @Synchronized
    private fun stopSelfIfIdle() {
        AppLogger.d(
            TAG,
            "finalCallBack  service stopSelf aiVideoWallpapers.size:${aiVideoWallpapers.size}" +
                    "  isFinalStop:${isFinalStop}" +
                    " callBackList ${callBacks.size} calls ${Log.getStackTraceString(Throwable())}"
        )
        // For example, while one client is still registered through addConvertCallBack, nothing
        // happens here. onUnbind calls this again once callBacks is empty.
        if (aiVideoWallpapers.size != 0 || callBacks.isNotEmpty()) {
            return
        }
        isFinalStop.set(true)
        mirrorClient.remove(connectCallback)
        handler.removeCallbacksAndMessages(null)
        AppLogger.d(TAG, "finalCallBack  callBackList.clear ")
        callBacks.clear()
        cancelAllRetries()
        AppLogger.d(TAG, "finalCallBack  callBackList.clear ")
        callBacks.clear()
        // The old scope is cancelled before the new one is created because a coroutine launched on
        // a cancelled scope never runs. The stopSelf coroutine below needs the new scope.
        serviceScope.cancel()
        serviceScope = CoroutineScope(
                Dispatchers.IO + SupervisorJob() + CoroutineExceptionHandler { _, throwable ->
                    AppLogger.e(TAG, "serviceScope exception: ${throwable.message}")
                }
        )
        AppLogger.d(TAG, "finalCallBack  service stopSelf start")
        serviceScope.launch(Dispatchers.Main) {
            AppLogger.d(TAG, "finalCallBack  service stopSelf runing")
            // Leaves the foreground state and removes its notification, then stops this instance.
            // It also stops the service through the intent that IDataService provides, if one
            // exists.
            stopForeground(true)
            stopSelf()
            // The !! throws if IDataService has not been registered with ServiceProvider.
            val dataService = ServiceProvider.getService(IDataService::class.java)!! as IDataService
            val bindAiConvertServiceIntent = dataService.bindAiConvertServiceIntent
            if (bindAiConvertServiceIntent != null) {
                stopService(bindAiConvertServiceIntent)
            }
        }
    }

    /**
     * Builds a content URI through the "<packageName>.fileProvider" authority and grants the
     * aiunit package read access to it. FileProvider throws IllegalArgumentException for a path
     * outside its configured roots. The string form goes into the mirror request.
     */
    private fun grantReadUri(file: File): String {
        return FileProvider.getUriForFile(
            this,
            "$packageName.fileProvider",
            file
        )
            .also {
                grantUriPermission("com.oplus.aiunit", it, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }.toString()
    }

    /**
     * Same as grantReadUri, but grants write access, for destination files that the aiunit package
     * fills in.
     */
    private fun grantWriteUri(file: File): String {
        return FileProvider.getUriForFile(
            this,
            "$packageName.fileProvider",
            file
        )
            .also {
                grantUriPermission("com.oplus.aiunit", it, Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }.toString()
    }


    /**
     * Shows the foreground notification again whenever the super power-save setting changes.
     * Because it was built with a null Handler, onChange is not posted to the main thread.
     */
    private val powerSaveObserver = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            ForegroundNotifier().startForegroundNotification(applicationContext, this@ConvertService)
        }
    }
    inner class ConvertBinder : Binder() {

        /**
         * The item is added to the list before startConvertTask so that lookups by path in the
         * request callbacks can find it. When a bitmap is given, the thumbnail is saved on IO at
         * the same time as the conversion starts.
         */
        fun startConvert(aiVideoWallpaperData: AiVideoWallpaperData, bitmap: Bitmap? = null) {
            startTime = System.currentTimeMillis()
            aiVideoWallpapers.add(aiVideoWallpaperData)
            this@ConvertService.startConvertTask(aiVideoWallpaperData)
            if (bitmap != null) {
                startConvertWithBitmap(aiVideoWallpaperData, bitmap)
            }
        }

        private fun startConvertWithBitmap(data: AiVideoWallpaperData, bitmap: Bitmap) {
            serviceScope.launch(Dispatchers.IO) {
                AppLogger.d(TAG, "startConvertWithBitmap ${data.aiWallpaperPreViewPath} ${bitmap}")
                saveThumbnailTask(data, bitmap)

            }
        }

        fun requestStopIfIdle() {
            stopSelfIfIdle()
        }

        /**
         * The stop runs on the main dispatcher, with its own IO section for the remote cancel.
         */
        fun stopConvert(aiVideoWallpaperData: AiVideoWallpaperData) {
            serviceScope.launch(Dispatchers.Main) { stopTaskCoroutine(aiVideoWallpaperData, this@ConvertService) }
        }

        fun addConvertCallBack(callBack: ConvertCallBack) {
            callBacks.add(callBack)
            AppLogger.d(
                TAG,
                "addConvertCallBack ${this@ConvertService.hashCode()}   callBack:${callBack.hashCode()}"
            )
        }

        /**
         * Returns a copy, so the caller cannot change the service's list.
         */
        val convertList: List<AiVideoWallpaperData> get() {
            return aiVideoWallpapers.toMutableList()
        }


        /**
         * The match is case-sensitive. Items whose jobId is null never match.
         */
        fun getConvertListByJobId(jobId: String): List<AiVideoWallpaperData> {
            val convertList = mutableListOf<AiVideoWallpaperData>()
            AppLogger.d(
                TAG,
                "getCurrentConvertList : ${this@ConvertService.hashCode()}"
            )
            aiVideoWallpapers.forEach {
                if (it.jobId.equals(jobId, false)) {
                    convertList.add(it)
                }
            }
            return convertList
        }

        fun requestStatusQuery(aiVideoWallpaperData: AiVideoWallpaperData) {
            this@ConvertService.queryStatus(aiVideoWallpaperData)
        }

        /**
         * Tells a bound client whether the service has already started shutting down.
         */
        val isFinalStop: Boolean get() {
            return this@ConvertService.isFinalStop.get()
        }

        fun getState(): ConvertAiWallpaperState?{
            return state
        }

        fun removeConvertCallBack(callBack: ConvertCallBack) {
            AppLogger.d(TAG, "removeConvertCallBack ${callBack.hashCode()}")
            callBacks.remove(callBack)
        }
    }
    /**
     * After the final stop, null is returned, so a new bind does not get a service that is
     * shutting down.
     */
    override fun onBind(intent: Intent?): IBinder? {
        AppLogger.d(
            TAG,
            "onBind intent:$intent  hashCode:${hashCode()}"
        )
        if (isFinalStop.get()) {
            return null
        }
        return binder
    }

    /**
     * The seedling result callback is registered for the same action that sendSeedlingIntents
     * sends. onDestroy removes it together with the power-save observer.
     */
    override fun onCreate() {
        super.onCreate()
        AppLogger.d(
            TAG,
            "ConvertService onCreate ${this.hashCode()}"
        )
        mirrorClient = AINewMirrorClient(applicationContext, TAG)
        handler = Handler(applicationContext.mainLooper)

        contentResolver.registerContentObserver(
            Settings.System.getUriFor("super_powersave_mode_state"),
            false,
            powerSaveObserver
        )
        SeedlingTool.registerResultCallBack(
            applicationContext,
            referrals = arrayOf(
                "pantanal.intent.business.app.system.AI_CAMERA_MOVEMENT"
            )
        )
    }


    /**
     * The flag is reset and the scope is cancelled without being replaced, because this instance
     * is finished.
     */
    override fun onDestroy() {
        AppLogger.d(
            TAG,
            "ConvertService onDestroy  hashCode:${this.hashCode()}")
        isFinalStop.set(false)
        callBacks.clear()
        cancelAllRetries()
        serviceScope.cancel()
        SeedlingTool.unRegisterResultCallBack(
            applicationContext
        )
        contentResolver.unregisterContentObserver(powerSaveObserver)
        mirrorClient.remove(connectCallback)
        super.onDestroy()

    }

    /**
     * Every start command shows the foreground notification again. The default return value of
     * Service is kept.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        ForegroundNotifier().startForegroundNotification(applicationContext, this)
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * The value from super is returned as it is. When no callback remains, this also tries the
     * idle stop.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        AppLogger.d(
            TAG,
            "onUnbind intent:$intent  hashCode:${this.hashCode()}"
        )
        val result = super.onUnbind(intent)
        if (callBacks.isEmpty()) {
            stopSelfIfIdle()
        }
        return result
    }


    /**
     * Created once, the first time any path reads or writes wallpaper records.
     */
    internal val viewModelLazy by lazy(AiVideoViewModelProvider)

    /**
     * The item may reach here both from the timeout timer and from other paths. The state 3 and 4
     * checks and completingWallpaper make a second call, or a call for a failed or stopped item, a
     * no-op.
     */
    @Synchronized
    private fun completeConversion(data: AiVideoWallpaperData) {
        // converting is reset even when the call does nothing, so a later running status can start
        // a new timer.
        converting = false
        if (data.state == 3 || data.state == 4 || completingWallpaper === data) {
            return
        }
        // Set before the launch, while the lock is held, so a second call for the same item
        // returns at the check above.
        completingWallpaper = data
        serviceScope.launch(Dispatchers.Main) {
            // The progress loop runs to 100 before state 3 is stored, so listeners see the full
            // bar before the final onConvertProgress(data, true).
            runProgressLoop()
            deleteWallpaperFiles(data)
            data.state = 3
            withContext(Dispatchers.IO) {
                viewModelLazy.updateAiWallpaperData(data)
            }
            handler.removeCallbacksAndMessages(null)
            callBacks.forEach { it.onConvertProgress(data, true) }
            // Clears every tracked item, not only this one, so stopSelfIfIdle can pass once the
            // callbacks are gone.
            aiVideoWallpapers.clear()
            stopSelfIfIdle()
        }
    }

    /**
     * Maps the error code to a failure state. For example, 451000 gives SERVER_LIMIT_FAIL, 429000
     * gives CLIENT_PENDING_FAIL, 3000602 (in PHOTO_FAIL_CODE) gives PHOTO_FAIL, and -1 gives
     * SERVER_FAIL. The item stays in the list. Callers revoke its URIs before calling this.
     */
    private fun handleConvertError(errorCode: Int, data: AiVideoWallpaperData) {
        sendReportStatistics(data, REMOTE_FAIL, errorCode.toString())
        val convertState: ConvertAiWallpaperState = when {
            errorCode == 451000 -> {
                ConvertAiWallpaperState.STATE_CONVERT_SERVER_LIMIT_FAIL
            }

            errorCode == 429000 -> {
                ConvertAiWallpaperState.STATE_CONVERT_CLIENT_PENDING_FAIL
            }

            PHOTO_FAIL_CODE.contains(errorCode) -> {
                ConvertAiWallpaperState.STATE_CONVERT_PHOTO_FAIL
            }

            else -> {
                ConvertAiWallpaperState.STATE_CONVERT_SERVER_FAIL
            }
        }
        state = convertState
        data.state = 4
        serviceScope.launch(Dispatchers.Main) {
            handler.removeCallbacksAndMessages(null)
            callBacks.forEach { callBack -> callBack.onConvertFail(data, convertState) }
            withContext(Dispatchers.IO) {
                viewModelLazy.updateAiWallpaperData(data)
            }
            stopSelfIfIdle()
        }
    }

    /**
     * Statuses for an item that is no longer tracked are ignored.
     */
    private fun onStatusPending(data: AiVideoWallpaperData) {
        val index = indexOfWallpaper(data.aiWallpaperPreViewPath)
        if (index == -1) {
            return
        }
        AppLogger.d(
            TAG,
            "onStatus PENDING   aiVideoWallpaperData: $data   service: ${hashCode()}"
        )
        serviceScope.launch(Dispatchers.Main) {
            callBacks.forEach { callBack ->
                callBack.onConvertPending(data)
            }
        }
    }

    private fun onStatusRunning(data: AiVideoWallpaperData, rspData: StatusRspData) {
        val index = indexOfWallpaper(data.aiWallpaperPreViewPath)
        if (index == -1) {
            return
        }
        // estimatedInferenceTime becomes the timeout passed to startTimeoutTimer, where 0 is
        // replaced by 180000.
        data.remainedInferenceLatency = rspData.estimatedInferenceTime.toLong()
        data.generateType = rspData.generateType
        data.state = 1

        AppLogger.d(
            TAG,
            "onStatus RUNNING: service: ${hashCode()}"
        )
        serviceScope.launch(Dispatchers.Main) {
            var isUpLoad = false
            // isUpLoad becomes true only if the database update returns. If the update throws, the
            // coroutine ends in the scope's exception handler, and no seedling intent or
            // onConvertRunning is sent.
            withContext(Dispatchers.IO) {
                viewModelLazy.updateAiWallpaperData(data)
                isUpLoad = true
            }
            // 更新视频过程
            aiVideoWallpapers[index] = data
            if (isUpLoad) {
                sendSeedlingIntents(applicationContext)
            }
            callBacks.forEach { callBack ->
                if(isUpLoad){
                    callBack.onConvertRunning(data)
                }
            }
            // Only the first running status starts the timer. Later ones refresh the data but keep
            // the first deadline.
            if (!converting) {
                converting = true

                startTimeoutTimer(data.remainedInferenceLatency) // 启动定时器，传入超时时间
            }
        }
    }

    /**
     * Sends END and then START for the same action, so each running update first ends the previous
     * seedling and then starts it again.
     */
    internal fun sendSeedlingIntents(applicationContext: Context) {
        AppLogger.d(TAG,
            "SeedlingIntentFlagEnum.START"
        )
        SeedlingTool.sendSeedling(
            applicationContext,SeedlingIntent(
                action = "pantanal.intent.business.app.system.AI_CAMERA_MOVEMENT",
                flag = SeedlingIntentFlagEnum.END
            )
        )
        SeedlingTool.sendSeedling(
            applicationContext,
            SeedlingIntent(
                action = "pantanal.intent.business.app.system.AI_CAMERA_MOVEMENT",
                flag = SeedlingIntentFlagEnum.START
            )
        )
    }

    /**
     * The first retry for a path stores the count as 0 and saves the record. The count is then
     * increased and any pending runnable is replaced. For example, the first 429000 for a path
     * makes the count 1 and posts a retry for 180000 ms later.
     */
    private fun scheduleRetry(data: AiVideoWallpaperData) {
        val previewPath = data.aiWallpaperPreViewPath
        if (!retryCountMap.containsKey(previewPath)) {
            retryCountMap[previewPath] = 0
            serviceScope.launch(Dispatchers.IO) {
                viewModelLazy.updateAiWallpaperData(data)
            }
        }
        var alreadyRetryCount = retryCountMap[previewPath] ?: 0
        alreadyRetryCount++
        retryCountMap[previewPath] = alreadyRetryCount

        cancelRetryRunnable(previewPath)

        // 创建新的 Runnable
        val runnable = Runnable {
            retryConvert(
                alreadyRetryCount,
                this,
                data
            )
        }

        val currentTime = System.currentTimeMillis()
        val executionTime = currentTime + 180000L
        AppLogger.d(
            TAG,
            "Handler retry scheduled at: $currentTime, expected execution at: $executionTime, Retry count: $alreadyRetryCount"
        )

        // 调度新的任务
        handler.postDelayed(runnable, 180000L) // 3分钟

        // 存储 Runnable 引用
        runnableMap[previewPath] = runnable
    }


    /**
     * Returns true whenever the code is 429000, both when a retry is scheduled and when the item
     * is failed after too many retries. Other codes return false so that onError runs the general
     * failure path.
     */
    private fun handleServerBusyAndRetry(errorCode: Int, data: AiVideoWallpaperData): Boolean {
        if (errorCode == 429000) {
            val previewPath = data.aiWallpaperPreViewPath
            val alreadyRetryCount = retryCountMap[previewPath] ?: 0

            AppLogger.d(
                TAG,
                "handleServerBusyAndRetry Server busy error - Retry count: $alreadyRetryCount"
            )

            // Counts 0 to 10 each schedule another retry, so up to 11 retries can happen. When the
            // count reaches 11, the item fails through handleConvertError with
            // CLIENT_PENDING_FAIL.
            return if (alreadyRetryCount <= 10) {
                scheduleRetry(data)
                true
            } else {
                AppLogger.d(
                    TAG,
                    "handleServerBusyAndRetry Retry limit exceeded - count: $alreadyRetryCount"
                )
                cancelRetryTask(previewPath)
                serviceScope.launch(Dispatchers.Main) {
                    deleteWallpaperFiles(data)
                    data.state = 4
                    handleConvertError(errorCode, data)
                }
                true
            }
        }
        return false
    }

    internal fun sendReportStatistics(
        data: AiVideoWallpaperData, type: Int, errorCode: String = ""
    ) {
        // Integer division gives whole seconds. For example, 4500 ms is reported as 4.
        val duration = (System.currentTimeMillis() - startTime) / 1000
        // Maps the item state to a status: 1 gives 3, 5 gives 2, 6 gives 1, and any other state
        // gives 0. After onComplete the item is usually still in state 1, because
        // completeConversion sets 3 later in its coroutine.
        val status = when (data.state) {
            1 -> 3
            5 -> 2
            6 -> 1
            else -> 0
        }
        StatisticsUtils.reportAiConvertStatus(type, duration, status.toString(), errorCode)
    }

    /**
     * Only revokes the aiunit package's read and write grants on each path. No file is removed
     * here. Null video paths are skipped.
     */
    private fun deleteWallpaperFiles(data: AiVideoWallpaperData) {
        revokeFileUri(File(data.aiWallpaperPreViewPath))
        revokeFileUri(File(data.aiWallpaperPreViewPath2D))
        revokeFileUri(File(data.aiWallpaperPreViewPath3D))
        data.aiWallpaperVideo?.let { path ->
            revokeFileUri(File(path))
        }
        data.aiWallpaperVideo2D?.let { path ->
            revokeFileUri(File(path))
        }
        data.aiWallpaperVideo3D?.let { path ->
            revokeFileUri(File(path))
        }
    }

    /**
     * IllegalArgumentException from getUriForFile, for a path the provider does not cover, is
     * logged and skipped, so one bad path does not stop the others from being revoked.
     */
    private fun revokeFileUri(file: File) {
        try {
            val uri = FileProvider.getUriForFile(
                this,
                "$packageName.fileProvider",
                file
            )
            // 撤销读权限
            revokeUriPermission(
                "com.oplus.aiunit",
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            // 撤销写权限
            revokeUriPermission(
                "com.oplus.aiunit",
                uri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        } catch (e: IllegalArgumentException) {
            AppLogger.e(
                TAG,
                "Failed to revoke permissions for file: ${file.absolutePath}, message：${e.message}"
            )
        }
    }

    // 将进度从当前值逐步推进到 100
    private suspend fun runProgressLoop() {
        // The timeout job is cancelled first so that it cannot fire again while the loop is
        // running.
        usler?.cancel()
        // The steps are spread over about 2 s. For example, at 49 percent, start is 50 and
        // interval is 2000/51 = 39 ms, so 51 updates take about 2 s in total.
        val start = currentWallpaper.inferencePercentage + 1
        val interval = 2000L / (101 - start)

        for (i in start..100) {
            currentWallpaper.inferencePercentage = i
            viewModelLazy.updateAiWallpaperData(currentWallpaper)
            callBacks.forEach { callBack ->
                callBack.onConvertProgress(currentWallpaper, false)
            }
            delay(interval)
        }

    }


    /**
     * Kept separate from serviceScope, so cancelling or replacing serviceScope does not cancel a
     * pending timeout.
     */
    private val timerScope = CoroutineScope(
        Dispatchers.IO + SupervisorJob() + CoroutineExceptionHandler { _, throwable ->
            AppLogger.e(TAG, "timerScope exception: ${throwable.message}")
        }
    )

    private fun startTimeoutTimer(timeout: Long) {
        // For example, an estimate of 45000 ms completes the item after 45 s even if onComplete
        // has not arrived. An estimate of 0 waits 180000 ms.
        val timeoutValue = if (timeout == 0L) 180000L else timeout
        usler?.cancel()

        usler = timerScope.launch(Dispatchers.IO) {
            delay(timeoutValue)
            // The item completed is currentWallpaper at the moment the timer fires, not an item
            // captured earlier.
            completeConversion(currentWallpaper)
        }
    }

    /**
     * Its caller, onSubmit, has already checked that the item is tracked. Stores the jobId and
     * writes the item back at its current index before publishing the update on the main thread.
     */
    private fun applyJobId(data: AiVideoWallpaperData, jobId: String?) {
        data.jobId = jobId
        val index = indexOfWallpaper(data.aiWallpaperPreViewPath)
        aiVideoWallpapers[index] = data
        serviceScope.launch(Dispatchers.Main) {
            publishWallpaperUpdate(data, this@ConvertService, index)
        }
    }


    /**
     * Returns the index of the first item with an equal preview path, or -1 if there is none. The
     * return inside the inline lambda exits the whole function.
     */
    private fun indexOfWallpaper(aiWallpaperPreViewPath: String): Int {
        aiVideoWallpapers.forEachIndexed { index, aiVideoWallpaperData ->
            if (aiWallpaperPreViewPath == aiVideoWallpaperData.aiWallpaperPreViewPath) {
                return index
            }
        }
        return -1
    }


    fun startConvertTask(data: AiVideoWallpaperData) {
        val option = BitmapFactory.Options()
        // Reads only the image dimensions, without decoding pixels. A file that is missing or
        // cannot be decoded leaves outWidth and outHeight at -1, which goes to the failure branch
        // below.
        option.inJustDecodeBounds = true
        BitmapFactory.decodeFile(data.aiWallpaperPreViewPath, option)
        val width = option.outWidth
        val height = option.outHeight
        AppLogger.d(
            TAG,
            "startConvertTask upload width：$width height:$height"
        )


        if (width <= 0 || height <= 0) {
            AppLogger.d(
                TAG,
                "startConvertTask error  width or height <0"
            )
            state = ConvertAiWallpaperState.STATE_CONVERT_SERVER_FAIL
            // This failure does not remove the item and runs on the caller's thread, unlike the
            // coroutine-based failure paths.
            callBacks.forEach {
                it.onConvertFail(data, state!!)
            }
            return
        }

        val preViewFile = File(data.aiWallpaperPreViewPath)
        val preUri = grantReadUri(preViewFile)
        currentWallpaper = data

        val aiWallpaperPreViewPath = data.aiWallpaperPreViewPath

        // Destination images: an "_original" copy next to the preview, plus the 2D and 3D
        // previews. Each one is granted write access.
        val preDstViewUri = listOf(
            grantWriteUri(File("${aiWallpaperPreViewPath}_original")),
            grantWriteUri(File(data.aiWallpaperPreViewPath2D)),
            grantWriteUri(File(data.aiWallpaperPreViewPath3D))
        )

        // A null video path stays null and is dropped by filterNotNull, so the request can carry
        // fewer than three video URIs.
        val preDstVideoUri = listOf(
            data.aiWallpaperVideo?.let { grantWriteUri(File(it)) } ?: data.aiWallpaperVideo,
            data.aiWallpaperVideo2D?.let { grantWriteUri(File(it)) } ?: data.aiWallpaperVideo2D,
            data.aiWallpaperVideo3D?.let { grantWriteUri(File(it)) } ?: data.aiWallpaperVideo3D
        )
        serviceScope.launch(Dispatchers.IO) {
            AppLogger.d(
                TAG,
                "startConvertTask $preUri $preDstViewUri $preDstVideoUri $width $height"
            )
            createMirrorCoroutine(data, width, height, this@ConvertService, preViewFile, preUri, preDstViewUri, preDstVideoUri.filterNotNull())
        }
    }


    fun queryStatus(data: AiVideoWallpaperData) {
        serviceScope.launch {
            AppLogger.d(
                TAG,
                "queryStatus"
            )
        }
    }


    /**
     * Logs the exception message under the ConvertService tag. An exception without a message is
     * not logged.
     */
    @Suppress("unused")
    class SecondaryScopeErrorHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.message?.let {
                LogUtils.error("ConvertService", "CoroutineScope2 error:$it")
            }
        }
    }

    /**
     * Only an item with a jobId has its record deleted, its request cancelled and a REMOTE_CANCEL
     * reported. The requestId is the preview file name, the same value createMirrorCoroutine uses.
     * Local cleanup, notification and the idle stop run in every case.
     */
    private suspend fun stopTaskCoroutine(aiVideoWallpaperData: AiVideoWallpaperData, service: ConvertService) {
        val wallpaperName = File(aiVideoWallpaperData.aiWallpaperPreViewPath).name

        val cancelRequest = CancelRequest().apply { requestId = wallpaperName }

        withContext(Dispatchers.IO) {
            // nothing to cancel without a job id
            aiVideoWallpaperData.jobId?.let { jobId ->
                service.viewModelLazy.deleteAiWallpaperData(aiVideoWallpaperData)
                val isCancel = service.mirrorClient.cancelRequest(cancelRequest)
                service.sendReportStatistics(aiVideoWallpaperData, REMOTE_CANCEL)
                LogUtils.debug("ConvertService", "stopConvertTask: isCancel= $isCancel")
                jobId
            }
        }

        aiVideoWallpaperData.state = 4
        service.cancelRetryTask(aiVideoWallpaperData.aiWallpaperPreViewPath)

        // notify listeners
        for (callback in service.callBacks) {
            LogUtils.debug("ConvertService", "deleteConvertServiceEnd  it: " + callback.hashCode())
            // Listeners are told about the stop through onConvertPending while data.state is
            // already 4.
            callback.onConvertPending(aiVideoWallpaperData)
        }

        service.deleteWallpaperFiles(aiVideoWallpaperData)
        // Clears every tracked item, not only the stopped one, so the idle stop can pass.
        service.aiVideoWallpapers.clear()
        service.stopSelfIfIdle()
    }

    /**
     * Builds the request and starts it. The callback object turns server events into the service's
     * state changes. Every call adds connectCallback to the client again.
     */
    fun createMirrorCoroutine(
        aiVideoWallpaperData: AiVideoWallpaperData,
        width: Int,
        height: Int,
        service: ConvertService,
        previewFile: File,
        videoUri: String,
        backImageUriList: List<String>,
        backVideoUriList: List<String>
    ) {
        LogUtils.debug(
            "ConvertService",
            "createMirror   aiVideoWallpaperData:" + aiVideoWallpaperData + "   width:" + width +
                "  height:" + height + "   pluginVersion:" + service.mirrorClient.pluginVersion
        )
        service.state = null
        val newMirrorRequest = AINewMirrorRequest().apply {
            requestId = previewFile.name
            // One hour: 60 * 60 * 1000 = 3,600,000.
            timeout = 60 * 60 * 1000
            this.width = width
            this.height = height
            uri = videoUri
            this.backImageUriList = backImageUriList
            this.backVideoUriList = backVideoUriList
            checkInterval = service.initTime
        }
        service.mirrorClient.add(service.connectCallback)

        service.mirrorClient.createMirror(newMirrorRequest, object : AINewMirrorCallback {
            override fun onComplete() {
                LogUtils.debug("ConvertService", "Download Complete")
                // Any reply from the server removes the pending retry and resets the busy count
                // for this path.
                service.cancelRetryTask(aiVideoWallpaperData.aiWallpaperPreViewPath)
                service.completeConversion(aiVideoWallpaperData)
                service.sendReportStatistics(aiVideoWallpaperData, START_TASK)
            }

            override fun onDownloadFinish(success: Boolean, data: DownloadData?) {
                LogUtils.debug("ConvertService", "onDownloadFinish: successes= $success, data= $data")
                // After the download, polling switches to inferenceTime. A failure is handled only
                // if the item has not already failed or been stopped.
                service.mirrorClient.setCheckInterval(service.inferenceTime)
                if (!success && aiVideoWallpaperData.state != 4) {
                    LogUtils.debug("ConvertService", "File download failed")
                    service.failAndStop(aiVideoWallpaperData)
                }
            }

            override fun onError(errorCode: Int, errorMsg: String?, msg: String?) {
                val index = service.indexOfWallpaper(aiVideoWallpaperData.aiWallpaperPreViewPath)
                LogUtils.error(
                    "ConvertService",
                    "convertService onError:" + errorCode + "  errorMsg:" + errorMsg + "  expends:" + msg +
                        " index\uff1a" + index + "  aiVideoWallpapers.size\uff1a" +
                        service.aiVideoWallpapers.size + "   aiVideoWallpaperData.state:" +
                        aiVideoWallpaperData.state
                )
                // Errors for an item that is no longer tracked, or that has already failed, are
                // ignored.
                if (index != -1 && aiVideoWallpaperData.state != 4) {
                    if (service.handleServerBusyAndRetry(errorCode, aiVideoWallpaperData)) {
                        // handle retry
                        return
                    }
                    service.deleteWallpaperFiles(aiVideoWallpaperData)
                    service.handleConvertError(errorCode, aiVideoWallpaperData)
                }
            }

            override fun onStatus(rspData: StatusRspData?) {
                service.cancelRetryTask(aiVideoWallpaperData.aiWallpaperPreViewPath)
                // A null rspData falls through to the no-op branch.
                when (rspData?.status) {
                    0 -> {
                        LogUtils.debug(
                            "ConvertService",
                            "onStatus: estimatedQueueTime=" + rspData.estimatedQueueTime + "ms"
                        )
                        service.mirrorClient.setCheckInterval(RESULT_QUERY_TIMEOUT)
                        service.onStatusPending(aiVideoWallpaperData)
                    }
                    1 -> {
                        LogUtils.debug(
                            "ConvertService",
                            "onStatus: estimatedInferenceTime=" + rspData.estimatedInferenceTime + "ms"
                        )
                        val maiVideoWallpaperDate = service.currentWallpaper
                        // For example, at 96 percent the client polls every 5000 ms, and below 95
                        // percent every 10000 ms.
                        val estimatedTimeout = if (maiVideoWallpaperDate.inferencePercentage >= 95) {
                            STATUS_QUERY_TIMEOUT
                        } else {
                            SERVICE_STOP_DELAY
                        }
                        service.mirrorClient.setCheckInterval(estimatedTimeout)
                        service.onStatusRunning(aiVideoWallpaperData, rspData)
                    }
                    2 -> {
                        LogUtils.debug("ConvertService", "onStatus COMPLETED: rspData.style=" + rspData.style)
                        // Maps the style "2D" to 1 and "3D" to 2. Any other value, including null,
                        // becomes 0.
                        val chooserStyle = when (rspData.style) {
                            "2D" -> 1
                            "3D" -> 2
                            else -> 0
                        }
                        aiVideoWallpaperData.chooserVideoStyle = chooserStyle
                    }
                    else -> { /* no-op */ }
                }
            }

            override fun onSubmit(rspData: SubmitRspData?) {
                LogUtils.debug("ConvertService", "onSubmit: jobId= " + rspData?.jobId)
                service.cancelRetryTask(aiVideoWallpaperData.aiWallpaperPreViewPath)
                val existingIndex = service.indexOfWallpaper(aiVideoWallpaperData.aiWallpaperPreViewPath)
                // An item that has already completed or is no longer tracked keeps its current
                // jobId. The jobId from the server may be null.
                if (aiVideoWallpaperData.state != 3 && existingIndex != -1) {
                    service.applyJobId(aiVideoWallpaperData, rspData?.jobId)
                }
            }
        })
    }

    /**
     * Marks the item with state 6 and a jobId of "429000_" followed by the current time. It saves
     * the record if none exists, or updates it otherwise. A new insert reads back its generated id
     * by jobId before listeners are notified on the main thread.
     */
    suspend fun serverBusyRetryCoroutine(data: AiVideoWallpaperData, service: ConvertService, previewPath: String) {
                data.state = 6
                data.jobId = "429000_" + System.currentTimeMillis()

                val saveResult = service.viewModelLazy.saveIfAbsent(data)
                LogUtils.debug(
                    "ConvertService",
                    "handleServerBusyError Insert new aiWallpaperData: $saveResult previewPath $previewPath"
                )
                if (!saveResult) {
                    service.viewModelLazy.updateAiWallpaperData(data)
                } else {
                    data.id = service.viewModelLazy.getIdByJobId(data)
                }
                withContext(Dispatchers.Main) { notifyListeners(saveResult, service, data) }
    }

    /**
     * Logs the exception message under the ConvertService tag. An exception without a message is
     * not logged.
     */
    @Suppress("unused")
    class ScopeErrorHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.message?.let {
                LogUtils.error("ConvertService", "CoroutineScope error:$it")
            }
        }
    }
}

/*
 * Mirrors the progress of an AI video wallpaper conversion job on a Seedling card. onCardCreate
 * stores the context and card, shows the initial "generating" text, then binds to ConvertService
 * only if that service is already running. Once connected, convertCallBACK is registered and the
 * latest job's state is pushed. From then on, service callbacks, onUpdateData and the clickCard
 * call build JSON payloads and push them to the stored card. isStop silences progress pushes for
 * three seconds after a click, and the END seedling intent closes the flow when the service is
 * absent, disconnects, goes pending, or after a click.
 */
package com.oplus.wallpapers.business.ai.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import com.oplus.pantanal.seedling.SeedlingCardWidgetProvider
import com.oplus.pantanal.seedling.bean.SeedlingCard
import com.oplus.pantanal.seedling.bean.SeedlingIntent
import com.oplus.pantanal.seedling.bean.SeedlingIntentFlagEnum
import com.oplus.pantanal.seedling.update.SeedlingCardOptions
import com.oplus.pantanal.seedling.util.SeedlingTool
import com.oplus.wallpapers.business.ai.R
import com.oplus.wallpapers.business.ai.aimanager.util.ConvertAiWallpaperState
import com.oplus.wallpapers.business.ai.aimanager.util.ConvertServiceChecker
import com.oplus.wallpapers.business.ai.service.ConvertService.ConvertBinder
import com.oplus.wallpapers.business.ai.service.ConvertService.ConvertCallBack
import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class OWallpaperCardWidgetProvider : SeedlingCardWidgetProvider() {
    /**
     * Set only in onCardCreate; until then every resource lookup yields null, which JSONObject.put
     * treats as removing that key, and the END intents are skipped.
     */
    private var mContext: Context? = null

    /**
     * Holds the result of bindService and is cleared by unBindService and onServiceDisconnected;
     * binService will not bind again while it is true.
     */
    private var isBound = false

    /**
     * Non-null only between onServiceConnected and an unbind or disconnect; binService treats a
     * non-null value as already connected and does nothing.
     */
    private var convertBinder: ConvertBinder? = null

    /**
     * True from a clickCard call until its delayed coroutine finishes; while true, progress pushes
     * are skipped, but the finish branch of onConvertProgress still runs.
     */
    private var isStop = false

    /**
     * Overwritten by every forEach over convertList, so it ends up holding the last job, for
     * example B for the list [A, B]. It keeps its previous value when no binder is present.
     */
    private var mAiVideoWallpaperData: AiVideoWallpaperData? = null

    private var aiWallpaper: AiVideoWallpaperData? = null

    /**
     * The single card that every update targets; updates are dropped while it is null.
     */
    private var mSeedlingCard: SeedlingCard? = null

    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // Binders of any other type are ignored, so convertBinder stays null and no card
            // update happens.
            if (binder is ConvertBinder) {
                LogUtils.d(
                    "OWallpaperCardWidgetProvider",
                    "onServiceConnected    " + this@OWallpaperCardWidgetProvider.hashCode() + "  " + "convertBinder:" + convertBinder.toString()
                )
                convertBinder = binder
                // The callback is registered before the emptiness check, so an empty list goes
                // through processErrorState, which removes it again and shows the failure card.
                convertBinder?.run binder@{
                    addConvertCallBack(convertCallBACK)
                    if (convertList.size == 0) {
                        processErrorState(ConvertAiWallpaperState.STATE_CONVERT_SERVER_FAIL)
                        // Because run is inline, this returns from onServiceConnected itself,
                        // skipping the progress push below.
                        return
                    }
                }
                (convertBinder?.convertList)?.forEach {
                    mAiVideoWallpaperData = it
                }
                if (!isStop) {
                    val jsonObject = JSONObject()
                    // States 5 and 6 show the overload hint instead of the progress
                    if (mAiVideoWallpaperData?.state == 5
                        || mAiVideoWallpaperData?.state
                        == 6
                    ) {
                        // Overload layout: B1 and descriptionB0 share the processing string, and
                        // the progress bar is hidden in favour of the B0 area.
                        jsonObject.put(
                            "B1Text",
                            mContext?.resources?.getString(R.string.ai_wallpaper_clip_toast_processing)
                        )
                        jsonObject.put(
                            "C2Text",
                            mContext?.resources?.getString(R.string.ai_wallpaper_clip_toast_overload)
                        )
                        jsonObject.put(
                            "descriptionB0",
                            mContext?.resources?.getString(R.string.ai_wallpaper_clip_toast_processing)
                        )
                        jsonObject.put("isSuccessShow", "false")
                        jsonObject.put("isProcessShow", "false")
                        jsonObject.put("isB0Show", "true")
                        mAiVideoWallpaperData?.let { jobData ->
                            jsonObject.put("jobId", jobData.jobId)
                        }
                    } else {
                        // Progress layout. With inferencePercentage 40, the card receives
                        // progressValue 40 together with the job's jobId.
                        jsonObject.put(
                            "B1Text",
                            mContext?.resources?.getString(R.string.ai_card_generating_progress)
                        )
                        jsonObject.put(
                            "C2Text",
                            mContext?.resources?.getString(R.string.ai_card_ai_film_wallpaper_generating)
                        )
                        jsonObject.put("isSuccessShow", "false")
                        jsonObject.put("isB0Show", "false")
                        jsonObject.put("isProcessShow", "true")
                        mAiVideoWallpaperData?.let { jobData ->
                            val inferencePercentage: Int = jobData.inferencePercentage
                            jsonObject.put("jobId", jobData.jobId)
                            jsonObject.put("progressValue", inferencePercentage)
                        }
                    }
                    mSeedlingCard?.let { card ->
                        SeedlingTool.updateAllCardData(card, jsonObject)
                    }
                }
            }
        }

        // Android calls this when the connection is lost, not after unbindService, so it clears
        // the binder state itself and ends the seedling.
        override fun onServiceDisconnected(name: ComponentName?) {
            aiWallpaper = null
            convertBinder?.removeConvertCallBack(convertCallBACK)
            convertBinder = null
            isBound = false
            mContext?.let { context ->
                SeedlingTool.sendSeedling(
                    context,
                    SeedlingIntent(
                        action = "pantanal.intent.business.app.system.AI_CAMERA_MOVEMENT",
                        flag = SeedlingIntentFlagEnum.END
                    )
                )
            }
            LogUtils.d("OWallpaperCardWidgetProvider", "onServiceDisconnected")
        }
    }

    /**
     * Registered in onServiceConnected and passed to unBindService so the same instance is removed
     * from the binder.
     */
    private val convertCallBACK = object : ConvertCallBack {
        override fun onConvertPending(aiVideoWallpaperData: AiVideoWallpaperData) {
            LogUtils.d("OWallpaperCardWidgetProvider", "deleteConvertServiceEnd")
            // A pending job unbinds and ends the seedling without first updating the card.
            unBindService(this)
            mContext?.let { context ->
                SeedlingTool.sendSeedling(
                    context,
                    SeedlingIntent(
                        action = "pantanal.intent.business.app.system.AI_CAMERA_MOVEMENT",
                        flag = SeedlingIntentFlagEnum.END
                    )
                )
            }
        }

        override fun onConvertRunning(aiVideoWallpaperData: AiVideoWallpaperData) {
        }

        // The job state is read from mAiVideoWallpaperData, while the percentage comes from the
        // argument. When finished and not stopped, two updates are pushed in order, and the
        // completion payload replaces the shown texts and flags.
        override fun onConvertProgress(aiVideoWallpaperData: AiVideoWallpaperData, isFinished: Boolean) {
            if (!isStop) {
                LogUtils.d("OWallpaperCardWidgetProvider", "updateConvertServiceState")
                val progressValue: Int = aiVideoWallpaperData.inferencePercentage
                val jsonObject = JSONObject()
                // jobId also comes from the stored job, not from the callback's argument.
                mAiVideoWallpaperData?.run {
                    jsonObject.put("jobId", jobId)
                }
                // States 5 and 6 show the overload hint instead of the progress
                if (mAiVideoWallpaperData?.state == 5
                    || mAiVideoWallpaperData?.state == 6
                ) {
                    jsonObject.put(
                        "B1Text",
                        mContext?.resources?.getString(R.string.ai_wallpaper_clip_toast_processing)
                    )
                    jsonObject.put(
                        "C2Text",
                        mContext?.resources?.getString(R.string.ai_wallpaper_clip_toast_overload)
                    )
                    jsonObject.put(
                        "descriptionB0",
                        mContext?.resources?.getString(R.string.ai_wallpaper_clip_toast_processing)
                    )
                    jsonObject.put("isSuccessShow", "false")
                    jsonObject.put("isProcessShow", "false")
                    jsonObject.put("isB0Show", "true")
                } else {
                    jsonObject.put("isSuccessShow", "false")
                    jsonObject.put("isB0Show", "false")
                    jsonObject.put("isProcessShow", "true")
                    jsonObject.put("progressValue", progressValue)
                    jsonObject.put(
                        "B1Text",
                        mContext?.resources?.getString(R.string.ai_card_generating_progress)
                    )
                    jsonObject.put(
                        "C2Text",
                        mContext?.resources?.getString(R.string.ai_card_ai_film_wallpaper_generating)
                    )
                }
                mSeedlingCard?.let { card ->
                    SeedlingTool.updateAllCardData(card, jsonObject)
                }
            }
            // Checked regardless of isStop, so completion is shown even during the three seconds
            // after a click.
            if (isFinished) {
                // Here this is the callback object itself, so it is removed from the binder before
                // unbinding.
                unBindService(this)
                LogUtils.d("OWallpaperCardWidgetProvider", "updateConvertServiceState Finish")
                // Milestone options are attached only to terminal updates, here and in
                // processErrorState, with the same values.
                val options = SeedlingCardOptions()
                options.isMilestone = true
                options.grade = 4
                options.remindType = 12

                val jsonObject = JSONObject()
                // Completion opens the preview action, while failure and stop point to the manager
                // action.
                jsonObject.put(
                    "action",
                    "com.oplus.wallpapers.intent.action.AI_CAMERA_MOVEMENT_PREVIEW"
                )
                jsonObject.put("isProcessShow", "false")
                jsonObject.put("isSuccessShow", "true")
                jsonObject.put("isTaskStateFinish", "true")
                jsonObject.put(
                    "B1Text",
                    mContext?.resources?.getString(R.string.ai_card_generation_completed)
                )
                jsonObject.put(
                    "C2Text",
                    mContext?.resources?.getString(R.string.ai_card_view_in_ai_film_page)
                )
                mSeedlingCard?.let { card ->
                    SeedlingTool.updateAllCardData(card, jsonObject, options)
                }
            }
        }

        override fun onConvertFail(aiVideoWallpaperData: AiVideoWallpaperData, errorState: ConvertAiWallpaperState) {
            processErrorState(errorState)
        }
    }

    /**
     * Must run before any other path can show anything, because it is the only place that sets
     * mContext and mSeedlingCard. The initial payload carries text only; progress arrives after
     * binding.
     */
    override fun onCardCreate(context: Context, card: SeedlingCard) {
        LogUtils.d("OWallpaperCardWidgetProvider", "onCardCreate")
        mContext = context
        mSeedlingCard = card
        val jsonObject = JSONObject()
        jsonObject.put(
            "B1Text",
            context.resources.getString(R.string.ai_card_generating_progress)
        )
        jsonObject.put(
            "C2Text",
            context.resources.getString(R.string.ai_card_ai_film_wallpaper_generating)
        )
        SeedlingTool.updateAllCardData(card, jsonObject)
        binService()
    }

    override fun onCardObserve(context: Context, cards: List<SeedlingCard>) {
    }

    override fun onShow(context: Context, card: SeedlingCard) {
    }

    override fun onHide(context: Context, card: SeedlingCard) {
    }

    /**
     * Safe to reach even when never bound, because unBindService catches the exception from
     * unbindService and only logs it.
     */
    override fun onDestroy(context: Context, card: SeedlingCard) {
        unBindService(convertCallBACK)
    }

    override fun onSubscribed(context: Context, card: SeedlingCard) {
    }

    override fun onUnSubscribed(context: Context, card: SeedlingCard) {
    }

    /**
     * Rereads the job list if a binder exists and otherwise reuses the last stored job. With no
     * job at all, the progress layout is pushed without jobId or progressValue.
     */
    override fun onUpdateData(context: Context, card: SeedlingCard, data: Bundle) {
        LogUtils.d("OWallpaperCardWidgetProvider", "onUpdateData: ")
        (convertBinder?.convertList)?.forEach {
            mAiVideoWallpaperData = it
        }
        if (!isStop) {
            val jsonObject = JSONObject()
            // States 5 and 6 show the overload hint instead of the progress
            if (mAiVideoWallpaperData?.state == 5
                || mAiVideoWallpaperData?.state == 6
            ) {
                jsonObject.put(
                    "B1Text",
                    mContext?.resources?.getString(R.string.ai_wallpaper_clip_toast_processing)
                )
                jsonObject.put(
                    "C2Text",
                    mContext?.resources?.getString(R.string.ai_wallpaper_clip_toast_overload)
                )
                jsonObject.put(
                    "descriptionB0",
                    mContext?.resources?.getString(R.string.ai_wallpaper_clip_toast_processing)
                )
                jsonObject.put("isSuccessShow", "false")
                jsonObject.put("isProcessShow", "false")
                jsonObject.put("isB0Show", "true")
                mAiVideoWallpaperData?.let { jobData ->
                    jsonObject.put("jobId", jobData.jobId)
                }
            } else {
                jsonObject.put(
                    "B1Text",
                    mContext?.resources?.getString(R.string.ai_card_generating_progress)
                )
                jsonObject.put(
                    "C2Text",
                    mContext?.resources?.getString(R.string.ai_card_ai_film_wallpaper_generating)
                )
                jsonObject.put("isSuccessShow", "false")
                jsonObject.put("isB0Show", "false")
                jsonObject.put("isProcessShow", "true")
                mAiVideoWallpaperData?.let { jobData ->
                    val tempProgress: Int = jobData.inferencePercentage
                    jsonObject.put("jobId", jobData.jobId)
                    jsonObject.put("progressValue", tempProgress)
                }
            }
            mSeedlingCard?.let { card ->
                SeedlingTool.updateAllCardData(card, jsonObject)
            }
        }
    }

    /**
     * Binds only when there is no binder, the service is running and no bind is pending. A stopped
     * service ends the seedling at once without updating the card.
     */
    private fun binService() {
        if (convertBinder == null) {
            if (ConvertServiceChecker.isServiceRunning(ConvertService::class.java, AbsWallpapersApp.getAppContext())) {
                if (!isBound) {
                    LogUtils.i("OWallpaperCardWidgetProvider", "binService")
                    // Throws if no IDataService is registered; a null intent leaves isBound false,
                    // so a later call can try again.
                    val dataService = ServiceProvider.getService<IDataService>(
                        IDataService::class.java
                    )!!
                    val intent: Intent? = dataService.bindAiConvertServiceIntent
                    if (intent != null) {
                        // isBound becomes true only when bindService succeeds; a null context
                        // yields false.
                        isBound = mContext?.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE) == true
                    }
                }
            } else {
                LogUtils.i("OWallpaperCardWidgetProvider", "binService error, Service stop")
                mContext?.let { context ->
                    SeedlingTool.sendSeedling(
                        context,
                        SeedlingIntent(
                            action = "pantanal.intent.business.app.system.AI_CAMERA_MOVEMENT",
                            flag = SeedlingIntentFlagEnum.END
                        )
                    )
                }
            }
        } else {
            LogUtils.i("OWallpaperCardWidgetProvider", "binService convertBinder not null")
        }
    }

    /**
     * Unbinds first so no further callbacks overwrite the failure card. The success slot is reused
     * with fail animation assets, and the card links to the manager action.
     */
    private fun processErrorState(errorState: ConvertAiWallpaperState) {
        unBindService(convertCallBACK)
        LogUtils.d("OWallpaperCardWidgetProvider", "errorConvertServiceState")
        val options = SeedlingCardOptions()
        options.isMilestone = true
        options.grade = 4
        options.remindType = 12
        val jsonObject = JSONObject()
        jsonObject.put("action", "com.oplus.wallpapers.intent.action.AI_WALLPAPER_MANAGER")
        jsonObject.put("isProcessShow", "false")
        jsonObject.put("isSuccessShow", "true")
        jsonObject.put("isTaskStateFinish", "true")
        jsonObject.put("success", "assets/lottie/fail.json")
        jsonObject.put(
            "success_capsule",
            "assets/lottie/fail_capsule.json"
        )
        // The pending-failure case shows its own message and blanks C2 with an empty string; every
        // other state uses the generic failure texts.
        if (errorState == ConvertAiWallpaperState.STATE_CONVERT_CLIENT_PENDING_FAIL) {
            jsonObject.put(
                "B1Text",
                mContext?.resources?.getString(R.string.ai_wallpaper_client_pending_error_message)
            )
            jsonObject.put("C2Text", "")
        } else {
            jsonObject.put(
                "B1Text",
                mContext?.resources?.getString(R.string.ai_card_generation_failed)
            )
            jsonObject.put(
                "C2Text",
                mContext?.resources?.getString(R.string.ai_card_ai_film_generation_failed)
            )
        }
        mSeedlingCard?.let { card ->
            SeedlingTool.updateAllCardData(card, jsonObject, options)
        }
    }

    /**
     * The order matters: the callback is removed and an idle stop is requested before the
     * connection is dropped. Any exception is logged and not rethrown; the statements after it are
     * skipped, so callers continue either way.
     */
    private fun unBindService(callBack: ConvertCallBack) {
        try {
            convertBinder?.removeConvertCallBack(callBack)
            convertBinder?.requestStopIfIdle()
            mContext?.unbindService(mServiceConnection)
            convertBinder = null
            isBound = false
        } catch (e: Throwable) {
            Log.e("OWallpaperCardWidgetProvider", "unBinder service error:" + e.message)
        }
    }

    /**
     * Only "clickCard" is handled here, and super.call is still invoked for it as well as for
     * every other method.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        if (method == "clickCard") {
            LogUtils.d("OWallpaperCardWidgetProvider", "call clickCard")
            // Blocks progress pushes so they cannot overwrite the stop message during the delay.
            isStop = true
            val jsonObject = JSONObject()
            jsonObject.put("action", "com.oplus.wallpapers.intent.action.AI_WALLPAPER_MANAGER")
            jsonObject.put("isProcessShow", "false")
            jsonObject.put("isSuccessShow", "true")
            jsonObject.put(
                "B1Text",
                mContext?.resources?.getString(R.string.ai_card_stop_generation)
            )
            jsonObject.put(
                "C2Text",
                mContext?.resources?.getString(R.string.ai_card_generation_not_saved)
            )
            jsonObject.put("success", "assets/lottie/fail.json")
            jsonObject.put(
                "success_capsule",
                "assets/lottie/fail_capsule.json"
            )
            mSeedlingCard?.let { card ->
                SeedlingTool.updateAllCardData(card, jsonObject)
            }
            // Each click starts a new main-thread scope. After 3000 ms it ends the seedling, asks
            // the binder for a status query on every job, then clears isStop. With a null context,
            // only the reset of isStop happens.
            val coroutineScope = CoroutineScope(Dispatchers.Main)
            coroutineScope.launch {
                delay(3000)
                mContext?.let { context ->
                    SeedlingTool.sendSeedling(
                        context,
                        SeedlingIntent(
                            action = "pantanal.intent.business.app.system.AI_CAMERA_MOVEMENT",
                            flag = SeedlingIntentFlagEnum.END
                        )
                    )
                    // Skipped entirely when the binder has already been released by an unbind or
                    // disconnect.
                    convertBinder?.convertList?.forEach {
                        convertBinder?.requestStatusQuery(it)
                        LogUtils.d("OWallpaperCardWidgetProvider", "Serve stopUpload")
                    }
                }

                isStop = false
            }
        }
        return super.call(method, arg, extras)
    }
}

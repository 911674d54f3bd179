/*
 * Tracks one AI wallpaper conversion task, identified by its preview image path, and shows its
 * progress until it finishes, fails or is stopped. onCreate reads the path and job id from the
 * intent built by start, draws the starting screen, registers a local finish broadcast and binds
 * the conversion service. Once connected, the callback is added and the task's current progress is
 * shown. Callbacks for this task update the views on the UI thread and close the screen on
 * completion or failure. onDestroy undoes the receiver, callback and binding.
 */
package com.oplus.wallpapers.ai.aiwallpaper

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.IBinder
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.oplus.wallpapers.business.ai.R
import com.oplus.wallpapers.business.ai.aimanager.list.AiWallpaperManagerAdapter
import com.oplus.wallpapers.business.ai.aimanager.util.ConvertAiWallpaperState
import com.oplus.wallpapers.business.ai.databinding.AiWallpaperConvertActivityBinding
import com.oplus.wallpapers.business.ai.service.ConvertService
import com.oplus.wallpapers.core.base.activity.BaseDefaultDensityActivity
import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.service.IPreviewService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.wallpaperpreview.AiWallpaperPreviewActivity

/**
 * 展示一个 AI 壁纸转换任务的进度：预览图、百分比与状态文字；可停止任务或返回。
 * 任务完成后打开预览页，失败时提示并关闭。
 */
class AiWallpaperConvertActivity : BaseDefaultDensityActivity() {

    companion object {
        private const val TAG = "AiWallpaperConvertActivity"
        private const val EXTRA_PREVIEW_PATH = "previewPath"
        private const val EXTRA_JOB_ID = "jobId"

        /**
         * The preview path passed here is the key that later picks this task out of the service's
         * callbacks and task list.
         */
        fun start(activity: Activity, data: AiVideoWallpaperData) {
            val intent = Intent(activity, AiWallpaperConvertActivity::class.java)
            intent.putExtra(EXTRA_PREVIEW_PATH, data.aiWallpaperPreViewPath)
            intent.putExtra(EXTRA_JOB_ID, data.jobId)
            activity.startActivity(intent)
        }
    }

    private lateinit var binding: AiWallpaperConvertActivityBinding
    /**
     * Compared by isOwnTask against every task the service reports.
     */
    private var previewPath: String = ""
    /**
     * Starts as the intent extra and is replaced by the job id the service reports while running;
     * in this class it is read only by stopTask's log.
     */
    private var jobId: String? = null
    private var convertBinder: ConvertService.ConvertBinder? = null
    /**
     * Set from bindService's result, so onDestroy unbinds only a connection that was actually
     * bound.
     */
    private var serviceBound = false

    /**
     * Closes the screen when the task-finish local broadcast arrives; registered in onCreate and
     * unregistered in onDestroy.
     */
    private val finishReceiver = AiWallpaperPreviewActivity.AiBroadcastReceiver {
        finish()
    }

    /**
     * The service reports on all its tasks, so each callback first drops any task whose preview
     * path differs and posts its view changes with runOnUiThread.
     */
    private val convertCallback = object : ConvertService.ConvertCallBack {
        override fun onConvertPending(data: AiVideoWallpaperData) {
            if (!isOwnTask(data)) return
            runOnUiThread {
                binding.convertMessage.setText(R.string.ai_wallpaper_waiting_queue_tips_message)
            }
        }

        override fun onConvertProgress(data: AiVideoWallpaperData, first: Boolean) {
            if (!isOwnTask(data)) return
            runOnUiThread {
                showProgress(data)
                // first is true once the service has marked the task done (state 3).
                if (first && data.state == 3) {
                    showResult(data)
                }
            }
        }

        // The convertState is only logged; every failure gets the same text and toast before the
        // screen closes.
        override fun onConvertFail(data: AiVideoWallpaperData, convertState: ConvertAiWallpaperState) {
            if (!isOwnTask(data)) return
            runOnUiThread {
                LogUtils.d(TAG, "onConvertFail $convertState")
                binding.iconStartAnimation.isVisible = false
                binding.convertMessage.setText(R.string.ai_card_generation_failed)
                Toast.makeText(this@AiWallpaperConvertActivity, R.string.ai_card_generation_failed, Toast.LENGTH_SHORT)
                    .show()
                finish()
            }
        }

        override fun onConvertRunning(data: AiVideoWallpaperData) {
            if (!isOwnTask(data)) return
            jobId = data.jobId
            runOnUiThread { showProgress(data) }
        }
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // Only a ConvertBinder is kept; any other binder leaves convertBinder null, so
            // stopTask stops nothing and onDestroy skips the callback calls.
            if (service is ConvertService.ConvertBinder) {
                convertBinder = service
                service.addConvertCallBack(convertCallback)
                // The task may have moved on while the screen was starting; show where it stands.
                service.convertList.firstOrNull { isOwnTask(it) }?.let { showProgress(it) }
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // Only the binder reference is dropped; serviceBound stays true, so onDestroy still
            // unbinds.
            convertBinder = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AiWallpaperConvertActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        previewPath = intent.getStringExtra(EXTRA_PREVIEW_PATH).orEmpty()
        jobId = intent.getStringExtra(EXTRA_JOB_ID)

        // decodeFile returns null for a missing or unreadable file, and then the image view keeps
        // whatever the layout gives it.
        BitmapFactory.decodeFile(previewPath)?.let { binding.wallpaperImg.setImageBitmap(it) }
        binding.iconStartAnimation.isVisible = true
        binding.iconEndAnimation1.isVisible = false
        binding.iconEndAnimation2.isVisible = false
        binding.progressText.text = getString(R.string.ai_card_generating_progress)
        binding.convertMessage.setText(R.string.ai_card_ai_film_wallpaper_generating)

        binding.backButton.setOnClickListener { finish() }
        binding.stopTaskButton.setOnClickListener { stopTask() }

        LocalBroadcastManager.getInstance(this).registerReceiver(
            finishReceiver,
            IntentFilter(AiWallpaperManagerAdapter.FINISH_AI_WALLPAPER_TASK_BROADCAST)
        )
        // With no data service or no bind intent, nothing is bound and serviceBound stays false;
        // the screen then only shows its starting state and responds to the buttons and broadcast.
        ServiceProvider.getService(IDataService::class.java)
            ?.bindAiConvertServiceIntent?.let { bindIntent ->
                serviceBound = bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE)
            }
    }

    /**
     * Tasks are matched by preview path, not job id.
     */
    private fun isOwnTask(data: AiVideoWallpaperData): Boolean = data.aiWallpaperPreViewPath == previewPath

    private fun showProgress(data: AiVideoWallpaperData) {
        binding.progressBarLayout.isVisible = true
        // For example, an inferencePercentage of 42 is shown as "42%".
        binding.progressText.text = "${data.inferencePercentage}%"
    }

    private fun showResult(data: AiVideoWallpaperData) {
        binding.iconStartAnimation.isVisible = false
        binding.iconEndAnimation1.isVisible = true
        binding.iconEndAnimation2.isVisible = true
        binding.convertMessage.setText(R.string.ai_card_generation_completed)
        // The preview screen opens only when the task carries a job id; this screen closes in
        // either case.
        data.jobId?.let { id ->
            ServiceProvider.getService(IPreviewService::class.java)
                ?.showAiWallpaperPreviewActivity(this, id, false)
        }
        finish()
    }

    private fun stopTask() {
        val binder = convertBinder
        // If the service is not connected or the task is no longer in its list, nothing is
        // stopped, but the screen still closes.
        val data = binder?.convertList?.firstOrNull { isOwnTask(it) }
        LogUtils.d(TAG, "stopTask jobId:$jobId found:${data != null}")
        if (binder != null && data != null) {
            binder.stopConvert(data)
        }
        finish()
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver)
        // Removed before the binder reference is cleared, so the service no longer calls back into
        // this destroyed screen.
        convertBinder?.removeConvertCallBack(convertCallback)
        // As the manager does when it lets go: a service with no task and no listener left stops.
        convertBinder?.requestStopIfIdle()
        convertBinder = null
        if (serviceBound) {
            serviceBound = false
            unbindService(serviceConnection)
        }
        super.onDestroy()
    }
}

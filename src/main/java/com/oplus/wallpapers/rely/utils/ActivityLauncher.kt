/*
 * Launches one Intent for a result and hands either the result or a launch failure to a callback,
 * then tears itself down. launchForResult observes the activity lifecycle, registers a launcher
 * with the activity's result registry and launches it. release removes the observer, unregisters
 * the launcher and sets destroyed, so an instance serves one launch only. If the activity reaches
 * ON_DESTROY first, it is released and the callback is never called.
 */
package com.oplus.wallpapers.rely.utils

import android.content.Intent
import android.os.SystemClock
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ActivityLauncher(private val activity: ComponentActivity) {

    companion object {

        private const val TAG: String = "ActivityLauncher"

    }

    /**
     * Once true, launchForResult returns at once and release does nothing.
     */
    private var destroyed: Boolean = false; // 是否已销毁
    private var launcher: ActivityResultLauncher<Intent>? = null
    private var lifecycles: List<Lifecycle>? = null

    /**
     * The callback gets the result with a null error, then release unregisters the launcher.
     */
    private fun onActivityResult(callback: (ActivityResult?, Throwable?) -> Unit, result: ActivityResult?): Unit {
        LogUtils.debug(TAG, "launchForResult result " + result)
        callback(result, null)
        release()
    }

    private fun onLifecycleEvent(owner: LifecycleOwner, event: Lifecycle.Event): Unit {
        if (Lifecycle.Event.ON_DESTROY == event) {
            release()
        }
    }


    /**
     * 事件监听
     */
    private val lifecycleObserver: LifecycleEventObserver = LifecycleEventObserver { owner, event -> onLifecycleEvent(owner, event) }

    /**
     * 释放
     */
    fun release(): Unit {
        // The guard keeps a second release, from the result path, a failure or ON_DESTROY,
        // harmless.
        if (destroyed) {
            return
        }
        destroyed = true;
        activity.lifecycle.removeObserver(lifecycleObserver)
        lifecycles?.apply {
            forEach {
                it.removeObserver(lifecycleObserver)
            }
        }
        lifecycles = null;
        launcher?.unregister()
        launcher = null
    }

    /**
     * 进行Activity的跳转
     */
    fun  launchForResult(intent:Intent, callback: (ActivityResult?, Throwable?) -> Unit) {
        if (destroyed) {
            LogUtils.debug(TAG, "launchForResult destroyed!")
            return
        }
        activity.lifecycle.addObserver(lifecycleObserver)
        lifecycles?.apply {
            forEach{
                it.addObserver(lifecycleObserver)
            }
        }
        // The key carries SystemClock.elapsedRealtime() so each registration gets its own key.
        // Registering straight with the registry needs an explicit unregister, which release does.
        launcher = activity.activityResultRegistry.register(
            "launchForResult_" +  SystemClock.elapsedRealtime(), ActivityResultContracts.StartActivityForResult()
        ) {
            onActivityResult(callback, it)
        }
        // If launch throws, the callback gets a null result with the throwable, then the instance
        // is released.
        val throwable: Throwable? = runCatching {
            launcher?.launch(intent)
        }.exceptionOrNull();
        throwable?.apply {
            LogUtils.error(TAG, "launchForResult failed! " + this.message)
            callback(null, this)
            release()
        };
    }


}

/*
 * Answers whether installed activities, disabled ones included, match an intent, and starts
 * activities for a result without a launcher registered in advance: each call registers a one-off
 * key with the activity's result registry and unregisters it after the result or when the activity
 * is destroyed, whichever comes first.
 */
package com.oplus.wallpapers.rely.utils

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.SystemClock
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

object IntentUtil {

    @JvmStatic
    fun resolveApplicationInfo(context: Context, intent: Intent): ApplicationInfo? {
        val packageManager = context.packageManager
        // MATCH_DISABLED_COMPONENTS counts disabled activities too, so a match does not prove the
        // activity can be started.
        val resolveInfoList: List<ResolveInfo> = packageManager.queryIntentActivities(
            intent,
            PackageManager.MATCH_DISABLED_COMPONENTS
        )
        if (resolveInfoList.size > 0) {
            // With several matches, only the first entry's application is returned.
            return resolveInfoList[0].activityInfo.applicationInfo
        }
        WallpaperLog.logDebug("InnerWallpaper.Common", "IntentUtil", "getPackageNameByIntent is null :${intent}")
        return null
    }

    @JvmStatic
    fun canResolveIntent(context: Context, intent: Intent?) : Boolean{
        if(intent == null){
            return false
        }
        val packageManager = context.packageManager
        val resolveInfoList = packageManager.queryIntentActivities(
             intent ,PackageManager.MATCH_DISABLED_COMPONENTS
        )
        return resolveInfoList.isNotEmpty()
    }


    @JvmStatic
    fun startActivityForResult(activity: ComponentActivity, intent: Intent, callback: (result: ActivityResult) -> Unit){
        // Declared before the observer and the result callback so both can unregister the launcher
        // created after them.
        var resultLauncher : ActivityResultLauncher<Intent>? = null
        // Unregister the launcher if the activity is destroyed before a result arrives
        val observer = object : LifecycleEventObserver{
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // Unregistering on destruction drops the pending result, so callback never runs
                // for a destroyed activity.
                if(Lifecycle.Event.ON_DESTROY == event){
                    activity.lifecycle.removeObserver(this)
                    resultLauncher?.unregister()
                }
            }

        }
        activity.lifecycle.addObserver(observer)

        // Registering on the registry with no lifecycle owner works in any lifecycle state, unlike
        // registerForActivityResult, so cleanup is manual; the elapsed-time suffix gives each call
        // its own key.
        resultLauncher = activity.activityResultRegistry.register("startActivityForResult_${SystemClock.elapsedRealtime()}", ActivityResultContracts.StartActivityForResult()) { result ->
            LogUtils.debug("IntentUtil","startActivityForResult result $result")
            callback.invoke(result!!)
            // One-shot: after the first result both the observer and the registration are removed.
            activity.lifecycle.removeObserver(observer)
            resultLauncher?.unregister()
        }
        resultLauncher?.launch(intent)
    }

    /** Whether some activity can handle the intent (same check as canResolveIntent). */
    @JvmStatic
    fun isIntentAvailable(context: Context, intent: Intent?): Boolean = canResolveIntent(context, intent)

    @JvmStatic
    fun canHandleIntent(context: Context, intent: Intent?): Boolean = canResolveIntent(context, intent)

    @JvmStatic
    fun startForResult(activity: ComponentActivity, intent: Intent, callback: (result: ActivityResult) -> Unit) =
        startActivityForResult(activity, intent, callback)
}

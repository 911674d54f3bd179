/*
 * Fills a platform view cache with layouts inflated ahead of time, reaching the cache class only
 * through reflection. Whether the cache is enabled is fetched lazily into a three-state atomic,
 * and both public entry points return early unless it reads 1. preloadPreference launches a clear
 * on an IO coroutine, then inflates each layout id from the app service on Default coroutines and
 * stores each view with putView. Once mainDrawStarted is set, coroutines that have not yet reached
 * their check skip their inflation.
 */
package com.oplus.wallpapers.core.base.utils

import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.oplus.wallpapers.core.base.activity.BaseDefaultDensityActivity
import com.oplus.wallpapers.rely.service.IAppService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.LogUtils
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WallPapersPreLoader {

    // -1: not yet queried, 0: view cache disabled, 1: view cache enabled
    private val viewCacheState = AtomicInteger(-1)

    /**
     * Read from background coroutines just before each inflation; setting it true cancels only
     * inflations that have not yet passed that check.
     */
    var mainDrawStarted = false


    /**
     * 获取高频布局
     */

    private fun loadPreloadLayoutIds(): List<Int> {
        // Throws if no IAppService is registered; preloadPreferenceInternal catches this and
        // aborts the whole preload.
        return ServiceProvider.getService(IAppService::class.java)!!.getPreloadLayoutIds()
    }

    fun preloadPreference(activity: BaseDefaultDensityActivity) {
        LogUtils.d(TAG, "preloadPreference")
        // Queries the flag only while it is still -1, so later calls reuse the stored answer.
        if (viewCacheState.get() == -1) {
            updateViewCacheState()
        }
        if (viewCacheState.get() == 0) {
            LogUtils.d(TAG, " no need to preload Preference item")
            return
        }

        clearPreloadCache()
        preloadPreferenceInternal(activity)
    }

    fun clearPreloadCache() {
        if (viewCacheState.get() == -1) {
            updateViewCacheState()
        }

        if (viewCacheState.get() == 0) {
            LogUtils.d(TAG, " no need to clear Preference item cache")
            return
        }

        // The clear runs on its own coroutine, so this method returns before the cache is cleared,
        // and failures are only logged.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                LogUtils.d(TAG, "clearPreloadPreference start")
                val viewCache = Class.forName("com.oplus.view.OplusViewCache")
                val clearMethod = viewCache.getMethod("clear")
                clearMethod.invoke(null)
            } catch (e: Exception) {
                LogUtils.e(TAG, "clearPreloadPreference exception: " + e.message)
            }
        }
    }

    fun updateViewCacheState() {
        try {
            val viewCache = Class.forName("com.oplus.view.OplusViewCache")
            val isEnableMethod = viewCache.getMethod("isEnable")
            // A null or non-Boolean result is stored as 0, the same as disabled.
            viewCacheState.set((isEnableMethod.invoke(null) as? Boolean)?.let { if (it) 1 else 0 } ?: 0)
        } catch (e: Exception) {
            LogUtils.e(TAG, "needViewCacheEnabled exception: " + e.message)
            viewCacheState.set(0)
        }
    }

    private fun preloadPreferenceInternal(activity: BaseDefaultDensityActivity) {
        try {
            val viewCache = Class.forName("com.oplus.view.OplusViewCache")
            val putMethod = viewCache.getMethod("putView", Int::class.java, View::class.java)
            val list = loadPreloadLayoutIds()
            // Parent used only so inflate can build MarginLayoutParams from each root's
            // attributes; views are never attached to it.
            val viewGroup = object : ViewGroup(activity) {
                override fun generateLayoutParams(attrs: AttributeSet): ViewGroup.LayoutParams {
                    return MarginLayoutParams(activity, attrs)
                }

                override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}
            }

            // One coroutine per layout id; an exception for one id is logged without stopping the
            // others.
            list.forEach { layoutId ->
                CoroutineScope(Dispatchers.Default).launch {
                    try {
                        val inflater = LayoutInflater.from(activity).cloneInContext(activity)
                        // use closes the parser even when the block returns early.
                        activity.resources.getLayout(layoutId).use { parser ->
                            if (mainDrawStarted){
                                LogUtils.d(TAG, "The main thread has already started drawing, no preloading is required. so return")
                                return@launch
                            }
                            putMethod.invoke(null, layoutId, inflater.inflate(parser, viewGroup, false))
                        }
                    } catch (e: Exception) {
                        LogUtils.e(TAG, "exception" + e.message)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "exception: " + e.message)
        }
    }

    companion object {
        private const val TAG = "WallPapersPreLoader"
    }
}

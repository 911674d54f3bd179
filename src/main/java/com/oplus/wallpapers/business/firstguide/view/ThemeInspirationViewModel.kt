/*
 * Asks a wallpaper content provider, on the IO dispatcher, to apply a template or generate a
 * default wallpaper, and reports the outcome as a Boolean in themeResultLiveData. Each request
 * first acquires a UAH event handle. It then posts a 20-second MSG_FINISH fallback to a
 * main-looper handler, makes the blocking provider call, and swaps the fallback for a success or
 * finish message. The handler releases every held handle before posting the result, so the acquire
 * in each request is paired with a release on the main thread. The nested factory ignores the
 * requested class and builds this model with the application context.
 */
package com.oplus.wallpapers.business.firstguide.view

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.oplus.uah.UAHResClient
import com.oplus.uah.info.UAHEventRequest
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wrapper.os.SystemProperties
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class ThemeInspirationViewModel(val context: Context) : ViewModel() {
    /**
     * Holds only positive handles returned by acquireEvent. It is emptied when any handler message
     * runs.
     */
    private val mUahHandle = mutableListOf<Int>()
    private val _themeResultLiveData = MutableLiveData<Boolean>()
    /**
     * Set to true only when the provider reports 0. It is false on timeout, a missing provider, a
     * thrown call or any other code.
     */
    val themeResultLiveData: MutableLiveData<Boolean>
        get() = _themeResultLiveData

    companion object {
        private const val TAG = "ThemeInspirationViewModel"
        private const val METHOD_APPLY_WALLPAPER_BY_TEMPLATE = "apply_wallpaper_template"
        private const val METHOD_GEN_DEFAULT_WALLPAPER = "gen_default_wallpaper"
        private const val EXTRA_KEY_INSPIRATION_TYPE = "extra_key_inspirationType"
        private const val EXTRA_KEY_INSPIRATION_POSITION = "extra_key_inspirationPosition"
        private const val RESULT_WALLPAPER_RESULT_KEY = "apply_wallpaper_result_key"
        private const val MSG_FINISH = 0
        private const val MSG_SUCCESS = 1
        /**
         * Delay in milliseconds before the fallback MSG_FINISH reports failure for a call that has
         * not returned.
         */
        private const val TIMEOUT_TIME = 20000L
        private const val EVENT_SYSTEMUI_UP_WALLPAPER = 406
        private const val EVENT_TIME_OUT = 10000
    }

    /**
     * With true, one handle is acquired and kept if positive. With false, all kept handles are
     * released and the list cleared: two overlapping requests add two handles, and the first
     * message handled releases both.
     */
    private fun callUahEvent(isStart: Boolean) {
        val host: UAHResClient = UAHResClient.get(ThemeInspirationViewModel::class.java)
        if (isStart) {
            val uAHRes: Int = host.acquireEvent(
                UAHEventRequest(EVENT_SYSTEMUI_UP_WALLPAPER, "", EVENT_TIME_OUT, null)
            )
            if (uAHRes > 0) {
                mUahHandle.add(uAHRes)
            }
        } else {
            mUahHandle.forEach {
                if (it > 0) {
                    host.release(it.toInt())
                }
            }
            mUahHandle.clear()
        }
        LogUtils.d(TAG, "configChange callUahEvent end: $isStart")
    }

    /**
     * Runs on the main looper, so postValue is used from either thread path. Releasing handles
     * comes first so they never outlive the reported result.
     */
    private val mainHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            callUahEvent(false)
            when (msg.what) {
                MSG_FINISH -> {
                    _themeResultLiveData.postValue(false)
                }
                MSG_SUCCESS -> {
                    _themeResultLiveData.postValue(true)
                }
            }
        }
    }

    fun isExpVersion(): Boolean {
        // A missing property defaults to the empty string, which lacks "domestic", so this returns
        // true.
        return !SystemProperties.get("ro.oplus.image.my_stock.type", "").contains("domestic")
    }

    fun isOplusVersion(): Boolean {
        return SystemProperties.get("ro.product.brand") == "OnePlus"
    }

    fun setInspirationTheme() {
        viewModelScope.launch(Dispatchers.IO) {
            callUahEvent(true)
            val resolver = context.contentResolver
                .acquireUnstableContentProviderClient("com.oplus.wallpapers.InspirationTemplateProvider")
            val params = Bundle().apply {
                putString(
                    EXTRA_KEY_INSPIRATION_TYPE,
                    "color_os"
                )
                putInt(EXTRA_KEY_INSPIRATION_POSITION, 0)
            }
            if (resolver != null) {
                // Posted before the call so a hang still yields a result. If the call takes longer
                // than 20 s, false is posted first, and the later return posts a second result.
                mainHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME)
                val result = try {
                    resolver.call(METHOD_APPLY_WALLPAPER_BY_TEMPLATE, null, params)
                } catch (e: Exception) {
                    LogUtils.d(TAG, " setInspirationTheme call error:$e")
                    null
                }
                resolver.close()
                // A null result (exception or no reply) maps to -1. A returned Bundle without the
                // key reads as 0 through Bundle.getInt's default, which counts as success.
                val resultValue = result?.getInt(RESULT_WALLPAPER_RESULT_KEY) ?: -1
                mainHandler.removeMessages(MSG_FINISH)
                if (resultValue == 0) {
                    mainHandler.sendEmptyMessage(MSG_SUCCESS)
                } else {
                    LogUtils.d(TAG, " setInspirationTheme result:$resultValue")
                    mainHandler.sendEmptyMessage(MSG_FINISH)
                }
            } else {
                mainHandler.sendEmptyMessage(MSG_FINISH)
            }
        }
    }

    /**
     * Same flow as setInspirationTheme, but it calls the default-wallpaper method with an empty
     * Bundle and logs under the same text.
     */
    fun setInspirationThemeOs16() {
        viewModelScope.launch(Dispatchers.IO) {
            callUahEvent(true)
            val resolver = context.contentResolver
                .acquireUnstableContentProviderClient("com.oplus.wallpapers.InspirationTemplateProvider")
            val params = Bundle().apply {}
            if (resolver != null) {
                mainHandler.sendEmptyMessageDelayed(MSG_FINISH, TIMEOUT_TIME)
                val result = try {
                    resolver.call(METHOD_GEN_DEFAULT_WALLPAPER, null, params)
                } catch (e: Exception) {
                    LogUtils.d(TAG, " setInspirationTheme call error:$e")
                    null
                }
                resolver.close()
                val resultValue = result?.getInt(RESULT_WALLPAPER_RESULT_KEY) ?: -1
                mainHandler.removeMessages(MSG_FINISH)
                if (resultValue == 0) {
                    mainHandler.sendEmptyMessage(MSG_SUCCESS)
                } else {
                    LogUtils.d(TAG, " setInspirationTheme result:$resultValue")
                    mainHandler.sendEmptyMessage(MSG_FINISH)
                }
            } else {
                mainHandler.sendEmptyMessage(MSG_FINISH)
            }
        }
    }

    class ThemeInspirationViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Every requested class gets this type, cast unchecked to T.
            return ThemeInspirationViewModel(AbsWallpapersApp.getAppContext()) as T
        }
    }
}

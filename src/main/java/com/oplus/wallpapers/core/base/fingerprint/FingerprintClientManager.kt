/*
 * Holds one process-wide fingerprint style state and publishes it to the UI through three LiveData
 * streams: the animation type, a dismissal flag and a valueless refresh signal. Every property
 * setter on the nested state object posts to refreshLiveData, so any observer of that stream sees
 * every field change. The manager rebuilds the state from system settings, loads the animation or
 * image into views, and saves edits back. It also launches the settings activities. Editing is
 * switched on only when the preview activity is launched, and applyFingerprintEdit saves only
 * while it is on.
 */
package com.oplus.wallpapers.core.base.fingerprint

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import com.oplus.anim.EffectiveAnimationView
import com.oplus.wallpapers.core.base.fingerprint.util.FingerprintLogger
import com.oplus.wallpapers.core.base.fingerprint.util.FingerprintOverlayHelper
import com.oplus.wallpapers.core.base.fingerprint.util.FingerprintStyleUtils
import com.oplus.wrapper.provider.Settings
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 指纹样式客户端全局管理器。
 */
class FingerprintClientManager private constructor() {

    /**
     * Serializes setAnimType, so reading the current type, checking lastTypeTime and storing the
     * new type happen as one step across threads.
     */
    private val lock = Any()
    /**
     * Used by postTypeAndWait to apply a type on the main thread when the caller is on another
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Starts at -1, outside the TYPE_IMG..TYPE_ANIM_DEFAULT codes, so the first setAnimType call
     * never counts as a repeat.
     */
    val typeLiveData = MutableLiveData<Int>(-1)
    /**
     * In this class it is only ever set to true, through markDismissed; nothing here clears it.
     */
    val dismissLiveData = MutableLiveData<Boolean>(false)
    /**
     * Carries no data; each emission tells observers to read the state again.
     */
    val refreshLiveData = MutableLiveData<Unit>()
    val state = FingerprintState()

    /** 同时提供全局状态和LiveData更新的内置类。 */
    inner class FingerprintState {
        // Image source used by loadImage when the image is not custom; resetAnimState rebuilds it
        // from the patch file name setting.
        var uri: String = "content://com.oplus.settings.feature.fingerprint.FingerprintAnimStyleRm.fileprovider/settings_file/fingerprint.png"
            set(value) {
                field = value
                notifyChanged()
            }

        var fileName: String = "fingerprint.png"
            set(value) {
                field = value
                notifyChanged()
            }

        // Both type and style are clamped to 1..3, so assigning 0 stores TYPE_IMG (1) and
        // assigning 5 stores TYPE_ANIM_DEFAULT (3).
        var type: Int = TYPE_ANIM_DEFAULT
            set(value) {
                field = value.coerceIn(IntRange(TYPE_IMG, TYPE_ANIM_DEFAULT))
                notifyChanged()
            }

        var style: Int = TYPE_ANIM_DEFAULT
            set(value) {
                field = value.coerceIn(IntRange(TYPE_IMG, TYPE_ANIM_DEFAULT))
                notifyChanged()
            }

        var isCustomImage: Boolean = false
            set(value) {
                field = value
                notifyChanged()
            }

        var emoji: String = ""
            set(value) {
                field = value
                notifyChanged()
            }

        var imageResId: Int = 0
            set(value) {
                field = value
                notifyChanged()
            }

        // While true, openPreviewActivity returns without launching anything.
        var isAnimating: Boolean = false
            set(value) {
                field = value
                notifyChanged()
            }

        // Unlike the other fields, changing isEditing posts no refresh, because it never goes
        // through notifyChanged.
        private val editing = AtomicBoolean(false)
        var isEditing: Boolean
            get() = editing.get()
            set(value) {
                editing.set(value)
            }

        // In SystemClock.elapsedRealtime milliseconds; requestRefresh compares against it for its
        // 200 ms throttle.
        @Volatile
        var lastRefreshTime: Long = 0

        // In System.currentTimeMillis wall-clock milliseconds, written by setAnimType and read by
        // isRecentSameType.
        @Volatile
        var lastTypeTime: Long = 0
        // postValue may be called from any thread; several assignments made close together can
        // merge into a single emission, because LiveData keeps only the latest pending posted
        // value.
        private fun notifyChanged() {
            refreshLiveData.postValue(Unit)
        }
    }

    companion object {
        @Volatile
        private var instance: FingerprintClientManager? = null

        /**
         * Double-checked locking: the volatile field is read without the lock first, then read
         * again under the companion monitor, so only one instance is ever created.
         */
        fun getSharedInstance(): FingerprintClientManager {
            return instance ?: synchronized(this) {
                instance ?: FingerprintClientManager().also { instance = it }
            }
        }

        /** The same shared instance, under the name most callers use. */
        fun getInstance(): FingerprintClientManager = getSharedInstance()

        /**
         * The setters in FingerprintState clamp to the range TYPE_IMG..TYPE_ANIM_DEFAULT, so these
         * numeric values must stay contiguous and ordered.
         */
        const val TYPE_IMG = 1
        const val TYPE_ANIM_CUSTOM = 2
        const val TYPE_ANIM_DEFAULT = 3
        /**
         * Passed to startActivityForResult in openPreviewActivity, so the launching activity can
         * match the result it receives.
         */
        const val REQUEST_CODE_FINGERPRINT = 87
        const val FINGERPRINT_PACKAGE_NAME = "com.android.settings"
        const val FINGERPRINT_MASTER_ACTIVITY = "com.oplus.settings.feature.fingerprint.FingerprintAnimStyleRm.FingerRmAnimStyleActivity"
        const val FINGERPRINT_PREVIEW_MASTER_ACTIVITY = "com.oplus.settings.feature.fingerprint.FingerprintAnimStyleRm.PersonalizationFingerAnimActivity"
        const val FINGERPRINT_MASTER_ACTION = "oplus.intent.action.settings.FINGERPRINT_RM_ANIM_STYLE"
        const val FINGERPRINT_PREVIEW_MASTER_ACTION = "oplus.intent.action.settings.FINGERPRINT_CUSTOM_ANIM_STYLE"
    }

    private fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    /**
     * On the main thread the value is set at once, so observers and the next read see it right
     * away; from other threads it is posted and lands later.
     */
    private fun <T> postOrSetValue(liveData: MutableLiveData<T>, value: T) {
        if (isMainThread()) {
            liveData.value = value
        } else {
            liveData.postValue(value)
        }
    }

    private fun markDismissed() = postOrSetValue(dismissLiveData, true)

    /**
     * For example, with lastTypeTime 10000 and the same type requested at 11500, the call is
     * ignored; the same request at 12000 goes through.
     */
    private fun isRecentSameType(current: Int?, target: Int, now: Long): Boolean =
        current == target && now - state.lastTypeTime < 2000

    private fun updateType(type: Int) {
        if (isMainThread()) {
            typeLiveData.value = type
        } else {
            postTypeAndWait(type)
        }
    }

    /**
     * Uses its own local monitor, separate from the class-level lock. It waits at most 100 ms and
     * then returns even if the main thread has not run yet. Because setAnimType calls this while
     * holding the class lock, other setAnimType callers also wait during this time.
     */
    private fun postTypeAndWait(type: Int) {
        val lock = Object()
        mainHandler.post {
            postTypeAndNotify(type, lock)
        }
        synchronized(lock) {
            try {
                lock.wait(100)
            } catch (_: InterruptedException) {
                // Restores the interrupt flag that catching the exception cleared, so the caller
                // can still see it.
                Thread.currentThread().interrupt()
            }
        }
    }

    /**
     * Runs on the main thread through mainHandler, and then wakes the thread waiting in
     * postTypeAndWait.
     */
    private fun postTypeAndNotify(type: Int, lock: Object) {
        typeLiveData.value = type
        synchronized(lock) {
            lock.notifyAll()
        }
    }

    /**
     * Reads the patch file name for the current user, passing the hash code of the user handle as
     * the user argument; the result may be null.
     */
    fun getPatchFileName(context: Context): String? {
        return Settings.System.getStringForUser(
            context.contentResolver,
            "finger_style_patch_file_name",
            Process.myUserHandle().hashCode()
        )
    }

    fun buildAnimUrl(isCustom: Boolean): String {
        val packageName = FingerprintOverlayHelper.packageName
        val resId = if (isCustom) FingerprintOverlayHelper.previewAnimRes else FingerprintOverlayHelper.defaultAnimRes
        if (packageName.isNullOrEmpty()) return ""
        val url = "android.resource://$packageName/$resId"
        FingerprintLogger.debug("FingerprintClientManager", "Generated anim URL: $url (isCustom=$isCustom)")
        return url
    }

    /**
     * FingerprintOverlayHelper is initialised before animStyle is read from it, and the settings
     * are backed up first. Clearing isEditing means a later applyFingerprintEdit saves nothing
     * until the preview activity is opened again.
     */
    fun resetAnimState(context: Context) {
        FingerprintOverlayHelper.init(context)
        FingerprintStyleUtils.backupFingerprintSettings(context)
        state.isEditing = false
        val animStyle = FingerprintOverlayHelper.animStyle
        if (isCustomImageSelected(context)) {
            val fileName = getPatchFileName(context)
            // If no patch name is set, the uri ends at the settings_file/ directory.
            state.uri = "content://com.oplus.settings.feature.fingerprint.FingerprintAnimStyleRm.fileprovider/settings_file/" + (fileName ?: "")
            // fileName holds an android.resource URI for the overlay animation, which loadAnim
            // then passes on as the animation URI.
            state.fileName = "android.resource://${animStyle.overlayPackageName}/${animStyle.animResCustomId}"
            state.type = TYPE_ANIM_CUSTOM
            state.style = TYPE_ANIM_CUSTOM
        } else {
            state.fileName = "android.resource://${animStyle.overlayPackageName}/${animStyle.animResId}"
            state.type = TYPE_ANIM_DEFAULT
            state.style = TYPE_ANIM_DEFAULT
        }
    }

    /**
     * Defaults to 1 when the setting is absent, so the custom branch is taken unless the setting
     * says otherwise.
     */
    fun isCustomImageSelected(context: Context): Boolean {
        return Settings.System.getIntForUser(
            context.contentResolver,
            "custom_image_selection",
            1,
            Process.myUserHandle().hashCode()
        ) == 1
    }

    fun loadAnim(context: Context, targetView: EffectiveAnimationView) {
        FingerprintStyleUtils.loadAnimationFromUri(context, state.fileName, targetView)
    }

    fun loadAnimFromUri(context: Context, animFileUri: String, targetView: EffectiveAnimationView) {
        FingerprintStyleUtils.loadAnimationFromUri(context, animFileUri, targetView)
    }

    /**
     * A custom image is drawn from the emoji and the resource id taken from the preview color;
     * otherwise the uri is loaded in the background.
     */
    fun loadImage(context: Context, targetView: ImageView) {
        if (state.isCustomImage) {
            FingerprintStyleUtils.loadEmojiImage(context, state.emoji, state.imageResId, targetView)
        } else {
            FingerprintStyleUtils.loadImageInBackground(context, state.uri, targetView)
        }
    }

    fun onDialogDismiss() {
        markDismissed()
        // The 0 reaches typeLiveData as it is, because only the FingerprintState setters clamp
        // values.
        setAnimType(0)
    }

    /**
     * Throttles by elapsed time, so a request less than 200 ms after the last accepted one is
     * dropped and does not update lastRefreshTime.
     */
    fun requestRefresh() {
        if (SystemClock.elapsedRealtime() - state.lastRefreshTime < 200) {
            FingerprintLogger.debug("FingerprintClientManager", "Refresh request throttled")
            return
        }
        state.lastRefreshTime = SystemClock.elapsedRealtime()
        FingerprintLogger.debug("FingerprintClientManager", "Requesting fingerprint data to refresh")
        postOrSetValue(refreshLiveData, Unit)
    }

    /**
     * The lock is held through updateType, so a caller off the main thread can block other callers
     * for up to 100 ms.
     */
    fun setAnimType(type: Int) {
        synchronized(lock) {
            // 2秒内重复设置同一类型时忽略
            val now = System.currentTimeMillis()
            if (isRecentSameType(typeLiveData.value, type, now)) return
            state.lastTypeTime = now
            updateType(type)
        }
    }

    /**
     * typeAnim is 0 only for TYPE_ANIM_DEFAULT; both TYPE_IMG and TYPE_ANIM_CUSTOM save 1.
     */
    fun applyFingerprintEdit(context: Context) {
        if (!state.isEditing) {
            FingerprintLogger.debug("FingerprintClientManager", "isFingerprintEdit is false")
            return
        }
        val typeAnim = if (state.type == TYPE_ANIM_DEFAULT) 0 else 1
        FingerprintStyleUtils.saveStyleConfig(context, typeAnim, state.uri, state.fileName)
    }

    /**
     * Launches an explicit component; any failure, such as the activity not being found, is logged
     * and not thrown.
     */
    fun openMainSettings(context: Context) {
        try {
            val intent = Intent(FINGERPRINT_MASTER_ACTION)
            intent.component = ComponentName(FINGERPRINT_PACKAGE_NAME, FINGERPRINT_MASTER_ACTIVITY)
            context.startActivity(intent)
        } catch (e: Exception) {
            FingerprintLogger.warn("FingerprintClientManager", "onClick: startFingerprintMainActivity fail ${e.message}")
        }
    }

    fun openPreviewActivity(activity: Activity) {
        if (state.isAnimating) {
            FingerprintLogger.debug("FingerprintClientManager", "onClick: startFingerprintPreviewActivity isFingerprintAniming return")
            return
        }
        FingerprintLogger.debug("FingerprintClientManager", "onClick: startFingerprintPreviewActivity")
        try {
            val intent = Intent(FINGERPRINT_PREVIEW_MASTER_ACTION)
            intent.component = ComponentName(FINGERPRINT_PACKAGE_NAME, FINGERPRINT_PREVIEW_MASTER_ACTIVITY)
            // Switching editing on before the launch is what lets applyFingerprintEdit save once
            // the activity returns.
            state.isEditing = true
            activity.startActivityForResult(intent, REQUEST_CODE_FINGERPRINT)
        } catch (e: Exception) {
            FingerprintLogger.warn("FingerprintClientManager", "onClick: startFingerprintPreviewActivity fail ${e.message}")
        }
    }
}

/*
 * Hosts the keyguard clock plugin and attaches its view beneath the container's other children.
 * loadPlugin picks which APK to load: the requested package itself when FeatureUtils reports the
 * clock style unavailable, otherwise the shared personality package, whose constructor also
 * receives the requested name. State is kept in three KeyguardStylePlugin snapshots. Each setter
 * writes newState, copies the changed field into renderingState and calls applyStateChanges, which
 * sends one event per field that differs between renderedState and renderingState. Style data
 * passes through updateRenderingStyleData, which may render the base clock instead, and clock
 * bounds arrive asynchronously through handleReturnCall.
 */
package com.oplus.keyguard.plugin

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import com.oplus.keyguard.ClockUI
import com.oplus.keyguard.EventListener2
import java.util.concurrent.CopyOnWriteArrayList
import com.oplus.keyguard.UIHost
import com.oplus.keyguard.comm.BundleDispatcher
import com.oplus.keyguard.comm.KeyguardStyleWrapper
import com.oplus.keyguard.initiallizer.HostLibraryInitializer
import com.oplus.keyguard.util.FeatureUtils
import com.oplus.keyguard.util.KeyguardStyleUtils

/**
 * Key of the int sent with API_ON_CLOCK_SIZE_CHANGED, taken from renderedState.selectedIndex.
 */
private const val KEY_ATTR_CLOCKSIZE_STATE = "clockSizeState"

private const val API_SET_TIME = "setTime"

private const val API_ON_CLOCK_SIZE_CHANGED = "onClockSizeChanged"

private const val API_SET_DATE_MESAAGE_INFO = "setDateMessageInfo"

private const val API_SET_AOD_UI_DEBURNIN = "setAodUiDeBurnin"

private const val API_SET_AOD_STYLE_TYPE = "setAodStyleType"

private const val API_SET_AOD_ENABLE_ENERGY_SAVING = "setAodEnableEnergySaving"

/**
 * Asks the plugin for its visible rect; the answer comes back as API_ON_VISIBLE_RECT_RETURN with a
 * Rect under KEY_VISIBLE_RECT.
 */
private const val API_GET_CLOCK_ONSCREEN_VISIBILITY = "getClockVisibleRect"

private const val API_ON_VISIBLE_RECT_RETURN = "onVisibleRectReturn"

private const val KEY_AOD_TRANSLATION_X = "aodTranslationX"

private const val KEY_AOD_TRANSLATION_Y = "aodTranslationY"

private const val KEY_AOD_TRANSLATION_DURATION = "duration"

private const val KEY_AOD_STYLE_TYPE = "aodStyleType"

private const val KEY_AOD_ENABLE_ENERGY_SAVING = "aodEnableEnergySaving"

/**
 * Key of the long sent with API_SET_TIME, taken from renderedState.timestamp.
 */
private const val KEY_AOD_DEBURNIN_TIME = "time"

private const val KEY_AOD_MESSAGE_INFO = "messageInfo"

private const val KEY_VISIBLE_RECT = "visibleRect"

/**
 * Same class name in both APKs; only the constructor signature chosen in loadPlugin differs.
 */
private const val CLASS_CLOCK_PLUGIN = "com.oplus.keyguard.KeyguardStyleClockPlugin"

/**
 * APK from which every clock is loaded when isClockStyleUnavailable returns false.
 */
private const val CLOCK_PERSONALITY_PKG_NAME = "com.oplus.keyguard.personality.clocks"
/**
 * Passes the fixed value 2 to PluginHost; filterIndependentCallbacks chooses which registered
 * listeners onLoadResult notifies besides pluginCallback.
 */
class KeyguardPluginClock(
    context: Context,
    pluginContainer: ViewGroup,
    pluginCallback: ClockUI.ClockUIListener,
    filterIndependentCallbacks: (CopyOnWriteArrayList<EventListener2>) -> Iterable<EventListener2>
) : PluginHost(
    context, 2,
    pluginContainer,
    pluginCallback,
    filterIndependentCallbacks
), ClockUI {
    /**
     * Last rect the plugin returned. It is null until the first reply, or after a reply without a
     * rect, and keeps its old value between requests.
     */
    private var visibleRect: Rect? = null

    /**
     * The APK actually loaded, which can differ from pluginPackageName: a non-legacy clock records
     * CLOCK_PERSONALITY_PKG_NAME here and the requested name in pluginPackageName.
     */
    var loadedApkPkgName: String? = null
        private set

    override val logTag: String = "ClockPlugin"

    /**
     * Each state view returns its own instance, so hasChanged and copyFrom always compare distinct
     * snapshots.
     */
    private val currentState: KeyguardStylePlugin = KeyguardStylePlugin()

    private val changeState: KeyguardStylePlugin = KeyguardStylePlugin()

    private val lastSentState: KeyguardStylePlugin = KeyguardStylePlugin()

    override val newState: KeyguardStylePlugin
        get() = currentState

    override val renderedState: KeyguardStylePlugin
        get() = lastSentState

    override val renderingState: KeyguardStylePlugin
        get() = changeState

    override fun isPluginLoaded(): Boolean = super<PluginHost>.isPluginLoaded()

    /**
     * Returns false at once for a null or empty name. Load exceptions are logged and swallowed,
     * and the result is read from isPluginLoaded(), so a failed wrap reports the earlier loaded
     * state.
     */
    override fun loadPlugin(pluginPkgName: String?): Boolean {
        if (pluginPkgName.isNullOrEmpty()) {
            Log.w(logTag, "loadPluginReal: pluginPkgName is null or empty")
            return false
        }

        // 非旧版时钟统一从个性化时钟插件包加载
        val shouldLoadLegacyClock = FeatureUtils.isClockStyleUnavailable(context, pluginPkgName)
        // For example, when isClockStyleUnavailable is true for the requested name, that same name
        // is loaded; when it is false, the personality package is loaded instead.
        val pluginApkPkgName = if (shouldLoadLegacyClock) pluginPkgName else CLOCK_PERSONALITY_PKG_NAME
        Log.d(logTag, "loadPluginReal: shouldLoadLegacyClock=$shouldLoadLegacyClock, pluginApkPkgName=$pluginApkPkgName, pluginPkgName=$pluginPkgName")

        kotlin.runCatching {
            val pluginContext = KeyguardStyleUtils.createPluginContext(context, pluginApkPkgName)
            if (pluginContext == null) {
                Log.e(logTag, "loadPluginReal: Plugin(${pluginPkgName}) context create failed")
                // runCatching is inline, so this return exits loadPlugin without reaching
                // onFailure.
                return false
            }

            KeyguardStyleUtils.syncResources(context, pluginContext)

            val clazz = pluginContext.classLoader.loadClass(CLASS_CLOCK_PLUGIN)
            // The legacy class takes host and plugin contexts. The personality class also takes
            // the requested package name, so one APK can build different clocks.
            val pluginObject = if (shouldLoadLegacyClock) {
                clazz.getConstructor(Context::class.java, Context::class.java)
                    .apply { isAccessible = true }
                    .newInstance(context, pluginContext)
            } else {
                clazz.getConstructor(Context::class.java, Context::class.java, String::class.java)
                    .apply { isAccessible = true }
                    .newInstance(context, pluginContext, pluginPkgName)
            }

            val wrapper = KeyguardStyleWrapper(pluginObject)
            // unloadPlugin must look up the same view 0 to remove it.
            val clockView = wrapper.findView(0)

            // Only when the wrapper has a handler and a view are both package names, the wrapper,
            // the listener, the view and the configuration listener set, all of which unloadPlugin
            // clears.
            if (wrapper.hasAnyHandler() && clockView != null) {
                loadedApkPkgName = pluginApkPkgName
                pluginPackageName = pluginPkgName
                plugin = wrapper
                wrapper.registerListener(this)
                // Added at index 0, so it is drawn before any other child of pluginViewRoot.
                pluginViewRoot.addView(clockView, 0)

                HostLibraryInitializer.getInstance().addConfigurationListener(this)
            } else {
                Log.w(logTag, "loadPluginReal: Plugin $pluginObject wrap fail!")
            }
        }.onFailure {
            Log.e(logTag, "loadPluginReal: Load plugin($pluginPkgName) error", it)
        }

        return isPluginLoaded()
    }

    /**
     * Here a successful load fires onHide3 and a failed one onShow3, first on filtered
     * ClockUIListener listeners and then on pluginCallback.
     */
    override fun onLoadResult(loaded: Boolean) {
        if (loaded) {
            filterIndependentCallbacks(listeners).filterIsInstance<ClockUI.ClockUIListener>().forEach(ClockUI.ClockUIListener::onHide3)
            (pluginCallback as ClockUI.ClockUIListener).onHide3()
        } else {
            filterIndependentCallbacks(listeners).filterIsInstance<ClockUI.ClockUIListener>().forEach(ClockUI.ClockUIListener::onShow3)
            (pluginCallback as ClockUI.ClockUIListener).onShow3()
        }
    }

    override fun handleReturnCall(methodName: String, bundle: Bundle?) {
        if (methodName == API_ON_VISIBLE_RECT_RETURN) {
            // A null bundle or a missing key stores null; this two-argument getParcelable overload
            // exists only from API level 33.
            visibleRect = bundle?.getParcelable(KEY_VISIBLE_RECT, Rect::class.java)
        } else {
            Log.w(logTag, "unknown return method: $methodName, send to host or plugin")
        }
    }

    override fun applyStateChanges(): UIHost? {
        // No host means nothing is sent and null is returned; the events below go out in this
        // fixed order, each through the shared stateBundle, which is cleared after every send.
        val host = super.applyStateChanges() ?: return null

        // 更新时钟大小
        if (renderedState.selectedIndex.hasChanged(renderingState.selectedIndex)) {
            // selectedIndex is the field setDeburnInOffset writes, so that offset is what travels
            // here as clockSizeState.
            stateBundle.putInt(KEY_ATTR_CLOCKSIZE_STATE, renderedState.selectedIndex.value)
            host.sendEvent(API_ON_CLOCK_SIZE_CHANGED, stateBundle)
            stateBundle.clear()
        }

        // 设置 AOD 样式类型
        if (renderedState.indexState.hasChanged(renderingState.indexState)) {
            // indexState is written by setClockPosition and sent as aodStyleType.
            stateBundle.putInt(KEY_AOD_STYLE_TYPE, renderedState.indexState.value)
            host.sendEvent(API_SET_AOD_STYLE_TYPE, stateBundle)
            stateBundle.clear()
        }

        // 更新 AOD 省电模式开启状态
        if (renderedState.enabledState.hasChanged(renderingState.enabledState)) {
            stateBundle.putBoolean(KEY_AOD_ENABLE_ENERGY_SAVING, renderedState.enabledState.value)
            host.sendEvent(API_SET_AOD_ENABLE_ENERGY_SAVING, stateBundle)
            stateBundle.clear()
        }

        // 设置 AOD 时钟移位
        if (renderedState.styleConfig.hasChanged(renderingState.styleConfig)) {
            // All three values of styleConfig travel together in one API_SET_AOD_UI_DEBURNIN
            // event.
            stateBundle.putInt(KEY_AOD_TRANSLATION_X, renderedState.styleConfig.value.aodTranslationX)
            stateBundle.putInt(KEY_AOD_TRANSLATION_Y, renderedState.styleConfig.value.aodTranslationY)
            stateBundle.putInt(KEY_AOD_TRANSLATION_DURATION, renderedState.styleConfig.value.duration)
            host.sendEvent(API_SET_AOD_UI_DEBURNIN, stateBundle)
            stateBundle.clear()
        }

        // 设置时钟显示的时间
        if (renderedState.timestamp.hasChanged(renderingState.timestamp)) {
            // timestamp is written by setAodDeburnInDuration and sent under the key "time".
            stateBundle.putLong(KEY_AOD_DEBURNIN_TIME, renderedState.timestamp.value)
            host.sendEvent(API_SET_TIME, stateBundle)
            stateBundle.clear()
        }

        // 设置日期信息
        if (renderedState.nameState.hasChanged(renderingState.nameState)) {
            stateBundle.putString(KEY_AOD_MESSAGE_INFO, renderedState.nameState.value)
            host.sendEvent(API_SET_DATE_MESAAGE_INFO, stateBundle)
            stateBundle.clear()
        }

        return host
    }

    /**
     * The position goes into indexState; applyStateChanges runs even when it is unchanged.
     */
    override fun setClockPosition(position: Int) {
        if (newState.indexState.value != position) {
            newState.indexState.value = position
            renderingState.indexState.copyFrom(newState.indexState)
        }
        applyStateChanges()
    }

    /**
     * newState.position must be updated before updateRenderingStyleData, which reads it. For
     * example, state 0x12 has bit 0 clear, so style data is recomputed, while 0x13 leaves
     * renderingState.mainState as it was. Every change sets loadFlags to 4.
     */
    override fun setState(state: Int) {
        if (newState.position.value != state) {
            newState.position.value = state
            renderingState.position.copyFrom(newState.position)

            if ((state and 1) == 0) {
                updateRenderingStyleData()
            }

            loadFlags = 4
        }
        applyStateChanges()
    }

    override fun isPluginBusy(): Boolean {
        // Reports busy while the rendering position holds -1, the value the log calls unknown.
        if (renderingState.position.value == -1) {
            Log.w(logTag, "shouldDelayPluginLoading: ViewState is UNKNOWN")
            return true
        }
        return false
    }

    /**
     * The duration is stored in the timestamp field.
     */
    override fun setAodDeburnInDuration(duration: Long) {
        if (newState.timestamp.value != duration) {
            newState.timestamp.value = duration
            renderingState.timestamp.copyFrom(newState.timestamp)
        }
        applyStateChanges()
    }

    /**
     * The offset is stored in selectedIndex.
     */
    override fun setDeburnInOffset(offset: Int) {
        if (newState.selectedIndex.value != offset) {
            newState.selectedIndex.value = offset
            renderingState.selectedIndex.copyFrom(newState.selectedIndex)
        }
        applyStateChanges()
    }

    /**
     * The return value is whatever handleReturnCall last stored, so it reflects this request only
     * if the plugin replies before dispatchBundle returns.
     */
    override fun getClockBounds(): Rect? {
        // 插件通过 onVisibleRectReturn 回传可见区域
        BundleDispatcher.dispatchBundle(plugin, API_GET_CLOCK_ONSCREEN_VISIBILITY, null)
        return visibleRect
    }

    /**
     * Returns false when nothing is loaded. Otherwise it reverses loadPlugin: removes the view,
     * sends release, stops listening and clears both package names and the wrapper.
     */
    override fun unloadPlugin(): Boolean {
        val wrapper = plugin
        if (wrapper == null) {
            return false
        }

        val view = wrapper.findView(0)
        pluginViewRoot.removeView(view)

        wrapper.sendEvent("release", null)
        wrapper.unregisterListener(this)

        HostLibraryInitializer.getInstance().removeConfigurationListener(this)
        plugin = null
        loadedApkPkgName = null
        pluginPackageName = null
        return true
    }

    /**
     * Derives renderingState.mainState from newState; the first matching branch wins, and every
     * fallback renders "com.oplus.keyguard.clock.base" with excludeFontHeight false.
     */
    private fun updateRenderingStyleData() {
        val flavor = newState.mainState.value.styleOwner
        val pluginPkgName = newState.mainState.value.pluginPkgName

        val stateValue = newState.position.value
        val isBaseClock = KeyguardStyleUtils.isBaseClock(pluginPkgName)
        // Example: position 0x1A gives 0x1A and 0x12 = 0x12, so the base clock is used even when
        // the base clock was requested. Its first argument is "" and newState's style data moves
        // to the fourth argument.
        if ((stateValue and 0x12) == 0x12) {
            renderingState.mainState.value = StyleData("", "com.oplus.keyguard.clock.base", flavor, newState.mainState.value.styleData, false)
            if (!isBaseClock) {
                Log.d(logTag, "updateRenderingStyleData: $pluginPkgName switch to baseClock when SUPER_POWER_SAVE")
            }
        } else if (isBaseClock) {
            renderingState.mainState.copyFrom(newState.mainState)
        } else if ((stateValue and 0xa) == 0xa
            && !FeatureUtils.isPictorialKeyguardEnabled(context, pluginPkgName)) {
            renderingState.mainState.value = StyleData("", "com.oplus.keyguard.clock.base", flavor, newState.mainState.value.styleData, false)
            Log.d(logTag, "updateRenderingStyleData: $pluginPkgName switch to baseClock when PICTORIAL_AUTO_PLAY")
        } else if ("com.oplus.keyguard.clock.big" == pluginPkgName && !FeatureUtils.isBigClockThemeEnabled()) {
            // copy keeps styleData and flavor and changes only the package and excludeFontHeight.
            renderingState.mainState.value = newState.mainState.value.copy(pluginPkgName = "com.oplus.keyguard.clock.base", excludeFontHeight = false)
            Log.d(logTag, "updateRenderingStyleData: BigClock switch to baseClock when not support big clock")
        } else if ((stateValue and 6) == 6
            && !FeatureUtils.isDualClockEnabled(context, pluginPkgName)) {
            renderingState.mainState.value = newState.mainState.value.copy(pluginPkgName = "com.oplus.keyguard.clock.base", excludeFontHeight = false)
            Log.d(logTag, "updateRenderingStyleData: $pluginPkgName switch to baseClock when not support dual clock")
        } else if (pluginPkgName.isNullOrEmpty()) {
            Log.w(logTag, "updateRenderingStyleData: pluginPkgName is null or empty, unload plugin.")
            renderingState.mainState.copyFrom(newState.mainState)
        } else {
            renderingState.mainState.copyFrom(newState.mainState)
        }
    }

    fun updateClockData(
        styledData: String?, pluginPkgName: String?,
        flavor: String?, isExcludeFontHeight: Boolean
    ) {
        val actualStyleData = if (styledData.isNullOrEmpty()) {
            ""
        } else {
            styledData
        }

        // Flavor is not compared, so a call that changes only flavor leaves newState untouched,
        // although applyStateChanges still runs.
        val pluginPkgNameChanged = !TextUtils.equals(
            newState.mainState.value.pluginPkgName, pluginPkgName)

        val excludeFontHeightChanged = newState.mainState.value.excludeFontHeight != isExcludeFontHeight

        // 检查 pluginPkgName、excludeFontHeight、styleData 是否有变化
        if (pluginPkgNameChanged || excludeFontHeightChanged ||
            !TextUtils.equals(newState.mainState.value.styleData, actualStyleData)) {
            newState.mainState.value = StyleData(actualStyleData, pluginPkgName, flavor, excludeFontHeight = isExcludeFontHeight)

            // Must follow the write to newState, because updateRenderingStyleData reads
            // newState.mainState.
            updateRenderingStyleData()

            // A stored change clears styleDataResult and sets loadFlags to 4.
            styleDataResult = ""
            loadFlags = 4
        }
        applyStateChanges()
    }

    override fun registerListener(callback: EventListener2) {
        // Any other listener type throws IllegalArgumentException, and a listener already present
        // is not added again.
        require(callback is ClockUI.ClockUIListener) {
            "callback type must be IOplusKeyguardStyleClock.Callback"
        }
        if (!listeners.contains(callback)) {
            listeners.add(callback)
        }
    }

    companion object
}

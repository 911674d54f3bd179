/*
 * Hosts a keyguard widget style plugin that is built by reflection from another package, and turns
 * host-side setters into events for that plugin. Each setter writes its value into the configured
 * state and copies it into the rendering state. It then calls applyStateChanges, which sends
 * onClockSizeChanged or setAodStyleType when the rendered and rendering indexes differ. Loading
 * first waits on a region check that runs on a background thread through a content provider call;
 * the result is cached in companion fields that every instance in the process shares. The style
 * JSON is parsed into a data config, and its grid string, the device features and the UI state
 * together decide whether the configured style or an empty StyleData is rendered.
 */
package com.oplus.keyguard.plugin

import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import com.google.gson.GsonBuilder
import com.oplus.keyguard.EventListener2
import com.oplus.keyguard.UIHost
import com.oplus.keyguard.WidgetUI
import com.oplus.keyguard.WidgetUI.WidgetUIListener
import com.oplus.keyguard.comm.KeyguardStyleWrapper
import com.oplus.keyguard.config.WidgetsDataConfig
import com.oplus.keyguard.config.WidgetsDataConfigTypeAdapter
import com.oplus.keyguard.config.WidgetsStyleConfig
import com.oplus.keyguard.config.WidgetsStyleConfigTypeAdapter
import com.oplus.keyguard.config.fromJsonString
import com.oplus.keyguard.initiallizer.HostLibraryInitializer
import com.oplus.keyguard.util.FeatureUtils
import com.oplus.keyguard.util.KeyguardStyleUtils
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * Keyguard widget plugin host.
 *
 * Loads the Keyguard widget style plugin from its package and keeps three
 * state holders: the configured state, the rendering state and the rendered state.
 *
 * Widgets are only rendered when the device supports them and the region check
 * allows it. The region check runs on a background thread and is retried up to
 * 20 times before the device is treated as unsupported.
 */
class WidgetPlugin(
    context: Context,
    pluginContainer: ViewGroup,
    pluginCallback: WidgetUIListener,
    filterIndependentCallbacks: (CopyOnWriteArrayList<EventListener2>) -> Iterable<EventListener2>
) : PluginHost(context, 4, pluginContainer, pluginCallback, filterIndependentCallbacks), WidgetUI {

    companion object {
        @Volatile
        private var checkRetries: Int = 0

        // -1: not checked yet, 0: not supported, 1: supported
        @Volatile
        private var engineApproved: Int = -1

        @Volatile
        private var crashAvoidActionEnable: Int = -1

        /**
         * When a result is cached, this calls back at once and returns false. Otherwise it starts
         * a thread, returns true, and runs the callback on that thread, so callers must post back
         * to their own thread themselves, as loadPlugin does.
         */
        private fun evaluateEngineApproved(context: Context, callback: Function1<Boolean, Unit>): Boolean {
            if (engineApproved != -1) {
                callback(engineApproved == 1)
                return false
            }
            thread {
                Log.i("WidgetPlugin", "checkWidgetSupportState: start checking")
                val region = Uri.parse("content://com.nearme.instant.setting")
                try {
                    val client = context.contentResolver.acquireUnstableContentProviderClient(region)
                    val count = checkRetries
                    val packageName = context.packageName
                    Log.i("WidgetPlugin", "checkWidgetSupportState clientObject: $client, count: $count, packageName: $packageName")
                    if (client == null) {
                        // With no provider client, the system UI package counts as approved.
                        // Elsewhere the state stays -1 and checkRetries grows, so a later
                        // loadPlugin runs the check again. After 20 misses checkRetries is 20, and
                        // the 21st miss sets 0.
                        if (context.packageName == "com.android.systemui") {
                            engineApproved = 1
                        } else if (checkRetries >= 20) {
                            engineApproved = 0
                        } else {
                            checkRetries++
                            engineApproved = -1
                        }
                    } else {
                        // The provider's isRegionAllowed answer settles the state at once; a null
                        // bundle or a missing "result" key reads as false, which gives 0.
                        val result = client.call("isRegionAllowed", null, null)
                        val boolean = result?.getBoolean("result", false) ?: false
                        Log.i("WidgetPlugin", "checkWidgetSupportState bundle: $result, isRegionAllowed: $boolean")
                        engineApproved = if (boolean) 1 else 0
                    }
                } catch (tr: Throwable) {
                    // Any exception, including one thrown by call, also leaves -1 for another
                    // attempt until checkRetries exceeds 20, and then sets 0.
                    if (checkRetries > 20) {
                        engineApproved = 0
                    } else {
                        checkRetries++
                        engineApproved = -1
                    }
                    Log.e("WidgetPlugin", "checkWidgetSupportState: check widget support state error", tr)
                }
                Log.i("WidgetPlugin", "checkWidgetSupportState widgetSupportState: $engineApproved")
                // The callback receives false both for 0 and for a pending retry (-1), so only a
                // finished approval leads to a load.
                callback(engineApproved == 1)
            }
            return true
        }

        // True when the crash avoidance for style widgets is switched on in global settings
        private fun isEngineAllowed(context: Context): Boolean {
            return Settings.Global.getInt(context.contentResolver, "style_widget_remove_crash_avoid", 0) == 1
        }
    }

    // ----------------- GsonInitializer -----------------
    private object StyleConfigGsonInitializer {
        /**
         * Passed to fromJsonString as the builder hook, so the style JSON is parsed through
         * WidgetsStyleConfigTypeAdapter.
         */
        fun configure(gsonBuilder: GsonBuilder) {
            gsonBuilder.registerTypeAdapter(WidgetsStyleConfig::class.java, WidgetsStyleConfigTypeAdapter())
        }
    }

    private object DataConfigGsonInitializer {
        /**
         * Same hook for the nested widgets data string, parsed through
         * WidgetsDataConfigTypeAdapter.
         */
        fun configure(gsonBuilder: GsonBuilder) {
            gsonBuilder.registerTypeAdapter(WidgetsDataConfig::class.java, WidgetsDataConfigTypeAdapter())
        }
    }

    // ----------------- 状态机实现 -----------------
    private val widgetConfig: DualIndexPlugin = DualIndexPlugin()
    private val widgetRendering: DualIndexPlugin = DualIndexPlugin()
    private val widgetRendered: DualIndexPlugin = DualIndexPlugin()

    /**
     * PluginHost reads the three holders through these overrides: widgetConfig holds the values
     * callers set, widgetRendering holds what should be shown next, and widgetRendered is what the
     * shown code reads to build events.
     */
    override val renderedState: DualIndexPlugin get() = widgetRendered
    override val renderingState: DualIndexPlugin get() = widgetRendering
    override val newState: DualIndexPlugin get() = widgetConfig

    override val logTag: String = "WidgetPlugin"

    /**
     * Set from the plugin's onVisibleRectReturn reply; it is null until that reply arrives, or
     * when the bundle lacks the key.
     */
    private var rect: Rect? = null
    /**
     * Parsed in updateStyleConfig; in the system UI host its gridDataString decides whether
     * anything is rendered.
     */
    private var config: WidgetsDataConfig? = null

    /**
     * 计算渲染如果表现的StyleData，若当前不渲染，则为默认值，若渲染时不变
     */
    private fun updateRenderingStyleData() {
        // Any one of these three device-level checks blocks widgets whatever the UI state,
        // including isEngineAllowed returning true; the rendering style then becomes an empty
        // StyleData.
        if (FeatureUtils.isColorOs1600OdcEnabled() || !FeatureUtils.isKeyguardWidgetSupported() || isEngineAllowed(context)) {
            Log.w(this.logTag, "updateRenderingStyleData: device can not show widget! confidential version:${FeatureUtils.isColorOs1600OdcEnabled()} support widget: ${FeatureUtils.isKeyguardWidgetSupported()}crashAvoidActionEnable: ${crashAvoidActionEnable}")
            widgetRendering.mainState.value = StyleData()
            return
        }

        val isSystemUi = HostLibraryInitializer.getInstance().isSystemUi
        if (isSystemUi) {
            // When both bits 0x02 and 0x20 of position are set, nothing renders. For example, 0x23
            // masks to 0x22 (34) and renders empty, while 0x21 masks to 0x20 and goes on to the
            // grid check.
            if (((widgetConfig.position.value as Int) and 0x22) == 34) {
                widgetRendering.mainState.value = StyleData()
            } else {
                val gridDataString = config?.gridDataString
                // A null, blank or literal "[]" grid leaves no widgets to place, so an empty style
                // is rendered.
                if (gridDataString == null || gridDataString.isBlank() || gridDataString == "[]") {
                    widgetRendering.mainState.value = StyleData()
                } else {
                    widgetRendering.mainState.copyFrom(widgetConfig.mainState)
                }
            }
            return
        }

        // Outside system UI, only uiState 2 or 5 copies the configured style, and every other
        // state renders empty; the cast assumes visibility always holds a UiState.
        val existUiState = (widgetConfig.visibility.value as UiState).uiState
        if (existUiState == 2 || existUiState == 5) {
            widgetRendering.mainState.copyFrom(widgetConfig.mainState)
        } else {
            widgetRendering.mainState.value = StyleData()
        }
    }

    override fun setState(value: Int) {
        // Only a changed position is stored and mirrored into rendering. The style is recomputed
        // only when bit 0 is clear: 4 recomputes, while 5 keeps the previous rendering style.
        // applyStateChanges runs in both cases.
        if (widgetConfig.position.value as Int != value) {
            widgetConfig.position.value = value
            widgetRendering.position.copyFrom(widgetConfig.position)
            if ((value and 1) == 0) {
                updateRenderingStyleData()
            }
            loadFlags = 4
        }
        this.applyStateChanges()
    }

    fun setAodStyleType(aodStyleType: Int) {
        // A changed AOD style type is mirrored into rendering; applyStateChanges then emits
        // setAodStyleType if rendered and rendering differ.
        if (widgetConfig.primaryIndex.value as Int != aodStyleType) {
            widgetConfig.primaryIndex.value = aodStyleType
            widgetRendering.primaryIndex.copyFrom(widgetConfig.primaryIndex)
        }
        this.applyStateChanges()
    }

    fun setClockSize(clockSize: Int) {
        // Same pattern for the clock size, which reaches the plugin as onClockSizeChanged.
        if (widgetConfig.secondaryIndex.value as Int != clockSize) {
            widgetConfig.secondaryIndex.value = clockSize
            widgetRendering.secondaryIndex.copyFrom(widgetConfig.secondaryIndex)
        }
        this.applyStateChanges()
    }

    override fun applyStateChanges(): UIHost? {
        // Nothing is sent when the base class yields no host. stateBundle is shared, so each event
        // clears it after sending to keep its keys out of the next event.
        val host = super.applyStateChanges() ?: return null

        if (widgetRendered.secondaryIndex.hasChanged(widgetRendering.secondaryIndex)) {
            // The value sent is read from widgetRendered after the base applyStateChanges has run.
            stateBundle.putInt("clockSizeState", widgetRendered.secondaryIndex.value as Int)
            host.sendEvent("onClockSizeChanged", stateBundle)
            stateBundle.clear()
        }

        if (widgetRendered.primaryIndex.hasChanged(widgetRendering.primaryIndex)) {
            stateBundle.putInt("aodStyleType", widgetRendered.primaryIndex.value as Int)
            host.sendEvent("setAodStyleType", stateBundle)
            stateBundle.clear()
        }
        return host
    }

    override fun loadPlugin(pluginPkgName: String?): Boolean {
        if (pluginPkgName == null || pluginPkgName.isEmpty()) {
            Log.w(this.logTag, "loadPluginReal: pluginPkgName is null or empty")
            return false
        }
        // A cached 0 refuses every load for the rest of the process.
        if (engineApproved == 0) {
            Log.w(this.logTag, "loadPluginReal: device can not show widget! engine enable: ${engineApproved}")
            return false
        } else if (engineApproved == -1) {
            Log.w(this.logTag, "loadPluginReal: waiting for engine check enable")
            // The load returns false while the check is pending. The callback posts to
            // pluginViewRoot, so requestLoad runs on that view's thread, and only when the device
            // is approved and nothing was loaded in the meantime.
            evaluateEngineApproved(context) { approved: Boolean ->
                Log.w(this@WidgetPlugin.logTag, "loadPluginReal: checkWidgetSupportState end $approved")
                this@WidgetPlugin.pluginViewRoot.post {
                    if (approved && !this@WidgetPlugin.isPluginLoaded()) {
                        this@WidgetPlugin.requestLoad()
                    }
                }
            }
            return false
        }
        try {
            // The plugin gets a context of its own package with resources synced from the host,
            // and is constructed by reflection from the host context and the plugin context.
            val pluginContext = KeyguardStyleUtils.createPluginContext(context, pluginPkgName)
            if (pluginContext == null) {
                Log.e(this.logTag, "loadPluginReal: Plugin($pluginPkgName) context create failed")
                return false
            }
            KeyguardStyleUtils.syncResources(context, pluginContext)
            val constructor = pluginContext.classLoader
                .loadClass("com.oplus.keyguard.style.widgets.container.KeyguardStyleWidgetsPlugin")
                .getConstructor(Context::class.java, Context::class.java)
            constructor.isAccessible = true
            val instance = constructor.newInstance(this.context, pluginContext)
            val wrapper = KeyguardStyleWrapper(instance)
            val view = wrapper.findView(16)
            // The wrapper is kept only when it has a handler and finds a view for 16; otherwise
            // nothing is stored and the result comes from isPluginLoaded.
            if (wrapper.hasAnyHandler() && view != null) {
                this.pluginPackageName = pluginPkgName
                this.plugin = wrapper
                // unloadPlugin undoes both registrations made here.
                wrapper.registerListener(this)
                HostLibraryInitializer.getInstance().addConfigurationListener(this)
            } else {
                Log.w(this.logTag, "loadPluginReal: Plugin $instance wrap fail!")
            }
        } catch (tr: Throwable) {
            Log.e(this.logTag, "loadPluginReal: Load plugin($pluginPkgName) error", tr)
            return false
        }
        return this.isPluginLoaded()
    }

    override fun onLoadResult(show: Boolean) {
        if (show) {
            // Filtered listeners are notified first and pluginCallback last; the cast relies on
            // registerListener admitting only WidgetUIListener.
            for (listener in this.filterIndependentCallbacks(listeners) as Iterable<*>) {
                (listener as WidgetUIListener).onShow2()
            }
            (this.pluginCallback as WidgetUIListener).onShow2()
        } else {
            for (listener in this.filterIndependentCallbacks(listeners) as Iterable<*>) {
                (listener as WidgetUIListener).onHide2()
            }
            (this.pluginCallback as WidgetUIListener).onHide2()
        }
    }

    override fun isPluginLoaded(): Boolean {
        return super.isPluginLoaded()
    }

    override fun setUiState(uiState: Int, flag: Boolean) {
        super.setUiState(uiState, flag)
        // Runs after the base call. It recomputes the style, sets loadFlags and applies the
        // changes only when the stored visibility's uiState differs from the given one.
        if ((widgetConfig.visibility.value as UiState).uiState != uiState) {
            updateRenderingStyleData()
            loadFlags = 4
            applyStateChanges()
        }
    }

    override fun registerListener(callback: EventListener2) {
        // Other listener types are rejected with IllegalArgumentException, and a duplicate is
        // ignored, so each callback is held once.
        if (callback !is WidgetUIListener) {
            throw IllegalArgumentException("callback type must be IOplusKeyguardStyleWidget.Callback")
        }
        if (!listeners.contains(callback)) {
            listeners.add(callback)
        }
    }

    override fun isPluginBusy(): Boolean {
        // Loading is held off while the rendering position is -1 or the rendering uiState is 0;
        // both cases are logged as unknown.
        return when {
            (widgetRendering.position.value as Int) == -1 -> {
                Log.w(this.logTag, "shouldDelayPluginLoading: ViewState is UNKNOWN")
                true
            }

            (widgetRendering.visibility.value as UiState).uiState == 0 -> {
                Log.w(this.logTag, "shouldDelayPluginLoading: UiState is UNKNOWN")
                true
            }

            else -> false
        }
    }

    override fun unloadPlugin(): Boolean {
        // Returns false when nothing is loaded. "release" is sent while this host is still the
        // plugin's listener, and the fields are nulled last, which makes isPluginLoaded report the
        // unload.
        val plugin = this.plugin ?: return false
        plugin.sendEvent("release", null)
        plugin.unregisterListener(this)
        HostLibraryInitializer.getInstance().removeConfigurationListener(this)
        this.plugin = null
        this.pluginPackageName = null
        return true
    }

    override fun handleReturnCall(methodName: String, bundle: Bundle?) {
        if (methodName == "onVisibleRectReturn") {
            // The typed getParcelable overload exists only from Android 13 (API 33).
            rect = bundle?.getParcelable("visibleRect", Rect::class.java)
        } else {
            Log.w(this.logTag, "unknown return method: $methodName, send to host or plugin")
        }
    }

    fun updateStyleConfig(styleJson: String?, firstExtra: String?, secondExtra: String?) {
        // A null JSON and an empty JSON both become "", so either compares equal to a stored empty
        // style.
        val styleData = if (styleJson == null || styleJson.length == 0) "" else styleJson
        // Because && binds tighter than ||, this reparses when the JSON changed, or when it is
        // empty while a plugin is loaded, so clearing the style still resets a live plugin. An
        // unchanged non-empty JSON only reapplies state.
        if (!TextUtils.equals((widgetConfig.mainState.value as StyleData).styleData, styleData) || styleData.isEmpty() && isPluginLoaded()) {
            val styleConfig = WidgetsStyleConfig::class.java.fromJsonString(styleData, StyleConfigGsonInitializer::configure)
            // The data config comes from the styleWidgetsConfig string nested inside the parsed
            // style config, not from styleJson itself.
            config = WidgetsDataConfig::class.java.fromJsonString(styleConfig?.styleWidgetsConfig, DataConfigGsonInitializer::configure)
            widgetConfig.mainState.value = StyleData(styleData, firstExtra, secondExtra)
            updateRenderingStyleData()
            styleDataResult = ""
            loadFlags = 4
        }
        this.applyStateChanges()
    }
}

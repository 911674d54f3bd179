/*
 * Hosts a base UI plugin from another package and attaches its view to the keyguard container.
 * loadPlugin builds a context for that package, loads a fixed class through its class loader and
 * wraps the instance. Only when the wrapper has a handler and a view does it record the plugin and
 * listen for events and configuration changes; unloadPlugin undoes those steps. Setters write
 * newState, copy the changed field into renderingState and then call applyStateChanges. That call
 * forwards the bottom area color when its state field differs between renderedState and
 * renderingState.
 */
package com.oplus.keyguard.plugin

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import com.oplus.keyguard.BaseUI
import com.oplus.keyguard.EventListener2
import java.util.concurrent.CopyOnWriteArrayList
import com.oplus.keyguard.UIHost
import com.oplus.keyguard.comm.KeyguardStyleWrapper
import com.oplus.keyguard.initiallizer.HostLibraryInitializer
import com.oplus.keyguard.util.KeyguardStyleUtils

/**
 * Keys of the bundle sent with API_SET_BOTTOM_AREA_COLOR, filled from isLight and color of
 * renderedState.state.value.
 */
private const val KEY_IS_LIGHT = "isLight"

private const val KEY_COLOR = "color"

private const val API_SET_BOTTOM_AREA_COLOR = "setBottomAreaColor"

/**
 * Loaded through the plugin context's class loader, so it must exist in the plugin package with a
 * public constructor taking two Context values.
 */
private const val CLASS_BASE_UI = "com.oplus.keyguard.KeyguardBaseUIPlugin"

/**
 * Passes the fixed value 8 to PluginHost; filterIndependentCallbacks picks which registered
 * listeners onLoadResult notifies besides pluginCallback.
 */
class BaseUiPlugin(
    context: Context,
    pluginContainer: ViewGroup,
    pluginCallback: BaseUI.BaseUIListener,
    filterIndependentCallbacks: (CopyOnWriteArrayList<EventListener2>) -> Iterable<EventListener2>
) : PluginHost(
    context,
    8,
    pluginContainer,
    pluginCallback, filterIndependentCallbacks
), BaseUI {
    override val logTag: String = "BaseUIPlugin"

    /**
     * Each of the three state views returns its own instance, so copyFrom and hasChanged always
     * work on two separate snapshots.
     */
    private val currentState: ToggleStylePlugin = ToggleStylePlugin()

    private val changeState: ToggleStylePlugin = ToggleStylePlugin()

    private val lastSentState: ToggleStylePlugin = ToggleStylePlugin()

    override val newState: ToggleStylePlugin
        get() = currentState

    override val renderedState: ToggleStylePlugin
        get() = lastSentState

    override val renderingState: ToggleStylePlugin
        get() = changeState

    override fun isPluginLoaded(): Boolean = super<PluginHost>.isPluginLoaded()

    /**
     * Returns false at once for a null or empty name. Otherwise any exception while loading is
     * logged and swallowed, and the result comes from isPluginLoaded(), so a wrap failure returns
     * whatever loaded state existed before.
     */
    override fun loadPlugin(pluginPkgName: String?): Boolean {
        if (pluginPkgName.isNullOrEmpty()) {
            Log.w(logTag, "loadPluginReal: pluginPkgName is null or empty")
            return false
        }

        kotlin.runCatching {
            val pluginContext = KeyguardStyleUtils.createPluginContext(context, pluginPkgName)
            if (pluginContext == null) {
                Log.e(logTag, "loadPluginReal: Plugin(${pluginPkgName}) context create failed")
                // runCatching is inline, so this return leaves loadPlugin directly and onFailure
                // does not log it.
                return false
            }

            KeyguardStyleUtils.syncResources(context, pluginContext)

            val clazz = pluginContext.classLoader.loadClass(CLASS_BASE_UI)
            // The host context is passed first and the plugin context second.
            val pluginObject = clazz.getConstructor(Context::class.java, Context::class.java).apply {
                isAccessible = true
            }.newInstance(context, pluginContext)

            val wrapper = KeyguardStyleWrapper(pluginObject)
            // unloadPlugin looks up view 15 again to remove it, so both calls must use the same
            // value.
            val baseUiView = wrapper.findView(15)

            // Nothing is recorded or attached unless both checks pass. The package name, wrapper,
            // listener, view and configuration listener are then set together, and unloadPlugin
            // reverses all of them.
            if (wrapper.hasAnyHandler() && baseUiView != null) {
                pluginPackageName = pluginPkgName
                plugin = wrapper
                wrapper.registerListener(this)

                pluginViewRoot.addView(baseUiView)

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
     * A successful load fires onShow and a failed one onHide, first on the filtered listeners of
     * BaseUIListener type and then on pluginCallback.
     */
    override fun onLoadResult(loaded: Boolean) {
        if (loaded) {
            filterIndependentCallbacks(listeners).filterIsInstance<BaseUI.BaseUIListener>().forEach(BaseUI.BaseUIListener::onShow)
            (pluginCallback as BaseUI.BaseUIListener).onShow()
        } else {
            filterIndependentCallbacks(listeners).filterIsInstance<BaseUI.BaseUIListener>().forEach(BaseUI.BaseUIListener::onHide)
            (pluginCallback as BaseUI.BaseUIListener).onHide()
        }
    }

    /**
     * No return call is handled here; each one is only logged.
     */
    override fun handleReturnCall(methodName: String, bundle: Bundle?) {
        Log.w(logTag, "unknown return method: $methodName, send to host or plugin")
    }

    override fun applyStateChanges(): UIHost? {
        // When the base step yields no host, nothing is sent and null is returned.
        val host = super.applyStateChanges() ?: return null

        // 更新底部区域的颜色
        if (renderedState.state.hasChanged(renderingState.state)) {
            stateBundle.putBoolean(KEY_IS_LIGHT, renderedState.state.value.isLight)
            stateBundle.putInt(KEY_COLOR, renderedState.state.value.color)
            host.sendEvent(API_SET_BOTTOM_AREA_COLOR, stateBundle)
            // stateBundle is shared, so it is cleared after each send to keep these keys out of
            // the next event.
            stateBundle.clear()
        }

        return host
    }

    /**
     * The position is copied to renderingState only when it differs, but applyStateChanges runs on
     * every call.
     */
    override fun setState(state: Int) {
        if (newState.position.value != state) {
            newState.position.value = state
            renderingState.position.copyFrom(newState.position)
        }
        applyStateChanges()
    }

    /**
     * Always reports not busy, whereas the clock host reports busy while its position is -1.
     */
    override fun isPluginBusy(): Boolean = false

    /**
     * Returns false when nothing is loaded. Otherwise it removes the view, sends release, stops
     * listening, drops the configuration listener and clears the wrapper and package name, in that
     * order.
     */
    override fun unloadPlugin(): Boolean {
        val wrapper = plugin
        if (wrapper == null) {
            return false
        }

        val view = wrapper.findView(15)
        pluginViewRoot.removeView(view)

        wrapper.sendEvent("release", null)
        wrapper.unregisterListener(this)

        HostLibraryInitializer.getInstance().removeConfigurationListener(this)

        plugin = null
        pluginPackageName = null
        return true
    }

    /**
     * A null or empty styleData is stored as "". Only styleOwner and style data are compared, so a
     * call with the same flavor and data but a new pluginPkgName stores nothing, though
     * applyStateChanges still runs.
     */
    fun updateStyleData(styledData: String?, pluginPkgName: String?, flavor: String?) {
        val actualStyleData = if (styledData.isNullOrEmpty()) {
            ""
        } else {
            styledData
        }

        if (!TextUtils.equals(newState.mainState.value.styleOwner, flavor) ||
            !TextUtils.equals(newState.mainState.value.styleData, actualStyleData)) {
            newState.mainState.value = StyleData(actualStyleData, pluginPkgName, flavor)
            renderingState.mainState.copyFrom(newState.mainState)

            // A stored change clears styleDataResult and sets loadFlags to 4.
            styleDataResult = ""
            loadFlags = 4
        }
        applyStateChanges()
    }

    override fun handleCommand(command: String, bundle: Bundle?) {
        // Commands are not sent directly but queued with the host's flagMask.
        queueAction(flagMask, command, bundle)
    }

    override fun registerListener(callback: EventListener2) {
        // Any other listener type throws IllegalArgumentException, and an already registered
        // listener is not added twice.
        require(callback is BaseUI.BaseUIListener) {
            "callback type must be IOplusKeyguardStyleBaseUI.Callback"
        }
        if (!listeners.contains(callback)) {
            listeners.add(callback)
        }
    }

    companion object
}

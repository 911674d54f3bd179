/*
 * Holds one UI plugin and keeps it in step with the host's state by sending it one bundled event
 * per changed value. Each public setter writes newState and copies changed parts into
 * renderingState, then calls applyStateChanges. applyStateChanges first loads, reloads or unloads
 * the plugin through ensurePluginLoaded according to loadFlags. It then sends an event for each
 * renderedState part whose sync from renderingState returns true, and finally sends any queued
 * commands not yet sent. Events coming back from the plugin go through onEvent: replies ending in
 * "Return" are stored or handed to the subclass, and all others are passed on to the listeners and
 * pluginCallback.
 */
package com.oplus.keyguard.plugin

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.oplus.keyguard.EventListener2
import com.oplus.keyguard.UIHost
import com.oplus.keyguard.comm.BundleDispatcher
import com.oplus.keyguard.listener.ConfigurationListener
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * filterIndependentCallbacks picks which registered listeners receive non-reply events, and
 * flagMask decides which queueAction masks this host accepts.
 */
abstract class PluginHost(
    protected final val context: Context,
    final val flagMask: Int,
    protected final val pluginViewRoot: ViewGroup,
    protected final val pluginCallback: EventListener2,
    protected final val filterIndependentCallbacks: (CopyOnWriteArrayList<EventListener2>) -> Iterable<EventListener2>) : UIHost, ConfigurationListener, EventListener2 {

    /**
     * ensurePluginLoaded tests these as bits, and UNLOAD (2) is checked before LOAD (1); a value
     * with neither bit set, such as CHECK_LOAD (4), reaches the branch that reloads only when
     * needed.
     */
    companion object {
        const val LOAD_PLUGIN_FLAG_CHECK_LOAD = 4
        const val LOAD_PLUGIN_FLAG_INVALID = 0
        const val LOAD_PLUGIN_FLAG_LOAD = 1
        const val LOAD_PLUGIN_FLAG_UNLOAD = 2
    }

    protected abstract val logTag: String
    /**
     * Starts at INVALID (0), which makes ensurePluginLoaded return the current plugin unchanged.
     */
    protected var loadFlags: Int = 0
    /**
     * newState holds the last requested values, renderingState holds values waiting to be sent,
     * and renderedState holds what the plugin was last sent.
     */
    protected abstract val newState: BasePlugin
    protected abstract val renderedState: BasePlugin
    protected abstract val renderingState: BasePlugin

    protected var plugin: UIHost? = null
    /**
     * ensurePluginLoaded compares this with the package in renderingState's main state to decide
     * whether a reload is needed.
     */
    var pluginPackageName: String? = null
        protected set
    private var debugData: String? = ""
    /**
     * Entries stay queued across loads, and isSent keeps each one from being sent twice to the
     * same plugin.
     */
    private val pendingActions = CopyOnWriteArrayList<CommandParams>()
    protected var styleDataResult: String? = ""

    /**
     * Receives every "...Return" event except the style data and debug data replies.
     */
    abstract fun handleReturnCall(eventName: String, extras: Bundle?)
    abstract fun loadPlugin(packageName: String?): Boolean
    abstract fun unloadPlugin(): Boolean
    /**
     * While this returns true, applyStateChanges sends nothing and leaves loadFlags and the
     * rendering state as they are, so a later call can retry.
     */
    abstract fun isPluginBusy(): Boolean

    /**
     * Sends an event to the loaded plugin.
     */
    override fun sendEvent(eventName: String?, extras: Bundle?) {
        BundleDispatcher.dispatchBundle(this.plugin, eventName, extras)
    }

    @Override
    override fun onEvent(eventName: String?, extras: Bundle?) {
        var bundle: Bundle? = extras
        if (eventName == null) {
            Log.w(logTag, "onCall: callback method name is null !")
        } else {
            // Replies from the plugin are consumed here and never reach the listeners or
            // pluginCallback.
            if (eventName.endsWith("Return")) {
                when (eventName) {

                    "onStyleDataReturn" -> {
                        // A null bundle stores null, while a bundle without the key stores "".
                        this.styleDataResult = if (bundle != null) bundle.getString("styleData", "") else null
                    }

                    "onDebugDataReturn" -> {
                        this.debugData = if (bundle != null) bundle.getString("DebugData", "") else null
                    }

                    else -> handleReturnCall(eventName, bundle)
                }
            } else {
                // Filtered listeners are notified first, and pluginCallback always receives the
                // event last.
                var it = filterIndependentCallbacks.invoke(this.listeners).iterator()

                while (it.hasNext()) {
                    val next = it.next()

                    next.onEvent(eventName, bundle)
                }
                this.pluginCallback.onEvent(eventName, bundle)
            }
        }
    }

    override fun findView(id: Int): View? {
        return this.plugin?.findView(id)
    }

    abstract fun onLoadResult(success: Boolean)

    /**
     * Queues a command for the plugin when the mask covers this host's flag, replacing an equal pending one.
     */
    fun queueAction(mask: Int, method: String, extras: Bundle?) {
        // Every flagMask bit must be set in mask: for flagMask 2, mask 3 passes (3 and 2 = 2) but
        // mask 1 does not; a flagMask of 0 accepts any mask.
        if (mask and this.flagMask == this.flagMask) {
            val commandParams = CommandParams(this.flagMask, method)
            commandParams.extras = extras
            // Removing before adding keeps a single copy of the command and moves it to the end of
            // the send order with the new extras.
            this.pendingActions.remove(commandParams)
            this.pendingActions.add(commandParams)
            applyStateChanges()
        }
    }

    val listeners: CopyOnWriteArrayList<EventListener2> = CopyOnWriteArrayList<EventListener2>()
    protected val stateBundle = Bundle()

    open fun isPluginLoaded(): Boolean {
        return plugin != null
    }

    fun setViewState(state: Int) {
        // The value is written to the count part and reaches the plugin as "screenState";
        // applyStateChanges runs even when the value is unchanged, which retries any pending load
        // or send.
        if (this.newState.count.get()!!.toInt() != state) {
            this.newState.count.set(state)
            this.renderingState.count.copyFrom(newState.count)
        }
        applyStateChanges()
    }

    /**
     * Adds the given listener if it is not present yet.
     * @param eventListener listener to add
     */
    @Override
    override fun registerListener(eventListener: EventListener2) {
        // CopyOnWriteArrayList allows duplicates, so this check keeps each listener notified only
        // once.
        if (!this.listeners.contains(eventListener)) {
            this.listeners.add(eventListener)
        }
    }

    /**
     * Removes the given listener if it is present.
     * @param eventListener listener to remove
     */
    override fun unregisterListener(eventListener: EventListener2) {
        if (this.listeners.contains(eventListener)) {
            this.listeners.remove(eventListener)
        }
    }

    /**
     * Returns the plugin that was updated, or null when the plugin is busy or was just unloaded;
     * in both cases nothing is sent.
     */
    protected open fun applyStateChanges(): UIHost? {
        // Loads / unloads the plugin based on the current loading flag, and notifies the UI
        val result = ensurePluginLoaded { success ->
            Log.i(logTag, "loadOrUnloadPlugin result: isPluginLoaded=$success, pluginPackageName=$pluginPackageName, " +
                    "pluginPkgName=${renderingState.mainState.get()!!.pluginPkgName}")
            if (!success) {
                // When a load fails, the wallpaper waiting to be sent is dropped.
                renderingState.secondaryState.reset()
            }
            renderedState.refreshAll()
            // Clearing isSent makes the loop at the end of this method resend every queued command
            // to the newly loaded plugin.
            pendingActions.forEach { it.isSent = false }
            onLoadResult(success)
        }
        if (result == null) {
            return null
        }
        // The same bundle is reused for every callback and cleared after each one.
        if (renderedState.visibility.syncFromIf(renderingState.visibility) { renderedUiState: UiState, renderingUiState: UiState -> renderingUiState != renderedUiState }) {
            stateBundle.putInt("uiState", renderedState.visibility.get()!!.uiState)
            stateBundle.putBoolean("isAnim", renderedState.visibility.get()!!.isAnim)
            result.sendEvent("onUiStateChanged", stateBundle)
            stateBundle.clear()
        }
        if (renderedState.position.syncFrom(renderingState.position)) {
            stateBundle.putInt("viewState", renderedState.position.get()!!.toInt())
            result.sendEvent("onViewStateChanged", stateBundle)
            stateBundle.clear()
        }
        if (renderedState.mainState.syncFrom(renderingState.mainState)) {
            stateBundle.putString("styleData", renderedState.mainState.get()!!.styleData)
            stateBundle.putString("styleOwner", renderedState.mainState.get()!!.styleOwner)
            stateBundle.putString("originStyleData", renderedState.mainState.get()!!.originStyleData)
            stateBundle.putBoolean("excludeFontHeight", renderedState.mainState.get()!!.excludeFontHeight)
            result.sendEvent("setStyleData", stateBundle)
            stateBundle.clear()
        }
        if (renderedState.secondaryState.syncFrom(renderingState.secondaryState)) {
            stateBundle.putParcelable("wallpaperBitmap", renderedState.secondaryState.get()!!.wallpaperBitmap)
            stateBundle.putString("wallpaperBitmapOption", renderedState.secondaryState.get()!!.wallpaperBitmapOption)
            stateBundle.putBundle("wallpaperBitmapOptionData", renderedState.secondaryState.get()!!.wallpaperBitmapOptionData)
            stateBundle.putBoolean("isLiveWallpaper", renderedState.secondaryState.get()!!.isLiveWallpaper)

            // Clears both copies of the wallpaper state before sending it
            renderingState.secondaryState.reset()
            renderedState.secondaryState.reset()
            result.sendEvent("setWallpaperBitmap", stateBundle)
            stateBundle.clear()
        }

        if (renderedState.enabled.syncFrom(renderingState.enabled)) {
            stateBundle.putBoolean("isShowDynamicDepthVideo", renderedState.enabled.get() as Boolean)
            result.sendEvent("applyDynamicDepthVideo",stateBundle)
            stateBundle.clear()
        }
        if (renderedState.count.syncFrom(renderingState.count)) {
            stateBundle.putInt("screenState", renderedState.count.get()!!.toInt())
            result.sendEvent("onClockScreenStateChanged",stateBundle)
            stateBundle.clear()
        }
        // Queued commands always go after the state events, in queue order.
        pendingActions.forEach {
            if (!it.isSent) {
                it.isSent = true
                result.sendEvent(it.command, it.extras)
            }
        }
        return result
    }

    fun setPluginVisible(visible: Boolean) {
        // Stored in the enabled part and sent as "isShowDynamicDepthVideo".
        if (newState.enabled.get() as Boolean != visible) {
            newState.enabled.set(visible)
            renderingState.enabled.copyFrom(newState.enabled)
        }
        applyStateChanges()
    }

    /**
     * Marks the plugin for loading and applies the pending state.
     */
    fun requestLoad() {
        // LOAD forces an unload and a reload even when the same package is already loaded.
        if (loadFlags != LOAD_PLUGIN_FLAG_LOAD) {
            loadFlags = LOAD_PLUGIN_FLAG_LOAD
        }
        applyStateChanges()
    }

    /**
     * Calls onResult only when a load or unload actually happens.
     */
    private fun ensurePluginLoaded(onResult: (success: Boolean) -> Unit): UIHost? {
        if (loadFlags == LOAD_PLUGIN_FLAG_INVALID) {
            return plugin
        }
        // A pending unload takes priority over load and busy checks and always returns null.
        if (loadFlags and LOAD_PLUGIN_FLAG_UNLOAD == LOAD_PLUGIN_FLAG_UNLOAD) {
            this.loadFlags = LOAD_PLUGIN_FLAG_INVALID
            unloadPlugin()
            onResult(false)
            return null
        }
        if (isPluginBusy()) {
            return null
        }
        // The package to load is taken from renderingState's main state.
        val pluginPackageName = renderingState.mainState.get()!!.pluginPkgName
        if (loadFlags and LOAD_PLUGIN_FLAG_LOAD == LOAD_PLUGIN_FLAG_LOAD) {
            this.loadFlags = LOAD_PLUGIN_FLAG_INVALID
            unloadPlugin()
            loadPlugin(pluginPackageName)
            onResult(isPluginLoaded())
            return plugin
        }
        this.loadFlags = LOAD_PLUGIN_FLAG_INVALID
        // TextUtils.equals treats two nulls as equal; for example, with "a" loaded and "b"
        // requested, the plugin is unloaded and "b" is loaded.
        if (!isPluginLoaded() || !TextUtils.equals(this.pluginPackageName, pluginPackageName)) {
            unloadPlugin()
            loadPlugin(pluginPackageName)
            onResult(isPluginLoaded())
        }
        return plugin
    }

    /** Request plugin unload */
    fun requestUnload() {
        if (loadFlags != LOAD_PLUGIN_FLAG_UNLOAD) {
            loadFlags = LOAD_PLUGIN_FLAG_UNLOAD
        }
        // Clearing the main state in both copies stops the next load check from picking up the old
        // package.
        newState.mainState.reset()
        renderingState.mainState.reset()
        applyStateChanges()
    }

    /**
     * Updates the wallpaper bitmap together with its color options.
     */
    fun updateWallpaperBitmap(bitmap: Bitmap?, wallpaperOptions: Bundle?, isLiveWallpaper: Boolean) {
        // Updates that arrive while no plugin is loaded are dropped, not kept for later.
        if (!isPluginLoaded()) {
            return
        }
        // The wallpaper colors are passed on as JSON in wallpaperBitmapOption
        val wallpaperOptionJson = JSONObject()
        // Bundle.getInt returns 0 for a missing key, so -1 appears only when the whole bundle is
        // null.
        wallpaperOptionJson.put("wallpaperColor", wallpaperOptions?.getInt("wallpaperColor") ?: -1)
        wallpaperOptionJson.put("darkWallpaperColor", wallpaperOptions?.getInt("darkWallpaperColor") ?: -1)
        wallpaperOptionJson.put("lightWallpaperColor", wallpaperOptions?.getInt("lightWallpaperColor") ?: -1)
        wallpaperOptionJson.put("wallpaperScene", wallpaperOptions?.getInt("wallpaperScene") ?: -1)
        newState.secondaryState.set(WallpaperBitmap(bitmap, wallpaperOptionJson.toString(), wallpaperOptions, isLiveWallpaper))
        renderingState.secondaryState.copyFrom(newState.secondaryState)
        // Only renderingState keeps the wallpaper, and applyStateChanges clears that copy once it
        // has been sent.
        newState.secondaryState.reset()
        applyStateChanges()
    }

    /**
     * Updates the wallpaper bitmap with an already encoded option string.
     */
    fun updateWallpaperBitmapWithData(bitmap: Bitmap?, wallpaperOptionData: String?, isLiveWallpaper: Boolean) {
        if (!isPluginLoaded()) {
            return
        }
        newState.secondaryState.set(WallpaperBitmap(bitmap, wallpaperOptionData, null, isLiveWallpaper))
        renderingState.secondaryState.copyFrom(newState.secondaryState)
        newState.secondaryState.reset()
        applyStateChanges()
    }

    @Override
    override fun onConfigurationChanged(configuration: Configuration) {
        // Configuration changes go straight to the plugin and skip the state sync.
        val bundle = Bundle()
        bundle.putParcelable("configuration", configuration)
        BundleDispatcher.dispatchBundle(this.plugin, "onClockConfigChanged", bundle)
    }

    open fun setUiState(state: Int, isAnim: Boolean) {
        // Only uiState is compared, so a call with the same state and a different isAnim leaves
        // the stored value as it was.
        if (this.newState.visibility.get()!!.uiState != state) {
            newState.visibility.set(UiState(state, isAnim))
            renderingState.visibility.copyFrom(newState.visibility)
        }
        applyStateChanges()
    }

    /** True while a plugin is loaded into this host. */
    val isAttached: Boolean
        get() = isPluginLoaded()

    /** The style data the loaded plugin reports. */
    val path: String?
        get() = getStyleData()

    /** Asks the loaded plugin to reset its style. */
    fun reset() {
        BundleDispatcher.dispatchBundle(this.plugin, "reset", null)
    }

    fun notifyHostReady() {
        // The warning does not stop the dispatch; the event is sent to whatever plugin value is
        // current.
        if (!isPluginLoaded()) {
            Log.w(logTag, "hostOnReady: Plugin isn`t loaded")
        }
        BundleDispatcher.dispatchBundle(this.plugin, "hostOnReady", null)
    }

    /**
     * Asks the plugin for its style data.
     * @return the style data last reported by the plugin
     */
    fun getStyleData(): String? {
        // The returned value is whatever onEvent last stored from onStyleDataReturn, so it
        // reflects this request only if the reply arrives before dispatchBundle returns.
        BundleDispatcher.dispatchBundle(this.plugin, "getStyleData", null)
        return this.styleDataResult
    }
}

/*
 * Coordinates a clock plugin, a widget plugin and a base UI plugin behind one ClockTheme, so each
 * host call fans out to all three. State changes follow one path: a setter writes the value into
 * clockState, copies it into styleState, then calls applyState, which moves each slot into
 * stateStore and forwards to the plugins only the slots whose applyFrom reports true. Commands
 * wait in pendingCommands and are queued to every plugin once. Events also reach the registered
 * ClockThemeListener callbacks when bit 1 of commandDestination is set. Wallpaper bitmaps are
 * blurred and posted through a ViewActionQueue before they enter the same state path.
 */
package com.oplus.keyguard.plugin

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.gson.GsonBuilder
import com.oplus.keyguard.ClockTheme
import com.oplus.keyguard.ClockTheme.ClockThemeListener
import com.oplus.keyguard.EventListener2
import com.oplus.keyguard.OplusKeyguardStyleClock
import com.oplus.keyguard.color.ColorUtil
import com.oplus.keyguard.config.KeyguardStyleConfig
import com.oplus.keyguard.config.KeyguardStyleConfigTypeAdapter
import com.oplus.keyguard.config.fromJsonString
import com.oplus.keyguard.config.toJsonString
import com.oplus.keyguard.initiallizer.HostLibraryInitializer
import com.oplus.keyguard.util.JsonUtils
import com.oplus.keyguard.util.ViewActionQueue
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Passed to each plugin as its theme, and also a ClockThemeListener whose onShow/onHide family
 * runs the default handling, adjusts the clock container and host registration, then forwards to
 * its own callbacks.
 */
class ThemePlugin(private val context: Context, private val pluginViewRoot: ViewGroup) :
    ClockTheme,
    ClockThemeListener {
    companion object {
        /**
         * Black scrim alpha set on pluginViewRoot itself while the UI state is 5; Color.argb with
         * floats takes values from 0 to 1.
         */
        const val SCRIM_ALPHA: Float = 0.6f
        /**
         * Alpha of scrimView's own black background.
         */
        const val SCRIM_ALPHA_CLOCK: Float = 0.1f
    }

    /**
     * The three plugin fields are assigned in init, each built with this theme and the same
     * listener filter.
     */
    val baseUiPlugin: BaseUiPlugin

    val clockPlugin: KeyguardPluginClock

    /**
     * Holds the wallpaper actions posted by applyWallpaper; applyState calls cancelAll on it
     * before dispatching anything.
     */
    private val viewRootHelper = ViewActionQueue(pluginViewRoot)
    /**
     * Last parsed config. setStyleData seeds the type adapter with it, applyState reads its
     * sub-configs, and isDark clears it.
     */
    private var styleConfig: KeyguardStyleConfig? = null
    /**
     * clockState receives incoming values, styleState is the copy applyState reads, and stateStore
     * holds what was last pushed to the plugins; applyState compares styleState against
     * stateStore.
     */
    private val clockState = BasePlugin()
    private val styleState = BasePlugin()
    private val stateStore = BasePlugin()
    /**
     * Copy-on-write, so the loop in applyState walks a snapshot while applyConfig may add entries.
     * Sent entries stay in the list with isSent set.
     */
    private val pendingCommands = CopyOnWriteArrayList<CommandParams>()
    /**
     * Every forwarding loop iterates callbacks.toList(), a snapshot taken before calling out.
     */
    private val callbacks = CopyOnWriteArrayList<ClockThemeListener>()

    val widgetPlugin: WidgetPlugin

    /**
     * Built on first access, which happens only in updateScrim. It is inserted at index 0 of
     * pluginViewRoot so it sits below the other children. Because updateScrim returns early in
     * system UI, the scrim is never created there.
     */
    private val scrimView by lazy {
        FrameLayout(context).apply {
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(Color.argb(SCRIM_ALPHA_CLOCK, 0f, 0f, 0f))
            this@ThemePlugin.pluginViewRoot.addView(this, 0, layoutParams)
            visibility = View.INVISIBLE
        }
    }

    /**
     * setStyleData and isClockSelected compare this with the requested package after applyState,
     * only to log a mismatch.
     */
    override fun getTitle(): String? = clockPlugin.pluginPackageName

    init {
        // Plugins only notify the callbacks that are not already registered on this theme
        val filterOutNewCallback = { callbacksList: CopyOnWriteArrayList<EventListener2> ->
            callbacksList.filter { callback: EventListener2 ->
                !callbacks.contains(callback)
            }
        }

        this.baseUiPlugin = BaseUiPlugin(context, pluginViewRoot, this, filterOutNewCallback)
        this.widgetPlugin = WidgetPlugin(context, pluginViewRoot, this, filterOutNewCallback)
        this.clockPlugin = KeyguardPluginClock(context, pluginViewRoot, this, filterOutNewCallback)
    }

    override fun setAodDeburnInDuration(offset: Long) {
        clockPlugin.setAodDeburnInDuration(offset)
    }

    /**
     * The same offset also goes to widgetPlugin.setClockSize.
     */
    override fun setDeburnInOffset(offset: Int) {
        clockPlugin.setDeburnInOffset(offset)
        widgetPlugin.setClockSize(offset)
    }

    /**
     * Reloads every plugin whose package equals pluginName. The three checks are independent, so a
     * name matching several plugins reloads each of them. pluginUseful is only logged. The clock
     * is matched on loadedApkPkgName, the others on pluginPackageName. TextUtils.equals treats two
     * nulls as equal, so a null name reloads any plugin whose package is also null.
     */
    fun onPluginChange(pluginUseful: Boolean, pluginName: String?) {
        if (TextUtils.equals(clockPlugin.loadedApkPkgName, pluginName)) {
            Log.d(
                "ThemePlugin",
                "onPluginChange: clockPlugin=" + pluginName + ", pluginUseful=" + pluginUseful
            )
            clockPlugin.requestLoad()
        }
        if (TextUtils.equals(widgetPlugin.pluginPackageName, pluginName)) {
            Log.d(
                "ThemePlugin",
                "onPluginChange: widgetPlugin=" + pluginName + ", pluginUseful=" + pluginUseful
            )
            widgetPlugin.requestLoad()
        }
        // This early return skips only the base UI reload; the clock and widget checks have
        // already run.
        if (!TextUtils.equals(baseUiPlugin.pluginPackageName, pluginName)) {
            return
        }
        Log.d(
            "ThemePlugin",
            "onPluginChange: baseUIPlugin=" + pluginName + ", pluginUseful=" + pluginUseful
        )
        baseUiPlugin.requestLoad()
    }

    /**
     * Adds this theme to the StylePluginManager instance; unregisterListener() removes it again.
     */
    fun registerListener() {
        val instance = StylePluginManager.getInstance(context)
        instance.addListener(this)
    }

    fun unregisterListener() {
        val instance = StylePluginManager.getInstance(context)
        instance.removeListener(this)
    }

    /**
     * Normalizes null to "". Returns without effect when both the raw string and the flag equal
     * those stored in clockState.mainState, so a repeated call with the same string and flag does
     * nothing.
     */
    fun setStyleData(styleData: String?, isExcludeFontHeight: Boolean) {
        var styleData = styleData
        if (styleData != null && !styleData.isEmpty()) {
            styleData = styleData
        } else {
            styleData = ""
        }

        if (!TextUtils.equals(
                (clockState.mainState.get() as StyleData).styleData,
                styleData
            ) || (clockState.mainState.get() as StyleData).excludeFontHeight != isExcludeFontHeight
        ) {
            // The adapter is seeded with the previous styleConfig, so parsing may depend on the
            // config applied before.
            var config =
                KeyguardStyleConfig::class.java.fromJsonString(styleData) { builder: GsonBuilder ->
                    builder.registerTypeAdapter(
                        KeyguardStyleConfig::class.java,
                        KeyguardStyleConfigTypeAdapter(styleConfig)
                    )
                }
            // A failed parse or an empty pkg falls back to a base-clock config with empty
            // sub-configs, so the plugins are still updated.
            if (config == null || config.pkg.isEmpty()) {
                Log.w("ThemePlugin", "setStyleData: Config is null from $styleData")
                config = KeyguardStyleConfig(
                    "com.oplus.keyguard.clock.base",
                    "",
                    ""
                )
            }
            Log.i("ThemePlugin", "setStyleData: Config: $config")
            // The raw string is stored even on fallback, so repeating the same unparsable string
            // is skipped by the check above.
            clockState.mainState.set(
                StyleData(
                    styleData,
                    config.pkg,
                    excludeFontHeight = isExcludeFontHeight
                )
            )
            styleState.mainState.copyFrom(clockState.mainState)
            // styleConfig must be set before applyState, which reads its sub-configs when
            // mainState changes.
            styleConfig = config
            applyState()

            // After applyState, title is the clock plugin's package. A mismatch is only logged.
            val title = this.title
            if (title != config.pkg) {
                Log.w(
                    "ThemePlugin",
                    "setStyleData: " + title + " plugin has no matching " + config.pkg + " config"
                )
            }
        }
    }

    /**
     * Merges this theme's current config (A) with clockTheme's (B). It returns silently if either
     * getPath is null or fails to parse. Starting from A, bit 2 takes B's clock style and bit 8
     * takes B's base UI style, each blanking the widget config. Bit 4 is applied last and sets B's
     * widget config. Example: configWhat 6 yields B's clock and widget with A's base UI;
     * configWhat 2 leaves the widget config empty.
     */
    fun mergeStyle(
        clockTheme: ClockTheme,
        configWhat: Int,
        mergeLocalColor: Boolean,
        isExcludeFontHeight: Boolean
    ) {
        val filePathA = getPath() ?: return
        val filePathB = clockTheme.getPath() ?: return
        val sourceConfigA =
            KeyguardStyleConfig::class.java.fromJsonString(filePathA) { builder: GsonBuilder ->
                builder.registerTypeAdapter(
                    KeyguardStyleConfig::class.java,
                    KeyguardStyleConfigTypeAdapter()
                )
            } ?: return
        val sourceConfigB =
            KeyguardStyleConfig::class.java.fromJsonString(filePathB) { builder: GsonBuilder ->
                builder.registerTypeAdapter(
                    KeyguardStyleConfig::class.java,
                    KeyguardStyleConfigTypeAdapter()
                )
            } ?: return
        var mergedConfig = sourceConfigA
        if ((configWhat and 2) == 2) {
            mergedConfig = mergedConfig.copy(
                clockStyleConfig = if (mergeLocalColor) {
                    // With mergeLocalColor, the clock style comes from
                    // JsonUtils.copyClockStyleExcludeColor over A's and B's clock configs instead
                    // of B's alone.
                    JsonUtils.copyClockStyleExcludeColor(
                        sourceConfigA.clockStyleConfig,
                        sourceConfigB.clockStyleConfig
                    )
                } else {
                    sourceConfigB.clockStyleConfig
                },
                widgetStyleConfig = ""
            )
        }
        if ((configWhat and 8) == 8) {
            mergedConfig = mergedConfig.copy(
                widgetStyleConfig = "",
                baseUiStyleConfig = sourceConfigB.baseUiStyleConfig
            )
        }
        if ((configWhat and 4) == 4) {
            mergedConfig =
                mergedConfig.copy(widgetStyleConfig = sourceConfigB.widgetStyleConfig)
        }
        // Serialized with an adapter seeded with A, then reparsed and applied by setStyleData.
        val jsonString = mergedConfig.toJsonString { builder: GsonBuilder ->
            builder.registerTypeAdapter(
                KeyguardStyleConfig::class.java,
                KeyguardStyleConfigTypeAdapter(sourceConfigA)
            )
        }
        setStyleData(jsonString, isExcludeFontHeight)
    }

    /**
     * Writes position and runs applyState only when viewState differs from the stored value.
     */
    override fun setState(viewState: Int) {
        if ((clockState.position.get() as Int) != viewState) {
            Log.d(
                "ThemePlugin",
                "onViewStateChanged: viewState=" + viewState + ", oldViewSate=" + clockState.position.get()
            )
            clockState.position.set(viewState)
            styleState.position.copyFrom(clockState.position)
            applyState()
        }
    }

    override fun onEvent(eventName: String?, params: Bundle?) = sendEvent(eventName, params)

    /**
     * A null event name is dropped. commandDestination defaults to 1 when params or the key is
     * missing. Example: a value of 6 skips the callbacks, yet every plugin still receives the
     * event together with the mask.
     */
    override fun sendEvent(eventName: String?, params: Bundle?) {
        if (eventName == null) {
            Log.w("ThemePlugin", "callback method name is null !")
            return
        }
        var commandDestination = 1
        if (params != null) {
            commandDestination = params.getInt("commandDestination", 1)
        }
        if ((commandDestination and 1) == 1) {
            for (callback in callbacks.toList()) {
                callback.onEvent(eventName, params)
            }
        }

        clockPlugin.queueAction(commandDestination, eventName, params)
        widgetPlugin.queueAction(commandDestination, eventName, params)
        baseUiPlugin.queueAction(commandDestination, eventName, params)
    }

    /**
     * Uses the blurred, posted wallpaper path with an option string and no option bundle.
     */
    override fun saveThumbnail(bitmap: Bitmap?, wallpaperBitmapOption: String?) {
        applyWallpaper(bitmap, wallpaperBitmapOption, null, true, false)
    }

    /**
     * The same position is also passed to widgetPlugin.setAodStyleType.
     */
    override fun setClockPosition(position: Int) {
        clockPlugin.setClockPosition(position)
        widgetPlugin.setAodStyleType(position)
    }

    /**
     * Empties the clock container, then drops host registration if no plugin is attached, before
     * notifying callbacks.
     */
    override fun onShow3() {
        ClockThemeListener.ClockThemeListenerDefaults.onShow3(this)
        clearClockContainer()
        tryRemoveClock()
        for (callback in callbacks.toList()) {
            callback.onShow3()
        }
    }

    /**
     * An empty or null pkg returns false with no state change. Otherwise it applies pkg with empty
     * style data and an empty config, then returns true even when the loaded plugin differs.
     */
    override fun isClockSelected(pkg: String?): Boolean {
        if (pkg == null || pkg.isEmpty()) {
            Log.w("ThemePlugin", "loadPlugin: PluginPkgName is null or empty, ignore.")
            return false
        }

        clockState.mainState.set(StyleData("", pkg))
        styleState.mainState.copyFrom(clockState.mainState)
        styleConfig = KeyguardStyleConfig(pkg, "", "")
        applyState()

        val title: String? = this.title
        if (title != pkg) {
            Log.w(
                "ThemePlugin",
                "loadPlugin: " + pkg + " fails to load, so load " + title
            )
        }

        return true
    }

    /**
     * Moves the widget view into the clock container and registers the root with the host, then
     * notifies callbacks.
     */
    override fun onShow2() {
        ClockThemeListener.ClockThemeListenerDefaults.onShow2(this)
        reattachWidgetView()
        attachClockCallback()
        for (callback in callbacks.toList()) {
            callback.onShow2()
        }
    }

    override fun onShow() {
        ClockThemeListener.ClockThemeListenerDefaults.onShow(this)
        attachClockCallback()
        for (callback in callbacks.toList()) {
            callback.onShow()
        }
    }

    /**
     * Only removes callback if present; adding is done by unregisterListener(callback).
     */
    override fun registerListener(callback: EventListener2) {
        if (callbacks.contains(callback)) {
            callbacks.remove(callback)
        }
    }

    /**
     * Drops every callback.
     */
    override fun refresh() {
        callbacks.clear()
    }

    override fun getClockBounds(): Rect? {
        return clockPlugin.clockBounds
    }

    override fun onHide2() {
        ClockThemeListener.ClockThemeListenerDefaults.onHide2(this)
        clearClockContainer()
        tryRemoveClock()
        for (callback in callbacks.toList()) {
            callback.onHide2()
        }
    }

    /**
     * The target mask is the union of all three plugins' flagMask, and the command goes through
     * the pending queue via applyConfig.
     */
    override fun handleCommand(command: String, extras: Bundle?) {
        applyConfig(
            clockPlugin.flagMask or widgetPlugin.flagMask or baseUiPlugin.flagMask,
            command,
            extras
        )
    }

    override fun onHide3() {
        ClockThemeListener.ClockThemeListenerDefaults.onHide3(this)
        reattachWidgetView()
        attachClockCallback()
        for (callback in callbacks.toList()) {
            callback.onHide3()
        }
    }

    /**
     * Passes data as the option bundle with an empty option string, so applyState takes the bundle
     * branch when data is non-null.
     */
    override fun applyImage(bitmap: Bitmap?, data: Bundle?) {
        applyWallpaper(bitmap, "", data, true, false)
    }

    /**
     * clockId is treated as style JSON, with excludeFontHeight false.
     */
    override fun setClockId(clockId: String?) {
        setStyleData(clockId, false)
    }

    /**
     * Null before any style is applied and after isDark.
     */
    override fun getClockId(): String? {
        return styleConfig?.pkg
    }

    override fun onHide() {
        ClockThemeListener.ClockThemeListenerDefaults.onHide(this)
        tryRemoveClock()
        for (callback in callbacks.toList()) {
            callback.onHide()
        }
    }

    /**
     * Resets mainState in all three holders, clears styleConfig and unloads every plugin. It
     * returns true in every case.
     */
    override fun isDark(): Boolean {
        clockState.mainState.reset()
        styleState.mainState.reset()
        stateStore.mainState.reset()
        styleConfig = null
        clockPlugin.requestUnload()
        widgetPlugin.requestUnload()
        baseUiPlugin.requestUnload()
        return true
    }

    /**
     * Any entry equal to the new command is removed first, so the command moves to the end as
     * unsent work for applyState.
     */
    override fun applyConfig(configWhat: Int, command: String, extras: Bundle?) {
        val commandParams = CommandParams(configWhat, command)
        commandParams.extras = extras
        pendingCommands.remove(commandParams)
        pendingCommands.add(commandParams)
        applyState()
    }

    override fun reset() {
        clockPlugin.reset()
        widgetPlugin.reset()
        baseUiPlugin.reset()
    }

    /**
     * Returns the first non-null result, asking in order the clock, widget and base UI plugins.
     */
    override fun findView(viewType: Int): View? {
        return clockPlugin.findView(viewType)
            ?: widgetPlugin.findView(viewType) ?: baseUiPlugin.findView(viewType)
    }

    /**
     * Adds a ClockThemeListener that is not yet present. Any other EventListener2 type throws
     * IllegalArgumentException.
     */
    override fun unregisterListener(callback: EventListener2) {
        if (callback is ClockThemeListener) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback)
            }
        } else {
            throw IllegalArgumentException("callback type must be IOplusKeyguardStyleTheme.Callback")
        }
    }

    /**
     * Only layoutMode is compared, so a call that changes isAnim alone is ignored.
     */
    override fun setLayoutMode(layoutMode: Int, isAnim: Boolean) {
        if ((clockState.visibility.get() as UiState).uiState != layoutMode) {
            Log.d(
                "ThemePlugin",
                "onUiStateChanged: uiState=" + layoutMode + ", oldUiState=" + (clockState.visibility.get() as UiState).uiState
            )
            clockState.visibility.set(UiState(layoutMode, isAnim))
            styleState.visibility.copyFrom(clockState.visibility)
            applyState()
        }
    }

    /**
     * Null unless the clock plugin is attached and styleOwner is non-empty. Otherwise it
     * serializes the owner with the current paths of all three plugins.
     */
    override fun getPath(): String? {
        val pluginPkgName = (clockState.mainState.get() as StyleData).styleOwner
        if (!clockPlugin.isAttached || pluginPkgName == null || pluginPkgName.isEmpty()) {
            return null
        }
        val config = KeyguardStyleConfig(
            pluginPkgName,
            clockPlugin.path,
            widgetPlugin.path,
            baseUiPlugin.path
        )
        return config.toJsonString { builder: GsonBuilder ->
            builder.registerTypeAdapter(
                KeyguardStyleConfig::class.java,
                KeyguardStyleConfigTypeAdapter(config)
            )
        }
    }

    /**
     * The widget view of type 16 must leave its current parent before addView, which throws on a
     * child that still has one. If the clock's type-13 view is not a ViewGroup, the widget is left
     * detached.
     */
    private fun reattachWidgetView() {
        val widgetView = widgetPlugin.findView(16) ?: return
        val findView = clockPlugin.findView(13)
        val viewGroup = widgetView.parent as? ViewGroup
        viewGroup?.removeView(widgetView)
        val clockContainer = findView as? ViewGroup
        if (clockContainer != null) {
            clockContainer.removeAllViews()
            clockContainer.addView(widgetView)
        }
    }

    private fun clearClockContainer() {
        val findView = clockPlugin.findView(13)
        (findView as? ViewGroup)?.removeAllViews()
    }

    /**
     * Registers only when pluginViewRoot is itself a style clock.
     */
    private fun attachClockCallback() {
        val clockView: OplusKeyguardStyleClock? = pluginViewRoot as? OplusKeyguardStyleClock
        if (clockView != null) {
            HostLibraryInitializer.Companion.getInstance().addStyleClock(clockView)
        }
    }

    /**
     * Unregisters the root from the host only when none of the three plugins is attached.
     */
    private fun tryRemoveClock() {
        if (baseUiPlugin.isAttached || clockPlugin.isAttached || widgetPlugin.isAttached) {
            return
        }
        val mStyleClockView: OplusKeyguardStyleClock? = pluginViewRoot as? OplusKeyguardStyleClock
        if (mStyleClockView != null) {
            HostLibraryInitializer.Companion.getInstance().removeStyleClock(mStyleClockView)
        }
    }

    /**
     * Slots are pushed in a fixed order: visibility, position, main style, wallpaper, enabled,
     * count, then pending commands. Each slot reaches the plugins only when its move from
     * styleState into stateStore reports true.
     */
    private fun applyState() {
        viewRootHelper.cancelAll()
        // Visibility moves only when the new UiState differs from the stored one. equals holds
        // true when it moved.
        val equals =
            (stateStore.visibility.applyFromIf(
                styleState.visibility
            ) { renderedUiState, renderingUiState ->
                renderingUiState != renderedUiState
            })
        if (equals) {
            val oldState = (stateStore.visibility.get() as UiState).uiState
            val isAnim = (stateStore.visibility.get() as UiState).isAnim
            // The scrim is updated before the plugins receive the new UI state.
            updateScrim(oldState)
            clockPlugin.setUiState(oldState, isAnim)
            widgetPlugin.setUiState(oldState, isAnim)
            baseUiPlugin.setUiState(oldState, isAnim)
        }

        if (stateStore.position.applyFrom(styleState.position)) {
            val newApply = stateStore.position.get() as Int
            clockPlugin.setState(newApply)
            widgetPlugin.setState(newApply)
            baseUiPlugin.setState(newApply)
        }
        // The clock gets pluginPkgName in both package arguments. The widget and base UI get fixed
        // package ids along with pluginPkgName.
        if (stateStore.mainState.applyFrom(styleState.mainState)) {
            val pluginPkgName = (stateStore.mainState.get() as StyleData).pluginPkgName
            clockPlugin.updateClockData(
                styleConfig?.clockStyleConfig,
                pluginPkgName,
                pluginPkgName,
                (stateStore.mainState.get() as StyleData).excludeFontHeight
            )
            widgetPlugin.updateStyleConfig(
                styleConfig?.widgetStyleConfig,
                "com.oplus.keyguard.style.widgets",
                pluginPkgName
            )
            baseUiPlugin.updateStyleData(
                styleConfig?.baseUiStyleConfig,
                "com.oplus.keyguard.clock.base",
                pluginPkgName
            )
        }
        if (stateStore.secondaryState.applyFrom(styleState.secondaryState)) {
            val wallpaperBitmap = (stateStore.secondaryState.get() as WallpaperBitmap).wallpaperBitmap
            val wallpaperBitmapOption =
                (stateStore.secondaryState.get() as WallpaperBitmap).wallpaperBitmapOption
            val wallpaperBitmapOptionData =
                (stateStore.secondaryState.get() as WallpaperBitmap).wallpaperBitmapOptionData
            val isLiveWallpaper = (stateStore.secondaryState.get() as WallpaperBitmap).isLiveWallpaper
            // Both holders are cleared after reading, so a bitmap is delivered once and the next
            // wallpaper is compared against an empty slot.
            styleState.secondaryState.reset()
            stateStore.secondaryState.reset()
            // A non-null option bundle selects updateWallpaperBitmap; otherwise the option string
            // goes to updateWallpaperBitmapWithData.
            if (wallpaperBitmapOptionData != null) {
                clockPlugin.updateWallpaperBitmap(
                    wallpaperBitmap,
                    wallpaperBitmapOptionData,
                    isLiveWallpaper
                )
                widgetPlugin.updateWallpaperBitmap(
                    wallpaperBitmap,
                    wallpaperBitmapOptionData,
                    isLiveWallpaper
                )
                baseUiPlugin.updateWallpaperBitmap(
                    wallpaperBitmap,
                    wallpaperBitmapOptionData,
                    isLiveWallpaper
                )
            } else {
                clockPlugin.updateWallpaperBitmapWithData(
                    wallpaperBitmap,
                    wallpaperBitmapOption,
                    isLiveWallpaper
                )
                widgetPlugin.updateWallpaperBitmapWithData(
                    wallpaperBitmap,
                    wallpaperBitmapOption,
                    isLiveWallpaper
                )
                baseUiPlugin.updateWallpaperBitmapWithData(
                    wallpaperBitmap,
                    wallpaperBitmapOption,
                    isLiveWallpaper
                )
            }
        }
        if (stateStore.enabled.applyFrom(styleState.enabled)) {
            val enableTime = stateStore.enabled.get() as Boolean
            clockPlugin.setPluginVisible(enableTime)
            widgetPlugin.setPluginVisible(enableTime)
            baseUiPlugin.setPluginVisible(enableTime)
        }
        if (stateStore.count.applyFrom(styleState.count)) {
            val count = stateStore.count.get() as Int
            clockPlugin.setViewState(count)
            widgetPlugin.setViewState(count)
            baseUiPlugin.setViewState(count)
        }
        // Dispatch the commands that have not been sent to the plugins yet
        for (commandParams in pendingCommands) {
            if (!commandParams.isSent) {
                // Marked before queuing. An entry sent once is never sent again unless applyConfig
                // replaces it.
                commandParams.isSent = true
                clockPlugin.queueAction(commandParams.toWhere, commandParams.command, commandParams.extras)
                widgetPlugin.queueAction(commandParams.toWhere, commandParams.command, commandParams.extras)
                baseUiPlugin.queueAction(commandParams.toWhere, commandParams.command, commandParams.extras)
            }
        }
    }

    /**
     * Nothing happens in system UI. State 5 shows the scrim and darkens the root to SCRIM_ALPHA;
     * any other state hides the scrim and makes the root transparent.
     */
    private fun updateScrim(state: Int) {
        if (HostLibraryInitializer.Companion.getInstance().isSystemUi) {
            return
        }
        if (state == 5) {
            scrimView.visibility = View.VISIBLE
            pluginViewRoot
                .setBackgroundColor(Color.argb(SCRIM_ALPHA, 0f, 0f, 0f))
        } else {
            scrimView.visibility = View.GONE
            pluginViewRoot
                .setBackgroundColor(Color.argb(0f, 0f, 0f, 0f))
        }
    }

    /**
     * Both callers pass isApply true. That path blurs on the calling thread, then posts an action
     * that stores the result in the state chain. applyState runs only when aboutToBeRunOnMain is
     * false. The isApply false path does the same synchronously without blurring.
     * clockState.secondaryState is reset right after copying, so only styleState carries the
     * wallpaper.
     */
    private fun applyWallpaper(
        wallpaperBitmap: Bitmap?,
        wallpaperBitmapOption: String?,
        wallpaperBitmapOptionData: Bundle?,
        isApply: Boolean,
        isLiveWallpaper: Boolean
    ) {
        if (isApply) {
            val blurredScreenshot = ColorUtil.getBlurredScreenshot(wallpaperBitmap)
            viewRootHelper.post(
                "setWallpaperBitmap",
                object : ViewActionQueue.ViewAction {
                    override fun onComplete(aboutToBeRunOnMain: Boolean) {
                        clockState.secondaryState.set(
                            WallpaperBitmap(
                                blurredScreenshot,
                                wallpaperBitmapOption,
                                wallpaperBitmapOptionData,
                                isLiveWallpaper
                            )
                        )
                        styleState.secondaryState.copyFrom(clockState.secondaryState)
                        clockState.secondaryState.reset()
                        if (!aboutToBeRunOnMain) {
                            applyState()
                        }
                    }
                }
            )
            return
        }
        clockState.secondaryState.set(
            WallpaperBitmap(
                wallpaperBitmap,
                wallpaperBitmapOption,
                wallpaperBitmapOptionData,
                isLiveWallpaper
            )
        )
        styleState.secondaryState.copyFrom(clockState.secondaryState)
        clockState.secondaryState.reset()
        applyState()
    }


}

/*
 * Process-wide singleton that holds the host context and a style value, keeps listener and clock
 * registries, and warms up keyguard plugins. Builder.build is the entry point: it stores the
 * context on the shared instance, which also decides whether the host is the system UI process,
 * then sets the style from the resolved user id. Outside system UI it also schedules a plugin
 * preload on a worker thread. Configuration changes the instance receives are forwarded to its
 * registered listeners.
 */
package com.oplus.keyguard.initiallizer

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.garberex.appcompat.opensource.ListenerUtils
import com.oplus.keyguard.OplusKeyguardStyleClock
import com.oplus.keyguard.comm.KeyguardStyleWrapper
import com.oplus.keyguard.listener.ConfigurationListener
import com.oplus.keyguard.util.FeatureUtils
import com.oplus.keyguard.util.KeyguardStyleUtils
import com.oplus.keyguard.util.ThreadDispatcher
import java.lang.reflect.Constructor
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

class HostLibraryInitializer private constructor() : ConfigurationListener {
    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Volatile, so a context set by build on one thread is visible to the worker thread and to
     * other readers.
     */
    @Volatile
    var context: Context? = null
        private set

    @Volatile
    var currentStyle = 0
        private set

    @Volatile
    private var systemUi = false
    val isSystemUi: Boolean
        get() = systemUi
    /**
     * Set on the first preloadPlugins call; later calls see it and return without loading again.
     */
    private var initialized = false

    private val styleListeners: CopyOnWriteArrayList<Any> = CopyOnWriteArrayList<Any>()
    /**
     * Copy-on-write lists give iterators a snapshot, so a listener may add or remove listeners
     * during onConfigurationChanged without a ConcurrentModificationException.
     */
    private val configurationListeners: CopyOnWriteArrayList<ConfigurationListener> =
        CopyOnWriteArrayList<ConfigurationListener>()
    /**
     * A set, so adding the same clock twice keeps one entry; add and remove both compare clocks
     * with equals.
     */
    private val styleClocks = CopyOnWriteArraySet<OplusKeyguardStyleClock>()

    private fun updateContext(newContext: Context) {
        context = newContext
        // systemUi is recomputed from the package name whenever the context changes, so it always
        // matches the latest context.
        systemUi = newContext.packageName == "com.android.systemui"
    }

    private fun preloadPlugins(context: Context) {
        if (initialized) return
        initialized = true
        // Each plugin loads inside its own runCatching, so a missing package or class is logged
        // and the next plugin is still tried. A null plugin context skips that plugin without
        // logging.
        runCatching {
            val pluginContext =
                KeyguardStyleUtils.createPluginContext(context, "com.oplus.keyguard.style.widgets")
                    ?: return@runCatching
            // The class comes from the plugin context's class loader and is built with the host
            // context and the plugin's own context, then wrapped and sent a release event.
            val pluginConstructor: Constructor<*> = pluginContext.classLoader
                .loadClass("com.oplus.keyguard.style.widgets.container.KeyguardStyleWidgetsPlugin")
                .getConstructor(Context::class.java, Context::class.java)
                ?: return@runCatching
            val pluginWrapper =
                KeyguardStyleWrapper(pluginConstructor.newInstance(context, pluginContext))
            pluginWrapper.sendEvent("release", null)
        }.onFailure { e ->
            Log.e("HostLibraryInitializer", "onPreload widget error:" + e.message)
        }

        runCatching {
            val baseContext =
                KeyguardStyleUtils.createPluginContext(context, "com.oplus.keyguard.clock.base")
                    ?: return@runCatching
            val constructor = baseContext.classLoader.loadClass("com.oplus.keyguard.KeyguardBaseUIPlugin")
                .getConstructor(Context::class.java, Context::class.java)
                ?: return@runCatching
            KeyguardStyleWrapper(constructor.newInstance(context, baseContext)).sendEvent(
                "release",
                null
            )
        }.onFailure { e ->
            Log.e("HostLibraryInitializer", "onPreload baseClock error:" + e.message)
        }
        preloadClockPlugin(context, "com.oplus.keyguard.clock.magazine")
        preloadClockPlugin(context, "com.oplus.keyguard.clock.graffiti")
        preloadClockPlugin(context, "com.oplus.keyguard.clock.gallery")
        preloadClockPlugin(context, "com.oplus.keyguard.clock.big")

    }

    private fun setStyle(style: Int) {
        // Listeners are notified only when the value actually differs: with currentStyle 0,
        // setStyle(0) stores 0 silently, while setStyle(10) counts as a change.
        val changed = style != currentStyle
        currentStyle = style
        if (changed) {
            val iterator = styleListeners.iterator()
            while (iterator.hasNext()) {
                ListenerUtils.dispatch(iterator.next())
                throw NullPointerException()
            }
        }
    }

    private fun preloadClockPlugin(context: Context, clockPackage: String) {
        // When this check is true, the clock's own package supplies the plugin through a
        // two-argument constructor. Otherwise the shared personality clocks package supplies it,
        // and the clock package name is passed as a third constructor argument.
        val useClockPackage = FeatureUtils.isClockStyleUnavailable(context, clockPackage)
        runCatching {
            val createPluginContext = KeyguardStyleUtils.createPluginContext(
                context, if (useClockPackage) clockPackage else "com.oplus.keyguard.personality.clocks"
            )
                ?: run {
                    Log.e("HostLibraryInitializer", "preLoadClockPlugin: Plugin($clockPackage) context create failed")
                    return
                }
            val loadClock = createPluginContext.classLoader
                .loadClass("com.oplus.keyguard.KeyguardStyleClockPlugin")
            if (useClockPackage) {
                // getConstructor matches only a public (Context, Context) constructor; a mismatch
                // throws, and onFailure logs it.
                val declaredConstructor = loadClock.getConstructor(
                    Context::class.java,
                    Context::class.java
                )
                declaredConstructor.isAccessible = true
                val keyguardStyleWrapper = KeyguardStyleWrapper(
                    declaredConstructor.newInstance(
                        *arrayOf<Any?>(context, createPluginContext)
                    )
                )
                keyguardStyleWrapper.sendEvent("release", null)
            } else {
                val declaredConstructor: Constructor<*> =
                    loadClock.getConstructor(
                        Context::class.java, Context::class.java, String::class.java
                    )
                declaredConstructor.isAccessible = true
                val keyguardStyleWrapper = KeyguardStyleWrapper(
                    declaredConstructor.newInstance(
                        *arrayOf<Any?>(context, createPluginContext, clockPackage)
                    )
                )
                keyguardStyleWrapper.sendEvent("release", null)
            }
        }.onFailure { e ->
            Log.e("HostLibraryInitializer", "preLoadClockPlugin: Load plugin($clockPackage) error", e)
        }
    }

    fun addConfigurationListener(listener: ConfigurationListener) {
        configurationListeners.add(listener)
    }

    fun addStyleClock(clock: OplusKeyguardStyleClock) {
        Log.d("HostLibraryInitializer", "onStylePluginCreated: $clock")
        styleClocks.add(clock)
    }

    fun removeStyleClock(clock: OplusKeyguardStyleClock) {
        Log.d("HostLibraryInitializer", "onStylePluginUnload: $clock")
        styleClocks.remove(clock)
    }

    fun releaseClocksOnContext(context: Context) {
        val size = styleClocks.size
        Log.d("HostLibraryInitializer", "releaseClockOnTargetContext: $context $size")
        for (oplusKeyguardStyleClock in styleClocks) {
            if (oplusKeyguardStyleClock.context == context) {
                oplusKeyguardStyleClock.theme.isDark()
            }
        }
    }

    fun removeConfigurationListener(listener: ConfigurationListener) {
        configurationListeners.remove(listener)
    }

    override fun onConfigurationChanged(configuration: Configuration?) {
        val it: Iterator<ConfigurationListener> = configurationListeners.iterator()
        while (it.hasNext()) {
            it.next().onConfigurationChanged(configuration)
        }
    }

    /**
     * Captures the application context and a user id. build may be called more than once, and
     * every call reconfigures the same shared instance.
     */
    class Builder(applicationContext: Context) {
        private val context: Context
        private var userId: Int

        init {
            // -10000 means no user was set, so the context's own user is used
            userId = -10000
            context = applicationContext
        }

        /**
         * Passes the builder's own context, not the instance's, which a later build could replace
         * before this runs.
         */
        private fun preloadOnWorker(initializer: HostLibraryInitializer, builder: Builder) {
            initializer.preloadPlugins(builder.context)
        }

        fun build(): HostLibraryInitializer {
            // A context belonging to user 10 therefore resolves to 10, which is then passed to
            // setStyle.
            val targetUserId = if (userId == -10000) context.userId else userId
            val initializer = HostLibraryInitializer.getInstance()
            initializer.updateContext(context)
            initializer.setStyle(targetUserId)
            if (context.packageName != "com.android.systemui") {
                val builder = this
                ThreadDispatcher.runOnWorkThread(Runnable {
                    preloadOnWorker(
                        initializer, builder
                    )
                })
            }
            return initializer
        }
    }

    companion object {
        @Volatile
        private var instance: HostLibraryInitializer? = null

        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists. The
         * second read inside the lock stops two threads that both saw null from creating two
         * instances.
         */
        fun getInstance(): HostLibraryInitializer {
            var initializer = instance
            if (initializer == null) {
                synchronized(HostLibraryInitializer::class.java) {
                    initializer = instance
                    if (initializer == null) {
                        initializer = HostLibraryInitializer()
                        instance = initializer
                    }
                }
            }
            return initializer!!
        }
    }
}

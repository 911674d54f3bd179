// Stand-in for the on-device AI unit service: hosts plugins in-process, one per detector name, and routes frames to them.
package com.oplus.aiunit.core.service

import android.content.Context
import com.oplus.aiunit.core.ConfigPackage
import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.core.protocol.common.ErrorCode
import com.oplus.aiunit.open.framework.IAIPlugin
import com.oplus.orange.library.IPlugin
import com.oplus.orange.plugin.ORuntime
import java.util.concurrent.ConcurrentHashMap

object AIServiceStandIn {
    private val factories = ConcurrentHashMap<String, () -> IAIPlugin>()
    private val plugins = ConcurrentHashMap<String, IAIPlugin>()

    init {
        register("cloud_ai_new_mirror") { NewMirrorPluginStandIn() }
        VisionPluginStandIn.NAMES.forEach { name -> register(name) { VisionPluginStandIn(name) } }
    }

    /** Makes a plugin available under a detector name (tests may add their own). */
    @JvmStatic
    fun register(detectName: String, factory: () -> IAIPlugin) {
        factories[detectName] = factory
    }

    @JvmStatic
    fun isAvailable(): Boolean = factories.isNotEmpty()

    /** True when a plugin is hosted for the detector name. */
    @JvmStatic
    fun isSupported(detectName: String): Boolean = factories.containsKey(detectName)

    @JvmStatic
    fun attach(detector: FrameDetector<*, *>): ErrorCode {
        val name = detector.getDetectName()
        val plugin = plugins[name] ?: factories[name]?.invoke()?.also { created ->
            val context: Context = detector.getAppContext()
            (created as? IPlugin)?.onCreate(context, context, ORuntime())
            plugins[name] = created
        } ?: return ErrorCode.kErrorNotReady
        val config = ConfigPackage(name).apply { paramPackage.detectorExtras = detector.extras }
        return ErrorCode.find(plugin.attach(config))
    }

    @JvmStatic
    fun detach(detector: FrameDetector<*, *>) {
        plugins.remove(detector.getDetectName())?.onDestroy()
    }

    @JvmStatic
    fun process(detector: FrameDetector<*, *>, fp: FramePackage): Int {
        val plugin = plugins[detector.getDetectName()] ?: return ErrorCode.kErrorNotReady.value()
        return plugin.process(fp)
    }
}

// Stand-in for the maker's VFX engine com.oplus.vfxsdk.naive.COEEngine (a native GL effect engine): keeps the scene it is given (resources, renderers, passes, textures, output surface, run state) and counts frame requests; it draws nothing.
package com.oplus.vfxsdk.naive

import android.content.Context
import android.util.Log
import android.view.Surface
import com.oplus.vfxsdk.naive.coe.api.FrameAvailableListener
import com.oplus.vfxsdk.naive.coe.api.SurfaceRenderFactory
import com.oplus.vfxsdk.naive.coe.engine.ExternalTexture
import com.oplus.vfxsdk.naive.coe.engine.RenderTexture
import com.oplus.vfxsdk.naive.coe.engine.Renderer
import com.oplus.vfxsdk.naive.coe.engine.SceneParameters
import com.oplus.vfxsdk.naive.coe.engine.SurfaceRenderTexture
import com.oplus.vfxsdk.naive.coe.engine.TexCreateInfo
import com.oplus.vfxsdk.naive.coe.engine.Texture
import com.oplus.vfxsdk.naive.coe.model.EngineConfig

class COEEngine @JvmOverloads constructor(
    context: Context,
    val config: EngineConfig = EngineConfig(),
) : SurfaceRenderFactory {
    private val appContext = context.applicationContext ?: context
    private val renderers = ArrayList<Renderer>()
    private val textures = HashMap<String, Texture>()
    private val externalTextures = HashMap<String, ExternalTexture>()
    private val sceneParameters = SceneParameters()
    private val loadedResources = LinkedHashSet<String>()

    @Volatile
    private var running = false

    @Volatile
    var released = false
        private set

    var outputSurface: Surface? = null
        private set
    var outputWidth = 0
        private set
    var outputHeight = 0
        private set
    var fps = 60
        private set
    var frameRequests = 0L
        private set

    private fun key(renderer: Int, name: String) = "$renderer/$name"

    /** Loads scene [name] from the app's assets (or a file path); false when it can't be read. */
    fun loadResource(resOrPath: String, overwrite: Boolean = false, useSignature: Boolean = false): Boolean {
        if (!overwrite && loadedResources.contains(resOrPath)) return true
        val readable = try {
            if (resOrPath.startsWith("/")) java.io.File(resOrPath).canRead()
            else appContext.assets.open(resOrPath).use { true }
        } catch (e: java.io.IOException) {
            false
        }
        if (!readable) {
            Log.w(TAG, "${config.name}: resource $resOrPath not found")
            return false
        }
        loadedResources.add(resOrPath)
        return true
    }

    override fun load(name: String, disableCache: Boolean, forceReload: Boolean) {
        loadResource(name, overwrite = forceReload || disableCache)
    }

    fun isResourceLoaded(name: String): Boolean = loadedResources.contains(name)

    /** Renderer (effect) [index] of the scene. */
    fun getRenderer(index: Int): Renderer? {
        if (index < 0 || released) return null
        synchronized(renderers) {
            while (renderers.size <= index) renderers.add(Renderer(renderers.size))
            return renderers[index]
        }
    }

    /** Obfuscated name of getRenderer used by callers. */
    fun x(index: Int): Renderer? = getRenderer(index)

    /** The scene's named values. */
    fun r(): SceneParameters = sceneParameters

    /** The engine handle render textures are made for. */
    fun u(): COEEngine = this

    fun createTexture(info: TexCreateInfo): Texture = Texture(info, info.width, info.height)

    /** Obfuscated name of createTexture used by callers. */
    fun m(info: TexCreateInfo): Texture = createTexture(info)

    /** Binds [texture] as [name] of renderer [renderer]. */
    fun setTextures(renderer: Int, name: String, texture: Texture?) {
        synchronized(textures) {
            if (texture == null) textures.remove(key(renderer, name)) else textures[key(renderer, name)] = texture
        }
        getRenderer(renderer)?.getPass(0)
    }

    fun getTexture(renderer: Int, name: String): Texture? =
        synchronized(textures) { textures[key(renderer, name)] } ?: synchronized(externalTextures) { externalTextures[key(renderer, name)]?.getTexture() }

    fun createRenderTexture(infos: Array<TexCreateInfo?>): RenderTexture {
        val attachments = infos.filterNotNull().map { createTexture(it) }
        return RenderTexture(this, attachments.firstOrNull()?.width ?: 0, attachments.firstOrNull()?.height ?: 0, attachments)
    }

    /** Makes the external (decoder) texture [name] of renderer [renderer]. */
    fun createExternalTexture(
        renderer: Int, width: Int, height: Int, name: String, matrixName: String?,
        info: TexCreateInfo?, flags: Int, shared: Boolean,
    ): ExternalTexture {
        val texture = ExternalTexture(name, matrixName, width, height)
        synchronized(externalTextures) { externalTextures.put(key(renderer, name), texture) }?.release()
        return texture
    }

    fun getExternalTexture(renderer: Int, name: String): ExternalTexture? =
        synchronized(externalTextures) { externalTextures[key(renderer, name)] }

    /** [listener] hears of each new frame of external texture [name]. */
    fun setOnFrameAvailableListener(name: String, listener: FrameAvailableListener?, renderer: Int) {
        getExternalTexture(renderer, name)?.setOnFrameAvailableListener(listener)
    }

    override fun createSurfaceRenderTexture(surface: Surface, width: Int, height: Int): SurfaceRenderTexture =
        SurfaceRenderTexture(surface)

    /** Asks for one frame to be drawn. */
    fun requestRender() {
        if (!released) frameRequests++
    }

    /** Names of the scene animations started, in order. */
    val playedAnimations: MutableList<String> = ArrayList()

    /** Starts scene animation [animator] and renders it. */
    fun K(animator: String) {
        synchronized(playedAnimations) { playedAnimations.add(animator) }
        R()
        requestRender()
    }

    /** Obfuscated name used by callers: draw the scene again with its new state. */
    fun H() = requestRender()

    /** Output surface [surface] of [width] x [height] is ready. */
    fun E(surface: Surface, width: Int, height: Int) {
        outputSurface = surface
        outputWidth = width
        outputHeight = height
        requestRender()
    }

    /** The output surface changed size. */
    fun G(surface: Surface, width: Int, height: Int) = E(surface, width, height)

    /** The output surface is going away. */
    fun F(surface: Surface) {
        if (outputSurface === surface) outputSurface = null
    }

    /** Sets the frame rate. */
    fun M(fps: Int) {
        this.fps = fps
    }

    /** Starts continuous rendering. */
    fun R() {
        if (!released) running = true
    }

    /** Stops continuous rendering. */
    fun S() {
        running = false
    }

    /** Whether it renders continuously. */
    fun C(): Boolean = running

    /** Pauses (true) or resumes (false) continuous rendering. */
    fun setPaused(paused: Boolean) = if (paused) S() else R()

    /** Destroys the engine (release). */
    fun D() = release()

    fun release() {
        running = false
        released = true
        synchronized(externalTextures) {
            externalTextures.values.forEach { it.release() }
            externalTextures.clear()
        }
        synchronized(textures) {
            textures.values.forEach { it.release() }
            textures.clear()
        }
        outputSurface = null
    }

    companion object {
        private const val TAG = "COEEngine"
    }
}

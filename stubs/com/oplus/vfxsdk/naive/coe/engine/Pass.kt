// Stand-in for the maker's VFX engine render pass: the parameters (uniforms, input textures) and the render target one pass of a COEEngine renderer draws with.
package com.oplus.vfxsdk.naive.coe.engine

class Pass(val index: Int) {
    private val parameters = HashMap<String, Any?>()

    var renderTarget: Any? = null
        private set

    fun getParameter(name: String): Any? = synchronized(parameters) { parameters[name] }

    /** Sets uniform [name] to [values] (numbers, textures or render textures). */
    fun setParameter(name: String, values: Array<*>) {
        synchronized(parameters) { parameters[name] = values.copyOf() }
    }

    /** Sets matrix uniform [name] (e.g. a 4x4 texture matrix). */
    fun setParameter(name: String, matrix: FloatArray?) {
        synchronized(parameters) { parameters[name] = matrix?.copyOf() }
    }

    /** Binds one texture to [name]. */
    fun setParameter(name: String, texture: Texture?) {
        synchronized(parameters) { parameters[name] = texture }
    }

    /** Binds colour attachment [attachment] of [renderTexture] to [name]. */
    fun setParameter(name: String, renderTexture: RenderTexture?, attachment: Int) {
        synchronized(parameters) { parameters[name] = renderTexture?.attachments?.getOrNull(attachment) ?: renderTexture }
    }

    /** The pass draws into [target] (a RenderTexture, SurfaceRenderTexture or surface target); null: the engine's output surface. */
    fun setRenderTarget(target: Any?) {
        renderTarget = target
    }

    fun setRenderTexture(target: SurfaceRenderTexture?) = setRenderTarget(target)

    /** Obfuscated name of setRenderTarget used by callers. */
    fun c(target: Any?) = setRenderTarget(target)
}

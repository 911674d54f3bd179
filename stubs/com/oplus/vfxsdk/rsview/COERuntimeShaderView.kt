// Stand-in for the maker's VFX library view com.oplus.vfxsdk.rsview.COERuntimeShaderView (a COE scene drawn with runtime shaders): loads the scene asset, keeps its uniforms and plays its named animators; it draws nothing itself.
package com.oplus.vfxsdk.rsview

import android.content.Context
import android.graphics.RuntimeShader
import android.util.AttributeSet
import android.util.Log
import android.view.View
import com.oplus.vfxsdk.common.Animator

class COERuntimeShaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /** The runtime shaders of the loaded scene. */
    val shaders: MutableList<RuntimeShader> = ArrayList()

    private val uniforms = HashMap<String, Array<*>>()
    private val animators = LinkedHashMap<String, Animator>()
    private var loadedPath: String? = null
    private var autoPlay = false
    var fps = 60
        private set
    var started = false
        private set

    /** Loads scene [path] from assets; [autoPlay] starts it at once. False when it can't be read. */
    fun g(path: String, autoPlay: Boolean = true, useCache: Boolean = false): Boolean {
        if (useCache && path == loadedPath) return true
        val ok = try {
            context.assets.open(path).use { true }
        } catch (e: java.io.IOException) {
            Log.w(TAG, "scene $path not found")
            false
        }
        if (ok) {
            loadedPath = path
            this.autoPlay = autoPlay
            if (autoPlay) post { l() }
        }
        return ok
    }

    fun setFPS(fps: Int) {
        this.fps = fps
    }

    /** Starts the scene. */
    fun l() {
        started = true
        invalidate()
    }

    /** Sets uniform [name] to [value] (an array of components or one value). */
    fun k(name: String, value: Any?) {
        uniforms[name] = if (value is Array<*>) value.copyOf() else arrayOf(value)
        invalidate()
    }

    /** Pauses the running animators. */
    fun m() {
        animators.values.forEach { it.pause() }
    }

    fun getUniform(name: String): Array<*>? = uniforms[name]

    /** Fires trigger [trigger]: plays the animator of that name once. */
    fun i(trigger: String) {
        animator(trigger).play(Animator.AnimMode.ONCE)
    }

    /** Plays animator [name] in [mode]. */
    fun j(name: String, mode: Animator.AnimMode) {
        animator(name).play(mode)
    }

    private fun animator(name: String): Animator = animators.getOrPut(name) { Animator(name) }

    fun getAnimators(): Map<String, Animator>? = animators

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animators.values.forEach { it.setAnimEndListener(null) }
        animators.values.forEach { it.stop() }
    }

    companion object {
        private const val TAG = "COERuntimeShaderView"
    }
}

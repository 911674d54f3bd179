/*
 * Holds a program's sources and the GL handle given to it through setId, and forwards link and use
 * to the ShaderProgram worker.
 */
package com.oplus.uiphy.glengine.tiltshiftblur.gl

class GLProgramImpl(
    override val name: String,
    override val vertexSource: String,
    override val fragmentSource: String,
    private val parameters: GLProgram.ProgramReserved,
    private val programWorker: ShaderProgram,
) : GLProgram, ProgramHandleHolder {
    /**
     * -1 means no handle yet, and both isReady and ensureValid depend on that.
     */
    private var id = -1

    private fun ensureValid() {
        check(isReady) { "Invalid GLProgram" }
    }

    override fun setId(id: Int) {
        this.id = id
    }

    override val handle: Int
        get() = id

    override val isReady: Boolean
        get() = id != -1

    override fun link() {
        programWorker.useProgram()
    }

    override fun use() {
        // Throws IllegalStateException before any GL call when no handle has been set.
        ensureValid()
        programWorker.useProgram(handle)
    }
}

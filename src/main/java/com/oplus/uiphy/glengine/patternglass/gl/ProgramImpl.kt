/*
 * Holds a named program's shader sources and its GL handle, which is GLProgram.INVALID until
 * setHandle stores one; link and delete forward to the ShaderProgram worker's useProgram.
 */
package com.oplus.uiphy.glengine.patternglass.gl

class ProgramImpl(
    override val name: String,
    override val vertexSource: String,
    override val fragmentSource: String,
    private val parameters: GLProgram.ProgramSpec,
    private val programWorker: ShaderProgram
) : Linkable, GLProgram {

    private var glHandle = GLProgram.INVALID

    /**
     * check throws IllegalStateException with "Invalid GLProgram" while the handle is still
     * INVALID.
     */
    private fun requireCreated() {
        check(isValid) { "Invalid GLProgram" }
    }

    override val isValid: Boolean
        get() = glHandle != GLProgram.INVALID

    override val handle: Int
        get() = glHandle

    override fun setHandle(handle: Int) {
        this.glHandle = handle
    }

    /**
     * Computed once at construction; ProgramDefaults.getType returns "program" for any argument.
     */
    override val type: String = GLProgram.ProgramDefaults.getType(this)

    override fun link() {
        // Uses the worker's default program argument
        programWorker.useProgram()
    }

    override fun delete() {
        requireCreated()
        programWorker.useProgram(handle)
    }
}

package com.oplus.uiphy.glengine.patternglass.gl

class ProgramImpl(
    override val name: String,
    override val vertexSource: String,
    override val fragmentSource: String,
    private val parameters: GLProgram.ProgramSpec,
    private val programWorker: ShaderProgram
) : Linkable, GLProgram {

    /**
     * Starts as INVALID; delete() requires a handle to have been set first.
     */
    private var handle = GLProgram.INVALID

    /**
     * Throws IllegalStateException while no handle has been set.
     */
    private fun requireCreated() {
        check(isValid()) { "Invalid GLProgram" }
    }

    override fun isValid(): Boolean {
        return handle != GLProgram.INVALID
    }

    override fun getHandle(): Int {
        return handle
    }

    override fun setHandle(handle: Int) {
        this.handle = handle
    }

    override fun getType(): String = GLProgram.ProgramDefaults.getType(this)

    override fun isDirty(): Boolean = GLProgram.ProgramDefaults.isDirty(this)

    override fun isBound(): Boolean = GLProgram.ProgramDefaults.isBound(this)

    override fun isReadable(): Boolean = GLProgram.ProgramDefaults.isReadable(this)

    override fun isWritable(): Boolean = GLProgram.ProgramDefaults.isWritable(this)

    /**
     * Takes no handle, so it works even before a handle is set.
     */
    override fun link() {
        // Uses the worker's default program argument
        programWorker.useProgram()
    }

    /**
     * Throws if no handle is set; the handle is then passed to programWorker.useProgram.
     */
    override fun delete() {
        requireCreated()
        programWorker.useProgram(getHandle())
    }
}

/*
 * Describes a GL shader program resource with vertex and fragment source text and link and use
 * operations, reported as type "program".
 */
package com.oplus.uiphy.glengine.tiltshiftblur.gl

import android.opengl.GLES20

interface GLProgram : GlResource {
    class ProgramReserved

    val vertexSource: String
    val fragmentSource: String

    fun use()
    fun link()

    override val type: String
        get() = "program"

    companion object {
        const val INVALID = -1
        const val VERTEX_SHADER = GLES20.GL_VERTEX_SHADER
        const val FRAGMENT_SHADER = GLES20.GL_FRAGMENT_SHADER
    }
}

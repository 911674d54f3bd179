// Stand-in for the maker's GL library class Program: a shader program loaded from two shader files.
package com.oplus.glcomponent.gl.program

class Program(vertexPath: String, fragmentPath: String) : ShaderProgram(vertexPath, fragmentPath) {
    fun getHandle(): Int = programHandle

    fun begin() = use()

    fun end() = unuse()

    fun setUniformVec2(name: String, x: Int, y: Int) = setUniformVec2(name, x.toFloat(), y.toFloat())
}

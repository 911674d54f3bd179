// Stand-in for the maker's GL library class Quad: a screen quad mesh of the given size.
package com.oplus.glcomponent.gl.objects

class Quad(width: Float = 2.0f, height: Float = -2.0f) : QuadMesh(width = width, height = height) {
    fun setAttributes(positionLocation: Int, texCoordLocation: Int) =
        bindAttributes(positionLocation, texCoordLocation)
}

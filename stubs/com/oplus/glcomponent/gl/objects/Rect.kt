// Stand-in for the maker's GL library class Rect: a rectangle mesh of the given vertex size.
package com.oplus.glcomponent.gl.objects

class Rect(vertexWidth: Float = 2.0f, vertexHeight: Float = -2.0f) :
    QuadMesh(width = vertexWidth, height = vertexHeight) {
    fun setAttributes(positionLocation: Int, texCoordLocation: Int) =
        bindAttributes(positionLocation, texCoordLocation)
}

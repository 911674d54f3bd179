/*
 * Holds raw image bytes with their width and height; toString logs only the byte count.
 */
package com.oplus.aiunit.vision.result.scan

data class ByteArrayEntity(val byteArray: ByteArray, val width: Int, val height: Int) {
    override fun toString(): String {
        return "Entity(size: ${byteArray.size}, width: $width, height: $height)"
    }
}

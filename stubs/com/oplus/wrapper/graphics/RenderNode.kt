// Stand-in for the maker's system wrapper class com.oplus.wrapper.graphics.RenderNode: position listeners on a platform RenderNode.
package com.oplus.wrapper.graphics

class RenderNode(private val node: android.graphics.RenderNode) {
    interface PositionUpdateListener {
        fun positionChanged(frameNumber: Long, left: Int, top: Int, right: Int, bottom: Int)

        fun positionLost(frameNumber: Long)
    }

    fun addPositionUpdateListener(listener: PositionUpdateListener) {
        node.addPositionUpdateListener(object : android.graphics.RenderNode.PositionUpdateListener {
            override fun positionChanged(frameNumber: Long, left: Int, top: Int, right: Int, bottom: Int) =
                listener.positionChanged(frameNumber, left, top, right, bottom)

            override fun positionLost(frameNumber: Long) = listener.positionLost(frameNumber)
        })
    }
}

package com.oplus.uiphy.glengine.tiltshiftblur.gl;

/**
 * A VertexArray that also accepts an integer handle through setHandle.
 */
public interface VertexArrayRequest extends VertexArray {
    void setHandle(int handle);
}

package com.oplus.uiphy.glengine.patternglass.gl;

/**
 * A VertexArray that also accepts an integer handle through setHandle.
 */
public interface Handleable extends VertexArray {
    void setHandle(int handle);
}

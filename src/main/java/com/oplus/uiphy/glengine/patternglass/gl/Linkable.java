package com.oplus.uiphy.glengine.patternglass.gl;

/**
 * A GLProgram that also accepts an integer handle through setHandle.
 */
public interface Linkable extends GLProgram {
    void setHandle(int handle);
}

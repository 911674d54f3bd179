package com.oplus.uiphy.glengine.patternglass.gl;

/**
 * A GLResource that also accepts an integer handle through setHandle.
 */
public interface Trackable extends GLResource {
    void setHandle(int handle);
}

package com.oplus.uiphy.glengine.tiltshiftblur.gl;

/**
 * A GLBuffer that also accepts an integer id through setId.
 */
public interface BufferUpload extends GLBuffer {
    void setId(int id);
}

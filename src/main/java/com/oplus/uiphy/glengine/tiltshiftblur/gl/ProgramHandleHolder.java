package com.oplus.uiphy.glengine.tiltshiftblur.gl;

/**
 * Extends GLProgram with an integer mode setter.
 */
public interface ProgramHandleHolder extends GLProgram {
    void setMode(int mode);
}

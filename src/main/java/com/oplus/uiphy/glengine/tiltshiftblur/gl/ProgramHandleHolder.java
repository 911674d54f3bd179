package com.oplus.uiphy.glengine.tiltshiftblur.gl;

/**
 * A GLProgram that also accepts an integer id through setId.
 */
public interface ProgramHandleHolder extends GLProgram {
    void setId(int id);
}

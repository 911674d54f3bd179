package com.oplus.uiphy.glengine.patternglass.gl;

/**
 * A RenderTarget that also accepts a width and height through setSize.
 */
public interface Sizable extends RenderTarget {
    void setSize(int width, int height);
}

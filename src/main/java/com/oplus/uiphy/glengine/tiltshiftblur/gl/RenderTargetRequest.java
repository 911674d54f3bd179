package com.oplus.uiphy.glengine.tiltshiftblur.gl;

/**
 * A RenderTarget that also accepts a width and height through setSize.
 */
public interface RenderTargetRequest extends RenderTarget {
    void setSize(int width, int height);
}

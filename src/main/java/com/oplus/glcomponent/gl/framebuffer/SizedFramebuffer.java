/*
 * A concrete framebuffer that passes a fixed width and height to BaseFramebuffer.
 */
package com.oplus.glcomponent.gl.framebuffer;

public final class SizedFramebuffer extends BaseFramebuffer {

    public SizedFramebuffer(int width, int height) {
        super(width, height);
    }

}

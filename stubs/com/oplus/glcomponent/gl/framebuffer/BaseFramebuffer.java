// Stand-in for the maker's GL library class BaseFramebuffer: the size shared by framebuffers.
package com.oplus.glcomponent.gl.framebuffer;

public class BaseFramebuffer {
    private final int width;
    private final int height;

    public BaseFramebuffer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

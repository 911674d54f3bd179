/*
 * Holds an integer OpenGL framebuffer handle, set once at construction.
 */
package com.oplus.glcomponent.gl.framebuffer;

/**
 * OpenGL FBO ID 的包装类
 */
public final class FramebufferId {

    private int handle;

    public FramebufferId(int handle) {
        this.handle = handle;
    }

    public final int getHandle() {
        return handle;
    }
}

/*
 * Single-method contract for releasing a held OpenGL resource.
 */
package com.oplus.glcomponent.gl.utils;

public interface GlDisposable {
    void dispose();
}

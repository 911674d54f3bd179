/*
 * Builds GL objects (textures, framebuffers, shaders and programs) on the current thread's context
 * and returns their ids. Each creation step is followed by checkGlError, which reads the pending
 * error and throws, so callers get either an id or an exception. The compile and link helpers
 * differ: on failure they log the driver's info log, delete the object and return 0. The texture
 * helpers apply the same four texture parameter settings and leave their texture bound, so later
 * calls that act on the bound texture affect it.
 */
package com.oplus.mmediakit.transcoder.internal.processor.video.gl;

import android.opengl.EGL14;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.oplus.mmediakit.transcoder.internal.utils.TranscodeLogger;

/**
 * Static GL and EGL helpers. Each check throws a RuntimeException for the error it reads, so a
 * failure surfaces at the call that caused it.
 */
public abstract class GlUtil {
    /**
     * eglGetError reports the calling thread's last EGL error and resets it, so the check must
     * follow the EGL call it guards with no other EGL call in between.
     */
    public static void checkEglError(String operation) {
        int eglGetError = EGL14.eglGetError();
        // Any value other than 12288 aborts, and the code is shown in hex.
        if (eglGetError == 12288) {
            return;
        }
        throw new RuntimeException(operation + ": EGL error: 0x" + Integer.toHexString(eglGetError));
    }

    public static void checkGlError(String operation) {
        // Only one pending flag is read per check.
        int glGetError = GLES20.glGetError();
        if (glGetError != 0) {
            // The message is logged before the throw, so it stays in the transcode log even if the
            // exception is caught higher up.
            TranscodeLogger.error("GlUtils", operation + ": glError " + Integer.toHexString(glGetError));
            throw new RuntimeException(operation + ": glError " + Integer.toHexString(glGetError));
        }
    }

    /**
     * Leaves the new framebuffer bound, so drawing that follows goes into the given texture.
     */
    public static int createFramebuffer(int textureId) {
        int[] framebuffers = new int[1];
        GLES20.glGenFramebuffers(1, framebuffers, 0);
        // Each step is checked right after it runs, so the exception names the step that failed.
        checkGlError("glGenFramebuffers");
        // Binding comes first because glFramebufferTexture2D attaches to whichever framebuffer is
        // bound to the target.
        GLES20.glBindFramebuffer(36160, framebuffers[0]);
        checkGlError("glBindFramebuffer");
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, textureId, 0);
        checkGlError("glFramebufferTexture2D");
        return framebuffers[0];
    }

    /**
     * Needs a current GL context. Leaves the texture bound to the external target. It gets no
     * storage here; a SurfaceTexture supplies its images.
     */
    public static int createExternalTexture() {
        int[] textures = new int[1];
        // glGenTextures only reserves a name; binding it below is what creates the texture object.
        GLES20.glGenTextures(1, textures, 0);
        int textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        checkGlError("glBindTexture textureID");
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 10241, 9729.0f);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 10240, 9729.0f);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 10242, 33071);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 10243, 33071);
        checkGlError("glTexParameter");
        return textureId;
    }

    /**
     * Returns 0 when linking fails, after deleting the program. The shaders are not deleted here
     * and remain the caller's.
     */
    public static int createProgram(int vertexShader, int fragmentShader) {
        int glCreateProgram = GLES20.glCreateProgram();
        checkGlError("glCreateProgram");
        // A failed creation is only logged; the attach calls still run, and any GL error they
        // raise is what throws.
        if (glCreateProgram == 0) {
            TranscodeLogger.error("GlUtils", "Could not create glProgram");
        }
        GLES20.glAttachShader(glCreateProgram, vertexShader);
        checkGlError("glAttachShader");
        GLES20.glAttachShader(glCreateProgram, fragmentShader);
        checkGlError("glAttachShader");
        GLES20.glLinkProgram(glCreateProgram);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(glCreateProgram, 35714, linkStatus, 0);
        // Only a status of exactly 1 counts as linked.
        if (linkStatus[0] != 1) {
            TranscodeLogger.error("GlUtils", "Could not link glProgram: ");
            // The driver's info log follows the fixed message as a separate log entry.
            TranscodeLogger.error("GlUtils", GLES20.glGetProgramInfoLog(glCreateProgram));
            GLES20.glDeleteProgram(glCreateProgram);
            return 0;
        }
        return glCreateProgram;
    }

    /**
     * Storage is allocated with null data, so contents are undefined until drawn into. The texture
     * is left bound.
     */
    public static int createRgba16fTexture(int width, int height) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        int textureId = textures[0];
        // The bind comes before the parameters because glTexParameter acts on the texture
        // currently bound to the target.
        GLES20.glBindTexture(3553, textureId);
        checkGlError("glBindTexture textureID");
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameteri(3553, 10242, 33071);
        GLES20.glTexParameteri(3553, 10243, 33071);
        checkGlError("glTexParameter");
        // A negative width or height makes this call fail, and checkGlError then throws.
        GLES20.glTexImage2D(3553, 0, 32857, width, height, 0, 6408, 33640, null);
        checkGlError("glTexImage2D");
        return textureId;
    }

    /**
     * Same as createRgba16fTexture except for the storage format and pixel type.
     */
    public static int createRgba8Texture(int width, int height) {
        // Width and height are passed to GL unchecked, so a negative size throws from
        // checkGlError, as in the helper above.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        int textureId = textures[0];
        GLES20.glBindTexture(3553, textureId);
        checkGlError("glBindTexture textureID");
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameteri(3553, 10242, 33071);
        GLES20.glTexParameteri(3553, 10243, 33071);
        checkGlError("glTexParameter");
        GLES20.glTexImage2D(3553, 0, 32856, width, height, 0, 6408, 5121, null);
        checkGlError("glTexImage2D");
        return textureId;
    }

    /**
     * Returns 0 after a failed compile, once the info log is written and the shader deleted.
     * Callers must check for 0 before linking.
     */
    public static int compileShader(int shaderType, String source) {
        int glCreateShader = GLES20.glCreateShader(shaderType);
        // Only creation is checked with checkGlError; source and compile problems are reported
        // through the status read below.
        checkGlError("glCreateShader type=" + shaderType);
        GLES20.glShaderSource(glCreateShader, source);
        GLES20.glCompileShader(glCreateShader);
        int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(glCreateShader, 35713, compileStatus, 0);
        // Any non-zero status counts as success, and the shader is returned at once.
        if (compileStatus[0] != 0) {
            return glCreateShader;
        }
        TranscodeLogger.error("GlUtils", "Could not compile shader " + shaderType + ":");
        TranscodeLogger.error("GlUtils", " " + GLES20.glGetShaderInfoLog(glCreateShader));
        GLES20.glDeleteShader(glCreateShader);
        return 0;
    }
}

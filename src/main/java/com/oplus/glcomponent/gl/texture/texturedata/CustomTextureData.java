/*
 * Supplies texture data from a raw direct float buffer of a given pixel format and size, with no
 * Bitmap behind it. prepare must run once to allocate the buffer. upload then sends it to the
 * bound target as a single mip level, and dispose drops the buffer. The Bitmap-based queries
 * throw.
 */
package com.oplus.glcomponent.gl.texture.texturedata;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLES30;

import com.oplus.glcomponent.gl.data.PixelFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class CustomTextureData implements TextureData {
    private boolean prepared;

    private FloatBuffer buffer;

    private final PixelFormat pixelFormat;
    private final int width;
    private final int height;

    public CustomTextureData(PixelFormat pixelFormat, int width, int height) {
        // A null format is rejected here because prepare and upload both read its sizes and GL
        // enums.
        if (pixelFormat == null) throw new RuntimeException("PixelFormat cannot be null.");

        this.pixelFormat = pixelFormat;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean useMipMaps() {
        return false;
    }

    @Override
    public boolean isManaged() {
        // This throws like getBitmap, so callers must not ask this type whether it is managed.
        throw new RuntimeException("This TextureData implementation does not return a Bitmap");
    }

    @Override
    public void upload(int target) {
        // Base and max level 0 restrict the texture to level 0, matching useMipMaps returning
        // false.
        GLES20.glTexParameteri(target, GLES30.GL_TEXTURE_BASE_LEVEL, 0);
        GLES20.glTexParameteri(target, GLES30.GL_TEXTURE_MAX_LEVEL, 0);

        GLES20.glTexImage2D(target, 0, pixelFormat.getInternalFormat(), getWidth(), getHeight(), 0, pixelFormat.getFormat(), pixelFormat.getType(), buffer);
    }

    @Override
    public Bitmap getBitmap() {
        throw new RuntimeException("This TextureData implementation does not return a Bitmap");
    }

    @Override
    public void dispose() {
        // clear only resets position and limit; the direct memory goes once no reference remains.
        if (buffer != null) buffer.clear();
        buffer = null;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public TextureDataType getType() {
        return TextureDataType.CUSTOM;
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void prepare() {
        // A second prepare throws, so the buffer is allocated at most once.
        if (isPrepared()) throw new RuntimeException("Already prepared");

        // 分配直接内存
        ByteBuffer tmp = ByteBuffer.allocateDirect(getWidth() * getHeight() * pixelFormat.getBitsPerPixel() / 8);
        // Native order lets GL read the floats as the CPU wrote them. The size above is in bytes,
        // e.g. 4×2 pixels at 32 bits per pixel gives 4*2*32/8 = 32 bytes, which asFloatBuffer
        // views as 8 floats.
        tmp.order(ByteOrder.nativeOrder());
        buffer = tmp.asFloatBuffer();

        prepared = true;
    }
}

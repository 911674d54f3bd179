// Stand-in for the maker's VFX engine class TexCreateInfo: the description of a texture to create (source bitmap or size, format, wrap and filter modes, flip).
package com.oplus.vfxsdk.naive.coe.engine;

import android.graphics.Bitmap;

public class TexCreateInfo {
    public enum WrapMode { CLAMP, REPEAT, MIRROR }

    public enum FilterMode { NEAREST, LINEAR }

    public enum PixelFormat { RGBA8Unorm, RGBA16Float, RGB10A2Unorm }

    private Bitmap bitmap;
    private int width;
    private int height;
    private PixelFormat pixelFormat = PixelFormat.RGBA8Unorm;
    private WrapMode wrapMode = WrapMode.CLAMP;
    private FilterMode filterMode = FilterMode.LINEAR;
    private boolean flipY;

    public TexCreateInfo() {
    }

    /** A texture made from the bitmap; its size is the bitmap's. */
    public TexCreateInfo(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
    }

    public Bitmap getBitmap() { return bitmap; }

    public int getWidth() { return width; }

    public void setWidth(int width) { this.width = width; }

    public int getHeight() { return height; }

    public void setHeight(int height) { this.height = height; }

    public PixelFormat getPixelFormat() { return pixelFormat; }

    public void setPixelFormat(PixelFormat pixelFormat) { this.pixelFormat = pixelFormat; }

    public WrapMode getWrapMode() { return wrapMode; }

    public void setWrapMode(WrapMode wrapMode) { this.wrapMode = wrapMode; }

    public FilterMode getFilterMode() { return filterMode; }

    public void setFilterMode(FilterMode filterMode) { this.filterMode = filterMode; }

    public boolean getFlipY() { return flipY; }

    public void setFlipY(boolean flipY) { this.flipY = flipY; }
}

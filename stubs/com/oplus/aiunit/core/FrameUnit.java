// Stand-in for the maker's AI unit SDK class FrameUnit: one block of frame data (a bitmap or raw bytes) exchanged with the AI service.
package com.oplus.aiunit.core;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

public class FrameUnit {
    private final int size;
    private int index;
    private int type;
    private int format;
    private int width;
    private int height;
    private String name = "";
    private byte[] data;
    private Bitmap bitmap;
    private final Map<String, Bitmap> fragments = new LinkedHashMap<>();

    public FrameUnit(int size) {
        this.size = size;
    }

    public boolean isValid() {
        return bitmap != null || data != null || size > 0;
    }

    /** Bytes the unit holds (or was applied for). */
    public int byteSize() {
        if (data != null) {
            return data.length;
        }
        if (bitmap != null) {
            return bitmap.getByteCount();
        }
        return size;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            setSize(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    public void putFragment(String name, Bitmap bitmap) {
        fragments.put(name, bitmap);
    }

    public Map<String, Bitmap> getFragments() {
        return fragments;
    }

    // The short names below are the ones some SDK callers use for the members above.
    public boolean o() {
        return isValid();
    }

    public int k() {
        return byteSize();
    }

    public int l() {
        return getFormat();
    }

    public void D(int index) {
        setIndex(index);
    }

    public void L(String name) {
        setName(name);
    }
}

// Stand-in for the maker's live-photo decoder class JpegSection: one JPEG marker segment (marker, stored length, payload, file offset).
package com.oplus.gallery.olive_decoder.jpeg;

public class JpegSection {
    private int marker;
    private int length;
    private byte[] data = new byte[0];
    private int offset;

    public int getMarker() {
        return marker;
    }

    public void setMarker(int marker) {
        this.marker = marker;
    }

    /** The stored segment length, counting its own two length bytes; 0 for segments without one. */
    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getBytes() {
        return data;
    }

    public void setBytes(byte[] data) {
        this.data = data;
    }

    /** Position of the segment's 0xFF marker byte in the file. */
    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}

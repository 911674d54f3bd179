// Stand-in for the maker's media kit class CodecBuffer: one codec buffer with its index and BufferInfo.
package com.oplus.mmediakit.transcoder.internal.codec;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

public class CodecBuffer {
    public final int index;
    public final ByteBuffer buffer;
    public final MediaCodec.BufferInfo info;

    public CodecBuffer(int index, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        this.index = index;
        this.buffer = buffer;
        this.info = info;
    }
}

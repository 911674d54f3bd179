// Stand-in for the maker's media kit class DecoderImpl: a VideoDecoder over android.media.MediaCodec.
package com.oplus.mmediakit.transcoder.internal.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;
import java.io.UncheckedIOException;

public class DecoderImpl implements VideoDecoder {
    private MediaCodec codec;
    private final MediaCodec.BufferInfo outputInfo = new MediaCodec.BufferInfo();

    @Override
    public void configure(MediaFormat format, Surface surface) {
        try {
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        codec.configure(format, surface, null, 0);
    }

    @Override
    public void start() {
        codec.start();
    }

    @Override
    public void stop() {
        codec.stop();
    }

    @Override
    public void release() {
        codec.release();
    }

    @Override
    public int dequeueInputBuffer(long timeoutUs) {
        return codec.dequeueInputBuffer(timeoutUs);
    }

    @Override
    public CodecBuffer getInputBuffer(int index) {
        return new CodecBuffer(index, codec.getInputBuffer(index), new MediaCodec.BufferInfo());
    }

    @Override
    public void queueInputBuffer(CodecBuffer buffer) {
        MediaCodec.BufferInfo info = buffer.info;
        codec.queueInputBuffer(buffer.index, info.offset, info.size, info.presentationTimeUs, info.flags);
    }

    @Override
    public int dequeueOutputBuffer(long timeoutUs) {
        return codec.dequeueOutputBuffer(outputInfo, timeoutUs);
    }

    @Override
    public CodecBuffer getOutputBuffer(int index) {
        return new CodecBuffer(index, codec.getOutputBuffer(index), outputInfo);
    }

    @Override
    public void releaseOutputBuffer(int index, boolean render) {
        codec.releaseOutputBuffer(index, render);
    }

    @Override
    public MediaFormat getOutputFormat() {
        return codec.getOutputFormat();
    }
}

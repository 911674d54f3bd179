// Stand-in for the maker's media kit class EncoderImpl: a VideoEncoder over android.media.MediaCodec.
package com.oplus.mmediakit.transcoder.internal.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;
import java.io.UncheckedIOException;

public class EncoderImpl implements VideoEncoder {
    private MediaCodec codec;
    private final MediaCodec.BufferInfo outputInfo = new MediaCodec.BufferInfo();

    @Override
    public void configure(MediaFormat format) {
        try {
            codec = MediaCodec.createEncoderByType(format.getString(MediaFormat.KEY_MIME));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    }

    @Override
    public Surface createInputSurface() {
        return codec.createInputSurface();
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
    public void signalEndOfInputStream() {
        codec.signalEndOfInputStream();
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
    public void releaseOutputBuffer(int index) {
        codec.releaseOutputBuffer(index, false);
    }

    @Override
    public MediaFormat getOutputFormat() {
        return codec.getOutputFormat();
    }
}

// Stand-in for the maker's media kit interface VideoDecoder: a decoder rendering to a Surface.
package com.oplus.mmediakit.transcoder.internal.codec;

import android.media.MediaFormat;
import android.view.Surface;

public interface VideoDecoder {
    void configure(MediaFormat format, Surface surface);

    void start();

    void stop();

    void release();

    int dequeueInputBuffer(long timeoutUs);

    CodecBuffer getInputBuffer(int index);

    void queueInputBuffer(CodecBuffer buffer);

    int dequeueOutputBuffer(long timeoutUs);

    CodecBuffer getOutputBuffer(int index);

    void releaseOutputBuffer(int index, boolean render);

    MediaFormat getOutputFormat();
}

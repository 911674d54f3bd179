// Stand-in for the maker's media kit interface VideoEncoder: an encoder fed through an input Surface.
package com.oplus.mmediakit.transcoder.internal.codec;

import android.media.MediaFormat;
import android.view.Surface;

public interface VideoEncoder {
    void configure(MediaFormat format);

    Surface createInputSurface();

    void start();

    void stop();

    void release();

    void signalEndOfInputStream();

    int dequeueOutputBuffer(long timeoutUs);

    CodecBuffer getOutputBuffer(int index);

    void releaseOutputBuffer(int index);

    MediaFormat getOutputFormat();
}

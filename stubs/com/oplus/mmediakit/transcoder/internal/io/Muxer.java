// Stand-in for the maker's media kit interface Muxer: the container writer a transcoder sends samples to.
package com.oplus.mmediakit.transcoder.internal.io;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public interface Muxer {
    void addTrack(MediaFormat format, int outputTrack);

    void setTrackFormat(MediaFormat format, int outputTrack);

    void writeSampleData(int outputTrack, ByteBuffer buffer, MediaCodec.BufferInfo info);

    void release();
}

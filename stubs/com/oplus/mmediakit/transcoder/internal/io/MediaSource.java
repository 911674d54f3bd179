// Stand-in for the maker's media kit interface MediaSource: the demuxer a transcoder reads samples from.
package com.oplus.mmediakit.transcoder.internal.io;

import android.media.MediaFormat;

import java.nio.ByteBuffer;

public interface MediaSource {
    int getTrackCount();

    MediaFormat getTrackFormat(int track);

    void selectTrack(int track);

    int getSampleTrackIndex();

    int readSampleData(ByteBuffer buffer, int offset);

    long getSampleTime();

    int getSampleFlags();

    boolean advance();

    void release();
}

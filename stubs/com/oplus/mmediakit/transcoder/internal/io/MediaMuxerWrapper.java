// Stand-in for the maker's media kit class MediaMuxerWrapper: an MP4 MediaMuxer that starts once every track has a format and holds earlier samples until then.
package com.oplus.mmediakit.transcoder.internal.io;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class MediaMuxerWrapper implements Muxer {
    private final MediaMuxer muxer;
    private final MediaFormat[] formats;
    private final int[] muxerTracks;
    private final List<Object[]> pending = new ArrayList<>();
    private boolean started;

    public MediaMuxerWrapper(String path, int trackCount, int orientationHint, int format) {
        try {
            muxer = new MediaMuxer(path, format);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        muxer.setOrientationHint(orientationHint);
        formats = new MediaFormat[trackCount];
        muxerTracks = new int[trackCount];
    }

    @Override
    public void addTrack(MediaFormat format, int outputTrack) {
        setTrackFormat(format, outputTrack);
    }

    @Override
    public void setTrackFormat(MediaFormat format, int outputTrack) {
        formats[outputTrack] = format;
        for (MediaFormat f : formats) {
            if (f == null) {
                return;
            }
        }
        for (int i = 0; i < formats.length; i++) {
            muxerTracks[i] = muxer.addTrack(formats[i]);
        }
        muxer.start();
        started = true;
        for (Object[] sample : pending) {
            muxer.writeSampleData(muxerTracks[(int) sample[0]], (ByteBuffer) sample[1], (MediaCodec.BufferInfo) sample[2]);
        }
        pending.clear();
    }

    @Override
    public void writeSampleData(int outputTrack, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (started) {
            muxer.writeSampleData(muxerTracks[outputTrack], buffer, info);
            return;
        }
        ByteBuffer copy = ByteBuffer.allocateDirect(info.size);
        ByteBuffer source = buffer.duplicate();
        source.position(info.offset);
        source.limit(info.offset + info.size);
        copy.put(source);
        copy.flip();
        MediaCodec.BufferInfo copyInfo = new MediaCodec.BufferInfo();
        copyInfo.set(0, info.size, info.presentationTimeUs, info.flags);
        pending.add(new Object[]{outputTrack, copy, copyInfo});
    }

    @Override
    public void release() {
        if (started) {
            muxer.stop();
        }
        muxer.release();
    }
}

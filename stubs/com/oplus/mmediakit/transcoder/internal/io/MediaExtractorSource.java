// Stand-in for the maker's media kit class MediaExtractorSource: a MediaSource backed by android.media.MediaExtractor.
package com.oplus.mmediakit.transcoder.internal.io;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;

public class MediaExtractorSource implements MediaSource {
    private final MediaExtractor extractor = new MediaExtractor();

    public MediaExtractorSource(Context context, Uri uri) {
        try {
            extractor.setDataSource(context, uri, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public int getTrackCount() {
        return extractor.getTrackCount();
    }

    @Override
    public MediaFormat getTrackFormat(int track) {
        return extractor.getTrackFormat(track);
    }

    @Override
    public void selectTrack(int track) {
        extractor.selectTrack(track);
    }

    @Override
    public int getSampleTrackIndex() {
        return extractor.getSampleTrackIndex();
    }

    @Override
    public int readSampleData(ByteBuffer buffer, int offset) {
        return extractor.readSampleData(buffer, offset);
    }

    @Override
    public long getSampleTime() {
        return extractor.getSampleTime();
    }

    @Override
    public int getSampleFlags() {
        return extractor.getSampleFlags();
    }

    @Override
    public boolean advance() {
        return extractor.advance();
    }

    @Override
    public void release() {
        extractor.release();
    }
}

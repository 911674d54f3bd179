/*
 * Copies a track's encoded samples unchanged from the MediaSource into the Muxer, with no codec in
 * between. The first processNext sets the output track format, allocates a reusable sample buffer
 * and returns RESULT_TRACK_FORMAT_CHANGE. Each later call copies at most one sample and returns
 * RESULT_TRACK_PROCESS. It returns RESULT_TRACK_EOS when the sample carries the end-of-stream flag
 * or when no data is read. After an empty read, inputEnded makes every further call return EOS at
 * once.
 */
package com.oplus.mmediakit.transcoder.internal.transcoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.oplus.mmediakit.transcoder.export.TrackConfig;
import com.oplus.mmediakit.transcoder.internal.io.MediaSource;
import com.oplus.mmediakit.transcoder.internal.io.Muxer;
import com.oplus.mmediakit.transcoder.internal.utils.TranscodeLogger;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class VideoTrackTranscoder extends TrackTranscoder {
    protected MediaCodec.BufferInfo bufferInfo;
    protected ByteBuffer inputBuffer;

    public VideoTrackTranscoder(MediaSource mediaSource, int inputTrack, int outputTrack, Muxer muxer, TrackConfig trackConfig) {
        super(mediaSource, inputTrack, outputTrack, muxer, trackConfig);
    }

    // Sync frame takes precedence over end of stream; other flags are dropped.
    private int toCodecFlags(int flags) {
        if ((flags & 1) != 0) {
            return 1;
        }
        return (flags & 4) != 0 ? 4 : 0;
    }

    @Override
    public int processNext() {
        // Only the empty-read branch below sets inputEnded; a sample flagged as end of stream
        // returns 4 without setting it.
        if (this.inputEnded) {
            return 4;
        }
        if (!this.started) {
            MediaFormat format = this.extractor.getTrackFormat(this.inputTrack);
            this.muxer.setTrackFormat(format, this.outputTrack);
            // Capacity comes from max-input-size when the format has that key, otherwise 1048576
            // bytes (1 MiB); the same buffer is reused for every sample.
            this.inputBuffer = ByteBuffer.allocate(format.containsKey("max-input-size") ? format.getInteger("max-input-size") : 1048576);
            this.bufferInfo = new MediaCodec.BufferInfo();
            this.started = true;
            return 1;
        }
        int sampleTrack = this.extractor.getSampleTrackIndex();
        // A sample belonging to another selected track is left in place and 2 is returned without
        // advancing; an index of -1 also takes the read path, where a non-positive size ends the
        // track.
        if (this.inputTrack == sampleTrack || sampleTrack == -1) {
            ((Buffer) this.inputBuffer).clear();
            int sampleSize = this.extractor.readSampleData(this.inputBuffer, 0);
            long sampleTime = this.extractor.getSampleTime();
            int sampleFlags = this.extractor.getSampleFlags();
            if (sampleSize > 0) {
                int result = 2;
                int flags = sampleFlags;
                // The end-of-stream sample is still written, but its flags are reduced to 4 alone;
                // for example, sampleFlags 5 become 4, so toCodecFlags yields 4, not 1.
                if ((sampleFlags & 4) != 0) {
                    TranscodeLogger.debug("PassthroughTrackTranscoder", "EoS reached on the input stream");
                    result = 4;
                    flags = 4;
                }
                this.bufferInfo.set(0, sampleSize, sampleTime, toCodecFlags(flags));
                // Written before advance so the buffer still holds this sample's bytes.
                this.muxer.writeSampleData(this.outputTrack, this.inputBuffer, this.bufferInfo);
                this.extractor.advance();
                return result;
            } else {
                ((Buffer) this.inputBuffer).clear();
                this.inputEnded = true;
                this.outputEnded = true;
                this.transcodeDone = true;
                TranscodeLogger.debug("PassthroughTrackTranscoder", "Reach EoS on input stream");
                return 4;
            }
        }
        return 2;
    }

    @Override
    public void release() {
    }

    @Override
    public void selectTrack() {
        this.extractor.selectTrack(this.inputTrack);
    }
}

/*
 * Base for per-track workers that move samples from a MediaSource track to a Muxer track.
 * selectTrack registers the input track with the source. Each processNext performs one step and
 * reports it with one of the RESULT_TRACK codes.
 */
package com.oplus.mmediakit.transcoder.internal.transcoder;

import com.oplus.mmediakit.transcoder.export.TrackConfig;
import com.oplus.mmediakit.transcoder.internal.io.MediaSource;
import com.oplus.mmediakit.transcoder.internal.io.Muxer;

public abstract class TrackTranscoder {
    public static final int NO_SELECTED_TRACK = -1;
    public static final int RESULT_TRACK_EOS = 4;
    public static final int RESULT_TRACK_FORMAT_CHANGE = 1;
    public static final int RESULT_TRACK_FRAME_SKIP = 3;
    public static final int RESULT_TRACK_PROCESS = 2;
    protected MediaSource extractor;
    protected int inputTrack;
    protected int outputTrack;
    protected Muxer muxer;
    protected final TrackConfig options;
    /**
     * Progress flags shared with subclasses: started marks that the one-time output setup is done,
     * and the ended flags record the end of stream.
     */
    protected boolean started = false;
    protected boolean inputEnded = false;
    protected boolean outputEnded = false;
    protected boolean transcodeDone = false;

    TrackTranscoder(MediaSource mediaSource, int inputTrack, int outputTrack, Muxer muxer, TrackConfig trackConfig) {
        this.extractor = mediaSource;
        this.inputTrack = inputTrack;
        this.outputTrack = outputTrack;
        this.muxer = muxer;
        this.options = trackConfig;
    }

    public abstract int processNext();

    public abstract void release();

    public abstract void selectTrack();
}

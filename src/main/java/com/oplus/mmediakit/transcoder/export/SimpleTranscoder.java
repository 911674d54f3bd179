/*
 * Transcodes a media source into a file at the destination path by running a message loop on its
 * own HandlerThread. Message 0 builds the muxer and one track transcoder per enabled audio or
 * video track. Message 1 advances every track one step and posts itself again until all report
 * finished. Message 2 releases everything and reports the result to the listener. stop only posts
 * message 2, and startSync wraps start with a latch that gives up after five seconds.
 */
package com.oplus.mmediakit.transcoder.export;

import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.oplus.mmediakit.transcoder.internal.io.MediaMuxerWrapper;
import com.oplus.mmediakit.transcoder.internal.io.MediaSource;
import com.oplus.mmediakit.transcoder.internal.io.Muxer;
import com.oplus.mmediakit.transcoder.internal.transcoder.AudioTrackTranscoder;
import com.oplus.mmediakit.transcoder.internal.transcoder.TrackTranscoder;
import com.oplus.mmediakit.transcoder.internal.transcoder.VideoTrackTranscoder;
import com.oplus.mmediakit.transcoder.internal.utils.MediaFormatUtils;
import com.oplus.mmediakit.transcoder.internal.utils.TranscodeLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 核心引擎，负责Mux, Demux, Encode, Decode
 */
public class SimpleTranscoder implements Handler.Callback {
    private static final String TAG = "SimpleTranscoder";
    private static final String VERSION = "1.0.1";
    /**
     * These are what startSync returns; TRANSCODER_ERROR is also the code passed to onError.
     */
    public static final int TRANSCODER_SUCCESS = 0;
    public static final int TRANSCODER_ERROR = 1;

    private MediaSource mediaSource;
    private String destinationPath;
    private List<TrackConfig> trackConfigs;

    /**
     * The thread and handler are null before start and after teardown, which is why every post
     * checks the handler first.
     */
    private HandlerThread transcodeThread = null;
    private Handler handler = null;
    private Muxer muxer;
    private List<TrackTranscoder> trackTranscoders;
    private TranscodeListener listener;
    /**
     * Becomes true only when all tracks finish in one pass; a muxer release failure or any step
     * exception sets it back to false.
     */
    private boolean success = false;
    private String errorMessage = "";

    public SimpleTranscoder(MediaSource mediaSource, String destinationPath, List<TrackConfig> trackConfigs) {
        TranscodeLogger.error(TAG, TAG + " version: " + VERSION);
        this.mediaSource = mediaSource;
        this.destinationPath = destinationPath;
        this.trackConfigs = trackConfigs;
    }

    private void checkTrackStatus() {
        boolean allFinish = true;
        // Each track gets one processNext per pass, and the run ends only when every track returns
        // 4 in the same pass, e.g. video 4 and audio 2 posts message 1 again.
        for (TrackTranscoder trackTranscoder : trackTranscoders) {
            // state 4 marks a finished track
            boolean finish = trackTranscoder.processNext() == 4;
            allFinish = allFinish & finish;
        }
        if (allFinish) {
            success = true;
            if (handler != null) {
                handler.sendEmptyMessage(2);
            }
        } else {
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
        }
    }

    private void endInternal() {
        // Each release sits in its own try, so one failing release does not skip the rest, and
        // nulled fields make a repeated call skip work already done.
        if (trackTranscoders != null) {
            for (TrackTranscoder trackTranscoder : trackTranscoders) {
                try {
                    trackTranscoder.release();
                } catch (Exception e) {
                    TranscodeLogger.error(TAG, "trackTranscoder stop error: " + e.getMessage());
                }
            }
            trackTranscoders = null;
        }
        if (mediaSource != null) {
            try {
                mediaSource.release();
            } catch (Exception e) {
                TranscodeLogger.error(TAG, "mediaSource release error: " + e.getMessage());
            }
            mediaSource = null;
        }
        if (muxer != null) {
            // A failure here turns the run into an error even if every track finished.
            try {
                //muxer把data数据写到文件中
                muxer.release();
            } catch (Exception e) {
                TranscodeLogger.error(TAG, "muxer release error: " + e.getMessage());
                success = false;
                errorMessage = e.getMessage();
            }
            muxer = null;
        }
        if (handler != null) {
            // Drops queued messages such as a pending 1 or a second 2 from stop, so nothing runs
            // against the released objects.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (transcodeThread != null) {
            transcodeThread.quitSafely();
            transcodeThread = null;
        }
        TranscodeLogger.info(TAG, "endInternal result: " + success);
        if (listener != null) {
            if (success) {
                listener.onSuccess(destinationPath);
            } else {
                listener.onError(TRANSCODER_ERROR, errorMessage);
            }
            // Cleared so the listener gets at most one callback per run.
            listener = null;
        }
    }

    private void startInternal() {
        TranscodeLogger.info(TAG, "startInternal: ");

        int trackCount = mediaSource.getTrackCount();
        if (trackCount == 0) {
            // Message 2, posted through stop, then reports onError with this message.
            success = false;
            errorMessage = "mediaSource Error";
            TranscodeLogger.error(TAG, "mediaSource error");
            stop();
            return;
        }

        //创建MuxerWrapper
        int validTrackCount = 0;
        // Counts enabled configs, so the number given to the muxer can be larger than the number
        // of track transcoders built below when an enabled track is skipped there.
        for (TrackConfig trackConfig : trackConfigs) {
            if (trackConfig.enable) {
                validTrackCount++;
            }
        }
        muxer = new MediaMuxerWrapper(destinationPath, validTrackCount, 0, 0);
        trackTranscoders = new ArrayList<>();
        // Only accepted tracks get output indices, so these stay contiguous: source 0 video, 1
        // disabled and 2 audio map to outputs 0 and 1.
        int destTrackIndex = 0;

        for (int sourceTrackIndex = 0; sourceTrackIndex < trackCount; sourceTrackIndex++) {
            MediaFormat mediaFormat = mediaSource.getTrackFormat(sourceTrackIndex);
            if (mediaFormat == null) continue;

            // trackConfigs is indexed by source track and needs an entry for each one; a shorter
            // list throws here, and handleMessage turns that into an error teardown.
            TrackConfig trackConfig = trackConfigs.get(sourceTrackIndex);
            if (!trackConfig.enable) continue;

            if (MediaFormatUtils.isVideo(mediaFormat)) {
                trackTranscoders.add(new VideoTrackTranscoder(mediaSource, sourceTrackIndex, destTrackIndex, muxer, trackConfig));
                destTrackIndex++;
            } else if (MediaFormatUtils.isAudio(mediaFormat)) {
                trackTranscoders.add(new AudioTrackTranscoder(mediaSource, sourceTrackIndex, destTrackIndex, muxer, trackConfig));
                destTrackIndex++;
            }
        }
        for (TrackTranscoder trackTranscoder : trackTranscoders) {
            //创建并调用音视频转码
            trackTranscoder.selectTrack();
        }
        if (handler != null) {
            //向转码线程发送消息 调用其handleMessage进行处理
            handler.sendEmptyMessage(1);
        }
    }

    public void start(TranscodeListener listener) {
        TranscodeLogger.info(TAG, "start: ");
        this.listener = listener;
        transcodeThread = new HandlerThread("TranscodeThread");
        transcodeThread.start();
        //绑定在新创建的子线程上
        handler = new Handler(transcodeThread.getLooper(), this);
        //向转码线程发送消息 调用其handleMessage进行处理
        handler.sendEmptyMessage(0);
    }

    public int startSync() {
        TranscodeLogger.info(TAG, "startSync: ");
        // A one-element array lets the anonymous listener write the result back, because captured
        // locals must be effectively final.
        final boolean[] result = {false};
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        start(new TranscodeListener() {
            @Override
            public void onSuccess(String path) {
                result[0] = true;
                countDownLatch.countDown();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                result[0] = false;
                countDownLatch.countDown();
            }
        });
        try {
            // The whole transcode must finish within five seconds; on timeout this returns an
            // error and the listener later counts down a latch no one waits on.
            boolean stopped = countDownLatch.await(5, TimeUnit.SECONDS);
            if (!stopped) {
                result[0] = false;
                TranscodeLogger.error(TAG, "wait timeout, transcode fail");
                stop();
            }
        } catch (InterruptedException e) {
            TranscodeLogger.error(TAG, "countDownLatch interrupted ");
            result[0] = false;
            stop();
        }
        return result[0] ? TRANSCODER_SUCCESS : TRANSCODER_ERROR;
    }

    /**
     * This is only a request: teardown runs later on the transcode thread. Before start, or after
     * teardown, it does nothing.
     */
    public void stop() {
        TranscodeLogger.info(TAG, "stop: ");
        if (handler != null) {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 0:
                    startInternal();
                    break;
                case 1:
                    checkTrackStatus();
                    break;
                case 2:
                    endInternal();
                    break;
            }
        } catch (Exception e) {
            TranscodeLogger.error(TAG, "transcoder error: " + e.getMessage());
            errorMessage = e.getMessage();
            e.printStackTrace();
            success = false;
            endInternal();
        }
        return true;
    }
}

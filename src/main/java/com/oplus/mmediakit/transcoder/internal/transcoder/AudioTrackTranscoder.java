/*
 * Transcodes one video track. Samples read from the extractor go to a decoder that renders onto a
 * SurfaceTexture, each decoded frame is redrawn through a GL processor into the encoder's input
 * surface, and the encoded samples are written to the muxer. selectTrack must run first, because
 * it builds the EGL context, the input texture and the decoder. The encoder only comes into being
 * when the decoder first reports its output format. That same event decides forceSdr, which both
 * the encoder format and the lazily built processor read. Each processNext call does at most one
 * feed step, one decoder drain and one encoder drain, and release tears everything down.
 */
package com.oplus.mmediakit.transcoder.internal.transcoder;

import static android.media.MediaFormat.KEY_COLOR_RANGE;
import static android.media.MediaFormat.KEY_COLOR_STANDARD;
import static android.media.MediaFormat.KEY_COLOR_TRANSFER;
import static android.media.MediaFormat.KEY_I_FRAME_INTERVAL;
import static android.media.MediaFormat.KEY_LEVEL;
import static android.media.MediaFormat.KEY_PROFILE;
import static com.oplus.mmediakit.transcoder.internal.utils.MediaFormatUtils.COLOR_STANDARD_DCI_P3;
import static com.oplus.mmediakit.transcoder.internal.utils.MediaFormatUtils.COLOR_TRANSFER_SRGB;
import static com.oplus.mmediakit.transcoder.internal.utils.MediaFormatUtils.FPS_30;
import static com.oplus.mmediakit.transcoder.internal.utils.MediaFormatUtils.KEY_DISABLE_TONEMAP_FILTER;
import static com.oplus.mmediakit.transcoder.internal.utils.MediaFormatUtils.ROTATE_270;
import static com.oplus.mmediakit.transcoder.internal.utils.MediaFormatUtils.ROTATE_90;
import static com.oplus.mmediakit.transcoder.internal.utils.MediaFormatUtils.getColorRange;
import static com.oplus.mmediakit.transcoder.internal.utils.MediaFormatUtils.getColorStandard;
import static com.oplus.mmediakit.transcoder.internal.utils.MediaFormatUtils.getColorTransfer;
import static com.oplus.mmediakit.transcoder.internal.utils.MediaFormatUtils.getHeight;
import static com.oplus.mmediakit.transcoder.internal.utils.MediaFormatUtils.getIntegerOr;
import static com.oplus.mmediakit.transcoder.internal.utils.MediaFormatUtils.getLevel;
import static com.oplus.mmediakit.transcoder.internal.utils.MediaFormatUtils.getMimeType;
import static com.oplus.mmediakit.transcoder.internal.utils.MediaFormatUtils.getProfile;
import static com.oplus.mmediakit.transcoder.internal.utils.MediaFormatUtils.getWidth;
import static com.oplus.mmediakit.transcoder.internal.utils.MediaFormatUtils.hasMtkHevcEncoder;
import static com.oplus.mmediakit.transcoder.internal.utils.MediaFormatUtils.isBt709Transfer;
import static com.oplus.mmediakit.transcoder.internal.utils.MediaFormatUtils.isHlg;
import static com.oplus.mmediakit.transcoder.internal.utils.MediaFormatUtils.supportsHevcRgba1010102Encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.oplus.mmediakit.transcoder.export.TrackConfig;
import com.oplus.mmediakit.transcoder.internal.codec.CodecBuffer;
import com.oplus.mmediakit.transcoder.internal.codec.DecoderImpl;
import com.oplus.mmediakit.transcoder.internal.codec.EncoderImpl;
import com.oplus.mmediakit.transcoder.internal.codec.VideoDecoder;
import com.oplus.mmediakit.transcoder.internal.codec.VideoEncoder;
import com.oplus.mmediakit.transcoder.internal.io.MediaSource;
import com.oplus.mmediakit.transcoder.internal.io.Muxer;
import com.oplus.mmediakit.transcoder.internal.processor.video.ExternalTextureVideoProcessor;
import com.oplus.mmediakit.transcoder.internal.processor.video.gl.EglCore;
import com.oplus.mmediakit.transcoder.internal.processor.video.gl.GlUtil;
import com.oplus.mmediakit.transcoder.internal.processor.video.gl.EglWindowSurface;
import com.oplus.mmediakit.transcoder.internal.processor.video.gl.InputSurfaceTexture;
import com.oplus.mmediakit.transcoder.internal.utils.TranscodeLogger;

public class AudioTrackTranscoder extends TrackTranscoder {
    private VideoDecoder decoder = null;

    private VideoEncoder encoder = null;

    private InputSurfaceTexture inputSurface = null;

    /**
     * Window surface over the encoder's input surface, bound to glPipeline's context; swapBuffers
     * on it hands the drawn frame to the encoder. It stays null until setupEncoder runs.
     */
    private EglWindowSurface renderer;

    /**
     * Output frame size after rotation; for a 90 or 270 degree source these are the swapped source
     * dimensions.
     */
    private int videoWidth;
    private int videoHeight;

    private EglCore glPipeline = null;

    /**
     * Texture the decoder renders into through inputSurface; -1 until selectTrack runs.
     */
    private int textureId = -1;

    private float[] transformMatrix = null;

    private ExternalTextureVideoProcessor videoProcessor = null;

    /**
     * Set when an HLG source comes out of the decoder already tagged as SDR video transfer. The
     * encoder then copies the decoder's color tags, and the processor is told too, if it has not
     * been built yet.
     */
    private boolean forceSdr = false;

    public AudioTrackTranscoder(MediaSource mediaSource, int inputTrackIndex, int outputTrackIndex, Muxer muxer, TrackConfig trackConfig) {
        super(mediaSource, inputTrackIndex, outputTrackIndex, muxer, trackConfig);
    }

    /**
     * outputFormat here is the source track format (setupEncoder passes the extractor's format),
     * so the encoder inherits the source's tags unless one of the branches below overrides them.
     */
    private MediaFormat createEncoderFormat(MediaFormat outputFormat, MediaFormat decodeFormat) {
        MediaFormat encodeFormat = MediaFormat.createVideoFormat(getMimeType(outputFormat), videoWidth, videoHeight);
        // The decoder has already converted to SDR, so the tags must describe what the decoder
        // delivers, not what the source declared.
        if (forceSdr) {
            encodeFormat.setInteger(KEY_COLOR_TRANSFER, getColorTransfer(decodeFormat));
            encodeFormat.setInteger(KEY_COLOR_STANDARD, getColorStandard(decodeFormat));
            encodeFormat.setInteger(KEY_PROFILE, 1);
        } else {
            // HLG source with a LUT and SDR conversion requested: the frames are tagged with the
            // sRGB transfer and DCI-P3 standard constants, and the profile is set to 1.
            if (isHlg(outputFormat) && options.lut != null && options.convertToSdr) {
                encodeFormat.setInteger(KEY_COLOR_TRANSFER, COLOR_TRANSFER_SRGB);
                encodeFormat.setInteger(KEY_COLOR_STANDARD, COLOR_STANDARD_DCI_P3);
                encodeFormat.setInteger(KEY_PROFILE, 1);
            } else {
                // Source tags are copied as they are; any key the source lacks becomes -1 through
                // the MediaFormatUtils getters.
                encodeFormat.setInteger(KEY_COLOR_TRANSFER, getColorTransfer(outputFormat));
                encodeFormat.setInteger(KEY_COLOR_STANDARD, getColorStandard(outputFormat));
                encodeFormat.setInteger(KEY_PROFILE, getProfile(outputFormat));
                encodeFormat.setInteger(KEY_LEVEL, getLevel(outputFormat));
            }
        }
        // Color range comes from the source in all three branches.
        encodeFormat.setInteger(KEY_COLOR_RANGE, getColorRange(outputFormat));

        // Fallbacks apply only when the source lacks the key: 20000000 bit/s, a 1 second I-frame
        // interval and FPS_30.
        encodeFormat.setInteger(MediaFormat.KEY_BIT_RATE, getIntegerOr(outputFormat, MediaFormat.KEY_BIT_RATE, 20000000));
        encodeFormat.setInteger(KEY_I_FRAME_INTERVAL, getIntegerOr(outputFormat, KEY_I_FRAME_INTERVAL, 1));
        encodeFormat.setInteger(MediaFormat.KEY_FRAME_RATE, getIntegerOr(outputFormat, MediaFormat.KEY_FRAME_RATE, FPS_30));
        return encodeFormat;
    }

    /**
     * Non-blocking (timeout 0). Returns 4 once the decoder emits end of stream, 1 after a format
     * change that (re)creates the encoder, and 2 otherwise.
     */
    private int drainDecoder() {
        int result = 2;
        final int decoderFrame = decoder.dequeueOutputBuffer(0);
        if (decoderFrame >= 0) {
            CodecBuffer buffer = decoder.getOutputBuffer(decoderFrame);
            if ((buffer.info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                TranscodeLogger.debug("VideoTrackTranscoder", "EoS on decoder output stream");
                // The end-of-stream buffer holds no picture, so it is dropped unrendered, and the
                // encoder is told through its input surface that no more frames follow.
                decoder.releaseOutputBuffer(decoderFrame, false);
                encoder.signalEndOfInputStream();
                result = 4;
            } else {
                // Releasing with render=true sends the frame to the SurfaceTexture. This must
                // happen before renderFrame, whose awaitFrame waits for exactly that frame.
                decoder.releaseOutputBuffer(decoderFrame, true);
                renderFrame(buffer.info.presentationTimeUs);
                result = 2;
            }
        } else if (decoderFrame == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            MediaFormat format = decoder.getOutputFormat();
            TranscodeLogger.debug("VideoTrackTranscoder", "Decoder output format changed: " + format);
            // The source's transfer is compared with the decoder's reported one. For example,
            // source transfer HLG and decoder transfer SDR video means the decoder tone-mapped on
            // its own, so forceSdr is set before the encoder format is built.
            MediaFormat input = extractor.getTrackFormat(inputTrack);
            if (isHlg(input) && isBt709Transfer(format)) {
                TranscodeLogger.error("VideoTrackTranscoder", "codec auto convert to sdr the effect maybe bad");
                forceSdr = true;
            }
            // The encoder is created here and nowhere else; processNext skips drainEncoder while
            // it is still null.
            setupEncoder(input, format);
            result = 1;
        } else if (decoderFrame == MediaCodec.INFO_TRY_AGAIN_LATER) {
            result = 2;
        } else {
            TranscodeLogger.error("VideoTrackTranscoder", "Unhandled value " + decoderFrame
                    + " when receiving decoded input frame");
            result = 2;
        }
        return result;
    }

    /**
     * Non-blocking drain of one encoder output. Returns 4 on end of stream, 1 on a format change,
     * and 2 otherwise.
     */
    private int drainEncoder() {
        int result = 2;

        int encoderFrame = encoder.dequeueOutputBuffer(0);
        if (encoderFrame >= 0) {
            CodecBuffer buffer = encoder.getOutputBuffer(encoderFrame);
            MediaCodec.BufferInfo info = buffer.info;
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                TranscodeLogger.debug("VideoTrackTranscoder", "Encoder produced EoS, we are done");
                result = 4;
            } else if (info.size > 0) {
                // Codec-config buffers are not written as samples; the muxer track is added from
                // the encoder's output format instead.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                    muxer.writeSampleData(outputTrack, buffer.buffer, buffer.info);
                    result = 2;
                }
            }
            // Every dequeued buffer is returned, including end-of-stream, empty and config
            // buffers.
            encoder.releaseOutputBuffer(encoderFrame);
        } else if (encoderFrame == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            MediaFormat actualOutputFormat = encoder.getOutputFormat();
            // started keeps the muxer from getting the track twice if the encoder reports a second
            // format change.
            if (!started) {
                muxer.addTrack(actualOutputFormat, outputTrack);
                started = true;
            }
            TranscodeLogger.debug("VideoTrackTranscoder", "Encoder output format received " + actualOutputFormat);
            result = 1;
        } else if (encoderFrame == MediaCodec.INFO_TRY_AGAIN_LATER) {
            result = 2;
        } else {
            TranscodeLogger.error("VideoTrackTranscoder", "Unhandled value " + encoderFrame
                    + " when receiving encoded output frame");
            result = 2;
        }
        return result;
    }

    /**
     * The processor is built on the first drawn frame, so it captures forceSdr as it stands then;
     * a later change to forceSdr does not reach it.
     */
    private void applyFilter() {
        if (videoProcessor == null) {
            videoProcessor = new ExternalTextureVideoProcessor(options, videoWidth, videoHeight, forceSdr);
        }
        // The SurfaceTexture transform can differ per frame, so it is re-read each time before
        // drawing.
        transformMatrix = inputSurface.getTransformMatrix();
        videoProcessor.setInputTexture(textureId, transformMatrix);
        videoProcessor.drawFrame(textureId);
    }

    /**
     * Feeds at most one sample per call. It acts only when the extractor's current sample belongs
     * to this track or the extractor is exhausted (-1); samples of other tracks are left in place
     * and 2 is returned.
     */
    private int feedDecoder() {
        int result = 2;
        final int extractorChannelIndex = extractor.getSampleTrackIndex();
        if (extractorChannelIndex == inputTrack || extractorChannelIndex == -1) {
            int decoderFrame = decoder.dequeueInputBuffer(10);
            if (decoderFrame >= 0) {
                CodecBuffer buffer = decoder.getInputBuffer(decoderFrame);
                int chunkSize = extractor.readSampleData(buffer.buffer, 0);
                long presentationTimeUs = extractor.getSampleTime();

                int sampleFlags = extractor.getSampleFlags();

                // No data left: an empty buffer carrying only the end-of-stream flag is queued,
                // and the extractor is not advanced.
                if (chunkSize <= 0) {
                    buffer.info.set(0, 0, -1, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    decoder.queueInputBuffer(buffer);
                    result = 4;
                    TranscodeLogger.debug("VideoTrackTranscoder", "EoS reached on the input stream");
                } else {
                    // A sample flagged end of stream is still queued with its data, but its flags
                    // are replaced by the end-of-stream flag alone.
                    if ((sampleFlags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        TranscodeLogger.debug("VideoTrackTranscoder", "EoS reached on the input stream");
                        result = 4;
                        sampleFlags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                    }else{
                        result = 2;
                    }
                    buffer.info.set(0, chunkSize, presentationTimeUs, sampleFlags);
                    decoder.queueInputBuffer(buffer);
                    // Advance only after the sample has been queued, so a failed dequeue retries
                    // the same sample next call.
                    extractor.advance();
                }
            } else if (decoderFrame == MediaCodec.INFO_TRY_AGAIN_LATER) {
                result = 2;
            } else {
                TranscodeLogger.error("VideoTrackTranscoder", "Unhandled value " + decoderFrame
                        + " when decoding an input frame");
                result = 2;
            }
        }

        return result;
    }

    /**
     * Order matters here. configure must precede createInputSurface, and the EGL surface is made
     * current on glPipeline before start, so the first rendered frame lands on the encoder's
     * surface.
     */
    private void setupEncoder(MediaFormat inputFormat, MediaFormat decodeFormat) {
        encoder = new EncoderImpl();
        encoder.configure(createEncoderFormat(inputFormat, decodeFormat));

        renderer = new EglWindowSurface(encoder.createInputSurface(), glPipeline, hasMtkHevcEncoder());
        renderer.makeCurrent();

        encoder.start();
    }

    /**
     * Blocks until the decoder's frame reaches the texture, draws it through the processor into
     * the encoder surface and submits it. The microsecond timestamp becomes nanoseconds, e.g.
     * 33366 us becomes 33366000 ns.
     */
    private void renderFrame(final long presentationTimeUs) {
        inputSurface.awaitFrame();

        renderer.makeCurrent();

        applyFilter();

        renderer.setPresentationTime(presentationTimeUs * 1000);
        GlUtil.checkEglError("setPresentationTime");
        renderer.swapBuffers();
        GlUtil.checkEglError("swapBuffers");
    }

    // Step results: 1 = output format changed, 2 = try again later, 4 = end of stream.
    @Override
    public int processNext() {
        // Each stage stops being called once its end-of-stream result has been seen; inputEnded
        // and outputEnded are never reset here.
        if (!inputEnded)
            if (feedDecoder() == 4) {
                inputEnded = true;
            }

        if (!outputEnded)
            if (drainDecoder() == 4) {
                outputEnded = true;
            }

        // The encoder is null until the decoder's first format change, so early calls only feed
        // and drain the decoder.
        if (encoder != null && !transcodeDone) {
            int encodeResult = drainEncoder();
            if (encodeResult == 4) {
                transcodeDone = true;
            }
        }

        // Results 1 from the inner steps are folded into 2; the caller sees 4 only after the
        // encoder has emitted end of stream.
        return transcodeDone ? 4 : 2;
    }


    /**
     * Must run before processNext, which dereferences the decoder and the texture created here.
     */
    @Override
    public void selectTrack() {
        extractor.selectTrack(inputTrack);
        final MediaFormat inputFormat = extractor.getTrackFormat(inputTrack);

        // A 1920x1080 source with rotation 90 gives videoWidth 1080 and videoHeight 1920. The
        // input texture below keeps the unrotated 1920x1080 decoder size.
        int rotation = getIntegerOr(inputFormat, MediaFormat.KEY_ROTATION, 0);
        if (rotation == ROTATE_90 || rotation == ROTATE_270) {
            videoWidth = getHeight(inputFormat);
            videoHeight = getWidth(inputFormat);
        } else {
            videoWidth = getWidth(inputFormat);
            videoHeight = getHeight(inputFormat);
        }

        glPipeline = new EglCore();
        // The 10-bit flag is requested only when the source is HLG and a listed HEVC encoder
        // supports the RGBA1010102 format.
        glPipeline.setup(isHlg(inputFormat) && supportsHevcRgba1010102Encoder());
        inputSurface = new InputSurfaceTexture(getWidth(inputFormat), getHeight(inputFormat));
        textureId = inputSurface.getTextureId();
        decoder = new DecoderImpl();
        // The tonemap-disable key is set on the format passed to the decoder, so HLG frames are
        // not tone-mapped unless the decoder does so regardless, which the forceSdr check detects.
        inputFormat.setInteger(KEY_DISABLE_TONEMAP_FILTER, 1);
        decoder.configure(inputFormat, inputSurface.getSurface());
        decoder.start();
    }

    @Override
    public void release() {
        if (videoProcessor != null) {
            videoProcessor.release();
        }

        if (decoder != null) {
            decoder.stop();
            decoder.release();
            decoder = null;
        }

        if (encoder != null) {
            encoder.stop();
            encoder.release();
            encoder = null;
        }

        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }

        if (renderer != null) {
            renderer.release();
            renderer = null;
        }

        if (glPipeline != null) {
            glPipeline.release();
            glPipeline = null;
        }
    }
}

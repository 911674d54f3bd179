/*
 * Playback commands: play, pause, stop, seek to a time in double precision and set speed.
 */
package com.oplus.vfxsdk.common.api;

public interface PlaybackControl {
    void play();

    void pause();

    void stop();

    void seekTo(double time);

    void setSpeed(float speed);
}

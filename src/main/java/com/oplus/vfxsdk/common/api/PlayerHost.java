/*
 * Host that takes string properties by name and returns a PlaybackControl for each int id.
 */
package com.oplus.vfxsdk.common.api;

/**
 * 播放器宿主
 */
public interface PlayerHost {
    void setProperty(String property, String value);
    PlaybackControl getPlayer(int id);
}

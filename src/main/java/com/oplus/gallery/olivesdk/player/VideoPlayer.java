package com.oplus.gallery.olivesdk.player;

import android.view.Surface;

/**
 * Read-only view of a player's state plus its output surface.
 */
public interface VideoPlayer {
    /**
     * Check if the video player is prepared
     *
     * @return true if prepared, otherwise return false
     */
    boolean isPrepared();

    /**
     * Configure the associated output view
     *
     * @param surface the output surface
     */
    void setSurface(Surface surface);

    /**
     * Tells if the player is playing
     *
     * @return true if player is playing
     */
    boolean isPlaying();

    /**
     * Get the width of current video file
     */
    int getVideoWidth();

    /**
     * Get the height of current video file
     */
    int getVideoHeight();

}

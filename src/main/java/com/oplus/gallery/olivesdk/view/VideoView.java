package com.oplus.gallery.olivesdk.view;

import com.oplus.gallery.olivesdk.player.VideoPlayer;

/**
 * The <code>VideoView</code> provides the capability to display and play the video of OLIVE
 */
public interface VideoView extends ViewProvider {
    /**
     * Tells if the video view has prepared a video
     *
     * @return true if the view have a video prepared
     */
    boolean hasVideo();

    /**
     * Get the player
     *
     * @return the player used to play the video in video view
     */
    VideoPlayer getPlayer();
}

package com.oplus.gallery.olivesdk.player;

/**
 * The listener that is used to monitor the states of the <code>VideoPlayer</code>
 */
public interface PlayerListener {

    /**
     * Triggered when the player is prepared
     */
    void onPrepared();

    /**
     * Triggered when the video playback is complete
     */
    void onComplete();

    /**
     * Triggered when the player encounters an error
     *
     * @param code the error code
     */
    void onError(int code);

}

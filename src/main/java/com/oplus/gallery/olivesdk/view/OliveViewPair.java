package com.oplus.gallery.olivesdk.view;

/**
 * The <code>OliveViewPair</code> is a container which provides the capability to store related {@link CoverImageView}
 * and {@link VideoView}.
 */
public interface OliveViewPair {
    /**
     * Get the cover view in {@link OliveViewPair}
     *
     * @return the cover view
     */
    CoverImageView getCoverView();

    /**
     * Get the video view in {@link OliveViewPair}
     *
     * @return the video view
     */
    VideoView getVideoView();
}

package com.oplus.wallpapers.core.data.model.themes.extension;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.oplus.wallpapers.core.data.model.bean.EisInfo;

/**
 * Edit-time data of a playable medium (video or live photo) that is kept beside the stored
 * PlayableMediaDBEntity: its size, EIS info, colour info and the temporary files of an edit.
 */
public class ExtPlayableMediaDBEntity {
    private int playableMediaWidth;
    private int playableMediaHeight;
    private EisInfo playableMediaEisInfo;
    private boolean playableMediaCoverEdited;
    private String playableMediaHomoMatrix = "";
    private int playableBitsDepth;
    private int colorStandard;
    @NonNull
    private String tempPlayableMediaImageUri = "";
    @NonNull
    private String tempPlayableMediaUri = "";
    @NonNull
    private String tempCoverImgUri = "";
    // Decoded frame of the playable media, kept in memory only while editing.
    private transient Bitmap playableMediaBitmap;
    // Whether the medium can be played as a video in the editor (set by ViewModelAggregator.setVideoPlayable).
    private boolean videoPlayable;

    public boolean isVideoPlayable() {
        return videoPlayable;
    }

    public void setVideoPlayable(boolean videoPlayable) {
        this.videoPlayable = videoPlayable;
    }

    public int getPlayableMediaWidth() {
        return playableMediaWidth;
    }

    public void setPlayableMediaWidth(int playableMediaWidth) {
        this.playableMediaWidth = playableMediaWidth;
    }

    public int getPlayableMediaHeight() {
        return playableMediaHeight;
    }

    public void setPlayableMediaHeight(int playableMediaHeight) {
        this.playableMediaHeight = playableMediaHeight;
    }

    public EisInfo getPlayableMediaEisInfo() {
        return playableMediaEisInfo;
    }

    public void setPlayableMediaEisInfo(EisInfo playableMediaEisInfo) {
        this.playableMediaEisInfo = playableMediaEisInfo;
    }

    public boolean isPlayableMediaCoverEdited() {
        return playableMediaCoverEdited;
    }

    public void setPlayableMediaCoverEdited(boolean playableMediaCoverEdited) {
        this.playableMediaCoverEdited = playableMediaCoverEdited;
    }

    public String getPlayableMediaHomoMatrix() {
        return playableMediaHomoMatrix;
    }

    public void setPlayableMediaHomoMatrix(String playableMediaHomoMatrix) {
        this.playableMediaHomoMatrix = playableMediaHomoMatrix;
    }

    public int getPlayableBitsDepth() {
        return playableBitsDepth;
    }

    public void setPlayableBitsDepth(int playableBitsDepth) {
        this.playableBitsDepth = playableBitsDepth;
    }

    public int getColorStandard() {
        return colorStandard;
    }

    public void setColorStandard(int colorStandard) {
        this.colorStandard = colorStandard;
    }

    @NonNull
    public String getTempPlayableMediaImageUri() {
        return tempPlayableMediaImageUri;
    }

    public void setTempPlayableMediaImageUri(String tempPlayableMediaImageUri) {
        this.tempPlayableMediaImageUri = tempPlayableMediaImageUri == null ? "" : tempPlayableMediaImageUri;
    }

    @NonNull
    public String getTempPlayableMediaUri() {
        return tempPlayableMediaUri;
    }

    public void setTempPlayableMediaUri(String tempPlayableMediaUri) {
        this.tempPlayableMediaUri = tempPlayableMediaUri == null ? "" : tempPlayableMediaUri;
    }

    @NonNull
    public String getTempCoverImgUri() {
        return tempCoverImgUri;
    }

    public void setTempCoverImgUri(String tempCoverImgUri) {
        this.tempCoverImgUri = tempCoverImgUri == null ? "" : tempCoverImgUri;
    }

    public Bitmap getPlayableMediaBitmap() {
        return playableMediaBitmap;
    }

    public void setPlayableMediaBitmap(Bitmap playableMediaBitmap) {
        this.playableMediaBitmap = playableMediaBitmap;
    }
}
